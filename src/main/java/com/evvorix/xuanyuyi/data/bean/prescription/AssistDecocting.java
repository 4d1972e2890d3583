/*
 * Server response wrapping the list of decocting choices for a prescription.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

/**
 * Decocting choices refreshed for a prescription.
 */
public class AssistDecocting extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public List<ProcessInfo> assistDecocting;
    }
}
