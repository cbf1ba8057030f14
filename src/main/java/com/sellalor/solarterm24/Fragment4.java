/*
 * Shows a paged, category-filtered list loaded by JSON POST inside a ScrollView that has
 * pull-to-refresh and loads more rows at the bottom of the scroll. onActivityCreated wires the
 * views and listeners, then requests page 1 of category "0". Every load goes through refreshData,
 * whose callback rebuilds the horizontal category bar, replaces or appends list rows, and sizes
 * the ListView to its full content via reSetHeight. The fields scId, CurrentPageNo, IfNoMoreData
 * and IfScrollViewToBottom carry paging state between the scroll listener, the refresh listener
 * and that callback. The two title buttons open a publish screen or a messages page, or offer a
 * login dialog when the stored token is 10 characters or shorter.
 */
package com.sellalor.solarterm24;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellalor.android.bean.MyAlertPromptDialog;
import com.sellalor.android.bean.loading.MyLoadingActivity;
import com.sellalor.android.bean.loading.MyLoadingActivityPmsUtil;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.ParseJsonDataUtils;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;
import com.sellalor.db.model.Fg4JsonObj;
import com.sellalor.solarterm24.adapters.Fg4ListviewAdapter;
import com.sellalor.solarterm24.data.Fg4GetData;

import java.util.List;

public class Fragment4 extends Fragment implements View.OnClickListener {
	/**
	 * Set to the host activity in onActivityCreated; used for toasts, intents and local storage
	 * lookups.
	 */
	private Context mContext;
	/**
	 * Latch that is true while the scroll sits at the bottom, so one arrival at the bottom
	 * triggers at most one load; it resets as soon as the view scrolls away.
	 */
	private boolean IfScrollViewToBottom=false;
	/**
	 * Set when a response page has no rows; blocks bottom loads until a pull-to-refresh or a page
	 * 1 with rows clears it.
	 */
	private boolean IfNoMoreData=false;

	/**
	 * Last page that returned rows; the next bottom load asks for CurrentPageNo+1.
	 */
	private int CurrentPageNo=1;
	/**
	 * Time in ms of the last accepted page-1 reload of the current category; starting at 0 lets
	 * the first load pass the 15-second throttle.
	 */
	private long latestRefreshMinSSS=0;
	private ImageButton btnTitleLeft,btnTitleRight;
	private TextView textView_LoadingMore;
	private LinearLayout ll_scTitle;
	private HorizontalScrollView hScroll;
	private ListView listView_fg4;
	private Fg4ListviewAdapter listViewAdapter;
	private List<Fg4JsonObj> listViewData;
	private SwipeRefreshLayout fg4SwipeRefreshLayout;
	private ScrollView sv;
	/**
	 * scId is the category of the last completed request, set in the callback after success or
	 * failure; scJsonArraryStr keeps the last non-empty category array for the publish screen.
	 */
	private String scId="0",scJsonArraryStr;
	final Handler myHandler = new Handler();
	/**
	 * Horizontal offset of the category bar saved before a category click, restored after the bar
	 * is rebuilt.
	 */
	private int scNameBarScrollToX=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_tabpg4, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mContext=getActivity();

		hScroll=(HorizontalScrollView) getView().findViewById(R.id.hScroll);
		fg4SwipeRefreshLayout= (SwipeRefreshLayout) getView().findViewById(R.id.fg4SwipeRefreshLayout);
		fg4SwipeRefreshLayout.setScrollBarStyle(2);
		// Set before the first load, so a pull can reload a list whose first page failed.
		fg4SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is dismissed at once; progress is shown by the loading overlay that
				// refreshData starts instead.
				fg4SwipeRefreshLayout.setRefreshing(false);
				IfNoMoreData=false;
				textView_LoadingMore.setText("加载更多数据...");
				// Reloads the same category, so the throttle in refreshData applies: a pull within
				// 15 s of the last page-1 reload only shows a toast.
				refreshData(1,scId);
			}
		});
		sv = (ScrollView) getView().findViewById(R.id.sv);
		sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				fg4SwipeRefreshLayout.setEnabled(sv.getScrollY() == 0);//设置当前需不需要刷新
				View contentView = sv.getChildAt(0);

				// Bottom is detected by exact equality: with content 2000 px high and a viewport
				// of 800 px, only scrollY 1200 matches.
				if (contentView != null && contentView.getMeasuredHeight() == (sv.getScrollY() + sv.getHeight())) {
					if(IfScrollViewToBottom==false){
						IfScrollViewToBottom=true;
						//滑到底了，就自动加载数据
						if(IfNoMoreData==false) {
							refreshData(CurrentPageNo+1,scId);
						}
					}
				}else{
					IfScrollViewToBottom=false;
				}
			}
		});
		btnTitleLeft = (ImageButton) getView().findViewById(R.id.btnTitleLeft);
		btnTitleLeft.setOnClickListener(this);
		String  bellImg=LocalDataXml.getLocalDBParamById(mContext,LocalDataXml.MyInfoCenterShowRedPoint,"0");//先获取，看下是否有未读通知
		if (bellImg.equals("1")){//有未读通知
			btnTitleLeft.setImageResource(R.drawable.btn_bellmsg);
		}
		btnTitleRight = (ImageButton) getView().findViewById(R.id.btnTitleRight);
		btnTitleRight.setOnClickListener(this);
		// Stays disabled until a response with a non-empty category array fills scJsonArraryStr.
		btnTitleRight.setEnabled(false);
		textView_LoadingMore=(TextView) getView().findViewById(R.id.textView_LoadingMore);
		listView_fg4=(ListView)getView().findViewById(R.id.listView_fg4);
		ll_scTitle=(LinearLayout)getView().findViewById(R.id.ll_scTitle);
		// Page 1 of category "0"; passes the throttle because latestRefreshMinSSS is still 0.
		refreshData(CurrentPageNo,scId);
	}
	/**
	 * Only a page-1 reload of the current category is throttled; switching category or loading
	 * more is not. Example: a reload accepted at 0 s makes one at 9 s show the toast, while one at
	 * 16 s is accepted and restamps the time.
	 */
	private void refreshData(int thePageNo,final String theScId) {
		String myAction="getFg4Data_5";
		if(thePageNo ==1 && theScId.equals(scId)){
			if (System.currentTimeMillis() - latestRefreshMinSSS < 15000) {
				CommonUtil.showToast(mContext,"刷新过于频繁");
				return; //防止频繁刷新
			}
			latestRefreshMinSSS=System.currentTimeMillis() ;
		}
		//启动遮罩，时长为10秒
		Intent loadingIntent = new Intent(mContext,MyLoadingActivity.class);//仿ios的加载中
		loadingIntent.putExtra("title","数据加载中...");
		loadingIntent.putExtra("showTimeLong",10);
		startActivity(loadingIntent);

		JSONObject postData=new JSONObject();
		postData.put("action",myAction);
		// All values go as strings, pageNo included.
		postData.put("scId",theScId);
		postData.put("uId", LocalDataXml.getUId(mContext));
		postData.put("pageNo",""+thePageNo);

		VolleyCallBack callBack = new VolleyCallBack() {
			@Override
			public void callBack(boolean isSuccess, String errInfo, Object jsonDataObj) {
				if(isSuccess){
					try {
						ParseJsonDataUtils parsejson = new ParseJsonDataUtils();
						String returnJson=parsejson.parseJsonArray(jsonDataObj);//解析到array层

						JSONObject obj = JSONObject.parseObject(returnJson);
						// The bar is cleared on every parsed response, so an empty category array
						// leaves it empty.
						ll_scTitle.removeAllViews();
						String jsonArraySc=obj.getString("jsonArraySc");
						if(!jsonArraySc.equals("[]")){
							scJsonArraryStr=jsonArraySc;
							btnTitleRight.setEnabled(true);
							// textView_sctitle1 is used for whichever entry matches the requested
							// category, here "All" when theScId is "0", the same rule the loop
							// applies to each category below.
							TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.textview_sctitle1, null).findViewById(R.id.tv_scTitle1);
							if(!theScId.equals("0")){
								tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.textview_sctitle0, null).findViewById(R.id.tv_scTitle0);
							}
							tv.setText(" 全部 ");
							// Tag "0" is the all-categories id that the click handler passes back
							// to refreshData.
							tv.setTag("0");
							LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							tvlp.setMargins(15, 0, 10, 5);
							ll_scTitle.addView(tv);
							tv.setLayoutParams(tvlp);
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									scNameBarScrollToX=hScroll.getScrollX();//要刷新了，记下这会hScroll滚到了哪，刷新完要回滚到刷新前的位置
									refreshData(1,"0");
								}
							});
							// Each element must supply scId and scName; the id goes into the tag,
							// which the click handler reads back.
							JSONArray jsonarray = JSONArray.parseArray(jsonArraySc);//解析jsonArraySc字符串
							for (int i = 0; i < jsonarray.size(); i++) {
								JSONObject temp=jsonarray.getJSONObject(i);
								String temp_scId=temp.getString("scId");
								TextView tvx;
								if(theScId.equals(temp_scId)){
									tvx = (TextView) getActivity().getLayoutInflater().inflate(R.layout.textview_sctitle1, null).findViewById(R.id.tv_scTitle1);
								}else{
									tvx = (TextView) getActivity().getLayoutInflater().inflate(R.layout.textview_sctitle0, null).findViewById(R.id.tv_scTitle0);
								}
								tvx.setText(temp.getString("scName"));
								tvx.setTag(temp.getString("scId"));
								ll_scTitle.addView(tvx);
								tvx.setLayoutParams(tvlp);
								tvx.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										String tag = v.getTag().toString();
										scNameBarScrollToX=hScroll.getScrollX();//要刷新了，记下这会hScroll滚到了哪，刷新完要回滚到刷新前的位置
										refreshData(1,tag);
									}
								});
							}
							myHandler.post(new Runnable() {//等标题栏布局完成后再回滚到原位置
								@Override
								public void run() {
									hScroll.scrollTo(scNameBarScrollToX, 0);
								}
							});
						}
						String jsonArray=obj.getString("jsonArray");
						if(!jsonArray.equals("[]")) {
							// Appending relies on listViewAdapter having been created by an
							// earlier page-1 response.
							if(thePageNo>1){
								//如果是加载更多数据进来的
								listViewData = new Fg4GetData().getListData(jsonArray);//将加载更多数据存入listViewData
								listViewAdapter.addListData(listViewData);//将加载更多数据追加到原有数据后面
								listViewAdapter.notifyDataSetChanged();
							}else{
								listViewData = new Fg4GetData().getListData(jsonArray);
								listViewAdapter = new Fg4ListviewAdapter(mContext, listViewData);
								listView_fg4.setAdapter(listViewAdapter);
								textView_LoadingMore.setText("继续滑动加载更多数据");
								IfNoMoreData=false;//换了分类或刷新后，新的第1页有数据就可以继续加载下一页
								// The handler reads the tags tag_OpenInBrowser, tag_clickUrl and
								// tag_aId from each row's textView_Title, which the adapter must
								// set.
								listView_fg4.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 设置item的点击事件
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										final TextView tv = (TextView) view.findViewById(R.id.textView_Title);
										String clickOperation=StringUtil.CStr(tv.getTag(R.id.tag_OpenInBrowser).toString());

										String clickUrl=tv.getTag(R.id.tag_clickUrl).toString();
										if(!clickOperation.equals("1")) {//不用外部浏览器打开
											Intent intent = new Intent(mContext, WebPageActivity.class);
											intent.putExtra("aId", tv.getTag(R.id.tag_aId).toString());
											intent.putExtra("url", clickUrl);
											startActivity(intent);
										}else{
											Intent intent = new Intent();//跳到外部浏览器打开，或直接打开别的app
											intent.setAction(Intent.ACTION_VIEW);
											Uri content_url = Uri.parse(clickUrl);
											intent.setData(content_url);
											startActivity(intent);
										}
									}
								});
							}
							// CurrentPageNo advances only when the page returned rows. An empty
							// page sets IfNoMoreData, which stops bottom loads until a
							// pull-to-refresh or a page 1 with rows clears it. An empty page 1
							// empties the list, so no other category's rows stay under it.
							CurrentPageNo=thePageNo;
						}else{
							if(thePageNo==1){
								// An empty page 1 still gets a new adapter built from the empty
								// array, so rows from the previous category are removed.
								listViewAdapter = new Fg4ListviewAdapter(mContext, new Fg4GetData().getListData(jsonArray));
								listView_fg4.setAdapter(listViewAdapter);
							}
							IfNoMoreData=true;
							textView_LoadingMore.setText("没有更多数据了");
						}
						// Only a page-1 load scrolls back to the top; appended pages keep the
						// reader's position.
						reSetHeight(thePageNo==1);
						fg4SwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
								android.R.color.holo_blue_bright,
								android.R.color.holo_orange_light,
								android.R.color.holo_red_light
						);
						fg4SwipeRefreshLayout.requestDisallowInterceptTouchEvent(false);
					}catch(Exception e){
						ALog.e("解析fg4返回json数据时发生错误："+e);
						CommonUtil.showToast(mContext, "服务器返回数据有误，请稍后再试");
					}
				}else{
					CommonUtil.showToast(mContext, errInfo + "");
					// After a failure, refresh stays on only at the top, as the scroll listener
					// sets it, so a first page that failed can be pulled again.
					fg4SwipeRefreshLayout.setEnabled(sv.getScrollY() == 0);
				}
				// Updated even on failure: after a failed switch to category X, scId becomes X, so
				// a later pull reloads X.
				scId=theScId;
				MyLoadingActivityPmsUtil.stateShow=false;//强行关闭遮罩
			}
		};
		VolleyHttpsUtil jsonPost = new VolleyHttpsUtil(mContext, callBack);
		jsonPost.httpPostJson(postData,"androidui/AppGetFg4Data_5.do");
	}
	/**
	 * A ListView inside a ScrollView is sized to the sum of all row heights plus dividers so every
	 * row shows. Example: 3 rows of 100 px with 2 px dividers give 300 + 2×2 = 304.
	 */
	private void reSetHeight(boolean isSmoothScrolledTo0){ //args 为是否要返回到高度起始点
		if(listViewAdapter!=null) {//适配器尚未创建时跳过
			int totalHeight = 0;
			for (int i = 0; i < listViewAdapter.getCount(); i++) {
				View listItem = listViewAdapter.getView(i, null, listView_fg4);
				// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
				// natural size.
				listItem.measure(0, 0);    //计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView_fg4.getLayoutParams();
			// Math.max keeps the divider count at 0 for an empty list rather than -1.
			params.height = totalHeight + (listView_fg4.getDividerHeight() * Math.max(0, listViewAdapter.getCount() - 1));
			listView_fg4.setLayoutParams(params);
			listView_fg4.setFocusable(false);
			if (isSmoothScrolledTo0) {
				sv.smoothScrollTo(0, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The publish screen gets the fixed scId "21", the title and the cached category array,
		// which can still be null if no category array has arrived.
		if(v==btnTitleRight){
			if(LocalDataXml.getToken(mContext).length()>10){//本地token长度大于10，说明已登录
				Intent intent = new Intent(mContext, PubFg4InfoActivity.class);
				intent.putExtra("scId", "21");
				intent.putExtra("title", "发现");
				intent.putExtra("scJsonArraryStr", scJsonArraryStr);
				startActivity(intent);
			}else{
				final MyAlertPromptDialog dialog=new MyAlertPromptDialog(mContext);
				dialog.setMessage("您还没有登录，是否现在登录？").setTitle("系统提示").setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog.dismiss();
						Intent intent = new Intent(mContext,LoginActivity.class);
						startActivity(intent);
					}
					@Override
					public void onNegtiveClick() {
						dialog.dismiss();
					}
				}).show();
			}
		}else if(v==btnTitleLeft){
			LocalDataXml.setLocalDBParamById(mContext,LocalDataXml.MyInfoCenterShowRedPoint,"0");//点进去即认为消息已读完，不提示未读
			btnTitleLeft.setImageResource(R.drawable.btn_bell);
			//点击系统消息通知完要打开新页面了
			if(LocalDataXml.getToken(mContext).length()>10) {
				Intent intent = new Intent(mContext, WebPageActivity.class);
				// The page URL is the app_ini_urlroot string resource followed by a fixed relative
				// path.
				intent.putExtra("url",getString(R.string.app_ini_urlroot) + "app_wap/app_mymsg.htm");
				startActivity(intent);
			}else{
				final MyAlertPromptDialog dialog=new MyAlertPromptDialog(mContext);
				dialog.setMessage("您还没有登录，是否现在登录？").setTitle("系统提示").setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog.dismiss();
						Intent intent = new Intent(mContext,LoginActivity.class);
						startActivity(intent);
					}
					@Override
					public void onNegtiveClick() {
						dialog.dismiss();
					}
				}).show();
			}
		}
	}
}
