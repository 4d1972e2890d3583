/*
 * Holds the response that sets up a media session: a room block with identifiers, a signature
 * string and an RTMP push address, and a group block with a group id and an account.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

public class InitMediaBean extends BaseResponse{

    /**
     * room : {"roomId":"p675569715-0099-0","userId":"p675569715-0099-0","privateMap":"","userSig":"<USER_SIG>","pushUrl":"rtmp://live.example/app/stream?txSecret=<TX_SECRET>&txTime=<TX_TIME>"}
     * group : {"groupId":"@TGS#1LI6K6NSH","account":"administrator"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * roomId : p675569715-0099-0
         * userId : p675569715-0099-0
         * privateMap :
         * userSig : <USER_SIG>
         * pushUrl : rtmp://live.example/app/stream?txSecret=<TX_SECRET>&txTime=<TX_TIME>
         */

        public RoomBean room;
        /**
         * groupId : @TGS#1LI6K6NSH
         * account : administrator
         */

        public GroupBean group;

        /**
         * Besides the room keys in the sample, this also declares accountType, sdkAppid, streamId,
         * account and groupId; any of these left unset stays null.
         */
        public static class RoomBean {
            public String roomId;
            public String userId;
            public String accountType;
            public String privateMap;
            public String userSig;
            public String pushUrl;
            public String sdkAppid;
            public String streamId;
            public String account;
            public String groupId;
        }

        /**
         * Its groupId and account are also declared on RoomBean, so either block can carry them.
         */
        public static class GroupBean {
            public String groupId;
            public String account;
        }
    }
}
