// Stand-in replacement for the app's server: a loopback HTTP server answering the app's requests from stubs/server/seed.json (loaded afresh at each start) and what earlier requests changed.
package stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;

public class StandInServer {
	static class Fail extends RuntimeException {
		final int code;
		Fail(int code, String msg) { super(msg); this.code = code; }
	}

	/** One request: its form fields, the signed-in user and organisation, and the success message. */
	static class Req {
		final Map<String, String> f = new HashMap<>();
		JsonObject user; int org; String msg = "成功";
		String get(String k) { String v = f.get(k); return v == null || v.isEmpty() ? null : v; }
		String need(String k) { String v = get(k); if (v == null) throw new Fail(400, "缺少参数" + k); return v; }
		int num(String k, int def) {
			String v = get(k);
			if (v == null) return def;
			try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw new Fail(400, "参数错误" + k); }
		}
		int needNum(String k) { need(k); return num(k, 0); }
	}

	interface H { JsonElement run(Req r); }

	private final HttpServer http;
	final JsonObject db;
	final Path filesDir;
	final Map<String, H> routes = new HashMap<>();
	final Set<String> open = new HashSet<>(), dataKey = new HashSet<>();
	final Map<String, int[]> tokens = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final Map<String, Integer> pcLogins = new HashMap<>();
	int nextId = 9000;

	public static StandInServer start(int port) {
		try {
			String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
			return new StandInServer(Paths.get(seed), port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("Stand-in server at " + s.base() + "  (demo: 13800000000 / 123456)");
	}

	public int port() { return http.getAddress().getPort(); }
	public String base() { return "http://127.0.0.1:" + port(); }
	public void stop() { http.stop(0); }
	/** The live data, for tests that need a different state. */
	public JsonObject db() { return db; }

	StandInServer(Path seed, int port) throws IOException {
		db = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
		filesDir = seed.toAbsolutePath().getParent().resolve("files");
		prepare();
		routes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	// ---------- helpers ----------
	JsonArray arr(String k) { return db.getAsJsonArray(k); }
	static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
	static int i(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }
	static List<JsonObject> list(JsonArray a) { List<JsonObject> l = new ArrayList<>(); for (JsonElement e : a) l.add(e.getAsJsonObject()); return l; }
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			Object v = kv[k + 1];
			if (v instanceof JsonElement) o.add((String) kv[k], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[k], (Number) v);
			else if (v != null) o.addProperty((String) kv[k], v.toString());
		}
		return o;
	}
	JsonObject find(String coll, int id, String what) {
		for (JsonObject o : list(arr(coll))) if (i(o, "id") == id) return o;
		throw new Fail(404, what + "不存在");
	}
	static JsonArray page(List<JsonObject> all, Req r, int size) {
		JsonArray out = new JsonArray();
		int p = Math.max(1, r.num("page", 1));
		for (int k = (p - 1) * size; k < Math.min(all.size(), p * size); k++) out.add(all.get(k));
		return out;
	}
	static JsonArray arrOf(List<JsonObject> l) { JsonArray a = new JsonArray(); for (JsonObject o : l) a.add(o); return a; }
	static String now(String fmt) { return new SimpleDateFormat(fmt, Locale.CHINA).format(new Date()); }
	static String today() { return now("yyyy-MM-dd"); }
	int newId() { return ++nextId; }

	/** Fills the parts of the seed that depend on the day: today's round and inspection records. */
	void prepare() {
		JsonArray recs = db.getAsJsonObject("inspection").getAsJsonArray("records");
		for (String t : new String[]{"1", "0"})
			recs.add(obj("id", 200 + Integer.parseInt(t), "type", Integer.parseInt(t), "record_date", today(), "checks", new JsonObject()));
	}

	// ---------- transport ----------
	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (ex.getRequestMethod().equals("GET")) {
				if (path.startsWith("/f/d/")) { serveFile(ex, path.substring(5)); return; }
				Req r = new Req();
				form(ex.getRequestURI().getRawQuery(), r.f);
				send(ex, 200, "text/html; charset=utf-8", page(path, r).getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (path.startsWith("/f/u")) { upload(ex, ct, body); return; }
			Req r = new Req();
			form(ex.getRequestURI().getRawQuery(), r.f);
			form(new String(body, StandardCharsets.UTF_8), r.f);
			H h = routes.get(path);
			if (h == null) throw new Fail(404, "接口不存在" + path);
			JsonElement res;
			synchronized (this) {
				if (!open.contains(path)) auth(r);
				res = h.run(r);
			}
			JsonObject env = obj("code", 200, "msg", r.msg);
			env.add(dataKey.contains(path) ? "data" : "result", res == null ? JsonNull.INSTANCE : res);
			json(ex, env);
		} catch (Fail f) {
			json(ex, obj("code", f.code, "msg", f.getMessage()));
		} catch (RuntimeException e) {
			json(ex, obj("code", 500, "msg", "服务器错误：" + e));
		}
	}

	void auth(Req r) {
		int[] t = tokens.get(r.get("access_token") == null ? "" : r.get("access_token"));
		if (t == null) throw new Fail(401, "请重新登录");
		r.user = find("users", t[0], "用户");
		r.org = t[1];
	}

	static void form(String q, Map<String, String> into) throws UnsupportedEncodingException {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) into.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(b); }
	}

	static void json(HttpExchange ex, JsonObject o) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	void serveFile(HttpExchange ex, String key) throws IOException {
		byte[] b = uploads.get(key);
		Path p = filesDir.resolve(key).normalize();
		if (b == null && p.startsWith(filesDir) && Files.isRegularFile(p)) b = Files.readAllBytes(p);
		if (b == null) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
		String ext = key.contains(".") ? key.substring(key.lastIndexOf('.') + 1).toLowerCase() : "";
		String type = ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg" : ext.equals("mp4") ? "video/mp4"
				: ext.equals("apk") ? "application/vnd.android.package-archive" : ext.equals("amr") ? "audio/amr" : "application/octet-stream";
		send(ex, 200, type, b);
	}

	/** multipart/form-data with a part named "file": stores its bytes under a new key. */
	synchronized void upload(HttpExchange ex, String ct, byte[] body) throws IOException {
		int bi = ct.indexOf("boundary=");
		if (bi < 0) { json(ex, obj("code", 400, "msg", "不是文件上传")); return; }
		byte[] delim = ("\r\n--" + ct.substring(bi + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
		String all = new String(body, StandardCharsets.ISO_8859_1);
		int at = all.indexOf("name=\"file\"");
		if (at < 0) at = all.indexOf("name=file");
		int start = at < 0 ? -1 : all.indexOf("\r\n\r\n", at);
		int end = start < 0 ? -1 : all.indexOf(new String(delim, StandardCharsets.ISO_8859_1), start);
		if (end < 0) { json(ex, obj("code", 400, "msg", "没有文件")); return; }
		String head = all.substring(at, start);
		int fn = head.indexOf("filename=\"");
		String name = fn < 0 ? "" : head.substring(fn + 10, head.indexOf('"', fn + 10));
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String key = "up" + newId() + ext;
		uploads.put(key, Arrays.copyOfRange(body, start + 4, end));
		json(ex, obj("code", 200, "msg", "上传成功", "shorturl", key));
	}

	/** The web pages the app opens in a WebView (resident pages, duty sheet, update notes…). */
	String page(String path, Req r) {
		StringBuilder b = new StringBuilder("<html><head><meta charset='utf-8'><title>");
		String title = path.contains("showUpdate") ? "版本说明 " + s(db.getAsJsonObject("version"), "version")
				: path.contains("historyVersions") ? "历史版本" : path.contains("dutySheet") ? "值班表" : path.contains("contacts") ? "通讯录" : "详情";
		StringBuilder body = new StringBuilder();
		if (path.contains("/oldman/")) {
			JsonObject o = find("oldmen", r.num("oldman_id", 0), "老人");
			title = s(o, "realname");
			body.append("<p>").append(s(o, "gender")).append(" ").append(s(o, "age")).append("岁 ").append(s(o, "areacode")).append("</p>");
			if (o.has("vitals")) for (JsonObject v : list(o.getAsJsonArray("vitals")))
				body.append("<p>").append(s(v, "time")).append(" ").append(s(v, "checker")).append("：").append(v.get("answers")).append("</p>");
		} else if (path.contains("historyVersions")) {
			for (JsonObject v : list(arr("versionHistory"))) body.append("<p>").append(s(v, "version")).append(" ").append(s(v, "content")).append("</p>");
		} else if (path.contains("dutySheet") || path.contains("contacts")) {
			for (JsonObject u : list(arr("users"))) body.append("<p>").append(s(u, "realname")).append(" ").append(s(u, "mobile")).append("</p>");
		}
		return b.append(title).append("</title></head><body><h3>").append(title).append("</h3>").append(body).append("</body></html>").toString();
	}

	// ---------- views ----------
	String tokenFor(int user, int org) {
		for (Map.Entry<String, int[]> e : tokens.entrySet()) if (e.getValue()[0] == user && e.getValue()[1] == org) return e.getKey();
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, new int[]{user, org});
		return t;
	}

	JsonObject userRow(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.remove("password"); o.remove("orgs");
		return o;
	}

	JsonObject userinfo(JsonObject u, int org) {
		JsonObject o = userRow(u);
		o.addProperty("org_id", org);
		o.addProperty("currentdate", now("yyyy年MM月dd日 EEEE"));
		JsonArray other = new JsonArray();
		for (JsonElement e : u.getAsJsonArray("orgs"))
			if (e.getAsInt() != org) other.add(obj("orgname", s(find("orgs", e.getAsInt(), "机构"), "company"), "access_token", tokenFor(i(u, "id"), e.getAsInt())));
		o.add("otherlist", other);
		return o;
	}

	JsonObject oldman(int id) { return find("oldmen", id, "老人"); }

	JsonObject oldmanView(JsonObject o) {
		JsonObject v = o.deepCopy();
		for (String k : new String[]{"family", "drugs", "vitals", "labels"}) v.remove(k);
		JsonArray labels = new JsonArray();
		for (JsonElement l : o.getAsJsonArray("labels")) labels.add(obj("name", l.getAsString()));
		v.add("label_list", labels);
		int count = 0, warn = 0;
		for (JsonObject d : list(o.getAsJsonArray("drugs"))) { if (i(d, "disabled") != 2) count++; if (i(oldDrugView(d), "drug_warning") == 1) warn++; }
		v.addProperty("drug_count", count);
		v.addProperty("drug_waring", warn);
		int adv = 0;
		for (JsonObject a : list(arr("advices"))) if (i(a, "oldman_id") == i(o, "id")) adv++;
		v.addProperty("advice_count", adv);
		return v;
	}

	List<JsonObject> oldmenSorted(String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : list(arr("oldmen")))
			if (key == null || s(o, "realname").contains(key) || s(o, "areacode").contains(key)) l.add(oldmanView(o));
		l.sort(Comparator.comparing((JsonObject o) -> s(o, "letter")).thenComparing(o -> i(o, "id")));
		return l;
	}

	JsonObject withOldman(JsonObject row) {
		JsonObject v = row.deepCopy();
		JsonObject o = oldman(i(row, "oldman_id"));
		for (String k : new String[]{"realname", "image", "areacode", "gender"}) v.addProperty(k, s(o, k));
		return v;
	}

	static String useRule(JsonObject d) {
		return "每次" + s(d, "use_per") + s(d, "unit") + "，每" + s(d, "day_unit_string") + (s(d, "day_pers").isEmpty() ? "" : s(d, "day_pers") + "点");
	}

	static JsonObject drugView(JsonObject d) {
		JsonObject v = d.deepCopy();
		v.addProperty("use_rule", useRule(d));
		return v;
	}

	static JsonObject oldDrugView(JsonObject d) {
		JsonObject v = drugView(d);
		int perDay = Math.max(1, s(d, "day_pers").isEmpty() ? 1 : s(d, "day_pers").split(",").length) * Math.max(1, i(d, "use_per"));
		int days = i(d, "stock") / perDay;
		v.addProperty("day_per", perDay / Math.max(1, i(d, "use_per")));
		v.addProperty("last_day", "可用" + days + "天");
		v.addProperty("drug_warning", days < 3 ? 1 : 0);
		return v;
	}

	/** The drug form: the seed's field list with each value taken from the drug (if any). */
	JsonArray form(String formKey, JsonObject d) {
		JsonArray out = new JsonArray();
		for (JsonObject f : list(db.getAsJsonArray(formKey))) {
			JsonObject row = f.deepCopy();
			String n = s(f, "name");
			if (n.equals("use_rule")) {
				JsonObject v2 = row.getAsJsonObject("value2");
				if (d != null) {
					JsonArray times = new JsonArray();
					for (String t : s(d, "day_pers").split(",")) if (!t.trim().isEmpty()) times.add(Integer.parseInt(t.trim()));
					v2 = obj("times", times, "use_per", i(d, "use_per"), "day_unit_string", s(d, "day_unit_string"));
					row.add("value2", v2);
				}
				row.addProperty("value", d == null ? "" : useRule(d));
			} else row.addProperty("value", d == null ? "" : s(d, n));
			out.add(row);
		}
		return out;
	}

	/** Copies the posted form fields (those the form names, plus the use rule parts) into a drug. */
	void applyForm(String formKey, JsonObject d, Req r) {
		for (JsonObject f : list(db.getAsJsonArray(formKey))) {
			String n = s(f, "name");
			if (!n.equals("use_rule") && r.get(n) != null) d.addProperty(n, r.get(n));
		}
		if (r.get("use_per") != null) d.addProperty("use_per", r.num("use_per", 1));
		for (String k : new String[]{"day_unit_string", "day_pers"}) if (r.get(k) != null) d.addProperty(k, r.get(k).replace(" ", ""));
		if (d.has("stock")) d.addProperty("stock", Integer.parseInt("0" + s(d, "stock").replaceAll("[^0-9]", "")));
	}

	JsonObject[] oldDrug(int id) {
		for (JsonObject o : list(arr("oldmen")))
			for (JsonObject d : list(o.getAsJsonArray("drugs"))) if (i(d, "id") == id) return new JsonObject[]{o, d};
		throw new Fail(404, "老人药品不存在");
	}

	// ---------- inspection (type 1 查房, 0 巡检); a row id is record*10000 + slot*100 + area ----------
	JsonObject insp() { return db.getAsJsonObject("inspection"); }
	List<JsonObject> slots(int type) { return list(insp().getAsJsonObject("slots").getAsJsonArray("" + type)); }
	List<JsonObject> areas(int type) { return list(insp().getAsJsonObject("areas").getAsJsonArray("" + type)); }
	JsonObject record(int id) {
		for (JsonObject o : list(insp().getAsJsonArray("records"))) if (i(o, "id") == id) return o;
		throw new Fail(404, "巡查记录不存在");
	}
	JsonObject todayRecord(int type) {
		for (JsonObject o : list(insp().getAsJsonArray("records"))) if (i(o, "type") == type && s(o, "record_date").equals(today())) return o;
		throw new Fail(404, "今日没有巡查任务");
	}
	static boolean active(JsonObject slot) {
		String t = now("HH:mm");
		return t.compareTo(s(slot, "starttime")) >= 0 && t.compareTo(s(slot, "endtime")) < 0;
	}
	/** [checked, errors, total] for one slot of a record (slot 0 = all slots). */
	int[] counts(JsonObject rec, int slot) {
		int[] c = new int[3];
		JsonObject checks = rec.getAsJsonObject("checks");
		List<JsonObject> sl = slots(i(rec, "type"));
		for (JsonObject s : sl.isEmpty() ? Collections.singletonList(obj("id", 0)) : sl) {
			if (slot != 0 && i(s, "id") != slot) continue;
			for (JsonObject a : areas(i(rec, "type"))) {
				c[2]++;
				JsonObject ch = checks.getAsJsonObject(i(s, "id") + "_" + i(a, "id"));
				if (ch != null) { c[0]++; if (s(ch, "code").equals("1")) c[1]++; }
			}
		}
		return c;
	}
	JsonObject areaRow(JsonObject rec, int slot, JsonObject a) {
		JsonObject ch = rec.getAsJsonObject("checks").getAsJsonObject(slot + "_" + i(a, "id"));
		return obj("id", "" + (i(rec, "id") * 10000 + slot * 100 + i(a, "id")), "title", s(a, "title"), "type", s(a, "type"),
				"checked", ch == null ? "0" : "1");
	}
	Object[] rowOf(String id) {
		long n;
		try { n = Long.parseLong(id); } catch (NumberFormatException e) { throw new Fail(400, "参数错误id"); }
		JsonObject rec = record((int) (n / 10000));
		int area = (int) (n % 100);
		for (JsonObject a : areas(i(rec, "type"))) if (i(a, "id") == area) return new Object[]{rec, (int) (n / 100 % 100), a};
		throw new Fail(404, "巡查项目不存在");
	}
	JsonObject recordSummary(JsonObject rec) {
		int[] c = counts(rec, 0);
		return obj("id", "" + i(rec, "id"), "record_date", s(rec, "record_date"), "percent", String.format(Locale.US, "%.2f", c[2] == 0 ? 0.0 : c[0] / (double) c[2]),
				"errcount", "" + c[1], "checked", "" + c[0], "total", "" + c[2], "type", "" + i(rec, "type"));
	}

	// ---------- routes ----------
	void on(String path, H h) { routes.put(path, h); }

	void routes() {
		open.add("/service/user/login");
		open.add("/service/app/qyapp/checkVersion");
		dataKey.addAll(Arrays.asList("/service/app/qyapp/checkVersion", "/service/CloudVideo/list", "/service/CloudVideo/detail", "/service/CloudVideo/dispose"));

		// --- user / home ---
		on("/service/user/login", r -> {
			String m = r.get("mobile"), p = r.get("password");
			if (m == null || p == null) throw new Fail(400, "请输入手机号和密码");
			for (JsonObject u : list(arr("users")))
				if (s(u, "mobile").equals(m)) {
					if (!s(u, "password").equals(p)) break;
					if (i(u, "status") != 0) throw new Fail(403, "账号已被禁用");
					int org = u.getAsJsonArray("orgs").get(0).getAsInt();
					JsonObject o = userinfo(u, org);
					o.addProperty("access_token", tokenFor(i(u, "id"), org));
					r.msg = "登录成功";
					return o;
				}
			throw new Fail(400, "手机号或密码错误");
		});
		on("/admin/login/LoginPC", r -> {
			String uuid = r.need("uuid");
			JsonObject u = r.user;
			if (!s(u, "mobile").equals(r.get("mobile")) || !s(u, "password").equals(r.get("password"))) throw new Fail(400, "手机号或密码错误");
			pcLogins.put(uuid, i(u, "id"));
			r.msg = "电脑端登录成功";
			return obj("uuid", uuid, "realname", s(u, "realname"));
		});
		on("/admin/login/cancelLoginPC", r -> {
			pcLogins.put(r.need("uuid"), 0);
			r.msg = "已取消登录";
			return obj("uuid", r.get("uuid"));
		});
		on("/service/home/home_module", r -> {
			JsonObject org = find("orgs", r.org, "机构");
			JsonArray mods = new JsonArray();
			for (JsonElement k : org.getAsJsonArray("modules"))
				for (JsonObject m : list(arr("modules"))) if ((m.has("key") ? s(m, "key") : s(m, "number")).equals(k.getAsString())) {
					JsonObject c = obj("title", s(m, "name"), "subtitle", s(m, "name"), "image", "module.png", "isNew", 0, "type", 0, "content", "");
					for (Map.Entry<String, JsonElement> e : m.entrySet()) if (!e.getKey().equals("key")) c.add(e.getKey(), e.getValue());
					mods.add(c);
				}
			JsonObject msg = null;
			for (JsonObject n : list(arr("notices"))) if (i(n, "readed") == 0) { msg = obj("title", s(n, "title")); break; }
			return obj("userinfo", userinfo(r.user, r.org), "message", msg, "org", obj("company", s(org, "company")), "config", org.get("config"), "module", mods);
		});
		on("/service/user/modify", r -> {
			boolean any = false;
			if (r.get("gender") != null) { int g = r.num("gender", 0); if (g != 0 && g != 1) throw new Fail(400, "性别错误"); r.user.addProperty("gender", g); any = true; }
			for (String k : new String[]{"img", "sign"}) if (r.get(k) != null) { r.user.addProperty(k, r.get(k)); any = true; }
			if (!any) throw new Fail(400, "没有要修改的内容");
			r.msg = "修改成功";
			return userinfo(r.user, r.org);
		});
		on("/service/home/weather", r -> find("orgs", r.org, "机构").get("weather"));
		on("/service/home/basedatas", r -> arr("basedatas"));
		on("/service/app/qyapp/checkVersion", r -> db.get("version"));
		on("/service/home/feedback_ask", r -> {
			JsonObject fb = obj("id", newId(), "content", r.need("content"), "images", r.get("images"), "privately", r.get("privately"), "user_id", i(r.user, "id"), "createtime", now("yyyy-MM-dd HH:mm"));
			arr("feedbacks").add(fb);
			r.msg = "反馈成功，感谢您的意见";
			return fb;
		});
		on("/service/home/orgtree", r -> {
			int parent = r.num("parent_id", 0);
			String key = r.get("key");
			JsonArray depts = new JsonArray(), users = new JsonArray();
			for (JsonObject d : list(arr("depts")))
				if (key == null && i(d, "parent_id") == parent) {
					int n = 0;
					for (JsonObject u : list(arr("users"))) if (i(u, "dept_id") == i(d, "id")) n++;
					depts.add(obj("id", i(d, "id"), "name", s(d, "name"), "count", n));
				}
			for (JsonObject u : list(arr("users")))
				if (key != null ? s(u, "realname").contains(key) || s(u, "mobile").contains(key) : parent == 0 ? u.getAsJsonArray("orgs").contains(new JsonPrimitive(r.org)) : i(u, "dept_id") == parent) users.add(userRow(u));
			return obj("depts", depts, "users", users);
		});

		// --- staff ---
		on("/service/org/userlist", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject u : list(arr("users"))) for (JsonElement o : u.getAsJsonArray("orgs")) if (o.getAsInt() == r.org) l.add(userRow(u));
			return page(l, r, 20);
		});
		on("/service/org/status", r -> {
			JsonObject u = find("users", r.needNum("id"), "员工");
			int st = r.needNum("status");
			if (st != 0 && st != 1) throw new Fail(400, "状态错误");
			if (u == r.user) throw new Fail(400, "不能禁用自己的账号");
			u.addProperty("status", st);
			r.msg = st == 0 ? "已启用" : "已禁用";
			return userRow(u);
		});

		// --- residents / rooms ---
		on("/service/oldman/oldmanlist", r -> {
			List<JsonObject> l = oldmenSorted(r.get("key"));
			return "all".equals(r.get("flag")) ? arrOf(l) : page(l, r, 20);
		});
		on("/service/oldman/info", r -> {
			JsonObject o = oldman(r.needNum("id"));
			JsonObject v = oldmanView(o);
			JsonArray info = new JsonArray();
			for (String[] k : new String[][]{{"床位", "areacode"}, {"入住时间", "checkin"}, {"护理等级", "care_require"}, {"能力评估", "ability"}}) info.add(obj("title", k[0], "value", s(o, k[1])));
			return obj("oldman", v, "family", o.get("family"), "label_list", v.get("label_list"), "list", info);
		});
		on("/service/oldman/modify", r -> {
			JsonObject o = oldman(r.needNum("oldman_id"));
			o.addProperty("image", r.need("image"));
			r.msg = "头像已更新";
			return oldmanView(o);
		});
		on("/service/room/buildlist", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject fl : list(arr("floors"))) {
				int all = 0, used = 0;
				JsonArray rooms = new JsonArray();
				for (JsonObject rm : list(fl.getAsJsonArray("rooms"))) {
					JsonArray beds = new JsonArray();
					for (JsonObject b : list(rm.getAsJsonArray("beds"))) {
						int uid = i(b, "user_id");
						JsonObject p = obj("bed_name", s(b, "name"), "status", uid == 0 ? 0 : 1, "user_id", uid);
						if (uid != 0) { JsonObject o = oldman(uid); p.addProperty("user_name", s(o, "realname")); p.addProperty("user_img", s(o, "image")); used++; }
						all++;
						beds.add(p);
					}
					rooms.add(obj("room_id", i(rm, "id"), "name", s(rm, "name"), "type", s(rm, "type"), "list", beds));
				}
				out.add(obj("id", i(fl, "id"), "name", s(fl, "name"), "all_count", "" + all, "used_count", "" + used, "free_count", "" + (all - used), "list", rooms));
			}
			return out;
		});
		on("/service/room/detail", r -> {
			int id = r.needNum("id");
			for (JsonObject fl : list(arr("floors")))
				for (JsonObject rm : list(fl.getAsJsonArray("rooms"))) if (i(rm, "id") == id) return roomPeople(rm);
			throw new Fail(404, "房间不存在");
		});
		on("/service/Oldman/vitalSignsQuestion", r -> { oldman(r.needNum("oldman_id")); return arr("vitalQuestions"); });
		on("/service/Oldman/addVitalSigns", r -> {
			JsonObject o = oldman(r.needNum("oldman_id"));
			JsonArray answers;
			try { answers = JsonParser.parseString(r.need("answers")).getAsJsonArray(); } catch (RuntimeException e) { throw new Fail(400, "体征数据格式错误"); }
			if (answers.size() == 0) throw new Fail(400, "请填写体征数据");
			if (!o.has("vitals")) o.add("vitals", new JsonArray());
			o.getAsJsonArray("vitals").add(obj("time", r.need("time"), "checker", r.get("checker"), "answers", answers));
			r.msg = "体征录入成功";
			return obj("oldman_id", i(o, "id"));
		});

		// --- drug store and residents' drugs ---
		on("/service/drug/list", r -> {
			String key = r.get("key");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject d : list(arr("drugs"))) if (key == null || s(d, "name").contains(key)) l.add(drugView(d));
			return page(l, r, 20);
		});
		on("/service/drug/searchdrug", r -> {
			String key = r.get("key");
			JsonArray out = new JsonArray();
			for (JsonObject d : list(arr("drugs"))) if (key == null || s(d, "name").contains(key)) out.add(drugView(d));
			return out;
		});
		on("/service/drug/detail", r -> drugView(find("drugs", r.needNum("id"), "药品")));
		on("/service/drug/edit", r -> form("drugForm", r.get("id") == null ? null : find("drugs", r.num("id", 0), "药品")));
		on("/service/drug/save", r -> {
			JsonObject d;
			if (r.get("id") != null) d = find("drugs", r.num("id", 0), "药品");
			else {
				if (r.get("name") == null) throw new Fail(400, "请输入药品名称");
				d = obj("id", newId(), "stock", 0, "use_per", 1, "day_unit_string", "日", "day_pers", "");
				arr("drugs").add(d);
			}
			applyForm("drugForm", d, r);
			r.msg = "保存成功";
			return drugView(d);
		});
		on("/service/drug/oldmanlist", r -> {
			List<JsonObject> l = oldmenSorted(r.get("key"));
			return page(l, r, 20);
		});
		on("/service/drug/oldmandrug", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject d : list(oldman(r.needNum("oldman_id")).getAsJsonArray("drugs"))) l.add(oldDrugView(d));
			return page(l, r, 20);
		});
		on("/service/drug/oldmandrugedit", r -> form("oldmanDrugForm", r.get("id") == null ? null : oldDrug(r.num("id", 0))[1]));
		on("/service/drug/oldmandrugsave", r -> {
			JsonObject d;
			if (r.get("id") != null) d = oldDrug(r.num("id", 0))[1];
			else {
				JsonObject o = oldman(r.needNum("oldman_id"));
				if (r.get("name") == null) throw new Fail(400, "请输入药品名称");
				d = obj("id", newId(), "drug_id", 0, "stock", 0, "use_per", 1, "day_unit_string", "日", "day_pers", "", "disabled", 0);
				o.getAsJsonArray("drugs").add(d);
			}
			applyForm("oldmanDrugForm", d, r);
			r.msg = "保存成功";
			return oldDrugView(d);
		});
		on("/service/drug/oldmandrugstore", r -> {
			JsonObject o = oldman(r.needNum("oldman_id"));
			JsonObject drug = find("drugs", r.needNum("drug_id"), "药品");
			int n = r.needNum("store");
			if (n <= 0) throw new Fail(400, "请输入出库数量");
			if (i(drug, "stock") < n) throw new Fail(400, "库存不足，当前库存" + i(drug, "stock") + s(drug, "unit"));
			drug.addProperty("stock", i(drug, "stock") - n);
			JsonObject mine = null;
			for (JsonObject d : list(o.getAsJsonArray("drugs"))) if (i(d, "drug_id") == i(drug, "id")) mine = d;
			if (mine == null) {
				mine = drug.deepCopy();
				mine.addProperty("drug_id", i(drug, "id")); mine.addProperty("id", newId()); mine.addProperty("stock", 0); mine.addProperty("disabled", 0);
				o.getAsJsonArray("drugs").add(mine);
			}
			mine.addProperty("stock", i(mine, "stock") + n);
			r.msg = "出库成功";
			return drugView(drug);
		});

		// --- doctor's advice, cost, leave ---
		on("/service/advice/list", r -> {
			String key = r.get("key"), st = r.get("status");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : list(arr("advices"))) {
				JsonObject v = withOldman(a);
				if ((key == null || s(v, "realname").contains(key) || s(v, "content").contains(key)) && (st == null || s(a, "status").equals(st))) l.add(v);
			}
			return page(l, r, 10);
		});
		on("/service/advice/oldmanadvice", r -> {
			int id = r.needNum("oldman_id");
			oldman(id);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : list(arr("advices"))) if (i(a, "oldman_id") == id) l.add(withOldman(a));
			return page(l, r, 10);
		});
		on("/service/payment/prepay", r -> {
			List<JsonObject> l = new ArrayList<>();
			String month = now("yyyy-MM");
			for (JsonObject o : list(arr("oldmen"))) {
				boolean paid = false;
				for (JsonObject p : list(arr("payments"))) if (i(p, "oldman_id") == i(o, "id") && s(p, "month").equals(month) && i(p, "status") == 1) paid = true;
				l.add(obj("id", i(o, "id"), "realname", s(o, "realname"), "image", s(o, "image"), "areacode", s(o, "areacode"), "month", month,
						"money", s(o, "fee"), "balance", s(o, "balance"), "status", paid ? 1 : 0, "status_str", paid ? "已缴费" : "未缴费"));
			}
			return page(l, r, 20);
		});
		on("/service/payment/payhistory", r -> {
			int id = r.needNum("oldman_id");
			oldman(id);
			String month = r.get("month");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject p : list(arr("payments"))) if (i(p, "oldman_id") == id && (month == null || s(p, "month").equals(month))) l.add(withOldman(p));
			return page(l, r, 20);
		});
		on("/service/Oldmanleave/leaveList", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : list(arr("leaves"))) {
				JsonObject v = withOldman(a);
				v.addProperty("status_str", i(a, "returnstatus") == 0 ? "外出中" : "已归院");
				l.add(v);
			}
			return page(l, r, 10);
		});

		// --- hand-over (schedule_v2) ---
		on("/service/schedule_v2/handover", r -> {
			JsonObject h = handover(r.get("group_id")).deepCopy();
			StringBuilder ids = new StringBuilder(",");
			for (JsonObject it : list(h.getAsJsonArray("list"))) ids.append(s(it, "oldman_ids")).append(',');
			JsonArray om = new JsonArray();
			for (JsonObject fl : list(arr("floors"))) if (s(h, "group_id").equals("" + i(fl, "id")))
				for (JsonObject rm : list(fl.getAsJsonArray("rooms"))) for (JsonObject b : list(rm.getAsJsonArray("beds"))) if (i(b, "user_id") != 0) {
					JsonObject o = oldman(i(b, "user_id"));
					om.add(obj("id", i(o, "id"), "realname", s(o, "realname"), "image", s(o, "image"), "mobile", s(o, "mobile"), "gender", s(o, "gender"),
							"enable", ids.indexOf("," + i(o, "id") + ",") >= 0 ? 1 : 0));
				}
			h.add("oldman", om);
			return h;
		});
		on("/service/schedule_v2/handoverdruglist", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject h : list(arr("handovers"))) if (r.get("uid") == null || s(h, "id").equals(r.get("uid")))
				out.add(obj("id", i(h, "id"), "user_name", s(h, "user_name"), "receive_user_name", s(h, "receive_user_name"), "starttime", s(h, "starttime"), "endtime", s(h, "endtime")));
			return out;
		});

		// --- knowledge, meetings, notes ---
		on("/service/home/knowledge_list", r -> page(kind("knowledge"), r, 10));
		on("/service/home/law_list", r -> page(kind("law"), r, 10));
		on("/service/meeting/list", r -> page(list(arr("meetings")), r, 10));
		on("/service/lifecircle/old_life_records", r -> {
			String om = r.get("old_man_id");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject n : list(arr("notes"))) if (om == null || s(n, "old_man_id").equals(om)) l.add(n);
			l.sort((a, b) -> s(b, "createtime").compareTo(s(a, "createtime")));
			return page(l, r, 10);
		});

		// --- tasks ---
		on("/service/task_v2/oldmanlist", r -> page(oldmenSorted(r.get("key")), r, 20));
		on("/service/schedule_v3/oldmantasklist", r -> arrOf(tasks(r)));
		on("/service/task_v2/oldmantasklist", r -> page(tasks(r), r, 10));
		on("/service/schedule_v3/oldmantask_cancel", r -> {
			List<JsonObject> l = taskIds(r.need("content"));
			for (JsonObject t : l) if (i(t, "status") != 0) throw new Fail(400, "任务已处理，不能取消");
			for (JsonObject t : l) { t.addProperty("status", 2); t.addProperty("doneremark", "已取消"); t.addProperty("doneuser", s(r.user, "realname")); }
			r.msg = "已取消";
			return arrOf(l);
		});
		H v2 = r -> {
			JsonElement c;
			try { c = JsonParser.parseString(r.need("content")); } catch (RuntimeException e) { throw new Fail(400, "内容格式错误"); }
			JsonArray items = c.isJsonArray() ? c.getAsJsonArray() : new JsonArray();
			if (c.isJsonObject()) items.add(c);
			List<JsonObject> done = new ArrayList<>();
			for (JsonElement e : items) {
				JsonObject in = e.getAsJsonObject();
				JsonObject t = find("tasks", i(in, "id"), "任务");
				if (i(t, "status") != 0) throw new Fail(400, "任务已处理");
				for (Map.Entry<String, JsonElement> kv : in.entrySet()) if (!kv.getKey().equals("id")) t.add(kv.getKey(), kv.getValue());
				t.addProperty("status", 1); t.addProperty("doneuser", s(r.user, "realname")); t.addProperty("donetime", now("yyyy-MM-dd HH:mm"));
				done.add(t);
			}
			r.msg = "提交成功";
			return arrOf(done);
		};
		on("/service/task_v2/oldmantaskoperate", v2);

		// --- statistics ---
		on("/service/StatisticsAcct/accident", r -> {
			int n = 0;
			for (JsonObject q : list(arr("quality"))) for (JsonObject c : list(q.getAsJsonArray("context"))) n += Integer.parseInt(s(c, "count"));
			return obj("accident_count", "" + n, "list", arr("quality"));
		});
		on("/service/statisticsoldman/reception", r -> counted(list(arr("receptions")), "date"));
		on("/service/statisticsoldman/inOldman", r -> residents("在住"));
		on("/service/statisticsoldman/outOldman", r -> residents("离院"));
		on("/service/statistics/monthStored", r -> {
			String month = r.get("month"), key = r.get("search_key");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject p : list(arr("prestores")))
				if ((month == null || s(p, "recorddate").startsWith(month)) && (key == null || s(p, "realname").contains(key))) l.add(p);
			return page(l, r, 20);
		});
		on("/service/statistics/paymentList", r -> {
			String month = r.get("month");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject p : list(arr("payments"))) if (month == null || s(p, "month").equals(month)) l.add(withOldman(p));
			return page(l, r, 20);
		});

		// --- notices ---
		on("/service/messagepush/list", r -> {
			int tab = r.num("type", 1);
			JsonArray counts = new JsonArray();
			List<JsonObject> tabs = list(arr("noticeTabs")), l = new ArrayList<>();
			for (int t = 0; t < tabs.size(); t++) {
				int unread = 0;
				for (JsonObject n : list(arr("notices"))) if (i(n, "tab") == t + 1 && i(n, "readed") == 0) unread++;
				counts.add(obj("count", "" + unread, "title", s(tabs.get(t), "title"), "text", unread + "条未读"));
			}
			for (JsonObject n : list(arr("notices"))) if (i(n, "tab") == tab) l.add(n);
			l.sort((a, b) -> s(b, "createtime").compareTo(s(a, "createtime")));
			return obj("count", counts, "list", page(l, r, 10));
		});
		on("/service/messagepush/read", r -> {
			String t = r.need("target_id");
			int n = 0;
			for (JsonObject m : list(arr("notices"))) if (s(m, "target_id").equals(t)) { m.addProperty("readed", 1); n++; }
			if (n == 0) throw new Fail(404, "消息不存在");
			return obj("target_id", t);
		});

		// --- alarms ---
		on("/service/CloudVideo/list", r -> obj("records", page(sortedDesc("cloudAlarms"), r, 10)));
		on("/service/CloudVideo/detail", r -> find("cloudAlarms", r.needNum("id"), "报警"));
		on("/service/CloudVideo/dispose", r -> {
			JsonObject a = find("cloudAlarms", r.needNum("id"), "报警");
			int st = disposeStatus(r);
			if (i(a, "status") != 0) throw new Fail(400, "该报警已处理");
			a.addProperty("status", st);
			a.addProperty("dispose_type_str", r.need("statusStr"));
			a.addProperty("dispose_result", r.need("content"));
			a.addProperty("dispose_name", s(r.user, "realname"));
			a.addProperty("updatetime", now("yyyy-MM-dd HH:mm:ss"));
			r.msg = "处理成功";
			return a;
		});
		on("/service/serviceHardware/list", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject a : sortedDesc("hardwareAlarms")) {
				JsonObject v = a.deepCopy();
				v.addProperty("statusStr", i(a, "status"));
				v.addProperty("detail_id", i(a, "id"));
				l.add(v);
			}
			return page(l, r, 10);
		});
		on("/service/serviceHardware/getUserData", r -> {
			JsonObject a = find("hardwareAlarms", r.needNum("id"), "报警");
			return obj("id", i(a, "id"), "type", "" + i(a, "type"), "message", s(a, "msg"), "time", s(a, "createtime"), "address", s(a, "address"),
					"status", i(a, "status"), "status_str", s(a, "status_str"), "donecontent", s(a, "donecontent"), "doneuser", s(a, "doneuser"), "donetime", s(a, "donetime"),
					"oldman", obj("id", "" + i(a, "user_id"), "user_name", s(a, "user_name"), "user_sex", s(a, "user_sex"), "user_age", s(a, "user_age"), "user_img", s(a, "user_img")));
		});
		on("/service/serviceHardware/warningDispose", r -> {
			JsonObject a = find("hardwareAlarms", r.needNum("id"), "报警");
			int st = disposeStatus(r);
			if (i(a, "status") != 0) throw new Fail(400, "该报警已处理");
			a.addProperty("status", st);
			a.addProperty("status_str", r.need("statusStr"));
			a.addProperty("donecontent", r.need("content"));
			a.addProperty("doneuser", s(r.user, "realname"));
			a.addProperty("donetime", now("yyyy-MM-dd HH:mm:ss"));
			r.msg = "处理成功";
			return a;
		});

		// --- face enrolment: type 0 residents, 1 staff, 2 visitors; isload 0 not uploaded, 1 uploaded ---
		on("/service/HarewareFace/toPeoples", r -> {
			int type = r.needNum("type"), load = r.num("isload", 0);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject p : people(type)) {
				if (p.has("face") != (load == 1)) continue;
				l.add(obj("id", "" + i(p, "id"), "name", s(p, "realname"), "img", type == 0 ? s(p, "image") : s(p, "img"), "face", s(p, "face"),
						"mobile", s(p, "mobile"), "gender", type == 1 ? (i(p, "gender") == 0 ? "女" : "男") : s(p, "gender"), "isload", "" + load));
			}
			return page(l, r, 50);
		});
		on("/service/HarewareFace/createUser", r -> {
			int type = r.needNum("type"), id = r.needNum("id");
			String img = r.need("img");
			for (JsonObject p : people(type)) if (i(p, "id") == id) { p.addProperty("face", img); r.msg = "人脸录入成功"; return new JsonPrimitive(img); }
			throw new Fail(404, "人员不存在");
		});

		// --- rounds (1) and inspection (0) ---
		on("/service/inspection/cf_tody", r -> {
			int type = r.needNum("type");
			JsonObject rec = r.get("id") != null ? record(r.num("id", 0)) : todayRecord(type);
			boolean isToday = s(rec, "record_date").equals(today());
			JsonArray times = new JsonArray();
			List<JsonObject> sl = slots(type);
			int sel = 0;
			for (int k = 0; k < sl.size(); k++) if (isToday && active(sl.get(k))) sel = k;
			for (int k = 0; k < sl.size(); k++) {
				JsonObject sv = sl.get(k);
				int[] c = counts(rec, i(sv, "id"));
				times.add(obj("id", i(sv, "id"), "record_id", i(rec, "id"), "starttime", s(sv, "starttime"), "endtime", s(sv, "endtime"),
						"active", isToday && active(sv) ? 1 : 0, "cur_selected", k == sel ? 1 : 0, "checked", c[0], "errcount", c[1], "total", c[2]));
			}
			JsonObject en = insp().getAsJsonObject("enable").getAsJsonObject("" + type);
			return obj("obj", recordSummary(rec), "times", times, "scancode_enable", i(en, "scancode_enable"), "list_click_enable", i(en, "list_click_enable"));
		});
		on("/service/inspection/cf_area", r -> {
			JsonObject rec = record(r.needNum("record_id"));
			int slot = r.num("id", 0);
			JsonArray rows = new JsonArray();
			for (JsonObject a : areas(i(rec, "type"))) rows.add(areaRow(rec, slot, a));
			return obj("addrs", rows);
		});
		on("/service/inspection/cf_qrcode", r -> {
			JsonObject rec = record(r.needNum("record_id"));
			int slot = r.num("time_id", 0);
			for (JsonObject sv : slots(i(rec, "type"))) if (i(sv, "id") == slot && !active(sv)) throw new Fail(400, "当前任务不在进行中");
			for (JsonObject a : areas(i(rec, "type"))) if (s(a, "code").equals(r.need("id"))) return areaRow(rec, slot, a);
			throw new Fail(404, "无效的二维码");
		});
		on("/service/inspection/cf_room", r -> {
			Object[] row = rowOf(r.need("id"));
			JsonObject a = (JsonObject) row[2], out = areaRow((JsonObject) row[0], (int) row[1], a);
			JsonArray items = new JsonArray();
			for (JsonElement t : insp().getAsJsonArray("roomItems")) items.add(obj("title", t.getAsString()));
			out.add("list", items);
			return out;
		});
		on("/service/inspection/cf_save", r -> {
			Object[] row = rowOf(r.need("id"));
			JsonObject rec = (JsonObject) row[0];
			if (!s(rec, "record_date").equals(today())) throw new Fail(400, "历史记录不能修改");
			JsonArray l;
			try { l = JsonParser.parseString(r.need("list")).getAsJsonArray(); } catch (RuntimeException e) { throw new Fail(400, "提交内容格式错误"); }
			if (l.size() == 0) throw new Fail(400, "请填写巡查结果");
			String code = "0";
			StringBuilder remark = new StringBuilder();
			for (JsonObject c : list(l)) { if (s(c, "code").equals("1")) code = "1"; if (!s(c, "remark").isEmpty()) remark.append(remark.length() > 0 ? "；" : "").append(s(c, "remark")); }
			rec.getAsJsonObject("checks").add(row[1] + "_" + i((JsonObject) row[2], "id"), obj("code", code, "remark", remark.toString(), "list", l, "user", s(r.user, "realname"), "time", now("HH:mm")));
			r.msg = "提交成功";
			return areaRow(rec, (int) row[1], (JsonObject) row[2]);
		});
		on("/service/inspection/cf_records", r -> {
			int type = r.needNum("type");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject rec : list(insp().getAsJsonArray("records"))) if (i(rec, "type") == type) l.add(recordSummary(rec));
			l.sort((a, b) -> s(b, "record_date").compareTo(s(a, "record_date")));
			return page(l, r, 10);
		});
	}

	// ---------- route helpers ----------
	JsonArray roomPeople(JsonObject rm) {
		JsonArray out = new JsonArray();
		for (JsonObject b : list(rm.getAsJsonArray("beds"))) {
			if (i(b, "user_id") == 0) continue;
			JsonObject o = oldman(i(b, "user_id"));
			out.add(obj("user_id", i(o, "id"), "user_name", s(o, "realname"), "user_img", s(o, "image"), "user_birth", s(o, "age"), "user_gender", s(o, "gender"),
					"user_ability", s(o, "ability"), "updatetime", s(o, "checkin"), "name", s(b, "name")));
		}
		return out;
	}

	JsonObject handover(String group) {
		for (JsonObject h : list(arr("handovers"))) if (group == null || s(h, "group_id").equals(group)) return h;
		throw new Fail(404, "班组不存在");
	}

	List<JsonObject> kind(String k) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : list(arr("knowledge"))) if (s(o, "kind").equals(k)) l.add(o);
		return l;
	}

	List<JsonObject> tasks(Req r) {
		int om = r.needNum("oldman_id"), st = r.num("status", -1);
		oldman(om);
		String shift = r.get("shift_id"), from = r.get("start_time"), to = r.get("end_time");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject t : list(arr("tasks")))
			if (i(t, "oldman_id") == om && (st < 0 || i(t, "status") == st) && (shift == null || s(t, "shift_id").equals(shift))
					&& (from == null || s(t, "date").compareTo(from) >= 0) && (to == null || s(t, "date").compareTo(to.length() == 10 ? to + "~" : to) <= 0)) l.add(t);
		return l;
	}

	/** Task ids given as "1,2". */
	List<JsonObject> taskIds(String c) {
		List<Integer> ids = new ArrayList<>();
		for (String p : c.split(",")) {
			try { ids.add(Integer.parseInt(p.trim())); } catch (NumberFormatException e) { throw new Fail(400, "任务编号错误"); }
		}
		List<JsonObject> l = new ArrayList<>();
		for (int id : ids) l.add(find("tasks", id, "任务"));
		if (l.isEmpty()) throw new Fail(400, "请选择任务");
		return l;
	}

	/** A resident-statistics tab: its rows, each with the "time" the tab shows (OldmanStatisticsFragment). */
	JsonArray counted(List<JsonObject> l, String timeKey) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) { JsonObject v = o.deepCopy(); v.addProperty("time", s(o, timeKey)); a.add(v); }
		return a;
	}

	JsonArray residents(String status) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : list(arr("oldmen"))) if (s(o, "status").equals(status)) l.add(oldmanView(o));
		return counted(l, "checkin");
	}

	List<JsonObject> sortedDesc(String coll) {
		List<JsonObject> l = list(arr(coll));
		l.sort((a, b) -> s(b, "createtime").compareTo(s(a, "createtime")));
		return l;
	}

	static int disposeStatus(Req r) {
		int st = r.needNum("status");
		if (st != 1 && st != 2 && st != 3 && st != -1) throw new Fail(400, "请选择处理结果");
		if (r.get("content") == null) throw new Fail(400, "请输入处理内容");
		return st;
	}

	List<JsonObject> people(int type) {
		if (type == 0) return list(arr("oldmen"));
		if (type == 1) return list(arr("users"));
		if (type == 2) return list(arr("visitors"));
		throw new Fail(400, "人员类型错误");
	}
}
