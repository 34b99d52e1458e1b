// Stand-in for the asset server behind URLs.java, which can't be had here: a small HTTP server on
// loopback that serves the files under stubs/assets by URL path, and 404 for a path it lacks.
// start() points http.proxyHost and http.proxyPort at it, so the app's URLs stay as written.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AssetServer {
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> {
				Path file = Paths.get("stubs/assets", exchange.getRequestURI().getPath());
				if (Files.isRegularFile(file)) {
					exchange.sendResponseHeaders(200, Files.size(file));
					try (OutputStream body = exchange.getResponseBody()) {
						Files.copy(file, body);
					}
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			});
			server.start();
		}
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}
