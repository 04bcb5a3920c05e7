// Stand-in for the share host (www.share-host.example) that ShareImageUploader posts the share
// picture to, and for the picture FacebookPhotoUploadListener fetches: a small HTTP server on this
// machine's loopback address. start() points the settings share.upload.url and facebook.image.url
// at it. An upload (the app's multipart form) is kept in memory and answered with a "Location: "
// line naming where it is now served; other paths are served from the files in stubs/sharehost/.
package sharehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShareHost {
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]+)\"");
	private static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private static HttpServer server;
	private static String base;

	/** Starts the server once and points the app's settings at it; returns its address. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			InetAddress loopback = InetAddress.getLoopbackAddress();
			// Port 0 lets the system pick a free port, so unlike the fixed share host, the address
			// differs on every run.
			server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
			server.createContext("/", ShareHost::handle);
			server.start();
			base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
		}
		System.setProperty("share.upload.url", base + "/facefighter/share.php");
		System.setProperty("facebook.image.url", base + "/iphone_connect_btn.jpg");
		return base;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] reply = null;
		if (exchange.getRequestMethod().equals("POST")) {
			String location = keepUpload(path, exchange.getRequestHeaders().getFirst("Content-Type"),
					exchange.getRequestBody().readAllBytes());
			if (location != null)
				reply = ("Location: " + base + location).getBytes(StandardCharsets.UTF_8);
		} else {
			reply = uploads.get(path);
			File file = new File("stubs/sharehost", path);
			if (reply == null && file.isFile())
				reply = Files.readAllBytes(file.toPath());
		}
		exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null || reply.length == 0 ? -1 : reply.length);
		if (reply != null)
			exchange.getResponseBody().write(reply);
		exchange.close();
	}

	/** Keeps the first file of a multipart form beside the posted path; returns its path, or null. */
	private static String keepUpload(String path, String contentType, byte[] body) {
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0)
			return null;
		String boundary = "--" + contentType.substring(at + "boundary=".length());
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int part = text.indexOf(boundary + "\r\n");
		int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
		int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start);
		Matcher name = FILENAME.matcher(start < 0 ? "" : text.substring(part, start));
		if (end < 0 || !name.find())
			return null;
		// Served from the posted folder under its form filename, so a later upload with that
		// filename replaces this one, in memory only.
		String location = path.substring(0, path.lastIndexOf('/') + 1) + name.group(1);
		uploads.put(location, Arrays.copyOfRange(body, start + 4, end));
		return location;
	}
}
