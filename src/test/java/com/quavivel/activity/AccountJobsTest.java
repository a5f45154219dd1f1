/*
 * Drives the account screens as a user would, against the shop server. It covers login on the My
 * tab, registration verified with the code the server logs, replacing a forgotten password, and
 * the settings and profile screens with logout. It also covers adding, editing, defaulting and
 * deleting shipping addresses, failures while the server is out of reach, and countdowns that stop
 * with their screens. Each test checks toasts, texts and started intents on screen, the rows
 * Screens.server reads back, and the login the app keeps in the "user" preferences. New accounts
 * take numbers from ServerLog.newMobile, so runs do not collide.
 */
package com.quavivel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.quavivel.Screens;
import com.quavivel.ServerLog;
import com.quavivel.web.entity.SpUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The app keeps the login here: tests read the int "uid" to see which member logged in, and
	 * the string "code", which logout sets to empty.
	 */
	private final SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);

	/**
	 * Runs before each test, so the countdown clocks on the code screens cannot run out while a
	 * screen is set up.
	 */
	@Before
	public void framesFollowTheClock() {
		Screens.framesFollowTheClock();
	}

	/**
	 * Sets the field's text directly, without key events; the screens read their fields when a
	 * button is clicked.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The main screen on the My tab, as login and logout open it. */
	private QuavivelActivity myTab() {
		// Saved before the screen is built, since the main screen opens on the tab this value
		// names: 5 gives the My tab, and the cart tab uses 4.
		SpUtils.saveData(app, "index", 5);
		QuavivelActivity main = Robolectric.buildActivity(QuavivelActivity.class).setup().get();
		Screens.settle(100);
		return main;
	}

	/** Types the account and password on the My tab's login form and taps login; the toast is returned. */
	private String login(QuavivelActivity main, String account, String password) {
		type(main, R.id.account_num, account);
		type(main, R.id.pass_word, password);
		// Cleared so the wait below ends only on the toast this click brings, not on one left from
		// an earlier step.
		ShadowToast.reset();
		main.findViewById(R.id.login).performClick();
		assertTrue(Screens.waitFor(() -> Screens.lastToast() != null));
		return Screens.lastToast();
	}

	/** Registers on the register screen and enters the code the stand-in sent; the code's account is verified. */
	private void registerAndVerify(String account, String password) throws Exception {
		// Cleared so the intent peeked below is the one this registration starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.account_num, account);
		type(register, R.id.pass_word, password);
		register.findViewById(R.id.register).performClick();
		assertTrue(Screens.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null));
		Intent verify = shadowOf(register).getNextStartedActivity();
		assertEquals(MobilePCodeActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals(account, verify.getStringExtra("accoutStr"));

		MobilePCodeActivity code = Robolectric.buildActivity(MobilePCodeActivity.class, verify).setup().get();
		// A wrong code is refused at once, with no wait, so that check comes before any request;
		// the right code, read from the server's log, needs a wait for the server's answer.
		type(code, R.id.msg_code, "x");
		code.findViewById(R.id.ok_next).performClick();
		assertEquals("您的验证码输入错误，请从新输入", Screens.lastToast());
		type(code, R.id.msg_code, ServerLog.lastCode(account));
		code.findViewById(R.id.ok_next).performClick();
		assertTrue(Screens.waitFor(() -> "验证成功，请点击登录".equals(Screens.lastToast())));
		// Once verified, the code screen closes and leaves the login to the caller.
		assertTrue(code.isFinishing());
	}

	@Test
	public void logInAnswersEachCaseOnTheMyTab() {
		QuavivelActivity main = myTab();
		// With no account typed, the first toast comes at once, with no wait; the next two cases
		// need the server's answer.
		type(main, R.id.account_num, "");
		main.findViewById(R.id.login).performClick();
		assertEquals("请输入密码", Screens.lastToast());
		assertEquals("您输入的密码错误", login(main, "13800000001", "wrong"));
		assertEquals("您的账号未注册", login(main, "13999999999", "123456"));
		login(main, "13800000004", "123456");
		assertTrue(Screens.lastToast().startsWith("您的账号未验证"));
		// The screen opens the code screen about a second after the unverified toast; 1100 ms lets
		// that delay pass, and the intent's msgCode starts with the account.
		Screens.settle(1100);
		Intent verify = shadowOf(main).getNextStartedActivity();
		assertEquals(MobilePCodeActivity.class.getName(), verify.getComponent().getClassName());
		assertTrue(verify.getStringExtra("msgCode").startsWith("13800000004"));
		// left within the second, the screen opens nothing
		SpUtils.saveData(app, "index", 5);
		org.robolectric.android.controller.ActivityController<QuavivelActivity> left = Robolectric.buildActivity(QuavivelActivity.class).setup();
		login(left.get(), "13800000004", "123456");
		left.pause().stop().destroy();
		Screens.settle(1100);
		assertEquals(null, shadowOf(left.get()).getNextStartedActivity());

		// The right password finishes the main screen and stores uid 1; a fresh My tab then shows
		// the member's name and number once the profile loads.
		ShadowToast.reset();
		type(main, R.id.account_num, "13800000001");
		type(main, R.id.pass_word, "123456");
		main.findViewById(R.id.login).performClick();
		assertTrue(Screens.waitFor(() -> main.isFinishing()));
		assertEquals(1, user.getInt("uid", 0));
		QuavivelActivity loggedIn = myTab();
		assertTrue(Screens.waitFor(() -> text(loggedIn, R.id.user_name).equals("张三")));
		assertEquals("(13800000001)", text(loggedIn, R.id.user_tel));
	}

	@Test
	public void aNewMemberRegistersByMobileOrEmailVerifiesAndLogsIn() throws Exception {
		// A number taken from the clock, so each run registers a member the server has not seen.
		String mobile = ServerLog.newMobile();
		registerAndVerify(mobile, "secret");
		QuavivelActivity main = myTab();
		type(main, R.id.account_num, mobile);
		type(main, R.id.pass_word, "secret");
		main.findViewById(R.id.login).performClick();
		assertTrue(Screens.waitFor(() -> main.isFinishing()));
		// For this freshly verified member the login stores code "2".
		assertEquals("2", user.getString("code", ""));

		// The same steps work with an e-mail address, whose code the server logs under that
		// address.
		registerAndVerify("u" + System.nanoTime() + "@mail.example", "secret");
	}

	@Test
	public void registrationRefusesABadNumberAnEmptyFieldAndAnAccountTaken() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Empty fields, and a number that is neither a mobile number nor an e-mail address, are
		// refused on the screen at once; only the taken account needs the server, hence the wait.
		register.findViewById(R.id.register).performClick();
		assertEquals("请输入账号和密码", Screens.lastToast());
		type(register, R.id.account_num, "12345");
		type(register, R.id.pass_word, "secret");
		register.findViewById(R.id.register).performClick();
		assertEquals("请输入正确的手机号或邮箱", Screens.lastToast());
		type(register, R.id.account_num, "13800000001");
		register.findViewById(R.id.register).performClick();
		assertTrue(Screens.waitFor(() -> "该账号已注册，请直接登录".equals(Screens.lastToast())));
	}

	@Test
	public void aForgottenPasswordIsReplacedAndOnlyTheNewOneLogsIn() throws Exception {
		String mobile = ServerLog.newMobile();
		registerAndVerify(mobile, "old");
		// This screen passes the typed account on as the "num" extra to the forgotten-password
		// screen.
		YanZhengNumActivity account = Robolectric.buildActivity(YanZhengNumActivity.class).setup().get();
		type(account, R.id.account_num, mobile);
		account.findViewById(R.id.bt_add).performClick();
		Intent next = shadowOf(account).getNextStartedActivity();
		assertEquals(mobile, next.getStringExtra("num"));

		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
		assertEquals("账号：" + mobile, text(forget, R.id.account_num));
		forget.findViewById(R.id.bt_yanzhengma).performClick();
		assertTrue(Screens.waitFor(() -> "验证码已发送，请注意查收".equals(Screens.lastToast())));
		// Appending "0" makes a code that cannot equal the one sent, so the server refuses it.
		type(forget, R.id.edit_code, ServerLog.lastCode(mobile) + "0");
		forget.findViewById(R.id.bt_add).performClick();
		assertTrue(Screens.waitFor(() -> "验证码错误".equals(Screens.lastToast())));
		// a refused code leaves 下一步 enabled, so the right one goes through on the same screen
		assertTrue(forget.findViewById(R.id.bt_add).isEnabled());
		type(forget, R.id.edit_code, ServerLog.lastCode(mobile));
		forget.findViewById(R.id.bt_add).performClick();
		assertTrue(Screens.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null));
		Intent change = shadowOf(forget).getNextStartedActivity();
		assertEquals(XiuGaiPwd.class.getName(), change.getComponent().getClassName());

		XiuGaiPwd newPassword = Robolectric.buildActivity(XiuGaiPwd.class, change).setup().get();
		type(newPassword, R.id.account_num, "new");
		type(newPassword, R.id.account_num2, "other");
		// Mismatched passwords are refused on the screen at once; matching ones go to the server,
		// which answers with a dialog titled 修改密码.
		newPassword.findViewById(R.id.bt_add).performClick();
		assertEquals("两次密码要一致！", Screens.lastToast());
		type(newPassword, R.id.account_num2, "new");
		newPassword.findViewById(R.id.bt_add).performClick();
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("修改密码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		QuavivelActivity main = myTab();
		// On the My tab the old password is now refused, and the new one finishes the screen.
		assertEquals("您输入的密码错误", login(main, mobile, "old"));
		type(main, R.id.pass_word, "new");
		main.findViewById(R.id.login).performClick();
		assertTrue(Screens.waitFor(() -> main.isFinishing()));
	}

	@Test
	public void settingsShowTheProfileHelpCacheAndVersionAndLogOut() throws Exception {
		// Logs member 2 in through LoginWS, without the login screen.
		Screens.logIn("13800000002");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("v1.0", text(settings, R.id.tv_bb));
		// The cache size is read when the settings screen is created, so a second screen is built
		// after the file is written: 4096 bytes show as 4.00KB, and clearing shows 0K.
		try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "pictures"))) {
			out.write(new byte[4096]);
		}
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("4.00KB", text(settings, R.id.tv_hc));
		settings.findViewById(R.id.huancun).performClick();
		assertEquals("0K", text(settings, R.id.tv_hc));

		settings.findViewById(R.id.wenti).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// each numbered item on a line of its own
		assertTrue(Screens.texts(help.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("1\\.[^\n]*\n2\\.[^\n]*\n3\\.[^\n]*")));
		// The profile screen opens from the intent the settings screen started, and shows the
		// member's id 2 and number once it loads.
		settings.findViewById(R.id.geren).performClick();
		PersonalSettings profile = Robolectric.buildActivity(PersonalSettings.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertTrue(Screens.waitFor(() -> text(profile, R.id.tv_nc).equals("李四")));
		assertEquals("2", text(profile, R.id.tv_userid));
		assertEquals("13800000002", text(profile, R.id.tv_phone));
		profile.findViewById(R.id.address).performClick();
		assertEquals(ShippingAddress.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

		// Logging out finishes the settings screen and empties "code"; the My tab then shows the
		// login button again.
		settings.findViewById(R.id.backLogin).performClick();
		assertTrue(settings.isFinishing());
		assertEquals("", user.getString("code", null));
		QuavivelActivity main = myTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
		// a screen that reads the uid still opens, and shows no records
		YungJLActivity records = Robolectric.buildActivity(YungJLActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> records.findViewById(R.id.len_bg).getVisibility() == View.VISIBLE));
	}

	/** Picks a region on the region screen that the form opened, and goes back to the form. */
	private static void pickRegion(Activity form, int province, int city, int district) {
		form.findViewById(R.id.take_diqu).performClick();
		SanJiAddress picker = Robolectric.buildActivity(SanJiAddress.class, shadowOf(form).getNextStartedActivity()).setup().get();
		// Each selection is followed by a settle, so the main looper handles it before the next
		// spinner is set.
		Screens.settle(100);
		((Spinner) picker.findViewById(R.id.id_province)).setSelection(province);
		Screens.settle(100);
		((Spinner) picker.findViewById(R.id.id_city)).setSelection(city);
		Screens.settle(100);
		((Spinner) picker.findViewById(R.id.id_district)).setSelection(district);
		Screens.settle(100);
		picker.findViewById(R.id.btn_confirm).performClick();
		assertTrue(picker.isFinishing());
	}

	/**
	 * Adds one address through the form that the list's add button opens, using city 0 and
	 * district 0 of the given province; success finishes the form with 添加成功.
	 */
	private void addAddress(ShippingAddress ship, String street, int province) {
		ship.findViewById(R.id.bt_add).performClick();
		org.robolectric.android.controller.ActivityController<AddAdress> form = Robolectric.buildActivity(AddAdress.class,
				shadowOf(ship).getNextStartedActivity()).setup();
		type(form.get(), R.id.take_name, "收货人");
		type(form.get(), R.id.take_xiangxi, street);
		type(form.get(), R.id.take_phonenum, "17712345678");
		type(form.get(), R.id.take_zhifubao_num, "pay@pay.example");
		pickRegion(form.get(), province, 0, 0);
		// The form is paused and resumed, as when the region screen on top of it closes, before
		// the address is sent.
		form.pause().resume();
		form.get().findViewById(R.id.bt_add).performClick();
		assertTrue(Screens.waitFor(() -> form.get().isFinishing()));
		assertEquals("添加成功", Screens.lastToast());
	}

	@Test
	public void aNewMembersAddressesAreAddedEditedMadeDefaultAndDeletedThenHeLogsOut() throws Exception {
		String mobile = ServerLog.newMobile();
		// A new member starts with no addresses, so the list and the server's rows below hold only
		// what this test adds.
		registerAndVerify(mobile, "pw");
		QuavivelActivity main = myTab();
		type(main, R.id.account_num, mobile);
		type(main, R.id.pass_word, "pw");
		main.findViewById(R.id.login).performClick();
		assertTrue(Screens.waitFor(() -> main.isFinishing()));
		String uid = user.getInt("uid", 0) + "";

		org.robolectric.android.controller.ActivityController<ShippingAddress> ship = Robolectric.buildActivity(ShippingAddress.class).setup();
		// Province 2 is saved as 广东省, 广州市 and province 0 as 北京市; the server's rows show the first
		// address as the default, Y.
		addAddress(ship.get(), "一路1号", 2);
		addAddress(ship.get(), "二路2号", 0);
		// The list is paused and resumed before it is read, and the wait lets both rows arrive.
		ship.pause().resume();
		final ListView list = ship.get().findViewById(R.id.address_list);
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 2));
		JSONArray saved = new JSONArray(Screens.server("getDizhiinfo", "uid", uid, "jiami", "d0b5624857a7a7310f6d491cc54c1119"));
		assertEquals("广东省", saved.getJSONObject(0).getString("sheng"));
		assertEquals("广州市", saved.getJSONObject(0).getString("shi"));
		assertEquals("Y", saved.getJSONObject(0).getString("default"));
		assertEquals("北京市", saved.getJSONObject(1).getString("sheng"));

		// Rows are built straight from the adapter; making the second row the default moves Y from
		// the first row to the second on the server.
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("设置默认", ((TextView) second.findViewById(R.id.cb_dz)).getText().toString());
		second.findViewById(R.id.cb_dz).performClick();
		assertTrue(Screens.waitFor(() -> "设置成功".equals(Screens.lastToast())));
		saved = new JSONArray(Screens.server("getDizhiinfo", "uid", uid, "jiami", "d0b5624857a7a7310f6d491cc54c1119"));
		assertEquals("N", saved.getJSONObject(0).getString("default"));
		assertEquals("Y", saved.getJSONObject(1).getString("default"));

		list.getAdapter().getView(0, null, list).findViewById(R.id.bianji).performClick();
		org.robolectric.android.controller.ActivityController<updateAddress> edit = Robolectric.buildActivity(updateAddress.class,
				shadowOf(ship.get()).getNextStartedActivity()).setup();
		assertEquals("一路1号", ((EditText) edit.get().findViewById(R.id.take_xiangxi)).getText().toString());
		type(edit.get(), R.id.take_phonenum, "19912345678");
		// Province 4, city 0 and district 1 come back as 四川省, 成都市, 武侯区 in the first row, replacing
		// its earlier region.
		pickRegion(edit.get(), 4, 0, 1);
		edit.pause().resume();
		assertEquals("四川省", text(edit.get(), R.id.take_sheng));
		edit.get().findViewById(R.id.bt_add).performClick();
		assertTrue(Screens.waitFor(() -> edit.get().isFinishing()));
		saved = new JSONArray(Screens.server("getDizhiinfo", "uid", uid, "jiami", "d0b5624857a7a7310f6d491cc54c1119"));
		assertEquals("四川省", saved.getJSONObject(0).getString("sheng"));
		assertEquals("成都市", saved.getJSONObject(0).getString("shi"));
		assertEquals("武侯区", saved.getJSONObject(0).getString("xian"));

		ship.pause().resume();
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 2));
		// Deleting the first row leaves one address, both in the list and on the server.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		assertTrue(Screens.waitFor(() -> "删除成功".equals(Screens.lastToast()) && list.getAdapter().getCount() == 1));
		assertEquals(1, new JSONArray(Screens.server("getDizhiinfo", "uid", uid, "jiami", "d0b5624857a7a7310f6d491cc54c1119")).length());

		// After logout the account still exists: a wrong password is answered as wrong, not as
		// unregistered.
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.backLogin).performClick();
		assertEquals("您输入的密码错误", login(myTab(), mobile, "wrong"));
	}

	@Test
	public void whenTheServerIsOutOfReachTheAccountScreensSaySoAndCanTryAgain() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, new Intent().putExtra("num", "13800000001")).setup().get();
		org.robolectric.android.controller.ActivityController<AddAdress> address = Robolectric.buildActivity(AddAdress.class).setup();
		pickRegion(address.get(), 1, 0, 0);
		address.pause().resume();
		AddAdress form = address.get();
		XiuGaiPwd change = Robolectric.buildActivity(XiuGaiPwd.class, new Intent().putExtra("num", "13800000001")).setup().get();
		// The screens are built and the region is picked first, while the server answers; only the
		// requests after this line fail, and the finally block restores access for the tests that
		// follow.
		Screens.serverOutOfReach(true);
		try {
			forget.findViewById(R.id.bt_yanzhengma).performClick();
			assertTrue(Screens.waitFor(() -> "网络连接异常".equals(Screens.lastToast())));
			assertTrue(forget.findViewById(R.id.bt_yanzhengma).isEnabled());
			type(forget, R.id.edit_code, "123456");
			// Reset before each step whose failure toast has the same text as the last one, so the
			// wait does not end on the previous toast.
			ShadowToast.reset();
			forget.findViewById(R.id.bt_add).performClick();
			assertTrue(Screens.waitFor(() -> "网络连接异常".equals(Screens.lastToast())));
			// Each failure leaves its button enabled, so the user can try again.
			assertTrue(forget.findViewById(R.id.bt_add).isEnabled());

			type(change, R.id.account_num, "new");
			type(change, R.id.account_num2, "new");
			ShadowToast.reset();
			change.findViewById(R.id.bt_add).performClick();
			assertTrue(Screens.waitFor(() -> "网络连接异常".equals(Screens.lastToast())));
			assertTrue(change.findViewById(R.id.bt_add).isEnabled());

			for (int id : new int[] { R.id.take_name, R.id.take_xiangxi, R.id.take_zhifubao_num }) {
				type(form, id, "x");
			}
			type(form, R.id.take_phonenum, "13912345678");
			form.findViewById(R.id.bt_add).performClick();
			assertTrue(Screens.waitFor(() -> "添加失败".equals(Screens.lastToast())));
			assertFalse(form.isFinishing());
			assertTrue(form.findViewById(R.id.bt_add).isEnabled());

			ShadowToast.reset();
			// Opening the address list while the server is unreachable also ends in the network
			// toast.
			Robolectric.buildActivity(ShippingAddress.class).setup();
			assertTrue(Screens.waitFor(() -> "网络连接异常".equals(Screens.lastToast())));
		} finally {
			Screens.serverOutOfReach(false);
		}
	}

	@Test
	public void aCountdownEndsWithItsScreen() {
		org.robolectric.android.controller.ActivityController<MobilePCodeActivity> code = Robolectric.buildActivity(MobilePCodeActivity.class).setup();
		// Starts a countdown on each of two screens, destroys both, and checks that the texts
		// shown then stay the same over the next two seconds, so neither clock keeps ticking after
		// its screen is gone.
		code.get().findViewById(R.id.re_send).performClick();
		org.robolectric.android.controller.ActivityController<ForgetPwdActivity> forget = Robolectric.buildActivity(ForgetPwdActivity.class,
				new Intent().putExtra("num", "13800000001")).setup();
		forget.get().findViewById(R.id.bt_yanzhengma).performClick();
		Screens.settle(100);
		code.pause().stop().destroy();
		forget.pause().stop().destroy();
		String shown = text(code.get(), R.id.tv_time) + text(forget.get(), R.id.bt_yanzhengma);
		Screens.settle(2000);
		assertEquals(shown, text(code.get(), R.id.tv_time) + text(forget.get(), R.id.bt_yanzhengma));
	}
}
