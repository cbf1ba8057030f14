package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's SHARE_MEDIA platform enum (only the platforms the app
 * names); not the real SDK.
 */
public enum SHARE_MEDIA {
	QQ, SINA, WEIXIN
}
