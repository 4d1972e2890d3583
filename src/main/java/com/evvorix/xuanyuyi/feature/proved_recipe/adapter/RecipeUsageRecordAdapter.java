/*
 * Fills one usage-record row with the usage time, the price and the doctor and patient evaluations
 * of a record. usageType is fixed at construction and decides whether the evaluation block is
 * shown; the rest of the row is bound the same way for every type.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.proved_recipe.RecipeHistoryRecordBeanResponse;
import com.evvorix.xuanyuyi.feature.proved_recipe.RecipeUsageRecordActivity;
import com.evvorix.xuanyuyi.util.StringUtils;

public class RecipeUsageRecordAdapter extends BaseQuickAdapter<RecipeHistoryRecordBeanResponse.EvaluateRecordListBean, BaseViewHolder> {

    private int usageType;

    public RecipeUsageRecordAdapter(int usageType) {
        super(R.layout.item_proved_recipe_usage_record);
        this.usageType = usageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeHistoryRecordBeanResponse.EvaluateRecordListBean item) {
        // A missing evaluation, doctor or patient is shown as having no evaluation. An unparsable
        // score aborts the rest of this row. Setters that already ran keep their values.
        try {
            boolean hasDoctor = item.evaluation != null && item.evaluation.doctor != null;
            boolean hasPatient = item.evaluation != null && item.evaluation.patient != null;
            // The evaluation block is visible only when usageType equals
            // RecipeUsageRecordActivity.TYPE_RECORD and gone for any other type.
            helper.setGone(R.id.lin_evaluate, usageType == RecipeUsageRecordActivity.TYPE_RECORD);
            helper.setText(R.id.tv_used_time, String.format("使用时间：%s", item.usageTime));
            // For example, a price of 12.5 is shown as "¥12.5".
            helper.setText(R.id.tv_price, String.format("¥%s", item.price));
            // The score text depends on the evaluation text, not on the score: a doctor with empty
            // evaluation text shows "0.0" even if a score is present.
            helper.setText(R.id.tv_doctor_score, !hasDoctor || TextUtils.isEmpty(item.evaluation.doctor.evaluation) ? "0.0" : item.evaluation.doctor.score);
            helper.setText(R.id.tv_doctor_evaluate, !hasDoctor || TextUtils.isEmpty(item.evaluation.doctor.evaluation) ? "暂无评价内容" : item.evaluation.doctor.evaluation);
            helper.setText(R.id.tv_patient_score, hasPatient && !TextUtils.isEmpty(item.evaluation.patient.evaluation) ? item.evaluation.patient.score : "0.0");
            helper.setText(R.id.tv_patient_evaluate, hasPatient && !TextUtils.isEmpty(item.evaluation.patient.evaluation) ? item.evaluation.patient.evaluation : "暂无评价内容");
            // Short-circuiting means an empty score hides the view without being parsed; a score
            // of "4.5" keeps it visible, while "0" or "-1" hides it.
            helper.setGone(R.id.tv_doctor_score, hasDoctor && StringUtils.isNotEmpty(item.evaluation.doctor.score) && Float.parseFloat(item.evaluation.doctor.score) > 0);
            helper.setGone(R.id.tv_patient_score, hasPatient && StringUtils.isNotEmpty(item.evaluation.patient.score) && Float.parseFloat(item.evaluation.patient.score) > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
