/*
 * msg carries the envelope's msg field, or a fixed error text when the request or the parse
 * failed.
 */
package com.sellalor.android.utils.volley;

/**
 * VolleyHttpsUtil的回调：每个请求在主线程回调一次。
 * data为服务器返回的整个JSON信封（org.json.JSONObject），失败时也不为null。
 */
public interface VolleyCallBack {
	void callBack(boolean isSuccess, String msg, Object data);
}
