package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's PlatformConfig: only records the app keys it is given;
 * not the real SDK.
 */
public class PlatformConfig {

	public static String weixinAppId;
	public static String weixinSecret;
	public static String qqAppId;
	public static String qqAppKey;

	public static void setWeixin(String appId, String secret) {
		weixinAppId = appId;
		weixinSecret = secret;
	}

	public static void setQQZone(String appId, String appKey) {
		qqAppId = appId;
		qqAppKey = appKey;
	}
}
