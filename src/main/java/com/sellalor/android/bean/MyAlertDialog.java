/*
 * Two-button variant of MyAlertPromptDialog with its own layout. It cannot be cancelled, and its
 * message can be a CharSequence, so spans and clickable links survive.
 */
package com.sellalor.android.bean;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;

import com.sellalor.solarterm24.R;

/**
 * 自定义提示框（两个按钮），消息支持带ClickableSpan的文字；不可取消
 */
public class MyAlertDialog extends MyAlertPromptDialog {

	public MyAlertDialog(Context context) {
		super(context, R.layout.my_alert_dialog_layout);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without LinkMovementMethod, ClickableSpans passed through setMessageChar would draw but
		// ignore taps. This must run after super.onCreate has bound messageTv.
		messageTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public MyAlertDialog setMessageChar(CharSequence message) {
		this.message = message == null ? "" : message;
		return this;
	}
}
