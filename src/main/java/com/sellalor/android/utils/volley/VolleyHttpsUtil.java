/*
 * Each httpPostJson call builds one JsonBodyRequest and adds it to the shared queue; the listeners
 * use the mCallBack given to the constructor. On the success path, parseNetworkResponse decodes
 * the raw bytes, onResponse parses them as JSON, and code is compared with "1". On a Volley error
 * or an unparseable body, errorObj builds a substitute envelope, so callers read code and msg the
 * same way in every case.
 */
package com.sellalor.android.utils.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.sellalor.android.bean.loading.MyLoadingActivityPmsUtil;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.StringUtil;
import com.sellalor.solarterm24.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 以JSON请求体POST到服务器（经MyApplication的Volley队列），应答信封为 {"code":"1","msg":"…","json":"…"}。
 * 回调在主线程且每个请求只回调一次：成功当且仅当HTTP成功、应答可解析且code为"1"；
 * data始终为org.json.JSONObject（网络或解析失败时为 {"code":"-1","msg":"…"}）。
 */
public class VolleyHttpsUtil {

	private static final String MSG_NET_ERR = "网络连接失败，请稍后再试";
	private static final String MSG_TIMEOUT = "网络连接超时，请稍后再试";
	private static final String MSG_DATA_ERR = "服务器返回数据有误，请稍后再试";

	private Context mContext;
	private VolleyCallBack mCallBack;

	public VolleyHttpsUtil(Context context, VolleyCallBack callBack) {
		this.mContext = context;
		this.mCallBack = callBack;
	}

	/**
	 * @param jsonObj org.json或fastjson的JSONObject，以toString()作为请求体
	 * @param url 相对路径（自动加上服务器根地址）或以http://、https://开头的完整地址
	 */
	public void httpPostJson(Object jsonObj, String url) {
		String fullUrl = url;
		// url must not be null. For example, "a/b" becomes the root from StringUtil.getInitSvrHttp
		// followed by "a/b".
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			fullUrl = StringUtil.getInitSvrHttp(mContext) + url;
		}
		final String body = jsonObj == null ? "{}" : jsonObj.toString();
		JsonBodyRequest request = new JsonBodyRequest(fullUrl, body, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject envelope;
				try {
					envelope = new JSONObject(response);
				} catch (JSONException e) {
					ALog.e("应答解析失败：" + response);
					mCallBack.callBack(false, MSG_DATA_ERR, errorObj(MSG_DATA_ERR));
					return;
				}
				// Any parseable JSON is passed as data even when code is not "1". A missing code
				// gives "" and counts as failure, and a missing msg gives "".
				mCallBack.callBack("1".equals(envelope.optString("code")), envelope.optString("msg", ""), envelope);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ALog.e("网络请求失败：" + error);
				// TimeoutError gets its own text. Every other VolleyError, including HTTP error
				// statuses, gets the generic network message.
				String msg = error instanceof TimeoutError ? MSG_TIMEOUT : MSG_NET_ERR;
				mCallBack.callBack(false, msg, errorObj(msg));
			}
		});
		// 超时10秒，不重试，避免同一请求被提交两次
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
		// Caching is turned off, so every call reaches the server and no response is stored.
		request.setShouldCache(false);
		// 加载页面等待这个请求的回调（之前请求留下的false不再关闭它）
		MyLoadingActivityPmsUtil.stateShow = true;
		MyApplication.getHttpsQueues().add(request);
	}

	private static JSONObject errorObj(String msg) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", "-1");
			obj.put("msg", msg);
		} catch (JSONException e) {
			// 不会发生
		}
		return obj;
	}

	private class JsonBodyRequest extends StringRequest {
		private final String mBody;

		JsonBodyRequest(String url, String body, Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
			super(Request.Method.POST, url, listener, errorListener);
			this.mBody = body;
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			// Encodes the body on each call, in the charset declared by getBodyContentType.
			return mBody.getBytes(StandardCharsets.UTF_8);
		}

		@Override
		public String getBodyContentType() {
			return "application/json; charset=utf-8";
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("User-Agent", MyApplication.getVolleyUserAgent(mContext));
			return headers;
		}

		// 应答未声明字符集时按UTF-8解码（中文）
		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			String parsed;
			try {
				// For example, "application/json" with no charset decodes as UTF-8, while
				// "charset=GBK" decodes as GBK. A charset name the runtime does not support falls
				// back to UTF-8.
				parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				parsed = new String(response.data, StandardCharsets.UTF_8);
			}
			// parseCacheHeaders still runs, but setShouldCache(false) keeps the entry out of the
			// cache.
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		}
	}
}
