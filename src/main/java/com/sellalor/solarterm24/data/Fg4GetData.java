/*
 * Turns a JSON array string into a list of Fg4JsonObj through Gson and stores that list in a
 * field.
 */
package com.sellalor.solarterm24.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalor.db.model.Fg4JsonObj;

import java.util.List;

public class Fg4GetData {
    private List<Fg4JsonObj> listJsonArrayData = null;

	public List<Fg4JsonObj> getListData(String receiveJsonObj){
		Gson gson = new Gson();
		
		// A new Gson instance is made on every call, and each result overwrites the field before
		// it is returned.
		listJsonArrayData = gson.fromJson(receiveJsonObj,new TypeToken<List<Fg4JsonObj>>(){}.getType());
		
		return listJsonArrayData;
	}
}
