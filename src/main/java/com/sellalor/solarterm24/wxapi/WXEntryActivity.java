/*
 * Entry activity that adds nothing and inherits all of its behaviour from WXCallbackActivity.
 */
package com.sellalor.solarterm24.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
