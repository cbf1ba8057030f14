/*
 * Lets a signed-in user change their avatar and nickname, log out, or delete the account, working
 * from a user record cached as JSON under LOCAL_USERINFO_JSON_CACHE. Tapping the avatar offers
 * camera or gallery. Either result goes to the system crop activity, and the crop result is
 * compressed, saved to a file whose path is kept in cropImgPath, and shown as a round bitmap.
 * Saving posts the nickname, plus that file when one exists, as a multipart form through OkHttp,
 * then writes the server's returned nickname and icon URL back into the cache. Logout and
 * unregister revoke each linked social authorization, post to the server through Volley and clear
 * the cache; unregister also ends the process.
 */
package com.sellalor.solarterm24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sellalor.android.bean.MyAlertPromptDialog;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.ImgUtils;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.ParseJsonDataUtils;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.common.dialog.DialogCallBack_SelItemId;
import com.sellalor.android.common.dialog.DialogUtil;
import com.sellalor.android.common.dialog.WaitProgressDialogColor;
import com.sellalor.android.utils.okhttp.InitOkHttpClient;
import com.sellalor.android.utils.okhttp.ProgressHelper;
import com.sellalor.android.utils.okhttp.UIProgressListener;
import com.sellalor.android.utils.volley.VolleyCallBack;
import com.sellalor.android.utils.volley.VolleyHttpsUtil;
import com.sellalor.android.utils.volley.img.BitmapCache;
import com.sellalor.android.utils.volley.img.CycleImageListener;
import com.sellalor.android.utils.volley.img.ImageFileCacheUtils;
import com.sellalor.db.model.UserInfoJsonObj;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户头像与昵称信息/退出登录或注销账号页面
 */
public class LoginStateActivity extends Activity implements View.OnClickListener{
	private Context mContext;
    private ImageView imageView_Icon;
    private TextView textview_NickName;
    private EditText editText_NickName;
    /** 退出登录 */
    private Button button_LogOut;
    /** 选择图片与昵称完毕后修改保存 */
    private Button button_SetInfo;
    /** 取消修改保存的图片与昵称 */
    private Button button_CancelSave;
    /** 注销账号 */
    private Button button_UnReg;
	String localUserInfoJsonStr = "";
	/**
	 * Parsed in onCreate and left null when the cache is empty or "{}". While it is null, no
	 * nickname is shown, no avatar is loaded and no social authorization is revoked.
	 */
	UserInfoJsonObj uObj = null;
	private OkHttpClient mOkHttpClient;
	/**
	 * Static, so the path of the pending camera photo is kept by the class rather than this
	 * instance. It is set just before the camera starts and read again after the camera and crop
	 * results.
	 */
	private static String mPhotoFilePath;
	/**
	 * The crop activity writes to this file. onActivityResult compresses it into cropPicFileName
	 * and then deletes it.
	 */
	private final String tmpCropPicFileName = "01CropIcon.jpg";
	private final String cropPicFileName = "CropIcon.jpg";
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart,
	 * so the three values must stay distinct.
	 */
	private static int PHOTO_REQUEST_CUT_BIG = 100;//结果
	private static int RESULT_CAMERA_IMAGE = 99; //相机
	private static int RESULT_LOAD_IMAGE = 1;  //打开相册
	private ImageLoader imageLoader;
	private BitmapCache bitmapCache;
	/**
	 * Stays empty until a crop completes; postPicAndNickNameInfo attaches a picture only when this
	 * is non-empty.
	 */
	private String cropImgPath = "";
    /**
     * Wires the click handlers, loads the cached user and, only for a cached user, fills in the
     * nickname and starts the avatar download.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.loginstate_activity);
        
        imageView_Icon = (ImageView)findViewById(R.id.imageView_Icon);
		imageView_Icon.setOnClickListener(this);		
		textview_NickName = (TextView)findViewById(R.id.textview_NickName);
		textview_NickName.setOnClickListener(this);
		editText_NickName = (EditText)findViewById(R.id.editText_NickName);
		button_LogOut = (Button)findViewById(R.id.button_LogOut);
		button_LogOut.setOnClickListener(this);
		button_SetInfo = (Button)findViewById(R.id.button_SetInfo);
		button_SetInfo.setOnClickListener(this);
		button_CancelSave = (Button)findViewById(R.id.button_CancelSave);
		button_CancelSave.setOnClickListener(this);
		button_UnReg = (Button)findViewById(R.id.button_UnReg);
		button_UnReg.setOnClickListener(this);

        mShareAPI = UMShareAPI.get(mContext);

        // An empty string and "{}" both count as not logged in, so uObj stays null and the block
        // below is skipped.
        String localUserInfoJsonStr = LocalDataXml.getLocalDBParamById(mContext,
				"LOCAL_USERINFO_JSON_CACHE", "").trim();
        if(!localUserInfoJsonStr.equals("") && !localUserInfoJsonStr.equals("{}")){
        	Gson gson = new Gson();
        	uObj = gson.fromJson(localUserInfoJsonStr, UserInfoJsonObj.class);
        }
        if(uObj != null){
        	String nickNameStr = StringUtil.CStr(uObj.getNickName());
			String uIconUrl = StringUtil.CStr(uObj.getuIconUrl());
        	textview_NickName.setText("昵称："+nickNameStr);
        	editText_NickName.setText(""+nickNameStr);

			// Strips line breaks from every edit, including pasted text, so the saved nickname
			// stays on one line.
			editText_NickName.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence text, int start, int before,
						int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence text, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable edit) {
					// 去掉输入中的换行符
					int tempint = edit.length();
					// Walks from the end towards the start so a removal never shifts an index
					// still to be checked. For example, "a\nb" has length 3: index 2 holds "b",
					// index 1 holds "\n" and is removed, then index 0 is checked.
					while (tempint > 0) {
						String s1 = edit.subSequence(tempint-1, tempint)
								.toString();
						if (s1.equals("\n")) {
							edit.replace(tempint-1, tempint, "");
						}
						tempint--;
					}
				}
			});

			// Fetches the avatar through Volley's ImageLoader with a BitmapCache on the
			// application's HTTPS queue. R.drawable.theicon is passed for both drawable slots.
			bitmapCache = new BitmapCache(mContext);
			imageLoader = new ImageLoader(MyApplication.getHttpsQueues(), bitmapCache);
			ALog.e("uIconUrl="+uIconUrl);
			imageLoader.get(uIconUrl, CycleImageListener.getImageListener(imageView_Icon,
					R.drawable.theicon,
					R.drawable.theicon,uIconUrl));
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the photo was written to mPhotoFilePath, and it is cropped only if that
		// file really exists.
		if(requestCode == RESULT_CAMERA_IMAGE && resultCode == RESULT_OK){
            if(mPhotoFilePath != null){
            	File picture = new File(mPhotoFilePath);
            	if(picture.exists()){
            		clipPhotoZoomBig(Uri.fromFile(picture));
            	}
            }
        }else if(requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK){
            if(data != null){
            	clipPhotoZoomBig(data.getData());
            }
        } else if(requestCode == PHOTO_REQUEST_CUT_BIG && resultCode == RESULT_OK){
        	if(mPhotoFilePath != null){
        		File picture = new File(mPhotoFilePath);
        		if(picture.exists()){
        			picture.delete();//系统拍照半缓存文件不要，自动删除
        		}
        	}
        	// Reads the crop output by name, compresses it, and saves it as cropPicFileName. The
        	// saved path becomes the file that a later save uploads.
        	Bitmap bitMap = ImgUtils.compressImgTo(tmpCropPicFileName, 256, 512, mContext);
        	cropImgPath = ImgUtils.saveBitmapToSdCard(mContext, bitMap, cropPicFileName);
        	// The temporary crop file is deleted only after its compressed copy has been saved.
        	File pkgTmpBigCrop = new File(ImgUtils
					.getPkgImgFullPath(tmpCropPicFileName, mContext));
			if(pkgTmpBigCrop.exists()){
				pkgTmpBigCrop.delete();//再将半成品裁剪小图删除
			}

        	// This scaling and rounding is for display only; the uploaded file is the copy saved
        	// above.
        	bitMap = ImgUtils.zoomBitmap(bitMap, 480, 480);
            Bitmap cycleBitmap = ImgUtils.toCycleBitmap(bitMap);
            imageView_Icon.setImageBitmap(cycleBitmap);
        }
	}

    /**
     * 大图切割
     *
     * @param uri
     */
    private boolean clipPhotoZoomBig(Uri uri) {
		// Asks the system crop activity for a square crop (aspect 480:480). Because return-data is
		// false, the result is written to the tmpCropPicFileName URI instead of coming back in the
		// intent. The result arrives as PHOTO_REQUEST_CUT_BIG, and the method always returns true.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 480);
		intent.putExtra("aspectY", 480);
		intent.putExtra("scale",true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgUtils.createCropImagedUri(mContext, tmpCropPicFileName));
		// 启动裁剪程序
		startActivityForResult(intent, PHOTO_REQUEST_CUT_BIG);
		return true;
	}
    
    private WaitProgressDialogColor mWaitProgressDialog;
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		// Logout: revokes the social authorizations, tells the server, clears the cache and closes
		// the activity, without waiting for any of those callbacks.
		if (v == button_LogOut) {
			if (uObj != null) {
				String qqOpenIdStr = StringUtil.CStr(uObj.getQQopenId());
				String weiboOpenIdStr = StringUtil.CStr(uObj.getWEIBOopenId());
				String weixinOpenIdStr = StringUtil.CStr(uObj.getWEIXINopenId());
				// Only platforms with a stored open id are revoked; a blank id means that platform
				// was never linked.
				if (!qqOpenIdStr.equals("")) {
					mShareAPI.deleteOauth((Activity) mContext, SHARE_MEDIA.QQ,
							umAuthListener);
				}
				if (!weiboOpenIdStr.equals("")) {
					mShareAPI.deleteOauth((Activity) mContext,
							SHARE_MEDIA.SINA, umAuthListener);
				}
				if (!weixinOpenIdStr.equals("")) {
					mShareAPI.deleteOauth((Activity) mContext,
							SHARE_MEDIA.WEIXIN, umAuthListener);
				}// 在真正登入取消失败的，继续按空处理
			}
			// The uid is read again from the stored cache, not from uObj, and a logout is posted
			// only when that uid is non-blank.
			String localUserInfoJsonStr = LocalDataXml.getLocalDBParamById(
					mContext, "LOCAL_USERINFO_JSON_CACHE", "")
					.trim();
			if (!localUserInfoJsonStr.equals("") && !localUserInfoJsonStr.equals("{}")) { // 如果之前有登录过成功，则注销用
				Gson gson = new Gson();
				UserInfoJsonObj oldUObj = gson.fromJson(localUserInfoJsonStr,
						UserInfoJsonObj.class);
				String oldUidStr = StringUtil.CStr(oldUObj.getUId());
				if (!oldUidStr.equals("")) {
					postLoginOutInfo(oldUidStr, false);
				}// 如果有本地登录信息则提交
			}// 有本地登录记录
			// The cache is cleared whatever the server answers, so the next screen treats the user
			// as logged out.
			LocalDataXml.setLocalDBParamById(mContext,
					"LOCAL_USERINFO_JSON_CACHE", "");
			finish();
		} else if (v == button_UnReg) {
			// Unregister asks for confirmation first; the steps match logout, but it passes true
			// to postLoginOutInfo and ends the process.
			final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
			dialog.setMessage("注销账号后您发布的相关数据将在后续（小于48小时）内同步清除，您确定注销账号么？")
			.setTitle("注销账号提示")
			.setPositive("确定注销")
			.setNegtive("暂不注销")
			.setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
				@Override
				public void onPositiveClick() {
					dialog.dismiss();
					if (uObj != null) {
						String qqOpenIdStr = StringUtil.CStr(uObj.getQQopenId());
						String weiboOpenIdStr = StringUtil.CStr(uObj.getWEIBOopenId());
						String weixinOpenIdStr = StringUtil.CStr(uObj.getWEIXINopenId());
						if (!qqOpenIdStr.equals("")) {
							mShareAPI.deleteOauth((Activity) mContext, SHARE_MEDIA.QQ,
									umAuthListener);
						}
						if (!weiboOpenIdStr.equals("")) {
							mShareAPI.deleteOauth((Activity) mContext,
									SHARE_MEDIA.SINA, umAuthListener);
						}
						if (!weixinOpenIdStr.equals("")) {
							mShareAPI.deleteOauth((Activity) mContext,
									SHARE_MEDIA.WEIXIN, umAuthListener);
						}// 在真正登入取消失败的，继续按空处理
					}
					String localUserInfoJsonStr = LocalDataXml.getLocalDBParamById(
							mContext, "LOCAL_USERINFO_JSON_CACHE", "")
							.trim();
					if (!localUserInfoJsonStr.equals("") && !localUserInfoJsonStr.equals("{}")) { // 如果之前有登录过成功，则注销用
						Gson gson = new Gson();
						UserInfoJsonObj oldUObj = gson.fromJson(localUserInfoJsonStr,
								UserInfoJsonObj.class);
						String oldUidStr = StringUtil.CStr(oldUObj.getUId());
						if (!oldUidStr.equals("")) {
							// With true, postLoginOutInfo sets unRegPosted and ends the process
							// from its response callback.
							postLoginOutInfo(oldUidStr, true);
						}// 如果有本地登录信息则提交，服务器应答后再杀掉本应用
					}// 有本地登录记录
					LocalDataXml.setLocalDBParamById(mContext,
							"LOCAL_USERINFO_JSON_CACHE", "");
					// unRegPosted is written only by postLoginOutInfo. When no uid was posted, its
					// current value decides, and while it is false the process ends here at once.
					if (!unRegPosted) {
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);// 调用注销杀掉本应用
					}
				}

				@Override
				public void onNegtiveClick() {
					dialog.dismiss();
				}
			})
			.show();
		} else if (v == imageView_Icon) {
			// Switches to edit mode by hiding the read-only nickname and logout, and showing the
			// editor with the save and cancel buttons.
			textview_NickName.setVisibility(View.GONE);
			button_LogOut.setVisibility(View.GONE);
			editText_NickName.setVisibility(View.VISIBLE);
			button_SetInfo.setVisibility(View.VISIBLE);
			button_CancelSave.setVisibility(View.VISIBLE);
			
			// Index 0 of the selection menu takes a photo; any other index opens the gallery.
			DialogCallBack_SelItemId dIdCB = new DialogCallBack_SelItemId() {
				@Override
				public void dialogCallBackDo(int returnSelIdVal) {
					Intent intent = null;
					if(returnSelIdVal==0){
						// The camera needs external storage. The photo goes into a folder named
						// after the package, which is created if missing.
						if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡 
							String fileDirPath = Environment.getExternalStorageDirectory()+"/"+CommonUtil.getPkgName(mContext);
							File folder = new File(fileDirPath);
							if(!folder.exists()){
								folder.mkdirs();
							}
							// mPhotoFilePath is stored before the camera starts, because the
							// camera result carries no path and onActivityResult reads it from
							// here.
							mPhotoFilePath = fileDirPath + "/" + StringUtil.createPhotoFileName();
							File imageFile = new File(mPhotoFilePath);
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
							startActivityForResult(intent, RESULT_CAMERA_IMAGE);
						} else {
							DialogUtil.showMsg(mContext, "系统提示", "未检测到SD卡，相机不能调用");
						} 

					} else {
						intent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent, RESULT_LOAD_IMAGE);
					}
				}
			};
			new DialogUtil(mContext, dIdCB).getSelMenuId(null);
		} else if (v == textview_NickName) {
			textview_NickName.setVisibility(View.GONE);
			button_LogOut.setVisibility(View.GONE);
			editText_NickName.setVisibility(View.VISIBLE);
			button_SetInfo.setVisibility(View.VISIBLE);
			button_CancelSave.setVisibility(View.VISIBLE);
		} else if (v == button_SetInfo) {//不管有没选择关联图片直接修改
			if(editText_NickName.getText().toString().trim().equals("")){
		    	DialogUtil.DialogInfoShow(mContext, "请输入正确的昵称");
		    	editText_NickName.requestFocus();
		    }else{
		    	postPicAndNickNameInfo();
		    }


		} else if (v == button_CancelSave) {
			finish();	
		}
	}


	private void postPicAndNickNameInfo() {//使用okhttp上传文件与数据
		// Shows a wait dialog whose title later shows the upload percentage; the callbacks below
		// dismiss it.
		mWaitProgressDialog = new WaitProgressDialogColor(mContext);
		mWaitProgressDialog.show("正在提交保存，请稍候...", false, false);

		JSONObject jsonSndObjAll = null;
		try {
			jsonSndObjAll = new JSONObject();
			// The server tells requests apart by "action". This one also sends the uid and token
			// kept in local storage.
			jsonSndObjAll.put("action", "postUserInfoData_10");
			jsonSndObjAll.put("nickName", editText_NickName.getText().toString().trim());
			jsonSndObjAll.put("uId", LocalDataXml.getUId(mContext));
			jsonSndObjAll.put("token", LocalDataXml.getToken(mContext));
		} catch (Exception e) {
		}

		final MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		// The metadata travels as one form field named "json", next to the optional file part.
		builder.addFormDataPart("json", jsonSndObjAll.toString());

		File pkgTmpCrop = null;
		// The file goes in the part named "tupian". If the saved file has vanished, a message is
		// shown but the nickname-only request is still sent.
		if(!cropImgPath.equals("")){
			pkgTmpCrop = new File(cropImgPath);
			if(pkgTmpCrop.exists()){
				builder.addFormDataPart("tupian", pkgTmpCrop.getName(), RequestBody.create(null, pkgTmpCrop));
			}else{
				DialogUtil.DialogInfoShow(mContext, "图片路径选择不正确，请重试选择上传图片");
			}
		}
		final MultipartBody requestBody = builder.build();

		UIProgressListener uiProgressRequestListener = new UIProgressListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onUIProgress(long bytesWrite, long contentLength, boolean done) {
				// Integer percentage of the body written so far; for example, 3000 of 12000 bytes
				// gives 100*3000/12000 = 25.
				long process = 100 * bytesWrite / contentLength;
				mWaitProgressDialog.setTtileTxt("已上传 " + process + "%");
			}

			@SuppressWarnings("static-access")
			@Override
			public void onUIStart(long bytesWrite, long contentLength, boolean done) {
				super.onUIStart(bytesWrite, contentLength, done);
			}

			@SuppressWarnings("static-access")
			@Override
			public void onUIFinish(long bytesWrite, long contentLength, boolean done) {
				super.onUIFinish(bytesWrite, contentLength, done);
				if(mWaitProgressDialog != null) mWaitProgressDialog.dismiss();
				CommonUtil.showToastLong(mContext, "修改信息提交成功");
				finish();
			}
		};

		InitOkHttpClient initokHttp = new InitOkHttpClient(mContext);
		mOkHttpClient = initokHttp.getmClient();
		//构造Request
		Request request = initokHttp.getRequstBuilder()
				.url(StringUtil.getInitSvrHttp(mContext).trim() + "androidui/AppPostUserInfoData_10.do")//地址
				.post(ProgressHelper.addProgressRequestListener(requestBody, uiProgressRequestListener)).build();//增加进度
		//执行Request，自带自动在子线程执行
		mOkHttpClient.newCall(request)
		.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				call.cancel();
				ALog.e("信息提交失败，请稍后再试:" + e);
				if(mWaitProgressDialog != null) mWaitProgressDialog.dismiss();
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {//此方法在子线程中，不能直接给view set值
				String backMsgStr = "";
				try {
					backMsgStr = response.body().string();
					JSONObject rParaJson = new JSONObject(backMsgStr);
					ParseJsonDataUtils pjd = new ParseJsonDataUtils();
					rParaJson = pjd.parseJson(rParaJson);
					
					// getString throws when either key is missing; the catch below then skips the
					// cache update entirely.
					String uIconUrlStr = rParaJson.getString("iconUrl");
					String nickNameStr = rParaJson.getString("nickName");
					if(uObj != null){
			        	Gson gson = new Gson();
			        	// An empty returned value does not overwrite the cached one, so the old
			        	// nickname or icon is kept.
			        	if(!nickNameStr.equals("")){
			        		uObj.setNickName(nickNameStr);
			        	}
			        	if(!uIconUrlStr.equals("")){
			        		uObj.setuIconUrl(uIconUrlStr);
			        	}
						
						String writeLocalUserJsonStr = gson.toJson(uObj);
						LocalDataXml.setLocalDBParamById(mContext, "LOCAL_USERINFO_JSON_CACHE", writeLocalUserJsonStr);
			        }
					
					if(!uIconUrlStr.equals("")){
						// Copies the uploaded crop file to the image cache under the new icon URL.
						ImageFileCacheUtils.getInstance(mContext).copyPicFileTo(cropImgPath, uIconUrlStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}



	/**
	 * Written by postLoginOutInfo and read by onPositiveClick right after that call, to decide
	 * whether the process ends now or in the Volley callback.
	 */
	private boolean unRegPosted = false;

	/**
	 * Logout and unregister use the same endpoint and differ only in the "action" value. The
	 * result is only logged; after an unregister the process is ended once the server answered.
	 */
	private void postLoginOutInfo(String uId, final boolean isUnReg) {
		// Set before the request starts, so it is already true when onPositiveClick checks it
		// after this method returns.
		unRegPosted = isUnReg;
		String actionStr = isUnReg?"postUnRegInfo_10":"postLogoutInfo_10";
		JSONObject jsonObjSend = new JSONObject();
		try {
			jsonObjSend.put("action", actionStr);
			jsonObjSend.put("uId", uId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		VolleyCallBack vcb = new VolleyCallBack() {
			@Override
			public void callBack(boolean success, String msg, Object bodyInfo) {
				if(success){
					ALog.i("服务器端pushId注销成功");
				}else{
					ALog.e(mContext, "联网注销时发生错误-"+msg);
				}
				// For unregister, the process ends after any answer, success or failure, so the
				// request always completes first.
				if (isUnReg) {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);// 调用注销杀掉本应用
				}
			}
		};
		VolleyHttpsUtil bfhu = new VolleyHttpsUtil(mContext, vcb);
		// Sent to the same endpoint path that the profile upload uses; only the "action" value
		// differs.
		bfhu.httpPostJson(jsonObjSend, "androidui/AppPostUserInfoData_10.do");
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Created in onCreate; used only to revoke authorizations on logout and unregister.
	 */
	private UMShareAPI mShareAPI;
	/** auth callback interface**/
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		}

		@SuppressWarnings("static-access")
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			CommonUtil.showToastLong(mContext, "unAuthorize fail");
		}

		@SuppressWarnings("static-access")
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			CommonUtil.showToastLong(mContext, "unAuthorize cancel");
		}
	};
}
