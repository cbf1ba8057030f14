package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's UMShareAPI: a plain sign-in stand-in, not the real SDK.
 * getPlatformInfo signs in at once with a fixed account per platform (openid "qq-openid-0001",
 * "wx-openid-0001", "sina-openid-0001"; icon = the app's app_ini_urlroot + "pic/avatar_default.png",
 * a picture the backend replacement serves) and answers onComplete with ACTION_GET_PROFILE on the
 * main thread. A test may put another profile into {@link #nextProfile}; it is used for the next
 * getPlatformInfo only.
 */
public class UMShareAPI {

	/** The real common SDK (UMConfigure.init) takes a share SDK that declares this field as a supported version. */
	private static boolean isZyb;

	/** Profile (keys openid, screen_name, profile_image_url, unionid) for the next sign-in, then reset to null. */
	public static Map<String, String> nextProfile;

	private static UMShareAPI instance;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private UMShareAPI(Context context) {
		mContext = context;
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI(context.getApplicationContext());
		}
		return instance;
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Map<String, String> profile;
		if (nextProfile != null) {
			profile = new HashMap<String, String>(nextProfile);
			nextProfile = null;
		} else {
			profile = defaultProfile(platform);
		}
		listener.onStart(platform);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
			}
		});
	}

	public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		listener.onStart(platform);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private Map<String, String> defaultProfile(SHARE_MEDIA platform) {
		String key, nickName;
		if (platform == SHARE_MEDIA.QQ) {
			key = "qq";
			nickName = "QQ用户";
		} else if (platform == SHARE_MEDIA.WEIXIN) {
			key = "wx";
			nickName = "微信用户";
		} else {
			key = "sina";
			nickName = "微博用户";
		}
		Map<String, String> profile = new HashMap<String, String>();
		profile.put("openid", key + "-openid-0001");
		profile.put("screen_name", nickName);
		profile.put("profile_image_url", urlRoot() + "pic/avatar_default.png");
		profile.put("unionid", key + "-unionid-0001");
		return profile;
	}

	// The app's server root (string resource app_ini_urlroot), "" when the app has none.
	private String urlRoot() {
		int id = mContext.getResources().getIdentifier("app_ini_urlroot", "string", mContext.getPackageName());
		return id == 0 ? "" : mContext.getString(id);
	}
}
