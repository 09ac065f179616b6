/*
 * Hosts a one-to-one chat with the account passed in the launch intent, wrapping an IMFragment and
 * adding order and phone features when the peer has client type 3. init reads the extras, resets
 * per-session state, installs a fresh fragment and registers three observers (user info, commands,
 * received messages), which onDestroy unregisters. For a type-3 peer, initKber turns the peer's
 * kid into mKberUserId and calls getKberOrderStatus. That call stores prefId and orderId and, for
 * order status 2, fills the fragment's action panel and chains getAskPhoneNumStatus to set the
 * PhoneBar state. Incoming messages, bus events and a dismiss command then move the phone bar
 * forward or close the screen, while getALiPhone and stopEntrust are public entry points for
 * calling the customer and cancelling the order.
 */
package com.obratro.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbUserCenter;
import com.google.gson.reflect.TypeToken;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.topbroker.bean.version6.CancelOrderParam;
import com.kakao.topbroker.bean.version6.OrderStatusResponse;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.kber.activity.ActivityServiceFlow;
import com.kakao.topbroker.http.apimanage.KberApi;
import com.telsarel.broker.R;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.enums.KHttpResponseStatus;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.view.pop.IMTitlePopup;
import com.telnono.main.baseplatform.vo.KResponseResult;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.TIClientHelper;
import com.obratro.im.TIMessageHelper;
import com.obratro.im.TIUserInfoHelper;
import com.obratro.im.bean.CallPhoneNo;
import com.obratro.im.bean.ResponsePhoneInfo;
import com.obratro.im.custom.DismissDialog;
import com.obratro.im.custom.action.AlbumAction;
import com.obratro.im.custom.action.CallPhoneAction;
import com.obratro.im.custom.action.CameraAction;
import com.obratro.im.custom.action.RecommendBuildingAction;
import com.obratro.im.custom.action.StopEntrustAction;
import com.obratro.im.custom.action.VisitPlanAction;
import com.obratro.im.fragment.IMFragment;
import com.obratro.im.model.TICmd;
import com.obratro.im.model.TIUser;
import com.obratro.im.msg.TIMessage;
import com.obratro.im.observable.TIObservable;
import com.obratro.im.utils.MapHelper;
import com.obratro.im.utils.PhoneBar;
import com.obratro.im.utils.PhoneStatus;
import com.obratro.uikit.session.AvatarEventListener;
import com.obratro.uikit.session.actions.BaseAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMActivity extends CBaseActivity implements Handler.Callback, AvatarEventListener, TIObservable<List<TIMessage>> {
    private String account;
    private String groupName;
    private IMFragment fragment;
    /**
     * Built with this activity as its callback, so HTTP results posted by getALiPhone's request
     * arrive in handleMessage; updateHead also posts its delayed task here.
     */
    private Handler handler = new Handler(IMActivity.this);
    private IMTitlePopup titlePopup;
    /**
     * Zero until a type-3 peer's id is known; a positive value is the gate for the order lookup,
     * the server-side call path and opening the customer detail screen.
     */
    private long mKberUserId;
    private long prefId;
    /**
     * Set to -1 when the intent carries no order id; getKberOrderStatus then sends null for it and
     * replaces it with the id from the response.
     */
    private long orderId;
    private String mPhone;
    private PhoneBar helperBarUtil;
    /**
     * Starts at -1 and only takes a real value once getAskPhoneNumStatus returns; onReceive
     * compares it against PhoneStatus.DEFAULT.
     */
    private int phoneBarStatus = -1;
    private int mOrderStatus;
    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts such as services or the
     * application, because Android requires a new task when starting an activity from them.
     */
    public static void launch(Context context, String account) {
        Intent intent = new Intent(context, IMActivity.class);
        intent.putExtra("account", account);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the account-only variant but also passes an order id; init falls back to -1 when it
     * is absent.
     */
    public static void launch(Context context, String account, long orderId) {
        Intent intent = new Intent(context, IMActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("orderId", orderId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Carries the customer id, phone, group name and order status so init can set them directly
     * instead of waiting for user info to arrive.
     */
    public static void launch(Context context, String account, long kberId, String phone, String groupName, int orderStatus) {
        Intent intent = new Intent(context, IMActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("kberId", kberId);
        intent.putExtra("phone", phone);
        intent.putExtra("groupName", groupName);
        intent.putExtra("orderStatus", orderStatus);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Identical to the previous variant plus a hasRent boolean extra.
     */
    public static void launch(Context context, String account, long kberId, String phone, String groupName, int orderStatus, boolean hasRent) {
        Intent intent = new Intent(context, IMActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("kberId", kberId);
        intent.putExtra("phone", phone);
        intent.putExtra("groupName", groupName);
        intent.putExtra("orderStatus", orderStatus);
        intent.putExtra("hasRent", hasRent);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * init and updateTitle write to headerBar, so this header must exist before initData runs
     * init.
     */
    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
    }

    /**
     * A missing cached user shows an empty title; userInfoObserver sets the real nickname once the
     * user info arrives.
     */
    private void updateTitle(TIUser user) {
        headerBar.setTitle(user != null ? user.getNikeName() : "");
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_im);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Running init on the new intent lets an existing instance switch to another conversation,
     * since init resets all per-session fields and replaces the fragment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    @Override
    protected void initData() {
        init(getIntent());
    }

    /**
     * Order matters here: extras are validated, state is reset, the fragment is replaced,
     * observers are registered, and only then is the cached user checked to decide whether order
     * features apply.
     */
    private void init(Intent data) {
        // An empty account or a missing logged-in IM user shows a toast and returns, leaving
        // whatever the previous session had set untouched.
        if (data == null) return;
        account = data.getStringExtra("account");
        if (TextUtils.isEmpty(account)) {
            AbToast.show(R.string.tb_toImId_error);
            return;
        }
        if (TextUtils.isEmpty(TIClientHelper.getInstance().getCurrentUser())) {
            AbToast.show(R.string.sys_login_hx_error);
            return;
        }
        // The right header text is hidden for every new session; only initKber makes it visible
        // again for a type-3 peer.
        headerBar.setRightText("");
        headerBar.getRightText().setVisibility(View.GONE);
        // Fields are reset before reading the extras so nothing from an earlier session survives;
        // a missing string extra yields null and a missing kberId yields 0.
        groupName = "";
        mPhone = "";
        mKberUserId = 0;
        mOrderStatus = -1;
        prefId = 0;
        phoneBarStatus = -1;
        groupName = data.getStringExtra("groupName");
        mKberUserId = data.getLongExtra("kberId", 0);
        mPhone = data.getStringExtra("phone");
        mOrderStatus = data.getIntExtra("orderStatus", -1);
        orderId = data.getLongExtra("orderId", -1);
        // A new fragment instance replaces the previous one on every init, so the fragment field
        // always points to the current session's chat view.
        fragment = IMFragment.getInstance(account, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_im, fragment).commit();
        // The PhoneBar is bound to this account; it is later fed the prefId, the customer id and
        // status values by getAskPhoneNumStatus, onReceive and onEvent.
        helperBarUtil = new PhoneBar(this, account);
        TIUserInfoHelper.registerObserver(userInfoObserver);
        TIMessageHelper.registerCmdMessageObserver(cmdObserver);
        TIMessageHelper.registerReceiveMessageObserver(this);
        // The cached user may be null on first open; in that case neither branch below runs and
        // userInfoObserver handles the type-3 check later.
        TIUser user = TIUserInfoHelper.getTiUser(account);
        updateTitle(user);
        // client type 3: kber (customer)
        if (user != null && user.getClientType() == 3) {
            initKber(user, true);
        } else if (user != null) {
            // Peers of any other client type get no phone bar.
            helperBarUtil.setVisible(false);
        }
    }

    /**
     * The avatar listener is set on each resume because init may have swapped in a new fragment
     * instance since the last one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fragment != null) {
            fragment.setAvatarEventListener(IMActivity.this);
        }
    }

    /**
     * The fragment gets the first chance at back presses, for example to close its own panels;
     * only when it returns false does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Forwarded so results of screens started from the fragment's actions, such as camera or
     * album, reach the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        TIUserInfoHelper.unregisterObserver(userInfoObserver);
        TIMessageHelper.unregisterCmdMessageObserver(cmdObserver);
        TIMessageHelper.unregisterReceiveMessageObserver(this);
        super.onDestroy();
    }

    /**
     * The right header text is only shown and wired to this listener by initKber; prefId stays 0
     * until the order status response has arrived.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_header_right) {
            ActivityServiceFlow.launch(mContext, mKberUserId, prefId);
        }
    }

    /**
     * Receives the ids of users whose info changed and reacts only when the current account is
     * among them.
     */
    private TIObservable<List<String>> userInfoObserver = new TIObservable<List<String>>() {
        @Override
        public void onEvent(List<String> list) {
            if (list != null && list.contains(account)) {
                TIUser user = TIUserInfoHelper.getTiUser(account);
                updateTitle(user);
                // Covers peers whose info was not cached at init time; once mKberUserId is set
                // this no longer triggers initKber.
                if (mKberUserId <= 0 && user.getClientType() == 3) {
                    initKber(user, false);
                }
            }
        }
    };

    /**
     * Reacts only to a DISMISS_BROKER_FLAG command whose session id matches the open conversation;
     * commands for other sessions are ignored.
     */
    private TIObservable<TICmd> cmdObserver = new TIObservable<TICmd>() {
        @Override
        public void onEvent(TICmd tiCmd) {
            if (account != null) {
                if (tiCmd != null && "DISMISS_BROKER_FLAG".equals(tiCmd.getCmd())
                        && account.equals(tiCmd.getSessionId())) {
                    // Confirming broadcasts ACT_NOTICE_DEMAND_CANCEL and closes this screen; any
                    // button click dismisses the dialog.
                    DismissDialog dialog = new DismissDialog(IMActivity.this, R.style.myDialogTheme_transparent,
                            new DismissDialog.DialogListener() {
                                @Override
                                public void onClick(DismissDialog dialog, View v) {
                                    if (v.getId() == R.id.tv_confirm) {
                                        BaseResponse response = new BaseResponse();
                                        response.setWhat(ITranCode.ACT_NOTICE_DEMAND_CANCEL);
                                        response.setCmd(ITranCode.ACT_NOTICE_DEMAND_CANCEL);
                                        TViewWatcher.newInstance().notifyAll(response);
                                        finish();
                                    }
                                    dialog.dismiss();
                                }
                            });
                    // An event with what and cmd set to 10095 is broadcast as soon as the command
                    // arrives, before the user answers the dialog.
                    BaseResponse response = new BaseResponse();
                    response.setWhat(10095);
                    response.setCmd(10095);
                    TViewWatcher.newInstance().notifyAll(response);
                    dialog.setTextView(getString(R.string.chat_kber_tips_14));
                    dialog.setConfirmText(getString(R.string.button_ok));
                    // Touching outside does not close the dialog, so the user has to press its
                    // button.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }
    };

    /**
     * Opens a profile screen for the message sender; senders without cached info, or of other
     * client types, do nothing.
     */
    @Override
    public void onAvatarClicked(TIMessage message) {
        if (message == null) return;
        TIUser user = TIUserInfoHelper.getTiUser(message.getFrom());
        if (user == null) return;
        // The do/while(false) block lets each matched case break out and skip the remaining
        // checks.
        do {
            // client type 2: broker
            if (user.getClientType() == 2) {
                BrokerDetailActivity.viewBrokerDetailWithUserId(IMActivity.this, user.getKid());
                break;
            }
            // client type 3: kber (customer)
            if (user.getClientType() == 3) {
                // Only opens when the customer id has already been resolved; before that the tap
                // is ignored.
                if (mKberUserId > 0) {
                    ActivityCustomerDetail.startCustomerDetailAct(IMActivity.this, (int) mKberUserId, 1);
                }
                break;
            }
        } while (false);
    }

    @Override
    public boolean onAvatarLongClicked(TIMessage message) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }



    /**
     * showKber true comes from init and refreshes the header badge when a group name exists; false
     * comes from userInfoObserver and returns if the id is already known.
     */
    private void initKber(TIUser user, boolean showKber) {
        if (showKber) {
            if (!TextUtils.isEmpty(groupName)) {
                updateHead();
            }
        } else {
            if (mKberUserId > 0) return;
        }
        try {
            // A non-numeric kid leaves mKberUserId at its current value, 0 after init, so the
            // order lookup is skipped but the header button is still shown.
            mKberUserId = Long.parseLong(user.getKid());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (mKberUserId > 0) {
            getKberOrderStatus();
        }
        headerBar.setRightText(R.string.chat_demand_tab);
        headerBar.setRightTextClickListener(this);
        headerBar.getRightText().setVisibility(View.VISIBLE);
    }

    /**
     * Handles bus events: a demand-cancel command closes the chat, and a successful house send
     * moves the phone bar one step forward.
     */
    @Override
    public void onReceive(BaseResponse response) {
        if (response.getCmd() == ITranCode.ACT_NOTICE_DEMAND_CANCEL) {
            finish();
        } else if (response.getWhat() == ITranCode.ACT_NOTICE_SENT_HOUSE_SUCCESS) {
            // Advances only from DEFAULT, so repeated house sends do not keep incrementing the
            // state; before getAskPhoneNumStatus responds the value is -1 and nothing happens.
            if (phoneBarStatus == PhoneStatus.DEFAULT) {
                phoneBarStatus++;
                helperBarUtil.initView(phoneBarStatus);
            }
        }
    }

    /**
     * Handles the reply to getALiPhone's gateway request, identified by R.id.getAali_phone in
     * msg.what.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == R.id.getAali_phone) {
            KResponseResult<CallPhoneNo> result = (KResponseResult<CallPhoneNo>) msg.obj;
            if (result != null) {
                if (result.getCode() == KHttpResponseStatus.OK) {
                    // ACTION_DIAL only opens the dialer with the number filled in; nothing happens
                    // for a non-OK code or an empty number.
                    if (!TextUtils.isEmpty(result.getData().getCallPhoneNo())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + result.getData().getCallPhoneNo()));
                        startActivity(intent);
                    }
                }
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * Fetches the current order for the customer; with orderId -1 the request sends null, so it is
     * keyed by the customer id alone.
     */
    protected void getKberOrderStatus() {
        KberApi api = BaseBrokerApiManager.getInstance().create(KberApi.class);
        api.getOrderStatus(orderId == -1 ? null : orderId, mKberUserId)
                .compose(Transform.applyCommonTransform())
                .subscribe(new NetSubscriber<OrderStatusResponse>(null) {
                    @Override
                    public void onNext(KKHttpResult<OrderStatusResponse> result) {
                        if (result != null && result.getData() != null) {
                            // prefId and orderId from the response are later used by the header
                            // button, the building and visit actions, the phone bar and
                            // stopEntrust.
                            prefId = result.getData().prefId;
                            orderId = result.getData().id;
                            if (fragment != null) {
                                // Status 2 shows a footer with six actions; any other status hides
                                // the footer.
                                if (result.getData().orderStatus == 2) {
                                    List<BaseAction> actions = new ArrayList<>();
                                    actions.add(new CameraAction());
                                    actions.add(new AlbumAction());
                                    actions.add(new RecommendBuildingAction(prefId));
                                    actions.add(new StopEntrustAction());
                                    actions.add(new VisitPlanAction(prefId));
                                    actions.add(new CallPhoneAction());
                                    fragment.refreshAction(actions);
                                    fragment.setFootVisibility(true);
                                } else {
                                    fragment.setFootVisibility(false);
                                }
                            }
                            // The phone permission status is only fetched for status 2 orders, so
                            // the phone bar stays in its initial state otherwise.
                            if (result.getData().orderStatus == 2) {
                                getAskPhoneNumStatus();
                            }
                        }

                    }
                });
    }

    /**
     * Asks the server how far the request for the customer's phone number has progressed and shows
     * that on the phone bar.
     */
    protected void getAskPhoneNumStatus() {
        KberApi api = BaseBrokerApiManager.getInstance().create(KberApi.class);
        api.getAskCustomerPhoneStatus(mKberUserId)
                .compose(Transform.applyCommonTransform())
                .subscribe(new NetSubscriber<Integer>(null) {
                    @Override
                    public void onNext(KKHttpResult<Integer> result) {
                        if (result != null && result.getData() != null) {
                            // The ids are handed to the PhoneBar before initView so the bar has
                            // them when it renders the returned status.
                            helperBarUtil.setPrefId(prefId);
                            helperBarUtil.setmKberUserId(mKberUserId);
                            helperBarUtil.initView(result.getData());
                            // Stored so onReceive can tell whether the bar is still at DEFAULT.
                            phoneBarStatus = result.getData();
                        }
                    }
                });
    }

    /**
     * Two paths: with a known customer id the gateway is asked for a number to call and the reply
     * goes to handleMessage; otherwise the phone from the launch intent is dialed directly.
     */
    public void getALiPhone() {
        if (mKberUserId > 0) {
            String url = AppProfile.getHttpAddress().getGatewayUrl() + "apibroker/v4/";
            String urlPath = url + "call/get";
            //初始化一个请求map,不需要放参数
            LinkedHashMap<String, String> header = new LinkedHashMap<String, String>();
            Map<String, String> entityMap = new LinkedHashMap<String, String>();
            // The request names this broker as the caller and the customer as the callee, with
            // type fixed at "2".
            entityMap.put("fromId", String.valueOf(AbUserCenter.getBrokerID()));
            entityMap.put("toId", String.valueOf(mKberUserId));
            entityMap.put("type", "2");
            HttpNewUtils httpNewUtils = new HttpNewUtils(this, header, entityMap, HttpRequest.HttpMethod.POST, urlPath, R.id.getAali_phone, handler, new TypeToken<KResponseResult<CallPhoneNo>>() {
            }.getType());
            // setLoading(true) asks the request helper to show a loading indicator while it runs.
            httpNewUtils.setLoading(true);
            HttpProxy httpProxy = new HttpProxy(httpNewUtils, entityMap, this);
            httpProxy.httpGatewayRequest();
        } else {
            // Without a customer id and without a phone extra there is nothing to dial, so the
            // call is dropped silently.
            if (TextUtils.isEmpty(mPhone)) return;
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
            startActivity(intent);
        }
    }

    /**
     * Asks for confirmation, then cancels the current order for mKberUserId and orderId as set by
     * init and getKberOrderStatus.
     */
    public void stopEntrust() {
        MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage(R.string.im_helper_str_12)
                .setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelOrderParam param = new CancelOrderParam();
                        param.customerId = mKberUserId;
                        param.orderId = orderId;
                        KberApi api = BaseBrokerApiManager.getInstance().create(KberApi.class);
                        // The request is sent and the dialog dismissed at once, without waiting
                        // for the reply.
                        api.cancelOrder(param)
                                .compose(Transform.applyCommonTransform())
                                .subscribe(new NetSubscriber<Boolean>(null) {
                                    @Override
                                    public void onNext(KKHttpResult<Boolean> result) {
                                        if (result != null && result.getData() != null) {
                                            // Only a true result broadcasts the cancel and closes
                                            // the chat; false or missing data leaves the screen
                                            // open with no message.
                                            if (result.getData()) {
                                                BaseResponse response = new BaseResponse();
                                                response.setWhat(ITranCode.ACT_NOTICE_DEMAND_CANCEL);
                                                response.setCmd(ITranCode.ACT_NOTICE_DEMAND_CANCEL);
                                                TViewWatcher.newInstance().notifyAll(response);
                                                finish();
                                            }
                                        }
                                    }
                                });
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * An empty group name shows the VIP badge; a non-empty one clears the drawable. initKber calls
     * this only when a group name exists, so that path always clears it.
     */
    private void updateHead() {
        if (fragment != null) {
            // commit() in init runs the fragment transaction asynchronously, so the drawable
            // change is posted 500 ms later rather than made immediately.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(groupName)) {
                        fragment.setLeftDrawable(getLeftDrawAble());
                    } else {
                        fragment.setLeftDrawable(null);
                    }
                }
            }, 500);
        }
    }

    /**
     * Inflates the VIP layout without a parent and renders it to a bitmap so it can be used as a
     * drawable.
     */
    private Drawable getLeftDrawAble() {
        Drawable drawable = null;
        Bitmap bitmap = null;
        bitmap = convertViewToBitmap(getLayoutInflater().inflate(R.layout.im_layout_vip, null));
        drawable = new BitmapDrawable(bitmap);
        return drawable;
    }

    /**
     * Measuring with UNSPECIFIED on both axes lets the view take its natural size; it is laid out
     * at that size and its drawing cache is returned as the bitmap.
     */
    private Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    /**
     * Watches received messages for phone-permission replies carried in the extMsgType extension
     * field, which defaults to 0 when absent.
     */
    @Override
    public void onEvent(List<TIMessage> list) {
        if (AbPreconditions.checkNotEmptyList(list)) {
            for (TIMessage message : list) {
                Map<String, Object> extMap = message.getExt();
                int extMsgType = MapHelper.getInt(extMap, "extMsgType", 0);
                 if(extMsgType == MessageSendHelper.KEY_MESSAGE_TYPE_AGREE_PHONE){
                    // An agree reply moves the phone bar straight to ASK_PHONE_ALLOW.
                    helperBarUtil.initView(PhoneStatus.ASK_PHONE_ALLOW);
                } else if(extMsgType == MessageSendHelper.KEY_MESSAGE_TYPE_REFUSE_PHONE){
                    // A refuse reply advances the bar one step from its current status, for
                    // example from status 1 to 2.
                    helperBarUtil.initView(helperBarUtil.getStatus() + 1);
                    if(extMap != null && extMap.containsKey("responsePhoneInfo")){
                        // The refusal details arrive as a JSON string under responsePhoneInfo; a
                        // parse that yields null leaves only the status change.
                        String refuseJson = MapHelper.getString(extMap, "responsePhoneInfo", "");
                        ResponsePhoneInfo info = JsonParseUtils.jsonToBean(refuseJson, new TypeToken<ResponsePhoneInfo>(){}.getType());
                        if (info != null) {
                            // The refusal text is posted as a system message into the sender's
                            // session so it shows in the chat.
                            MessageSendHelper.sendSystemMessage(message.getFrom(), info.getRefuseStr());
                            // Once a refusal reason is relayed as a system message, the loop
                            // moves on to the remaining messages in the same batch.
                            continue;
                        }
                    }
                }
            }
        }
    }

}
