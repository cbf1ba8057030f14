/*
 * Turns a JSON array string into a list of Fg1JsonObjAd through Gson and stores that list in a
 * field.
 */
package com.sellalor.solarterm24.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalor.db.model.Fg1JsonObjAd;

import java.util.List;

public class Fg1GetData_Ad {
    private List<Fg1JsonObjAd> listJsonArrayData = null;

	public List<Fg1JsonObjAd> getListData(String receiveJsonObj){
		Gson gson = new Gson();
		
		// Each call replaces the stored list; Gson returns null for null or empty input instead of
		// an empty list.
		listJsonArrayData = gson.fromJson(receiveJsonObj,new TypeToken<List<Fg1JsonObjAd>>(){}.getType());
		
		return listJsonArrayData;
	}
}
