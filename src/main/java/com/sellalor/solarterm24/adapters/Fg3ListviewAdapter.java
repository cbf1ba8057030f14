/*
 * Binds a list of Fg3JsonObj feed entries to ListView rows, inflating fg3_listviewitem only when
 * no row view is available to reuse, and caching the row's child views in a ViewHolder stored as
 * the view's tag. Each getView fills the row's texts and loads the cover and the user icon through
 * one ImageLoader per adapter. It also sets new click listeners that capture that row's entry. The
 * top-row button and the comment button open the entry's clickUrl, either in WebPageActivity or
 * through an ACTION_VIEW intent, depending on the open-in-browser flag. Liking needs a stored
 * token; a successful server reply updates the entry in place and calls notifyDataSetChanged so
 * the row is drawn again.
 */
package com.sellalor.solarterm24.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sellalor.android.bean.MyAlertPromptDialog;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.ParseJsonDataUtils;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;
import com.sellalor.android.utils.volley.img.BitmapCache;
import com.sellalor.android.utils.volley.img.CycleImageListener;
import com.sellalor.db.model.Fg3JsonObj;
import com.sellalor.solarterm24.LoginActivity;
import com.sellalor.solarterm24.MyApplication;
import com.sellalor.solarterm24.R;
import com.sellalor.solarterm24.WebPageActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * listview适配器
 */
public class Fg3ListviewAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
	private Context mContext;
	private List<Fg3JsonObj> listData;
	/**
	 * Holder of the row most recently bound; getView reassigns it at the start of every call, so
	 * it only means something inside one call.
	 */
	ViewHolder vHolder = null;
	/**
	 * Built once per adapter, so every row shares one in-memory bitmap cache and one request
	 * queue.
	 */
	private BitmapCache bitmapCache;
	private ImageLoader imageLoader;

	public Fg3ListviewAdapter(Context context, List<Fg3JsonObj> ld)
	{
		// The list is kept by reference, so later changes to it, including those made through
		// addListData, are what getCount and getView see.
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.listData = ld;

		bitmapCache = new BitmapCache(mContext);
		imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), bitmapCache);
	}

	/**
	 * 添加数据行
	 * 
	 * @param list
	 */
	public void addListData(List<Fg3JsonObj> list)
	{
		// Appends to the same list the constructor received and does not call
		// notifyDataSetChanged, so the caller must do that before the ListView shows the new rows.
		listData.addAll(list);
	}

	@Override
	public int getCount()
	{
		return listData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated view.
		if (convertView == null)
		{
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fg3_listviewitem, null);
			vHolder.rl_Top = (RelativeLayout) convertView.findViewById(R.id.rl_Top);
			vHolder.imageView_Icon = (ImageView) convertView.findViewById(R.id.imageView_Icon);
			vHolder.textView_NickName = (TextView) convertView.findViewById(R.id.textView_NickName);
			vHolder.textView_PubFrom = (TextView) convertView.findViewById(R.id.textView_PubFrom);
			vHolder.imageButton_shengluehao = (ImageButton) convertView.findViewById(R.id.imageButton_shengluehao);
			vHolder.textView_Title = (TextView) convertView.findViewById(R.id.textView_Title);
			vHolder.textView_Summary = (TextView) convertView.findViewById(R.id.textView_Summary);
			vHolder.imageView_Cover = (NetworkImageView) convertView.findViewById(R.id.imageView_Cover);
			vHolder.textView_SeasonTag = (TextView) convertView.findViewById(R.id.textView_SeasonTag);
			vHolder.btn_commentCnt = (Button) convertView.findViewById(R.id.btn_commentCnt);
			vHolder.btn_likeCnt = (Button) convertView.findViewById(R.id.btn_likeCnt);

			convertView.setTag(vHolder);
		} else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Row values are copied into final locals so the anonymous listeners below capture this
		// position's entry. Listeners are set again on each bind because a reused view still holds
		// the ones from its earlier row.
		final Fg3JsonObj fObj = listData.get(position);
		final String commentCnt = fObj.getCommentCnt();
		final String tmpLikedCnt = fObj.getLikedCnt();
		final String tmpAId = fObj.getAId();
		final String clickUrl = fObj.getClickUrl();
		String showPuberRow = fObj.getShowPuberRow();
		final String myLiked = fObj.getMyLiked();
		// The loading image shows until the cover arrives and the failed image shows on error;
		// Volley's setImageUrl on a reused view drops the request for the earlier URL.
		vHolder.imageView_Cover.setDefaultImageResId(R.drawable.img_loading);
		vHolder.imageView_Cover.setErrorImageResId(R.drawable.img_loadfailed);
		vHolder.imageView_Cover.setImageUrl(fObj.getCoverPic(), imageLoader);
		// The icon is requested straight from the loader, with theicon given as both the default
		// and the error image.
		imageLoader.get(fObj.getUserIcon(), CycleImageListener.getImageListener(vHolder.imageView_Icon, R.drawable.theicon, R.drawable.theicon, fObj.getUserIcon()));
		vHolder.textView_NickName.setText(fObj.getUserNickName());
		vHolder.textView_PubFrom.setText(fObj.getPubFrom());
		vHolder.textView_Title.setText(fObj.getTitle());
		vHolder.textView_Summary.setText(fObj.getSummary());
		// The entry's id, URL and browser flag are stored on the title view under resource-id
		// keys; nothing in this adapter reads them back.
		vHolder.textView_Title.setTag(R.id.tag_aId, tmpAId);
		vHolder.textView_Title.setTag(R.id.tag_clickUrl, clickUrl);
		vHolder.textView_SeasonTag.setText(fObj.getTag());

		// INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
		// when commenting is off ("0"). These equals calls need non-null strings from the entry.
		if (fObj.getAIfCanComment().equals("0"))
		{
			vHolder.btn_commentCnt.setVisibility(View.INVISIBLE);
		} else
		{
			vHolder.btn_commentCnt.setVisibility(View.VISIBLE);
		}
		// Only "1" picks the filled like icon, drawn above the button text; any other value shows
		// the plain one.
		if (myLiked.equals("1"))
		{
			vHolder.btn_likeCnt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_liked, 0, 0);
		} else
		{
			vHolder.btn_likeCnt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_like, 0, 0);
		}

		vHolder.btn_commentCnt.setText(commentCnt);
		vHolder.btn_likeCnt.setText(tmpLikedCnt);

		// The flag passes through StringUtil.CStr before use; only the value "1" sends the URL to
		// an outside app.
		final String openClickUrlInBrowser = StringUtil.CStr(fObj.getOpenClickUrlInBrowser());
		vHolder.textView_Title.setTag(R.id.tag_OpenInBrowser, openClickUrlInBrowser);

		// When the flag is not "1", the top row is GONE and its button keeps whatever listener an
		// earlier bind gave it, which cannot be clicked while hidden.
		if (showPuberRow.equals("1"))
		{
			vHolder.rl_Top.setVisibility(View.VISIBLE);
			vHolder.imageButton_shengluehao.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// An empty clickUrl shows a one-button notice instead of navigating.
					if (clickUrl.equals(""))
					{
						final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
						dialog.setMessage("暂未实现的功能").setTitle("系统提示").setSingle(true).setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener()
						{
							@Override
							public void onPositiveClick()
							{
								dialog.dismiss();
							}

							@Override
							public void onNegtiveClick()
							{
								dialog.dismiss();
							}
						}).show();
					} else
					{
						// Any flag but "1" opens the URL in WebPageActivity with url and aId
						// extras; "1" sends an ACTION_VIEW intent so the system chooses an app for
						// the URI.
						if (!openClickUrlInBrowser.equals("1"))
						{
							Intent intent = new Intent(mContext, WebPageActivity.class);
							intent.putExtra("url", clickUrl);
							intent.putExtra("aId", tmpAId);
							mContext.startActivity(intent);
						} else
						{
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(clickUrl);
							intent.setData(content_url);
							mContext.startActivity(intent);
						}
					}
				}
			});
		} else
		{
			vHolder.rl_Top.setVisibility(View.GONE);
		}

		/**
		 * 评论的单击
		 */
		vHolder.btn_commentCnt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same routing as the top-row button, but an empty clickUrl does nothing here.
				if (!clickUrl.equals(""))
				{
					if (!openClickUrlInBrowser.equals("1"))
					{
						Intent intent = new Intent(mContext, WebPageActivity.class);
						intent.putExtra("url", clickUrl);
						intent.putExtra("aId", tmpAId);
						mContext.startActivity(intent);
					} else
					{
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(clickUrl);
						intent.setData(content_url);
						mContext.startActivity(intent);
					}
				}
			}
		});

		/**
		 * 点赞的单击
		 */
		vHolder.btn_likeCnt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String tk = LocalDataXml.getToken(mContext);
				// A stored token shorter than 10 characters counts as logged out, and the user is
				// offered LoginActivity instead of the like request.
				if (tk.length() < 10)
				{
					final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
					dialog.setMessage("登录后可以进行点赞和评论，是否现在登录？").setTitle("系统提示").setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener()
					{
						@Override
						public void onPositiveClick()
						{
							dialog.dismiss();
							// 启动登录界面
							Intent intent = new Intent(mContext, LoginActivity.class);
							mContext.startActivity(intent);

						}

						@Override
						public void onNegtiveClick()
						{
							dialog.dismiss();
						}
					}).show();
				} else
				{
					/**
					 * 执行点赞的操作
					 */
					try
					{
						// JSONObject.put throws the checked JSONException, which the outer catch
						// logs.
						JSONObject mJsonObject = new JSONObject();
						mJsonObject.put("action", "postLike_12");
						mJsonObject.put("uId", LocalDataXml.getUId(mContext));
						mJsonObject.put("aId", tmpAId);
						mJsonObject.put("infoType", "2");
						mJsonObject.put("actionTypeId", "1");

						VolleyCallBack callback = new VolleyCallBack()
						{
							@Override
							public void callBack(boolean success, String errMsg, Object result)
							{
								// A successful transfer is not enough: the server's theRtnCode
								// must also be "1" before the like is recorded.
								if (success)
								{
									try
									{
										ParseJsonDataUtils dps = new ParseJsonDataUtils();
										JSONObject data = dps.parseJson(result);
										String theRtnCode = data.getString("theRtnCode");
										if (theRtnCode.equals("1"))
										{
											// The new count is the value captured at bind time
											// plus one, e.g. "12" becomes 13. A non-numeric count
											// makes parseInt throw before the entry is touched,
											// and the catch below logs it.
											int myLikeCount = Integer.parseInt(tmpLikedCnt) + 1;
											fObj.setMyLiked("1");
											fObj.setLikedCnt(myLikeCount + "");
											// Binding the rows again redraws the visible row with
											// the filled icon and the new count.
											notifyDataSetChanged();
										} else
										{
											CommonUtil.showToastLong(mContext, errMsg);
										}
									} catch (Exception e)
									{
										ALog.e("解析点赞动作返回json数据时发生错误：" + e);
									}
								} else
								{
									CommonUtil.showToast(mContext, "" + errMsg);
								}
							}
						};

						//提交到网络
						VolleyHttpsUtil postupload = new VolleyHttpsUtil(mContext, callback);
						// Sends the request to the relative path; the result comes back later
						// through callback.
						postupload.httpPostJson(mJsonObject, "androidui/AppPostLike_12.do");
					}
					catch(Exception e)
					{
						ALog.e("" + e);
					}
				}
			}
		});
		return convertView;
	}


	/**
	 * Holds the child views of one inflated row, kept as that row's tag.
	 */
	static class ViewHolder
	{
		public RelativeLayout rl_Top;
		public ImageView imageView_Icon;
		public TextView textView_NickName;
		public TextView textView_PubFrom;
		public ImageButton imageButton_shengluehao;
		public TextView textView_Title;
		public NetworkImageView imageView_Cover;
		public TextView textView_Summary;
		public Button btn_commentCnt;
		public Button btn_likeCnt;
		public TextView textView_SeasonTag;
	}
}
