/*
 * The started flag is checked and set while holding this listener's lock, so only the first
 * onProgress sends START even when callbacks come from several threads. The flag is never reset,
 * so reusing one instance for a second transfer sends no second START. UPDATE and FINISH are
 * queued after it on UIHandler, which forwards each message kind to its onUI hook.
 */
package com.sellalor.android.utils.okhttp;

import android.os.Handler;
import android.os.Message;

/**
 * 在UI线程回调的进度监听：onProgress在OkHttp线程被调用，转为消息交给主线程的ProgressHandler，
 * 开始时回调一次onUIStart，每次进度回调onUIProgress（contentLength为0时不回调），完成时回调一次onUIFinish。
 */
public abstract class UIProgressListener implements ProgressListener {

	private boolean started = false;

	private final Handler mHandler = new UIHandler(this);

	private static class UIHandler extends ProgressHandler {

		UIHandler(UIProgressListener uiProgressListener) {
			super(uiProgressListener);
		}

		@Override
		public void start(UIProgressListener uiProgressListener, long currentBytes, long contentLength,
				boolean done) {
			uiProgressListener.onUIStart(currentBytes, contentLength, done);
		}

		@Override
		public void progress(UIProgressListener uiProgressListener, long currentBytes, long contentLength,
				boolean done) {
			uiProgressListener.onUIProgress(currentBytes, contentLength, done);
		}

		@Override
		public void finish(UIProgressListener uiProgressListener, long currentBytes, long contentLength,
				boolean done) {
			uiProgressListener.onUIFinish(currentBytes, contentLength, done);
		}
	}

	@Override
	public void onProgress(long currentBytes, long contentLength, boolean done) {
		// One model is shared by every message from this call. For example, a first and final
		// callback (500, 500, true) queues START, UPDATE and FINISH, all carrying the same values.
		ProgressModel model = new ProgressModel(currentBytes, contentLength, done);
		synchronized (this) {
			if (!started) {
				started = true;
				send(ProgressHandler.START, model);
			}
		}
		// 调用方以contentLength作除数
		if (contentLength != 0) {
			send(ProgressHandler.UPDATE, model);
		}
		if (done) {
			send(ProgressHandler.FINISH, model);
		}
	}

	private void send(int what, ProgressModel model) {
		// Message.obtain takes a pooled message and sets its target, what and obj in one step.
		Message msg = Message.obtain(mHandler, what, model);
		mHandler.sendMessage(msg);
	}

	/**
	 * UI线程回调：进度
	 */
	public abstract void onUIProgress(long currentBytes, long contentLength, boolean done);

	/**
	 * UI线程回调：开始
	 */
	public void onUIStart(long currentBytes, long contentLength, boolean done) {
	}

	/**
	 * UI线程回调：完成
	 */
	public void onUIFinish(long currentBytes, long contentLength, boolean done) {
	}
}
