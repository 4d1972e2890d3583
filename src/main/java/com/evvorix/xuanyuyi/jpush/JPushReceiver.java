/*
 * Handles JPush broadcasts. It first parses the JSON in the cn.jpush.android.EXTRA extra into a
 * JpushExtraBean, then branches on the intent action. Registration, custom message, notification
 * received, rich push callback and connection change actions are only logged. The notification
 * opened action is the only one that starts an activity, and it picks the prescription record
 * screen or the main frame from the parsed bean; any other action is logged as unhandled.
 */
package com.evvorix.xuanyuyi.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.evvorix.xuanyuyi.data.bean.jpush.JpushExtraBean;
import com.evvorix.xuanyuyi.feature.MainFrameActivity;
import com.evvorix.xuanyuyi.feature.proved_recipe.RecipeUsageRecordActivity;
import com.evvorix.xuanyuyi.util.StringUtils;

public class JPushReceiver extends BroadcastReceiver {

    public String logTag = "jpush";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Precondition: the intent carries extras, because bundle is dereferenced below without a
        // null check.
        Bundle bundle = intent.getExtras();
        String extraStr = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(logTag, "额外字段  " + extraStr);
        JpushExtraBean extraBean;
        // A missing or empty extra gives a default bean, so GsonUtils.fromJson runs only when there is text.
        if (StringUtils.isEmpty(extraStr)) {
            extraBean = new JpushExtraBean();
        } else {
            extraBean = GsonUtils.fromJson(extraStr, JpushExtraBean.class);

        }
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(logTag, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(logTag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(logTag, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(logTag, "[MyReceiver] 用户点击打开了通知");
            // The record screen opens only when params.scene equals UsePersonalPrescriptionFee and
            // params.prescriptionId is non-empty. For example, that scene with prescriptionId "42"
            // opens the record for "42", while the same scene with an empty id, or any other
            // scene, falls to the main frame.
            if("UsePersonalPrescriptionFee".equals(extraBean.params.scene)
                &&StringUtils.isNotEmpty(extraBean.params.prescriptionId)){
                //记录明细
                RecipeUsageRecordActivity.startNewTask(context,extraBean.params.prescriptionId);
            }else {
                //跳转到首页
                Intent mainIntent = new Intent(context, MainFrameActivity.class);
                // A receiver's Context is not an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }

            
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(logTag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The value defaults to false when the extra is absent, so a missing value is logged
            // as disconnected.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(logTag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(logTag, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }

}
