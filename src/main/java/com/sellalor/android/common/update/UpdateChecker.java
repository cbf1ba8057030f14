/*
 * Asks the server for the latest app version with a JSON POST and, when the reported version code
 * is higher than the installed one, passes the update details to UpdateManager, which shows the
 * prompt. The autoCheck flag separates a silent background check (true) from a check the user
 * asked for (false). Only the user-requested check shows the "already latest" dialog or the
 * failure toast, and it also turns a forced update into an optional one. Results arrive
 * asynchronously in the Volley callback, after startCheckUpdate has returned.
 */
package com.sellalor.android.common.update;

import android.content.Context;

import com.sellalor.android.bean.MyAlertPromptDialog;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
	Context mContext;
	/**
	 * True for a background check; false when the user asked for the check, which makes the
	 * outcome visible and never forced.
	 */
	private boolean autoCheck;

	/**
	 * Defaults to a silent automatic check.
	 */
	public UpdateChecker(Context con) {
		mContext = con;
		autoCheck = true;
	}
	
	public UpdateChecker(Context con, boolean autoCheck) {
		mContext = con;
		this.autoCheck = autoCheck;
	}

	public void startCheckUpdate() {
		JSONObject data = new JSONObject();
		try {
			data.put("action", "checkUpdate_1");
		} catch (JSONException e1) {
			ALog.e(e1);
		}

		VolleyCallBack callback = new VolleyCallBack() {

			@Override
			public void callBack(boolean isSuccess, String msg, Object data) {
				if (isSuccess) {
					try {
						// The payload is a JSON string nested under "json" and has to be parsed a
						// second time; if any of the five keys below is missing, a JSONException
						// is thrown, only logged, and no dialog appears.
						JSONObject json = new JSONObject(((JSONObject) data).getString("json"));
						String latestCodeNum = json.getString("latestCodeNum"); // 最新的版本号
						// Stores the remote code whatever the comparison gives, falling back to
						// "0" when it is not an integer.
						LocalDataXml.setLocalDBParamById(mContext, "REMOTE_APP_NEW_VERSION_CODE",
								StringUtil.isInt(latestCodeNum) ? latestCodeNum : "0");
						String verUpdateDesc = json.getString("verUpdateDesc");
						String appDwnUrl = json.getString("appDwnUrl");
						String forcedUpdate = json.getString("forcedUpdate");
						String downloadFromLocalOrBrowser = json.getString("downloadFromLocalOrBrowser");
						// For example, a remote "12" against an installed 11 opens the prompt,
						// while "11", "abc" or an empty string all fall to the else branch.
						if (StringUtil.isInt(latestCodeNum)
								&& Integer.parseInt(latestCodeNum) > CommonUtil.getVersionCodeInt(mContext)) {
							// A manual check always lets the user skip the update.
							if (!autoCheck) {
								forcedUpdate = "0";
							}
							new UpdateManager(mContext,
									forcedUpdate, appDwnUrl, verUpdateDesc, downloadFromLocalOrBrowser)
											.showNoticeDialog(appDwnUrl);// 下载链接
						} else {
							if (!autoCheck) {
								MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
								dialog.setMessage("当前使用的已经是最新版本，无需更新").setTitle("新版本检测").setSingle(true)
										.setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
											@Override
											public void onPositiveClick() {
												dialog.dismiss();
											}

											@Override
											public void onNegtiveClick() {
												dialog.dismiss();
											}
										}).show();
							}
						}
					} catch (JSONException e) {
						ALog.e("检测新版本升级时发生错误：" + e);
					}
				} else {
					// A request failure is reported only for a manual check, using the message
					// Volley supplied.
					if (!autoCheck) {
						CommonUtil.showToast(mContext, "" + msg);
					}
				}
			}

		};
		VolleyHttpsUtil https = new VolleyHttpsUtil(mContext, callback);
		String url = StringUtil.getInitSvrHttp(mContext) + "androidui/AppCheckUpdate_1.do";
		https.httpPostJson(data, url);
	}
}
