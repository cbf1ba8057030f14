package com.baidu.techain.ac;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK's TH entry class: no push service here; it only keeps the
 * push-active switch ("setPushActive") and reports it ("isPushEnabled"), answering the callback
 * at once. A test reads the switch with {@link #isPushActive()}. Not the real SDK.
 */
public class TH {

	private static volatile boolean agreePolicy;
	private static volatile boolean pushActive;

	public static void setAgreePolicy(Context context, boolean agree) {
		agreePolicy = agree;
	}

	public static void init(Context context, String appKey, String secretKey, int... pluginIds) {
	}

	public static boolean isPushActive() {
		return pushActive;
	}

	public static Object tinvoke(int pluginId, String method, Callback callback, Class<?>[] paramTypes,
			Object... params) {
		if ("setPushActive".equals(method) && params != null && params.length > 0
				&& params[0] instanceof Boolean) {
			pushActive = (Boolean) params[0];
			if (callback != null) {
				callback.onEnd(pushActive);
			}
		} else if (callback != null) {
			callback.onError("unsupported: " + method);
		}
		return null;
	}

	public static Object tinvoke(int pluginId, String method, Callback callback) {
		if ("isPushEnabled".equals(method)) {
			if (callback != null) {
				callback.onEnd(pushActive);
			}
		} else if (callback != null) {
			callback.onError("unsupported: " + method);
		}
		return null;
	}
}
