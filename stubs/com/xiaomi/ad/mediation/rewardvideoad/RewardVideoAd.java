package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the MiMo ad SDK's reward video, not rebuilt: load answers loaded on the main
 * looper; show plays no video and reports it shown, completed, rewarded and closed.
 */
public class RewardVideoAd {
	private RewardVideoListener listener;

	public RewardVideoAd(Context context) {
	}

	public void loadAd(final RewardVideoListener listener) {
		this.listener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdLoaded();
			}
		});
	}

	/**
	 * The real ad plays a video first, while this stub fires all four events at once.
	 */
	public void showAd(Context context) {
		if (listener == null) {
			return;
		}
		listener.onAdShow();
		listener.onVideoComplete();
		listener.onReward();
		listener.onAdClosed();
	}

	public interface RewardVideoListener {
		void onAdLoaded();

		void onAdFailed(String message);

		void onAdShow();

		void onVideoComplete();

		void onReward();

		void onAdClosed();
	}
}
