/*
 * Shows one customer's follow-up timeline under a header card (name, phone, level, chat and call
 * actions), with a bottom bar for adding text, voice, picture, level and call follow-ups. Pages
 * fetched by getFollowList pass through updateDate, which splits them into day sections framed by
 * a type-0 date bean and a type-99 end bean. The insert, delete and delete-mode code all rely on
 * that section layout. Each new follow-up goes through addFollowAttach, which builds a local item
 * from the server reply and broadcasts it, and onReceive places it at the top. Picture compression
 * completion and voice playback start and stop also travel through TViewWatcher broadcasts handled
 * in onReceive.
 */
package com.kakao.topbroker.control.customer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.common.record.EmotionRecordView;
import com.common.record.IEmotionContentSendLis;
import com.common.support.commonhttp.UploadUtils;
import com.common.support.utils.ActivityForResultCode;
import com.common.support.view.RoundImageView;
import com.google.gson.Gson;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.view.PhotoDialog;
import com.kakao.common.view.PhoneDialog;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerFollowDetailBean;
import com.kakao.topbroker.bean.get.CustomerFollowDetailOut;
import com.kakao.topbroker.bean.get.FollowPictureBean;
import com.kakao.topbroker.bean.get.FollowVoiceBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.customdetail.BrokerCustomerDTOBean;
import com.kakao.topbroker.bean.post.FollowRequestBean;
import com.kakao.topbroker.control.customer.adapter.CustomerFollowDetailAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.AbPermission;
import com.kakao.topbroker.support.utils.CustomerFollowUpdateHelper;
import com.kakao.topbroker.support.utils.FollowRecodPlayUtils;
import com.kakao.topbroker.widget.BottomDialog;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbDrawableUtil;
import com.dorvono.dorvono.utils.AbKJLoger;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.picture.utils.PhotoUtil;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.LocaleUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.obratro.im.TIRecentHelper;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.db.HxToNimDao;
import com.obratro.im.model.TIRecentContact;
import com.obratro.im.msg.TIChatType;
import com.xg.photoselectlibrary.PhotoMultiSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Receives finished voice recordings from EmotionRecordView through IEmotionContentSendLis and
 * paging callbacks from PullRefreshHelper through IPullRefreshLister; taps on the header, bottom
 * bar and dialog buttons all go to widgetClick.
 */
public class CustomerFollowDetailActivity extends CBaseActivity implements IEmotionContentSendLis, IPullRefreshLister {
    /**
     * Values stored as the tag of rl_addRecordOrPicFollow. The tag names the mode the next tap
     * switches to, and widgetClick flips it after each tap.
     */
    public static final int BTN_BOTTOM_TYPE_WORD = 1;
    public static final int BTN_BOTTOM_TYPE_RECORD = 2;
    //header
    private LinearLayout ll_chat_unread;
    private TextView tv_chat_unread;
    private TextView tv_appoint_call, tv_appoint_deal, tv_appoint_apply, tv_appoint_book;
    private OptionsView ov_level;
    private RelativeLayout rl_call;
    private RelativeLayout rl_chat;
    private TextView tv_customer_phone;
    private TextView tv_customer_name;
    private RoundImageView riv_customer_header;
    //bottom
    private RelativeLayout rl_bottom;
    private TextView tv_send_word;
    private EditText et_follow_word;
    private TextView tv_record_hint;
    private RelativeLayout rl_addRecordOrPicFollow;
    private ImageView addRecordOrPicFollow;
    private RelativeLayout rl_addPicFollow;
    /**
     * Recording widget driven by onRecordTouchEvent; it hands finished recordings back to
     * handleVoiceMsg.
     */
    private EmotionRecordView rl_rerord_view;
    private PhotoDialog menuWindow;
    //data
    public Map<String, Integer> map = new LinkedHashMap<String, Integer>();
    /**
     * Compressed picture files shared by getCompressPicture, the compress-done broadcast,
     * uploadPictures and the type-8 branch of addFollowAttach. Each compression replaces its
     * contents, so only the latest batch is kept.
     */
    private List<File> fileLists = new LinkedList<>();

    private RecyclerView mRecyclerView;
    private CustomerFollowDetailAdapter adapter;
    /**
     * Wraps adapter with the header card and footer, so RecyclerView positions are offset by
     * getHeadSize() from indices into adapter.getDatas().
     */
    private RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    private View header;
    private View footer;
    private PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout mKkPullLayout;
    /**
     * Indexed by level minus one, so customer levels and level-button tags must be 1 to 4.
     */
    private int[] levelStrs = new int[]{R.string.custom_level_1, R.string.custom_level_2, R.string.custom_level_3, R.string.custom_level_4};
    private PhoneDialog phoneDialog;
    private BottomDialog levelBottomDialog;
    private int customerId;
    private FollowRecodPlayUtils playUtils;
    /**
     * Local path of the last recorded voice file, set in handleVoiceMsg and read when the type-9
     * reply builds the local item.
     */
    private String originAmrFilePath;

    /**
     * Values for the FOLLOW_SOURCE extra. With FOLLOW_SOURCE_HOME, each list update is also
     * forwarded as ACT_CUSTOMER_FOLLOW_UPDATE.
     */
    public final static int FOLLOW_SOURCE_CUSTOMER = 1;
    public final static int FOLLOW_SOURCE_HOME = 2;
    public final static String FOLLOW_SOURCE = "source";
    public final static String FOLLOW_CUSTOMER = "customerDetail";
    public final static String FOLLOW_CUSTOMERBYID = "customerId";
    private int source;
    /**
     * Page size used by both PullRefreshHelper and the follow-list request.
     */
    private int pageSize = 14;
    /**
     * Pending image compression. It is non-null only while compressing, so the back key can cancel
     * it.
     */
    private Subscription subscription;
    /**
     * Null until passed in at launch or loaded by getCustomerDetail; header rendering and the chat
     * and call actions read it.
     */
    private BrokerCustomerDTOBean customer;

    /**
     * Entry with a full customer bean: the header can render at once, and initData only has to
     * load the list.
     */
    public static void start(Activity mContext, int source, BrokerCustomerDTOBean customerListBean) {
        Intent intent = new Intent();
        intent.setClass(mContext, CustomerFollowDetailActivity.class);
        intent.putExtra(FOLLOW_SOURCE, source);
        Bundle bundle = new Bundle();
        bundle.putSerializable(FOLLOW_CUSTOMER, customerListBean);
        intent.putExtras(bundle);
        KJActivityManager.create().goTo(mContext, intent);
    }

    /**
     * Entry with only an id: initData must fetch the customer with getCustomerDetail before the
     * header fills in.
     */
    public static void start(Activity mContext, int source, int customerId) {
        Intent intent = new Intent();
        intent.setClass(mContext, CustomerFollowDetailActivity.class);
        intent.putExtra(FOLLOW_SOURCE, source);
        intent.putExtra(FOLLOW_CUSTOMERBYID, customerId);
        KJActivityManager.create().goTo(mContext, intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.custom_follow_detail_header_title);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_customer_follow_detail);
    }

    @Override
    protected void initView() {
        // Extras are read before any view setup because initHeaderView, reached through
        // initRecycleHeaderAndFooter, reads customer. Without extras, source falls back to
        // FOLLOW_SOURCE_CUSTOMER and customerId to 0.
        source = getIntent().getIntExtra(FOLLOW_SOURCE, 1);
        // A serialized bean takes precedence over a bare id; its id is copied into customerId,
        // which every request uses.
        if (getIntent().hasExtra(FOLLOW_CUSTOMER)) {
            customer = (BrokerCustomerDTOBean) getIntent().getExtras().getSerializable(FOLLOW_CUSTOMER);
            customerId = customer.getCustomerId();
        } else {
            customerId = getIntent().getIntExtra(FOLLOW_CUSTOMERBYID, 0);
        }

        rl_rerord_view = (EmotionRecordView) findView(R.id.rl_rerord_view);
        rl_bottom = (RelativeLayout) findView(R.id.rl_bottom);
        tv_send_word = (TextView) findView(R.id.tv_send_word);
        mRecyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        mKkPullLayout = (KkPullLayout) findView(R.id.mKkPullLayout);
        // The helper gets the page size and this activity as its IPullRefreshLister, and supplies
        // the page numbers used by onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(pageSize, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        et_follow_word = (EditText) findView(R.id.et_follow_word);
        tv_record_hint = (TextView) findView(R.id.tv_record_hint);
        rl_addRecordOrPicFollow = (RelativeLayout) findView(R.id.rl_addRecordOrPicFollow);
        addRecordOrPicFollow = (ImageView) findView(R.id.addRecordOrPicFollow);
        rl_addPicFollow = (RelativeLayout) findView(R.id.rl_addPicFollow);

        // The level dialog's four buttons are wired to widgetClick in setListener.
        levelBottomDialog = new BottomDialog(this, R.layout.dialog_bottom_customer_follow_level);

        // Created before initRecycleHeaderAndFooter because initHeaderView hands the customer's
        // phones to it; tv_send_word, assigned above, is styled there too.
        phoneDialog = new PhoneDialog(this, this);
        initRecycleHeaderAndFooter();
        initRecycleView();

        GradientDrawable drawable = new AbDrawableUtil(this).setShape(0)
                .setStroke(1, R.color.sys_line_split_1).setBackgroundColor(R.color.sys_white)
                .setCornerRadii(3).build();
        rl_bottom.setBackgroundDrawable(drawable);
        // The bar starts with the tag WORD, so the first tap on the toggle opens the text field.
        rl_addRecordOrPicFollow.setTag(BTN_BOTTOM_TYPE_WORD);

        //拍照或者图片选择框
        menuWindow = new PhotoDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                int i = v.getId();
                if (i == R.id.btn_take_photo) {
                    // Camera capture needs camera and storage permissions; the result returns to
                    // onActivityResult under PhotoUtil.TAKE_PHOTO_REQUEST, with the path in
                    // PhotoUtil.fileName.
                    AbPermission.requestPermission(CustomerFollowDetailActivity.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            PhotoUtil.camera(CustomerFollowDetailActivity.this);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                } else if (i == R.id.btn_pick_photo) {
                    AbPermission.requestPermission(CustomerFollowDetailActivity.this, new AbPermission.CallBack() {
                        @Override
                        public void success() {
                            // The multi-picker returns the chosen paths in the picUrls extra under
                            // PICK_PHOTO_RESULT.
                            PhotoMultiSelectActivity.startForResult(CustomerFollowDetailActivity.this, ActivityForResultCode.PICK_PHOTO_RESULT, 0, 9);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                }
            }
        });
    }

    /**
     * Inflates the header card and footer that mRecyclerAdapterWithHF places around the follow
     * items, binds the header views and fills them from customer if it is already known. It must
     * run after tv_send_word and phoneDialog are assigned in initView, since it uses both.
     */
    public void initRecycleHeaderAndFooter() {
        header = LayoutInflater.from(this).inflate(R.layout.customer_follow_detail_header, null);
        footer = LayoutInflater.from(this).inflate(R.layout.customer_follow_detail_footer, null);
        ll_chat_unread = findView(header, R.id.ll_chat_unread);
        tv_chat_unread = findView(header, R.id.tv_chat_unread);
        tv_appoint_call = findView(header, R.id.tv_appoint_call);
        tv_appoint_deal = findView(header, R.id.tv_appoint_deal);
        tv_appoint_apply = findView(header, R.id.tv_appoint_apply);
        tv_appoint_book = findView(header, R.id.tv_appoint_book);
        ov_level = findView(header, R.id.ov_level);
        rl_call = findView(header, R.id.rl_call);
        rl_chat = findView(header, R.id.rl_chat);
        tv_customer_phone = findView(header, R.id.tv_customer_phone);
        tv_customer_name = findView(header, R.id.tv_customer_name);
        riv_customer_header = findView(header, R.id.riv_customer_header);
        initHeaderView();
        //发送checkbox(shape)
        GradientDrawable drawable = new AbDrawableUtil(this).setShape(0)
                .setBackgroundColor(R.color.sys_blue).setCornerRadii(3).build();
        tv_send_word.setBackgroundDrawable(drawable);
    }

    /**
     * Builds the follow adapter, routes its row clicks, and wraps it with the header and footer
     * before attaching it to the list.
     */
    public void initRecycleView() {
        adapter = new CustomerFollowDetailAdapter(this);
        adapter.setListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int viewid, ViewRecycleHolder mViewRecycleHolder) {
                // Holder positions include the header rows, so the header count is subtracted to
                // index adapter.getDatas().
                int position = mViewRecycleHolder.getAdapterPosition() - mRecyclerAdapterWithHF.getHeadSize();
                CustomerFollowDetailBean item = adapter.getDatas().get(position);
                // The delete icon toggles delete mode for the section from this row down.
                if (viewid == R.id.rl_follow_delete) {
                    doShowDeleteView(position);
                } else if (viewid == R.id.rl_delete) {
                    // Playback is stopped before the server delete so the player does not keep
                    // pointing at a row that is about to be removed.
                    playUtils.stopPlay(false);
                    deleteFollow(item, position);
                } else if (viewid == R.id.fl_record) {
                    // Tapping the record area plays this voice item; the player reports start and
                    // stop back as broadcasts with this index.
                    playUtils.doPlaySound(item, position);
                }
            }

        });
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(adapter);
        mRecyclerAdapterWithHF.addHeader(header);
        mRecyclerAdapterWithHF.addFooter(footer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);

        mKkPullLayout.setLoadMoreEnable(true);
    }

    @Override
    protected void initData() {
        // The player is created here, after initView; every path that can move list positions
        // stops it first.
        playUtils = new FollowRecodPlayUtils(this);
        // With a bean, the header is already filled, so only the list is loaded, through the pull
        // layout's auto refresh after 1000 ms. With just an id, the customer and the first page
        // are requested together, with a loading dialog.
        if (customer != null) {
            mKkPullLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mKkPullLayout.autoRefresh(true);
                }
            }, 1000);
        } else {
            getCustomerDetail();
            getFollowList(mPullRefreshHelper.getInitPageNum(), true);
        }
    }

    /**
     * Called from initRecycleHeaderAndFooter and again when getCustomerDetail returns; it does
     * nothing while customer is null.
     */
    protected void initHeaderView() {
        if (customer != null) {
            tv_customer_name.setText(customer.getCustomerName());
            // Only the first phone is shown, but the phone dialog gets the whole list for its
            // buttons.
            if (AbPreconditions.checkNotEmptyList(customer.getBrokerCustomerPhone())) {
                tv_customer_phone.setText(customer.getBrokerCustomerPhone().get(0).getVisiablePhone());
                phoneDialog.setPhones(customer.getBrokerCustomerPhone());
            }

            // Gender 1 selects the male placeholder; any other value selects the female one.
            ImageLoaderUtils.loadImageDefault(customer.getPicUrl(), riv_customer_header, (customer.getGender() == 1) ? R.drawable.ico_people_male : R.drawable.ico_people_female);
            // Chat appears only for customers with a clientId above 0. The unread count comes from
            // the recent IM contact and is capped at 99, so 150 unread shows 99.
            if (customer.getClientId() > 0) {
                rl_chat.setVisibility(View.VISIBLE);
                TIRecentContact recent = TIRecentHelper.getRecentContact(customer.getClientNimUid(), TIChatType.Chat);
                if (recent != null && recent.getUnreadCount() > 0) {

                    ll_chat_unread.setVisibility(View.VISIBLE);
                    tv_chat_unread.setText((recent.getUnreadCount() <= 99 ? recent.getUnreadCount() : 99) + "");
                } else {
                    ll_chat_unread.setVisibility(View.GONE);
                }
            }
            // Level must be 1 to 4, since it indexes levelStrs at level minus one.
            ov_level.getRightTv().setText(getString(levelStrs[customer.getLevel() - 1]));
        }
    }

    @Override
    protected void setListener() {
        // Each of these views reports its clicks to widgetClick through this activity.
        setOnclickLis(riv_customer_header, this);
        setOnclickLis(rl_chat, this);
        setOnclickLis(rl_call, this);
        setOnclickLis(tv_send_word, this);
        setOnclickLis(tv_appoint_book, this);
        setOnclickLis(tv_appoint_apply, this);
        setOnclickLis(tv_appoint_deal, this);
        setOnclickLis(tv_appoint_call, this);
        setOnclickLis(rl_addPicFollow, this);
        setOnclickLis(rl_addRecordOrPicFollow, this);

        // Each level button carries its level as a string tag, which widgetClick reads.
        setOnclickLis(levelBottomDialog.getmMenuView().findViewById(R.id.btn_levle_1), this);
        setOnclickLis(levelBottomDialog.getmMenuView().findViewById(R.id.btn_levle_2), this);
        setOnclickLis(levelBottomDialog.getmMenuView().findViewById(R.id.btn_levle_3), this);
        setOnclickLis(levelBottomDialog.getmMenuView().findViewById(R.id.btn_levle_4), this);

        rl_rerord_view.setRecordComplileLis(this);

        setOnclickLis(ov_level.getRightTvParent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelBottomDialog.show();
            }
        });

        // Returning true keeps every touch event of the hold-to-record gesture on this view.
        tv_record_hint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onRecordTouchEvent(event);
                return true;
            }
        });

        et_follow_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text in the field, the bar's right margin grows from 48 dp to 68 dp and the
                // send button replaces the add icon. Clearing the text, as happens after sending,
                // reverts both.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rl_bottom.getLayoutParams();
                lp.setMargins(lp.leftMargin, lp.topMargin, AbScreenUtil.dip2px(s.length() > 0 ? 68 : 48), lp.bottomMargin);
                rl_bottom.setLayoutParams(lp);
                tv_send_word.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                addRecordOrPicFollow.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_send_word:
                PublicUtils.KeyBoardHiddent(this);
                FollowRequestBean post = new FollowRequestBean();
                // Empty input only shows a hint and resets the field. Otherwise the text is posted
                // as a type-7 follow, and clearing the field hides the send button through the
                // text watcher.
                if (AbStringUtils.isEmpty(et_follow_word.getText())) {
                    AbToast.show(R.string.assistant_hint_remark);
                    et_follow_word.setText("");
                    return;
                }
                post.setRemark(et_follow_word.getText().toString());
                addFollowAttach(post, 7, true);
                et_follow_word.setText("");
                break;
            case R.id.rl_addRecordOrPicFollow:
                // The tag names the mode to switch to. WORD shows the text field with the keyboard
                // and sets RECORD; RECORD hides the keyboard, shows the hold-to-record hint and
                // sets WORD back.
                int addType = (int) v.getTag();
                switch (addType) {
                    case BTN_BOTTOM_TYPE_WORD:
                        PublicUtils.KeyBoardOpen(this, et_follow_word);
                        et_follow_word.setVisibility(View.VISIBLE);
                        tv_record_hint.setVisibility(View.GONE);
                        addRecordOrPicFollow.setImageDrawable(getResources().getDrawable(R.drawable.follow_sound));
                        rl_addRecordOrPicFollow.setTag(BTN_BOTTOM_TYPE_RECORD);
                        break;
                    case BTN_BOTTOM_TYPE_RECORD:
                        PublicUtils.KeyBoardHiddent(CustomerFollowDetailActivity.this);
                        tv_record_hint.setVisibility(View.VISIBLE);
                        et_follow_word.setVisibility(View.GONE);
                        addRecordOrPicFollow.setImageDrawable(getResources().getDrawable(R.drawable.follow_keyboard));
                        rl_addRecordOrPicFollow.setTag(BTN_BOTTOM_TYPE_WORD);
                        break;
                }
                break;
            case R.id.rl_addPicFollow:
                // The keyboard is closed before the photo choice dialog opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                menuWindow.show();
                break;
            case R.id.tv_appoint_call:
                // These appointment screens receive only customerId; the apply, deal and book
                // entries share one screen and differ by the number passed.
                CustomerFollowAppointCallActivity.start(this, customerId);
                break;
            //约见记录
            case R.id.tv_appoint_apply:
                CustomerFollowAppointActivity.start(this, 1, customerId);
                break;
            case R.id.tv_appoint_deal:
                CustomerFollowAppointActivity.start(this, 3, customerId);
                break;
            case R.id.tv_appoint_book:
                CustomerFollowAppointActivity.start(this, 2, customerId);
                break;
            case R.id.rl_chat:
                // Needs a loaded customer. The first phone is passed when there is one. rl_chat is
                // only shown when clientId > 0.
                HxToNimDao.saveAndUpdate(customer.getClientNimUid(), customer.getClientEasemob(), customer.isClientActiveNimKber());
                String chatPhone = AbPreconditions.checkNotEmptyList(customer.getBrokerCustomerPhone()) ? customer.getBrokerCustomerPhone().get(0).getPhone() : "";
                IMActivity.launch(mContext, customer.getClientNimUid(), customer.getClientId(), chatPhone, customer.getGroupName(), 0);
                break;
            case R.id.rl_call:
                // Client customers (clientId above 0) get a number from the server through
                // getALiCall. Other customers see the phone dialog, and only if they have phones.
                if (customer != null) {
                    if (customer.getClientId() > 0) {//是否是普通客户
                        getALiCall(customer.getClientId(), customer.getCustomerName());
                    } else {
                        if (AbPreconditions.checkNotEmptyList(customer.getBrokerCustomerPhone())) {
                            phoneDialog.show();
                        }
                    }
                }
                break;
            //设置级别
            case R.id.btn_levle_1:
            case R.id.btn_levle_2:
            case R.id.btn_levle_3:
            case R.id.btn_levle_4:
                // The tag, a level string from 1 to 4, becomes the remark of a type-5 follow; the
                // level label changes only when the server confirms.
                levelBottomDialog.dismiss();
                FollowRequestBean levelBean = new FollowRequestBean();
                levelBean.setRemark((String) v.getTag());
                addFollowAttach(levelBean, 5, true);
                break;
            //打电话
            case R.id.btn_phone_1:
            case R.id.btn_phone_2:
            case R.id.btn_phone_3:
                if (customer != null) {
                    phoneDialog.dismiss();
                    // The button tag is the index into the customer's phone list, so tag 1 dials
                    // the second phone. A type-6 follow is posted without a loading dialog before
                    // the dialer opens.
                    int index = Integer.parseInt((String) v.getTag());
                    Intent intent = new Intent(
                            "android.intent.action.DIAL",
                            Uri.parse("tel:" + customer.getBrokerCustomerPhone().get(index).getVisiablePhone()));
                    FollowRequestBean bean = new FollowRequestBean();
                    addFollowAttach(bean, 6, false);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onReceive(BaseResponse response) {
        // Handles TViewWatcher broadcasts: list updates, compression completion, and playback
        // start and stop all arrive here.
        if (response != null) {
            switch (response.getCmd()) {
                case ITranCode.ACT_CUSTOMER_FOLLOW_LIST_UPDATE: {
                    // When opened from home, the update is also forwarded so the other screen can
                    // refresh.
                    if (source == FOLLOW_SOURCE_HOME) {
                        BaseResponse response1 = new BaseResponse();
                        response1.setCmd(ITranCode.ACT_CUSTOMER_FOLLOW_UPDATE);
                        TViewWatcher.newInstance().notifyAll(response1);
                    }
                    //获取跟进是否是同一天如果不是把上一天最后加一个btn添加一个跟进时间view最后加一个 我感觉已经结束了view
                    CustomerFollowDetailBean bean = (CustomerFollowDetailBean) response.getData();
                    //adapter里面有数据View
                    if (AbPreconditions.checkNotEmptyList(adapter.getDatas())) {
                        if (isSameday(bean, adapter.getDatas().get(0))) {
                            adapter.getDatas().add(1, bean);
                            adapter.notifyItemInserted(1);
                        } else {
                            adapter.getDatas().add(0, new CustomerFollowDetailBean(99));
                            adapter.getDatas().add(0, bean);
                            adapter.getDatas().add(0, new CustomerFollowDetailBean(0, bean.getCreateTime()));
                            adapter.notifyItemRangeInserted(0, 3);
                        }
                    } else {
                        List<CustomerFollowDetailBean> first = new LinkedList<>();
                        first.add(new CustomerFollowDetailBean(0, bean.getCreateTime()));
                        first.add(bean);
                        first.add(new CustomerFollowDetailBean(99));
                        adapter.replaceAll(first);
                    }
                }

                break;
                case ITranCode.ACT_CUSTOMER_FOLLOW_PICTURE_COMPRESS_DONE:
                    // Clearing subscription first stops the back key from trying to cancel a
                    // finished compression.
                    subscription = null;
                    if (fileLists.size() > 0) {
                        uploadPictures(fileLists);
                    }
                    break;
                case ITranCode.ACT_CUSTOMER_FOLLOW_RECORD_PLAY_START: {
                    // The data is the item's index in adapter.getDatas(), and the header count is
                    // added to find its holder. The bean flag is set even for an off-screen row
                    // with no holder; only a visible row has its icon and animation switched.
                    int position = (int) response.getData();
                    adapter.getDatas().get(position).setRcordPlay(true);
                    ViewRecycleHolder vrl = (ViewRecycleHolder) mRecyclerView.findViewHolderForAdapterPosition(position + mRecyclerAdapterWithHF.getHeadSize());
                    if (AbPreconditions.checkNotNullRetureBoolean(vrl)) {
                        vrl.setVisible(R.id.iv_record_play, true);
                        vrl.setVisible(R.id.iv_record, false);
                        AnimationDrawable anim = (AnimationDrawable) vrl.getView(R.id.iv_record_play).getBackground();
                        if (anim != null) {
                            anim.start();
                        }
                    }
                }

                break;
                case ITranCode.ACT_CUSTOMER_FOLLOW_RECORD_PLAY_STOP:
                    // Mirror of the start case: the animation is stopped before the icons are
                    // swapped back.
                    int position = (int) response.getData();
                    adapter.getDatas().get(position).setRcordPlay(false);
                    ViewRecycleHolder vrl = (ViewRecycleHolder) mRecyclerView.findViewHolderForAdapterPosition(position + mRecyclerAdapterWithHF.getHeadSize());
                    if (AbPreconditions.checkNotNullRetureBoolean(vrl)) {
                        AnimationDrawable anim = (AnimationDrawable) vrl.getView(R.id.iv_record_play).getBackground();
                        if (anim != null) {
                            anim.stop();
                        }
                        vrl.setVisible(R.id.iv_record_play, false);
                        vrl.setVisible(R.id.iv_record, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Playback is stopped before paging because the list contents and indices are about to
        // change.
        playUtils.stopPlay(false);
        getFollowList(mPullRefreshHelper.getLoadMorePageNum(), false);
    }

    @Override
    public void onRefresh() {
        playUtils.stopPlay(false);
        // A pull refresh reloads the first page, which replaces the whole list in updateDate.
        getFollowList(mPullRefreshHelper.getInitPageNum(), false);
    }

    /**
     * 停止播放
     */
    @Override
    protected void onPause() {
        playUtils.stopPlay(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player; onPause has already stopped any playback.
        playUtils.release();
        super.onDestroy();
    }

    /**
     * 更新最新列表 L ---[....--_) 添加首尾header
     */
    public void updateDate(final int pageIndex, final List<CustomerFollowDetailBean> updateLists) {
        // Rebuilds a flat page into day sections. The first map finds where each day starts; the
        // second wraps each run in a date bean and an end bean. For example, items dated A, A, B
        // give starts [0, 2] and the list [date A, item 0, item 1, end, date B, item 2, end]. An
        // empty page gives an empty list.
        final Observable observable = Observable.just(updateLists)
                .map(new Func1<List<CustomerFollowDetailBean>, List<Integer>>() {
                    @Override
                    public List<Integer> call(List<CustomerFollowDetailBean> customerFollowDetailBeans) {
                        List<Integer> timeIndex = new ArrayList<Integer>();
                        if (AbPreconditions.checkNotEmptyList(customerFollowDetailBeans)) {
                            timeIndex.add(0);
                            // Each item is compared with its successor, so a new day starts at i +
                            // 1 wherever two neighbours differ.
                            for (int i = 0; i < customerFollowDetailBeans.size() - 1; i++) {
                                if (!isSameday(customerFollowDetailBeans.get(i), customerFollowDetailBeans.get(i + 1))) {
                                    timeIndex.add(i + 1);
                                }
                            }
                        }
                        return timeIndex;
                    }
                }).map(new Func1<List<Integer>, List<CustomerFollowDetailBean>>() {
                    @Override
                    public List<CustomerFollowDetailBean> call(List<Integer> timeIndexs) {
                        List<CustomerFollowDetailBean> allList = new LinkedList<>();
                        for (int i = 0; i < timeIndexs.size(); i++) {
                            allList.add(new CustomerFollowDetailBean(0, updateLists.get(timeIndexs.get(i)).getCreateTime()));
                            // Each run ends at the next day's start, or at the end of the page for
                            // the last run.
                            allList.addAll(updateLists.subList(timeIndexs.get(i), (i == timeIndexs.size() - 1 ? updateLists.size() : timeIndexs.get(i + 1))));
                            allList.add(new CustomerFollowDetailBean(99));
                        }
                        return allList;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).asObservable();
        //首页的时候直接刷新
        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
            observable.subscribe(new Action1<List<CustomerFollowDetailBean>>() {
                @Override
                public void call(List<CustomerFollowDetailBean> customerFollowDetailBeans) {
                    adapter.replaceAll(customerFollowDetailBeans);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, updateLists, mKkPullLayout);
                }
            });
        } else {
            observable.subscribe(new Action1<List<CustomerFollowDetailBean>>() {
                @Override
                public void call(List<CustomerFollowDetailBean> customerFollowDetailBeans) {
                    if (AbPreconditions.checkNotEmptyList(customerFollowDetailBeans)) {
                        // Later pages are appended. The second-to-last bean is the last real item,
                        // just before the trailing end marker, and the new page's first bean is a
                        // date bean carrying its first item's date. When both fall on the same
                        // day, the old end marker and the new date bean are dropped so the day
                        // stays one section. If that section is in delete mode, the new items up
                        // to the first end marker join it.
                        CustomerFollowDetailBean own = adapter.getDatas().get(adapter.getDatas().size() - 2);
                        if (isSameday(own, customerFollowDetailBeans.get(0))) {
                            adapter.getDatas().remove(adapter.getDatas().size() - 1);
                            customerFollowDetailBeans.remove(0);
                            if (own.isInDel()) {
                                for (CustomerFollowDetailBean item : customerFollowDetailBeans) {
                                    if (item.getFollowType() == 99) {
                                        break;
                                    } else {
                                        item.setInDel(true);
                                    }
                                }
                            }
                        }
                        adapter.addAll(customerFollowDetailBeans);
                    }
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, updateLists, mKkPullLayout);
                }
            });
        }
    }

    /**
     * 是否是同一天
     */
    public boolean isSameday(CustomerFollowDetailBean oldItem, CustomerFollowDetailBean newItem) {
        // Compares calendar days by formatting both createTimes as yyyy-MM-dd, so two times on the
        // same date match whatever their hour.
        return LocaleUtils.getCurrentTime(oldItem.getCreateTime(), "yyyy-MM-dd")
                .equals(LocaleUtils.getCurrentTime(newItem.getCreateTime(), "yyyy-MM-dd"));
    }

    /**
     * 点击删除执行的动作L---[(删除自己时)
     */
    public void doDeleteAction(int indexDel) {
        // indexDel indexes adapter.getDatas(). Every follow item sits below a date bean or another
        // item and above an end bean or another item, so both neighbours exist.
        CustomerFollowDetailBean upper = adapter.getDatas().get(indexDel - 1);
        CustomerFollowDetailBean lower = adapter.getDatas().get(indexDel + 1);
        //只剩下时间和界限
        if (upper.getFollowType() == 0 && lower.getFollowType() == 99) {
            adapter.getDatas().remove(indexDel + 1);
            adapter.getDatas().remove(indexDel);
            adapter.getDatas().remove(indexDel - 1);
            // Notifications follow the same highest-first order, so each position is correct when
            // it is reported.
            adapter.notifyItemRemoved(indexDel + 1);
            adapter.notifyItemRemoved(indexDel);
            adapter.notifyItemRemoved(indexDel - 1);
        } else {
            adapter.getDatas().remove(indexDel);
            adapter.notifyItemRemoved(indexDel);
        }
    }

    /**
     * 批量删除刷新屏幕("|][][][)
     */
    public void doShowDeleteView(int indexDel) {
        // Toggles delete mode from the tapped row down to and including the next end marker. For
        // example, tapping index 4 with the marker at 7 toggles rows 4 to 7 and reports 4 changes.
        // Rows above the tapped one in the same day are left alone.
        int updateCount = 0;
        for (int i = indexDel; i < adapter.getDatas().size(); i++) {
            CustomerFollowDetailBean bean = adapter.getDatas().get(i);
            bean.setInDel(!bean.isInDel());
            updateCount++;
            if (bean.getFollowType() == 99) {
                break;
            }
        }
        if (updateCount > 0) {
            adapter.notifyItemRangeChanged(indexDel, updateCount);
        }
    }

    /**
     * http
     */
    public void getCustomerDetail() {
        // Loads the customer for the id-only entry. The reply's IM identities are stored before
        // the header is redrawn; a null reply leaves the header unchanged.
        Observable observable = TestApi.getInstance().getCustomerInfo(customerId);
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<BrokerCustomerDTOBean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<BrokerCustomerDTOBean> NetResult) {
                customer = NetResult.getData();
                if (customer != null) {
                    HxToNimDao.saveAndUpdate(customer.getClientNimUid(), customer.getClientEasemob(), customer.isClientActiveNimKber());
                }
                initHeaderView();
            }
        });
    }

    public void getFollowList(final int pageIndex, boolean showLoading) {
        // showLoading is true only for the initial id-only load; refresh and load more pass false.
        // A reply with null data leaves the list as it is, and errors go to PullRefreshHelper
        // together with the pull layout.
        Observable observable = TestApi.getInstance().getFollowList(customerId, pageIndex, pageSize);
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<CustomerFollowDetailOut>(showLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<CustomerFollowDetailOut> NetResult) {
                if (NetResult.getData() != null) {
                    updateDate(pageIndex, NetResult.getData().getItems());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }
        });
    }

    public void deleteFollow(CustomerFollowDetailBean item, final int poisiont) {
        // Only a reply of true removes the row locally, at the index captured when the row was
        // tapped.
        Observable<KKHttpResult<Boolean>> observable = TestApi.getInstance().deleteFollow(item.getFollowId());
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> NetResult) {
                if (NetResult.getData() != null && NetResult.getData()) {

                    doDeleteAction(poisiont);
                }
            }
        });
    }

    /**
     * 保存跟进
     */
    public void addFollowAttach(final FollowRequestBean bean, final int type, boolean showLoading) {
        // Shared by all follow types: 5 level, 6 call, 7 text, 8 pictures and 9 voice. Playback is
        // stopped, the bean gets the customer and type, and it is sent as JSON. The reply's follow
        // id and server time are used to build a local item, which is broadcast so onReceive can
        // insert it without reloading the list.
        Gson gson = new Gson();
        playUtils.stopPlay(false);
        bean.setCustomerId(customerId);
        bean.setFollowType(type);
        Observable<KKHttpResult<Integer>> observable = TestApi.getInstance().addFollowAttach(gson.toJson(bean));
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(), new NetSubscriber<Integer>(showLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<Integer> NetResult) {
                //返回一条新数据
                CustomerFollowDetailBean newItem = new CustomerFollowDetailBean();
                bean.setFollowId(NetResult.getData());
                switch (type) {
                    case 5:
                        // After the level label is updated, control falls through into the 6 and 7
                        // case to build the same simple local item.
                        ov_level.getRightTv().setText(getString(levelStrs[Integer.parseInt(bean.getRemark()) - 1]));
                    case 6:
                    case 7:
                        newItem = CustomerFollowUpdateHelper.getNativieSample(bean, NetResult.getServerTime());
                        break;
                    case 8:
                        // Uses fileLists, the compressed files that were just uploaded, to build
                        // the local picture item.
                        newItem = CustomerFollowUpdateHelper.getNativiePicture(bean, fileLists, NetResult.getServerTime());
                        break;
                    case 9:
                        // The local voice item keeps the local amr path, set in handleVoiceMsg, as
                        // its origin.
                        newItem = CustomerFollowUpdateHelper.getNativieVoice(bean, NetResult.getServerTime());
                        FollowVoiceBean voiceBean = newItem.getFollowVoice();
                        voiceBean.setOriginUrl(originAmrFilePath);
                        break;
                }
                BaseResponse response = new BaseResponse();
                response.setCmd(ITranCode.ACT_CUSTOMER_FOLLOW_LIST_UPDATE);
                response.setData(newItem);
                TViewWatcher.newInstance().notifyAll(response);
            }
        });
    }

    @Override
    public void handleSpeakRichTxtMsg(EmotionType emotionType, String emotionContent, String emoj_gif_content) {

    }

    @Override
    public void handleVoiceMsg(EmotionType emotionType, final String amrPath, final int timeLen) {
        // The amr file is uploaded first; its returned url and the recorded length become a type-9
        // follow. An upload error adds no follow here.
        upload(amrPath, new ACallBack() {
            @Override
            public void onSuccess() {
                String data = (String) getData();
                FollowRequestBean bean = new FollowRequestBean();
                FollowVoiceBean voiceBean = new FollowVoiceBean();
                voiceBean.setVoiceLength(timeLen);
                voiceBean.setVoiceUrl(data);
                originAmrFilePath = amrPath;
                bean.setFollowVoice(voiceBean);
                addFollowAttach(bean, 9, true);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * 开始录音
     */
    public boolean onRecordTouchEvent(MotionEvent event) {
        // Recording is refused without mounted external storage. The toast appears only on
        // ACTION_DOWN, so the moves and release of the same press do not repeat it.
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                AbToast.show(R.string.chat_no_sdcard);
            return false;
        } else {
            int X = (int) event.getRawX();
            int Y = (int) event.getRawY();
            Rect frame = new Rect();
            tv_record_hint.getGlobalVisibleRect(frame);
            // forCencel is true while the finger is inside the hint's on-screen rectangle, and it
            // is passed to the recording view with each action.
            boolean forCencel = frame.contains(X, Y);
            if (rl_rerord_view != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new press stops any playing follow before recording begins.
                    playUtils.stopPlay(false);
                }
                rl_rerord_view.onClickClickBtn(event.getAction(), forCencel, tv_record_hint);
            }
        }
        // The touch listener returns true itself, so this value is not used there.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results read their path from PhotoUtil.fileName, and a null path shows a failure
        // toast. Picker results carry a picUrls list. Both go to getCompressPicture.
        if (resultCode == RESULT_OK && requestCode == PhotoUtil.TAKE_PHOTO_REQUEST) {
            String fileUrl = PhotoUtil.fileName;
            List<String> picUrls = new ArrayList<>();
            if (fileUrl != null) {
                picUrls.add(fileUrl);
                getCompressPicture(picUrls);
            } else {
                ToastUtils.showMessage(this, getString(R.string.sys_photograph_failed));
            }
        } else if (resultCode == RESULT_OK && requestCode == ActivityForResultCode.PICK_PHOTO_RESULT) {
            getCompressPicture(data.getStringArrayListExtra("picUrls"));
        }
    }

    public void getCompressPicture(List<String> picUrls) {
        // Shows a loading dialog and compresses the chosen images. On success it stores them in
        // fileLists and broadcasts ACT_CUSTOMER_FOLLOW_PICTURE_COMPRESS_DONE, which onReceive
        // turns into an upload.
        netWorkLoading.showDialog("").setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key cancels a running compression and closes the dialog. Once
                // subscription is null, back falls through to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (subscription != null) {
                        subscription.unsubscribe();
                        netWorkLoading.dismissDialog();
                        subscription = null;
                        return true;
                    }
                }
                return false;
            }
        });
        final List<File> tmps = new LinkedList<>();
        for (String item : picUrls) {
            tmps.add(new File(item));
        }
        //需要自己拿到subscription然后取消就行了
        subscription = AbRxJavaUtils.compressImage(tmps, new Action1<List<File>>() {
            @Override
            public void call(List<File> files) {
                netWorkLoading.dismissDialog();
                fileLists.clear();
                fileLists.addAll(files);
                // Fewer outputs than inputs means some images failed to compress. fileLists still
                // takes the partial set, but only a debug log follows and nothing is uploaded.
                if (tmps.size() > files.size()) {
                    AbKJLoger.debug("jdoe", "luban compress error");
                } else {
                    BaseResponse response = new BaseResponse();
                    response.setCmd(ITranCode.ACT_CUSTOMER_FOLLOW_PICTURE_COMPRESS_DONE);
                    TViewWatcher.newInstance().notifyAll(response);
                }
            }
        });
    }

    public void upload(String url, ACallBack aCallBack) {
        // Single-file upload used for voice; the uploaded url comes back through the callback's
        // getData.
        UploadUtils.getInstance().upLoadCustomer(netWorkLoading, url, aCallBack);
    }

    public void uploadFiles(List<File> urls, ACallBack aCallBack) {
        // Multi-file upload used for pictures; the callback's getData holds the list of uploaded
        // urls.
        UploadUtils.getInstance().upLoadCustomerFiles(netWorkLoading, urls, aCallBack);
    }

    public void uploadPictures(List<File> urls) {
        uploadFiles(urls, new ACallBack() {
            @Override
            public void onSuccess() {
                // Each uploaded url becomes one FollowPictureBean, and the whole list is posted as
                // a single type-8 follow.
                List<String> picUrls = (List<String>) getData();
                FollowRequestBean bean = new FollowRequestBean();
                List<FollowPictureBean> lists = new LinkedList<>();
                for (String item : picUrls) {
                    FollowPictureBean pictureBean = new FollowPictureBean();
                    pictureBean.setPictureUrl(item);
                    lists.add(pictureBean);
                }
                bean.setFollowPicture(lists);
                addFollowAttach(bean, 8, true);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    public boolean hideKeyboardWhenTouchNoEditText() {
        return true;
    }

    private void getALiCall(final int customerId, final String customerName) {
        // Asks the server for a number to call a client customer. It runs only when mContext is a
        // DialogBaseActivity, whose lifecycle and loading dialog it uses; otherwise nothing
        // happens.
        Observable observable = TestApi.getInstance().getCustomerAliPhone(customerId);
        final DialogBaseActivity mDialogBaseActivity;
        if (mContext instanceof DialogBaseActivity) {
            mDialogBaseActivity = (DialogBaseActivity) mContext;
            AbRxJavaUtils.toSubscribe(observable, mDialogBaseActivity.bindToLifecycleDestroy(), new NetSubscriber<String>(mDialogBaseActivity.netWorkLoading) {
                @Override
                public void onNext(final KKHttpResult<String> stringHttpResult) {
                    // An empty reply shows a failure toast. Otherwise a dialog titled with the
                    // customer name shows the number, and its confirm button opens the dialer with
                    // it.
                    if (!TextUtils.isEmpty(stringHttpResult.getData())) {
                        final MaterialDialog mMaterialDialog = new MaterialDialog(mDialogBaseActivity);
                        mMaterialDialog.setTitle(String.format(BaseLibConfig.getString(R.string.tb_customer_call_ali), customerName)).
                                setMessage(stringHttpResult.getData()).
                                setPositiveButton(R.string.sys_affirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                "android.intent.action.DIAL",
                                                Uri.parse("tel:" + stringHttpResult.getData()));
                                        mDialogBaseActivity.startActivity(intent);
                                        mMaterialDialog.dismiss();
                                    }
                                }).setNegativeButton(R.string.sys_cancel,
                                new View.OnClickListener() {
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

    }
}
