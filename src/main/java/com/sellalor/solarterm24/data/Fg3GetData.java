/*
 * Turns a JSON array string into a list of Fg3JsonObj through Gson and stores that list in a
 * field.
 */
package com.sellalor.solarterm24.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalor.db.model.Fg3JsonObj;

import java.util.List;

public class Fg3GetData {
    private List<Fg3JsonObj> listJsonArrayData = null;

	public List<Fg3JsonObj> getListData(String receiveJsonObj){
		Gson gson = new Gson();
		
		// Input that is not a JSON array of matching objects makes Gson throw; empty or null input
		// yields null.
		listJsonArrayData = gson.fromJson(receiveJsonObj,new TypeToken<List<Fg3JsonObj>>(){}.getType());
		
		return listJsonArrayData;
	}
}
