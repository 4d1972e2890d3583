// Stand-in for Tencent IM (old TIM API, imsdk 5.1.62): TIMUserProfile. The stand-in has no profile server, so a
// sender's profile has an unset (empty) nickname and face URL, as for an account that never set them.
package com.tencent.imsdk;

import java.io.Serializable;

public class TIMUserProfile implements Serializable {
    private String nickName = "";
    private String faceUrl = "";

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
