/*
 * Detail screen for one appointment event. start puts the event id and photo URL into the intent,
 * and onCreate reads them back. loadAppointmentDetail then fetches the event by id and fills each
 * text view with a labeled value. The photo comes from the intent rather than the reply and is
 * loaded only after a successful reply.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseActivity;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.mine.AppointmentDetailBean;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;

//预约活动详情的页面
public class AppointmentDetailActivity extends BaseActivity {
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_min_number)
    TextView tvMinNumber;
    @BindView(R.id.tv_join_time_start)
    TextView tvJoinTimeStart;
    @BindView(R.id.tv_join_time_end)
    TextView tvJoinTimeEnd;
    @BindView(R.id.tv_appointment_time_start)
    TextView tvAppointmentTimeStart;
    @BindView(R.id.tv_appointment_time_end)
    TextView tvAppointmentTimeEnd;
    @BindView(R.id.tv_appointment_des)
    TextView tvAppointmentDes;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_doc_name)
    TextView tvDocName;
    @BindView(R.id.tv_doc_des)
    TextView tvDocDes;
    @BindView(R.id.titleBarView)
    TitleBarView titleBarView;
    /**
     * Server id of the event, read from the "id" extra and sent unchanged to the detail request.
     */
    private String appointmentId;
    /**
     * Image URL from the "photo" extra; the detail reply does not supply a picture.
     */
    private String photoUrl;

    private void loadAppointmentDetail() {
        RetrofitClient.getInstance().getService()
                .getAppointmentDetail(appointmentId)
                .compose(RetrofitClient.applySchedulers())
                .subscribe(new BaseObserver<AppointmentDetailBean>() {
                    @Override
                    public void onSuccess(AppointmentDetailBean bean) {
                        // Only a reply whose code equals BaseResponse.SUCCESS updates the screen;
                        // other codes leave the layout as inflated. Failures get BaseObserver's
                        // default onError handling.
                        if (bean.code == BaseResponse.SUCCESS) {
                            AppointmentDetailBean.DataBean dataBean = bean.data;
                            // The same default drawable serves as both the placeholder and the
                            // error image.
                            requestManager.load(photoUrl).placeholder(R.drawable.icon_default_pic).error(R.drawable.icon_default_pic).into(ivPic);
                            tvPrice.setText("挂号费用：¥" + dataBean.registerFee);
                            // Values are joined by string concatenation. For example, currentNum 3
                            // and maxNum 10 show 已报名：3/10, and a null field appears as the text
                            // null.
                            tvNumber.setText("已报名：" + dataBean.currentNum + "/" + dataBean.maxNum);
                            tvTitle.setText("活动标题：" + dataBean.title);
                            tvAddress.setText("活动地点：" + dataBean.address);
                            tvMinNumber.setText("最少成团人数：" + dataBean.minNum);
                            tvJoinTimeStart.setText("报名开始时间：" + dataBean.joinTimeStart);
                            tvJoinTimeEnd.setText("报名结束时间：" + dataBean.joinTimeEnd);
                            tvAppointmentTimeStart.setText("坐诊开始时间：" + dataBean.appointmentTimeStart);
                            tvAppointmentTimeEnd.setText("坐诊结束时间：" + dataBean.appointmentTimeEnd);
                            tvAppointmentDes.setText("活动简介：" + dataBean.content);
                            tvDocName.setText("专家名称：" + dataBean.doctorName);
                            tvDocDes.setText("专家介绍：" + dataBean.profile);
                        }
                    }
                });
    }

    /**
     * The extra keys "id" and "photo" must match the ones onCreate reads.
     */
    public static void start(Context context, String appointmentId, String photo) {
        Intent intent = new Intent(context, AppointmentDetailActivity.class);
        intent.putExtra("id", appointmentId);
        intent.putExtra("photo", photo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        ButterKnife.bind(this);
        appointmentId = getIntent().getStringExtra("id");
        photoUrl = getIntent().getStringExtra("photo");
        // Requested after binding and after both extras are read, because the reply writes into
        // the bound views and uses photoUrl.
        loadAppointmentDetail();
    }
}
