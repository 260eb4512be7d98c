// Stand-in for the servers the app names: the operator switch (h.php), the time (the Date of any
// other page, gtime.php) and the pay SDK's server (POST /standalone/<name>, a JSON body, a JSON answer
// with resultCode, 0 = ok): makeOrder (3), cardRecharge (5), citicTenctentPay (170),
// queryGbAndMmSupport (144), queryNewPayChannelV200 (145), thirdpaySupportList (147) and
// queryAllSMSPayChannel (141). One small HTTP server on loopback; start() points the JVM's standard
// http.proxyHost/http.proxyPort and https.proxyHost/https.proxyPort at it, so no URL in the app changes and
// no request leaves this machine. An https request comes through a CONNECT tunnel and is answered over TLS
// with the stand-in's own key (loopback.p12, made by the build for the hosts the app names), which start()
// makes the app's https connections trust.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoopbackServer {
	private static ServerSocket server;
	private static SSLSocketFactory tls;
	/** The operator switch's answer for each channel; a channel it does not hold is answered 404. */
	public static final Map<String, String> operatorSwitch = new ConcurrentHashMap<String, String>();
	/** Every request, as scheme://host + path + query, in the order they came. */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	/** Every request's body, in the same order. */
	public static final List<String> bodies = new CopyOnWriteArrayList<String>();

	// The pay SDK's server. Each answer is built from the request and this state; a test sets it.
	/** queryGbAndMmSupport (144): China Mobile MM, game base (GB) and YBK on (1) or off, their channel ids. */
	public static volatile int mmSupport, mmChannelId, gbSupport, gbChannelId, ybkSupport, ybkChannelId;
	/** 144: the China Mobile billing order, the pay order, the first and second pay views, the pass setting. */
	public static volatile String mobileBillingSequence = "", payOrderDiscount = "alipay,tencentmm,gamecard,yeepay,phone_sms", payShow = "",
			payShowSecond = "", passSetting = "";
	/** queryNewPayChannelV200 (145): the channel configuration's version. */
	public static volatile int payChannelVersion;
	/**
	 * 145: the channels' sms items, rows of {operator, channel, amount, code, dest, limits, subject}.
	 * A request whose version is not payChannelVersion gets its operator's rows, grouped by channel.
	 */
	public static final List<String[]> payChannelItems = new CopyOnWriteArrayList<String[]>();
	/** thirdpaySupportList (147): the support list as the SDK stores it, and its version. */
	public static volatile String supportChannels = "", supportOrder = "", supportDiscounts = "", supportExtra = "";
	public static volatile int supportVersion;
	/** 147: the WeChat (Tencent) pay's type and name, the pay plug-in's version and download url. */
	public static volatile int tencentPayType, payToolsVersion;
	public static volatile String tencentPayName = "", payToolsUrl = "";
	/** 147: real-name verification settings. */
	public static volatile String isNeedVerify = "0", isVerified = "0", isForceVerify = "0", parentUrl = "";
	/** queryAllSMSPayChannel (141): MDO on (1) or off, its channel id, the province. */
	public static volatile int mdoSupport, mdoChannelId;
	public static volatile String province = "";
	/** 141: billing points, rows of {serviceCode, payKey, mnc, channel, pointName, price, smsNumber, smsContent}. */
	public static final List<String[]> billingPoints = new CopyOnWriteArrayList<String[]>();
	/**
	 * makeOrder (3): the orders received, order id to status: 0 new, 3 paid. A new id is recorded 0
	 * (3 when the request says paid); a known id asked again unpaid is answered 4 (the id is taken).
	 */
	public static final Map<String, Integer> orders = new ConcurrentHashMap<String, Integer>();
	/** cardRecharge (5): whether a card recharge pays (resultCode 0); otherwise it is answered 1, unpaid. */
	public static volatile boolean cardRechargePaid;
	/** makeOrder (3): when set (not -1), the status the next new order is answered with, once. */
	public static volatile int nextOrderStatus = -1;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		try {
			char[] password = "standin".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(LoopbackServer.class.getResourceAsStream("loopback.p12"), password);
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			tls = context.getSocketFactory();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(tls);
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> serve(socket, "")).start();
				} catch (IOException e) {
					return;
				}
			}
		}, "loopback-server");
		accept.setDaemon(true);
		accept.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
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

	// One request a connection: "GET http://host/path?query HTTP/1.1", as a client sends it to a proxy, or
	// "CONNECT host:443" and then, over TLS, the https request "GET /path?query" to that origin.
	private static void serve(Socket socket, String origin) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			String[] line = readLine(in).split(" ");
			int length = 0;
			for (String h; !(h = readLine(in)).isEmpty();) {
				if (h.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(h.substring(15).trim());
			}
			byte[] body = new byte[length];
			for (int n = 0, r; n < length && (r = in.read(body, n, length - n)) != -1;)
				n += r;
			if (line[0].equals("CONNECT")) {
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
				SSLSocket secure = (SSLSocket) tls.createSocket(s, null, s.getPort(), true);
				secure.setUseClientMode(false);
				serve(secure, "https://" + line[1]);
				return;
			}
			URI uri = URI.create(origin + line[1]);
			requests.add(uri.getScheme() + "://" + uri.getHost() + (uri.getPath().isEmpty() ? "/" : uri.getPath())
					+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			String text = new String(body, StandardCharsets.UTF_8);
			bodies.add(text);
			String[] answer = answer(uri, text);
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

	// A header line, without its CRLF; the body that follows is read as bytes.
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != '\n';) {
			if (b == -1)
				throw new IOException("connection closed");
			if (b != '\r')
				line.write(b);
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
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
		if (path.startsWith("/standalone/")) {
			try {
				JSONObject answer = standalone(path.substring(12), new JSONObject(body));
				return answer == null ? new String[] { "404 Not Found", "" }
						: new String[] { "200 OK", answer.toString() };
			} catch (JSONException e) {
				return new String[] { "200 OK", "{\"resultCode\":1}" };
			}
		}
		return new String[] { "200 OK", "" };
	}

	/** The pay SDK server's answer to one request; null for a name it does not serve. */
	private static JSONObject standalone(String name, JSONObject req) throws JSONException {
		JSONObject res = new JSONObject().put("resultCode", 0);
		switch (name) {
		case "makeOrder": {
			String id = req.getString("order_id");
			boolean paid = req.optBoolean("paid");
			boolean fresh = !paid && !orders.containsKey(id);
			int status = paid ? 3 : !fresh ? 4 : nextOrderStatus >= 0 ? nextOrderStatus : 0;
			if (fresh)
				nextOrderStatus = -1;
			if (status != 4)
				orders.put(id, status);
			return res.put("order_id", id).put("status", status);
		}
		case "cardRecharge":
			return res.put("resultCode", cardRechargePaid ? 0 : 1).put("order_id", req.optString("order_id"));
		case "citicTenctentPay": {
			String id = req.getString("order_id");
			if (!orders.containsKey(id))
				return res.put("resultCode", 1);
			return res.put("order", new JSONObject().put("order_id", id)
					.put("product_name", req.optString("product_name")).put("channel", req.optString("channel"))
					.put("prepay_id", "wx" + id).put("timestamp", System.currentTimeMillis() / 1000));
		}
		case "queryGbAndMmSupport":
			return res.put("mm_support", mmSupport).put("mm_channel_id", mmChannelId).put("gb_support", gbSupport)
					.put("gb_channel_id", gbChannelId).put("ybk_support", ybkSupport).put("ybk_channel_id", ybkChannelId)
					.put("mobile_billing_sequence", mobileBillingSequence).put("payorder_discount", payOrderDiscount)
					.put("pay_show", payShow).put("pay_show_second", payShowSecond).put("pass_setting", passSetting);
		case "queryNewPayChannelV200": {
			Map<String, JSONArray> channels = new LinkedHashMap<String, JSONArray>();
			if (req.getInt("version") != payChannelVersion) {
				for (String[] row : payChannelItems) {
					if (!row[0].equals(req.getString("operator")))
						continue;
					if (!channels.containsKey(row[1]))
						channels.put(row[1], new JSONArray());
					channels.get(row[1]).put(new JSONObject().put("amount", row[2]).put("code", row[3])
							.put("dest", row[4]).put("limits", Integer.parseInt(row[5])).put("subject", row[6]));
				}
			}
			JSONArray list = new JSONArray();
			for (Map.Entry<String, JSONArray> c : channels.entrySet())
				list.put(new JSONObject().put("channel_name", c.getKey()).put("sms_items", c.getValue()));
			return res.put("version", payChannelVersion).put("channels", list);
		}
		case "thirdpaySupportList":
			return res.put("isneedverify", isNeedVerify).put("isverified", isVerified)
					.put("isforceverify", isForceVerify).put("parenturl", parentUrl)
					.put("tencentpay_type", tencentPayType).put("tencentpay_name", tencentPayName)
					.put("paytools_version", payToolsVersion).put("paytools_url", payToolsUrl)
					.put("support_channels", supportChannels).put("support_order", supportOrder)
					.put("support_discounts", supportDiscounts).put("support_version", String.valueOf(supportVersion))
					.put("support_extra", supportExtra);
		case "queryAllSMSPayChannel": {
			JSONArray points = new JSONArray();
			for (String[] p : billingPoints)
				points.put(new JSONObject().put("service_code", p[0]).put("pay_key", p[1]).put("mnc", p[2])
						.put("channel", p[3]).put("point_name", p[4]).put("price", p[5]).put("sms_number", p[6])
						.put("sms_content", p[7]));
			return res.put("mdo_support", mdoSupport).put("mdo_channel_id", mdoChannelId).put("province", province)
					.put("billing_points", points);
		}
		default:
			return null;
		}
	}
}
