/*
 * Builds the customer panel of a home screen: a three-card row for adding, completing and
 * following up customers, plus an optional extra card with a countdown. The constructor inflates
 * view_customer_broker, looks up every child view, hides the detail texts and wires one click
 * handler class to the action views. getTopsCustomerDetail and getTopsKberDetail fetch data and,
 * for each card, swap the contents of its wrapper LinearLayout for either the original card or a
 * freshly inflated "done" layout. Customer beans are stored as view tags and read back by the
 * click handler. The countdown's Handler and TimeRunnable are shared fields that the attach and
 * detach callbacks pause and resume.
 */
package com.kakao.topbroker.control.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityKberHome;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.bean.get.KberDetailBean;
import com.kakao.topbroker.bean.get.TopsCustomerDetailBean;
import com.kakao.topbroker.control.customer.activity.ActAddCustomer;
import com.kakao.topbroker.control.customer.activity.ActMyCustomerList;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.customer.activity.CustomerFollowDetailActivity;
import com.kakao.topbroker.control.kber.activity.ActivityKberHomeNew;
import com.kakao.topbroker.entity.TimeEntity;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.help.TimeRunnable;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStdDateUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.obratro.im.TIClientHelper;

import java.util.Date;

public class MyCustomerReletive extends RelativeLayout
{

    /**
     * Host fragment: its context builds the layout, and it supplies the lifecycle binding that
     * ends both network subscriptions when it is destroyed.
     */
    private NewTopBrokerFragment newTopBrokerFragment;
    /**
     * The fragment's activity, not its plain context; every navigation call casts it to Activity,
     * so the fragment must already be attached when the constructor runs.
     */
    private Context mContext;

    /**
     * Root of view_customer_broker; every findView lookup in init searches inside it.
     */
    private View contentView;
    /**
     * Kept after init so the deal methods can inflate their "done" layouts.
     */
    LayoutInflater inflater;
    //跟进客户
    private RelativeLayout rl_follow_customer;
    /**
     * tv_to_follow also carries the follow customer's bean as its plain (unkeyed) tag, which
     * OnMyClick reads.
     */
    private TextView tv_to_follow, tv_follow_sub_title, tv_follow_title;
    private ImageView iv_follow_customer;

    //完善客户
    private RelativeLayout rl_complete_customer;
    /**
     * tv_to_complete carries the half customer's bean under the id_sort_select_tag key; these
     * views are looked up with the rent-house ids of the layout.
     */
    private TextView tv_to_complete, tv_complete_sub_title, tv_complete_title;
    private ImageView iv_complete_customer;

    //添加客户
    private RelativeLayout rl_add_customer;
    /**
     * Looked up with the update-house ids of the layout, not add-customer ids.
     */
    private TextView tv_to_add, tv_add_sub_title, tv_add_title;
    private ImageView iv_add_customer;

    //添加更多
    private RelativeLayout rl_add_customer_more, rl_all_customer;
    /**
     * tv_all_customer shows the total customer count; tv_customer_add_more is re-added beside
     * rl_add_customer_more when there is no countdown.
     */
    private TextView tv_to_add_more, tv_add_sub_title_more, tv_add_title_more,
            tv_all_customer, tv_customer_add_more;
    private ImageView iv_add_customer_more, iv_more;
    /**
     * Wrappers whose single content is replaced on each response; each holds either its original
     * card or an inflated "done" layout.
     */
    private LinearLayout ll_follow_customer_wrap, ll_add_customer_wrap,
            ll_complete_customer_wrap, ll_add_customer_more_wrap;

    /**
     * The super call uses the fragment's context, while mContext and init use its activity.
     */
    public MyCustomerReletive(NewTopBrokerFragment newTopBrokerFragment)
    {
        super(newTopBrokerFragment.getContext());
        this.newTopBrokerFragment = newTopBrokerFragment;
        mContext = newTopBrokerFragment.getActivity();
        init(mContext);
    }

    /**
     * These start hidden in init and are only filled in the deal methods' not-done branches.
     */
    TextView tv_follow_name, tv_follow_remark, tv_complete_customer_name, tv_complete_customer_phone;
    /**
     * Made visible only when the follow card is not done.
     */
    TextView tv_time,
            tv_label;

    // The running kber countdown, kept so it can be removed before a new one starts.
    private Handler kberHandler;
    /**
     * The two fields are always set together and cleared together, so a non-null pair always
     * belongs to the same countdown.
     */
    private TimeRunnable kberTimeRunnable;

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Removing before posting keeps the runnable from being queued twice, so reattaching
        // resumes a single countdown.
        if (kberHandler != null && kberTimeRunnable != null)
        {
            kberHandler.removeCallbacks(kberTimeRunnable);
            kberHandler.post(kberTimeRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Detaching only unschedules the runnable; handler and runnable are kept, so
        // onAttachedToWindow can resume it.
        if (kberHandler != null && kberTimeRunnable != null)
        {
            kberHandler.removeCallbacks(kberTimeRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Compares both dates as yyyy-MM-dd strings, so only the calendar day matters and the time of
     * day is ignored; a null date gives false.
     */
    public static boolean isToday(Date date)
    {
        Date todayDate = new Date();
        boolean res = false;
        if (date != null)
        {
            res = AbStdDateUtils.getParseDateToStr(todayDate, "yyyy-MM-dd").equals(
                    AbStdDateUtils.getParseDateToStr(date, "yyyy-MM-dd")
            );
        }
        else
        {
            res = false;
        }
        return res;
    }

    /**
     * 初始化视图
     *
     * @param inContext
     *         Context
     */
    public void init(Context inContext)
    {
        inflater = LayoutInflater.from(inContext);
        // Inflated with attachToRoot false, then added explicitly, so the inflated root becomes
        // the only child of this layout.
        contentView = inflater.inflate(R.layout.view_customer_broker, this, false);
        addView(contentView);

        //初始化跟进客户
        rl_follow_customer = AbViewUtil.findView(contentView, R.id.rl_follow_customer);
        tv_to_follow = AbViewUtil.findView(contentView, R.id.tv_to_follow);
        tv_follow_sub_title = AbViewUtil.findView(contentView, R.id.tv_follow_sub_title);
        tv_follow_title = AbViewUtil.findView(contentView, R.id.tv_follow_title);
        iv_follow_customer = AbViewUtil.findView(contentView, R.id.iv_follow_customer);

        //初始化完善客户
        rl_complete_customer = AbViewUtil.findView(contentView, R.id.rl_complete_customer);
        tv_to_complete = AbViewUtil.findView(contentView,
                R.id.tv_to_update_rent_house);
        tv_complete_sub_title = AbViewUtil.findView(contentView,
                R.id.tv_update_rent_sub_title);
        tv_complete_title = AbViewUtil.findView(contentView,
                R.id.tv_update_rent_house_title);
        iv_complete_customer = AbViewUtil.findView(contentView,
                R.id.iv_update_rent_house);

        //初始化添加客户
        rl_add_customer = AbViewUtil.findView(contentView, R.id.rl_add_customer);
        tv_to_add = AbViewUtil.findView(contentView, R.id.tv_to_update_house);
        tv_add_sub_title = AbViewUtil.findView(contentView, R.id.tv_update_sub_title);
        tv_add_title = AbViewUtil.findView(contentView, R.id.tv_update_title);
        iv_add_customer = AbViewUtil.findView(contentView, R.id.iv_update_house);

        //初始化添加更多
        rl_add_customer_more = AbViewUtil.findView(contentView, R.id.rl_add_customer_more);
        tv_to_add_more = AbViewUtil.findView(contentView, R.id.tv_to_add_more);
        tv_add_sub_title_more = AbViewUtil.findView(contentView, R.id.tv_add_sub_title_more);
        tv_add_title_more = AbViewUtil.findView(contentView, R.id.tv_add_title_more);
        iv_add_customer_more = AbViewUtil.findView(contentView, R.id.iv_add_customer_more);
        iv_more = AbViewUtil.findView(contentView, R.id.iv_more);
        tv_all_customer = AbViewUtil.findView(contentView, R.id.tv_all_customer);
        rl_all_customer = AbViewUtil.findView(contentView, R.id.rl_all_customer);
        tv_customer_add_more = AbViewUtil.findView(contentView, R.id.tv_customer_add_more);
        ll_follow_customer_wrap = AbViewUtil.findView(contentView, R.id.ll_follow_customer_wrap);
        ll_add_customer_wrap = AbViewUtil.findView(contentView, R.id.ll_add_customer_wrap);
        ll_complete_customer_wrap = AbViewUtil.findView(contentView, R.id.ll_complete_customer_wrap);
        ll_add_customer_more_wrap = AbViewUtil.findView(contentView, R.id.ll_add_customer_more_wrap);

        tv_follow_name = AbViewUtil.findView(contentView, R.id.tv_follow_name);
        tv_follow_remark = AbViewUtil.findView(contentView, R.id.tv_follow_remark);
        tv_complete_customer_name = AbViewUtil.findView(contentView, R.id.tv_complete_customer_name);
        tv_complete_customer_phone = AbViewUtil.findView(contentView, R.id.tv_complete_customer_phone);

        tv_time = AbViewUtil.findView(contentView, R.id.tv_time);
        tv_label = AbViewUtil.findView(contentView, R.id.tv_label);

        //初始隐藏
        tv_follow_name.setVisibility(View.GONE);
        tv_follow_remark.setVisibility(View.GONE);
        tv_complete_customer_name.setVisibility(View.GONE);
        tv_complete_customer_phone.setVisibility(View.GONE);

        // Must run after all lookups, because OnMyClick compares the clicked view against these
        // fields.
        setListener();
    }

    /**
     * 设置各个属性的监听
     *
     * @Title: setListener
     */
    public void setListener()
    {

        // Five views share the OnMyClick class; onClick picks the action by identity of the
        // clicked view.
        AbViewUtil.setOnclickLis(rl_all_customer, new OnMyClick(rl_all_customer));

        AbViewUtil.setOnclickLis(tv_to_add, new OnMyClick(tv_to_add));
        AbViewUtil.setOnclickLis(tv_to_add_more, new OnMyClick(tv_to_add_more));
        AbViewUtil.setOnclickLis(tv_to_complete, new OnMyClick(tv_to_complete));
        AbViewUtil.setOnclickLis(tv_to_follow, new OnMyClick(tv_to_follow));
    }

    /**
     * The view passed in is stored but onClick branches only on its v parameter, comparing it by
     * reference with the fields.
     */
    public class OnMyClick implements View.OnClickListener
    {
        View view;

        public OnMyClick(View view)
        {
            this.view = view;
        }

        @Override
        @Instrumented
        public void onClick(View v)
        {
            VdsAgent.onClick(this, v);
            Intent intent = new Intent();
            // The complete, follow and add-more actions need a logged-in user; otherwise the login
            // screen opens and nothing else happens.
            if (v == tv_to_complete || v == tv_to_follow || v == tv_to_add_more)
            {
                if (!AbUserCenter.getLoginTag())
                {
                    KJActivityManager.create().goTo((Activity) mContext,
                            ActivityLogin.class);
                    return;
                }
                if (v == tv_to_complete)
                {
                    // Only navigates once dealCompleteCustomer's not-done branch has tagged the
                    // bean; the half customer id is converted to an int through
                    // AbStringUtils.toInt.
                    if (AbPreconditions.checkNotNullRetureBoolean(tv_to_complete.getTag(R.id.id_sort_select_tag)))
                    {
                        TopsCustomerDetailBean customerBean = (TopsCustomerDetailBean) tv_to_complete.getTag(R.id.id_sort_select_tag);
                        ActivityCustomerDetail.startCustomerDetailAct((Activity) mContext,
                                AbStringUtils.toInt(customerBean.getHalfCustomerId()));
                    }
                }
                else if (v == tv_to_follow)
                {
                    // This tag is null until dealFollowCustomer's not-done branch sets it, in
                    // which case the click does nothing.
                    TopsCustomerDetailBean customerBean = (TopsCustomerDetailBean) tv_to_follow.getTag();
                    if (customerBean == null)
                    {
                        return;
                    }
                    CustomerFollowDetailActivity.start((Activity) mContext, 2, customerBean.getFollowCustomerId());
                }
                else if (v == tv_to_add_more)
                {
                    // Stops when checkPageRight returns false for the KE_ADD page.
                    if (!SAXOperateXmlRight.checkPageRight((Activity) mContext, PageName.KE_ADD.getValue()))
                    {
                        return;
                    }
                    // Opens ActivityKberHomeNew only when TIClientHelper reports a non-empty
                    // current user; otherwise it shows the sys_login_hx_error toast.
                    String hxName = TIClientHelper.getInstance().getCurrentUser();
                    if (!TextUtils.isEmpty(hxName))
                    {
                        ActivityKberHomeNew.launch(mContext);
                    }
                    else
                    {
                        AbToast.show(R.string.sys_login_hx_error);
                    }
                }
            }
            else if (v == tv_to_add)
            {
                // Adding a customer and opening the full list have no login check here; the intent
                // is handed to checkPageRight with the MY_CUSTOMER page.
                intent.setClass(mContext, ActAddCustomer.class);
                SAXOperateXmlRight.checkPageRight((Activity) mContext, PageName.MY_CUSTOMER.getValue(), intent);

            }
            else if (v == rl_all_customer)
            {
                intent.setClass(mContext, ActMyCustomerList.class);
                SAXOperateXmlRight.checkPageRight((Activity) mContext, PageName.MY_CUSTOMER.getValue(), intent);
            }
        }
    }

    /**
     * Only clears the count text; the cards keep their current state.
     */
    public void refreshUi()
    {
        tv_all_customer.setText("");
    }

    /**
     * Fetches the extra card's data and rebuilds ll_add_customer_more_wrap; the subscription is
     * bound to the fragment's destroy event.
     */
    public void getTopsKberDetail()
    {
        AbRxJavaUtils.<KKHttpResult<KberDetailBean>>toSubscribe(TestApi.getInstance().getTopsKberDetail(),
                newTopBrokerFragment.<KKHttpResult<KberDetailBean>>bindToLifecycleDestroy(),
                new NetSubscriber<KberDetailBean>(null)
                {
                    @Override
                    public void onNext(KKHttpResult<KberDetailBean> httpResult)
                    {
                        KberDetailBean kberDetailBean = httpResult.getData();
                        // A null payload leaves the current card and any running countdown
                        // untouched.
                        if (kberDetailBean == null)
                        {
                            return;
                        }
                        // The old countdown is stopped and dropped before any branch runs, so
                        // repeated calls, including the one fired when a countdown ends, never
                        // leave two runnables ticking.
                        if (kberHandler != null && kberTimeRunnable != null)
                        {
                            kberHandler.removeCallbacks(kberTimeRunnable);
                        }
                        kberHandler = null;
                        kberTimeRunnable = null;
                        // Without authority the whole wrapper is hidden; with it, the countdown
                        // value picks between the two layouts below.
                        if (kberDetailBean.isKberAuthority())
                        {
                            ll_add_customer_more_wrap.setVisibility(View.VISIBLE);

                            if (kberDetailBean.getCountdown() > 0)
                            {
                                // Each positive countdown inflates a new order-take layout whose
                                // tv_order_time shows the remaining time on every tick.
                                View layoutOrderTake = View.inflate(mContext, R.layout.view_kber_order_take, null);
                                final TextView tv_order_time = AbViewUtil.findView(layoutOrderTake, R.id.tv_order_time);

                                Handler handler = new Handler();
                                // Each tick gets a flag and the remaining text; flag 0 calls
                                // getTopsKberDetail again, which clears this pair and rebuilds the
                                // card from the new response.
                                TimeRunnable timeRunnable = new TimeRunnable(new TimeEntity(kberDetailBean.getCountdown()), handler, new TimeRunnable.TimeCallback()
                                {
                                    @Override
                                    public void timeChange(int flag, String remindContent)
                                    {
                                        tv_order_time.setText(String.format(BaseLibConfig.getString(R.string.tb_receive_order_time), remindContent));
                                        if (flag == 0)
                                        {
                                            getTopsKberDetail();
                                        }
                                    }
                                });
                                // Stored before posting so attach and detach can pause and resume
                                // this countdown.
                                kberHandler = handler;
                                kberTimeRunnable = timeRunnable;
                                handler.post(timeRunnable);
                                // Tapping the countdown text opens ActivityKberHome.
                                AbViewUtil.setOnclickLis(tv_order_time, new View.OnClickListener()
                                {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v)
                                    {
                                        VdsAgent.onClick(this, v);
                                        KJActivityManager.create().goTo((Activity) mContext, ActivityKberHome.class);
                                    }
                                });

                                // Clearing first leaves the new layout as the wrapper's only
                                // content.
                                ll_add_customer_more_wrap.removeAllViews();
                                ll_add_customer_more_wrap.addView(layoutOrderTake);
                            }
                            else
                            {
                                RelativeLayout rl_add = rl_add_customer_more;
                                // removeAllViews runs first so these views, if still children of
                                // this wrapper, are detached before being added again; Android
                                // refuses to add a view that still has a parent.
                                ll_add_customer_more_wrap.removeAllViews();
                                ll_add_customer_more_wrap.addView(rl_add);
                                ll_add_customer_more_wrap.addView(tv_customer_add_more);
                            }
                        }
                        else
                        {
                            ll_add_customer_more_wrap.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    /**
     * Fetches the customer summary; a non-null payload rebuilds the add, complete and follow cards
     * in that order, then sets the count text.
     */
    public void getTopsCustomerDetail()
    {
        AbRxJavaUtils.<KKHttpResult<TopsCustomerDetailBean>>toSubscribe(TestApi.getInstance().getTopsCustomerDetail(),
                newTopBrokerFragment.<KKHttpResult<TopsCustomerDetailBean>>bindToLifecycleDestroy(),
                new NetSubscriber<TopsCustomerDetailBean>(null)
                {
                    @Override
                    public void onNext(KKHttpResult<TopsCustomerDetailBean> httpResult)
                    {
                        TopsCustomerDetailBean customerDetailBean = httpResult.getData();
                        if (customerDetailBean == null)
                        {
                            return;
                        }
                        dealAddCustomer(customerDetailBean);
                        dealCompleteCustomer(customerDetailBean);
                        dealFollowCustomer(customerDetailBean);

                        tv_all_customer.setText(String.format(BaseLibConfig.getString(R.string.tb_customer_count),
                                customerDetailBean.getCustomerCount()));
                    }
                }
        );
    }

    /**
     * 处理添加客户的逻辑
     *
     * @param customerDetailBean
     */
    public void dealAddCustomer(TopsCustomerDetailBean customerDetailBean)
    {
        // Defaults to the original card, which is re-added to the wrapper when the target is not
        // met.
        View layoutAddDone = rl_add_customer;
        if (customerDetailBean.getAddCustomerCount() >= customerDetailBean.getNeed2AddCount())
        {
            // Inflated with no parent on every call, so each response gets a new layout.
            layoutAddDone = inflater.inflate(R.layout.view_add_customer_done, null);
            TextView tv_customer_num = AbViewUtil.findView(layoutAddDone, R.id.tv_customer_num);
            tv_customer_num.setText("+" + customerDetailBean.getAddCustomerCount());
        }
        ll_add_customer_wrap.removeAllViews();
        ll_add_customer_wrap.addView(layoutAddDone);
    }

    /**
     * 处理完善客户的逻辑
     *
     * @param customerDetailBean
     */
    public void dealCompleteCustomer(TopsCustomerDetailBean customerDetailBean)
    {
        View layoutCompleteDone = rl_complete_customer;
        // Done when the perfect count reaches need2UpdCount; otherwise the original card is kept
        // and filled with the half customer's details.
        if (customerDetailBean.getPerfectCount() >= customerDetailBean.getNeed2UpdCount())
        {
            layoutCompleteDone = inflater.inflate(R.layout.view_complete_customer_done, null);
            TextView tv_customer_num = AbViewUtil.findView(layoutCompleteDone, R.id.tv_customer_complete_num);
            ProgressBar pb_complete_customer = AbViewUtil.findView(layoutCompleteDone, R.id.pb_complete_customer);
            TextView tv_complete_customer_hint = AbViewUtil.findView(layoutCompleteDone, R.id.tv_complete_customer_hint);
            TextView tv_update_rent_sub_title = AbViewUtil.findView(layoutCompleteDone, R.id.tv_update_rent_sub_title);
            tv_customer_num.setText("+" + customerDetailBean.getPerfectCount());

            // Customers still to complete: e.g. 10 customers with 7 completed locally gives 3, so
            // the hint shows 3 and the subtitle is hidden; 0 or less shows the subtitle instead.
            int needCompleteCount = customerDetailBean.getCustomerCount() - customerDetailBean.getLocalPerfectCount();
            if (needCompleteCount > 0)
            {
                tv_complete_customer_hint.setText(String.format(BaseLibConfig.getString(R.string.tb_demand_need_complete), needCompleteCount));
                tv_update_rent_sub_title.setVisibility(View.GONE);
                tv_complete_customer_hint.setVisibility(View.VISIBLE);
            }
            else
            {
                tv_update_rent_sub_title.setVisibility(View.VISIBLE);
                tv_complete_customer_hint.setVisibility(View.GONE);
            }
            // Tapping the done card opens the customer list behind the MY_CUSTOMER page check.
            layoutCompleteDone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActMyCustomerList.class);
                    SAXOperateXmlRight.checkPageRight((Activity) mContext, PageName.MY_CUSTOMER.getValue(), intent);
                }
            });
        }
        else
        {
            // Tags the bean under the id_sort_select_tag key for OnMyClick, and shows the name and
            // the phone with a "+" prefix.
            tv_to_complete.setTag(R.id.id_sort_select_tag, customerDetailBean);
            AbViewUtil.setTextView(tv_complete_customer_name, customerDetailBean.getHalfCustomerName());
            AbViewUtil.setTextView(tv_complete_customer_phone, "+" + customerDetailBean.getHalfCustomerPhone());
            tv_complete_sub_title.setVisibility(View.GONE);
        }
        // The wrapper's contents are always replaced, so the chosen layout is its only content.
        ll_complete_customer_wrap.removeAllViews();
        ll_complete_customer_wrap.addView(layoutCompleteDone);
    }

    /**
     * 处理跟进客户的逻辑
     *
     * @param customerDetailBean
     */
    public void dealFollowCustomer(TopsCustomerDetailBean customerDetailBean)
    {
        View layoutFollowDone = rl_follow_customer;
        // Unlike the other two cards, done is decided by the server flag, not by comparing counts.
        if (customerDetailBean.isIsTotalFollowed())
        {
            layoutFollowDone = inflater.inflate(R.layout.view_follow_customer_done, null);
            TextView tv_customer_num = AbViewUtil.findView(layoutFollowDone, R.id.tv_customer_follow_num);
            // The done layout shows the follow count with a "+" prefix and opens the customer list
            // when tapped.
            tv_customer_num.setText("+" + customerDetailBean.getFollowCount());
            layoutFollowDone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @Instrumented
                public void onClick(View v)
                {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActMyCustomerList.class);
                    SAXOperateXmlRight.checkPageRight((Activity) mContext, PageName.MY_CUSTOMER.getValue(), intent);
                }
            });
        }
        else
        {

            // Unkeyed tag, read by the plain getTag() in OnMyClick, unlike the keyed tag used on
            // the complete card.
            tv_to_follow.setTag(customerDetailBean);
            tv_follow_sub_title.setVisibility(View.GONE);
            AbViewUtil.setTextView(tv_follow_name, customerDetailBean.getFollowCustomerName());
            AbViewUtil.setTextView(tv_follow_remark, customerDetailBean.getFollowRemark());
            tv_time.setVisibility(VISIBLE);
            tv_label.setVisibility(VISIBLE);
            // Shows the follow time as hours and minutes if it falls today, otherwise as a
            // month-day string.
            tv_time.setText(formatTime(customerDetailBean.getFollowTime()));

        }
        ll_follow_customer_wrap.removeAllViews();
        ll_follow_customer_wrap.addView(layoutFollowDone);
    }

    /**
     * An empty or null time gives "". Otherwise the string is parsed to a Date only to test
     * isToday; the original string is then formatted with "HH:mm" for today or the "MM月dd日"
     * month-day pattern for other days.
     */
    public String formatTime(String time)
    {
        if (TextUtils.isEmpty(time)) return "";

        if (isToday(AbStdDateUtils.parseStringToDate(time)))
        {
            return LocaleUtils.getCurrentTime(time, "HH:mm");
        }
        else
        {
            return LocaleUtils.getCurrentTime(time, "MM月dd日");
        }
    }

}
