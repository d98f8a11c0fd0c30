// Stand-in for the game's account server, its ad, deposit and service pages, and Facebook's Graph.
// Run with `java stubs/server/StubServer.java`; it serves http://localhost:18725/ with accounts in memory.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {
	static final String BASE = "http://localhost:18725/", KEY = "stub-sign-key";
	static final List<Map<String, Object>> users = new ArrayList<>();
	static final String[][] FRIENDS = {{"10002", "Alice"}, {"10003", "Bob"}}, INVITABLE = {{"AV1", "Carol"}, {"AV2", "Dave"}, {"AV3", "Erin"}};
	static int next = 10000;

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18725), 0);
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("StubServer on " + BASE);
	}

	static void handle(HttpExchange x) {
		try {
			String query = x.getRequestURI().getRawQuery(), form = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> p = params((query == null ? "" : query) + "&" + form);
			String path = x.getRequestURI().getPath().substring(1);
			int status = 200;
			String type = "application/json; charset=utf-8", out;
			byte[] bytes = null;
			synchronized (users) {
				switch (path) {
				case "login": {
					Map<String, Object> u = find("username", p.get("username"));
					out = u != null && u.get("password").equals(p.get("password")) ? user(u, 1) : fail("帳號或密碼錯誤");
					break;
				}
				case "quick_login": {
					int id = next++;
					out = user(add(id, "guest" + id, String.valueOf(100000 + new Random().nextInt(900000)), "", "guest" + id, "7725"), 2);
					break;
				}
				case "open_login": {
					String openuid = p.getOrDefault("openuid", "");
					if (openuid.isEmpty()) {
						out = fail("Facebook帳號無效");
						break;
					}
					Map<String, Object> u = find("openuid", openuid);
					if (u == null) {
						Matcher m = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"").matcher(p.getOrDefault("openidinfo", ""));
						int id = next++;
						u = add(id, "fb" + openuid, "", openuid, m.find() ? m.group(1) : "fb" + openuid, "facebook");
					}
					out = user(u, 6);
					break;
				}
				case "bind": {
					String name = p.getOrDefault("username", ""), password = p.getOrDefault("password", "");
					Map<String, Object> u = find("userid", p.get("userid")), other = find("username", name);
					if (name.isEmpty() || password.isEmpty())
						out = fail("帳號和密碼不能為空");
					else if (other != null && other != u)
						out = fail("帳號已被使用");
					else if (u == null)
						out = fail("找不到用戶");
					else {
						u.put("username", name);
						u.put("password", password);
						out = user(u, 1);
					}
					break;
				}
				case "heartbeat":
					System.out.println("heartbeat userid=" + p.get("userid") + " serverid=" + p.get("serverid") + " roleid=" + p.get("roleid"));
					out = "{\"code\":1}";
					break;
				case "conf":
					out = "{\"image\":\"" + BASE + "image.png\",\"link\":\"" + BASE + "\"}";
					break;
				case "float_ads": {
					String area = p.getOrDefault("area", "0");
					StringJoiner ads = new StringJoiner(",", "[", "]");
					for (int i = 1; i <= 3; i++)
						ads.add("{\"image\":\"" + BASE + "image.png?area=" + area + "&ad=" + i + "\",\"link\":\"" + BASE + "?area=" + area + "&ad=" + i + "\"}");
					out = ads.toString();
					break;
				}
				case "image.png": {
					BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
					for (int i = 0; i < 64 * 64; i++)
						image.setRGB(i % 64, i / 64, new Color(0x2E7D32).getRGB());
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(image, "png", png);
					bytes = png.toByteArray();
					type = "image/png";
					out = null;
					break;
				}
				case "pay":
				case "service":
					type = "text/html; charset=utf-8";
					out = "<html><body><h1>" + path + "</h1><p>" + p + "</p>" + (path.equals("pay") ? "<p>unpaid</p>" : "") + "</body></html>";
					break;
				default:
					String[] answer = graph(path.replaceFirst("^graph/", ""), p);
					status = answer == null ? 404 : Integer.parseInt(answer[0]);
					out = answer == null ? "{\"error\":{\"message\":\"unknown path " + path + "\"}}" : answer[1];
				}
			}
			if (bytes == null)
				bytes = out.getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(status, bytes.length);
			x.getResponseBody().write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			x.close();
		}
	}

	/**
	 * Unlike Facebook's Graph API, which answers for the user of the request's access token and
	 * rejects requests without a valid one, this stub ignores any access_token and gives every
	 * caller the same fixed user, friends and invitable friends.
	 */
	static String[] graph(String path, Map<String, String> p) {
		switch (path) {
		case "me":
			return new String[] {"200", "{\"id\":\"10001\",\"name\":\"Player\"}"};
		case "me/ids_for_business":
			return new String[] {"200", "{\"data\":[{\"id\":\"50001\"}]}"};
		case "me/friends":
			return new String[] {"200", people(FRIENDS)};
		case "me/invitable_friends":
			return new String[] {"200", people(INVITABLE)};
		case "me/photos":
			if (p.getOrDefault("url", "").isEmpty())
				return new String[] {"400", "{\"error\":{\"message\":\"url is required\"}}"};
			return new String[] {"200", "{\"id\":\"" + next++ + "\"}"};
		case "me/apprequests":
			String to = p.getOrDefault("to", "");
			if (to.isEmpty())
				return new String[] {"400", "{\"error\":{\"message\":\"to is required\"}}"};
			return new String[] {"200", "{\"request\":\"" + next++ + "\",\"to\":[\"" + to.replace(",", "\",\"") + "\"]}"};
		}
		return null;
	}

	static String people(String[][] people) {
		StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
		for (String[] f : people)
			data.add("{\"id\":\"" + f[0] + "\",\"name\":\"" + f[1] + "\",\"picture\":{\"data\":{\"url\":\"" + BASE + "image.png?id=" + f[0] + "\"}}}");
		return data.toString();
	}

	static Map<String, Object> add(int id, String username, String password, String openuid, String nickname, String channel) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("userid", String.valueOf(id));
		u.put("username", username);
		u.put("password", password);
		u.put("openuid", openuid);
		u.put("nickname", nickname);
		u.put("sex", "0");
		u.put("channel", channel);
		users.add(u);
		return u;
	}

	static Map<String, Object> find(String key, String value) {
		for (Map<String, Object> u : users)
			if (u.get(key).equals(value))
				return u;
		return null;
	}

	static String user(Map<String, Object> u, int code) throws Exception {
		String logintime = String.valueOf(System.currentTimeMillis() / 1000);
		byte[] md5 = MessageDigest.getInstance("MD5").digest((u.get("userid") + logintime + KEY).getBytes(StandardCharsets.UTF_8));
		StringBuilder json = new StringBuilder("{\"code\":" + code + ",\"message\":\"\",\"sign\":\"" + String.format("%032x", new java.math.BigInteger(1, md5)) + "\",\"logintime\":\"" + logintime + "\"");
		for (Map.Entry<String, Object> e : u.entrySet())
			json.append(",\"").append(e.getKey()).append("\":\"").append(String.valueOf(e.getValue()).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		return json.append('}').toString();
	}

	static String fail(String message) {
		return "{\"code\":0,\"message\":\"" + message + "\"}";
	}

	static Map<String, String> params(String text) {
		Map<String, String> p = new TreeMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}
}
