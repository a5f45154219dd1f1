/*
 * Cart tests. Screens.addToCart adds goods from the detail screen, Screens.cart reads the cart
 * store, and Screens.cartTab opens the main activity on the cart tab. The tests cover count
 * merging, buy-now, changing counts with the buttons and the number dialog, select-all delete and
 * the empty state. They also cover the checkout limit per member, which cuts a count down through
 * a dialog, including slots the member bought earlier through a direct payment request.
 */
package com.quavivel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.quavivel.Screens;
import com.quavivel.activity.ConfirmPayActivity;
import com.quavivel.activity.GoodsInformActivity;
import com.quavivel.activity.QuavivelActivity;
import com.quavivel.web.entity.SpUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import valvadex.ai_8554938.new2.R;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Before
	public void framesFollowTheClock() {
		Screens.framesFollowTheClock();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void addingTwiceRaisesTheCountAndBuyNowOpensTheCart() throws Exception {
		// Adding the same goods twice with count 2 is expected to leave one row with count 2, not
		// two rows.
		GoodsInformActivity detail = Screens.addToCart("小米平板 7.9英寸", 2);
		assertEquals("添加成功", Screens.lastToast());
		assertEquals(1, Screens.cart().size());
		assertEquals(2, Screens.cart().get(0).getYungoucishu());
		assertEquals("小米平板 7.9英寸", Screens.cart().get(0).getTitle());

		// Buy-now adds one more slot (2 becomes 3), finishes the detail screen, and starts
		// QuavivelActivity with index 4 saved; the default 1 is what SpUtils would return if
		// nothing were stored.
		detail.findViewById(R.id.now_buy).performClick();
		assertEquals(3, Screens.cart().get(0).getYungoucishu());
		assertTrue(detail.isFinishing());
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(QuavivelActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, SpUtils.getData(detail, "index", 1));
		QuavivelActivity main = Screens.cartTab().get();
		assertEquals("结算( 1 )", text(main.getWindow().getDecorView(), R.id.jiesuan));
	}

	@Test
	public void theCartCountsEditsSelectsAllAndDeletesWithTheTotalFollowing() throws Exception {
		Screens.addToCart("小米平板 7.9英寸", 1);
		Screens.addToCart("联想笔记本电脑 14英寸", 1);
		ActivityController<QuavivelActivity> controller = Screens.cartTab();
		View root = controller.get().getWindow().getDecorView();
		ListView list = root.findViewById(R.id.gwche_list);
		// one yuan a slot, and ten for ten-yuan goods
		assertEquals("11.00", text(root, R.id.total_price));
		// The checkout button shows the number of rows, 2 here.
		assertEquals("结算( 2 )", text(root, R.id.jiesuan));
		// a row shows its name beside the image, and a finger reaches its ＋
		assertTrue(list.getChildAt(0).findViewById(R.id.goods_name).getWidth() > 0);

		// tap hits the laid-out row, so the button must be reachable on screen. Its ＋ raises the
		// one-yuan row from 1 to 2 slots, so the total becomes 2 + 10 = 12.00; the － on a freshly
		// built row takes it back to 11.00.
		Screens.tap(list.getChildAt(0).findViewById(R.id.jia));
		assertEquals("12.00", text(root, R.id.total_price));
		View first = list.getAdapter().getView(0, null, list);
		first.findViewById(R.id.jian).performClick();
		assertEquals("11.00", text(root, R.id.total_price));
		// A fresh row is built after each change, so its views show the current count.
		first = list.getAdapter().getView(0, null, list);
		first.findViewById(R.id.num).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.edit_num)).setText("5");
		edit.findViewById(R.id.determine).performClick();
		assertEquals(5, Screens.cart().get(0).getYungoucishu());
		assertEquals("15.00", text(root, R.id.total_price));
		// zero leaves the count, and a number past an int takes all that is left
		int all = Screens.cart().get(0).getYungoucishu() + Screens.cart().get(0).getShengyu();
		for (String typed : new String[] { "0", "99999999999" }) {
			list.getAdapter().getView(0, null, list).findViewById(R.id.num).performClick();
			Dialog again = ShadowDialog.getLatestDialog();
			((EditText) again.findViewById(R.id.edit_num)).setText(typed);
			again.findViewById(R.id.determine).performClick();
			// 99999999999 is larger than Integer.MAX_VALUE (2147483647), yet it must clamp to all
			// rather than fail; 0 must keep the count at 5.
			assertEquals(typed.equals("0") ? 5 : all, Screens.cart().get(0).getYungoucishu());
		}

		// Edit mode relabels the button, shows delete and hides the total.
		root.findViewById(R.id.bianji_text).performClick();
		assertEquals("完成", text(root, R.id.bianji_text));
		assertEquals(View.VISIBLE, root.findViewById(R.id.delete_text).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.totel_price_layout).getVisibility());
		// a ticked row stays ticked when the list draws it again
		list.getAdapter().getView(0, null, list).findViewById(R.id.check_image).performClick();
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check_image)).isChecked());
		// Select-all ticks every row; after a short settle the delete tap must ask for
		// confirmation.
		root.findViewById(R.id.quan_xuan).performClick();
		Screens.settle(50);
		Screens.tap(root.findViewById(R.id.delete_text));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除吗？", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming removes every row, shows the empty placeholder and sets the checkout label,
		// which is written without spaces when empty.
		assertTrue(Screens.waitFor(() -> list.getChildCount() == 0));
		assertEquals(0, Screens.cart().size());
		assertEquals(View.VISIBLE, root.findViewById(R.id.iv_meiyou).getVisibility());
		assertEquals("结算(0)", text(root, R.id.jiesuan));

		// an empty cart once, then goods again: the placeholder goes and editing works again
		root.findViewById(R.id.bianji_text).performClick();
		Screens.addToCart("小米平板 7.9英寸", 1);
		// Pausing and resuming the activity brings the newly added goods onto the cart tab, which
		// the checks below read.
		controller.pause().resume();
		Screens.settle(100);
		assertEquals(View.GONE, root.findViewById(R.id.iv_meiyou).getVisibility());
		assertTrue(root.findViewById(R.id.bianji_text).isEnabled());
		assertEquals("1.00", text(root, R.id.total_price));
	}

	@Test
	public void aGoodsOverItsTenPercentLimitIsCutDownWithTheDialog() throws Exception {
		Screens.logIn("13800000005");
		// ten slots in all: one is a member's most
		Screens.addToCart("智能手表 运动版", 3);
		QuavivelActivity main = Screens.cartTab().get();
		View root = main.getWindow().getDecorView();
		root.findViewById(R.id.jiesuan).performClick();
		// The limit check runs when checkout is tapped and the dialog appears later, so the test
		// waits for it.
		assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("购买次数超限", shadowOf(limit).getTitle().toString());
		// The count is already cut to 1 and nothing is started before the member confirms.
		assertEquals(1, Screens.cart().get(0).getYungoucishu());
		assertEquals("1.00", text(root, R.id.total_price));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		// confirmed, the cut cart goes on to payment
		limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle(50);
		assertEquals(ConfirmPayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void slotsAlreadyBoughtCountAgainstTheLimitAtCheckout() throws Exception {
		int id = Screens.period("智能手表 运动版", "open");
		// Pays for two slots of the open period straight through the server's payment endpoint.
		// Redirects are turned off so the 302 answer itself can be checked.
		HttpURLConnection pay = (HttpURLConnection) new URL("http://www.shop.example/goufantian/index.php/myapp/index/yun_pay").openConnection();
		pay.setInstanceFollowRedirects(false);
		pay.setDoOutput(true);
		pay.getOutputStream().write(("uid=1&cartlist={\"" + id + "\":2}&AndroidMiYao=79356447259db6e04bd6fda39b04f821").getBytes(StandardCharsets.UTF_8));
		assertEquals(302, pay.getResponseCode());
		// A member then logs in, adds one slot of the same goods, and checks out.
		Screens.logIn("13800000001");
		Screens.addToCart("智能手表 运动版", 1);
		Screens.cartTab().get().findViewById(R.id.jiesuan).performClick();
		// two bought already pass the one slot a member may have: the goods leaves the cart
		assertTrue(Screens.waitFor(() -> Screens.cart().isEmpty()));
	}
}
