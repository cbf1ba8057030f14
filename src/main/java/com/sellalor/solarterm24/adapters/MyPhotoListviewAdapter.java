/*
 * Shows photo entries (Fg2JsonObj) in rows built from myphoto_listviewitem, recycling rows through
 * a ViewHolder kept in each row's tag. Two image paths run for each bind: the cover goes into a
 * NetworkImageView with loading and failure drawables, and the user icon is fetched with
 * imageLoader.get into a plain ImageView through a CycleImageListener. Both use one ImageLoader
 * built on this adapter's BitmapCache and the application's request queue. Items can be appended
 * or removed by index, and the list view must be notified after either change.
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
import com.sellalor.db.model.Fg2JsonObj;
import com.sellalor.solarterm24.MyApplication;
import com.sellalor.solarterm24.R;

import java.util.List;

public class MyPhotoListviewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Fg2JsonObj> listData;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on each getView call, so it only ever points at the holder of the row bound most
	 * recently.
	 */
	ViewHolder vHolder = null;

	// 图片缓存
	private BitmapCache bitmapCache;
	// 图片加载器
	private ImageLoader imageLoader;

	public MyPhotoListviewAdapter(Context context, List<Fg2JsonObj> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = data;
		bitmapCache = new BitmapCache(mContext);
		imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), bitmapCache);
	}

	/**
	 * Appends to the list the adapter was built with; that list is shared with the caller, not
	 * copied.
	 */
	public void addListData(List<Fg2JsonObj> data) {
		listData.addAll(data);
	}

	/**
	 * List.remove(int) shifts later items down, so the item at position + 1 takes this index. An
	 * index outside 0 to size - 1 throws IndexOutOfBoundsException.
	 */
	public void removeListItemData(int position) {
		listData.remove(position);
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
		// Only a newly inflated row needs its ten child views looked up; a reused row gets them
		// back from its tag.
		if (convertView == null) {
			vHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.myphoto_listviewitem, null);

			vHolder.imageView_Cover = (NetworkImageView) convertView.findViewById(R.id.imageView_Cover);

			vHolder.textView_CoverPicUrl = (TextView) convertView.findViewById(R.id.textView_CoverPicUrl);

			vHolder.imageView_Icon = (ImageView) convertView.findViewById(R.id.imageView_Icon);

			vHolder.imageView_ShouCang = (ImageView) convertView.findViewById(R.id.imageView_ShouCang);

			vHolder.textView_ClickUrl = (TextView) convertView.findViewById(R.id.textView_ClickUrl);

			vHolder.textView_AId = (TextView) convertView.findViewById(R.id.textView_AId);

			vHolder.textView_IfCanComment = (TextView) convertView.findViewById(R.id.textView_IfCanComment);

			vHolder.textView_SeasonTag = (TextView) convertView.findViewById(R.id.textView_SeasonTag);

			vHolder.textView_Title = (TextView) convertView.findViewById(R.id.textView_Title);

			vHolder.textView_DateTime = (TextView) convertView.findViewById(R.id.textView_DateTime);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		Fg2JsonObj obj = listData.get(position);

		// img_loading shows while the cover downloads and img_loadfailed shows if it fails, so a
		// reused row never shows the last item's cover.
		vHolder.imageView_Cover.setDefaultImageResId(R.drawable.img_loading);
		vHolder.imageView_Cover.setErrorImageResId(R.drawable.img_loadfailed);
		vHolder.imageView_Cover.setImageUrl(obj.getCoverPic(), imageLoader);

		// The icon view is a plain ImageView, so it is loaded through the loader with a listener
		// that gets theicon for both its default and error images and the icon URL.
		imageLoader.get(obj.getUserIcon(), CycleImageListener.getImageListener(vHolder.imageView_Icon,
				R.drawable.theicon, R.drawable.theicon, obj.getUserIcon()));

		vHolder.textView_ClickUrl.setText(obj.getClickUrl());
		vHolder.textView_AId.setText(obj.getAId());
		vHolder.textView_IfCanComment.setText(obj.getAIfCanComment());
		vHolder.textView_SeasonTag.setText(obj.getSeasonTag());
		vHolder.textView_Title.setText(obj.getTitle());
		// Joins the nickname and pubFrom with a full-width comma, so "A" and "B" show as "A，B".
		vHolder.textView_DateTime.setText(obj.getUserNickName() + "，" + obj.getPubFrom());

		// The cover URL is also kept as text in the row, so the row holds the address alongside
		// the loaded image.
		vHolder.textView_CoverPicUrl.setText(obj.getCoverPic());

		return convertView;
	}

	static class ViewHolder {
		public NetworkImageView imageView_Cover;

		public TextView textView_CoverPicUrl;

		public ImageView imageView_Icon;
		public ImageView imageView_ShouCang;

		public TextView textView_ClickUrl;

		public TextView textView_AId;

		public TextView textView_IfCanComment;

		public TextView textView_SeasonTag;

		public TextView textView_Title;

		public TextView textView_DateTime;

	}
}
