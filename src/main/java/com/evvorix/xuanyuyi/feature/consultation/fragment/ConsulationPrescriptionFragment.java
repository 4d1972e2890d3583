/*
 * Displays one consultation prescription, passed in as a Parcelable DataBean, in one of two
 * layouts chosen by its sourceType. For an image-sourced prescription it loads the picture and
 * lists the medicines. It shows the type line always, and the dose count and excipient lines only
 * when there is data; tapping the image opens it in a gallery. Any other source type is copied
 * field by field into a PrescribePreviewDataBean and drawn by PrescribePreviewView. The bean must
 * be supplied through newInstance, because onViewCreated reads it right after onCreate has taken
 * it from the arguments.
 */
package com.evvorix.xuanyuyi.feature.consultation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.base.BaseFragment;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsulationPrescriptionListBean;
import com.evvorix.xuanyuyi.data.bean.prescription.MedicineInfo;
import com.evvorix.xuanyuyi.data.bean.prescription.PrescribePreviewDataBean;
import com.evvorix.xuanyuyi.feature.quick_treatment.MedicineListLayout;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescribePreviewView;
import com.evvorix.xuanyuyi.util.ResourceUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.yanzhenjie.album.Album;

import java.util.ArrayList;
import java.util.List;

public class ConsulationPrescriptionFragment extends BaseFragment {
    @BindView(R.id.iv_prescribe_image)
    ImageView ivPrescribeImage;
    @BindView(R.id.cv_prescribe_image)
    CardView cvPrescribeImage;
    @BindView(R.id.medicine_list_layout)
    MedicineListLayout medicineListLayout;
    @BindView(R.id.ll_medicine_list)
    LinearLayout llMedicineList;
    @BindView(R.id.tv_medicine_type)
    TextView tvMedicineType;
    @BindView(R.id.tv_medicine_num)
    TextView tvMedicineNum;
    @BindView(R.id.tv_excipient_content)
    TextView tvExcipientContent;

    Unbinder unbinder;
    @BindView(R.id.prescribe_preview_view)
    PrescribePreviewView prescribePreviewView;
    @BindView(R.id.cv_prescribe_info)
    CardView cvPrescribeInfo;
    /**
     * Read from the arguments in onCreate and used by onViewCreated and by the image click
     * handler.
     */
    private ConsulationPrescriptionListBean.DataBean dataBean;

    public ConsulationPrescriptionFragment() {

    }

    /**
     * The bean travels in the arguments Bundle under the key that onCreate reads, so it is
     * available again when the fragment is recreated.
     */
    public static ConsulationPrescriptionFragment newInstance(ConsulationPrescriptionListBean.DataBean dataBean) {
        Bundle args = new Bundle();
        ConsulationPrescriptionFragment fragment = new ConsulationPrescriptionFragment();
        args.putParcelable("DataBean", dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            dataBean = args.getParcelable("DataBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_consulation_prescription, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the exact string "image" selects the picture layout. null or any other value falls
        // through to the preview branch.
        if ("image".equals(dataBean.sourceType)) {
            cvPrescribeImage.setVisibility(View.VISIBLE);
            cvPrescribeInfo.setVisibility(View.VISIBLE);
            // requestManager, inherited from BaseFragment, loads the image at sourceSrc into the
            // image view.
            requestManager.load(dataBean.sourceSrc).into(ivPrescribeImage);
            List<MedicineInfo> medicines = dataBean.medicines;
            // The medicine section is made visible only when there is at least one medicine.
            if (medicines != null && medicines.size() > 0) {
                llMedicineList.setVisibility(View.VISIBLE);
                medicineListLayout.setNewData(dataBean.medicines);
            }
            tvMedicineType.setText(String.format("药品类型：%s", dataBean.medicineTypeName));
            // A dose count of 0 is treated as absent and leaves the line hidden. For example,
            // number 7 shows the label followed by 7.
            if (dataBean.number != 0) {
                tvMedicineNum.setVisibility(View.VISIBLE);
                tvMedicineNum.setText(String.format("剂    数：%s", dataBean.number));
            }
            // Both excipient fields must be non-empty. They are joined as title(content), so a
            // title A and content B give A(B).
            if (!StringUtils.hasEmpty(dataBean.excipientTitle, dataBean.excipientContent)) {
                tvExcipientContent.setVisibility(View.VISIBLE);
                tvExcipientContent.setText(String.format("辅    料：%s", dataBean.excipientTitle + "(" + dataBean.excipientContent + ")"));
            }
        } else {
            prescribePreviewView.setVisibility(View.VISIBLE);
            PrescribePreviewDataBean previewDataBean = new PrescribePreviewDataBean();
            previewDataBean.sexName = dataBean.sexName;
            // Converts age to text, because the preview bean holds it as a String.
            previewDataBean.age = String.valueOf(dataBean.age);
            previewDataBean.name = dataBean.patientName;
            previewDataBean.title = dataBean.title;
            previewDataBean.created_at = dataBean.created_at;
            previewDataBean.medicinePlan = dataBean.medicineTypeName;
            previewDataBean.sphName = dataBean.sphName;
            previewDataBean.excipientTitle = dataBean.excipientTitle;
            previewDataBean.content = dataBean.excipientContent;
            previewDataBean.processType = dataBean.processType;
            previewDataBean.number = dataBean.number;
            previewDataBean.prescriptionSignSrc = dataBean.sign;
            previewDataBean.guideSignSrc = dataBean.sign2;
            previewDataBean.prescriptionName = dataBean.prescriptionName;
            // Only a prescriptionType of "personal" maps to 1, and every other value maps to 0.
            previewDataBean.isPersonalPrescription = dataBean.prescriptionType.equals("personal") ? 1 : 0;
            previewDataBean.officialSeal = dataBean.officialSeal;
            previewDataBean.medicine = dataBean.medicines;
            // medicalInfo may be null. In that case diagnose is left unset on the preview bean.
            if (dataBean.medicalInfo != null) {
                previewDataBean.diagnose = dataBean.medicalInfo.diagnose;
            }
            prescribePreviewView.setDataBean(previewDataBean);
        }
    }

    @OnClick(R.id.iv_prescribe_image)
    public void onViewClicked() {
        // The gallery gets a one-item list starting at position 0, with checking turned off, so it
        // only displays the image.
        ArrayList<String> images = new ArrayList<>();
        images.add(dataBean.sourceSrc);
        Album.gallery(getActivity()).widget(ResourceUtils.getAlbumWidget(context, "查看大图"))
                .checkedList(images).checkable(false).currentPosition(0)
                .start();
    }
}
