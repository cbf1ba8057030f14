package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's Tencent class: only records the permission flag; not the
 * real SDK.
 */
public class Tencent {

	public static boolean permissionGranted;

	public static void setIsPermissionGranted(boolean granted) {
		permissionGranted = granted;
	}
}
