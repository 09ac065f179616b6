/*
 * Binds BuildingBasicDTO rows into the match-degree layout. The fields are the same as in the
 * cross-city adapter: name, tags, commission, type and plate. Two modes apply to the whole
 * adapter. isChoose decides whether the select icon is shown. isSend adds a send button that
 * builds a house message, sends it through MessageSendHelper and then reports the building id to
 * the callback. Send mode hides the select icon and both tap areas after they have been set, so it
 * overrides isChoose on every row. Mode setters take effect only on rows bound afterwards.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.MatchResultTagDTOBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.view.TagListView.Tag;
import com.telnono.main.baseplatform.view.TagListView.TagListView;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.bean.NewHouseInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectBuildingsWithMatchDegreeAdapter extends CommonRecyclerviewAdapter<BuildingBasicDTO> {
    /**
     * isChoose defaults to true, so the select icon shows unless setChoose(false) is called.
     */
    private boolean isSend=false,isChoose=true;
    private MyClick click;
    private String nimId;

    /**
     * Receives the building id after a send-button press, once the message send has been
     * attempted.
     */
    public interface MyClick {
        void onClick(long buildingId);
    }

    public SelectBuildingsWithMatchDegreeAdapter(Context context) {
        super(context, R.layout.item_building_with_match_degree);
    }

    /**
     * Stores the send mode, the id passed to sendNewHouseMessage and the callback together; with a
     * null callback the send button does nothing.
     */
    public void setSend(boolean send,String nimId,MyClick click) {
        this.isSend = send;
        this.click=click;
        this.nimId=nimId;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, final BuildingBasicDTO buildingInfoWithMatchDegreeBean, int position) {
        holder.setText(R.id.tv_building_name, AbStringUtils.nullOrString(buildingInfoWithMatchDegreeBean.getBuildingName()));
        setTags(holder,buildingInfoWithMatchDegreeBean);
        holder.setText(R.id.tv_commission, AbStringUtils.nullOrString(buildingInfoWithMatchDegreeBean.getCommission()));
        holder.setText(R.id.tv_type, AbStringUtils.nullOrString(buildingInfoWithMatchDegreeBean.getPropertyName()));
        holder.setText(R.id.tv_plate, AbStringUtils.nullOrString(buildingInfoWithMatchDegreeBean.getPlate()));
        // The icon image follows the item's selected flag, so the row must be rebound after a
        // selection change.
        if(isChoose){
            holder.setVisible(R.id.iv_select,true);
            if (buildingInfoWithMatchDegreeBean.isSelected()) {
                holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
            } else {
                holder.setImageResource(R.id.iv_select, R.drawable.ico_on);
            }
        }else{
            holder.setVisible(R.id.iv_select,false);
        }

        // The left and right areas report their own ids with the holder, so one adapter listener
        // can tell them apart.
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
        if(isSend){
            holder.setVisible(R.id.tv_send,true);
            holder.setOnClickListener(R.id.tv_send, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, no message is built or sent.
                    if(click!=null){
                        NewHouseInfo newHouseInfo = new NewHouseInfo();
                        newHouseInfo.setHouseId(buildingInfoWithMatchDegreeBean.getBuildingId());
                        newHouseInfo.setHouseName(buildingInfoWithMatchDegreeBean.getBuildingName());
                        // The area text is the total area followed by the localized area unit.
                        newHouseInfo.setHouseArea(buildingInfoWithMatchDegreeBean.getTotalArea()+BaseLibConfig.getString(R.string.sys_area_unit));
                        newHouseInfo.setHousePicture(buildingInfoWithMatchDegreeBean.getLogoPicUrl());
                        // A null tag list leaves the house tags unset; otherwise every tag name is
                        // copied in order, including the null or empty names that setTags skips.
                        if(buildingInfoWithMatchDegreeBean.getMatchResultTagDTO()!=null){
                            ArrayList<String> property =new ArrayList<>();
                            for(MatchResultTagDTOBean p : buildingInfoWithMatchDegreeBean.getMatchResultTagDTO()){
                                property.add(p.getTagName());
                            }
                            newHouseInfo.setHouseTags(property);
                        }
                        // The type comes from the property name, and the district is built from
                        // the city name and the region name.
                        newHouseInfo.setHouseType(buildingInfoWithMatchDegreeBean.getPropertyName());
                        newHouseInfo.setHousePrice(buildingInfoWithMatchDegreeBean.getAvgPrice());
                        newHouseInfo.setHousePlate(buildingInfoWithMatchDegreeBean.getPlate());
                        newHouseInfo.setHouseRegion(buildingInfoWithMatchDegreeBean.getRegionName());
                        newHouseInfo.setHouseDistrict(buildingInfoWithMatchDegreeBean.getBuildingCityName(), buildingInfoWithMatchDegreeBean.getRegionName());
                        newHouseInfo.setHouseInfoUrl(buildingInfoWithMatchDegreeBean.getUrl());
                        // A failed send is only printed, so the callback below still runs
                        // afterwards.
                        try {
                            MessageSendHelper.sendNewHouseMessage(nimId,newHouseInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        click.onClick(buildingInfoWithMatchDegreeBean.getBuildingId());
                    }
                }
            });
            // Runs after the select and tap-area setup above, so in send mode these views are
            // hidden whatever isChoose says.
            holder.setVisible(R.id.iv_select,false);
            holder.setVisible(R.id.right_view,false);
            holder.setVisible(R.id.left_view,false);
        }else{
            holder.setVisible(R.id.tv_send,false);
        }
    }
    /**
     * Only non-empty tag names become tags. The list shows only when at least one tag remains and
     * the score is positive; a score of 0 hides even a full list.
     */
    private  void setTags(ViewRecycleHolder holder,BuildingBasicDTO buildingInfoWithMatchDegreeBean){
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
            // Setting VISIBLE explicitly undoes an earlier hide on a recycled row.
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
    private void setTag(Tag tag,boolean isMatch){
        if (isMatch) {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            tag.setBackgroundResId(R.drawable.bg_matched);
        } else {
            tag.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            tag.setBackgroundResId(R.drawable.bg_unmatched);
        }
    }
}
