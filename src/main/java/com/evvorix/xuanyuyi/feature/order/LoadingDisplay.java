/*
 * Callback for showing or hiding a loading view; WaitOrderFragment implements it.
 */
package com.evvorix.xuanyuyi.feature.order;

public interface LoadingDisplay {
    void setLoading(boolean isVisible);
}
