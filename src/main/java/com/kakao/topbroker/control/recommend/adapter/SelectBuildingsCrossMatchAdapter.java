/*
 * Binds cross-city building match results into rows of the match-degree layout. Each row shows the
 * name, commission, property type and plate, a select icon that follows the item's selected flag,
 * and a tag list built from its match tags. Taps on the left and right views go to the adapter
 * listener along with that view's id, so a single listener can tell the two areas apart.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CrossCityBuildingMatchListVO;
import com.kakao.topbroker.bean.get.MatchResultTagDTOBean;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.view.TagListView.Tag;
import com.telnono.main.baseplatform.view.TagListView.TagListView;

import java.util.ArrayList;
import java.util.List;

public class SelectBuildingsCrossMatchAdapter extends CommonRecyclerviewAdapter<CrossCityBuildingMatchListVO> {

    public SelectBuildingsCrossMatchAdapter(Context context) {
        super(context, R.layout.item_building_with_match_degree);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, CrossCityBuildingMatchListVO buildingInfoWithMatchDegreeBean, int position) {
        holder.setText(R.id.tv_building_name, AbStringUtils.nullOrString(buildingInfoWithMatchDegreeBean.getBuildingName()));
        setTags(holder,buildingInfoWithMatchDegreeBean);
        holder.setText(R.id.tv_commission, AbStringUtils.nullOrString(buildingInfoWithMatchDegreeBean.getCommission()));
        holder.setText(R.id.tv_type, AbStringUtils.nullOrString(buildingInfoWithMatchDegreeBean.getPropertyName()));
        holder.setText(R.id.tv_plate, AbStringUtils.nullOrString(buildingInfoWithMatchDegreeBean.getPlate()));
        // The icon follows the item's selected flag, so the row must be rebound after a selection
        // change.
        if (buildingInfoWithMatchDegreeBean.isSelected()) {
            holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
        } else {
            holder.setImageResource(R.id.iv_select, R.drawable.ico_on);
        }
        // Each side reports its own fixed id together with the holder; the listener decides what a
        // tap on either side means.
        AbViewUtil.setOnclickLis(holder.getView(R.id.left_view),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(R.id.left_view, holder);
                }
            }
        });
        AbViewUtil.setOnclickLis(holder.getView(R.id.right_view),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(R.id.right_view, holder);
                }
            }
        });
    }

    /**
     * Collects tags with non-empty names and styles each as matched or unmatched. The list shows
     * only if at least one tag remains and the score is positive; for example, three tags with a
     * score of 0 keep the list hidden.
     */
    private  void setTags(ViewRecycleHolder holder,CrossCityBuildingMatchListVO buildingInfoWithMatchDegreeBean){
        List<Tag> tags = new ArrayList<>();
        if(buildingInfoWithMatchDegreeBean.getMatchResultTagDTO()!=null&&buildingInfoWithMatchDegreeBean.getMatchResultTagDTO().size()>0){
            for(MatchResultTagDTOBean resultTag : buildingInfoWithMatchDegreeBean.getMatchResultTagDTO()){
                if(resultTag.getTagName()!=null&&!"".equals(resultTag.getTagName())){
                    Tag tag=new Tag();
                    tag.setTitle(resultTag.getTagName());
                    setTag(tag,resultTag.isMatch());
                    tags.add(tag);
                }
            }
        }
        if(tags.size()>0&&buildingInfoWithMatchDegreeBean.getScore()>0){
            TagListView tagListView=holder.getView(R.id.tlv_tag);
            // Set visible explicitly because a recycled row may have been hidden by the else
            // branch.
            tagListView.setVisibility(View.VISIBLE);
            tagListView.setTagsNew(tags);
        }else{
            holder.setVisible(R.id.tlv_tag,false);
        }
    }
    /**
     * Matched tags get blue text on the matched background; all others get grey text on the
     * unmatched background.
     */
    private void setTag(Tag tag, boolean isMatch){
        if (isMatch) {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            tag.setBackgroundResId(R.drawable.bg_matched);
        } else {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            tag.setBackgroundResId(R.drawable.bg_unmatched);
        }
    }
}
