/*
 * Binds cross-city building beans to cards with the building name, a picture and a tag row. The
 * picture width is half the screen width after subtracting 30dp. The tag row is rebuilt on every
 * bind from the bean's match-result tags, keeping only those that have a name and are flagged as
 * matched. It is hidden when the bean has no tags at all.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CrossCityBuildingMapBean;
import com.kakao.topbroker.bean.get.TagBean;
import com.dorvono.dorvono.component.flowlayout.LineTagContainer;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class CrossCityAdapter extends MultiItemTypeRecyclerAdapter<CrossCityBuildingMapBean> {
    public CrossCityAdapter(Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<CrossCityBuildingMapBean>() {
            @Override
            public boolean isForViewType(CrossCityBuildingMapBean item, int position) {
                return true;
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_cross_city_building_recycler;
            }

            @Override
            public void convert(ViewRecycleHolder holder, CrossCityBuildingMapBean mapBuildingBean, int position) {

                holder.setText(R.id.tv_building_name,mapBuildingBean.getBuildingName());
                // Width example: on a 1080px screen where 30dp is 90px, the width is (1080 - 90) /
                // 2 = 495px.
                AbImageDisplay.display( (ImageView) holder.getView(R.id.icon),600,400,(AbScreenUtil.getScreenWidth()-AbScreenUtil.dip2px(30))/2,mapBuildingBean.getBuildingPicUrl());

                LineTagContainer labelText = (LineTagContainer) holder.getView(R.id.tc_label);
                //设置标签
                List<CrossCityBuildingMapBean.MatchResultTagDTOListBean> recommendCustomerTagList = mapBuildingBean.getMatchResultTagDTOList();
                // A null or empty tag list hides the container. A non-empty list shows it even if
                // no tag passes the filter below, in which case the row stays empty.
                if(recommendCustomerTagList!=null&&recommendCustomerTagList.size()>0) {
                    labelText.setVisibility(View.VISIBLE);
                    // A new tag adapter is created on each bind, so no tags are carried over from
                    // a recycled row.
                    RecommendTagAdapter customerTagAdapter = new RecommendTagAdapter(context, R.layout.item_tag);
                    List<TagBean> tagList = new ArrayList<TagBean>();
                    for (CrossCityBuildingMapBean.MatchResultTagDTOListBean customerLabel : recommendCustomerTagList) {
                        // A tag is kept only when its name is non-empty and isIsMatch() is true.
                        if (!TextUtils.isEmpty(customerLabel.getTagName()) && customerLabel.isIsMatch()) {
                            TagBean tagBean = new TagBean();
                            tagBean.setRemark(customerLabel.getTagName());
                            // Every kept tag gets status 1.
                            tagBean.setTagStatus(1);
                            tagList.add(tagBean);
                        }
                    }
                    // The filtered list replaces the adapter's contents, and then the adapter is
                    // attached to the container.
                    customerTagAdapter.replaceAll(tagList);
                    labelText.setAdapter(customerTagAdapter);
                } else {
                    labelText.setVisibility(View.GONE);
                }
            }
        });
    }
}
