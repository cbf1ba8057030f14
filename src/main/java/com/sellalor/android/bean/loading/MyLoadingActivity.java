/*
 * Shows a title-only loading screen that closes itself by polling. Every 100 ms, checkRunnable
 * finishes the activity once the shared stateShow flag is false or the deadline set in onCreate
 * has passed; otherwise it reposts itself. Both finish() and onDestroy() remove the pending
 * runnable, so no check runs after the screen is gone.
 */
package com.sellalor.android.bean.loading;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.sellalor.solarterm24.R;

/**
 * 仿ios的加载中页面：显示extra "title"，MyLoadingActivityPmsUtil.stateShow为false时
 * （请求的回调在页面打开之前或之后置为false）或显示满extra "showTimeLong"秒后关闭
 */
public class MyLoadingActivity extends Activity {

	private static final long CHECK_INTERVAL_MS = 100;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long endTime;

	private final Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			if (!MyLoadingActivityPmsUtil.stateShow || SystemClock.uptimeMillis() >= endTime) {
				finish();
			} else {
				mHandler.postDelayed(this, CHECK_INTERVAL_MS);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_loading_layout);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		String title = getIntent().getStringExtra("title");
		tvTitle.setText(title == null ? "" : title);

		// uptimeMillis is not moved by wall-clock changes. With no extra, the default is 10 s; for
		// example, showTimeLong=3 gives endTime = now + 3000.
		endTime = SystemClock.uptimeMillis() + getIntent().getIntExtra("showTimeLong", 10) * 1000L;
		mHandler.postDelayed(checkRunnable, CHECK_INTERVAL_MS);
	}

	@Override
	public void finish() {
		mHandler.removeCallbacks(checkRunnable);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(checkRunnable);
		super.onDestroy();
	}
}
