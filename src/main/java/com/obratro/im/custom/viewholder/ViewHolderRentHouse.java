/*
 * Fills the shared house card from ViewCommonHouse with rental data. The parent binds first, then
 * the "rentHouseInfo" JSON in the ext map is parsed into IMHouseBean, and its name, rent price,
 * picture, a short summary and a rent tag with its own colour are shown. A tap opens the listing's
 * web page when it has a URL, and otherwise the native detail screen when a house id is set.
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

public class ViewHolderRentHouse extends ViewCommonHouse {
    /**
     * Kept in a field rather than a local so the click handler reads the bean from the latest
     * binding at tap time.
     */
    private IMHouseBean rentHouseInfo;

    public ViewHolderRentHouse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // The parent binds first so the values set below take its place.
        super.bindContentView();
        Map<String, Object> map = tiMessage.getExt();
        if (map != null && map.containsKey("rentHouseInfo")) {
            String jsonStr = MapHelper.getString(map, "rentHouseInfo", "");
            rentHouseInfo = AbJsonParseUtils.
                    jsonToBean(jsonStr, IMHouseBean.class);
            if (rentHouseInfo != null) {
                tvTitle.setText(rentHouseInfo.houseName);
                tvHousePrice.setText(rentHouseInfo.rentPrice);
                AbImageDisplay.display(ivHouseImage, rentHouseInfo.housePicture);
                // Each non-empty part is followed by a space. Unit "2BR", area "80" and an empty
                // district give "2BR 80 " with a trailing space, and if all three are empty the
                // result is "".
                StringBuilder sb = new StringBuilder("");
                if (!TextUtils.isEmpty(rentHouseInfo.houseUnit)) {
                    sb.append((rentHouseInfo.houseUnit + " "));
                }
                if (!TextUtils.isEmpty(rentHouseInfo.houseArea)) {
                    sb.append((rentHouseInfo.houseArea + " "));
                }
                if (!TextUtils.isEmpty(rentHouseInfo.houseDistrict)) {
                    sb.append((rentHouseInfo.houseDistrict + " "));
                }
                tvHouseDescribe.setText(sb.toString());
                tvHouseTag.setText(R.string.txt_rent_house);
                tvHouseTag.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.cl_f5a623));

                rlBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The URL takes precedence over the id. With no URL and houseId 0, the tap
                        // does nothing. The last argument 0 here differs from the 1 passed for
                        // second-hand houses.
                        if (!TextUtils.isEmpty(rentHouseInfo.houseInfoUrl)) {
                            ActivityWebView.start(context, rentHouseInfo.houseInfoUrl, "");
                        } else if (rentHouseInfo.houseId != 0) {
                            HouseDetailsActivity.startSelf(context, rentHouseInfo.houseId, 0);
                        }
                    }
                });



            } else {
                // Drops the earlier handler when parsing fails. When the key is absent, nothing
                // after the parent bind is changed.
                rlBg.setOnClickListener(null);
            }

        }
    }



}
