/*
 * Fills a ListView with text entries (Fg3JsonObj) using rows from mytext_listviewitem, with a
 * ViewHolder cached as each row's tag so reused rows skip view lookups. Each bind loads the cover
 * into a NetworkImageView and the user icon into an ImageView through imageLoader.get with a
 * CycleImageListener. Both go through one ImageLoader that combines this adapter's BitmapCache
 * with the application's shared request queue. All text fields are rewritten on every bind.
 */
package com.sellalor.solarterm24.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sellalor.android.utils.volley.img.BitmapCache;
import com.sellalor.android.utils.volley.img.CycleImageListener;
import com.sellalor.db.model.Fg3JsonObj;
import com.sellalor.solarterm24.MyApplication;
import com.sellalor.solarterm24.R;

import java.util.List;

public class MyTextListviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Fg3JsonObj> listData;
	private LayoutInflater mInflater;
	/**
	 * Shared across getView calls and overwritten each time, so after a call it refers to the
	 * holder of the row just bound.
	 */
	ViewHolder vHolder = null;

	// 图片缓存
	private BitmapCache bitmapCache;
	// 图片加载器
	private ImageLoader imageLoader;

	/**
	 * A non-null list is required, because getCount and addListData use it without checks. The
	 * caller keeps the same list object.
	 */
	public MyTextListviewAdapter(Context context, List<Fg3JsonObj> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = data;
		bitmapCache = new BitmapCache(mContext);
		imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), bitmapCache);
	}

	/**
	 * Adds the entries to the end of the shared list; the list view redraws them once
	 * notifyDataSetChanged is called.
	 */
	public void addListData(List<Fg3JsonObj> data) {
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
		// When no recycled row is passed in, the layout is inflated and every child view is found
		// once; otherwise the cached holder is read from the tag.
		if (convertView == null) {
			vHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.mytext_listviewitem, null);

			vHolder.imageView_Cover = (NetworkImageView) convertView.findViewById(R.id.imageView_Cover);

			vHolder.imageView_Icon = (ImageView) convertView.findViewById(R.id.imageView_Icon);

			vHolder.imageView_ShouCang = (ImageView) convertView.findViewById(R.id.imageView_ShouCang);

			vHolder.textView_ClickUrl = (TextView) convertView.findViewById(R.id.textView_ClickUrl);

			vHolder.textView_AId = (TextView) convertView.findViewById(R.id.textView_AId);

			vHolder.textView_IfCanComment = (TextView) convertView.findViewById(R.id.textView_IfCanComment);

			vHolder.textView_NickName = (TextView) convertView.findViewById(R.id.textView_NickName);

			vHolder.textView_Title = (TextView) convertView.findViewById(R.id.textView_Title);

			vHolder.textView_PubFrom = (TextView) convertView.findViewById(R.id.textView_PubFrom);

			vHolder.textView_Summary = (TextView) convertView.findViewById(R.id.textView_Summary);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		Fg3JsonObj obj = listData.get(position);

		// Setting the default and error images before the URL keeps a recycled row from showing
		// the previous cover while the new one loads or after it fails.
		vHolder.imageView_Cover.setDefaultImageResId(R.drawable.img_loading);
		vHolder.imageView_Cover.setErrorImageResId(R.drawable.img_loadfailed);
		vHolder.imageView_Cover.setImageUrl(obj.getCoverPic(), imageLoader);

		// The user icon goes into a plain ImageView, so it cannot take a URL directly; the
		// loader's listener receives the view, theicon for the default and error images, and the
		// URL.
		imageLoader.get(obj.getUserIcon(), CycleImageListener.getImageListener(vHolder.imageView_Icon,
				R.drawable.theicon, R.drawable.theicon, obj.getUserIcon()));

		vHolder.textView_ClickUrl.setText(obj.getClickUrl());
		vHolder.textView_AId.setText(obj.getAId());
		vHolder.textView_IfCanComment.setText(obj.getAIfCanComment());
		// Unlike the photo rows, the nickname and pubFrom are shown in two separate views, not
		// joined into one string.
		vHolder.textView_NickName.setText(obj.getUserNickName());
		vHolder.textView_PubFrom.setText(obj.getPubFrom());

		vHolder.textView_Title.setText(obj.getTitle());

		vHolder.textView_Summary.setText(obj.getSummary());

		return convertView;
	}

	static class ViewHolder {
		public NetworkImageView imageView_Cover;

		public ImageView imageView_Icon;

		public ImageView imageView_ShouCang;

		public TextView textView_ClickUrl;

		public TextView textView_AId;

		public TextView textView_IfCanComment;

		public TextView textView_NickName;

		public TextView textView_Title;

		public TextView textView_Summary;

		public TextView textView_PubFrom;

	}
}
