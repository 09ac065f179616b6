/*
 * Shows one club post in full, with its comments, praise avatars, collection state and share
 * entry. The user can comment, reply with @-mentions, praise, report, forward, collect and delete.
 * processLogic and requestData both call getDetail. Its response stores postDetail, reconciles the
 * collection flag, picks and fills a header layout by post type, fills the bottom bar, then
 * requests the comment and praise lists. postDetail stays null until that first response, so many
 * handlers return early on null. Changes set isUpdate, and doGoback then hands the updated post,
 * its first comments and the praise list back to the caller.
 */
package com.kakao.club.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kakao.club.adapter.CommentAdapter;
import com.kakao.club.adapter.PostDetailImageAdapter;
import com.kakao.club.adapter.PostImageAdapter;
import com.kakao.club.adapter.PraiseHeadAdapter;
import com.kakao.club.common.ClubSharePlatform;
import com.kakao.club.dao.CollectionManager;
import com.kakao.club.enums.PostType;
import com.kakao.club.util.BaseNumberUtils;
import com.kakao.club.util.BitmapUtil;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConfigMe;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.DialogUtil;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.MobclickAgentUtils;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.util.UrlPath;
import com.kakao.club.view.HeadBar;
import com.kakao.club.view.HorizontalListView;
import com.kakao.club.view.ListDialog;
import com.kakao.club.view.MultiListView;
import com.kakao.club.view.PraiseView;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.Collection;
import com.kakao.club.vo.ForwardedPostInfoVO;
import com.kakao.club.vo.ImageVO;
import com.kakao.club.vo.ListVO;
import com.kakao.club.vo.PostCustomerVO;
import com.kakao.club.vo.PostHouseVO;
import com.kakao.club.vo.PreviewMessageExtra;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.comment.CommentRecordVO;
import com.kakao.club.vo.post.PostDetailVO;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.share.bean.SharePlatform;
import com.kakao.topbroker.share.callback.DefaultCallback;
import com.kakao.topbroker.share.callback.OnItemClickListener;
import com.kakao.topbroker.share.pop.SharePop;
import com.kakao.topbroker.utils.webview.JsBridgeHelper;
import com.kakao.topbroker.utils.webview.WebViewJavascriptBridge;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.interfaces.ActivityAbsIPullToReView;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.LogUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.util.UrlSecurityUtil;
import com.telnono.main.baseplatform.view.MultiGridView;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;
import com.telnono.main.baseplatform.view.manager.LoadingLayout;
import com.obratro.im.bean.ShareInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈详情
 */
public class ActivityPostDetail extends ActivityAbsIPullToReView<CommentRecordVO> {

    /**
     * Post header added to lVi. It stays null until the first detail response, and initDetailView
     * inflates a header only while it is null. The layout chosen for the first response is
     * therefore kept on later refreshes, and no second header is ever added.
     */
    private View viewHead;
    private RelativeLayout rvEdit;
    private TextView tvCommentCount;
    ImageView iv_club_card_video_over;
    /**
     * Inner ListView of pullToRefreshListView. The comment adapter and the post header are both
     * attached to it, and getList calls setSelection on it to bring a requested comment into view.
     */
    private ListView lVi;
    /**
     * header
     */
    RoundStrokeImageView ivHead;//头像
    /**
     * Badge beside the avatar. It shows the ico_kber image when the owner isKber, keeps its layout
     * image when the owner is only isStar, and is hidden otherwise. That check order means isKber
     * wins when both flags are set.
     */
    ImageView ivStar;//加V标识
    RelativeLayout locationLayout;
    TextView tvName, tvCompany;
    ImageView ivLevel;//经纪人等级
    TextView tvRemark;
    TextView tvTime;
    TextView tvAddress;
    /**
     * Delete link. It is visible only when the post owner's brokerId equals the current user's
     * club id, and onClick asks for confirmation in a dialog before doDelete runs.
     */
    TextView txt_delete;
    TextView tvHeat;
    /**
     * Video card inside the common header. The system header never binds it, so it stays null
     * there and initVideoItem returns at once.
     */
    View include_video_card;//视频item

    //标题
    TextView tvTitle;
    LinearLayout lvMainTopic;//主贴
    /**
     * Image list of the system header, fed by postDetailImageAdapter. A tap opens the picture
     * viewer at the tapped index with every image of the post.
     */
    ListView photoSystemListView;//图片
    /**
     * Bound only by the system header. loadDetailSystem loads a page into it for noticePattern 2,
     * and onDestroy destroys it whenever it was bound.
     */
    WebView web_view;

    //图片转发
    MultiGridView talk_content_gridView;//帖子图片
    /**
     * Image grid of the forwarded post, fed by gvPicAdapter. A tap on it opens the forwarded
     * post's own detail screen rather than the picture viewer.
     */
    MultiGridView gvIsRetweeted;//转发帖子
    PostDetailImageAdapter postDetailImageAdapter;//系统图片
    /**
     * postImageAdapter feeds the post's own grid and is sized from
     * ScreenUtil.getDisplayWidth(this, 10). gvPicAdapter feeds the forwarded grid and is sized
     * from getDisplayWidth(this, 15).
     */
    PostImageAdapter postImageAdapter;//普通图片
    PostImageAdapter gvPicAdapter;

    //转发
    RelativeLayout rvOrigTopic;
    /**
     * Shown in place of the forwarded block when the forwarded post is marked deleted. Tapping it
     * only shows a toast.
     */
    TextView tvNoRetweeted;
    TextView tvOrigContent;//子视图
    TextView tvRemarkOrigTopic;

    //B端帖子
    LinearLayout lvMainHouse; //房源的信息的布局
    /**
     * Right part of the house block. Its background is switched to white only when a forwarded
     * house or customer post carries a non-empty title.
     */
    LinearLayout ll_house_right;
    TextView tv_type;
    TextView tv_villageName;
    TextView tv_rentArea;
    TextView tv_STCWY;
    TextView tv_rentAmount;

    /**
     * Row of praiser avatars. Whenever praiseList is shown, its width is set to 46dp for each
     * praiser.
     */
    HorizontalListView hListView;//点赞人列表
    PraiseHeadAdapter praiseHeadAdapter;
    //点赞
    RelativeLayout rvLayoutPraise;
    Button btn_praises;//点赞头像显示

    /**
     * Expanded input bar, with rvEdit as the collapsed bar. While canComment is true, handlers
     * show exactly one of the two. canCommentSet hides both when it is false.
     */
    private LinearLayout lvAdd;
    /**
     * Comment input. It may contain @-mentions, and names tracks the exact strings inserted for
     * them so they can be deleted as a unit and sent as ids.
     */
    private EditText etSendMessage;
    private Button btn_send;
    private HeadBar headBar;
    /**
     * Collection state drawn on the head bar's right button. checkCollected sets it from the
     * server and local records, and every tap on rl_right flips it before the requests go out.
     */
    private boolean isCollected = false;

    /**
     * Emoji panel. Whenever a handler hides it, it also resets the btn_face background to the
     * plain face icon.
     */
    private View viewEmoji;
    /**
     * Makes the scroll-and-highlight step in getList run once, on the first page of the first
     * comment load only.
     */
    boolean isFirst = true;

    //点赞
    private RelativeLayout rvPraise;
    private PraiseView praiseView;
    private TextView tvPraiseCount;

    /**
     * Paging cursor: the commentId of the last item in the latest non-empty comment page.
     * doComment resets it to an empty string so that getList starts again from the top.
     */
    private String lastRecordId;

    /**
     * After each getList it refers to the adapter's own list, so positions from adapter callbacks
     * index the same rows. With no comments it holds one placeholder CommentRecordVO without a
     * commentId, which the commentId checks elsewhere skip.
     */
    private List<CommentRecordVO> commentList = new ArrayList<>();
    /**
     * Replaced whole by getPraiseList and edited in place by doPraise, which adds or removes only
     * the current user's entry.
     */
    private List<SimpleBrokerInfoVO> praiseList = new ArrayList<>();
    /**
     * Copy dialog opened by a long press on tvRemark. tvReport dismisses it before opening the
     * report list.
     */
    private Dialog longPressDialog; // 长按时显示是否复制

    /**
     * 保存是否成功设置过收藏数据了
     */
    private Collection saveCollection;
    /**
     * 贴子详情是否刷新过
     */
    private boolean isUpdate = false;

    /**
     * Index of the comment chosen for deletion. It is set just before doDeleteComment and read
     * again when that request succeeds.
     */
    private int positionNewNeed;

    /**
     * Post id from the "id" extra. It is sent with every request made here and keys the local
     * collection record.
     */
    private String postGid;
    /**
     * Optional comment id from the intent. getList searches the first page for it, scrolls to it
     * and highlights it.
     */
    String whichCommentId;
    /**
     * Index of the highlighted comment that doMsgCommentBg toggles. It starts at 0 and changes
     * only when getList finds whichCommentId.
     */
    private int whichPos;

    /**
     * Caller's list index from the "position" extra, -1 when absent. It is echoed back with both
     * the update result and the delete result.
     */
    private int position;
    /**
     * From the intent. When true, the post text is built without topic spans, and CommentAdapter
     * receives the same flag.
     */
    private boolean notNeedTopic;//不需要小组
    /**
     * True only when the "extra" JSON parses and its isPreview flag is set. getDetail hides the
     * share button while it is true.
     */
    private boolean isPreview = false;//是否是预览

    /**
     * Id of the comment being replied to, or an empty string for a reply to the post itself.
     * doComment sends it as repliedCommentId only when it is non-empty.
     */
    private String topicCommentId = "";
    /**
     * Reply hint built by commentReply from the sys_replay string, a space, the commenter's shown
     * name and a colon. It is cleared together with topicCommentId.
     */
    private String targetBrokerName = "";

    /**
     * Report list built once in initMenu. tvReport opens it, and each row dismisses it and sends a
     * report.
     */
    ListDialog listDialog;//举报弹层
    /**
     * Comment action list, rebuilt by createCommentListDialog on every comment tap so that its
     * actions capture that comment's position.
     */
    ListDialog commentListDialog;//评论操作弹层


    /**
     * 帖子详情
     */
    private PostDetailVO postDetail;
    private List<String> names = new ArrayList<>();//存放被@的人
    private List<String> ids = new ArrayList<>();//存放被@的人ID
    /**
     * Copied from postDetail in initDataViewDetailBottom. canCommentSet reads it to decide whether
     * any input bar is shown.
     */
    private boolean canComment;//是否可评论

    /**
     * Created only for system posts with noticePattern 2 or 3. initWebViewClient reads its bridge
     * to install the navigation handler.
     */
    private JsBridgeHelper jsBridgeHelper;

    /**
     * Opens the detail screen with only the post id and notNeedTopic set to false. No "position"
     * extra is passed, so initData falls back to -1.
     */
    public static void inter(Context context, String id) {
        Intent intent = new Intent(context, ActivityPostDetail.class);
        intent.putExtra("id", id);
        intent.putExtra("notNeedTopic", false);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_comment_list);
    }

    /**
     * Pull-to-refresh hook. It reloads the post with getDetail(false), which passes no loading
     * view, so no loading overlay covers the list.
     */
    @Override
    public void requestData() {
        getDetail(false);
    }

    @Override
    protected void initView() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loadLayout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lvList);
        // Only pulling from the end is enabled, so the list loads more comments and has no
        // pull-down refresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//上拉加载更多
        lVi = pullToRefreshListView.getRefreshableView();
        isHeadView(true);
        headBar = (HeadBar) findViewById(R.id.title_head);
        lvAdd = (LinearLayout) findViewById(R.id.lvAdd);
        etSendMessage = (EditText) findViewById(R.id.et_sendmessage);
        btn_send = (Button) findViewById(R.id.btn_send);
        viewEmoji = findViewById(R.id.ll_facechoose);
        rvEdit = (RelativeLayout) findViewById(R.id.rvEdit);
        tvCommentCount = (TextView) findViewById(R.id.tvCommentCount);
    }

    @Override
    protected void initData() {
        // The "id" extra is required for every request. The other extras are optional and fall
        // back to false, -1, null or non-preview.
        postGid = getIntent().getStringExtra("id");
        notNeedTopic = getIntent().getBooleanExtra("notNeedTopic", false);
        position = getIntent().getIntExtra("position", -1);
        if (getIntent().hasExtra("whichCommentId")) {
            whichCommentId = getIntent().getStringExtra("whichCommentId");
        }
        String extra = getIntent().getStringExtra("extra");
        if (!StringUtil.isNullOrEmpty(extra)) {
            // A non-empty "extra" is parsed as JSON. A failed parse yields null, and isPreview
            // then stays false.
            PreviewMessageExtra pmExtra = AbJsonParseUtils.jsonToBean(extra, PreviewMessageExtra.class);
            isPreview = pmExtra != null && pmExtra.isPreview;
        }
        MobclickAgentUtils.onEvent(context, "A_CLUB_TZXQ", postGid);//圈子-帖子详情查看

        // Announces the view to listeners through updateHeat before any detail has loaded.
        updateHeat();

        headBar.setTitleTvString(R.string.club_card_detail_title);
        headBar.setRightBtnBg(R.drawable.collection);
        headBar.setSearchImgBg(R.drawable.share);
        initMenu();
        // The adapter gets the activity's handler and notNeedTopic. Its row clicks come back
        // through the OnClickCallBack set in setListener.
        adapter = new CommentAdapter(context, handler, notNeedTopic);
        lVi.setAdapter(adapter);

        pageNum = ConfigMe.pageSize;

        etSendMessage.setHint(R.string.post_comment_hint);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except the first back press goes to the default handling; key repeats have a
        // repeat count above 0. The first back press is consumed and routed through doGoback, so
        // the update result is set before the screen finishes.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        doGoback();
        return true;
    }

    @Override
    protected void setListener() {
        setBaseListener();
        btn_send.setOnClickListener(this);
        // Sending starts disabled. The text watcher below enables it once the input holds anything
        // besides whitespace.
        btn_send.setClickable(false);
        headBar.setBtnAction(this);
        headBar.setSearchImgAction(this);
        findViewById(R.id.rvBack).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.iv_at).setOnClickListener(this);
        etSendMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state depends on the trimmed text: "  " keeps it disabled, while " a"
                // enables it with the blue background.
                if (etSendMessage.getText().toString().trim().length() > 0) {
                    btn_send.setClickable(true);
                    btn_send.setTextColor(getResources().getColor(R.color.color_white));
                    btn_send.setBackgroundResource(R.drawable.shape_bg_blue_gradient_corners_4dp);
                } else {
                    btn_send.setClickable(false);
                    btn_send.setTextColor(getResources().getColor(R.color.black9));
                    btn_send.setBackgroundResource(R.drawable.btn_comment_sent);
                }

                // When the raw text is empty no mention can remain, so both mention lists are
                // emptied together to stay aligned.
                if (etSendMessage.getText().length() == 0) {
                    names.clear();
                    ids.clear();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSendMessage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the keyboard and closes the emoji panel on any touch. Returning false lets
                // the EditText still handle the touch, for example to place the cursor.
                PublicUtils.KeyBoardOpen((Activity) context, etSendMessage);
                findViewById(R.id.btn_face).setBackgroundResource(R.drawable.btn_face);
                viewEmoji.setVisibility(View.GONE);
                return false;
            }
        });

        etSendMessage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up and other non-down events are consumed here. Only down events reach the
                // mention logic below.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Deletes a whole mention when the cursor sits right after one. For "hi @Amy "
                // with the cursor at 8, the text before the cursor from the last "@" is "@Amy ".
                // If names holds " @Amy ", at moves back to 2 and chars 3..8 are deleted, leaving
                // "hi ". Returning false then lets the key remove the remaining space, giving
                // "hi".
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int endIndex = etSendMessage.getSelectionStart();
                    if (endIndex >= 0) {
                        String s = etSendMessage.getText().toString().substring(0, endIndex);
                        if (s.lastIndexOf("@") >= 0) {
                            int at = s.lastIndexOf("@");
                            s = s.substring(at, endIndex);
                            if (names.contains(" " + s)) {
                                s = " " + s;
                                --at;
                            } else if (!names.contains(s)) {
                                return false;
                            }
                            // The id is removed by the name's index before the name itself,
                            // because removing the name first would shift or lose that index.
                            ids.remove(names.indexOf(s));
                            names.remove(s);
                            etSendMessage.getText().delete(at + 1, endIndex);
                        }
                    }
                }
                return false;
            }
        });

        adapter.setOnClickCallBack(new AbstractAdapter.OnClickCallBack() {
            @Override
            public void onClickCallBack(int position, int action) {
                // A tap on a comment row opens its action list. A tap on the post area resets
                // replies to the post itself. A tap on a comment's praise view praises that
                // comment.
                if (action == R.id.lvMain) {//评论
                    createCommentListDialog(position);
                } else if (action == R.id.lvMainTopic) {//主帖

                    // postDetail is null until the first detail response, and canCommentSet would
                    // otherwise use a canComment that was never filled.
                    if (postDetail == null) {
                        return;
                    }

                    doMsgCommentBg(false);
                    topicCommentId = "";
                    targetBrokerName = "";
                    etSendMessage.setHint(R.string.post_comment_hint);

                    canCommentSet();

                    if (viewEmoji.getVisibility() == View.VISIBLE) {
                        findViewById(R.id.btn_face).setBackgroundResource(R.drawable.btn_face);
                        viewEmoji.setVisibility(View.GONE);
                    }
                    PublicUtils.KeyBoardHiddent(ActivityPostDetail.this);
                } else if (action == R.id.praise_view) {//评论点赞

                    // Marks the comment praised and adds one to its count before the request.
                    // doCommentPraise ignores the response, so only this local change is shown.
                    commentList.get(position).isPraise = true;
                    int count = commentList.get(position).praiseCount + 1;
                    commentList.get(position).praiseCount = count;
                    doCommentPraise(position);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // First load, with the loading overlay shown because load is true.
        getDetail(true);
    }

    /**
     * Handles the @-picker result: the picked broker's name is inserted at the cursor as a mention
     * and its id is recorded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if (resultCode == ConstantPlat.AT_BACK) {
            int s = etSendMessage.getSelectionStart();
            String com = "";
            // Prefix rule: a cursor at 0, or after a non-space character, gets " @"; a cursor
            // after a space, or with no position (-1), gets "@". For "hello|" the text becomes
            // "hello @Bob ".
            if (etSendMessage.getSelectionStart() != 0) {
                if (s > 0) {
                    if (etSendMessage.getText().charAt(s - 1) != ' ') {
                        com = " @";
                    } else {
                        com = "@";
                    }
                } else {
                    com = "@";
                }
            } else {
                com = " @";
            }
            String name = com + data.getStringExtra("tagBrokerName") + " ";

            // Limits the input to 200 characters. With 195 characters and " @Bob " (6) the total
            // is 201, so the pick is silently dropped and neither list changes.
            if (name.length() + etSendMessage.getText().length() > 200) {
                return;
            }
            names.add(name);
            ids.add(data.getStringExtra("tagBrokerId"));
            int selectionStart = etSendMessage.getSelectionStart();
            etSendMessage.getText().insert(selectionStart, name);//在光标处插入人名
            // The keyboard is reopened only while the emoji panel is hidden, so the two do not
            // appear together.
            if (viewEmoji.getVisibility() == View.GONE) {
                PublicUtils.KeyBoardOpenAgain(this);
            }
        }
        // Runs for every result, including ones that are not from the @-picker.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets or clears the highlight on the comment at whichPos and redraws. With no comments it
     * does nothing. Without a requested comment, whichPos is 0, so the first row is the one
     * touched.
     */
    public void doMsgCommentBg(boolean isCheck) {
        if (StringUtil.isListNoNull(commentList)) {
            commentList.get(whichPos).isCheck = isCheck;
            adapter.notifyDataSetChanged();
        }
    }

    private void initMenu() {

        // The four report reasons are shown in this order. Their listeners in the loop below match
        // them by index.
        List<String> listName = new ArrayList<>();
        listName.add(getString(R.string.club_salacity));
        listName.add(getString(R.string.club_abuse));
        listName.add(getString(R.string.club_cheat));
        listName.add(getString(R.string.tb_other));

        List<View.OnClickListener> listAction = new ArrayList<>();

        // Row i sends reportType i + 1, so the first reason reports 1 and the last ("other")
        // reports 4. finalI copies i so each listener keeps its own index.
        for (int i = 0; i < 4; i++) {
            final int finalI = i;
            listAction.add(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listDialog.dismiss();
                    doReport(finalI + 1);
                }
            });
        }

        listDialog = new ListDialog(this, listName, listAction);

    }

    //初始化系统圈子
    private void initSystemPostDetail() {

        // System-post header. It binds the title, images, WebView, praise and forward views but no
        // author, repost, house or video views. Those fields stay null for system posts.
        viewHead = LayoutInflater.from(context).inflate(R.layout.head_topic_detail_system, null);

        tvRemark = (TextView) viewHead.findViewById(R.id.tvRemark);
        tvTime = (TextView) viewHead.findViewById(R.id.tvTime);

        tvTitle = (TextView) viewHead.findViewById(R.id.tvTitle);
        lvMainTopic = (LinearLayout) viewHead.findViewById(R.id.lvMainTopic);
        photoSystemListView = (MultiListView) viewHead.findViewById(R.id.photoSystemListView);

        web_view = (WebView) viewHead.findViewById(R.id.web_view);
        //点赞
        btn_praises = (Button) viewHead.findViewById(R.id.btn_praises);
        rvLayoutPraise = (RelativeLayout) viewHead.findViewById(R.id.rvLayoutPraise);

        hListView = (HorizontalListView) viewHead.findViewById(R.id.horizon_listview);
        praiseHeadAdapter = new PraiseHeadAdapter(context, handler, false);
        hListView.setAdapter(praiseHeadAdapter);

        rvPraise = (RelativeLayout) viewHead.findViewById(R.id.rvPraise);
        praiseView = (PraiseView) viewHead.findViewById(R.id.praise_view);
        tvPraiseCount = (TextView) viewHead.findViewById(R.id.tvPraiseCount);
        rvPraise.setOnClickListener(this);

        View rvDeliver = viewHead.findViewById(R.id.rvDeliver);
        rvDeliver.setOnClickListener(this);


        // Adds the header to the list. Callers only reach this while viewHead was null, so it
        // happens once per screen.
        lVi.addHeaderView(viewHead);


    }

    /**
     * 加载非系统圈子详情View
     */
    private void initCommonPostDetail() {
        // Common header for user, house and customer posts: author row, text, images, forwarded
        // block, house block, praise row and video card.
        viewHead = LayoutInflater.from(context).inflate(R.layout.head_topic_detail, null);
        //头部
        ivHead = (RoundStrokeImageView) viewHead.findViewById(R.id.ivHead);
        ivStar = (ImageView) viewHead.findViewById(R.id.ivStar);
        tvName = (TextView) viewHead.findViewById(R.id.tvName);
        tvCompany = (TextView) viewHead.findViewById(R.id.tvCommpany);
        ivLevel = (ImageView) viewHead.findViewById(R.id.ivLevel);
        txt_delete = (TextView) viewHead.findViewById(R.id.txt_delete);
        tvHeat = (TextView) viewHead.findViewById(R.id.tv_heat);
        // txt_delete is looked up a second time with the same id, which gives the same view.
        txt_delete = (TextView) viewHead.findViewById(R.id.txt_delete);

        tvNoRetweeted = (TextView) viewHead.findViewById(R.id.tvNoRetweeted);//转发文章已被删除
        rvOrigTopic = (RelativeLayout) viewHead.findViewById(R.id.rvOrigTopic);
        tvRemarkOrigTopic = (TextView) viewHead.findViewById(R.id.tvRemarkOrigTopic);
        gvIsRetweeted = (MultiGridView) viewHead.findViewById(R.id.gvIsRetweeted);

        tvRemark = (TextView) viewHead.findViewById(R.id.tvRemark);
        tvTime = (TextView) viewHead.findViewById(R.id.tvTime);
        tvAddress = (TextView) viewHead.findViewById(R.id.tvAddress);
        locationLayout = (RelativeLayout) viewHead.findViewById(R.id.rl_publish_location);

        //图片
        tvTitle = (TextView) viewHead.findViewById(R.id.tvTitle);
        lvMainTopic = (LinearLayout) viewHead.findViewById(R.id.lvMainTopic);
        talk_content_gridView = (MultiGridView) viewHead.findViewById(R.id.talk_content_gridView);

        //B端帖子
        lvMainHouse = (LinearLayout) viewHead.findViewById(R.id.lvMainHouse);
        ll_house_right = (LinearLayout) viewHead.findViewById(R.id.ll_house_right);
        tvOrigContent = (TextView) viewHead.findViewById(R.id.tvOrigContent);
        tv_rentArea = (TextView) viewHead.findViewById(R.id.tv_rentArea);
        tv_STCWY = (TextView) viewHead.findViewById(R.id.tv_STCWY);
        tv_rentAmount = (TextView) viewHead.findViewById(R.id.tv_rentAmount);
        tv_villageName = (TextView) viewHead.findViewById(R.id.tv_villageName);
        tv_type = (TextView) viewHead.findViewById(R.id.tv_type);

        //点赞
        btn_praises = (Button) viewHead.findViewById(R.id.btn_praises);
        rvLayoutPraise = (RelativeLayout) viewHead.findViewById(R.id.rvLayoutPraise);

        hListView = (HorizontalListView) viewHead.findViewById(R.id.horizon_listview);
        praiseHeadAdapter = new PraiseHeadAdapter(context, handler, false);
        hListView.setAdapter(praiseHeadAdapter);

        rvPraise = (RelativeLayout) viewHead.findViewById(R.id.rvPraise);
        praiseView = (PraiseView) viewHead.findViewById(R.id.praise_view);
        tvPraiseCount = (TextView) viewHead.findViewById(R.id.tvPraiseCount);
        rvPraise.setOnClickListener(this);

        View rvDeliver = viewHead.findViewById(R.id.rvDeliver);
        rvDeliver.setOnClickListener(this);

        // 视频
        include_video_card = viewHead.findViewById(R.id.include_video_card);
        iv_club_card_video_over = (ImageView) viewHead.findViewById(R.id.iv_club_card_video_over);

        lVi.addHeaderView(viewHead);
    }

    private void initDetailView() {
        // Picks the header by post type. House and customer posts use the common layout with the
        // house block. The listed system types use the system layout. Any other type uses the
        // common layout, filled from a forwarded house or customer post when there is one and as a
        // plain post otherwise.
        switch (postDetail.postType) {
            case PostType.HOUSE_SOURCE://房源
            case PostType.CUSTOMER_SOURCE://客源
                //初始化B端View
                if (viewHead == null) {
                    initCommonPostDetail();
                }
                //加载B端贴子
                loadHouseDetail(postDetail);
                break;
            case PostType.SYSTEM_HEADLINE_BULLETIN:
            case PostType.SYSTEM_HEADLINE_HOTBLOCK:
            case PostType.SYSTEM_HEADLINE_INFO:
            case PostType.SYSTEM_HEADLINE_ACTIVITY:
            case PostType.SYSTEM_BULLETIN:
            case PostType.SYSTEM_HOTBLOCK:
            case PostType.SYSTEM_INFO:
            case PostType.SYSTEM_ACTIVITY:
            case PostType.SYSTEM_BANNER:
                //初始化系统View
                if (viewHead == null) {
                    initSystemPostDetail();
                }
                //加载系统数据
                loadDetailSystem();
                break;
            default:
                //非系统贴：初始化普通View
                if (viewHead == null) {
                    initCommonPostDetail();
                }
                //转发的是房源或客源信息
                if (postDetail.forwardedPostInfo != null
                        && (postDetail.forwardedPostInfo.postType == PostType.HOUSE_SOURCE
                        || postDetail.forwardedPostInfo.postType == PostType.CUSTOMER_SOURCE)) {
                    loadHouseDetail(postDetail.forwardedPostInfo);
                    return;
                }

                //加载非系统-非B端贴
                initDataViewDetail();
                break;
        }
    }

    /**
     * Shows the house block and fills it from the post's own customer or house data, chosen by
     * postType.
     */
    private void initHouseView(PostDetailVO result) {
        lvMainHouse.setVisibility(View.VISIBLE);
        if (result.postType == PostType.CUSTOMER_SOURCE) {
            initCustomerType(result.customer);
        } else {
            initHouseType(result.house);
        }
    }

    private void initHouseView(ForwardedPostInfoVO result) {
        lvMainHouse.setVisibility(View.VISIBLE);
        if (result.postType == PostType.CUSTOMER_SOURCE) {
            //求租房、求购房
            initCustomerType(result.customer);
        } else {
            //出租房、出售房
            initHouseType(result.house);
        }
        String text = result.title;
        if (!StringUtil.isNullOrEmpty(text)) {
            // Built only when the forwarded title is non-empty. For owner "Owner" and title "Nice
            // flat" the line reads "@Owner:Nice flat", with a single BrokerIdAndNameVO so
            // getPostText can link that name.
            String str = "@" + result.ownerInfo.getShowName() + ":" + text;
            List<BrokerIdAndNameVO> list = new ArrayList<>();
            BrokerIdAndNameVO brokerIdAndNameVO = new BrokerIdAndNameVO();
            brokerIdAndNameVO.brokerId = result.ownerInfo.brokerId;
            brokerIdAndNameVO.brokerName = result.ownerInfo.getShowName();
            list.add(brokerIdAndNameVO);

            tvOrigContent.setVisibility(View.VISIBLE);
            tvOrigContent.setText(FaceConversionUtil.getPostText(context, str, list));
            tvOrigContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvOrigContent.setOnClickListener(this);
            ll_house_right.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
        }
    }

    private void initHouseType(PostHouseVO house) {
        // Without house data the block keeps whatever it showed before.
        if (house == null) {
            return;
        }
        // Type 0 is shown as a sale with the sale price label; every other type is shown as a
        // rental with the rent label and its own colour.
        if (house.type == 0) {
            tv_type.setText(context.getString(R.string.club_home_sale));
            tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_salehouse_cl));
            tv_rentAmount.setText(context.getString(R.string.sale_house_price, BaseNumberUtils.bigDecimalZero(house.amount, 0).toString()));
        } else {//RENT_HOUSE
            tv_type.setText(context.getString(R.string.club_home_lend));
            tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_renthouse_cl));
            tv_rentAmount.setText(context.getString(R.string.rent_house_price, BaseNumberUtils.bigDecimalZero(house.amount, 0).toString()));
        }
        tv_villageName.setText(house.villageName);
        tv_rentArea.setText(context.getString(R.string.house_area, BaseNumberUtils.bigDecimalZero(house.area, 0).toString()));
        tv_STCWY.setText(house.stcwy);
        int pictype = house.type;
        String id = house.id;
    }

    private void initCustomerType(PostCustomerVO customer) {
        // Without customer data the block keeps whatever it showed before.
        if (customer == null) {
            return;
        }
        // Type 0 is a buying request with the price range in sys_price_unit_w; any other type is a
        // renting request with the range in sys_price_rental. The area range is filled the same
        // way for both.
        if (customer.type == 0) {
            tv_type.setText(context.getString(R.string.club_home_buy));
            tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_buy_cl));
            tv_rentAmount.setText(context.getString(R.string.price,
                    BaseNumberUtils.endRangeViewAction(context, customer.startQuote,
                            customer.endQuote, context.getString(R.string.sys_price_unit_w))));
            tv_villageName.setText(context.getString(R.string.buy_demand, customer.villageName));
        } else {
            tv_type.setText(context.getString(R.string.club_home_apply));
            tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_rent_cl));
            tv_rentAmount.setText(context.getString(R.string.rent,
                    BaseNumberUtils.endRangeViewAction(context, customer.startQuote,
                            customer.endQuote, context.getString(R.string.sys_price_rental))));
            tv_villageName.setText(context.getString(R.string.rent_demand, customer.villageName));
        }
        tv_rentArea.setText(context.getString(R.string.area,
                BaseNumberUtils.endRangeViewAction(context, customer.startArea,
                        customer.endArea, context.getString(R.string.sys_area_unit))));
        tv_STCWY.setText(customer.stcwy);
        int pictype = customer.type;
        String id = customer.id;
    }

    private void loadHouseDetail(ForwardedPostInfoVO result) {
        // Uses the customer data for CUSTOMER_SOURCE and the house data for every other type. When
        // the chosen object is null the house block is hidden. The author row is filled from
        // postDetail either way.
        PostCustomerVO customer = null;
        PostHouseVO house = null;
        if (result.postType == PostType.CUSTOMER_SOURCE) {
            customer = result.customer;
        } else {
            house = result.house;
        }
        if (customer == null && house == null) {
            lvMainHouse.setVisibility(View.GONE);
        } else {
            initHouseView(result);
        }
        loadHouseDetailInfo();
    }

    private void loadHouseDetail(PostDetailVO result) {
        // Same selection as the forwarded overload, but it reads the post's own fields.
        PostCustomerVO customer = null;
        PostHouseVO house = null;
        if (result.postType == PostType.CUSTOMER_SOURCE) {
            customer = result.customer;
        } else {
            house = result.house;
        }
        if (customer == null && house == null) {
            lvMainHouse.setVisibility(View.GONE);
        } else {
            initHouseView(result);
        }
        loadHouseDetailInfo();
    }

    /**
     * 加载B端贴数据
     */
    private void loadHouseDetailInfo() {
        // Fills the author row and text for house and customer posts. The image grid, forwarded
        // grid and deleted-post notice are hidden, because this path shows the house block
        // instead.
        tvTitle.setVisibility(View.GONE);
        tvName.setText(postDetail.ownerInfo.getShowName());
        tvCompany.setText(postDetail.ownerInfo.companyName);
        PublicUtils.getLevel(postDetail.ownerInfo.levelShow, ivLevel);
        ImageLoaderUtils.loadUserImage(postDetail.ownerInfo.headImageUrl, ivHead);
        if (postDetail.ownerInfo.isKber) {
            ivStar.setVisibility(View.VISIBLE);
            ivStar.setImageResource(R.drawable.ico_kber);
        } else if (postDetail.ownerInfo.isStar) {
            ivStar.setVisibility(View.VISIBLE);
        } else {
            ivStar.setVisibility(View.GONE);
        }
        PublicUtils.setTimeFormat(tvTime, postDetail.createTime);
        if (StringUtil.isNullOrEmpty(postDetail.position)) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            tvAddress.setText(postDetail.position);
        }
        // The delete link depends on the top-level post owner, even when the house block shows a
        // forwarded post.
        if (postDetail.ownerInfo.brokerId.equals(
                UserCache.getInstance().getUser().getBrokerClubId())) {
            txt_delete.setVisibility(View.VISIBLE);
        } else {
            txt_delete.setVisibility(View.GONE);
        }

        int displayWidth = ScreenUtil.getDisplayWidth(this, 10);
        postImageAdapter = new PostImageAdapter(context, displayWidth, postGid);
        postImageAdapter.setMode(PostImageAdapter.MODE_DETAIL);
        talk_content_gridView.setAdapter(postImageAdapter);
        talk_content_gridView.setVisibility(View.GONE);

        if (StringUtil.isNull(postDetail.title)) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(FaceConversionUtil.getPostText(context, postDetail.title, postDetail.atBrokerList));
            tvRemark.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvRemark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the text currently shown in tvRemark. Returning false leaves the long
                // press unconsumed, so other handling of the event can still run.
                longPressDialog = DialogUtil.createCopyDialog(context, tvRemark.getText().toString(), ActivityPostDetail.this);
                return false;
            }
        });
        gvIsRetweeted.setVisibility(View.GONE);
        tvNoRetweeted.setVisibility(View.GONE);

        rvLayoutPraise.setOnClickListener(this);
        btn_praises.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        lvMainTopic.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
    }

    private void initDataViewDetail() {
        // Fills the header for a plain user post: author, text, image grid, forwarded post, praise
        // listeners and video card.
        lvMainHouse.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvName.setText(postDetail.ownerInfo.getShowName());
        tvCompany.setText(postDetail.ownerInfo.companyName);
        PublicUtils.getLevel(postDetail.ownerInfo.levelShow, ivLevel);
        ImageLoaderUtils.loadUserImage(postDetail.ownerInfo.headImageUrl, ivHead);
        if (postDetail.ownerInfo.isKber) {
            ivStar.setVisibility(View.VISIBLE);
            ivStar.setImageResource(R.drawable.ico_kber);
        } else if (postDetail.ownerInfo.isStar) {
            ivStar.setVisibility(View.VISIBLE);
        } else {
            ivStar.setVisibility(View.GONE);
        }
        PublicUtils.setTimeFormat(tvTime, postDetail.createTime);
        if (StringUtil.isNullOrEmpty(postDetail.position)) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            tvAddress.setText(postDetail.position);
        }
        if (postDetail.ownerInfo.brokerId.equals(
                UserCache.getInstance().getUser().getBrokerClubId())) {
            txt_delete.setVisibility(View.VISIBLE);
        } else {
            txt_delete.setVisibility(View.GONE);
        }

        int displayWidth = ScreenUtil.getDisplayWidth(this, 10);
        postImageAdapter = new PostImageAdapter(context, displayWidth, postGid);
        postImageAdapter.setMode(PostImageAdapter.MODE_DETAIL);
        talk_content_gridView.setAdapter(postImageAdapter);

        if (StringUtil.isNull(postDetail.title)) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            // Topic spans are used only when the post has a postTopicId and notNeedTopic is false;
            // otherwise plain text with @ links is shown.
            if (StringUtil.isNullOrEmpty(postDetail.postTopicId) || notNeedTopic) {
                tvRemark.setText(FaceConversionUtil.getPostText(context, postDetail.title, postDetail.atBrokerList));
            } else {
                tvRemark.setText(FaceConversionUtil.getPostTopicText(context, postDetail.title,
                        postDetail.postTopicId, "", postDetail.ownerInfo.brokerId, postDetail.atBrokerList));
            }
            tvRemark.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvRemark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPressDialog = DialogUtil.createCopyDialog(context,
                        postDetail.title, ActivityPostDetail.this);
                return false;
            }
        });

        // Grid columns follow the image count: 1 image uses 1 column, 2 or 4 use 2, and any other
        // count uses 3. For example, 5 images fill two rows of 3.
        int picLen = (postDetail.imageList == null) ? 0 : postDetail.imageList.size();

        if (picLen > 0) {
            talk_content_gridView.setVisibility(View.VISIBLE);
            if (picLen == 1) {
                talk_content_gridView.setNumColumns(1);
            } else if (picLen == 4 || picLen == 2) {
                talk_content_gridView.setNumColumns(2);
            } else {
                talk_content_gridView.setNumColumns(3);
            }
        } else {
            talk_content_gridView.setVisibility(View.GONE);
        }
        postImageAdapter.clearTo(postDetail.imageList);
        talk_content_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(context, ActivityBigPic.class);

                ArrayList<String> data = new ArrayList<>();
                // The viewer receives every image URL in order plus the tapped index, so it can
                // open on that picture and swipe to the others.
                for (ImageVO imageVO : postDetail.imageList) {
                    data.add(imageVO.imageUrl);
                }
                intent.putStringArrayListExtra("imgsUrl", data);
                intent.putExtra("whichPhoto", position);
                intent.putExtra("postId", postDetail.postGid);
                ActivityManagerUtils.getManager().goTo((Activity) context, intent);
            }
        });

        //转发帖子图片
        gvPicAdapter = new PostImageAdapter(context, ScreenUtil.getDisplayWidth(this, 15), postGid);
        gvPicAdapter.setMode(PostImageAdapter.MODE_DETAIL);
        gvIsRetweeted.setAdapter(gvPicAdapter);


        ForwardedPostInfoVO forwardedPostInfoVO = postDetail.forwardedPostInfo;

        // Three cases: a live forwarded post shows the repost block; a deleted one shows only the
        // notice; no forwarded post hides both views.
        if (forwardedPostInfoVO != null && !forwardedPostInfoVO.isDeleted) {
            tvNoRetweeted.setVisibility(View.GONE);
            rvOrigTopic.setVisibility(View.VISIBLE);

            // The text starts as "Name  title" and is then rebuilt as spans, with "Name  " passed
            // as the prefix. The topic form is chosen when the outer post's postTopicId is
            // non-null, and its spans use the forwarded post's topic id, owner and @ list.
            tvRemarkOrigTopic.setText(forwardedPostInfoVO.ownerInfo.getShowName() + "  " + forwardedPostInfoVO.title);

            if (postDetail.postTopicId != null) {
                SpannableString s = FaceConversionUtil.getPostTopicText(context, tvRemarkOrigTopic.getText().toString(),
                        forwardedPostInfoVO.postTopicId, forwardedPostInfoVO.ownerInfo.getShowName() + "  ",
                        forwardedPostInfoVO.ownerInfo.brokerId, forwardedPostInfoVO.atBrokerList);
                tvRemarkOrigTopic.setText(s);
            } else {
                tvRemarkOrigTopic.setText(FaceConversionUtil.getForwardText(context, tvRemarkOrigTopic.getText().toString(),
                        forwardedPostInfoVO.ownerInfo.getShowName() + "  ", forwardedPostInfoVO.ownerInfo.brokerId,
                        forwardedPostInfoVO.atBrokerList));
            }
            tvRemarkOrigTopic.setMovementMethod(LinkMovementMethod.getInstance());
            //图片加载
            if (StringUtil.isListNoNull(forwardedPostInfoVO.imageList)) {
                gvIsRetweeted.setVisibility(View.VISIBLE);
                int s1 = forwardedPostInfoVO.imageList.size();
                // Forwarded grid columns: 1 image uses 1 column, exactly 4 use 2, and any other
                // count, including 2, uses 3.
                if (s1 == 1) {
                    gvIsRetweeted.setNumColumns(1);
                } else if (s1 == 4) {
                    gvIsRetweeted.setNumColumns(2);
                } else {
                    gvIsRetweeted.setNumColumns(3);
                }
                gvPicAdapter.clearTo(forwardedPostInfoVO.imageList);
                gvIsRetweeted.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        // Opens the forwarded post with position -1 and request code 1.
                        Intent intent = new Intent(context, ActivityPostDetail.class);
                        intent.putExtra("id", postDetail.forwardedPostInfo.postGid);
                        intent.putExtra("position", -1);
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                });
            } else {
                gvIsRetweeted.setVisibility(View.GONE);
            }
            rvOrigTopic.setOnClickListener(this);
            tvRemarkOrigTopic.setOnClickListener(this);
        } else if (forwardedPostInfoVO != null) {
            rvOrigTopic.setVisibility(View.GONE);
            tvNoRetweeted.setVisibility(View.VISIBLE);
            tvNoRetweeted.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ToastUtils.showMessage(context, R.string.paste_has_been_deleted, Toast.LENGTH_LONG);
                }
            });
        } else {
            rvOrigTopic.setVisibility(View.GONE);
            tvNoRetweeted.setVisibility(View.GONE);
        }
        //点赞
        rvLayoutPraise.setOnClickListener(this);
        btn_praises.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        lvMainTopic.setOnClickListener(this);
        txt_delete.setOnClickListener(this);

        // 视频item初始化
        initVideoItem();
    }

    private void initVideoItem() {
        // Returns at once for the system header, which has no video card.
        if (include_video_card == null) return;
        // 判断不为空，显示
        if (AbPreconditions.checkNotNullRetureBoolean(postDetail.videoVO)) {
            include_video_card.setVisibility(View.VISIBLE);
            include_video_card.setOnClickListener(this);

            // Loads the video preview as a bitmap, fitted to the view, with the default image
            // shown while loading and on failure.
            Glide.with(this)
                    .asBitmap()
                    .load(postDetail.videoVO.getPreviewUrl())
                    .fitCenter()
                    .error(R.drawable.xg_default)
                    .placeholder(R.drawable.xg_default)
                    .into(iv_club_card_video_over);

        } else {
            include_video_card.setVisibility(View.GONE);
            include_video_card.setOnClickListener(null);
        }

    }

    private void loadDetailSystem() {

        // Fills the system header: title, time, image list, remark text and, by noticePattern,
        // native content or web content.
        int picLen = (postDetail.imageList == null) ? 0 : postDetail.imageList.size();
        tvTitle.setText(postDetail.title);

        PublicUtils.setTimeFormat(tvTime, postDetail.createTime);

        int displayWidth = ScreenUtil.getDisplayWidth(this, 10);
        postDetailImageAdapter = new PostDetailImageAdapter(context, handler, displayWidth);
        postDetailImageAdapter.clearTo(postDetail.imageList);
        // The image list is shown only when the post has at least one image; a null imageList
        // counts as none.
        photoSystemListView.setAdapter(postDetailImageAdapter);

        if (picLen > 0) {
            photoSystemListView.setVisibility(View.VISIBLE);
        } else {
            photoSystemListView.setVisibility(View.GONE);
        }

        photoSystemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(context, ActivityBigPic.class);

                ArrayList<String> data = new ArrayList<>();
                for (ImageVO imageVO : postDetail.imageList) {
                    data.add(imageVO.imageUrl);
                }
                intent.putStringArrayListExtra("imgsUrl", data);
                intent.putExtra("whichPhoto", position);
                intent.putExtra("postId", postDetail.postGid);
                ActivityManagerUtils.getManager().goTo((Activity) context, intent);
            }
        });


        if (StringUtil.isNull(postDetail.title)) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(postDetail.title);

        }
        tvRemark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPressDialog = DialogUtil.createCopyDialog(context, tvRemark.getText().toString(), ActivityPostDetail.this);
                return false;
            }
        });

        // noticePattern 1 shows the native section. 2 loads a page into the embedded WebView. 3
        // opens contentUrl in ActivityWebView and finishes this screen. Any other value leaves
        // both sections as the layout defines them.
        if (postDetail.noticePattern == 1) {
            viewHead.findViewById(R.id.lvSystemDetail).setVisibility(View.VISIBLE);
            viewHead.findViewById(R.id.lvWebView).setVisibility(View.GONE);
        } else if (postDetail.noticePattern == 2 || postDetail.noticePattern == 3) {//web网页
            viewHead.findViewById(R.id.lvSystemDetail).setVisibility(View.GONE);
            viewHead.findViewById(R.id.lvWebView).setVisibility(View.VISIBLE);
            web_view.setMinimumHeight(200);
            jsBridgeHelper = new JsBridgeHelper(this, web_view, true);
            initWebViewClient();
            WebSettings webSettings = web_view.getSettings();
            String ua = webSettings.getUserAgentString();
            // The existing user agent string is kept, and a suffix is appended to it.
            webSettings.setUserAgentString(ua + " TopsV5");//设置浏览器代理
            // Clears the WebView cache, including disk files, before loading, so the page is
            // fetched again.
            web_view.clearCache(true);
            WebSettings webSettings1 = web_view.getSettings();
            webSettings1.setDomStorageEnabled(true);
            if (postDetail.noticePattern == 2) {//h5
                // The post id goes into the query before getSafeAkUrl, and brokerKid is appended
                // afterwards, so it does not pass through that call. For id "p1" the URL starts as
                // the share page URL followed by "?id=p1".
                String s1 = UrlPath.getInstance().HTTP_GET_SHARETOPIC_SHARE_PAGE + "?id=" + postDetail.postGid;
                String url = UrlSecurityUtil.getSafeAkUrl(s1);
                url = url + "&brokerKid=" + UserCache.getInstance().getBrokerID();
                web_view.loadUrl(url);
                VdsAgent.loadUrl((View) web_view, url);
            } else {//3 打开外链
                ActivityWebView.start(ActivityPostDetail.this, UrlSecurityUtil.getSafeAkUrl(postDetail.contentUrl), "");
                // Finishes this screen once the external page is opened. The listener setup below
                // still runs first.
                finish();
            }

        }

        rvLayoutPraise.setOnClickListener(this);
        btn_praises.setOnClickListener(this);
        lvMainTopic.setOnClickListener(this);
    }

    /**
     * 需覆盖重写的事件
     */
    private void initWebViewClient() {
        // Handles every navigation from the embedded page itself and returns true, so the WebView
        // never loads a new URL on its own.
        jsBridgeHelper.getBridge().setWebViewClientListener(new WebViewJavascriptBridge.CustomWebViewClientListener() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onReceivedError() {
            }

            @Override
            public void onPageFinished() {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("http://".equalsIgnoreCase(url) || "http:".equalsIgnoreCase(url) || "http:/".equalsIgnoreCase(url)) {
                    LogUtils.d("图片地址", "空url");
                    return true;
                }
                //判断是否是图片
                if (BitmapUtil.isPhotoUrl(url)) {
                    Intent intent = new Intent(context, ActivityBigPic.class);
                    ArrayList<String> data = new ArrayList<>();
                    data.add(url);
                    intent.putStringArrayListExtra("imgsUrl", data);
                    intent.putExtra("whichPhoto", 0);
                    ActivityManagerUtils.getManager().goTo((Activity) context, intent);
                    finish();
                } else {
                    //跳转APP页面
                    if (url.startsWith("topbroker://club/topicDetail")) {
                        Uri uri = null;
                        String talkType = "";
                        // If parsing throws, the empty default is passed on. A URL with no "id"
                        // parameter passes the null that getQueryParameter returns.
                        try {
                            uri = Uri.parse(url);
                            talkType = uri.getQueryParameter("id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(context, ActivityTopicDetail.class);
                        intent.putExtra("isTopic", true);
                        intent.putExtra("talkType", talkType);
                        ActivityManagerUtils.getManager().goTo(ActivityPostDetail.this, intent);
                    } else if (url.startsWith("topbroker://club/stateDetail")) {
                        Uri uri = null;
                        String talkType = "";
                        try {
                            uri = Uri.parse(url);
                            talkType = uri.getQueryParameter("id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(context, ActivityPostDetail.class);
                        intent.putExtra("id", talkType);
                        ActivityManagerUtils.getManager().goTo(ActivityPostDetail.this, intent);
                    } else if (url.startsWith("topbroker://club/brokerDetail")) {
                        Uri uri = null;
                        String id = "";
                        try {
                            uri = Uri.parse(url);
                            id = uri.getQueryParameter("id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(context, BrokerDetailActivity.class);
                        intent.putExtra("brokerId", id);
                        ActivityManagerUtils.getManager().goTo(ActivityPostDetail.this, intent);
                    } else {
                        ActivityWebView.start(ActivityPostDetail.this, UrlSecurityUtil.getSafeAkUrl(url), "");
                    }
                }
                return true;
            }
        });
    }


    public void initDataViewDetailBottom() {
        // Needs the header's praise views, so getDetail calls it only after initDetailView has
        // bound them. A comment count of 0 hides the label.
        tvPraiseCount.setText(StringUtil.getCountStr(postDetail.praiseCount));

        if (postDetail.commentCount != 0) {
            tvCommentCount.setVisibility(View.VISIBLE);
            tvCommentCount.setText(StringUtil.getCountStr(postDetail.commentCount));
        } else {
            tvCommentCount.setVisibility(View.GONE);
        }

        praiseView.setPraise(postDetail.isPraise);

        // The server's flag decides which input bar is shown, through canCommentSet.
        canComment = postDetail.canComment;
        canCommentSet();

    }

    @Override
    protected void onDestroy() {
        // Only the system header binds web_view, so it is destroyed only when it exists, and
        // before the activity's own teardown.
        if (web_view != null) {
            web_view.destroy();
        }
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Switches from the collapsed bar to the input bar, focuses it and opens the keyboard.
            // The comment highlight is cleared first.
            case R.id.tv_comment://主题-评论输入框

                if (postDetail == null) {
                    return;
                }

                //更改点击背景色
                doMsgCommentBg(false);

                rvEdit.setVisibility(View.GONE);
                lvAdd.setVisibility(View.VISIBLE);

                etSendMessage.requestFocus();
                PublicUtils.KeyBoardOpen(this, etSendMessage);
                break;
            case R.id.rvPraise: //用户点赞帖子

                if (postDetail == null) {
                    return;
                }

                MobclickAgent.onEvent(context, "A_TZ_ZTZ");

                // Praising is shown at once, before the request. The view is disabled until
                // doPraise's success re-enables it, which keeps a second tap from sending a second
                // request. For example, a praised post with 10 praises shows 9.
                praiseView.toggle(postDetail.isPraise);
                rvPraise.setEnabled(false);

                if (postDetail.isPraise) {//取消点赞
                    postDetail.isPraise = false;
                    postDetail.praiseCount--;
                    praiseView.setPraise(false);
                } else {//点赞
                    postDetail.isPraise = true;
                    postDetail.praiseCount++;
                    praiseView.setPraise(true);
                }
                tvPraiseCount.setText(String.valueOf(postDetail.praiseCount));
                // doPraise reads isPraise after the flip above, so a now-praised post sends the
                // praise request and an unpraised one sends the cancel request.
                doPraise();
                break;
            case R.id.btn_send: //发送评论

                // Disabled before anything else so a fast second tap cannot send the same comment
                // twice. The text watcher enables it again when the input changes.
                btn_send.setClickable(false);

                if (postDetail == null) {
                    return;
                }

                MobclickAgent.onEvent(context, "A_TZ_PL");
                PublicUtils.KeyBoardHiddent(this);
                doComment();

                break;
            case R.id.rl_right:
                // The icon and toast change at once. collect or cancelCollect then updates the
                // local record and calls the server.
                isCollected = !isCollected;
                headBar.setRightBtnBg(isCollected ? R.drawable.collected : R.drawable.collection);
                showCollectToast(isCollected);
                if (isCollected) {
                    collect();
                } else {
                    cancelCollect();
                }
                break;
            case R.id.rvBack:
                doGoback();
                break;
            case R.id.ivHead:

                if (postDetail == null || postDetail.ownerInfo == null) {
                    return;
                }

                // System posts open the official account page. Other posts open the broker detail
                // screen, with the avatar, name and badge views passed along.
                if (PublicUtils.isSystemType(postDetail.postType)) {//进入官方运营后台
                    Intent intent = new Intent(context, ActivityOfficialPost.class);
                    intent.putExtra("ownerInfo", postDetail.ownerInfo);
                    context.startActivity(intent);
                } else {
                    BrokerDetailActivity.animateIntoBrokerDetail(
                            (BaseKkActivity) context,
                            postDetail.ownerInfo.brokerId,
                            postDetail.ownerInfo.isStar,
                            postDetail.ownerInfo.isKber,
                            postDetail.ownerInfo.headImageUrl,
                            postDetail.ownerInfo.getShowName(),
                            ivHead, tvName, ivStar);
                }
                break;
            case R.id.tvRemarkOrigTopic:
            // Opens the forwarded post's detail with position -1 and request code 1.
            case R.id.rvOrigTopic://点击转发帖子视图，进入启详情
                Intent intent = new Intent(context, ActivityPostDetail.class);
                intent.putExtra("id", postDetail.forwardedPostInfo.postGid);
                intent.putExtra("position", -1);
                ((Activity) context).startActivityForResult(intent, 1);

                break;
            // Both the avatar row and its button open the full praise list for this post.
            case R.id.btn_praises://点赞头像列表
            case R.id.rvLayoutPraise://点赞列表
                Intent intent2 = new Intent(context, PraiseListActivity.class);
                intent2.putExtra("postGid", postDetail.postGid);
                context.startActivity(intent2);

                break;
            case R.id.txt_delete:
                final MySimpleDialog dialog = new MySimpleDialog(ActivityPostDetail.this, R.style.myDialogTheme_transparent, new MySimpleDialog.MySimpleDialogListener() {
                    @Override
                    public void onClick(MySimpleDialog dialog, View view) {
                        switch (view.getId()) {
                            // Only the OK button triggers deletion. Any click in the dialog
                            // dismisses it.
                            case R.id.dialog_button_ok:
                                doDelete();
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setText(getString(R.string.want_to_delete_this_post));
                dialog.setCancelText(getString(R.string.sys_cancel));
                dialog.setComfirmText(getString(R.string.sys_affirm));
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
                break;
            // Resets replies to target the post itself, closes the emoji panel and, when that
            // panel was open, switches the window back to resize mode for the keyboard.
            case R.id.lvMainTopic://点击回复主贴

                if (postDetail == null) {
                    return;
                }

                topicCommentId = "";
                targetBrokerName = "";
                etSendMessage.setHint(R.string.post_comment_hint);
                canCommentSet();

                if (viewEmoji.getVisibility() == View.VISIBLE) {
                    ((Activity) context).
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    findViewById(R.id.btn_face).setBackgroundResource(R.drawable.btn_face);
                    viewEmoji.setVisibility(View.GONE);
                }
                PublicUtils.KeyBoardHiddent(this);
                break;
            case R.id.rvDeliver: // 转发

                if (postDetail == null) {
                    return;
                }

                // A post whose forwarded post is marked deleted cannot be forwarded again; only a
                // toast is shown.
                if (postDetail.forwardedPostInfo != null && postDetail.forwardedPostInfo.isDeleted) {//已删除
                    ToastUtils.showMessage(context, R.string.paste_has_been_deleted);
                    return;
                }

                MobclickAgent.onEvent(context, "A_TZ_ZF");

                // The forward screen opens only for posts that are neither house nor customer
                // posts, judged by the forwarded post's type when there is one and by the post's
                // own type otherwise. In every other case intent stays null and nothing opens.
                intent = null;
                Bundle bundle = new Bundle();
                if (postDetail.forwardedPostInfo != null) {
                    int postType = postDetail.forwardedPostInfo.postType;
                    if (postType != PostType.CUSTOMER_SOURCE && postType != PostType.HOUSE_SOURCE) {//非房源、客源
                        intent = new Intent(context, ActivityForwardCommonPost.class);
                    }
                } else if (postDetail.postType != PostType.CUSTOMER_SOURCE && postDetail.postType != PostType.HOUSE_SOURCE) {//非房源、客源
                    intent = new Intent(context, ActivityForwardCommonPost.class);
                }
                // 房源、客源帖子没有转发页面
                if (intent == null) {
                    break;
                }
                bundle.putParcelable("postDetail", postDetail);
                intent.putExtras(bundle);
                context.startActivity(intent);

                break;
            // Opens the viewer with every forwarded image, starting at the first one.
            case R.id.ivPhotoOrigTopic://点击转发图片
                Intent it = new Intent(context, ActivityBigPic.class);
                ArrayList<String> data = new ArrayList<>();
                for (int i = 0; i < postDetail.forwardedPostInfo.imageList.size(); i++) {
                    data.add(postDetail.forwardedPostInfo.imageList.get(i).imageUrl);
                }

                it.putStringArrayListExtra("imgsUrl", data);
                it.putExtra("whichPhoto", 0);
                it.putExtra("postId", postDetail.forwardedPostInfo.postGid);
                ActivityManagerUtils.getManager().goTo((Activity) context, it);
                break;
            // Starts the friend picker. The picked broker comes back through onActivityResult as a
            // mention.
            case R.id.iv_at:
                MyFriendActivity.startActivityWithAt(this);
                break;
            // Unlike the forwarded grid, this opens the forwarded post without expecting a result.
            case R.id.tvOrigContent:
                Intent intent1 = new Intent(context, ActivityPostDetail.class);
                intent1.putExtra("id", postDetail.forwardedPostInfo.postGid);
                intent1.putExtra("position", -1);
                context.startActivity(intent1);
                break;
            case R.id.ll_hot:
                goToGroup(postDetail.groupInfo.groupName, postDetail.groupInfo.groupId);
                break;
            case R.id.rl_search:
                showShareNavi();
                break;
            // Reached from the copy dialog: it closes that dialog and then shows the report list.
            case R.id.tvReport:
                if (longPressDialog != null) {
                    longPressDialog.dismiss();
                }
                listDialog.show();
                VdsAgent.showDialog((Dialog) listDialog);
                break;
            // Plays the post's video, passing its video URL and preview URL to the player.
            case R.id.include_video_card: // 点击视频播放
                ActClubPlayer.start(this, postDetail.videoVO.getVideoUrl(),postDetail.videoVO.getPreviewUrl());
                break;
            default:
                break;
        }
    }

    // 转房源或客源的交易类型
    private int getTradeType(ForwardedPostInfoVO postInfoVO) {
        if (postInfoVO.postType == PostType.CUSTOMER_SOURCE && postInfoVO.customer != null) {
            if (postInfoVO.customer.type == 0) {
                return 3; // 求购
            } else {
                return 4; // 求租
            }
        } else if (postInfoVO.postType == PostType.HOUSE_SOURCE && postInfoVO.house != null && postInfoVO.house.type != 0) {
            return 2; // 出租
        }
        return 1; // 出售
    }

    // 转房源或客源的交易类型
    private int getTradeType(PostDetailVO postInfoVO) {
        // Same mapping for the post itself. For example, a HOUSE_SOURCE post with house.type 1
        // gives 2, and with house.type 0 gives 1.
        if (postInfoVO.postType == PostType.CUSTOMER_SOURCE && postInfoVO.customer != null) {
            if (postInfoVO.customer.type == 0) {
                return 3; // 求购
            } else {
                return 4; // 求租
            }
        } else if (postInfoVO.postType == PostType.HOUSE_SOURCE && postInfoVO.house != null && postInfoVO.house.type != 0) {
            return 2; // 出租
        }
        return 1; // 出售
    }

    private void doGoback() {
        // A result is returned only when something changed and the post loaded. It carries the
        // post, up to three comments, the praise list and the caller's position.
        if (isUpdate && postDetail != null) {
            Intent intent = new Intent();
            Bundle data = new Bundle();

            data.putParcelable("card_comment", postDetail);
            data.putParcelableArrayList("commentList", getCommentArray());
            data.putParcelableArrayList("praiseList", (ArrayList<SimpleBrokerInfoVO>) praiseList);

            intent.putExtra("position", position);
            intent.putExtras(data);
            setResult(ConstantPlat.LIST_COMMENT_UPDATE_POSTION, intent);
        }
        finish();
    }

    /**
     * Returns the comments the caller stores with the post in its list.
     */
    private ArrayList<CommentRecordVO> getCommentArray() {
        ArrayList<CommentRecordVO> list = new ArrayList<>();

        // This hands back at most the first 3 comments. An empty list, or one holding only the
        // lone placeholder, yields an empty list.
        if (commentList != null && !commentList.isEmpty()
                && !StringUtil.isNullOrEmpty(commentList.get(0).commentId)) {
            for (int i = 0; i < commentList.size(); i++) {//最多3条
                if (i < 3) {
                    list.add(commentList.get(i));
                } else {
                    break;
                }

            }
        }
        return list;
    }

    public void canCommentSet() {
        // When the server forbids comments, both bars are hidden, so nothing can be typed or sent.
        if (canComment) {
            rvEdit.setVisibility(View.VISIBLE);
            lvAdd.setVisibility(View.GONE);
        } else {
            rvEdit.setVisibility(View.GONE);
            lvAdd.setVisibility(View.GONE);
        }
    }

    private void doDelete() {
        Map<String, String> paramMap = new HashMap<>();
        // Sends the current user and post id. On success it shows a toast, returns
        // LIST_DELETE_POSTION with the caller's position and finishes. netWorkLoading is passed to
        // the subscriber for the duration of the request.
        paramMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        paramMap.put("postGid", "" + postDetail.postGid);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postDeletePost(
                AbJsonParseUtils.getJsonString(paramMap)),
                bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<String> result) {
                        ToastUtils.showMessage(ActivityPostDetail.this, getString(R.string.club_delete_success), Toast.LENGTH_LONG);
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        setResult(ConstantPlat.LIST_DELETE_POSTION, intent);
                        finish();

                    }
                });
    }

    /**
     * 获取评论列表
     */
    private void getList() {
        // Loads the next comment page after lastRecordId; an empty cursor starts from the top. The
        // response updates the count, merges or replaces the rows, moves the cursor and, once,
        // highlights the requested comment.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getCommentList(
                UserCache.getInstance().getUser().getBrokerClubId(), lastRecordId, postGid)
                , bindToLifecycleDestroy(), new NetSubscriber<ListVO<CommentRecordVO>>() {
                    @Override
                    public void onNext(KKHttpResult<ListVO<CommentRecordVO>> result) {
                        ListVO<CommentRecordVO> value = result.getData();
                        if (value == null) {
                            ToastUtils.showMessage(ActivityPostDetail.this, R.string.no_data_returned, Toast.LENGTH_LONG);
                            return;
                        }

                        // Holds only this page's items until the merge below.
                        commentList = value.Items;

                        boolean isMode = false;
                        if (postDetail != null) {
                            // A count that differs from what the post showed marks the post as
                            // changed for the caller.
                            if (value.Count != postDetail.commentCount) {
                                isUpdate = true;
                            }
                            postDetail.commentCount = value.Count;

                            if (value.Count != 0) {
                                tvCommentCount.setVisibility(View.VISIBLE);
                                tvCommentCount.setText(StringUtil.getCountStr(value.Count));
                            } else {
                                // A zero count hides the label only on the first page, so a later
                                // empty page does not hide a count shown earlier.
                                if (page == 1) {
                                    tvCommentCount.setVisibility(View.GONE);
                                }
                            }
                        }

                        //第一页
                        if (page == 1) {
                            if (commentList == null) {
                                commentList = new ArrayList<>();
                            }

                            // With no comments on the first page, one empty placeholder row is
                            // inserted and further loading is turned off.
                            if (!StringUtil.isListNoNull(commentList)) {
                                isMode = true;
                                commentList.add(0, new CommentRecordVO());
                            }
                        }

                        if (isMode) {
                            adapter.clearTo(commentList);
                            onListViewLoad();
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);//下拉无数据
                        } else {
                            listViewNotifyDataSetChangedV2(commentList, false);
                        }

                        // From here on commentList is the adapter's list, so click positions index
                        // the same rows.
                        commentList = adapter.getList();

                        // The cursor moves only when this page had items; an empty page keeps the
                        // previous cursor.
                        if (StringUtil.isListNoNull(value.Items)) {
                            lastRecordId = value.Items.get(value.Items.size() - 1).commentId;
                        }

                        // Searches the loaded rows for whichCommentId. If it is found at index 5,
                        // the list is scrolled there, whichPos becomes 5 and that row is
                        // highlighted. Rows without a commentId are skipped.
                        if (isFirst && page == 1) {
                            isFirst = false;
                            for (int i = 0; i < commentList.size(); i++) {
                                if (!StringUtil.isNullOrEmpty(commentList.get(i).commentId)) {
                                    if (!StringUtil.isNullOrEmpty(whichCommentId)) {
                                        if (commentList.get(i).commentId.equals(whichCommentId)) {
                                            lVi.setSelection(i);
                                            whichPos = i;
                                            doMsgCommentBg(true);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取这条主题的详情
     */
    private void getDetail(boolean load) {
        // Loads the post. With load true it passes netWorkLoading to the subscriber, and with
        // false it passes null. On success the order matters: collection state needs postDetail,
        // and the bottom bar needs the header views that initDetailView binds. The comment and
        // praise lists are requested last.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getPostDetail(
                UserCache.getInstance().getUser().getBrokerClubId(), postGid)
                , bindToLifecycleDestroy(), new NetSubscriber<PostDetailVO>(load ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<PostDetailVO> result) {
                        postDetail = result.getData();

                        // With no data nothing is drawn or requested, and the screen keeps its
                        // previous state.
                        if (postDetail == null) {
                            ToastUtils.showMessage(ActivityPostDetail.this, R.string.no_data_returned, Toast.LENGTH_LONG);
                            return;
                        }

                        //判断是否收藏
                        checkCollected();

                        //预览时不能分享
                        headBar.setSearchImg(!isPreview);

                        // Each detail load clears any typed comment and restores the post hint.
                        etSendMessage.setText("");
                        etSendMessage.setHint(R.string.post_comment_hint);

                        initDetailView();
                        initDataViewDetailBottom();
                        getList();
                        getPraiseList();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Shows the error's message in tvError after the default error handling.
                        findViewById(R.id.tvError).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tvError)).setText(e.getMessage());
                    }
                });
    }

    /**
     * 评论
     */
    private void doComment() {
        // Sends the trimmed text, the reply target when there is one, and the ids of mentions
        // still present. On success it resets the input, reloads comments from the top, collapses
        // the bar and marks the post changed.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        paramMap.put("postGid", postGid + "");
        if (!StringUtil.isNullOrEmpty(topicCommentId)) {
            paramMap.put("repliedCommentId", topicCommentId);
        }
        paramMap.put("content", etSendMessage.getText().toString().trim());

        // Drops mentions whose text no longer appears in the input. Decrementing i re-checks the
        // slot that the removal shifted into.
        for (int i = 0; i < names.size(); i++) {
            if (!etSendMessage.getText().toString().contains(names.get(i))) {
                names.remove(names.get(i));
                ids.remove(i);
                --i;
            }
        }

        // Joins the ids with commas and strips the last comma: ["12","34"] gives "12,34". With no
        // ids, atBrokerIds is left out.
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : ids) {
            stringBuilder.append(s).append(",");
        }
        if (ids.size() > 0) {
            paramMap.put("atBrokerIds", stringBuilder.substring(0, stringBuilder.length() - 1));
        }

        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postComment(
                AbJsonParseUtils.getJsonString(paramMap))
                , bindToLifecycleDestroy(), new NetSubscriber<String>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<String> result) {
                        etSendMessage.setText("");
                        etSendMessage.setHint(R.string.post_comment_hint);
                        topicCommentId = "";
                        targetBrokerName = "";

                        // Clearing the cursor makes getList fetch the newest comments, including
                        // the one just sent.
                        lastRecordId = "";
                        getList();

                        lvAdd.setVisibility(View.GONE);
                        rvEdit.setVisibility(View.VISIBLE);

                        isUpdate = true;
                    }
                });
    }

    /**
     * 举报
     */
    private void doReport(int reported) {
        // reported is 1 to 4 from the report list. A success only shows a toast.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("reportType", "" + reported);
        paramMap.put("reportedPostId", postGid);
        paramMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postReport(
                AbJsonParseUtils.getJsonString(paramMap))
                , bindToLifecycleDestroy(), new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        ToastUtils.showMessage(ActivityPostDetail.this, getString(R.string.to_report_success), Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * @summary 取消|点赞老的主贴
     */
    private void doPraise() {
        // Calls praise or cancel-praise depending on the already flipped isPraise. On success it
        // re-enables the praise button, edits praiseList for the current user and redraws the
        // avatar row.
        Map<String, String> paramMap = new HashMap<>();

        boolean isPrise = postDetail.isPraise;
        paramMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        paramMap.put("postGid", postGid);
        AbRxJavaUtils.toSubscribe(isPrise ? ClubApi.getInstance().postPraise(
                AbJsonParseUtils.getJsonString(paramMap))
                : ClubApi.getInstance().postCancelPraise(
                AbJsonParseUtils.getJsonString(paramMap))
                , bindToLifecycleDestroy(), new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        rvPraise.setEnabled(true);

                        if (postDetail == null) {
                            return;
                        }

                        // Cancelling removes the first entry with the current user's club id.
                        // Praising inserts the user, built from the cached profile, at the front.
                        if (!postDetail.isPraise) {//取消点赞
                            for (int i = 0; i < praiseList.size(); i++) {
                                if (praiseList.get(i).brokerId.equals(UserCache.getInstance().getUser().getBrokerClubId())) {
                                    praiseList.remove(i);
                                    break;
                                }
                            }
                        } else {//点赞
                            SimpleBrokerInfoVO out = new SimpleBrokerInfoVO();
                            out.headImageUrl = UserCache.getInstance().getUser().getF_PicUrl();
                            out.brokerId = UserCache.getInstance().getUser().getBrokerClubId();
                            out.brokerName = UserCache.getInstance().getUser().getF_Title();
                            out.isStar = UserCache.getInstance().getUser().getF_StarStatus() == 1;
                            praiseList.add(0, out);
                        }
                        if (StringUtil.isListNoNull(praiseList)) {
                            rvLayoutPraise.setVisibility(View.VISIBLE);
                            praiseHeadAdapter.clearTo(praiseList);

                            // Row width is 46dp per praiser, in pixels. At density 2.0, 3 praisers
                            // give 3 × 92 = 276.
                            hListView.getLayoutParams().width = praiseList.size() * (int) (46 * context.getResources().getDisplayMetrics().density);
                        } else {
                            rvLayoutPraise.setVisibility(View.GONE);
                        }
                        isUpdate = true;

                    }
                });
    }

    /**
     * @summary 主贴点赞列表
     */
    private void getPraiseList() {

        // Replaces praiseList with the server's list and shows or hides the avatar row, sizing it
        // at 46dp per praiser.
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().getPraiseList(
                UserCache.getInstance().getUser().getBrokerClubId(), 1, 200, postGid)
                , bindToLifecycleDestroy(), new NetSubscriber<ListVO<SimpleBrokerInfoVO>>() {
                    @Override
                    public void onNext(KKHttpResult<ListVO<SimpleBrokerInfoVO>> result) {
                        ListVO<SimpleBrokerInfoVO> value = result.getData();
                        if (value == null) {
                            ToastUtils.showMessage(ActivityPostDetail.this, R.string.no_data_returned, Toast.LENGTH_LONG);
                            return;
                        }

                        praiseList = value.Items;//存储已经点赞的人

                        if (StringUtil.isListNoNull(praiseList)) {
                            rvLayoutPraise.setVisibility(View.VISIBLE);
                            praiseHeadAdapter.clearTo(praiseList);

                            hListView.getLayoutParams().width = praiseList.size() * (int) (46 * context.getResources().getDisplayMetrics().density);
                        } else {
                            rvLayoutPraise.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * The comment's praised state and count were already changed by the adapter callback; the
     * response is ignored.
     */
    private void doCommentPraise(int position) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        paramMap.put("commentId", commentList.get(position).commentId);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCommentPraise(
                AbJsonParseUtils.getJsonString(paramMap))
                , bindToLifecycleDestroy(), new NetSubscriber<String>() {
                    @Override
                    public void onNext(KKHttpResult<String> result) {
                    }
                });
    }

    /**
     * @summary 删除评论
     */
    private void doDeleteComment(String commentGid) {

        // On success it removes the row at positionNewNeed, lowers the comment count, and inserts
        // the placeholder when the list becomes empty.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        paramMap.put("commentId", commentGid);
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postDeleteComment(
                AbJsonParseUtils.getJsonString(paramMap))
                , bindToLifecycleDestroy(), new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // The removal is skipped when the stored index is outside the current
                        // list.
                        if (commentList != null && commentList.size() > positionNewNeed) {
                            commentList.remove(positionNewNeed);
                        }

                        // The count drops by one. Going from 1 to 0 hides the label.
                        postDetail.commentCount--;
                        if (postDetail.commentCount > 0) {
                            tvCommentCount.setVisibility(View.VISIBLE);
                            tvCommentCount.setText(StringUtil.getCountStr(postDetail.commentCount));
                        } else {
                            tvCommentCount.setVisibility(View.GONE);
                        }

                        // An emptied list gets the placeholder row back and loading is turned off,
                        // like an empty first page.
                        if (!StringUtil.isListNoNull(commentList)) {
                            commentList.clear();
                            commentList.add(0, new CommentRecordVO());
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);//下拉无数据
                        }
                        adapter.notifyDataSetChanged();
                        lVi.removeFooterView(footView);

                        isUpdate = true;

                    }
                });
    }

    /**
     * Returning false reports every message as unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onReceive(BaseResponse response) {
    }

    /**
     * Toast text follows the new state: collect_succeed after collecting, cancel_collected after
     * cancelling.
     */
    private void showCollectToast(boolean isCollected) {
        int resId = isCollected ? R.string.collect_succeed : R.string.cancel_collected;
        ToastUtils.showMessage(context, resId);
    }

    /**
     * 上传到服务器收藏状态
     */
    private void uploadCollection() {
        // Sends the collect request. Only a result code of 0 marks the local record through
        // CollectionManager.serverCollect; other codes leave it unchanged for checkCollected to
        // reconcile on a later load.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("postGid", postGid);
        paramMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCollect(
                AbJsonParseUtils.getJsonString(paramMap))
                , bindToLifecycleDestroy(), new NetSubscriber<Integer>() {
                    @Override
                    public void onNext(KKHttpResult<Integer> result) {
                        if (result.getCode() == 0) {
                            CollectionManager.serverCollect(postGid);
                        }
                    }
                });
    }

    /**
     * 上传服务器取消收藏
     */
    private void uploadCancelCollection() {
        // Sends the cancel request. Only a result code of 0 deletes the local record.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("postGid", postGid);
        paramMap.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCancelCollect(
                AbJsonParseUtils.getJsonString(paramMap))
                , bindToLifecycleDestroy(), new NetSubscriber<Integer>() {
                    @Override
                    public void onNext(KKHttpResult<Integer> result) {
                        if (result.getCode() == 0) {
                            CollectionManager.delete(postGid);
                        }
                    }
                });
    }


    /**
     * 检查收藏状态
     */
    private void checkCollected() {
        // Reconciles the server flag with the local record. Server collected: a local record
        // marked deleted but not uploaded wins, showing not collected; one marked deleted and
        // uploaded is reset, staying collected. Server not collected: a local deleted record is
        // removed; an uploaded local record is marked deleted; a local record that is not uploaded
        // wins, showing collected. Without a local record the server flag stands.
        Collection localCollection = CollectionManager.getCollection(postGid, false);
        if (postDetail.isCollect) {//从处于服务端收藏状态
            isCollected = true;
            if (localCollection != null) {
                if (localCollection.isDeleted() == 1 && localCollection.isUploaded() == 0) {
                    //之前执行过收藏，后又执行过取消收藏，处于未更新到服务端状态
                    CollectionManager.markUploaded(postGid, 0);
                    isCollected = false;
                } else if (localCollection.isDeleted() == 1 && localCollection.isUploaded() == 1) {
                    //之前执行过收藏，后又执行过取消收藏，处于更新到服务端状态
                    CollectionManager.markDeleted(postGid, 0);
                }
            }
        } else {//从处于服务端取消收藏状态
            isCollected = false;
            if (localCollection != null) {
                if (localCollection.isDeleted() == 1) {
                    CollectionManager.delete(postGid);
                } else if (localCollection.isDeleted() == 0
                        && localCollection.isUploaded() == 1) {
                    CollectionManager.markDeleted(postGid, 1);
                } else if (localCollection.isDeleted() == 0
                        && localCollection.isUploaded() == 0) {
                    isCollected = true;
                }
            }
        }
        // The collect button is drawn after the state is settled.
        headBar.setRightBtn(true);
        headBar.setRightBtnBg(isCollected ? R.drawable.collected : R.drawable.collection);
    }

    private void cancelCollect() {
        // Without a local record, cancelling changes nothing locally but still sends the server
        // request.
        Collection localCollection = CollectionManager.getCollection(postGid, false);
        // An existing local record is passed to CollectionManager.cancelCollect before the server
        // request.
        if (localCollection != null) {
            CollectionManager.cancelCollect(localCollection);
        }
        uploadCancelCollection();
    }

    private void collect() {
        // The record is built on the first collect only and reused on later taps.
        if (saveCollection == null) {
            saveCollection = new Collection();
            saveCollection.setTopicId(postGid);//帖子id
            saveCollection.setCommonId(postGid);
            saveCollection.setType(PublicUtils.getPreviousPostType(postDetail.postType));//收藏类型

            boolean forcePostType = !StringUtil.isNullOrEmpty(postDetail.postTopicId);
            saveCollection.setAvatarUrl(postDetail.ownerInfo.headImageUrl);//头像
            saveCollection.setName(postDetail.ownerInfo.getShowName());//用户名

            // Star flag: 2 when isKber, 1 when only isStar, 0 otherwise, in that order of checks.
            if (postDetail.ownerInfo.isKber) {
                saveCollection.setIsStarBroker(2);
            } else if (postDetail.ownerInfo.isStar) {
                saveCollection.setIsStarBroker(1);
            } else {
                saveCollection.setIsStarBroker(0);
            }
            String title = postDetail.title;
            // A forwarded post's title is appended after "//": "Hi" plus a forwarded "Flat" gives
            // "Hi//Flat".
            if (postDetail.forwardedPostInfo != null) {//存在转发子视图
                title += "//" + StringUtil.getNotNullString(postDetail.forwardedPostInfo.title);
            }

            // System posts store the title, a type label and the first image URL. Other posts with
            // a first image store the title, a picture count and the thumbnail, and their type
            // becomes 5 when they have a topic. Without images, house and customer posts store
            // their listing summary, and other posts only the title.
            if (PublicUtils.isSystemType(postDetail.postType)) {
                saveCollection.setSubTitle(postDetail.title);//帖子内容或者转发的文字
                saveCollection.setContent(StringUtil.getSystemCardTypeString(this, saveCollection.getType()));
                if (StringUtil.isListNoNull(postDetail.imageList) && !StringUtil.isNullOrEmpty(postDetail.imageList.get(0).imageUrl)) {
                    saveCollection.setMainPicUrl(postDetail.imageList.get(0).imageUrl);
                }
            } else {
                if (StringUtil.isListNoNull(postDetail.imageList) && !StringUtil.isNullOrEmpty(postDetail.imageList.get(0).imageUrl)) {
                    saveCollection.setSubTitle(title);//帖子内容或者转发的文字
                    saveCollection.setContent(getString(R.string.collect_pic_count, postDetail.imageList.size()));
                    saveCollection.setMainPicUrl(postDetail.imageList.get(0).thumbImageUrl);
                    if (forcePostType) {
                        saveCollection.setType(5);
                    }
                } else {
                    if (postDetail.house != null && postDetail.postType == PostType.HOUSE_SOURCE) {//房源
                        saveCollection.setCommonId(postDetail.house.id);
                        saveCollection.setHouseType(postDetail.house.type);
                        saveCollection.setTitle(title);
                        // Type 0 shows area and total price in sys_price_unit_w; any other type
                        // shows area and monthly rent in sys_price_rental.
                        if (saveCollection.getHouseType() == 0) {//出售房源
                            saveCollection.setContent(postDetail.house.stcwy + " " + getString(R.string.club_area) +
                                    BaseNumberUtils.bigDecimalZero(postDetail.house.area, 0) + context.getString(R.string.sys_area_unit) + "\n" + getString(R.string.club_price) +
                                    BaseNumberUtils.bigDecimalZero(postDetail.house.amount, 0) + context.getString(R.string.sys_price_unit_w));
                        } else {//出租房源
                            saveCollection.setContent(postDetail.house.stcwy + " " + getString(R.string.club_area) +
                                    BaseNumberUtils.bigDecimalZero(postDetail.house.area, 0) + context.getString(R.string.sys_area_unit) + "\n" + getString(R.string.club_monthly_rent) +
                                    BaseNumberUtils.bigDecimalZero(postDetail.house.amount, 0) + context.getString(R.string.sys_price_rental));
                        }
                        saveCollection.setSubTitle(postDetail.house.villageName);
                        saveCollection.setCommonId(postDetail.house.id);
                    } else if (postDetail.customer != null && postDetail.postType == PostType.CUSTOMER_SOURCE) {//客源
                        saveCollection.setCommonId(postDetail.customer.id);
                        saveCollection.setHouseType(postDetail.customer.type);
                        saveCollection.setTitle(title);
                        // Type 0 shows area and price ranges for buying; any other type shows the
                        // ranges for renting. The subtitle is the village name plus the matching
                        // label.
                        if (saveCollection.getHouseType() == 0) {//买房
                            saveCollection.setContent(postDetail.customer.stcwy + " " + getString(R.string.club_area) +
                                    BaseNumberUtils.endRangeViewAction(context, postDetail.customer.startArea,
                                            postDetail.customer.endArea, context.getString(R.string.sys_area_unit)) +
                                    "\n" + getString(R.string.club_price) +
                                    BaseNumberUtils.endRangeViewAction(context, postDetail.customer.startQuote,
                                            postDetail.customer.endQuote, context.getString(R.string.sys_price_unit_w)));
                            saveCollection.setSubTitle(postDetail.customer.villageName + getString(R.string.tb_buy_1));
                        } else {//租房
                            saveCollection.setContent(postDetail.customer.stcwy + " " + getString(R.string.club_area) +
                                    BaseNumberUtils.endRangeViewAction(context, postDetail.customer.startArea,
                                            postDetail.customer.endArea, context.getString(R.string.sys_area_unit)) +
                                    "\n" + getString(R.string.club_monthly_rent) +
                                    BaseNumberUtils.endRangeViewAction(context, postDetail.customer.startQuote,
                                            postDetail.customer.endQuote, context.getString(R.string.sys_price_rental)));
                            saveCollection.setSubTitle(postDetail.customer.villageName + getString(R.string.tb_rent_in));
                        }
                        saveCollection.setCommonId(postDetail.customer.id);
                    } else {//没有附图片等，只有内容
                        saveCollection.setSubTitle(title);
                    }
                }
            }
        }
        // The record is saved locally first, then sent to the server.
        CollectionManager.collect(saveCollection);
        uploadCollection();
    }

    /**
     * @summary 更新贴子热度
     */
    private void updateHeat() {
        // Broadcasts a BaseResponse with the post id as its message to every TViewWatcher
        // listener.
        BaseResponse<String> baseResponse = new BaseResponse<>();
        baseResponse.setCmd(506);
        baseResponse.setMessage(postGid);
        baseResponse.setWhat(2);
        baseResponse.setCode(1);
        TViewWatcher.newInstance().notifyAll(baseResponse);
    }

    private void goToGroup(String key, String id) {
    }

    /**
     * @summary 分享主题（topic/feeds）
     */
    private void showShareNavi() {

        // The share URL is HTTP_SHARE_PAGE followed by the post id and "&brokerId=" with the
        // owner's id. An empty title falls back to club_name, and the title is passed twice to
        // ShareEntity.
        if (postDetail == null) {
            return;
        }

        String imageUrl = getShareImageUrl();
        String url = UrlPath.getInstance().HTTP_SHARE_PAGE + postDetail.postGid
                + "&brokerId=" + postDetail.ownerInfo.brokerId;

        String title = StringUtil.isNullOrEmpty(postDetail.title)
                ? getString(R.string.club_name) : postDetail.title;
        MobclickAgent.onEvent(context, "A_TZ_FX");
        showShare(new ShareEntity(url, imageUrl, title, title));//分享接口
    }

    //分享图片取第一张
    private String getShareImageUrl() {

        // The listed system types take the first image URL unless StringUtil.isNull rejects it.
        // All other types, SYSTEM_BANNER included, accept any non-null first URL. In both cases
        // the fallback is the owner's avatar, passed through getNotNullString.
        switch (postDetail.postType) {
            case PostType.SYSTEM_HEADLINE_BULLETIN:
            case PostType.SYSTEM_HEADLINE_HOTBLOCK:
            case PostType.SYSTEM_HEADLINE_INFO:
            case PostType.SYSTEM_HEADLINE_ACTIVITY:
            case PostType.SYSTEM_BULLETIN:
            case PostType.SYSTEM_HOTBLOCK:
            case PostType.SYSTEM_INFO:
            case PostType.SYSTEM_ACTIVITY:

                if (StringUtil.isListNoNull(postDetail.imageList) && !StringUtil.isNull(postDetail.imageList.get(0).imageUrl)) {
                    return postDetail.imageList.get(0).imageUrl;
                } else {
                    return StringUtil.getNotNullString(postDetail.ownerInfo.headImageUrl);
                }

            default:

                if (StringUtil.isListNoNull(postDetail.imageList) && postDetail.imageList.get(0).imageUrl != null) {
                    return postDetail.imageList.get(0).imageUrl;
                } else {
                    return StringUtil.getNotNullString(postDetail.ownerInfo.headImageUrl);
                }
        }
    }

    /**
     * Builds reply, forward and copy actions for the tapped comment, plus delete when it is the
     * current user's, shown in the cl_f64c48 colour.
     */
    private void createCommentListDialog(final int position) {
        List<String> listName = new ArrayList<>();
        listName.add(getString(R.string.sys_replay));
        listName.add(getString(R.string.forward));
        listName.add(getString(R.string.btn_copy));

        List<View.OnClickListener> listAction = new ArrayList<>();

        listAction.add(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                commentListDialog.dismiss();
                // The reply runs 300 ms after the dialog is dismissed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentReply(position);
                    }
                }, 300);

            }
        });

        listAction.add(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                commentListDialog.dismiss();
                retweetComment(position);
            }
        });

        listAction.add(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                commentListDialog.dismiss();
                // Copies the comment's content as plain text labelled "comment", then confirms
                // with a toast.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("comment", commentList.get(position).content);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showMessage(context, getString(R.string.has_been_copied));
            }
        });

        // The delete row is added only when the comment's brokerId equals the current user's club
        // id.
        if (commentList.get(position).brokerId.equals(
                UserCache.getInstance().getUser().getBrokerClubId())) {
            listName.add(getString(R.string.sys_delete));
            listAction.add(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    commentListDialog.dismiss();
                    // The index is stored for doDeleteComment's success handler, which removes
                    // that row.
                    positionNewNeed = position;
                    doDeleteComment(commentList.get(position).commentId);
                }
            });
        }

        HashMap<String, Integer> colors = new HashMap<>();
        colors.put(getString(R.string.sys_delete), R.color.cl_f64c48);
        commentListDialog = new ListDialog(context, listName, listAction, colors);
        commentListDialog.show();
        VdsAgent.showDialog((Dialog) commentListDialog);
    }

    private void commentReply(int position) {
        // A position past the end of the list is ignored.
        if (position > commentList.size() - 1) {
            return;
        }

        //更改点击背景色
        doMsgCommentBg(false);

        // Makes the next send a reply to this comment: the input is emptied, the hint names the
        // commenter, and the input bar opens with the keyboard.
        topicCommentId = commentList.get(position).commentId;
        targetBrokerName = getString(R.string.sys_replay) + " " + commentList.get(position).getShowName() + ":";
        etSendMessage.setText("");
        etSendMessage.setHint(targetBrokerName);
        etSendMessage.setSelection(etSendMessage.getText().length());

        rvEdit.setVisibility(View.GONE);
        lvAdd.setVisibility(View.VISIBLE);

        etSendMessage.requestFocus();

        // When the emoji panel is open it is closed and the window switches to resize mode so the
        // keyboard can take its place.
        if (viewEmoji.getVisibility() == View.VISIBLE) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            PublicUtils.KeyBoardOpen((Activity) context, etSendMessage);
            findViewById(R.id.btn_face).setBackgroundResource(R.drawable.btn_face);
            viewEmoji.setVisibility(View.GONE);
        }
        PublicUtils.KeyBoardOpen(this, etSendMessage);
    }

    private void retweetComment(int position) {

    }

    /**
     * Shows the share sheet for the built entity. Choosing the in-app friends platform opens the
     * recent-chats screen with a ShareInfo for the post. A successful share is reported through
     * ClubSharePlatform.
     */
    private void showShare(ShareEntity shareEntity) {
        if (shareEntity != null) {
            SharePop sharePop = new SharePop(this, shareEntity, "3-4");
            sharePop.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(SharePlatform platform, int position) {
                    //微聊分享文案
                    if (platform.getName().equals(ShareName.XIAOGUAN_FRIENDS.getValue())) {
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setContent(postDetail.title);
                        shareInfo.setTitle(getString(R.string.club_name));
                        shareInfo.setImageUrl(getShareImageUrl());
                        String shareUrl = UrlPath.getInstance().HTTP_SHARE_PAGE + postDetail.postGid
                                + "&brokerId=" + postDetail.ownerInfo.brokerId;
                        shareInfo.setUrl(shareUrl);


                        Intent it = new Intent();
                        it.putExtra("source", "contentshare");
                        it.putExtra("shareInfo", shareInfo);
                        it.putExtra("isOver", true);
                        it.setClass(context, ActivityRecentMessage2.class);
                        context.startActivity(it);
                    }
                }
            });
            sharePop.setShareCallback(new DefaultCallback() {
                @Override
                public void onShareSuccess(SharePlatform platform) {
                    //分享成功的回调
                    ClubSharePlatform clubShare = null;
                    // After a successful share, house posts report the house id and customer posts
                    // the customer id, each with the trade type. Every other post reports the
                    // current user's club id and postGid.
                    if (postDetail.postType == PostType.HOUSE_SOURCE
                            || postDetail.postType == PostType.CUSTOMER_SOURCE) {//房源、客源
                        // A customer post sends customer.id and a house post sends house.id, along
                        // with the trade code from getTradeType.
                        clubShare = new ClubSharePlatform(context,
                                postDetail.postType == PostType.CUSTOMER_SOURCE ? postDetail.customer.id : postDetail.house.id,
                                getTradeType(postDetail));
                    } else {//其他
                        clubShare = new ClubSharePlatform(context, UserCache
                                .getInstance().getUser().getBrokerClubId(), postGid);
                    }
                    clubShare.onShareSuccess(platform.getName());
                }
            });
            // The sheet is displayed only after both listeners are set.
            sharePop.showPop(this);
        }
    }

}
