/*
 * Configurable confirm dialog. The setters only store text and flags and return this for chaining.
 * onCreate inflates the layout and wires both buttons, and show() then copies the stored state
 * into the views. Because refreshView runs after super.show(), which runs onCreate on the first
 * show, the views exist by then; a setter called after show() takes effect only on the next
 * show(). Clicks go to OnClickBottomListener when one is set; otherwise a button just dismisses
 * the dialog.
 */
package com.sellalor.android.bean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sellalor.solarterm24.R;

/**
 * 自定义提示框：默认两个按钮（确定/取消），setSingle(true)时只有确定按钮。
 * 文字在show()时应用，按钮点击交给OnClickBottomListener（由其负责dismiss）。
 */
public class MyAlertPromptDialog extends Dialog {

	private TextView titleTv;
	protected TextView messageTv;
	private Button positiveBn, negtiveBn;
	private View columnLineView;

	protected CharSequence message = "";
	private String title = "", positive = "确定", negtive = "取消";
	/**
	 * Layout inflated in onCreate. A subclass's layout must contain the ids title, message,
	 * positive, negtive and column_line, because onCreate and refreshView use each view found by
	 * those ids.
	 */
	private final int layoutId;
	private boolean isSingle = false;

	private OnClickBottomListener onClickBottomListener;

	public interface OnClickBottomListener {
		void onPositiveClick();

		void onNegtiveClick();
	}

	public MyAlertPromptDialog(Context context) {
		this(context, R.layout.my_alertprompt_dialog_layout);
	}

	protected MyAlertPromptDialog(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView or the platform throws. It removes
		// the default dialog title, so only the layout's own title row shows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The transparent window background lets the layout's own background show instead of the
		// default dialog frame.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(layoutId);
		titleTv = (TextView) findViewById(R.id.title);
		messageTv = (TextView) findViewById(R.id.message);
		positiveBn = (Button) findViewById(R.id.positive);
		negtiveBn = (Button) findViewById(R.id.negtive);
		columnLineView = findViewById(R.id.column_line);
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
		// An empty title hides the title row; setTitle(null) stores "", so it ends up here too.
		titleTv.setVisibility(title.equals("") ? View.GONE : View.VISIBLE);
		messageTv.setText(message);
		positiveBn.setText(positive);
		negtiveBn.setText(negtive);
		// Single mode hides the negative button and the column_line view together.
		negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
		columnLineView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
	}

	public MyAlertPromptDialog setMessage(String message) {
		this.message = message == null ? "" : message;
		return this;
	}

	/**
	 * 参数为String：Dialog.setTitle(CharSequence)无返回值，不能用它链式调用
	 */
	public MyAlertPromptDialog setTitle(String title) {
		this.title = title == null ? "" : title;
		return this;
	}

	public MyAlertPromptDialog setPositive(String positive) {
		this.positive = positive;
		return this;
	}

	public MyAlertPromptDialog setNegtive(String negtive) {
		this.negtive = negtive;
		return this;
	}

	public MyAlertPromptDialog setSingle(boolean isSingle) {
		this.isSingle = isSingle;
		return this;
	}

	public MyAlertPromptDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
		this.onClickBottomListener = onClickBottomListener;
		return this;
	}
}
