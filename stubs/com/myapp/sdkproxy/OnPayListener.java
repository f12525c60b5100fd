package com.myapp.sdkproxy;

/** Stand-in for the host framework's pay callback. */
public interface OnPayListener {
	void onPaySuccess();

	void onPayCanceled();

	void onPayFailure(int code, String message);
}
