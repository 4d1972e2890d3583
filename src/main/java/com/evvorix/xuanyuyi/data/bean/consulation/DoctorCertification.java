/*
 * A holder for a doctor's certification details: identity data, title, paired photo fields and
 * honor fields. All default to "", and toString prints each of them.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

//认证信息
public class DoctorCertification {
    public String idCardFront = "";//身份证正面
    public String idCardReverse = "";//身份证反面
    public String idCard = "";//身份证号
    public String name = "";//姓名
    public String professional = "";//职称
    public String academic = "";
    /**
     * The photo, qualification and certificate fields come in numbered pairs, 1 and 2, each stored
     * as a separate string.
     */
    public String professionalPhoto1 = "";
    public String professionalPhoto2 = "";
    public String qualificationPics1 = "";
    public String qualificationPics2 = "";
    public String qualificationCert1 = "";
    public String qualificationCert2 = "";
    public String honor = "";//荣誉
    public String honorName = "";
    public String honorPic = "";
    public String countryDrPic1 = "";
    public String countryDrPic2 = "";

    /**
     * Prints every field in declaration order, each wrapped in single quotes. An empty value shows
     * as name='', and a null value shows as name='null'.
     */
    @Override
    public String toString() {
        return "DoctorCertification{" +
                "idCardFront='" + idCardFront + '\'' +
                ", idCardReverse='" + idCardReverse + '\'' +
                ", idCard='" + idCard + '\'' +
                ", name='" + name + '\'' +
                ", professional='" + professional + '\'' +
                ", academic='" + academic + '\'' +
                ", professionalPhoto1='" + professionalPhoto1 + '\'' +
                ", professionalPhoto2='" + professionalPhoto2 + '\'' +
                ", qualificationPics1='" + qualificationPics1 + '\'' +
                ", qualificationPics2='" + qualificationPics2 + '\'' +
                ", qualificationCert1='" + qualificationCert1 + '\'' +
                ", qualificationCert2='" + qualificationCert2 + '\'' +
                ", honor='" + honor + '\'' +
                ", honorName='" + honorName + '\'' +
                ", honorPic='" + honorPic + '\'' +
                ", countryDrPic1='" + countryDrPic1 + '\'' +
                ", countryDrPic2='" + countryDrPic2 + '\'' +
                '}';
    }
}
