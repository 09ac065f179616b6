/*
 * Shows one topic: a header with its image, name, creator, participant count, description, channel
 * and up to four hot-topic links, above a list of the topic's posts that loads further pages when
 * pulled from the end. processLogic requests the topic detail and the first page of posts at the
 * same time; the detail fills the header and sets the collected state, and each later page sends
 * the last received post id as its cursor. Posts can be praised, deleted, commented on or replied
 * to through a bottom input bar. The tapped post index is kept in pos and the tapped comment index
 * in positionNewNeed, so a later send or delete acts on them. Mentions are tracked in the parallel
 * names and ids lists, shared by the friend-picker result, the delete-key handler and the comment
 * request. Scrolling fades the top bar from transparent to white as the header moves under it, and
 * the collect button keeps a local record through CollectionManager and syncs it with the server.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.UserCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kakao.club.adapter.PostAdapter;
import com.kakao.club.dao.CollectionManager;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.PostsSubscribe;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.Collection;
import com.kakao.club.vo.ImageVO;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.PostListExtends;
import com.kakao.club.vo.PostsResult;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.comment.CommentRecordVO;
import com.kakao.club.vo.post.PostDetailVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.kakao.club.vo.topic.PostTopicDetailVO;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.interfaces.ActivityAbsIPullToReView;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.view.ExpandableTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题详情
 */
public class ActivityTopicDetail extends ActivityAbsIPullToReView<PostRecordVO> {
    private ImageView ivPublish;
    private ImageView ivCollect;
    private TextView tvTitle;
    private View headBottomDivider;
    private ImageView ivBack;
    private RelativeLayout rlHead;
    private ListView listView;
    private View headView;
    private View viewEmoji;
    RelativeLayout rlChannel;
    TextView tvChannelName;
    private TextView tvCreatorName;

    /**
     * Opens this screen for one topic id, passed under the "talkType" extra. No "title" extra is
     * put, so the header name stays empty until the detail response fills it in.
     */
    public static void launch(Activity activity, String talkTopicGid) {
        Intent intent = new Intent(activity, ActivityTopicDetail.class);
        intent.putExtra("isTopic", true);
        intent.putExtra("talkType", talkTopicGid);
        activity.startActivity(intent);
    }


    ImageView ivTopic;

    /**
     * The reply target. When topicCommentId is empty, the comment goes to the post itself. A tap
     * on an existing comment fills all three fields, and doComment then sends repliedCommentId and
     * attaches repliedInfo to the local copy.
     */
    String topicCommentId = "";
    String targetBrokerId = "";
    String targetBrokerName = "";
    TextView txt_takein_num;
    EditText etSendMessage;
    Button btn_send;
    ExpandableTextView tvTalkTopicContent;
    List<String> names = new ArrayList<>();
    List<String> ids = new ArrayList<>();

    private LinearLayout llScrollTab;
    private LinearLayout llHotTopics;
    private TextView tvMoreTopic;
    private TextView tvTopicName;
    private TextView tvFirstTopic;
    private TextView tvSecondTopic;
    private TextView tvThirdTopic;
    private TextView tvForthTopic;

    private List<PostTopicRecordVO> hotTopics;
    private PostTopicDetailVO talkTopicDetail;//话题详情
    boolean isTopic;
    private String topicId;
    private String title;
    private String talkType;
    /**
     * While this is true, getList drops every post response without touching the screen.
     */
    private boolean detailResponseFailed = false;
    /**
     * Set by loadFailed. While it is true, updateHeadBar keeps the opaque white bar even when the
     * header is back in view. The next post response clears it and restores the transparent bar.
     */
    private boolean hasNoData = false;
    /**
     * Drives the collect icon. checkCollected derives it from the server flag and the local
     * record, and doCollect flips it.
     */
    private boolean isCollected = false;
    /**
     * Replaced by adapter.getList() after every page, so the indexes passed to the click callback
     * match the rows the adapter shows.
     */
    private List<PostRecordVO> list = new ArrayList<>();
    /**
     * 查询下页条件
     */
    private String lastRecordId = "";
    /**
     * The screen y of the top bar's bottom edge. It is measured once, on the first window focus,
     * and stays 0 until then; updateHeadBar compares the header's position against it.
     */
    private int begin = 0;
    int color_white;
    int black9;
    int pos;


    private int SHRINK_UP_STATE = 1;
    private int SPREAD_STATE = 2;
    private int mState = SPREAD_STATE;
    private int CONTENT_DESC_MAX_LINE = 4;
    /**
     * Built on the first collect and reused for every later collect on this screen.
     */
    private Collection saveCollection;


    @Override
    public void requestData() {
        // Reloads posts without the full-screen loading indicator. The current page decides
        // whether the cursor is sent.
        getList(false);
    }

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_topic_detail);
    }

    @Override
    protected void initView() {
        rlHead = findViewById(R.id.rl_head);
        headBottomDivider = findViewById(R.id.head_bottom_divider);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        ivPublish = findViewById(R.id.iv_publish);
        ivCollect = findViewById(R.id.iv_collect);

        loadingLayout = findViewById(R.id.loadLayout);
        pullToRefreshListView = findViewById(R.id.lvList);
        listView = pullToRefreshListView.getRefreshableView();

        // Only pulling from the end is enabled, so pulling loads the next page and never refreshes
        // from the top.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        etSendMessage = findViewById(R.id.et_sendmessage);
        btn_send = findViewById(R.id.btn_send);
        viewEmoji = findViewById(R.id.ll_facechoose);


        isHeadView(true);
        initHeadView();
    }


    private void initHeadView() {
        // The header is inflated without a parent and added as a list header, so it scrolls
        // together with the posts. updateHeadBar tracks tvTopicName inside it to fade the bar.
        headView = inflater.inflate(R.layout.main_topic_head, null);
        llScrollTab = headView.findViewById(R.id.ll_scroll_tab);
        llHotTopics = headView.findViewById(R.id.ll_hot_topics);
        tvMoreTopic = headView.findViewById(R.id.tv_more_topic);
        tvFirstTopic = headView.findViewById(R.id.tv_hot_topic_1);
        tvSecondTopic = headView.findViewById(R.id.tv_hot_topic_2);
        tvThirdTopic = headView.findViewById(R.id.tv_hot_topic_3);
        tvForthTopic = headView.findViewById(R.id.tv_hot_topic_4);
        tvTopicName = headView.findViewById(R.id.tv_name);
        tvCreatorName = headView.findViewById(R.id.tv_creator);
        ivTopic = headView.findViewById(R.id.iv_topic_image);
        txt_takein_num = headView.findViewById(R.id.txt_takein_num);
        tvTalkTopicContent = headView.findViewById(R.id.tvTalkTopicContent);
        rlChannel = headView.findViewById(R.id.rl_channel);
        tvChannelName = headView.findViewById(R.id.tv_channel_name);

        listView.addHeaderView(headView);
    }

    @Override
    protected void initData() {
        // isTopic is false when the extra is missing. launch and goToHotTopic both set it to true.
        isTopic = getIntent().getBooleanExtra("isTopic", false);
        talkType = getIntent().getStringExtra("talkType");//话题id
        if (getIntent().hasExtra("title")) {
            // title stays null without this extra, for example when the screen is opened through
            // launch. initHeadData replaces it with the detail's title either way.
            title = getIntent().getStringExtra("title");//话题名称
        }

        tvTopicName.setText(title);
        int width1 = ScreenUtil.getDisplayWidth(this, 70);
        adapter = new PostAdapter(context, width1, UserCache.getInstance().getUser().getBrokerClubId());
        ((PostAdapter) adapter).setIsTopicPosts(true);
        listView.setAdapter(adapter);
        pageNum = ConfigMe.pageSizeSmall;
        ((PostAdapter) adapter).setOnClickCallBackMore(new PostAdapter.OnClickCallBackMore() {
            @Override
            public void onClickCallBackMore(int postion, int postionNewNeed, int viewId) {
                // pos records the clicked post. A comment sent later goes to it.
                pos = postion;
                // Praising sends either a praise or a cancel request, chosen by the post's current
                // isPraise flag.
                if (viewId == R.id.lvPraise) {//点赞
                    doPraise(postion);
                } else if (viewId == R.id.txt_delete) {//删除  本人操作
                    doDelete(postion);
                } else if (viewId == R.id.ivPhotoFirst) {
                    // Opens the picture viewer at the first image, passing every image URL of the
                    // post. A post with no imageList opens nothing.
                    Intent intent = new Intent(context, ActivityBigPic.class);
                    ArrayList<String> imgs = new ArrayList<String>();
                    if (list.get(postion).imageList == null) {
                        return;
                    }
                    for (ImageVO imgUrl : list.get(postion).imageList) {
                        imgs.add(imgUrl.imageUrl);
                    }
                    intent.putStringArrayListExtra("imgsUrl", imgs);
                    intent.putExtra("whichPhoto", 0);
                    intent.putExtra("needSend", true);
                    intent.putExtra("postId", list.get(postion).postGid);
                    startActivity(intent);
                } else if (viewId == R.id.btnAddTopic) {
                    //切磋话题
                    Intent intent = new Intent(context, ActivityPublish.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("isTopic", isTopic);
                    intent.putExtra("talkType", talkType);
                    intent.putExtra("title", getString(R.string.topic_name_format, title));
                    if (talkTopicDetail != null && talkTopicDetail.columnInfo != null && talkTopicDetail.columnInfo.columnId != null) {
                        intent.putExtra("columnId", talkTopicDetail.columnInfo.columnId);
                    }
                    startActivityForResult(intent, 1);

                } else if (viewId == R.id.lvMainComment) {//回复评论
                    // Reply: the tapped comment's id and author become the reply target. The hint
                    // then reads "reply Name:", and the input bar opens with the emoji panel
                    // hidden and the soft keyboard shown.
                    List<CommentRecordVO> temp = list.get(postion).commentInfoList;
                    topicCommentId = temp.get(postionNewNeed).commentId;
                    targetBrokerId = temp.get(postionNewNeed).brokerId;
                    targetBrokerName = temp.get(postionNewNeed).getShowName();

                    etSendMessage.setHint(getString(R.string.sys_replay) + " " + targetBrokerName + ":");
                    showRvKeyBoard(true);
                    etSendMessage.requestFocus();
                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    findViewById(R.id.btn_face).setBackgroundResource(R.drawable.btn_face);
                    viewEmoji.setVisibility(View.GONE);
                    PublicUtils.KeyBoardOpen(ActivityTopicDetail.this, etSendMessage);
                } else if (viewId == R.id.get_delete_comment) {//删除评论
                    // Stored in a field because doDeleteComment picks the comment to remove by
                    // this index.
                    positionNewNeed = postionNewNeed;
                    // Null checks run before the comment id is read. The indexes themselves must
                    // still be inside the lists.
                    if ((list.get(postion) != null) && (list.get(postion).commentInfoList != null) && (list.get(postion).commentInfoList.get(positionNewNeed) != null)) {
                        doDeleteComment(list.get(postion).commentInfoList.get(positionNewNeed).commentId);
                    }


                } else if (viewId == R.id.lvComment) {//评论内容
                    // A plain comment: the reply target is cleared, so doComment sends no
                    // repliedCommentId and builds no repliedInfo.
                    etSendMessage.setHint(R.string.hint_posting);
                    topicCommentId = "";
                    targetBrokerId = "";
                    targetBrokerName = "";

                    findViewById(R.id.rvKeyBoard).setVisibility(View.VISIBLE);
                    etSendMessage.requestFocus();
                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    PublicUtils.KeyBoardOpen((Activity) context, etSendMessage);
                    findViewById(R.id.btn_face).setBackgroundResource(R.drawable.btn_face);
                    viewEmoji.setVisibility(View.GONE);
                    PublicUtils.KeyBoardOpen(ActivityTopicDetail.this, etSendMessage);
                }
            }

        });
        // Cached once and reused by the text watcher on every keystroke.
        color_white = getResources().getColor(R.color.color_white);
        black9 = getResources().getColor(R.color.black9);
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only when the trimmed text is non-empty. For example, "   "
                // leaves the button disabled and grey.
                if (etSendMessage.getText().toString().trim().length() > 0) {
                    btn_send.setClickable(true);
                    btn_send.setTextColor(color_white);
                    btn_send.setBackgroundResource(R.drawable.shape_bg_blue_gradient_corners_4dp);
                } else {
                    btn_send.setClickable(false);
                    btn_send.setTextColor(black9);
                    btn_send.setBackgroundResource(R.drawable.btn_comment_sent);
                }
                // Once the box is completely empty, every tracked mention is dropped as well,
                // because none of their text can remain.
                if (etSendMessage.getText().length() == 0) {
                    names.clear();
                    ids.clear();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etSendMessage.addTextChangedListener(mTextWatcher);
        // 删除时整体移除已@的好友名
        etSendMessage.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled; every other key action is passed on.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Example: the text is "hi @Ann " with the cursor at the end (index 8), and
                    // names holds " @Ann ". temp.lastIndexOf("@") is 3 and name is "@Ann ", which
                    // matches only with the leading space, so start becomes 2. The code deletes
                    // positions 3 to 8, then returns false, and the key's own delete removes the
                    // space at 2, leaving "hi". A mention stored as "@Ann " keeps start at 3: the
                    // code deletes "Ann " and the key deletes the "@".
                    int index = etSendMessage.getSelectionStart();//获取光标所在位置
                    // getSelectionStart returns -1 when there is no cursor, so this check skips
                    // the lookup.
                    if (index >= 0) {
                        String temp = etSendMessage.getText().toString().substring(0, index);
                        int start = temp.lastIndexOf("@");
                        if (start >= 0) {
                            String name = temp.substring(start, index);
                            if (names.contains(" " + name)) {
                                name = " " + name;
                                start -= 1;
                            } else if (!names.contains(name)) {
                                // The text before the cursor is not a whole tracked mention, for
                                // example when the cursor sits inside a name. Returning false lets
                                // the key delete a single character as usual.
                                return false;
                            }
                            // The index is looked up before the name is removed, so ids loses the
                            // entry at the same position.
                            int i = names.indexOf(name);
                            ids.remove(i);
                            names.remove(name);
                            // 删除选定内容
                            etSendMessage.getText().delete(start + 1, index);
                        }
                    }
                }
                return false;
            }
        });

        // Touching the box switches to keyboard mode: the emoji panel is hidden and the face
        // button is reset. Returning false lets the EditText still handle the touch, for example
        // to place the cursor.
        etSendMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                PublicUtils.KeyBoardOpen((Activity) context, etSendMessage);
                findViewById(R.id.btn_face).setBackgroundResource(R.drawable.btn_face);
                viewEmoji.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_publish).setOnClickListener(this);
        findViewById(R.id.iv_collect).setOnClickListener(this);
        findViewById(R.id.iv_at).setOnClickListener(this);
        findViewById(R.id.rvKeyBoard).setOnClickListener(this);
        findViewById(R.id.btnPublish).setOnClickListener(this);
        tvMoreTopic.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // Starts disabled; the text watcher enables it once there is non-blank text.
        btn_send.setClickable(false);
        tvFirstTopic.setOnClickListener(this);
        tvSecondTopic.setOnClickListener(this);
        tvThirdTopic.setOnClickListener(this);
        tvForthTopic.setOnClickListener(this);

        // Both the idle state and every scroll step call updateHeadBar, so the bar's opacity
        // follows the header while scrolling and after a fling stops.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    updateHeadBar();
                }


            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateHeadBar();

            }
        });
    }

    @Override
    protected void processLogic() {
        // Both requests start together. Only the post list shows the loading indicator, and
        // whichever response arrives first updates its own part of the screen.
        getTopicDetail();
        getList(true);
    }

    @Override
    public void onReceive(BaseResponse message) {
        // Cmd 505 is ignored here. Cmd 516 reloads the posts only when the message carries this
        // screen's topic id.
        if (505 == message.getCmd()) {//评论刷新

        } else if (516 == message.getCmd()) {
            if (message.getMessage().equals(talkType)) {
                getList(false);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Positions exist only after layout, so begin is measured once the window first gains
        // focus. The begin == 0 test makes this a one-time measurement.
        if (hasFocus && begin == 0) {
            int[] location = new int[2];
            rlHead.getLocationOnScreen(location);
            begin = location[1] + rlHead.getHeight();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode, so any screen started from here that
        // returns one of these codes triggers the matching branch.
        switch (resultCode) {
            case ConstantPlat.AT_BACK://@好友
                int index = etSendMessage.getSelectionStart();
                // The mention prefix is " @" unless the cursor is past the start and right after a
                // space. Examples: "hi" with the cursor at 2 inserts " @Ann "; "hi " with the
                // cursor at 3 inserts "@Ann "; an empty box with the cursor at 0 inserts " @Ann ".
                String prefix = " @";
                if (etSendMessage.getSelectionStart() != 0) {
                    if (index <= 0 || etSendMessage.getText().charAt(index - 1) == ' ') {
                        prefix = "@";
                    }
                }
                String str = prefix + data.getStringExtra("tagBrokerName") + " ";
                // Adding the mention would push the text past 200 characters, so the pick is
                // dropped and nothing is inserted or tracked.
                if ((str.length() + etSendMessage.getText().length()) > 200) {//限制字数
                    return;
                }
                // names stores the exact inserted text, so later checks with contains and the
                // delete-key handler can find it.
                names.add(str);
                ids.add(data.getStringExtra("tagBrokerId"));

                int index_new = etSendMessage.getSelectionStart();
                etSendMessage.getText().insert(index_new, prefix + data.getStringExtra("tagBrokerName") + " ");//光标所在位置插入
                if (viewEmoji.getVisibility() == View.GONE) {
                    // The keyboard is reopened only when the emoji panel is not showing.
                    PublicUtils.KeyBoardOpenAgain(this);
                }
                break;
            case ConstantPlat.LIST_DELETE_POSTION://不感兴趣成功
                // Removes the post at the returned index. An index outside the list is ignored.
                int postion = data.getIntExtra("position", 0);
                if (postion < list.size() && postion >= 0) {
                    list.remove(postion);
                    adapter.notifyDataSetChanged();
                }
                break;
            case ConstantPlat.LIST_COMMENT_UPDATE_POSTION://从评论列表页面返回刷新
                // Copies the comment and praise counts, the praise flag, and the comment and
                // praise lists returned by the comment screen into the post at that index. A
                // missing card_comment leaves the post unchanged.
                int pos_detail = data.getIntExtra("position", 0);
                if (pos_detail < list.size() && pos_detail >= 0) {
                    PostDetailVO qlcCardVOCm = data.getParcelableExtra("card_comment");
                    ArrayList<CommentRecordVO> temps = data.getParcelableArrayListExtra("commentList");
                    ArrayList<SimpleBrokerInfoVO> tempss = data.getParcelableArrayListExtra("praiseList");
                    if (qlcCardVOCm == null) {
                        return;
                    }
                    PostRecordVO ttmp2 = list.get(pos_detail);
                    ttmp2.commentCount = qlcCardVOCm.commentCount;
                    ttmp2.praiseCount = qlcCardVOCm.praiseCount;
                    ttmp2.isPraise = qlcCardVOCm.isPraise;
                    ttmp2.commentInfoList = temps;
                    ttmp2.praiseBrokerList = tempss;

                    list.set(pos_detail, ttmp2);

                    adapter.notifyDataSetChanged();
                }
                break;
            case ConstantPlat.LIST_REFRESH_NEED://刷新
                // Scrolls to the top and resets to page 1, so no cursor is sent and the list
                // reloads from its first page.
                listView.setSelection(0);
                page = 1;
                requestData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setBaseListener() {
        super.setBaseListener();
    }

    /**
     * Shows the error in the loading layout and switches the bar to its opaque look: white
     * background, blue icons and the topic title. The publish and collect buttons are hidden.
     * Setting hasNoData keeps updateHeadBar from turning the bar transparent again.
     */
    private void loadFailed(String msg) {
        hasNoData = true;
        loadingLayout.setDefault(defaultImg, msg);
        rlHead.setBackgroundColor(Color.WHITE);
        ivBack.setImageResource(R.drawable.common_back_btn_blue);
        ivPublish.setImageResource(R.drawable.btn_publish);
        ivCollect.setImageResource(isCollected ? R.drawable.collected : R.drawable.collection);
        ivPublish.setVisibility(View.GONE);
        ivCollect.setVisibility(View.GONE);
        headBottomDivider.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    //初始化详情
    public void initHeadData(PostTopicDetailVO talkTopicDetail) {
        // topicId is the detail's postGid. It is the key for the local collection record and for
        // the collect requests, and checkCollected needs it to be set first.
        topicId = talkTopicDetail.postGid;
        checkCollected();
        if (StringUtil.isNull(title)) {
            title = "";
        }
        title = talkTopicDetail.title;

        tvTopicName.setText(title);
        if (talkTopicDetail.ownerInfo != null) {
            tvCreatorName.setText(getString(R.string.topic_creator, talkTopicDetail.ownerInfo.getShowName()));
        }
        String imgurl = null;
        if (talkTopicDetail.detailImage != null) {
            imgurl = talkTopicDetail.detailImage.imageUrl;
        }
        // A null image URL becomes a non-null string here, and the default image is used as both
        // the placeholder and the error image.
        Glide.with(AppProfile.getContext())
                .load(StringUtil.getNotNullString(imgurl))
                .placeholder(R.drawable.xg_default)
                .error(R.drawable.xg_default)
                .fitCenter()
                .into(ivTopic);
        txt_takein_num.setText(getString(R.string.people_have_participated, talkTopicDetail.postCount));

        if (StringUtil.isNullOrEmpty(talkTopicDetail.content)) {
            tvTalkTopicContent.setVisibility(View.GONE);
        } else {
            tvTalkTopicContent.setVisibility(View.VISIBLE);
            // The description is converted through FaceConversionUtil before display. An empty
            // description hides the expandable view entirely.
            tvTalkTopicContent.setText(FaceConversionUtil.getFaceOnlyText(this, talkTopicDetail.content));
        }
        mState = SPREAD_STATE;

        // The channel row is shown only when the detail has a column with a non-empty title.
        if (talkTopicDetail.columnInfo != null && !StringUtil.isNullOrEmpty(talkTopicDetail.columnInfo.title)) {
            rlChannel.setVisibility(View.VISIBLE);
            tvChannelName.setText(talkTopicDetail.columnInfo.title);
        } else {
            rlChannel.setVisibility(View.GONE);
        }


    }

    private void showRvKeyBoard(boolean b) {
        if (b) {
            findViewById(R.id.rvKeyBoard).setVisibility(View.VISIBLE
            );
        } else {
            findViewById(R.id.rvKeyBoard).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rvMessage) {
            startActivityForResult(new Intent(this, ActivityNotification.class), 1);
        } else if (id == R.id.btnPublish || id == R.id.iv_publish) {
            // Logs an analytics event, then opens the publish screen with request code 1. Unlike
            // the list callback, columnId is added whenever columnInfo exists, even if its
            // columnId is null.
            MobclickAgent.onEvent(context, "A_CLUB_LBHT");
            Intent intent = new Intent(context, ActivityPublish.class);
            intent.putExtra("type", 4);
            intent.putExtra("isTopic", isTopic);
            intent.putExtra("talkType", talkType);
            if (talkTopicDetail != null && talkTopicDetail.columnInfo != null) {
                intent.putExtra("columnId", talkTopicDetail.columnInfo.columnId);
            }
            intent.putExtra("whichFrom", 1);
            intent.putExtra("title", getString(R.string.topic_name_format, title));
            startActivityForResult(intent, 1);
        } else if (id == R.id.iv_back) {
            // Clears and hides the input bar and the keyboard before the screen finishes.
            findViewById(R.id.rvKeyBoard).setVisibility(View.GONE);
            etSendMessage.setText("");
            etSendMessage.setHint(R.string.hint_posting);
            PublicUtils.KeyBoardHiddent(this);
            finish();
        } else if (id == R.id.iv_at) {
            MyFriendActivity.startActivityWithAt(this);
        } else if (id == R.id.btn_send) {//发送点评
            // The button is disabled right away. The text watcher turns it back on at the next
            // text change, which includes the clearing after a successful send.
            btn_send.setClickable(false);
            // Comments on the post at pos, the index of the last post tapped in the list.
            doComment(list.get(pos));
        } else if (id == R.id.rvKeyBoard) {//发送键盘
            // Tapping the bar's background closes it and hides the keyboard, but keeps any typed
            // text.
            findViewById(R.id.rvKeyBoard).setVisibility(View.GONE);
            etSendMessage.setHint(R.string.hint_posting);
            PublicUtils.KeyBoardHiddent(this);
        } else if (id == R.id.tv_more_topic) {
            goToTopicList();
        } else if (id == R.id.tv_hot_topic_1) {
            goToHotTopic(0);
        } else if (id == R.id.tv_hot_topic_2) {
            goToHotTopic(1);
        } else if (id == R.id.tv_hot_topic_3) {
            goToHotTopic(2);
        } else if (id == R.id.tv_hot_topic_4) {
            goToHotTopic(3);
        } else if (id == R.id.iv_collect) {
            doCollect();
        }
    }

    private void doCollect() {
        // The state flips, the icon updates and the toast shows before any request is sent. The
        // local record is then written and the server request goes out.
        isCollected = !isCollected;
        updateHeadBar();
        showCollectToast(isCollected);
        if (isCollected) {
            collect();
        } else {
            cancelCollect();
        }
    }

    private void getTopicDetail() {
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getTopicDetail(UserCache.getInstance().getUser().getBrokerClubId(), talkType), bindToLifecycleDestroy(), new NetSubscriber<PostTopicDetailVO>() {
            @Override
            public void onNext(KKHttpResult<PostTopicDetailVO> result) {
                // A non-zero code shows the error layout, but the data is still read below. A
                // missing detail or a missing postGid closes the screen.
                if (result.getCode() != 0) {
                    loadFailed(result.getMessage());
                }
                talkTopicDetail = result.getData();
                if (talkTopicDetail == null || talkTopicDetail.postGid == null) {
                    finish();
                    return;
                }
                initHeadData(talkTopicDetail);
            }

        });
    }

    private void getList(boolean isLoading) {
        // Page 1 sends an empty cursor, and later pages send lastRecordId. The loading indicator
        // is passed only when isLoading is true.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getTopicPosts(talkType, page == 1 ? "" : StringUtil.getNotNullString(lastRecordId)), bindToLifecycleDestroy(), new PostsSubscribe(isLoading ? netWorkLoading : null) {
            @Override
            public void onNext(PostsResult result) {
                if (detailResponseFailed) {
                    return;
                }
                // The first post response after a failure restores the transparent bar, the white
                // icons and the empty title.
                if (hasNoData) {
                    hasNoData = false;
                    rlHead.setBackgroundColor(getResources().getColor(R.color.transparent));
                    ivBack.setImageResource(R.drawable.common_back_btn_white);
                    ivPublish.setImageResource(R.drawable.btn_publish_white);
                    ivCollect.setImageResource(isCollected ? R.drawable.collected_white: R.drawable.collection_white);
                    headBottomDivider.setVisibility(View.GONE);
                    tvTitle.setText("");
                }

                ListVO<PostRecordVO> lVO = result.getData();
                // With no data, a toast is shown and the list and cursor stay as they were.
                if (lVO == null) {
                    ToastUtils.showMessage(ActivityTopicDetail.this, R.string.no_data_returned, 1);
                    return;
                }
                List<PostRecordVO> items = lVO.Items;

                // Hot topics are read only from the first page's response.
                if (page == 1) {
                    initHotTopics(result);
                }

                listViewNotifyDataSetChangedV2(items);

                // The cursor moves only when the last item has a postGid. For example, if the last
                // item's postGid is null, the previous cursor is kept for the next request.
                if (StringUtil.isListNoNull(lVO.Items) && lVO.Items.get(lVO.Items.size() - 1).postGid != null) {
                    lastRecordId = lVO.Items.get(lVO.Items.size() - 1).postGid;
                }

                list = adapter.getList();

                // The no-data view follows the adapter's row count after the merge.
                findViewById(R.id.lvNoData).setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 详情页点赞
     */
    private void doPraise(final int position) {
        Map<String, String> mapParam = new HashMap();
        // With no posts loaded, nothing is sent.
        if (!StringUtil.isListNoNull(list)) {
            return;
        }
        boolean isP = list.get(position).isPraise;
        mapParam.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        mapParam.put("postGid", list.get(position).postGid + "");
        // The request body is a JSON object holding the user's club broker id and the post's gid.
        AbRxJavaUtils.toSubscribe(isP ? ClubApi.getInstance().postCancelPraise(AbJsonParseUtils.getJsonString(mapParam)) : ClubApi.getInstance().postPraise(AbJsonParseUtils.getJsonString(mapParam)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>() {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
                // On the response, the flag is flipped, the count moves by one, and the current
                // user is either removed from praiseBrokerList or added to it.
                int pos = position;
                if (list.get(pos).praiseBrokerList == null) {
                    list.get(pos).praiseBrokerList = new ArrayList<>();
                }
                if (list.get(pos).isPraise) {//已点赞 点
                    list.get(pos).isPraise = false;
                    list.get(pos).praiseCount = list.get(pos).praiseCount - 1;
                    // Removes only the first entry whose brokerId matches the current user.
                    for (int i = 0; i < list.get(pos).praiseBrokerList.size(); i++) {
                        if (list.get(pos).praiseBrokerList.get(i).brokerId.equals(UserCache.getInstance().getUser().getBrokerClubId())) {
                            list.get(pos).praiseBrokerList.remove(i);
                            break;
                        }
                    }
                } else {//未点赞
                    list.get(pos).isPraise = true;
                    list.get(pos).praiseCount = list.get(pos).praiseCount + 1;
                    SimpleBrokerInfoVO vo = new SimpleBrokerInfoVO();
                    vo.brokerId = UserCache.getInstance().getUser().getBrokerClubId();
                    vo.brokerName = UserCache.getInstance().getUser().getF_Title();
                    // The user is added at index 0, so their praise shows first.
                    list.get(pos).praiseBrokerList.add(0, vo);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * The index of the tapped comment within its post's commentInfoList. The delete-comment click
     * sets it, and doDeleteComment reads it.
     */
    int positionNewNeed;

    private void doDelete(int pos) {
        Map<String, String> mapParam = new HashMap();
        mapParam.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        mapParam.put("postGid", list.get(pos).postGid + "");
        // The post object is captured here, so the response removes that exact object even if the
        // list's indexes have shifted in the meantime. If it is already gone, nothing changes.
        final PostRecordVO deletedPost = list.get(pos);

        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postDeletePost(AbJsonParseUtils.getJsonString(mapParam)), bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<String> result) {
                if (list.contains(deletedPost)) {
                    list.remove(deletedPost);
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footView);
                    if (list.size() == 0) {
                        findViewById(R.id.lvNoData).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 发表评论
     */
    private void doComment(final PostRecordVO postTopicVO) {
        // The request body holds the user id, the postGid, an optional repliedCommentId, the
        // trimmed text, and a comma-joined atBrokerIds for the mentions still present in the text.
        Map<String, String> mapParam = new HashMap();
        mapParam.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        mapParam.put("postGid", postTopicVO.postGid + "");

        if (!StringUtil.isNullOrEmpty(topicCommentId)) {
            mapParam.put("repliedCommentId", topicCommentId);
        }
        mapParam.put("content", etSendMessage.getText().toString().trim());
        // Mentions whose text no longer appears in the box are dropped from both lists. The i--
        // step makes the loop check the item that slid into the freed slot. Example: names [" @Ann
        // ", "@Bob "] and text without " @Ann " removes index 0, and the loop then checks "@Bob "
        // at index 0.
        for (int i = 0; i < names.size(); i++) {
            if (!etSendMessage.getText().toString().contains(names.get(i))) {
                names.remove(names.get(i));
                ids.remove(i);
                i--;
            }
        }
        StringBuffer strb = new StringBuffer();
        for (String str : ids) {
            strb.append(str).append(",");
        }
        // Example: ids [7, 9] builds "7,9," and the last comma is cut off, giving "7,9". With no
        // ids, the key is left out.
        if (ids.size() > 0) {//去点最后一个逗号。
            mapParam.put("atBrokerIds", strb.substring(0, strb.length() - 1));
        }

        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postComment(AbJsonParseUtils.getJsonString(mapParam)), bindToLifecycleDestroy(), new NetSubscriber<String>() {
            @Override
            public void onNext(KKHttpResult<String> result) {
                //刷新ui
                CommentRecordVO vo;
                // The local copy of the comment is built from the box's current text, the user's
                // id and title, and the comment id the server returned.
                vo = new CommentRecordVO();
                vo.brokerId = UserCache.getInstance().getUser().getBrokerClubId();
                vo.content = etSendMessage.getText().toString().trim();
                vo.brokerName = UserCache.getInstance().getUser().getF_Title();
                vo.commentId = result.getData();

                if (postTopicVO.commentInfoList == null) {
                    postTopicVO.commentInfoList = new ArrayList();
                }

                ArrayList<BrokerIdAndNameVO> temps = new ArrayList<>();
                for (int i = 0; i < ids.size(); i++) {
                    String brokerNameAt;
                    if (!StringUtil.isNull(names.get(i)) && (names.get(i).length() > 0)) {
                        // The first character is dropped, then any "@" is removed and the result
                        // is trimmed. Example: " @Ann " becomes "@Ann ", then "Ann"; "@Bob "
                        // becomes "Bob ", then "Bob".
                        brokerNameAt = names.get(i).substring(1);
                    } else {
                        brokerNameAt = "";
                    }
                    BrokerIdAndNameVO bid = new BrokerIdAndNameVO();
                    bid.brokerId = ids.get(i);
                    bid.brokerName = brokerNameAt.replace("@", "").trim();

                    temps.add(bid);
                }
                if (ids.size() > 0) {
                    vo.atBrokerList = temps;
                }
                // repliedInfo is set only when both a reply comment id and a target broker id are
                // present.
                if (!StringUtil.isNullOrEmpty(topicCommentId) && !StringUtil.isNullOrEmpty(targetBrokerId)) {
                    SimpleBrokerInfoVO info = new SimpleBrokerInfoVO();
                    info.brokerId = targetBrokerId;
                    info.brokerName = targetBrokerName;
                    vo.repliedInfo = info;
                }

                // The new comment goes first and the count rises by one, then the list is cut to
                // the three newest. Example: four entries after the insert means index 3 is
                // removed.
                postTopicVO.commentInfoList.add(0, vo);
                postTopicVO.commentCount = postTopicVO.commentCount + 1;
                if (postTopicVO.commentInfoList.size() > 3) {
                    for (int i = postTopicVO.commentInfoList.size() - 1; i >= 3; i--) {
                        postTopicVO.commentInfoList.remove(i);
                    }
                }

                adapter.notifyDataSetChanged();
                // Clearing the text fires the watcher, which disables send and empties names and
                // ids.
                etSendMessage.setText("");
                etSendMessage.setHint(R.string.hint_posting);
                showRvKeyBoard(false);
                PublicUtils.KeyBoardHiddent(ActivityTopicDetail.this);
            }

        });
    }

    private void doDeleteComment(String comment_id) {
        Map<String, String> mapParam = new HashMap();
        mapParam.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        mapParam.put("commentId", String.valueOf(comment_id));
        // The post and the comment are captured when the request is made, using pos and
        // positionNewNeed. The response removes that comment object by identity and lowers the
        // post's comment count by one.
        final PostRecordVO post = list.get(pos);
        final CommentRecordVO comment = post.commentInfoList.get(positionNewNeed);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postDeleteComment(AbJsonParseUtils.getJsonString(mapParam)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>() {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
                // Removes the comment that was tapped from its own post.
                post.commentInfoList.remove(comment);
                post.commentCount = post.commentCount - 1;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Hot topics come from the extends part of the first page. The row is visible whenever the
     * list is non-null, and labels are filled in pairs. Examples: 0 or 1 topics show no labels; 2
     * or 3 topics show the first two; 4 or more show four.
     */
    private void initHotTopics(PostsResult result) {
        PostListExtends hotTopicVO = result.getExtends();
        if (hotTopicVO == null) {
            return;
        }
        hotTopics = hotTopicVO.hotTopicList;
        if (hotTopics != null) {
            llHotTopics.setVisibility(View.VISIBLE);
            tvFirstTopic.setVisibility(View.GONE);
            tvSecondTopic.setVisibility(View.GONE);
            tvThirdTopic.setVisibility(View.GONE);
            tvForthTopic.setVisibility(View.GONE);
            if (hotTopics.size() >= 2) {
                tvFirstTopic.setText(getString(R.string.topic_name_format, hotTopics.get(0).title));
                tvSecondTopic.setText(getString(R.string.topic_name_format, hotTopics.get(1).title));
                tvFirstTopic.setVisibility(View.VISIBLE);
                tvSecondTopic.setVisibility(View.VISIBLE);
            }
            if (hotTopics.size() >= 4) {
                tvThirdTopic.setText(getString(R.string.topic_name_format, hotTopics.get(2).title));
                tvForthTopic.setText(getString(R.string.topic_name_format, hotTopics.get(3).title));
                tvThirdTopic.setVisibility(View.VISIBLE);
                tvForthTopic.setVisibility(View.VISIBLE);
            }
        } else {
            llHotTopics.setVisibility(View.GONE);
        }
    }

    private void goToHotTopic(int index) {
        // An index past the end of the list is ignored. Otherwise a new copy of this screen opens
        // for that topic, with its title and id and request code 1.
        if (hotTopics != null && index < hotTopics.size()) {
            Intent intent = new Intent(this, ActivityTopicDetail.class);
            intent.putExtra("isTopic", true);
            intent.putExtra("title", hotTopics.get(index).title);
            intent.putExtra("talkType", hotTopics.get(index).postGid);
            ActivityManagerUtils.getManager().goFoResult(this, intent, 1);
        }
    }

    private void goToTopicList() {
        Intent intent = new Intent(context, ActivityTopicList.class);
        ActivityManagerUtils.getManager().goTo(this, intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void updateHeadBar() {
        // Example with begin = 300: a header y of 150 gives (150 / 300) * 200 = 100, so the color
        // is "#64ffffff". A y of 280 gives 13, which is raised to 20, so the color is "#14ffffff".
        // The floor of 20 keeps toHexString at two digits. The value reaches 200, and the bar
        // turns opaque with blue icons and the title, only when y is 0 or less.
        int[] location = new int[2];
        tvTopicName.getLocationOnScreen(location);
        if (location[1] < begin) {
            int alpha = (int) ((float) (begin - location[1]) / begin * 200);//200：顶栏不透明度
            if (alpha < 200) {
                alpha = alpha < 20 ? 20 : alpha;
                String color = "#" + Integer.toHexString(alpha) + "ffffff";
                rlHead.setBackgroundColor(Color.parseColor(color));
                headBottomDivider.setVisibility(View.GONE);
                tvTitle.setText("");
            } else {
                ivBack.setImageResource(R.drawable.common_back_btn_blue);
                ivPublish.setImageResource(R.drawable.btn_publish);
                ivCollect.setImageResource(isCollected ? R.drawable.collected : R.drawable.collection);
                rlHead.setBackgroundColor(getResources().getColor(R.color.white));
                headBottomDivider.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
        } else {
            // After a failure, the opaque white bar set by loadFailed is kept even with the header
            // in view.
            if (hasNoData) {

            } else {
                rlHead.setBackgroundColor(getResources().getColor(R.color.transparent));
                ivBack.setImageResource(R.drawable.common_back_btn_white);
                ivPublish.setImageResource(R.drawable.btn_publish_white);
                ivCollect.setImageResource(isCollected ? R.drawable.collected_white : R.drawable.collection_white);
                headBottomDivider.setVisibility(View.GONE);
                tvTitle.setText("");
            }
        }
    }

    private void showCollectToast(boolean isCollect) {
        ToastUtils.showMessage(context, isCollect ? R.string.collect_succeed : R.string.cancel_collected);
    }

    private void uploadCollection() {
        Map<String, Object> params = new HashMap<>();
        params.put("postGid", topicId);
        params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCollect(AbJsonParseUtils.getJsonString(params)), bindToLifecycleDestroy(), new NetSubscriber<Integer>() {
            @Override
            public void onNext(KKHttpResult<Integer> result) {
                // Only a zero result code passes topicId to CollectionManager.serverCollect. Any
                // other code leaves the local record as collect() wrote it.
                if (result.getCode() != 0) {
                    return;
                }
                CollectionManager.serverCollect(topicId);
            }
        });
    }

    private void uploadCancelCollection() {
        Map<String, Object> params = new HashMap<>();
        params.put("postGid", topicId);
        params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCancelCollect(AbJsonParseUtils.getJsonString(params)), bindToLifecycleDestroy(), new NetSubscriber<Integer>() {
            @Override
            public void onNext(KKHttpResult<Integer> result) {
                // Only a zero result code deletes the local record. Any other code leaves it as
                // cancelCollect wrote it.
                if (result.getCode() != 0) {
                    return;
                }
                CollectionManager.delete(topicId);
            }
        });
    }

    /**
     * Reconciles the server's isCollect with the local record's isDeleted and isUploaded flags. If
     * the server says collected: a deleted, not-uploaded row gets markUploaded(topicId, 0) and
     * shows as not collected, and a deleted, uploaded row gets markDeleted(topicId, 0). If the
     * server says not collected: a deleted row is removed, an uploaded row gets
     * markDeleted(topicId, 1), and a row neither deleted nor uploaded shows as collected.
     */
    private void checkCollected() {
        if (StringUtil.isNullOrEmpty(topicId) || talkTopicDetail == null) {

        } else {
            Collection collection = CollectionManager.getCollection(topicId, false);
            if (talkTopicDetail.isCollect) {//已收藏
                isCollected = true;
                if (collection != null) {
                    if (collection.isDeleted().intValue() == 1 && collection.isUploaded().intValue() == 0) {
                        CollectionManager.markUploaded(topicId, 0);
                        isCollected = false;
                    } else if (collection.isDeleted().intValue() == 1 && collection.isUploaded().intValue() == 1) {
                        CollectionManager.markDeleted(topicId, 0);
                    }
                }
            } else {//未收藏
                isCollected = false;
                if (collection != null) {
                    if (collection.isDeleted().intValue() == 1) {//已删除
                        CollectionManager.delete(topicId);
                    } else if (collection.isDeleted().intValue() == 0 && collection.isUploaded().intValue() == 1) {//已上传
                        CollectionManager.markDeleted(topicId, 1);
                    } else if (collection.isDeleted().intValue() == 0 && collection.isUploaded().intValue() == 0) {//未上传
                        isCollected = true;
                    }
                }
            }

            // Always uses the white icon variant. The collect button is shown only when the
            // publish button is visible.
            ivCollect.setImageResource(isCollected ? R.drawable.collected_white : R.drawable.collection_white);
            if (ivPublish.getVisibility() == View.VISIBLE) {
                ivCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    private void cancelCollect() {
        // The local record is changed first, then the cancel request is sent.
        Collection cancelCollection = CollectionManager.getCollection(topicId, false);
        // With no local row, nothing changes locally but the cancel request is still sent.
        if (cancelCollection != null) {
            CollectionManager.cancelCollect(cancelCollection);
        }
        uploadCancelCollection();
    }

    private void collect() {
        // Reads talkTopicDetail, so it relies on the detail having loaded.
        if (saveCollection == null) {
            saveCollection = new Collection();
            saveCollection.setType(PublicUtils.COLLECT_SYSTEM_TOPIC);
            saveCollection.setTopicId(topicId);
            saveCollection.setCommonId(talkType);
            saveCollection.setSubTitle(context.getString(R.string.topic_name_format, talkTopicDetail.title));
            if (talkTopicDetail.ownerInfo != null) {
                saveCollection.setAvatarUrl(StringUtil.getNotNullString(talkTopicDetail.ownerInfo.headImageUrl));
                // The star level is 2 when isKber is set, 1 when only isStar is set, and 0
                // otherwise; isKber wins when both are set.
                if (talkTopicDetail.ownerInfo.isKber) {
                    saveCollection.setIsStarBroker(2);
                } else if (talkTopicDetail.ownerInfo.isStar) {
                    saveCollection.setIsStarBroker(1);
                } else {
                    saveCollection.setIsStarBroker(0);
                }
                saveCollection.setName(talkTopicDetail.ownerInfo.brokerName);
            }
            if (talkTopicDetail.detailImage != null && !StringUtil.isNullOrEmpty(talkTopicDetail.detailImage.imageUrl)) {
                saveCollection.setMainPicUrl(talkTopicDetail.detailImage.imageUrl);
            }
        }

        // The record is saved locally first, then the collect request is sent.
        CollectionManager.collect(saveCollection);
        uploadCollection();
    }
}
