/*
 * Binds a list of Fg4JsonObj entries to rows inflated from myfind_listviewitem, one row per list
 * index. getView reuses recycled rows through a ViewHolder stored as each row's tag. On every bind
 * it writes all visible and stored fields, and it loads the cover picture through a Volley
 * ImageLoader that uses a per-adapter BitmapCache and the application's request queue.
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
import com.sellalor.db.model.Fg4JsonObj;
import com.sellalor.solarterm24.MyApplication;
import com.sellalor.solarterm24.R;

import java.util.List;

public class MyFindListviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Fg4JsonObj> listData;
	private LayoutInflater mInflater;
	ViewHolder vHolder = null;

	// 图片缓存
	private BitmapCache bitmapCache;
	// 图片加载器
	private ImageLoader imageLoader;

	/**
	 * The caller's list is stored directly, so it must not be null; getCount and getView read it
	 * on each call.
	 */
	public MyFindListviewAdapter(Context context, List<Fg4JsonObj> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = data;
		bitmapCache = new BitmapCache(mContext);
		imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), bitmapCache);
	}

	/**
	 * Adds the new entries to the end of the same list; rows appear only after the adapter is
	 * notified of the change.
	 */
	public void addListData(List<Fg4JsonObj> data) {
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

		// A new row gets a fresh holder filled by a single round of view lookups, and later reuse
		// reads that holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.myfind_listviewitem, null);

			holder.imageView_Icon = (NetworkImageView) convertView
					.findViewById(R.id.imageView_Icon);

			holder.textView_Title = (TextView) convertView
					.findViewById(R.id.textView_Title);

			holder.textView_Summary = (TextView) convertView
					.findViewById(R.id.textView_Summary);

			holder.textViewDate = (TextView) convertView
					.findViewById(R.id.textViewDate);

			holder.textView_ClickUrl = (TextView) convertView
					.findViewById(R.id.textView_ClickUrl);

			holder.textView_AId = (TextView) convertView
					.findViewById(R.id.textView_AId);

			holder.textView_IfCanComment = (TextView) convertView
					.findViewById(R.id.textView_IfCanComment);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// position ranges from 0 to getCount() - 1, so get never goes past the list as long as the
		// list is not shrunk without notifying the adapter.
		Fg4JsonObj obj = listData.get(position);

		// 默认图片
		holder.imageView_Icon.setDefaultImageResId(R.drawable.theicon);
		// 设置错误显示图片
		holder.imageView_Icon.setErrorImageResId(R.drawable.theicon);
		// The cover URL replaces any request left on a recycled NetworkImageView, and theicon
		// covers both the loading and the failed cases.
		holder.imageView_Icon.setImageUrl(obj.getCoverPic(), imageLoader);

		holder.textView_ClickUrl.setText(obj.getClickUrl());

		holder.textView_AId.setText(obj.getAId());
		holder.textView_IfCanComment.setText(obj.getAIfCanComment());

		holder.textView_Title.setText(obj.getTitle());

		holder.textView_Summary.setText(obj.getSummary());

		// The date field shows the item's pubFrom value as is.
		holder.textViewDate.setText(obj.getPubFrom());

		return convertView;
	}

	static class ViewHolder {
		public NetworkImageView imageView_Icon;

		public TextView textView_Title;

		public TextView textView_Summary;

		public TextView textViewDate;

		public TextView textView_ClickUrl;

		public TextView textView_AId;

		public TextView textView_IfCanComment;

	}
}
