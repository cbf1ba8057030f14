/*
 * Keeps raw certificate bytes in a static list. Each readInCertificate call appends one entry
 * holding the whole stream, so reading the same stream source twice stores it twice.
 * getCertificatesData returns the list itself rather than a copy.
 */
package com.sellalor.android.utils.volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTPS自签名证书数据，在第一次readInCertificate之前为null
 */
public class HttpsCertsConfig {

	private static List<byte[]> certificatesData;

	public static List<byte[]> getCertificatesData() {
		return certificatesData;
	}

	/**
	 * 读入整个证书流并关闭它
	 */
	public static synchronized void readInCertificate(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// The list is created on the first read that completes. If reading throws, nothing is
			// added, but the finally block still closes the stream.
			if (certificatesData == null) {
				certificatesData = new ArrayList<byte[]>();
			}
			certificatesData.add(out.toByteArray());
		} finally {
			in.close();
		}
	}
}
