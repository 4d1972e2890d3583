package com.evvorix.xuanyuyi.feature.consultation.contract;

/**
 * Callbacks for switching a screen between loading, empty, error and content states.
 */
public interface ConsultationStateListener {



    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError();

    void showContent();
}
