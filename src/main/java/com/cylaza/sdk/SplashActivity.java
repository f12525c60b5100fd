/*
 * Shows a full-screen splash layout and opens the protocol screen through SdkProxy each time it is
 * created. When that screen returns RESULT_OK, it initializes the MiMo ad SDK with App.APP_ID. A
 * handler then polls SdkClient.miSplashEnd every 200 ms, and once the flag is true it waits 2000
 * ms more. After that it starts the game activity whose class name comes from the g_class_name
 * string resource and finishes. Any other protocol result finishes the splash, and onDestroy drops
 * pending messages so no launch happens after destruction.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * 开屏页：先弹出协议，同意后初始化广告SDK，等小米开屏结束后再跳转到游戏主界面。
 */
public class SplashActivity extends Activity {

	private static final String TAG = "SplashActivity";// 用于打印LOG

	private static final int MSG_CHECK_MISPLASH = 1000;// 用于开屏判断
	private static final int MSG_FINISH_MY_SPLASH = 2000;// 用于开屏判断

	private static final int CHECK_INTERVAL_MS = 200;// CP開屏每個小米開屏的判斷間隔
	private static final int SPLASH_TIME_MS = 2000; // CP開屏最短顯示時間
	private static final int CHECK_PROTOCOL_REQUEST_CODE = 100002;

	private String CLAZZ;

	private SplashHandler mHandler = new SplashHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 28 and above, the window is laid out into the display cutout on short edges so
		// the splash fills the screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}

		// Resources are looked up by name at runtime. If "g_class_name" is missing, its id is 0
		// and getString throws.
		int layout = getResources().getIdentifier("_activity_splash", "layout", getPackageName());
		setContentView(layout);

		CLAZZ = getString(getResources().getIdentifier("g_class_name", "string", getPackageName()));
		checkProtocol();
	}

	private void checkProtocol() {
		SdkProxy.setAppInfo("protocol", "true");
		SdkProxy.openProtocol(this, CHECK_PROTOCOL_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result for this activity's own protocol request is handled; other request codes
		// are ignored.
		if (requestCode == CHECK_PROTOCOL_REQUEST_CODE) { // 每次进游戏都必须有一次协议弹窗
			if (resultCode == RESULT_OK) {

				MiMoNewSdk.init(getApplicationContext(), App.APP_ID, SdkProxy.getAppName(), new MIMOAdSdkConfig.Builder()
						.setDebug(false)
						.setStaging(false)
						.build(), new IMediationConfigInitListener() {
					@Override
					public void onSuccess() {
						Log.e(TAG, "mediation config init success");
					}

					@Override
					public void onFailed(int errCode) {
						Log.e(TAG, "mediation config init failed " + errCode);
					}
				});
				// Polling starts right after the init call and does not wait for its callbacks,
				// which only log success or failure.
				mHandler.sendEmptyMessage(MSG_CHECK_MISPLASH);
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending check and launch messages are removed so a destroyed splash cannot start the
		// game activity.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The handler is created while the activity is constructed, so it is bound to that thread's
	 * looper, and its messages run there.
	 */
	private class SplashHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_FINISH_MY_SPLASH:
				try {
					// If the class name cannot be loaded, the exception is swallowed and the
					// splash stays on screen.
					Intent intent = new Intent(SplashActivity.this, Class.forName(CLAZZ));
					SplashActivity.this.startActivity(intent);
					SplashActivity.this.finish();
				} catch (Exception e) {

				}
				break;
			case MSG_CHECK_MISPLASH:
				// For example, if the flag turns true on the third check, the game launches about
				// 600 ms plus 2000 ms after polling began.
				if (SdkClient.miSplashEnd) {
					mHandler.sendEmptyMessageDelayed(MSG_FINISH_MY_SPLASH,
							SPLASH_TIME_MS);
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_CHECK_MISPLASH,
							CHECK_INTERVAL_MS);
				}

				break;
			default:
				break;
			}
		}
	}

}
