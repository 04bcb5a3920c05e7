/*
 * Runs ShareImageUploader against the local host started by ShareHost. A picture is uploaded, and
 * its redirect URL must lie under that host's /facefighter/Image path and serve back the JPEG
 * encoding of the bitmap. Then the private uploadUrl is pointed at a port with nothing listening,
 * and the same upload must fail.
 */
package com.cyvelin.facefighter.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sharehost.ShareHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareImageUploaderTest {
	@Test
	public void uploadTakesTheRedirectUrlOfThePostedPicture() throws Exception {
		String host = ShareHost.start();
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565);
		picture.eraseColor(0xff0000ff);
		ShareImageUploader uploader = new ShareImageUploader();

		assertTrue(uploader.upload(picture));
		assertTrue(uploader.redirectUrl, uploader.redirectUrl.startsWith(host + "/facefighter/Image"));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The served bytes are compared with this encoding, quality 60, byte for byte.
		picture.compress(Bitmap.CompressFormat.JPEG, 60, jpeg);
		try (InputStream served = new URL(uploader.redirectUrl).openStream()) {
			assertArrayEquals(jpeg.toByteArray(), served.readAllBytes());
		}

		// The same uploader, its host now refusing the connection: no URL, not the last one.
		int closedPort;
		// Port 0 takes a free port, and the socket closes at the end of the block, so connections
		// to that port are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// uploadUrl is private, so reflection redirects the same uploader.
		Field address = ShareImageUploader.class.getDeclaredField("uploadUrl");
		address.setAccessible(true);
		address.set(uploader, "http://127.0.0.1:" + closedPort + "/facefighter/share.php");
		assertFalse(uploader.upload(picture));
		assertNull(uploader.redirectUrl);
	}
}
