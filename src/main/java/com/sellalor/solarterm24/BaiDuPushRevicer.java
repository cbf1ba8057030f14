/*
 * Listens for the Baidu push broadcast, ignores any other action, and dispatches on the integer
 * "event_type" extra. A registration stores the returned push id in local settings, and an opened
 * notification with a non-empty extra sets the info-center red-point flag; the other events are
 * only logged. State is shared through LocalDataXml and the static sShowedInitSuccess flag.
 */
package com.sellalor.solarterm24;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sellalor.android.common.ALog;
import com.sellalor.android.common.LocalDataXml;

/**
 * 广播接收查看百度推送
 */
public class BaiDuPushRevicer extends BroadcastReceiver {

    /**
     * Only intents with exactly this action are handled; onReceive returns at once for anything
     * else.
     */
    private static final String PUSH_ACTION = "com.baidu.techain.push.action.PUSH_EVENT";

    /**
     * Event codes compared against the "event_type" extra; a missing extra reads as -1, which
     * matches none of them and falls to default.
     */
    private static final int TYPE_REGISTRATION = 1;
    private static final int TYPE_CONNECTION = 2;
    private static final int TYPE_MESSAGE_RECEIVED = 3;
    private static final int TYPE_NOTIFICATION_RECEIVED = 4;// 收到通知
    private static final int TYPE_NOTIFICATION_OPENED = 5;// 打开通知
    /**
     * Static, so once the first registration event arrives it stays true for the rest of the
     * process; nothing in this class resets it.
     */
    public static boolean sShowedInitSuccess;

    public void onReceive(Context context, Intent intent) {
        if (!PUSH_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        int eventType = bundle.getInt("event_type", -1);
        ALog.e("广播接收测试《《《type=" + eventType);
        {
            switch (eventType) {
                // 注册返回的推送ID
                case TYPE_REGISTRATION: {
                    // The returned id is saved under "LOCAL_BDHUITUI_PUSH_ID", so a later
                    // registration overwrites the earlier one.
                    String baiduId = bundle.getString("push_uid");
                    ALog.e("》》》", "receive TYPE_REGISTRATION, uid=" + baiduId);

                    //百度的推送ID，先保存
                    LocalDataXml.setLocalDBParamById(context, "LOCAL_BDHUITUI_PUSH_ID",baiduId);

                    if (sShowedInitSuccess == false) {
                        sShowedInitSuccess = true;
                    }
                    break;
                }
                // 连接状态改变
                case TYPE_CONNECTION: {
                    // Connection and message events change no state; they only write log lines.
                    ALog.d("Push_Demoreceive TYPE_CONNECTION, status=" + bundle.getBoolean("conn_status"));
                    break;
                }
                // 透传消息，包含description、content
                case TYPE_MESSAGE_RECEIVED: {
                    ALog.d("Push_Demoreceive TYPE_MESSAGE_RECEIVED, id="
                        + bundle.getString("id") + ", 描述des=" + bundle.getString("description") + ", 内容content=" + bundle.getString("content"));
                    break;
                }
                // 通知消息，包含title、content、extra
                case TYPE_NOTIFICATION_RECEIVED: {
                    ALog.e("Push_Demo 收到>>>>>>", "receive TYPE_NOTIFICATION_RECEIVED, id="
                        + bundle.getString("id") + ", title=" + bundle.getString("title") + ", content=" + bundle.getString("content"));

                    //扩展信息，只记录日志
                    String extra = bundle.getString("extra");
                    if (!TextUtils.isEmpty(extra)) {
                        ALog.d("Push_DemoTYPE_NOTIFICATION_RECEIVED extra=" + extra);
                    }
                    break;
                }
                // 通知被打开，包含title、content、extra
                case TYPE_NOTIFICATION_OPENED: {
                    ALog.d("Push_Demoreceive TYPE_NOTIFICATION_OPENED, id="
                        + bundle.getString("id") + ", title=" + bundle.getString("title") + ", content=" + bundle.getString("content"));
                    String extra = bundle.getString("extra");
                    if (!TextUtils.isEmpty(extra)) {
                        ALog.d("Push_DemoTYPE_NOTIFICATION_RECEIVED extra=" + extra);

                        // Writes "1" only when the opened notification carried a non-empty extra;
                        // an opened notification without one leaves the flag unchanged.
                        LocalDataXml.setLocalDBParamById(context, LocalDataXml.MyInfoCenterShowRedPoint,"1");
                    }
                    break;

                }
                default:
                    break;
            }
        }
    }

}
