/*
 * Shows the app's first tab: a header with date, lunar date, solar term and background picture,
 * two server-fed lists of articles and ads, and a weather strip. onActivityCreated binds views,
 * shows a wait dialog and calls getServerData. Its callback fills the header and lists, sizes both
 * lists to their content, then calls getServerWeatherData, which fills the weather strip and
 * caches the area name. textColorStr is shared state: set from the first response and later used
 * to colour the weather icon. Tapping the city opens an area picker, and a matching result reloads
 * only the weather.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.ImgUtils;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.ParseJsonDataUtils;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.common.dialog.WaitProgressDialog;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;
import com.sellalor.android.utils.volley.img.BitmapCache;
import com.sellalor.db.model.Fg1InfoJsonObj;
import com.sellalor.db.model.Fg1JsonObj;
import com.sellalor.db.model.Fg1JsonObjAd;
import com.sellalor.solarterm24.adapters.Fg1ListviewAdapter;
import com.sellalor.solarterm24.adapters.Fg1ListviewAdapter_Ad;
import com.sellalor.solarterm24.data.Fg1GetData;
import com.sellalor.solarterm24.data.Fg1GetData_Ad;

import java.util.List;

import org.json.JSONObject;

/**
 * 主界面分页1--自然节气的那块
 *
 */
public class Fragment1 extends Fragment implements View.OnClickListener {

	/**
	 * The hosting activity, set in onActivityCreated. It is used for dialogs, intents, Volley
	 * requests and local preferences.
	 */
	private Context mContext;
	/**
	 * Shown before the first request. Both network callbacks and both request-building catch
	 * blocks dismiss it, so whichever finishes first closes it.
	 */
	private WaitProgressDialog mWaitProgressDialog;
	
	private ListView listView_fg1;
	private ListView listView_fg1_ad;
	private Fg1ListviewAdapter listViewAdapter;
	private Fg1ListviewAdapter_Ad listViewAdapter2;
	/**
	 * Rows parsed from the "jArr0" array. They are replaced on every successful main response.
	 */
	List<Fg1JsonObj> listViewData;
	private List<Fg1JsonObjAd> listViewData2;
	
	private FrameLayout fragment_date;
	private TextView textView_date;
	private TextView textView_YearAndMonth;
	private TextView textView_Luar;
	private TextView textView_CurrentSolarterm;
	//中间的横线
	private LinearLayout ll_midline;
	//城市
	private TextView textView_City;
	//温度
	private TextView textView_Tmp;
	//风向
	private TextView textView_Wind;
	//天气图标
	private ImageView imageView_WeatherIcon;
	//背景图
	private ImageView imageView_Fg1TopBg;
	//时局/分段标题(有可能为空)
	private TextView textView_ShiJu;
	
	/**
	 * Default header colour, overwritten by the server's text colour. The weather icon reads it at
	 * response time, so the weather request, issued only after the main response, uses the server
	 * colour.
	 */
	private String textColorStr = "#ee7426";
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_tabpg1, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// View lookups go through getView(), which is only non-null after onCreateView has
		// returned. That is why binding happens here.
		mContext=this.getActivity();
		
		fragment_date = (FrameLayout)getView().findViewById(R.id.fragment_date);
		textView_date = (TextView)getView().findViewById(R.id.textView_date);
		textView_YearAndMonth = (TextView)getView().findViewById(R.id.textView_YearAndMonth);
		textView_Luar = (TextView)getView().findViewById(R.id.textView_Luar);
		textView_CurrentSolarterm = (TextView)getView().findViewById(R.id.textView_CurrentSolarterm);
		ll_midline = (LinearLayout)getView().findViewById(R.id.ll_midline);
		textView_City = (TextView)getView().findViewById(R.id.textView_City);
		// "..." placeholders stay until the weather response replaces them.
		textView_City.setText("...");
		textView_City.setOnClickListener(this);
		
		textView_Tmp = (TextView)getView().findViewById(R.id.textView_Tmp);
		textView_Tmp.setText("...");
		textView_Wind = (TextView)getView().findViewById(R.id.textView_Wind);
		textView_Wind.setText("...");
		imageView_WeatherIcon = (ImageView)getView().findViewById(R.id.imageView_WeatherIcon);
		
		imageView_Fg1TopBg = (ImageView)getView().findViewById(R.id.imageView_Fg1TopBg);
		
		textView_ShiJu = (TextView)getView().findViewById(R.id.textView_ShiJu);
		
		listView_fg1 = (ListView)getView().findViewById(R.id.listView_fg1);
		listView_fg1_ad = (ListView)getView().findViewById(R.id.listView_fg1_ad);

		mWaitProgressDialog = new WaitProgressDialog(mContext);
		// Dismissed in the callbacks below, not here, because the request is asynchronous.
		mWaitProgressDialog.show("数据加载中...");
		
		// Starts the load chain; the weather request is only sent from inside this call's success
		// path.
		getServerData();
	}
	
	/**
	 * 获取数据
	 */
	private void getServerData(){
		try{
			JSONObject JSONObj = new JSONObject();
			// The action name travels in the body; the endpoint path is given at the post call.
			JSONObj.put("action", "getFg1Data_2");
			
			VolleyCallBack mVolleyCallBack = new VolleyCallBack(){
				@Override
				public void callBack(boolean bSucess, String errorMsg,Object objResult) {
					// On failure, errorMsg+"" turns a null message into the text "null" rather
					// than throwing.
					if(bSucess){
						try{
							ParseJsonDataUtils putil=new ParseJsonDataUtils();
							// The same objResult is parsed twice: as raw JSON for the two array
							// strings, and into Fg1InfoJsonObj for the header fields.
							JSONObject mainJson = putil.parseJson(objResult);
							//自然节气那块儿的数据
							Fg1InfoJsonObj fg1Obj=putil.parseJsonToObjectFg1Info(objResult);
							//日期
							textView_date.setText(fg1Obj.getRi());
							//年份月份
							textView_YearAndMonth.setText(fg1Obj.getNianYue());
							//农历
							textView_Luar.setText(fg1Obj.getNongLi());
							//当前节气
							textView_CurrentSolarterm.setText(fg1Obj.getJieQi());
							//时局
							textView_ShiJu.setText(fg1Obj.getShiJu());
							// Any exception from here on jumps to the catch block, skipping the
							// lists, reSetHeight and the weather request. The header then stays
							// partly filled.
							textColorStr = fg1Obj.getTextColor();
							// Strips every '#' and prefixes exactly one, so "ee7426" and "#ee7426"
							// both become "#ee7426". An unparsable value makes Color.parseColor
							// throw IllegalArgumentException.
							int textColor = Color.parseColor("#"+textColorStr.replace("#", ""));
							textView_date.setTextColor(textColor);
							ll_midline.setBackgroundColor(textColor);
							
							//自然节气那块儿信息层显示
							fragment_date.setVisibility(View.VISIBLE);
							
							//自然节气那块儿的背景图片
							BitmapCache cache = new BitmapCache(mContext);
							// A new ImageLoader and BitmapCache are built per response, on the
							// application's shared request queue.
							ImageLoader imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), cache);
							// fg1topbg is shown both while loading and when the download fails.
							ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView_Fg1TopBg, R.drawable.fg1topbg, R.drawable.fg1topbg);
							imageLoader.get(fg1Obj.getBgPic(), listener);
							
							//获取返回json中的json数组
							String resultJsonArr0 = mainJson.getString("jArr0");
							String resultJsonArr1 = mainJson.getString("jArr1");
							
							//------------生成现象
							//取得数据，将返回json数组转行成listview要显示的数据
							listViewData = new Fg1GetData().getListData(resultJsonArr0);
							//初始化adapter
							listViewAdapter = new Fg1ListviewAdapter(mContext,listViewData);
							//添加到listview中
							listView_fg1.setAdapter(listViewAdapter);
							//listview的项单击事件
							listView_fg1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
									// The URL, article id and comment flag are read back from
									// hidden TextViews in the tapped row. This relies on the
									// adapter's row layout containing these ids, and each is
									// passed on as a string extra.
									TextView tvForGoUrl = (TextView)view.findViewById(R.id.textView_ClickUrl);
									TextView textView_AId = (TextView)view.findViewById(R.id.textView_AId);
									TextView textView_IfCanComment = (TextView)view.findViewById(R.id.textView_IfCanComment);
									Intent intent = new Intent(mContext,WebPageActivity.class);
									intent.putExtra("url", tvForGoUrl.getText().toString());
									intent.putExtra("aId", textView_AId.getText().toString());
									intent.putExtra("aIfCanComment", textView_IfCanComment.getText().toString());
									startActivity(intent);
								}
							});
							
							//------------生成广告
							//取得数据，将返回json数组转行成listview要显示的数据
							listViewData2 = new Fg1GetData_Ad().getListData(resultJsonArr1);
							//初始化adapter
							listViewAdapter2 = new Fg1ListviewAdapter_Ad(mContext,listViewData2);
							//添加到listview中
							listView_fg1_ad.setAdapter(listViewAdapter2);
							//listview的项单击事件
							listView_fg1_ad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
									// Same row-to-intent mapping as the article list, using the ad
									// adapter's row layout.
									TextView tvForGoUrl = (TextView)view.findViewById(R.id.textView_ClickUrl);
									TextView textView_AId = (TextView)view.findViewById(R.id.textView_AId);
									TextView textView_IfCanComment = (TextView)view.findViewById(R.id.textView_IfCanComment);
									Intent intent = new Intent(mContext,WebPageActivity.class);
									intent.putExtra("url", tvForGoUrl.getText().toString());
									intent.putExtra("aId", textView_AId.getText().toString());
									intent.putExtra("aIfCanComment", textView_IfCanComment.getText().toString());
									startActivity(intent);
								}
							});
							
							//动态调整高度
							reSetHeight();
							
							//获取天气数据
							getServerWeatherData("");
							
						}catch(Exception e){
							// Parsing errors are only logged, and the user sees no message.
							ALog.e("解析fg1返回json数据时发生错误："+e);
						}
					}else{
						CommonUtil.showToast(mContext, errorMsg+"");
					}
					// Runs after success or failure. The weather callback dismisses again, so the
					// dialog may already be closed by then.
					if(mWaitProgressDialog!=null){mWaitProgressDialog.dismiss();}
				}
			};
			VolleyHttpsUtil mVolleyHttpsUtil = new VolleyHttpsUtil(mContext, mVolleyCallBack);
			mVolleyHttpsUtil.httpPostJson(JSONObj, "androidui/AppGetFg1Data_2.do");
		}catch (Exception e){
			// Reached only if building or posting the request throws. No callback will run in that
			// case, so the dialog is closed here.
			ALog.e(""+e);
			if(mWaitProgressDialog!=null){mWaitProgressDialog.dismiss();}
		}
	}
	
	/**
	 * 获取天气数据+地理位置
	 * @param cityGPS 城市名，为空时取本地缓存
	 */
	private void getServerWeatherData(String cityGPS){
		try{
			// CStr normalises the argument; an empty result falls back to the cached area.
			String locGPS=StringUtil.CStr(cityGPS);
			//没有传入，或者传的值为空时取本地缓存
			if(locGPS.equals("")){
				// The cached value has the form "province,city", and the part after the first
				// comma is sent. For example "A,B" sends "B". Without a comma, locGPS stays "" and
				// an empty cityName is posted.
				String tmpLoc=LocalDataXml.getLocalDBParamById(mContext, "PROVINCE_CITY_SET", "");
				//例：北京市,北京市
				if(!tmpLoc.equals("") && tmpLoc.contains(",")){
					//取后面的
					locGPS=StringUtil.CStr(tmpLoc.split(",")[1]);
				}
			}
			
			JSONObject JSONObj = new JSONObject();
			JSONObj.put("action", "getFg1Data_15forWeather");
			JSONObj.put("cityName", locGPS);
			
			VolleyCallBack mVolleyCallBack = new VolleyCallBack(){
				@Override
				public void callBack(boolean bSucess, String errorMsg,Object objResult) {
					if(bSucess){
						try{
							ParseJsonDataUtils putil=new ParseJsonDataUtils();
							Fg1InfoJsonObj fg1Obj=putil.parseJsonToObjectFg1Info(objResult);
							//城市
							textView_City.setText(fg1Obj.getDiQu());
							// Long area names get a smaller font: 7 or more characters gives 14sp,
							// and 6 or fewer gives 18sp.
							if(StringUtil.CStr(textView_City.getText()).length()>6){
								textView_City.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
							}else{
								textView_City.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
							}
							// Caches the area with "·" turned into ",", so "X·Y" is stored as
							// "X,Y". A later call with an empty argument then sends "Y", closing
							// the loop with the cache read above.
							LocalDataXml.setLocalDBParamById(mContext, "PROVINCE_CITY_SET", fg1Obj.getDiQu().replace("·", ","));
							//温度
							textView_Tmp.setText(fg1Obj.getWenDu());
							//风向
							textView_Wind.setText(fg1Obj.getFengXiang());
							//天气图标:和当前textcolor颜色一样的
							BitmapCache cache = new BitmapCache(mContext);
							ImageLoader imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), cache);
							// final so the anonymous listener can capture it. It is computed from
							// textColorStr as set by the main response, or the default.
							final int textColor = Color.parseColor("#"+textColorStr.replace("#", ""));
							//获取image
							imageLoader.get(fg1Obj.getWeatherIcon(), new ImageLoader.ImageListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {
									//图片获取失败
									imageView_WeatherIcon.setImageResource(R.drawable.icon01);
								}
								@Override
								public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
									// Volley's ImageLoader first calls onResponse with a null
									// bitmap when the image isn't cached. That call is ignored
									// until the real bitmap arrives, which is then passed with the
									// header colour to getAlphaBitmap.
									if(response.getBitmap() != null){
										imageView_WeatherIcon.setImageBitmap(ImgUtils.getAlphaBitmap(response.getBitmap(),textColor));
									}
								}
							});
							
						}catch(Exception e){
							ALog.e("解析fg1返回json数据时发生错误："+e);
						}
					}else{
						CommonUtil.showToast(mContext, errorMsg+"");
					}
					if(mWaitProgressDialog!=null){mWaitProgressDialog.dismiss();}
				}
			};
			VolleyHttpsUtil mVolleyHttpsUtil = new VolleyHttpsUtil(mContext, mVolleyCallBack);
			mVolleyHttpsUtil.httpPostJson(JSONObj, "androidui/AppGetFg1Data_15.do");
		}catch (Exception e){
			// Unlike the main request, this failure is not logged.
			if(mWaitProgressDialog!=null){mWaitProgressDialog.dismiss();}
		}
	}

	/**
	 * 重新设置listview高度，便于scrollview
	 */
	private void reSetHeight(){
		// Sums each row's measured height so each ListView is sized to show all rows inside the
		// ScrollView rather than scrolling on its own. Rows are measured with a null convertView
		// and measure(0,0), meaning unspecified width and height.
		if(listViewAdapter!=null){
			// 重新计算ListView的高度
			int totalHeight = 0;
			// getView builds a fresh row per index, so cost grows with the row count.
			for (int i = 0; i < listViewAdapter.getCount(); i++){
				// 获取ListView的每一个子项
				View listItem = listViewAdapter.getView(i, null, listView_fg1);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}
			// listView最终高度=item(s)的总高度+分割线的高度
			ViewGroup.LayoutParams params = listView_fg1.getLayoutParams();
			// Divider lines sit only between rows, hence count-1. For example, 3 rows of 120px
			// with a 2px divider give 360+4=364. With no rows the height is 0.
			params.height = totalHeight + (listView_fg1.getDividerHeight() * Math.max(0, listViewAdapter.getCount() - 1));
			// 设置高度
			listView_fg1.setLayoutParams(params);
			// Keeps the list from taking focus.
			listView_fg1.setFocusable(false);
			
			//--------------------------
			int totalHeight2 = 0;
			// Only reached from getServerData after both adapters are assigned, so
			// listViewAdapter2 is set at this point.
			for (int i = 0; i < listViewAdapter2.getCount(); i++){
				// 获取ListView的每一个子项
				View listItem2 = listViewAdapter2.getView(i, null, listView_fg1_ad);
				// 计算子项View 的宽高
				listItem2.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight2 += listItem2.getMeasuredHeight();
			}
			// listView最终高度=item(s)的总高度+分割线的高度
			ViewGroup.LayoutParams params2 = listView_fg1_ad.getLayoutParams();
			params2.height = totalHeight2 + (listView_fg1_ad.getDividerHeight() * Math.max(0, listViewAdapter2.getCount() - 1));
			// 设置高度
			listView_fg1_ad.setLayoutParams(params2);
			listView_fg1_ad.setFocusable(false);
			
			// After the list heights change, the outer ScrollView is returned to the top.
			ScrollView scrollView = (ScrollView)getView().findViewById(R.id.sv);
			// 滚动到顶部
		    scrollView.smoothScrollTo(0, 0);
		}
	}
	
	@Override
	public void onClick(View clickView) {
		// Identity check: the city TextView is the only view given this listener.
		if(clickView == textView_City){
			Intent it = new Intent(mContext, SelectAreaActivity.class);
			// Request code 99 is matched in onActivityResult.
			startActivityForResult(it,99);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 100 from request 99 reloads. The empty argument makes the weather load read
		// the cached area.
		if (requestCode == 99 && resultCode == 100) {
			getServerWeatherData("");
        }
	}

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
