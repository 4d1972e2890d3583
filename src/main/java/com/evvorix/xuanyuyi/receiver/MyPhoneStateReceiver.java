package com.evvorix.xuanyuyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.LogUtils;
import com.evvorix.xuanyuyi.common.event.PhoneStateEvent;

import org.greenrobot.eventbus.EventBus;

public class MyPhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The state is read from TelephonyManager when the broadcast arrives, not from the
        // intent's extras. Only CALL_STATE_OFFHOOK builds a PhoneStateEvent; ringing and idle go
        // only to LogUtils.i.
        switch (tManager.getCallState()) {

            case TelephonyManager.CALL_STATE_RINGING:

                LogUtils.i("响铃");

                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:

                LogUtils.i("拨打/接听");

                PhoneStateEvent phoneStateEvent=new PhoneStateEvent(true);
                EventBus.getDefault().post(phoneStateEvent);

                break;

            case TelephonyManager.CALL_STATE_IDLE:
                LogUtils.i("空闲");

                break;

        }
    }

}
