// Stand-in for the JPush Android SDK: the result of an alias or tag call (sequence and error code, 0 = success).
package cn.jpush.android.api;

public class JPushMessage {

    private final int sequence;
    private final int errorCode;

    public JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
