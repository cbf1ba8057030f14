/*
 * Callback that hands back a selected item id together with an array of strings.
 */
package com.sellalor.android.common.dialog;

public interface DialogCallBack_SelSendObject {
	//自定义回调函数(用于在使用DialogUtil类的对话框中获取用户选中的列表值)
	public void dialogCallBackDo(int itemId,String[] parm);//0:用户选中的列表值，1:传递对象
}
