/*
 * Builds the header of an achievement screen: three animated money totals, a rank sentence and a
 * folded list of commissions still awaiting confirmation. createView inflates the layout, creates
 * the fold footer and the count header, and then calls initData. initData starts the
 * unconfirmed-commission request and attaches the adapter, header and footer to the recycler. The
 * response shows only the first item, and the footer toggles between that one item and the whole
 * loaded page, using the recycler's tag as the folded flag. The context must be a
 * MyAchievementActivity, because both requests cast it to bind to that activity's lifecycle.
 */
package com.kakao.topbroker.support.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.AdvertisementBean;
import com.kakao.topbroker.bean.get.CommissionAchievementBean;
import com.kakao.topbroker.bean.get.ModuleListBean;
import com.kakao.topbroker.control.mine.activity.MyAchievementActivity;
import com.kakao.topbroker.control.mine.activity.UnConfirmCommissionActivity;
import com.kakao.topbroker.control.mine.adapter.CommissionAdapter;
import com.kakao.topbroker.http.apiInterface.MineApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbNumberUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.tools.animation.RiseNumberTextView;

import java.util.List;

import rx.Observable;

public class AchieveHeaderHolder extends BaseViewHoldModle<String> {
    private View headerView;//业绩正在确认的顶部标题
    private View footView;//显示"展开/ 收起 "
    /**
     * Optional. After each unconfirmed-commission response it is told how many rows the adapter
     * holds.
     */
    private Notify notify;

    @Override
    public View createView(Context mContext) {
        // mContext must be set before the footer and header are inflated and before initData runs,
        // since all of them use it.
        this.mContext = mContext;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_achievement_header, null);
        recycler_to_confirm = (RecyclerView) AbViewUtil.findView(rootView, R.id.recycler_to_confirm);
        tv_to_confirm = (RiseNumberTextView) AbViewUtil.findView(rootView, R.id.tv_to_confirm);
        tv_month_value = (RiseNumberTextView) AbViewUtil.findView(rootView, R.id.tv_month_value);
        tv_commission_value = (RiseNumberTextView) AbViewUtil.findView(rootView, R.id.tv_commission_value);
        tv_commission_beyond = (TextView) AbViewUtil.findView(rootView, R.id.tv_commission_beyond);
        tv_commission_label = (TextView) AbViewUtil.findView(rootView, R.id.tv_commission_label);

        // The tag holds the fold state: true means only the first item is shown, false means the
        // whole loaded page is shown. The footer's click handler reads and flips it.
        recycler_to_confirm.setTag(true);//折叠状态


        // The footer and header have to exist before initData, which adds them to the recycler and
        // whose response updates them.
        footView = getToConfirmCommisionFooter();
        headerView = getToConfirmCommisionHeader();
        initData();

        return rootView;
    }


    private RiseNumberTextView tv_month_value;//本月已入账
    private TextView tv_commission_beyond;
    private TextView tv_commission_label;
    private RiseNumberTextView tv_commission_value;//累计佣金收入
    /**
     * Shows the animated unconfirmed amount set in refreshHeader.
     */
    private RiseNumberTextView tv_to_confirm;
    private RecyclerView recycler_to_confirm;
    private Context mContext;

    public interface Notify {
        void notify(int size);
    }

    public void setNotify(Notify notify) {
        this.notify = notify;
    }

    @Override
    public void setViewData(String str) {
        super.setViewData(str);

    }

    /**
     * Animates the three totals from the bean and then requests the rank sentence. The bean must
     * not be null.
     */
    public void refreshHeader(ModuleListBean bean) {
        setRiseNum(tv_commission_value, bean.getTotalMoneyAmount());
        setRiseNum(tv_month_value, bean.getThisMonthMoneyAmount());
        setRiseNum(tv_to_confirm, bean.getUnConfirmMoneyAmount());
        getMyAchievementRank();
    }

    /**
     * The last page of unconfirmed items from the server. The footer uses it to expand or fold the
     * list.
     */
    List<CommissionAchievementBean> unCommissionAchievementBeens;
    CommissionAdapter unCommissionAdapter;

    /**
     * mContext must be a MyAchievementActivity: the request is tied to that activity's destroy
     * lifecycle and uses its loading view.
     */
    public void getUnConfirmAchievement(int newPage, int pageSize) {

        Observable<KKHttpResult<BaseNetListBean<CommissionAchievementBean>>> observable = MineApi.getInstance()
                .getUnConfirmAchievement(newPage, pageSize);
        MyAchievementActivity activity = (MyAchievementActivity) mContext;
        AbRxJavaUtils.toSubscribe(observable, activity.bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<CommissionAchievementBean>>(activity.netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<CommissionAchievementBean>> kkHttpResult) {
                        BaseNetListBean<CommissionAchievementBean> data = kkHttpResult.getData();
                        // A response without data changes nothing, so the header, footer and list
                        // stay as they were.
                        if (data != null) {
                            int unCommissionAchievementTotalCount = data.getCount();
                            unCommissionAchievementBeens = data.getItems();
                            // The header shows the server's total count, which can be larger than
                            // the number of items in this page.
                            refreshToConfirmHeader(headerView, unCommissionAchievementTotalCount);
                            if (unCommissionAchievementBeens.size() > 0) {
                                // The list starts folded with just the first item. With 3 items
                                // the adapter gets 1 and the footer is shown; with exactly 1 the
                                // footer is hidden, because there is nothing more to expand.
                                unCommissionAdapter.replaceAll(unCommissionAchievementBeens.subList(0, 1));//都只展示1条
                                footView.setVisibility(View.VISIBLE);
                                if (unCommissionAchievementBeens.size() == 1) {
                                    footView.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty page leaves the adapter's previous rows in place, so
                                // the size sent to notify below is whatever the adapter already
                                // held.
                                footView.setVisibility(View.GONE);//size==0时，
                            }
                            recycler_to_confirm.setVisibility(View.VISIBLE);
                            if (notify != null) {
                                // After a non-empty page this is 1, because only the first item
                                // was put into the adapter.
                                notify.notify(unCommissionAdapter.getDatas().size());
                            }
                        }
                    }
                });

    }

    /**
     * Requests page 1 with 10 items. The count check against 10 in refreshToConfirmHeader matches
     * this page size. onNext uses unCommissionAdapter, which is assigned right after the request
     * is started.
     */
    protected void initData() {
        getUnConfirmAchievement(1, 10);


        unCommissionAdapter = new CommissionAdapter(mContext, R.layout.item_commision_done);
        unCommissionAdapter.setDone(false);
        RecyclerBuild recyclerBuild = new RecyclerBuild(recycler_to_confirm);
        recyclerBuild.setLinearLayoutNoScroll();
        // The header and footer go around the item rows in the same recycler, so the header's
        // visibility and the footer's visibility control those parts of the list.
        recyclerBuild.bindAdapter(unCommissionAdapter, true).addHeadView(headerView).addFootView(footView);

    }

    /**
     * 展开、收起尾部布局
     */
    public View getToConfirmCommisionFooter() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fold_and_collapse, null);
        final TextView tv_operate_name = (TextView) view.findViewById(R.id.tv_operate_name);
        tv_operate_name.setText(R.string.sys_show_more);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //展开逻辑
                if ((Boolean) recycler_to_confirm.getTag()) {
                    tv_operate_name.setText(R.string.sys_collapse);
                    Drawable nav_up = mContext.getResources().getDrawable(R.drawable.arrowup);
                    // setCompoundDrawables uses the drawable's existing bounds, so they are set to
                    // its minimum size first; without this the arrow would not be drawn.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_operate_name.setCompoundDrawables(null, null, nav_up, null);
                    recycler_to_confirm.setTag(false);
                    unCommissionAdapter.replaceAll(unCommissionAchievementBeens);
                } else {
                    tv_operate_name.setText(R.string.sys_show_more);
                    Drawable nav_up = mContext.getResources().getDrawable(R.drawable.arrowdown);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_operate_name.setCompoundDrawables(null, null, nav_up, null);
                    recycler_to_confirm.setTag(true);
                    unCommissionAdapter.replaceAll(unCommissionAchievementBeens.subList(0, 1));
                }
            }
        });
        return view;
    }

    /**
     * 向上滚动动画
     */
    public void setRiseNum(RiseNumberTextView rtv, double amount) {
        // The final formatted amount is set first, and then withNumber and start(true) animate the
        // text toward the amount as a float.
        rtv.setText(AbNumberUtils.getCurrencyString(amount));
        rtv.withNumber((float) amount);
        rtv.start(true);
    }

    /**
     * 正在确认佣金
     */
    public View getToConfirmCommisionHeader() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_commision_header, null);
        TextView tv_header_title = (TextView) headerView.findViewById(R.id.tv_header_title);
        tv_header_title.setText(R.string.tb_commission_should_confirm);
        return headerView;
    }

    /**
     * A count of 0 or less hides the header; otherwise it is shown. Either way the text is filled
     * from the tb_count_format string.
     */
    public void refreshToConfirmHeader(View headerView, final int count) {
        TextView tv_num = (TextView) headerView.findViewById(R.id.tv_num);
        ImageView right_arrow_img = (ImageView) AbViewUtil.findView(headerView, R.id.right_arrow_img);
        if (count <= 0) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
        tv_num.setText(String.format(BaseLibConfig.getString(R.string.tb_count_format), count));
        tv_num.setVisibility(View.VISIBLE);
        // More than 10 means more items than the 10-item page loaded here, so only then is the
        // arrow shown and a tap opens the full list. For example, a count of 12 shows the arrow,
        // while a count of 10 leaves it invisible but still taking up its space.
        if (count > 10) {
            right_arrow_img.setVisibility(View.VISIBLE);
        } else {
            right_arrow_img.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every refresh and captures that refresh's count.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (count > 10) {//超过10才可点击
                    KJActivityManager.create().goTo((Activity) mContext, UnConfirmCommissionActivity.class);
                }
            }
        });

    }

    public void getMyAchievementRank() {
        Observable observable = MineApi.getInstance().getMyAchievementRank();
        MyAchievementActivity activity = (MyAchievementActivity) mContext;
        String city = AbStringUtils.nullOrString(AbUserCenter.getUser().getCityName());//显示用户自己的城市
        AbRxJavaUtils.toSubscribe(observable, activity.bindToLifecycleDestroy(),
                new NetSubscriber<List<AdvertisementBean>>(null) {
                    @Override
                    public void onNext(KKHttpResult kkHttpResult) {
                        // The data is cast to Double and truncated, so 87.6 gives a rank of 87. A
                        // rank of 0 or below shows the no-deal hint instead.
                        int rank = ((Double) kkHttpResult.getData()).intValue();
                        if (rank <= 0) {
                            tv_commission_beyond.setText(R.string.tb_deal_none_hint);
                        } else {
                            // The percent sign is passed as a third argument after the city and
                            // the rank, so the resource pattern places it through a placeholder.
                            tv_commission_beyond.setText(String.format(BaseLibConfig.getString(R.string.tb_customer_beyond_broker), city, rank, "%"));

                        }
                    }
                });
    }
}
