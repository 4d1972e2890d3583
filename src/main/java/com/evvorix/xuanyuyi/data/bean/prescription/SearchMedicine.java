/*
 * Gson target for medicine search results; here data is a list rather than a single object.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

import android.annotation.SuppressLint;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;
import java.util.Objects;

public class SearchMedicine extends BaseResponse {

    public List<DataBean> data;

    /**
     * equals and hashCode use only medicineDictId. Two results with the same id but a different
     * name, unit or price therefore count as equal in sets, maps and List.contains.
     */
    public static class DataBean {

        public int medicineDictId;
        public String name = "";
        public String unit = "";
        public String price = "";

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            return medicineDictId == dataBean.medicineDictId;
        }

        @SuppressLint("NewApi")
        @Override
        public int hashCode() {
            // Objects.hash with one int gives 31 + id, so id 5 hashes to 36. The lint suppression
            // covers java.util.Objects being missing on older Android API levels.
            return Objects.hash(medicineDictId);
        }
    }
}
