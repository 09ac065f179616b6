/*
 * Maps numeric codes from the domain model to display strings and letters, reading localized text
 * through BaseLibConfig. A single shared instance is created lazily by the holder class on the
 * first getInstance call, and the demand description array is filled at that moment.
 */
package com.common.support.utils;

import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;

/**
 * 标签描述工具类
 */
public class KKBeanTagMeasUtils {
    /**
     * Entries follow the order of the four string resources; getViewTypeDes reads them at
     * getViewType minus one.
     */
    private String[] demandDes = new String[]{BaseLibConfig.getString(R.string.custom_buy_house_demand),
            BaseLibConfig.getString(R.string.custom_sell_house_demand),
            BaseLibConfig.getString(R.string.custom_rent_demand),
            BaseLibConfig.getString(R.string.custom_rent_house_demand)};

    private static class HelperHolder {
        public static final KKBeanTagMeasUtils helper = new KKBeanTagMeasUtils();
    }

    public static KKBeanTagMeasUtils getInstance() {
        return HelperHolder.helper;
    }

    /**
     * 获取汉语数字的值
     */
    public String getChinaCount(int count) {
        String value = "";
        // Only 1 to 4 have their own strings; zero, negatives and larger counts all use tb_zero.
        switch (count) {
            case 1:
                value = BaseLibConfig.getString(R.string.tb_one);
                break;
            case 2:
                value = BaseLibConfig.getString(R.string.tb_two);
                break;
            case 3:
                value = BaseLibConfig.getString(R.string.tb_three);
                break;
            case 4:
                value = BaseLibConfig.getString(R.string.tb_four);
                break;
            default:
                value = BaseLibConfig.getString(R.string.tb_zero);
                break;
        }
        return value;
    }

    /**
     * 跟进的类型
     */
    public String getFollowTypeStr(int dealType) {
        if (1 == dealType) {
            return BaseLibConfig.getString(R.string.custom_follow_detail_appoint_apply);

        } else if (2 == dealType) {
            return BaseLibConfig.getString(R.string.custom_follow_detail_appoint_book);

        } else if (3 == dealType) {
            return BaseLibConfig.getString(R.string.custom_follow_detail_appoint_deal);
        } else if (4 == dealType) {
            return BaseLibConfig.getString(R.string.custom_follow_detail_appoint_call_title);
        }

        // Types other than 1 to 4 give an empty string.
        return "";
    }

    /**
     * 意向的描述
     */
    public String getViewTypeDes(int demand) {
        // Unknown demand codes give type 0, which is clamped to index 0, the same text as type 1.
        // E.g. demand 3 gives type 3 and index 2, the third description; demand 5 falls back to
        // the first.
        int type = getViewType(demand) > 0 ? getViewType(demand) - 1 : 0;
        return demandDes[type];
    }

    /**
     * 分级的描述
     */
    public String getLetterLevel(int lev) {
        String title = "A";
        // Levels outside 1 to 4 keep the default A.
        switch (lev) {
            case 1:
                title = "A";
                break;
            case 2:
                title = "B";
                break;
            case 3:
                title = "C";
                break;
            case 4:
                title = "D";
                break;
        }
        return title;
    }

    /**
     * 意向的类型，未知意向返回0
     */
    public int getViewType(int demand) {
        // Reorders the codes: 2 gives 1, 1 gives 2, 3 gives 3, 6 gives 4; every other value
        // returns 0.
        int count = 0;
        if (demand == 3) {
            count = 3;
        } else if (demand == 2) {
            count = 1;
        } else if (demand == 1) {
            count = 2;
        } else if (demand == 6) {
            count = 4;
        }
        return count;
    }

}
