/*
 * Builds an OkHttpClient with 10-second connect, read and write timeouts, and a Request.Builder
 * carrying User-Agent and device headers; callers get both through getters and add their own URL.
 * When HttpsCertsConfig supplies certificate bytes, they are loaded into a fresh keystore, and a
 * TLS socket factory that trusts those certificates replaces the default one. With no
 * certificates, or if the factory cannot be built, the platform default TLS setup stays.
 */
package com.sellalor.android.utils.okhttp;

import android.content.Context;

import com.sellalor.android.utils.volley.HttpsCertsConfig;
import com.sellalor.solarterm24.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class InitOkHttpClient {

	private okhttp3.Request.Builder requstBuilder;
	private OkHttpClient mClient;

	public OkHttpClient getmClient() {
		return mClient;
	}

	public void setmClient(OkHttpClient mClient) {
		this.mClient = mClient;
	}

	public InitOkHttpClient(Context con) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		List<InputStream> cerInpuStreams = new ArrayList<>();
		List<byte[]> certificatesData = HttpsCertsConfig.getCertificatesData();
		// A null or empty certificate list leaves no streams, so the custom factory is skipped.
		if (!(certificatesData == null || certificatesData.isEmpty())) {
			for (byte[] certificate : certificatesData) {
				cerInpuStreams.add(new ByteArrayInputStream(certificate));
			}
		}
		SSLSocketFactory sslSocketFactory = getSocketFactory(cerInpuStreams);
		// Both checks are needed, because getSocketFactory still returns a factory backed by an
		// empty keystore when given no streams.
		if (sslSocketFactory != null && !cerInpuStreams.isEmpty()) {
			builder.sslSocketFactory(sslSocketFactory); // 使用https
		}

		// 设置超时
		OkHttpClient mOkHttpClient = builder.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();
		setmClient(mOkHttpClient);
		Request.Builder brb = new Request.Builder();
		// Every request built from this builder carries these two headers.
		brb.header("User-Agent", MyApplication.getOkHttpUserAgent(con));
		brb.header("AppOSsdk-Device", MyApplication.getOS_SDKNum() + "/" + MyApplication.getClientDevice());
		setRequstBuilder(brb);
	}

	private static SSLSocketFactory getSocketFactory(List<InputStream> cerInputStreams) {
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty keystore for the certificates below.
			keyStore.load(null);
			try {
				for (int index = 0, length = cerInputStreams.size(); index < length; index++) {
					InputStream certificate = cerInputStreams.get(index);
					// Aliases are simply "0", "1", and so on, in list order.
					String certificateAlias = Integer.toString(index);
					// An unparsable certificate throws CertificateException, which the outer catch
					// handles, returning null. An IOException from close() stops the loop here,
					// but a factory is still built from the certificates already added.
					keyStore.setCertificateEntry(certificateAlias, cf.generateCertificate(certificate));
					if (certificate != null) {
						certificate.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			SSLContext sslContext = SSLContext.getInstance("TLS");
			String algorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
			trustManagerFactory.init(keyStore);
			sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
			return sslContext.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The same builder instance is returned on every call, so any URL or header set by one caller
	 * stays on it.
	 */
	public Request.Builder getRequstBuilder() {
		return requstBuilder;
	}

	public void setRequstBuilder(Request.Builder requstBuilder) {
		this.requstBuilder = requstBuilder;
	}

}
