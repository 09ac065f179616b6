/*
 * Binds residential-community items into item_village rows, showing either a picture or a check
 * icon, a region and building-age line built by merge, house counts, an average price with an up
 * or down flag, and a red-packet mark. Row taps follow the same pattern as the second-hand house
 * list, using the VILLAGE type with MicroStoreSelectUtils: in select mode they toggle selection,
 * otherwise they open the item's URL in ActivityWebView, which needs an Activity context.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.view.RoundImageView;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.VillageItem;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.utils.MicroStoreSelectUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 小区适配器
 */
public class VillageAdapter extends CommonRecyclerviewAdapter<VillageItem> {
    /**
     * Fixed at construction; decides between picture and check icon and what a row tap does.
     */
    private boolean isSelect;

    public VillageAdapter(Context context, boolean isSelect) {
        super(context, R.layout.item_village);
        this.isSelect = isSelect;
    }

    /**
     * 拼接区域板块和建筑年代
     */
    public static String merge(Context context, VillageItem vo) {
        // Static so other code can build the same line; e.g. district "A", block "B" and a
        // building date longer than four characters give "A - B " followed by the formatted age
        // built from its first four characters. A null or empty district falls back to the block,
        // and a null block becomes an empty string.
        String string = "";
        if (TextUtils.isEmpty(vo.getDistrict())) {
            string = vo.getBlock() == null ? "" : vo.getBlock();
        } else if (TextUtils.isEmpty(vo.getBlock())) {
            string = vo.getDistrict();
        } else {
            string = vo.getDistrict() + " - " + vo.getBlock();
        }

        if (!TextUtils.isEmpty(string)) {
            // The separating space is added only when there is a region, so an item with only a
            // building date gets no leading space.
            string += " ";
        }
        // The date must be longer than four characters, so a value of exactly four is skipped
        // entirely.
        if (!TextUtils.isEmpty(vo.getBuildingDate()) && vo.getBuildingDate().length() > 4) {
            string += String.format(context.getResources().getString(R.string.txt_village_building_age), vo.getBuildingDate().substring(0, 4));
        }
        return string;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final VillageItem villageItem, int pos) {
        // The divider is hidden on the last row; indexOf searches the whole list on every bind and
        // returns the first equal item.
        holder.setVisible(R.id.tv_line, getDatas().indexOf(villageItem) != getItemCount() - 1);
        RoundImageView imvPic = holder.getView(R.id.img_pic);
        ImageView ivSelect = holder.getView(R.id.iv_select);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPlateAndAge = holder.getView(R.id.tv_plate_and_age);
        TextView tvNum = holder.getView(R.id.tv_num);
        TextView tvPrice = holder.getView(R.id.tv_price);
        ImageView imvChange = holder.getView(R.id.img_change);

        if (isSelect) {
            // Select mode hides the picture, shows the check icon and sets it from the item's own
            // select flag.
            imvPic.setVisibility(View.GONE);
            ivSelect.setVisibility(View.VISIBLE);
            if (villageItem.isSelect()) {
                ivSelect.setImageResource(R.drawable.ico_yes);
            } else {
                ivSelect.setImageResource(R.drawable.ico_on);
            }
        } else {
            imvPic.setVisibility(View.VISIBLE);
            ivSelect.setVisibility(View.GONE);
            AbImageDisplay.displayImage(villageItem.getLogo(), imvPic);
        }
        //地址 板块 建筑年代
        String plateAndAge = merge(mContext, villageItem);
        tvPlateAndAge.setText(plateAndAge);
        // The line is hidden when merge returns an empty string, for example with no region and no
        // usable date.
        tvPlateAndAge.setVisibility(TextUtils.isEmpty(plateAndAge) ? View.GONE : View.VISIBLE);
        //楼盘名称
        tvName.setText(villageItem.getName());
        // Always shown, with both counts turned into text by concatenating with an empty string.
        tvNum.setVisibility(View.VISIBLE);
        //二手房租房数量
        tvNum.setText(String.format(mContext.getResources().getString(R.string.txt_village_house_num), "" + villageItem.getHouseSecondCount(), "" + villageItem.getHouseRentCount()));

        //红包
        holder.setVisible(R.id.img_red_packet, villageItem.getRedBagStatus() == 1);
        //无均价则隐藏均价 涨跌幅
        if (villageItem.getAvgPrice() > 0) {
            // The price text uses the item's price label, not the numeric average used in the
            // check above.
            tvPrice.setVisibility(View.VISIBLE);
            //价格
            tvPrice.setText(String.format(mContext.getResources().getString(R.string.txt_village_avg_price), villageItem.getAvgPriceLabel()));
            //涨跌处理
            if (villageItem.getIncrease() > 0) {
                //涨
                imvChange.setVisibility(View.VISIBLE);
                imvChange.setImageResource(R.drawable.ico_up_flag);
            } else if (villageItem.getIncrease() < 0) {
                //跌
                imvChange.setVisibility(View.VISIBLE);
                imvChange.setImageResource(R.drawable.ico_down_flag);
            } else {
                //不涨不跌
                imvChange.setVisibility(View.GONE);
            }
        } else {
            // Without a positive average price both the price and the change flag are hidden; with
            // one, the flag shows up or down by the sign of the increase and is hidden at zero.
            tvPrice.setVisibility(View.GONE);
            imvChange.setVisibility(View.GONE);
        }

        // The layout's rl_main must be a RelativeLayout here, or this cast fails.
        RelativeLayout rlMain = holder.getView(R.id.rl_main);
        //微门店选房处理
        if (isSelect && MicroStoreSelectUtils.getInstance().isSelect(villageItem.getId(), MicroStoreHouseType.VILLAGE.getValue())) {
            // Communities already recorded for the VILLAGE type are dimmed, untappable and shown
            // checked; the else branch resets alpha and the listener for recycled rows.
            rlMain.setOnClickListener(null);
            rlMain.setAlpha(0.2f);
            holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
        } else {
            rlMain.setAlpha(1f);
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect) {
                        //微门店选房状态
                        if (villageItem.isSelect()) {
                            // Deselecting calls remove(); selecting needs canSelect to accept this
                            // id and type, otherwise the tap only triggers a refresh.
                            villageItem.setSelect(false);
                            MicroStoreSelectUtils.getInstance().remove();
                        } else if (MicroStoreSelectUtils.getInstance().canSelect(villageItem.getId(), MicroStoreHouseType.VILLAGE.getValue())) {
                            villageItem.setSelect(true);
                            MicroStoreSelectUtils.getInstance().select();
                        }
                        // Rebinds every row so check icons and dimming reflect the new selection.
                        notifyDataSetChanged();
                    } else {
                        ActivityWebView.start((Activity) mContext, villageItem.getUrl(), "");
                    }
                }
            });
        }
    }
}
