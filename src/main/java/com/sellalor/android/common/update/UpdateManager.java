/*
 * Shows the update prompt and then either opens the download link in a browser or downloads the
 * APK inside the app behind a progress dialog, after which it starts the package installer. The
 * flow runs showNoticeDialog, then showDownloadDialog, then startDownload; when the progress
 * listener reports the finish, installApk runs. forcedupdate "1" makes the dialogs non-cancellable
 * and exits the process if the download fails or is cancelled, while "0" adds a "not now" button.
 * cancelDownload is set by the progress dialog's button and read by the copy loop on OkHttp's
 * callback thread.
 */
package com.sellalor.android.common.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;

import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.utils.okhttp.InitOkHttpClient;
import com.sellalor.android.utils.okhttp.ProgressHelper;
import com.sellalor.android.utils.okhttp.UIProgressListener;
import com.sellalor.solarterm24.MyApplication;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * update manager
 */
public class UpdateManager {

	private Context mContext;
	/**
	 * Once set it stays true for this instance, so a later download from the same manager would
	 * stop at its first chunk.
	 */
	private boolean cancelDownload = false;
	private ProgressDialog mProgressDialog;

	private int sdkNum = 0;
	private String forcedupdate = "";
	/**
	 * Assigned only in onResponse after external storage is found mounted; before that, installApk
	 * would look in a null directory.
	 */
	private String mSavePath; // apk保存路径
	/**
	 * apkFileName is the last path segment of the URL. For example, ".../files/app-v12.apk" gives
	 * "app-v12.apk", and a URL with no "/" uses the whole string.
	 */
	private String downLoadUrl = "", apkFileName = "";
	private String newVerDesc = "";
	/**
	 * "1" opens the link in a browser; any other value downloads inside the app.
	 */
	private String downloadFrom = "0";

	private OkHttpClient mOkHttpClient;
	private Request mOkHttpRequest;

	public UpdateManager(Context context, String forcedUpdate, String appUrl, String verDesc,
			String downloadFromLocalOrBrowser) {
		this.mContext = context;
		InitOkHttpClient initClient = new InitOkHttpClient(mContext);
		mOkHttpClient = initClient.getmClient();
		downLoadUrl = appUrl.trim();
		Request.Builder reqBuilder = initClient.getRequstBuilder();
		// The request URL is fixed here from the constructor argument; the url later passed to
		// showNoticeDialog changes only the browser path.
		mOkHttpRequest = reqBuilder.url(downLoadUrl).build();
		forcedupdate = forcedUpdate.trim();
		newVerDesc = verDesc;
		apkFileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
		sdkNum = CommonUtil.getSDKVersionNumber();
		downloadFrom = downloadFromLocalOrBrowser;
	}

	/**
	 * show the dialog
	 */
	public void showNoticeDialog(String url) {
		// Replaces the trimmed constructor URL; the browser branch reads this value.
		this.downLoadUrl = url;
		AlertDialog.Builder builder = null;
		// Below API 11 the holo light theme is not available, so the default dialog style is used.
		if (sdkNum < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(mContext);
		} else {
			builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		}
		builder.setTitle("软件更新提示");
		builder.setMessage("检测到有新的版本，是否立即更新？\n" + newVerDesc);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (downloadFrom.equals("1")) {
					// 方式一：采用浏览器打开
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(downLoadUrl));
					mContext.startActivity(intent);
				}else{
					// 方式二：采用app内下载模式
					showDownloadDialog();
				}
			}
		});
		// A value that is neither "0" nor "1" gets no "not now" button, but it still stays
		// cancellable with Back.
		if (forcedupdate.trim().equals("0")) {
			builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		Dialog noticeDialog = builder.create();
		if (forcedupdate.trim().equals("1")) {
			noticeDialog.setCancelable(false);
			noticeDialog.setCanceledOnTouchOutside(false);
			// Consumes only the search key; returning false lets other keys through, and Back is
			// already blocked by setCancelable(false).
			noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					} else {
						return false;
					}
				}
			});
		}
		noticeDialog.show();
	}

	/**
	 * show the progressDialog
	 */
	private void showDownloadDialog() {
		if (sdkNum < Build.VERSION_CODES.HONEYCOMB) {
			mProgressDialog = new ProgressDialog(mContext);
		} else {
			mProgressDialog = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
		}
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("更新提示");
		mProgressDialog.setMessage("开始下载...");
		mProgressDialog.setIndeterminate(false);
		// This can be dismissed by default; the forced branch below overrides it, though the
		// cancel button is still added.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				dialog.cancel();
				cancelDownload = true; // 取消下载模式
			}
		});
		if (forcedupdate.trim().equals("1")) {
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					} else {
						return false;
					}
				}
			});
		}
		mProgressDialog.show();
		// The dialog must exist before startDownload, because every progress callback writes to
		// mProgressDialog.
		startDownload();
	}

	/**
	 * install the apk
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, apkFileName);
		// Returns silently when nothing was saved, for example after a cancelled or failed
		// download.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	private void startDownload() {
		UIProgressListener uiProgressListener = new UIProgressListener() {
			@Override
			public void onUIProgress(long currentBytes, long contentLength, boolean done) {
				// For example, 512000 of 2048000 bytes gives 25. An unknown or zero length shows 0
				// instead of dividing by zero.
				int percent = contentLength > 0 ? (int) ((100 * currentBytes) / contentLength) : 0;
				mProgressDialog.setProgress(percent);
			}

			@Override
			public void onUIStart(long currentBytes, long contentLength, boolean done) {
				super.onUIStart(currentBytes, contentLength, done);
				mProgressDialog.setMessage("正在下载...");
			}

			@Override
			public void onUIFinish(long currentBytes, long contentLength, boolean done) {
				super.onUIFinish(currentBytes, contentLength, done);
				mProgressDialog.dismiss();
				// Install starts only after the progress listener reports completion of the
				// response body.
				installApk();
			}
		};
		// Wraps the shared client so that reading the response body reports progress to the
		// listener.
		OkHttpClient okHttpClient = ProgressHelper.addProgressResponseListener(mOkHttpClient, uiProgressListener);
		Call call = okHttpClient.newCall(mOkHttpRequest);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				ALog.e("download update apk err,cancel call", e);
				call.cancel();
				mProgressDialog.dismiss();
				CommonUtil.showToastLong(mContext, "更新下载失败，请稍后重试");
				// A forced update cannot be skipped, so a failed download ends the app.
				if (forcedupdate.trim().equals("1")) {
					System.exit(0);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					String sDStateString = android.os.Environment.getExternalStorageState();
					if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
						File fileDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
						// Saved under app-specific external storage as <Documents>/<package
						// name>/update/<apkFileName>.
						mSavePath = fileDir + "/" + MyApplication.getPkgName(mContext) + "/update";
						File file = new File(mSavePath);
						if (!file.exists()) {
							file.mkdirs();
						}
						File apkFile = new File(mSavePath, apkFileName);
						try (BufferedSink sink = Okio.buffer(Okio.sink(apkFile));
								BufferedSource source = response.body().source()) {
							Buffer buffer = sink.buffer();
							// Reads up to 200 KiB per pass into the sink's buffer, then emits it
							// to the file. A cancel seen after a read breaks out before that chunk
							// is written, and try-with-resources closes both the file and the
							// body.
							while (source.read(buffer, 200 * 1024) != -1) {
								if (cancelDownload) {
									break;
								}
								sink.emit();
							}
						}
						// Removes the partial APK so installApk cannot pick it up.
						if (cancelDownload) {
							call.cancel();
							if (apkFile.exists()) {
								apkFile.delete();
							}
							mProgressDialog.dismiss();
							if(forcedupdate.trim().equals("1")){
								System.exit(0);
							}
						}
					} else {
						CommonUtil.showToastLong(mContext, "sdcard不可用：SD卡不存在，或不具有读写权限");
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
					}
				} else {
					response.close();
					// A non-2xx status such as 404 closes the body and goes through the same
					// failure path, which includes the exit for forced updates.
					onFailure(call, new IOException("HTTP " + response.code()));
				}
			}
		});
	}
}
