package com.myapp.sdkproxy;

/** Stand-in for the host framework's ad callback. */
public interface OnAdListener {
	void onAdStarted();

	void onAdLoaded();

	void onAdFailed(String message);

	void onAdOpening();

	void onAdClosed();

	void onAdLeavingApplication();

	void onAdRewarded(String currency, float reward);

	void onAdOpened();

	void onAdCompleted();
}
