/*
 * Process-wide flag, volatile so a write from any thread reaches the main-thread poll in
 * MyLoadingActivity.
 */
package com.sellalor.android.bean.loading;

/**
 * MyLoadingActivity的显示状态：每个请求发出时为true（VolleyHttpsUtil），其回调置为false即关闭加载页面
 */
public class MyLoadingActivityPmsUtil {
	public static volatile boolean stateShow = true;
}
