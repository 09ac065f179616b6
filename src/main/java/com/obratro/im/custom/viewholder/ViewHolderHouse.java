/*
 * Binds a house card from the houseInfo JSON in the message's ext map. The base bind runs first
 * and sets the background and long-click. The JSON is then parsed into a HouseInfo, which fills
 * the title, price, picture, a space-joined description and a coloured class tag. Last, a click
 * listener is attached that opens the house's URL in a web view when one is set, or else a detail
 * screen chosen by houseClass. The parsed HouseInfo is kept in a field, and the listener reads it
 * when clicked.
 */
package com.obratro.im.custom.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.obratro.im.bean.HouseInfo;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Map;

/**
 * 二手房
 */
public class ViewHolderHouse extends ViewCommonHouse {
    private HouseInfo houseInfo;

    public ViewHolderHouse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();

        Map<String, Object> map = tiMessage.getExt();
        // If the ext map has no houseInfo key, only the base bind applies.
        if (map != null && map.containsKey("houseInfo")) {
            String houseInfoJson = MapHelper.getString(map, "houseInfo", "");
            houseInfo = AbJsonParseUtils.jsonToBean(houseInfoJson, HouseInfo.class);
            // When parsing yields null, the click listener is removed so the card opens nothing.
            if (houseInfo == null) {
                rlBg.setOnClickListener(null);
                return;
            }
            tvTitle.setText(houseInfo.getHouseName());
            tvHousePrice.setText(houseInfo.getHousePrice());
            AbImageDisplay.display(ivHouseImage, houseInfo.getHousePicture());
            String dec = "";
            // Class 1 describes the house by its type, and other classes by unit then area. The
            // district is appended last in every case. Example: unit "U", area "A" and an empty
            // district give "U A".
            if (houseInfo.getHouseClass() == 1) {
                dec = append(dec, houseInfo.getHouseType());
            } else {
                dec = append(dec, houseInfo.getHouseUnit());
                dec = append(dec, houseInfo.getHouseArea());
            }
            dec = append(dec, houseInfo.getHouseDistrict());
            tvHouseDescribe.setText(dec);

            // A houseClass other than 1, 2 or 3 leaves the tag text and colour unchanged.
            if (houseInfo.getHouseClass() == 1) {
                tvHouseTag.setText(R.string.new_house);
                tvHouseTag.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.cl_5290ff));
            } else if (houseInfo.getHouseClass() == 2) {
                tvHouseTag.setText(R.string.txt_second_house);
                tvHouseTag.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.cl_74c348));
            } else if (houseInfo.getHouseClass() == 3) {
                tvHouseTag.setText(R.string.txt_rent_house);
                tvHouseTag.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.cl_f5a623));
            }

            // The listener reads the houseInfo field at click time, so it uses the value from this
            // holder's latest successful bind.
            rlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A non-empty URL takes precedence over every class-specific screen.
                    if (!TextUtils.isEmpty(houseInfo.getHouseInfoUrl())) {
                        ActivityWebView.start(context, houseInfo.getHouseInfoUrl(), "");
                    } else if (houseInfo.getHouseClass() == 1) {
                        // For class 1, context must be an Activity. houseId must also parse as an
                        // int, because Integer.valueOf throws NumberFormatException otherwise.
                        BuildingDetailActivity.start((Activity) context, Integer.valueOf(houseInfo.getHouseId()));
                    } else if (houseInfo.getHouseClass() == 2) {
                        // Classes 2 and 3 open the same detail screen and differ only in the last
                        // argument, 1 for class 2 and 0 for class 3. houseId is converted with
                        // AbStringUtils.toLong.
                        HouseDetailsActivity.startSelf(context, AbStringUtils.toLong(houseInfo.getHouseId()), 1);
                    } else if (houseInfo.getHouseClass() == 3) {
                        HouseDetailsActivity.startSelf(context, AbStringUtils.toLong(houseInfo.getHouseId()), 0);
                    }
                }
            });
        }
    }
}
