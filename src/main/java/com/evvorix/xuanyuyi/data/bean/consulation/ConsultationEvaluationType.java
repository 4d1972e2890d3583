/*
 * A response whose data is a list of EvaluateItemBean objects from the proved_recipe package,
 * reused here as is.
 */
package com.evvorix.xuanyuyi.data.bean.consulation;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.EvaluateItemBean;

import java.util.List;

public class ConsultationEvaluationType extends BaseResponse {

    public List<EvaluateItemBean> data;
}
