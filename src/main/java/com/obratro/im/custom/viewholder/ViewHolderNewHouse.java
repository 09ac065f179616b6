/*
 * Binds a new-house card from the aNewHouseInfo JSON in the message's ext map, parsed into an
 * IMHouseBean. After the base bind, it fills the title, price and picture. subType then decides
 * the tag text and which fields make up the description. The click listener reads the newHouseInfo
 * field and opens the URL in a web view when one is set. Otherwise it opens the building detail
 * screen, but only when houseId is non-zero.
 */
package com.obratro.im.custom.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.obratro.im.bean.IMHouseBean;
import com.obratro.im.utils.MapHelper;
import com.obratro.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.Map;

/**
 * 新房
 */
public class ViewHolderNewHouse extends ViewCommonHouse {
    private IMHouseBean newHouseInfo;

    public ViewHolderNewHouse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();

        Map<String, Object> map = tiMessage.getExt();
        // If the ext map has no aNewHouseInfo key, only the base bind applies.
        if (map != null && map.containsKey("aNewHouseInfo")) {
            String houseInfoJson = MapHelper.getString(map, "aNewHouseInfo", "");
            newHouseInfo = AbJsonParseUtils.jsonToBean(houseInfoJson, IMHouseBean.class);
            // When parsing yields null, the click listener is removed.
            if (newHouseInfo == null) {
                rlBg.setOnClickListener(null);
                return;
            }
            tvTitle.setText(newHouseInfo.houseName);
            tvHousePrice.setText(newHouseInfo.housePrice);
            AbImageDisplay.display(ivHouseImage, newHouseInfo.housePicture);

            // Each part that is present is followed by a space, so the text keeps a trailing
            // space. Example: district "D" and property type "P" give "D P "; with neither
            // present, the text is "".
            StringBuilder dec = new StringBuilder("");
            // subType 1: 旅居
            if (newHouseInfo.subType == 1) {
                tvHouseTag.setText("旅居");
                if (!TextUtils.isEmpty(newHouseInfo.city)) {
                    dec.append(newHouseInfo.city + " ");
                }
                if (!TextUtils.isEmpty(newHouseInfo.propertyType)) {
                    dec.append(newHouseInfo.propertyType + " ");
                }
            } else {
                tvHouseTag.setText("新房");
                if (!TextUtils.isEmpty(newHouseInfo.houseDistrict)) {
                    dec.append(newHouseInfo.houseDistrict + " ");
                }
                if (!TextUtils.isEmpty(newHouseInfo.propertyType)) {
                    dec.append(newHouseInfo.propertyType + " ");
                }
            }
            tvHouseDescribe.setText(dec.toString());

            // Both tag variants use the same colour.
            tvHouseTag.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.cl_5290ff));

            rlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!TextUtils.isEmpty(newHouseInfo.houseInfoUrl)) {
                        ActivityWebView.start(context, newHouseInfo.houseInfoUrl, "");
                    } else if (newHouseInfo.houseId != 0) {
                        // The cast requires context to be an Activity.
                        BuildingDetailActivity.start((Activity) context, newHouseInfo.houseId);
                    }
                }
            });
        }
    }
}
