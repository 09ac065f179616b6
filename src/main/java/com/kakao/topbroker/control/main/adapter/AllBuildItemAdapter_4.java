/*
 * Binds NewHouseItem rows of the item_all_build_4 layout in modes chosen at construction: plain
 * browsing, selection (check icons in place of logos), my-house (row clicks toggle selection or
 * open the item's web page) and send-house (a send button that posts an EventBus event). Selection
 * state lives both in each item's own select flag and in the MicroStoreSelectUtils singleton, and
 * a row click updates both before rebinding the whole list. Callers can supply a first selected
 * item and a report type through setters, and alpha uses them to dim incompatible rows at the next
 * bind. A nested adapter renders each item's feature strings as wrapping chips.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbImageDisplay;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.NewHouseItem;
import com.kakao.topbroker.bean.version6.SendHosueParam;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.utils.MicroStoreSelectUtils;
import com.kakao.topbroker.control.recommend.ReportType;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有楼盘列表adapter
 */
public class AllBuildItemAdapter_4 extends CommonRecyclerviewAdapter<NewHouseItem> {


    private Context context;
    /**
     * isSelect switches rows to selection mode, isMyHouse enables row click handling and the
     * offline badge, and isSendHouse replaces the left area with a send button.
     */
    private boolean isSelect, isMyHouse, isSendHouse;
    /**
     * When set, rows whose newhouse type differs from this item's type are dimmed; see alpha.
     */
    private NewHouseItem firstSelect;
    /**
     * When set, rows whose sms type ReportType.canSelect rejects against this value are dimmed.
     */
    private ReportType selectReportType;

    public AllBuildItemAdapter_4(Context context) {
        super(context, R.layout.item_all_build_4);
        this.context = context;
        isSelect = false;
        isMyHouse = false;
        isSendHouse = false;
    }

    public AllBuildItemAdapter_4(Context context, boolean isSelect, boolean isSendHouse, boolean isMyHouse) {
        super(context, R.layout.item_all_build_4);
        this.context = context;
        this.isSelect = isSelect;
        this.isSendHouse = isSendHouse;
        this.isMyHouse = isMyHouse;
    }

    /**
     * Leaves isSendHouse at its default of false, so no send button is shown.
     */
    public AllBuildItemAdapter_4(Context context, boolean isSelect) {
        super(context, R.layout.item_all_build_4);
        this.context = context;
        this.isSelect = isSelect;
        this.isMyHouse = false;
    }

    /**
     * pos is not used; the item's position for the divider is found with indexOf instead.
     */
    @Override
    protected void convert(ViewRecycleHolder holder, NewHouseItem newHouseItem, int pos) {

        ImageView ivPic = (ImageView) holder.getView(R.id.iv_building_pic);
        TextView tvHotTag = (TextView) holder.getView(R.id.tv_hot_tag);
        TextView tvSaleStatus = holder.getView(R.id.all_building_tag_item);
        TextView tvBuildingName = holder.getView(R.id.tv_building_name);

        TextView tvRegion = holder.getView(R.id.tv_region);
        TextView tvTag = holder.getView(R.id.tv_tag);
        TextView tvCommissionLabel = holder.getView(R.id.tv_commission_label);
        TextView tvCommission = holder.getView(R.id.tv_commission); //佣金
        TextView tvAvgPrice = holder.getView(R.id.tv_avg_price);  //均价
        TextView tvCompany = holder.getView(R.id.tv_company);  //合作公司
        TextView tvCompanyTag = holder.getView(R.id.tv_company_tag);  //合作公司
        RecyclerView recycleFeature = holder.getView(R.id.recycle_feature);

        tvBuildingName.setText(newHouseItem.getName());


        // Hides the divider on the last row only. indexOf compares with equals and scans the list
        // on every bind, so an item equal to an earlier one gets that earlier index.
        holder.setVisible(R.id.tv_line, getDatas().indexOf(newHouseItem) != getItemCount() - 1);

        // AGENT items show the agent company name. SAAS items show the cooperation tag and the
        // text 多家代理商合作 when at least one related agent company exists. Any other type clears the
        // company text.
        if (newHouseItem.getNewhouseType() == NewHouseItem.NewHouseType.AGENT.getValue()
                ) {
            tvCompany.setText(newHouseItem.getAgentCompanyName());
            tvCompanyTag.setVisibility(View.GONE);
        } else if (newHouseItem.getNewhouseType() == NewHouseItem.NewHouseType.SAAS.getValue()) {
            if (newHouseItem.getRelationAgentCompanyNum()>0) {
                tvCompany.setText("多家代理商合作");
            } else {
                tvCompany.setText(context.getString(R.string.txt_building_cooperation));
            }
            tvCompanyTag.setVisibility(View.VISIBLE);
        } else {
            tvCompany.setText("");
            tvCompanyTag.setVisibility(View.GONE);
        }


        String sell_status = newHouseItem.getSellStatus();
        // Compared against the status enum's string values, so a null or unknown status hides the
        // tag; each known status sets its own tinted background and text color.
        if (NewHouseItem.SellStatus.toSale.getValue().equals(sell_status)) {
            tvSaleStatus.setVisibility(View.VISIBLE);
            tvSaleStatus.setText(context.getString(R.string.txt_new_build_status_to_sale));
            tvSaleStatus.setBackgroundResource(R.drawable.shape_bg_solid_green_74c348_radius2_alpha10);
            tvSaleStatus.setTextColor(mContext.getResources().getColor(R.color.color_74c348));
        } else if (NewHouseItem.SellStatus.onSale.getValue().equals(sell_status)) {
            tvSaleStatus.setVisibility(View.VISIBLE);
            tvSaleStatus.setText(context.getString(R.string.txt_new_build_status_on_sale));
            tvSaleStatus.setBackgroundResource(R.drawable.shape_bg_solid_0091e8_conner2_alpha10);
            tvSaleStatus.setTextColor(Color.parseColor("#0091e8"));
        } else if (NewHouseItem.SellStatus.sellOut.getValue().equals(sell_status)) {
            tvSaleStatus.setVisibility(View.VISIBLE);
            tvSaleStatus.setText(context.getString(R.string.txt_new_build_status_sale_out));
            tvSaleStatus.setBackgroundResource(R.drawable.shape_bg_solid_999999_conner2_alpha10);
            tvSaleStatus.setTextColor(mContext.getResources().getColor(R.color.cl_999999));
        } else {
            tvSaleStatus.setVisibility(View.GONE);
        }
        // Selection mode replaces the hot tag and logo with the check icon and shows number tags
        // by sms type: ALL shows both tags, FULL shows only the full-number tag, and HIDE shows
        // only the hide-number tag.
        if (isSelect) {

            if (newHouseItem.isSelect()) {
                holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
            } else {
                holder.setImageResource(R.id.iv_select, R.drawable.ico_on);
            }
            tvHotTag.setVisibility(View.GONE);
            ivPic.setVisibility(View.GONE);
            holder.setVisible(R.id.iv_select, true);
            holder.setVisible(R.id.tag_full_number, newHouseItem.getSmsType() == ReportType.ALL.getValue()
                    || newHouseItem.getSmsType() == ReportType.FULL.getValue());
            holder.setVisible(R.id.tag_hide_number, newHouseItem.getSmsType() == ReportType.ALL.getValue()
                    || newHouseItem.getSmsType() == ReportType.HIDE.getValue());
        } else {
            holder.setVisible(R.id.tag_full_number, false);
            holder.setVisible(R.id.tag_hide_number, false);
            ivPic.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.iv_select, false);

            // Only a stick sort of exactly 1 shows the hot tag.
            if (newHouseItem.getStickSort() == 1) {
                tvHotTag.setVisibility(View.VISIBLE);
            } else {
                tvHotTag.setVisibility(View.GONE);
            }

            AbImageDisplay.displayImage(newHouseItem.getLogo(), ivPic);
        }


        // Commission is shown only when it is non-empty and the item is not of the NETWROk type;
        // otherwise both commission views are hidden.
        String commission = newHouseItem.getCommission();
        //佣金模块处理
        if (!TextUtils.isEmpty(commission)
                && newHouseItem.getNewhouseType() != NewHouseItem.NewHouseType.NETWROk.getValue()
                ) {
            tvCommission.setVisibility(View.VISIBLE);
            tvCommission.setTextColor(mContext.getResources().getColor(R.color.sys_red));
            tvCommissionLabel.setVisibility(View.VISIBLE);
            AbCommissionUtils.showCommissionDefault(tvCommission, tvCommissionLabel, commission);

        } else {
            tvCommission.setVisibility(View.GONE);
            tvCommissionLabel.setVisibility(View.GONE);
        }


        // Prefixes 均价 unless the text already contains it, so "2万/㎡" becomes "均价2万/㎡" while
        // "均价2万/㎡" is shown unchanged.
        if (!TextUtils.isEmpty(newHouseItem.getAvgPrice())) {
            if (newHouseItem.getAvgPrice().contains("均价")) {
                tvAvgPrice.setText(newHouseItem.getAvgPrice());
            } else {
                tvAvgPrice.setText("均价" + newHouseItem.getAvgPrice());
            }
        } else {
            tvAvgPrice.setText("");
        }

        // District and block are merged with "-", and a non-empty result gets two trailing spaces
        // as a gap before the tags.
        String region = AbCommissionUtils.mergeRegion(newHouseItem.getDistrict(),
                newHouseItem.getBlock(), "-");
        tvRegion.setText(TextUtils.isEmpty(region) ? "" : region + "  ");

        // Uses the same " | " joining as above, so ["住宅","公寓"] becomes "住宅 | 公寓".
        if (newHouseItem.getPropertyTypes() != null && newHouseItem.getPropertyTypes().size() != 0) {
            tvTag.setVisibility(View.VISIBLE);
            String str = "";
            for (String str1 : newHouseItem.getPropertyTypes()) {
                if (!TextUtils.isEmpty(str)) {
                    str = str + " | ";
                }
                str = str + str1;
            }
            tvTag.setText(str);
        } else {
            tvTag.setVisibility(View.GONE);
        }


        // Dims incompatible rows to half opacity; in my-house mode the block below sets this
        // view's alpha again and replaces this value.
        holder.getView(R.id.rl_building_info).setAlpha(alpha(newHouseItem) ? 0.5f : 1f);

        if (isSendHouse) {
            holder.setVisible(R.id.rl_left, false);
            holder.setVisible(R.id.tvSendHouse, true);
            holder.setOnClickListener(R.id.tvSendHouse, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Posts a response with code 70001 carrying the house id and type on the
                    // default EventBus, where any subscriber for BaseResponse receives it.
                    BaseResponse response = new BaseResponse();
                    response.setCode(70001);
                    SendHosueParam sendHosueParam = new SendHosueParam();
                    sendHosueParam.houseId = newHouseItem.getId();
                    sendHosueParam.houseType = newHouseItem.getHouseType();
                    response.setData(sendHosueParam);
                    EventBus.getDefault().post(response);
                }
            });
        } else {
            holder.setVisible(R.id.rl_left, true);
            holder.setVisible(R.id.tvSendHouse, false);
        }
        // The offline badge shows only in my-house mode for items whose online status is not 1;
        // the red packet shows in every mode for online items whose red bag status is 1.
        holder.setVisible(R.id.img_online, isMyHouse && newHouseItem.getOnlineStatus() != 1);
        holder.setVisible(R.id.img_red_packet, newHouseItem.getOnlineStatus() == 1 && newHouseItem.getRedBagStatus() == 1);
        RelativeLayout relativeLayout = holder.getView(R.id.rl_building_info);

        if (isMyHouse) {
            // If the item is already chosen in the shared selection for the NEW house type, the
            // row is locked with no click handler, faded to 0.2 and forced to the checked icon,
            // overriding the icon set above.
            if (isSelect && MicroStoreSelectUtils.getInstance().isSelect(newHouseItem.getId()
                , MicroStoreHouseType.NEW.getValue
                        ())) {

                relativeLayout.setOnClickListener(null);
                relativeLayout.setAlpha(0.2f);
                holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);

            } else {
                // Resets opacity to 1, which in this mode also clears the 0.5 dimming applied from
                // alpha.
                relativeLayout.setAlpha(1);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (isSelect) {
                            // Only online items can be toggled. Deselecting clears the flag and
                            // calls remove; selecting sets the flag only when canSelect allows it,
                            // so a refused choice changes nothing.
                            if (newHouseItem.getOnlineStatus() == 1) {

                                if (newHouseItem.isSelect()) {
                                    newHouseItem.setSelect(false);
                                    MicroStoreSelectUtils.getInstance().remove();
                                } else {
                                    if (MicroStoreSelectUtils.getInstance().canSelect(newHouseItem.getId
                                            ()
                                        , MicroStoreHouseType.NEW.getValue())) {
                                        newHouseItem.setSelect(true);
                                        MicroStoreSelectUtils.getInstance().select();
                                    }

                                }

                                // Rebinds every row so check icons and locked states match the new
                                // selection.
                                notifyDataSetChanged();
                            } else {
                                AbToast.show("楼盘已下线！");
                            }
                        } else {
                            // Outside selection mode a click opens the item's url, and mContext
                            // must be an Activity for this cast to succeed.
                            ActivityWebView.start((Activity) mContext, newHouseItem.getUrl(), "");
                        }
                    }
                };

                relativeLayout.setOnClickListener(listener);
            }
        }

        //特色list
        if (newHouseItem.getFeatureList() != null && newHouseItem.getFeatureList().size() > 0) {
            recycleFeature.setVisibility(View.VISIBLE);


            MyAdapter adapter;
            // The nested adapter and layout manager are created once per row view and reused when
            // the holder is rebound; replaceAll then loads this item's features.
            if (recycleFeature.getAdapter() != null) {
                adapter = (MyAdapter) recycleFeature.getAdapter();
            } else {
                // A wrapping row layout, centered on the cross axis, lets feature chips flow onto
                // new lines.
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
                layoutManager.setFlexWrap(FlexWrap.WRAP);
                layoutManager.setAlignItems(AlignItems.CENTER);
                layoutManager.setFlexDirection(FlexDirection.ROW);
                recycleFeature.setLayoutManager(layoutManager);
                adapter = new MyAdapter(mContext);
                recycleFeature.setAdapter(adapter);
            }
            adapter.replaceAll(newHouseItem.getFeatureList());
        } else {
            recycleFeature.setVisibility(View.GONE);
        }
    }


    /**
     * Returns true when a first selection exists with a different newhouse type, or when a report
     * type is set and canSelect rejects the item's sms type; with neither set it returns false.
     */
    private boolean alpha(NewHouseItem newHouseItem) {
        //有第一个选择楼盘
        if (firstSelect != null && firstSelect.getNewhouseType() != newHouseItem.getNewhouseType()) {

            return true;
        }

        if (selectReportType != null && !ReportType.canSelect(newHouseItem.getSmsType(), selectReportType))
            return true;

        return false;
    }


    /**
     * Only stores the value, with no notify call, so rows reflect it at their next bind.
     */
    public void setFirstSelect(NewHouseItem firstSelect) {
        this.firstSelect = firstSelect;
    }

    /**
     * Like setFirstSelect, this takes effect only when rows are next bound.
     */
    public void setSelectReportType(ReportType selectReportType) {
        this.selectReportType = selectReportType;
    }

    /**
     * Binds each feature string to the tv_feature text of one chip.
     */
    private class MyAdapter extends CommonRecyclerviewAdapter<String> {
        public MyAdapter(Context context) {
            super(context, R.layout.item_all_build_4_tag);
        }

        @Override
        protected void convert(ViewRecycleHolder holder, String s, int pos) {
            holder.setText(R.id.tv_feature, s);


        }
    }


}
