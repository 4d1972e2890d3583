// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMMessageListener, told of incoming messages by TIMManager.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
