package com.kakao.club.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.common.support.utils.StdDateUtils;
import com.common.support.utils.UserCache;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityBrokerPost;
import com.kakao.club.activity.ActivityDiscovery;
import com.kakao.club.activity.ActivityMyCollection;
import com.kakao.club.activity.ActivityNotification;
import com.kakao.club.activity.ActivityPublish;
import com.kakao.club.activity.ActivityRecentMessage2;
import com.kakao.club.activity.ActivityRedEnvelop;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.activity.MyFriendActivity;
import com.kakao.club.activity.RedPackGameOverActivity;
import com.kakao.club.adapter.ChannelFragmentAdapter;
import com.kakao.club.broadcast.CampaignReceiver;
import com.kakao.club.common.CampaignInfoCache;
import com.kakao.club.common.SendingPostsCache;
import com.kakao.club.util.ClubActivityApi;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.StringUtil;
import com.kakao.club.util.UrlPath;
import com.kakao.club.view.ChannelManagerDialog;
import com.kakao.club.view.FunctionDialog;
import com.kakao.club.view.HeadBar;
import com.kakao.club.view.PopMenu;
import com.kakao.club.view.SkipViewPager;
import com.kakao.club.vo.Channel;
import com.kakao.club.vo.campaign.CampaignInfo;
import com.kakao.club.vo.campaign.EncodedCampaignData;
import com.kakao.club.vo.campaign.redEnvelop.RedEnvelopConfig;
import com.kakao.club.vo.campaign.redEnvelop.RedEnvelopData;
import com.kakao.club.vo.notify.LatestNotify;
import com.kakao.club.vo.setting.UISetting;
import com.kakao.topbroker.bean.app.Advertisement;
import com.kakao.topbroker.bean.redbag.RedBagActivityBean;
import com.kakao.topbroker.bean.redbag.RedBagActivityDetailBean;
import com.kakao.topbroker.control.article.utils.ChannelEnum;
import com.kakao.topbroker.control.main.utils.DialogADCommon;
import com.telsarel.broker.R;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.headerbar.StatusBarUtil;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.fragment.BaseFragment;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.obratro.im.TIMessageHelper;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.observable.TIObservable;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMainClub extends BaseFragment implements View.OnClickListener {
    private HeadBar headBar;

    private RelativeLayout titleLayout;

    private Button btnRedEnvelopEntrance;
    private ImageView btnMenu;
    private boolean isRedEnvelopShow = false;
    private boolean redEnvelopDetailResponded = false;

    private CampaignInfo campaignInfo;

    private LinearLayout llNotice;

    private static final int ANIM_TIME = 2000;
    private boolean campaignDetailRequire = false;
    private TabLayout tablayout;
    private SkipViewPager viewPager;
    private ChannelFragmentAdapter adapter;

    private boolean channelInited = false;

    private static final int[] items = {R.string.club_my_topic,
            R.string.my_contacts, R.string.club_near_talk_title,
            R.string.club_my_collection};

    private PopMenu popMenu;

    private ArrayList<Channel> clubChannels=new ArrayList<>();

    private String currentChannelId = "";
    private FunctionDialog menuWindow;

    @Override
    public int loadView() {
        return R.layout.activity_main_p;
    }

    @Override
    public void initView(View view) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        headBar = (HeadBar) view.findViewById(R.id.headbar);
        headBar.findViewById(R.id.rvBack).setVisibility(View.GONE);
        headBar.findViewById(R.id.bottom_divider).setVisibility(View.GONE);

        titleLayout = (RelativeLayout) view.findViewById(R.id.rvTitle);

        btnRedEnvelopEntrance = (Button) view.findViewById(R.id.btn_red_envelop_entrance);
        btnMenu = (ImageView) view.findViewById(R.id.btn_menu);
        tablayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (SkipViewPager) view.findViewById(R.id.vp_club);

        StatusBarUtil.setStatusPadding(getActivity(), view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void initData() {
        headBar.setTitleImage(true);
        headBar.setImgView(true);
        headBar.setRightBtnBg(R.drawable.btn_publish);
        headBar.setRightBtn(true);
        headBar.adjustRightImgSize(20);
        headBar.setSearchImgBg(R.drawable.btn_search);
        headBar.setSearchImg(true);
        headBar.getLeftLayout().setVisibility(View.VISIBLE);

        SendingPostsCache.getInstance().cleanSendingPosts();
        SharedPreferencesUtils.getInstance().putBoolValue("CollectionListSync", true);
        AbSharedUtil.putString("Channels", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        TIMessageHelper.unregisterReceiveMessageObserver(messageObserver);
    }

    @Override
    public void onReceive(BaseResponse response) {
        switch (response.getCmd()) {
            // user head image changed
            case 205:
                ImageLoaderUtils.loadUserImage(UserCache.getInstance().getUser().getF_PicUrl(), headBar.getLeftImageView());
                headBar.getLeftSubImageView().setVisibility(UserCache.getInstance().getUser().getF_StarStatus() == 1 ? View.VISIBLE : View.GONE);
                break;
            case 513:
                if (channelInited) {
                    getChannels(false);
                    mainPageStat();
                }
                break;
            case 30005:
                set518Tab();
                break;
            case 515:
                refreshChannelOrder();
                break;
            // add heat to an article
            case 506:
                uploadHeat(response.getMessage(), response.getWhat(), response.getCode());
                break;
            case 30004:
                if (viewPager.getChildCount() > 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case 518:
                int selectedIndex1 = getPositionByColumnId((String) response.getData());
                if (selectedIndex1 >= 0) {
                    viewPager.setCurrentItem(selectedIndex1);
                }
                break;
            // reload channels
            case 517:
                getChannels(false);
                break;
            // channel added: switch to it and report back with cmd 514
            case 516:
                String createId = (String) response.getData();
                int index = getPositionByColumnId(createId);
                viewPager.setCurrentItem(index);
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setCmd(514);
                baseResponse.setData(createId);
                TViewWatcher.newInstance().notifyAll(baseResponse);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        headBar.setBtnAction(this);
        headBar.setSearchImgAction(this);
        btnRedEnvelopEntrance.setOnClickListener(this);
        btnMenu.setOnClickListener(this);

        headBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                adapter.getFragmentByPosition(viewPager.getCurrentItem()).scrollToTop();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        initAboutUser();
        new DialogADCommon(getContext()).getAD(Advertisement.TYPE_CLUBTC);
    }

    public void initAboutUser() {
        if (UserCache.getInstance().getUser() != null) {
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    popMenu.dismiss();
                    MobclickAgent.onEvent(context, "A_CLUB_XL");
                    if (items[position] == R.string.club_my_topic) {
                        MobclickAgent.onEvent(context, "A_CLUB_WDFB");
                        Intent intent = new Intent(context,
                                ActivityBrokerPost.class);
                        intent.putExtra("brokerName", UserCache.getInstance().getUser().getF_Title());
                        intent.putExtra("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
                        startActivityForResult(intent, 1);
                    } else if (items[position] == R.string.my_contacts) {
                        MyFriendActivity.startMyFriendActivity(getActivity(), 0);
                    } else if (items[position] == R.string.club_near_talk_title) {
                        Intent intent = new Intent(context,
                                ActivityRecentMessage2.class);
                        startActivity(intent);
                    } else if (items[position] == R.string.club_my_collection) {
                        Intent intent = new Intent(
                                context,
                                ActivityMyCollection.class);
                        startActivity(intent);
                    }

                }
            };
            popMenu = new PopMenu(getActivity(),
                    items, listener);
            popMenu.setOnDismissListener(menuDismissClickListener);

            if (UserCache.getInstance().getUser().getF_KberStatus() == 1) {
                headBar.getLeftSubImageView().setVisibility(View.VISIBLE);
                headBar.getLeftSubImageView().setImageResource(R.drawable.ico_kber);
            } else {
                headBar.getLeftSubImageView().setImageResource(R.drawable.ico_star);
                headBar.getLeftSubImageView().setVisibility(UserCache.getInstance().getUser().getF_StarStatus() == 1 ? View.VISIBLE : View.GONE);
            }
            headBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(getActivity(), "A_CLUB_WDZY");
                    String brokerId = UserCache.getInstance().getUser().getBrokerClubId();
                    String picUrl = UserCache.getInstance().getUser().getF_PicUrl();
                    boolean isStar = UserCache.getInstance().getUser().getF_StarStatus() == 1;
                    boolean isKkber = UserCache.getInstance().getUser().getF_KberStatus() == 1;

                    BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity) getActivity(), brokerId, isStar, isKkber, picUrl, headBar.getLeftImageView(), headBar.getLeftSubImageView());
                }
            });
            titleLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    headBar.setArrowBg(R.drawable.ico_toplist_up);
                    popMenu.showAsDropDown(v);
                }
            });

            ImageLoaderUtils.loadUserImage(UserCache.getInstance().getUser().getF_PicUrl(), headBar.getLeftImageView());
        }

        if (UserCache.getInstance().getUser() != null) {
            getChannels(true);
        }

        mainPageStat();
        initDefaultChannel();
        viewPager.setOffscreenPageLimit(10);
        adapter = new ChannelFragmentAdapter(getChildFragmentManager(), clubChannels);
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager, true);
    }

    private PopupWindow.OnDismissListener menuDismissClickListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            headBar.setArrowBg(R.drawable.ico_toplist_down);
        }
    };

    private TIObservable<List<TIMessage>> messageObserver = new TIObservable<List<TIMessage>>() {
        @Override
        public void onEvent(List<TIMessage> arg) {
            refresh();
        }
    };

    private void updateCampaignView() {
        updateCampaignView(false);
    }

    private void updateCampaignView(boolean isRedEnvelopResume) {
        if (CampaignInfoCache.isCampaignInfoOverdue() || btnRedEnvelopEntrance == null) return;
        if (isRedEnvelopShow) return;
        CampaignInfo info = CampaignInfoCache.getCurrentCampaignByType("redPackage");
        if (info == null || info.state == 0) {
            hideRedEnvelopEntrance();
        } else {
            showRedEnvelopEntrance();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            String fileName = PhotoUtil.fileName;
            if (!StringUtil.isNull(fileName)) {
                ArrayList<String> pictures = new ArrayList<String>();
                pictures.add(fileName);
                Intent intents = new Intent(context, ActivityPublish.class);
                intents.putExtra("type", 2);
                intents.putStringArrayListExtra("list", pictures);
                intents.putParcelableArrayListExtra("channels", getPublishChannels());
                startActivityForResult(intents, 1);
            } else {
                ToastUtils.showMessage(context, getString(R.string.sys_photograph_failed));
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            ArrayList<String> pictures = intent.getStringArrayListExtra("picUrls");
            Intent intents = new Intent(context, ActivityPublish.class);
            intents.putExtra("type", 3);
            intents.putStringArrayListExtra("list", pictures);
            intents.putParcelableArrayListExtra("channels", getPublishChannels());
            startActivityForResult(intents, 1);
        } else if (requestCode == 5) {
            showRedEnvelopEntrance();
            if (resultCode == RedPackGameOverActivity.RESULT_CODE_FOR_GAME) {
                shakeEntranceAndQuery();
            } else if (resultCode == ActivityRedEnvelop.RESULT_COUNT_DOWN) {
                shakeEntranceAndQuery();
            }
        } else {
            if (adapter != null
                    && adapter
                    .getFragmentByPosition(viewPager.getCurrentItem()) != null) {
                adapter.getFragmentByPosition(viewPager.getCurrentItem())
                        .onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    private ArrayList<Channel> getPublishChannels() {
        ArrayList<Channel> publishChannels = new ArrayList<>();
        publishChannels.addAll(clubChannels);
        for (int i = 0; i < clubChannels.size(); i++) {
            if (clubChannels.get(i).columnId.equals(ChannelEnum.GUAN_ZHU.getChannelId())
                    || clubChannels.get(i).columnId.equals(ChannelEnum.XIAO_SHI_PIN.getChannelId()))
                publishChannels.remove(clubChannels.get(i));
        }
        return publishChannels;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == R.id.post_main_page_stat) return false;
        KResponseResult r = (KResponseResult) msg.obj;
        if (r == null) return false;
        if (r.getCode() == 0) {
            if (msg.what == R.id.get_club_campaign_config) {
                CampaignInfoCache.setCampaignInfoOverdue(false);
                ArrayList jsonList = (ArrayList) r.getData();
                if (!StringUtil.isListNoNull(jsonList)) return false;
                CampaignReceiver.setAlarm(getActivity(), jsonList);
                if (msg.getData() != null) {
                    String eTag = msg.getData().getString("ETag");
                    SharedPreferencesUtils.getInstance().putStrValue("CampaignConfigETag", StringUtil.getNotNullString(eTag));
                }
            } else if (msg.what == R.id.get_club_campaign_detail) {
                EncodedCampaignData data = (EncodedCampaignData) r.getData();
                if (data != null && campaignInfo == null) {
                }
            }
        } else {
            int requestID = msg.what;
            return false;
        }

        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.rl_right || id == R.id.btnPublish) {
            if (menuWindow == null) {
                menuWindow = new FunctionDialog(getActivity(), true);
            }
            menuWindow.checkNetwork(context);
            menuWindow.doBlur(getActivity().getWindow().getDecorView());
            menuWindow.setChannels(getPublishChannels());
            menuWindow.show();
            VdsAgent.showDialog((Dialog) menuWindow);
        } else if (id == R.id.rl_search) {
            startActivity(new Intent(context, ActivityDiscovery.class));
        } else if (id == R.id.btn_red_envelop_entrance) {
            shakeEntranceAndQuery();
            btnRedEnvelopEntrance.setClickable(false);
            AbSharedUtil.putBoolean(AbSharedUtil.SConstant.KEY_IS_CLICK_RED_BAG_ENTRANCE, true);
        } else if (id == R.id.btn_menu) {
            if (clubChannels != null && clubChannels.size() > 0) {
                currentChannelId = clubChannels.get(viewPager
                        .getCurrentItem()).columnId;
                ChannelManagerDialog dialog = new ChannelManagerDialog(
                        getActivity(), clubChannels);
                dialog.doBlur(getActivity().getWindow().getDecorView());
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        if (menuWindow != null) {
            menuWindow.refreshHead(context);
        }
        TIMessageHelper.registerReceiveMessageObserver(messageObserver);
    }

    private void showNotice(LatestNotify notify) {
        llNotice.setVisibility(View.VISIBLE);
        llNotice.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, ActivityNotification.class);
                startActivityForResult(intent, 1);
            }
        });
        RoundStrokeImageView ivHead = (RoundStrokeImageView) llNotice.findViewById(R.id.ivHead);
        TextView tvMsgNum = (TextView) llNotice.findViewById(R.id.tvMsgNum);
        if (notify.getUnreadCount() > 99) {
            tvMsgNum.setText("99+" + getString(R.string.unread_message_unit));
        } else {
            tvMsgNum.setText(notify.getUnreadCount() + " " + getString(R.string.unread_message_unit));
        }
        ivHead.setBackgroundResource(0);
        ImageLoaderUtils.loadUserImage(notify.getLastNotify().getContent().getBrokerInfo().getHeadImageUrl(), ivHead);
    }

    public void refresh() {
        int msgNum = TIMessageHelper.getUnrendCount();
        if (items == null || headBar == null || popMenu == null)
            return;
        if (msgNum > 0) {
            headBar.findViewById(R.id.ivRedpoint).setVisibility(View.VISIBLE);
            headBar.findViewById(R.id.arrow_club).setVisibility(View.GONE);
            headBar.setImgView(false);
            popMenu.setNeedPos(items.length - 2);
        } else {
            headBar.findViewById(R.id.ivRedpoint).setVisibility(View.GONE);
            headBar.findViewById(R.id.arrow_club).setVisibility(View.VISIBLE);
            headBar.setImgView(true);
            popMenu.setNeedPos(-2);
        }
    }

    private void refreshChannelOrder() {
        if (StringUtil.isNullOrEmpty(currentChannelId)) return;
        viewPager.clearOnPageChangeListeners();
        int selectedIndex = 0;
        for (int index = 0; index < clubChannels.size(); index++) {
            if (clubChannels.get(index).columnId.equals(currentChannelId)) {
                selectedIndex = index;
            }
        }
        adapter.notifyDataSetChanged();
        tablayout.removeAllTabs();
        tablayout.setupWithViewPager(viewPager);
        set518Tab();
        viewPager.setCurrentItem(selectedIndex);
        AbSharedUtil.putString("Channels", AbJsonParseUtils.getJsonString(getPublishChannels()));
        saveChannelOrder();
    }

    private List<String> getOrderList() {
        if (clubChannels.size() == 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < clubChannels.size(); i++) {
            list.add(clubChannels.get(i).columnId);
        }
        return list;
    }

    private void saveChannelOrder() {
        if (UserCache.getInstance().getUser() == null) return;
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        bodyMap.put("columnIds", getOrderList());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postSaveChannelOrder(AbJsonParseUtils.getJsonString(bodyMap)),
                bindToLifecycleDestroy(), new NetSubscriber<String>() {
                    @Override
                    public void onNext(KKHttpResult<String> result) {
                    }
                });
    }

    private void getChannels(boolean showLoading) {
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getChannelList(UserCache.getInstance().getUser().getBrokerClubId()),
                bindToLifecycleDestroy(), new NetSubscriber<List<Channel>>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<List<Channel>> result) {
                        channelInited = true;
                        List<Channel> muiltChannel = result.getData();
                        if (StringUtil.isListNoNull(clubChannels) && viewPager.getCurrentItem() < clubChannels.size())
                            currentChannelId = clubChannels.get(viewPager.getCurrentItem()).columnId;
                        if (StringUtil.isListNoNull(muiltChannel)) {
                            clubChannels.clear();
                            initDefaultChannel();
                            for (int i = 0; i < muiltChannel.size(); i++) {
                                muiltChannel.get(i).lId = i + 2;
                                clubChannels.add(muiltChannel.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            int selectedIndex = getPositionByColumnId(currentChannelId);
                            viewPager.clearOnPageChangeListeners();
                            tablayout.removeAllTabs();
                            tablayout.setupWithViewPager(viewPager);
                            set518Tab();
                            viewPager.setCurrentItem(selectedIndex);
                            AbSharedUtil.putString("Channels", AbJsonParseUtils.getJsonString(getPublishChannels()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        channelInited = true;
                        super.onError(e);
                    }
                });
    }

    private RedEnvelopData redEnvelopData;
    int campaignId;


    private void handleRedBagActivity(KKHttpResult<RedBagActivityBean> result) {
        RedBagActivityBean bagActivityBean = result.getData();
        if (bagActivityBean == null) return;
        campaignId = bagActivityBean.getCampaignId();
        try {
            long buttonStartTime = StdDateUtils.getDate(bagActivityBean.getButtonStartTime()).getTime();
            long buttonEndTime = StdDateUtils.getDate(bagActivityBean.getButtonEndTime()).getTime();
            long serverTime = StdDateUtils.getDate(bagActivityBean.getSysTime()).getTime();
            if (buttonStartTime < serverTime && buttonEndTime > serverTime) {
                btnRedEnvelopEntrance.setVisibility(View.VISIBLE);
                startShake();
            } else {
                btnRedEnvelopEntrance.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void uploadHeat(String postGid, int readPopularity, int thumbUpPopularity) {
        Map<String, String> params = new HashMap<>();
        params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        params.put("postGid", postGid);
        params.put("type", String.valueOf(readPopularity));
        params.put("count", String.valueOf(thumbUpPopularity));
        HttpNewUtils req = new HttpNewUtils(
                context,
                params,
                HttpRequest.HttpMethod.POST,
                UrlPath.getInstance().HTTP_ADD_POPULARITY,
                R.id.add_popularity, handler,
                new TypeToken<KResponseResult<String>>() {
                }.getType());
        req.setLoading(false);
        HttpProxy httpProxy = new HttpProxy(req, params, context);
        httpProxy.httpGatewayRequest();
    }

    private void mainPageStat() {
        if (UserCache.getInstance().getUser() == null)
            return;

        Map<String, String> params = new HashMap<>();
        params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        HttpNewUtils req = new HttpNewUtils(
                context,
                params,
                HttpRequest.HttpMethod.POST,
                UrlPath.getInstance().HTTP_MAIN_PAGE_STAT,
                R.id.post_main_page_stat, handler,
                new TypeToken<KResponseResult<String>>() {
                }.getType());
        req.setLoading(false);
        req.loadGatewayParams(params);
        req.httpGatewayRequest();
    }

    private void showRedEnvelopEntrance() {
        Animator animator = ObjectAnimator.ofFloat(btnRedEnvelopEntrance, "translationX", 400, 0);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                btnRedEnvelopEntrance.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startShake();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void hideRedEnvelopEntrance() {
        if (btnRedEnvelopEntrance.getVisibility() == View.GONE) return;
        Animator animator = ObjectAnimator.ofFloat(btnRedEnvelopEntrance, "translationX", 0, 400);
        animator.setDuration(500);
        animator.setStartDelay(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                btnRedEnvelopEntrance.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void startShake() {
        final Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_shake);
        shakeAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // keep shaking every 2s until the entrance has been clicked once
                if (!AbSharedUtil.getBoolean(AbSharedUtil.SConstant.KEY_IS_CLICK_RED_BAG_ENTRANCE, false)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnRedEnvelopEntrance.startAnimation(shakeAnim);
                        }
                    }, 2000);
                }
            }
        });
        btnRedEnvelopEntrance.startAnimation(shakeAnim);
    }

    private void shakeEntranceAndQuery() {
        redEnvelopDetailResponded = false;
        getRedBagDetail();
    }

    private void getRedBagDetail() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        bodyMap.put("campaignId", campaignId + "");
        AbRxJavaUtils.toSubscribe(
                ClubActivityApi.getInstance().getRedBagActivityDetails(bodyMap),
                bindToLifecycleDestroy(), new NetSubscriber<RedBagActivityDetailBean>() {
                    @Override
                    public void onNext(KKHttpResult<RedBagActivityDetailBean> result) {
                        RedBagActivityDetailBean data = result.getData();
                        if (data == null) {
                            goToRedEnvelopActivity();
                            return;
                        }
                        redEnvelopData = new RedEnvelopData();
                        redEnvelopData.serverTime = data.getSysTime();
                        redEnvelopData.brokerId = UserCache.getInstance().getUser().getBrokerClubId();
                        redEnvelopData.startTime = data.getStartTime();
                        redEnvelopData.campaignId = campaignId + "";

                        RedEnvelopConfig config = new RedEnvelopConfig();
                        config.durationSeconds = data.getDuration();
                        config.totalCount = 100;
                        redEnvelopData.data = config;

                        btnRedEnvelopEntrance.setClickable(true);
                        try {
                            long endTime = StdDateUtils.getDate(data.getEndTime()).getTime();
                            long startTime = StdDateUtils.getDate(data.getStartTime()).getTime();
                            long currentTime = StdDateUtils.getDate(data.getSysTime()).getTime();
                            // campaign status: 1 not started, 2 running, 3 ended
                            if (startTime > currentTime) {
                                redEnvelopData.campaignStatus = 1;
                            } else if (startTime < currentTime && endTime > currentTime) {
                                redEnvelopData.campaignStatus = 2;
                                if (data.getLives() == 0) {
                                    RedPackGameOverActivity.startForResult(getActivity(),data,5);
                                    return;
                                }
                            } else if (currentTime > endTime) {
                                redEnvelopData.campaignStatus = 3;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            goToRedEnvelopActivity();
                            return;
                        }
                        goToRedEnvelopActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        goToRedEnvelopActivity();
                    }
                });
    }

    private void goToRedEnvelopActivity() {
        hideRedEnvelopEntrance();
        Intent intent = new Intent(getActivity(), ActivityRedEnvelop.class);
        intent.putExtra("redEnvelopData", redEnvelopData);
        getActivity().startActivityForResult(intent, 5);
        isRedEnvelopShow = true;
    }

    private int getPositionByColumnId(String columnId) {
        for (int index = 0; index < clubChannels.size(); index++) {
            if (clubChannels.get(index).columnId.equals(columnId)) {
                return index;
            }
        }
        return -1;
    }

    private void set518Tab() {
        UISetting uiSetting = null;
        String clubUISettingJson = SharedPreferencesUtils.getInstance().getStrValue("clubUISetting", "");
        if (!TextUtils.isEmpty(clubUISettingJson)) {
            uiSetting = (UISetting) JsonParseUtils.jsonToBean(clubUISettingJson, new TypeToken<UISetting>() {
            }.getType());
        }
        if (uiSetting == null || !uiSetting.isBrokerFestival() || tablayout == null) return;
        for (int index = 0, length = clubChannels.size(); index < length; index++) {
            if (clubChannels.get(index).columnId.equals(uiSetting.getBrokerFestivalColumnId() + "")) {
                TabLayout.Tab tab = tablayout.getTabAt(index);
                if(tab != null)
                    tab.setCustomView(inflater.inflate(R.layout.club_tab_item, null));
            }
        }
    }

    private void initDefaultChannel(){
    }

}
