/*
 * Shows a list of Fg4JsonObj entries in a ListView using the fg4_listviewitem layout, reusing
 * recycled views through a ViewHolder kept in the view's tag. getView copies one entry's fields
 * into the row, starts the cover and icon image loads and sets listeners bound to that entry.
 * Clicking the top-row button or the comment button opens clickUrl in WebPageActivity, or in an
 * outside app when the browser flag is "1". The like button checks for a stored token, posts a
 * like request and, when the server returns theRtnCode "1", updates the entry and asks the list to
 * redraw.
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
import com.sellalor.db.model.Fg4JsonObj;
import com.sellalor.solarterm24.LoginActivity;
import com.sellalor.solarterm24.MyApplication;
import com.sellalor.solarterm24.R;
import com.sellalor.solarterm24.WebPageActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * listview适配器
 */
public class Fg4ListviewAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Context mContext;
	private List<Fg4JsonObj> listData;
	private  BitmapCache bitmapCache;
	private  ImageLoader imageLoader;
	/**
	 * Shared between calls but reassigned at the top of each getView, so only valid during one
	 * bind.
	 */
	ViewHolder vHolder = null;


	public Fg4ListviewAdapter(Context context, List<Fg4JsonObj> ld)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The caller's list is held, not copied; getCount and getView read it directly.
		this.listData = ld;
		// One cache and loader per adapter; all rows share them.
		bitmapCache = new BitmapCache(mContext);
		imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), bitmapCache);
	}

	/**
	 * 添加数据行
	 * 
	 * @param list
	 */
	public void addListData(List<Fg4JsonObj> list)
	{
		// Adds to the held list in place without notifying the ListView; the caller must call
		// notifyDataSetChanged afterwards.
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
		// Inflation and view lookups happen only for a new row; a reused row gets its holder back
		// from the tag.
		if (convertView == null)
		{
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fg4_listviewitem, null);
			vHolder.rl_Top = (RelativeLayout) convertView.findViewById(R.id.rl_Top);
			vHolder.imageView_Icon = (ImageView) convertView.findViewById(R.id.imageView_Icon);
			vHolder.textView_NickName = (TextView) convertView.findViewById(R.id.textView_NickName);
			vHolder.textView_PubFrom = (TextView) convertView.findViewById(R.id.textView_PubFrom);
			vHolder.imageButton_shengluehao = (ImageButton) convertView.findViewById(R.id.imageButton_shengluehao);
			vHolder.imageView_Cover = (NetworkImageView) convertView.findViewById(R.id.imageView_Cover);
			vHolder.textView_Title = (TextView) convertView.findViewById(R.id.textView_Title);
			vHolder.textView_Summary = (TextView) convertView.findViewById(R.id.textView_Summary);
			vHolder.btn_commentCnt = (Button) convertView.findViewById(R.id.btn_commentCnt);
			vHolder.btn_likeCnt = (Button) convertView.findViewById(R.id.btn_likeCnt);

			convertView.setTag(vHolder);
		} else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Final locals let the listeners below refer to this position's entry. Every listener is
		// replaced on each bind, since the view may last have shown another entry.
		final Fg4JsonObj fObj = listData.get(position);
		final String commentCnt = fObj.getCommentCnt();
		final String tmpLikedCnt = fObj.getLikedCnt();
		final String tmpAId = fObj.getAId();
		final String clickUrl = fObj.getClickUrl();
		String showPuberRow = fObj.getShowPuberRow();
		final String myLiked = fObj.getMyLiked();

		vHolder.imageView_Cover.setDefaultImageResId(R.drawable.img_loading);
		vHolder.imageView_Cover.setErrorImageResId(R.drawable.img_loadfailed);
		// Volley's NetworkImageView cancels any earlier request when a reused view gets a new URL,
		// showing img_loading meanwhile and img_loadfailed on error.
		vHolder.imageView_Cover.setImageUrl(fObj.getCoverPic(), imageLoader);

		// The avatar goes through the loader with a listener that uses theicon both while waiting
		// and on failure.
		imageLoader.get(fObj.getUserIcon(), CycleImageListener.getImageListener(vHolder.imageView_Icon, R.drawable.theicon, R.drawable.theicon, fObj.getUserIcon()));
		vHolder.textView_NickName.setText(fObj.getUserNickName());
		vHolder.textView_PubFrom.setText(fObj.getPubFrom());
		vHolder.textView_Title.setText(fObj.getTitle());
		vHolder.textView_Summary.setText(fObj.getSummary());
		// Id, URL and browser flag are put on the title view under resource-id keys; no code in
		// this adapter reads them.
		vHolder.textView_Title.setTag(R.id.tag_aId, tmpAId);
		vHolder.textView_Title.setTag(R.id.tag_clickUrl, clickUrl);
		// "0" hides the comment button but keeps its space; other values show it. The entry's
		// string fields must be non-null for these equals calls.
		if (fObj.getAIfCanComment().equals("0"))
		{
			vHolder.btn_commentCnt.setVisibility(View.INVISIBLE);
		} else
		{
			vHolder.btn_commentCnt.setVisibility(View.VISIBLE);
		}

		// Filled like icon for "1", plain icon for anything else, drawn on top of the count.
		if (myLiked.equals("1"))
		{
			vHolder.btn_likeCnt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_liked, 0, 0);
		} else
		{
			vHolder.btn_likeCnt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_like, 0, 0);
		}

		vHolder.btn_commentCnt.setText(commentCnt);
		vHolder.btn_likeCnt.setText(tmpLikedCnt);

		// After StringUtil.CStr, only "1" routes clicks to an outside app.
		final String openClickUrlInBrowser = StringUtil.CStr(fObj.getOpenClickUrlInBrowser());
		vHolder.textView_Title.setTag(R.id.tag_OpenInBrowser, openClickUrlInBrowser);

		// A hidden top row (any value but "1") keeps the listener from an earlier bind, but being
		// GONE it takes no clicks.
		if (showPuberRow.equals("1"))
		{
			vHolder.rl_Top.setVisibility(View.VISIBLE);
			vHolder.imageButton_shengluehao.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// With no URL, a single-button notice is shown instead.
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
						// WebPageActivity gets the url and aId extras; with flag "1" an
						// ACTION_VIEW intent lets the system open the URI.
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
		 * 评论单击
		 */
		vHolder.btn_commentCnt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Routes like the top-row button, but an empty URL is simply ignored.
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
				// Tokens under 10 characters are treated as logged out, and a dialog offers to
				// open LoginActivity.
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
						// The try is needed because JSONObject.put declares JSONException.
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
								// The like is stored only when both the transfer succeeds and
								// theRtnCode equals "1".
								if (success)
								{
									try
									{
										ParseJsonDataUtils dps = new ParseJsonDataUtils();
										JSONObject data = dps.parseJson(result);
										String theRtnCode = data.getString("theRtnCode");
										if (theRtnCode.equals("1"))
										{
											// The count comes from the bind-time string, e.g. "7"
											// gives 8. A count that does not parse throws before
											// setMyLiked, leaving the entry as it was, and is
											// logged.
											int myLikeCount = Integer.parseInt(tmpLikedCnt) + 1;
											fObj.setMyLiked("1");
											fObj.setLikedCnt(myLikeCount + "");
											// Triggers getView again for visible rows so the new
											// icon and count appear.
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
						// The answer arrives asynchronously in callback.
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
	 * Caches one row's child views so reused rows skip findViewById.
	 */
	static class ViewHolder
	{
		public RelativeLayout rl_Top;
		public ImageView imageView_Icon;
		public TextView textView_NickName;
		public TextView textView_PubFrom;
		public ImageButton imageButton_shengluehao;
		public NetworkImageView imageView_Cover;
		public TextView textView_Title;
		public TextView textView_Summary;
		public Button btn_commentCnt;
		public Button btn_likeCnt;
	}

}
