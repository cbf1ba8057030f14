/*
 * Fills a list view with one row per Fg1JsonObj, inflating fg1_listviewitem and copying nine text
 * values and one picture URL from the object into it. Rows are recycled: each inflated view keeps
 * a ViewHolder in its tag, so the findViewById lookups run once per inflated view rather than on
 * every bind. Pictures load through a Volley ImageLoader built over the application's shared
 * request queue, with a BitmapCache that this adapter owns.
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
import com.sellalor.db.model.Fg1JsonObj;
import com.sellalor.solarterm24.MyApplication;
import com.sellalor.solarterm24.R;

import java.util.List;

/**
 * @ClassName: Fg1ListviewAdapter
 * @Desc: FG1的ListView 列表视图适配器
 */
public class Fg1ListviewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * getCount and getView index this list directly, so it must be non-null, and a row's position
	 * is its index in the list.
	 */
	private List<Fg1JsonObj> 	listData;
	private ImageLoader imageLoader;
	private BitmapCache bitmapCache;
	public Fg1ListviewAdapter(Context context,List<Fg1JsonObj> list) {
		this.mContext=context;
		this.mInflater = LayoutInflater.from(mContext);
		this.listData=list;
		// Each adapter instance builds its own BitmapCache and ImageLoader, but network requests
		// go to the queue returned by MyApplication.getHttpsQueues().
		bitmapCache = new BitmapCache(this.mContext);
		imageLoader=new ImageLoader(MyApplication.getHttpsQueues(), bitmapCache);
		
	}
	
	/**
	 * 设置列表
	 * @param list
	 */
	public void setList(List<Fg1JsonObj> list){
		// Only replaces the reference. The caller must still call notifyDataSetChanged before the
		// list view shows the new rows.
		this.listData=list;
	}
	
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0 for every row. Code that needs
		// a row's object has to look it up by position in its own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no recycled view. Inflate one and cache its children
		// in a new holder kept as the tag; otherwise reuse the holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fg1_listviewitem, null);
			viewHolder.imageView_Festival = (NetworkImageView) convertView.findViewById(R.id.imageView_Festival);
			
			viewHolder.textView_ClickUrl = (TextView) convertView.findViewById(R.id.textView_ClickUrl);
			viewHolder.textView_AId = (TextView) convertView.findViewById(R.id.textView_AId);
			viewHolder.textView_IfCanComment = (TextView) convertView.findViewById(R.id.textView_IfCanComment);
			
			viewHolder.textView_FestivalName = (TextView) convertView.findViewById(R.id.textView_FestivalName);
			viewHolder.textView_FestivalTag = (TextView) convertView.findViewById(R.id.textView_FestivalTag);
			viewHolder.textView_FestivalNameEn = (TextView) convertView.findViewById(R.id.textView_FestivalNameEn);
			
			viewHolder.textView_MonthDay = (TextView) convertView.findViewById(R.id.textView_MonthDay);
			viewHolder.textView_Time = (TextView) convertView.findViewById(R.id.textView_Time);
			viewHolder.textView_Lunar = (TextView) convertView.findViewById(R.id.textView_Lunar);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every field is set on each bind, so a recycled view keeps no text from the row it showed
		// before.
		Fg1JsonObj fg1Obj=listData.get(position);
		
		viewHolder.textView_ClickUrl.setText(fg1Obj.getClickUrl());
		viewHolder.textView_AId.setText(fg1Obj.getAId());
		viewHolder.textView_IfCanComment.setText(fg1Obj.getAIfCanComment());
		viewHolder.textView_FestivalName.setText(fg1Obj.getName());
		viewHolder.textView_FestivalTag.setText(fg1Obj.getTag());
		viewHolder.textView_FestivalNameEn.setText(fg1Obj.getNameEn());
		viewHolder.textView_MonthDay.setText(fg1Obj.getMonthDay());
		viewHolder.textView_Time.setText(fg1Obj.getTime());
		viewHolder.textView_Lunar.setText(fg1Obj.getNongLi());
		// The loading drawable shows until the request finishes, and the failure drawable replaces
		// it on error. Setting the URL again on a recycled view replaces the picture it showed
		// before.
		viewHolder.imageView_Festival.setDefaultImageResId(R.drawable.img_loading);
		viewHolder.imageView_Festival.setErrorImageResId(R.drawable.img_loadfailed);
		viewHolder.imageView_Festival.setImageUrl(fg1Obj.getPic(),imageLoader);
		return convertView;
	}

	static class ViewHolder {
		public NetworkImageView imageView_Festival;
		public TextView textView_ClickUrl;
		public TextView textView_AId;
		public TextView textView_IfCanComment;
		public TextView textView_FestivalName;
		public TextView textView_FestivalTag;
		public TextView textView_FestivalNameEn;
		public TextView textView_MonthDay;
		public TextView textView_Time;
		public TextView textView_Lunar;
	}
}
