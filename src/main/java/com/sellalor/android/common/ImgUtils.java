/*
 * Loads, resizes, crops, recolours, compresses and saves bitmaps, keeping files in a folder on
 * external storage named after the app package. getPkgImgFullPath builds paths into that folder,
 * and createCropImagedUri and saveBitmapToSdCard write into it. compressImage0 and compressImgTo
 * read files back through getLoacalBitmap, then shrink them with zoomBitmap and compressImage. I/O
 * failures are logged and come back as null, an empty string or a null Uri.
 */
package com.sellalor.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImgUtils {

	/**
	 * extractAlpha gives a mask holding only the source's alpha. Drawing it with a Paint set to
	 * color fills the shape with that colour and leaves the rest transparent, at the source's
	 * size.
	 */
	public static Bitmap getAlphaBitmap(Bitmap bitmap, int color) {
		Bitmap alphaBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(alphaBitmap);
		Paint p = new Paint();
		p.setColor(color);
		canvas.drawBitmap(bitmap.extractAlpha(), 0, 0, p);
		return alphaBitmap;
	}

	public static void setImgIcon(Context context, TextView textView, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing without bounds, so a fixed 100 by 100 pixel box is
		// set before the icon is placed on the left.
		drawable.setBounds(0, 0, 100, 100);
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Each axis gets its own factor, so the aspect ratio is not kept: 200x100 to 100x100 gives
		// 0.5 and 1.0. The float cast avoids integer division.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}
	
	
	public static Bitmap getLoacalBitmap(String url) {
		
		  // Returns null when the file is missing or reading fails. Try-with-resources closes the
		  // stream, and BitmapFactory itself gives null for undecodable data.
		  if(new File(url).exists()){
			   try (FileInputStream fis = new FileInputStream(url))
			    {
			     return BitmapFactory.decodeStream(fis);
			     
			    }
			   catch (IOException e)
			    {
				   ALog.e(e.toString());
			     return null;
			    }
			  }
		  else {
			  return null;
		 }
	}
	
	
	

	public static Bitmap getLoacalBitmap(Uri uri ,Context context) {

		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	
	public static Bitmap toCycleBitmap(Bitmap bitmap) {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float fromX = 0f, fromY = 0f, toX = 0f, toY = 0f;
		float roundPx = 0;
		// The output is a square whose side is the shorter dimension. Tall images keep their top
		// square and wide ones a centred slice. For 300x200, roundPx is 100, fromX 50, toX 250 and
		// toY 200, so src is (50,0,250,200). The halving is integer division.
		if (bitmapWidth <= bitmapHeight) {
			roundPx = bitmapWidth / 2;
			toX = bitmapWidth;
			toY = bitmapWidth;
		} else {
			// wide images are cropped to a centered square
			roundPx = bitmapHeight / 2;
			fromX = (bitmapWidth - bitmapHeight) / 2;
			toY = bitmapHeight;
			toX = bitmapWidth - fromX;
		}
		Bitmap b = Bitmap.createBitmap((int) (toY), (int) (toY),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(b);
		Rect src = new Rect((int) fromX, (int) fromY, (int) toX, (int) (toY));
		Rect dst = new Rect(0, 0, (int) toY, (int) toY);
		Paint roundPaint = new Paint();
		RectF rectF = new RectF(dst);
		roundPaint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		roundPaint.setColor(0xff424242);

		// A rounded rectangle whose corner radius is half its side is a circle. SRC_IN then keeps
		// the bitmap's pixels only inside that circle, leaving the corners transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, roundPaint);

		roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, roundPaint);

		return b;
	}

	
	
		/**
		 * Gives a file Uri for a new empty file of that name, replacing any existing one, or null
		 * when storage is not mounted. A failed createNewFile is only logged, and the Uri is still
		 * returned.
		 */
		public static Uri createCropImagedUri(Context ctx,String fname) {
			
			Uri uri = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String  cropImagePath= Environment.getExternalStorageDirectory() + "/"+ CommonUtil.getPkgName(ctx);

				File mFile = new File(cropImagePath);
				if (!mFile.exists()) {
					mFile.mkdirs();
				}
				mFile = new File(cropImagePath, fname);
				
				 if(mFile.exists()){
					 mFile.delete();
				 }
				try {
					mFile.createNewFile();
				} catch (IOException e) {
					ALog.e("io",e.getMessage());
				}
				uri = Uri.fromFile(mFile);
			}
			else {
				ALog.e("未检测到SD卡，创建 新的裁剪图片失败");
			}
			
			
			
			return uri;
		}

	/**
	 * Writes the bitmap as JPEG at quality 100 and returns its absolute path, or an empty string
	 * if storage is not mounted or the write fails.
	 */
	public static String saveBitmapToSdCard(Context ctx,Bitmap bitmap,String fname) {

		String f = "";
		
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String  cropImagePath =	Environment.getExternalStorageDirectory() + "/"+ CommonUtil.getPkgName(ctx);

			File mFile = new File(cropImagePath);
			if (!mFile.exists()) {
				mFile.mkdirs();
			}
			 mFile = new File(cropImagePath,fname);
			 if(mFile.exists()){
				 mFile.delete();
			 }
			try (FileOutputStream out = new FileOutputStream(mFile)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				f= mFile.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return f;
	}

	public static Bitmap compressImage(Bitmap image, int maxkb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Size is counted in whole kilobytes by integer division. Each pass re-encodes at the
		// current quality and then lowers it by 10. The loop stops once the bytes fit or after the
		// pass at quality 0, so the result can still exceed maxkb.
		while ((baos.toByteArray().length / 1024) > maxkb && quality >= 0) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}
	public static Bitmap compressImage0(String fname,int maxkb,Context ctx) {
		Bitmap image =getLoacalBitmap(getPkgImgFullPath(fname, ctx));
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while ((baos.toByteArray().length / 1024) > maxkb && quality >= 0) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}
		public static String getPkgImgFullPath(String fname,Context ctx){
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				return Environment.getExternalStorageDirectory()+"/"+ CommonUtil.getPkgName(ctx)+"/"+fname;
			}
			return "";
			
		}
		public static Bitmap compressImgTo(String url,int newWidth,int maxSize,Context ctx ) {

			String path= getPkgImgFullPath(url, ctx);
			Bitmap origin = getLoacalBitmap( path);

			int reqUnitWidth =newWidth;
			
			
			

			BitmapFactory.Options newOpts = new BitmapFactory.Options();

			// inJustDecodeBounds reads only width and height into newOpts without allocating
			// pixels. On a decode error both come back as -1.
			newOpts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, newOpts);

			
			int oringHeight = newOpts.outHeight;
			int oringWidth = newOpts.outWidth;
			
			Bitmap resize =null;
			
			if(newOpts.outWidth>=reqUnitWidth){
				
			 // Integer arithmetic keeps the aspect ratio: 1200x800 with newWidth 600 gives
			 // 800*600/1200 = 400.
			 int destHeight= oringHeight*reqUnitWidth/oringWidth;
			
			 resize= zoomBitmap(origin, reqUnitWidth, destHeight);
			 return compressImage(resize, maxSize);
			}else
			
			{
				// Images narrower than newWidth are returned as decoded, neither scaled nor
				// compressed.
				return origin;
			}
			
		}
		
		


}
