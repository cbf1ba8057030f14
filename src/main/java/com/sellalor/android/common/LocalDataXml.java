/*
 * Keeps string settings in a private SharedPreferences file, each stored under "canshu_" plus its
 * id. Every method first reloads the shared static sPreferences from the Context. Reads and writes
 * then go through getLocalDBParamById and setLocalDBParamById. getToken and getUId read the cached
 * user-info JSON and pull one field from it.
 */
package com.sellalor.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sellalor.db.model.UserInfoJsonObj;

public class LocalDataXml {
	
	public static final String LOCAL_BDHUITUI_PUSH_ID = "LOCAL_BDHUITUI_PUSH_ID";
	public static final String PROVINCE_CITY_SET = "PROVINCE_CITY_SET";
	public static final String REMOTE_APP_NEW_VERSION_CODE = "REMOTE_APP_NEW_VERSION_CODE";
	public static final String MyInfoCenterShowRedPoint = "";
	public static final String NOTICE_BAR_MSG_TIPS ="NOTICE_BAR_MSG_TIPS";
	public static final String MOB_NET_TIPS ="MOB_NET_TIPS";
	public static final String FIRST_TIME_TIPS ="FIRST_TIME_TIPS";
	public static final String LOCAL_AD_JSON_CACHE ="LOCAL_AD_JSON_CACHE";
	public static final String LOCAL_USERINFO_JSON_CACHE ="LOCAL_USERINFO_JSON_CACHE";
	public static final String LOCAL_PROVINCE_CITY_JSONARRAY_CACHE ="LOCAL_PROVINCE_CITY_JSONARRAY_CACHE";


	
	/**
	 * Reassigned on every call, so it holds whichever preferences object was fetched last; no
	 * method relies on an earlier value.
	 */
	private static SharedPreferences sPreferences;
	private static String systemXmlNameString="local_params_set";
	
	public  static String getLocalAdJsonStr(Context ctx,String defval){
		sPreferences=ctx.getSharedPreferences(systemXmlNameString,Context.MODE_PRIVATE);
		String json= sPreferences.getString("canshu_"+LocalDataXml.LOCAL_AD_JSON_CACHE, defval);
		// The == test compares references. getString hands back defval itself when the key is
		// absent, and the default is then written so later reads find it stored.
		if(json==defval){
			setLocalDBParamById(ctx, LocalDataXml.LOCAL_AD_JSON_CACHE, json);
		}
		return json;
	}
	public static boolean setLocalAdJsonStr(Context ctx,String localjson){
		sPreferences=ctx.getSharedPreferences(systemXmlNameString,Context.MODE_PRIVATE);
		 return setLocalDBParamById(ctx, LocalDataXml.LOCAL_AD_JSON_CACHE, localjson);
	}
	
	public  static String getLocalProvinceCityJsonarrayStr(Context ctx,String defval){
		sPreferences=ctx.getSharedPreferences(systemXmlNameString,Context.MODE_PRIVATE);
		String json= sPreferences.getString("canshu_"+LocalDataXml.LOCAL_PROVINCE_CITY_JSONARRAY_CACHE, defval);
		if(json==defval){
			setLocalDBParamById(ctx, LocalDataXml.LOCAL_PROVINCE_CITY_JSONARRAY_CACHE, json);
		}
		return json;
	}
	public static boolean setLocalProvinceCityJsonarrayStr(Context ctx,String localjson){
		sPreferences=ctx.getSharedPreferences(systemXmlNameString,Context.MODE_PRIVATE);
		 return setLocalDBParamById(ctx, LocalDataXml.LOCAL_PROVINCE_CITY_JSONARRAY_CACHE, localjson);
	}
	
	
	public static String getToken(Context ctx){
		String str =LocalDataXml.getLocalDBParamById(ctx,
				LocalDataXml.LOCAL_USERINFO_JSON_CACHE, "").trim();
		String token= "";
		// An empty or "{}" cache gives "" without parsing. Otherwise Gson fills UserInfoJsonObj,
		// and CStr turns a null token into "" and trims it.
		if (!(str.equals("") || str.equals("{}"))) {
			UserInfoJsonObj p = new Gson().fromJson(str, UserInfoJsonObj.class);
			token= StringUtil.CStr(p.getToken());
		}
		return token;
	}
	
	public static String getUId(Context ctx){
		String str =LocalDataXml.getLocalDBParamById(ctx,
				LocalDataXml.LOCAL_USERINFO_JSON_CACHE, "").trim();
		String uId= "";
		if (!(str.equals("") || str.equals("{}"))) {
			UserInfoJsonObj p = new Gson().fromJson(str, UserInfoJsonObj.class);
			uId= StringUtil.CStr(p.getUId());
		}
		return uId;
	}
	
	
	public static boolean setLocalDBParamById(Context ctx,String pkId,String val){
		sPreferences =ctx.getSharedPreferences(systemXmlNameString, Context.MODE_PRIVATE);	
		
		// commit writes synchronously and returns whether the write succeeded; callers receive
		// that boolean.
		return sPreferences.edit().putString("canshu_"+pkId, val).commit();
	}
	
	
	
	
	public static  String getLocalDBParamById(Context ctx,String pkId,String def){
		sPreferences=ctx.getSharedPreferences(systemXmlNameString,Context.MODE_PRIVATE);
		String val= sPreferences.getString("canshu_"+pkId, def);
		// Same absent-key test as above, so looking up an unset id leaves that id stored with def.
		if(val==def){
			setLocalDBParamById(ctx, pkId, val);
		}
		
		return val;
	}

}
