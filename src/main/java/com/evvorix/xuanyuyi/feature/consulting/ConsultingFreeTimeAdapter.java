/*
 * Binds each ConsultingTimeData to one row of the free-time list. The row shows the time range as
 * "start--end", for example "09:00--19:00", and the repeat days as a space-separated line.
 */
package com.evvorix.xuanyuyi.feature.consulting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.consulation.ConsultingTimeData;
import com.evvorix.xuanyuyi.util.StringUtils;

public class ConsultingFreeTimeAdapter extends BaseQuickAdapter<ConsultingTimeData, BaseViewHolder> {
    public ConsultingFreeTimeAdapter() {
        super(R.layout.item_consulting_free_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultingTimeData item) {
        helper.setText(R.id.item_consulting_free_time, item.startTime + "--" + item.endTime);

        // The comma list is shown space-separated, so "周一,周三" becomes "周一 周三 ". An empty repeatDay
        // leaves the week text blank.
        helper.setText(R.id.item_consulting_free_week, "");
        if (StringUtils.isNotEmpty(item.repeatDay)) {
            String[] tmpSp = item.repeatDay.split(",");
            if (tmpSp.length > 0) {
                StringBuilder tmpStr = new StringBuilder();
                for (int i = 0; i < tmpSp.length; i++) {
                    tmpStr.append(tmpSp[i] + " ");
                }
                helper.setText(R.id.item_consulting_free_week, tmpStr);
            }
        }

        // Registers the delete icon as a child view, so taps on it reach the child-click listener
        // set by the owning screen rather than the item-click listener.
        helper.addOnClickListener(R.id.item_consulting_free_delete);
    }
}
