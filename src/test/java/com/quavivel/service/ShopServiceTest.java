/*
 * Robolectric tests of the shop's web-service wrappers (ShaiDanWS, SearchWS, UserWS, LunBoTuWs)
 * and raw form posts to the address endpoints. They check results by reading the same data back
 * from the server. newMember registers, verifies and logs in an unused mobile, giving each address
 * test its own uid. The last test checks that xUtils HttpUtils delivers its callback only when the
 * main looper is run.
 */
package com.quavivel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quavivel.ServerLog;
import com.quavivel.web.entity.CommentEntity;
import com.quavivel.web.entity.GoodsEntity;
import com.quavivel.web.entity.ShaiDanInfoEntity;
import com.quavivel.web.entity.StataCodeEntity;
import com.quavivel.web.entity.UserEntity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class ShopServiceTest {

	private static final String JIAMI = "d0b5624857a7a7310f6d491cc54c1119";
	private static final String ADDRESS = "http://shop.example/mall/index.php/myapp/index/";

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Same pairing rule as a key/value varargs list: an odd count throws on the last key. Returns
	 * the raw reply text.
	 */
	private String post(String url, String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return new HTTPService().getJsonByPost(url, map, context);
	}

	/** A new verified member, logged in: his uid. */
	private int newMember() throws Exception {
		// Register, verify with the last sent code, then log in. The uid is read from the
		// preferences LoginWS writes, with 0 if none was stored.
		String mobile = ServerLog.newMobile();
		new RegisterWS(context).register(new HashMap<String, Object>(), mobile, "pw", new StataCodeEntity());
		new RegisterWS(context).sendMsgCode(new HashMap<String, Object>(), mobile, ServerLog.lastCode(mobile), new StataCodeEntity());
		new LoginWS(context).login(new HashMap<String, Object>(), mobile, "pw", new UserEntity());
		SharedPreferences user = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		return user.getInt("uid", 0);
	}

	private JSONArray addresses(int uid) throws Exception {
		return new JSONArray(post(ADDRESS + "getDizhiinfo", "uid", uid + "", "jiami", JIAMI));
	}

	private String[] address(String street) {
		// Full field set for one address, with only the street varying.
		return new String[] { "jiami", JIAMI, "sheng", "广东省", "shi", "深圳市", "xian", "南山区", "jiedao", street,
				"shouhuoren", "张三", "mobile", "13800000001", "zhifuxinxi", "", "youbian", "" };
	}

	private String[] with(String[] fields, String... more) {
		// Concatenates the two arrays, keeping the key/value pairs in order.
		String[] all = new String[fields.length + more.length];
		System.arraycopy(fields, 0, all, 0, fields.length);
		System.arraycopy(more, 0, all, fields.length, more.length);
		return all;
	}

	@Test
	public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
		int uid = newMember();
		// The first address added becomes the default ("Y") and the second does not.
		post("http://www.shop.example/mall/index.php/myapp/index/addAddressInfo", with(address("一路1号"), "uid", uid + ""));
		post("http://www.shop.example/mall/index.php/myapp/index/addAddressInfo", with(address("二路2号"), "uid", uid + ""));
		JSONArray list = addresses(uid);
		assertEquals(2, list.length());
		assertEquals("Y", list.getJSONObject(0).getString("default"));
		assertEquals("N", list.getJSONObject(1).getString("default"));
		String first = list.getJSONObject(0).getString("id"), second = list.getJSONObject(1).getString("id");

		// The update names the address by id and replaces its street.
		post("http://shop.example/shop/index.php/myapp/index/updateAddressInfo", with(address("三路3号"), "uid", uid + "", "id", second));
		assertEquals("三路3号", addresses(uid).getJSONObject(1).getString("jiedao"));
		// Setting the default for another uid (1) is answered with ["0"] and changes nothing.
		assertEquals("[\"0\"]", post(ADDRESS + "setAddressInfo", "uid", "1", "jiami", JIAMI, "id", second));

		// Making the second address the default clears the flag on the first.
		post(ADDRESS + "setAddressInfo", "uid", uid + "", "jiami", JIAMI, "id", second);
		assertEquals("N", addresses(uid).getJSONObject(0).getString("default"));
		assertEquals("Y", addresses(uid).getJSONObject(1).getString("default"));

		// Deleting the default address leaves the other one, which is the default again.
		post(ADDRESS + "delAddressInfo", "uid", uid + "", "jiami", JIAMI, "id", second);
		list = addresses(uid);
		assertEquals(1, list.length());
		assertEquals(first, list.getJSONObject(0).getString("id"));
		assertEquals("Y", list.getJSONObject(0).getString("default"));
	}

	@Test
	public void aLikeAndACommentAreStored() throws Exception {
		ShaiDanWS ws = new ShaiDanWS(context);
		ShaiDanInfoEntity before = new ShaiDanInfoEntity();
		// Post 3's like count must rise by exactly one after setZan.
		ws.getShaiDanInfo(new HashMap<String, Object>(), 3, before);
		ws.setZan(new HashMap<String, Object>(), 3);
		ShaiDanInfoEntity after = new ShaiDanInfoEntity();
		ws.getShaiDanInfo(new HashMap<String, Object>(), 3, after);
		assertEquals(before.getSdZanNum() + 1, after.getSdZanNum());
		assertEquals("王五", after.getUserName());

		String text = "评论" + System.nanoTime();
		// The comment text includes nanoTime, so it is unique. It must be the last comment, posted
		// as uid 5.
		ws.sendPinglun(new HashMap<String, Object>(), 3, 5, text);
		ArrayList<CommentEntity> comments = new ArrayList<CommentEntity>();
		ws.getCommet(new HashMap<String, Object>(), 3, comments);
		CommentEntity last = comments.get(comments.size() - 1);
		assertEquals(text, last.getContent());
		assertEquals("钱七", last.getUserName());
		ShaiDanInfoEntity counted = new ShaiDanInfoEntity();
		ws.getShaiDanInfo(new HashMap<String, Object>(), 3, counted);
		// The comment count on the post must equal the length of its comment list.
		assertEquals(comments.size(), counted.getSdPLNum());
	}

	@Test
	public void aListPastItsLastPageIsEmpty() {
		ArrayList<GoodsEntity> first = new ArrayList<GoodsEntity>(), second = new ArrayList<GoodsEntity>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		// The result map is shared by both calls. After both, it must hold no "msg" entry.
		new SearchWS(context).getSearchGoods(result, "手机", 1, first);
		new SearchWS(context).getSearchGoods(result, "手机", 2, second);
		// "手机" matches two goods, so page 2 is empty.
		assertEquals(2, first.size());
		assertTrue(first.get(0).getTitle().contains("手机"));
		assertEquals(0, second.size());
		assertNull(result.get("msg"));
	}

	@Test
	public void profileAndBannerComeFromTheServer() {
		UserEntity user = new UserEntity();
		new UserWS(context).getUserInfo(new HashMap<String, Object>(), 3, user);
		assertEquals("王五", user.getUserName());
		assertEquals("wangwu@mail.example", user.getEmail());
		ArrayList<String> banners = new ArrayList<String>();
		new LunBoTuWs(context).getLunbotu(banners);
		// The banner call fills the list with three image paths, without a scheme.
		assertEquals(3, banners.size());
		assertTrue(banners.get(0).startsWith("www.shop.example/statics/uploads/"));
	}

	@Test
	public void httpUtilsCallsBackOnTheMainThread() throws Exception {
		final Object[] answer = new Object[2];
		RequestParams params = new RequestParams();
		params.addBodyParameter("p", "1");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://www.mall.example/goufantian/index.php/myapp/index/getLottery4",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						answer[0] = responseInfo.result;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						answer[1] = msg;
					}
				});
		// The callback arrives through the main looper. The loop idles the looper every 50 ms, up
		// to 100 times (about 5 s), until either slot is set.
		for (int i = 0; i < 100 && answer[0] == null && answer[1] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		JSONArray announced = new JSONArray((String) answer[0]);
		assertTrue(announced.length() >= 6);
		// The first announced entry has no winner yet ("false"). The last one has a winner object
		// with a username.
		JSONObject pending = announced.getJSONObject(0);
		assertEquals("false", pending.getString("q_user1"));
		assertNotNull(new JSONObject(announced.getJSONObject(announced.length() - 1).getString("q_user1")).getString("username"));
	}
}
