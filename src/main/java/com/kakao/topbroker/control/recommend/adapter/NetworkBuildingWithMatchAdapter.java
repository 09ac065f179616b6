/*
 * Binds building match results into rows with a project name, match tags, a block name and a flow
 * of property-type tags. Each match tag is colored by whether that factor matched. The tag list
 * shows only when the building has at least one named tag and a positive score. The selection,
 * commission and send views in the row layout are always hidden here, and only the right-side view
 * passes clicks to the adapter listener.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.MatchResultTagDTOBean;
import com.kakao.topbroker.bean.get.NetworkBuildingMatchVO;
import com.kakao.topbroker.control.main.adapter.EstateTagAdapter;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.view.TagListView.Tag;
import com.telnono.main.baseplatform.view.TagListView.TagListView;

import java.util.ArrayList;
import java.util.List;

public class NetworkBuildingWithMatchAdapter extends CommonRecyclerviewAdapter<NetworkBuildingMatchVO>
{
    public NetworkBuildingWithMatchAdapter(Context context)
    {
        super(context, R.layout.item_network_building_with_match_degree);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, NetworkBuildingMatchVO item, int position)
    {
        holder.setText(R.id.tv_building_name , AbStringUtils.nullOrString(item.getProjectName()));
        setTags(holder , item);
        holder.setText(R.id.tv_plate , AbStringUtils.nullOrString(item.getBlockName()));

        FlowTagLayout flowTagLayout = (FlowTagLayout) holder.getView(R.id.mFlowTagLayout);
        // A new tag adapter is built and attached on each bind, so the flow layout never keeps a
        // previous row's property types.
        EstateTagAdapter tagAdapter = new EstateTagAdapter(mContext , R.layout.estate_tag_property_item , true);
        flowTagLayout.setTagCheckedMode(0);
        flowTagLayout.setAdapter(tagAdapter);

        // These views are hidden on every bind because the row layout contains them but this
        // adapter never fills them.
        holder.setVisible(R.id.iv_select , false);
        holder.setVisible(R.id.tv_commission_label , false);
        holder.setVisible(R.id.tv_send , false);
        holder.setVisible(R.id.tv_commission , false);

        if(AbPreconditions.checkNotEmptyList(item.getPropertyTypeNameList()))
        {
            flowTagLayout.setVisibility(View.VISIBLE);
            tagAdapter.replaceAll(item.getPropertyTypeNameList());
        }else
        {
            // With no property types, the flow layout is taken out of the layout entirely instead
            // of leaving an empty gap.
            flowTagLayout.setVisibility(View.GONE);
        }

        AbViewUtil.setOnclickLis(holder.getView(R.id.right_view), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(getAdapterListener() != null)
                {
                    // The reported id is always R.id.right_view, the only click source in this
                    // row.
                    getAdapterListener().onclick(R.id.right_view , holder);
                }
            }
        });
    }

    private void setTags(ViewRecycleHolder holder , NetworkBuildingMatchVO item)
    {
        ArrayList<Tag> tags = new ArrayList<>();

        List<MatchResultTagDTOBean> matchResultTagDTO = item.getMatchResultTagDTO();

        // A null or empty tag list leaves tags empty, which hides the tag view below.
        if(matchResultTagDTO != null && matchResultTagDTO.size() > 0)
        {
            for(MatchResultTagDTOBean bean:matchResultTagDTO)
            {
                // Tags with a null or empty name are skipped, so a list that holds only blank
                // names still hides the view.
                if(bean.getTagName() != null && !"".equals(bean.getTagName()))
                {
                    Tag tag = new Tag();
                    tag.setTitle(bean.getTagName());
                    setTag(tag , bean.isMatch());
                    tags.add(tag);
                }
            }
        }

        // For example, one named tag with a score of 0 stays hidden, while the same tag with a
        // score of 1 is shown.
        if(tags.size() > 0 && item.getScore() > 0)
        {
            TagListView matchFacters = (TagListView) holder.getView(R.id.tlv_tag);
            matchFacters.setVisibility(View.VISIBLE);
            matchFacters.setTagsNew(tags);
        }else
        {
            holder.setVisible(R.id.tlv_tag , false);
        }
    }

    private void setTag(Tag tag , boolean isMatch)
    {
        // Matched factors get blue text on the matched background; the others get grey text on the
        // unmatched background.
        if(isMatch)
        {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            tag.setBackgroundResId(R.drawable.bg_matched);
        }else
        {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            tag.setBackgroundResId(R.drawable.bg_unmatched);
        }
    }
}
