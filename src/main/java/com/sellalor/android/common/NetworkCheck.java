/*
 * Answers connectivity questions from the one active network that ConnectivityManager reports.
 * Each public check calls getActiveInfo again and treats null (no service, no active network, or a
 * failed lookup) as not connected. The Wi-Fi and mobile checks look only at the active network's
 * type, so while Wi-Fi is active, isMobileConnected returns false.
 */
package com.sellalor.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
@SuppressWarnings("deprecation")
public class NetworkCheck {

	private static NetworkInfo getActiveInfo(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			ALog.e("获取网络状态失败：" + e);
			return null;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 当前连接类型：0为移动网络（ConnectivityManager.TYPE_MOBILE），无网络时返回-1
	 */
	public static int getConnectedType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info != null && info.isConnected()) {
			// Returns the raw platform type; for example, 1 for ConnectivityManager.TYPE_WIFI.
			return info.getType();
		}
		return -1;
	}
}
