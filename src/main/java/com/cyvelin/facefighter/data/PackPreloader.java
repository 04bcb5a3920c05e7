/*
 * Clears the resource cache, sets the atlas formats the engine settings allow and registers a pack
 * resolver whose name depends on those formats.
 */
package com.cyvelin.facefighter.data;

import com.core.resource.PackResolver;
import com.core.resource.ResourceManager;
import com.engine.Engine;

public class PackPreloader {

    public static void preload() {
        ResourceManager.flushCache();
        Runtime.getRuntime().gc();
        boolean tryPvrtc = Engine.getInstance().settings.pvrtc;
        boolean tryATITC = Engine.getInstance().settings.atitc;
        ResourceManager.setAtlasFormats(tryPvrtc, tryATITC);
        String pkgName = "bpk.pkg";
        // compressed texture formats use the large pack
        if (tryPvrtc || tryATITC) {
            pkgName += ".large";
        }
        // For example, pvrtc on gives image:/bpk.pkg.large, and both off gives image:/bpk.pkg.
        PackResolver resolver = new PackResolver("image:/" + pkgName);
        if (resolver != null) {
            ResourceManager.registerResolver(resolver);
        }
    }
}
