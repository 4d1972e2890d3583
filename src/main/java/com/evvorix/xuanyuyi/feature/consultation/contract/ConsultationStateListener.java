package com.evvorix.xuanyuyi.feature.consultation.contract;

/**
 * Actions of the call screens' buttons, handled by the hosting call screen.
 */
public interface ConsultationStateListener {



    void onTreatmentClick();

    void onPrescriptionClick();

    void onMedicalRecordClick();

    void onEndCallClick();

    void onCancelCallClick();
}
