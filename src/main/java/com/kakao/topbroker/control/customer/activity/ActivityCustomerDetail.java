/*
 * Shows one customer's detail screen. It loads the customer by id from the server, then fills a
 * header, a demand list with that header on top, a cooperation list, and a footer of building
 * tags. Every action (dialling, chat, follow-up, adding demands, editing, stopping the entrust,
 * deleting) reads mCustomerDetailBean, which only reflushUI sets. Three bottom popups share one
 * click listener that switches on each item's value. getCustomerDetail is the full first load with
 * loading and error states; refreshCustomerDetail is a quiet reload triggered by pull-to-refresh,
 * later resumes and bus events. A scroll listener fades the header bar over a distance measured
 * once after the header's first layout.
 */
package com.kakao.topbroker.control.customer.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.KKBeanTagMeasUtils;
import com.common.support.utils.KKGlideImageLoader;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.customdetail.BrokerCustomer4AppVO;
import com.kakao.topbroker.bean.get.customdetail.BrokerCustomerDTOBean;
import com.kakao.topbroker.bean.get.customdetail.CustomerDemandVOListBean;
import com.kakao.topbroker.bean.get.customdetail.SendHouseDTOsBean;
import com.kakao.topbroker.bean.post.addcustomer.BrokerCustomerFormVOBean;
import com.kakao.topbroker.control.customer.CustomerUtils;
import com.kakao.topbroker.control.customer.adapter.CustomerDetailAdapter;
import com.kakao.topbroker.control.customer.adapter.CustomerDetailCooperationAdapter;
import com.kakao.topbroker.control.customer.adapter.TagAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.AbKKUnReadImCount;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.overlayout.AbRecycleViewEmptyHelper;
import com.dorvono.rxlibui.component.readpoint.BadgeTextView;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.db.HxToNimDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ActivityCustomerDetail extends CBaseActivity implements IPullRefreshLister  {
    /**
     * Read from the intent in initData, and sent with this screen's detail requests.
     */
    private int source;
    /**
     * Starts the screen with only the customer id, so initData reads source as its default 0.
     */
    public static void startCustomerDetailAct(Activity activity, int customerId){
        Intent intent = new Intent(activity, ActivityCustomerDetail.class);
        intent.putExtra("customerId",customerId);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * Same as the id-only starter, but also passes source, which initData stores and every detail
     * request then sends.
     */
    public static void startCustomerDetailAct(Activity activity, int customerId, int source){
        Intent intent = new Intent(activity, ActivityCustomerDetail.class);
        intent.putExtra("customerId",customerId);
        intent.putExtra("source",source);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * Context variant for callers that are not an Activity: it sets FLAG_ACTIVITY_NEW_TASK and
     * calls startActivity directly instead of going through KJActivityManager.
     */
    public static void startCustomerDetailAct(Context context, int customerId){
        Intent intent = new Intent(context,ActivityCustomerDetail.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("customerId",customerId);
        context.startActivity(intent);
    }
    private TextView tv_custom_name,tv_level,tv_telphone,tv_custom_demand_des,tv_time_clock,tv_btn_follow;
    private BadgeTextView btv_numberTv;
    private LinearLayout ll_add_follow,ll_add_recomd,ll_tagview;
    private RecyclerView xRecyclerView,xCooperationRecyclerView;
    private ImageView iv_custom_head,iv_callphone,iv_chat,img_from_c,tv_time_tip;
    private RelativeLayout rl_chat;
    private AbEmptyViewHelper abEmptyViewHelper;
    private AbRecycleViewEmptyHelper mAbRecycleViewEmptyHelper;
    private View ll_boom_func;
    private PullRefreshHelper mPullRefreshHelper;
    private CustomerDetailAdapter mCustomerDetailAdapter;
    private CustomerDetailCooperationAdapter mCustomerDetailCooperationAdapter;
    /**
     * Last detail received. It stays null until reflushUI gets non-null data, and the popups and
     * click handlers all read it.
     */
    private BrokerCustomer4AppVO mCustomerDetailBean;
    private KKGlideImageLoader mKKGlideImageLoader;//图片加载类
    private int customerId;
    private View item_custom_detail,include_demand_housesource;
    private FlowTagLayout mFlowTagLayout;//房源列表
    private TagAdapter mTagAdapter;//房源列表适配器
    private SwipeRefreshLayout swipe_recyclerview;
    private OptionsView optv_hoursesource;
    private IMBottomPopup buttomPhonesPopup;
    private IMBottomPopup buttomAddDemandPopup;
    /**
     * Shared by the phone, more-actions and add-demand popups. Values 0–2 are phone list positions
     * from showSelectPhones, 3–5 come from showSelectApply, and 7 and 9 come from
     * showAddDemandApply. Because the values never overlap, one switch can serve all three popups.
     */
    IMBottomPopup.OnPopupItemOnClickListener mSexPopupClickLis = new IMBottomPopup.OnPopupItemOnClickListener() {
        @Override
        public void onPopupItemClick(IMActionPopupItem item, int position) {
            switch (item.mItemValue){
                case 0:
                    // ACTION_DIAL only opens the dialer with the number filled in, so the user
                    // still confirms the call. The index matches the position the number had in
                    // the popup.
                    if (!TextUtils.isEmpty(mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone().get(0).getVisiablePhone())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone().get(0).getVisiablePhone()));
                        startActivity(intent);
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone().get(1).getVisiablePhone())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone().get(1).getVisiablePhone()));
                        startActivity(intent);
                    }
                    break;

                case 2:
                    if (!TextUtils.isEmpty(mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone().get(2).getVisiablePhone())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone().get(2).getVisiablePhone()));
                        startActivity(intent);
                    }
                    break;

                case 3:
                    // Repeats the condition that enabled the edit item in showSelectApply, so
                    // tapping a greyed edit entry does nothing.
                    if (!AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean)||mCustomerDetailBean.getBrokerCustomerDTO().getClientId()<=0){
                        BrokerCustomerFormVOBean brokerCustomerFormVOBean = createBrokerCustomerFormDTOBean();
                        ActAddCustomer.startEditCustomerAct(ActivityCustomerDetail.this,brokerCustomerFormVOBean);
                    }
                    break;

                case 4://停止代理
                    showStopEngDialog();
                    break;

                // delCustomer only shows a confirmation dialog; the delete request is sent when
                // the user confirms.
                case 5:delCustomer(mCustomerDetailBean.getBrokerCustomerDTO().getCustomerId());//删除客户
                    break;

                // All four values reach gotoAddNewDemand, which acts only on 7 and 9.
                case 10:
                case 9:
                case 8:
                case 7://增加买房需求
                    gotoAddNewDemand(item.mItemValue);
                    break;
            }
        }
    };
    /**
     * Turns a popup value into a demand type: 7 opens the add-demand screen with type 2 and 9 with
     * type 3. These are the same types showAddDemandApply checks through findDemandByType(2) and
     * findDemandByType(3).
     */
    private void gotoAddNewDemand(int propertyType) {
        if (propertyType==7){
            ActCustomerDemand.startActCustomerAddDemand(this, 2, mCustomerDetailBean.getBrokerCustomerDTO().getCustomerId());
        }else if (propertyType==9){
            ActCustomerDemand.startActCustomerAddDemand(this, 3, mCustomerDetailBean.getBrokerCustomerDTO().getCustomerId());
        }
    }

    /**
     * Popup labels resolved when the activity object is built; showAddDemandApply uses entries 0
     * and 2.
     */
    private String[] demandDes = {BaseLibConfig.getString(R.string.custom_buy_house_demand), BaseLibConfig.getString(R.string.custom_sell_house_demand), BaseLibConfig.getString(R.string.custom_rent_demand), BaseLibConfig.getString(R.string.custom_rent_house_demand)};
    private IMBottomPopup mIMBottomPopup;

    /**
     * Scroll distance in pixels over which the header bar fades from transparent to opaque. It is
     * set once in onGlobalLayout as the header's height minus 100dp.
     */
    private int head_height;

    @Override
    public void initHeaderBar() {
        // The bar starts transparent over a blue status bar.
        headerBar = new HeaderBar(this);
        headerBar.setTitle("")
                .setStatusBarFollow(true)
                 .setMenuLayout(R.menu.menu_header_custom_detail)
                .setBackgroundAlphaOnly(0,defaultBackColor)
                .setStatusBarResource(R.color.sys_blue,0)
                .setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu clicks are swallowed until a detail has loaded, because showSelectApply
                // reads the bean's DTO.
                if (mCustomerDetailBean == null) return true;
                switch (item.getItemId()) {
                    case R.id.action_more:
                        showSelectApply(rl_chat);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_customerm_detail);
    }

    @Override
    protected void initView() {
        // Builds two lists. xRecyclerView holds the demands, with item_custom_detail as its head
        // view. xCooperationRecyclerView holds cooperations, with the tag section
        // include_demand_housesource as its foot view. Both use a no-scroll linear layout with
        // nested scrolling turned off.
        swipe_recyclerview = findView(R.id.swipe_recyclerview);
        ll_add_recomd = findView(R.id.ll_add_recomd);
        ll_add_follow = findView(R.id.ll_add_follow);
        xRecyclerView = findView(R.id.xRecyclerView);
        xCooperationRecyclerView = findView(R.id.xCooperationRecyclerView);
        ll_boom_func = findView(R.id.ll_boom_func);
        mPullRefreshHelper = new PullRefreshHelper(this);
        mCustomerDetailAdapter = new CustomerDetailAdapter(this);
        mCustomerDetailCooperationAdapter = new CustomerDetailCooperationAdapter(this);
        mPullRefreshHelper.initRefreshView(swipe_recyclerview);
        // Inflated with no parent, because RecyclerBuild attaches these views as head and foot.
        // Their child views are looked up from these roots below, not from the activity.
        item_custom_detail  = LayoutInflater.from(this).inflate(R.layout.item_custom_detail,null);
        include_demand_housesource = LayoutInflater.from(this).inflate(R.layout.include_demand_housesource,null);
        RecyclerBuild build = new RecyclerBuild(xRecyclerView).setLinearLayoutNoScroll().bindAdapter(mCustomerDetailAdapter,true).addHeadView(item_custom_detail).setItemSpace(AbScreenUtil.dip2px(10));
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setNestedScrollingEnabled(false);
        new RecyclerBuild(xCooperationRecyclerView).setLinearLayoutNoScroll().bindAdapter(mCustomerDetailCooperationAdapter,true).addFootView(include_demand_housesource);
        xCooperationRecyclerView.setHasFixedSize(true);
        xCooperationRecyclerView.setNestedScrollingEnabled(false);
        // Gives the demand adapter the number of head views the wrapping adapter reports, so it
        // knows how many rows precede its items.
        mCustomerDetailAdapter.setHeadCount(build.getRecyclerAdapterWithHF().getHeadSize());
        // Empty state for the demand list only, shown below the header with the coloured hint text
        // and the no-data image.
        mAbRecycleViewEmptyHelper = new AbRecycleViewEmptyHelper(build.getRecyclerAdapterWithHF());
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadEmptyView(null,250,10);
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadViewData(Html.fromHtml("<font color =#0091e8>"+BaseLibConfig.getString(R.string.tb_recommend_after_complete)+"</font>"),R.drawable.common_network_nodata);
        // Page-level loading and error view around the swipe layout. getCustomerDetail starts and
        // ends it, and its retry goes to onClickListener.
        abEmptyViewHelper = new AbEmptyViewHelper(swipe_recyclerview,this);
        iv_custom_head = findView(item_custom_detail, R.id.iv_custom_head);
        img_from_c = findView(item_custom_detail, R.id.img_from_c);
        tv_custom_name = findView(item_custom_detail, R.id.tv_custom_name);
        tv_level = findView(item_custom_detail, R.id.tv_level);
        tv_telphone = findView(item_custom_detail, R.id.tv_telphone);
        rl_chat = findView(item_custom_detail, R.id.rl_chat);
        iv_chat = findView(item_custom_detail,R.id.iv_chat);
        btv_numberTv = findView(item_custom_detail,R.id.btv_numberTv);
        iv_callphone = findView(item_custom_detail, R.id.iv_callphone);
        tv_custom_demand_des = findView(item_custom_detail, R.id.tv_custom_demand_des);
        tv_time_tip = findView(item_custom_detail, R.id.tv_time_tip);
        tv_time_clock = findView(item_custom_detail, R.id.tv_time_clock);
        tv_btn_follow = findView(item_custom_detail, R.id.tv_btn_follow);
        ll_tagview = findView(include_demand_housesource, R.id.ll_tagview);
        mFlowTagLayout = findView(include_demand_housesource, R.id.mFlowTagLayout);
        optv_hoursesource = findView(include_demand_housesource, R.id.optv_hoursesource);
        // The building tags are display-only: item clicks are disabled, the check mode is 0 and
        // the layout itself is disabled.
        mTagAdapter = new TagAdapter(this, R.layout.tag_building_item);
        mTagAdapter.setItemClickEnable(false);
        mFlowTagLayout.setTagCheckedMode(0);
        mFlowTagLayout.setAdapter(mTagAdapter);
        mFlowTagLayout.setEnabled(false);
        setOnclickLis(optv_hoursesource, this);
        // Header height is only known after layout, so it is measured in the first global layout
        // callback. The listener then removes itself, which fixes head_height at that first value.
        // Example: a 600px header on a screen where 100dp is 300px gives head_height 300.
        item_custom_detail.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        head_height = item_custom_detail.getHeight() - AbScreenUtil.dip2px(100);
                        // removeOnGlobalLayoutListener exists from JELLY_BEAN; older systems need
                        // the removeGlobalOnLayoutListener spelling.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            item_custom_detail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            item_custom_detail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
        xRecyclerView.addOnScrollListener(mOnScrollListener);
    }
    private String defaultBackColor = "ffffff";
    /**
     * RecyclerView gives only deltas, so offset sums dy to track the distance from the top. There
     * are three bands: at or above the top, the bar is transparent with the white-back style;
     * between 0 and head_height it fades; beyond that it is opaque. If head_height is still 0 or
     * negative, the middle band can never match, so any downward scroll goes straight to opaque.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private int offset = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            offset += dy;
            if (offset <= 0){//到顶部
                setTitleBarBg(false);
                reInvalidateOptionsMenu(false);
            }else if (offset >0 && offset <= head_height){
                // The float cast is needed because integer division would give 0 for every offset
                // below head_height. Example: offset 150 with head_height 300 gives percent 127,
                // and the status bar gets 63.
                int percent = (int) ((float)offset / head_height *255);
                headerBar.setBackgroundAlphaOnly(percent,defaultBackColor);
                headerBar.setStatusBarResource(R.color.sys_blue, percent / 2);
                headerBar.setLineVisibility(View.GONE);
            }else {
                setTitleBarBg(true);
                reInvalidateOptionsMenu(true);
            }
        }
    };

    /**
     * A missing customerId extra gives 0. getCustomerDetail ignores ids of 0 or below, so the
     * screen then stays in its initial state.
     */
    @Override
    protected void initData() {
        customerId = getIntent().getIntExtra("customerId",0);
        source = getIntent().getIntExtra("source",0);
        mKKGlideImageLoader = new KKGlideImageLoader(this);
        mCustomerDetailAdapter.setCustomerId(customerId);
        getCustomerDetail(customerId);
        // While this flag is false the next onResume skips its refresh. onResume then sets it, so
        // only later resumes reload.
        isRequestOnResume = false;
    }

    /**
     * Retry action handed to abEmptyViewHelper. It reruns the full load, not the quiet refresh.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getCustomerDetail(customerId);
        }
    };

    @Override
    protected void setListener() {
        setOnclickLis(ll_add_recomd,this);
        setOnclickLis(ll_add_follow,this);
        setOnclickLis(rl_chat,this);
        setOnclickLis(iv_callphone,this);
        setOnclickLis(tv_btn_follow,this);
    }

    /**
     * Gates the reload in onResume, which also needs the login tag. onReceive clears it after
     * refreshing, so returning to the screen does not reload a second time.
     */
    private boolean isRequestOnResume = false;
    @Override
    protected void onResume() {
        super.onResume();
        if (isRequestOnResume&&AbUserCenter.getLoginTag()){
            refreshCustomerDetail(customerId,false);
        }
        isRequestOnResume = true;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.optv_hoursesource://更多房源
                ActRecommendEdHourseList.startActivityRecommendHouserList(this, customerId);
                break;
            case R.id.iv_callphone:
                // If the first number has no '*', the numbers can be dialled as stored, so the
                // phone list is shown. A masked number with a linked client (clientId above 0)
                // asks the server for a number through getALiCall instead. Anything else falls
                // back to the phone list, which showSelectPhones skips when empty.
                if (AbPreconditions.checkNotEmptyList(mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone()) && !mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone().get(0).getPhone().contains("*")){//直接拨打电话
                    showSelectPhones(rl_chat);
                }else if(mCustomerDetailBean.getBrokerCustomerDTO().getClientId()>0){
                    getALiCall(mCustomerDetailBean.getBrokerCustomerDTO().getClientId(),mCustomerDetailBean.getBrokerCustomerDTO().getCustomerName());//去查询是否有阿里云电话
                }else {
                    showSelectPhones(rl_chat);
                }
                break;
            case R.id.rl_chat:
                // Chat needs the client's NIM uid; without it a toast is shown and nothing opens.
                // Before launching IMActivity, the uid, easemob account and active flag are
                // written through HxToNimDao. The first phone is passed if there is one, otherwise
                // an empty string.
                BrokerCustomerDTOBean clientBean = mCustomerDetailBean.getBrokerCustomerDTO();
                if (clientBean == null || TextUtils.isEmpty(clientBean.getClientNimUid())){
                    AbToast.show(R.string.tb_im_account_error);
                    return;
                }
                //将环信数据结果保存至云信数据表
                HxToNimDao.saveAndUpdate(clientBean.getClientNimUid(),clientBean.getClientEasemob(),clientBean.isClientActiveNimKber());
                IMActivity.launch(mContext, clientBean.getClientNimUid(), clientBean.getClientId(), AbPreconditions.checkNotEmptyList(clientBean.getBrokerCustomerPhone()) ? clientBean.getBrokerCustomerPhone().get(0).getPhone() : "", clientBean.getGroupName(), 0);
                break;
            case R.id.ll_add_recomd://新增需求
                showAddDemandApply(v);
                break;
            case R.id.ll_add_follow://新增跟进
            case R.id.tv_btn_follow:
                // Follow-up opens only once the bean and its DTO exist, passing mode 1 and the
                // DTO.
                if (AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean)&&AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean.getBrokerCustomerDTO())){
                    CustomerFollowDetailActivity.start(this, 1,mCustomerDetailBean.getBrokerCustomerDTO());
                }

                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the quiet reload with autoLooder true, so the swipe spinner is
        // stopped when the call ends.
        refreshCustomerDetail(customerId,true);
    }

    @Override
    public void onLoadMore() {

    }
    /**
     * Chooses the more-menu icon: true after the bar turns opaque (btn_more), false while it is
     * transparent (bg_more). reInvalidateOptionsMenu stores the flag and then invalidates the
     * menu, so onPrepareOptionsMenu runs again and reads it.
     */
    private boolean blueColor;
    private void reInvalidateOptionsMenu(boolean flag){
        blueColor = flag;
        invalidateOptionsMenu();
    }

    /**
     * 初始化跟进数据
     */
    private void initFollowText(){
        // Starts from the empty-follow text at size 15 with both time views hidden. These are
        // replaced only when a follow record exists and its combined text is non-empty.
        tv_custom_demand_des.setTextSize(15);
        tv_custom_demand_des.setText(R.string.tb_follow_empty);
        tv_time_tip.setVisibility(View.GONE);
        tv_time_clock.setVisibility(View.GONE);
        if (AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean)&&AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean.getBrokerFollow4DetailDTO())){
            String s = KKBeanTagMeasUtils.getInstance().getFollowTypeStr(mCustomerDetailBean.getBrokerFollow4DetailDTO().getFollowType());
            // Joins the follow type label and the remark, adding a space only after a non-empty
            // label. Example: label "Visit" with an empty remark gives "Visit "; an empty label
            // with remark "ok" gives "ok".
            s =(!TextUtils.isEmpty(s)? s+" ":"") + (TextUtils.isEmpty(mCustomerDetailBean.getBrokerFollow4DetailDTO().getRemark())? "" : mCustomerDetailBean.getBrokerFollow4DetailDTO().getRemark());
            if (!TextUtils.isEmpty(s)) {
                tv_custom_demand_des.setTextSize(14);
                tv_custom_demand_des.setText(s);
                tv_time_clock.setText(AbDateUtil.getCurrentDataDes(mCustomerDetailBean.getBrokerFollow4DetailDTO().getCreateTime()));
                tv_time_clock.setVisibility(View.VISIBLE);
                tv_time_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reads the flag that reInvalidateOptionsMenu set before the menu was invalidated.
        if (blueColor){
            menu.findItem(R.id.action_more).setIcon(getResources().getDrawable(R.drawable.btn_more));
        }else{
            menu.findItem(R.id.action_more).setIcon(getResources().getDrawable(R.drawable.bg_more));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Built once and reused. Old entries are cleared and the list is rebuilt on every show, so it
     * always matches the latest detail. Each entry's value is its list index i, which
     * mSexPopupClickLis dials. Nothing is shown when the customer has no phones.
     */
    protected void showSelectPhones(View view) {
       if ( !AbPreconditions.checkNotEmptyList(mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone())) return;
        if (buttomPhonesPopup == null) {
            buttomPhonesPopup = new IMBottomPopup(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, mSexPopupClickLis);
        }else {
            buttomPhonesPopup.cleanAction();
        }
        for (int i = 0; i < mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone().size(); i++) {
            buttomPhonesPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>"+mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone().get(i).getVisiablePhone()+"</font>"),false,i,false));
        }
        buttomPhonesPopup.setCancleBtn(Html.fromHtml("<font color =#333333>"+getString(R.string.sys_cancel)+"</font>"));
        buttomPhonesPopup.showPop(view);
    }


    /**
     * 编辑和删除等操作
     */
    protected void showSelectApply(View view) {
        // Edit is enabled only when the customer has no linked client (clientId 0 or below).
        // Otherwise it appears greyed (#b3b3b3) with setEnable(false).
        if (mIMBottomPopup == null) {
            mIMBottomPopup = new IMBottomPopup(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, mSexPopupClickLis);
        }else {
            mIMBottomPopup.cleanAction();
        }
        if (!AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean)||mCustomerDetailBean.getBrokerCustomerDTO().getClientId()<=0){
            mIMBottomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>"+BaseLibConfig.getString(R.string.tb_edit_customer)+"</font>"),false,3,false).setEnable(true));//编辑
        }else{
            mIMBottomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#b3b3b3>"+BaseLibConfig.getString(R.string.tb_edit_customer)+"</font>"),false,3,false).setEnable(false));//编辑
        }
        //////添加停止代理
        if (mCustomerDetailBean.getBrokerCustomerDTO().getClientId()>0&&mCustomerDetailBean.getBrokerCustomerDTO().isHired()){//委托了才能停止
            mIMBottomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>"+BaseLibConfig.getString(R.string.tb_stop_entrust)+"</font>"),false,4,false).setEnable(true));//停止代理
        }
        //////添加删除
        if (mCustomerDetailBean.getBrokerCustomerDTO().isIsDeteled()&&!mCustomerDetailBean.getBrokerCustomerDTO().isHired()){//非委托并且是自己新加入的才可以删除
            mIMBottomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>"+BaseLibConfig.getString(R.string.tb_delete_customer)+"</font>"),false,5,false).setEnable(true));//删除客户
        }else{
            mIMBottomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#b3b3b3>"+BaseLibConfig.getString(R.string.tb_delete_customer)+"</font>"),false,5,false).setEnable(false));//删除客户
        }

        mIMBottomPopup.setCancleBtn(Html.fromHtml("<font color =#333333>"+getString(R.string.sys_cancel)+"</font>"));
        mIMBottomPopup.showPop(view);
    }

    /**
     * 添加需求
     */
    protected void showAddDemandApply(View view) {
        // Offers a demand type only when the customer has no demand of that type yet; a type
        // already present is greyed. Example: a customer whose only demand is type 2 sees the
        // first entry disabled and the second (value 9) enabled.
        if (buttomAddDemandPopup == null) {
            buttomAddDemandPopup = new IMBottomPopup(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, mSexPopupClickLis);
        }else {
            buttomAddDemandPopup.cleanAction();
        }

        CustomerDemandVOListBean mCustomerDemandVO = findDemandByType(2);
        if (!AbPreconditions.checkNotNullRetureBoolean(mCustomerDemandVO)){
            buttomAddDemandPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>"+demandDes[0]+"</font>"),false,7,false).setEnable(true));
        }else{
            buttomAddDemandPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#b3b3b3>"+demandDes[0]+"</font>"),false,7,false).setEnable(false));
        }

        CustomerDemandVOListBean demandByType = findDemandByType(3);
        if (!AbPreconditions.checkNotNullRetureBoolean(demandByType)){
            buttomAddDemandPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>"+demandDes[2]+"</font>"),false,9,false).setEnable(true));
        }else{
            buttomAddDemandPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#b3b3b3>"+demandDes[2]+"</font>"),false,9,false).setEnable(false));
        }

        buttomAddDemandPopup.setCancleBtn(Html.fromHtml("<font color =#333333>"+getString(R.string.sys_cancel)+"</font>"));
        buttomAddDemandPopup.showPop(view);
    }

    /**
     * Linear scan that returns the first demand of the given type. It returns null when none
     * matches or the list is empty.
     */
    private CustomerDemandVOListBean findDemandByType(int type){
        if (AbPreconditions.checkNotEmptyList(mCustomerDetailBean.getCustomerDemandVOList())){
            for (int i = 0; i <mCustomerDetailBean.getCustomerDemandVOList().size() ; i++)
            if (mCustomerDetailBean.getCustomerDemandVOList().get(i).getDemandType() == type)
                return mCustomerDetailBean.getCustomerDemandVOList().get(i);
        }
        return null;
    }

    @Override
    public void onReceive(BaseResponse event) {
        super.onReceive(event);
        // For 2004, and for 5003 when its what equals this screen's customerId (the pair
        // customerInfoChangeEvent posts), the detail is reloaded quietly and isRequestOnResume is
        // cleared so the next resume does not repeat it. For 2003, the unread badge is refreshed
        // only when the event data equals the loaded customer's NIM uid.
        switch (event.getCmd()){
            case 2004:
                isRequestOnResume = false;
                refreshCustomerDetail(customerId,false);
                break;

            case 5003:
                 int cid = event.getWhat();
                 if (cid == customerId){
                     isRequestOnResume = false;
                     refreshCustomerDetail(customerId,false);
                 }
                break;

            case 2003://云信标志已经未读数量
                if (!AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean)){
                    return;
                }
                if (TextUtils.isEmpty(mCustomerDetailBean.getBrokerCustomerDTO().getClientNimUid())){
                    return;
                }
                if (TextUtils.equals(mCustomerDetailBean.getBrokerCustomerDTO().getClientNimUid(),String.valueOf(event.getData()))){
                    AbKKUnReadImCount.setUnReadBridgeTextView(mCustomerDetailBean.getBrokerCustomerDTO().getClientNimUid(),btv_numberTv);
                }
                break;
        }
    }

    /**
     * Confirming calls stopEntrust and then closes the dialog; cancelling or touching outside only
     * closes it.
     */
    public void showStopEngDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(aty);
        mMaterialDialog.setTitle(R.string.sys_tips)
                .setMessage(R.string.tb_stop_employ_hint)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopEntrust();
                        mMaterialDialog.dismiss();
                    }
                }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();
    }

    /**
     * 创建添加和编辑所需的参数
     */
    private BrokerCustomerFormVOBean createBrokerCustomerFormDTOBean(){
        if (AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean)){
            BrokerCustomerFormVOBean brokerCustomerFormVO = new BrokerCustomerFormVOBean();
            brokerCustomerFormVO.setBrokerCustomerPhone(mCustomerDetailBean.getBrokerCustomerDTO().getBrokerCustomerPhone());
            brokerCustomerFormVO.setClientId(mCustomerDetailBean.getBrokerCustomerDTO().getClientId());
            brokerCustomerFormVO.setCreateTime(mCustomerDetailBean.getBrokerCustomerDTO().getCreateTime());
            brokerCustomerFormVO.setCustomerId(mCustomerDetailBean.getBrokerCustomerDTO().getCustomerId());
            brokerCustomerFormVO.setGender(mCustomerDetailBean.getBrokerCustomerDTO().getGender());
            brokerCustomerFormVO.setCustomerName(mCustomerDetailBean.getBrokerCustomerDTO().getCustomerName());
            brokerCustomerFormVO.setIsSecret(mCustomerDetailBean.getBrokerCustomerDTO().getIsSecret());
            brokerCustomerFormVO.setLevel(mCustomerDetailBean.getBrokerCustomerDTO().getLevel());
            brokerCustomerFormVO.setPicUrl(mCustomerDetailBean.getBrokerCustomerDTO().getPicUrl());
            brokerCustomerFormVO.setRemark(mCustomerDetailBean.getBrokerCustomerDTO().getRemark());
            brokerCustomerFormVO.setSourceType(mCustomerDetailBean.getBrokerCustomerDTO().getSourceType());
            return brokerCustomerFormVO;
        }
        return null;
    }

    /**
     * 刷新界面
     */
    private void reflushUI(BrokerCustomer4AppVO brokerCustomer4AppVO) {
        // A null argument leaves the previous bean and views untouched and only hides the tag
        // section through the flag below. A non-null one becomes mCustomerDetailBean before
        // anything is drawn, because initFollowText reads the field, not the argument.
        boolean networkError = true;
        if (AbPreconditions.checkNotNullRetureBoolean(brokerCustomer4AppVO)){
            mCustomerDetailBean = brokerCustomer4AppVO;
            if (AbPreconditions.checkNotNullRetureBoolean(brokerCustomer4AppVO.getBrokerCustomerDTO())) {
                tv_custom_name.setText(AbNameAndGenderUtils.getCustomerGenderStr(brokerCustomer4AppVO.getBrokerCustomerDTO().getCustomerName(), brokerCustomer4AppVO.getBrokerCustomerDTO().getGender()));
                mKKGlideImageLoader.displayImageGlideHead(brokerCustomer4AppVO.getBrokerCustomerDTO().getPicUrl(), brokerCustomer4AppVO.getBrokerCustomerDTO().getGender() == 2, iv_custom_head);
                // The entrust badge and the chat area share one condition: clientId above 0 and
                // hired. The badge uses GONE, while the chat area uses INVISIBLE and so keeps its
                // layout space.
                if (brokerCustomer4AppVO.getBrokerCustomerDTO().getClientId()>0&&mCustomerDetailBean.getBrokerCustomerDTO().isHired()){//表示有委托内容
                    img_from_c.setVisibility(View.VISIBLE);
                }else{
                    img_from_c.setVisibility(View.GONE);
                }
                tv_level.setText(KKBeanTagMeasUtils.getInstance().getLetterLevel(brokerCustomer4AppVO.getBrokerCustomerDTO().getLevel()) + BaseLibConfig.getString(R.string.custom_level));
                tv_telphone.setText(AbPreconditions.checkNotEmptyList(brokerCustomer4AppVO.getBrokerCustomerDTO().getBrokerCustomerPhone()) ? brokerCustomer4AppVO.getBrokerCustomerDTO().getBrokerCustomerPhone().get(0).getVisiablePhone() : "");
                // The phone line is hidden when there is no first phone.
                tv_telphone.setVisibility(TextUtils.isEmpty(tv_telphone.getText())? View.GONE: View.VISIBLE);
                mCustomerDetailAdapter.setBrokerCustomerDTO(brokerCustomer4AppVO.getBrokerCustomerDTO());
                if (brokerCustomer4AppVO.getBrokerCustomerDTO().getClientId()>0&&mCustomerDetailBean.getBrokerCustomerDTO().isHired()){//表示有委托内容时候才可以点击
                    rl_chat.setVisibility(View.VISIBLE);
                }else{
                    rl_chat.setVisibility(View.INVISIBLE);
                }
                AbKKUnReadImCount.setUnReadBridgeTextView(brokerCustomer4AppVO.getBrokerCustomerDTO().getClientNimUid(),btv_numberTv);
            }
             //得到最后一条跟进数据
            initFollowText();
            mCustomerDetailAdapter.replaceAll(brokerCustomer4AppVO.getCustomerDemandVOList());//刷新需求
            // The cooperation list is replaced only with a non-empty list, so an empty result
            // keeps the items already shown.
            if (AbPreconditions.checkNotEmptyList(brokerCustomer4AppVO.getTravelCooperationVOs())){
                mCustomerDetailCooperationAdapter.replaceAll(brokerCustomer4AppVO.getTravelCooperationVOs());
            }
        }
        // True only when data came back and the customer has a linked client. In that case the
        // building tags come from getSendHouseDTOs; in every other case the whole tag section is
        // hidden.
        networkError = (AbPreconditions.checkNotNullRetureBoolean(brokerCustomer4AppVO) && brokerCustomer4AppVO.getBrokerCustomerDTO().getClientId() > 0) ? true : false;
        setFlowListView(networkError ? brokerCustomer4AppVO.getSendHouseDTOs() : null,networkError);
    }

    /**
     * A false flag hides the section. A true flag with an empty list shows the section and its
     * more-houses option but hides the tags. A non-empty list becomes one tag per building name,
     * for example two houses give two tags.
     */
    private void setFlowListView(List<SendHouseDTOsBean> list ,boolean flag){
        if (flag){
            if (AbPreconditions.checkNotEmptyList(list)){
                ll_tagview.setVisibility(View.VISIBLE);
                mFlowTagLayout.setVisibility(View.VISIBLE);
                List<String> buildlist = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                  buildlist.add(list.get(i).getBuildingName());
                }
                mTagAdapter.replaceAll(buildlist);
            }else {
                mFlowTagLayout.setVisibility(View.GONE);
                ll_tagview.setVisibility(View.VISIBLE);
            }
        }else {
            ll_tagview.setVisibility(View.GONE);
        }
    }

    /**
     * true gives the opaque style: blue back button, full-alpha bar, white status bar at 200 and
     * the divider line. false gives the transparent style over a blue status bar, with a white
     * back button and no divider.
     */
    private void setTitleBarBg(boolean flag){
        if (flag){
            headerBar.setNavigationBackButton( R.drawable.common_back_btn_blue);
            headerBar.setBackgroundAlphaOnly(255,defaultBackColor);
            headerBar.setStatusBarResource(R.color.sys_white, 200);
            headerBar.setLineVisibility(View.VISIBLE);
        }else{
            headerBar.setNavigationBackButton( R.drawable.common_back_btn_white);
            headerBar.setBackgroundAlphaOnly(0,defaultBackColor);
            headerBar.setStatusBarResource(R.color.sys_blue,0);
            headerBar.setLineVisibility(View.GONE);
        }
    }

    /**
     * 获取详情
     * @param customerId
     */
    public void getCustomerDetail(int customerId){
        // Ids of 0 or below return before any request, so none of the loading state below is set.
        if (customerId<=0) return;
        Observable<KKHttpResult<BrokerCustomer4AppVO>> observable = TestApi.getInstance().getCustomerDetail(source, customerId);
        // While loading, the bar is opaque, the page shows its loading state and the bottom action
        // bar is hidden; commonCall decides what replaces them.
        setTitleBarBg(true);
        reInvalidateOptionsMenu(true);
        abEmptyViewHelper.beginRefresh();
        ll_boom_func.setVisibility(View.GONE);
        AbRxJavaUtils.toSubscribe(observable,bindToLifecycleDestroy(),new NetSubscriber<BrokerCustomer4AppVO>(){
            @Override
            public void onNext(KKHttpResult<BrokerCustomer4AppVO> data) {
                // Draws only when the DTO carries a customerId above 0; a response without one
                // leaves the screen as commonCall finds it. The client's ids are then written
                // through HxToNimDao, as the chat click also does.
                if (data.getData() != null && data.getData().getBrokerCustomerDTO() != null && data.getData().getBrokerCustomerDTO().getCustomerId()>0){
                    reflushUI(data.getData());
                    if(data.getData() != null){
                        BrokerCustomerDTOBean clientBean = data.getData().getBrokerCustomerDTO();
                        if(clientBean != null){
                            //将环信数据结果保存至云信数据表
                            HxToNimDao.saveAndUpdate(clientBean.getClientNimUid(),clientBean.getClientEasemob(),clientBean.isClientActiveNimKber());
                        }

                    }

                }
            }

            @Override
            public void commonCall(Throwable t) {
                super.commonCall(t);
                // The branches treat a non-null t as a failed request, which shows the error page
                // with the retry listener. A null t is treated as a finish without error.
                if (AbPreconditions.checkNotNullRetureBoolean(t)){
                    ll_boom_func.setVisibility(View.GONE);
                    setTitleBarBg(true);
                    reInvalidateOptionsMenu(true);
                    abEmptyViewHelper.endRefreshNotList(t,onClickListener);
                }else {
                    // Stops before any views or dialog are touched once the activity is closing.
                    if (isFinishing()) return;
                    // With a loaded customer, the bar goes transparent, the bottom actions return
                    // and the loading state ends. Without one, the "customer does not exist"
                    // dialog is shown, and any dismissal, including a touch outside, finishes the
                    // activity.
                    if (AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean)&&AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean.getBrokerCustomerDTO())&& mCustomerDetailBean.getBrokerCustomerDTO().getCustomerId()>0) {//表示已经有数据
                        setTitleBarBg(false);
                        reInvalidateOptionsMenu(false);
                        ll_boom_func.setVisibility(View.VISIBLE);
                        abEmptyViewHelper.endRefreshNotList(t,onClickListener);
                    }else{
                        final MaterialDialog mMaterialDialog = new MaterialDialog(aty);
                        mMaterialDialog.setTitle(R.string.sys_tips)
                                .setMessage(R.string.tb_customer_not_exist)
                                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mMaterialDialog.dismiss();
                                    }
                                }).setCanceledOnTouchOutside(true).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        }).show();
                    }

                }
            }

        });

    }

    /**
     * 刷新列表数据
     * @param customerId 客源id
     * @param autoLooder 是否下拉刷新
     */
    public void refreshCustomerDetail(int customerId,boolean autoLooder){
        // Unlike getCustomerDetail, this reload shows no loading state and has no empty-data
        // check, so even a null result goes through reflushUI. After each render it calls
        // refreshCustomerEvent. The swipe spinner is stopped only when autoLooder is true, which
        // is the pull-to-refresh case.
        if (customerId<=0) return;
        Observable<KKHttpResult<BrokerCustomer4AppVO>> observable = TestApi.getInstance().getCustomerDetail(source, customerId);
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<BrokerCustomer4AppVO>() {
            @Override
            public void onNext(KKHttpResult<BrokerCustomer4AppVO> data) {
                reflushUI(data.getData());
                CustomerUtils.getInstance().refreshCustomerEvent();
                if(data.getData() != null){
                    BrokerCustomerDTOBean clientBean = data.getData().getBrokerCustomerDTO();
                    if(clientBean != null){
                        //将环信数据结果保存至云信数据表
                        HxToNimDao.saveAndUpdate(clientBean.getClientNimUid(),clientBean.getClientEasemob(),clientBean.isClientActiveNimKber());
                    }

                }
            }

            @Override
            public void commonCall(Throwable t) {
                super.commonCall(t);
                if (autoLooder){
                    mPullRefreshHelper.stopSwipeRefresh();
                }
            }
        });
    }

    /**
     * 停止委托客源
     */
    private void stopEntrust() {
        // Runs only with a loaded bean, using the netWorkLoading indicator. A true result posts
        // cmd and what 10087 through TViewWatcher and closes the screen; false shows the server's
        // message.
        if (AbPreconditions.checkNotNullRetureBoolean(mCustomerDetailBean)) {
            AbRxJavaUtils.toSubscribe(TestApi.getInstance().stopEntrust(mCustomerDetailBean.getBrokerCustomerDTO().getCustomerId()), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
                @Override
                public void onNext(KKHttpResult<Boolean> data) {
                    if (data.getData().booleanValue()) {
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setWhat(10087);
                        baseResponse.setCmd(10087);
                        TViewWatcher.newInstance().notifyAll(baseResponse);
                        finish();
                    }else {
                        AbToast.show(data.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 删除客源
     */
    public void delCustomer(int customerId){
        // The delete request is sent only on confirm, and the dialog closes right after
        // subscribing, without waiting for the reply. The server message is toasted either way. On
        // true, the activity calls refreshCustomerEvent and finishes.
        final MaterialDialog mMaterialDialog = new MaterialDialog(aty);
        mMaterialDialog.setMessage(R.string.tb_customer_delete_hint)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Observable<KKHttpResult<Boolean>> observable = TestApi.getInstance().delCustomer(customerId);
                        AbRxJavaUtils.toSubscribe(observable,bindToLifecycleDestroy(),new NetSubscriber<Boolean>(netWorkLoading){
                            @Override
                            public void onNext(KKHttpResult<Boolean> data) {
                                AbToast.show(data.getMessage());
                                if (data.getData().booleanValue()) {
                                    CustomerUtils.getInstance().refreshCustomerEvent();
                                    finish();
                                }
                            }
                        });
                        mMaterialDialog.dismiss();
                    }
                }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();
    }

    /**
     * 显示阿里云电话
     * @param clientId
     * @param customerName
     */
    private void getALiCall(int clientId,String customerName) {
        // Asks the server for a number for this client. A non-empty reply opens a dialog titled
        // with the customer's name and showing the number, and confirming opens the dialer with
        // it. An empty reply only shows the failure toast.
        Observable<KKHttpResult<String>> observable = TestApi.getInstance().getCustomerAliPhone(clientId);
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<String> data) {
                if (!TextUtils.isEmpty(data.getData())) {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(ActivityCustomerDetail.this);
                    mMaterialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_customer_call_ali),customerName)).setMessage(data.getData())
                            .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getData()));
                                    startActivity(intent);
                                    mMaterialDialog.dismiss();
                                }
                            }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    }).setCanceledOnTouchOutside(true).show();
                } else {
                    AbToast.show(R.string.tb_customer_call_ali_failed);
                }
            }
        });
    }

    /**
     * Posts cmd 5003 with the customer id as what. Any open detail screen for that same id reloads
     * quietly in onReceive; screens for other customers ignore it.
     */
    public static void customerInfoChangeEvent(int customerId){
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setCmd(5003);
        baseResponse.setWhat(customerId);
        TViewWatcher.newInstance().notifyAll(baseResponse);
    }
}
