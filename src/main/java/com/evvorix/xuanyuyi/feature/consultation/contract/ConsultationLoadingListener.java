package com.evvorix.xuanyuyi.feature.consultation.contract;

/**
 * The incoming-call screen's answer and refuse actions, handled by the hosting call screen.
 */
public interface ConsultationLoadingListener {

    void onRefuseCall();

    void onAnswerCall();
}
