// Stand-in for the servers the app names: the operator switch (h.php) and the time (the Date of any
// other page, gtime.php). One small HTTP server on loopback; start() points the JVM's standard
// http.proxyHost/http.proxyPort at it, so no URL in the app changes and no request leaves this machine.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoopbackServer {
	private static ServerSocket server;
	/** The operator switch's answer for each channel; a channel it does not hold is answered 404. */
	public static final Map<String, String> operatorSwitch = new ConcurrentHashMap<String, String>();
	/** Every request, as host + path + query, in the order they came. */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					return;
				}
			}
		}, "loopback-server");
		accept.setDaemon(true);
		accept.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
	}

	static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		return map;
	}

	// One request a connection: "GET http://host/path?query HTTP/1.1", as a client sends it to a proxy.
	private static void serve(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String[] line = in.readLine().split(" ");
			int length = 0;
			for (String h; (h = in.readLine()) != null && !h.isEmpty();) {
				if (h.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(h.substring(15).trim());
			}
			char[] body = new char[length];
			for (int n = 0; n < length;)
				n += in.read(body, n, length - n);
			URI uri = URI.create(line[1]);
			requests.add(uri.getHost() + (uri.getPath().isEmpty() ? "/" : uri.getPath())
					+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			String[] answer = answer(uri, new String(body));
			byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 " + answer[0] + "\r\nDate: "
					+ DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))
					+ "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(bytes);
			out.flush();
		} catch (Exception e) {
			// the client went away: nothing to answer
		}
	}

	/** The status line's code and text, and the body. */
	private static String[] answer(URI uri, String body) {
		String path = uri.getPath();
		if (path.endsWith("/h.php")) {
			String answer = operatorSwitch.get(String.valueOf(query(uri.getRawQuery()).get("channel")));
			return answer == null ? new String[] { "404 Not Found", "" } : new String[] { "200 OK", answer };
		}
		if (path.endsWith("/gtime.php"))
			return new String[] { "200 OK", String.valueOf(System.currentTimeMillis() / 1000) };
		return new String[] { "200 OK", "" };
	}
}
