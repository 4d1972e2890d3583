package com.evvorix.xuanyuyi.data.bean.proved_recipe;

import com.evvorix.xuanyuyi.data.bean.BaseResponse;

import java.util.List;

public class SearchMedicineDictResponse extends BaseResponse{

    /**
     * msg : 成功
     * code : 1
     * data : [{"id":1,"mType":"分类 1：西药 2：中成药核心颗粒 3：中药饮片 4：中成药 5：配方颗粒","name":"药品名称","aname":"别名","pinyin":"拼音","quantityMin":"最小单位","quantityMax":"最大单位","unit":"单位","contraindicated":"配伍禁忌说明","prohibit":"十八反","instruction":"用法说明","special":"特殊煎法","replace":"替换问题","price":"价格","creator":"创建人","created_at":"创建时间","updater":"更新人","updated_at":"更新时间","state":"状态"}]
     */

    public List<DataBean> data;

    /**
     * Every field except id is a String that starts empty, so a missing value reads as empty
     * rather than null.
     */
    public static class DataBean {
        /**
         * id : 1
         * mType : 分类 1：西药 2：中成药核心颗粒 3：中药饮片 4：中成药 5：配方颗粒
         * name : 药品名称
         * aname : 别名
         * pinyin : 拼音
         * quantityMin : 最小单位
         * quantityMax : 最大单位
         * unit : 单位
         * contraindicated : 配伍禁忌说明
         * prohibit : 十八反
         * instruction : 用法说明
         * special : 特殊煎法
         * replace : 替换问题
         * price : 价格
         * creator : 创建人
         * created_at : 创建时间
         * updater : 更新人
         * updated_at : 更新时间
         * state : 状态
         */


        public int id;
        /**
         * mType 1 Western medicine, 2 core granules of proprietary Chinese medicine, 3 decoction
         * pieces, 4 proprietary Chinese medicine, 5 formula granules.
         */
        public String mType = "";
        public String name = "";
        public String aname = "";
        public String pinyin = "";
        /**
         * Both limits are Strings; parse them before range checks.
         */
        public String quantityMin = "";
        public String quantityMax = "";
        public String unit = "";
        public String contraindicated = "";
        public String prohibit = "";
        public String instruction = "";
        public String special = "";
        public String replace = "";
        public String price = "";
        public String creator = "";
        public String created_at = "";
        public String updated_at = "";
        public String updater = "";
        /**
         * flag does not appear in the sample, so it stays empty unless the server sends it.
         */
        public String flag = "";
        public String state = "";
    }
}
