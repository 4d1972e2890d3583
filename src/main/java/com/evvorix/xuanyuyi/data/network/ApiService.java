/*
 * Declares the doctor app's HTTP contract as a Retrofit interface. Each method binds one relative
 * path under doctor/ or comsystem/ to an HTTP verb and a parameter encoding, and returns an RxJava
 * Observable of a response bean that the configured converter parses. Retrofit generates the
 * implementation, so the base URL, the converter and an adapter for io.reactivex.Observable all
 * come from wherever the Retrofit instance is built. Most calls are form-encoded POSTs. The rest
 * are GETs with query strings, JSON bodies sent through @Body, one multipart upload, and two calls
 * whose full URL is passed in. The interface holds no state; calls are linked only by ids such as
 * oid that callers carry from one reply into the next request.
 */
package com.evvorix.xuanyuyi.data.network;

import com.evvorix.xuanyuyi.data.bean.BannerBean;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.CommonArea;
import com.evvorix.xuanyuyi.data.bean.CosSignBean;
import com.evvorix.xuanyuyi.data.bean.LoginResponse;
import com.evvorix.xuanyuyi.data.bean.RegisterResponse;
import com.evvorix.xuanyuyi.data.bean.ReportStatusResponse;
import com.evvorix.xuanyuyi.data.bean.ServiceMobileBean;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.bean.UserIMIdResponse;
import com.evvorix.xuanyuyi.data.bean.VersionBean;
import com.evvorix.xuanyuyi.data.bean.WSLoginBean;
import com.evvorix.xuanyuyi.data.bean.chat.BindMobileBean;
import com.evvorix.xuanyuyi.data.bean.chat.HistoryMessage;
import com.evvorix.xuanyuyi.data.bean.chat.MediaUserSig;
import com.evvorix.xuanyuyi.data.bean.chat.QuestionOptionDefault;
import com.evvorix.xuanyuyi.data.bean.chat.QuickReplyBean;
import com.evvorix.xuanyuyi.data.bean.consulation.AnnounceBannerBean;
import com.evvorix.xuanyuyi.data.bean.consulation.CheckVerifyCode;
import com.evvorix.xuanyuyi.data.bean.consulation.CommonMedical;
import com.evvorix.xuanyuyi.data.bean.consulation.ComplaintLabel;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulateOrderState;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulateSubOrder;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationConfirmPay;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationDoctorContract;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationEvaluationComplaintBean;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationInvitationCheck;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationPrescriptionListBean;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationRecord;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationRecordDetailBean;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationComplaintType;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationEvaluateList;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationEvaluationType;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationPayFlag;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultationPrescriptionFlagBean;
import com.evvorix.xuanyuyi.data.bean.consulation.CostSettingContract;
import com.evvorix.xuanyuyi.data.bean.consulation.DefaultQuestBean;
import com.evvorix.xuanyuyi.data.bean.consulation.DepartmentList;
import com.evvorix.xuanyuyi.data.bean.consulation.DiagnosisLabel;
import com.evvorix.xuanyuyi.data.bean.consulation.DictGetBean;
import com.evvorix.xuanyuyi.data.bean.consulation.DiseaseList;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorCertification;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorList;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorStatusCheck;
import com.evvorix.xuanyuyi.data.bean.consulation.DoctorStudio;
import com.evvorix.xuanyuyi.data.bean.consulation.GetPatientId;
import com.evvorix.xuanyuyi.data.bean.consulation.GetProtocolBean;
import com.evvorix.xuanyuyi.data.bean.consulation.GuidePrescriptionDetailPayObj;
import com.evvorix.xuanyuyi.data.bean.consulation.GuidePrescriptionDetailResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.GuidePrescriptionListBean;
import com.evvorix.xuanyuyi.data.bean.consulation.InitMediaBean;
import com.evvorix.xuanyuyi.data.bean.consulation.LogisticsTransportResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.PatientRecordResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.PreDoctorCfg;
import com.evvorix.xuanyuyi.data.bean.consulation.RemoteTreatmentDoctorResponse;
import com.evvorix.xuanyuyi.data.bean.consulation.ServiceCfgData;
import com.evvorix.xuanyuyi.data.bean.consulation.UseGuidePrescription;
import com.evvorix.xuanyuyi.data.bean.consulation.getCertificationBean;
import com.evvorix.xuanyuyi.data.bean.mine.AccountsExplainBean;
import com.evvorix.xuanyuyi.data.bean.mine.AddressBean;
import com.evvorix.xuanyuyi.data.bean.mine.AppointmentClinicListBean;
import com.evvorix.xuanyuyi.data.bean.mine.AppointmentDetailBean;
import com.evvorix.xuanyuyi.data.bean.mine.AppointmentListBean;
import com.evvorix.xuanyuyi.data.bean.mine.ConsulationCfgInfoBean;
import com.evvorix.xuanyuyi.data.bean.mine.DoctorAddressList;
import com.evvorix.xuanyuyi.data.bean.mine.FinanceAwardBean;
import com.evvorix.xuanyuyi.data.bean.mine.FinanceDetailBean;
import com.evvorix.xuanyuyi.data.bean.mine.FinanceIndexBean;
import com.evvorix.xuanyuyi.data.bean.mine.MineDuty;
import com.evvorix.xuanyuyi.data.bean.mine.PatientAddressBean;
import com.evvorix.xuanyuyi.data.bean.mine.PersonalDataBean;
import com.evvorix.xuanyuyi.data.bean.mine.PersonalHospitalListBean;
import com.evvorix.xuanyuyi.data.bean.mine.PersonalInfo;
import com.evvorix.xuanyuyi.data.bean.mine.QrcodeBean;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionOptionDetailBean;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionTemplateDetailBean;
import com.evvorix.xuanyuyi.data.bean.mine.QuestionTemplateListBean;
import com.evvorix.xuanyuyi.data.bean.mine.ReceiptBankBean;
import com.evvorix.xuanyuyi.data.bean.mine.ReceiptConfigInfo;
import com.evvorix.xuanyuyi.data.bean.mine.SignatureBean;
import com.evvorix.xuanyuyi.data.bean.order.OrderState;
import com.evvorix.xuanyuyi.data.bean.order.WaitOrder;
import com.evvorix.xuanyuyi.data.bean.patient.DoctorAdviceInfoResponse;
import com.evvorix.xuanyuyi.data.bean.patient.PatientInfoResponse;
import com.evvorix.xuanyuyi.data.bean.patient.PatientList;
import com.evvorix.xuanyuyi.data.bean.patient.SearchPatientByMobile;
import com.evvorix.xuanyuyi.data.bean.patient.SearchPatientByNumber;
import com.evvorix.xuanyuyi.data.bean.patient.TreatmentLogInfo;
import com.evvorix.xuanyuyi.data.bean.patient.TreatmentLogList;
import com.evvorix.xuanyuyi.data.bean.patient.TreatmentSearch;
import com.evvorix.xuanyuyi.data.bean.pay.PayFlagBean;
import com.evvorix.xuanyuyi.data.bean.pay.PayInfoBean;
import com.evvorix.xuanyuyi.data.bean.pay.PaymentConfigBean;
import com.evvorix.xuanyuyi.data.bean.prescription.AssistDecocting;
import com.evvorix.xuanyuyi.data.bean.prescription.DoctorVCard;
import com.evvorix.xuanyuyi.data.bean.prescription.HistoryPrescriptionDetail;
import com.evvorix.xuanyuyi.data.bean.prescription.HistoryPrescriptionList;
import com.evvorix.xuanyuyi.data.bean.prescription.ImagePrescriptionResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.InvokePersonalRecipeResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineList;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicinePlan;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineSave;
import com.evvorix.xuanyuyi.data.bean.prescription.OpenPatentResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PersonalPrescriptionDetail;
import com.evvorix.xuanyuyi.data.bean.prescription.PlatformPrescriptionListResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionDefaultData;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionEvaluationListResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionListResponse;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionPreview;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionUpdateResult;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescriptionWaitInfoBean;
import com.evvorix.xuanyuyi.data.bean.prescription.ReflushPrice;
import com.evvorix.xuanyuyi.data.bean.prescription.RefreshExcipient;
import com.evvorix.xuanyuyi.data.bean.prescription.RefreshSph;
import com.evvorix.xuanyuyi.data.bean.prescription.RollbackPreview;
import com.evvorix.xuanyuyi.data.bean.prescription.SearchMedicine;
import com.evvorix.xuanyuyi.data.bean.prescription.SearchPatient;
import com.evvorix.xuanyuyi.data.bean.prescription.SelectedResult;
import com.evvorix.xuanyuyi.data.bean.prescription.SphAllData;
import com.evvorix.xuanyuyi.data.bean.prescription.UpdatePrescriptionBean;
import com.evvorix.xuanyuyi.data.bean.prescription.UsualPrescriptionDetail;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.AgreementResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.CommonlyRecipeCreateResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.EvaluateTagBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.PersonalPrescriptionAddResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.PersonalRecipeCalculateRationResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeCollectListBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeDetailResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeEvaluateBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeFlagNumberBeanResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeHistoryRecordBeanResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeNumberBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeRecordBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeSharedListBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeUsualBean;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.SearchMedicineDictResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.ShareListBeanResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    //--注册----
    @FormUrlEncoded
    @POST("doctor/entering/register")
    Observable<RegisterResponse> register(@Field("mobile") String mobile, @Field("code") String code);

    //--登录----
    @FormUrlEncoded
    @POST("doctor/auth/login")
    Observable<LoginResponse> authLogin(@Field("mobile") String mobile, @Field("password") String password);

    //--验证码登录----
    @FormUrlEncoded
    @POST("doctor/auth/login-verify-code")
    Observable<LoginResponse> loginByCode(@Field("mobile") String mobile, @Field("code") String code);
    //--获取个人信息----
    @POST("doctor/personal/center")
    Observable<PersonalInfo> personalInfo();
    //--获取其他医生信息----
    @FormUrlEncoded
    @POST("doctor/personal/center")
    Observable<PersonalInfo> getOtherDocInfo(@Field("doctorId") String doctorId);

    //--创建或修改个人方剂---
    @FormUrlEncoded
    @POST("doctor/personal-prescription/add-or-update")
    Observable<PersonalPrescriptionAddResponse> personalPrescriptionAdd(@FieldMap HashMap<String, Object> fields);

    //--常用病历---
    @POST("doctor/consultation/common-medical")
    Observable<CommonMedical> commonMedical();

    //--停止分享个人方剂------
    @FormUrlEncoded
    @POST("doctor/personal-prescription/stop-sharing")
    Observable<BaseResponse> stopSharedRecipe(@Field("id") String id);

    //--个人方剂设置-分享--我的分享列表------
    @FormUrlEncoded
    @POST("doctor/personal-prescription/share-list")
    Observable<ShareListBeanResponse> personalShareList(@Field("auditFlag") int auditFlag, @Field("page") int page, @Field("pageSize") int pageSize);

    //--个人方剂分享-立即分享--------
    @FormUrlEncoded
    @POST("doctor/personal-prescription/direct-share")
    Observable<BaseResponse> personalPrescriptionDirectShare(@Field("prescriptionId") String prescriptionId);
    //--个人方剂详情--
    @FormUrlEncoded
    @POST("doctor/personal-prescription/detail")
    Observable<PersonalPrescriptionDetail> personalPrescriptionDetail(@Field("id") String id);

    //--创建或修改常用方剂---
    @FormUrlEncoded
    @POST("doctor/usual-prescription/add-or-update")
    Observable<CommonlyRecipeCreateResponse> addOrEditUsualRecipe(@FieldMap HashMap<String, String> fields);

    //--获取常用方剂详情--------
    @FormUrlEncoded
    @POST("doctor/usual-prescription/detail")
    Observable<UsualPrescriptionDetail> usualPrescriptionDetail(@Field("id") String id);

    //--获取常用方剂列表--------
    @FormUrlEncoded
    @POST("doctor/usual-prescription/list")
    Observable<RecipeUsualBean> getRecipeUsualList(@Field("auditFlag") String auditFlag, @Field("page") int page, @Field("pageSize") int pageSize);

    //--获取个人方剂列表--------
    @FormUrlEncoded
    @POST("doctor/personal-prescription/list")
    Observable<RecipeCollectListBean> getRecipeCollectionList(@FieldMap HashMap<String, String> fields);

    //--删除常用方剂--------
    @FormUrlEncoded
    @POST("doctor/usual-prescription/delete")
    Observable<BaseResponse> deleteRecipeUsual(@Field("id") int id);
    //--修改个人方剂--------
    @FormUrlEncoded
    @POST("doctor/personal-prescription/edit")
    Observable<BaseResponse> editRecipe(@Field("id") String id, @Field("title") String title, @Field("label") String label,@Field("treat") String treat,@Field("department") String department,@Field("price") String price,@Field("medicines") String medicines,@Field("sign") String sign,@Field("saveType") String saveType);
    //--获取个人方剂详情--------
    @FormUrlEncoded
    @POST("doctor/personal-prescription/detail")
    Observable<RecipeDetailResponse> getPersonalRecipeDetail(@Field("id") String id);
    //--获取个人处方使用记录--------
    @FormUrlEncoded
    @POST("doctor/personal-prescription/my-record-list")
    Observable<RecipeHistoryRecordBeanResponse> getMyPrescriptionUseHistoryRecord(@Field("prescriptionId") String prescriptionId, @Field("page") int page, @Field("pageSize") String pageSize);
    //--获取个人处方评价--------
    @FormUrlEncoded
    @POST("doctor/personal-prescription/evaluation-list")
    Observable<RecipeEvaluateBean> getRecipeEvaluationList(@Field("prescriptionId") String prescriptionId, @Field("page") int page, @Field("pageSize") String pageSize);

    //--个人方剂评价列表--------
    @FormUrlEncoded
    @POST("doctor/personal-prescription/evaluation-list")
    Observable<PrescriptionEvaluationListResponse> prescriptionEvaluationList(@Field("prescriptionId") String prescriptionId, @Field("page") int page, @Field("pageSize") int pageSize);

    //--评价个人方剂--------
    @FormUrlEncoded
    @POST("doctor/personal-prescription/evaluate")
    Observable<BaseResponse> addRecipeEvaluate(@Field("usedId") String usedId, @Field("prescriptionId") String prescriptionId, @Field("score") String score, @Field("evaluation") String evaluation);

    //--获取方剂评价标签--------
    @POST("doctor/personal-prescription/evaluate-tag")
    Observable<EvaluateTagBean> getEvaluateTag();
    //--个人方剂设置-分享---不同标志个人方剂数量----
    @FormUrlEncoded
    @POST("doctor/prescription/my-prescription-flag-list")
    Observable<RecipeFlagNumberBeanResponse> getMyFlagListNumber(@Field("type") String type);

    //--我的方剂导航数量----
    @POST("doctor/prescription/my-prescription-navigation")
    Observable<RecipeNumberBean> getRecipeNumber();

    //--获取历史处方历史数据----
    @FormUrlEncoded
    @POST("doctor/history-prescription/list")
    Observable<RecipeRecordBean> getRecipeRecordList(@FieldMap HashMap<String, String> fields);
    //--获取历史处方使用记录--------
    @FormUrlEncoded
    @POST("doctor/history-prescription/detail")
    Observable<RecipeHistoryRecordBeanResponse> getRecipeHistoryRecord(@Field("prescriptionId") String prescriptionId, @Field("page") int page);

    //--收藏历史处方---
    @FormUrlEncoded
    @POST("doctor/history-prescription/collect")
    Observable<BaseResponse> collectRecipe(@Field("prescriptionId") String prescriptionId);

    //--个人方剂计算比例--------
    @GET("doctor/personal-prescription/calculate-ratio")
    Observable<PersonalRecipeCalculateRationResponse> personalPrescriptionCalculateRatio();

    //--调用个人方剂列表--------
    @GET("doctor/personal-prescription/invoke/list")
    Observable<InvokePersonalRecipeResponse> personalPrescription(@Query("page") int page, @Query("pageSize") int pageSize, @Query("medicineTypeCode") String medicineTypeCode, @Query("departmentId") int departmentId, @Query("personalPrescriptionName") String personalPrescriptionName,@Query("oid") String oid);

    //--获取平台处方列表--------
    @GET("doctor/platform-prescription/invoke/list")
    Observable<PlatformPrescriptionListResponse> platformPrescription(@Query("page") int page, @Query("pageSize") int pageSize, @Query("departmentId") int departmentId, @Query("platformPrescriptionName") String platformPrescriptionName);

    //--获取平台处方内容详情--------
    @FormUrlEncoded
    @POST("doctor/platform-prescription/detail")
    Observable<UsualPrescriptionDetail> platformPrescriptionDetail(@Field("id") String id);

    //--使用方剂--------
    @FormUrlEncoded
    @POST("doctor/prescription/use-prescription")
    Observable<BaseResponse> usePrescription(@Field("oid") String oid, @Field("prescriptionId") String prescriptionId);
    //--待处理订单列表-------
    @FormUrlEncoded
    @POST("doctor/order/wait-order")
    Observable<WaitOrder> waitOrder(@Field("page") int page);

    //--订单状态-------
    @FormUrlEncoded
    @POST("doctor/order/order-flag")
    Observable<OrderState> orderState(@Field("oid") int oid);

    //--上传图片------
    @Multipart
    @POST
    Observable<UploadResponse> uploadImage(@Url String url, @QueryMap Map<String,String> options,@Part MultipartBody.Part part);
    //--------处方列表--历史处方,搜索处方---
    @FormUrlEncoded
    @POST("doctor/prescription/prescription-list")
    Observable<HistoryPrescriptionList> historyPrescriptionList(@Field("type") String type,@Field("name") String name,@Field("page") int page,@Field("pageSize") int pageSize,@Field("patientId") String patientId,@Field("orderNo") String orderNo);

    //--移动端推送在线与否---
    @POST("doctor/remote-treatment/push-online")
    Observable<BaseResponse> uploadOnlineStatus();

    //--创建快速处方---
    @FormUrlEncoded
    @POST("doctor/quicktreatment/create-order")
    Observable<BaseResponse> createOrder(@FieldMap HashMap<String, String> fields);

    //--快速处方搜索患者--
    @FormUrlEncoded
    @POST("doctor/quicktreatment/search-patient")
    Observable<SearchPatient> searchPatientPrescription(@Field("mobile") String mobile,@Field("page") int page);


    //--生成推荐二维码--
    @FormUrlEncoded
    @POST("doctor/recommend/get-wx-qrcode")
    Observable<QrcodeBean> getQrcode(@Field("type") String type);

    //--banner轮播图接口--
    @FormUrlEncoded
    @POST("doctor/pictures/get-pictures")
    Observable<BannerBean> getBanner(@Field("type") String type);

    //--获取个人签名--//
    @POST("doctor/personal/sign")
    Observable<SignatureBean> getSignature();
    //--创建签名--//
    @FormUrlEncoded
    @POST("doctor/personal/sign-create")
    Observable<BaseResponse> updateSignature(@Field("signImg") String signImg,@Field("signType") String signType);


    //--写签--(确定使用电子处方)-------
    @FormUrlEncoded
    @POST("doctor/prescription/write-sign")
    Observable<BaseResponse> writeSignMedicine(@Field("oid") String oid,@Field("signId") String signId);

    //--清空处方--------//
    @FormUrlEncoded
    @POST("doctor/prescription/once-click")
    Observable<BaseResponse> onceClickPrescription(@Field("oid") String oid);

    //--处方列表--------//
    @FormUrlEncoded
    @POST("doctor/prescription/prescription-list")
    Observable<PrescriptionListResponse> prescriptionList(@Field("type") String type,@Field("name") String name,@Field("page") int page,@Field("pageSize") int pageSize);

    //--个人方剂分享列表--------//
    @FormUrlEncoded
    @POST("doctor/personal-prescription/share-list")
    Observable<RecipeSharedListBean> getRecipeShared(@Field("auditFlag") int auditFlag, @Field("page") int page,@Field("pageSize") int pageSize);
    //--开具图片处方--------//
    @FormUrlEncoded
    @POST("doctor/quicktreatment/create-image-order")
    Observable<ImagePrescriptionResponse> createImageOrder(@FieldMap HashMap<String, String> fields);
    //--复诊开具处方--------//
    @FormUrlEncoded
    @POST("doctor/revisit/commit-prescription")
    Observable<BaseResponse> createOrderRevisit(@Field("masterOid") String masterOid,@Field("oid") String oid,
                                                @Field("payObj") String payObj,
                                                @Field("diagnosis")String diagnosis,
                                                @Field("doctorDesc") String doctorDesc,
                                                @Field("doctorAdvice") String doctorAdvice);

    //--复诊开具图片处方--------//
    @FormUrlEncoded
    @POST("doctor/revisit/commit-prescription-image")
    Observable<ImagePrescriptionResponse> createImageOrderRevisit(@FieldMap HashMap<String, String> params);


    //--创建处方------
    @FormUrlEncoded
    @POST("doctor/prescription/create-prescription")
    Observable<UpdatePrescriptionBean> createPrescription(@Field("isPatent") int isPatent);
    //--更新处方-------//
    @FormUrlEncoded
    @POST("doctor/prescription/update-prescription")
    Observable<UpdatePrescriptionBean> updatePrescription(@Field("oid") String oid);

    //--获取处方的默认数据------//
    @FormUrlEncoded
    @POST("doctor/prescription/default-data")
    Observable<PrescriptionDefaultData> defaultDataPrescription(@Field("oid") String oid);
    //--获取处方的处方列表------//
    @FormUrlEncoded
    @POST("doctor/prescription/medicines")
    Observable<MedicineList> medicinesPrescription(@Field("oid") String oid);
    //--搜索药材------//
    @FormUrlEncoded
    @POST("doctor/prescription/search-medicine")
    Observable<SearchMedicine> searchMedicinePrescription(@Field("planId") String planId, @Field("medicineName") String medicineName);
    //--选择药材------//
    @FormUrlEncoded
    @POST("doctor/prescription/selected-medicine")
    Observable<MedicineSave> selectedMedicinePrescription(@Field("oid") String oid, @Field("medicineDictId") String medicineDictId, @Field("num") String num);
    //--删除药材------//
    @FormUrlEncoded
    @POST("doctor/prescription/delete-medicine")
    Observable<BaseResponse> deleteMedicinePrescription(@Field("oid") String oid, @Field("medicineDictId") String medicineDictId);
    //--选改沉煎------//
    @FormUrlEncoded
    @POST("doctor/prescription/selected-assist-decocting")
    Observable<BaseResponse> selectedAssistDecoctingPrescription(@Field("oid") String oid, @Field("code") int code);

    //--选改医保------//
    @FormUrlEncoded
    @POST("doctor/prescription/selected-sph")
    Observable<BaseResponse> selectedSphPrescription(@Field("oid") String oid, @Field("sphId") String sphId);
    //--选改剂量------//
    @FormUrlEncoded
    @POST("doctor/prescription/selected-number")
    Observable<BaseResponse> selectedNumberPrescription(@Field("oid") String oid, @Field("num") int num);
    //--选改颗粒------//
    @FormUrlEncoded
    @POST("doctor/prescription/selected-excipient")
    Observable<SelectedResult> selectedExcipientPrescription(@Field("oid") String oid, @Field("excipientsId") String excipientsId);

    //--选改方案------//
    @FormUrlEncoded
    @POST("doctor/prescription/medicine-plan")
    Observable<MedicinePlan> medicinePlanPrescription(@Field("oid") String oid);
    //--选择方案------//
    @FormUrlEncoded
    @POST("doctor/prescription/selected-medicine-plan")
    Observable<SelectedResult> selectedMedicinePlanPrescription(@Field("oid") String oid, @Field("planId") int planId);
    //--所有协定------//
    @POST("doctor/prescription/medicine-plan-all")
    Observable<MedicinePlan> medicinePlanAll();


    //--刷新饮片的价格只针对饮片------//
    @FormUrlEncoded
    @POST("doctor/prescription/reflush-price")
    Observable<ReflushPrice> refreshPricePrescription(@Field("oid") String oid);
    //--刷新沉煎的数据------//
    @FormUrlEncoded
    @POST("doctor/prescription/reflush-assist-decocting")
    Observable<AssistDecocting> refreshAssistDecoctingPrescription(@Field("oid") String oid);
    //--刷新余量的颗粒和瓷瓶的数据------//
    @FormUrlEncoded
    @POST("doctor/prescription/reflush-excipient")
    Observable<RefreshExcipient> refreshExcipientPrescription(@Field("oid") String oid);
    //--刷新医保信息的数据------//
    @FormUrlEncoded
    @POST("doctor/prescription/reflush-sph")
    Observable<RefreshSph> refreshSphPrescription(@Field("oid") String oid,@Field("isPatent") int isPatent);
    //--刷新智能选择信息的数据------//
    @FormUrlEncoded
    @POST("doctor/prescription/reflush-all-sph")
    Observable<SphAllData> refreshSphAll(@Field("planId") int planId);



    //--回滚预览------//
    @FormUrlEncoded
    @POST("doctor/prescription/rollback-preview")
    Observable<RollbackPreview> rollbackPreview(@Field("oid") String oid);

    //--处方预览------//
    @FormUrlEncoded
    @POST("doctor/prescription/doctor-prescription-preview")
    Observable<PrescriptionPreview> prescriptionPreview(@Field("oid") String oid);

    //--直接提交处方------//
    @FormUrlEncoded
    @POST("doctor/prescription/direct-commit")
    Observable<PrescriptionUpdateResult> directCommit(@Field("oid") String oid);

    // 获取处方验证码
    @POST("doctor/prescription/get-verify-code")
    Observable<BaseResponse> sendPrescriptionVerifyCode();

    // 检查处方提交结果
    @FormUrlEncoded
    @POST("doctor/prescription/check-prescription-commit-res")
    Observable<PrescriptionUpdateResult> updatePrescriptionCommit(@Field("oid") String oid);

    // 使用协议
    @FormUrlEncoded
    @POST("doctor/prescription/get-agreement")
    Observable<AgreementResponse> getAgreement(@Field("prescriptionId") String prescriptionId);

    // 签订协议
    @FormUrlEncoded
    @POST("doctor/prescription/commit-agreement")
    Observable<BaseResponse> commitAgreement(@Field("code") String code, @Field("mobile") String mobile, @Field("prescriptionId") String prescriptionId, @Field("isChose") int isChose);

    // 搜索药材字典
    @GET("doctor/personal-prescription/search-medicine-dict")
    Observable<SearchMedicineDictResponse> searchMedicineDict(@Query("keyword") String keyword);

    // 提交处方修改
    @FormUrlEncoded
    @POST("doctor/prescription/update-prescription-commit")
    Observable<BaseResponse> updatePrescriptionCommit(@FieldMap HashMap<String, String> fields);

    // 常用处方详情
    @FormUrlEncoded
    @POST("doctor/usual-prescription/detail")
    Observable<RecipeDetailResponse> getUsualRecipeDetail(@Field("id") String id);

    // 校验饮片
    @FormUrlEncoded
    @POST("doctor/personal-prescription/check-legal")
    Observable<MedicineList> checkLegal(@Field("medicineList") String medicineList);

    // 停止分享个人方剂
    @FormUrlEncoded
    @POST("doctor/personal-prescription/stop-sharing")
    Observable<BaseResponse> personalPrescriptionStopShare(@Field("id") String id);


    // 患者挂号列表
    @FormUrlEncoded
    @POST("doctor/appointment/member-app-list")
    Observable<AppointmentListBean> getAppointmentList(@Field("type") String type, @Field("page") String page, @Field("pageSize") String pageSize);


    // 患者挂号详情
    @FormUrlEncoded
    @POST("doctor/appointment/appointment-view")
    Observable<AppointmentDetailBean> getAppointmentDetail(@Field("id") String id);


    // 挂号诊所
    @FormUrlEncoded
    @POST("doctor/appointment/get-clinic-orgid")
    Observable<AppointmentClinicListBean> getAppointmentClinicList(@Field("stime") String stime, @Field("etime") String etime);


    // 添加挂号
    @FormUrlEncoded
    @POST("doctor/appointment/add-appointment")
    Observable<BaseResponse> addAppointment(@Field("title") String title, @Field("content") String content, @Field("joinTimeStart") String joinTimeStart, @Field("joinTimeEnd") String joinTimeEnd, @Field("appointmentTimeStart") String appointmentTimeStart, @Field("appointmentTimeEnd") String appointmentTimeEnd, @Field("orgId") String orgId, @Field("clinicId") String clinicId, @Field("maxNum") String maxNum, @Field("minNum") String minNum, @Field("tags") String tags);


    // 患者信息
    @FormUrlEncoded
    @POST("doctor/patients-records/info")
    Observable<PatientInfoResponse> patientInfo(@Field("patientId") String id, @Field("mid") String mid);

    // 删除关联患者
    @FormUrlEncoded
    @POST("doctor/patients-records/delete")
    Observable<BaseResponse> patientDelete(@Field("relationshipId") String id);

    // 获取患者记录列表
    @FormUrlEncoded
    @POST("doctor/patient-record/select")
    Observable<PatientRecordResponse> patientRecord(@Field("type") String type, @Field("patientId") String patientId, @Field("oid") String oid, @Field("page") int page, @Field("pageSize") int pageSize);

    // 患者记录列表
    @FormUrlEncoded
    @POST("doctor/patients-records/list")
    Observable<PatientList> patientRecordList(@Field("patient") String patient);

    // 添加患者病历
    @FormUrlEncoded
    @POST("doctor/patients-records/add")
    Observable<BaseResponse> addPatientRecord(@Field("patientId") String patientId, @Field("selfComplain") String selfComplain, @Field("personalHistory") String personalHistory, @Field("diagnosis") String diagnosis, @Field("treatment") String treatment, @Field("relatedOid") String relatedOid, @Field("pics") String pics, @Field("isRevisit") String isRevisit);

    // 导入患者病历
    @FormUrlEncoded
    @POST("doctor/import-patient/add-patientrecord")
    Observable<BaseResponse> addPatientRecord(@FieldMap HashMap<String, String> params);

    // 医生名片
    @POST("doctor/personal/card")
    Observable<DoctorVCard> personalCard();

    // --------------------------- IM ---------------------------
    @POST("doctor/consultation/quick-reply")
    Observable<QuickReplyBean> quickReply();

    /**
     * Sends a single content field as a form POST in the IM group, next to quickReply, and parses
     * the reply only as the shared BaseResponse rather than a dedicated bean. Because content is
     * the only field, passing null makes Retrofit drop it. The form body is then empty, but it is
     * still sent as a form-encoded POST.
     */
    @FormUrlEncoded
    @POST("doctor/consultation/add-doctor-template")
    Observable<BaseResponse> addDoctorTemplate(@Field("content") String content);


    /**
     * Pages chat history by message sequence rather than by page number. The caller passes
     * lastMsgSeq together with pageSize for the conversation keyed by oid. Both are primitive
     * ints, so they can never be omitted the way a null String field is; Retrofit always writes
     * them as decimal text, for example 0 and 20 become "0" and "20". The path is under
     * comsystem/media/ instead of doctor/. It shares that prefix with bindMobile, getUserSig and
     * initMedia, while still resolving against the same base URL.
     */
    @FormUrlEncoded
    @POST("comsystem/media/get-message")
    Observable<HistoryMessage> historyMessage(@Field("oid") String oid, @Field("lastMsgSeq") int lastMsgSeq, @Field("pageSize") int pageSize);


    // 到店推送
    @FormUrlEncoded
    @POST("doctor/admission-notice")
    Observable<BaseResponse> admissionNotice(@Field("oid") String oid);

    /**
     * Posts only the oid under the comsystem/media/ prefix and parses the reply as BindMobileBean.
     * Since oid is the sole field, a null argument is dropped, and the request goes out as a form
     * POST with an empty body instead of failing on the client side.
     */
    @FormUrlEncoded
    @POST("comsystem/media/bind-mobile")
    Observable<BindMobileBean> bindMobile(@Field("oid") String oid);

    // 获取腾讯云最新签名
    @POST("comsystem/media/get-usersig")
    Observable<MediaUserSig> getUserSig();

    @FormUrlEncoded
    @POST("comsystem/media/init")
    Observable<InitMediaBean> initMedia(@Field("oid") String oid);


    // 历史处方内容
    @FormUrlEncoded
    @POST("doctor/prescription/historical-prescription-content")
    Observable<HistoryPrescriptionDetail> historicalPrescriptionContent(@Field("oid") String oid);


    // 获取订单默认问卷id
    @FormUrlEncoded
    @POST("doctor/online-treatment/get-order-default-quest-id")
    Observable<DefaultQuestBean> getOrderDefaultQuestId(@Field("oid") String oid);


    // --------------------------- 问卷 -------------------------------
    // 添加问卷
    @FormUrlEncoded
    @POST("doctor/question-options/add-question-option")
    Observable<BaseResponse> addQuestionOption(@Field("oid") String oid, @Field("id") String id, @Field("questionnaireName") String questionnaireName, @Field("diseaseDesc") String diseaseDesc, @Field("questionnaireOption") String questionnaireOption, @Field("tonguePicture") String tonguePicture, @Field("facePicture") String facePicture, @Field("diagnosisPicture") String diagnosisPicture);

    // 查看详情
    @FormUrlEncoded
    @POST("doctor/question-options/see-question-option")
    Observable<QuestionOptionDetailBean> seeQuestionTemplateDetail(@Field("oid") String oid);

    // 问卷模板列表
    @FormUrlEncoded
    @POST("doctor/question-options/question-template")
    Observable<QuestionTemplateListBean> getQuestionTemplateList(@Field("page") int page, @Field("pageSize") int pageSize);

    // 问卷模板详情
    @FormUrlEncoded
    @POST("doctor/question-options/question-template-info")
    Observable<QuestionTemplateDetailBean> getQuestionTemplateDetail(@Field("id") String id);


    // 默认问卷
    @POST("doctor/question-options/question-default")
    Observable<QuestionOptionDefault> questionOptionDefault();


    // 按手机号搜索患者
    @FormUrlEncoded
    @POST("doctor/patient/search-patient-by-mobile")
    Observable<SearchPatientByMobile> searchPatientByMobile(@Field("mobile") String mobile);

    /**
     * Companion of searchPatientByMobile. It uses the same doctor/patient/ prefix, but it sends
     * the key in an idNumber field and parses the reply as SearchPatientByNumber instead of
     * SearchPatientByMobile. Callers therefore choose the method by which identifier they hold,
     * and the result types are not interchangeable. The value is sent as plain form text, and a
     * null value is omitted.
     */
    @FormUrlEncoded
    @POST("doctor/patient/search-patient-by-idnumber")
    Observable<SearchPatientByNumber> searchPatientByIDNumber(@Field("idNumber") String idNumber);


    // 已处理问诊订单搜索
    @POST("doctor/treatment-log/consultation-order-processedsearch")
    Observable<TreatmentSearch> processedSearch();

    // 提醒上传病历
    @FormUrlEncoded
    @POST("doctor/patients-records/remind-upload-records")
    Observable<TreatmentLogInfo> remindUploadRecord(@Field("patientId") String patientId, @Field("memberId") String memberId);

    //--保存推送设备信息---
    @FormUrlEncoded
    @POST("doctor/personal-data/app-info-save")
    Observable<BaseResponse> saveJPushInfo(@Field("deviceId") String deviceId);


    // 修改地址
    @POST("doctor/address/edit")
    Observable<BaseResponse> editAddress(@Body AddressBean body);

    // 添加地址
    @POST("doctor/address/add")
    Observable<BaseResponse> addAddress(@Body AddressBean body);

    // 修改患者地址
    @POST("doctor/address/doctor-patient-edit")
    Observable<BaseResponse> editPatientAddress(@Body PatientAddressBean body);

    // 我的地址列表
    @GET("doctor/address/list")
    Observable<DoctorAddressList> doctorAddressList(@Query("page") int page);

    // 删除地址
    @FormUrlEncoded
    @POST("doctor/address/delete")
    Observable<BaseResponse> deleteAddress(@Field("id") String id);

    // 版本更新
    @FormUrlEncoded
    @POST("doctor/infrastructure/detection-of-upgrade")
    Observable<VersionBean> getDownloadApk(@Field("code") int code);

    // 派单给患者
    @FormUrlEncoded
    @POST("doctor/import-patient/dispatch-notice-to-patient")
    Observable<BaseResponse> dispatchNoticeToPatient(@Field("mobile") String mobile);

    // 退出登录
    @POST("doctor/auth/logout")
    Observable<BaseResponse> doctorLogout();

    // 心跳
    @FormUrlEncoded
    @POST
    Observable<Object> heartbeat(@Url String url, @Field("deviceToken") String fullId);

    // --------------------------- 问诊记录状态 ---------------------------
    @POST("doctor/remote-treatment/treatment-log-record-status-dict")
    Observable<ConsulateOrderState> consulateOrderState();

    // --------------------------- 提交订单 ---------------------------
    @FormUrlEncoded
    @POST("doctor/consulation/sub-order")
    Observable<BaseResponse> subConsulateOrder(@Field("useDoctorId") String useDoctorId,
                                               @Field("patientId") String patientId,
                                               @Field("complaint") String complaint,
                                               @Field("diagnosis") String diagnosis,
                                               @Field("informPatient") String informPatient,
                                               @Field("price") String price);

    // 自动转诊方剂
    @FormUrlEncoded
    @POST("doctor/consulation-cfg/auto-transmission-edit")
    Observable<BaseResponse> autoTransmissionEdit(@Field("autoTransmission") String autoTransmission);


    // <<<<<< --------------------------------------- 咨询开始 -------------------------------------- >>>>>>


    // --------------------------- 在线问诊电子处方 ---------------------------


    // 获取处方标记
    @FormUrlEncoded
    @POST("doctor/remotely/consultation/getPrescriptionFlag")
    Observable<ConsultationPrescriptionFlagBean> consultationEvaluationType(@Field("remoteTreatmentOid") String remoteTreatmentOid);

    // 保存电子处方
    @FormUrlEncoded
    @POST("doctor/remote-treatment/prescription/save-elec-prescription")
    Observable<BaseResponse> saveElectronPrescription(@Field("remoteTreatmentOid") String remoteTreatmentOid,
                                                      @Field("prescriptionOid") String prescriptionOid,
                                                      @Field("doctorAdvice") String doctorAdvice,
                                                      @Field("doctorDesc") String doctorDesc,
                                                      @Field("diagnosis") String diagnosis,
                                                      @Field("payObj") String payObj);

    // 保存图片处方
    @FormUrlEncoded
    @POST("doctor/remote-treatment/prescription/save-image-prescription")
    Observable<ImagePrescriptionResponse> saveImagePrescription(@FieldMap HashMap<String, String> params);

    // 修改保存图片处方
    @FormUrlEncoded
    @POST("doctor/remote-treatment/prescription/modify-save-image-prescription")
    Observable<ImagePrescriptionResponse> modifySaveImagePrescription(@FieldMap HashMap<String, String> params);

    // 获取电子处方列表
    @FormUrlEncoded
    @POST("doctor/remote-treatment/prescription-list-for-app")
    Observable<ConsulationPrescriptionListBean> consulationPrescriptionList(@Field("remoteTreatmentOid") String remoteTreatmentOid);

    // --------------------------- 处方单 ---------------------------

    // 直接保存处方单
    @FormUrlEncoded
    @POST("doctor/remote-treatment/prescription/direct-save-guide-prescription")
    Observable<BaseResponse> directSaveGuidePrescription(@Field("guidePrescriptionOid") String guidePrescriptionOid,
                                                         @Field("payObj") String payObj);

    // 使用处方单
    @FormUrlEncoded
    @POST("doctor/remote-treatment/prescription/use-guide-prescription")
    Observable<UseGuidePrescription> useGuidePrescription(@Field("guidePrescriptionOid") String guidePrescriptionOid,
                                                          @Field("payObj") String payObj);


    // 处方单详情
    @FormUrlEncoded
    @POST("doctor/guidePrescription/detail")
    Observable<GuidePrescriptionDetailResponse> guidePrescriptionDetail(@Field("guidePrescriptionOid") String guidePrescriptionOid);

    // 处方单列表
    @FormUrlEncoded
    @POST("doctor/guidePrescription/list")
    Observable<GuidePrescriptionListBean> guidePrescriptionList(@Field("remoteTreatmentOid") String remoteTreatmentOid,
                                                                @Field("page") int page);


    // 处方单支付对象
    @POST("doctor/remote-treatment/prescription/pay-obj")
    Observable<GuidePrescriptionDetailPayObj> guidePrescriptionDetailPayObj();

    // 提交处方单
    @FormUrlEncoded
    @POST("doctor/guidePrescription/commit-elec-prescription")
    Observable<BaseResponse> commitGuideElecPrescription(@Field("remoteTreatmentOid") String remoteTreatmentOid,
                                                         @Field("guidePrescriptionOid") String guidePrescriptionOid,
                                                         @Field("diagnosis") String diagnosis,
                                                         @Field("doctorDesc") String doctorDesc,
                                                         @Field("doctorAdvice") String doctorAdvice);


    // 提交图片处方单
    @FormUrlEncoded
    @POST("doctor/guidePrescription/commit-image-prescription")
    Observable<ImagePrescriptionResponse> commitGuideImagePrescription(@FieldMap HashMap<String, String> params);


    // -------------- 咨询问题

    // 我的申诉分类
    @POST("doctor/remotely/consultation/complaint-type")
    Observable<ConsultationComplaintType> consultationComplaintType();

    // 订单申诉
    @FormUrlEncoded
    @POST("doctor/remotely/consultation/order-complain")
    Observable<BaseResponse> consultationComplain(@Field("oid") String oid,
                                                  @Field("type") String type,
                                                  @Field("pic") String pic,
                                                  @Field("content") String content);


    // 评分类型
    @POST("doctor/remotely/consultation/evaluation-tag")
    Observable<ConsultationEvaluationType> consultationEvaluationType();


    // 订单评论
    @FormUrlEncoded
    @POST("doctor/remotely/consultation/evaluation")
    Observable<BaseResponse> consultationEvaluation(@Field("oid") String oid,
                                                    @Field("curativeScore") float curativeScore,
                                                    @Field("doctorScore") float doctorScore,
                                                    @Field("evaluation") String evaluation);


    // <<<<<< --------------------------------------- 咨询结束 -------------------------------------- >>>>>>


    // <<<<<< --------------------------------------- 咨询订单详情 -------------------------------------- >>>>>>

    // 查看申诉
    @FormUrlEncoded
    @POST("doctor/remotely/consultation/order-evaluation-complaint")
    Observable<ConsulationEvaluationComplaintBean> consulateOrderEvaluationComplaint(@Field("oid") String oid);

    // 订单详情
    @FormUrlEncoded
    @POST("doctor/remote-treatment/treatment-log-record-detail")
    Observable<ConsulationRecordDetailBean> consulateOrderRecordDetail(@Field("remoteTreatmentOid") String remoteTreatmentOid);

    // 获取问诊支付标记
    @FormUrlEncoded
    @POST("doctor/remotely/consultation/getPayFlag")
    Observable<ConsultationPayFlag> getconsultationPayFlag(@FieldMap HashMap<String, String> params);

    // <<<<<< --------------------------------------- 医生推荐 -------------------------------------- >>>>>>

    // 医生端完成问诊,结束问诊
    @FormUrlEncoded
    @POST("doctor/consultation/end-inquiring")
    Observable<BaseResponse> endInquiring(@Field("oid") String oid);

    // 添加医嘱
    @FormUrlEncoded
    @POST("doctor/consultation/add-advice")
    Observable<BaseResponse> addAdvice(@Field("oid") String oid, @Field("doctorAdvice") String doctorAdvice, @Field("orderIdentification") int orderIdentification);

    // 医生端邀请医生
    @FormUrlEncoded
    @POST("doctor/remote-treatment/invitation-check")
    Observable<ConsulationInvitationCheck> invitationCheck(@Field("relatedDoctorId") String relatedDoctorId);

    /**
     * Pages recommended doctors by page and pageSize, both ints written as decimal form text. The
     * reply type is the nested RecommendDoctorList of ConsulationDoctorContract.
     * consultationSearchDoctor and guideDoctorList parse into sibling nested types of the same
     * class, while recommendDoctorList further down parses into ConsulationDoctorContract itself.
     * The path uses the segment remote/consultation, whereas most consultation calls nearby use
     * remotely/consultation, so the two prefixes name different endpoints.
     */
    @FormUrlEncoded
    @POST("doctor/remote/consultation/recommend/doctor")
    Observable<ConsulationDoctorContract.RecommendDoctorList> consultationRecommendDoctorList(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * Searches doctors by free text plus department and disease filters, paged by page and
     * pageSize. Any of keyWord, department or disease may be passed as null; Retrofit then omits
     * that field from the form rather than sending it empty. An empty string, by contrast, is sent
     * as a field with no text. doctorList further down takes the same three filters plus
     * relationType, but it posts to doctor/consultation/doctor-list and parses into DoctorList.
     */
    @FormUrlEncoded
    @POST("doctor/remotely/consultation/search-doctor")
    Observable<ConsulationDoctorContract.SearchDoctorList> consultationSearchDoctor(@Field("page") int page,
                                                                                    @Field("pageSize") int pageSize,
                                                                                    @Field("keyWord") String keyWord,
                                                                                    @Field("department") String department,
                                                                                    @Field("disease") String disease);

    // 按主诉推荐医生
    @FormUrlEncoded
    @POST("doctor/consulation/recommend-doctor-list")
    Observable<ConsulationDoctorContract> recommendDoctorList(@Field("complaint") String complaint);

    // 添加导诊医生
    @FormUrlEncoded
    @POST("doctor/guide-doctor/add")
    Observable<BaseResponse> guideDoctorAdd(@Field("guideDoctorId") String guideDoctorId);

    // 删除导诊医生
    @FormUrlEncoded
    @POST("doctor/guide-doctor/delete")
    Observable<BaseResponse> guideDoctorDelete(@Field("guideDoctorId") String guideDoctorId);

    // 导诊医生列表
    @FormUrlEncoded
    @POST("doctor/guide-doctor/list")
    Observable<ConsulationDoctorContract.GuideDoctorList> guideDoctorList(@Field("page") int page);


    // 停止咨询
    @FormUrlEncoded
    @POST("doctor/order/edit-inprogress")
    Observable<BaseResponse> endInprogress(@Field("oid") String id);


    // 评价列表
    @FormUrlEncoded
    @POST("doctor/consultation/evaluate-list")
    Observable<ConsultationEvaluateList> consulateEvaluateList(@Field("doctorId") String doctorId,
                                                               @Field("page") int page,
                                                               @Field("pageSize") int pageSize);

    // 问诊记录列表
    @FormUrlEncoded
    @POST("doctor/remote-treatment/treatment-log-record")
    Observable<ConsulationRecord> consulateOrderRecord(@Field("page") int page, @Field("code") String code, @Field("name") String name);

    // 上报问诊发起
    @FormUrlEncoded
    @POST("doctor/remote-treatment/initiated")
    Observable<ReportStatusResponse> consulationInitiated(@Field("remoteTreatmentOid") String remoteTreatmentOid, @Field("apiType") String apiType, @Field("duration") int duration);

    // 修改保存电子处方
    @FormUrlEncoded
    @POST("doctor/remote-treatment/prescription/modify-save-elec-prescription")
    Observable<BaseResponse> modifySaveElecPrescription(@Field("prescriptionOid") String prescriptionOid, @Field("doctorAdvice") String doctorAdvice, @Field("doctorDesc") String doctorDesc, @Field("diagnosis") String diagnosis, @Field("payObj") String payObj);

    // 获取问诊医生
    @FormUrlEncoded
    @POST("doctor/remote-treatment/get-remote-treatment-doctor")
    Observable<RemoteTreatmentDoctorResponse> remoteTreatmentDoctor(@Field("remoteTreatmentOid") String remoteTreatmentOid);

    // 获取IM信息
    @FormUrlEncoded
    @POST("doctor/remote-treatment/im")
    Observable<UserIMIdResponse> getUserIMId(@Field("remoteTreatmentOid") String remoteTreatmentOid);

    /**
     * Posts the consultation's remoteTreatmentOid to the consultation-cancel-order endpoint,
     * labelled in its trailing note as returning a recommended order. The reply is the bare
     * BaseResponse. This call and consulationRefund key on a field named remoteTreatmentOid, while
     * consulationSettle and consulationEnd below key on a field named oid. The caller must
     * therefore send the id under the name each method declares.
     */
    @FormUrlEncoded
    @POST("doctor/remote-treatment/consultation-cancel-order")
    Observable<BaseResponse> consultationCancelOrder(@Field("remoteTreatmentOid") String remoteTreatmentOid);//退回推荐订单

    /**
     * Calls the refund-now endpoint for one consultation, keyed like the cancel call by
     * remoteTreatmentOid, and reads only a BaseResponse back. Each subscription to the returned
     * Observable issues a fresh POST. Resubscribing, for example through a retry operator,
     * therefore sends the refund request to the server again.
     */
    @FormUrlEncoded
    @POST("doctor/remote-treatment/refund-now")
    Observable<BaseResponse> consulationRefund(@Field("remoteTreatmentOid") String remoteTreatmentOid);//退款

    /**
     * Settles a consultation through end-settle-now. Unlike the two calls above it, this call
     * sends the id in a field named oid, not remoteTreatmentOid. The reply is parsed only as the
     * shared BaseResponse, so the caller learns no more than what that type carries.
     */
    @FormUrlEncoded
    @POST("doctor/remote-treatment/end-settle-now")
    Observable<BaseResponse> consulationSettle(@Field("oid") String oid);//结算

    /**
     * Ends a consultation through doctor/remote-treatment/end-consultation, with the id sent in an
     * oid field. endInquiring, declared earlier, also takes an oid but posts to
     * doctor/consultation/end-inquiring. The two are separate endpoints, so swapping one method
     * for the other changes which server action runs even though the arguments look the same.
     */
    @FormUrlEncoded
    @POST("doctor/remote-treatment/end-consultation")
    Observable<BaseResponse> consulationEnd(@Field("oid") String oid);//结束问诊


    // <<<<<< --------------------------------------- 咨询订单详情 -------------------------------------- >>>>>>

    // 物流信息
    @FormUrlEncoded
    @POST("doctor/logistics/transport")
    Observable<LogisticsTransportResponse> logisticsTransport(@Field("orderId") String orderId);

    // 病历资料
    @FormUrlEncoded
    @POST("doctor/consultation/get-medical-info")
    Observable<DoctorAdviceInfoResponse> getMedicalInfo(@Field("oid") String oid);

    // 图文问诊常用开关
    @FormUrlEncoded
    @POST("doctor/consulation-cfg/image-chat-common-flag-edit")
    Observable<BaseResponse> imageChatCommonFlagEdit(@Field("imageChatCommonFlag") int imageChatCommonFlag);
    // 代煎药设置
    @FormUrlEncoded
    @POST("doctor/consulation-cfg/insteaddrug-edit")
    Observable<BaseResponse> insteadDrugEdit(@Field("insteadDrug") String insteadDrug);

    // 查询或添加患者
    @FormUrlEncoded
    @POST("doctor/remote-treatment/query-or-add-patient")
    Observable<GetPatientId> getPatientId(@Field("mobile") String mobile,
                                          @Field("name") String name,
                                          @Field("age") String age,
                                          @Field("sex") String sex,
                                          @Field("patientId") String patientId,
                                          @Field("mid") String mid);

    // 获取 socket 通道
    @POST("doctor/ws/login")
    Observable<WSLoginBean> wsLogin();

    // 呼叫助理
    @FormUrlEncoded
    @POST("doctor/order/call-assistant")
    Observable<BaseResponse> callAssistant(@Field("oid") String oid);

    // 选择服务类型
    @FormUrlEncoded
    @POST("doctor/consulation-cfg/findme-edit")
    Observable<BaseResponse> findMeEdit(@Field("findMe") String findMe);


    // 获取订单的支付标记
    @FormUrlEncoded
    @POST("doctor/pay/order-flag-oid")
    Observable<PayFlagBean> getOrderPayFlagOid(@Field("oid") String oid);

    // 按支付单号获取支付标记
    @FormUrlEncoded
    @POST("doctor/pay/get-order-payflag")
    Observable<PayFlagBean> getOrderPayFlag(@Field("payOrderNo") String payOrderNo);


    // <<<<<< --------------------------------------- 医生服务费设置 -------------------------------------- >>>>>>

    // 医生服务费详情
    @POST("doctor/service-cfg/data")
    Observable<ServiceCfgData> serviceCfgData();

    // 保存修改
    @POST("doctor/service-cfg/edit")
    Observable<BaseResponse> serviceCfgEdit(@Body CostSettingContract.ServiceCfgEdit config);


    // 修改问诊时间
    @FormUrlEncoded
    @POST("doctor/consulation-cfg/time-edit")
    Observable<BaseResponse> timeEdit(@Field("stime") String stime, @Field("etime") String etime);


    // 问诊设置信息
    @POST("doctor/consulation-cfg/info")
    Observable<ConsulationCfgInfoBean> consulationCfgInfo();

    // 修改欢迎语
    @FormUrlEncoded
    @POST("doctor/consulation-cfg/welcomespeech-edit")
    Observable<BaseResponse> welcomeSpeechEdit(@Field("welcomeSpeech") String welcomeSpeech);

    // 客服电话
    @POST("doctor/service/mobile")
    Observable<ServiceMobileBean> serviceMobile();

    // 意向服务
    @FormUrlEncoded
    @POST("doctor/personal/product-predetermine")
    Observable<BaseResponse> submitProductReservation(@Field("name") String name,
                                                      @Field("intro") String intro,
                                                      @Field("factory") String factory,
                                                      @Field("brand") String brand,
                                                      @Field("price") String price,
                                                      @Field("monDemand") String monDemand);

    // 患者端服务设置
    @FormUrlEncoded
    @POST("doctor/consulation/pre-doctor-edit")
    Observable<BaseResponse> preDoctorEdit(@Field("onOff") int onOff,

                                           @Field("consultation") String consultation,
                                           @Field("department") String department,
                                           @Field("departmentName") String departmentName,
                                           @Field("disease") String disease,
                                           @Field("diseaseName") String diseaseName);


    // <<<<<< --------------------------------------- 我的资质开始 -------------------------------------- >>>>>>
    // 资质展示
    @POST("doctor/entering/getcertification")
    Observable<getCertificationBean> getCertification();

    // 常驻地址
    @POST("doctor/common/area")
    Observable<CommonArea> getCommonArea();

    // 资质认证提交
    @POST("doctor/entering/certification")
    Observable<BaseResponse> doctorCertification(@Body DoctorCertification certification);

    // 入驻获取验证码
    @POST("doctor/entering/get-verify-code")
    Observable<BaseResponse> sendVerifyCode();

    // 入驻校验验证码
    @FormUrlEncoded
    @POST("doctor/entering/check-verify-code")
    Observable<CheckVerifyCode> checkVerifyCode(@Field("verifyCode") String verifyCode);

    // <<<<<< --------------------------------------- 我的资质结束 -------------------------------------- >>>>>>


    // 我的值班
    @POST("doctor/consulation/my-duty")
    Observable<MineDuty> myDutyList();

    //--获取cos签名----
    @POST("comsystem/cos/get-singcos")
    Observable<CosSignBean> getCosSign();

    //--获取支付信息----
    @FormUrlEncoded
    @POST("doctor/pay/doctor-pay")
    Observable<PayInfoBean> getPayInfo(@Field("payOrderNo") String payOrderNo ,@Field("actualPrice") String actualPrice,
                                          @Field("payType") String payType , @Field("cashType") String cashType,@Field("source") String source);

    //--支付配置----
    @FormUrlEncoded
    @POST("doctor/pay/payment-config")
    Observable<PaymentConfigBean> getPaymentConfig(@Field("oid") String oid, @Field("type") String type, @Field("mid") String mid);

    //--待支付信息----
    @FormUrlEncoded
    @POST("doctor/order/wait-pay")
    Observable<PrescriptionWaitInfoBean> getWaitPayInfo(@Field("oid") String oid, @Field("addressId") String addressId, @Field("logisticsType") String logisticsType);

    //--提交支付----
    @FormUrlEncoded
    @POST("doctor/order/commit-pay")
    Observable<BaseResponse> commitPay(@Field("oid") String oid, @Field("addressId") String addressId, @Field("logisticsType") String logisticsType);

    // 医生工作室
    @FormUrlEncoded
    @POST("doctor/consultation/see-doctor-studio")
    Observable<DoctorStudio> doctorStudio(@Field("doctorId") String doctorId);

    // 医生状态检查
    @POST("doctor/status/check")
    Observable<DoctorStatusCheck> doctorStatusCheck();

    // 科室列表
    @POST("doctor/consultation/department")
    Observable<DepartmentList> departmentList();

    // 常见疾病
    @POST("doctor/consultation/disease")
    Observable<DiseaseList> diseaseList();

    // 医生列表
    @FormUrlEncoded
    @POST("doctor/consultation/doctor-list")
    Observable<DoctorList> doctorList(@Field("relationType") String relationType,
                                      @Field("page") int page,
                                      @Field("pageSize") int pageSize,
                                      @Field("keyWord") String keyWord,
                                      @Field("department") String department,
                                      @Field("disease") String disease);

    // 主诉
    @POST("doctor/consultation/complaint")
    Observable<ComplaintLabel> complaintLabel();

    // 诊断
    @FormUrlEncoded
    @POST("doctor/consulation/diagnosis-label")
    Observable<DiagnosisLabel> diagnosisLabel(@Field("name") String name,
                                              @Field("page") int page,
                                              @Field("pageSize") int pageSize);

    // 字典
    @FormUrlEncoded
    @POST("doctor/dict/get")
    Observable<DictGetBean> dictGet(@Field("dictType") String dictType);

    //--忘记密码获取验证码----
    @FormUrlEncoded
    @POST("doctor/forget/verify-code")
    Observable<BaseResponse> getLoginCode(@Field("mobile") String mobile);

    //--获取入驻协议---
    @POST("doctor/entering/get-protocol")
    Observable<GetProtocolBean> getProtocol();


    @FormUrlEncoded
    @POST("doctor/treatment-log/list")//--就诊记录列表----
    Observable<TreatmentLogList> treatmentList(@Field("mid") String mid, @Field("patientId") String patientId, @Field("otype") String otype, @Field("flag") String flag, @Field("page") int page);

    /**
     * Fetches one visit record by oid and parses it into TreatmentLogInfo. remindUploadRecord also
     * returns TreatmentLogInfo, so both replies go through one bean type, and any change to that
     * class affects both calls.
     */
    @FormUrlEncoded
    @POST("doctor/treatment-log/info")//--就诊记录详情---
    Observable<TreatmentLogInfo> treatmentLogInfo(@Field("oid") String oid);

    //--医生端登录状态-修改密码----
    @FormUrlEncoded
    @POST("doctor/personal/update-password")
    Observable<BaseResponse> updatePassword(@Field("mobile") String mobile, @Field("code") String code, @Field("nPassword") String nPassword, @Field("cPassword") String cPassword);

    //--医生端登录状态-获取验证码----
    @FormUrlEncoded
    @POST("doctor/personal/updatepwd-verify-code")
    Observable<BaseResponse> getUpdatePwdCode(@Field("mobile") String mobile);

    /**
     * Resets a forgotten password by sending mobile, code and the new password twice, as nPassword
     * and cPassword. Its field list is the same as updatePassword, but the path is under
     * doctor/forget/ instead of doctor/personal/. The code request that shares its prefix is
     * getLoginCode, while updatePassword shares its prefix with getUpdatePwdCode. Any null
     * argument is omitted from the form.
     */
    @FormUrlEncoded
    @POST("doctor/forget/update-password")//--忘记密码-修改密码----
    Observable<BaseResponse> forgetPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("nPassword") String nPassword, @Field("cPassword") String cPassword);

    @POST("doctor/treatment-log/search")//--就诊记录搜索----
    Observable<TreatmentSearch> treatmentSearch();

    //--医生端注册获取验证码----
    @FormUrlEncoded
    @POST("doctor/register/reg-verify-code")
    Observable<BaseResponse> getDoctorRegisterCode(@Field("mobile") String mobile);

    //--获取个人信息----
    @POST("doctor/personal-data/info")
    Observable<PersonalDataBean> getPersonalData();

    //--修改个人信息----
    @FormUrlEncoded
    @POST("doctor/personal-data/edit")
    Observable<BaseResponse> updatePersonalData(@FieldMap HashMap<String, String> fields);

    //--获取预问诊设置----
    @POST("doctor/consulation/pre-doctor-cfg")
    Observable<PreDoctorCfg> preDoctorCfg();

    //--收款银行列表----
    @GET("doctor/receipt-config/bank-list")
    Observable<ReceiptBankBean> getReceiptBankList();

    //--收款配置信息----
    @GET("doctor/receipt-config/info")
    Observable<ReceiptConfigInfo> receiptConfigInfo();

    //--修改收款配置----
    @FormUrlEncoded
    @POST("doctor/receipt-config/add-or-update")
    Observable<BaseResponse> receiptConfigUpdate(@Field("splitToWx") String splitToWx,
                                                 @Field("splitToBank") String splitToBank,
                                                 @Field("bankNo") String bankNo,
                                                 @Field("bankId") String bankId,
                                                 @Field("bankName") String bankName,
                                                 @Field("bankAccountName") String bankAccountName,
                                                 @Field("bankMinMoney") String bankMinMoney,
                                                 @Field("idCardNo") String idCardNo);
    //--我获得的分润奖励列表----
    @FormUrlEncoded
    @POST("doctor/finance/award-detail")
    Observable<FinanceAwardBean> getFinanceAwardDetail(@Field("page") int page, @Field("pageSize") int pageSize);
    //--财务明细----
    @FormUrlEncoded
    @POST("doctor/finance/detail")
    Observable<FinanceDetailBean> getFinanceDetail(@Field("type") String type,@Field("dateRange") String dateRange, @Field("page") int page, @Field("pageSize") int pageSize);
    //--财务管理首页----
    @POST("doctor/finance/index")
    Observable<FinanceIndexBean> finaceIndex();
    //--账户说明----
    @POST("doctor/personal/accounts-explain")
    Observable<AccountsExplainBean> getPersonalAccountsExplain();
    //--医院列表----
    @FormUrlEncoded
    @POST("doctor/personal/hospital")
    Observable<PersonalHospitalListBean> getHospitalList(@Field("pid") String pid, @Field("name") String name);

    //--是否开放成药--
    @POST("doctor/prescription/if-open-patent")
    Observable<OpenPatentResponse> openPatent();

    //--新增转诊订单--
    @FormUrlEncoded
    @POST("doctor/consulation/sub-order")
    Observable<ConsulateSubOrder> submitConsultingOrder(@Field("useDoctorId") String useDoctorId,
                                                        @Field("patientId") String patientId,
                                                        @Field("complaint") String complaint,
                                                        @Field("informPatient") int informPatient,
                                                        @Field("price") String price,
                                                        @Field("mid") String mid);

    // 获取Banner图
    @FormUrlEncoded
    @POST("doctor/announce/banner")
    Observable<AnnounceBannerBean> getAnnounceBanner(@Field("type") String type);

    // 确认支付方式
    @FormUrlEncoded
    @POST("doctor/consulation/confirm-wxpay")
    Observable<ConsulationConfirmPay> confirmWXPay(@Field("oid") String orderId,
                                                   @Field("patientId") String patientId,
                                                   @Field("relatedDoctorId") String relatedDoctorId);
}
