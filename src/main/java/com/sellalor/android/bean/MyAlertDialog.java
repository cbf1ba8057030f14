package com.sellalor.android.bean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sellalor.solarterm24.R;

/**
 * 自定义提示框（两个按钮），消息支持带ClickableSpan的文字；不可取消
 */
public class MyAlertDialog extends Dialog {

	private TextView titleTv, messageTv;
	private Button positiveBn, negtiveBn;

	private CharSequence message = "";
	private String title = "", positive = "确定", negtive = "取消";

	private OnClickBottomListener onClickBottomListener;

	public interface OnClickBottomListener {
		void onPositiveClick();

		void onNegtiveClick();
	}

	public MyAlertDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.my_alert_dialog_layout);
		titleTv = (TextView) findViewById(R.id.title);
		messageTv = (TextView) findViewById(R.id.message);
		positiveBn = (Button) findViewById(R.id.positive);
		negtiveBn = (Button) findViewById(R.id.negtive);
		messageTv.setMovementMethod(LinkMovementMethod.getInstance());
		positiveBn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					onClickBottomListener.onPositiveClick();
				} else {
					dismiss();
				}
			}
		});
		negtiveBn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					onClickBottomListener.onNegtiveClick();
				} else {
					dismiss();
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
		refreshView();
	}

	private void refreshView() {
		titleTv.setText(title);
		titleTv.setVisibility(title.equals("") ? View.GONE : View.VISIBLE);
		messageTv.setText(message);
		positiveBn.setText(positive);
		negtiveBn.setText(negtive);
	}

	public MyAlertDialog setMessageChar(CharSequence message) {
		this.message = message == null ? "" : message;
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		this.title = title == null ? "" : title;
		return this;
	}

	public MyAlertDialog setPositive(String positive) {
		this.positive = positive;
		return this;
	}

	public MyAlertDialog setNegtive(String negtive) {
		this.negtive = negtive;
		return this;
	}

	public MyAlertDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
		this.onClickBottomListener = onClickBottomListener;
		return this;
	}
}
