package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** Stand-in for the Mi game center SDK's login callback: 0 logged in, -12 cancelled. */
public interface OnLoginProcessListener {
	void finishLoginProcess(int code, MiAccountInfo miAccountInfo);
}
