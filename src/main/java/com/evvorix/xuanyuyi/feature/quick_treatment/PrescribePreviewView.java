/*
 * Renders a read-only prescription preview from a PrescribePreviewDataBean. The constructor
 * inflates the layout into this FrameLayout, binds the child views and applies fixed styling;
 * setDataBean then fills each field. Labelled lines are built as "label：value" strings, and
 * applyGreyColor restyles them so that everything from a given character offset is grey.
 * applyTitleSizeSpan enlarges the title. Signature and seal images load through Glide. setDataBean
 * makes some sections visible when their data is present, but it only hides the patient line and
 * the medicine list.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescribePreviewDataBean;
import com.evvorix.xuanyuyi.util.StringUtils;

import java.util.List;

/**
 * desc:处方预览
 */
public class PrescribePreviewView extends FrameLayout {

    @BindView(R.id.tv_prescribe_title)
    TextView tvPrescribeTitle;
    @BindView(R.id.tv_patient_info)
    TextView tvPatientInfo;
    @BindView(R.id.tv_prescribe_created_time)
    TextView tvPrescribeCreatedTime;
    @BindView(R.id.tv_medicine_plan)
    TextView tvMedicinePlan;
    @BindView(R.id.tv_sph_name)
    TextView tvSphName;
    @BindView(R.id.tv_diagnose)
    TextView tvDiagnose;
    @BindView(R.id.medicine_list_layout)
    MedicineListLayout medicineListLayout;
    @BindView(R.id.tv_medicine_num)
    TextView tvMedicineNum;
    @BindView(R.id.tv_processing_mode)
    TextView tvProcessingMode;
    @BindView(R.id.tv_excipient_title)
    TextView tvExcipientTitle;
    @BindView(R.id.ll_excipient_root)
    LinearLayout llExcipientRoot;
    @BindView(R.id.iv_doctor_sign)
    ImageView ivDoctorSign;
    @BindView(R.id.iv_official_seal)
    ImageView ivOfficialSeal;
    @BindView(R.id.iv_guide_doctor_sign)
    ImageView ivGuideDoctorSign;
    @BindView(R.id.tv_prescribe_name)
    TextView tvPrescribeName;
    @BindView(R.id.tv_doctor_advice)
    TextView tvDoctorAdvice;
    @BindView(R.id.tv_medicines_title)
    TextView tvMedicinesTitle;

    /**
     * Delegates with defStyleAttr 0. This is the two-argument form that layout inflation from XML
     * calls.
     */
    public PrescribePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrescribePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The order is required. The layout must be inflated into this view before
        // ButterKnife.bind looks up its ids, and initViews reads bound fields, so it has to run
        // last.
        inflate(context, R.layout.view_prescribe_preview, this);
        ButterKnife.bind(this);
        initViews(context);
    }

    /**
     * 将TextView中的部分字符变为灰色
     *
     * @param tv    目标要改变字符的TextView
     * @param start 开始位置
     */
    private void applyGreyColor(TextView tv, int start) {
        // Rebuilds the text as a fresh SpannableString, which drops any earlier spans, then greys
        // from start to the end. start must lie within 0..length or setSpan throws. Callers pass
        // the length of their fixed label, e.g. 5 for "患者信息：", so only the value after the colon
        // turns grey.
        SpannableString spannableString = new SpannableString(tv.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#7B7B7B"));
        spannableString.setSpan(colorSpan, start, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 将TextView中的特定字符变大
     *
     * @param tv 目标要改变字符的TextView
     */
    private void applyTitleSizeSpan(TextView tv) {
        // The span starts at the first occurrence of 处方笺 and is scaled 1.29 times. For "ABC处方笺"
        // (length 6), index is 3 and characters 3..6 are enlarged. If the word also appears
        // earlier in the text, the span starts at that earlier position.
        String text = tv.getText().toString();
        if (text.endsWith("处方笺")) {
            int index = text.indexOf("处方笺");
            SpannableString spannableString = new SpannableString(text);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.29f);
            spannableString.setSpan(relativeSizeSpan, index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        } else {
            // Resetting the text as a plain String strips any spans left from an earlier call.
            tv.setText(text);
        }
    }

    private void initViews(Context context) {
        medicineListLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_white_bg));
        // setFlags replaces all paint flags instead of adding one, which clears anti-aliasing.
        // That is why the next line turns it back on.
        tvMedicineNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvMedicineNum.getPaint().setAntiAlias(true);//抗锯齿
    }


    public void setDataBean(PrescribePreviewDataBean bean) {
        // The patient line is shown only when StringUtils.isAnyEmpty reports none of name, sex and
        // age empty. Otherwise the whole line is hidden rather than shown with gaps.
        if (!StringUtils.isAnyEmpty(bean.name, bean.sexName, bean.age)) {
            tvPatientInfo.setText(String.format("患者信息：%s %s %s岁", bean.name, bean.sexName, bean.age));
            applyGreyColor(tvPatientInfo, 5);
        } else {
            tvPatientInfo.setVisibility(GONE);
        }

        // Falls back to the bare word 处方笺, which ends with the marker, so applyTitleSizeSpan
        // enlarges the whole fallback title.
        tvPrescribeTitle.setText(StringUtils.isNotEmpty(bean.title) ? bean.title : "处方笺");

        applyTitleSizeSpan(tvPrescribeTitle);

        // created_at, medicinePlan, sphName and diagnose are written without checks. String.format
        // prints a null value as "null", which then appears in grey.
        tvPrescribeCreatedTime.setText(String.format("开方时间：%s", bean.created_at));
        applyGreyColor(tvPrescribeCreatedTime, 5);

        tvMedicinePlan.setText(String.format("药品类型：%s", bean.medicinePlan));
        applyGreyColor(tvMedicinePlan, 5);

        tvSphName.setText(String.format("药房：%s", bean.sphName));
        applyGreyColor(tvSphName, 3);

        tvDiagnose.setText(String.format("诊断：%s", bean.diagnose));
        applyGreyColor(tvDiagnose, 3);

        // Advice is only switched visible here, never hidden, so its visibility otherwise comes
        // from the layout.
        if (StringUtils.isNotEmpty(bean.doctorAdvice)) {
            tvDoctorAdvice.setVisibility(VISIBLE);
            tvDoctorAdvice.setText(String.format("医嘱：%s", bean.doctorAdvice));
            applyGreyColor(tvDoctorAdvice, 3);
        }

        if (StringUtils.isNotEmpty(bean.excipientTitle)) {
            llExcipientRoot.setVisibility(VISIBLE);
            // String concatenation writes a null content as the text "null".
            tvExcipientTitle.setText(bean.excipientTitle + "：" + bean.content);
        }

        // Runs after the excipient block. For processType assistDecocting it overwrites
        // tvExcipientTitle with 代煎 and relabels the row, even when an excipient was set just
        // above.
        if (StringUtils.isNotEmpty(bean.processType) && "assistDecocting".equals(bean.processType)) {
            llExcipientRoot.setVisibility(VISIBLE);
            tvProcessingMode.setText("是否代煎：");
            tvExcipientTitle.setText("代煎");
        }

        // Appending "" turns number into a String whatever its type, so setText never reads it as
        // a resource id.
        tvMedicineNum.setText(bean.number + "");


        // The doctor signature always loads. The guide signature below loads only when its URL is
        // non-empty, and otherwise its view keeps what the layout gives it.
        Glide.with(this).load(bean.prescriptionSignSrc).centerCrop().into(ivDoctorSign);

        if (StringUtils.isNotEmpty(bean.guideSignSrc)) {
            Glide.with(this).load(bean.guideSignSrc).centerCrop().into(ivGuideDoctorSign);
        }

        // The default logo shows while the seal loads and also when the load fails.
        Glide.with(this).load(bean.officialSeal).placeholder(R.drawable.ic_default_logo).error(R.drawable.ic_default_logo).centerCrop().into(ivOfficialSeal);

        final List<MedicineInfo> medicine = bean.medicine;
        // A list with at least one entry is shown and passed to the layout. A null or empty list
        // hides the section.
        if (medicine != null && medicine.size() > 0) {
            medicineListLayout.setVisibility(VISIBLE);
            medicineListLayout.setNewData(medicine);
        } else {
            medicineListLayout.setVisibility(GONE);
        }

        // Only the value 1 shows the name line, for example "X(验方名称)" for prescriptionName X. The
        // line is never hidden here.
        if (bean.isPersonalPrescription == 1) {
            tvPrescribeName.setVisibility(VISIBLE);
            tvPrescribeName.setText(String.format("%s(验方名称)", bean.prescriptionName));
        }
    }

}
