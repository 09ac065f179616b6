/*
 * Adds no behavior of its own: the constructor passes the chosen province and city, the caller's
 * province list and the listener straight to ProvincePickPopWinN.
 */
package com.dorvono.rxlibui.component.pickview.provincepick;

import android.content.Context;

import java.util.ArrayList;

/**
 * 省市选择（省市列表由调用方给出）：即 ProvincePickPopWinN
 */
public class ProvincePickPopWinNoRecycle extends ProvincePickPopWinN
{
    public ProvincePickPopWinNoRecycle(Context context, String province, String city,
                                       ArrayList<ProvinceModel> provinceList, OnAddressPickCompletedListener listener)
    {
        super(context, province, city, provinceList, listener);
    }
}
