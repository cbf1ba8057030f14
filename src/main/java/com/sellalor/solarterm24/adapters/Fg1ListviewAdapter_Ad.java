/*
 * Fills a list view with ad rows from Fg1JsonObjAd. It inflates fg1_listviewitem_ad, sets five
 * texts and loads a banner picture through a Volley ImageLoader over the application's shared
 * queue. Views are recycled through a ViewHolder kept in each view's tag.
 */
package com.sellalor.solarterm24.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sellalor.android.utils.volley.img.BitmapCache;
import com.sellalor.db.model.Fg1JsonObjAd;
import com.sellalor.solarterm24.MyApplication;
import com.sellalor.solarterm24.R;

import java.util.List;

/**
 * @ClassName: Fg1ListviewAdapter_Ad
 * @Desc: 广告列表适配器
 */
public class Fg1ListviewAdapter_Ad extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Read directly by getCount and getView, so it must not be null. setList only swaps the
	 * reference, and the caller must then call notifyDataSetChanged.
	 */
	private List<Fg1JsonObjAd> 	listData;
	private ImageLoader imageLoader;
	private BitmapCache bitmapCache;
	public Fg1ListviewAdapter_Ad(Context context,List<Fg1JsonObjAd> list) {
		this.mContext=context;
		this.mInflater = LayoutInflater.from(mContext);
		this.listData=list;
		bitmapCache = new BitmapCache(this.mContext);
		// Each instance has its own BitmapCache and ImageLoader, while requests go to the queue
		// from MyApplication.getHttpsQueues().
		imageLoader=new ImageLoader(MyApplication.getHttpsQueues(), bitmapCache);
		
	}
	
	/**
	 * 设置列表
	 * @param list
	 */
	public void setList(List<Fg1JsonObjAd> list){
		this.listData=list;
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives null for every position, and getItemId gives 0, so clicks have to be resolved by
		// position in the caller's list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fg1_listviewitem_ad, null);
			// The ad layout's imageView_Banner is stored in the holder field imageView_Festival,
			// so the holder code matches the other list adapter.
			viewHolder.imageView_Festival = (NetworkImageView) convertView.findViewById(R.id.imageView_Banner);
			
			viewHolder.textView_ClickUrl = (TextView) convertView.findViewById(R.id.textView_ClickUrl);
			viewHolder.textView_AId = (TextView) convertView.findViewById(R.id.textView_AId);
			viewHolder.textView_IfCanComment = (TextView) convertView.findViewById(R.id.textView_IfCanComment);
			
			viewHolder.textView_Title = (TextView) convertView.findViewById(R.id.textView_Title);
			viewHolder.textView_TagText = (TextView) convertView.findViewById(R.id.textView_TagText);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// All five texts and the picture are set on every bind, so a reused view shows only this
		// row's values.
		Fg1JsonObjAd fg1ObjAd=listData.get(position);
		
		viewHolder.textView_ClickUrl.setText(fg1ObjAd.getClickUrl());
		viewHolder.textView_AId.setText(fg1ObjAd.getAId());
		viewHolder.textView_IfCanComment.setText(fg1ObjAd.getAIfCanComment());
		viewHolder.textView_Title.setText(fg1ObjAd.getTitle());
		viewHolder.textView_TagText.setText(fg1ObjAd.getTag());
		// The loading drawable shows while the banner downloads, and the failure drawable replaces
		// it if the request fails.
		viewHolder.imageView_Festival.setDefaultImageResId(R.drawable.img_loading);
		viewHolder.imageView_Festival.setErrorImageResId(R.drawable.img_loadfailed);
		viewHolder.imageView_Festival.setImageUrl(fg1ObjAd.getPic(),imageLoader);
		return convertView;
	}

	static class ViewHolder {
		public NetworkImageView imageView_Festival;
		public TextView textView_ClickUrl;
		public TextView textView_AId;
		public TextView textView_IfCanComment;
		public TextView textView_Title;
		public TextView textView_TagText;
	}
}
