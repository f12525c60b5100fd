package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Mi game center SDK's signed-in account. */
public class MiAccountInfo {
	private final String sessionId;

	public MiAccountInfo(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
