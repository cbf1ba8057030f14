/*
 * Read-only snapshot of one progress callback. It is created in UIProgressListener.onProgress and
 * carried as Message.obj, so each message keeps the values of its own call.
 */
package com.sellalor.android.utils.okhttp;

/**
 * 进度消息内容，作为Message.obj交给ProgressHandler
 */
public class ProgressModel {

	private long currentBytes;
	private long contentLength;
	private boolean done;

	public ProgressModel(long currentBytes, long contentLength, boolean done) {
		this.currentBytes = currentBytes;
		this.contentLength = contentLength;
		this.done = done;
	}

	public long getCurrentBytes() {
		return currentBytes;
	}

	public long getContentLength() {
		return contentLength;
	}

	public boolean isDone() {
		return done;
	}
}
