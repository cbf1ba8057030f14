/*
 * Builds a screen for posting one entry made of a title, a chosen tag, body text, a location and
 * one cropped picture, then uploads it to the server as a multipart form. The image button opens a
 * choice of camera or gallery; the photo or picked image goes to the system crop screen, and the
 * crop result is compressed, saved and recorded in cropImgPath before a preview is shown. The
 * submit button checks the fields in a fixed order and calls postData, which sends the JSON fields
 * and the saved file through OkHttp with upload progress. OkHttp answers off the main thread, so
 * the result dialogs are posted back through myHandler. The location field is filled by a location
 * callback started in onCreate, and camera and storage permissions are requested there too.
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

import androidx.annotation.NonNull;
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

// 信息发布
public class PubFg3InfoActivity extends Activity implements View.OnClickListener {

    /**
     * Same object as this; kept so the anonymous callbacks below can pass the activity as a
     * Context.
     */
    private Context mContext;
    /**
     * Read from the launching intent and used only in the header text.
     */
    private String title = "" ;

    /**
     * Read from the launching intent through StringUtil.CStr and sent unchanged as bcId and scId
     * in the upload JSON.
     */
    private String bcId = "";
    private String scId = "";

    private Button title_left_button;
    private TextView textview_title;
    /**
     * Serves two roles: clicking it opens the camera-or-gallery choice, and after a crop it
     * displays the scaled preview.
     */
    private ImageButton imageButton_Tupian; // 图片按钮
    private EditText editText_Title;        // 发布信息-标题
    /**
     * Clicking it opens a list built from selectItemsTag, and the chosen entry's text is written
     * into it; its text is sent as tag.
     */
    private EditText editText_Tag;          // 诗词｜散文｜随笔｜感悟
    private EditText editText_Content;      // 正文
    /**
     * Filled by the city callback in onCreate; its text is sent as weiZhi and is not required on
     * submit.
     */
    private EditText editText_Location;     // 地点
    private Button title_right_button;

    /**
     * The three request codes differ (100, 99, 1) so onActivityResult can tell the crop, camera
     * and gallery results apart.
     */
    private static int PHOTO_REQUEST_CUT_BIG = 100;     // 裁剪图片
    private static int RESULT_CAMERA_IMAGE = 99;        // 拍照
    private static int RESULT_LOAD_IMAGE = 1;           // 相册选择图片

    /**
     * Static, so the path outlives this instance within the process; the saved state brings it
     * into a new process. The camera result and the later crop result both read it, and only the
     * crop result deletes the file.
     */
    private static String mPhotoFilePath; // 暂存 相机拍摄的大图

    /**
     * Used only to match the permission request made in onCreate with its result.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 0x100; // 相机与存储卡的读写权限申请
    /**
     * The crop screen writes into the temporary name; the compressed copy is saved under the
     * second name. Both names are the same for every crop.
     */
    private final String tmpCropPicFileName = "01Crop.jpg";
    private final String cropPicFileName = "Crop.jpg";

    /**
     * Stays empty until a crop result is handled; submit refuses to post while it is empty, and
     * postData uploads the file at this path.
     */
    private String cropImgPath = "";

    /**
     * Replaced with a fresh client from InitOkHttpClient on each postData call.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Created anew for each submission; dismissed when the upload finishes or the call fails.
     */
    private WaitProgressDialogColor mWaitProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file path when the activity is recreated while the camera or crop
        // screen was in front.
        if (savedInstanceState != null) {
            mPhotoFilePath = savedInstanceState.getString("mPhotoFilePath");
        }

        // Keeps the soft keyboard from opening when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mContext = this;

        Intent _intent = this.getIntent();
        title = StringUtil.CStr(_intent.getStringExtra("title"));
        bcId = StringUtil.CStr(_intent.getStringExtra("bcId"));
        scId = StringUtil.CStr(_intent.getStringExtra("scId"));

        setContentView(R.layout.pubfg3info_activity);

        title_left_button = findViewById(R.id.title_left_button);
        title_left_button.setOnClickListener(this);

        textview_title = findViewById(R.id.textview_title);
        // The header shows the title passed in, e.g. title "春" gives 发布信息到『春』.
        textview_title.setText("发布信息到『" + title + "』");

        imageButton_Tupian = findViewById(R.id.imageButton_Tupian);
        imageButton_Tupian.setOnClickListener(this);

        editText_Title = findViewById(R.id.editText_Title);
        // The title is cut at 15 characters and the body at 150, and both pass through
        // EmojiFilter; the tag and location fields get no filters.
        editText_Title.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15),new EmojiFilter()});
        editText_Tag = findViewById(R.id.editText_Tag);
        editText_Tag.setOnClickListener(this);
        editText_Content = findViewById(R.id.editText_Content);
        editText_Content.setFilters(new InputFilter[] {new InputFilter.LengthFilter(150),new EmojiFilter()});
        editText_Location = findViewById(R.id.editText_Location);

        title_right_button = findViewById(R.id.title_right_button);
        title_right_button.setOnClickListener(this);

        // Only the string callback is used, writing the city into the location field; the JSON
        // variant does nothing.
        BaiDuLocationCallbackData bdcd = new BaiDuLocationCallbackData() {
            @Override
            public void callBackCityStr(String cityStr) {
                editText_Location.setText(cityStr);
            }

            @Override
            public void callBackCityStr(JSONObject returnJson) {
            }
        };
        BaiDuLoactionBean bdb = new BaiDuLoactionBean(mContext, bdcd, 1);
        bdb.start();

        // Only the title field is watched, so newlines are stripped from the title but kept in the
        // body.
        editText_Title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // 监听后,防止输入换行
                int length = s.length();
                // Only the last newline is removed here. The replace runs this watcher again on the
                // shorter text, which removes the next one: "a\n\nb" loses index 2, then index 1,
                // leaving "ab". Pasted text is cleaned this way too, not just the Enter key.
                for (int i = length; i > 0; i--) {
                    String str = s.subSequence(i - 1, i).toString();
                    if (str.equals("\n")) {
                        s.replace(i - 1, i, "");
                        break;
                    }
                }
            }
        });

        //权限处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist from API 23; if any of the three is missing, all three are
            // requested together and the answer arrives in onRequestPermissionsResult.
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            if (!checkPermissionAllGranted(permissions)) {//权限未全部通过
                ActivityCompat.requestPermissions(this, permissions, MY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other request code are passed to the superclass.
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;//默认所有权限授予成功
            // An empty grantResults leaves isAllGranted true, so no settings prompt is shown in that case.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            // When everything is granted nothing more happens; when anything is refused the
            // settings prompt opens.
            if (isAllGranted) {
                // 所有权限授予成功
            } else { //权限拒绝
                //提示用户开启权限
                openAppDetails();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 检查所有权限是否已授予
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Returns false at the first permission not granted, so all must be held for true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;//有某项权限被拒绝
            }
        }
        return true;//所有项权限通过
    }

    /**
     * Shows a prompt about the refused permissions. Confirming opens this app's system settings
     * page in a new task kept out of history and recents; declining closes this screen.
     */
    private void openAppDetails() {
        final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
        dialog.setMessage("您禁止了应用调用部分权限，拍照或选择本地图片上传需要访问 “相机” 和 “外部存储器”，请到 “应用信息 -> 权限” 中授予");
        dialog.setTitle("系统提示");
        dialog.setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The settings action needs a package: URI naming this app to open its own details
                // page.
                intent.setData(Uri.parse("package:" + getPackageName()));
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
        }).show();
    }

    //region 事件处理
    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view instance with the stored fields.
        if (v == title_left_button) {// 左上角返回按钮
            finish();
        } else if (v == editText_Tag) {// 标签
            DialogCallBack_SelItemId per = new DialogCallBack_SelItemId() {
                @Override
                public void dialogCallBackDo(int idvalue) {
                    // The callback index selects from selectItemsTag, e.g. index 2 writes 随笔.
                    editText_Tag.setText(selectItemsTag[idvalue]);
                }
            };
            DialogUtil dlg = new DialogUtil(mContext, per);
            dlg.getSelMenuId(null, selectItemsTag);
        } else if (v == imageButton_Tupian) {// 图片
            DialogCallBack_SelItemId picd = new DialogCallBack_SelItemId() {
                @Override
                public void dialogCallBackDo(int idvalue) {
                    // Index 0 starts the camera; any other index opens the gallery.
                    if (idvalue == 0) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            // Photos go into a subfolder, named by the package name, of the
                            // app-specific documents directory; the folder is created on first
                            // use.
                            String photoPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + CommonUtil.getPkgName(mContext);
                            File fph = new File(photoPath);
                            if (!fph.exists()) {
                                fph.mkdirs();//创建照片的存储目录
                            }
                            // The path is stored before the camera starts so the camera result and
                            // the later crop result can find the file.
                            mPhotoFilePath = photoPath + "/" + StringUtil.createPhotoFileName();   //照片命名
                            File fp = new File(mPhotoFilePath);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Passing EXTRA_OUTPUT makes the camera write the full-size photo to
                            // that file rather than return a thumbnail.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fp));
                            startActivityForResult(intent, RESULT_CAMERA_IMAGE);
                        }else{
                            DialogUtil.showMsg(mContext, "系统提示", "未检测到SD卡，相机不能调用");
                        }
                    } else {
                        // The gallery returns the picked image's content Uri in the result
                        // intent's data.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*"); //相片类型
                        startActivityForResult(intent, RESULT_LOAD_IMAGE);
                    }
                }
            };
            DialogUtil dlg = new DialogUtil(mContext, picd);
            dlg.getSelMenuId(null);
        } else if (v == title_right_button) {// 提交信息
            // Checks run title, tag, body, image; the first empty one shows its message and stops.
            // Text that is only spaces counts as empty, and only an empty title moves focus back
            // to its field.
            if (!editText_Title.getText().toString().trim().equals("")) {
                if (!editText_Tag.getText().toString().trim().equals("")) {
                    if (!editText_Content.getText().toString().trim().equals("")) {
                        if (!cropImgPath.equals("")) {
                            postData();
                        } else {
                            DialogUtil.DialogInfoShow(mContext, "请选择图片");
                        }
                    } else {
                        DialogUtil.DialogInfoShow(mContext, "请输入正文内容");
                    }
                } else {
                    DialogUtil.DialogInfoShow(mContext, "请点击选择标签");
                }
            } else {
                DialogUtil.DialogInfoShow(mContext, "请输入标题");
                editText_Title.requestFocus();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on; a cancelled camera, gallery or crop leaves
        // cropImgPath and the preview unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_CAMERA_IMAGE && resultCode == Activity.RESULT_OK) { //拍照
            // If the camera did not write the file, nothing happens and no crop starts.
            File f = new File(mPhotoFilePath);
            if (f.exists()) {
                Uri fu = Uri.fromFile(f);
                clipPhotoZoomBig(fu);
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) { //相册
            // A gallery result without data is ignored; otherwise its Uri goes straight to the
            // crop screen.
            if (data != null) {
                Uri selectedImage = data.getData();
                clipPhotoZoomBig(selectedImage);
            }
        } else if (requestCode == PHOTO_REQUEST_CUT_BIG && resultCode == Activity.RESULT_OK) {
            // The camera original is no longer needed once the crop exists. After a gallery pick
            // the path may be null or point to a file already deleted, hence both checks.
            if(mPhotoFilePath != null) {
                File f = new File(mPhotoFilePath);
                if (f.exists()) {
                    f.delete();
                }
            }//消除原始大图
            // compressImgTo reads the temporary crop file by name with 680 and 600 as its size
            // arguments; the bitmap is then saved under cropPicFileName and that path becomes the
            // upload file.
            Bitmap cropbitmap = ImgUtils.compressImgTo(tmpCropPicFileName, 680, 600, mContext); //压缩图片
            String fullName = ImgUtils.saveBitmapToSdCard(mContext, cropbitmap, cropPicFileName); //保存成JPEG图片
            cropImgPath = fullName;
            // The temporary crop is deleted only after the saved copy exists.
            File cf = new File(ImgUtils.getPkgImgFullPath(tmpCropPicFileName, mContext));
            if (cf.exists()) {
                cf.delete();
            }  //消除中间态图片
            // The preview is a separate 400 by 340 scaling of the same bitmap; the uploaded file
            // is the saved one, not this preview.
            Bitmap zoomcropbitmap = ImgUtils.zoomBitmap(cropbitmap, 400, 340);
            imageButton_Tupian.setImageBitmap(zoomcropbitmap);

        }

    }

    /**
     * Sends the image Uri to the system crop action with a fixed 35:17 aspect ratio. With
     * return-data false the crop is written to the Uri from createCropImagedUri for
     * tmpCropPicFileName, which the crop result then reads. Returns true every time, and callers
     * ignore it.
     */
    private boolean clipPhotoZoomBig(Uri fp) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fp, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 35);
        intent.putExtra("aspectY", 17);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);        //不通过 Intent 返回图片数据
        Uri uri = ImgUtils.createCropImagedUri(mContext, tmpCropPicFileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_CUT_BIG);
        return true;
    }

    //endregion 事件处理

    //region 私有方法
    private String[] selectItemsTag = {"诗词", "散文", "随笔", "感悟"};

    /**
     * Checks again that the saved crop file still exists, then shows a non-cancelable progress
     * dialog, builds the JSON fields and the multipart body, and enqueues the request so it runs
     * asynchronously.
     */
    private void postData() {
        File fileData = new File(cropImgPath);
        //判断文件是否存在
        if (!fileData.exists()) {
            DialogUtil.DialogInfoShow(mContext, "图片路径选择不正确，请重试选择上传图片");
        } else {
            // 进度条
            mWaitProgressDialog = new WaitProgressDialogColor(mContext);
            mWaitProgressDialog.show("正在提交，请稍候...", false, false);

            //设置参数并上传服务器
            JSONObject requestJsonObj = null;
            try {
                requestJsonObj = new JSONObject();
                // The action name and the uid and token from LocalDataXml travel inside the json
                // part, not as headers.
                requestJsonObj.put("action", "postInfoData_7");
                requestJsonObj.put("bcId", bcId);
                requestJsonObj.put("scId", scId);
                requestJsonObj.put("uid", LocalDataXml.getUId(mContext));
                requestJsonObj.put("title", editText_Title.getText().toString());
                requestJsonObj.put("content", editText_Content.getText().toString());
                requestJsonObj.put("tag", editText_Tag.getText().toString());
                requestJsonObj.put("weiZhi", editText_Location.getText().toString());
                requestJsonObj.put("token", LocalDataXml.getToken(mContext));
            } catch (Exception ee2) {
            }
            //创建RequestBody
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The form has two parts: the image under tupian with its file name, created without a
            // media type, and the JSON text under json.
            builder.addFormDataPart("tupian", fileData.getName(), RequestBody.create(null, fileData));
            builder.addFormDataPart("json", requestJsonObj.toString());
            MultipartBody requestBody = builder.build();
            //构建请求
            UIProgressListener uiProgressRequestListener = new UIProgressListener() {
                @Override
                public void onUIProgress(long bytesWrite, long contentLength, boolean done) {
                    //ui层回调
                    mWaitProgressDialog.setTtileTxt("已上传 " + 100 * bytesWrite / contentLength + "%");

                }
                @Override
                public void onUIStart(long bytesWrite, long contentLength, boolean done) {
                    super.onUIStart(bytesWrite, contentLength, done);
                }
                @Override
                public void onUIFinish(long bytesWrite, long contentLength, boolean done) {
                    // The progress dialog closes once the body is fully sent, before the server
                    // reply is read.
                    super.onUIFinish(bytesWrite, contentLength, done);
                    if (mWaitProgressDialog != null) {
                        mWaitProgressDialog.dismiss();
                    }
                }
            };

            InitOkHttpClient ioc = new InitOkHttpClient(mContext);
            mOkHttpClient = ioc.getmClient();
            // The URL is the trimmed server base from StringUtil.getInitSvrHttp with the posting
            // path appended.
            Request request = ioc.getRequstBuilder()
                    .url(StringUtil.getInitSvrHttp(mContext).trim()+"androidui/AppPostInfoData_7.do")
                    .post(ProgressHelper.addProgressRequestListener(requestBody, uiProgressRequestListener))
                    .build();
            // OkHttp runs these callbacks on a background thread, which is why the dialogs are
            // posted through myHandler.
            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    call.cancel();
                    ALog.e("信息提交失败，请稍后再试:" + e);
                    if (mWaitProgressDialog != null) {
                        mWaitProgressDialog.dismiss();
                    }
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.DialogInfoShow(mContext, "信息提交失败，请稍后再试");
                        }
                    });
                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        // The reply body is read once and parsed as JSON; code and msg are taken
                        // from it and handled on the main thread.
                        JSONObject jsonResult = JSON.parseObject(response.body().string());
                        final String code = jsonResult.getString("code");
                        final String msg = jsonResult.getString("msg");
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Code "1" counts as success: a prompt that cannot be cancelled
                                // shows msg, and confirming closes the screen. Any other code
                                // shows msg and keeps the screen open for another try.
                                if (code.equals("1")) {
                                    final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
                                    dialog.setCancelable(false);
                                    dialog.setMessage(msg).setTitle("系统提示").setSingle(true).setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            dialog.dismiss();
                                            finish();
                                        }
                                        @Override
                                        public void onNegtiveClick() {
                                            dialog.dismiss();
                                        }
                                    }
                                    ).show();
                                } else {
                                    final MyAlertPromptDialog dialog = new MyAlertPromptDialog(mContext);
                                    // String concatenation turns a null msg into the text null
                                    // instead of passing null to the dialog.
                                    dialog.setMessage("" + msg).setTitle("系统提示").setSingle(true).setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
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
                    } catch (Exception e) {
                        // A malformed or non-JSON reply is logged, and the user is told so.
                        e.printStackTrace();
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.DialogInfoShow(mContext, "服务器返回数据有误，请稍后再试");
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Both lifecycle overrides only call the superclass.
     */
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
        super.onSaveInstanceState(outState);
        outState.putString("mPhotoFilePath", mPhotoFilePath);
    }

    /**
     * Created when the activity is constructed, on the main thread, so its posted Runnables run on
     * the UI thread.
     */
    final Handler myHandler = new Handler();
//endregion 私有方法
}
