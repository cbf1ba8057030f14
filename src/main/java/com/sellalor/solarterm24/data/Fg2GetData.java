/*
 * Turns a JSON array string into a list of Fg2JsonObj through Gson and stores that list in a
 * field.
 */
package com.sellalor.solarterm24.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalor.db.model.Fg2JsonObj;

import java.util.List;

public class Fg2GetData {
    private List<Fg2JsonObj> listJsonArrayData = null;

	public List<Fg2JsonObj> getListData(String receiveJsonObj){
		Gson gson = new Gson();
		
		// TypeToken carries the element type at runtime, so the elements come back as Fg2JsonObj
		// and not as generic maps.
		listJsonArrayData = gson.fromJson(receiveJsonObj,new TypeToken<List<Fg2JsonObj>>(){}.getType());
		
		return listJsonArrayData;
	}
}
