/*
 * Binds recommendation beans into card rows showing a name, the first building tag, a picture and
 * a label area. The label area shows either a strip of deal tags, drawn by a fresh
 * RecommendTagAdapter on each bind, or, when the bean has no deal tags, its remark with the
 * first-to-last single-quoted span coloured through HTML. A type badge gets its colour and label
 * from two lookup helpers keyed on the recommendation type, though the row keeps it hidden.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.RecommendBean;
import com.kakao.topbroker.bean.get.TagBean;
import com.dorvono.dorvono.component.flowlayout.LineTagContainer;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends MultiItemTypeRecyclerAdapter<RecommendBean> {

    /**
     * The context is final because the delegate's convert builds tag adapters with it.
     */
    public RecommendAdapter(final Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<RecommendBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_nearby_and_recommend_recycler;
            }

            @Override
            public boolean isForViewType(RecommendBean recommendBean, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, RecommendBean recommendBean, int position) {

                holder.setText(R.id.tv_building_name, recommendBean.getRecommendName());

                TextView tv_building_type = (TextView) holder.getView(R.id.tv_building_type);
                tv_building_type.setBackgroundDrawable(getDrawable(recommendBean.getRecommendType()));
                // The badge still gets its background and text but is set GONE, so it takes no
                // space in the row.
                tv_building_type.setVisibility(View.GONE);
                tv_building_type.setText(getRemarkByRecommendType(recommendBean.getRecommendType()));

                //标签
                List<String> tags = recommendBean.getBuildingTags();
                TextView tv_building_state = (TextView) holder.getView(R.id.tv_building_state);
                // Only the first building tag is shown; a null or empty list hides the view, so a
                // recycled row does not show a stale tag.
                if (null != tags && tags.size() > 0) {
                    tv_building_state.setText(tags.get(0));
                    tv_building_state.setVisibility(View.VISIBLE);
                } else {
                    tv_building_state.setVisibility(View.GONE);
                }

                ImageView icon = (ImageView) holder.getView(R.id.icon);
                //set image
                //-DP(15) dp 左右的margin
                AbImageDisplay.display(icon, 600, 400, (AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(30.0f)) / 2, recommendBean.getRecommendPicUrl());
                TextView tv_deal_label = (TextView) holder.getView(R.id.tv_deal_label);
                LineTagContainer tagContainer = (LineTagContainer) holder.getView(R.id.tc_label);
                List<TagBean> dealLabel = recommendBean.getRecommendTagDTOs();//交易标签
                if (null != dealLabel && dealLabel.size() > 0) {
                    tv_deal_label.setVisibility(View.GONE);
                    tagContainer.setVisibility(View.VISIBLE);
                    RecommendTagAdapter adapter = new RecommendTagAdapter(context, R.layout.item_tag);
                    List<TagBean> remarkTag = new ArrayList<TagBean>();
                    // Only tags with a non-empty remark are kept, since the remark is the chip
                    // text; if none survive, the container is still shown but empty.
                    for (TagBean tagBean : dealLabel) {
                        if (null != tagBean.getRemark() && !"".equals(tagBean.getRemark())) {
                            remarkTag.add(tagBean);
                        }

                    }
                    adapter.replaceAll(remarkTag);
                    tagContainer.setAdapter(adapter);
                } else {
                    tv_deal_label.setVisibility(View.VISIBLE);
                    tagContainer.setVisibility(View.GONE);
                    // A null remark becomes an empty string because getHighLightText calls indexOf
                    // on its argument.
                    tv_deal_label.setText(Html.fromHtml(getHighLightText(recommendBean.getRemark() == null ? "" : recommendBean.getRemark())));
                }
            }
        });
    }

    /**
     * Maps a recommendation type to its label; type 1 and any unmatched type both give the
     * new-house label.
     */
    private String getRemarkByRecommendType(int recommendType) {
        String result = BaseLibConfig.getString(R.string.new_house);
        if (recommendType == 1) {
            result = BaseLibConfig.getString(R.string.new_house);
        } else if (recommendType == 2) {
            result = BaseLibConfig.getString(R.string.tb_used);
        } else if (recommendType == 8) {
            result = BaseLibConfig.getString(R.string.sys_loan_1);
        } else if (recommendType == 9) {
            result = BaseLibConfig.getString(R.string.sys_decoration_1);
        } else if (recommendType == 6) {
            result = BaseLibConfig.getString(R.string.tb_overseas);
        } else if (recommendType == 7) {
            result = BaseLibConfig.getString(R.string.tb_travel);
        }
        return result;
    }

    /**
     * Builds the badge background from the colour chosen for the type; the value passed on is a
     * colour resource id, not a resolved colour.
     */
    public Drawable getDrawable(final int recommendType) {
        int backgroundColor = getColorByRecommendType(recommendType);
        return new AbDrawableUtil(BaseLibConfig.context).setShape(0).setBackgroundColor(backgroundColor).build();
    }

    public String getHighLightText(String text) {

        // Highlights from the first single quote to the last, quotes included, and needs two
        // distinct quotes, so a lone quote or none leaves the text unchanged. For "Save 'big'
        // now", start is 5 and end is 9, so the span 'big' becomes <font
        // color='#ff801a'>big</font>. With two quoted parts, as in "'a' or 'b'", the whole stretch
        // between the outer quotes is coloured as one piece.
        int start = text.indexOf('\'');
        int end = text.lastIndexOf('\'');
        if (start >= 0 && end > 0 && end > start) {
            try {
                String highlightStr = text.substring(start, end + 1);

                String highLightStrText = highlightStr.substring(1, highlightStr.length() - 1);

                String highLightStrHtml = "<font color='#ff801a'>" + highLightStrText + "</font>";

                // replace swaps every occurrence of the quoted span; if an exception is thrown in
                // this block, the text is returned as it was.
                text = text.replace(highlightStr, highLightStrHtml);

            } catch (Exception e) {
            }
        }
        return text;
    }

    /**
     * Type 1 and unmatched types are blue, 2 is green, 9 light blue and 8 red; types 6 and 7 get
     * their own labels above but fall back to blue here.
     */
    private int getColorByRecommendType(final int recommendType) {
        int backgroundColor = R.color.sys_blue;
        if (recommendType == 1) {
            backgroundColor = R.color.sys_blue;
        } else if (recommendType == 2) {
            backgroundColor = R.color.sys_green;
        } else if (recommendType == 9) {
            backgroundColor = R.color.sys_light_blue;
        } else if (recommendType == 8) {
            backgroundColor = R.color.sys_red;
        }
        return backgroundColor;
    }

}
