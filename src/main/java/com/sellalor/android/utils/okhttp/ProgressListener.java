/*
 * Callback for a transfer's bytes so far, total length, and completion flag.
 */
package com.sellalor.android.utils.okhttp;

public interface ProgressListener {
	public void onProgress(long currentBytes, long contentLength, boolean done);
}
