/*
 * Holds the extra payload of a push message: a nested params object carrying doctor, patient and
 * message ids, a message type, a scene string and a prescription id.
 */
package com.evvorix.xuanyuyi.data.bean.jpush;

public class JpushExtraBean {

    public ParamsBean params;

    public static class ParamsBean {

        public int doctorId;
        public int oid;
        //问诊消息ID
        public int mid;
        //消息类型
        public String otype ="";
        public int patientId;
        //判断场景
        public String scene = "";
        public String prescriptionId ="";
    }
}
