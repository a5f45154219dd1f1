/*
 * Robolectric tests of LoginWS and RegisterWS, plus the password-reset endpoints, run against the
 * server. Login reports its outcome through the "user" SharedPreferences (code, and uid on
 * success). Registration reports through StataCodeEntity fields. The codes checked are: login "1"
 * for an empty password, "3" for a wrong one, "5" for an unknown account, "4" for an unverified
 * one with a message code starting with the mobile, and "2" for success. ServerLog hands out
 * unused mobiles and the last code sent to them, so repeated runs do not clash.
 */
package com.quavivel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quavivel.ServerLog;
import com.quavivel.web.entity.StataCodeEntity;
import com.quavivel.web.entity.UserEntity;

import android.content.Context;
import android.content.SharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

	private static final String BASE = "http://www.shop.example/goufantian/index.php/myapp/index/";

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences LoginWS writes. Each test reads them after a login, because login
	 * returns nothing itself.
	 */
	private final SharedPreferences user = context.getSharedPreferences("user", Context.MODE_PRIVATE);

	private UserEntity login(String account, String password) {
		UserEntity entity = new UserEntity();
		// A new, discarded result map is passed. The entity keeps the message code for unverified
		// accounts.
		new LoginWS(context).login(new HashMap<String, Object>(), account, password, entity);
		return entity;
	}

	private JSONObject post(String action, String... pairs) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		// pairs alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on the
		// last key.
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		// Posts to BASE + action and parses the reply as a single JSON object.
		return new JSONObject(new HTTPService().getJsonByPost(BASE + action, map, context));
	}

	@Test
	public void loginAnswersEachCase() {
		login("13800000001", "");
		assertEquals("1", user.getString("code", null));
		login("13800000001", "wrong");
		assertEquals("3", user.getString("code", null));
		login("13999999999", "123456");
		assertEquals("5", user.getString("code", null));
		UserEntity unverified = login("13800000004", "123456");
		assertEquals("4", user.getString("code", null));
		assertTrue(unverified.getMsgCode().startsWith("13800000004"));
		login("13800000001", "123456");
		assertEquals("2", user.getString("code", null));
		assertEquals(1, user.getInt("uid", 0));
	}

	@Test
	public void registerThenVerifyThenLogin() throws Exception {
		String mobile = ServerLog.newMobile();
		RegisterWS register = new RegisterWS(context);
		StataCodeEntity state = new StataCodeEntity();
		register.register(new HashMap<String, Object>(), mobile, "secret", state);
		assertEquals("3", state.getStataCode());
		// The message code is the mobile followed by the code sent to it.
		assertEquals(mobile + ServerLog.lastCode(mobile), state.getMsgCode());

		// Before the code is confirmed, the account logs in as unverified ("4").
		assertTrue(login(mobile, "secret").getMsgCode().startsWith(mobile));
		assertEquals("4", user.getString("code", null));

		StataCodeEntity wrong = new StataCodeEntity();
		// A wrong code ("0") is refused with "0". The last code sent is accepted with "1", after
		// which login succeeds.
		register.sendMsgCode(new HashMap<String, Object>(), mobile, "0", wrong);
		assertEquals("0", wrong.getStataCode());
		StataCodeEntity check = new StataCodeEntity();
		register.sendMsgCode(new HashMap<String, Object>(), mobile, ServerLog.lastCode(mobile), check);
		assertEquals("1", check.getStataCode());
		login(mobile, "secret");
		assertEquals("2", user.getString("code", null));
		assertTrue(user.getInt("uid", 0) > 5);

		StataCodeEntity again = new StataCodeEntity();
		// A second register with a mobile already in use returns "1".
		register.register(new HashMap<String, Object>(), mobile, "secret", again);
		assertEquals("1", again.getStataCode());
	}

	@Test
	public void registerRefusesABadAccount() {
		StataCodeEntity state = new StataCodeEntity();
		new RegisterWS(context).register(new HashMap<String, Object>(), "12345", "secret", state);
		assertEquals("0", state.getStataCode());
		StataCodeEntity email = new StataCodeEntity();
		new RegisterWS(context).emailRegister(new HashMap<String, Object>(), "not-an-email", "secret", email);
		assertEquals("0", email.getStataCode());
	}

	@Test
	public void resetPasswordTakesTheSentCode() throws Exception {
		String mobile = ServerLog.newMobile();
		new RegisterWS(context).register(new HashMap<String, Object>(), mobile, "old", new StataCodeEntity());
		new RegisterWS(context).sendMsgCode(new HashMap<String, Object>(), mobile, ServerLog.lastCode(mobile), new StataCodeEntity());

		// findCheck answers "0" for an unknown account and "1" for a member. The "1" case sends a
		// new code, which is read afterwards.
		assertEquals("0", post("findCheck", "name", "13999999999").getString("statu"));
		assertEquals("1", post("findCheck", "name", mobile).getString("statu"));
		String code = ServerLog.lastCode(mobile);
		// resetpassword is refused until isTrue has accepted the right code. The code with an
		// extra digit appended must also fail.
		assertEquals("0", post("resetpassword", "name", mobile, "userpassword", "new").getString("statu"));
		assertEquals("0", post("isTrue", "name", mobile, "checkcode", code + "9").getString("statu"));
		assertEquals("1", post("isTrue", "name", mobile, "checkcode", code).getString("statu"));
		assertEquals("1", post("resetpassword", "name", mobile, "userpassword", "new").getString("statu"));

		// After the reset, the old password is refused as wrong ("3") and the new one logs in.
		login(mobile, "old");
		assertEquals("3", user.getString("code", null));
		login(mobile, "new");
		assertEquals("2", user.getString("code", null));
		assertNotEquals(0, user.getInt("uid", 0));
	}
}
