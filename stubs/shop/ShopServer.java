/*
 * Stand-in for the shop's server, which can't be had: a small JDK HttpServer on this machine. It
 * answers the app's requests (POST /api/<request>) and serves the shop pages the app opens,
 * all computed from shop.json beside it and from what earlier requests changed.
 * Run alone with main: it listens at the app's app_url string resource.
 */
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShopServer {

	private final JSONObject data;
	private final Map<Long, String> sessions = new HashMap<Long, String>();
	private final HttpServer server;

	private ShopServer(String url) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/shop/shop.json")),
				StandardCharsets.UTF_8));
		URI uri = URI.create(url);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server with fresh data at the given address (the app's app_url). */
	public static ShopServer start(String url) throws IOException {
		return new ShopServer(url);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")),
				StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("name=\"app_url\">([^<]+)<").matcher(strings);
		m.find();
		start(m.group(1));
		System.out.println("Shop stand-in listening at " + m.group(1));
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> p = form(ex.getRequestURI().getRawQuery());
		p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String body;
		int status = 200;
		if (path.startsWith("api/")) {
			body = api(path.substring(4), p);
		} else {
			body = page(path, p, "POST".equals(ex.getRequestMethod()));
			if (body == null) {
				status = 404;
				body = html("Not found", "");
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type",
				body.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> form(String text) {
		Map<String, String> p = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return p;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static long id(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static List<JSONObject> rows(JSONArray array) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < array.size(); i++) {
			rows.add(array.getJSONObject(i));
		}
		return rows;
	}

	/** The row of a table of the data whose key holds that value, or null. */
	private JSONObject find(String table, String key, Object value) {
		for (JSONObject row : rows(data.getJSONArray(table))) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** The login answer: result 1 with the user and a new session, or result 0 with the code. */
	private String login(JSONObject user, int failCode) {
		JSONObject answer = new JSONObject();
		if (user == null) {
			answer.put("result", 0);
			answer.put("code", failCode);
			answer.put("user", new JSONObject());
			return answer.toJSONString();
		}
		String session = UUID.randomUUID().toString();
		sessions.put(user.getLongValue("uid"), session);
		answer.put("result", 1);
		answer.put("code", 200);
		answer.put("user", info(user, session, 0));
		return answer.toJSONString();
	}

	private static JSONObject info(JSONObject user, String session, int status) {
		JSONObject info = new JSONObject();
		for (String key : new String[] {"uid", "username", "uname", "level", "point"}) {
			info.put(key, user.get(key));
		}
		info.put("session", session);
		info.put("status", status);
		return info;
	}

	private String api(String request, Map<String, String> p) {
		long uid = id(p.get("uid"));
		JSONObject user = find("users", "uid", uid);
		switch (request) {
		case "kunLogin":
		case "kunMallLogin": {
			// kunLogin's type 1 logs in by uid and name, with no password.
			String name = p.get(request.equals("kunLogin") ? "name" : "username");
			boolean byUid = "1".equals(p.get("type"));
			if (blank(name) || (!byUid && blank(p.get("password")))) {
				return login(null, 501);
			}
			JSONObject named = find("users", "username", name);
			boolean ok = named != null && (byUid ? named.getLongValue("uid") == uid
					: named.getString("password").equals(p.get("password")));
			return login(ok ? named : null, 500);
		}
		case "checkLogin":
			if (user == null) {
				return "{\"status\":1}";
			}
			String session = p.get("session");
			if (session != null && session.equals(sessions.get(uid))) {
				// Only remembered logins are checked, so a valid one stays remembered.
				JSONObject info = info(user, session, 0);
				info.put("autoLogin", true);
				return info.toJSONString();
			}
			return "{\"status\":4,\"uid\":" + uid + "}";
		case "checkRegister":
			return "{\"status\":" + register(p.get("username"), p.get("password")) + "}";
		case "loadUnPayOrderCount":
			return String.valueOf(orders(uid, false).size());
		case "loadCanCommentGdCount":
			return String.valueOf(awaitingComment(uid).size());
		case "getSendBulletinsCount": {
			JSONObject q = JSON.parseObject(p.get("data"));
			return String.valueOf(bulletins(q.getIntValue("status"), q.getString("start"),
					q.getString("end")).size());
		}
		case "synchronizeUserFavorites": {
			if (user == null) {
				return "0";
			}
			JSONArray favorites = user.getJSONArray("favorites");
			for (JSONObject f : JSON.parseArray(p.get("favorites"), JSONObject.class)) {
				if (!favorites.contains(f.getIntValue("goods_id"))) {
					favorites.add(f.getIntValue("goods_id"));
				}
			}
			return String.valueOf(favorites.size());
		}
		default:
			return "";
		}
	}

	private int register(String username, String password) {
		if (blank(username) || blank(password)) {
			return 2;
		}
		if (find("users", "username", username) != null) {
			return 3;
		}
		if (username.length() > 64) {
			return 4;
		}
		if (!username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return 5;
		}
		if (password.length() > 32) {
			return 6;
		}
		JSONArray users = data.getJSONArray("users");
		JSONObject user = new JSONObject();
		user.put("uid", users.size() + 1);
		user.put("username", username);
		user.put("uname", username.substring(0, username.indexOf('@')));
		user.put("password", password);
		user.put("level", "Bronze");
		user.put("point", "0");
		user.put("favorites", new JSONArray());
		users.add(user);
		return 1;
	}

	/** The user's orders; all of them, or only the unpaid ones. */
	private List<JSONObject> orders(long uid, boolean all) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : rows(data.getJSONArray("orders"))) {
			if (o.getLongValue("uid") == uid && (all || !o.getBooleanValue("paid"))) {
				result.add(o);
			}
		}
		return result;
	}

	/** Names of the goods of the user's paid orders that are not yet commented. */
	private JSONArray awaitingComment(long uid) {
		JSONArray names = new JSONArray();
		for (JSONObject o : orders(uid, true)) {
			for (JSONObject g : rows(o.getJSONArray("goods"))) {
				if (o.getBooleanValue("paid") && !g.getBooleanValue("commented")) {
					names.add(find("products", "id", g.get("product")).getString("name"));
				}
			}
		}
		return names;
	}

	private JSONArray bulletins(int status, String start, String end) {
		JSONArray result = new JSONArray();
		for (JSONObject b : rows(data.getJSONArray("bulletins"))) {
			String sent = b.getString("sent");
			if (b.getIntValue("status") == status && sent.compareTo(start) >= 0
					&& sent.compareTo(end) <= 0) {
				result.add(b.getString("title") + " (" + sent + ")");
			}
		}
		return result;
	}

	private static String html(String title, String content) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + content + "</body></html>";
	}

	private static String list(JSONArray items) {
		StringBuilder ul = new StringBuilder("<ul>");
		for (Object item : items) {
			ul.append("<li>").append(item).append("</li>");
		}
		return ul.append("</ul>").toString();
	}

	/** A shop page, or null when there is none at that path. */
	private String page(String path, Map<String, String> p, boolean post) {
		if (path.isEmpty() || path.equals("product")) {
			JSONArray items = new JSONArray();
			for (JSONObject g : rows(data.getJSONArray("products"))) {
				if (path.isEmpty() || g.getLongValue("id") == id(p.get("id"))) {
					items.add("<a href=\"product?id=" + g.get("id") + "\">" + g.get("name") + "</a> "
							+ g.get("price"));
				}
			}
			return items.isEmpty() ? null : html(path.isEmpty() ? "FlyMall" : "Product", list(items));
		}
		long uid = id(p.get("uid"));
		JSONObject user = find("users", "uid", uid);
		if (user == null || !String.valueOf(p.get("session")).equals(sessions.get(uid))) {
			return html("Please log in", "");
		}
		JSONArray items = new JSONArray();
		switch (path) {
		case "orders":
			for (JSONObject o : orders(uid, "1".equals(p.get("status")))) {
				items.add("Order " + o.get("id") + (o.getBooleanValue("paid") ? " paid" : " unpaid"));
			}
			return html("Orders", list(items));
		case "address":
			for (JSONObject a : rows(data.getJSONArray("addresses"))) {
				if (a.getLongValue("uid") == uid) {
					items.add(a.getString("text"));
				}
			}
			return html("Addresses", list(items));
		case "bulletins":
			return html("Bulletins", list(bulletins(1, "", "9999")));
		case "comments":
			return html("Awaiting comment", list(awaitingComment(uid)));
		case "favorites":
			for (Object id : user.getJSONArray("favorites")) {
				items.add(find("products", "id", id).getString("name"));
			}
			return html("Favorites", list(items));
		case "password":
			if (post && !blank(p.get("password"))) {
				user.put("password", p.get("password"));
				return html("Password changed", "");
			}
			return html("Change password", "<form method=\"post\"><input type=\"hidden\" name=\"uid\""
					+ " value=\"" + uid + "\"><input type=\"hidden\" name=\"session\" value=\""
					+ p.get("session") + "\"><input type=\"password\" name=\"password\">"
					+ "<input type=\"submit\"></form>");
		default:
			return null;
		}
	}
}
