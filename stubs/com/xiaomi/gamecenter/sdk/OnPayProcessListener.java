package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Mi game center SDK's pay callback: 0 paid, -18003 unpaid, -18004 cancelled, -18006 busy. */
public interface OnPayProcessListener {
	void finishPayProcess(int resultCode);
}
