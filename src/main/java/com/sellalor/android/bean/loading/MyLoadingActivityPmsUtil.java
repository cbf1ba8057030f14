package com.sellalor.android.bean.loading;

/**
 * MyLoadingActivity的显示状态：打开时为true，置为false即关闭加载页面
 */
public class MyLoadingActivityPmsUtil {
	public static volatile boolean stateShow = false;
}
