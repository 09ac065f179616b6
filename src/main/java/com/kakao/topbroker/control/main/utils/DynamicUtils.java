/*
 * Maps a building dynamic type code to its localized label: 1, 2 and 3 give the ordinary, pre-sale
 * and opening texts, and any other value gives an empty string.
 */
package com.kakao.topbroker.control.main.utils;

import android.content.Context;

import com.kakao.topbroker.R;

public class DynamicUtils {

    public static String getBuildingDynamicType(Context context, int type) {
        return type == 1 ? context.getString(R.string.txt_ordinary_dynamic) : (
                type == 2 ? context.getString(R.string.txt_pre_sale_dynamic) : (
                        type == 3 ? context.getString(R.string.txt_open_dynamic) : ""
                )
        );
    }
}
