/*
 * Lets the two order list fragments push their server totals to the tab host.
 */
package com.evvorix.xuanyuyi.feature.order;

public interface OrderCountListener {
    //更新已完成订单数量
    void updateProcessedCount(int count);

    //更新待评估订单数量
    void updateWaitCount(int count);
}
