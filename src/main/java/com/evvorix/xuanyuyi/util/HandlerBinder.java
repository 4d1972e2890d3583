package com.evvorix.xuanyuyi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Passes verification codes from incoming SMS to the screen that registered. While registered, each
 * received SMS is searched for its first run of 4 to 6 digits, and that code is sent to the handler
 * as a message with what 27 and the code String as obj. Receiving SMS needs the RECEIVE_SMS
 * permission; without it nothing arrives and the code is typed by hand.
 */
public class HandlerBinder {
    public static final int MSG_SMS_CODE = 27;
    private static final Pattern CODE_PATTERN = Pattern.compile("\\d{4,6}");

    private Handler handler;

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages == null) return;
            StringBuilder body = new StringBuilder();
            for (SmsMessage message : messages) {
                if (message != null && message.getMessageBody() != null) {
                    body.append(message.getMessageBody());
                }
            }
            Matcher matcher = CODE_PATTERN.matcher(body);
            if (handler != null && matcher.find()) {
                handler.obtainMessage(MSG_SMS_CODE, matcher.group()).sendToTarget();
            }
        }
    };

    /**
     * Starts listening with the given context; unregister must get the same context.
     */
    public void register(Context context, Handler handler) {
        this.handler = handler;
        context.registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public void bind(Context context, Handler handler) {
        register(context, handler);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(smsReceiver);
        handler = null;
    }

    public void unbind(Context context) {
        unregister(context);
    }
}
