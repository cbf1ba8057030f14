package com.sellalor.android.common;

import com.google.gson.Gson;
import com.sellalor.db.model.Fg1InfoJsonObj;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonDataUtils {

	/**
	 * response must be a JSONObject whose "json" field holds JSON text. A JSONException is
	 * logged and gives null, but a wrong type is not caught.
	 */
	public  JSONObject parseJson(Object response) {
		JSONObject data = null;
		try {
			data = new JSONObject(((JSONObject) response).getString("json"));
		} catch (JSONException e) {
			ALog.e("json解析时发生错误：" + e);
		}
		return data;
	}

	
	public  String parseJsonArray(Object response) {
		String jsonArray = null;
		try {
			jsonArray = ((JSONObject) response).getString("json");
		} catch (JSONException e) {
			ALog.e("jsonArray解析时发生错误：" + e);
		}
		return jsonArray;
	}


	
	public  Fg1InfoJsonObj parseJsonToObjectFg1Info(Object response) {

		Fg1InfoJsonObj fg1Info = null;

		try {
			JSONObject msg = new JSONObject(
					((JSONObject) response).getString("json"));

			fg1Info = new Gson().fromJson(msg.toString(), Fg1InfoJsonObj.class);
		} catch (JSONException e) {
			ALog.e("json反序列化到对象时发生错误：" + e);
		}
		return fg1Info;
	}



}
