/*
 * Collects a post made of a title, a column, body text, the device's city and one cropped picture,
 * and sends it to the server as one multipart form. onCreate turns the column list from the intent
 * into two parallel name and id arrays, wires the views and starts a location lookup that fills
 * the location field. On API 23 and above it asks for storage and camera permissions if any are
 * missing. A picture comes from the camera or the gallery and goes through the system crop
 * activity; the crop is then compressed and saved, and only that saved path lets the submit button
 * reach postData. postData uploads on an OkHttp worker thread, shows progress in a wait dialog and
 * reports the server's code and msg through a Handler made on the main thread.
 */
package com.sellalor.solarterm24;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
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
import com.alibaba.fastjson.JSONArray;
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

public class PubFg4InfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Ties onRequestPermissionsResult back to the request made in onCreate; results carrying any
	 * other code go to the superclass.
	 */
	private final static int MY_PERMISSION_REQUEST_CODE = 0x0100;    //授权请求码
	private Context mContext;
	private String  title="";
	private String  bcId="";
	private String  scId="";
	
	/**
	 * JSON array text in which each object gives scName and scId; an empty string or "[]" leaves
	 * both selection arrays null.
	 */
	private String scJsonArraryStr = "";
	/**
	 * Parallel arrays: slot j of the names and slot j of the ids come from the same JSON object,
	 * so one picked index maps a shown name to its id.
	 */
	private String[] selectItemsClassTagName;
	private String[] selectItemsClassTagId;
	private WaitProgressDialogColor mWaitProgressDialog;
	
	/**
	 * The three request codes are distinct, so onActivityResult can tell gallery, camera and crop
	 * results apart.
	 */
	private static int RESULT_LOAD_IMAGE = 1;	//打开相册
	private static int RESULT_CAMERA_IMAGE = 99;
	private static int PHOTO_REQUEST_CUT_BIG = 100;	//剪切图片
	/**
	 * This is static, so every instance shares it. It holds the camera output path until the crop
	 * result arrives, and the saved state brings it into a new process.
	 */
	private static String mPhotoFilePath;//相机拍摄照片，原图路径 

	/**
	 * The crop activity writes to this temporary name; after compression the result is saved under
	 * cropPicFileName and the temporary file is deleted.
	 */
	private final String  tmpCropPicFileName="01Crop.jpg";//临时剪切图片名称
	private final String  cropPicFileName="Crop.jpg";//剪切后图片名称
	/**
	 * Stays empty until a crop result is saved, and the submit check refuses to post while it is
	 * empty.
	 */
	private  String  cropImgPath = "";//裁剪后本地图片路径
	
	private OkHttpClient mOkHttpClient;
    //创建主线程的Handler
    final Handler myHandler=new Handler();
    
	
	private Button     title_left_button;   
	private TextView   textview_title; 
	private Button     title_right_button;
	private EditText   editText_Title;
	private ImageButton imageButton_Tupian;
	 
	private EditText   editText_ClassTag;
	private EditText   editText_Content;
	private EditText   editText_Location;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//启动时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		this.mContext =  this;
		Intent i = getIntent();
		title = StringUtil.CStr(i.getStringExtra("title"));
		bcId = StringUtil.CStr(i.getStringExtra("bcId"));
		scId = StringUtil.CStr(i.getStringExtra("scId"));
		scJsonArraryStr = StringUtil.CStr(i.getStringExtra("scJsonArraryStr"));
		// The column picked before a recreation (a rotation, or a new process after the camera)
		// and the camera path come back from the saved state.
		if (savedInstanceState != null) {
			scId = savedInstanceState.getString("scId");
			mPhotoFilePath = savedInstanceState.getString("mPhotoFilePath");
		}
		
		setContentView(R.layout.pubfg4info_activity);
		//栏目列表
		if(scJsonArraryStr.equals("") || scJsonArraryStr.equals("[]")){
			
		}else{
			// Each object fills one slot of both arrays, e.g. [{"scName":"A","scId":"7"}] gives
			// names {"A"} and ids {"7"}.
			JSONArray jsonArray = JSONArray.parseArray(scJsonArraryStr);
			int len = jsonArray.size();
			selectItemsClassTagName = new String[len];
			selectItemsClassTagId = new String[len];
			for(int j = 0; j < len; j++){
				JSONObject item = jsonArray.getJSONObject(j);
				selectItemsClassTagName[j] = item.getString("scName");
				selectItemsClassTagId[j] = item.getString("scId");
			}
		}
		
		title_left_button = (Button)findViewById(R.id.title_left_button);
		title_left_button.setOnClickListener(this);
		
		
		textview_title = (TextView)findViewById(R.id.textview_title);
		textview_title.setText("推荐信息到『"+ title +"』");	 
		
		imageButton_Tupian = (ImageButton)findViewById(R.id.imageButton_Tupian);
		imageButton_Tupian.setOnClickListener(this);
		
		editText_Title =  (EditText)findViewById(R.id.editText_Title);
		// The title is capped at 15 characters and the content at 150, both with EmojiFilter; the
		// location field gets no filter, so an edited city is sent as typed.
		editText_Title.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15), new EmojiFilter()});
		editText_ClassTag =  (EditText)findViewById(R.id.editText_ClassTag);
		editText_ClassTag.setOnClickListener(this);
		editText_Content =  (EditText)findViewById(R.id.editText_Content);
		editText_Content.setFilters(new InputFilter[] {new InputFilter.LengthFilter(150), new EmojiFilter()});
		editText_Location =  (EditText)findViewById(R.id.editText_Location);
		
		title_right_button = (Button)findViewById(R.id.title_right_button);
		title_right_button.setOnClickListener(this);
		
		//获取当前城市
    	BaiDuLocationCallbackData mBaiDuLocationCallbackData = new BaiDuLocationCallbackData(){
    		@Override
			public void callBackCityStr(String cityStr) {
					editText_Location.setText(cityStr);
				}
			@Override
			public void callBackCityStr(JSONObject jbCityStr) {
			}
    	};
    	
    	// Only the plain-string callback does anything: it writes the city into the location
    	// field, which postData later sends as weiZhi. The JSON variant is left empty.
    	new BaiDuLoactionBean(mContext, mBaiDuLocationCallbackData,1).start();
    	
    	//去除标题中的换行符
    	editText_Title.addTextChangedListener(new TextWatcher(){
        	@Override
			public void afterTextChanged(Editable s) {
				// The loop walks from the end and removes the last newline only. The replace fires
				// this watcher again on the shorter text, which removes the next one, so "a\nb\n"
				// becomes "ab".
				int index = s.length();
				for (int i = index; i > 0; i--) {
					if (s.subSequence(i - 1, i).toString().equals("\n")) {
						s.replace(i - 1, i, "");
						break;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
    			
			}
    		
    	});
		
		//6.0及以上版本动态申请权限
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			//无权限
			if (!checkPermissionAllGranted(new String[]{
	                Manifest.permission.WRITE_EXTERNAL_STORAGE,
	                Manifest.permission.READ_EXTERNAL_STORAGE,
				    Manifest.permission.CAMERA
	        })) {
	                // 申请权限，这里可以申请很多的权限，然后会一次性弹框出来给用户选择
	                ActivityCompat.requestPermissions(this,new String[]{
	                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
	                        Manifest.permission.READ_EXTERNAL_STORAGE,
						    Manifest.permission.CAMERA
	                    },MY_PERMISSION_REQUEST_CODE);
	                return;
			}
		}
	}
    
    @Override  
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
            // An empty grantResults array, as when the request is interrupted, leaves
            // hasAllGranted true, so no prompt is shown.
            if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            	boolean hasAllGranted = true;
	            for (int grantResult : grantResults) {
	                if (grantResult == PackageManager.PERMISSION_GRANTED) {
	                    continue;
	                } else {
	                    // One denial is enough: the loop stops and the settings prompt opens.
	                    hasAllGranted = false;
	                    break;
	                }
	            }
	            if (hasAllGranted) {
                    // 权限都通过了
                    return;
	            } else {
	            	// 有权限被拒绝，提示用户手动打开权限
                    openAppDetails();
	            }
            } else {
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            
    }
    // 检查权限是否全部授予
    private boolean checkPermissionAllGranted(String[] permissions) {
            for (String permission : permissions) {
                  if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    // 只要有一个权限没有被授予, 则直接返回 false
                    return false;
	            }
            }
            
            return true;
    }
    // 跳转至应用详情，以便用户手动开启权限
    private void openAppDetails() {
    	// The positive button opens this app's system details page so permissions can be granted
    	// there; the negative button closes the dialog and finishes the activity, ending the form.
    	final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
        dialog.setMessage("您禁止了应用调用部分权限，拍照或选择本地图片上传需要访问 “相机” 和 “外部存储器”，请到 “应用信息 -> 权限” 中授予")
         .setTitle("系统提示")
         .setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener(){
 			@Override
 			public void onPositiveClick() {
 				dialog.dismiss();
				 Intent intent = new Intent();
				 intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				 intent.addCategory(Intent.CATEGORY_DEFAULT);
				 intent.setData(Uri.parse("package:" +getPackageName()));
				 // These flags start the settings page in its own task, drop it from the back
				 // stack once it is left, and keep it out of the recents list.
				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				 intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				 startActivity(intent);
 			}
 
 			@Override
 			public void onNegtiveClick() {
 				dialog.dismiss();
				finish();
 			}
         })
         .show();
    }
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields, so a click from any other view
		// does nothing.
		if(v == title_left_button){
    		//返回
    		this.finish();
    		
    	}else if(v == editText_ClassTag){
    		DialogCallBack_SelItemId mDialogCallBack_SelItemId =
    				new DialogCallBack_SelItemId(){
			
				@Override
				public void dialogCallBackDo(int itemId) {
						// itemId indexes both arrays at once. The chosen scId replaces the one
						// passed in the intent, and the saved state keeps it.
						editText_ClassTag.setText(selectItemsClassTagName[itemId]);
						scId = selectItemsClassTagId[itemId];
					}
	    	};
	    	// The name array is shown as the menu, and the index passed back to the callback then
	    	// picks from both arrays.
	    	new DialogUtil( mContext, mDialogCallBack_SelItemId).getSelMenuId(null, selectItemsClassTagName);
	    	
    	}else if(v == imageButton_Tupian){
    		DialogCallBack_SelItemId mDialogCallBack_SelItemId =
    				new DialogCallBack_SelItemId(){
			@Override
			public void dialogCallBackDo(int itemId) {
				// Index 0 takes a new photo with the camera; every other index opens the gallery
				// picker.
				if(itemId == 0){
					//判断是否有SD卡
	       			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
	       				// The photo goes under the app-specific documents directory, in a
	       				// subfolder named by CommonUtil.getPkgName, and mkdirs also creates any
	       				// missing parent.
	       				String pkgCodePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS ) + "/" + CommonUtil.getPkgName(mContext);
		    			File appDir = new File(pkgCodePath);
		    			if (!appDir.exists()) {
		    				appDir.mkdirs();
		    			}
						// The path is kept before launch because with EXTRA_OUTPUT set the camera
						// writes to the file and need not return data; onActivityResult reopens
						// the file from this path.
						mPhotoFilePath =  pkgCodePath + "/" + StringUtil.createPhotoFileName();
						File file = new File(mPhotoFilePath);
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(file));
						startActivityForResult(cameraIntent, RESULT_CAMERA_IMAGE);
					}else{
						DialogUtil.showMsg(mContext, "系统提示", "未检测到SD卡，相机不能调用");
					}
					
				}else{
					// The picked image comes back as the result intent's data URI, which
					// onActivityResult hands to the cropper.
					Intent i = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		        	i.setType("image/*");//相片类型
		        	startActivityForResult(i, RESULT_LOAD_IMAGE);
				}
			}
    		};
    		
			new DialogUtil( mContext, mDialogCallBack_SelItemId).getSelMenuId(null);
    		
    	}else if(v == title_right_button){
    		// Checks run in the order title, column, content, picture, and only the first failure
    		// is reported; text made only of whitespace counts as empty.
    		if(!editText_Title.getText().toString().trim().equals("")){
	    		if(!editText_ClassTag.getText().toString().trim().equals("")){
	    			if(!editText_Content.getText().toString().trim().equals("")){
			    		if(!cropImgPath.equals("")){
			    			
			    			postData();
			    			
			    		}else{
			    			DialogUtil.DialogInfoShow(mContext, "请选择图片");
			    		}
	    			}else{
		    			DialogUtil.DialogInfoShow(mContext, "请输入正文内容");
	    			}
	    		}else{
	    			DialogUtil.DialogInfoShow(mContext, "请点击选择发布到的栏目");
	    		}
			}else{
    			// Only the title failure moves focus back to its field.
    			DialogUtil.DialogInfoShow(mContext, "请输入标题");
    			editText_Title.requestFocus();
    		}
    	}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cropping starts only if the camera actually wrote the file.
		if (requestCode == RESULT_CAMERA_IMAGE  && resultCode == RESULT_OK) { 
			File file = new File(mPhotoFilePath);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				//调用系统自带的图片剪切功能组件
				clipPhotoZoomBig(uri);
			}
		}else if (requestCode == RESULT_LOAD_IMAGE  && resultCode == RESULT_OK) { 
			if( data != null){
				Uri uri = data.getData();
				//调用系统自带的图片剪切功能组件
				clipPhotoZoomBig(uri);
			}
		}else if (requestCode == PHOTO_REQUEST_CUT_BIG && resultCode == RESULT_OK) {//裁剪
			// The original camera photo is deleted once it is cropped, since only the crop is
			// kept. After a gallery pick this holds the last camera path, or null if there was
			// none.
			if( mPhotoFilePath != null){
				File tmpFile = new File(mPhotoFilePath);
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
			}
	    	// Loads the temporary crop through ImgUtils.compressImgTo with 680 and 600, saves it
	    	// as cropPicFileName, and takes the returned path as the one to upload.
	    	Bitmap bitmap = ImgUtils.compressImgTo(tmpCropPicFileName,680,600,mContext);
	    	cropImgPath = ImgUtils.saveBitmapToSdCard(mContext,bitmap,cropPicFileName);//裁剪后的保存路径
	    	
	    	//删除临时剪切图片
	    	File file01 = new File(ImgUtils.getPkgImgFullPath(tmpCropPicFileName, mContext));
	    	if (file01.exists()) {
	    		file01.delete();
	    	}
	    	// The same bitmap, zoomed to 400 by 340, becomes the button's preview; 400:340 reduces
	    	// to the 40:34 crop ratio, so the preview keeps the crop's shape.
	    	Bitmap scaledBitmap = ImgUtils.zoomBitmap(bitmap, 400, 340); 
	    	
	    	imageButton_Tupian.setImageBitmap(scaledBitmap);
		} 
	}
	
 
	/**
	 * 调用系统裁剪图片
	 * @param uri
	 * @return
	 */
	private boolean clipPhotoZoomBig(Uri uri) {
		// aspectX 40 and aspectY 34 fix the crop frame at 40:34, so a crop 680 wide would be 578
		// tall (680 × 34 / 40).
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");//可裁剪
		//aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 40);
		intent.putExtra("aspectY", 34);
		//缩放
		intent.putExtra("scale", true);
		//不返回数据
		intent.putExtra("return-data", false);
		//输出是文件
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgUtils.createCropImagedUri(mContext, tmpCropPicFileName));
		// With return-data false and EXTRA_OUTPUT set, the cropper writes to the temporary file
		// instead of putting a bitmap in the result, so onActivityResult reads the crop from that
		// file by name.
		startActivityForResult(intent, PHOTO_REQUEST_CUT_BIG);
		
		return true;
	}
	
	
	/**
	 * 以multipart/form-data提交带图片的表单
	 * @response json body
	 * {
			"code":"",
			"msg":""
		}
	 */
	private void postData(){
	  
		// Checks again that the cropped file exists on disk; a missing file shows an error instead
		// of starting the upload.
		File file = new File(cropImgPath);
		if (file.exists())
		{
			mWaitProgressDialog = new WaitProgressDialogColor(mContext);
			mWaitProgressDialog.show("正在提交，请稍候...", false, false);
			
			JSONObject jsonparams = null;
			try {
				//Json
				jsonparams = new JSONObject();
				// All form fields travel as one JSON string in the json part, next to the picture
				// in the tupian part; the user id and token are read from LocalDataXml.
				jsonparams.put("action", "postInfoData_7");
				jsonparams.put("bcId", bcId);
				jsonparams.put("scId", scId);
				jsonparams.put("uid", LocalDataXml.getUId(mContext));
				jsonparams.put("title", editText_Title.getText().toString());
				jsonparams.put("content", editText_Content.getText().toString());
				jsonparams.put("weiZhi", editText_Location.getText().toString());
				jsonparams.put("token", LocalDataXml.getToken(mContext));
				
			} catch (Exception e1) {
			}
 
			MultipartBody.Builder requestBody = new MultipartBody.Builder()
					//设置类型为表单类型
                    .setType(MultipartBody.FORM);
			
			
		    // A null media type leaves the file part without a Content-Type of its own; the part
		    // carries the saved file's name.
		    RequestBody fileBody = RequestBody.create(
				null, file);
		    
		    requestBody.addFormDataPart("tupian", file.getName(),fileBody);
		    requestBody.addFormDataPart("json", jsonparams.toString());
		    MultipartBody mbody = requestBody.build();
		    
		    
		    
		    //monitor progress
		    UIProgressListener uIProgressListener = new UIProgressListener(){
		    	@Override
				public void onUIStart(long bytesRead, long contentLength, boolean done) {
		    		super.onUIStart(bytesRead, contentLength, done);
		    	}
		    	@Override
		    	public void onUIProgress(long bytesRead, long contentLength, boolean done) {
					//计算百分比
		    		long num = (bytesRead*100)/contentLength;
		    		// num is a whole percentage from integer division: 1,500 of 4,000 bytes gives
		    		// 150000 / 4000 = 37, shown as "已上传 37%".
		    		mWaitProgressDialog.setTtileTxt("已上传 "+num +"%");
					
		    	}
        
		    	@Override
		    	public void onUIFinish(long bytesRead, long contentLength, boolean done) {
		    		
					// The wait dialog closes when the listener reports the upload finished; the
					// result dialogs are posted separately once the response has been read.
					super.onUIFinish(bytesRead, contentLength, done);
					//上传完成
					if(mWaitProgressDialog != null){
						mWaitProgressDialog.dismiss();
					}
		    	}
		    };
		    
		    // InitOkHttpClient supplies both the client and a request builder, and ProgressHelper
		    // wraps the body so the listener above gets upload progress.
		    InitOkHttpClient mInitOkHttpClient = new InitOkHttpClient(mContext);
		    mOkHttpClient = mInitOkHttpClient.getmClient();
		    // The endpoint is the configured server base, trimmed, followed by the fixed path.
		    Request request = mInitOkHttpClient.getRequstBuilder()
		    		.url(StringUtil.getInitSvrHttp(mContext).trim() + "androidui/AppPostInfoData_7.do")
		    		.post(ProgressHelper.addProgressRequestListener(mbody,uIProgressListener))
		    		.build();
			// enqueue returns at once, and the callbacks below run on an OkHttp worker thread, not
			// on the main thread.
			mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
				@Override
		  	    public void onFailure(Call call, IOException e) {
		  			// A failed request logs, closes the wait dialog and tells the user. The form
		  			// stays open for a retry.
		  			call.cancel();
		  			ALog.e("信息提交失败，请稍后再试:" + e);
		  			if(mWaitProgressDialog != null){
						mWaitProgressDialog.dismiss();
					}
					myHandler.post(new Runnable(){
						@Override
						public void run(){
							DialogUtil.DialogInfoShow(mContext, "信息提交失败，请稍后再试");
						}
					});
		  	    }
		  	    @Override
		  	    public void onResponse(Call call, Response response) throws IOException {
		  	    	try {
		  	    		// This runs on an OkHttp worker thread, so all dialog work is posted to
		  	    		// myHandler. Code "1" means success: its dialog cannot be cancelled, and
		  	    		// OK closes the activity. Any other code shows msg and keeps the form
		  	    		// open. A parse error is printed and shown.
		  	    		JSONObject resultJson = JSON.parseObject(response.body().string());
		  	    		final String code = resultJson.getString("code");
						final String msg = resultJson.getString("msg");
						
	  	    			myHandler.post(new Runnable(){
		  	            @Override
						public void run(){
		  	            	if(code.equals("1")){
		  	            		final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
		  	            		dialog.setCancelable(false);
	    			            dialog.setMessage(msg)
	    		                .setTitle("系统提示")
	    		                .setSingle(true)
	    		                .setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener(){
	    				 		@Override
	    				 		public void onPositiveClick() {
	    				 			dialog.dismiss();
	    				 			finish();
	    						}
	    				 		@Override
	    				 		public void onNegtiveClick() {
	    				 			dialog.dismiss();
	 		    					}
		                    	}).show();
		  	            	}else{
		  	            		final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
			  	            // Joining an empty string with msg makes a missing msg show as the
			  	            // text "null".
			  	            dialog.setMessage(""+msg)
			                .setTitle("系统提示")
			                .setSingle(true)
			                .setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener(){
			 		 			@Override
			 		 			public void onPositiveClick() {
			 		 				dialog.dismiss();
			 		 			}
			 		 			@Override
			 		 			public void onNegtiveClick() {
			 		 				dialog.dismiss();
			 		 			}
			                }).show();
		  	            	}
		  	            } 
	    			});
		  	    		
		  	    	}catch(Exception e){
		  	    		e.printStackTrace();
		  	    		myHandler.post(new Runnable(){
		  	    			@Override
		  	    			public void run(){
		  	    				DialogUtil.DialogInfoShow(mContext, "服务器返回数据有误，请稍后再试");
		  	    			}
		  	    		});
		  	    	}
		  	    }
		  	});
			
		}else{
			DialogUtil.DialogInfoShow(mContext, "图片路径选择不正确，请重试选择上传图片");
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the chosen column id and the camera path so onCreate can restore them; the
		// selection arrays are rebuilt from the intent instead.
		super.onSaveInstanceState(outState);
		outState.putString("scId", scId);
		outState.putString("mPhotoFilePath", mPhotoFilePath);
	}
	
}
