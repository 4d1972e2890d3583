/*
 * A panel listing the treatment prescriptions of a consultation record. Construction inflates the
 * layout into the view itself, binds the fields, and then sets up the list, in that order.
 * setConsulationTreatments copies each guide prescription into a TreatmentPrescriptionItemBean. It
 * shows the count and the rows, and hides the panel when there is nothing to show.
 */
package com.evvorix.xuanyuyi.feature.consultation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationRecordDetailBean;
import com.evvorix.xuanyuyi.data.bean.consulation.TreatmentPrescriptionItemBean;

import java.util.ArrayList;
import java.util.List;

public class ConsulationDoctorTreatmentView extends FrameLayout {

    @BindView(R.id.tv_prescribe_num)
    TextView tvPrescribeNum;
    @BindView(R.id.rv_treatment_record)
    RecyclerView rvTreatmentRecord;
    private PrescriptionAdapter adapter;

    /**
     * The two-argument constructor delegates with a default style of 0, so every inflated instance
     * goes through the same setup.
     */
    public ConsulationDoctorTreatmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsulationDoctorTreatmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as the root, so the bound fields exist before
        // ButterKnife.bind runs. initAdapter depends on that bound RecyclerView.
        inflate(context, R.layout.layout_treatment,this);
        ButterKnife.bind(this);
        initAdapter();

    }

    private void initAdapter() {
        rvTreatmentRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PrescriptionAdapter();
        rvTreatmentRecord.setAdapter(adapter);
    }

    public void setConsulationTreatments(List<ConsulationRecordDetailBean.GuidePrescriptionBean> guidePrescription) {
        if (guidePrescription != null && guidePrescription.size() != 0) {
            // With three prescriptions, the label shows the count 3.
            tvPrescribeNum.setText(String.format("已开处方：%s个",guidePrescription.size()));
            ArrayList<TreatmentPrescriptionItemBean> list = new ArrayList<>();
            for (int i = 0; i < guidePrescription.size(); i++) {
                ConsulationRecordDetailBean.GuidePrescriptionBean prescriptionBean = guidePrescription.get(i);
                TreatmentPrescriptionItemBean bean = new TreatmentPrescriptionItemBean();
                bean.created_at = prescriptionBean.created_at;
                ConsulationRecordDetailBean.GuidePrescriptionBean.MedicalInfoBean medical = prescriptionBean.medicalInfo;
                // Without medical info, the complaint, diagnosis and advice fields stay unset on
                // the item.
                if (medical != null) {
                    bean.chiefComplaint = medical.chiefComplaint;
                    bean.diagnosis = medical.diagnose;
                    bean.doctorAdvice = medical.doctorAdvice;
                }
                bean.medicineTypeName = prescriptionBean.medicineTypeName;
                bean.number = prescriptionBean.number;
                bean.sphName = prescriptionBean.sphName;
                bean.excipientContent = prescriptionBean.excipientContent;
                bean.medicines = prescriptionBean.medicines;
                bean.sourceType = prescriptionBean.sourceType;
                bean.sourceSrc = prescriptionBean.sourceSrc;
                list.add(bean);
            }
            adapter.setNewData(list);
            setVisibility(VISIBLE);

        } else {
            // A null or empty list collapses the panel without touching the earlier rows.
            setVisibility(GONE);
        }
    }

    private class PrescriptionAdapter extends BaseQuickAdapter<TreatmentPrescriptionItemBean, BaseViewHolder> {

        public PrescriptionAdapter() {
            super(R.layout.item_treatment_prescription);
        }

        @Override
        protected void convert(BaseViewHolder helper, TreatmentPrescriptionItemBean item) {
            // Each row hands its whole item to a TreatmentRecordPrescriptionView, which does the
            // actual drawing.
            TreatmentRecordPrescriptionView prescriptionView = helper.getView(R.id.layout_prescription_item);
            prescriptionView.setTreatmentPrescriptionItemBean(item);
        }
    }


}
