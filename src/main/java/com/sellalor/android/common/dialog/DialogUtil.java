/*
 * Shows the app's alert dialogs and reports the user's choice back through the callback
 * interfaces. An instance is built with either a list-selection callback or a confirm/cancel
 * callback, and each instance method shows a dialog and forwards the tapped index or a boolean to
 * that callback. The static methods need no callback: they show message, about, exit and prompt
 * dialogs and act on the click themselves. Each AlertDialog.Builder here uses THEME_HOLO_LIGHT
 * unless the SDK number from CommonUtil is below HONEYCOMB.
 */
package com.sellalor.android.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.sellalor.solarterm24.R;
import com.sellalor.android.bean.MyAlertPromptDialog;
import com.sellalor.android.common.CommonUtil;

public class DialogUtil {

	private Context context;
	/**
	 * Set only by the list-selection constructor and stays null under the sure/cancel constructor,
	 * so the getSel* and getFavList* methods need an instance built with a
	 * DialogCallBack_SelItemId.
	 */
	private DialogCallBack_SelItemId dialogCallBack_SelItemId;
	/**
	 * Set only by the sure/cancel constructor and read by both sureOrCancel overloads; it is null
	 * on instances built for list selection.
	 */
	private DialogCallBack_SureCancel dialogCallBack_SureCancel;
	
	/*Listview OnItemClick选择对话框*/
	public DialogUtil(Context context,DialogCallBack_SelItemId dialogCallBack_SelItemId) {
		// List-selection constructor: it leaves dialogCallBack_SureCancel null, so calling
		// sureOrCancel on this instance would hit a null callback when a button is pressed.
		this.context = context;
		this.dialogCallBack_SelItemId = dialogCallBack_SelItemId;
	}
	
	public void getSelMenuId(String title,String[] items) {
		
		 			AlertDialog.Builder mBuilder;
		
		             // Below HONEYCOMB the default dialog theme is used; from HONEYCOMB on, the
		             // two-argument builder applies THEME_HOLO_LIGHT. The same check opens the
		             // other AlertDialog methods.
		             if (CommonUtil.getSDKVersionNumber()<Build.VERSION_CODES.HONEYCOMB) {
		
		                 mBuilder = new AlertDialog.Builder(context);
		
		             } else {
		
		                 mBuilder = new AlertDialog.Builder(context,
		
		                         AlertDialog.THEME_HOLO_LIGHT);
		
		             }
		
		             // setItems closes the dialog on a tap and passes the tapped row as which, so
		             // the callback receives the index into items: tapping the third entry sends
		             // 2.
		             mBuilder.setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogCallBack_SelItemId.dialogCallBackDo(which);
				}
			}).show();
	}
	
	/*选择对话框  拍照或者相册*/
	public void getSelMenuId(String title) {
		// Fixed two-row menu: the callback receives 0 for take photo and 1 for album.
		String[] items = new String[] { "拍照", "相册" };
		AlertDialog.Builder mBuilder;
		
        if (CommonUtil.getSDKVersionNumber()<Build.VERSION_CODES.HONEYCOMB) {

            mBuilder = new AlertDialog.Builder(context);

        } else {

            mBuilder = new AlertDialog.Builder(context,

                    AlertDialog.THEME_HOLO_LIGHT);

        }
		
		mBuilder.setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialogCallBack_SelItemId.dialogCallBackDo(which);
			}
		}).show();
	}
	
	/*选择对话框  编辑或者删除*/
	public void getSelMenuEditOrDel(String title) {
		// The callback receives 0 for edit and 1 for delete.
		String[] items = new String[] { "编辑", "删除" };
		AlertDialog.Builder mBuilder;

       if (CommonUtil.getSDKVersionNumber()<Build.VERSION_CODES.HONEYCOMB) {

           mBuilder = new AlertDialog.Builder(context);

       } else {

           mBuilder = new AlertDialog.Builder(context,

                   AlertDialog.THEME_HOLO_LIGHT);

       }
		
		mBuilder.setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialogCallBack_SelItemId.dialogCallBackDo(which);
			}
		}).show();
	}
	
	//收藏夹中长条目列表选择：从收藏夹删除
	public void getFavListOnItemLongClickSelMenuId(String title) {
		// There is a single row, so the only index the callback can receive is 0, meaning remove
		// from favorites.
		String[] items = new String[] {"从收藏夹中删除" };
		AlertDialog.Builder mBuilder;

       if (CommonUtil.getSDKVersionNumber()<Build.VERSION_CODES.HONEYCOMB) {

           mBuilder = new AlertDialog.Builder(context);

       } else {

           mBuilder = new AlertDialog.Builder(context,

                   AlertDialog.THEME_HOLO_LIGHT);

       }
		
		mBuilder.setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialogCallBack_SelItemId.dialogCallBackDo(which);
			}
		}).show();
	}
	
	
	/*----------------------------------------------------------------------------*/
	/*确定或者取消对话框*/
	public DialogUtil(Context context,DialogCallBack_SureCancel dialogCallBack_SureCancel) {
		// Confirm/cancel constructor: it leaves dialogCallBack_SelItemId null, so only the
		// sureOrCancel overloads may be used on this instance.
		this.context = context;
		this.dialogCallBack_SureCancel = dialogCallBack_SureCancel;
	}
	
	public void sureOrCancel(String content) {
		
		AlertDialog.Builder mBuilder;

       if (CommonUtil.getSDKVersionNumber()<Build.VERSION_CODES.HONEYCOMB) {

           mBuilder = new AlertDialog.Builder(context);

       } else {

           mBuilder = new AlertDialog.Builder(context,

                   AlertDialog.THEME_HOLO_LIGHT);

       }
		
		// With a null title the dialog shows only the message and the two fixed buttons.
		mBuilder.setTitle(null).setMessage(content)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// This listener belongs to the positive button, which reports BUTTON_POSITIVE, so
				// the callback receives true here.
				if(which==DialogInterface.BUTTON_POSITIVE) dialogCallBack_SureCancel.dialogCallBackDo(true);
				else dialogCallBack_SureCancel.dialogCallBackDo(false);
				
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			// Cancel only closes the dialog; this overload does not call the callback on cancel,
			// so the caller hears only confirmations.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
	
			}
		}).create().show();
	}
	
	
	/*--------------------------------------------------------------------------------*/
	public void sureOrCancel(String title, String message,String trueName,String falseName) {
		
		AlertDialog.Builder mBuilder;

		       if (CommonUtil.getSDKVersionNumber()<Build.VERSION_CODES.HONEYCOMB) {
		
		           mBuilder = new AlertDialog.Builder(context);
		
		       } else {
		
		           mBuilder = new AlertDialog.Builder(context,
		
		                   AlertDialog.THEME_HOLO_LIGHT);
		
		       }
		       // The caller supplies the title, the message and both button labels.
		       mBuilder.setTitle(title).setMessage(message)
					.setPositiveButton(trueName, new DialogInterface.OnClickListener() {
		
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							if(which==DialogInterface.BUTTON_POSITIVE) dialogCallBack_SureCancel.dialogCallBackDo(true);
							else dialogCallBack_SureCancel.dialogCallBackDo(false);
							
						}
					}).setNegativeButton(falseName, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The negative button reports false, so the callback hears both
							// outcomes; dismissing by the back key calls neither button listener.
							dialogCallBack_SureCancel.dialogCallBackDo(false);
			
						}
					}).create().show();
	}
	
	
	/*----------------------------------------------------------------------------*/
	/*System.exit(0)退出系统确认对话框*/
	public static void DialogInfoShowExitSysem(Context context) {
		// Static confirm dialog; confirming ends the process instead of reporting back to a
		// caller.
		AlertDialog.Builder mBuilder;

       if (CommonUtil.getSDKVersionNumber()<Build.VERSION_CODES.HONEYCOMB) {

           mBuilder = new AlertDialog.Builder(context);

       } else {

           mBuilder = new AlertDialog.Builder(context,

                   AlertDialog.THEME_HOLO_LIGHT);

       }
		
		mBuilder.setTitle("").setMessage("您确定要退出当前应用么 ？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Ends the app process with status 0; the cancel button below only closes the
				// dialog.
				System.exit(0);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
	
			}
		}).create().show();
	}
	
	/*----------------------------------------------------------------------------*/
	/*关于*/
	public static void showAboutInfo(Context context,String title) {
		// About dialog whose message joins the app_name resource, the given title and the version
		// text from CommonUtil.
		AlertDialog.Builder mBuilder;

       if (CommonUtil.getSDKVersionNumber()<Build.VERSION_CODES.HONEYCOMB) {

           mBuilder = new AlertDialog.Builder(context);

       } else {

           mBuilder = new AlertDialog.Builder(context,
       
                   AlertDialog.THEME_HOLO_LIGHT);

       }
		
		// For app name A and title B the message reads "A-B", then a blank line, "Version:" plus
		// the version text, another blank line and the support line.
		mBuilder.setTitle("关于").setMessage(context.getString(R.string.app_name)+"-"+title+"\n\n"
   			+ "Version:" + CommonUtil.getVersionNameAndCode(context)+"\n\n"
   			+ "Support:SAMPLE STUDIO")
			.setPositiveButton("确定", null);
		      
		   
		     // The positive button has a null listener, so pressing it just closes the dialog.
		     mBuilder.show();
	}
	
	
	/*----------------------------------------------------------------------------*/
	/*消息Dialog*/
	public static void showMsg(Context context,String title,String msg) {
		AlertDialog.Builder mBuilder;

       if (CommonUtil.getSDKVersionNumber()<Build.VERSION_CODES.HONEYCOMB) {

           mBuilder = new AlertDialog.Builder(context);

       } else {

           mBuilder = new AlertDialog.Builder(context,
       
                   AlertDialog.THEME_HOLO_LIGHT);

       }
		
		// Plain message dialog whose single OK button closes it without notifying anyone.
		mBuilder.setTitle(title).setMessage(msg)
			.setPositiveButton("确定", null).show();
	}
	
	/*----------------------------------------------------------------------------*/
	/*信息提示框*/
	public static void DialogInfoShow(Context mContext,String msg) {
		
		// Uses the app's MyAlertPromptDialog instead of AlertDialog, so no theme check applies;
		// the variable is final because the listener below must reach it to dismiss.
		final MyAlertPromptDialog dialog = new MyAlertPromptDialog(
				mContext);

		// Prefixing with "" turns a null msg into the text "null" rather than passing null on.
		dialog.setMessage("" + msg)
				.setTitle("系统提示").setSingle(true)
				.setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {

					// Both buttons only dismiss; nothing is reported back.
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
	
	/*----------------------------------------------------------------------------*/
	/*信息提示框，确定后关闭当前Activity*/
		public static void dialogInfoShow(final Context mContext,String msg) {
			
			// Same prompt as DialogInfoShow, whose name differs only in the case of its first
			// letter; here the confirm button also finishes the calling screen.
			final MyAlertPromptDialog dialog = new MyAlertPromptDialog(
					mContext);
	
			dialog.setMessage("" + msg)
					.setTitle("系统提示").setSingle(true)
					.setOnClickBottomListener(new MyAlertPromptDialog.OnClickBottomListener() {
	
						@Override
						public void onPositiveClick() {
	
							// The dialog is dismissed before finish; the cast needs mContext to be
							// an Activity, otherwise confirming throws a ClassCastException.
							dialog.dismiss();
							((Activity) mContext).finish();
	
						}
	
						@Override
						public void onNegtiveClick() {
	
							// Negative only dismisses and leaves the Activity open.
							dialog.dismiss();
						}
					}).show();
		}
}
