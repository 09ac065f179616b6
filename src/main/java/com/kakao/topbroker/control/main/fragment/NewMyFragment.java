/*
 * Shows the broker's "my" tab: a header with avatar, name, company line and a sign-in button, a
 * flipper of headline modules and a list of entry modules, and it routes every tap to the matching
 * screen. Module data arrives through the HomeModuleHelper callback, registered in initData and
 * dropped in onDestroy; it is kept in myModuleListBean and split by refreshModule into flipper
 * views and a sorted adapter list. Sign-in state travels over HttpNewUtils requests whose results
 * come back through the Handler into handleMessage, while password state comes from an Rx call and
 * is saved to shared preferences for the wallet entry. initView must run before initData, and
 * initData before refreshUI or refreshModule, because those dereference the views and
 * commonAdapter.
 */
package com.kakao.topbroker.control.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.UserCache;
import com.common.support.view.RoundImageView;
import com.google.gson.reflect.TypeToken;
import com.kakao.club.activity.ActivityBrokerPost;
import com.kakao.club.activity.MyFriendActivity;
import com.kakao.finance.activity.ConfirmPatternActivity;
import com.kakao.finance.activity.MyWalletNewActivity;
import com.kakao.finance.activity.SetPatternActivity;
import com.kakao.finance.http.FinanceApiImpl;
import com.kakao.finance.vo.PasswordInfo;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityCreditMark;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityMyInformation;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.ModuleExtendBean;
import com.kakao.topbroker.bean.get.ModuleListBean;
import com.kakao.topbroker.control.article.fragment.HomeTopCollege;
import com.kakao.topbroker.control.credit.activity.CreditActivity;
import com.kakao.topbroker.control.credit.activity.CreditLoanActivity;
import com.kakao.topbroker.control.main.activity.ActivityInviteAward;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.main.adapter.HomeModuleAdapter;
import com.kakao.topbroker.control.main.utils.HomeModuleHelper;
import com.kakao.topbroker.control.mine.activity.MyAchievementActivity;
import com.kakao.topbroker.control.mine.activity.MyCollectionActivity;
import com.kakao.topbroker.control.mine.activity.SettingActivity;
import com.kakao.topbroker.control.rn.activity.AgentActivity;
import com.kakao.topbroker.control.rn.activity.InviteActivity;
import com.kakao.topbroker.control.storemanager.BrokerManagerActivity;
import com.kakao.topbroker.inter.MineEntry;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.vo.ScoreSignIn;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.TimeUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.obratro.im.activity.IMActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own list item listener and its own Handler.Callback, so list taps land in
 * onItemClick and HTTP results posted to handler land in handleMessage.
 */
public class NewMyFragment extends BaseHomeFragment implements RecyclerAdapterWithHF.OnItemClickListener, Handler.Callback {
    RecyclerBuild mRecyclerBuild;
    /**
     * Created in initData; refreshUI and refreshModule both dereference it, so neither may run
     * before initData.
     */
    HomeModuleAdapter commonAdapter;

    private RecyclerView recyclerView;
    private NestedScrollView scrollView;

    private ImageView imgSetting;
    private TextView tvSign;
    private TextView tvName;
    private TextView tvCompany;
    private RoundImageView imgHead;
    private View viewHead;
    private ViewFlipper viewFlipper;
    private View viewLine;
    /**
     * Last module list delivered by callBack; null until the first success, and while null
     * refreshModule does nothing and the ACHIEVEMENT entry ignores taps.
     */
    private ModuleListBean myModuleListBean;

    /**
     * 滑动最大值
     */
    int maxScroll = AbScreenUtil.dip2px(120);

    /**
     * 是否需要签到
     */
    private boolean needSignIn = false;

    /**
     * 是否设置过手势密码
     */
    private boolean isSetGesturePwd = false;

    /**
     * 是否开通过盈亏
     */
    private boolean IsProfitsVisible = false;
    /**
     * Bound to this fragment as callback; the sign-in requests hand it their results, keyed by
     * R.id.tb_score_sign_in or R.id.tb_check_score_sign_in in msg.what.
     */
    private Handler handler = new Handler(this);

    /**
     * NEW_TASK lets this start from any Context. CLEAR_TOP brings an existing HomeIndexActivity
     * forward and finishes the activities above it. After that, an ACT_NOTICE / ACT_TO_HOME_MY
     * notification goes to every TViewWatcher listener.
     */
    public static void toHomeMy(Context context){
        Intent in = new Intent();
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.setClass(context, HomeIndexActivity.class);
        context.startActivity(in);
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setWhat(ITranCode.ACT_NOTICE);
        baseResponse.setCmd(ITranCode.ACT_TO_HOME_MY);
        TViewWatcher.newInstance().notifyAll(baseResponse);
    }

    @Override
    protected void initView(View parentView) {
        // Finds every view, puts HomeTopCollege into the fragment_top_college container and pads
        // the rl_head bar by the status bar height.
        super.initView(parentView);
        recyclerView = findView(parentView,R.id.recycler_view);
        scrollView = findView(parentView,R.id.scroll_view);
        imgSetting = findView(parentView,R.id.img_setting);
        tvSign = findView(parentView,R.id.tv_sign);
        tvName = findView(parentView,R.id.tv_name);
        tvCompany = findView(parentView,R.id.tv_company);
        imgHead = findView(parentView,R.id.img_head);
        viewHead = findView(parentView,R.id.view_head);
        viewFlipper = findView(parentView,R.id.view_flipper);
        viewLine = findView(parentView,R.id.view_line);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        HomeTopCollege homeTopCollege = new HomeTopCollege();
        // replace swaps out whatever fragment already sits in the container rather than adding a
        // second one on top.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_top_college, homeTopCollege).commit();
        StatusBarUtil.setStatusPadding(getActivity(), parentView.findViewById(R.id.rl_head));
        // On LOLLIPOP and later the fading header background is made title height plus status bar
        // height tall, so it also covers the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHead.getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(R.dimen.sys_title_height) + StatusBarUtil.getStatusBarHeight(getActivity());
            viewHead.setLayoutParams(lp);
        }
    }

    /**
     * Fills the header from AbUserCenter. For a logged-in user the company line is chosen like
     * this: outletName and cardShopName both empty gives the prompt text; otherwise an empty
     * outletCode gives cardShopName; otherwise outletName with the authentication icon. For
     * example outletName "A", outletCode "", cardShopName "B" shows "B". The closing
     * notifyDataSetChanged rebinds every list row after the header changes.
     */
    public void refreshUI(){
        if (AbUserCenter.getLoginTag()) {
            BrokerDetailBean modle = AbUserCenter.getUser();
            AbImageDisplay.displayImageWithDefault(imgHead, modle.getPicUrl(), R.drawable.people_head);
            tvName.setText(modle.getBrokerName());
            if (TextUtils.isEmpty(modle.getOutletName()) && TextUtils.isEmpty(modle.getCardShopName())) {
                tvCompany.setText("点击完善资料");
            } else {
                if (TextUtils.isEmpty(modle.getOutletCode())) {
                    tvCompany.setText(modle.getCardShopName());
                } else {
                    tvCompany.setText(getStringWithCompany(modle.getOutletName()));
                }
            }
            tvSign.setVisibility(View.VISIBLE);
        } else {
            // An empty URL makes the display helper fall back to the default people_head drawable.
            AbImageDisplay.displayImageWithDefault(imgHead, "", R.drawable.people_head);
            tvName.setText(R.string.txt_no_login_name);
            tvCompany.setText(R.string.txt_no_login_tips);
            tvSign.setVisibility(View.VISIBLE);
        }
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Appends two spaces and puts the icon over the last one, so the first space separates the
     * name from the icon. For "ABC" the text becomes "ABC  " with length 5, and the ImageSpan
     * covers index 4 to 5.
     */
    private SpannableString getStringWithCompany(String company) {
        SpannableString spannableString = new SpannableString(company + "  ");
        int index = spannableString.length();
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ico_authentication);
        // The bounds are set to the drawable's intrinsic size before it goes into the ImageSpan,
        // which draws within those bounds. mContext must be attached here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, index - 1, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Rebuilds both module views from myModuleListBean. Entries of moduleType 1 become flipper
     * TextViews. Every other entry goes to properList, subject to the STORE_MANAGER rule. The list
     * is then sorted with cmp and replaces the adapter contents. Flipping and old content are
     * cleared first, so calling this again with the same data gives the same result.
     */
    public void refreshModule(){
        if (myModuleListBean != null) {
            List<ModuleExtendBean> properList = new ArrayList<>();
            // Flipping is stopped before the children are removed, and restarted below only if
            // enough children are added back.
            if (viewFlipper.isFlipping()) {
                viewFlipper.stopFlipping();
            }
            viewFlipper.removeAllViews();
            commonAdapter.clear();
            if (myModuleListBean.getModuleExtendDTOList() != null) {
                for (ModuleExtendBean entity : myModuleListBean.getModuleExtendDTOList()) {
                    if (entity.getModuleType() == 1) {
                        // Inflated with a null parent, so the XML root's layout params are not
                        // applied; addView below gives explicit MATCH_PARENT params instead.
                        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_flipper_home, null);
                        view.setText(entity.getModuleName() + " " + entity.getModuleTitle());
                        // The entity is kept as the view's tag so onClickListener can recover it
                        // and call jump with it.
                        view.setTag(entity);
                        view.setOnClickListener(onClickListener);
                        viewFlipper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        // STORE_MANAGER is listed only for a logged-in broker whose role is 2 or 3.
                        // In every other case it is dropped, never added.
                        if (entity.getModuleCode() == MineEntry.STORE_MANAGER) {
                            if (AbUserCenter.getLoginTag() && (AbUserCenter.getUser().getBrokerRole() == 3 || AbUserCenter.getUser().getBrokerRole() == 2)) {
                                properList.add(entity);
                            }
                            continue;
                        }
                        properList.add(entity);
                    }
                }
            }
            // With zero or one headline the flipper stays still; it only cycles when there are at
            // least two children.
            if (viewFlipper.getChildCount() > 1) {
                viewFlipper.startFlipping();
            }
            // Sorted after filtering, so the list order comes from cmp alone, not from the order
            // the server returned.
            Collections.sort(properList, cmp);
            commonAdapter.replaceAll(properList);
        }
    }

    @Override
    protected void initData() {
        // Builds the adapter and binds it to a non-scrolling linear layout. Scrolling is left to
        // the outer NestedScrollView, which is why nested scrolling is disabled on the list too.
        // refreshUI then shows the header before any module data exists. Last, callBack is
        // registered with true; onDestroy unregisters it with false.
        commonAdapter = new HomeModuleAdapter(mContext);
        mRecyclerBuild = new RecyclerBuild(recyclerView)
                .setLinearLayoutNoScroll()
                .bindAdapter(commonAdapter, true)
                .setOnItemClickLis(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        refreshUI();
        HomeModuleHelper.getInstance().registerCallBack(callBack,true);
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_my_new;
    }

    @Override
    protected void lazyLoad() {
        // Runs the base lazy load first, then the two login-gated requests; both do nothing while
        // logged out.
        super.lazyLoad();
        // Password and sign-in state are fetched only on the lazy load. onReceive fetches them
        // again on login.
        getPasswordInfo();
        getCheckSignIn();
    }

    @Override
    public void onResume() {
        // Restarts the headline rotation that onPause stopped. It is skipped for a single headline
        // or when the flipper is already running.
        super.onResume();
        if (viewFlipper.getChildCount() > 1 && !viewFlipper.isFlipping()) {
            viewFlipper.startFlipping();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before initView or while detached, hence the null
        // checks on viewHead and getActivity.
        if (isVisibleToUser && viewHead != null && getActivity() != null) {
            // While the faded-in header alpha is below 0.5, the status bar text is blue;
            // otherwise it is white.
            StatusBarUtil.setStatusTextColor(getActivity(), getActivity().getResources().getColor(viewHead.getAlpha() < 0.5 ? R.color.sys_blue : R.color.sys_white));
        }
    }

    /**
     * Returns a color resource id, not a color value. Alpha above 0.5 gives sys_white; alpha of
     * exactly 0.5 gives sys_blue here.
     */
    public int getHeadColor() {
        if (viewHead != null && viewHead.getAlpha() > 0.5) {
            return R.color.sys_white;
        }
        return R.color.sys_blue;
    }

    @Override
    public void onPause() {
        // Stops the rotation while the fragment is paused; onResume starts it again.
        super.onPause();
        if (viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same callBack instance that initData registered, so module results stop
        // reaching this fragment.
        HomeModuleHelper.getInstance().registerCallBack(callBack,false);
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        int cmd = response.getCmd();
        // Profile review, login and logout refresh the header and reload the modules. Only login
        // also refetches password and sign-in state. Any other cmd refreshes the header only when
        // what is ACT_NOTICE_REFRESH_MY_USER.
        if (cmd == ITranCode.ACT_NOTICE_EDITPROFILE || cmd == ITranCode.ACT_SYS_LOGIN || cmd == ITranCode.ACT_SYS_LOGINOUT) {
            refreshUI();
            if (cmd == ITranCode.ACT_SYS_LOGIN){
                getPasswordInfo();
                getCheckSignIn();
            }
            // Asks for the module list again; the answer comes back through callBack.success,
            // which calls refreshModule, so entries such as STORE_MANAGER are filtered again for
            // the new login state.
            HomeModuleHelper.getInstance().getHomeMine();
        } else {
            if (response.getWhat() == ITranCode.ACT_NOTICE_REFRESH_MY_USER) {
                refreshUI();
            }
        }
    }

    @Override
    protected void setListener() {
        // All five header views go to widgetClick through this fragment.
        setOnclickLis(imgHead, this);
        setOnclickLis(tvCompany, this);
        setOnclickLis(tvName, this);
        setOnclickLis(tvSign, this);
        setOnclickLis(imgSetting, this);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Header and divider alpha is scrollY / maxScroll clamped to 0..1. If dip2px(120)
                // returns 360, scrollY 90 gives 0.25 and scrollY 540 gives 1.
                float value = Math.max(0f, Math.min((float) scrollY / maxScroll, 1f));
                viewHead.setAlpha(value);
                viewLine.setAlpha(value);
                // The switch point maxScroll / 2 uses integer division and matches alpha 0.5. Past
                // it the sign text turns blue and the status bar text white; before it they are
                // reversed.
                if (scrollY > maxScroll / 2) {
                    tvSign.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
                    StatusBarUtil.setStatusTextColor(getActivity(), mContext.getResources().getColor(R.color.sys_white));
                } else {
                    tvSign.setTextColor(mContext.getResources().getColor(R.color.sys_white));
                    StatusBarUtil.setStatusTextColor(getActivity(), mContext.getResources().getColor(R.color.sys_blue));
                }
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Avatar, company line and name all open the profile screen when logged in and the login
        // screen otherwise.
        if (v == imgHead || v == tvCompany || v == tvName) {
            if (AbUserCenter.getLoginTag()) {
                KJActivityManager.create().goTo(getActivity(), ActivityMyInformation.class);
            } else {
                ActivityLogin.start(getActivity());
            }
        } else if (v == tvSign) {
            // checkPageRight returning false stops the tap. needSignIn only becomes true after
            // getCheckSignIn's result arrives, so until then a tap shows the already-signed toast.
            if (!SAXOperateXmlRight.checkPageRight(getActivity(),PageName.SIGN.getValue())) {
                return;
            }
            if (needSignIn) {
                getSignIn();
            } else {
                AbToast.show(R.string.tb_signed);
            }
        } else if (v == imgSetting) {
            KJActivityManager.create().goTo(getActivity(), SettingActivity.class);
        }
    }

    /**
     * Sends nothing while logged out. Otherwise it sends a GET to SCORE_SIGN_IN with the broker id
     * and the "T_Broker" user type, and the result comes back to handleMessage under
     * R.id.tb_score_sign_in.
     */
    private void getSignIn() {
        if (AbUserCenter.getLoginTag()) {
            Map params = new HashMap();
            params.put("userKid", UserCache.getInstance().getBrokerID());
            params.put("userType", "T_Broker");
            HttpNewUtils httpNew = new HttpNewUtils(mContext, params, HttpRequest.HttpMethod.GET, ConfigMe.getInstance().SCORE_SIGN_IN, R.id.tb_score_sign_in, handler, new TypeToken<KResponseResult<ScoreSignIn>>() {
            }.getType());
            httpNew.setLoading(false);
            httpNew.setIgnoreCode(601);
            new HttpProxy(httpNew, params, mContext).httpRequest(false);
        }

    }

    /**
     * Uses the same parameters as getSignIn, but against CHECK_SCORE_SIGN_IN. The Boolean in the
     * response is taken by handleMessage as whether sign-in is still needed.
     */
    private void getCheckSignIn() {
        if (AbUserCenter.getLoginTag()) {
            Map params = new HashMap();
            params.put("userKid", UserCache.getInstance().getBrokerID());
            params.put("userType", "T_Broker");
            HttpNewUtils httpNew = new HttpNewUtils(mContext, params, HttpRequest.HttpMethod.GET, ConfigMe.getInstance().CHECK_SCORE_SIGN_IN, R.id.tb_check_score_sign_in, handler, new TypeToken<KResponseResult<Boolean>>() {
            }.getType());
            httpNew.setLoading(false);
            httpNew.setIgnoreCode(601);
            new HttpProxy(httpNew, params, mContext).httpRequest(false);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        KResponseResult<?> net = (KResponseResult<?>) msg.obj;
        if (net == null) {
            return false;
        }
        if (R.id.tb_score_sign_in == msg.what) {
            if (net.getCode() == 0) {
                ScoreSignIn scoreSignIn = (ScoreSignIn) net.getData();
                if (scoreSignIn != null) {
                    // After a successful sign-in the button is dimmed to half alpha, the same look
                    // as the already-signed state, and the module list is requested again.
                    needSignIn = false;
                    HomeModuleHelper.getInstance().getHomeMine();
                    tvSign.setAlpha(0.5f);
                    AbToast.show(R.string.txt_sign_success);
                }
            }
        } else if (R.id.tb_check_score_sign_in == msg.what) {
            if (net.getCode() == 0) {
                // Full alpha means sign-in is still open; half alpha means it is done for now.
                needSignIn = (Boolean) net.getData();
                if (needSignIn) {
                    tvSign.setAlpha(1f);
                } else {
                    tvSign.setAlpha(0.5f);
                }
            }
        }
        return false;
    }

    /**
     * 手势密码验证是否仍在有效时间内
     */
    private boolean checkGestureRightTime() {
        // Reads the time of the last gesture confirmation from preferences; if none was ever
        // stored, the empty default makes this return false.
        String strTime = SharedPreferencesUtils.getInstance().getStrValue("GestureRightTime", "");
        if (strTime.isEmpty()) {
            return false;
        }
        // The interval is measured from the stored time to the current time, both in
        // TimeUtils.dateFormat, and counts as recent when it is below 5.0.
        float interval = TimeUtils.getTimeInterval(strTime, TimeUtils.getCurrentTime(TimeUtils.dateFormat), TimeUtils.dateFormat);
        if (!strTime.isEmpty() && interval < 5.0f) {
            return true;
        }
        return false;
    }

    /**
     * 获取设置的密码信息
     */
    private void getPasswordInfo() {
        if (AbUserCenter.getLoginTag()) {
            // The Rx chain applies the common transform and is bound to the destroy lifecycle, so
            // results that arrive after onDestroy are not delivered to this subscriber.
            BaseBrokerApiManager.getInstance().create(FinanceApiImpl.class).getPasswordInfo()
                    .compose(Transform.applyCommonTransform())
                    .compose(bindToLifecycleDestroy())
                    .subscribe(new NetSubscriber<PasswordInfo>() {
                        @Override
                        public void onNext(KKHttpResult<PasswordInfo> passwordPhoneResult) {
                            // A null result or null data leaves both flags and the stored values
                            // unchanged.
                            if (passwordPhoneResult == null || passwordPhoneResult.getData() == null) {
                                return;
                            }
                            // Both flags are persisted, and case WALLET in jump reads
                            // isSetedGesturePwd from storage.
                            isSetGesturePwd = passwordPhoneResult.getData().isInitializeLoginPassword();
                            IsProfitsVisible = true;
                            AbSharedUtil.putBoolean(AbSharedUtil.SConstant.IsProfitsVisible, IsProfitsVisible);
                            AbSharedUtil.putBoolean(AbSharedUtil.SConstant.isSetedGesturePwd, isSetGesturePwd);
                        }
                    });
        }
    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
        // Looks up the tapped entity by position in the adapter's data and sends it down the same
        // jump route that flipper taps use.
        ModuleExtendBean moduleExtendDTO = commonAdapter.getDatas().get(position);
        jump(moduleExtendDTO);
    }

    /**
     * Orders by moduleType ascending, then by orderNo ascending. A type 2 entry with order 5 comes
     * before a type 3 entry with order 1, and within one type order 1 comes before order 4; equal
     * type and order compare as 0.
     */
    private Comparator<ModuleExtendBean> cmp = new Comparator<ModuleExtendBean>() {
        @Override
        public int compare(ModuleExtendBean o1, ModuleExtendBean o2) {
            int type1 = o1.getModuleType();
            int type2 = o2.getModuleType();
            if (type1 != type2) {
                return o1.getModuleType() > o2.getModuleType() ? 1 : -1;
            }
            return o1.getOrderNo() > o2.getOrderNo() ? 1 : (o1.getOrderNo() == o2.getOrderNo() ? 0 : -1);
        }
    };

    @NonNull
    private Intent getNoteIntent() {
        Intent intent = new Intent(mContext, ActivityBrokerPost.class);
        intent.putExtra("brokerName", UserCache.getInstance().getUser().getF_Title());
        intent.putExtra("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        return intent;
    }

    /**
     * Routes a module tap. It returns at once when the fragment is detached. H5 modules are
     * handled first. Native modules switch on moduleCode, and any code not listed shows the
     * version-too-low toast. Most cases build an intent and hand it with a page name to
     * checkPageRight instead of starting it directly.
     */
    private void jump(ModuleExtendBean moduleExtendDTO) {
        if (getActivity()==null){
            return;
        }
        Intent intent = new Intent();
        // Every H5 module opens its URL and skips the code switch below. Only FEEDBACK requires
        // login first.
        if (moduleExtendDTO.isH5()) {
            if (!AbUserCenter.getLoginTag() && MineEntry.FEEDBACK == moduleExtendDTO.getModuleCode()) {
                ActivityLogin.start(getActivity());
            } else {
                ActivityWebView.start(getActivity(), moduleExtendDTO.getH5Url(), moduleExtendDTO.getModuleName());
            }
            return;
        }
        switch (moduleExtendDTO.getModuleCode()) {
            case MineEntry.WALLET:
                // The gesture flag is read back from preferences, defaulting to true when it was
                // never saved. With no gesture set, the set-pattern screen opens. With a gesture
                // set and a recent confirmation, the wallet opens. Otherwise the confirm-pattern
                // screen opens.
                isSetGesturePwd = AbSharedUtil.getBoolean(AbSharedUtil.SConstant.isSetedGesturePwd, true);
                if (!isSetGesturePwd) {
                    intent.setClass(getActivity(), SetPatternActivity.class);
                } else {
                    if (checkGestureRightTime()) {
                        intent.setClass(getActivity(), MyWalletNewActivity.class);
                    } else {
                        intent.setClass(getActivity(), ConfirmPatternActivity.class);
                    }
                }
                SAXOperateXmlRight.checkPageRight(getActivity(),PageName.MY_WALLET.getValue(),intent);
                break;
            case MineEntry.POINT:
                intent.setClass(getActivity(), ActivityCreditMark.class);
                intent.putExtra("tag", ActivityCreditMark.SCORE);
                SAXOperateXmlRight.checkPageRight(getActivity(),PageName.MY_POINT.getValue(),intent);
                break;
            case MineEntry.MALL:
                intent.setClass(getActivity(), ActivityCreditMark.class);
                intent.putExtra("tag", ActivityCreditMark.MALL);
                SAXOperateXmlRight.checkPageRight(getActivity(),PageName.POINT_MALL.getValue(),intent);
                break;
            case MineEntry.RELATION:
                intent.setClass(getActivity(), MyFriendActivity.class);
                intent.putExtra("type", MyFriendActivity.ALL_BROKER);
                SAXOperateXmlRight.checkPageRight(getActivity(),PageName.MY_CONTRACTS.getValue(),intent);
                break;
            case MineEntry.NOTE:
                // A logged-in user goes to the right check at once. Otherwise loginForward gets
                // the still-empty intent plus a callback that builds the note intent only after
                // login, when getNoteIntent can read the new user.
                if (AbUserCenter.getLoginTag()) {
                    Intent iNote = getNoteIntent();
                    SAXOperateXmlRight.checkPageRight(getActivity(),PageName.MY_NOTE.getValue(),iNote);
                } else {
                    ActivityLogin.loginForward(getActivity(), intent, new ActivityLogin.LoginCallback() {
                        @Override
                        public void onLogin() {
                            Intent intent = getNoteIntent();
                            SAXOperateXmlRight.checkPageRight(getActivity(),PageName.MY_NOTE.getValue(),intent);
                        }
                    });
                }
                break;

            case MineEntry.FAVORITE:
                // Opens the collection screen with 0 as the second argument.
                MyCollectionActivity.launch(getActivity(), 0);
                break;
            // TOOLS does nothing here.
            case MineEntry.TOOLS:
                break;
            case MineEntry.SETTING:
                KJActivityManager.create().goTo(getActivity(), SettingActivity.class);
                break;
            case MineEntry.CREDIT:
                // CREDIT and MONEY both check, and pass as the "right" extra, the same
                // PageName.CREDIT value; only the target activity differs.
                intent.setClass(getActivity(), CreditActivity.class);
                intent.putExtra("right", PageName.CREDIT.getValue());
                SAXOperateXmlRight.checkPageRight(getActivity(),PageName.CREDIT.getValue(),intent);
                break;
            case MineEntry.MONEY:
                intent.setClass(getActivity(), CreditLoanActivity.class);
                intent.putExtra("right", PageName.CREDIT.getValue());
                SAXOperateXmlRight.checkPageRight(getActivity(),PageName.CREDIT.getValue(),intent);
                break;
            case MineEntry.INVITE:
                // Starts ActivityInviteAward directly without a page right check; logged-out users
                // reach it through the login callback.
                if (AbUserCenter.getLoginTag()) {
                    Intent intent1 = new Intent();
                    intent1.setClass(getActivity(), ActivityInviteAward.class);
                    getActivity().startActivity(intent1);
                } else {
                    ActivityLogin.loginForward(getActivity(), intent, new ActivityLogin.LoginCallback() {
                        @Override
                        public void onLogin() {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ActivityInviteAward.class);
                            getActivity().startActivity(intent);
                        }
                    });
                }
                break;
            case MineEntry.ACHIEVEMENT:
                // The whole module list is passed as the "module" extra, so nothing opens before
                // the first callBack success.
                if (myModuleListBean != null) {
                    intent.setClass(getActivity(), MyAchievementActivity.class);
                    intent.putExtra("module", myModuleListBean);
                    SAXOperateXmlRight.checkPageRight(getActivity(),PageName.ACHIEVEMENT.getValue(),intent);
                }
                break;
            case MineEntry.MY_STORE:
                if (AbUserCenter.getLoginTag()) {
                    // Logged-in users open the store-binding page with request code 404; INVITE2
                    // uses the same page and code.
                    ActivityWebView.startForResult(getActivity(), AppProfile.getHttpAddress().getBindStoreUrl(), "", 404);
                } else {
                    ActivityLogin.start(getActivity());
                }

                break;
            case MineEntry.STORE_MANAGER:
                // A null user is treated like a logged-out one and sent to login.
                if (AbUserCenter.getLoginTag() && (AbUserCenter.getUser() != null)) {
                    if (AbUserCenter.getUser().getBrokerRole() != 2 && AbUserCenter.getUser().getBrokerRole() != 3) {
                        AbToast.show(R.string.txt_tips_role);
                        // Rebuilding the modules removes the STORE_MANAGER entry again, since refreshModule
                        // keeps it only for roles 2 and 3.
                        refreshModule();
                        return;
                    }
                    BrokerManagerActivity.launch(getActivity());
                } else {
                    ActivityLogin.start(getActivity());
                    // Rebuilding the modules removes the STORE_MANAGER entry while the user is logged out.
                    refreshModule();
                }
                break;

            case MineEntry.CHAT:
                // Chat requires login; the module's h5Url is passed to the IM screen as its
                // argument.
                if (!AbUserCenter.getLoginTag()) {
                    ActivityLogin.start(getActivity());
                    return;
                }
                IMActivity.launch(getActivity(), moduleExtendDTO.getH5Url());
                break;
            case MineEntry.AGENT:
                // The two login callbacks do the same thing, so the result does not depend on
                // which one ActivityLogin calls. A broker whose corp audit succeeded gets the
                // agent screen; any other broker gets the module's h5Url in a web view.
                ActivityLogin.loginForward(getActivity(), new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        if (getActivity() != null) {
                            if (AbUserCenter.getUser().isCorpAuditStatusSuccess()) {
                                AgentActivity.launch(getActivity());
                            } else {
                                ActivityWebView.start(getActivity(), moduleExtendDTO.getH5Url(), "");
                            }
                        }
                    }
                }, new ActivityLogin.LoginCallback(){
                    @Override
                    public void onLogin() {
                        if (getActivity()!=null){
                            if (AbUserCenter.getUser().isCorpAuditStatusSuccess()){
                                AgentActivity.launch(getActivity());
                            }else {
                                ActivityWebView.start(getActivity(),moduleExtendDTO.getH5Url(),"");
                            }
                        }
                    }
                });

                break;
            case MineEntry.INVITE2:
                // Same two identical callbacks as AGENT. A broker with outletId above 0 opens the
                // invite screen; otherwise the bind-store page opens with request code 404, as in
                // MY_STORE.
                ActivityLogin.loginForward(getActivity(), new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        if (getActivity() != null) {
                            if (AbUserCenter.getUser().getOutletId() > 0) {
                                InviteActivity.launch(getActivity());
                            } else {
                                ActivityWebView.startForResult(getActivity(), AppProfile.getHttpAddress().getBindStoreUrl(), "", 404);
                            }

                        }
                    }
                }, new ActivityLogin.LoginCallback() {
                    @Override
                    public void onLogin() {
                        if (getActivity() != null) {
                            if (AbUserCenter.getUser().getOutletId() > 0) {
                                InviteActivity.launch(getActivity());
                            } else {
                                ActivityWebView.startForResult(getActivity(), AppProfile.getHttpAddress().getBindStoreUrl(), "", 404);
                            }
                        }
                    }
                });
                break;
            default:
                // Module codes this switch does not know show the version-too-low toast.
                AbToast.show(R.string.txt_version_too_low);
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flipper headline taps call jump with the entity stored in the tag, so they follow
            // the same routing as list items.
            if (v.getTag() != null && v.getTag() instanceof ModuleExtendBean) {
                jump((ModuleExtendBean) v.getTag());
            }
        }
    };

    private HomeModuleHelper.ModuleCallBack callBack = new HomeModuleHelper.ModuleCallBack() {
        @Override
        public void success(ModuleListBean moduleListBean) {
            // Results are ignored when the fragment is not added or when the list is null, so the
            // previous modules stay on screen. A valid list is stored first, then refreshModule
            // and refreshUI redraw from it.
            if (isAdded()){
                if (moduleListBean != null) {
                    myModuleListBean = moduleListBean;
                    refreshModule();
                    refreshUI();
                }
            }
        }
    };
}
