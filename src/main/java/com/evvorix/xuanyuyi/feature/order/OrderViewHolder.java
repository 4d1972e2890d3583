/*
 * Adds a slot for the row's pay timer, so MyOrderAdapter can dispose it when the holder is
 * rebound.
 */
package com.evvorix.xuanyuyi.feature.order;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.disposables.Disposable;

/**
 * 待处理订单的ViewHolder
 */
public class OrderViewHolder extends BaseViewHolder {

    /**
     * 支付后计时的定时器
     */
    Disposable timerDisposable;

    public OrderViewHolder(View view) {
        super(view);
    }
}
