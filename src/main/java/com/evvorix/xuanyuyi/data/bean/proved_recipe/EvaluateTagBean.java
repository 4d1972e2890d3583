/*
 * Response whose data is a plain list of evaluation tags.
 */
package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class EvaluateTagBean extends BaseResponse{

    public List<EvaluateItemBean> data;
}
