/*
 * Shows the user's own posted items as a paged list fetched from a server by JSON POST, inside a
 * ScrollView that also supports pull-to-refresh. Page 1 loads on create and on a pull, at most
 * once every 15 seconds, and the next page loads each time scrolling reaches the bottom until the
 * server returns no more rows. Each response either replaces the adapter (page 1) or appends to
 * it, and reSetHeight then grows the ListView to its full content height so the outer ScrollView
 * does the scrolling. A long press can delete an item, which reloads page 1 at once.
 * latestRefreshMinSSS is both the throttle clock and a marker that lets a newer page-1 load
 * discard late responses for later pages.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.ParseJsonDataUtils;
import com.sellalor.android.common.dialog.DialogCallBack_SelItemId;
import com.sellalor.android.common.dialog.DialogUtil;
import com.sellalor.android.common.dialog.WaitProgressDialog;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;
import com.sellalor.db.model.Fg3JsonObj;
import com.sellalor.solarterm24.adapters.MyTextListviewAdapter;
import com.sellalor.solarterm24.data.Fg3GetData;

import java.util.List;

import org.json.JSONObject;

public class MyTextActivity extends Activity implements View.OnClickListener {
	private Context mContext;
    private Button title_left_button;
    private WaitProgressDialog mWaitProgressDialog;
	private ScrollView sv;
	private SwipeRefreshLayout fg3SwipeRefreshLayout;//刷新动画布局类
	private ListView listView_fg3;
	private List<Fg3JsonObj> listViewData;
	private MyTextListviewAdapter listViewAdapter;
	private TextView textView_LoadingMore;
    /**
     * Latch so that reaching the bottom starts one load; it clears only after scrolling away, so
     * small scroll events at the bottom do not repeat the request.
     */
    private boolean IfScrollViewToBottom=false;//是否滚动到最后一个条目
    private boolean IfNoMoreData=false;//是否已加载到最后一条数据
    /**
     * Set only in a successful response, so after a failed page the next bottom arrival asks for
     * that same page again.
     */
    private int CurrentPageNo=1;//第几页
    private String scId="29";//栏目编号
    //刷新功能变量
    private long latestRefreshMinSSS=0;//最新一次刷新数据时的毫秒数
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.mytext_activity);

		title_left_button = (Button) findViewById(R.id.title_left_button);
		title_left_button.setOnClickListener(this);

		//刷新控件
		fg3SwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.fg3SwipeRefreshLayout);
		fg3SwipeRefreshLayout.setScrollBarStyle(2);
		//当下拉的时候该方法会被调用  下拉超出范围，手指松开之后，界面会有个回弹的效果
		// Set before the first load, so a pull can reload a list whose first page failed.
		fg3SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				//停止刷新
				fg3SwipeRefreshLayout.setRefreshing(false);
				// Within the 15-second throttle nothing reloads, so the end flag stays.
				if(System.currentTimeMillis()-latestRefreshMinSSS>=15000){
					IfNoMoreData=false;//可继续加载
					textView_LoadingMore.setText("...");
				}
				// refreshData itself returns early inside the 15-second window, so a pull at t=10
				// s after a load at t=0 only hides the spinner, while a pull at t=16 s reloads
				// page 1.
				refreshData(1);//更新到首页
			}
		});
		sv=(ScrollView)findViewById(R.id.sv);
		sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                //如果滚动到顶部则刷新控件可用，否则不可用
                fg3SwipeRefreshLayout.setEnabled(sv.getScrollY() == 0);
                //当前显示是否为最后一个条目
                View view = sv.getChildAt(0);
                // Bottom test uses exact equality: with a 2000 px content child and an 800 px
                // viewport it holds only when scrollY is exactly 1200.
                if (view != null && view.getMeasuredHeight() == sv.getScrollY() + sv.getHeight()){
                    if(IfScrollViewToBottom==false){
                        IfScrollViewToBottom=true;
                        if(IfNoMoreData==false){
                            // Asks for the page after the last one that loaded successfully; the
                            // response moves CurrentPageNo forward.
                            refreshData(CurrentPageNo+1);
                        }
                    }
                }else{
                    IfScrollViewToBottom=false;
                }
            }
        });

        textView_LoadingMore=(TextView)findViewById(R.id.textView_LoadingMore);
		listView_fg3=(ListView)findViewById(R.id.listView_fg3);

		// latestRefreshMinSSS is still 0 here, so the throttle check passes and page 1 loads.
		refreshData(CurrentPageNo);
	}



    //加载数据
    private void refreshData(final int pageNo){
		// Page 1 runs without a progress dialog and is throttled; later pages are not throttled
		// but show a dialog.
		if(pageNo==1){
			long curTimeMillis=System.currentTimeMillis();
			if(curTimeMillis-latestRefreshMinSSS<15000){
				return;//至少间隔15秒才能刷新一次
			}
			latestRefreshMinSSS=System.currentTimeMillis();
        }else if(pageNo>1){
			mWaitProgressDialog=new WaitProgressDialog(mContext);
			mWaitProgressDialog.show("数据加载中...",true,true);
		}
        try{
            JSONObject postObj=new JSONObject();
            postObj.put("action","getEditInfoList_13");//获取信息列表操作
            postObj.put("scId",scId);
            // The server receives the page number as a string.
            postObj.put("pageNo",pageNo+"");
            postObj.put("uId", LocalDataXml.getUId(mContext));
            postObj.put("token",LocalDataXml.getToken(mContext));

            final long pageOneAt=latestRefreshMinSSS;//之后再加载第1页，则这次的后续页作废
            VolleyCallBack volleyCallBack=new VolleyCallBack() {
                @Override
                public void callBack(boolean success, String msg, Object jsonObject) {
                    // pageOneAt is the page-1 timestamp current when this request was sent; if
                    // another page-1 load, or a delete that moves the timestamp, happens before
                    // this later page answers, the values differ and its rows are dropped instead
                    // of being appended to the new list.
                    if(pageNo>1 && pageOneAt!=latestRefreshMinSSS){
                        return;
                    }
                    if(success){
                        try{
                            ParseJsonDataUtils parseJsonDataUtils=new ParseJsonDataUtils();
                            String dataArray=parseJsonDataUtils.parseJsonArray(jsonObject);//解析json返回结果
							// Later pages append to the adapter built by a previous page-1
							// response.
							if(pageNo>1) {
								listViewData = new Fg3GetData().getListData(dataArray);
								listViewAdapter.addListData(listViewData);//在原有基础上增加数据
								listViewAdapter.notifyDataSetChanged();
							}else {
								listViewData = new Fg3GetData().getListData(dataArray);
								// A page-1 response builds a new adapter and sets the click
								// handlers again, so the list starts over with only the first
								// page.
								listViewAdapter = new MyTextListviewAdapter(mContext, listViewData);
								listView_fg3.setAdapter(listViewAdapter);
								textView_LoadingMore.setText("。。。");
								//点击事件
								listView_fg3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
										// The item's link, id and comment flag are read back from
										// TextViews inside the tapped row and passed as extras to
										// WebPageActivity.
										TextView textView_ClickUrl = (TextView) view.findViewById(R.id.textView_ClickUrl);
										TextView textView_AId = (TextView) view.findViewById(R.id.textView_AId);
										TextView textView_IfCanComment = (TextView) view.findViewById(R.id.textView_IfCanComment);
										Intent intent = new Intent(mContext, WebPageActivity.class);
										intent.putExtra("url", textView_ClickUrl.getText().toString());
										intent.putExtra("aId", textView_AId.getText().toString());
										intent.putExtra("aIfCanComment", textView_IfCanComment.getText().toString());
										startActivity(intent);
									}
								});
								listView_fg3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
									@Override
									public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
										TextView textView_AId = (TextView) view.findViewById(R.id.textView_AId);
										// Trimmed id is kept final so the dialog callback can use
										// it after this method returns.
										final String aId=textView_AId.getText().toString().trim();
										DialogUtil dialogUtil=new DialogUtil(mContext, new DialogCallBack_SelItemId() {
											@Override
											public void dialogCallBackDo(int selItemId) {
												// Menu choice 1 deletes the item; choice 0 (edit)
												// only shows a message asking the user to delete and
												// post again.
												if(selItemId==1){
													delInfo(aId);
												}else if(selItemId==0){
													DialogUtil.DialogInfoShow(mContext,"暂未实现该功能，若需修改，请删除后重新上传发布");
												}
											}
										});
										dialogUtil.getSelMenuEditOrDel("");
										// Returning true consumes the long press so the normal
										// item click is not also fired.
										return true;
									}
								});
							}
                            //赋值新页面号
                            CurrentPageNo=pageNo;
                            // An empty JSON array or empty string means the end; CurrentPageNo has
                            // already advanced, and later bottom arrivals stop loading because
                            // IfNoMoreData is now true.
                            if(dataArray.equals("[]")||dataArray.equals("")){//无新数据了
                                IfNoMoreData=true;
                                textView_LoadingMore.setText("---the end---");
                            }

                            // Only a page-1 load scrolls back to the top; appended pages keep the
                            // user's position.
                            reSetHeight((pageNo==1));//根据内容重设数据展示区域大小

                            //初始化刷新动画控件
                            //设置下拉刷新的按钮的颜色
                            fg3SwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                                    android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                                    android.R.color.holo_red_light);
                            //设置支持拖动
                            fg3SwipeRefreshLayout.requestDisallowInterceptTouchEvent(false);
                        }catch (Exception e){
                            ALog.e("解析fg3返回json数据时发生错误："+e);
                            CommonUtil.showToast(mContext,"服务器返回数据有误，请稍后再试");
                        }
                    }else{//返回状态不正常时处理
                        // Concatenating with an empty string turns a null message into the text
                        // "null".
                        CommonUtil.showToast(mContext,msg+"");
                        // After a failed response, pull-to-refresh stays on only at the top, as the
                        // scroll listener sets it, so a first page that failed can be pulled again.
                        fg3SwipeRefreshLayout.setEnabled(sv.getScrollY() == 0);//false则不响应刷新控件
                    }
                    // Runs after both success and failure, so the page-2+ dialog closes either
                    // way.
                    if(mWaitProgressDialog!=null){
                        mWaitProgressDialog.dismiss();
                    }
                }
            };
            VolleyHttpsUtil httpsUtil=new VolleyHttpsUtil(mContext,volleyCallBack);
            httpsUtil.httpPostJson(postObj,"androidui/AppEditInfoListData_14.do");
        }catch (Exception e){
            ALog.e(e+"");
			if(mWaitProgressDialog!=null){
				mWaitProgressDialog.dismiss();
			}
        }
    }


    //根据内容重设数据区域大小
	private void reSetHeight(boolean IfGoTop) {
		if(listViewAdapter!=null) {
			int totalHeight = 0;
			for (int i = 0; i < listViewAdapter.getCount(); i++) {
				// Every row view is built and measured each time, so the cost grows with the
				// number of loaded rows.
				View listItem = listViewAdapter.getView(i, null, listView_fg3);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView_fg3.getLayoutParams();
			params.height = totalHeight + (listView_fg3.getDividerHeight() * Math.max(0, listViewAdapter.getCount() - 1));
			listView_fg3.setLayoutParams(params);
			listView_fg3.setFocusable(false);

			if(IfGoTop) {
				sv.smoothScrollTo(0, 0);
			}
		}
	}

    @Override
    public void onClick(View v) {
        // The title bar's left button closes the activity.
        if(v==title_left_button){
            finish();
        }
    }



    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//删除信息
	private void delInfo(final String aId){
		mWaitProgressDialog=new WaitProgressDialog(mContext);

		mWaitProgressDialog.show("正在删除，请稍候...",true,false);

		try{
			JSONObject postObj=new JSONObject();
			postObj.put("action","delMyInfo_13");//删除信息操作
			// The id comes from the hidden TextView of the long-pressed row.
			postObj.put("aId",aId);
			postObj.put("uId", LocalDataXml.getUId(mContext));
			postObj.put("token",LocalDataXml.getToken(mContext));

			VolleyCallBack volleyCallBack=new VolleyCallBack() {
				@Override
				public void callBack(boolean success, String msg, Object jsonObject) {

					if(success){
						try{
							// Moving the timestamp 20 s back lets refreshData(1) pass its 15 s
							// throttle right away: a load at time T and a delete at T+5 s give a
							// gap of 25 s. The change also makes any later-page response still in
							// flight be discarded.
							latestRefreshMinSSS-=20000;//刷新时间间隔可以少20秒
							// Reload from page 1 so the deleted item disappears.
							refreshData(1);//重新刷新首页
						}catch (Exception e){
							ALog.e("解析返回json数据时发生错误："+e);
						}
					}else{//返回状态不正常时处理
						CommonUtil.showToast(mContext,msg+"");
					}
					// Closes the deletion dialog whatever the server answered.
					if(mWaitProgressDialog!=null){
						mWaitProgressDialog.dismiss();
					}
				}
			};
			VolleyHttpsUtil httpsUtil=new VolleyHttpsUtil(mContext,volleyCallBack);
			httpsUtil.httpPostJson(postObj,"androidui/AppEditInfoData_13.do");
		}catch (Exception e){
			// If the request could not be sent, no callback comes, so the dialog is closed here.
			ALog.e(e+"");
			if(mWaitProgressDialog!=null){
				mWaitProgressDialog.dismiss();
			}
		}
	}



}
