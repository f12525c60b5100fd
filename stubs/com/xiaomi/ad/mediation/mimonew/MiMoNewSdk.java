package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/** Stand-in for the MiMo ad SDK, not rebuilt: init fails without an app id and succeeds with one. */
public class MiMoNewSdk {
	public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
			IMediationConfigInitListener listener) {
		if (appId == null || appId.length() == 0) {
			listener.onFailed(-1);
		} else {
			listener.onSuccess();
		}
	}
}
