/*
 * Shows a paged list of text entries from the server inside a ScrollView with pull-to-refresh;
 * tapping a row opens its link in the in-app web page or in an external browser. onActivityCreated
 * wires the views and listeners and then loads page 1 through refreshData; the scroll listener
 * loads page CurrentPageNo+1 each time the content bottom is reached, and pull-to-refresh reloads
 * page 1. The refreshData callback builds the adapter and the row click listener on page 1 and
 * appends rows on later pages. After either, reSetHeight grows the ListView to the full height of
 * its rows, so that only the ScrollView scrolls. The scroll listener and the callback share
 * CurrentPageNo, IfNoMoreData and IfScrollViewToBottom.
 */
package com.sellalor.solarterm24;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.sellalor.db.model.Fg3JsonObj;
import com.sellalor.solarterm24.adapters.Fg3ListviewAdapter;
import com.sellalor.solarterm24.data.Fg3GetData;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页滚动信息模块：文字
 */
public class Fragment3 extends Fragment implements View.OnClickListener {
    private ImageButton btnTitleLeft;
    private ImageButton btnTitleRight;

    private Context mContext;
    private SwipeRefreshLayout fg3SwipeRefreshLayout;//下拉刷新
    private ScrollView sv;//将LisView放置于scrollView中
    private ListView listView_fg3;
    private TextView textView_LoadingMore;
    /**
     * Makes a single arrival at the bottom start only one load; it is reset whenever the view
     * scrolls away from the bottom.
     */
    private boolean IfScrollViewToBottom = false;//当前滚动条是否已经滚动到底
    /**
     * Set when a page comes back empty, which stops further bottom loads until a pull-to-refresh
     * clears it.
     */
    private boolean IfNoMoreData = false;//是否已经加载完数据库里面的数据
    /**
     * Moves forward only after a non-empty page is shown; a failed or empty response leaves it, so
     * the next bottom hit retries the same next page.
     */
    private int CurrentPageNo = 1;//记录当前显示的数据页码
    /**
     * Zero makes the first page-1 request pass the 15-second throttle, since the elapsed time is
     * the full current timestamp.
     */
    private long latestRefreshMinSSS = 0L;//最近一次刷新所用的时间戳毫秒数
    /**
     * Only the page parsed last; the adapter keeps the accumulated rows.
     */
    private List<Fg3JsonObj> listViewData;
    /**
     * Null until the first page loads successfully; appending and reSetHeight both depend on it.
     */
    private Fg3ListviewAdapter listViewAdapter;

    /**
     * Inflation only; view lookups happen in onActivityCreated, once getView() holds this layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载fragment的布局文件
        View view = inflater.inflate(R.layout.fragment_tabpg3, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化和赋值等操作
        mContext = getActivity();
        fg3SwipeRefreshLayout= (SwipeRefreshLayout) getView().findViewById(R.id.fg3SwipeRefreshLayout);
        fg3SwipeRefreshLayout.setScrollBarStyle(2);
        // Set before the first load, so a pull can reload a list whose first page failed.
        fg3SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fg3SwipeRefreshLayout.setRefreshing(false);//设置非刷新状态，否则会一直在那里转圈哦
                // Resetting the end flag lets paging resume after the list is rebuilt from page 1.
                IfNoMoreData=false;//下拉刷新可能是有数据添加了
                textView_LoadingMore.setText("加载更多数据...");
                //重新刷新获取第1页数据
                refreshData(1);
            }
        });
        sv= (ScrollView) getView().findViewById(R.id.sv);
        // Runs on each scroll change, both to allow pull-to-refresh only at the top and to detect
        // the bottom edge.
        sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                //只有当前scrollview滚动到达顶部时才允许下拉刷新操作
                fg3SwipeRefreshLayout.setEnabled(sv.getScrollY() == 0);

                // The first child of the ScrollView contains everything, so its measured height is
                // the full content height.
                View contentView =sv.getChildAt(0);
                // The bottom counts as reached when the child's height equals scrollY plus the
                // viewport height; for example, 1500 px content, 600 px viewport and scrollY 900
                // gives 900 + 600 = 1500, so the next page is requested.
                if(contentView!=null &&contentView.getMeasuredHeight()==sv.getScrollY()+sv.getHeight()){
                    if(!IfScrollViewToBottom){//防止重复调用
                        IfScrollViewToBottom=true;
                        if(!IfNoMoreData){
                            refreshData(CurrentPageNo+1);//加载下一页数据
                        }
                    }
                }else{
                    IfScrollViewToBottom=false;
                }
            }
        });

        btnTitleLeft= (ImageButton) getView().findViewById(R.id.btnTitleLeft);
        btnTitleLeft.setOnClickListener(this);
        // A stored "1" shows the unread bell; the default "0" or any other value leaves the
        // layout's icon.
        if(LocalDataXml.getLocalDBParamById(mContext,LocalDataXml.MyInfoCenterShowRedPoint,"0").equals("1")){
            btnTitleLeft.setImageResource(R.drawable.btn_bellmsg);
        }
        btnTitleRight= (ImageButton) getView().findViewById(R.id.btnTitleRight);
        btnTitleRight.setOnClickListener(this);

        textView_LoadingMore= (TextView) getView().findViewById(R.id.textView_LoadingMore);
        listView_fg3= (ListView) getView().findViewById(R.id.listView_fg3);
        // CurrentPageNo starts at 1, so this first call builds the adapter through the page-1
        // branch.
        refreshData(this.CurrentPageNo);// 加载第1页数据
    }

    /**
     * 获取服务端的数据
     */
    private void refreshData(final int pageNo){
        // Applies to both the first load and pull-to-refresh; for example, a page-1 request 5 s
        // after the previous one gives 5000 < 15000, so it shows a toast and returns before any
        // request.
        if(pageNo==1){//刷新到第1页   主动刷新控制重复刷新
            if(System.currentTimeMillis()-this.latestRefreshMinSSS<15*1000){//小于15秒就算重复刷新
                CommonUtil.showToast(mContext,"刷新过于频繁");
                return;
            }else{
                this.latestRefreshMinSSS=System.currentTimeMillis();
            }
        }else if(pageNo>1){//加载下一页时显示加载框
            // Only loads past page 1 open the loading screen; values below 1 skip both branches.
            Intent intent = new Intent(mContext, MyLoadingActivity.class);
            intent.putExtra("title","数据加载中...");
            intent.putExtra("showTimeLong",10);
            startActivity(intent);
        }
        // org.json's put declares a checked JSONException, which is why the request building and
        // sending sit in this try.
        try{
            // The body carries a fixed action name, the stored user id and the page number as a
            // string.
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("action","getFg3Data_4");
            jsonObject.put("uId", LocalDataXml.getUId(mContext));
            jsonObject.put("pageNo",""+pageNo);

            VolleyCallBack callBack=new VolleyCallBack() {
                @Override
                public void callBack(boolean isSuccess, String returnResultCode, Object jsonObject) {
                    if(isSuccess) {
                        try{
                            //解析返回的JSONArray
                            ParseJsonDataUtils parseJsonDataUtils=new ParseJsonDataUtils();
                            String jsonStr = parseJsonDataUtils.parseJsonArray(jsonObject);
                            // A response of "[]" means the server has no more rows, and the code
                            // handles it as the end of the list, not as an error.
                            if(!jsonStr.equals("[]")){//不是空记录集才加数据到ListView
                                // Later pages are added to the adapter made by page 1; page 1
                                // creates a new adapter, which drops any rows shown before.
                                if(pageNo>1){
                                    listViewData=new Fg3GetData().getListData(jsonStr);
                                    listViewAdapter.addListData(listViewData);
                                    listViewAdapter.notifyDataSetChanged();
                                }else{
                                    listViewData=new Fg3GetData().getListData(jsonStr);
                                    listViewAdapter=new Fg3ListviewAdapter(mContext,listViewData);
                                    listView_fg3.setAdapter(listViewAdapter);
                                    textView_LoadingMore.setText("继续滑动加载更多数据");

                                    //设置ListView中的OnItemClickListener
                                    listView_fg3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            TextView textView_Title = (TextView) view.findViewById(R.id.textView_Title);
                                            // A tag_OpenInBrowser value of "1" sends the link to
                                            // an external app through ACTION_VIEW; any other value
                                            // opens WebPageActivity with the article id and the
                                            // URL.
                                            if(!StringUtil.CStr(textView_Title.getTag(R.id.tag_OpenInBrowser).toString()).equals("1")){
                                                Intent intent = new Intent(mContext, WebPageActivity.class);
                                                intent.putExtra("aId",textView_Title.getTag(R.id.tag_aId).toString());
                                                intent.putExtra("url",textView_Title.getTag(R.id.tag_clickUrl).toString());
                                                startActivity(intent);
                                            }else{//用浏览器打开
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                // The click URL tag is parsed into a Uri for the
                                                // view intent; the system chooses which app handles
                                                // it.
                                                Uri broswerUrl = Uri.parse(textView_Title.getTag(R.id.tag_clickUrl).toString());
                                                intent.setData(broswerUrl);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                                // Set only after rows were actually shown, keeping the counter
                                // matched to the list.
                                CurrentPageNo=pageNo;
                            }else{
                                IfNoMoreData=true;//已经加载完所有库里面的数据
                                textView_LoadingMore.setText("没有更多数据了");
                            }

                            // Called for empty pages as well; true for page 1 also scrolls the
                            // view back to the top.
                            reSetHeight(pageNo==1);//重新设置ScrollView中打开页面的控件占用的高度值

                            fg3SwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                                    android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                                    android.R.color.holo_red_light);
                            // Lets the refresh layout and its parents intercept touches again.
                            fg3SwipeRefreshLayout.requestDisallowInterceptTouchEvent(false);//允许父控件拦截事件
                        }catch(Exception ee){
                            ALog.e("解析fg3返回json数据时发生错误："+ee);
                            CommonUtil.showToast(mContext, "服务器返回数据有误，请稍后再试");
                        }
                    }else{
                        CommonUtil.showToast(mContext, ""+returnResultCode);
                        // Pull-to-refresh stays on only at the top, as the scroll listener sets
                        // it, so a first page that failed can be pulled again.
                        fg3SwipeRefreshLayout.setEnabled(sv.getScrollY() == 0);
                    }
                    //隐藏进度Loading条
                    MyLoadingActivityPmsUtil.stateShow=false;
                }
            };
            // The post is asynchronous and callBack runs later; both of its branches end by
            // clearing the loading-state flag.
            VolleyHttpsUtil volleyHttpsUtil=new VolleyHttpsUtil(mContext,callBack);
            volleyHttpsUtil.httpPostJson(jsonObject,"androidui/AppGetFg3Data_4.do");
        }catch(Exception ee){
            ALog.e(""+ee);
            //隐藏进度Loading条
            MyLoadingActivityPmsUtil.stateShow=false;
        }
    }

    /**
     * Fragment3 中ListView的高度要重新调整适合其布局
     * 默认ListView只显示一行新闻列表,因此要重新计算
     */
    private void reSetHeight(boolean IsTop) {
        // With no adapter yet there is nothing to measure, and the ListView keeps its layout
        // height.
        if (listViewAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listViewAdapter.getCount(); i++) {
                // Building each row with a null convertView makes the sum include every item, not
                // only the rows on screen.
                View listViewItem = listViewAdapter.getView(i, null, listView_fg3);
                // measure(0, 0) uses UNSPECIFIED specs, so each row reports its natural height.
                listViewItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView_fg3.getLayoutParams();
            // One divider sits between each pair of rows; for example, 4 rows of 80 px with 1 px
            // dividers give 320 + 1 × 3 = 323 px.
            params.height = totalHeight+ listView_fg3.getDividerHeight() * (listViewAdapter.getCount() - 1);// listView_fg3.getDividerHeight()获取子项间分隔符占用的高度
            //params.height最后得到整个ListView完整显示需要的高度，并且重新赋值
            listView_fg3.setLayoutParams(params);
            listView_fg3.setFocusable(false);
            // Only a page-1 reload scrolls to the top; appended pages keep the current position.
            if(IsTop){sv.smoothScrollTo(0,0);}
        }
    }

    @Override
    public void onClick(View v) {
        // A stored token longer than 10 characters counts as logged in; a shorter one shows a
        // prompt whose positive button opens LoginActivity.
        if(v==btnTitleRight){
            if(LocalDataXml.getToken(mContext).length()>10){//已经登录
                // Opens the publish screen for this list with fixed category ids and a title.
                Intent intent = new Intent(mContext, PubFg3InfoActivity.class);
                intent.putExtra("bcId","2");
                intent.putExtra("scId","29");
                intent.putExtra("title","文字");
                startActivity(intent);
            }else{
                //跳转到登录页面
                MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
                dialog.setMessage("您还没有登录，是否现在登录？")
                        .setTitle("系统提示")
                        .setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog.dismiss();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                            }
                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }

        if(v==btnTitleLeft){//消息
            // The unread flag is cleared and the bell reset before the login check, so the mark
            // goes away even when the login prompt follows.
            LocalDataXml.setLocalDBParamById(mContext,LocalDataXml.MyInfoCenterShowRedPoint,"0");//更新状态
            btnTitleLeft.setImageResource(R.drawable.btn_bell);

            if(LocalDataXml.getToken(mContext).length()>10){//已经登录
                Intent intent = new Intent(mContext, WebPageActivity.class);
                // The message page address joins the root URL from the string resources with a
                // fixed relative path.
                intent.putExtra("url",getString(R.string.app_ini_urlroot)+"app_wap/app_mymsg.htm");
                startActivity(intent);
            }else{
                //跳转到登录页面
                MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
                dialog.setMessage("您还没有登录，是否现在登录？")
                        .setTitle("系统提示")
                        .setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog.dismiss();
                                Intent intent = new Intent(mContext, LoginActivity.class);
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

    /**
     * Does nothing beyond the superclass; the fragment releases no resources of its own here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
