/*
 * Starts the Mi game center SDK once per process, before any activity, and puts the host's appId
 * into both the static App.APP_ID and the MiAppInfo passed to MiCommplatform.Init.
 */
package com.cylaza.sdk;

import android.app.Application;

import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * The app's Application: takes the Mi app id and key from the host's config and starts the Mi
 * SDK; miSplashEnd turns true when the Mi splash ends.
 */
public class SdkClient extends Application {
	/**
	 * Static and never reset here, so once the Mi splash has ended it stays true for the life of
	 * the process.
	 */
	public static boolean miSplashEnd = false;

	@Override
	public void onCreate() {
		super.onCreate();
		App.APP_ID = SdkProxy.getAppInfo(".", "config.appId");

		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(App.APP_ID);
		appInfo.setAppKey(SdkProxy.getAppInfo(".", "config.appKey"));
		MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
			@Override
			public void finishInitProcess() {
			}

			@Override
			public void onMiSplashEnd() {
				miSplashEnd = true;
			}
		});
	}
}
