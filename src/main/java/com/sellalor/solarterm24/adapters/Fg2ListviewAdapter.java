/*
 * Binds Fg2JsonObj rows to fg2_listviewitem views and reuses inflated views through a ViewHolder
 * kept in each view's tag. The cover loads through a NetworkImageView and the user icon through a
 * direct ImageLoader request, both using the application's shared queue. Tapping the cover opens
 * the picture viewer, an external app or the in-app web page, depending on clickUrl and
 * openClickUrlInBrowser. The ellipsis button follows the same rules, or shows a hint dialog. The
 * like button either asks the user to log in or posts a like. On success the like callback changes
 * the row's Fg2JsonObj and calls notifyDataSetChanged, so the next getView draws the new state.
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
import com.sellalor.db.model.Fg2JsonObj;
import com.sellalor.solarterm24.LoginActivity;
import com.sellalor.solarterm24.MyApplication;
import com.sellalor.solarterm24.R;
import com.sellalor.solarterm24.WebPageActivity;
import com.sellalor.solarterm24.WebPageImgActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: Fg2ListviewAdapter
 * @Desc: FG2的ListView 列表视图适配器
 */
public class Fg2ListviewAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Owned by the caller and extended in place by addListData, so it must be a mutable, non-null
	 * list.
	 */
	private List<Fg2JsonObj> 	listData;
	
	private ImageLoader imageLoader;
	private BitmapCache bitmapCache;
	
	/**
	 * This is a field, not a local, so each getView call overwrites it. The click listeners below
	 * read captured locals and never this field.
	 */
	ViewHolder vHolder=null;
	
	public Fg2ListviewAdapter(Context context,List<Fg2JsonObj> list) {
		this.mContext=context;
		this.mInflater = LayoutInflater.from(mContext);
		this.listData=list;
		bitmapCache = new BitmapCache(this.mContext);
		imageLoader=new ImageLoader(MyApplication.getHttpsQueues(), bitmapCache);
		
	}
	/**
	 * 追加数据列表
	 * @param list
	 */
	public void addListData(List<Fg2JsonObj> list){
		// Appends to the list given to the constructor, so the caller's list grows too. Nothing is
		// redrawn until notifyDataSetChanged is called.
		listData.addAll(list);
	}
	
	

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position gives null, and getItemId gives 0 for every row.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflate and look up the children only when no recycled view is offered; otherwise take
		// the holder back from the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fg2_listviewitem, null);
			
			vHolder.rl_Top=(RelativeLayout)convertView.findViewById(R.id.rl_Top);
			vHolder.textView_NickName=(TextView)convertView.findViewById(R.id.textView_NickName);
			vHolder.textView_DateTime=(TextView)convertView.findViewById(R.id.textView_DateTime);
			vHolder.imageButton_shengluehao=(ImageButton)convertView.findViewById(R.id.imageButton_shengluehao);
			vHolder.textView_Title=(TextView)convertView.findViewById(R.id.textView_Title);
			vHolder.textView_SeasonTag=(TextView)convertView.findViewById(R.id.textView_SeasonTag);
			vHolder.textView_SeasonTagEn=(TextView)convertView.findViewById(R.id.textView_SeasonTagEn);
			vHolder.btn_commentCnt=(Button)convertView.findViewById(R.id.btn_commentCnt);
			vHolder.btn_likeCnt=(Button)convertView.findViewById(R.id.btn_likeCnt);
			vHolder.imageView_Cover=(NetworkImageView)convertView.findViewById(R.id.imageView_Cover);
			vHolder.imageView_Icon=(ImageView)convertView.findViewById(R.id.imageView_Icon);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
			
		}
		
		//取对象
		final Fg2JsonObj fObj=listData.get(position);
		
		//先取出动态变化值
		final String tmpLikedCnt=fObj.getLikedCnt();
		// The listeners outlive this call, so they capture these final copies of the values at
		// bind time rather than reading the holder later.
		final String tmpAId=fObj.getAId();
		final String clickUrl=fObj.getClickUrl();
		final String showPuberRow=fObj.getShowPuberRow();
		final String myLiked=fObj.getMyLiked();
		
		vHolder.imageView_Cover.setDefaultImageResId(R.drawable.img_loading);
		vHolder.imageView_Cover.setErrorImageResId(R.drawable.img_loadfailed);
		// Setting a new URL on a recycled cover replaces the previous row's picture, with the
		// loading and failure drawables in between.
		vHolder.imageView_Cover.setImageUrl(fObj.getCoverPic(),imageLoader);
		
		// Loaded with imageLoader.get, not a NetworkImageView. The listener gets the icon view,
		// the same drawable for the placeholder and error cases, and the URL.
		String iconUrl=fObj.getUserIcon();
		
		//加载用户图标
		imageLoader.get(iconUrl, CycleImageListener.getImageListener(vHolder.imageView_Icon,R.drawable.theicon,R.drawable.theicon,iconUrl));
		
		//给其他控件赋值
		vHolder.textView_NickName.setText(fObj.getUserNickName());
		// The pubFrom value is the one shown in the date-time text view.
		vHolder.textView_DateTime.setText(fObj.getPubFrom());
		vHolder.textView_Title.setText(fObj.getTitle());
		vHolder.textView_SeasonTag.setText(fObj.getSeasonTag());
		vHolder.textView_SeasonTagEn.setText(fObj.getSeasonTagEn());
		
		//给封面图添加点击事件
		final String tmpCoverPic=fObj.getCoverPic();
		//下面这个参数，是要让网页在浏览器打开时候使用
		final String openClickUrlInBrowser=StringUtil.CStr(fObj.getOpenClickUrlInBrowser());
		// A new listener is set on every bind, replacing the one a recycled view had from its
		// previous row.
		vHolder.imageView_Cover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty clickUrl sends the cover picture URL to WebPageImgActivity under the
				// extra "picUrl".
				if(clickUrl.equals("")){//如果点击的clickUrl为空，则点击链接就是主图链接
					String picUrl=tmpCoverPic;
					Intent intent=new Intent();
					intent.putExtra("picUrl", picUrl);
					intent.setClass(mContext,WebPageImgActivity.class);
					mContext.startActivity(intent);
				}
				else{
					// Only the exact string "1" opens the URL with ACTION_VIEW in an outside app.
					// Any other value opens WebPageActivity with the extras "url" and "aId".
					if(openClickUrlInBrowser.equals("1")){
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(clickUrl);
						intent.setData(content_url);
						mContext.startActivity(intent);
					}else{
						Intent intent=new Intent(mContext,WebPageActivity.class);
						intent.putExtra("url", clickUrl);
						intent.putExtra("aId", tmpAId);
						mContext.startActivity(intent);
					}
				}
			}
		});
		
		//判断是否允许评论
		if(fObj.getAIfCanComment().equals("0")){//不允许评论
			// INVISIBLE keeps the button's space in the row, so the layout stays the same whether
			// comments are allowed or not.
			vHolder.btn_commentCnt.setVisibility(View.INVISIBLE);//隐藏
		}else{
			vHolder.btn_commentCnt.setVisibility(View.VISIBLE);//显示
		}
		
		//判断是否已点赞
		if(myLiked.equals("1")){
			// Only the exact string "1" shows the liked drawable above the text. Any other value
			// falls back to the plain like drawable.
			vHolder.btn_likeCnt.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.btn_liked,0,0);
		}
		else{
			vHolder.btn_likeCnt.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.btn_like,0,0);
		}
		
		//判断是否显示头部
		if(showPuberRow.equals("1")){
			// The ellipsis listener is attached only in this branch. A hidden header keeps
			// whatever listener it had before, but it cannot be tapped while GONE.
			vHolder.rl_Top.setVisibility(View.VISIBLE);
			vHolder.imageButton_shengluehao.setOnClickListener(new View.OnClickListener() {
				// Kept as a field of the listener so the dialog's button callbacks can dismiss the
				// same dialog.
				MyAlertPromptDialog dialog;
				@Override
				public void onClick(View v) {
					if(clickUrl.equals("")){//如果点击的clickUrl为空，则点击链接就是主图链接
						// With no clickUrl there is no page to open, so a single-button dialog
						// tells the user to tap the picture instead. Both callbacks just dismiss
						// it.
						dialog = new MyAlertPromptDialog(mContext);
						dialog.setMessage("直接点击图片即可放大浏览和保存")
								.setTitle("系统提示")
								.setSingle(true).setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
									@Override
									public void onPositiveClick() {
										dialog.dismiss();
									}

									@Override
									public void onNegtiveClick() {
										dialog.dismiss();
									}
								}).show();
					}
					else{
						if(openClickUrlInBrowser.equals("1")){//使用浏览器
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(clickUrl);
							intent.setData(content_url);
							mContext.startActivity(intent);
						}else{
							Intent intent=new Intent(mContext,WebPageActivity.class);
							intent.putExtra("url", clickUrl);
							intent.putExtra("aId", tmpAId);
							mContext.startActivity(intent);
						}
						
					}
				}
			});
			
		}
		else{
			// GONE, unlike INVISIBLE, removes the header's space, so rows without a publisher row
			// are shorter.
			vHolder.rl_Top.setVisibility(View.GONE);
		}
		
		//设置点赞数量
		vHolder.btn_likeCnt.setText(tmpLikedCnt);
		
		//给点赞添加监听事件
		vHolder.btn_likeCnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击"点赞按钮"事件处理：用户未登录：则需要先到登录界面登录
				String token=LocalDataXml.getToken(mContext);
				// A stored token shorter than ten characters counts as logged out. The user then
				// gets a prompt whose positive button opens LoginActivity; no request is sent.
				if(token.length()<10){
					final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
					dialog.setMessage("登录后可以进行点赞和评论，是否现在登录？")
							.setTitle("系统提示")
							.setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
								@Override
								public void onPositiveClick() {
									dialog.dismiss();
									Intent intent=new Intent(mContext,LoginActivity.class);
									mContext.startActivity(intent);
								}

								@Override
								public void onNegtiveClick() {
									dialog.dismiss();
								}
							}).show();
					
				}else{
					try {
						JSONObject jsonObj=new JSONObject();
						// The request body carries the action name, the stored user id, this row's
						// aId and the fixed infoType and actionTypeId values, and it is posted as
						// JSON.
						jsonObj.put("action", "postLike_12");
						jsonObj.put("uId", LocalDataXml.getUId(mContext));
						jsonObj.put("aId", tmpAId);
						jsonObj.put("infoType", "2");
						jsonObj.put("actionTypeId", "1");
						VolleyCallBack vCallBack=new VolleyCallBack() {
							
							@Override
							public void callBack(boolean ifSuccessRetJson, String showMsg, Object retJson) {
									// A failed request, or a JSON error, only shows showMsg as a
									// short toast, and the row stays as it was.
									if(ifSuccessRetJson){
										try {
											ParseJsonDataUtils pjdu=new ParseJsonDataUtils();
											JSONObject jObj=pjdu.parseJson(retJson);
											String theRtnCode=jObj.getString("theRtnCode");
											if(theRtnCode.equals("1")){
												// Counts up from the value captured at bind time,
												// for example "7" becomes 8 and is stored as "8". A
												// count that is not numeric throws, and the catch
												// below logs it.
												int lCnt=Integer.parseInt(tmpLikedCnt);
												lCnt=lCnt+1;
												//更改数据并刷新视图
												fObj.setMyLiked("1");
												fObj.setLikedCnt(lCnt+"");
												// Redraws the visible rows. getView then reads
												// myLiked "1" and the new count, which swaps the
												// drawable and updates the text.
												Fg2ListviewAdapter.this.notifyDataSetChanged();
											}else{
												// A theRtnCode other than "1" leaves the row
												// unchanged and shows the server's message as a long
												// toast.
												CommonUtil.showToastLong(mContext, showMsg);
											}
										} catch (Exception e) {
											ALog.e("解析点赞动作返回json数据时发生错误："+e);
										}
									}else{
										CommonUtil.showToast(mContext, showMsg+"");
									}
								}
						};
						//发送HTTP请求
						VolleyHttpsUtil volleyHttpsUtil=new VolleyHttpsUtil(mContext,vCallBack);
						// The path is relative; VolleyHttpsUtil sends the request and calls
						// vCallBack with the result.
						volleyHttpsUtil.httpPostJson(jsonObj,"androidui/AppPostLike_12.do");
					} catch (Exception e) {
						ALog.e(e+"");
					}
				}
				
			}
		});
		
		return convertView;
	}

	
	/**
	 * Static, so it holds no reference to the adapter. One instance is stored in the tag of each
	 * inflated view.
	 */
	static class ViewHolder {
		public RelativeLayout rl_Top;
		public TextView textView_NickName;
		public TextView textView_DateTime;
		public ImageButton imageButton_shengluehao;
		public TextView textView_Title;
		public TextView textView_SeasonTag;
		public TextView textView_SeasonTagEn;
		public Button btn_commentCnt;
		public Button btn_likeCnt;
		public NetworkImageView imageView_Cover;
		public ImageView imageView_Icon;
	}
}
