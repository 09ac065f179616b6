/*
 * Binds SecondNetworkMatchResult rows into the same item layout that SecondMatchAdapter uses, but
 * in a fixed read-only form. The select mark, send button, commission, own label and kber tag are
 * all hidden, and only the broker's name and company are shown. The adapter's only state is
 * demandType: types 2 and 3 make the building block clickable, and a click opens the network house
 * detail screen with the project and source ids.
 */
package com.kakao.second.match.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.SecondNetworkMatchResult;
import com.kakao.second.house.NetworkHouseDetailsActivity;
import com.kakao.topbroker.bean.get.MatchResultTagDTOBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.view.TagListView.Tag;
import com.telnono.main.baseplatform.view.TagListView.TagListView;

import java.util.ArrayList;

/**
 * 人脉房源匹配
 */
public class SecondNetworkMatchAdapter extends CommonRecyclerviewAdapter<SecondNetworkMatchResult> {

    /**
     * Only values 2 and 3 have an effect; 2 passes 1 to the detail screen and 3 passes 0.
     */
    private final int demandType;

    public SecondNetworkMatchAdapter(Context context, int demandType) {
        super(context, R.layout.item_second_building_with_match_degree);
        this.demandType = demandType;
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, final SecondNetworkMatchResult bean, int position) {
        // The village name serves as the row title.
        holder.setText(R.id.tv_building_name, AbStringUtils.nullOrString(bean.getVillageName()));
        setTags(holder, bean);
        // Each view that SecondMatchAdapter can toggle is set here on every bind, so a recycled
        // row never keeps state from an earlier bind.
        holder.setVisible(R.id.iv_select, false);
        holder.setVisible(R.id.tv_send, false);
        holder.setVisible(R.id.tv_commission, false);
        holder.setVisible(R.id.tv_commission_label, false);
        holder.setVisible(R.id.tv_building_own, false);
        holder.setVisible(R.id.tv_kber, false);
        holder.setVisible(R.id.rl_info, true);
        holder.getView(R.id.ll_arrow).setVisibility(View.INVISIBLE);
        holder.setText(R.id.tv_broker_name, AbStringUtils.nullOrString(bean.getBrokerName()));
        holder.setText(R.id.tv_broker_company, AbStringUtils.nullOrString(bean.getBrokerCompany()));
        // The company line is hidden when the company is null or empty.
        holder.setVisible(R.id.tv_broker_company, !TextUtils.isEmpty(bean.getBrokerCompany()));
        switch (demandType) {
            case 2:
            case 3:
                holder.getView(R.id.ll_arrow).setVisibility(View.VISIBLE);
                // The listener sits on the whole building info block, not on ll_arrow as in
                // SecondMatchAdapter; the arrow is only a visual hint.
                holder.getView(R.id.rl_building_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (demandType == 2) {
                            NetworkHouseDetailsActivity.startSelf(mContext, bean.getProjectId(), bean.getSourceId(), 1);
                        } else {
                            NetworkHouseDetailsActivity.startSelf(mContext, bean.getProjectId(), bean.getSourceId(), 0);
                        }
                    }
                });
                break;
        }
    }

    private void setTags(ViewRecycleHolder holder, SecondNetworkMatchResult bean) {
        ArrayList<Tag> tags = new ArrayList<>();
        if (bean != null && bean.getMatchResultTagDTO() != null) {
            for (MatchResultTagDTOBean matchTag : bean.getMatchResultTagDTO()) {
                // Tags with null or empty names are skipped, so a bean whose tags are all unnamed
                // shows no tag list.
                if (!TextUtils.isEmpty(matchTag.getTagName())) {
                    Tag tag = new Tag();
                    tag.setTitle(matchTag.getTagName());
                    setTag(tag, matchTag.isMatch());
                    tags.add(tag);
                }
            }
        }
        if (tags.size() > 0) {
            TagListView lv = holder.getView(R.id.tlv_tag);
            lv.setVisibility(View.VISIBLE);
            lv.setTagsNew(tags);
        } else {
            holder.setVisible(R.id.tlv_tag, false);
        }
    }

    /**
     * Uses the same colour scheme as SecondMatchAdapter: blue on bg_matched for matched tags, grey
     * on bg_unmatched otherwise.
     */
    private void setTag(Tag tag, boolean isMatched) {
        if (isMatched) {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            tag.setBackgroundResId(R.drawable.bg_matched);
        } else {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            tag.setBackgroundResId(R.drawable.bg_unmatched);
        }
    }

}
