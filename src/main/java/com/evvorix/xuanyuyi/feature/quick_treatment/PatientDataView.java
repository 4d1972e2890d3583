/*
 * View contract that adds a mobile number, the chosen patient and a selection-end hook to the
 * loading state.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import com.evvorix.xuanyuyi.data.bean.prescription.PatientInfo;

public interface PatientDataView extends LoadingCallback {
    String getMobile();

    PatientInfo getSelectedPatient();

    void finishSelection();
}
