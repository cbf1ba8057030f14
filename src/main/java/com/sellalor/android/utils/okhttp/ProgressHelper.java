/*
 * Adds byte-count progress to OkHttp transfers by wrapping bodies in forwarding streams. For
 * downloads, addProgressResponseListener returns a derived client whose network interceptor
 * replaces each response body with ProgressResponseBody, which counts bytes as the caller reads
 * them. For uploads, the caller wraps a RequestBody with addProgressRequestListener, and
 * ProgressRequestBody counts bytes as OkHttp writes them. Both report (bytes so far, total length,
 * done) to ProgressListener on the I/O thread, and done=true is reported at most once per pass
 * over a body.
 */
package com.sellalor.android.utils.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * 为OkHttp的上传/下载加上进度回调
 */
public class ProgressHelper {

	/**
	 * 返回一个新的client，其应答体读取时回调进度，读到流末尾时done为true
	 */
	public static OkHttpClient addProgressResponseListener(OkHttpClient client,
			final ProgressListener progressListener) {
		// newBuilder leaves the passed-in client without the interceptor, while the derived client
		// shares its pool and dispatcher. As a network interceptor, it sees only responses that
		// come from the network, not cache hits.
		return client.newBuilder().addNetworkInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Response originalResponse = chain.proceed(chain.request());
				return originalResponse.newBuilder()
						.body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
			}
		}).build();
	}

	/**
	 * 包装请求体，写出时回调进度，写完时done为true
	 */
	public static RequestBody addProgressRequestListener(RequestBody requestBody,
			ProgressListener progressRequestListener) {
		return new ProgressRequestBody(requestBody, progressRequestListener);
	}

	private static class ProgressRequestBody extends RequestBody {
		private final RequestBody requestBody;
		private final ProgressListener progressListener;

		ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
			this.requestBody = requestBody;
			this.progressListener = progressListener;
		}

		@Override
		public MediaType contentType() {
			return requestBody.contentType();
		}

		@Override
		public long contentLength() throws IOException {
			return requestBody.contentLength();
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			// contentLength is -1 when unknown. In that case bytesWritten never equals it, and
			// done is sent by the fallback after the flush.
			final long contentLength = contentLength();
			final boolean[] doneSent = { false };
			final long[] bytesWritten = { 0L };
			Sink countingSink = new ForwardingSink(sink) {
				@Override
				public void write(Buffer source, long byteCount) throws IOException {
					super.write(source, byteCount);
					bytesWritten[0] += byteCount;
					boolean done = bytesWritten[0] == contentLength;
					// Once a write reaches the full length, later writes are counted but not
					// reported. For example, length 10 written as 4 and then 6 gives (4,10,false)
					// and then (10,10,true).
					if (!doneSent[0]) {
						doneSent[0] = done;
						progressListener.onProgress(bytesWritten[0], contentLength, done);
					}
				}
			};
			BufferedSink bufferedSink = Okio.buffer(countingSink);
			requestBody.writeTo(bufferedSink);
			// The flush pushes the last buffered bytes through countingSink so they are counted
			// before the done check below.
			bufferedSink.flush();
			// 长度未知时，写完后补发完成
			if (!doneSent[0]) {
				progressListener.onProgress(bytesWritten[0], contentLength, true);
			}
		}
	}

	private static class ProgressResponseBody extends ResponseBody {
		private final ResponseBody responseBody;
		private final ProgressListener progressListener;
		private BufferedSource bufferedSource;

		ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
			this.responseBody = responseBody;
			this.progressListener = progressListener;
		}

		@Override
		public MediaType contentType() {
			return responseBody.contentType();
		}

		@Override
		public long contentLength() {
			return responseBody.contentLength();
		}

		@Override
		public BufferedSource source() {
			if (bufferedSource == null) {
				// The source is built once and kept, so repeated source() calls share one counting
				// stream and one running total.
				bufferedSource = Okio.buffer(source(responseBody.source()));
			}
			return bufferedSource;
		}

		private Source source(Source source) {
			return new ForwardingSource(source) {
				long totalBytesRead = 0L;
				boolean doneSent = false;

				@Override
				public long read(Buffer sink, long byteCount) throws IOException {
					long bytesRead = super.read(sink, byteCount);
					if (!doneSent) {
						// End of stream (-1) adds nothing and sets doneSent. For example, with
						// length 8292, reads of 8192 and 100 and then -1 report 8192, then 8292,
						// then 8292 with done=true; any later read reports nothing.
						totalBytesRead += bytesRead != -1 ? bytesRead : 0;
						doneSent = bytesRead == -1;
						progressListener.onProgress(totalBytesRead, contentLength(), doneSent);
					}
					return bytesRead;
				}
			};
		}
	}
}
