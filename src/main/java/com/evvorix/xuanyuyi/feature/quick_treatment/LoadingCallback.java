/*
 * Lets a caller ask its view to show or hide a loading state.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

public interface LoadingCallback {
    void setLoading(boolean isLoading);
}
