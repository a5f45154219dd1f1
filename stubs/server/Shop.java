// Back-end stand-in (stubs/server): the shop's state and rules, in memory, seeded from shop-data.json.
// Members, categories, goods series with their periods (one open at a time), purchase records with codes,
// draws, show-order posts with replies and likes, addresses, and the ledger (recharges, spending, commission).
// Every answer that ShopServer gives is computed from this state and the request.

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

class Shop {

	static class Member {
		int uid, score, jingyan, yaoqing;
		String username, mobile, email, password, img, userIp, time, qianming = "", lastlogintime = "";
		BigDecimal money;
		boolean verified, resetAllowed;
		String pendingCode, resetCode;
	}

	static class Category {
		int cateid;
		String name, thumb;
	}

	static class Goods {
		int sid, cateid, maxqishu;
		String title, thumb, content;
		List<String> picarr = new ArrayList<>();
		BigDecimal money, yunjiage;
		long time;
	}

	static class Period {
		int id, qishu, total, sold;
		Goods goods;
		long created;
		Long wcTime, kjTime, endTime;
		String fixedCode, winCode;
		Member winner;
		List<Record> records = new ArrayList<>();
		Long seededKj;

		int left() {
			return total - sold;
		}

		boolean drawn() {
			return winner != null;
		}
	}

	static class Record {
		int id, num;
		Member member;
		Period period;
		List<Integer> codes = new ArrayList<>();
		long time;
	}

	static class Post {
		int id, zan;
		Member member;
		Period period;
		String title, content;
		List<String> photos = new ArrayList<>();
		long time;
		List<Reply> replies = new ArrayList<>();
	}

	static class Reply {
		int id;
		Member member;
		String content;
		long time;
	}

	static class Address {
		int id;
		Member member;
		String sheng, shi, xian, jiedao, shouhuoren, mobile, zhifuxinxi, youbian = "";
		boolean def;
	}

	/** A ledger row: a recharge, a payment (spending), commission earned or commission used. */
	static class Entry {
		Member member;
		BigDecimal money;
		String text;
		long time;
	}

	final String jiami, androidMiYao;
	final long drawDelay;
	final BigDecimal commissionRate;
	final List<String> banners = new ArrayList<>();
	final Map<Integer, Member> members = new LinkedHashMap<>();
	final List<Category> categories = new ArrayList<>();
	final Map<Integer, Goods> goods = new LinkedHashMap<>();
	final List<Period> periods = new ArrayList<>();
	final List<Record> records = new ArrayList<>();
	final List<Post> posts = new ArrayList<>();
	final List<Address> addresses = new ArrayList<>();
	final List<Entry> recharges = new ArrayList<>(), spending = new ArrayList<>(), earned = new ArrayList<>(),
			used = new ArrayList<>();
	private final Random random = new Random();
	private int nextPeriod = 1, nextRecord = 1, nextPost = 1, nextReply = 1, nextAddress = 1, nextMember = 1;

	Shop(Path data) throws Exception {
		JSONObject seed = new JSONObject(Files.readString(data));
		long start = System.currentTimeMillis();
		jiami = seed.getString("jiami");
		androidMiYao = seed.getString("androidMiYao");
		drawDelay = Long.getLong("shop.drawDelaySeconds", seed.getInt("drawDelayMinutes") * 60L) * 1000;
		commissionRate = new BigDecimal(seed.getString("commissionRate"));
		for (Object banner : seed.getJSONArray("banners")) {
			banners.add((String) banner);
		}
		for (JSONObject o : objects(seed, "members")) {
			Member m = new Member();
			m.uid = o.getInt("uid");
			m.username = o.getString("username");
			m.mobile = o.getString("mobile");
			m.email = o.getString("email");
			m.password = o.getString("password");
			m.img = o.getString("img");
			m.money = new BigDecimal(o.getString("money"));
			m.score = o.getInt("score");
			m.jingyan = o.getInt("jingyan");
			m.yaoqing = o.getInt("yaoqing");
			m.verified = o.getBoolean("verified");
			m.userIp = o.getString("user_ip");
			m.time = o.getString("time");
			members.put(m.uid, m);
			nextMember = Math.max(nextMember, m.uid + 1);
		}
		for (JSONObject o : objects(seed, "categories")) {
			Category c = new Category();
			c.cateid = o.getInt("cateid");
			c.name = o.getString("name");
			c.thumb = o.getString("thumb");
			categories.add(c);
		}
		for (JSONObject o : objects(seed, "goods")) {
			Goods g = new Goods();
			g.sid = o.getInt("sid");
			g.cateid = o.getInt("cateid");
			g.title = o.getString("title");
			g.money = new BigDecimal(o.getString("money"));
			g.yunjiage = new BigDecimal(o.getString("yunjiage"));
			g.maxqishu = o.getInt("maxqishu");
			g.time = parse(o.getString("time"));
			g.thumb = "shopimg/" + g.sid + ".png";
			g.content = g.title + "，正品保证，全国包邮。";
			for (int i = 1; i <= 3; i++) {
				g.picarr.add("shopimg/" + g.sid + "_" + i + ".png");
			}
			goods.put(g.sid, g);
			JSONArray seeded = o.optJSONArray("periods");
			for (int i = 0; seeded != null && i < seeded.length(); i++) {
				JSONObject p = seeded.getJSONObject(i);
				Period period = newPeriod(g, p.getInt("qishu"), g.time);
				period.fixedCode = p.optString("code", null);
				if (p.has("end")) {
					period.endTime = parse(p.getString("end"));
				}
				if (p.has("kj_in")) {
					period.seededKj = start + p.getInt("kj_in") * 60000L;
				}
			}
		}
		for (JSONObject o : objects(seed, "records")) {
			Period p = period(o.getInt("sid"), o.getInt("qishu"));
			if (p == null) {
				p = newPeriod(goods.get(o.getInt("sid")), o.getInt("qishu"), goods.get(o.getInt("sid")).time);
			}
			buy(members.get(o.getInt("uid")), p, o.getInt("num"), parse(o.getString("time")));
		}
		for (Period p : periods) {
			p.kjTime = p.seededKj != null ? p.seededKj : p.endTime != null ? p.endTime : p.kjTime;
		}
		draw(start);
		for (Goods g : goods.values()) {
			openNext(g, g.time);
		}
		for (JSONObject o : objects(seed, "shaidan")) {
			Post post = new Post();
			post.id = o.getInt("sd_id");
			post.member = members.get(o.getInt("uid"));
			post.period = period(o.getInt("sid"), o.getInt("qishu"));
			post.title = o.getString("title");
			post.content = o.getString("content");
			for (Object photo : o.getJSONArray("photos")) {
				post.photos.add((String) photo);
			}
			post.time = parse(o.getString("time"));
			post.zan = o.getInt("zan");
			posts.add(post);
			nextPost = Math.max(nextPost, post.id + 1);
		}
		for (JSONObject o : objects(seed, "replies")) {
			reply(post(o.getInt("sd_id")), members.get(o.getInt("uid")), o.getString("content"), parse(o.getString("time")));
		}
		for (JSONObject o : objects(seed, "addresses")) {
			Address a = new Address();
			a.member = members.get(o.getInt("uid"));
			fill(a, o.toMap());
			a.def = "Y".equals(o.getString("default"));
			a.id = nextAddress++;
			addresses.add(a);
		}
		for (JSONObject o : objects(seed, "recharges")) {
			recharges.add(entry(members.get(o.getInt("uid")), new BigDecimal(o.getString("money")), o.getString("pay_type"),
					parse(o.getString("time"))));
		}
		for (JSONObject o : objects(seed, "commissionUsed")) {
			used.add(entry(members.get(o.getInt("uid")), new BigDecimal(o.getString("money")), o.getString("content"),
					parse(o.getString("time"))));
		}
	}

	private static List<JSONObject> objects(JSONObject seed, String key) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < seed.getJSONArray(key).length(); i++) {
			list.add(seed.getJSONArray(key).getJSONObject(i));
		}
		return list;
	}

	// ---- time ----

	static long parse(String time) {
		try {
			return new SimpleDateFormat(time.length() > 19 ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(time);
		}
	}

	static String time(Long ms) {
		return ms == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	static String timeMs(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(ms));
	}

	// ---- lookups ----

	Member member(String uid) {
		try {
			return members.get(Integer.parseInt(uid.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The member whose mobile, e-mail or name is this account. */
	Member account(String account) {
		for (Member m : members.values()) {
			if (!account.isEmpty() && (account.equals(m.mobile) || account.equals(m.email) || account.equals(m.username))) {
				return m;
			}
		}
		return null;
	}

	Period period(int id) {
		for (Period p : periods) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	Period period(int sid, int qishu) {
		for (Period p : periods) {
			if (p.goods.sid == sid && p.qishu == qishu) {
				return p;
			}
		}
		return null;
	}

	Period open(Goods g) {
		for (Period p : periods) {
			if (p.goods == g && p.left() > 0) {
				return p;
			}
		}
		return null;
	}

	List<Period> openPeriods() {
		return periods.stream().filter(p -> p.left() > 0).collect(Collectors.toList());
	}

	Post post(int id) {
		for (Post p : posts) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	List<Post> posts(Predicate<Post> which) {
		return posts.stream().filter(which).sorted(Comparator.comparingLong((Post p) -> p.time).reversed())
				.collect(Collectors.toList());
	}

	int bought(Member m, Period p) {
		int n = 0;
		for (Record r : p.records) {
			if (r.member == m) {
				n += r.num;
			}
		}
		return n;
	}

	// ---- periods, purchases and draws ----

	private Period newPeriod(Goods g, int qishu, long created) {
		Period p = new Period();
		p.id = nextPeriod++;
		p.goods = g;
		p.qishu = qishu;
		p.total = g.money.divide(g.yunjiage).intValueExact();
		p.created = created;
		periods.add(p);
		return p;
	}

	private void openNext(Goods g, long now) {
		if (open(g) != null) {
			return;
		}
		int last = periods.stream().filter(p -> p.goods == g).mapToInt(p -> p.qishu).max().orElse(0);
		if (last < g.maxqishu) {
			newPeriod(g, last + 1, now);
		}
	}

	/** Sells num slots of the period to the member, giving the next codes of its pool; no money moves. */
	Record buy(Member m, Period p, int num, long now) {
		Record r = new Record();
		r.id = nextRecord++;
		r.member = m;
		r.period = p;
		r.num = num;
		r.time = now;
		for (int i = 0; i < num; i++) {
			r.codes.add(10000001 + p.sold + i);
		}
		p.sold += num;
		p.records.add(r);
		records.add(r);
		BigDecimal cost = p.goods.yunjiage.multiply(BigDecimal.valueOf(num));
		spending.add(entry(m, cost, "账户余额", now));
		Member inviter = members.get(m.yaoqing);
		if (inviter != null) {
			earned.add(entry(inviter, cost.multiply(commissionRate).setScale(2, RoundingMode.HALF_UP),
					"好友" + m.username + "云购", now));
		}
		if (p.left() == 0) {
			p.wcTime = now;
			p.kjTime = now + drawDelay;
			openNext(p.goods, now);
		}
		return r;
	}

	/** Draws every sold-out period whose draw time has come. */
	synchronized void draw(long now) {
		for (Period p : periods) {
			if (p.left() == 0 && !p.drawn() && p.kjTime != null && p.kjTime <= now) {
				int code;
				if (p.fixedCode != null) {
					code = Integer.parseInt(p.fixedCode);
				} else {
					long sum = 0;
					for (Record r : p.records) {
						sum += r.time % 1000000;
					}
					code = 10000001 + (int) (sum % p.total);
				}
				for (Record r : p.records) {
					if (r.codes.contains(code)) {
						p.winner = r.member;
					}
				}
				p.winCode = String.valueOf(code);
				p.endTime = p.endTime != null ? p.endTime : p.kjTime;
			}
		}
	}

	/** Pays a cart (period id to slots) from the member's balance; null when paid, else why not. */
	synchronized String pay(Member m, Map<Integer, Integer> cart) {
		if (cart.isEmpty()) {
			return "购物车为空";
		}
		Map<Period, Integer> items = new LinkedHashMap<>();
		BigDecimal total = BigDecimal.ZERO;
		for (Map.Entry<Integer, Integer> item : cart.entrySet()) {
			Period p = period(item.getKey());
			if (p != null && p.left() == 0) {
				p = open(p.goods);
			}
			if (p == null || item.getValue() <= 0) {
				continue;
			}
			int num = Math.min(item.getValue(), p.left());
			items.put(p, num);
			total = total.add(p.goods.yunjiage.multiply(BigDecimal.valueOf(num)));
		}
		if (items.isEmpty()) {
			return "商品已售完";
		}
		if (m.money.compareTo(total) < 0) {
			return "余额不足，需要 ￥" + total.setScale(2) + "，余额 ￥" + m.money.setScale(2);
		}
		m.money = m.money.subtract(total);
		long now = System.currentTimeMillis();
		for (Map.Entry<Period, Integer> item : items.entrySet()) {
			buy(m, item.getKey(), item.getValue(), now);
			m.score += item.getValue();
			m.jingyan += item.getValue();
		}
		return null;
	}

	// ---- members ----

	Member register(String account, String password, boolean mobile) {
		Member m = new Member();
		m.uid = nextMember++;
		m.username = account;
		m.mobile = mobile ? account : "";
		m.email = mobile ? "" : account;
		m.password = password;
		m.img = "photo/member.png";
		m.money = BigDecimal.ZERO;
		m.userIp = "本机";
		m.time = time(System.currentTimeMillis());
		members.put(m.uid, m);
		return m;
	}

	/** A new four-digit code; the stand-in sends no SMS or e-mail, so it writes the code to its log. */
	String sendCode(String account, String what) {
		String code = String.format("%04d", random.nextInt(10000));
		System.out.println("[sender] " + what + " code for " + account + ": " + code);
		return code;
	}

	// ---- posts, addresses, ledger ----

	Reply reply(Post post, Member m, String content, long now) {
		Reply r = new Reply();
		r.id = nextReply++;
		r.member = m;
		r.content = content;
		r.time = now;
		post.replies.add(r);
		return r;
	}

	Address addAddress(Member m, Map<String, ?> fields) {
		Address a = new Address();
		a.id = nextAddress++;
		a.member = m;
		fill(a, fields);
		a.def = addresses(m).isEmpty();
		addresses.add(a);
		return a;
	}

	static void fill(Address a, Map<String, ?> f) {
		a.sheng = String.valueOf(f.get("sheng"));
		a.shi = String.valueOf(f.get("shi"));
		a.xian = String.valueOf(f.get("xian"));
		a.jiedao = String.valueOf(f.get("jiedao"));
		a.shouhuoren = String.valueOf(f.get("shouhuoren"));
		a.mobile = String.valueOf(f.get("mobile"));
		a.zhifuxinxi = String.valueOf(f.get("zhifuxinxi"));
	}

	List<Address> addresses(Member m) {
		return addresses.stream().filter(a -> a.member == m).collect(Collectors.toList());
	}

	Address address(Member m, String id) {
		for (Address a : addresses(m)) {
			if (String.valueOf(a.id).equals(id)) {
				return a;
			}
		}
		return null;
	}

	static Entry entry(Member m, BigDecimal money, String text, long time) {
		Entry e = new Entry();
		e.member = m;
		e.money = money;
		e.text = text;
		e.time = time;
		return e;
	}

	static List<Entry> of(List<Entry> ledger, Member m) {
		return ledger.stream().filter(e -> e.member == m).sorted(Comparator.comparingLong((Entry e) -> e.time).reversed())
				.collect(Collectors.toList());
	}

	static String sum(List<Entry> ledger, Member m) {
		BigDecimal s = BigDecimal.ZERO;
		for (Entry e : of(ledger, m)) {
			s = s.add(e.money);
		}
		return s.setScale(2).toPlainString();
	}
}
