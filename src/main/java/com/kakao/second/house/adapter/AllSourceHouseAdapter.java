/*
 * Feeds one RecyclerView with a mixed list in which each AllSourceSearchHouseListBean carries a
 * type code that picks its row: a section title, one of two "show more" footers, a second-hand
 * house row built from SecondHouseVO, or a network house row built from NetworkHouseListBean. The
 * constructor registers five delegates, and each one matches a single TYPE_ constant against
 * bean.getType(), so the caller decides the row kind when it builds the list. The rows hold no
 * click logic of their own. Taps on footers and house rows go to the adapter listener with a view
 * id and the holder, and the listener works out the item from the holder.
 */
package com.kakao.second.house.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbTypeUtils;
import com.kakao.club.util.PublicUtils;
import com.kakao.second.bean.AllSourceSearchHouseListBean;
import com.kakao.second.bean.NetworkHouseListBean;
import com.kakao.second.bean.SecondHouseVO;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

public class AllSourceHouseAdapter extends MultiItemTypeRecyclerAdapter<AllSourceSearchHouseListBean> {
    /**
     * Row kind codes compared with AllSourceSearchHouseListBean.getType(); a bean whose type
     * matches none of them has no delegate in this adapter.
     */
    public static final int TYPE_TITLE = 1;//title
    public static final int TYPE_BOTTOM = 2; //底部加载更多
    public static final int TYPE_NETWORK_BOTTOM = 3;
    public static final int TYPE_XG = 4;
    public static final int TYPE_NETWORK = 5;

    /**
     * Stored from the constructor argument; both house row kinds pass the same type value to
     * CooperationUtils.getPriceStrWithUnit to choose the price unit.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The five isForViewType tests each check one distinct code, so at most one delegate matches
     * any given bean.
     */
    public AllSourceHouseAdapter(Context context, int type) {
        super(context);
        setType(type);
        addItemViewDelegate(new ItemViewDelegate<AllSourceSearchHouseListBean>() {

            @Override
            public boolean isForViewType(AllSourceSearchHouseListBean allSourceSearchHouseListBean, int position) {
                return TYPE_TITLE == allSourceSearchHouseListBean.getType();
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_all_source_title;
            }


            @Override
            public void convert(ViewRecycleHolder holder, AllSourceSearchHouseListBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getName());
            }
        });

        addItemViewDelegate(new ItemViewDelegate<AllSourceSearchHouseListBean>() {

            @Override
            public boolean isForViewType(AllSourceSearchHouseListBean allSourceSearchHouseListBean, int position) {
                return TYPE_BOTTOM == allSourceSearchHouseListBean.getType();
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_all_source_bottom;
            }

            // This footer uses the same layout as the network footer, and only the label text
            // differs.
            @Override
            public void convert(ViewRecycleHolder holder, AllSourceSearchHouseListBean bean, int position) {
                TextView tv_title= holder.getView(R.id.tv_title);
                tv_title.setText(BaseLibConfig.getString(R.string.all_building_show_more));

                // The click reports R.id.rl_bottom, exactly as the network footer does, so a
                // listener can tell the two footer kinds apart only by the holder's position or
                // item.
                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_bottom), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no adapter listener set, taps on the footer are ignored.
                        if (getAdapterListener()!=null){
                            getAdapterListener().onclick(R.id.rl_bottom,holder);
                        }
                    }
                });
            }
        });

        addItemViewDelegate(new ItemViewDelegate<AllSourceSearchHouseListBean>() {

            @Override
            public boolean isForViewType(AllSourceSearchHouseListBean allSourceSearchHouseListBean, int position) {
                return TYPE_NETWORK_BOTTOM == allSourceSearchHouseListBean.getType();
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_all_source_bottom;
            }

            @Override
            public void convert(ViewRecycleHolder holder, AllSourceSearchHouseListBean bean, int position) {
                TextView tv_title= holder.getView(R.id.tv_title);
                tv_title.setText(BaseLibConfig.getString(R.string.all_building_network_show_more));

                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_bottom), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterListener()!=null){
                            getAdapterListener().onclick(R.id.rl_bottom,holder);
                        }
                    }


                });
            }
        });

        addItemViewDelegate(new ItemViewDelegate<AllSourceSearchHouseListBean>() {

            @Override
            public boolean isForViewType(AllSourceSearchHouseListBean allSourceSearchHouseListBean, int position) {
                return TYPE_XG == allSourceSearchHouseListBean.getType();
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_house;
            }

            @Override
            public void convert(final ViewRecycleHolder holder, AllSourceSearchHouseListBean bean, int position) {
                // TYPE_XG beans are expected to carry a non-null SecondHouseVO, since every line
                // below calls into it.
                SecondHouseVO secondHouseVO = bean.getSecondHouseVO();
                // The title line is the village name, then the decoration label looked up through
                // AbTypeUtils with the code 15, then the room, hall, toilet, kitchen and balcony
                // names joined with no separators.
                holder.setText(R.id.tv_building_name, secondHouseVO.getVillageName()
                        + " " + AbTypeUtils.newInstance().getValue(secondHouseVO.getDecoration(), 15) + " "
                        + secondHouseVO.getRoomIdName() + secondHouseVO.getHallName() + secondHouseVO.getToiletName() + secondHouseVO.getKitchenName() + secondHouseVO.getBalconyName());
                holder.setText(R.id.tv_building_price, CooperationUtils.getPriceStrWithUnit(type,secondHouseVO.getPrice()));
                holder.setText(R.id.tv_building_area, CooperationUtils.getAreaStrWithUnit(secondHouseVO.getBuildArea()));
                // The kber badge shows only when getIsKber() is exactly 1.
                holder.setVisible(R.id.tv_building_kber, secondHouseVO.getIsKber() == 1);
                // The attention count is hidden at zero views; its text is filled further down,
                // and only when the count is above zero.
                holder.setVisible(R.id.tv_attention_cnt, secondHouseVO.getViewNum() > 0);
                holder.setText(R.id.tv_building_plate, secondHouseVO.getDistrictName());
                // Without an update time the text is set to an empty string, so a recycled row
                // does not keep the previous house's time.
                if (AbPreconditions.checkNotNullRetureBoolean(secondHouseVO.getUpdateTime()))
                    holder.setText(R.id.tv_building_update_time, PublicUtils.getTimeFormat(secondHouseVO.getUpdateTime()) + context.getResources().getString(R.string.sys_update));
                else
                    holder.setText(R.id.tv_building_update_time, "");
                holder.setVisible(R.id.tv_top_line, true);

                // The commission text is derived from the price, commission rate and customer
                // rate, and AbCommissionUtils places it into the value view and the hint view.
                AbCommissionUtils.showCommissionDefault((TextView) holder.getView(R.id.tv_building_commission), (TextView) holder.getView(R.id.tv_building_commission_hint),
                        CooperationUtils.getCommissionStrWithUnit(secondHouseVO.getPrice(), secondHouseVO.getCommissionRate(),
                                secondHouseVO.getCustomerRate()));
                // The commission area gets a click handler only when
                // AbCommissionUtils.isHandleClick() is true, and that handler calls
                // handleCommission with the adapter context.
                if (AbCommissionUtils.isHandleClick()) {
                    AbViewUtil.setOnclickLis(holder.getView(R.id.rl_building_commission), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AbCommissionUtils.handleCommission(mContext);
                        }
                    });
                }
                if (secondHouseVO.getViewNum() > 0) {
                    holder.setText(R.id.tv_attention_cnt, String.format(mContext.getString(R.string.house_list_attention_info), secondHouseVO.getViewNum()));
                }
                if (secondHouseVO.getMatchNum() > 0) {
                    holder.setVisible(R.id.rl_building_intent,  true);
                    // The match count is capped for display: 42 shows as "42" and 1200 shows as
                    // "999+". With a count of zero or less, the whole intent block is hidden.
                    holder.setText(R.id.tv_match_num,  secondHouseVO.getMatchNum() > 999 ? "999+" : "" + secondHouseVO.getMatchNum());
                } else {
                    holder.setVisible(R.id.rl_building_intent,  false);
                }
                // Intent taps and main-row taps reach the adapter listener under
                // R.id.rl_building_intent and R.id.rl_main, so one listener can tell them apart by
                // id.
                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_building_intent), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterListener() != null)
                            getAdapterListener().onclick(R.id.rl_building_intent, holder);
                    }
                });

                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_main), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterListener()!=null){
                            getAdapterListener().onclick(R.id.rl_main,holder);
                        }
                    }
                });
            }
        });

        addItemViewDelegate(new ItemViewDelegate<AllSourceSearchHouseListBean>() {

            @Override
            public boolean isForViewType(AllSourceSearchHouseListBean allSourceSearchHouseListBean, int position) {
                return TYPE_NETWORK == allSourceSearchHouseListBean.getType();
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_network_house;
            }

            @Override
            public void convert(final ViewRecycleHolder holder, AllSourceSearchHouseListBean bean, int position) {
                // Network rows show village, price, area, region, update time and a picture, but
                // no kber, attention, commission or match fields.
                NetworkHouseListBean networkHouseListBean = bean.getNetworkHouseListBean();
                holder.setVisible(R.id.tv_top_line, true);
                holder.setText(R.id.tv_building_name, networkHouseListBean.getVillageName());
                holder.setText(R.id.tv_building_price, CooperationUtils.getPriceStrWithUnit(type,networkHouseListBean.getPrice()));
                holder.setText(R.id.tv_building_area, CooperationUtils.getAreaStrWithUnit(networkHouseListBean.getBuildArea()));
                holder.setText(R.id.tv_building_plate, networkHouseListBean.getRegionName());
                if (AbPreconditions.checkNotNullRetureBoolean(networkHouseListBean.getUpdateTime()))
                    holder.setText(R.id.tv_building_update_time, PublicUtils.getTimeFormat(networkHouseListBean.getUpdateTime()) + context.getResources().getString(R.string.sys_update));
                else
                    holder.setText(R.id.tv_building_update_time, "");
                // The picture URL is the bean's image server URL and logo path joined with a
                // slash; for example, server S and path p load S/p.
                ImageLoaderUtils.loadImage(networkHouseListBean.getImgServerUrl() + "/" + networkHouseListBean.getLogoPicUrl(),(ImageView) holder.getView(R.id.iv_building_pic));

                AbViewUtil.setOnclickLis(holder.getView(R.id.rl_main), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterListener()!=null){
                            getAdapterListener().onclick(R.id.rl_main,holder);
                        }
                    }
                });
            }

        });


    }


}
