package com.evvorix.xuanyuyi.feature.consultation.contract;

/**
 * Callbacks for showing and hiding a progress indicator.
 */
public interface ConsultationLoadingListener {

    void showProgress();

    void hideProgress();
}
