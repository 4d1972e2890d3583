// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMGroupManager. Joining a group succeeds for a logged-in
// user (groups are open in the stand-in) and fails with 6014 (not logged in) otherwise.
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callback.onError(6014, "not logged in");
            return;
        }
        callback.onSuccess();
    }
}
