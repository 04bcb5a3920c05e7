/*
 * Caches resources by name and creates them on demand. load checks the cache, then an optional
 * ResourceProvider, then builds a resource from the scheme before ':'. Alias and fsm resources
 * come from XML assets; atlas, anim and image resources come from bytes fetched either from
 * registered resolvers or directly from assets. Newly built resources are cached and their
 * qualified children loaded in turn. All state lives in one instance, which release tears down and
 * getInstance recreates.
 */
package com.core.resource;

import com.raltaria.Animation;
import com.raltaria.AnimationRef;
import com.raltaria.TextureAtlas;
import com.d.BinaryData;
import com.d.HashCodeMap;
import com.d.ImmutableList;
import com.d.MutableList;
import com.d.Text;

import dalvik.system.VMRuntime;

public class ResourceManager
{
    /**
     * Created eagerly; the heap target is set to 0.7 only when getInstance rebuilds the instance
     * after release.
     */
    private static ResourceManager instance = new ResourceManager();

    private HashCodeMap cache = new HashCodeMap();
    private MutableList resolvers = new MutableList();
    private ResourceProvider provider;
    private boolean pvrtc;
    private boolean atitc;

    private ResourceManager() { }

    public static void setProvider(ResourceProvider provider)
    {
        ResourceManager.getInstance().provider = provider;
    }

    public static void flushCache()
    {
        ResourceManager.getInstance().clearCache();
    }

    public static ResourceManager getInstance()
    {
        if (instance == null)
        {
            instance = new ResourceManager();
            VMRuntime.getRuntime().setTargetHeapUtilization(0.7f);
        }

        return instance;
    }

    /**
     * Clears and drops the instance, so the next getInstance builds a fresh, empty manager and
     * resolvers and provider must be registered again.
     */
    public static void release()
    {
        if (instance != null)
        {
            instance.clearCache();
            instance.cache = null;
            instance.resolvers = null;
            instance.provider = null;
            instance = null;

            VMRuntime.getRuntime().setTargetHeapUtilization(0.9f);
            Runtime.getRuntime().gc();
        }
    }

    public static void setAtlasFormats(boolean pvrtc, boolean atitc) 
    {
        ResourceManager.getInstance().pvrtc = pvrtc;
        ResourceManager.getInstance().atitc = atitc;
    }

    private void clearCache()
    {
        ResourceManager.getInstance().cache.clearAll();
    }

    /**
     * Re-registering a resolver moves it to the end, and since resolveData asks resolvers in list
     * order, it is then asked last.
     */
    public static void registerResolver(ResourceResolver source)
    {
        if (ResourceManager.getInstance().resolvers.includes(source))
            ResourceManager.getInstance().resolvers.removeItem(source);

        ResourceManager.getInstance().resolvers.appendItem(source);
    }

    /**
     * True only when the name has a scheme equal to some resolver's scheme. Resolvers with a null
     * scheme never match.
     */
    private boolean hasResolver(Text name)
    {
        Text scheme = Resource.getScheme(name);

        if (scheme != null)
        {
            for (ResourceResolver res : (Iterable<ResourceResolver>)resolvers)
            {
                if (res.getScheme() != null && res.getScheme().equalsText(scheme))
                    return true;
            }
        }        

        return false;
    }

    /**
     * If any resolver owns the name's scheme, every resolver is asked in order, not only that one,
     * and the first non-null data wins. Otherwise the name is read as an asset, which gives null
     * if reading fails.
     */
    private BinaryData resolveData(Text name)
    {
        if (hasResolver(name))
        {
            for (ResourceResolver source : (Iterable<ResourceResolver>)resolvers)
            {
                BinaryData data = source.resolve(name);
                if (data != null)
                    return data;
            }
            return null;
        }
        else
            return new AssetReader(name).getData();
    }

    private Resource createFromPath(Text name)
    {
        String fullPath = null;
        Resource r = null;

        // With no resolvers registered, nothing is created, not even from plain assets.
        if (resolvers.count() == 0)
            return null;

        if (name == null || name.length() == 0)
            return null;
        else
        {
            ImmutableList paths = name.split(":/");
            String scheme = (String)paths.elementAt(0);
            boolean resolve = true;
            Text fullName = name;

            // With compressed atlas support, atlas:/ui becomes atlasATITC:/ui, or atlasPVRTC:/ui
            // when only PVRTC is set; ATITC wins when both flags are set. scheme stays atlas, so
            // createResource still takes its atlas branch, with the rewritten name.
            if (scheme.equalsIgnoreCase("atlas") && (pvrtc || atitc))
            {
                String path = (String)paths.elementAt(1);

                // ATITC atlases are created without resolved data
                if (atitc)
                {
                    resolve = false;
                    fullPath = "atlasATITC:/".concat(path);
                }
                else
                    fullPath = "atlasPVRTC:/".concat(path);

                fullName = new Text(fullPath);
            }

            BinaryData data = null;

            if (resolve)
                data = Resource.hasAliasOrFsmScheme(fullName) ? null : resolveData(fullName);

            r = createResource(fullName, scheme, data);
        }

        return r;
    }

    /**
     * Unknown schemes give null, and so do anim and image when data is null; an atlas is built
     * even when data is null.
     */
    private Resource createResource(Text name, String scheme, BinaryData data)
    {
        Resource r = null;

        if (scheme.equalsIgnoreCase("alias"))
        {
            String path = AssetReader.resolvePath(name, false);
            r = new AliasResource(path);
        }
        else if (scheme.equalsIgnoreCase("fsm"))
        {
            String path = AssetReader.resolvePath(name, false);
            r = new FsmResource(path);
        }
        else if (scheme.equalsIgnoreCase("atlas"))
        {
            r = new TextureAtlas(name, data);
        }
        else if (data == null)
        {
            r = null;
        }
        else if (scheme.equalsIgnoreCase("anim"))
        {
            r = new Animation(data, name);
        }
        else if (scheme.equalsIgnoreCase("image"))
        {
            r = new AnimationRef(data);
        }

        return r;
    }

    public static Resource load(Text name)
    {
        Resource r = null;

        if (name == null)
            return null;

        ResourceManager manager = ResourceManager.getInstance();

        // Lookup order is cache, then provider, then built-in creation.
        r = (Resource)manager.cache.getByText(name);
        if (r == null && manager.provider != null)
        {
            r = manager.provider.create(name);
            // Resources from the provider are returned uncached, and their children are not
            // loaded.
            if (r != null)
                return r;
        }

        if (r == null)
        {
            r = manager.createFromPath(name);
            if (r != null)
            {
                // The cache key is the requested name, not the rewritten atlas name. Caching
                // before loadChildren means a child that refers back to this name finds it in the
                // cache instead of being loaded again.
                manager.cache.putByText(r, name);
                loadChildren(r);
            }
        }

        return r;
    }

    /**
     * Null entries are skipped. Only names that pass isQualified, meaning they contain ':', are
     * loaded.
     */
    public static void loadChildren(Resource r)
    {
        if (r == null)
            return;

        ImmutableList l = r.getChildren();
        if (l != null)
        {
            for (Text t : (Iterable<Text>)l)
            {
                if (t == null)
                    continue;

                if (Resource.isQualified(t))
                    load(t);
            }        	
        }
    }
}
