/*
 * Callbacks from doctor list rows: opening a doctor's detail, that doctor's action button, and
 * toggling an invitation.
 */
package com.evvorix.xuanyuyi.feature.consultation.contract;

import com.evvorix.xuanyuyi.data.bean.consulation.DoctorInfo;

public interface ConsultingDoctorListener {

    void onDoctorDetailClick(String doctorId);

    void onDoctorActionClick(DoctorInfo doctorInfo);

    void onInviteClick(String doctorId,boolean invite);
}
