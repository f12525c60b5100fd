/*
 * Follows the launch path from the manifest: SdkClient is the application, and the SplashActivity
 * launcher first opens the protocol screen for a result. Robolectric does not pass that result
 * back by itself, so launch builds the screen from the started intent, clicks the answer and hands
 * the result code to the splash. Agreeing leads to ad SDK init and, about two seconds later, to
 * GameActivity, while refusing finishes the splash with neither.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.game.GameActivity;
import com.myapp.sdkproxy.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	static void click(Activity activity, String label) {
		ArrayList<View> views = new ArrayList<>();
		// findViewsWithText matches any text that contains the label, so without the equality
		// check below a click on 同意 would also click 不同意.
		activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
		for (View view : views) {
			if (((TextView) view).getText().toString().equals(label)) {
				view.performClick();
			}
		}
	}

	private SplashActivity launch(String answer) {
		// The manifest sets the application class, so SdkClient.onCreate has already run and set
		// App.APP_ID.
		assertTrue(RuntimeEnvironment.getApplication() instanceof SdkClient);
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cylaza.sdk");
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

		Intent protocol = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get();
		click(screen, answer);
		shadowOf(splash).receiveResult(protocol, shadowOf(screen).getResultCode(), null);
		return splash;
	}

	@Test
	public void agreeingOpensTheGameTwoSecondsAfterTheMiSplashEnds() {
		SplashActivity splash = launch("同意");
		assertEquals("2882303761500000001", App.APP_ID);
		assertEquals("mediation config init success", ShadowLog.getLogsForTag("SplashActivity").get(0).msg);

		// At 1900 ms the game has not started, and by 2100 ms it has, so the delay lies between
		// the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(SdkClient.miSplashEnd);
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent game = shadowOf(splash).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Robolectric.buildActivity(GameActivity.class, game).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("小米账号", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void refusingClosesTheSplashWithoutAGame() {
		SplashActivity splash = launch("不同意");
		assertTrue(splash.isFinishing());
		// Five seconds is well past the two-second delay, so no game start can still be pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(ShadowLog.getLogsForTag("SplashActivity").isEmpty());
	}
}
