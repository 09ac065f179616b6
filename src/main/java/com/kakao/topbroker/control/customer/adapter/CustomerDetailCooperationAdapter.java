/*
 * Shows a customer's cooperation records as one nested, non-scrolling list under a header view,
 * with a single delegate that every item uses. Each aggregate cooperation entry becomes an
 * OrderListBean and is followed by the customer's plain orders. When the combined list is longer
 * than the nested adapter's max count it is cut to that count, and a type 1 bean is appended as an
 * expand or collapse marker. Clicks on type 0 items open the order detail, and clicks on the
 * marker swap the nested data between the cut and full lists.
 */
package com.kakao.topbroker.control.customer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CooperationBean;
import com.kakao.topbroker.bean.get.customdetail.OrderListBean;
import com.kakao.topbroker.control.main.activity.EstateOrderDetail;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Description: 合作
 */
public class CustomerDetailCooperationAdapter extends MultiItemTypeRecyclerAdapter<CooperationBean> {
    public CustomerDetailCooperationAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<CooperationBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_list_cooperation_detail;
            }

            @Override
            public boolean isForViewType(CooperationBean item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, CooperationBean cooperationBean, int position) {
                RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.mRecyclerView);

                // A new nested adapter and lists are built on every bind; the click listener keeps
                // newList so that it can expand later.
                final CooperationAdapter mCooperationAdapter = new CooperationAdapter(mContext);
                final List<OrderListBean> newList = new ArrayList<>();
                List<OrderListBean> datas = new ArrayList<>();
                // Data is filled only when aggregate entries exist, so orders alone leave the
                // nested list empty.
                if (AbPreconditions.checkNotEmptyList(cooperationBean.getCooperationAggregateList())) {
                    for (CooperationBean.CooperationAggregateListBean signOnlineBean : cooperationBean.getCooperationAggregateList()) {
                        OrderListBean listBean = new OrderListBean();
                        listBean.setOrderNo(String.valueOf(signOnlineBean.getId()));
                        listBean.setTitle(signOnlineBean.getTitle());
                        // stageCode 1 maps to business code 89 and any other value maps to 90.
                        listBean.setBusinessCode(signOnlineBean.getStageCode() == 1 ? 89 : 90);
                        listBean.setStatusName(signOnlineBean.getStatusName());
                        listBean.setStatusCode(signOnlineBean.getStatusCode());
                        listBean.setUpdateTime(signOnlineBean.getUpdateTime());
                        newList.add(listBean);
                    }

                    // Only a single aggregate entry changes the max count, setting it to 3;
                    // otherwise the adapter's own default stays.
                    if (newList.size() == 1) {
                        mCooperationAdapter.setMax_cnt(newList.size() == 1 ? 3 : 4);
                    }

                    if (AbPreconditions.checkNotEmptyList(cooperationBean.getOrderList())) {
                        newList.addAll(cooperationBean.getOrderList());
                        // E.g. max 3 with 5 items gives the first 3 followed by a marker at index
                        // 3.
                        if (newList.size() > mCooperationAdapter.getMax_cnt()) {
                            datas.addAll(newList.subList(0, mCooperationAdapter.getMax_cnt()));
                            datas.add(new OrderListBean(1));
                        } else {
                            datas.addAll(newList);
                        }

                    } else {
                        datas.addAll(newList);
                    }
                }

                View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_list_cooperation, null);
                new RecyclerBuild(mRecyclerView).setLinearLayoutNoScroll().bindAdapter(mCooperationAdapter, true).addHeadView(inflate).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        if (mCooperationAdapter.getDatas().get(position).getType() == 0) {
                            EstateOrderDetail.start(mContext, mCooperationAdapter.getDatas().get(position).getOrderNo(), mCooperationAdapter.getDatas().get(position).getBusinessCode());
                        } else if (mCooperationAdapter.getDatas().get(position).getType() == 1) {
                            List<OrderListBean> list11 = new LinkedList<>();
                            // The marker sits at index max count only in the cut list, so clicking
                            // it there expands to all items plus a marker at the end, e.g. index 5
                            // of 5 items; clicking that marker cuts back to max count. Position is
                            // used directly as the data index.
                            if (position == mCooperationAdapter.getMax_cnt()) {
                                list11.addAll(newList);
                            } else {
                                list11.addAll(newList.subList(0, mCooperationAdapter.getMax_cnt()));
                            }
                            list11.add(new OrderListBean(1));
                            mCooperationAdapter.replaceAll(list11);
                        }
                    }
                });

                mCooperationAdapter.replaceAll(datas);


            }
        });
    }

    public Drawable getDrawable(int backgroundColor, int borderColor) {
        return new AbDrawableUtil(BaseLibConfig.getContext()).setBackgroundColor(backgroundColor).setStroke(1, borderColor).setCornerRadii(2).build();
    }
}
