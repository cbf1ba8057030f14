/*
 * Supplies a ListView with one row per favourite item, inflating myfavlist_listviewitem and
 * filling it from the list entry at the same index. Rows are recycled: getView builds a ViewHolder
 * once for each new row, keeps it as the row's tag, and rebinds every field each time the row is
 * reused. Icons load through a Volley ImageLoader backed by this adapter's BitmapCache and the
 * application's shared request queue.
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
import com.sellalor.db.model.MyFavListJsonObj;
import com.sellalor.solarterm24.MyApplication;
import com.sellalor.solarterm24.R;

import java.util.List;

public class MyFavListListviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyFavListJsonObj> listData;
	private LayoutInflater mInflater;
	ViewHolder vHolder = null;

	// 图片缓存
	private BitmapCache bitmapCache;
	// 图片加载器
	private ImageLoader imageLoader;

	/**
	 * The list is kept as given, not copied, so it must be non-null, and later changes the caller
	 * makes to it show up in getCount and getView.
	 */
	public MyFavListListviewAdapter(Context context,	List<MyFavListJsonObj> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = data;
		bitmapCache = new BitmapCache(mContext);
		imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), bitmapCache);
	}
	
	
	/**
	 * Appends in place; the ListView shows the new rows only after notifyDataSetChanged is called,
	 * which this method does not do.
	 */
	public void addListData(List<MyFavListJsonObj> data) {
		listData.addAll(data);
	}


	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// child views are looked up once and cached in the holder.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.myfavlist_listviewitem,	null);

			holder.imageView_Icon = (NetworkImageView) convertView.findViewById(R.id.imageView_Icon);

			holder.textView_Title = (TextView) convertView.findViewById(R.id.textView_Title);

			holder.textView_ScName = (TextView) convertView.findViewById(R.id.textView_ScName);
			
			holder.textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);
			
			holder.textView_ClickUrl = (TextView) convertView.findViewById(R.id.textView_ClickUrl);
			
			holder.textView_AId = (TextView) convertView.findViewById(R.id.textView_AId);
			
			holder.textView_IfCanComment = (TextView) convertView.findViewById(R.id.textView_IfCanComment);
		 

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		MyFavListJsonObj obj = listData.get(position);

 
		//默认图片
		holder.imageView_Icon.setDefaultImageResId(R.drawable.theicon);
		//设置错误显示图片
		holder.imageView_Icon.setErrorImageResId(R.drawable.theicon);
		// The default and error drawables are set before the URL, so a reused row shows theicon
		// while loading or on failure rather than the previous item's picture.
		holder.imageView_Icon.setImageUrl(obj.getPic(), imageLoader);


		// These three values are written on every bind, so a recycled row never keeps the previous
		// item's URL, id or comment flag.
		holder.textView_ClickUrl.setText(obj.getClickUrl());
		
		holder.textView_AId.setText(obj.getAId());
		holder.textView_IfCanComment.setText(obj.getAIfCanComment());

		
		holder.textView_Title.setText(obj.getTitle());

		holder.textView_ScName.setText(obj.getTag());

		// Prefixes "收藏于" (favourited at) to the stored time, so a time string T displays as
		// "收藏于T", and a null time displays as "收藏于null".
		holder.textViewDate.setText("收藏于" + obj.getAddToFavDatetime());
		

		return convertView;
	}


	/**
	 * Caches a row's child views after the first lookup, so rebinding a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		public NetworkImageView imageView_Icon;
 
		public TextView textView_Title;

		public TextView textView_ScName;
		
		public TextView textViewDate;
		
		public TextView textView_ClickUrl;
		
		public TextView textView_AId;
		
		public TextView textView_IfCanComment;
 
	}
}
