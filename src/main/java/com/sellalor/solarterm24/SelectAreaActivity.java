/*
 * Lets the user pick a province and a city from two linked spinners and saves the pair as a
 * "province,city" string. The lists come from a locally cached JSON object that carries a usage
 * counter (jsonDataUsedCnt) and a limit (jsonDataUsedMax). Each open below the limit bumps the
 * counter and binds the cached data; otherwise a POST fetches fresh data, caches it and binds it.
 * bindData fills the province spinner, each province choice rebuilds the city spinner, and
 * setDefaultSpinner preselects the previously saved pair.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;

/**
 * 选择所在地
 * 
 */
public class SelectAreaActivity extends Activity implements View.OnClickListener {
	private Button title_left_button;
	private Button button_sure;// 按钮

	private TextView textview_Desc;
	private Spinner spinner_province;
	private Spinner spinner_city;
	private JSONArray jsonArrayProvince;
	private JSONArray jsonArrayCity;
	private ArrayAdapter<String> spinnerAdapterProvince;
	private ArrayAdapter<String> spinnerAdapterCity;
	private String[] spinnerProvinceNames;
	private String[] spinnerProvinceId;
	private String[] spinnerCityNames;
	private String[] spinnerCityId;
	private Context mContext;

	/**
	 * Written only by the spinner listeners and read by onClick; they stay null until a listener
	 * has fired.
	 */
	String selectdProvinceId;
	String selectdProvinceName;
	String selectdCityId;
	String selectdCityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		setContentView(R.layout.selectarea_activity);

		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setOnClickListener(this);
		button_sure = (Button) findViewById(R.id.button_sure);
		button_sure.setOnClickListener(this);
		textview_Desc = (TextView) findViewById(R.id.textview_Desc);
		textview_Desc.setText("选择你所在的地区");

		spinner_province = (Spinner) findViewById(R.id.spinner_province);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);

		// 显示上次锁定的哪个省份城市
		String jsonArrayStr = LocalDataXml.getLocalProvinceCityJsonarrayStr(
				mContext, "");
		// An empty string or "{}" counts as no cache. Example: cnt "3", max "5" gives 3 < 5, so
		// the count becomes 4, is saved, and the cached lists are bound; cnt "5", max "5" triggers
		// a refetch.
		if (!jsonArrayStr.equals("") && !jsonArrayStr.equals("{}")) {
			// 存在本地缓存数据
			JSONObject globalVarJson = JSONObject.parseObject(jsonArrayStr);
			String jsonDataUsedCnt = globalVarJson.getString("jsonDataUsedCnt");
			String jsonDataUsedMax = globalVarJson.getString("jsonDataUsedMax");
			if (Integer.parseInt(jsonDataUsedCnt) >= Integer
					.parseInt(jsonDataUsedMax)) {
				// 需要从远端获取最新数据并更新到本地缓存
				getLatestDataToLocalCache();
			} else {
				// 更新缓存使用次数并使用本地数据
				int ncount = Integer.parseInt(jsonDataUsedCnt) + 1;
				// Stored as a string because it is read back with getString and parseInt.
				globalVarJson.put("jsonDataUsedCnt", "" + ncount);
				LocalDataXml.setLocalProvinceCityJsonarrayStr(mContext,
						globalVarJson.toString());

				bindData(globalVarJson);
			}
		} else {
			// 需要从远端获取最新数据并更新到本地缓存
			getLatestDataToLocalCache();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == title_left_button) {
			finish();
		} else if (v == button_sure) {
			// 保存长久数据
			String provinceCitySet = "";
			provinceCitySet = LocalDataXml.getLocalDBParamById(mContext,
					"PROVINCE_CITY_SET", "");
			// If no city was ever selected this becomes "name,null", but the null check below
			// keeps it from being saved.
			String newProvinceCitySet = selectdProvinceName + "," + selectdCityName;
			// Result code 100 is set only when a city is chosen and the choice changed; otherwise
			// the caller gets no explicit result.
			if (selectdCityName != null && !provinceCitySet.equals(newProvinceCitySet)) {
				LocalDataXml.setLocalDBParamById(mContext, "PROVINCE_CITY_SET",
						newProvinceCitySet);
				setResult(100, new Intent());
			}

			finish();
		}

	}

	/**
	 * 绑定数据
	 */
	private void bindData(JSONObject globalVarJson) {
		// Both arrays are held as JSON strings inside the cache object: provinces carry pId and
		// pName, cities carry pId, cId and cName.
		String _jsonArrayProvince = globalVarJson.getString("jsonArrayProvince");
		String _jsonArrayCity = globalVarJson.getString("jsonArrayCity");
		jsonArrayProvince = JSONArray.parseArray(_jsonArrayProvince);
		jsonArrayCity = JSONArray.parseArray(_jsonArrayCity);

		int jsonArrayProvinceLen = jsonArrayProvince.size();
		final int jsonArrayCityLen = jsonArrayCity.size();
		spinnerProvinceNames = new String[jsonArrayProvinceLen];
		spinnerProvinceId = new String[jsonArrayProvinceLen];

		JSONObject jsonObj = null;
		for (int i = 0; i < jsonArrayProvinceLen; i++) {
			jsonObj = jsonArrayProvince.getJSONObject(i);
			spinnerProvinceId[i] = jsonObj.getString("pId");
			spinnerProvinceNames[i] = jsonObj.getString("pName");
		}

		spinnerAdapterProvince = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				spinnerProvinceNames);
		spinner_province.setAdapter(spinnerAdapterProvince);

		// Item选中监听
		spinner_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Runs when the province changes, including the preselection made by
				// setDefaultSpinner.
				selectdProvinceId = spinnerProvinceId[position];
				selectdProvinceName = spinnerProvinceNames[position];

				JSONObject jsonObjCity = null;

				// 获取城市数组长度
				int myLength = 0;
				// The first pass only counts the cities whose pId matches, so the arrays below are
				// sized exactly. For example, if 3 of 10 cities match, both arrays get length 3
				// and the second pass fills indexes 0 to 2.
				for (int i = 0; i < jsonArrayCityLen; i++) {
					jsonObjCity = jsonArrayCity.getJSONObject(i);
					if (jsonObjCity.getString("pId").equals(selectdProvinceId)) {
						myLength++;
					}
				}

				spinnerCityNames = new String[myLength];
				spinnerCityId = new String[myLength];

				// 更新数据
				int ncount = 0;
				for (int i = 0; i < jsonArrayCityLen; i++) {
					jsonObjCity = jsonArrayCity.getJSONObject(i);
					if (jsonObjCity.getString("pId").equals(selectdProvinceId)) {
						spinnerCityId[ncount] = jsonObjCity.getString("cId");
						spinnerCityNames[ncount] = jsonObjCity
								.getString("cName");
						ncount++;
					}
				}

				spinnerAdapterCity = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_dropdown_item_1line,
						spinnerCityNames);
				spinner_city.setAdapter(spinnerAdapterCity);
				// Item选中监听
				spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						selectdCityId = spinnerCityId[position];
						selectdCityName = spinnerCityNames[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

				// ---缓存逻辑---
				setDefaultSpinner(1, 0, myLength, spinnerCityNames);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Called after the listener is attached so the preselected province reaches
		// onItemSelected, which rebuilds the city list for it.
		setDefaultSpinner(0, jsonArrayProvinceLen, 0, null);
	}

	/**
	 * 按本地保存的省份城市设置下拉框的默认选中项
	 */
	private void setDefaultSpinner(int stype, int pRange, int cRange,
			String[] sArray) {
		String provinceCitySet;
		provinceCitySet = LocalDataXml.getLocalDBParamById(mContext,
				"PROVINCE_CITY_SET", "");
		// Nothing is preselected unless a saved "province,city" string containing a comma exists.
		if (!provinceCitySet.equals("")) {
			if (provinceCitySet.contains(",")) {
				String tArray[] = provinceCitySet.split(",");
				String t_province = tArray[0];
				String t_city = tArray[1];

				// stype 0 scans the pRange provinces in jsonArrayProvince; stype 1 scans the first
				// cRange names of sArray.
				if (stype == 0) {
					int len = pRange;
					for (int i = 0; i < len; i++) {
						JSONObject jsonObj = jsonArrayProvince
								.getJSONObject(i);
						spinnerProvinceId[i] = jsonObj.getString("pId");

						// Names are compared by StringUtil.SubStr(..., 2) of both sides rather
						// than in full, and the first matching index is selected.
						String ss = StringUtil.SubStr(t_province, 2);
						String ss2 = StringUtil.SubStr(
								jsonObj.getString("pName"), 2);
						if (ss.equals(ss2)) {
							spinner_province.setSelection(i, true);
							break;
						}

					}
				} else if (stype == 1) {
					int len = cRange;
					for (int i = 0; i < len; i++) {
						String ss = StringUtil.SubStr(t_city, 2);
						String ss2 = StringUtil.SubStr(sArray[i], 2);
						if (ss.equals(ss2)) {
							spinner_city.setSelection(i, true);
							break;
						}

					}
				}

			}
		}
	}

	/**
	 * 获取服务器最新的json数据保存在本地
	 */
	private void getLatestDataToLocalCache() {
		// The request body names the server action; the reply is expected to wrap the cache object
		// as a JSON string under "json".
		final JSONObject jsonObject = new JSONObject();
		jsonObject
				.put("action", "getFg1Data_15ProvinceCityList");
		VolleyCallBack cb = new VolleyCallBack() {
			@Override
			public void callBack(boolean isSucc, String message, Object obj) {
				if (isSucc) {

					// The body is parsed, then its "json" string is parsed again. That inner
					// object is both cached and bound, so it must carry the counter fields that
					// later opens read.
					JSONObject globalVarJson = JSONObject.parseObject(JSONObject.parseObject(obj.toString()).getString("json"));

					LocalDataXml.setLocalProvinceCityJsonarrayStr(mContext,
							globalVarJson.toString());
					// 绑定数据
					bindData(globalVarJson);
				} else {
					// On failure nothing is bound, so the spinners stay empty and selectdCityName
					// stays null, which means confirming saves nothing.
					CommonUtil.showIconToast(mContext, "获取网络数据错误，请稍后重新打开");
				}
			}
		};
		VolleyHttpsUtil vu = new VolleyHttpsUtil(mContext, cb);
		// The endpoint is built from the base address that StringUtil returns for this context.
		String url = StringUtil.getInitSvrHttp(mContext)
				+ "androidui/AppGetFg1Data_15.do";
		vu.httpPostJson(jsonObject, url);
	}
}
