/*
 * Drives App through a fresh GameActivity in each test, with MiCommplatform answering through
 * dialogs that the tests press. Creating the game leaves the 小米账号 login dialog open, so most tests
 * press that dialog first. Some state outlives a test: the login flag, SdkProxy's app info and
 * MiCommplatform.payResult. startGame resets the first two, and the test that changes payResult
 * puts it back.
 */
package com.cylaza.sdk;

import static com.cylaza.sdk.LaunchTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.game.GameActivity;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private GameActivity game;
	/**
	 * Holds the last outcome the listener reported: success, canceled, or the failure code and
	 * message joined by a space, for example -1 取消登录. A call that reports nothing leaves the
	 * earlier value in place.
	 */
	private String result;

	private final OnPayListener listener = new OnPayListener() {
		@Override
		public void onPaySuccess() {
			result = "success";
		}

		@Override
		public void onPayCanceled() {
			result = "canceled";
		}

		@Override
		public void onPayFailure(int code, String message) {
			result = code + " " + message;
		}
	};

	/**
	 * setAccessible lets this write private static fields, and a null receiver is what Field.set
	 * takes for a static field.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Before
	public void startGame() throws Exception {
		// Without this reset, a login from an earlier test would carry over and pay would skip the
		// login dialog.
		setStatic(App.class, "isLogined", false);
		// Putting null removes the key. With no policies, App.init sets the provider to mi, as the
		// first assert of initTakesTheProviderFromThePayPolicies shows.
		SdkProxy.setAppInfo("policies", null);
		SdkProxy.setAppInfo("provider", null);
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Fails at once if the newest dialog is not the one named. It then idles the main looper so
	 * that work posted by the click has run before the next assert.
	 */
	private void press(String title, int button) {
		AlertDialog dialog = dialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pay(int amount) {
		// Amounts are in fen, so 600 is 6 yuan.
		App.pay(game, "coins", new PayOrder("order1", amount), listener);
	}

	private SharedPreferences record() {
		// App keeps the order in progress here under the key params and empties the file once Mi
		// answers.
		return game.getSharedPreferences("mi_pay", Context.MODE_PRIVATE);
	}

	/**
	 * Policies with ability wx make the provider wx. Without an ability key, init leaves the
	 * provider as it was, so the provider is cleared first and then reads as null.
	 */
	@Test
	public void initTakesTheProviderFromThePayPolicies() {
		assertEquals("mi", SdkProxy.getPayProvider(game));
		SdkProxy.setAppInfo("policies", "{\"ability\":\"wx\"}");
		App.init(game);
		assertEquals("wx", SdkProxy.getPayProvider(game));
		SdkProxy.setAppInfo("provider", null);
		SdkProxy.setAppInfo("policies", "{\"other\":\"wx\"}");
		App.init(game);
		assertNull(SdkProxy.getPayProvider(game));
	}

	@Test
	public void loginCancelAsksAgainAndLoginLetsPayGoStraightOn() {
		Dialog first = dialog();
		press("小米账号", AlertDialog.BUTTON_NEGATIVE);
		assertNotSame(first, dialog());
		assertTrue(dialog().isShowing());
		press("小米账号", AlertDialog.BUTTON_POSITIVE);
		pay(600);
		assertEquals("小米支付", shadowOf(dialog()).getTitle());
		press("小米支付", AlertDialog.BUTTON_NEGATIVE);
	}

	/**
	 * 1999 fen is shown as 19 yuan, with the 99 fen dropped. The record exists while the dialog is
	 * open, and the -18003 answer reaches the game as 购买失败 and empties the record.
	 */
	@Test
	public void buyPaysTheOrderInWholeYuanAndStaysUnpaid() {
		press("小米账号", AlertDialog.BUTTON_POSITIVE);
		click(game, "购买");
		assertEquals("支付 19 元", shadowOf(dialog()).getMessage().toString());
		assertTrue(record().contains("params"));
		press("小米支付", AlertDialog.BUTTON_POSITIVE);
		// The content frame's first child is GameActivity's layout, and that layout's second child
		// is the result text.
		ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("支付失败 -18003 购买失败", ((TextView) root.getChildAt(1)).getText().toString());
		assertTrue(record().getAll().isEmpty());
	}

	@Test
	public void eachMiPayResultReachesTheListenerAndClearsTheRecord() throws Exception {
		press("小米账号", AlertDialog.BUTTON_POSITIVE);
		pay(600);
		press("小米支付", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("canceled", result);
		assertTrue(record().getAll().isEmpty());

		pay(600);
		AlertDialog open = dialog();
		pay(600);
		assertEquals("-18006 操作正在进行中", result);
		// Closes the first dialog so that the next pay is not refused as busy.
		open.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		setStatic(MiCommplatform.class, "payResult", 0);
		try {
			pay(600);
			press("小米支付", AlertDialog.BUTTON_POSITIVE);
			assertEquals("success", result);
			assertTrue(record().getAll().isEmpty());
		} finally {
			setStatic(MiCommplatform.class, "payResult", -18003);
		}
	}

	/**
	 * Paying while logged out opens login first. Cancelling fails the pay with -1 取消登录, while
	 * accepting goes on to the pay dialog for the same order. A provider other than mi fails with
	 * -1 暂不支持.
	 */
	@Test
	public void payWithoutLoginLogsInFirstAndOnlyMiIsSupported() {
		pay(1999);
		press("小米账号", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("-1 取消登录", result);
		pay(1999);
		press("小米账号", AlertDialog.BUTTON_POSITIVE);
		assertEquals("支付 19 元", shadowOf(dialog()).getMessage().toString());
		press("小米支付", AlertDialog.BUTTON_NEGATIVE);

		SdkProxy.setAppInfo("provider", "wx");
		pay(600);
		assertEquals("-1 暂不支持", result);
	}

	@Test
	public void backAsksToExitAndOnlyConfirmFinishesTheGame() {
		game.onBackPressed();
		press("退出游戏", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		press("退出游戏", AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void progressCannotBeCancelledAndASecondShowReplacesTheFirst() {
		App.showProgress(game);
		Dialog first = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(first).isCancelable());
		assertFalse(shadowOf(first).isCancelableOnTouchOutside());
		App.showProgress(game);
		Dialog second = ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		App.dismissProgress();
		assertFalse(second.isShowing());
	}

	@Test
	public void checkPayReportsAMissingOrBrokenRecordOnly() {
		App.check_pay(game, "coins", null, listener);
		assertEquals("-1 not exist", result);
		record().edit().putString("params", "{broken").commit();
		App.check_pay(game, "coins", null, listener);
		assertEquals("-1 params error", result);
		result = null;
		record().edit().putString("params", "{\"cpOrderId\":\"order1\"}").commit();
		App.check_pay(game, "coins", null, listener);
		assertNull(result);
	}

	@Test
	public void lifecycleCallsLeaveTheGameAsItIs() {
		Robolectric.buildActivity(GameActivity.class).setup().pause().resume().pause().stop().destroy();
		App.onActivityResult(1, 0, null);
		App.onDestroy();
		assertEquals("小米账号", shadowOf(dialog()).getTitle());
	}
}
