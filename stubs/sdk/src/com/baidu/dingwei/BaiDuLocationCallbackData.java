package com.baidu.dingwei;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the Baidu location wrapper's callback: both methods are called on the main
 * thread, the JSONObject one first; not the real SDK.
 */
public interface BaiDuLocationCallbackData {

	void callBackCityStr(JSONObject jsonObject);

	void callBackCityStr(String cityDistrictNameStr);
}
