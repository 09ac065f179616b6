/*
 * Binds a broker's own second-hand house listings into recycler rows that all share one layout. A
 * single item delegate accepts every item. It unwraps each list entry into its house record and
 * fills the name line, price, area, district, share count, match hint, cover image and a status
 * badge. The constructor's type decides how prices are formatted, and isSearch hides the update
 * button for search results. Taps on the match hint, the row body and the update button are each
 * passed, with that view's id and the holder, to whatever adapter listener is set at tap time.
 */
package com.kakao.second.house.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbTypeUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.PublicUtils;
import com.kakao.second.bean.HouseUtils;
import com.kakao.second.bean.SecondHouseListVO;
import com.kakao.second.bean.SecondHouseVO;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class MyHouseListAdapter extends MultiItemTypeRecyclerAdapter<SecondHouseListVO> {

    public MyHouseListAdapter(Context context, final int type, boolean isSearch) {
        super(context);
        // Built once per adapter and shared by every row's update button: a blue background with a
        // corner radius of 180, so the button gets strongly rounded ends.
        final GradientDrawable drawable = new AbDrawableUtil(context).setBackgroundColor(R.color.sys_blue).setCornerRadii(180).build();
        ItemViewDelegate<SecondHouseListVO> item1 = new ItemViewDelegate<SecondHouseListVO>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_my_house;
            }

            @Override
            public boolean isForViewType(SecondHouseListVO item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, SecondHouseListVO secondHouseListVO, int position) {
                // Each list entry wraps the actual house record, and every field written below is
                // read from it.
                final SecondHouseVO vo = secondHouseListVO.getSecondHouseVO();
                // 15 is the decoration dictionary type
                String info = vo.getVillageName() + " " + AbTypeUtils.newInstance().getValue(vo.getDecoration(), 15) + " " + vo.getRoomIdName() + vo.getHallName() + vo.getToiletName() + vo.getKitchenName() + vo.getBalconyName();
                holder.setText(R.id.tv_building_name, info);
                // The type passed to the constructor goes into every price string, so all rows of
                // one adapter format prices the same way.
                holder.setText(R.id.tv_building_price, CooperationUtils.getPriceStrWithUnit(type, vo.getPrice()));
                holder.setText(R.id.tv_building_area, CooperationUtils.getAreaStrWithUnit(vo.getBuildArea()));
                // The share counter is hidden when the count is zero, but its text is still
                // rewritten further down on every bind.
                holder.setVisible(R.id.tv_attention_cnt, vo.getShareViewNum() > 0);
                holder.setText(R.id.tv_building_plate, vo.getDistrictName());

                // In search mode only the update button is hidden, and this branch does not touch
                // the update-time view at all.
                if (isSearch) {
                    holder.setVisible(R.id.tv_building_update, false);
                } else {
                    holder.setVisible(R.id.tv_building_update, true);
                    // The same shared rounded drawable becomes the button background on each bind.
                    holder.getView(R.id.tv_building_update).setBackgroundDrawable(drawable);
                    // A null update time clears the time text.
                    if (AbPreconditions.checkNotNullRetureBoolean(vo.getUpdateTime()))
                        holder.setText(R.id.tv_building_update_time, PublicUtils.getTimeFormat(vo.getUpdateTime()) + mContext.getResources().getString(R.string.sys_update));
                    else
                        holder.setText(R.id.tv_building_update_time, "");
                }

                String attention = String.format(mContext.getString(R.string.house_list_share_info), vo.getShareViewNum());
                holder.setText(R.id.tv_attention_cnt, attention);
                // The hint text is built only when there is at least one match. With no matches
                // the text is not rewritten, and its container is hidden by the visibility call
                // that follows.
                if (vo.getMatchNum() > 0) {
                    String intent = String.format(mContext.getString(R.string.house_list_match_hint), String.valueOf(vo.getMatchNum()));
                    SpannableString spanString = new SpannableString(intent);
                    ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.sys_orange));
                    // The orange span starts at character 4 of the formatted hint and covers the
                    // digits of the count. For a count of 12 it spans characters 4 to 6, so the
                    // localized template must put the count at index 4.
                    spanString.setSpan(span, 4, 4 + String.valueOf(vo.getMatchNum()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView tvIntent = (TextView) holder.getView(R.id.tv_building_intent);
                    tvIntent.setText(spanString);
                }
                // Ties the whole intent block's visibility to the same matchNum > 0 test used
                // above.
                holder.setVisible(R.id.rl_building_intent, vo.getMatchNum() > 0);

                // Only the first picture URL is shown. An empty or absent list sets the default
                // drawable instead.
                if (AbPreconditions.checkNotEmptyList(vo.getPicUrl())) {
                    ImageLoaderUtils.loadImage(vo.getPicUrl().get(0), (ImageView) holder.getView(R.id.iv_building_pic));
                } else {
                    ((ImageView) holder.getView(R.id.iv_building_pic)).setImageResource(R.drawable.xg_default);
                }
                // House status chooses the badge. Status 2 shows an orange dealt badge. Status 1
                // shows blue cooperation if the house is cooperative, otherwise green publish if
                // it is open, otherwise no badge. Any other value hides the badge.
                switch (vo.getHouseStatus()) {
                    // dealt
                    case 2:
                        holder.getView(R.id.tv_house_status).setBackgroundColor(mContext.getResources().getColor(R.color.sys_orange));
                        holder.setText(R.id.tv_house_status, mContext.getResources().getString(R.string.tb_dealt));
                        holder.setVisible(R.id.tv_house_status, true);
                        break;
                    case 1:

                        // Cooperation is tested before openness, so a house that is both shows the
                        // cooperation badge.
                        if (HouseUtils.isCooperation(vo.getIsCooperation())) {
                            holder.getView(R.id.tv_house_status).setBackgroundColor(mContext.getResources().getColor(R.color.sys_blue));
                            holder.setText(R.id.tv_house_status, mContext.getResources().getString(R.string.sys_cooperation));
                            holder.setVisible(R.id.tv_house_status, true);
                        } else if (HouseUtils.isOpen(vo.getIsOpen())) {
                            holder.getView(R.id.tv_house_status).setBackgroundColor(mContext.getResources().getColor(R.color.sys_green));
                            holder.setText(R.id.tv_house_status, mContext.getResources().getString(R.string.sys_publish));
                            holder.setVisible(R.id.tv_house_status, true);
                        } else {
                            holder.setVisible(R.id.tv_house_status, false);
                        }

                        break;
                    default:
                        holder.setVisible(R.id.tv_house_status, false);
                        break;
                }
                // Listeners are attached again on every bind, so a tap reports the holder
                // currently bound to this row.
                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_building_intent), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The listener is read when the tap happens, so one set after binding
                        // still gets taps. With none set, the tap goes only to the analytics call.
                        if (getAdapterListener() != null) {
                            getAdapterListener().onclick(R.id.rl_building_intent, holder);
                        }
                    }
                });

                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_main), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (getAdapterListener() != null) {
                            getAdapterListener().onclick(R.id.rl_main, holder);
                        }
                    }
                });
                AbViewUtil.setOnclickLis(holder.getView(R.id.tv_building_update), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (getAdapterListener() != null) {
                            getAdapterListener().onclick(R.id.tv_building_update, holder);
                        }
                    }
                });
            }
        };


        // This is the only delegate, and it accepts every item, so all rows use item_my_house.
        addItemViewDelegate(item1);
    }

}
