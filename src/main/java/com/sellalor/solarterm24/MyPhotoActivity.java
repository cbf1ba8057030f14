/*
 * Lists entries of the fixed category scId for the stored user id and token as a paged list,
 * inside a ListView nested in a ScrollView. A tap on an entry opens its cover picture, and a long
 * press offers deletion. onCreate sets up pull-to-refresh and a bottom-of-scroll listener, then
 * loads page 1 through refreshData. Later pages come from reaching the bottom, and are appended to
 * the adapter built by the last page-1 response. reSetHeight then sizes the list to all of its
 * rows. latestRefreshMinSSS limits page-1 loads to one per 15 seconds and lets late responses for
 * older pages be discarded.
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
import com.sellalor.db.model.Fg2JsonObj;
import com.sellalor.solarterm24.adapters.MyPhotoListviewAdapter;
import com.sellalor.solarterm24.data.Fg2GetData;

import java.util.List;

import org.json.JSONObject;

/**
 * Also acts as the click listener for the back button in the title bar, handled in onClick.
 */
public class MyPhotoActivity extends Activity implements View.OnClickListener {

    private Context mContext;

    private WaitProgressDialog mWaitProgressDialog;

    private Button title_left_button;
    private SwipeRefreshLayout fg2SwipeRefreshLayout;
    private ScrollView sv;
    private TextView textView_LoadingMore;
    private ListView listView_fg2;

    private MyPhotoListviewAdapter listViewAdapter;
    private List<Fg2JsonObj> listViewData;

    /**
     * True while the scroll view sits at its bottom. Arriving sets it, and leaving clears it, so
     * one stay at the bottom sends at most one next-page request.
     */
    private boolean IfScrollViewToBottom = false;
    /**
     * Raised by an empty page, which blocks further bottom loads. Only a pull that clears the
     * 15-second guard resets it.
     */
    private boolean IfNoMoreData = false;
    /**
     * Updated only after a page parses, so a page that failed is requested again on the next
     * arrival at the bottom.
     */
    private int CurrentPageNo = 1;
    /**
     * Category id sent unchanged with every list request.
     */
    private String scId = "21";


    /**
     * Milliseconds of the last page-1 request. Starting at 0 lets the first load through. Its
     * value also stamps requests so stale later-page replies can be recognised.
     */
    private long latestRefreshMinSSS=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.myphoto_activity);

        title_left_button = findViewById(R.id.title_left_button);
        title_left_button.setOnClickListener(this);


        fg2SwipeRefreshLayout = findViewById(R.id.fg2SwipeRefreshLayout);
        fg2SwipeRefreshLayout.setScrollBarStyle(2);
        // Set before the first load, so a pull can reload a list whose first page failed.
        fg2SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once. refreshData still applies the 15-second guard, so a
                // second pull within that time sends no request and keeps the end flag.
                fg2SwipeRefreshLayout.setRefreshing(false);
                if (System.currentTimeMillis() - latestRefreshMinSSS >= 15000) {
                    IfNoMoreData = false;
                    textView_LoadingMore.setText("...");
                }
                refreshData(1);
            }
        });

        //滚动条
        sv = findViewById(R.id.sv);
        sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is enabled only at scrollY 0, so a downward drag lower in the
                // list scrolls the content instead of reloading.
                fg2SwipeRefreshLayout.setEnabled(sv.getScrollY() == 0);
                View contentView = sv.getChildAt(0);
                // Bottom means exact equality. For example, 3000 px of content in a 1000 px
                // viewport is at the bottom when scrollY is 2000, since 2000 + 1000 = 3000.
                if (contentView != null && contentView.getMeasuredHeight() ==
                        (sv.getScrollY() + sv.getHeight())) {
                    if (!IfScrollViewToBottom) {
                        IfScrollViewToBottom = true;
                        if (!IfNoMoreData) {
                            refreshData(CurrentPageNo + 1);
                        }
                    }
                } else {
                    IfScrollViewToBottom = false;
                }
            }
        });
        textView_LoadingMore = findViewById(R.id.textView_LoadingMore);
        listView_fg2 = findViewById(R.id.listView_fg2);

        // CurrentPageNo is 1 at this point, so this load goes through the throttle branch and
        // stores its timestamp.
        refreshData(CurrentPageNo);
    }

    /**
     * Posts a list request for pageNo with the callback built below. Page 1 passes only if 15 s
     * have gone by since the last page-1 load, and shows no dialog. Higher pages always go out
     * with a new wait dialog.
     */
    private void refreshData(final int pageNo) {
        if (pageNo == 1) {
            //如果两次刷新相隔小于15秒，则不刷新
            if (System.currentTimeMillis() - latestRefreshMinSSS < 15000) {
                return;
            } else {
                latestRefreshMinSSS = System.currentTimeMillis();
            }
        } else if (pageNo > 1) {
            // Overwrites the shared dialog reference; the next callback to finish dismisses
            // whatever dialog the field holds.
            mWaitProgressDialog = new WaitProgressDialog(mContext);
            mWaitProgressDialog.show("数据加载中...", true, true);
        }

        try {
            JSONObject jsonParam = new JSONObject();
            //接口名
            jsonParam.put("action", "getEditInfoList_13");
            // The category id is sent with every page so all pages come from the same list.
            jsonParam.put("scId", scId);
            jsonParam.put("pageNo", pageNo + "");
            //用户id
            jsonParam.put("uId", LocalDataXml.getUId(mContext));
            //token
            jsonParam.put("token", LocalDataXml.getToken(mContext));

            // A page-1 load sent after this request makes a later page stale.
            final long pageOneAt = latestRefreshMinSSS;
            VolleyCallBack callBack = new VolleyCallBack() {
                @Override
                public void callBack(boolean isSuccess, String message, Object obj) {
                    // For example, page 2 is sent with pageOneAt = T, and a pull at T+30000
                    // changes latestRefreshMinSSS. The late page-2 reply is then ignored rather
                    // than appended to the new first page.
                    if (pageNo > 1 && pageOneAt != latestRefreshMinSSS) {
                        return;
                    }
                    if (isSuccess) {
                        try {
                            ParseJsonDataUtils parseUtils = new ParseJsonDataUtils();
                            String responseJsonArraryStr = parseUtils.parseJsonArray(obj);
                            ALog.e("responseJsonArraryStr=" + responseJsonArraryStr);

                            // Higher pages append through addListData. Page 1 replaces the
                            // adapter, dropping earlier pages, and sets the item listeners again,
                            // replacing the previous ones.
                            if (pageNo > 1) {
                                listViewData = new Fg2GetData().getListData(responseJsonArraryStr);
                                listViewAdapter.addListData(listViewData);
                                listViewAdapter.notifyDataSetChanged();
                            } else {
                                listViewData = new Fg2GetData().getListData(responseJsonArraryStr);
                                listViewAdapter = new MyPhotoListviewAdapter(mContext, listViewData);
                                listView_fg2.setAdapter(listViewAdapter);
                                textView_LoadingMore.setText("。。。");

                                listView_fg2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The cover picture URL is read from the tapped row's
                                        // TextView, trimmed, and passed to WebPageImgActivity as
                                        // picUrl.
                                        TextView textView_CoverPicUrl = (TextView) view.findViewById(R.id.textView_CoverPicUrl);
                                        //加载实际图片
                                        Intent intent = new Intent();
                                        intent.putExtra("picUrl", textView_CoverPicUrl.getText().toString().trim());
                                        intent.setClass(mContext, WebPageImgActivity.class);
                                        startActivity(intent);
                                    }
                                });

                                //长按监听
                                listView_fg2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                                        //得到触摸到的元素id
                                        final String aId = ((TextView) view.findViewById(R.id.textView_AId)).getText().toString().trim();

                                        // A dialog result of 1 deletes the entry with the
                                        // long-pressed aId, 0 shows a notice only, and other
                                        // values are ignored.
                                        DialogUtil showEditAndDelMenuDialogUtil = new DialogUtil(mContext, new DialogCallBack_SelItemId() {
                                            //接收用户点击结果
                                            @Override
                                            public void dialogCallBackDo(int selItemId) {
                                                //1:删除
                                                if (selItemId == 1) {
                                                    delInfo(aId);
                                                }
                                                //0:暂未实现该功能，若需修改，请删除后重新上传发布(修改信息功能暂无实现)
                                                else if (selItemId == 0) {
                                                    DialogUtil.DialogInfoShow(mContext, "暂未实现该功能，若需修改，请删除后重新上传发布");
                                                }
                                            }
                                        });
                                        showEditAndDelMenuDialogUtil.getSelMenuEditOrDel("");
                                        //返回true  屏蔽单击事件
                                        return true;
                                    }
                                });
                            }

                            // Advanced even when the page is empty; IfNoMoreData then stops the
                            // next bottom request.
                            CurrentPageNo = pageNo;
                            //判断是否到底
                            if (responseJsonArraryStr.equals("[]") || responseJsonArraryStr.equals("")) {
                                // Taken for an array text of "[]" or an empty string; after this
                                // the scroll listener requests no more pages.
                                IfNoMoreData = true;
                                textView_LoadingMore.setText("---the end---");
                            }
                            // Each successful page resizes the list so the ScrollView can scroll
                            // to its new end; a first page also scrolls back to the top.
                            reSetHeight((pageNo == 1));

                            //设置SwipeRefreshLayout
                            fg2SwipeRefreshLayout.setColorSchemeResources(
                                    android.R.color.holo_purple,
                                    android.R.color.holo_blue_bright,
                                    android.R.color.holo_orange_light,
                                    android.R.color.holo_red_light);
                            // 如果子View不在顶部时需要允许子View的触摸事件；
                            fg2SwipeRefreshLayout.requestDisallowInterceptTouchEvent(false);

                        } catch (Exception e) {
                            ALog.e("解析fg2返回json数据时发生错误：" + e);
                            CommonUtil.showToast(mContext, "服务器返回数据有误，请稍后再试");
                        }
                    } else {
                        // Pull-to-refresh stays on only at the top, as the scroll listener sets it, so
                        // a first page that failed can be pulled again.
                        CommonUtil.showToast(mContext, message + "");
                        //在顶部时SwipeRefreshLayout可用，以便下拉重新加载
                        fg2SwipeRefreshLayout.setEnabled(sv.getScrollY() == 0);
                    }

                    // Closes whichever wait dialog the shared field holds, after success or
                    // failure (a stale page returned above).
                    if (mWaitProgressDialog != null) {
                        mWaitProgressDialog.dismiss();
                    }
                }
            };
            VolleyHttpsUtil httpsUtil = new VolleyHttpsUtil(mContext, callBack);
            String ivkUrl = "androidui/AppEditInfoListData_14.do";
            httpsUtil.httpPostJson(jsonParam, ivkUrl);

        } catch (Exception ex) {
            // An exception while building or sending the request is only logged. The wait dialog
            // is dismissed here since no reply may arrive.
            ALog.e("" + ex);

            if (mWaitProgressDialog != null) {
                mWaitProgressDialog.dismiss();
            }
        }

    }

    /**
     * listview嵌套在ScrollView中时只显示一行，
     * 以listView的item来动态的调整ListView的高度
     */
    private void reSetHeight(boolean refreshFisrtPage) {
        // No-op until a first page has created the adapter.
        if (listViewAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listViewAdapter.getCount(); i++) {
                View listItem = listViewAdapter.getView(i, null, listView_fg2);
                // Zero specs mean unspecified width and height, so every row reports its own full
                // height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView_fg2.getLayoutParams();
            // For example, 4 rows of 150 px with a 1 px divider give 600 + 1 * 3 = 603. An empty
            // list gets height 0 because Math.max stops the divider count from going negative.
            params.height = totalHeight + (listView_fg2.getDividerHeight() * Math.max(0, listViewAdapter.getCount() - 1));
            listView_fg2.setLayoutParams(params);
            listView_fg2.setFocusable(false);
            if (refreshFisrtPage) {
                sv.smoothScrollTo(0, 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered here; tapping it finishes the activity.
        if (view == title_left_button) {
            //返回
            finish();
        }
    }

    /**
     * Posts a delete for aId with the stored user id behind a wait dialog. A success reloads page
     * 1 so the list drops the deleted entry.
     */
    private void delInfo(final String aId) {
        mWaitProgressDialog = new WaitProgressDialog(mContext);
        mWaitProgressDialog.show("正在删除，请稍候...", true, false);

        try {
            JSONObject jsonParam = new JSONObject();
            //接口名
            jsonParam.put("action", "delMyInfo_13");
            //信息id
            jsonParam.put("aId", aId);
            //用户id
            jsonParam.put("uId", LocalDataXml.getUId(mContext));

            VolleyCallBack callBack = new VolleyCallBack() {
                @Override
                public void callBack(boolean isSuccess, String message, Object obj) {
                    if (isSuccess) {
                        try {
                            // Shifting the stamp 20 s back makes refreshData(1) pass the 15-second
                            // guard. For example, a last load at T and a delete reply at T+3000
                            // give T-20000 and an elapsed time of 23000. The fresh stamp then also
                            // marks any pending later-page reply stale.
                            latestRefreshMinSSS-=20000;
                            refreshData(1);
                        } catch (Exception e) {
                            ALog.e("解析返回json数据时发生错误：" + e);
                        }
                    } else {
                        CommonUtil.showToast(mContext, message + "");
                    }

                    if (mWaitProgressDialog != null) {
                        mWaitProgressDialog.dismiss();
                    }
                }
            };
            VolleyHttpsUtil httpsUtil = new VolleyHttpsUtil(mContext, callBack);
            String ivkUrl = "androidui/AppEditInfoData_13.do";
            httpsUtil.httpPostJson(jsonParam, ivkUrl);

        } catch (Exception ex) {
            ALog.e("" + ex);

            if (mWaitProgressDialog != null) {
                mWaitProgressDialog.dismiss();
            }
        }

    }

    /**
     * Only delegates to the superclass, so coming back from the picture page keeps the loaded list
     * as it was.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
