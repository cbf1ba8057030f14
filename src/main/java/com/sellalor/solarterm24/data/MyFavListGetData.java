/*
 * Turns a JSON array string into a list of MyFavListJsonObj through Gson, keeping the latest
 * parsed list in a field.
 */
package com.sellalor.solarterm24.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalor.db.model.MyFavListJsonObj;

import java.util.List;

public class MyFavListGetData {
    private List<MyFavListJsonObj> listJsonArrayData = null;

	public List<MyFavListJsonObj> getListData(String receiveJsonObj){
		Gson gson = new Gson();
		// Callers must check for null, because Gson returns null for null or empty input and
		// throws on malformed JSON.
		listJsonArrayData = gson.fromJson(receiveJsonObj,new TypeToken<List<MyFavListJsonObj>>(){}.getType());
		return listJsonArrayData;
	}

}
