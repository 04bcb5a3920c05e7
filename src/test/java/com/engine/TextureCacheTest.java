/*
 * Checks the engine's TextureCache and the com.raltaria Texture against a GL from StandInGl. HUD
 * digit drawables must get distinct nonzero texture names, with one cached Texture per drawable
 * while the GL stays the same. A new GL must bring a new Texture. The second test watches for
 * glDeleteTextures calls over many uploads.
 */
package com.engine;

import static org.junit.Assert.*;

import com.android.facefighter.SplashScreenActivity;
import com.cyvelin.facefighterlite.R;
import com.raltaria.AnimationRef;

import gl.StandInGl;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureCacheTest {
	@Test
	public void hudDigitsGetGlTextureNamesOncePerGl() {
		SplashScreenActivity.instance = Robolectric.buildActivity(SplashScreenActivity.class).get();
		GlProvider.setGl(StandInGl.create());
		TextureCache cache = Engine.getInstance().textures;

		Texture zero = cache.load(R.drawable.ui_0);
		Texture one = cache.load(R.drawable.ui_1);
		assertTrue(zero.textureId > 0);
		assertNotEquals(zero.textureId, one.textureId);
		// A second load on the same GL returns the cached object, and an AnimationRef built on it
		// reports the same name.
		assertSame(zero, cache.load(R.drawable.ui_0));
		assertEquals(zero.textureId, new AnimationRef(zero, null, null).getTextureId());

		// A surface made again brings a new GL, on which the drawable is uploaded again.
		GlProvider.setGl(StandInGl.create());
		Texture again = cache.load(R.drawable.ui_0);
		assertNotSame(zero, again);
		assertTrue(again.textureId > 0);
	}

	@Test
	public void manyUploadsDeleteNoLiveTexture() {
		final StandInGl inner = new StandInGl();
		final boolean[] deleted = { false };
		// A proxy implementing GL10 and GL11 notes any glDeleteTextures call and hands every call
		// on to a StandInGl.
		GlProvider.setGl((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, method, args) -> {
					deleted[0] |= method.getName().equals("glDeleteTextures");
					return inner.invoke(proxy, method, args);
				}));
		// As many as a few fights upload, each new surface loading the art again.
		for (int i = 0; i < 100; i++) {
			// Each of the hundred textures must come out valid, and none of the uploads may delete
			// a texture.
			assertTrue(new com.raltaria.Texture(ByteBuffer.allocate(4), 1, 1, 2, 0).isValid());
		}
		assertFalse(deleted[0]);
	}
}
