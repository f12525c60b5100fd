/*
 * Ads keeps the ad in one static field, which is the only link between its two calls, so
 * showRewardVideoAd must come after loadRewardVideoAd. Each load builds a new ad and replaces the
 * stored one.
 */
package com.cylaza.sdk;

import android.app.Activity;

import com.myapp.sdkproxy.OnAdListener;
import com.xiaomi.ad.mediation.rewardvideoad.RewardVideoAd;

/**
 * One reward video at a time: load hands the ad's events to the OnAdListener, show plays the
 * loaded one.
 */
public class Ads {
	private static RewardVideoAd _rewardVideoAd;

	public static void loadRewardVideoAd(Activity activity, final OnAdListener listener) {
		_rewardVideoAd = new RewardVideoAd(activity);
		_rewardVideoAd.loadAd(new RewardVideoAd.RewardVideoListener() {
			@Override
			public void onAdLoaded() {
				listener.onAdLoaded();
			}

			@Override
			public void onAdFailed(String message) {
				listener.onAdFailed(message);
			}

			@Override
			public void onAdShow() {
				// A single show event is reported as both started and then opened, and onAdOpening
				// and onAdLeavingApplication are never called from here.
				listener.onAdStarted();
				listener.onAdOpened();
			}

			@Override
			public void onVideoComplete() {
				listener.onAdCompleted();
			}

			@Override
			public void onReward() {
				// The ad gives no currency or amount, so every reward is reported as an empty
				// currency with an amount of 1.
				listener.onAdRewarded("", 1);
			}

			@Override
			public void onAdClosed() {
				listener.onAdClosed();
			}
		});
	}

	public static void showRewardVideoAd(Activity activity) {
		// Before any load the field is null and show does nothing, with no callback to the
		// listener.
		if (_rewardVideoAd != null) {
			_rewardVideoAd.showAd(activity);
		}
	}
}
