/*
 * Binds each SecondMatchResult to a row of the match-degree item layout, showing its title, its
 * match tags, a selection mark, and either an own-listing label or the other broker's commission
 * and contact details. How each row looks depends on the demandType fixed at construction and on
 * three flags shared by all rows: isChoose, otherHouse and isSend. setSend also redraws the list.
 * When sending is on, the send button forwards the row's ids to the ClickLis callback; for
 * demandType 2 it first sends a house card message to nimId. Arrow clicks open customer or house
 * detail screens, depending on demandType.
 */
package com.kakao.second.match.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.MatchTag;
import com.kakao.second.bean.SecondMatchResult;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.HouseDetailsActivity;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.view.TagListView.Tag;
import com.telnono.main.baseplatform.view.TagListView.TagListView;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.bean.SecondHouseInfo;

import java.util.ArrayList;

/**
 * 匹配的房源适配器
 */
public class SecondMatchAdapter extends CommonRecyclerviewAdapter<SecondMatchResult> {

    /**
     * When true, each row shows the send button and hides its select mark and arrow; it is set
     * only through setSend, together with nimId and clickLis.
     */
    private boolean isSend;

    /**
     * For the current user's own rows, this keeps the select mark visible, and for demand types 1
     * and 6 it hides the own label.
     */
    private boolean otherHouse;
    /**
     * Defaults to true, so select marks show unless setChoose(false) is called; later steps in
     * convert can still hide or show iv_select.
     */
    private boolean isChoose = true;
    /**
     * Both drawables are built once in the constructor and reused for every row rather than
     * created on each bind.
     */
    private final GradientDrawable kberDrawable;
    private final GradientDrawable ownDrawable;
    /**
     * Types 1 and 6 treat own rows as customers and types 2 and 3 as houses; any other value hides
     * the own label and arrow on own rows.
     */
    private final int demandType;
    private ClickLis clickLis;
    private String nimId;

    public SecondMatchAdapter(Context context, int demandType) {
        super(context, R.layout.item_second_building_with_match_degree);
        this.demandType = demandType;
        kberDrawable = new AbDrawableUtil(context).setBackgroundColor(R.color.sys_orange).setCornerRadii(3.0F).build();
        ownDrawable = new AbDrawableUtil(context).setBackgroundColor(R.color.building_detail_tag_2).setCornerRadii(2.0F).build();
    }

    public boolean isOtherHouse() {
        return otherHouse;
    }

    public void setOtherHouse(boolean otherHouse) {
        this.otherHouse = otherHouse;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Stores all three values at once and calls notifyDataSetChanged, so rows that are already
     * bound pick up the send button; nimId is read only by the type 2 send path.
     */
    public void setSend(boolean isSend, String nimId, ClickLis clickLis) {
        this.isSend = isSend;
        this.clickLis = clickLis;
        this.nimId = nimId;
        notifyDataSetChanged();
    }

    /**
     * The four blocks below run in order and each can override visibility set by an earlier one,
     * so iv_select and ll_arrow end up as the last block left them; for example, an own row with
     * type 2 and isSend true gets its arrow shown by the own block, kept visible by the switch,
     * then hidden by the send block.
     */
    @Override
    protected void convert(final ViewRecycleHolder holder, final SecondMatchResult bean, int position) {
        holder.setText(R.id.tv_building_name, AbStringUtils.nullOrString(bean.getTitleName()));
        setTags(holder, bean);

        if (isChoose) {
            holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            if (bean.isSelect()) {
                holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
            } else {
                holder.setImageResource(R.id.iv_select, R.drawable.ico_on);
            }
        } else {
            holder.setVisible(R.id.iv_select, false);
        }
        // brokerId is joined with an empty string to pass it as a String; a true result marks the
        // row as the current user's listing.
        if (AbUserCenter.checkUser(bean.getBrokerId() + "")) { // 自己的房子
            holder.setVisible(R.id.tv_building_own, true);
            holder.setVisible(R.id.rl_info, false);
            holder.getView(R.id.ll_arrow).setVisibility(View.VISIBLE);
            // On own rows the select mark shows only when otherHouse is set; INVISIBLE keeps its
            // space so the row layout does not shift.
            if (otherHouse) {
                holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                holder.setVisible(R.id.iv_select, true);
            } else {
                holder.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
            }
            holder.getView(R.id.tv_building_own).setBackgroundDrawable(ownDrawable);
            switch (demandType) {
                case 1:
                case 6:
                    if (otherHouse) {
                        holder.setVisible(R.id.tv_building_own, false);
                    } else {
                        holder.setVisible(R.id.tv_building_own, true);
                        holder.setText(R.id.tv_building_own, mContext.getString(R.string.house_match_own_customer));
                    }

                    // The cast requires the constructor's context to be an Activity; the customer
                    // id is narrowed from long to int for the detail screen.
                    holder.getView(R.id.ll_arrow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            ActivityCustomerDetail.startCustomerDetailAct((Activity) mContext, (int) bean.getCustomerId());
                        }
                    });
                    break;
                case 2:
                case 3:
                    holder.setVisible(R.id.tv_building_own, true);
                    holder.setText(R.id.tv_building_own, mContext.getString(R.string.house_match_own_house));
                    break;
                // Own rows of any other demand type get no label and no arrow.
                default:
                    holder.setVisible(R.id.tv_building_own, false);
                    holder.getView(R.id.ll_arrow).setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            // Rows of other brokers show the info block with commission, broker name and outlet;
            // the arrow stays hidden unless the switch below reveals it.
            holder.setVisible(R.id.tv_building_own, false);
            holder.setVisible(R.id.rl_info, true);
            holder.getView(R.id.ll_arrow).setVisibility(View.INVISIBLE);
            holder.setText(R.id.tv_commission, AbStringUtils.nullOrString(bean.getCommission()));
            holder.setText(R.id.tv_broker_name, AbStringUtils.nullOrString(bean.getBrokerName()));
            holder.setText(R.id.tv_broker_company, AbStringUtils.nullOrString(bean.getOutletName()));
            holder.getView(R.id.tv_kber).setBackgroundDrawable(kberDrawable);
            // The commission and its label are hidden together when the commission is null or
            // empty, so the label never appears without a value.
            if (TextUtils.isEmpty(bean.getCommission())) {
                holder.setVisible(R.id.tv_commission, false);
                holder.setVisible(R.id.tv_commission_label, false);
            } else {
                holder.setVisible(R.id.tv_commission, true);
                holder.setVisible(R.id.tv_commission_label, true);
            }
            if (bean.isKberBroker()) {
                holder.setVisible(R.id.tv_kber, true);
            } else {
                holder.setVisible(R.id.tv_kber, false);
            }
        }
        // This switch applies to own and other rows alike, so for types 2 and 3 every row gets a
        // visible arrow, and its listener replaces any set above; type 2 passes 1 to
        // HouseDetailsActivity and type 3 passes 0.
        switch (demandType) {
            case 2:
            case 3:
                holder.getView(R.id.ll_arrow).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_arrow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (demandType == 2) {
                            HouseDetailsActivity.startSelf(mContext, bean.getHouseId(), 1);
                        } else {
                            HouseDetailsActivity.startSelf(mContext, bean.getHouseId(), 0);
                        }
                    }
                });
                break;
        }

        if (isSend) {
            holder.setVisible(R.id.tv_send, true);
            holder.setVisible(R.id.iv_select, false);
            holder.setVisible(R.id.ll_arrow, false);
            holder.setOnClickListener(R.id.tv_send, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Type 1 only forwards ids; the demand id is passed in the houseId slot of
                    // ClickLis.
                    if (demandType == 1) {
                        if (clickLis != null)
                            clickLis.onClick(bean.getCustomerId(), bean.getDemandId(), AbUserCenter.checkUser(bean.getBrokerId() + ""));
                    } else if (demandType == 2) {
                        // Builds the house card for the chat message from the bean's fields, with
                        // the floor left empty.
                        SecondHouseInfo info = new SecondHouseInfo();
                        info.setHouseId((int) bean.getHouseId());
                        info.setHouseName(bean.getTitleName());
                        info.setHousePicture(bean.getHousePicUrl());
                        info.setHouseType(bean.getRoomStyle());
                        info.setHouseUnit(bean.getRoomFeature());
                        info.setHouseFloor("");
                        info.setHouseInfoUrl(bean.getUrl());
                        info.setHouseDistrict(bean.getDistrictName(), bean.getBlockName());

                        // The card's tags are the match tag names, or an empty list when the bean
                        // has none.
                        ArrayList<String> houseTags = new ArrayList<>();
                        if (bean.getMatchResultTagDTO() != null) {
                            for (MatchTag tag : bean.getMatchResultTagDTO()) {
                                houseTags.add(tag.getTagName());
                            }
                        }
                        info.setHouseTags(houseTags);
                        info.setHouseArea(CooperationUtils.getAreaStrWithUnit(bean.getArea()));
                        info.setHouseTotalPrice(CooperationUtils.getPriceStrWithUnit(1, bean.getPrice()));
                        // The unit price is price divided by area, rounded to a whole number and
                        // put into the format string; for example, price 300 and area 100 give 3.
                        info.setHousePrice(String.format(mContext.getResources().getString(R.string.assistant_money_unit_8),
                                Math.round(CooperationUtils.getDouble(bean.getPrice()) / CooperationUtils.getDouble(bean.getArea()))));

                        // A failed send is only logged, and the listener below is not notified.
                        try {
                            MessageSendHelper.sendSecondHouseMessage(nimId, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Type 2 passes the house id in the second slot, where type 1 passes the
                        // demand id.
                        clickLis.onClick(bean.getCustomerId(), bean.getHouseId(), AbUserCenter.checkUser(bean.getBrokerId() + ""));
                    }
                }
            });
        } else {
            holder.setVisible(R.id.tv_send, false);
        }
    }

    /**
     * Turns each MatchTag into a Tag styled by its match flag; the list is made visible again when
     * it has tags, because a recycled row may have hidden it.
     */
    private void setTags(ViewRecycleHolder holder, SecondMatchResult bean) {
        ArrayList<Tag> tags = new ArrayList<>();
        if (bean != null && bean.getMatchResultTagDTO() != null) {
            for (MatchTag matchTag : bean.getMatchResultTagDTO()) {
                Tag tag = new Tag();
                tag.setTitle(matchTag.getTagName());
                setTag(tag, matchTag.isMatch());
                tags.add(tag);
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
     * Matched tags get blue text on bg_matched, and unmatched tags get grey text on bg_unmatched.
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

    /**
     * The second argument is the demand id for type 1 and the house id for type 2; the third tells
     * whether the row belongs to the current user.
     */
    public interface ClickLis {
        void onClick(long customerId, long houseId, boolean isSelfHouse);
    }
}
