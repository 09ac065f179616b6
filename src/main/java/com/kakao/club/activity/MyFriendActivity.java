/*
 * Shows a paged list of brokers in one of four modes (all contacts, followed, fans, friends),
 * loaded from ClubApi through a PullRefreshHelper that calls back into onRefresh and onLoadMore.
 * In the plain all-contacts mode it adds header views with follow counts and a horizontal strip of
 * recommended brokers, and it stores the next recommendation page in SharedPreferences between
 * launches. A search overlay slides the main layout up and queries the same endpoint with a
 * keyword into a second adapter. Tapping a broker returns it to the caller in @ mode, offers to
 * share content in share mode, and otherwise opens its detail page. Follow actions patch the
 * adapters and counts in place, and onReceive patches items or marks the counts stale so onResume
 * can reload them.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.adapter.ConcernBrokerAdapter;
import com.kakao.club.adapter.RecommendBrokerAdapter;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.DialogUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.HeadBar;
import com.kakao.club.vo.CommonList;
import com.kakao.club.vo.broker.BrokerInfo;
import com.kakao.club.vo.broker.BrokerRecommendVO;
import com.kakao.club.vo.broker.BrokerVO;
import com.kakao.club.vo.broker.ContactsVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.obratro.im.MessageSendHelper;
import com.obratro.im.bean.HouseInfo;
import com.obratro.im.bean.ShareInfo;
import com.obratro.im.db.HxToNimDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的联系人
 */

public class MyFriendActivity extends DialogBaseActivity implements IPullRefreshLister {

    /**
     * List mode, one of the four constants below. It is passed to both adapters and to every
     * getConcernBroker request, so search also runs within the current mode.
     */
    private int type;
    private RelativeLayout mActivityMyFriend;
    private HeadBar mTitleHead;
    private KkPullLayout mKkPullLayout;
    private RecyclerView mMRecyclerView;
    private ConcernBrokerAdapter mAdapter;
    private LinearLayout mLvMain;
    private RelativeLayout mRvSearch;
    private ImageView mIvSearch;
    public static final int ALL_BROKER = 0;
    public static final int MY_CONCERN = 1;//取消关注，修改别名
    public static final int MY_FAN = 2;
    public static final int MY_FRIEND = 3;//添加关注
    private TextView mTvNoData;
    /**
     * Set only in ALL_BROKER mode. When set, click returns the picked broker to the caller and
     * does nothing else.
     */
    private boolean isAt = false;//从@过来
    private LinearLayout mLvSearch;
    private TextView mBtnCancel;
    private EditText mEdtTextSearch;
    private RecyclerView mMRecyclerViewSearch;
    private TextView mTvNoDataSearch;
    private ConcernBrokerAdapter searchAdapter;
    /**
     * Captured in startSearch and reused by cancelSearch to reverse the slide. Before any search
     * it is 0, so cancelling then moves nothing.
     */
    private float y;// 搜索框y坐标
    private int height;// 搜索框高度
    private HouseInfo mHouseInfo;
    private ShareInfo mShareInfo;
    private boolean isShare = false;
    /**
     * Any value other than "contentshare" makes shareToKberUser do nothing. An empty extra falls
     * back to "club".
     */
    private String mSource = "club";
    /**
     * Marks the header counts as stale. getCount clears it, and onResume reloads the counts only
     * while it is true.
     */
    private boolean countChange = false;

    /**
     * Tags that tell addAttention which list a follow tap came from: 257, 0x100 + 2 = 258 and
     * 0x100 + 3 = 259, so all three differ.
     */
    private static int RECOMMEND_BROKER = 257;
    private static int NORMAL_BROKER = 0x000100 + 2;
    private static int SEARCH_BROKER = 0x000100 + 3;
    /**
     * Latest recommendation page. The same list object is handed to recommendAdapter.
     */
    private List<BrokerRecommendVO> brokerRecommendVOList;
    private RecommendBrokerAdapter recommendAdapter;
    private LinearLayout llAttention;
    private TextView tvNumAttention;
    private LinearLayout llFan;
    private TextView tvNumFan;
    private LinearLayout llFriend;
    private TextView tvNumFriend;
    /**
     * The three counts are kept at zero or above by setCount. addAttention adjusts them locally
     * from these cached values.
     */
    private int mAttentionsCount;
    private int mFansCount;
    private int mFriendsCount;

    /**
     * SharedPreferences key for the next recommendation page. Because it persists, each launch
     * asks for the page after the one shown last time.
     */
    private static final String NEXT_PAGE = "recommend_next_page";
    private int mRecommendPage = 1;//我的推荐经纪人页码
    private int mRecommendPageSize = 10;//我的推荐经纪人每页数量
    /**
     * Page size for the main list. PullRefreshHelper receives the same value so its paging matches
     * the requests.
     */
    private int listPageSize = 14;//列表加载页数
    private RecyclerBuild mRecyclerBuild;
    private RecyclerBuild mSearchRecyclerBuild;//搜索列表
    private FrameLayout mFlSearchContent;

    protected PullRefreshHelper mPullRefreshHelper;

    /**
     * 入口
     */
    public static void startMyFriendActivity(Activity activity, int type) {
        // Opens the list in the given mode. The filtered modes (MY_CONCERN, MY_FAN, MY_FRIEND)
        // come from the header tiles in onClick.
        Intent intent = new Intent(activity, MyFriendActivity.class);
        intent.putExtra("type", type);
        ActivityManagerUtils.getManager().goTo(activity, intent);
    }

    /**
     * 入口   最近会话中“跳过”按钮
     */
    public static void startMyFriendActivity(Activity activity, int type,boolean isFromRecentMessage) {
        Intent intent = new Intent(activity, MyFriendActivity.class);
        intent.putExtra("type", type);
        // When true, initWithType skips setting up the recent-messages button, so that button
        // stays in whatever state the layout gives it.
        intent.putExtra("isFromRecentMessage", isFromRecentMessage);
        ActivityManagerUtils.getManager().goTo(activity, intent);
    }

    /**
     * 入口 @
     */
    public static void startActivityWithAt(Activity activity) {
        // @ mode is started for a result with request code 1. gotoAtBrokerClick answers with
        // ConstantPlat.AT_BACK and the chosen broker.
        Intent intent = new Intent(activity, MyFriendActivity.class);
        intent.putExtra("isAt", true);
        intent.putExtra("type", ALL_BROKER);
        ActivityManagerUtils.getManager().goFoResult(activity, intent, 1);
    }

    /**
     * 入口 分享
     */
    public static void startActivityWithShare(Activity activity, String source,HouseInfo houseInfo, ShareInfo shareInfo) {
        // Share mode always uses ALL_BROKER. initWithType reads these extras only in that mode and
        // click uses them only when a house or share info is present.
        Intent intent = new Intent(activity, MyFriendActivity.class);
        intent.putExtra("type", ALL_BROKER);
        intent.putExtra("isShare", true);
        intent.putExtra("source", source);
        intent.putExtra("houseInfo", houseInfo);
        intent.putExtra("shareInfo", shareInfo);
        ActivityManagerUtils.getManager().goTo(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        // Must run before initView, whose findViewById lookups need this layout.
        setContentView(R.layout.activity_my_friend);
    }

    @Override
    protected void initView() {
        // Binds the views that initData and setListener use. initData depends on mKkPullLayout and
        // both RecyclerViews found here.
        mActivityMyFriend =  findViewById(R.id.activity_my_friend);
        mTitleHead =  findViewById(R.id.title_head);
        mKkPullLayout =  findViewById(R.id.kkPullLayout);
        mMRecyclerView =  findViewById(R.id.mRecyclerView);
        mLvMain =  findViewById(R.id.lvMain);
        mRvSearch =  findViewById(R.id.rvSearch);
        mIvSearch =  findViewById(R.id.ivSearch);
        mTvNoData =  findViewById(R.id.tv_NoData);
        mLvSearch =  findViewById(R.id.lvSearchEdit);
        mBtnCancel =  findViewById(R.id.btnCancel);
        mEdtTextSearch =  findViewById(R.id.edtText_search);
        mMRecyclerViewSearch =  findViewById(R.id.mRecyclerView_search);
        mTvNoDataSearch =  findViewById(R.id.tvNoDataSearch);
        mFlSearchContent =  findViewById(R.id.fl_search_content);

    }

    @Override
    protected void initData() {
        // An intent without "type" falls back to the all-contacts mode.
        type = getIntent().getIntExtra("type", ALL_BROKER);
        /**
         * 我的联系人 我的关注 我的粉丝 我的朋友 公用
         */
        mAdapter = new ConcernBrokerAdapter(this, R.layout.club_item_my_friend, type, new ConcernBrokerAdapter.ClickListener() {
            @Override
            public void onClick(long brokerId) {
                addAttention(brokerId,NORMAL_BROKER);
            }
        });
        searchAdapter = new ConcernBrokerAdapter(this, R.layout.club_item_my_friend, type, new ConcernBrokerAdapter.ClickListener() {
            @Override
            public void onClick(long brokerId) {
                addAttention(brokerId,SEARCH_BROKER);
            }
        });
        // 做一些初始化工作
        mPullRefreshHelper = new PullRefreshHelper(listPageSize,1,this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);

        mRecyclerBuild = new RecyclerBuild(mMRecyclerView).setLinerLayout(true).bindAdapter(mAdapter, true);
        mSearchRecyclerBuild = new RecyclerBuild(mMRecyclerViewSearch).setLinerLayout(true).bindAdapter(searchAdapter, true);

        // Must come after the RecyclerBuild setup, because initHead and getRecommendBroker add
        // header views to mRecyclerBuild.
        initWithType();
        // Passing true shows netWorkLoading for the first load only. Pull-to-refresh and load-more
        // pass false.
        getData(mPullRefreshHelper.getInitPageNum(),true);
    }

    private void initWithType() {
        mPullRefreshHelper.setRreshEnable(true);
        switch (type) {
            case ALL_BROKER:
                mTitleHead.setTitleTvString(getString(R.string.my_contacts));
                // These extras are read only in ALL_BROKER mode. In the other modes isAt and
                // isShare stay false, and getCount returns early because of the mode check.
                isAt = getIntent().getBooleanExtra("isAt", false);
                isShare = getIntent().getBooleanExtra("isShare", false);
                boolean isFromRecentMessage = getIntent().getBooleanExtra("isFromRecentMessage", false);
                if (isShare) {
                    mHouseInfo = getIntent().getParcelableExtra("houseInfo");
                    mShareInfo = getIntent().getParcelableExtra("shareInfo");
                    mSource = getIntent().getStringExtra("source");
                    if (StringUtil.isNullOrEmpty(mSource)) {
                        mSource = "club";
                    }
                }
                // Picking a target (@ or share) gets a bare list: no recent-messages button, no
                // count header, no recommendations.
                if (isAt || isShare) {
                    mTitleHead.setRightBtnTwo(false);
                } else {
                    if(!isFromRecentMessage) {
                        mTitleHead.setRightBtnTwo(true);
                        mTitleHead.setRightBtnTwoString(R.string.club_near_talk_title);
                        mTitleHead.setBtnTwoAction(this);
                    }
                    // Defaults to page 1 when nothing has been stored yet.
                    mRecommendPage = SharedPreferencesUtils.getInstance().getIntValue(NEXT_PAGE, 1);
                    initHead();
                    getCount();
                    getRecommendBroker();
                }
                break;
            case MY_CONCERN:
                mTitleHead.setTitleTvString(getString(R.string.my_focus));
                break;
            case MY_FAN:
                mTitleHead.setTitleTvString(getString(R.string.my_fans));
                break;
            case MY_FRIEND:
                mTitleHead.setTitleTvString(getString(R.string.my_friend));
                break;
        }
    }

    //初始化head
    private void initHead() {
        // Inflated with no parent and handed to mRecyclerBuild as a header. Its three tiles are
        // routed through onClick by view id.
        View view = LayoutInflater.from(mContext).inflate(R.layout.club_head_my_connection, null);
        llAttention = view.findViewById(R.id.ll_attention);
        tvNumAttention = view.findViewById(R.id.tv_num_attention);
        llFan = view.findViewById(R.id.ll_fan);
        tvNumFan = view.findViewById(R.id.tv_num_fan);
        llFriend = view.findViewById(R.id.ll_friend);
        tvNumFriend = view.findViewById(R.id.tv_num_friend);
        llAttention.setOnClickListener(this);
        llFan.setOnClickListener(this);
        llFriend.setOnClickListener(this);

        mRecyclerBuild.addHeadView(view);
    }

    @Override
    protected void setListener() {
        // All four views go through this activity's onClick. Tapping the content area behind the
        // search box cancels the search, like the cancel button.
        mRvSearch.setOnClickListener(this);
        mLvSearch.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mFlSearchContent.setOnClickListener(this);
        /**
         * 搜索
         */
        mEdtTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, including the setText("") in cancelSearch, returns without a
                // request, so clearing the box never starts a search.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // Every edit that leaves text starts a new search request with the full current
                // keyword.
                search(s.toString());
            }
        });
        /**
         * 普通列表条目点击
         */
        mRecyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Returns for a position outside the adapter's item range, so getItem is never
                // called with an invalid index.
                if (position < 0 || position >= mAdapter.getItemCount()) {
                    return;
                }
                BrokerVO brokerVO = mAdapter.getItem(position);
                click(brokerVO);
            }
        });
        mRecyclerBuild.setOnItemLongClickLis(new RecyclerAdapterWithHF.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                if (position < 0 || position >= mAdapter.getItemCount()) {
                    return;
                }
                BrokerVO brokerVO = mAdapter.getItem(position);
                // The position is forwarded to the remark dialog together with the broker's id,
                // name and alias.
                longClick(brokerVO,position);
            }
        });
        /**
         * 搜索列表条目点击
         */
        mSearchRecyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // The keyboard is hidden before the bounds check, so even a tap that is ignored
                // closes it.
                PublicUtils.KeyBoardHiddent(MyFriendActivity.this);
                if (position < 0 || position >= searchAdapter.getItemCount()) {
                    return;
                }
                BrokerVO brokerVO = searchAdapter.getItem(position);
                click(brokerVO);
            }
        });
        mSearchRecyclerBuild.setOnItemLongClickLis(new RecyclerAdapterWithHF.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                PublicUtils.KeyBoardHiddent(MyFriendActivity.this);
                if (position < 0 || position >= searchAdapter.getItemCount()){
                    return;
                }
                BrokerVO brokerVO = searchAdapter.getItem(position);
                longClick(brokerVO,position);
            }
        });
    }

    private void longClick(BrokerVO brokerVO, int position) {
        // Opens the remark-editing dialog. A null item is ignored.
        if (brokerVO != null) {
            DialogUtil.updateRemarkDialog(mContext, String.valueOf(brokerVO.getBrokerId()), brokerVO.getName(), brokerVO.getAliasName(),position);
        }
    }

    private void click(BrokerVO brokerVO) {
        if (brokerVO == null) {
            return;
        }
        // @ mode is checked before the id check, so a broker with id 0 or less can still be
        // returned to the caller.
        if (isAt) {
            gotoAtBrokerClick(String.valueOf(brokerVO.getBrokerId()), brokerVO.getName());
            return;
        }
        // An id of 0 or less stops here: there is no detail page and no share.
        if (brokerVO.getBrokerId() <= 0) {
            // 经纪人id为空 不能跳入经纪人详情页
            return;
        }
        // A share needs at least one of the two share payloads. Without either, the tap opens the
        // broker detail page as usual.
        if (isShare && (mHouseInfo != null || mShareInfo != null)) {
            getBrokerDetail(String.valueOf(brokerVO.getBrokerId()));
        } else {
            BrokerDetailActivity.viewBrokerDetail(MyFriendActivity.this, String.valueOf(brokerVO.getBrokerId()));
        }
    }

    private void startSearch() {
        // getY is the search bar's offset inside its parent. Sliding mLvMain up by that much puts
        // the bar at the top; for example, y = 120 moves it from 0 to -120 over 300 ms.
        y = mRvSearch.getY();// scrollView searchBar 距屏幕顶部高度
        height = mRvSearch.getHeight();// scrollView searchBar 高度;
        final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -y);
        animation.setDuration(300);
        // fillAfter keeps the layout at the shifted position after the animation, until
        // cancelSearch runs the reverse translation.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The search input is shown, focused and the keyboard opened only after the slide
                // ends, so the input appears where the bar landed.
                mLvSearch.setVisibility(View.VISIBLE);
                mLvSearch.requestFocus();
                PublicUtils.KeyBoardOpenAgain(MyFriendActivity.this);
            }
        });
        mLvMain.startAnimation(animation);
        // Clears leftover results from an earlier search so the overlay opens empty.
        mTvNoDataSearch.setVisibility(View.GONE);
        mMRecyclerViewSearch.setVisibility(View.GONE);
    }

    private void cancelSearch() {
        PublicUtils.KeyBoardHiddent(MyFriendActivity.this);
        mLvSearch.setVisibility(View.GONE);
        mTvNoDataSearch.setVisibility(View.GONE);
        mMRecyclerViewSearch.setVisibility(View.GONE);
        // Runs afterTextChanged with empty text, which returns early, so no request is sent. The
        // adapter is then cleared directly.
        mEdtTextSearch.setText("");
        searchAdapter.clear();
        // Reverses startSearch by sliding from -y back to 0 using the stored y.
        final TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        mLvMain.startAnimation(animation);
    }

    @Override
    public void onReceive(BaseResponse response) {
        // Only responses 30001 and 30002 carry a BrokerVO. Any other data type is ignored. A 30003
        // response only marks the counts stale.
        if (response.getWhat() == 30001 || response.getWhat() == 30002) {
            if (response.getData() == null || !(response.getData() instanceof BrokerVO)) {
                return;
            }
            BrokerVO brokerVO = (BrokerVO) response.getData();
            if (response.getWhat() == 30002) {
                //修改别名
                refreshItem(brokerVO,mAdapter,true);
                refreshItem(brokerVO,searchAdapter,true);
            } else {
                //取消关注
                countChange = true;
                refreshItem(brokerVO,mAdapter,false);
                refreshItem(brokerVO,searchAdapter,false);
            }
        } else if(response.getWhat() == 30003){
            countChange = true;
        }
    }

    /**
     * Updates the first item whose broker id matches, copying the alias and (unless isAlias) the
     * follow state, then refreshes the adapter and stops. An empty or missing list does nothing.
     */
    private void refreshItem(BrokerVO brokerVO,ConcernBrokerAdapter adapter, boolean isAlias) {
        if (brokerVO == null || adapter == null || adapter.getDatas() == null || adapter.getItemCount() <= 0) {
            return;
        }
        long brokerId = brokerVO.getBrokerId();
        for (BrokerVO vo : adapter.getDatas()) {
            if (vo.getBrokerId() == brokerId) {
                vo.setAliasName(brokerVO.getAliasName());
                if (!isAlias) {
                    vo.setFollowed(brokerVO.isFollowed());
                }
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent records the click before normal handling. super.onClick runs first so the base
        // class can handle its own views.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_attention:
                // Each tile opens a new instance of this activity in the matching filtered mode.
                // These instances have no header and no recommendations.
                startMyFriendActivity(this, MY_CONCERN);
                break;
            case R.id.ll_fan:
                startMyFriendActivity(this, MY_FAN);
                break;
            case R.id.ll_friend:
                startMyFriendActivity(this, MY_FRIEND);
                break;
            case R.id.tbRightBtnTwo://最近会话
                // Registered only in the plain all-contacts mode (initWithType). The target screen
                // gets isOver = true.
                Intent intent = new Intent(this, ActivityRecentMessage2.class);
                intent.putExtra("isOver", true);
                ActivityManagerUtils.getManager().goTo(this, intent);
                break;
            case R.id.rvSearch:
                startSearch();
                break;
            case R.id.btnCancel:
            case R.id.fl_search_content:
                cancelSearch();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are reloaded only when something marked them stale, usually after returning from
        // a filtered list or a follow change.
        if(countChange){
            getCount();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Appends the next page. getData chooses replace or append by comparing the page number
        // with the helper's first page.
        getData(mPullRefreshHelper.getLoadMorePageNum(),false);
    }

    @Override
    public void onRefresh() {
        // Reloads the first page without the loading dialog and refreshes the counts. getCount
        // returns early unless the header exists.
        getData(mPullRefreshHelper.getInitPageNum(),false);
        getCount();
    }

    private void setCount(int attentions,int fans, int friends) {
        // Negative values are clamped to 0. For example, a local fans - 1 from 0 stores 0, not -1.
        mAttentionsCount = attentions < 0 ? 0 : attentions;
        mFriendsCount = friends < 0 ? 0 : friends;
        mFansCount = fans < 0 ? 0 : fans;
        // The text views exist only after initHead, so in the filtered, @ and share modes only the
        // fields are updated.
        if (tvNumAttention != null) {
            tvNumAttention.setText(mAttentionsCount + "");
        }
        if (tvNumFan != null) {
            tvNumFan.setText(mFansCount + "");
        }
        if (tvNumFriend != null) {
            tvNumFriend.setText(mFriendsCount + "");
        }
    }

    //搜索
    private void search(String keyWord) {
        // Search always asks for page 1 with up to 30 results and no paging, in the current mode.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getConcernBroker(type, 1, 30, keyWord), bindToLifecycleDestroy(), new NetSubscriber<CommonList<BrokerVO>>() {
            @Override
            public void onNext(KKHttpResult<CommonList<BrokerVO>> resp) {
                // A failed or non-zero response leaves the previous results in place. Visibility
                // is then decided by what the adapter still holds.
                if (resp != null && resp.getCode() == 0) {
                    List<BrokerVO> list = resp.getData().getItems();
                    searchAdapter.replaceAll(list);
                }
                if (searchAdapter.getItemCount() > 0) {
                    mMRecyclerViewSearch.setVisibility(View.VISIBLE);
                    mTvNoDataSearch.setVisibility(View.GONE);
                } else {
                    mMRecyclerViewSearch.setVisibility(View.GONE);
                    mTvNoDataSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads one page of the main list. The first page replaces the adapter contents and any later
     * page is appended.
     */
    private void getData(int pageNum,final boolean loading) {
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getConcernBroker(type, pageNum, listPageSize, ""), bindToLifecycleDestroy(), new NetSubscriber<CommonList<BrokerVO>>(loading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<CommonList<BrokerVO>> resp) {
                // Defaults to an empty list, so a failed first-page request clears the list and a
                // failed later page appends nothing.
                List<BrokerVO> list = new ArrayList<>();
                if (resp != null && resp.getCode() == 0) {
                    list = resp.getData().getItems();
                }
                if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                    mAdapter.replaceAll(list);
                    // The helper receives whether this was a refresh and the page just received,
                    // so it can update the pull layout's refresh and load-more state.
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, mKkPullLayout);
                } else {
                    mAdapter.addAll(list);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, mKkPullLayout);
                }
                // The no-data text is used only in the filtered modes. ALL_BROKER keeps the pull
                // layout visible because its headers live inside it.
                if (type != ALL_BROKER && mAdapter.getItemCount() <= 0) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mKkPullLayout.setVisibility(View.GONE);
                } else {
                    mTvNoData.setVisibility(View.GONE);
                    mKkPullLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    /**
     *
     * @param targetBrokerId
     * @param type 列表来源 NORMAL_BROKER / SEARCH_BROKER / RECOMMEND_BROKER
     */
    private void addAttention(long targetBrokerId,final int type) {
        Map<String, Object> map = new HashMap<>();
        // The request body is JSON with the current user's club broker id as follower and the
        // tapped broker as target.
        map.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        map.put("targetBrokerId", targetBrokerId);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postAttention(AbJsonParseUtils.getJsonString(map)), bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<String> resp) {
                // Any success is ignored when the main adapter has no data list, whichever list
                // the tap came from.
                if (resp.getCode() == 0 && mAdapter.getDatas() != null) {
                    if (type == NORMAL_BROKER) {
                        for (BrokerVO vo : mAdapter.getDatas()) {
                            if (vo.getBrokerId() == targetBrokerId) {
                                vo.setFollowed(true);
                                mAdapter.notifyDataSetChanged();
                                // A follow from the main or search list marks the first matching
                                // item as followed and moves one count locally: fans - 1 and
                                // friends + 1, leaving the followed count as it is.
                                setCount(mAttentionsCount,mFansCount - 1, mFriendsCount + 1);
                                break;
                            }
                        }
                    } else if (type == SEARCH_BROKER) {
                        if (searchAdapter != null && searchAdapter.getDatas() != null) {
                            for (BrokerVO vo : searchAdapter.getDatas()) {
                                if (vo.getBrokerId() == targetBrokerId) {
                                    vo.setFollowed(true);
                                    searchAdapter.notifyDataSetChanged();
                                    setCount(mAttentionsCount,mFansCount - 1, mFriendsCount + 1);
                                    break;
                                }
                            }
                        }
                    } else if (type == RECOMMEND_BROKER) {
                        if (recommendAdapter != null && recommendAdapter.getDatas() != null) {
                            // There is no break here, so every matching recommended broker is
                            // marked, and each match adds one to the followed count.
                            for (BrokerRecommendVO vo : recommendAdapter.getDatas()) {
                                if (vo.getRecommendBrokerId() == targetBrokerId) {
                                    vo.setFollowed(true);
                                    recommendAdapter.notifyDataSetChanged();
                                    setCount(mAttentionsCount + 1, mFansCount, mFriendsCount);
                                }
                            }
                        }
                    }
                    // In the filtered modes a 30003 response is posted on EventBus. When it
                    // reaches onReceive it sets countChange, so the counts reload on resume.
                    if(MyFriendActivity.this.type != ALL_BROKER){
                        BaseResponse baseResponse = new BaseResponse();
                        baseResponse.setWhat(30003);
                        EventBus.getDefault().post(baseResponse);
                    }
                }
            }
        });
    }

    private void getRecommendBroker() {
        // Fetches mRecommendPage with 10 per page. A non-empty page is added as a horizontal list
        // header whose follow taps use the RECOMMEND_BROKER tag.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getRecommendBroker(mRecommendPage, mRecommendPageSize), bindToLifecycleDestroy(), new NetSubscriber<CommonList<BrokerRecommendVO>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<CommonList<BrokerRecommendVO>> resp) {
                if (resp != null && resp.getData() != null && resp.getCode() == 0) {
                    CommonList<BrokerRecommendVO> commonList = resp.getData();
                    brokerRecommendVOList = commonList.getItems();
                    if (brokerRecommendVOList != null && brokerRecommendVOList.size() > 0) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.club_head_recommend_broker, null);
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                        recommendAdapter = new RecommendBrokerAdapter(MyFriendActivity.this, R.layout.club_item_recommend_broker, brokerRecommendVOList, new RecommendBrokerAdapter.ClickListener() {
                            @Override
                            public void onClick(long brokerId) {
                                addAttention(brokerId, RECOMMEND_BROKER);
                            }
                        });
                        recyclerView.setAdapter(recommendAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(MyFriendActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        mRecyclerBuild.addHeadView(view);
                    }
                    // Stored even when the page came back empty. For example, currentPage 2 stores
                    // 3, so the next launch requests page 3.
                    SharedPreferencesUtils.getInstance().putIntValue(NEXT_PAGE, commonList.getCurrentPage() + 1);
                }
            }
        });
    }

    private void getCount() {
        // The flag is cleared before the mode check, so the modes without a header also drop
        // stale-count requests.
        countChange = false;
        // Counts are shown only in the plain all-contacts header. The other modes and the picking
        // modes skip the request.
        if (type != MyFriendActivity.ALL_BROKER || isAt || isShare) {
            return;
        }
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getCount(), bindToLifecycleDestroy(), new NetSubscriber<ContactsVO>() {
            @Override
            public void onNext(KKHttpResult<ContactsVO> resp) {
                if (resp != null && resp.getData() != null && resp.getCode() == 0) {
                    ContactsVO contactsVO = resp.getData();
                    if(contactsVO != null) {
                        setCount(contactsVO.getAttentionsCount(), contactsVO.getFansCount(), contactsVO.getFriendsCount());
                    }
                }
            }
        });
    }

    private void gotoAtBrokerClick(String brokerId, String ToBrokerName) {
        Intent intent = new Intent();
        intent.putExtra("tagBrokerId", brokerId);
        intent.putExtra("tagBrokerName", ToBrokerName);
        // The caller started this with goFoResult, so it receives the broker id and name under
        // these extras with ConstantPlat.AT_BACK, and this screen closes.
        setResult(ConstantPlat.AT_BACK, intent);
        finish();
    }
    private void getBrokerDetail(String imUid) {
        // The tapped broker's id is sent as imUid together with the current user's club id to get
        // the target's full info.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getBrokerDetail(UserCache.getInstance().getUser().getBrokerClubId(),imUid),
                bindToLifecycleDestroy(), new NetSubscriber<BrokerInfo>() {
                    @Override
                    public void onNext(KKHttpResult<BrokerInfo> resp) {
                        if (resp != null && resp.getCode() == 0 && resp.getData() != null) {
                            BrokerInfo brokerInfo = resp.getData();
                            // The nim and im uid mapping is saved before the dialog is built, so
                            // it is stored even if the share is cancelled.
                            HxToNimDao.saveAndUpdate(brokerInfo.getNimUid(),brokerInfo.getImUid(),brokerInfo.isActiveNimBroker());
                            shareToKberUser(resp.getData());
                        }
                    }
                });
    }

    private void shareToKberUser(final BrokerInfo brokerInfo) {
        // Shares only when the target has a nim uid, the source is "contentshare" and share info
        // is present. Otherwise the tap does nothing visible.
        if (brokerInfo != null && !StringUtil.isNullOrEmpty(brokerInfo.getNimUid()) && StringUtil.equals(mSource, "contentshare")
                && mShareInfo != null) {
            String title = mShareInfo.getTitle();//房源标题
            String imageUrl = mShareInfo.getImageUrl();//房源照片
            String content = mShareInfo.getContent();//房源描述
            // Builds a preview of the shared content (title, image, description) to show inside
            // the confirmation dialog.
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.kber_house_detail, null);
            TextView tvKberTitle = (TextView) view1.findViewById(R.id.tv_kber_title);
            ImageView ivKberHouseImage = (ImageView) view1.findViewById(R.id.iv_kber_house_image);
            TextView tvKberHousePrice = (TextView) view1.findViewById(R.id.tv_kber_house_price);
            TextView tvKberHouseDescribe = (TextView) view1.findViewById(R.id.tv_kber_house_describe);
            tvKberTitle.setText(title);
            ImageLoaderUtils.loadImage(imageUrl, ivKberHouseImage);
            if (StringUtil.equals(mSource, "contentshare")) {
                // The price line is hidden for shared content, which has no price.
                tvKberHousePrice.setVisibility(View.GONE);
            }
            tvKberHouseDescribe.setText(content);

            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            // The title names the target by its display name and asks for confirmation.
            builder.setTitle(getString(R.string.club_share_to) + " " + brokerInfo.getShowName() + " ?");
            builder.setContentView(view1);
            builder.setPositiveButton(getString(R.string.sys_share), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            if (StringUtil.equals(mSource, "contentshare")) {
                                // The content is sent to the target's nim uid, and only for the
                                // "contentshare" source.
                                MessageSendHelper.sendShareContentMessage(brokerInfo.getNimUid(), mShareInfo);
                            }
                            ToastUtils.showMessage(mContext, R.string.share_completed);
                            dialog.dismiss();
                            // The manager's stack is walked from the top until its bottom or a null
                            // entry, and every ActivityRecentMessage2 found is removed from it and
                            // finished. Other entries stay on the stack.
                            Stack<Activity> stack = ActivityManagerUtils.getManager().activities;
                            for (int i = stack.size() - 1; i >= 0; i--) {
                                Activity act = stack.get(i);
                                if (act == null) {
                                    break;
                                }
                                if (act instanceof ActivityRecentMessage2) {
                                    // Removing at i only shifts entries above i, which were
                                    // already visited, so walking downward never skips an entry.
                                    stack.remove(i);
                                    act.finish();
                                }
                            }
                            // Closes this screen after the share, once the recent-messages screens
                            // have been removed from the stack.
                            MyFriendActivity.this.finish();
                        }
                    }
            ).setNegativeButton(getString(R.string.sys_cancel), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // Cancelling only closes the dialog, leaving the user on the list to pick
                    // another broker.
                    dialog.dismiss();
                }
            });
            CustomDialog dialog2 = builder.create();
            dialog2.show();
            // VdsAgent is told about the dialog after it is shown, mirroring the click hooks
            // above.
            VdsAgent.showDialog((Dialog) dialog2);
        }
    }
}
