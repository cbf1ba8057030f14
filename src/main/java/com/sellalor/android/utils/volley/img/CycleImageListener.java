/*
 * Builds Volley image listeners that show a loaded bitmap in the given ImageView after
 * ImgUtils.toCycleBitmap has turned it into a round image, and fall back to resource images
 * otherwise. A resource ID of 0 means the view is left unchanged in that case.
 */
package com.sellalor.android.utils.volley.img;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.ImgUtils;

public class CycleImageListener {

	/**
	 * 返回将获取到的图片以圆形Bitmap显示到ImageView的Listener
	 */
	public static ImageLoader.ImageListener getImageListener(
			final ImageView view, final int defaultImageResId,
			final int errorImageResId, String tag) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ALog.e("获取图片错误：" + error);
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean isImmediate) {

				// Volley can call this at once with a null bitmap while the request is still
				// running, so the default image fills the view until a second call brings the real
				// bitmap.
				if (response.getBitmap() != null) {
					view.setImageBitmap((ImgUtils.toCycleBitmap(response
							.getBitmap())));
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}

}
