/*
 * Static string helpers for null-tolerant conversion, URL prefixing, file extensions, digit
 * checks, HTML stripping, truncation and timestamped photo names; none keeps state.
 */
package com.sellalor.android.common;

import android.content.Context;

import com.sellalor.solarterm24.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {

	public static boolean isEmpty(String str) {

		return str == null || str.trim().length() == 0;
	}


	public static String CStr(Object v) {
		String val = "";
		if (v != null)
			val = v.toString();
		return val.trim();
	}

	public static String preUrl(String httpUrl) {
		if (httpUrl == null) {
			return null;
		}
		if (!httpUrl.startsWith("http://") && !httpUrl.startsWith("https://")) {
			httpUrl = "http://" + httpUrl;
		}
		return httpUrl;
	}

	public static String getInitSvrHttp(Context ctx) {
		

		return ctx.getString(R.string.app_ini_urlroot);
	}

	public static String getFileType(String path) {
		File f = new File(path);
		String fileName = f.getName();
		// Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole name
		// is returned. "b.tar.gz" gives "gz".
		return fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length());
	}

	public static String getMapVal(List<?> dataList, String key) {
		if (dataList != null && dataList.size() != 0) {
			// Only the first element is read, and it must be a Map or a ClassCastException
			// follows.
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) dataList.get(0);
			return StringUtil.CStr(map.get(key.trim()));
		} else {
			return "";
		}

	}

	public static boolean isInt(String Str) {
		if (Str != null && !"".equals(Str)) {
			// Digits only, so a sign fails: "42" gives true and "-5" false. null and "" return
			// false before any matching.
			Pattern pattern = Pattern.compile("[0-9]*");
			return pattern.matcher(Str).matches();
		}
		return false;
	}

	public static String ClearHtml(Object v, int vLength) {
		String val = "";
		val = StringUtil.CStr(v);
		String regEx = "\\&[a-zA-Z]{1,10};";
		val = val.replaceAll(regEx, "");
		val = val.replaceAll("<[^>]*>", "");
		val = val.replaceAll("[(/>)<]", "");
		val = val.replaceAll("&nbsp;", "");
		val = val.replaceAll("&ldquo;", "“");
		val = val.replaceAll("&rdquo;", "”");
		val = val.replaceAll(" ", "");
		val = val.replaceAll("　", "");
		val = val.replaceAll("\n|\t|\r", "");
		val = SubString(val, vLength);
		return val;
	}

	public static String SubString(String str, int length) {
		if (str.length() > length) {
			// "abcdef" with length 3 gives "abc..."; SubStr below cuts the same way without the
			// ellipsis.
			return str.substring(0, length) + "...";
		} else {
			return str;
		}
	}

	public static String SubStr(String str, int length) {
		if (str.length() > length) {
			return str.substring(0, length);
		} else {
			return str;
		}
	}
	
	public static String createPhotoFileName() {
		String fileName = "";
		Date date = new Date(System.currentTimeMillis());
        // The quoted 'photo' is a literal. Names resolve only to the second, so two calls within
        // one second produce the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'photo'_yyyyMMdd_HHmmss");      
        fileName =     dateFormat.format(date) + ".jpg";
		return fileName;
	}
}
