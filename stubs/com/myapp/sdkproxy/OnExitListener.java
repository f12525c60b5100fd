package com.myapp.sdkproxy;

/** Stand-in for the host framework's exit callback. */
public interface OnExitListener {
	void onExitConfirm();

	void onExitCancel();
}
