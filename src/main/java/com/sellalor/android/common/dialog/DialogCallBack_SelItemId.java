/*
 * Callback that receives the index of the list item the user picked.
 */
package com.sellalor.android.common.dialog;

public interface DialogCallBack_SelItemId {
	
	//自定义回调函数(用于在使用DialogUtil类的对话框中获取用户选中的列表值)
	public void dialogCallBackDo(int selId);//selId:用户选中的列表值
}
