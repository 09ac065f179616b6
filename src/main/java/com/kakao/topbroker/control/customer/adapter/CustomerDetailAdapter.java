/*
 * Binds each row of a customer's demand list, choosing the price, area, room, labels, colours and
 * click targets from the demand type code and from whether subDemandId is positive. Each bind
 * builds a fresh BuyHouseAdapter over the demand's order list, shown in a ListView that starts
 * collapsed and is toggled through setShowList and setShowListAll. The right side of the title is
 * tagged with the data index and handled by onClick, which opens the edit or add demand screen,
 * while the matched-house label starts matching or recommending. brokerCustomerDTO and customerId
 * are shared by all rows and must be set before rows bind, and mContext must be an Activity
 * because every launch casts it.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.KKBeanTagMeasUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.match.ActivityMatch;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.get.customdetail.BrokerCustomerDTOBean;
import com.kakao.topbroker.bean.get.customdetail.CustomerDemandVOListBean;
import com.kakao.topbroker.control.customer.activity.ActCustomerDemand;
import com.kakao.topbroker.control.recommend.activity.HideRecommendActivity;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

/**
 * Description:客户需求ADAPTER
 */
public class CustomerDetailAdapter extends CommonRecyclerviewAdapter<CustomerDemandVOListBean> implements View.OnClickListener {
    /**
     * Passed to getJsonStr and to the add demand screen in onClick; stays 0 until setCustomerId is
     * called.
     */
    private int customerId;
    /**
     * Read on every bind for the customer name, and by type 2 clicks to build the recommend bean;
     * convert dereferences it with no null check.
     */
    private BrokerCustomerDTOBean brokerCustomerDTO;

    public CustomerDetailAdapter(Context context) {
        super(context, R.layout.item_customer_sellbuy_house);
    }

    public void setBrokerCustomerDTO(BrokerCustomerDTOBean brokerCustomerDTO) {
        this.brokerCustomerDTO = brokerCustomerDTO;
    }

    /**
     * Same effect as setBrokerCustomerDTO: both replace the shared customer record used by every
     * row.
     */
    public void setCustomerNam(BrokerCustomerDTOBean brokerCustomerDTO) {
        this.brokerCustomerDTO = brokerCustomerDTO;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final CustomerDemandVOListBean customerDemandDTOsBean, int i) {
        // i is offset by headCount, taken from the base adapter, so that the tag stored on the
        // title's right side is the index onClick uses into getDatas().
        final int position = i - headCount;

        final OptionsView optionsView = (OptionsView) holder.getView(R.id.optv_title);
        final TextView matchedHouseView = (TextView) holder.getView(R.id.tv_matchedhouse);
        TextView tv_all_price = (TextView) holder.getView(R.id.tv_all_price);
        TextView tv_all_price_unit = (TextView) holder.getView(R.id.tv_all_price_unit);
        TextView tv_all_area = (TextView) holder.getView(R.id.tv_all_area);
        TextView tv_room = (TextView) holder.getView(R.id.tv_room);
        View line = holder.getView(R.id.view_empty);
        View include_cell = holder.getView(R.id.include_cell);
        LinearLayout ll_divider = (LinearLayout) holder.getView(R.id.ll_divider);
        final LinearLayout ll_showorhide = (LinearLayout) holder.getView(R.id.ll_showorhide);
        final TextView tv_showorhide = (TextView) holder.getView(R.id.tv_showorhide);
        final ListView lv_buyhouselist = (ListView) holder.getView(R.id.lv_buyhouselist);
        // A new nested adapter is created on every bind, so the expanded or collapsed state of the
        // order list resets whenever the row is rebound.
        final BuyHouseAdapter mBuyHouseAdapter = new BuyHouseAdapter(mContext);
        mBuyHouseAdapter.setCustomerNam(brokerCustomerDTO.getCustomerName());
        lv_buyhouselist.setAdapter(mBuyHouseAdapter);
        mBuyHouseAdapter.addAll(customerDemandDTOsBean.getOrderList());
        // The divider above the order list shows only when the demand has at least one order.
        ll_divider.setVisibility(AbPreconditions.checkNotEmptyList(customerDemandDTOsBean.getOrderList()) ? View.VISIBLE : View.GONE);

        // Visibilities are reset first because holders are reused and type 8 or unknown types hide
        // these views further down.
        ll_showorhide.setVisibility(View.VISIBLE);
        include_cell.setVisibility(View.VISIBLE);
        holder.getConvertView().setVisibility(View.VISIBLE);
        // Every bind starts with the order list collapsed; the click handler below flips between
        // collapsed and full.
        setShowList(mBuyHouseAdapter, tv_showorhide, lv_buyhouselist, ll_showorhide);
        tv_showorhide.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setShowListAll(mBuyHouseAdapter, tv_showorhide, lv_buyhouselist, ll_showorhide);
            }
        });
        line.setVisibility(View.VISIBLE);
        // Types 2 and 3 show a price range, e.g. start 0 and end 300 gives "300 " plus the below
        // text, start 100 and end 0 gives "100 " plus the above text, 100 and 300 gives "100-300",
        // and both at or below 0 give the unlimited text.
        if (customerDemandDTOsBean.getDemandType() == 2 || customerDemandDTOsBean.getDemandType() == 3) {
            tv_all_area.setText(customerDemandDTOsBean.getAreaType());
            if (customerDemandDTOsBean.getEndPrice() > 0 || customerDemandDTOsBean.getStartPrice() > 0) {
                if (customerDemandDTOsBean.getStartPrice() <= 0) {
                    tv_all_price.setText(customerDemandDTOsBean.getEndPrice() + " " + BaseLibConfig.getString(R.string.sys_below));
                } else if (customerDemandDTOsBean.getEndPrice() <= 0) {
                    tv_all_price.setText(customerDemandDTOsBean.getStartPrice() + " " + BaseLibConfig.getString(R.string.sys_above));
                } else {
                    tv_all_price.setText(customerDemandDTOsBean.getStartPrice() + "-" + customerDemandDTOsBean.getEndPrice());
                }
            } else {
                tv_all_price.setText(R.string.sys_unlimited);
            }
        } else {
            tv_all_area.setText(String.valueOf(customerDemandDTOsBean.getArea()));
            tv_all_price.setText(customerDemandDTOsBean.getPrice() + "");
            if (customerDemandDTOsBean.getDemandType() == 6)
                tv_all_price.setText(customerDemandDTOsBean.getPrice() + "");
        }
        // Types 2 and 3 show the name of the largest room id in roomList; when the list is null or
        // empty the room text is left as it was.
        if (customerDemandDTOsBean.getDemandType() == 2 || customerDemandDTOsBean.getDemandType() == 3) {
            List<Integer> list = customerDemandDTOsBean.getRoomList();
            if (list != null && list.size() != 0) {
                tv_room.setText(customerDemandDTOsBean.getRoomName(getMax(list)));
            }
        } else {
            // Other types map roomId directly: above 3 gives the room-unlimited text, below 1 the
            // plain unlimited text, and 1 to 3 fills the room format with getChinaCount, e.g.
            // roomId 2.
            if (customerDemandDTOsBean.getRoomId() > 3) {
                tv_room.setText(R.string.tb_room_unlimited);
            } else if (customerDemandDTOsBean.getRoomId() < 1) {
                tv_room.setText(R.string.sys_unlimited);
            } else {
                tv_room.setText(String.format(BaseLibConfig.getString(R.string.tb_room_format), KKBeanTagMeasUtils.getInstance().getChinaCount(customerDemandDTOsBean.getRoomId())));
            }
        }
        // The stored position lets the shared onClick find this row's bean without a per-row
        // listener.
        optionsView.getRightTvParent().setTag(R.id.id_sort_select_tag, position);
        AbViewUtil.setOnclickLis(optionsView.getRightTvParent(), this);

        if (customerDemandDTOsBean.getDemandType() == 1 || customerDemandDTOsBean.getDemandType() == 6) {
            matchedHouseView.setVisibility(View.GONE);
        } else {
            matchedHouseView.setVisibility(View.VISIBLE);
        }

        // A subDemandId at or below 0 marks an incomplete demand: price, area and room are
        // overwritten with the nothing text in grey, and the matched-house label loses its click
        // listener.
        if (customerDemandDTOsBean.getSubDemandId() <= 0) {
            optionsView.getRightTv().setText(R.string.tb_demand_complete);
            tv_all_price.setText(R.string.sys_nothing);
            tv_all_area.setText(R.string.sys_nothing);
            tv_room.setText(R.string.sys_nothing);
            matchedHouseView.setText(R.string.tb_recommend_after_complete);
            matchedHouseView.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            matchedHouseView.setBackgroundDrawable(getDrawable(R.color.colorPrimaryBackground, R.color.sys_white));
            tv_all_price.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            tv_all_area.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            tv_room.setTextColor(mContext.getResources().getColor(R.color.sys_grey_2));
            matchedHouseView.setOnClickListener(null);
        } else {
            matchedHouseView.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            matchedHouseView.setBackgroundDrawable(getDrawable(R.color.sys_pure_blue, R.color.sys_blue));
            if (customerDemandDTOsBean.getDemandType() == 1 || customerDemandDTOsBean.getDemandType() == 6) {
                matchedHouseView.setText(mContext.getResources().getString(R.string.tb_recommend_to_select_customer_cooperation));
            } else if (customerDemandDTOsBean.getDemandType() == 2) {
                matchedHouseView.setText(mContext.getResources().getString(R.string.tb_recommend_to_select_house));
            } else if (customerDemandDTOsBean.getDemandType() == 3) {
                matchedHouseView.setText(mContext.getResources().getString(R.string.tb_recommend_to_select_house_cooperation));
            } else {
                matchedHouseView.setText("");
            }
            optionsView.getRightTv().setText("");
            tv_all_price.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            tv_all_area.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            tv_room.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
            matchedHouseView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Rechecked at click time because the bean the listener captured may have
                    // changed after binding.
                    if (customerDemandDTOsBean.getSubDemandId()<=0){
                        return;
                    }
                    int demandType = customerDemandDTOsBean.getDemandType();
                    if (demandType == 1 || demandType == 6) {
                        // Types 1 and 6 match by subDemandId, while type 3 below passes demandId
                        // instead.
                        ActivityMatch.start((Activity) mContext, demandType, customerDemandDTOsBean.getSubDemandId(), false);
                    } else if (demandType == 2) {
                        // Type 2 opens the recommend screen with a list item bean built from the
                        // shared customer record, with null strings passed through nullOrString.
                        CustomerListItemBean bean = new CustomerListItemBean();
                        bean.setGender(brokerCustomerDTO.getGender());
                        bean.setCustomerId(brokerCustomerDTO.getCustomerId());
                        bean.setCustomerName(AbStringUtils.nullOrString(brokerCustomerDTO.getCustomerName()));
                        bean.setPicUrl(AbStringUtils.nullOrString(brokerCustomerDTO.getPicUrl()));
                        // clientId is copied only when positive, so the bean keeps its own default
                        // otherwise.
                        if (brokerCustomerDTO.getClientId() > 0) {
                            bean.setClientId(brokerCustomerDTO.getClientId());
                        }
                        bean.setBrokerCustomerPhone(brokerCustomerDTO.getBrokerCustomerPhone());
                        HideRecommendActivity.launch((Activity) mContext, bean);
                    } else if (demandType == 3) {
                        ActivityMatch.start((Activity) mContext, demandType, customerDemandDTOsBean.getDemandId());
                    }
                }
            });
        }
        // Sets the header title and price unit by type; type 8 also hides the order list and the
        // cell and removes the title click set above, and any other unknown type hides the whole
        // row.
        if (customerDemandDTOsBean.getDemandType() == 2) {
            optionsView.getLeftTopTv().setText(R.string.custom_buy_house_demand);
            tv_all_price_unit.setText(R.string.tb_amount_unit);
        } else if (customerDemandDTOsBean.getDemandType() == 1) {
            optionsView.getLeftTopTv().setText(R.string.custom_sell_house_demand);
            tv_all_price_unit.setText(R.string.tb_amount_unit);
        } else if (customerDemandDTOsBean.getDemandType() == 3) {
            optionsView.getLeftTopTv().setText(R.string.custom_rent_demand);
            tv_all_price_unit.setText(R.string.rent_unit);
        } else if (customerDemandDTOsBean.getDemandType() == 6) {
            optionsView.getLeftTopTv().setText(R.string.custom_rent_house_demand);
            tv_all_price_unit.setText(R.string.rent_unit);
        } else if (customerDemandDTOsBean.getDemandType() == 8) {
            optionsView.getLeftTopTv().setText(R.string.custom_service_demand);
            ll_showorhide.setVisibility(View.GONE);
            include_cell.setVisibility(View.GONE);
            AbViewUtil.setOnclickLis(optionsView.getRightTvParent(), null);
        } else {
            holder.getConvertView().setVisibility(View.GONE);
        }
        // The arrow is hidden for types 1 and 6, matching onClick, which opens nothing for those
        // types.
        if (customerDemandDTOsBean.getDemandType() == 1 || customerDemandDTOsBean.getDemandType() == 6) {
            optionsView.setRightArrowVisibility(View.GONE);
        } else {
            optionsView.setRightArrowVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the largest element, e.g. [1, 3, 2] gives 3; the list must be non-empty because
     * list.get(0) is read first, which convert checks before calling.
     */
    private int getMax(List<Integer> list) {
        int max = list.get(0);
        for (Integer i : list) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    /**
     * Collapses the nested list, recomputes the ListView height after the change, and shows the
     * toggle row only when the adapter reports there is something to expand or collapse; the list
     * itself is hidden when it has no items.
     */
    private void setShowList(BuyHouseAdapter mBuyHouseAdapter, TextView tv_showorhide, ListView lv_buyhouselist, LinearLayout ll_showorhide) {
        mBuyHouseAdapter.setHideList(true);
        AbViewUtil.setAbsListViewHeight(lv_buyhouselist, 0, 0);
        tv_showorhide.setText(R.string.sys_show_more);
        ll_showorhide.setVisibility(mBuyHouseAdapter.showHideOrShowView() ? View.VISIBLE : View.GONE);
        lv_buyhouselist.setVisibility(mBuyHouseAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the nested adapter between collapsed and full, recomputing the ListView height each
     * time and swapping the toggle text between show more and collapse.
     */
    private void setShowListAll(BuyHouseAdapter mBuyHouseAdapter, TextView tv_showorhide, ListView lv_buyhouselist, LinearLayout ll_showorhide) {
        if (mBuyHouseAdapter.isHideList()) {
            mBuyHouseAdapter.setHideList(false);
            AbViewUtil.setAbsListViewHeight(lv_buyhouselist, 0, 0);
            tv_showorhide.setText(R.string.sys_collapse);
        } else {
            mBuyHouseAdapter.setHideList(true);
            AbViewUtil.setAbsListViewHeight(lv_buyhouselist, 0, 0);
            tv_showorhide.setText(R.string.sys_show_more);
        }
        ll_showorhide.setVisibility(mBuyHouseAdapter.showHideOrShowView() ? View.VISIBLE : View.GONE);
        lv_buyhouselist.setVisibility(mBuyHouseAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The tag holds the data index set in convert; the bounds check skips clicks whose index
        // is outside the current data list.
        int position = AbStringUtils.toInt(v.getTag(R.id.id_sort_select_tag));
        if (AbPreconditions.checkElementIndexReturnBoolean(position, getDatas().size())) {
            CustomerDemandVOListBean needModel = getDatas().get(position);
            // A complete demand opens the edit screen with JSON built for customerId, and only
            // when that JSON is non-empty; an incomplete one opens the add screen. Types 1 and 6
            // open neither.
            if (needModel.getSubDemandId() > 0) {
                String dataJson = needModel.getJsonStr(customerId);
                if (!TextUtils.isEmpty(dataJson)) {
                    if (needModel.getDemandType() != 1 && needModel.getDemandType() != 6) {
                        ActCustomerDemand.startActCustomerUpdataDemand((Activity) mContext, needModel.getDemandType(), dataJson);
                    }
                }
            } else {
                if (needModel.getDemandType() != 1 && needModel.getDemandType() != 6) {
                    ActCustomerDemand.startActCustomerAddDemand((Activity) mContext, needModel.getDemandType(), customerId);
                }
            }
        }
    }

    /**
     * Builds a rounded drawable with a 1-unit border from colour resource ids, using the library's
     * global context rather than mContext.
     */
    public Drawable getDrawable(int backgroundColor, int borderColor) {
        return new AbDrawableUtil(BaseLibConfig.getContext()).setBackgroundColor(backgroundColor).setStroke(1, borderColor).setCornerRadii(2).build();
    }

}
