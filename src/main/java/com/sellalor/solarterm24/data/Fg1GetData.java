/*
 * Turns a JSON array string into a list of Fg1JsonObj through Gson and stores that list in a
 * field.
 */
package com.sellalor.solarterm24.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalor.db.model.Fg1JsonObj;

import java.util.List;

public class Fg1GetData {
    private List<Fg1JsonObj> listJsonArrayData = null;

	public List<Fg1JsonObj> getListData(String receiveJsonObj){
		Gson gson = new Gson();
		
		// The anonymous TypeToken subclass keeps the list's element type, which erasure would
		// drop; malformed JSON throws JsonSyntaxException.
		listJsonArrayData = gson.fromJson(receiveJsonObj,new TypeToken<List<Fg1JsonObj>>(){}.getType());
		
		return listJsonArrayData;
	}
}
