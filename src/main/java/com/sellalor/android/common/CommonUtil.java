/*
 * Static helpers around Build fields, PackageManager, Settings lookups and Toast. The package
 * lookups and the device id catch every exception and return 0 or "", so callers never see a
 * failure. Every toast variant goes through show(), which moves to the main looper when called
 * from another thread.
 */
package com.sellalor.android.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 通用工具：系统版本、包名、版本号、设备信息与Toast提示
 */
public class CommonUtil {

	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}

	public static String getPkgName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 当前安装的versionCode，获取失败时返回0
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCodeInt(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (Exception e) {
			ALog.e("获取版本号失败：" + e);
			return 0;
		}
	}

	/**
	 * 版本显示文字，如 "2.3.323(209)"，获取失败时返回""
	 */
	@SuppressWarnings("deprecation")
	public static String getVersionNameAndCode(Context context) {
		try {
			PackageInfo pi = getPackageInfo(context);
			return pi.versionName + "(" + pi.versionCode + ")";
		} catch (Exception e) {
			ALog.e("获取版本信息失败：" + e);
			return "";
		}
	}

	private static PackageInfo getPackageInfo(Context context) throws Exception {
		// Flags 0 requests no extra data. NameNotFoundException is covered by the declared
		// Exception, so both version methods handle it in their own catch.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static String getLocalManufacturerName() {
		return Build.MANUFACTURER;
	}

	public static String getLocalDeviceType() {
		return Build.MODEL;
	}

	/**
	 * 设备标识，不抛异常：取ANDROID_ID，取不到时返回""
	 */
	public static String getIMEI(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static void showToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToastLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	public static void showIconToast(Context context, String msg) {
		// Behaves exactly like showToastLong; no icon is added here.
		show(context, msg, Toast.LENGTH_LONG);
	}

	/**
	 * 可在任意线程调用，非主线程时转到主线程显示
	 */
	private static void show(final Context context, String msg, final int duration) {
		// A null message becomes "" before the Runnable captures it, which is why text is a final
		// local.
		final String text = msg == null ? "" : msg;
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// A Toast needs a thread with a Looper. Posting to the main looper avoids the
			// exception that a plain worker thread would raise.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		} else {
			Toast.makeText(context, text, duration).show();
		}
	}
}
