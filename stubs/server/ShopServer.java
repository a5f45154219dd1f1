// Back-end stand-in (stubs/server): a small working replacement of the shop's server, which can't be had here.
// It answers every action the app calls on https://<host>/<prefix>/index.php/myapp/index/<action>, whatever the host
// and prefix, on port 80 and on 443 with the certificate the build makes for the app's host names; it serves
// /statics/* as placeholder PNGs, and the WebView pages (yun_pay, yun_pay_addmoney, member/home/userbalance,
// the H5 pages under /app/index.php/mobile/) as plain HTML. The recharge goes to a payment provider, a billing
// service: its stand-in answers unpaid. Usage: java ShopServer <shop-data.json> [keystore.p12 password]

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Serves the shop over HTTP, plus HTTPS when a PKCS12 keystore and its password are given, sending
 * each request through handle. It merges the query and the form body into one parameter map, with
 * the body winning on a repeated key, calls shop.draw with the current time, then routes by path.
 * Under /index.php/myapp/index/, yun_pay and yun_pay_addmoney answer with HTML, and other actions
 * go to action, whose JSON is sent with 200, or 404 when it gives null. Those actions, yunPay's
 * payment and the H5 pages hold the lock on the single Shop, whose data they read and change. Any
 * exception becomes a 500 with its text.
 */
public class ShopServer {

	static final String UPLOADS = "http://www.shop.example/statics/uploads/";
	static final String BALANCE_PAGE = "/goufantian/index.php/member/home/userbalance";

	final Shop shop;

	ShopServer(Shop shop) {
		this.shop = shop;
	}

	public static void main(String[] args) throws Exception {
		ShopServer server = new ShopServer(new Shop(Path.of(args[0])));
		InetAddress local = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(local, Integer.getInteger("shop.http.port", 80)), 50);
		http.createContext("/", server::handle);
		http.setExecutor(Executors.newFixedThreadPool(8));
		http.start();
		if (args.length > 2) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(args[1])) {
				keys.load(in, args[2].toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, args[2].toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(local, Integer.getInteger("shop.https.port", 443)), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", server::handle);
			https.setExecutor(Executors.newFixedThreadPool(4));
			https.start();
		}
		System.out.println("[server] shop stand-in listening on " + local.getHostAddress());
	}

	// ---- HTTP ----

	void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> params = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), params);
			form(new String(body, StandardCharsets.UTF_8), params);
			System.out.println("[http] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path);
			shop.draw(System.currentTimeMillis());
			int at = path.indexOf("/index.php/myapp/index/");
			if (at >= 0) {
				String action = path.substring(at + "/index.php/myapp/index/".length()).replaceAll("/+$", "");
				if (action.equals("yun_pay")) {
					yunPay(ex, new String(body, StandardCharsets.UTF_8), params);
				} else if (action.equals("yun_pay_addmoney")) {
					html(ex, 200, "充值", "<p>正在向支付平台申请支付 ￥" + esc(params.getOrDefault("money", "0")) + " …</p><p>"
							+ esc(PaymentProvider.charge(params.get("uid"), params.get("money"))) + "</p><p>余额未变。</p>");
				} else {
					Object answer;
					synchronized (shop) {
						answer = action(action, params);
					}
					if (answer == null) {
						send(ex, 404, "text/plain; charset=utf-8", "no such action".getBytes(StandardCharsets.UTF_8));
					} else {
						send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
					}
				}
			} else if (path.endsWith("/member/home/userbalance")) {
				balancePage(ex);
			} else if (path.startsWith("/statics/")) {
				send(ex, 200, "image/png", png(path));
			} else if (path.contains("/app/index.php/mobile/")) {
				synchronized (shop) {
					mobilePage(ex, path.substring(path.indexOf("/app/index.php/mobile/") + "/app/index.php/mobile/".length()));
				}
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	static void form(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	static void html(HttpExchange ex, int status, String title, String body) throws Exception {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
		send(ex, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A placeholder image for any file under /statics: one solid colour, picked by the path. */
	static byte[] png(String path) throws Exception {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 120; x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- JSON actions ----

	static String p(Map<String, String> params, String key) {
		return params.getOrDefault(key, "").trim();
	}

	static int num(Map<String, String> params, String key, int def) {
		try {
			return Integer.parseInt(p(params, key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Page p (from 1) of num rows (20 when not sent); [] past the last page. */
	static <T> JSONArray page(List<T> rows, Map<String, String> params, Function<T, JSONObject> row) {
		int p = Math.max(1, num(params, "p", 1));
		int size = Math.max(1, num(params, "num", 20));
		JSONArray out = new JSONArray();
		for (int i = (p - 1) * size; i < Math.min(rows.size(), p * size); i++) {
			out.put(row.apply(rows.get(i)));
		}
		return out;
	}

	static JSONArray array(Object... items) {
		JSONArray a = new JSONArray();
		for (Object item : items) {
			a.put(item);
		}
		return a;
	}

	static JSONObject statu(boolean ok, String msg) {
		return new JSONObject().put("statu", ok ? "1" : "0").put("msg", msg);
	}

	static String money(BigDecimal m) {
		return m.setScale(2).toPlainString();
	}

	JSONObject goodsItem(Shop.Period p) {
		return new JSONObject().put("id", p.id).put("yunjiage", money(p.goods.yunjiage)).put("thumb", p.goods.thumb)
				.put("zongrenshu", p.total).put("title", p.goods.title).put("canyurenshu", p.sold)
				.put("shenyurenshu", p.left());
	}

	static String winner(Shop.Period p) {
		if (!p.drawn()) {
			return "false";
		}
		return new JSONObject().put("uid", String.valueOf(p.winner.uid)).put("username", p.winner.username)
				.put("img", p.winner.img).put("user_ip", p.winner.userIp).toString();
	}

	/** The sold-out periods: those still counting down first (soonest first), then the drawn ones, newest first. */
	List<Shop.Period> announced() {
		List<Shop.Period> list = shop.periods.stream().filter(p -> p.left() == 0).collect(Collectors.toList());
		list.sort(Comparator.comparing((Shop.Period p) -> p.drawn())
				.thenComparing(p -> p.drawn() ? -p.endTime : p.kjTime));
		return list;
	}

	JSONObject lottery(Shop.Period p) {
		return new JSONObject().put("id", p.id).put("wc_time", Shop.time(p.wcTime)).put("thumb", p.goods.thumb)
				.put("kj_time1", Shop.time(p.kjTime)).put("qishu", p.qishu).put("title", p.goods.title)
				.put("content", p.goods.content).put("q_user1", winner(p)).put("q_uid", p.drawn() ? p.winner.uid : 0)
				.put("q_user_code", p.drawn() ? p.winCode : "").put("q_end_time1", Shop.time(p.endTime))
				.put("yungoucishu", p.drawn() ? shop.bought(p.winner, p) : 0);
	}

	JSONObject profile(Shop.Member m) {
		JSONObject o = new JSONObject().put("uid", m == null ? 0 : m.uid).put("tg_id", 0).put("groupid", 1)
				.put("emailcode", m != null && m.verified && !m.email.isEmpty() ? 1 : -1)
				.put("mobilecode", m != null && m.verified && !m.mobile.isEmpty() ? 1 : -1).put("passcode", 1)
				.put("score", m == null ? 0 : m.score).put("jingyan", m == null ? 0 : m.jingyan)
				.put("yaoqing", m == null ? 0 : m.yaoqing).put("user_type", 0).put("webid", 0);
		String[][] texts = { { "username", m == null ? "" : m.username }, { "email", m == null ? "" : m.email },
				{ "mobile", m == null ? "" : m.mobile }, { "password", "" }, { "user_ip", m == null ? "" : m.userIp },
				{ "img", m == null ? "photo/member.png" : m.img }, { "qianming", m == null ? "" : m.qianming },
				{ "addgroup", "" }, { "money", m == null ? "0.00" : money(m.money) }, { "reg_key", m == null ? "" : m.username },
				{ "band", "" }, { "time", m == null ? "" : m.time }, { "lastlogintime", m == null ? "" : m.lastlogintime } };
		for (String[] t : texts) {
			o.put(t[0], t[1]);
		}
		return o;
	}

	JSONObject post(Shop.Post s) {
		Shop.Period p = s.period;
		return new JSONObject().put("sd_id", s.id).put("sd_userid", s.member.uid).put("sd_shopid", p.id)
				.put("goodsid", p.id).put("sd_thumbs", s.photos.get(0)).put("img1", s.member.img).put("tou", s.member.img)
				.put("username", s.member.username).put("goucode", p.winCode).put("huode", p.winCode)
				.put("yungoucishu", shop.bought(s.member, p)).put("jiexiaotime", Shop.time(p.endTime))
				.put("sd_title", s.title).put("sd_title1", s.title).put("sd_time1", Shop.time(s.time))
				.put("time1", Shop.time(s.time)).put("sd_content", s.content).put("sd_content1", s.content)
				.put("photolist1", new JSONArray(s.photos).toString()).put("sd_photolist1", new JSONArray(s.photos).toString())
				.put("sd_photolist", s.photos.get(0) + ";").put("sd_zhan", s.zan).put("sd_ping", s.replies.size())
				.put("shopname", p.goods.title).put("shopqishu", p.qishu).put("qishu", p.qishu);
	}

	/** The answer to an action: a JSONArray or JSONObject; null for an unknown action. */
	Object action(String action, Map<String, String> q) {
		Shop.Member me = shop.member(p(q, "uid"));
		boolean signed = shop.jiami.equals(p(q, "jiami"));
		switch (action) {
		case "getShoplist1": {
			List<Shop.Period> list = shop.openPeriods();
			switch (num(q, "select", 20)) {
			case 10:
				list.sort(Comparator.comparingInt((Shop.Period p) -> -p.sold).thenComparingInt(p -> p.id));
				break;
			case 30:
				list.sort(Comparator.comparingInt((Shop.Period p) -> p.left()).thenComparingInt(p -> p.id));
				break;
			case 40:
				list.sort(Comparator.comparing((Shop.Period p) -> p.goods.money).thenComparingInt(p -> p.id));
				break;
			case 50:
				list.sort(Comparator.comparing((Shop.Period p) -> p.goods.money).reversed().thenComparingInt(p -> p.id));
				break;
			default:
				list.sort(Comparator.comparingLong((Shop.Period p) -> -p.created).thenComparingInt(p -> -p.id));
			}
			return page(list, q, this::goodsItem);
		}
		case "yiyuan":
		case "shiyuan": {
			BigDecimal price = new BigDecimal(action.equals("yiyuan") ? "1.00" : "10.00");
			return page(shop.openPeriods().stream().filter(p -> p.goods.yunjiage.compareTo(price) == 0)
					.collect(Collectors.toList()), q, this::goodsItem);
		}
		case "getCategories": {
			JSONArray out = new JSONArray();
			for (Shop.Category c : shop.categories) {
				out.put(new JSONObject().put("cateid", c.cateid).put("name", c.name)
						.put("info1", new JSONObject().put("thumb", c.thumb).toString()));
			}
			return out;
		}
		case "getGoodsBycateid":
			return page(shop.openPeriods().stream().filter(p -> String.valueOf(p.goods.cateid).equals(p(q, "cateid")))
					.collect(Collectors.toList()), q, this::goodsItem);
		case "glistbykeywords": {
			String word = p(q, "keywords").toLowerCase();
			return page(shop.openPeriods().stream().filter(p -> !word.isEmpty() && p.goods.title.toLowerCase().contains(word))
					.collect(Collectors.toList()), q, this::goodsItem);
		}
		case "getLunbotu": {
			JSONArray out = new JSONArray();
			for (String b : shop.banners) {
				out.put(UPLOADS.substring("http://".length()) + b);
			}
			return out;
		}
		case "getDetail":
			return detail(shop.period(num(q, "id", 0)));
		case "getAllGoRecords": {
			Shop.Period p = shop.period(num(q, "shopid", 0));
			List<Shop.Record> list = p == null ? new ArrayList<>() : new ArrayList<>(p.records);
			list.sort(Comparator.comparingLong((Shop.Record r) -> -r.time));
			return page(list, q, r -> new JSONObject().put("id", r.id).put("uid", r.member.uid).put("uphoto", r.member.img)
					.put("username", r.member.username).put("time1", Shop.timeMs(r.time)).put("gonumber", r.num)
					.put("ip", r.member.userIp));
		}
		case "getWangqiRecords":
			return page(shop.periods.stream().filter(p -> p.drawn() && String.valueOf(p.goods.sid).equals(p(q, "sid")))
					.sorted(Comparator.comparingInt((Shop.Period p) -> -p.qishu)).collect(Collectors.toList()), q,
					p -> new JSONObject().put("id", p.id).put("q_uid", p.winner.uid).put("img1", p.winner.img)
							.put("qishu", p.qishu).put("username", p.winner.username).put("q_user_code", p.winCode)
							.put("yungoucishu", shop.bought(p.winner, p)).put("q_end_time1", Shop.time(p.endTime)));
		case "getShaidan1":
			return page(shop.posts(s -> String.valueOf(s.period.goods.sid).equals(p(q, "sid"))), q, this::post);
		case "getShaidan":
			return page(shop.posts(s -> true), q, this::post);
		case "getShaidan2":
			return page(shop.posts(s -> s.member == me), q, this::post);
		case "getShaidanDetail": {
			Shop.Post s = shop.post(num(q, "sd_id", 0));
			return s == null ? new JSONObject() : post(s);
		}
		case "getShaidanhuifu": {
			Shop.Post s = shop.post(num(q, "sd_id", 0));
			JSONArray out = new JSONArray();
			for (Shop.Reply r : s == null ? new ArrayList<Shop.Reply>() : s.replies) {
				out.put(new JSONObject().put("id", r.id).put("sdhf_userid", r.member.uid).put("sdhf_img", r.member.img)
						.put("sdhf_username", r.member.username).put("sdhf_content", r.content)
						.put("sdhf_time1", Shop.time(r.time)));
			}
			return out;
		}
		case "dianzan": {
			Shop.Post s = shop.post(num(q, "sd_id", 0));
			if (s == null) {
				return array("0");
			}
			s.zan++;
			return array("1", String.valueOf(s.zan));
		}
		case "sendHuifu": {
			Shop.Post s = shop.post(num(q, "sd_id", 0));
			if (s == null || me == null || p(q, "sdhf_content").isEmpty()) {
				return array("0");
			}
			shop.reply(s, me, p(q, "sdhf_content"), System.currentTimeMillis());
			return array("1");
		}
		case "login": {
			Shop.Member m = shop.account(p(q, "username"));
			if (p(q, "username").isEmpty() || p(q, "password").isEmpty()) {
				return array("1");
			} else if (m == null) {
				return array("5");
			} else if (!m.password.equals(p(q, "password"))) {
				return array("3");
			} else if (!m.verified) {
				m.pendingCode = shop.sendCode(p(q, "username"), "verification");
				return array("4", p(q, "username") + m.pendingCode);
			}
			m.lastlogintime = Shop.time(System.currentTimeMillis());
			return array("2", String.valueOf(m.uid), UPLOADS + m.img);
		}
		case "mobileRegister":
		case "emailRegister": {
			String account = p(q, "username");
			boolean mobile = action.equals("mobileRegister");
			if (!account.matches(mobile ? "1[3578]\\d{9}" : "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") || p(q, "password").isEmpty()) {
				return array("0");
			}
			Shop.Member m = shop.account(account);
			if (m != null && m.verified) {
				return array("1");
			}
			String state = m == null ? "3" : "4";
			if (m == null) {
				m = shop.register(account, p(q, "password"), mobile);
			}
			m.pendingCode = shop.sendCode(account, "verification");
			return array(state, account + m.pendingCode);
		}
		case "mobilechecksuccess":
		case "emailchecksuccess": {
			Shop.Member m = shop.account(p(q, "username"));
			if (m == null || m.pendingCode == null && !m.verified
					|| m.pendingCode != null && !m.pendingCode.equals(p(q, "checkcode"))) {
				return array("0");
			}
			m.verified = true;
			m.pendingCode = null;
			return array("1");
		}
		case "findCheck": {
			Shop.Member m = shop.account(p(q, "name"));
			if (m == null) {
				return statu(false, "该账号未注册");
			}
			m.resetCode = shop.sendCode(p(q, "name"), "password reset");
			m.resetAllowed = false;
			return statu(true, "验证码已发送，请注意查收");
		}
		case "isTrue": {
			Shop.Member m = shop.account(p(q, "name"));
			if (m == null || m.resetCode == null || !m.resetCode.equals(p(q, "checkcode"))) {
				return statu(false, "验证码错误");
			}
			m.resetAllowed = true;
			m.resetCode = null;
			return statu(true, "验证成功");
		}
		case "resetpassword": {
			Shop.Member m = shop.account(p(q, "name"));
			if (m == null || !m.resetAllowed) {
				return statu(false, "请先验证手机或邮箱");
			}
			if (p(q, "userpassword").isEmpty()) {
				return statu(false, "密码不能为空");
			}
			m.password = p(q, "userpassword");
			m.resetAllowed = false;
			return statu(true, "密码修改成功，请重新登录");
		}
		case "getBaseInfo":
			return profile(me);
		case "updateMemberInfo": {
			if (me == null || !signed) {
				return array("0");
			}
			for (String field : new String[] { "username", "email", "mobile", "img", "qianming" }) {
				if (!p(q, field).isEmpty() && !p(q, field).equals("null")) {
					String v = p(q, field);
					switch (field) {
					case "username": me.username = v; break;
					case "email": me.email = v; break;
					case "mobile": me.mobile = v; break;
					case "img": me.img = v; break;
					default: me.qianming = v;
					}
				}
			}
			return array("1");
		}
		case "getAllGoRecords1":
			return page(shop.records.stream().filter(r -> r.member == me)
					.sorted(Comparator.comparingLong((Shop.Record r) -> -r.time).thenComparingInt(r -> -r.id))
					.collect(Collectors.toList()), q,
					r -> new JSONObject().put("id", r.id).put("shopid", r.period.id).put("jiexiaotime", Shop.time(r.period.endTime))
							.put("thumb", UPLOADS + r.period.goods.thumb).put("shopqishu", r.period.qishu)
							.put("shopname", r.period.goods.title).put("money", money(r.period.goods.money))
							.put("q_user_code", r.period.drawn() ? r.period.winCode : "")
							.put("goucode", r.codes.stream().map(String::valueOf).collect(Collectors.joining(","))));
		case "getAllGoods":
		case "getNoShaidanShoplist":
			return page(shop.periods.stream().filter(p -> p.drawn() && p.winner == me)
					.filter(p -> action.equals("getAllGoods") || shop.posts(s -> s.period == p).isEmpty())
					.sorted(Comparator.comparingLong((Shop.Period p) -> -p.endTime)).collect(Collectors.toList()), q,
					p -> new JSONObject().put("id", p.id).put("thumb", p.goods.thumb).put("q_end_time1", Shop.time(p.endTime))
							.put("qishu", p.qishu).put("title", p.goods.title).put("money", money(p.goods.money))
							.put("q_user_code", p.winCode));
		case "getZongjine":
			return array(Shop.sum(shop.recharges, me), Shop.sum(shop.spending, me));
		case "getZongjine1":
			return array(Shop.sum(shop.earned, me), Shop.sum(shop.used, me));
		case "getAddMoneyRecords":
			return page(Shop.of(shop.recharges, me), q, e -> ledger(e, "money", "pay_type"));
		case "getGoRecords":
			return page(Shop.of(shop.spending, me), q, e -> ledger(e, "moneycount", "pay_type"));
		case "getYongjinDetail":
			return page(Shop.of(shop.earned, me), q, e -> ledger(e, "yongjin", "pay_type"));
		case "getYongjinTixian":
			return page(Shop.of(shop.used, me), q, e -> ledger(e, "money", "content"));
		case "yigourenci": {
			JSONArray out = new JSONArray();
			for (String id : p(q, "ids").split(",")) {
				Shop.Period p = id.isEmpty() ? null : shop.period(Integer.parseInt(id.trim()));
				out.put(p == null || me == null ? 0 : shop.bought(me, p));
			}
			return out;
		}
		case "cartlist": {
			JSONArray out = new JSONArray();
			for (String id : p(q, "ids").split(",")) {
				Shop.Period p = id.isEmpty() ? null : shop.period(Integer.parseInt(id.trim()));
				Shop.Period now = p == null || p.left() > 0 ? p : shop.open(p.goods);
				if (now != null) {
					out.put(new JSONObject().put("id", now.id).put("qishu", now.qishu).put("shenyurenshu", now.left()));
				}
			}
			return out;
		}
		case "getmiyao":
			return array(shop.jiami);
		case "getDizhiinfo": {
			JSONArray out = new JSONArray();
			for (Shop.Address a : signed ? shop.addresses(me) : new ArrayList<Shop.Address>()) {
				out.put(new JSONObject().put("id", String.valueOf(a.id)).put("jiedao", a.jiedao).put("mobile", a.mobile)
						.put("sheng", a.sheng).put("shi", a.shi).put("xian", a.xian).put("shouhuoren", a.shouhuoren)
						.put("zhifuxinxi", a.zhifuxinxi).put("default", a.def ? "Y" : "N"));
			}
			return out;
		}
		case "addAddressInfo":
			if (me == null || !signed) {
				return array("0");
			}
			shop.addAddress(me, q);
			return array("1");
		case "updateAddressInfo": {
			Shop.Address a = me == null || !signed ? null : shop.address(me, p(q, "id"));
			if (a == null) {
				return array("0");
			}
			Shop.fill(a, q);
			return array("1");
		}
		case "delAddressInfo": {
			Shop.Address a = me == null || !signed ? null : shop.address(me, p(q, "id"));
			if (a == null) {
				return array("0");
			}
			shop.addresses.remove(a);
			List<Shop.Address> rest = shop.addresses(me);
			if (a.def && !rest.isEmpty()) {
				rest.get(0).def = true;
			}
			return array("1");
		}
		case "setAddressInfo": {
			Shop.Address a = me == null || !signed ? null : shop.address(me, p(q, "id"));
			if (a == null) {
				return array("0");
			}
			for (Shop.Address other : shop.addresses(me)) {
				other.def = other == a;
			}
			return array("1");
		}
		case "getLottery1": {
			List<Shop.Period> list = announced();
			return page(list.subList(0, Math.min(3, list.size())), new HashMap<>(), this::lottery);
		}
		case "getLottery4":
			return page(announced(), q, this::lottery);
		default:
			return null;
		}
	}

	static JSONObject ledger(Shop.Entry e, String moneyKey, String textKey) {
		return new JSONObject().put("time1", Shop.time(e.time)).put(moneyKey, money(e.money)).put(textKey, e.text);
	}

	/** getDetail: the 26 keys of a period, the winner's as strings, and its series' latest drawn period before it. */
	JSONObject detail(Shop.Period p) {
		if (p == null) {
			return new JSONObject();
		}
		Shop.Period last = null;
		for (int q = p.qishu - 1; q > 0 && (last == null || !last.drawn()); q--) {
			last = shop.period(p.goods.sid, q);
		}
		boolean lastDrawn = last != null && last.drawn();
		int replies = shop.posts(s -> s.period.goods == p.goods).stream().mapToInt(s -> s.replies.size()).sum();
		Shop.Record lastWin = null;
		for (Shop.Record r : lastDrawn ? last.records : new ArrayList<Shop.Record>()) {
			if (r.codes.contains(Integer.parseInt(last.winCode))) {
				lastWin = r;
			}
		}
		return new JSONObject().put("id", p.id).put("sid", p.goods.sid)
				.put("q_uid", p.drawn() ? String.valueOf(p.winner.uid) : "0").put("q_user1", winner(p))
				.put("q_user_code", p.drawn() ? p.winCode : "").put("kj_time1", Shop.time(p.kjTime))
				.put("yungoucishu", String.valueOf(p.drawn() ? shop.bought(p.winner, p) : 0)).put("thumb", p.goods.thumb)
				.put("picarr1", new JSONArray(p.goods.picarr).toString()).put("qishu", p.qishu).put("title", p.goods.title)
				.put("money", money(p.goods.money)).put("yunjiage", money(p.goods.yunjiage)).put("zongrenshu", p.total)
				.put("shenyurenshu", p.left()).put("canyurenshu", p.sold).put("maxqishu", p.goods.maxqishu)
				.put("shai_num", shop.posts(s -> s.period.goods == p.goods).size()).put("hui_num", replies)
				.put("last_uid", lastDrawn ? last.winner.uid : 0).put("last_img", lastDrawn ? last.winner.img : "")
				.put("last_name", lastDrawn ? last.winner.username : "")
				.put("last_gonumber", lastDrawn ? shop.bought(last.winner, last) : 0)
				.put("last_huode", lastDrawn ? last.winCode : "").put("last_time", lastWin != null ? Shop.timeMs(lastWin.time) : "")
				.put("last_time1", lastDrawn ? Shop.time(last.endTime) : "");
	}

	// ---- WebView pages ----

	/** yun_pay: pays the cart from the member's balance and goes on to the balance page, or shows why not. */
	void yunPay(HttpExchange ex, String raw, Map<String, String> params) throws Exception {
		int from = raw.indexOf("cartlist="), to = raw.indexOf("&AndroidMiYao=");
		String cartlist = from >= 0 && to > from ? raw.substring(from + "cartlist=".length(), to) : params.getOrDefault("cartlist", "");
		System.out.println("[pay] uid=" + params.get("uid") + " cartlist=" + cartlist);
		String problem;
		Shop.Member m;
		synchronized (shop) {
			m = shop.member(p(params, "uid"));
			Map<Integer, Integer> cart = new LinkedHashMap<>();
			try {
				JSONObject items = new JSONObject(cartlist);
				for (String id : items.keySet()) {
					cart.put(Integer.parseInt(id), items.getInt(id));
				}
			} catch (RuntimeException e) {
				cart.clear();
			}
			problem = !shop.androidMiYao.equals(p(params, "AndroidMiYao")) ? "签名错误"
					: m == null ? "请先登录" : shop.pay(m, cart);
		}
		if (problem != null) {
			html(ex, 200, "支付失败", "<p>" + esc(problem) + "</p>");
			return;
		}
		ex.getResponseHeaders().add("Set-Cookie", "uid=" + m.uid + "; Path=/");
		ex.getResponseHeaders().set("Location", BALANCE_PAGE);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	void balancePage(HttpExchange ex) throws Exception {
		String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
		Shop.Member m = shop.member(cookie.replaceAll(".*uid=(\\d+).*", "$1"));
		html(ex, 200, "我的余额", "<p>" + (m == null ? "" : esc(m.username) + " 的余额：￥" + money(m.money)) + "</p>"
				+ "<script>setTimeout(function(){location.href='" + BALANCE_PAGE + "?r=1';},1000);</script>");
	}

	/** The H5 shop pages: goods lists, a goods page, a post, the (empty) web cart and the web login form. */
	void mobilePage(HttpExchange ex, String page) throws Exception {
		StringBuilder b = new StringBuilder();
		if (page.startsWith("mobile/item/")) {
			Shop.Period p = shop.period(num(Map.of("id", page.substring("mobile/item/".length())), "id", 0));
			if (p == null) {
				html(ex, 404, "商品不存在", "");
				return;
			}
			for (String pic : p.goods.picarr) {
				b.append("<img src=\"").append(UPLOADS).append(pic).append("\" width=\"100%\">");
			}
			b.append("<p>(第").append(p.qishu).append("期)").append(esc(p.goods.title)).append("</p><p>价值：￥")
					.append(money(p.goods.money)).append("</p><p>").append(esc(p.goods.content)).append("</p>");
			html(ex, 200, "图文详情", b.toString());
		} else if (page.startsWith("shaidan/detail/")) {
			Shop.Post s = shop.post(num(Map.of("id", page.substring("shaidan/detail/".length())), "id", 0));
			if (s == null) {
				html(ex, 404, "晒单不存在", "");
				return;
			}
			b.append("<p>").append(esc(s.member.username)).append(" ").append(Shop.time(s.time)).append("</p><p>")
					.append(esc(s.content)).append("</p>");
			for (String photo : s.photos) {
				b.append("<img src=\"").append(UPLOADS).append(photo).append("\" width=\"100%\">");
			}
			html(ex, 200, s.title, b.toString());
		} else if (page.startsWith("mobile/lottery")) {
			for (Shop.Period p : announced()) {
				b.append("<li>(第").append(p.qishu).append("期)").append(esc(p.goods.title)).append(" ")
						.append(p.drawn() ? "获得者：" + esc(p.winner.username) + " 幸运云购码：" + p.winCode : "揭晓时间：" + Shop.time(p.kjTime))
						.append("</li>");
			}
			html(ex, 200, "最新揭晓", "<ul>" + b + "</ul>");
		} else if (page.startsWith("cart/")) {
			html(ex, 200, "购物车", "<p>购物车为空</p>");
		} else if (page.startsWith("user/")) {
			html(ex, 200, "登录", "<form method=\"post\"><input name=\"username\" placeholder=\"手机号/邮箱\">"
					+ "<input name=\"password\" type=\"password\"><button>登录</button></form>");
		} else if (page.startsWith("mobile/")) {
			for (Shop.Period p : shop.openPeriods()) {
				b.append("<li><a href=\"/app/index.php/mobile/mobile/item/").append(p.id).append("\">(第").append(p.qishu)
						.append("期)").append(esc(p.goods.title)).append("</a> 剩余").append(p.left()).append("人次</li>");
			}
			html(ex, 200, page.startsWith("mobile/glist") ? "所有商品" : "首页", "<ul>" + b + "</ul>");
		} else {
			html(ex, 404, "页面不存在", "");
		}
	}

	/** The payment provider that a recharge goes to: a billing service, whose stand-in answers unpaid. */
	static class PaymentProvider {

		static String charge(String uid, String money) {
			System.out.println("[pay] recharge of " + money + " for uid " + uid + ": the provider answers unpaid");
			return "支付平台未完成支付，充值未成功。";
		}
	}
}
