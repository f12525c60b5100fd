package com.myapp.sdkproxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stand-in for the host framework that loads this plug-in: keeps the host's app info in one JSON
 * object, seeded with this game's host config, and shows the protocol screen.
 */
public class SdkProxy {
	private static final JSONObject appInfo = seed();

	private static JSONObject seed() {
		try {
			return new JSONObject("{\"name\":\"示例游戏\",\"config\":{\"appId\":\"2882303761500000001\","
					+ "\"appKey\":\"5000000000001\",\"ability\":{\"fee\":{}}}}");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void setAppInfo(String key, String value) {
		try {
			appInfo.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Walks the path, split on sep; the value as text, or null where the path ends early. */
	public static String getAppInfo(String sep, String path) {
		Object value = appInfo;
		for (String key : path.split(java.util.regex.Pattern.quote(sep))) {
			if (!(value instanceof JSONObject)) {
				return null;
			}
			value = ((JSONObject) value).opt(key);
		}
		return value == null ? null : value.toString();
	}

	public static String getPayPolicies(Context context) {
		return getAppInfo(".", "policies");
	}

	public static String getPayProvider(Context context) {
		return getAppInfo(".", "provider");
	}

	public static String getAppName() {
		return getAppInfo(".", "name");
	}

	public static void openProtocol(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, ProtocolActivity.class), requestCode);
	}
}
