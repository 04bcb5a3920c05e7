/*
 * Encodes a bitmap as JPEG, posts it as multipart form data and extracts a result link from the
 * reply text. upload builds the body and calls postMultipart, which resets and then sets
 * redirectUrl and errorMessage; callers read those fields after upload returns.
 */
package com.cyvelin.facefighter.data;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class ShareImageUploader {
	public String redirectUrl;
	public String errorMessage;
	
	/**
	 * The share.upload.url system property overrides the built-in endpoint.
	 */
	private final String uploadUrl = System.getProperty("share.upload.url", "http://www.share-host.example/facefighter/share.php");
	private final String locationHeader="Location: ";
	
	private int jpegQuality = 60;
	
	public boolean upload(Bitmap imgBitmap) {
		final String boundary = "MultipartFormBoundary";
		boolean result = false;
		try
		{
			URL url = new URL(uploadUrl);
			String contentType = String.format("multipart/form-data; boundary=%1$s", boundary);
			ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
			Date nowDate = new Date();
			// Uses the current Date hash, so %d may give a name like Image-12345.jpg when the hash
			// is negative.
			String fileName = String.format("Image%1$d.jpg", nowDate.hashCode());
			
			// If encoding fails, nothing is sent and upload returns false.
			if (imgBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, bitmapStream)) {
				byte[] bitmapBytes = bitmapStream.toByteArray();
				bitmapStream.close();
				
				ByteArrayOutputStream byteWriter = new ByteArrayOutputStream();
				
				// The body is one part named image, opened by two blank lines and the boundary,
				// and closed by the boundary with a trailing --.
				byteWriter.write(String.format("\r\n\r\n--%1$s\r\n", boundary).getBytes("UTF-8"));
				byteWriter.write(String.format("Content-Disposition: form-data; name=\"image\"; filename=\"%1$s\"\r\n", fileName).getBytes("UTF-8"));
				byteWriter.write(String.format("Content-Type: image/jpeg\r\n").getBytes("UTF-8"));
				byteWriter.write(String.format("Content-Transfer-Encoding: binary\r\n\r\n").getBytes("UTF-8"));
				byteWriter.write(bitmapBytes);
				byteWriter.write(String.format("\r\n--%1$s--\r\n", boundary).getBytes("UTF-8"));
				
				byte[] postBody = byteWriter.toByteArray();
				byteWriter.close();

				postMultipart(url, postBody, contentType);
				// Success depends only on finding a Location line in the reply text.
				result = redirectUrl != null;
			}
			else
			{
				redirectUrl = null;
			}
		
		}
		catch(Exception e)
		{
			redirectUrl = null;
		}
		return result;
	}
	
	private void postMultipart(URL url, byte[] postData, String contentType) {
		try
		{
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", contentType);
			connection.connect();
	 
			OutputStream os = connection.getOutputStream();
			os.write(postData);
			os.flush();
			os.close();
	 
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			
			String redirectString = "";
			String lineString;
			while ((lineString = reader.readLine()) != null) {
				redirectString += lineString + "\n";
			}
			reader.close();
			connection.disconnect();
			redirectUrl = null;
			errorMessage = null;
			final int locLen = locationHeader.length();
			// The label is searched in the body text, not in the headers; the link runs to the
			// next newline, which always exists because every read line gets one appended.
			final int locAt = redirectString.indexOf(locationHeader);
			// A blank body is reported as no connection and leaves redirectUrl null.
			if (redirectString.trim().length() == 0) {
				errorMessage = "No Internet connection";
			} else if (locAt >= 0) {
				redirectUrl = redirectString.substring(locAt + locLen, redirectString.indexOf("\n", locAt));
			}
		} catch (Exception e) {
			redirectUrl = null;
			errorMessage = e.toString();
		}
	}
}
