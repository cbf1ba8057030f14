/*
 * Callback that reports the outcome of a confirm/cancel dialog as a boolean.
 */
package com.sellalor.android.common.dialog;

public interface DialogCallBack_SureCancel {
	
	//自定义回调函数(用于在使用DialogUtil类的对话框中获取用户选中的确认按钮或取消按钮对话框确定或取消值(true或false))
	public void dialogCallBackDo(boolean sure);
}
