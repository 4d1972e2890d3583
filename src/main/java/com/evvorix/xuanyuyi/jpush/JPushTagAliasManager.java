/*
 * Sets JPush tags and aliases through one Handler and retries failed calls after a delay. Messages
 * 10, 11 and 12 on the handler set tags, set an alias, or clear both. Each message bumps the
 * shared static sequence and passes it to the JPush call, and the tag and alias paths store their
 * value in pendingValues under that sequence. When JPush reports a result, onTagsResult or
 * onAliasResult looks the value up by the result's sequence. For error codes 6002 or 6014 it posts
 * the same message again 60 seconds later, which restarts the cycle with a new sequence.
 */
package com.evvorix.xuanyuyi.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.HashMap;
import java.util.Set;

public class JPushTagAliasManager {

    /**
     * Shared by all requests, and each handler message increments it before use, so the first
     * request made carries sequence 2.
     */
    public static int sequence = 1;


    private static JPushTagAliasManager instance = new JPushTagAliasManager();

    private JPushTagAliasManager() {
    }

    /**
     * Maps a request sequence to the alias String or tag Set sent with it; the result callbacks
     * tell the two apart by type.
     */
    private SparseArray<Object> pendingValues = new SparseArray();

    private Context context;
    private String tag = "JPUSH";

    /**
     *
     * 处理设置alias失败的问题
     */
    private void retryAlias(int errorCode, String alias) {
        // Any other error code, or a null alias, ends the retry cycle. Example: sequence 2 returns
        // 6002, so message 11 fires after 60000 ms and resends the alias as sequence 3.
        if ((errorCode == 6002 || errorCode == 6014) && alias != null) {
            //延迟60秒来调用Handler设置别名
            HashMap<String, Object> aliasMap = new HashMap<>();
            aliasMap.put("alias", alias);
            handler.sendMessageDelayed(
                    handler.obtainMessage(11, aliasMap), 1000 * 60
            );
        }
    }

    private void retryTags(int errorCode, Set<String> tags) {
        if ((errorCode == 6002 || errorCode == 6014) && tags != null) {
            //延迟60秒来调用Handler设置标签
            HashMap<String, Object> tagsMap = new HashMap<>();
            tagsMap.put("tags", tags);
            handler.sendMessageDelayed(
                    handler.obtainMessage(10, tagsMap),
                    1000 * 60
            );
        }
    }

    public static JPushTagAliasManager getInstance() {
        return instance;
    }

    // 10: 设置tags, 11: 设置alias, 12: 清空alias、tags
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 11:
                    HashMap<String, Object> aliasMap = (HashMap<String, Object>) msg.obj;
                    String alias = (String) aliasMap.get("alias");
                    sequence++;
                    JPushInterface.setAlias(context, sequence, alias);
                    savePending(sequence, alias);
                    break;
                case 10:

                    HashMap<String, Object> tagsMap = (HashMap<String, Object>) msg.obj;
                    Set<String> tags = (Set<String>) tagsMap.get("tags");
                    Object tag2 = tags;
                    sequence++;
                    JPushInterface.setTags(context, sequence, tags);
                    savePending(sequence, tag2);
                    break;
                case 12:
                    //清空当前设备的所有alias、tags
                    sequence++;
                    JPushInterface.cleanTags(context, sequence);
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                default:
                    Log.i(tag, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     *
     * alias、tag缓存到pendingValues集合当中
     *
     * 如果alias、tag设置失败的话，
     * 会尝试隔60秒继续设置
     */
    public void savePending(int sequence, Object value) {
        pendingValues.put(sequence, value);
    }


    public void onAliasResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        int errorCode =jPushMessage.getErrorCode();
        Object alias = pendingValues.get(sequence);
        if (alias instanceof String) {
            retryAlias(errorCode, (String) alias);
        }
    }

    public void onTagsResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        int errorCode = jPushMessage.getErrorCode();
        // Only a Set stored under this sequence by the tag path leads to a retry; a String or a
        // missing entry is skipped by the instanceof check.
        Object tags = pendingValues.get(sequence);
        if (tags instanceof Set<?>) {
            retryTags(errorCode, (Set<String>)tags);
        }
    }
}
