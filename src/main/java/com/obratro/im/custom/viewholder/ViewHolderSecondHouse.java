/*
 * Fills the shared house card from ViewCommonHouse with second-hand listing data. After the parent
 * bind, the "secondHouseInfo" JSON in the ext map is parsed into IMHouseBean, and the card shows
 * its name, total price, picture, a space-joined summary of unit, area and district, and a
 * second-hand tag with its own colour. A tap prefers the listing URL in a web view and otherwise
 * opens the native detail screen by house id.
 */
package com.obratro.im.custom.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.topbroker.activity.ActivityWebView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.obratro.im.bean.IMHouseBean;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Map;

public class ViewHolderSecondHouse extends ViewCommonHouse {
    /**
     * Stored as a field so the tap handler uses whatever bean the most recent bind produced.
     */
    private IMHouseBean secondHouseInfo;

    public ViewHolderSecondHouse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {

        // Runs the parent binding before the fields below are filled, so these values win.
        super.bindContentView();
        Map<String, Object> map = tiMessage.getExt();
        if (map != null && map.containsKey("secondHouseInfo")) {
            String jsonStr = MapHelper.getString(map, "secondHouseInfo", "");
            secondHouseInfo = AbJsonParseUtils.
                    jsonToBean(jsonStr, IMHouseBean.class);
            if (secondHouseInfo != null) {
                tvTitle.setText(secondHouseInfo.houseName);
                tvHousePrice.setText(secondHouseInfo.houseTotalPrice);
                AbImageDisplay.display(ivHouseImage, secondHouseInfo.housePicture);
                // Only non-empty parts are added, each with a trailing space. Unit "3BR" with area
                // "95" and district "East" gives "3BR 95 East ".
                StringBuilder sb = new StringBuilder("");
                if (!TextUtils.isEmpty(secondHouseInfo.houseUnit)) {
                    sb.append((secondHouseInfo.houseUnit + " "));
                }
                if (!TextUtils.isEmpty(secondHouseInfo.houseArea)) {
                    sb.append((secondHouseInfo.houseArea + " "));
                }
                if (!TextUtils.isEmpty(secondHouseInfo.houseDistrict)) {
                    sb.append((secondHouseInfo.houseDistrict + " "));
                }
                tvHouseDescribe.setText(sb.toString());
                tvHouseTag.setText(R.string.txt_second_house);
                tvHouseTag.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.cl_74c348));
                rlBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // An empty or null URL falls back to the id, and id 0 means the tap is
                        // ignored. The final argument 1 marks this as second-hand, against 0 for
                        // rentals.
                        if (!TextUtils.isEmpty(secondHouseInfo.houseInfoUrl)) {
                            ActivityWebView.start(context, secondHouseInfo.houseInfoUrl, "");
                        } else if (secondHouseInfo.houseId != 0) {
                            HouseDetailsActivity.startSelf(context, secondHouseInfo.houseId, 1);
                        }

                    }
                });


            } else {
                // A null parse result removes any handler left from an earlier binding. A missing
                // key leaves the card as the parent bound it.
                rlBg.setOnClickListener(null);
            }

        }
    }


}
