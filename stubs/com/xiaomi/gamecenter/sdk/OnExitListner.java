package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Mi game center SDK's exit callback: 10001 confirms the exit. */
public interface OnExitListner {
	void onExit(int errorCode);
}
