/*
 * Delivers download progress on the main thread. Messages tagged START, UPDATE or FINISH carry a
 * ProgressModel and are routed to the matching abstract start, progress or finish method along
 * with the listener. Subclasses decide how to forward these calls. The listener is held weakly, so
 * once it has been collected, incoming messages are dropped without effect.
 */
package com.sellalor.android.utils.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class ProgressHandler extends Handler {

	public static final int START = 2; // 初始化响应
	public static final int UPDATE = 1; // 更新进度
	public static final int FINISH = 3; // 接受完成

	/**
	 * A weak reference so that pending messages do not keep the listener, and the UI it refers to,
	 * alive.
	 */
	private final WeakReference<UIProgressListener> mUIProgressListenerWeakReference;

	public abstract void progress(UIProgressListener uiProgressListener, long currentBytes, long contentLength,
			boolean done);

	public abstract void start(UIProgressListener uiProgressListener, long currentBytes, long contentLength,
			boolean done);

	public abstract void finish(UIProgressListener uiProgressListener, long currentBytes, long contentLength,
			boolean done);

	public ProgressHandler(UIProgressListener uiProgressListener) {
		// Bound to the main looper, so the callbacks run on the UI thread whichever thread sends
		// the messages.
		super(Looper.getMainLooper());
		mUIProgressListenerWeakReference = new WeakReference<UIProgressListener>(uiProgressListener);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case START:
			UIProgressListener uiProgressListener1 = mUIProgressListenerWeakReference.get();
			if (uiProgressListener1 != null) {
				// msg.obj must be a ProgressModel for these three codes, or the cast fails.
				ProgressModel progressModel = (ProgressModel) msg.obj;
				start(uiProgressListener1, progressModel.getCurrentBytes(), progressModel.getContentLength(),
						progressModel.isDone());
			}
			break;
		case UPDATE:
			UIProgressListener uiProgressListener2 = mUIProgressListenerWeakReference.get();
			if (uiProgressListener2 != null) {
				ProgressModel progressModel = (ProgressModel) msg.obj;
				progress(uiProgressListener2, progressModel.getCurrentBytes(), progressModel.getContentLength(),
						progressModel.isDone());
			}
			break;
		case FINISH:
			UIProgressListener uiProgressListener3 = mUIProgressListenerWeakReference.get();
			if (uiProgressListener3 != null) {
				ProgressModel progressModel = (ProgressModel) msg.obj;
				finish(uiProgressListener3, progressModel.getCurrentBytes(), progressModel.getContentLength(),
						progressModel.isDone());
			}
			break;
		default:
			// Any other code goes to Handler's default handling.
			super.handleMessage(msg);
			break;
		}

	}
}
