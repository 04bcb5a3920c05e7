// Stand-in for the twitpic4j client and the TwitPic service, which is gone: uploadAndPost checks the
// credentials, reads the picture and keeps it with the message in a folder of this machine
// (java.io.tmpdir/twitpic).
package com.harrison.lee.twitpic4j;

import com.harrison.lee.twitpic4j.exception.InvalidUsernameOrPasswordException;
import com.harrison.lee.twitpic4j.exception.TwitPicException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TwitPic {
	private final String username;
	private final String password;

	public TwitPic(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public TwitPicResponse uploadAndPost(File image, String message) throws IOException, TwitPicException {
		// Only empty credentials are refused; any non-empty name and password pass, where the
		// service checked them against the account.
		if (username == null || username.length() == 0 || password == null || password.length() == 0)
			throw new InvalidUsernameOrPasswordException();
		byte[] picture = Files.readAllBytes(image.toPath());
		File folder = new File(System.getProperty("java.io.tmpdir"), "twitpic");
		folder.mkdirs();
		File kept = File.createTempFile("pic", "-" + image.getName(), folder);
		Files.write(kept.toPath(), picture);
		Files.write(new File(folder, kept.getName() + ".txt").toPath(), message.getBytes(StandardCharsets.UTF_8));
		return new TwitPicResponse(kept.getName(), kept.toURI().toString(), message);
	}
}
