/*
 * Shows one prescription record as a header of labelled text rows, an optional prescription image
 * that opens a full-screen preview, and a medicine list. The constructor keeps the Context,
 * inflates layout_treatment_prescription_item into this LinearLayout and binds the child views by
 * id. setTreatmentPrescriptionItemBean sets each row's visibility from its own field and writes
 * the label text. It also wires the image tap to openImagePreview and hands the medicines to
 * MedicineListLayout.
 */
package com.evvorix.xuanyuyi.feature.consultation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.TreatmentPrescriptionItemBean;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.GalleryWrapper;

import java.util.ArrayList;
import java.util.List;

public class TreatmentRecordPrescriptionView extends LinearLayout {
    @BindView(R.id.medicine_list_layout)
    MedicineListLayout medicineListLayout;
    @BindView(R.id.tv_prescribing_time)
    TextView tvPrescribingTime;
    @BindView(R.id.tv_prescribe_name)
    TextView tvPrescribeName;
    @BindView(R.id.tv_chief_complaint)
    TextView tvChiefComplaint;
    @BindView(R.id.tv_diagnosis)
    TextView tvDiagnosis;
    @BindView(R.id.tv_doctor_advice)
    TextView tvDoctorAdvice;
    @BindView(R.id.tv_medicine_plan)
    TextView tvMedicinePlan;
    @BindView(R.id.tv_medicine_num)
    TextView tvMedicineNum;
    @BindView(R.id.tv_sph_name)
    TextView tvSphName;
    @BindView(R.id.tv_excipient)
    TextView tvExcipient;
    @BindView(R.id.tv_doctor_desc)
    TextView tvDoctorDesc;
    @BindView(R.id.tv_assistant_desc)
    TextView tvAssistantDesc;
    @BindView(R.id.tv_prescription_image)
    TextView tvPrescriptionImage;
    @BindView(R.id.ll_prescription_image)
    LinearLayout llPrescriptionImage;
    /**
     * Kept for openImagePreview, which needs it to build and launch the gallery long after
     * construction.
     */
    private Context context;

    public TreatmentRecordPrescriptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreatmentRecordPrescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating before binding is required, since bind looks up the ids among the newly
        // inflated children.
        inflate(context, R.layout.layout_treatment_prescription_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Builds a one-item list holding sourceSrc and opens the Album gallery on it with a titled
     * widget; checkable(false) makes the gallery a view-only preview. The casts keep the chain
     * typed as GalleryWrapper so that start is called on it.
     */
    private void openImagePreview(TreatmentPrescriptionItemBean treatmentPrescriptionItemBean, View view) {
        ArrayList<String> previewList = new ArrayList<>();
        previewList.add(treatmentPrescriptionItemBean.sourceSrc);
        ((GalleryWrapper) ((GalleryWrapper) Album.gallery(context)
                .widget(ResourceUtils.createAlbumWidget(context, "查看大图")))
                .checkedList(previewList)
                .checkable(false))
                .start();
    }

    public void setTreatmentPrescriptionItemBean(TreatmentPrescriptionItemBean treatmentPrescriptionItemBean) {
        // A null bean returns at once and leaves every row unchanged.
        if (treatmentPrescriptionItemBean == null) {
            return;
        }
        // Each row pairs a visibility call with an unconditional setText. Visibility depends on
        // whether the field is empty, and the text is written either way, so a hidden row still
        // holds its formatted label.
        tvPrescribingTime.setVisibility(StringUtils.isEmpty(treatmentPrescriptionItemBean.created_at) ? View.GONE : View.VISIBLE);
        tvPrescribingTime.setText(String.format("开方时间：%s", treatmentPrescriptionItemBean.created_at));

        tvChiefComplaint.setVisibility(StringUtils.isEmpty(treatmentPrescriptionItemBean.chiefComplaint) ? View.GONE : View.VISIBLE);
        tvChiefComplaint.setText(String.format("主        诉：%s", treatmentPrescriptionItemBean.chiefComplaint));

        tvDiagnosis.setVisibility(StringUtils.isEmpty(treatmentPrescriptionItemBean.diagnosis) ? View.GONE : View.VISIBLE);
        tvDiagnosis.setText(String.format("诊        断：%s", treatmentPrescriptionItemBean.diagnosis));

        tvDoctorAdvice.setVisibility(StringUtils.isEmpty(treatmentPrescriptionItemBean.doctorAdvice) ? View.GONE : View.VISIBLE);
        tvDoctorAdvice.setText(String.format("医        嘱：%s", treatmentPrescriptionItemBean.doctorAdvice));

        tvMedicinePlan.setVisibility(StringUtils.isEmpty(treatmentPrescriptionItemBean.medicineTypeName) ? View.GONE : View.VISIBLE);
        tvMedicinePlan.setText(String.format("药品类型：%s", treatmentPrescriptionItemBean.medicineTypeName));

        // The dose count is an int, so a zero or negative number hides the row instead of an empty
        // check; for example, number 7 shows the row with 7 after the label.
        tvMedicineNum.setVisibility(treatmentPrescriptionItemBean.number > 0 ? View.VISIBLE : View.GONE);
        tvMedicineNum.setText(String.format("剂        数：%s", treatmentPrescriptionItemBean.number));

        tvSphName.setVisibility(StringUtils.isEmpty(treatmentPrescriptionItemBean.sphName) ? View.GONE : View.VISIBLE);
        tvSphName.setText(String.format("药        房：%s", treatmentPrescriptionItemBean.sphName));

        tvExcipient.setVisibility(StringUtils.isEmpty(treatmentPrescriptionItemBean.excipientContent) ? View.GONE : View.VISIBLE);
        tvExcipient.setText(String.format("辅        料：%s", treatmentPrescriptionItemBean.excipientContent));

        tvDoctorDesc.setVisibility(StringUtils.isEmpty(treatmentPrescriptionItemBean.doctorDesc) ? View.GONE : View.VISIBLE);
        tvDoctorDesc.setText(String.format("医生备注：%s", treatmentPrescriptionItemBean.doctorDesc));

        tvAssistantDesc.setVisibility(StringUtils.isEmpty(treatmentPrescriptionItemBean.assistantDesc) ? View.GONE : View.VISIBLE);
        tvAssistantDesc.setText(String.format("客服备注：%s", treatmentPrescriptionItemBean.assistantDesc));


        // The image row needs both a sourceType of image and a non-empty sourceSrc. The click
        // listener captures this bean, so a tap previews this bean's sourceSrc.
        if ("image".equals(treatmentPrescriptionItemBean.sourceType) && StringUtils.isNotEmpty(treatmentPrescriptionItemBean.sourceSrc)) {
            llPrescriptionImage.setVisibility(VISIBLE);
            tvPrescriptionImage.setOnClickListener(v -> openImagePreview(treatmentPrescriptionItemBean, v));
        } else {
            llPrescriptionImage.setVisibility(GONE);
        }

        // The name row is written only for personal prescriptions that have a non-empty name;
        // otherwise its text and visibility stay as the layout or an earlier call left them.
        if ("personal".equals(treatmentPrescriptionItemBean.prescriptionType)) {
            if (StringUtils.isNotEmpty(treatmentPrescriptionItemBean.prescriptionName))
                tvPrescribeName.setText(String.format("%s(验方名称)", treatmentPrescriptionItemBean.prescriptionName));
        }
        List<MedicineInfo> medicineInfos = treatmentPrescriptionItemBean.medicines;
        // A null or empty medicine list hides the list layout; otherwise the whole list is passed
        // to setNewData.
        if (medicineInfos == null || medicineInfos.size() <= 0) {
            medicineListLayout.setVisibility(GONE);
        } else {
            medicineListLayout.setVisibility(VISIBLE);
            medicineListLayout.setNewData(medicineInfos);
        }
    }
}
