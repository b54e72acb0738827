/*
 * Stand-in for the app's backend: an HTTP server on loopback that answers the cgi endpoints of
 * shared/ENDPOINTS.md from data it keeps in memory. Every host of the app is this one server (the
 * app reaches it through the system property local.server). It decodes the qc field, the app's
 * wire protocol, with the inverse of DeviceUtils' table.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import java.util.Random;

import app.net.request.DeviceUtils;

public class BackendServer implements HttpHandler {

	private static final String TABLE = "#&0123456789:=@ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final int PAGE = 10;
	private static final Map<Character, Character> inverse = new HashMap<Character, Character>();

	static {
		for (char c : TABLE.toCharArray()) {
			inverse.put(DeviceUtils.encode(String.valueOf(c)).charAt(0), c);
		}
	}

	private final HttpServer server;
	private final Random random = new Random();
	/** The SMS code last sent to each phone. */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Users by uid: UserInfo's keys, plus phone and whether they registered. */
	private final Map<Long, JSONObject> users = new LinkedHashMap<Long, JSONObject>();
	/** Ids never repeat within one process, across servers too. */
	private static long lastUid = 10000;
	/** Posts, newest first: LocalItem's keys, plus lat, lon and content. */
	private final List<JSONObject> posts = new ArrayList<JSONObject>();
	/** The uids that collected each post. */
	private final Map<Long, Set<Long>> collectors = new HashMap<Long, Set<Long>>();
	private static long lastIid = 0;
	/** The push registration id of each uid. */
	private final Map<Long, String> tokens = new HashMap<Long, String>();
	/** The messages sent, in order: the send.cgi params with mid and time. */
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** How often each key was searched, by kind: "1" posts, "2" businesses. */
	private final Map<String, Map<String, Integer>> searches = new HashMap<String, Map<String, Integer>>();
	/** Uploaded files by name, served under /files/. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static long lastFile = 0;
	/** The service area: a centre and a radius in kilometres. */
	private final double centreLat;
	private final double centreLon;
	private final double radiusKm;

	public BackendServer(int port, double centreLat, double centreLon, double radiusKm) throws IOException {
		this.centreLat = centreLat;
		this.centreLon = centreLon;
		this.radiusKm = radiusKm;
		searches.put("1", new HashMap<String, Integer>());
		searches.put("2", new HashMap<String, Integer>());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The server's address, the value for local.server. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Decodes a qc field into its parameters, in their order. */
	public static Map<String, String> decode(String qc) {
		char[] chars = qc.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			Character plain = inverse.get(chars[i]);
			if (plain != null) {
				chars[i] = plain;
			}
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : new String(chars).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] body = read(exchange.getRequestBody());
		JSONObject reply;
		if (path.startsWith("/files/")) {
			byte[] file = files.get(name);
			exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
			if (file != null) {
				exchange.getResponseBody().write(file);
			}
			exchange.close();
			return;
		} else if (name.equals("uf.cgi")) {
			synchronized (this) {
				reply = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
			}
		} else {
			reply = answer(name, decode(formField(new String(body, StandardCharsets.UTF_8), "qc")));
		}
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The reply to one endpoint, or null for a path that isn't one. Own callers may seed data through it. */
	public synchronized JSONObject answer(String endpoint, Map<String, String> params) {
		JSONObject reply = ok();
		switch (endpoint) {
		case "uploc.cgi":
			reply.put("in", distanceKm(centreLat, centreLon, number(params, "lat"), number(params, "lon")) <= radiusKm);
			return reply;
		case "code.cgi":
			String code = String.format("%04d", random.nextInt(10000));
			smsCodes.put(params.get("phone").trim(), code);
			System.out.println("SMS code for " + params.get("phone").trim() + ": " + code);
			return reply;
		case "login.cgi":
			return login(params.get("phone").trim(), params.get("code"));
		case "check.cgi":
			if (params.get("name").trim().isEmpty()) {
				return refuse("名称不能为空");
			}
			return holder(params.get("name"), (long) number(params, "uid")) == null ? reply : refuse("该名称已被使用");
		case "reg.cgi":
			return register(params);
		case "alter.cgi":
			JSONObject user = users.get((long) number(params, "uid"));
			if (user == null) {
				return refuse("请先登录");
			}
			for (String key : new String[] { "name", "intro", "avatar", "thumb", "bg" }) {
				if (params.containsKey(key)) {
					user.put(key, params.get(key));
				}
			}
			for (String key : new String[] { "locType", "lat", "lon" }) {
				if (params.containsKey(key)) {
					user.put(key, key.equals("locType") ? (int) number(params, key) : number(params, key));
				}
			}
			return reply;
		case "ilist.cgi":
			return page(near(posts, params), params, "周围暂时没有信息");
		case "slist.cgi":
			List<JSONObject> businesses = new ArrayList<JSONObject>();
			for (JSONObject each : users.values()) {
				if (each.getIntValue("type") == 1 && each.getIntValue("locType") != 3 && each.getDoubleValue("lat") != 0) {
					businesses.add(0, each);
				}
			}
			return page(near(businesses, params), params, "周围暂时没有商户");
		case "ulist.cgi":
			long oid = (long) number(params, "oid");
			List<JSONObject> listed = new ArrayList<JSONObject>();
			for (JSONObject post : posts) {
				Set<Long> by = collectors.get(post.getLongValue("iid"));
				if (number(params, "type") == 1 ? by != null && by.contains(oid) : post.getLongValue("uid") == oid) {
					listed.add(item(post, ""));
				}
			}
			return page(listed, params, "暂时没有信息");
		case "pub.cgi":
			return publish(params);
		case "search.cgi":
		case "ssearch.cgi":
			boolean forPosts = endpoint.equals("search.cgi");
			String key = params.containsKey("key") ? params.get("key") : "";
			Map<String, Integer> counts = searches.get(forPosts ? "1" : "2");
			if (number(params, "lid") == 0 && !key.isEmpty()) {
				counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject each : forPosts ? posts : new ArrayList<JSONObject>(users.values())) {
				String text = forPosts ? each.getString("title") + texts(each.getString("content"))
						: each.getString("name") + texts(each.getString("intro"));
				if ((forPosts || each.getIntValue("type") == 1 && each.getDoubleValue("lat") != 0) && text.contains(key)) {
					found.add(forPosts ? found.size() : 0, each);
				}
			}
			return page(near(found, params), params, forPosts ? "没有找到相关信息" : "没有找到相关商户");
		case "tag.cgi":
			final Map<String, Integer> searched = searches.get(params.get("type"));
			List<String> tags = new ArrayList<String>(searched.keySet());
			tags.sort((a, b) -> searched.get(b) - searched.get(a));
			reply.put("list", tags.subList(0, Math.min(tags.size(), PAGE)));
			return reply;
		case "uinfo.cgi":
			JSONObject shown = users.get((long) number(params, "oid"));
			if (shown == null) {
				return refuse("用户不存在");
			}
			reply.put("user", shown);
			return reply;
		case "logout.cgi":
			return users.containsKey((long) number(params, "uid")) ? reply : refuse("请先登录");
		case "token.cgi":
			if (!users.containsKey((long) number(params, "uid"))) {
				return refuse("请先登录");
			}
			tokens.put((long) number(params, "uid"), params.get("token"));
			return reply;
		case "send.cgi":
			if (!users.containsKey((long) number(params, "uid")) || !users.containsKey((long) number(params, "rid"))) {
				return refuse("发送失败，对方不存在");
			}
			JSONObject message = new JSONObject(new LinkedHashMap<String, Object>(params));
			message.put("mid", messages.size() + 1);
			message.put("time", System.currentTimeMillis() / 1000);
			messages.add(message);
			reply.put("mid", message.get("mid"));
			reply.put("time", message.get("time"));
			return reply;
		case "getinfo.cgi":
			JSONObject post = post((long) number(params, "iid"));
			if (post == null) {
				return refuse("信息不存在");
			}
			post.put("scan", post.getIntValue("scan") + 1);
			reply.put("lat", post.get("lat"));
			reply.put("lon", post.get("lon"));
			reply.put("content", post.get("content"));
			reply.put("collect", collectors(post).contains((long) number(params, "uid")));
			return reply;
		case "bool.cgi":
			post = post((long) number(params, "oid"));
			if (post == null || !users.containsKey((long) number(params, "uid"))) {
				return refuse("收藏失败");
			}
			Set<Long> by = collectors(post);
			Long uid = (long) number(params, "uid");
			if (!by.remove(uid)) {
				by.add(uid);
			}
			reply.put("bool", by.contains(uid));
			return reply;
		case "opinfo.cgi":
			post = own((long) number(params, "uid"), (long) number(params, "iid"));
			if (post == null) {
				return refuse("只能操作自己发布的信息");
			}
			posts.remove(post);
			if (number(params, "OP") == 1) {
				post.put("time", System.currentTimeMillis() / 1000);
				posts.add(0, post);
			}
			return reply;
		}
		return null;
	}

	/** The texts of a MessageItem array, or the string itself when it holds none. */
	private static String texts(String items) {
		if (items == null || !items.startsWith("[")) {
			return items == null ? "" : items;
		}
		StringBuilder texts = new StringBuilder();
		JSONArray array = JSONArray.parseArray(items);
		for (int i = 0; i < array.size(); i++) {
			if (array.getJSONObject(i).getIntValue("type") == 1) {
				texts.append('\n').append(array.getJSONObject(i).getString("content"));
			}
		}
		return texts.toString();
	}

	private JSONObject post(long iid) {
		for (JSONObject post : posts) {
			if (post.getLongValue("iid") == iid) {
				return post;
			}
		}
		return null;
	}

	private Set<Long> collectors(JSONObject post) {
		Long iid = post.getLongValue("iid");
		if (!collectors.containsKey(iid)) {
			collectors.put(iid, new HashSet<Long>());
		}
		return collectors.get(iid);
	}

	/** Stores the multipart upload's part "file" and answers the URLs it is served at, the thumb scaled down. */
	private JSONObject upload(String contentType, byte[] body) throws IOException {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote(boundary))) {
			int headersEnd = part.indexOf("\r\n\r\n");
			if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"file\"")) {
				byte[] data = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				String name = "f" + (++lastFile);
				files.put(name + ".jpg", data);
				files.put(name + "_t.jpg", thumb(data));
				JSONObject reply = ok();
				reply.put("url", url() + "/files/" + name + ".jpg");
				reply.put("thumb_url", url() + "/files/" + name + "_t.jpg");
				return reply;
			}
		}
		return refuse("上传失败");
	}

	/** The image scaled to fit 160 pixels, or the data as it is when it isn't an image that can be read. */
	private static byte[] thumb(byte[] data) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		if (image == null) {
			return data;
		}
		double scale = Math.min(1, 160.0 / Math.max(image.getWidth(), image.getHeight()));
		int width = Math.max(1, (int) (image.getWidth() * scale));
		int height = Math.max(1, (int) (image.getHeight() * scale));
		BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		small.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(small, "jpg", out);
		return out.toByteArray();
	}

	/** A post as a list row: its poster's name, avatar and type as they are now, and the distance text. */
	private JSONObject item(JSONObject post, String distance) {
		JSONObject item = (JSONObject) post.clone();
		JSONObject poster = users.get(post.getLongValue("uid"));
		item.put("name", poster.getString("name"));
		item.put("avatar", poster.getString("thumb"));
		item.put("ut", poster.getIntValue("type"));
		item.put("distance", distance);
		return item;
	}

	/** The entries within the service radius of the request's point, with their distance. */
	private List<JSONObject> near(List<JSONObject> entries, Map<String, String> params) {
		double lat = number(params, "lat");
		double lon = number(params, "lon");
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (JSONObject entry : entries) {
			double km = distanceKm(lat, lon, entry.getDoubleValue("lat"), entry.getDoubleValue("lon"));
			if (km <= radiusKm) {
				String distance = km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
				JSONObject row = entry.containsKey("iid") ? item(entry, distance) : (JSONObject) entry.clone();
				row.put("distance", distance);
				near.add(row);
			}
		}
		return near;
	}

	/** The page of the list after the cursor lid (the count already sent); 99 when nothing is left. */
	private static JSONObject page(List<JSONObject> entries, Map<String, String> params, String emptyTip) {
		int from = (int) number(params, "lid");
		if (from >= entries.size()) {
			JSONObject reply = refuse(from == 0 ? emptyTip : "没有更多了");
			reply.put("status", 99);
			return reply;
		}
		List<JSONObject> list = new ArrayList<JSONObject>(entries.subList(from, Math.min(entries.size(), from + PAGE)));
		JSONObject reply = ok();
		reply.put("lid", from + list.size());
		reply.put("list", list);
		return reply;
	}

	/** Makes a post at the given point, or edits the caller's post iid. */
	private JSONObject publish(Map<String, String> params) {
		long uid = (long) number(params, "uid");
		if (!users.containsKey(uid)) {
			return refuse("请先登录");
		}
		JSONObject post = params.containsKey("iid") ? own(uid, (long) number(params, "iid")) : new JSONObject();
		if (post == null) {
			return refuse("信息不存在");
		}
		if (!params.containsKey("iid")) {
			post.put("iid", ++lastIid);
			post.put("uid", uid);
			post.put("time", System.currentTimeMillis() / 1000);
			post.put("cmt", 0);
			post.put("scan", 0);
			posts.add(0, post);
		}
		String img = "";
		JSONArray content = JSONArray.parseArray(params.get("content"));
		for (int i = content.size() - 1; i >= 0; i--) {
			if (content.getJSONObject(i).getIntValue("type") == 2) {
				img = content.getJSONObject(i).getString("content");
			}
		}
		post.put("title", params.get("title"));
		post.put("content", content.toJSONString());
		post.put("img", img);
		post.put("lat", number(params, "lat"));
		post.put("lon", number(params, "lon"));
		return ok();
	}

	/** The caller's own post, or null. */
	private JSONObject own(long uid, long iid) {
		for (JSONObject post : posts) {
			if (post.getLongValue("iid") == iid && post.getLongValue("uid") == uid) {
				return post;
			}
		}
		return null;
	}

	/** A copy of the user's record, or null. */
	public synchronized JSONObject user(long uid) {
		JSONObject user = users.get(uid);
		return user == null ? null : (JSONObject) user.clone();
	}

	/** The push registration id that token.cgi stored for the uid, or null. */
	public synchronized String token(long uid) {
		return tokens.get(uid);
	}

	/** A copy of the messages sent so far. */
	public synchronized List<JSONObject> messages() {
		return new ArrayList<JSONObject>(messages);
	}

	/** The SMS code that code.cgi sent to the phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	private JSONObject login(String phone, String code) {
		if (code == null || !code.equals(smsCodes.get(phone))) {
			return refuse("验证码错误");
		}
		JSONObject user = null;
		for (JSONObject each : users.values()) {
			if (phone.equals(each.getString("phone"))) {
				user = each;
			}
		}
		if (user == null) {
			user = new JSONObject();
			user.put("uid", ++lastUid);
			user.put("phone", phone);
			user.put("registered", false);
			users.put(lastUid, user);
		}
		JSONObject reply = ok();
		reply.put("first", !user.getBooleanValue("registered"));
		reply.put("user", user);
		return reply;
	}

	/** The registered user other than uid who holds the name, or null. */
	private JSONObject holder(String name, long uid) {
		for (JSONObject each : users.values()) {
			if (each.getBooleanValue("registered") && each.getLongValue("uid") != uid && each.getString("name").equals(name)) {
				return each;
			}
		}
		return null;
	}

	private JSONObject register(Map<String, String> params) {
		JSONObject user = users.get((long) number(params, "uid"));
		if (user == null || user.getBooleanValue("registered")) {
			return refuse("注册失败");
		}
		if (holder(params.get("name"), user.getLongValue("uid")) != null) {
			return refuse("该名称已被使用");
		}
		user.put("name", params.get("name"));
		user.put("type", (int) number(params, "type"));
		user.put("locType", (int) number(params, "locType"));
		user.put("lat", number(params, "lat"));
		user.put("lon", number(params, "lon"));
		for (String key : new String[] { "avatar", "thumb", "bg", "intro" }) {
			user.put(key, "");
		}
		user.put("registered", true);
		return ok();
	}

	static JSONObject refuse(String tip) {
		JSONObject reply = new JSONObject();
		reply.put("status", 1);
		reply.put("tip", tip);
		return reply;
	}

	static JSONObject ok() {
		JSONObject reply = new JSONObject();
		reply.put("status", 0);
		return reply;
	}

	static double number(Map<String, String> params, String key) {
		String value = params.get(key);
		return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	/** The great-circle distance between two points. */
	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String formField(String form, String key) {
		for (String pair : form.split("&")) {
			if (pair.startsWith(key + "=")) {
				return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Serves on the given port (default 8123) with the given service area (default a 50 km circle around 39.9, 116.4). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
		double lat = args.length > 2 ? Double.parseDouble(args[1]) : 39.9;
		double lon = args.length > 2 ? Double.parseDouble(args[2]) : 116.4;
		double radius = args.length > 3 ? Double.parseDouble(args[3]) : 50;
		System.out.println("backend on " + new BackendServer(port, lat, lon, radius).url());
	}
}
