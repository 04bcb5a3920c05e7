package com.engine;

import static org.junit.Assert.*;

import com.android.facefighter.SplashScreenActivity;
import com.cyvelin.facefighterlite.R;
import com.raltaria.AnimationRef;

import gl.StandInGl;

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
		assertTrue(zero.frameCount > 0);
		assertNotEquals(zero.frameCount, one.frameCount);
		assertSame(zero, cache.load(R.drawable.ui_0));
		assertEquals(zero.frameCount, new AnimationRef(zero, null, null).getFrameCount());

		// A surface made again brings a new GL, on which the drawable is uploaded again.
		GlProvider.setGl(StandInGl.create());
		Texture again = cache.load(R.drawable.ui_0);
		assertNotSame(zero, again);
		assertTrue(again.frameCount > 0);
	}
}
