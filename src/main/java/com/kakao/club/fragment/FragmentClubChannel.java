/*
 * Shows one club feed in a pull-to-refresh RecyclerView and picks its source from the channelId
 * argument: the general channel list (TONG_HANG, which sends an empty channel id), the
 * followed-friends list (GUAN_ZHU), the short-video list (XIAO_SHI_PIN), or any other channel by
 * id. Replies are turned into PostRecordVO rows and handed to PostRecyclerAdapter. After each
 * channel or friend page, list is reassigned to adapter.getDatas(), so later praise, delete and
 * comment replies edit the rows being shown. Header views (banner, unread-message bar,
 * update-count tip, headlines) and a footer are created once in initHeadView and later only added
 * or removed through RecyclerBuild. A bottom comment bar sends comments and replies for the post
 * at operatePosition, which adapter callbacks set, and keeps @-mentions in the parallel names and
 * ids lists. Inline videos are released on pause, when the fragment is hidden, and when the row
 * holding the playing video detaches.
 */
package com.kakao.club.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.common.component.growingio.GrowingIOUtils;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.UserCache;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityNotification;
import com.kakao.club.activity.ActivityPublish;
import com.kakao.club.activity.MyFriendActivity;
import com.kakao.club.adapter.PostRecyclerAdapter;
import com.kakao.club.enums.PostType;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ClubApiImpl;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.PostsSubscribe;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.ClubBannerContentView;
import com.kakao.club.vo.ArticleListBean;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.ClubCollectVO;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.PostListExtends;
import com.kakao.club.vo.PostsResult;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.VideoListBean;
import com.kakao.club.vo.broker.BrokerInfo;
import com.kakao.club.vo.broker.RecommendBrokerOut;
import com.kakao.club.vo.broker.RecommendBrokerVO;
import com.kakao.club.vo.comment.CommentRecordVO;
import com.kakao.club.vo.notify.LatestNotify;
import com.kakao.club.vo.post.BannerRecordVO;
import com.kakao.club.vo.post.PostDetailVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.kakao.club.vo.setting.UISetting;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.common.banner.holder.CBViewHolderCreator;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.control.article.utils.ChannelEnum;
import com.kakao.topbroker.control.main.activity.ActivityInviteAward;
import com.kakao.topbroker.support.AutoPlayScrollListener;
import com.kakao.topbroker.support.OnPlayCompleteListener;
import com.kakao.topbroker.support.view.CommonVideoPlayer;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.fragment.BaseFragment;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.JsonParseUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class FragmentClubChannel extends BaseFragment implements View.OnClickListener, IPullRefreshLister, PostRecyclerAdapter.RecyclerHeaderDelegate {
    /**
     * Preferences key for the epoch second of the last refreshing video request. Each refresh in
     * getVideoList writes it, onDestroy resets it to -1, and RefreshVideoList reads it to decide
     * whether an hour has passed.
     */
    private static final String CURRENT_TIME = "current_time";
    /**
     * Preferences key for the epoch second of the last video reply. It is sent as lastTimeStamp
     * with the next video request and falls back to the current second when nothing is stored yet.
     */
    private static final String LAST_TIME_STAMP = "last_time_stamp";
    private KkPullLayout kkPullLayout;
    private RecyclerView recyclerView;
    private PostRecyclerAdapter adapter;
    private RecyclerBuild recyclerBuild;
    private PullRefreshHelper pullRefreshHelper;
    private ImageView ivAt;
    private RelativeLayout rvKeyBoard;
    private EditText etSendMessage;
    private Button btnSend;
    private ImageView iv_share_award;
    private ImageButton btnFace;
    private View viewEmoticon;
    private TextView tvChannelName;
    // 用户评论回复
    private View messageHeadView;
    private View updateView;
    private LinearLayout headlineLl;
    private ViewFlipper headlineViewFlipper;
    private String channelId;
    private View footView;

    /**
     * Paging cursor: the postGid of the last post in the latest channel or friend page. A refresh
     * and the LIST_REFRESH_NEED result empty it, so the next request starts from the top.
     */
    private String lastRecordId = "";
    /**
     * Index inside the chosen post's commentInfoList. doDeleteComment copies it when the request
     * starts, so a later tap cannot change which comment the reply removes.
     */
    private int positionNewNeed;//删除回复

    /**
     * Feed rows that praise, delete, comment and result syncing work on. The channel and friend
     * fetchers set it to adapter.getDatas() after every page. The video fetcher never reassigns
     * it.
     */
    private List<PostRecordVO> list = new ArrayList<>();
    /**
     * Index into list of the post being acted on. It is set by the adapter callback before any
     * praise, delete or comment. The network replies look their post up in list again instead.
     * It is -1 until then.
     */
    private int operatePosition = -1;

    /**
     * Reply target. Tapping an existing comment fills these three fields, and commenting on the
     * post itself sets them to empty strings. doComment sends repliedCommentId only when
     * topicCommentId is non-empty. The reply block is attached to the local comment only when
     * topicCommentId and targetBrokerId are both non-empty.
     */
    private String topicCommentId = "";// @回复
    private String targetBrokerId = "0";// @回复
    private String targetBrokerName = "";// @回复
    private List<String> names = new ArrayList<>();
    private List<String> ids = new ArrayList<>();

    private ConvenientBanner bannerView;
    private List<BannerRecordVO> bannerInfos;
    private List<BrokerInfo> brokerInfos;
    private UISetting uiSetting;//UI设置
    /**
     * Page number shared by all three list fetchers. It is set to 1 on refresh and incremented
     * before each load-more, so one refresh and two load-mores leave it at 3. Each reply compares
     * it with 1 to choose between replacing the rows and appending them.
     */
    private int pageIndex = 1;

    /**
     * Holds the currentPage returned by the last recommendation reply. getRecommendFriend asks for
     * this value plus one.
     */
    private int friendRecommendIndex = 1;//好友推荐分页索引
    /**
     * Set when command 30004 arrives while the TONG_HANG fragment is hidden. retryLoad then
     * refreshes the list. refreshChannel1 and getChannelPostList clear it.
     */
    private boolean isChange;// 数据是否发生改变，后续刷新

    @Override
    public void onReceive(BaseResponse baseResponse) {
        switch (baseResponse.getCmd()) {
            case 514://滚动到顶部
                // Several channel fragments can receive the same broadcast. Only the one whose
                // channelId equals the String payload scrolls up and reloads.
                if (((String) baseResponse.getData()).equals(channelId)) {
                    recyclerView.scrollToPosition(0);
                    kkPullLayout.autoRefresh();
                    getPostList(true);
                }
                break;
            case 30004://刷新文章列表
                //如果是通航频道
                if (ChannelEnum.TONG_HANG.getChannelId().equals(channelId)) {
                    // A hidden fragment only records the change, and retryLoad performs the
                    // refresh once the fragment is shown again.
                    if (isVisible) refreshChannel1();
                    else isChange = true;
                }
                break;
            case 30005://恢复UI设置
                // Reads the same "clubUISetting" preference JSON as initAdapter. An empty stored
                // value leaves the current uiSetting in place.
                String UISetting = SharedPreferencesUtils.getInstance().getStrValue("clubUISetting", "");
                if (!TextUtils.isEmpty(UISetting)) {
                    this.uiSetting = (UISetting) JsonParseUtils.jsonToBean(UISetting, new TypeToken<UISetting>() {
                    }.getType());
                }
                // This branch can only switch the festival flag on. A setting without the flag
                // does not reset the adapter here.
                if (uiSetting != null && uiSetting.isBrokerFestival()) {
                    if (adapter != null) {
                        adapter.setIs518(true);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void refreshChannel1() {
        // Clears the deferred-refresh flag, then jumps to the first row and shows the pull
        // indicator while the first page reloads.
        isChange = false;
        recyclerView.scrollToPosition(0);
        kkPullLayout.autoRefresh();
        getPostList(true);
    }


    @Override
    protected int loadView() {
        return R.layout.fragment_club_channel;
    }

    @Override
    protected void initView(View rootView) {
        kkPullLayout = (KkPullLayout) rootView.findViewById(R.id.kkPullLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        kkPullLayout.disableWhenHorizontalMove(true);

        // The page size given here is read back through getPageSize() as the page size for video
        // requests. This fragment receives the helper's onRefresh and onLoadMore calls.
        pullRefreshHelper = new PullRefreshHelper(20, 1, this);
        pullRefreshHelper.initRefreshView(kkPullLayout);
        iv_share_award = (ImageView) rootView.findViewById(R.id.iv_share_award);
        btnFace = (ImageButton) rootView.findViewById(R.id.btn_face);
        ivAt = (ImageView) rootView.findViewById(R.id.iv_at);
        rvKeyBoard = (RelativeLayout) rootView.findViewById(R.id.rvKeyBoard);
        etSendMessage = (EditText) rootView.findViewById(R.id.et_sendmessage);
        btnSend = (Button) rootView.findViewById(R.id.btn_send);
        viewEmoticon = rootView.findViewById(R.id.ll_facechoose);
        tvChannelName = (TextView) rootView.findViewById(R.id.channel_name);
        // Inflates the header and footer views once. Later fetches only attach or detach these
        // same instances.
        initHeadView();
    }

    @Override
    protected void initData() {
        CommonVideoPlayer.setMute(true);

        // Without arguments channelId stays null, every ChannelEnum comparison fails, and the
        // fragment follows the generic-channel path with a null id.
        if (getArguments() != null) {
            channelId = getArguments().getString("channelId");
        }
        initAdapter();
        //如果是通航频道
        if (ChannelEnum.TONG_HANG.getChannelId().equals(channelId)) {
            getPostList(true);
            getExtraInfo();
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button becomes clickable and blue only when the trimmed text is
                // non-empty. Input made only of spaces keeps it grey and unclickable.
                if (etSendMessage.getText().toString().trim().length() > 0) {
                    btnSend.setClickable(true);
                    btnSend.setTextColor(getResources().getColor(R.color.color_white));
                    btnSend.setBackgroundResource(R.drawable.shape_bg_blue_gradient_corners_4dp);
                } else {
                    btnSend.setClickable(false);
                    btnSend.setTextColor(getResources().getColor(R.color.black9));
                    btnSend.setBackgroundResource(R.drawable.btn_comment_sent);
                }
                // This check uses the untrimmed length, so mentions are forgotten only when the
                // box is completely empty. That keeps a deleted mention from reaching the next
                // comment.
                if (etSendMessage.getText().length() == 0) {
                    names.clear();
                    ids.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        etSendMessage.setHint(R.string.post_comment_hint);
        etSendMessage.addTextChangedListener(watcher);
        etSendMessage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //只在按下时处理
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    // Key-up and other non-down events return true and stop here. Every down event
                    // ends by returning false, so the EditText still performs its normal key
                    // handling.
                    return true;
                }
                // Backspace deletes a whole mention when the caret sits right after one. For text
                // "hi @Tom " with the caret at 8, the text from the last "@" is "@Tom ", which is
                // found in names. The id and name are dropped, characters 4 to 8 ("Tom ") are
                // deleted, and the normal backspace then removes the remaining "@". Text such as
                // "@To" that is not in names gets ordinary deletion.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int selectionStart1 = etSendMessage.getSelectionStart();
                    if (selectionStart1 >= 0) {
                        String content = etSendMessage.getText().toString().substring(0, selectionStart1);
                        int index = content.lastIndexOf("@");
                        if (index >= 0) {
                            String atId = content.substring(index, selectionStart1);
                            // A mention inserted with a leading space is stored as " @Name ".
                            // Moving index back one makes the explicit delete leave that space,
                            // which the default backspace then removes.
                            if (names.contains(" " + atId)) {
                                atId = " " + atId;
                                index--;
                            } else if (!names.contains(atId)) {
                                return false;
                            }
                            // The id is removed by the name's index before the name itself, so the
                            // two lists stay in step.
                            ids.remove(names.indexOf(atId));
                            names.remove(atId);
                            etSendMessage.getText().delete(index + 1, selectionStart1);
                        }
                    }
                }
                return false;
            }
        });
        etSendMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the keyboard and hides the emoticon panel. Returning false lets the
                // EditText still handle the touch, for example to place the caret.
                PublicUtils.KeyBoardOpen(getActivity(), etSendMessage);
                btnFace.setBackgroundResource(R.drawable.btn_face); //输入框键盘显示时,表情按钮背景改变
                viewEmoticon.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    protected void setListener() {
        ivAt.setOnClickListener(this);
        rvKeyBoard.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // Send starts unclickable, and only the text watcher enables it.
        btnSend.setClickable(false);
        iv_share_award.setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {
        //获取下一页数据
        getPostList(false);
    }

    @Override
    public void onRefresh() {
        // Resets paging and the cursor before fetching, so the first page is requested from the
        // start. Banners are refetched alongside it.
        pullRefreshHelper.resetPageNum();
        lastRecordId = "";
        getExtraInfo();
        getPostList(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_at://At朋友
                MyFriendActivity.startActivityWithAt(getActivity());
                break;
            case R.id.btn_send:
                // The button stays unclickable until the text watcher runs again, for example when
                // the text is edited or cleared after a successful send.
                btnSend.setClickable(false);//防止多次点击
                //事件ID
                MobclickAgent.onEvent(context, "A_CLUB_PL");
                // Comments on the post picked by the most recent adapter callback, whose index is
                // held in operatePosition.
                doComment(list.get(operatePosition));
                break;
            case R.id.rvKeyBoard:
                showRvKeyBoard(false);
                etSendMessage.setHint(R.string.post_comment_hint);
                PublicUtils.KeyBoardHiddent(getActivity());
                break;
            case R.id.iv_share_award://邀请奖励
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivityInviteAward.class);
                ActivityLogin.start(getActivity(), intent);
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // The TONG_HANG channel has already fetched in initData, so only the other channels
        // request their first page and banners here.
        super.lazyLoad();
        //非通航频道,直接请求
        if (!ChannelEnum.TONG_HANG.getChannelId().equals(channelId)) {
            if (adapter == null) {
                initAdapter();
            }
            getPostList(true);
            getExtraInfo();
        }
    }

    @Override
    protected void retryLoad() {
        super.retryLoad();
        // Runs the refresh that onReceive deferred while the TONG_HANG fragment was hidden.
        if (isChange && ChannelEnum.TONG_HANG.getChannelId().equals(channelId)) {
            refreshChannel1();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode rather than requestCode. Both activities started for a result
        // here use request code 1.
        switch (resultCode) {
            case ConstantPlat.LIST_REFRESH_NEED: //刷新列表
                recyclerView.scrollToPosition(0);
                pullRefreshHelper.resetPageNum();
                lastRecordId = "";
                getPostList(true);
                break;
            case ConstantPlat.LIST_DELETE_POSTION: //删除
                // A missing or out-of-range position, which defaults to -1, leaves the list
                // unchanged.
                int positionDel = data.getIntExtra("position", -1);
                if (positionDel >= 0 && positionDel < list.size()) {
                    list.remove(positionDel);
                    adapter.notifyDataSetChanged();
                }
                break;
            case ConstantPlat.AT_BACK: //@好友
                // Chooses the mention prefix. With the caret at 0, or after a character other than
                // a space, " @" is used, so "hi" with the caret at 2 becomes "hi @Tom ". With the
                // caret after a space, the prefix is "@".
                int selectionStart1 = etSendMessage.getSelectionStart();
                String atString;
                if (etSendMessage.getSelectionStart() != 0
                        && (selectionStart1 <= 0 || etSendMessage.getText().charAt(selectionStart1 - 1) == ' ')) {
                    atString = "@";
                } else {
                    atString = " @";
                }
                atString += data.getStringExtra("tagBrokerName") + " ";
                // Keeps the whole input at 200 characters at most. With 195 existing characters,
                // "@Tom " (5 characters) is inserted, but with 196 the mention is dropped without
                // notice.
                if (atString.length() + etSendMessage.getText().length() > 200) {
                    return;
                }
                // The pair is recorded before the insert, so the text watcher that the insert
                // triggers sees a non-empty box and keeps the pair.
                names.add(atString);
                ids.add(data.getStringExtra("tagBrokerId"));
                int selectionStart = etSendMessage.getSelectionStart();
                etSendMessage.getText().insert(selectionStart, atString);
                // The keyboard is reopened only when the emoticon panel is not showing, so the two
                // do not cover the screen together.
                if (viewEmoticon.getVisibility() == View.GONE) {
                    PublicUtils.KeyBoardOpenAgain(getActivity());
                }
                break;
            case ConstantPlat.LIST_COMMENT_UPDATE_POSTION://同步列表数据
                // Copies comment and praise state back from a detail screen onto the row at the
                // returned position. Out-of-range positions and a missing post are ignored.
                int position = data.getIntExtra("position", -1);
                if (position < 0 || position >= list.size()) {
                    return;
                }
                PostDetailVO post = data.getParcelableExtra("card_comment");
                ArrayList<CommentRecordVO> comment = data.getParcelableArrayListExtra("commentList");
                ArrayList<SimpleBrokerInfoVO> praise = data.getParcelableArrayListExtra("praiseList");
                if (post == null) return;
                // Updates the existing row object field by field instead of replacing it, so any
                // reference held by a pending request still points at the shown row.
                PostRecordVO postRecord = list.get(position);

                // 评论与赞
                postRecord.commentCount = post.commentCount;
                postRecord.praiseCount = post.praiseCount;
                postRecord.isPraise = post.isPraise;
                postRecord.commentInfoList = comment;
                postRecord.praiseBrokerList = praise;

                list.set(position, postRecord);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void initHeadView() {
        // The unread-message bar removes itself when tapped, opens the notification list, and
        // broadcasts command 504 with 0. setUnreadMsg uses the same command to publish the unread
        // count.
        messageHeadView = LayoutInflater.from(context).inflate(R.layout.new_message_head_view, null);
        messageHeadView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                recyclerBuild.removeHeaderView(messageHeadView);
                Intent intent = new Intent(context, ActivityNotification.class);
                startActivityForResult(intent, 1);
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setCmd(504);
                baseResponse.setData(0);
                TViewWatcher.newInstance().notifyAll(baseResponse);
            }
        });

        bannerView = (ConvenientBanner) LayoutInflater.from(context).inflate(R.layout.banner_header, null);
        // For a 1080 px wide screen, 1080 × 0.42666668 = 460.8, which is truncated to 460 px.
        // getBannerInfo gives the banner pages the same ratio.
        int scaleHeight = (int) (ScreenUtil.getDisplayWidth() * 0.42666668f);//按屏幕宽度比例计算高度
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scaleHeight);
        bannerView.setLayoutParams(params);

        footView = LayoutInflater.from(context).inflate(R.layout.list_footer, null);
        updateView = LayoutInflater.from(context).inflate(R.layout.update_count_msg_view, null);
        headlineLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.club_headline_view, null);
        headlineViewFlipper = (ViewFlipper) headlineLl.findViewById(R.id.view_flipper);
        // Headlines flip every 2500 ms, entering from the bottom and leaving through the top.
        headlineViewFlipper.setFlipInterval(2500);
        headlineViewFlipper.setInAnimation(getActivity(), R.anim.banner_bottom_in);
        headlineViewFlipper.setOutAnimation(getActivity(), R.anim.banner_top_out);
    }

    /**
     * Builds the adapter with the channel label enabled except in the TONG_HANG, GUAN_ZHU and
     * XIAO_SHI_PIN channels, and applies the stored UI setting. It then wires the row-click and
     * video callbacks, adds a scroll listener and a child-detach listener to recyclerView, and
     * binds the adapter through RecyclerBuild. Each call adds another pair of listeners to the
     * same RecyclerView.
     */
    public void initAdapter() {
        int contentWidth = ScreenUtil.getDisplayWidth(getActivity(), 70);
        boolean isNeedChannel = !ChannelEnum.TONG_HANG.getChannelId().equals(channelId) &&
                !ChannelEnum.GUAN_ZHU.getChannelId().equals(channelId)
                && !ChannelEnum.XIAO_SHI_PIN.getChannelId().equals(channelId);
        adapter = new PostRecyclerAdapter(context, contentWidth, isNeedChannel, channelId);
        adapter.setDelegate(this);
        String UISetting = SharedPreferencesUtils.getInstance().getStrValue("clubUISetting", "");
        if (!TextUtils.isEmpty(UISetting)) {
            this.uiSetting = (UISetting) JsonParseUtils.jsonToBean(UISetting, new TypeToken<UISetting>() {
            }.getType());
        }
        if (uiSetting != null && uiSetting.isBrokerFestival()) {
            adapter.setIs518(true);
        }
        adapter.setOnClickCallBackMore(new PostRecyclerAdapter.OnClickCallBackMore() {
            @Override
            public void onClickCallBackMore(int position, int brokerPosition, int id) {
                // Saved before branching so that a later comment send or comment delete uses this
                // post.
                operatePosition = position;
                // position indexes list. For the two comment-row actions, brokerPosition indexes
                // that post's commentInfoList.
                if (id == R.id.lvPraise) {
                    //事件ID
                    MobclickAgent.onEvent(context, "A_CLUB_ZAN");
                    doPraise(position);
                } else if (id == R.id.tvDelete || id == R.id.txt_delete) {
                    doDelete(position);
                } else if (id == R.id.btnAddTopic) {
                    // Opens the publisher with request code 1, passing the tapped row's postGid as
                    // talkType and its title formatted as the topic name.
                    Intent intent = new Intent(context, ActivityPublish.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("isTopic", true);
                    intent.putExtra("talkType", (list.get(position)).postGid);
                    intent.putExtra("title", getString(R.string.topic_name_format, list.get(position).title));
                    startActivityForResult(intent, 1);
                } else if (id == R.id.lvMainComment) {
                    //评论回复(comment/reply)
                    List<CommentRecordVO> lists = (list.get(position)).commentInfoList;
                    topicCommentId = lists.get(brokerPosition).commentId;
                    targetBrokerId = lists.get(brokerPosition).brokerId;
                    targetBrokerName = lists.get(brokerPosition).getShowName();
                    etSendMessage.setHint(getActivity().getString(R.string.sys_replay) + " " + targetBrokerName + ":");
                    showRvKeyBoard(true);
                    etSendMessage.requestFocus();
                    btnFace.setBackgroundResource(R.drawable.btn_face);
                    viewEmoticon.setVisibility(View.GONE);
                    PublicUtils.KeyBoardOpen(getActivity(), etSendMessage);
                } else if (id == R.id.get_delete_comment) {
                    // Stored for doDeleteComment, which reads it together with operatePosition
                    // when it builds the request.
                    positionNewNeed = brokerPosition;
                    doDeleteComment((list.get(position)).commentInfoList.get(brokerPosition).commentId);
                } else if (id == R.id.lvComment) {
                    //评论
                    topicCommentId = "";
                    targetBrokerId = "";
                    targetBrokerName = "";
                    showRvKeyBoard(true);
                    btnFace.setBackgroundResource(R.drawable.btn_face);
                    viewEmoticon.setVisibility(View.GONE);
                    etSendMessage.requestFocus();
                    PublicUtils.KeyBoardOpen((Activity) context, etSendMessage);
                }
            }
        });

        adapter.setOnPlayClickListener(new CommonVideoPlayer.OnPlayClickListener() {
            @Override
            public void playNextOne(boolean isLast, Object postion, CommonVideoPlayer view) {
                // On the last video the player leaves fullscreen or the small window. An Integer
                // payload of -1 shows a "no next one" toast, and any other Integer plays that next
                // item.
                if (isLast) {
                    CommonVideoPlayer.quitFullscreenOrTinyWindow();//退出全屏或小窗口
                }
                if (postion != null && postion instanceof Integer) {
                    Integer nextPosition = ((Integer) postion).intValue();
                    if (nextPosition == -1) {
                        AbToast.show(R.string.toast_no_next_one);
                    } else {
                        playNextVideo(nextPosition);
                    }
                }
            }
        });

        adapter.setOnPlayCompleteListener(new OnPlayCompleteListener() {
            @Override
            public void onComplete(boolean isLast, Object object) {// 播放完成,播放下一个
                // Auto-advances after playback finishes unless the finished video was the last
                // one. The payload is cast to Integer and passed to playNextVideo.
                if (!isLast) {
                    playNextVideo((Integer) object);
                }
            }
        });

        recyclerView.addOnScrollListener(new AutoPlayScrollListener(R.id.view_player));
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                CommonVideoPlayer player = (CommonVideoPlayer) view.findViewById(R.id.view_player);
                // Rows leaving the screen release playback only when their player holds the source
                // now playing and the current player's screen mode is not 2. Rows without the
                // playing video are left alone.
                if (player != null && player.dataSourceObjects != null && JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer currentVideoPlayer = JZVideoPlayerManager.getCurrentJzvd();
                    // 非全屏时释放播放
                    if (currentVideoPlayer != null && currentVideoPlayer.currentScreen != 2) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });

        // Binds the adapter with a linear layout, after which RecyclerBuild controls header and
        // footer views.
        recyclerBuild = new RecyclerBuild(recyclerView).setLinerLayout(true).
                bindAdapter(adapter, true);
    }

    private void showRvKeyBoard(boolean isShow) {
        // Shows or hides the comment bar and broadcasts command 501 when it is shown or 500 when
        // it is hidden, both with what set to 200.
        if (isShow) {
            rvKeyBoard.setVisibility(View.VISIBLE);
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setWhat(200);
            baseResponse.setCmd(501);
            TViewWatcher.newInstance().notifyAll(baseResponse);
        } else {
            rvKeyBoard.setVisibility(View.GONE);
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setWhat(200);
            baseResponse.setCmd(500);
            TViewWatcher.newInstance().notifyAll(baseResponse);
        }
    }

    private void playNextVideo(int position) {
        // Finds the on-screen row after position and plays its video. The child index is position
        // + 1 − firstVisible, so with the first visible item at 3 and position 4 it takes child 2.
        // Nothing happens when that row is not laid out or no next item exists.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //第一个可见view的position
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (position >= 0 && position < (adapter.getItemCount() - 1)) {
            View subView = recyclerView.getChildAt(position + 1 - firstVisibleItem);
            if (subView != null) {
                CommonVideoPlayer player = (CommonVideoPlayer) subView.findViewById(R.id.view_player);
                if (player != null) {
                    player.playVideo();
                }

                //根据下一个子View的top和bottom 来定位滑动的距离 单位px
                recyclerView.scrollBy(0, (int) (subView.getTop() * 1.5 - subView.getBottom() * 0.5));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting CURRENT_TIME to -1 tells RefreshVideoList that no refresh time is recorded.
        CommonVideoPlayer.releaseAndClearPosition(getContext());//释放播放
        AbSharedUtil.putLong(CURRENT_TIME, -1);
    }

    ///
    ///以下为添加数据的通用方法
    ///

    /**
     * 获取列表数据
     *
     * @param isRefresh true为刷新,false为加载
     */
    private void getPostList(boolean isRefresh) {
        // The TONG_HANG channel uses the channel endpoint in its isChannel1 mode, which sends an
        // empty channel id and also loads the unread-message info.
        if (ChannelEnum.TONG_HANG.getChannelId().equals(channelId)) {
            getChannelPostList(true, isRefresh);
        } else if (ChannelEnum.GUAN_ZHU.getChannelId().equals(channelId)) {
            getFriendPostList(isRefresh);
        } else if (ChannelEnum.XIAO_SHI_PIN.getChannelId().equals(channelId)) {
            getVideoList(isRefresh);
        } else {
            getChannelPostList(false, isRefresh);
        }
    }

    /**
     * 加载视频数据
     */
    private void getVideoList(boolean isRefresh) {
        long currentTime;
        // A refresh resets the page, jumps to the top, shows the indicator and records the refresh
        // second that RefreshVideoList later compares against.
        if (!isRefresh) {
            pageIndex++;
        } else {
            pageIndex = 1;
            recyclerView.scrollToPosition(0);
            kkPullLayout.autoRefresh();
            currentTime = getCurrentTimeSecond();
            AbSharedUtil.putLong(CURRENT_TIME, currentTime);
        }

        // On the first request nothing is stored, so the current second is sent.
        long lastTimeStamp = AbSharedUtil.getLong(LAST_TIME_STAMP, getCurrentTimeSecond());
        BaseBrokerApiManager.getInstance().create(ClubApiImpl.class).getVideoList(pageIndex, pullRefreshHelper.getPageSize(), lastTimeStamp).compose(Transform.applyCommonTransform()).compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<VideoListBean>() {
                    @Override
                    public void onNext(KKHttpResult<VideoListBean> t) {
                        //更新刷新时间
                        AbSharedUtil.putLong(LAST_TIME_STAMP, getCurrentTimeSecond());
                        if (t == null || t.getData() == null) return;
                        VideoListBean videoListBean = t.getData();
                        // The count goes to updateMsgTips, which shows a tip for about two seconds
                        // and ignores a count of 0.
                        int updateCount = videoListBean.getCount();
                        updateMsgTips(updateCount);
                        List<VideoListBean.ItemsBean> items = videoListBean.getItems();
                        // An empty page shows the end footer, provided the adapter already has
                        // rows, and ends load-more. pageIndex keeps its incremented value.
                        if (items == null || items.size() == 0) {
                            setBottomView(true);
                            kkPullLayout.loadMoreComplete(false);
                            return;
                        }
                        List<PostRecordVO> timelineVoList = new ArrayList<>();
                        // Each video item is wrapped as a SMALL_VIDEO row that carries the raw
                        // itemsBean.
                        for (VideoListBean.ItemsBean itemsBean : items) {
                            PostRecordVO postRecordVO = new PostRecordVO();
                            postRecordVO.postType = PostType.SMALL_VIDEO;
                            postRecordVO.itemsBean = itemsBean;
                            timelineVoList.add(postRecordVO);
                        }

                        if (adapter == null) {
                            initAdapter();
                        }
                        // Page 1 replaces the adapter's rows and later pages append to them. list
                        // is not updated on this path.
                        if (pageIndex == 1) {
                            adapter.replaceAll(timelineVoList);
                            pullRefreshHelper.notifyDataSetChanged(true, timelineVoList, kkPullLayout);
                        } else {
                            adapter.addAll(timelineVoList);
                            pullRefreshHelper.notifyDataSetChanged(false, timelineVoList, kkPullLayout);
                        }
                        setBottomView(!StringUtil.isListNoNull(timelineVoList));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error only stops the refresh indicator. The rows and pageIndex are
                        // left as they are.
                        kkPullLayout.refreshComplete();
                    }
                });
    }

    /**
     * 获取当前时间戳(秒)
     */
    private long getCurrentTimeSecond() {
        return System.currentTimeMillis() / 1000;
    }

    private void updateMsgTips(int updateCount) {
        // A count of 0 adds no tip.
        if (updateCount == 0) {
            return;
        }

        // 更新条数提示
        final int droidKnightPercent = updateCount;
        TextView tvMsgNum = (TextView) updateView.findViewById(R.id.tv_tips);
        String text = String.format(BaseLibConfig.getString(R.string.txt_msg_update_tips),
                droidKnightPercent);
        tvMsgNum.setText(text);
        // Adds the tip as a header and removes it 2000 ms later through a task posted on
        // kkPullLayout.
        recyclerBuild.addHeadView(updateView);
        kkPullLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerBuild.removeHeaderView(updateView);
            }
        }, 2000);
    }

    /**
     * 底部布局显示处理
     */
    private void setBottomView(boolean isHide) {
        // The end footer is added only when more loading is to be hidden and the adapter already
        // has items. An empty adapter never gets the footer.
        if (isHide && adapter.getItemCount() > 0) {
            recyclerBuild.addFootView(footView);
        } else {
            recyclerBuild.removeFooterView(footView);
        }
    }

    /**
     * 获取频道列表
     */
    private void getChannelPostList(boolean isChannel1, final boolean isRefresh) {
        // Clears the deferred-refresh flag. For TONG_HANG it also fetches club info in parallel to
        // update the unread-message bar.
        isChange = false;
        if (isChannel1) {
            getClubInfo();
        }

        if (!isRefresh) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }

        // The blocking loading view is passed only on a refresh while list is still empty, which
        // is a first load. Otherwise PostsSubscribe receives null.
        int isShowNetWorkLoading = 0;
        if (isRefresh && !StringUtil.isListNoNull(list))
            isShowNetWorkLoading = 1;
        // A refresh sends an empty cursor and a load-more sends lastRecordId. The TONG_HANG
        // channel sends an empty channel id.
        Observable<PostsResult> observable = ClubApi.getInstance().getChannelPostList(isChannel1 ? "" : channelId, !isRefresh ? StringUtil.getNotNullString(lastRecordId) : "");
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(),
                new PostsSubscribe(isShowNetWorkLoading == 1 ? netWorkLoading : null) {
                    @Override
                    public void onNext(PostsResult response) {
                        ListVO data = (ListVO) response.getData();
                        if (data == null) {
                            ToastUtils.showMessage(context, R.string.no_data_returned, 1);
                            return;
                        }
                        // pageIndex is read when the reply arrives. A fetch started before this
                        // reply returns changes which branch it takes.
                        boolean isFirstPage = pageIndex == 1;
                        List<PostRecordVO> timelineVoList = data.Items != null ? data.Items : new ArrayList<PostRecordVO>();
                        PostListExtends postListExtends = response.getExtends();
                        // The cursor is taken from the last server post before the hot-topic row
                        // is inserted, so the inserted row, which has no postGid, never becomes
                        // the cursor.
                        if (timelineVoList.size() > 0 && timelineVoList.get(timelineVoList.size() - 1).postGid != null) {
                            lastRecordId = timelineVoList.get(data.Items.size() - 1).postGid;
                        }
                        //判断数据是否为null
                        boolean checkData = false;
                        //非第一页不考虑话题加载
                        if (isFirstPage) {
                            if (postListExtends != null && StringUtil.isListNoNull(postListExtends.hotTopicList)) {
                                // Inserts the hot-topic row at the server's position, or appends
                                // it when that position is past the end. With 3 posts, position 5
                                // appends it and position 1 puts it second.
                                int position = postListExtends.hotTopicPosition;
                                List<PostTopicRecordVO> hotTopicList = postListExtends.hotTopicList;
                                //添加热门话题
                                PostRecordVO timelineVo = new PostRecordVO();
                                timelineVo.postType = PostType.HOT_TOPIC;
                                if (position >= timelineVoList.size()) {
                                    timelineVoList.add(timelineVo);
                                } else {
                                    timelineVoList.add(position, timelineVo);
                                }
                                adapter.setHotTopics(hotTopicList);
                            }
                            //数据为空时添加空数据项
                            if (timelineVoList.size() == 0) {
                                PostRecordVO timelineVo = new PostRecordVO();
                                timelineVo.postType = PostType.NO_DATA;
                                timelineVoList.add(timelineVo);
                                checkData = true;
                            }
                        }

                        if (adapter == null) {
                            initAdapter();
                        }
                        if (isFirstPage) {
                            adapter.replaceAll(timelineVoList);
                            if (checkData) //数据为null
                                pullRefreshHelper.listViewNotifyDataSetChanged(true, timelineVoList, kkPullLayout);
                            else //数据不为null
                                pullRefreshHelper.notifyDataSetChanged(true, timelineVoList, kkPullLayout);
                        } else {
                            adapter.addAll(timelineVoList);
                            pullRefreshHelper.notifyDataSetChanged(false, timelineVoList, kkPullLayout);
                        }
                        // The end footer is shown only after an empty page beyond the first, and
                        // every other reply removes it.
                        if (!isFirstPage && !StringUtil.isListNoNull(timelineVoList)) {
                            recyclerBuild.addFootView(footView);
                        } else {
                            recyclerBuild.removeFooterView(footView);
                        }
                        // From here on list is the adapter's data, which praise, delete and
                        // comment replies look posts up in.
                        list = adapter.getDatas();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        kkPullLayout.refreshComplete();
                    }
                });
    }

    /**
     * 获取关注(好友)列表
     */
    private void getFriendPostList(final boolean isRefresh) {
        // Same flow as the channel list, with three differences: no NO_DATA placeholder, the
        // loading view is chosen the same way, and the first page also triggers friend
        // recommendations.
        if (!isRefresh) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }

        int isShowNetWorkLoading = 0;
        if (isRefresh && !StringUtil.isListNoNull(list))
            isShowNetWorkLoading = 1;
        // Unlike the channel list, the cursor is sent on every call, refresh included; onRefresh
        // and result code 10 empty it beforehand.
        Observable<PostsResult> observable = ClubApi.getInstance().getFriendPostList(UserCache.getInstance().getUser().getBrokerClubId(), StringUtil.getNotNullString(lastRecordId));
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(),
                new PostsSubscribe(isShowNetWorkLoading == 1 ? netWorkLoading : null) {
                    @Override
                    public void onNext(PostsResult response) {
                        ListVO data = (ListVO) response.getData();
                        if (data == null) {
                            ToastUtils.showMessage(context, R.string.no_data_returned, 1);
                            return;
                        }
                        boolean isFirstPage = pageIndex == 1;
                        List<PostRecordVO> timelineVoList = data.Items != null ? data.Items : new ArrayList<PostRecordVO>();
                        PostListExtends postListExtends = response.getExtends();
                        if (timelineVoList.size() > 0 && timelineVoList.get(timelineVoList.size() - 1).postGid != null) {
                            lastRecordId = timelineVoList.get(data.Items.size() - 1).postGid;
                        }
                        //非第一页不考虑话题加载
                        if (isFirstPage) {
                            if (postListExtends != null && StringUtil.isListNoNull(postListExtends.hotTopicList)) {
                                int position = postListExtends.hotTopicPosition;
                                List<PostTopicRecordVO> hotTopicList = postListExtends.hotTopicList;
                                //添加热门话题
                                PostRecordVO timelineVo = new PostRecordVO();
                                timelineVo.postType = PostType.HOT_TOPIC;
                                if (position >= timelineVoList.size()) {
                                    timelineVoList.add(timelineVo);
                                } else {
                                    timelineVoList.add(position, timelineVo);
                                }
                                adapter.setHotTopics(hotTopicList);
                            }
                        }

                        if (adapter == null) {
                            initAdapter();
                        }
                        if (isFirstPage) {
                            adapter.replaceAll(timelineVoList);
                            pullRefreshHelper.notifyDataSetChanged(true, timelineVoList, kkPullLayout);
                        } else {
                            adapter.addAll(timelineVoList);
                            pullRefreshHelper.notifyDataSetChanged(false, timelineVoList, kkPullLayout);
                        }
                        if (!isFirstPage && !StringUtil.isListNoNull(timelineVoList)) {
                            recyclerBuild.addFootView(footView);
                        } else {
                            recyclerBuild.removeFooterView(footView);
                        }
                        list = adapter.getDatas();
                        // Recommendations are refreshed only with the first page.
                        if (isFirstPage)
                            getRecommendFriend();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        kkPullLayout.refreshComplete();
                    }
                });
    }

    private void getExtraInfo() {
        // Banners are fetched for every channel id except "friend", null included.
        if (channelId == null || !channelId.equals("friend")) {
            getBannerInfo();
        }
    }


    /**
     * 获取广告
     */
    private void getBannerInfo() {
        // The TONG_HANG channel asks for banners with an empty channel id.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getBannerList(ChannelEnum.TONG_HANG.getChannelId().equals(channelId) ? "" : channelId), bindToLifecycleDestroy(),
                new NetSubscriber<List<BannerRecordVO>>(null) {
                    @Override
                    public void onNext(KKHttpResult<List<BannerRecordVO>> response) {
                        bannerInfos = response.getData();
                        // No banners means the banner header is removed.
                        if (!StringUtil.isListNoNull(bannerInfos))
                            recyclerBuild.removeHeaderView(bannerView);
                        else {
                            // When the banner is already a header, only its data is swapped, so it
                            // is not rebuilt or re-added.
                            if (recyclerBuild.containsHeader(bannerView)) {
                                bannerView.setmDatas(bannerInfos);
                                bannerView.notifyDataSetChanged();
                                return;
                            }
                            // Whether the list was at its first row is recorded before headers
                            // change, so the view can jump back to the top and show the new
                            // banner.
                            boolean isTop = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0;
                            bannerView.setPages(new CBViewHolderCreator<ClubBannerContentView>() {
                                @Override
                                public ClubBannerContentView createHolder() {
                                    return new ClubBannerContentView(0.42666668f, AbScreenUtil.getScreenWidth());
                                }
                            }, bannerInfos)
                                    .setPageIndicator(new int[]{R.drawable.indicator, R.drawable.indicator_selected})
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                    .setPageIndicatorAlignMarginBottom(10)
                                    .startTurning(4000)
                                    .setCanLoop(bannerInfos.size() > 1);
                            // The message bar is taken off and re-added after the banner, which is
                            // inserted at index 0, so the banner always stays above it.
                            boolean isContainMessage = recyclerBuild.containsHeader(messageHeadView);
                            recyclerBuild.removeHeaderView(messageHeadView);
                            recyclerBuild.addHeadView(bannerView, 0);
                            if (isContainMessage)
                                recyclerBuild.addHeadView(messageHeadView);
                            //banner浏览 growingIO埋点
                            GrowingIOUtils.growingIOBannerClub(bannerView.getViewPager(), bannerInfos);
                            if (isTop) {
                                recyclerView.scrollToPosition(0);
                            }
                        }
                    }
                });
    }

    /**
     * 设置头条（资讯）
     */
    private void setHeadlines(final List<ArticleListBean> articleList) {
        // Stopping and clearing the flipper first keeps repeated calls from stacking old headline
        // views.
        headlineViewFlipper.stopFlipping();
        headlineViewFlipper.removeAllViews();
        if (null != articleList && articleList.size() > 0) {
            headlineLl.findViewById(R.id.iv_headline_logo).setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The logo opens the first article's webUrl, and nothing happens when it is
                    // null or empty.
                    final String webUrl = articleList.get(0).webUrl;
                    if (!StringUtil.isNullOrEmpty(webUrl)) {
                        ActivityWebView.start(getActivity(), webUrl, "");
                    }
                }
            });

            if (articleList.size() > 0) {
                for (final ArticleListBean item : articleList) {
                    TextView textView = new TextView(context);
                    headlineViewFlipper.addView(textView);
                    textView.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setPadding(0, 0, 30, 0);
                    textView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                    textView.setTextSize(14);
                    textView.setTextColor(getResources().getColor(R.color.cl_666666));
                    textView.setText(item.title);
                    textView.setLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            final String articleUrl = item.articleUrl;
                            if (!StringUtil.isNullOrEmpty(articleUrl)) {
                                ActivityWebView.start(getActivity(), articleUrl, item.title);
                            }
                        }
                    });
                }
                // Flipping starts only with two or more headlines, and a single one stays still.
                if (articleList.size() > 1) {
                    headlineViewFlipper.startFlipping();
                }
            }

            // The headline header goes right after the banner when the banner is present,
            // otherwise first.
            if (recyclerBuild.containsHeader(bannerView)) {
                recyclerBuild.addHeadView(headlineLl, 1);
            } else {
                recyclerBuild.addHeadView(headlineLl, 0);
            }
        } else {// 删除头条
            recyclerBuild.removeHeaderView(headlineLl);
        }
    }

    /**
     * 设置用户未读消息
     */
    private void setUnreadMsg(LatestNotify lastNotifyVo) {
        // A null notice is replaced by a new LatestNotify so the checks and the broadcast below
        // still run.
        if (lastNotifyVo == null) {
            lastNotifyVo = new LatestNotify();
        }
        if (lastNotifyVo.getUnreadCount() == 0) {//无未读消息推送
            recyclerBuild.removeHeaderView(messageHeadView);
        } else {//有未读消息推送
            boolean isTop = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0;
            if (!recyclerBuild.containsHeader(messageHeadView)) {
                recyclerBuild.addHeadView(messageHeadView);
            }
            RoundStrokeImageView roundStrokeImageView = (RoundStrokeImageView) messageHeadView.findViewById(R.id.ivHead);
            TextView textView = (TextView) messageHeadView.findViewById(R.id.tvMsgNum);
            // Counts above 99 show as "99+" and the unit, so 150 shows "99+". 5 shows "5", a space
            // and the unit.
            if (lastNotifyVo.getUnreadCount() > 99) {
                textView.setText("99+" + getString(R.string.unread_message_unit));
            } else {
                textView.setText(lastNotifyVo.getUnreadCount() + " " + getString(R.string.unread_message_unit));
            }
            roundStrokeImageView.setBackgroundResource(0);
            // The avatar comes from the broker of the latest notification.
            ImageLoaderUtils.loadUserImage(lastNotifyVo.getLastNotify().getContent().getBrokerInfo().getHeadImageUrl(), roundStrokeImageView);
            if (isTop) {
                recyclerView.scrollToPosition(0);
            }
        }
        // The unread count is broadcast as command 504 in every case, including 0.
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setCmd(504);
        baseResponse.setData(lastNotifyVo.getUnreadCount());
        TViewWatcher.newInstance().notifyAll(baseResponse);
    }

    /**
     * 获取推荐好友
     */
    private void getRecommendFriend() {
        // Requests page friendRecommendIndex + 1 with 10 entries. Storing the returned currentPage
        // makes the next call ask for the following page, so index 1 requests 2 and a reply with
        // currentPage 2 makes the next request ask for 3.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getRecommendFriend(friendRecommendIndex + 1, 10), bindToLifecycleDestroy(),
                new NetSubscriber<RecommendBrokerOut>() {
                    @Override
                    public void onNext(KKHttpResult<RecommendBrokerOut> response) {
                        RecommendBrokerOut out = response.getData();
                        if (out == null)
                            return;
                        friendRecommendIndex = out.currentPage;
                        // This local list hides the field of the same name inside the callback.
                        List<RecommendBrokerVO> list = out.Items;
                        if (StringUtil.isListNoNull(list))
                            adapter.setRecommendFriends(list);
                        else adapter.setRecommendFriends(null);
                        adapter.notifyRecommendFriendsChanged();
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void getClubInfo() {
        // Club info is used only for its latest-notification data, which drives the unread-message
        // bar.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getClubInfo(), bindToLifecycleDestroy(),
                new NetSubscriber<ClubCollectVO>() {
                    @Override
                    public void onNext(KKHttpResult<ClubCollectVO> response) {
                        ClubCollectVO clubCollectVO = response.getData();
                        if (null == clubCollectVO)
                            return;
                        setUnreadMsg(clubCollectVO.lastNotify);
                    }
                });
    }

    /**
     * 点赞或取消赞
     */
    private void doPraise(final int position) {
        Map<String, String> map = new HashMap<String, String>();
        // An empty list returns before any request is made.
        if (!StringUtil.isListNoNull(list))
            return;
        // Whether to cancel or add the praise is chosen from the row's state when tapped. The row
        // object is kept so the reply can find it again after the list changes.
        final boolean isPraise = list.get(position).isPraise;
        final PostRecordVO target = list.get(position);
        map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        map.put("postGid", "" + list.get(position).postGid);
        Observable<KKHttpResult<Boolean>> observable;
        if (isPraise) {
            observable = ClubApi.getInstance().postCancelPraise(AbJsonParseUtils.getJsonString(map));
        } else {
            observable = ClubApi.getInstance().postPraise(AbJsonParseUtils.getJsonString(map));
        }
        AbRxJavaUtils.toSubscribe(observable, bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>() {//无进度条
                    @Override
                    public void onNext(KKHttpResult<Boolean> response) {
                        // The reply finds its post with list.indexOf. A post no longer in the list
                        // is skipped.
                        int operatePosition = list.indexOf(target);
                        if (operatePosition < 0) return;
                        if (list.get(operatePosition).praiseBrokerList == null) {
                            list.get(operatePosition).praiseBrokerList = new ArrayList<SimpleBrokerInfoVO>();
                        }
                        // 已赞:取消赞
                        if (list.get(operatePosition).isPraise) {
                            list.get(operatePosition).isPraise = false;
                            list.get(operatePosition).praiseCount = list.get(operatePosition).praiseCount - 1;// 总个数减1
                            // 去掉列表中自己
                            for (int i = 0; i < list.get(operatePosition).praiseBrokerList.size(); i++) {
                                if (list.get(operatePosition).praiseBrokerList.get(i).brokerId
                                        .equals(UserCache.getInstance().getUser().getBrokerClubId())) {
                                    list.get(operatePosition).praiseBrokerList.remove(i);
                                    break;
                                }
                            }
                        } else {// 未赞:点赞
                            list.get(operatePosition).isPraise = true;
                            list.get(operatePosition).praiseCount = list.get(operatePosition).praiseCount + 1;
                            // The current user is shown first in the praise list.
                            SimpleBrokerInfoVO praiseBrokerVO = new SimpleBrokerInfoVO();
                            praiseBrokerVO.brokerId = UserCache.getInstance().getUser().getBrokerClubId();
                            praiseBrokerVO.brokerName = UserCache.getInstance().getUser().getF_Title();
                            list.get(operatePosition).praiseBrokerList
                                    .add(0, praiseBrokerVO);
                        }
                        adapter.notifyDataSetChanged();

                    }
                });
    }

    /**
     * 删除文章
     */
    private void doDelete(int position) {
        Map<String, String> map = new HashMap<String, String>();
        // The row is kept as an object so the reply removes the right post even if positions have
        // shifted in the meantime.
        final PostRecordVO target = list.get(position);
        map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        map.put("postGid", "" + list.get(position).postGid);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postDeletePost(AbJsonParseUtils.getJsonString(map)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> response) {
                // The row is removed only if the post is still in the list.
                int operatePosition = list.indexOf(target);
                if (operatePosition >= 0) {
                    list.remove(operatePosition);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 添加评论
     */
    private void doComment(PostRecordVO timelineVo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        map.put("postGid", "" + timelineVo.postGid);
        // repliedCommentId is sent only while a reply target is set.
        if (!StringUtil.isNullOrEmpty(topicCommentId)) {
            map.put("repliedCommentId", topicCommentId);
        }
        map.put("content", etSendMessage.getText().toString().trim());
        // Drops mentions whose text no longer appears in the box, stepping i back after each
        // removal. For names ["@A ", "@B "] with only "@B " left, index 0 is removed and "@B " is
        // then checked at index 0.
        for (int i = 0; i < names.size(); i++) {
            if (!etSendMessage.getText().toString().contains(names.get(i))) {
                names.remove(names.get(i));
                ids.remove(i);
                i--;
            }
        }
        //创建StringBuilder对象
        StringBuilder sb = new StringBuilder();
        for (String s : ids) {
            sb.append(s);
            sb.append(",");
        }
        // Joins the ids with commas and drops the trailing one, so ids 7 and 9 give "7,9". With no
        // ids the field is omitted.
        if (ids.size() > 0) {
            map.put("atBrokerIds", sb.substring(0, sb.length() - 1));
        }
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postComment(AbJsonParseUtils.getJsonString(map)),
                bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<String> response) {
                        // The local comment is built from the text still in the box when the reply
                        // arrives, with the reply data as its commentId.
                        int operatePosition = list.indexOf(timelineVo);
                        if (operatePosition < 0) return;
                        final CommentRecordVO commentVO = new CommentRecordVO();
                        commentVO.brokerId = UserCache.getInstance().getUser().getBrokerClubId();
                        commentVO.content = etSendMessage.getText().toString().trim();
                        commentVO.brokerName = UserCache.getInstance().getUser().getF_Title();
                        commentVO.commentId = response.getData();
                        if (list.get(operatePosition).commentInfoList == null) {
                            list.get(operatePosition).commentInfoList = new ArrayList<CommentRecordVO>();
                        }
                        //获取@用户ID,用户Name
                        ArrayList<BrokerIdAndNameVO> brokerIdAndNameVOArrayList = new ArrayList<>();

                        for (int i = 0; i < ids.size(); i++) {
                            // Mention names lose their first character, then every "@", then
                            // surrounding spaces. " @Tom " and "@Tom " both become "Tom".
                            String name = (StringUtil.isNull(names.get(i)) || names.get(i).length() <= 0) ? "" : names.get(i).substring(1);
                            BrokerIdAndNameVO brokerIdAndNameVO = new BrokerIdAndNameVO();
                            brokerIdAndNameVO.brokerId = ids.get(i);
                            brokerIdAndNameVO.brokerName = name.replace("@", "").trim();
                            brokerIdAndNameVOArrayList.add(brokerIdAndNameVO);
                        }
                        if (ids.size() > 0)
                            commentVO.atBrokerList = brokerIdAndNameVOArrayList;

                        if (!StringUtil.isNullOrEmpty(topicCommentId) && !StringUtil.isNullOrEmpty(targetBrokerId)) {
                            SimpleBrokerInfoVO brokerVO = new SimpleBrokerInfoVO();
                            brokerVO.brokerId = targetBrokerId;
                            brokerVO.brokerName = targetBrokerName;
                            commentVO.repliedInfo = brokerVO;
                        }
                        // The new comment goes first and the preview keeps at most 3, so a list of
                        // 5 loses indices 4 and 3. commentCount is raised separately so the total
                        // stays right.
                        list.get(operatePosition).commentInfoList
                                .add(0, commentVO);
                        list.get(operatePosition).commentCount = list.get(operatePosition).commentCount + 1;
                        if (list.get(operatePosition).commentInfoList.size() > 3) {
                            for (int i = list.get(operatePosition).commentInfoList.size() - 1; i >= 3; i--) {
                                list.get(operatePosition).commentInfoList.remove(i);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Clearing the box makes the text watcher disable Send and forget the
                        // mentions.
                        etSendMessage.setText("");
                        etSendMessage.setHint(R.string.post_comment_hint);
                        showRvKeyBoard(false);
                        PublicUtils.KeyBoardHiddent(getActivity());
                    }
                });
    }

    private void doDeleteComment(final String commentId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        map.put("commentId", commentId);
        // The post and the comment index are both captured when the request starts, so the reply
        // removes that comment from that post.
        final PostRecordVO target = list.get(operatePosition);
        final int commentPosition = positionNewNeed;
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postDeleteComment(AbJsonParseUtils.getJsonString(map)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> response) {
                int operatePosition = list.indexOf(target);
                if (operatePosition < 0) return;
                (((list.get(operatePosition)).commentInfoList)).remove(commentPosition);
                (list.get(operatePosition)).commentCount = (list.get(operatePosition)).commentCount - 1;
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public int getHeaderCount() {
        // Gives the adapter, through its delegate interface, the number of RecyclerBuild headers,
        // or 0 before initAdapter has built RecyclerBuild.
        return recyclerBuild != null ? recyclerBuild.getHeaderSize() : 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden fragment releases all videos. When the video channel becomes visible it may
        // refresh.
        if (!isVisibleToUser) {
            JZVideoPlayer.releaseAllVideos();
        } else {
            if (ChannelEnum.XIAO_SHI_PIN.getChannelId().equals(channelId)) {
                RefreshVideoList();
            }
        }
    }

    private void RefreshVideoList() {
        // -1 means no refresh time is stored, for example after onDestroy, so nothing happens.
        // Otherwise the list refreshes once at least 3600 s have passed: stored 1000 and now 4600
        // refreshes, while 4599 does not.
        long currentTime = AbSharedUtil.getLong(CURRENT_TIME, -1);
        if (currentTime != -1) {
            long newTime = getCurrentTimeSecond();
            if (newTime - currentTime >= 3600) {
                getVideoList(true);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // No message is handled here.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops and releases every video player.
        JZVideoPlayer.releaseAllVideos();
    }
}
