/*
 * Runs Volley requests on OkHttp. The constructor gets a configured client once. For each request,
 * executeRequest derives a client with that request's timeout, builds the OkHttp request from the
 * Volley one, executes it synchronously on the calling Volley thread, and converts status, headers
 * and body stream into a Volley HttpResponse. setMethodAndBody sends GET with no body, PUT as PUT,
 * and any other Volley method as POST with a body.
 */
package com.sellalor.android.utils.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.sellalor.android.utils.okhttp.InitOkHttpClient;
import com.sellalor.solarterm24.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley的HttpStack：用InitOkHttpClient的OkHttp客户端（信任assets/certs下读入的自签名证书）执行请求，
 * 请求头与InitOkHttpClient相同（User-Agent为Volley的）。
 */
public class OkHttpsStack4VolleySelfSignSslOkHttpStack extends BaseHttpStack {

	private final Context mContext;
	private final OkHttpClient mClient;

	public OkHttpsStack4VolleySelfSignSslOkHttpStack(Context context) {
		this.mContext = context;
		mClient = new InitOkHttpClient(context).getmClient();
	}

	@Override
	public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		int timeoutMs = request.getTimeoutMs();
		// newBuilder keeps the base client's pool and TLS settings and changes only the timeouts.
		// For example, the 10000 ms policy from VolleyHttpsUtil sets connect, read and write
		// timeouts to 10 s each.
		OkHttpClient client = mClient.newBuilder()
				.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
				.build();

		okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
		builder.header("User-Agent", MyApplication.getVolleyUserAgent(mContext));
		builder.header("AppOSsdk-Device", MyApplication.getOS_SDKNum() + "/" + MyApplication.getClientDevice());
		// header() replaces any earlier value of the same name, so later loops win.
		// request.getHeaders() overrides additionalHeaders, which override the two defaults set
		// above.
		for (Map.Entry<String, String> e : additionalHeaders.entrySet()) {
			builder.header(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
			builder.header(e.getKey(), e.getValue());
		}
		setMethodAndBody(builder, request);

		Response response = client.newCall(builder.build()).execute();

		List<Header> headers = new ArrayList<Header>();
		Headers okHeaders = response.headers();
		for (int i = 0; i < okHeaders.size(); i++) {
			headers.add(new Header(okHeaders.name(i), okHeaders.value(i)));
		}
		ResponseBody body = response.body();
		if (body == null) {
			return new HttpResponse(response.code(), headers);
		}
		// The body stream is handed to Volley unread. body.contentLength() is -1 when the server
		// sends no length, and the int cast keeps that value.
		return new HttpResponse(response.code(), headers, (int) body.contentLength(), body.byteStream());
	}

	private static void setMethodAndBody(okhttp3.Request.Builder builder, Request<?> request)
			throws AuthFailureError {
		// getBody is read even for GET. For PUT or POST, a null body becomes an empty byte array
		// because OkHttp rejects those methods without a body.
		byte[] body = request.getBody();
		if (request.getMethod() == Request.Method.GET) {
			builder.get();
		} else {
			builder.method(request.getMethod() == Request.Method.PUT ? "PUT" : "POST",
					RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body));
		}
	}
}
