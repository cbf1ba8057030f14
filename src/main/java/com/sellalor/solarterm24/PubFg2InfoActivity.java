/*
 * Collects a titled, season-tagged landscape picture and uploads it, along with a location string,
 * to the server. onCreate reads the category ids and heading title from the launching intent,
 * wires the views, starts a location lookup whose callback fills a hidden field, and requests
 * storage and camera permissions. The picture button goes through camera or gallery, then the
 * system crop activity; onActivityResult compresses the cropped output into cropImgPath. The
 * top-right button checks title, tag and picture, then postData sends a multipart form with the
 * file and a JSON part. Progress and the server reply are shown on the UI thread.
 */
package com.sellalor.solarterm24;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.dingwei.BaiDuLoactionBean;
import com.baidu.dingwei.BaiDuLocationCallbackData;
import com.sellalor.android.bean.EmojiFilter;
import com.sellalor.android.bean.MyAlertPromptDialog;
import com.sellalor.android.common.ALog;
import com.sellalor.android.common.CommonUtil;
import com.sellalor.android.common.ImgUtils;
import com.sellalor.android.common.LocalDataXml;
import com.sellalor.android.common.StringUtil;
import com.sellalor.android.common.dialog.DialogCallBack_SelItemId;
import com.sellalor.android.common.dialog.DialogUtil;
import com.sellalor.android.common.dialog.WaitProgressDialogColor;
import com.sellalor.android.utils.okhttp.InitOkHttpClient;
import com.sellalor.android.utils.okhttp.ProgressHelper;
import com.sellalor.android.utils.okhttp.UIProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发布『风景』图片信息Activity
 */
public class PubFg2InfoActivity extends Activity implements View.OnClickListener{

	/**
	 * Lets onRequestPermissionsResult tell this activity's own request apart; results with any
	 * other code go to the superclass.
	 */
	private final static int MY_PERMISSION_REQUEST_CODE = 0x100;	//申请权限请求码
	private Context mContext;
	private Button title_left_button;
	private TextView textview_title;
	private ImageButton imageButton_Tupian; //示图
	private EditText editText_Title;// 图片标题
	private EditText editText_SeasonTag;//季节标签
	private EditText editText_Location;	//拍照位置
	private Button title_right_button;
	/**
	 * Used only in the heading text; the uploaded title comes from editText_Title instead.
	 */
	private String title = "";	//注意：这里是标题是传进来的
	/**
	 * Sent unchanged as bcId and scId in the JSON part of the upload.
	 */
	private String bcId="", scId="";
	/**
	 * These three request codes keep the camera, gallery and crop results apart in
	 * onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;			//请求状态码-相册
	private static int RESULT_CAMERA_IMAGE = 99;		//请求状态码-相机
	private static int PHOTO_REQUEST_CUT_BIG = 100;     //请求状态码-裁剪
	/**
	 * Set just before the camera is launched and read when the camera or crop result arrives. It
	 * is also written to the saved instance state so it survives recreation.
	 */
	private static String mPhotoFilePath;//拍照保存的路径
	/**
	 * The crop activity writes its output under this name. onActivityResult then compresses it
	 * into cropPicFileName and deletes it.
	 */
	private final String tmpCropPicFileName = "01Crop.jpg";	//临时裁剪图片名
	private final String cropPicFileName = "Crop.jpg";	//固定裁剪图片名
	/**
	 * Empty until a crop finishes. The submit button requires it to be nonempty, and postData also
	 * requires the file to exist.
	 */
	private String cropImgPath = ""; //裁剪图片存放路径
	/**
	 * The index returned by the selection dialog is used directly as an index into this array. The
	 * dialog is given this same array, so the positions match.
	 */
	private String[] selectItemsSeasonTag = new String[]{"初春","春深","暮春","初夏","仲夏","夏末","初秋","深秋","暮秋","初冬","严冬","冬末"};
	/**
	 * Created on the main thread, so posting to it moves the work from OkHttp callbacks onto the
	 * UI thread.
	 */
	final Handler myHandler = new Handler();
	private WaitProgressDialogColor mWaitProgressDialog;
	/**
	 * Replaced with a fresh client from InitOkHttpClient on every submit.
	 */
	private OkHttpClient mOkHttpClient ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A process ended while the camera was open starts with the static path unset.
		if (savedInstanceState != null) {
			mPhotoFilePath = savedInstanceState.getString("mPhotoFilePath");
		}

		//打开时始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;		
		Intent intent = this.getIntent();
		title = StringUtil.CStr(intent.getStringExtra("title")); 
		bcId = StringUtil.CStr(intent.getStringExtra("bcId"));
		scId = StringUtil.CStr(intent.getStringExtra("scId"));
		setContentView(R.layout.pubfg2info_activity);
		title_left_button = (Button)findViewById(R.id.title_left_button); 
		title_left_button.setOnClickListener(this);
		textview_title=(TextView)findViewById(R.id.textview_title);
		textview_title.setText("发布信息到『"+title+"』");
		imageButton_Tupian = (ImageButton)findViewById(R.id.imageButton_Tupian);
		imageButton_Tupian.setOnClickListener(this);
		editText_Title = (EditText)findViewById(R.id.editText_Title);
        // Caps titles at 15 characters and filters emoji. The watcher below also strips any
        // newlines.
        editText_Title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15),new EmojiFilter()});
		editText_SeasonTag = (EditText)findViewById(R.id.editText_SeasonTag);
		editText_SeasonTag.setOnClickListener(this);
		editText_Location = (EditText)findViewById(R.id.editText_Location);
		// Hidden from the user but still uploaded as weiZhi, holding whatever text the location
		// callback wrote into it.
		editText_Location.setVisibility(View.GONE);
		title_right_button = (Button)findViewById(R.id.title_right_button);
		title_right_button.setOnClickListener(this);

		//获取拍照的位置信息
		BaiDuLocationCallbackData baiDuLocationCallbackData = new BaiDuLocationCallbackData() {
			@Override
			public void callBackCityStr(JSONObject jsonObject) {
				ALog.e("百度定位返回："+"jsonObject="+jsonObject);
			}
			@Override
			public void callBackCityStr(String cityDistrictNameStr) {
				ALog.e("百度定位返回："+"cityDistrictNameStr="+cityDistrictNameStr);
				// Only the string overload writes to the field; the JSONObject overload just logs
				// its result.
				editText_Location.setText(cityDistrictNameStr);

			}
		};
		// Started once per onCreate. Its result affects only the weiZhi value read later in
		// postData.
		new BaiDuLoactionBean(mContext, baiDuLocationCallbackData,1).start();

		//标题不允许输入换行
		editText_Title.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// For example, with "ab\n" of length 3, the loop at i=3 finds "\n" and replaces
				// range 2..3, leaving "ab".
				int tempnum = editable.length();
				// Removes the last newline only: the replace runs this watcher again on the shorter
				// text, which removes the next one, so a pasted block with several line breaks is
				// cleaned all the same.
				for (int i = tempnum; i > 0; i--) {
					String str = editable.subSequence(i - 1, i).toString();
					if (str.equals("\n")) {
						editable.replace(i - 1, i, "");
						break;
					}
				}
			}
		});

		// 检测申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Covers writing the camera file, reading gallery images, and using the camera. When
			// all three are already held, the request is skipped.
			String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
			if (checkPermissionAllGranted(permissions)) { return; }
			ActivityCompat.requestPermissions(this, permissions,MY_PERMISSION_REQUEST_CODE);
        }
	}

	/**
	 * 权限申请回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// If grantResults is empty, isAllGranted stays true, so nothing happens. A single denial
		// is enough to show the settings prompt.
		if (requestCode == MY_PERMISSION_REQUEST_CODE) {
			boolean isAllGranted = true;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
			if (isAllGranted) {
				// 所有的权限都授予了
				return;
			}
			// Sends the user to the app settings instead of asking again.
			openAppDetails();
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 检查是否已授予所有权限
	 * @param permissions
	 * @return
	 */
	private boolean checkPermissionAllGranted(String[] permissions) {
		// Returns false at the first permission not granted, so the check stops early in array
		// order.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private void openAppDetails() {
		// The positive button opens this app's system settings page in a new task kept out of
		// recents and history. The negative button closes this activity.
		MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
		dialog.setMessage("您禁止了应用调用部分权限，拍照或选择本地图片上传需要访问 “相机” " +
				"和 “外部存储器”，请到 “应用信息 -> 权限” 中授予")
				.setTitle("系统提示")
				.setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog.dismiss();
						Intent intent = new Intent();
						//下面用到的是Settings.ACTION_APPLICATION_DETAILS_SETTINGS
						intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("package:" + getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(intent);
					}
					@Override
					public void onNegtiveClick() {
						dialog.dismiss();
						finish();
					}
				}).show();
	}

	// 单击处理函数
	public void onClick(View v) {
		// Views are compared by identity, one branch per view that registered this listener.
		if (v == title_left_button ) {
			finish();
		}else if(v == editText_SeasonTag){
			DialogCallBack_SelItemId dialogCallBack_SelItemId = new DialogCallBack_SelItemId() {
				@Override
				public void dialogCallBackDo(int curselItemId) {
					editText_SeasonTag.setText(selectItemsSeasonTag[curselItemId]);
				}
			};
			// Opens a selection menu of the twelve season names. The chosen name is written into
			// the read-only-style tag field, which only reacts to clicks.
			new DialogUtil(mContext, dialogCallBack_SelItemId ).getSelMenuId(null, selectItemsSeasonTag);
		}else if (v == imageButton_Tupian) {
			//弹出选择框
			DialogCallBack_SelItemId dialogCallBack_SelItemId = new DialogCallBack_SelItemId() {
				@Override
				public void dialogCallBackDo(int curselItemId) {
					// Index 0 launches the camera; any other index opens the gallery picker for
					// images.
					if (curselItemId==0){//拍照
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {   // 判断外部存储空间是否可用
							//判断SD储存卡路径存不存在，不存在就创建
							String fPath = String.valueOf(mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
							fPath += "/"+CommonUtil.getPkgName(mContext);
							File f = new File(fPath);
							if (!f.exists()) {
								f.mkdirs();
							}
							mPhotoFilePath = fPath + "/"+ StringUtil.createPhotoFileName();
							File file = new File(mPhotoFilePath);
							Intent intent_Camera = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera saves to this file rather than returning a thumbnail,
							// which is why the result handler reopens mPhotoFilePath.
							intent_Camera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
							startActivityForResult(intent_Camera,
									RESULT_CAMERA_IMAGE);//启动摄像头
						} else {
							DialogUtil.showMsg(mContext,"系统提示","未检测到SD卡，相机不能调用");
						}
					}else{
						Intent i = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						i.setType("image/*");
						startActivityForResult(i, RESULT_LOAD_IMAGE);
					}
				}
			};
			new DialogUtil(mContext, dialogCallBack_SelItemId ).getSelMenuId(null);
		} else if (v == title_right_button) {//单击了右上角按钮
			// Checks run in the order title, tag, picture, so only the first missing item is
			// reported. Only the title case moves focus back to its field.
			if (!editText_Title.getText().toString().trim().equals("")) {		//判断标题是否为空
				if (!editText_SeasonTag.getText().toString().trim().equals("")) {		//判断标签是否为空
					if (!cropImgPath.equals("")){
						postData();
					}else{
						DialogUtil.DialogInfoShow(mContext,"请选择图片");
					}
				} else {
					DialogUtil.DialogInfoShow(mContext,"请点击选择季节标签");
				}
			} else {
				DialogUtil.DialogInfoShow(mContext,"请输入『风景』图片标题");
				editText_Title.requestFocus();
			}
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with any other resultCode, such as a cancelled camera or crop, is ignored and
		// leaves cropImgPath as it was.
		if (requestCode == RESULT_CAMERA_IMAGE	&& resultCode == Activity.RESULT_OK) {// 摄像头拍完照后
			File file = new File(mPhotoFilePath);
			// When the camera wrote no file, the crop step is skipped and nothing changes.
			if (file.exists()) {
				clipPhotoZoomBig(Uri.fromFile(file));
			}
        }else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) {//相册选择照片
			// For the gallery, the picked image's Uri is handed straight to the crop activity.
			if (data != null) {
				clipPhotoZoomBig(data.getData());//裁剪照片
			}
		} else if (requestCode == PHOTO_REQUEST_CUT_BIG && resultCode == Activity.RESULT_OK) { //截取完照片
			// mPhotoFilePath is null when the camera was never used, and new File(null) would
			// throw, hence the check.
			if (mPhotoFilePath!=null) {
				File f = new File(mPhotoFilePath);
				if (f.exists()){
					f.delete();
				}
			}
			// Compresses the temporary crop output with 680 and 600 as size arguments. It then
			// saves it under the fixed name whose path becomes cropImgPath, so each crop
			// overwrites the previous one.
			Bitmap cropMap = ImgUtils.compressImgTo(tmpCropPicFileName , 680, 600,mContext);
			cropImgPath = ImgUtils.saveBitmapToSdCard(mContext, cropMap, cropPicFileName);//载cropPicFileName文件名
			//删除缓存文件
			File f = new File(ImgUtils.getPkgImgFullPath(tmpCropPicFileName ,mContext));
			if (f.exists()) {
				f.delete();
			}
			// Only the on-screen preview is scaled to 400 by 340, matching the 40:34 crop ratio;
			// the uploaded file keeps the compressed size.
			cropMap = ImgUtils.zoomBitmap(cropMap, 400, 340);
			imageButton_Tupian.setImageBitmap(cropMap);
		}
    }

	/**
	 * 输入图片Uri按指定宽高比裁剪
	 * @param uri
	 * @return
	 */
	private boolean clipPhotoZoomBig(Uri uri){
		// Asks the crop activity for a 40:34 region written to tmpCropPicFileName. Because
		// return-data is false, no bitmap comes back in the result intent. Always returns true,
		// and no caller reads the value.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY 是宽高的比例
		intent.putExtra("aspectX", 40);
		intent.putExtra("aspectY", 34);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgUtils.createCropImagedUri(mContext,tmpCropPicFileName));
		startActivityForResult(intent, PHOTO_REQUEST_CUT_BIG);
		return true;
	}

	private void postData(){
		// A missing file skips the whole upload and shows the path error in the final else branch.
		File f = new File(cropImgPath);
		if (f.exists()){
			// 显示等待进度框
			mWaitProgressDialog = new WaitProgressDialogColor(mContext);
			mWaitProgressDialog.show("正在提交，请稍候...",false,false);

			JSONObject requestJsonObj = null;
			try {
				requestJsonObj = new JSONObject();
				// The action name, ids, uid, token and the three text fields travel together as
				// one JSON string in the form part named json.
				requestJsonObj.put("action", "postInfoData_7");
				requestJsonObj.put("bcId", bcId);
				requestJsonObj.put("scId", scId);
				requestJsonObj.put("uid", LocalDataXml.getUId(mContext));
				requestJsonObj.put("title", editText_Title.getText().toString());
				requestJsonObj.put("tag", editText_SeasonTag.getText().toString());
				requestJsonObj.put("weiZhi", editText_Location.getText().toString());
				requestJsonObj.put("token", LocalDataXml.getToken(mContext));
			} catch (Exception ex) {
			}

			MultipartBody.Builder builder = new MultipartBody.Builder()
					.setType(MultipartBody.FORM);
			// The null media type sends the file part without a content type, under its own file
			// name.
			RequestBody fileBody = RequestBody.create(null, f);
			builder.addFormDataPart("tupian", f.getName(), fileBody); //tupian 服务器端存图片参数名
			builder.addFormDataPart("json", requestJsonObj.toString());
			RequestBody requestBody = builder.build();

			UIProgressListener uiProgressRequestListener = new UIProgressListener() {
				@Override
				public void onUIProgress(long bytesRead, long contentLength, boolean done) {
					// Uses integer division: 51200 of 204800 bytes gives 5120000 / 204800 = 25,
					// shown as "已上传 25%".
					mWaitProgressDialog.setTtileTxt( "已上传 " + (bytesRead * 100) / contentLength + "%" );
				}
				@Override
				public void onUIStart(long bytesRead, long contentLength, boolean done) {
					super.onUIStart(bytesRead, contentLength, done);
				}
				@Override
				public void onUIFinish(long bytesRead, long contentLength, boolean done) {
					super.onUIFinish(bytesRead, contentLength, done);
					if (mWaitProgressDialog != null) {
						mWaitProgressDialog.dismiss();
					}
				}
			};

			//构造上传请求，类似web表单
			final InitOkHttpClient initOkHttpClient = new InitOkHttpClient(mContext);
			// The URL is the trimmed server base from StringUtil joined directly with the endpoint
			// path, so the base is expected to end with a slash.
			mOkHttpClient = initOkHttpClient.getmClient();
			Request request = initOkHttpClient.getRequstBuilder()
					.url( StringUtil.getInitSvrHttp(mContext).trim() + "androidui/AppPostInfoData_7.do")
					.post(ProgressHelper.addProgressRequestListener(requestBody, uiProgressRequestListener))
					.build();
			//异步提交请求
			mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// A failed upload is logged, the wait dialog is closed, and the user is told on
					// the UI thread.
					call.cancel();
					ALog.e("信息提交失败，请稍后再试:"+e);
					if (mWaitProgressDialog != null) {
						mWaitProgressDialog.dismiss();
					}
					myHandler.post(new Runnable(){
						public void run() {
							DialogUtil.DialogInfoShow(mContext, "信息提交失败，请稍后再试");
						}
					});
				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					//解析服务器返回结果
					try {
						// Expects a JSON object with string fields code and msg. Reading the body
						// or parsing it can throw, which the catch below turns into a generic
						// message.
						JSONObject res = JSON.parseObject(response.body().string()) ;
						final String code = res.getString("code");
						final String msg = res.getString("msg");
						myHandler.post(new Runnable(){
							public void run() {
								// Code "1" means success: the dialog cannot be cancelled, and its
								// button closes the activity. Any other code shows msg and keeps
								// the form open for another try.
								if (code.equals("1")) {
									final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
									dialog.setCancelable(false);
									dialog .setMessage(msg)
										.setTitle("系统提示")
										.setSingle(true)
										.setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
											@Override
											public void onPositiveClick() {
												dialog.dismiss();
												finish();
											}
											@Override
											public void onNegtiveClick() {
												dialog.dismiss();
											}
										})
										.show();

								}else{
									final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
									// Concatenating with "" turns a missing msg into the text
									// "null" instead of passing null to setMessage.
									dialog .setMessage(""+msg)
											.setTitle("系统提示")
											.setSingle(true)
											.setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
												@Override
												public void onPositiveClick() {
													dialog.dismiss();
												}
												@Override
												public void onNegtiveClick() {
													dialog.dismiss();
												}
											})
											.show();
								}
							}
						});
					} catch (Exception ex) {
						// Any failure while reading or parsing the reply ends here, with the error
						// shown on the UI thread.
						ex.printStackTrace();
						myHandler.post(new Runnable(){
							public void run() {
								DialogUtil.DialogInfoShow(mContext, "服务器返回数据有误，请稍后再试");
							}
						});
					}
				}
			});
		}else{
			DialogUtil.DialogInfoShow(mContext , "图片路径选择不正确，请重试选择上传图片");
		}
	}
	
	protected void onResume() {
		// Only defers to the superclass; the activity keeps no state to refresh on resume or
		// pause.
		super.onResume();
    }  
	
	@Override
    protected void onPause() {
        super.onPause();
    }  
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore at the top of onCreate, so a camera result after recreation still
		// finds its file.
		outState.putString("mPhotoFilePath", mPhotoFilePath);
	}
	
}
