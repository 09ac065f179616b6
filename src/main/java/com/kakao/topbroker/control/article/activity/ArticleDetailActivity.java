/*
 * Shows one article, chosen by the integer id in the launching intent, together with its comments,
 * replies, related videos and collect state. initData starts two independent requests. The article
 * details drive refreshUI, which renders HTML from a template into the app files directory, loads
 * it into a WebView in the list header, and sets up the video player, header bar styling and menu
 * icon. The first page of comments fills CommentAdapter below that header. Taps on a comment store
 * it in selectComment and selectPosition, and every later reply, like and delete callback,
 * including those from ReplyCommentFragment, acts on that shared selection and patches the local
 * models in place instead of reloading. The related-video list sets nextArticleVideo, which the
 * player uses to open the next article.
 */
package com.kakao.topbroker.control.article.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.FreemarkerUtils;
import com.common.support.utils.emoticon.Emoticon;
import com.common.support.view.inputview.CommentClickListener;
import com.common.support.view.inputview.CommentPopWindow;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.article.ArticleComment;
import com.kakao.topbroker.bean.article.ArticleCommentReply;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.bean.article.PostComment;
import com.kakao.topbroker.bean.article.PostReply;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.control.article.adapter.CommentAdapter;
import com.kakao.topbroker.control.article.adapter.ItemBuildingAdapter;
import com.kakao.topbroker.control.article.adapter.RelativeVideoAdapter;
import com.kakao.topbroker.control.article.fragment.ReplyCommentFragment;
import com.kakao.topbroker.control.article.utils.ArticleMode;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.share.bean.ShareName;
import com.kakao.topbroker.support.ImageJavascriptInterface;
import com.kakao.topbroker.support.view.ArticleDetailVideoPlayer;
import com.kakao.topbroker.utils.webview.JsBridgeHelper;
import com.kakao.topbroker.utils.webview.WebViewJavascriptBridge;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.dialog.NetWorkLoading;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章详情界面
 */
public class ArticleDetailActivity extends CBaseActivity implements IPullRefreshLister, ArticleDetailVideoPlayer.OnPlayClickListener {

    /**
     * Starts the screen from an Activity, putting the id under the "articleId" extra, which is the
     * key initData reads back.
     */
    public static void launch(Activity activity, int articleId) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("articleId", articleId);
        activity.startActivity(intent);
    }

    /**
     * 提供给外部调用
     *
     * @param context
     * @param articleId
     */
    public static void launch(Context context, int articleId) {
        // A null context is a silent no-op, so callers need no check of their own.
        if (context == null) {
            return;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context, so only that branch sets
        // it. Activities go through the other overload with no flag.
        if (context instanceof Activity) {
            launch((Activity) context, articleId);
        } else {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("articleId", articleId);
            context.startActivity(intent);
        }
    }

    private final String UPDATE_KEY = getClass().getSimpleName() + "ArticleHtml";

    /**
     * html所需要的目录
     */
    private static final String ASSETS_ARTICLE_FILE = "html/article";
    /**
     * These paths start with a slash because they are appended directly to dirPath, the absolute
     * files-directory path. HTML_FILE is where refreshUI writes the rendered article and the same
     * location the WebView then loads.
     */
    private static final String HTML_FILE = "/html/article.html";
    private static final String FTL_FILE = "/html/article.ftl";
    /**
     * This asset is copied in onCreate to dirPath + ARTICLE_ICON, and refreshUI passes the same
     * joined path to ArticleUtils.getHtmlMap. Both places must keep building it the same way, or
     * the page will point at a file that was never written.
     */
    private static final String ARTICLE_ICON = "html/article_icon.png";


    // 基本控件
    private View footEmpty;


    private KkPullLayout mMKkPullLayout;
    private RelativeLayout mRlComment;
    private TextView mTvCommentHint;

    private TextView mTvAllCommentNum;

    /**
     * The reply panel is declared in the layout rather than created here. It reports user actions
     * through replyListener, which reuses the same selected-comment methods as the main list.
     */
    private ReplyCommentFragment replyCommentFragment;

    private CommentAdapter adapter;
    private PullRefreshHelper mPullRefreshHelper;
    private RecyclerBuild recyclerBuild;
    private CommentPopWindow commentPopWindow;

    /**
     * The comment the user last acted on. It is set by the adapter click listener before any
     * reply, like, delete or "more replies" action, and also read by the fragment callbacks. A
     * null value makes those remote methods return early.
     */
    private ArticleComment selectComment;
    /**
     * Set by showInputPop and read when the user presses send. True posts a new top-level comment
     * through addComment, while false posts a reply to selectComment through
     * addArticleReplyRemote.
     */
    private boolean isComment;
    /**
     * This is an index into the comment data, not a row in the wrapping adapter. The like and
     * reply callbacks pass it to notifyItemChanged to redraw just that comment.
     */
    private int selectPosition;
    /**
     * The article id is taken from the intent in initData and is 0 when the extra is missing. All
     * comment requests use it.
     */
    private int articleId;

    private RecyclerView mRecyclerView;
    private ArticleItem articleItem;
    /**
     * Absolute path of the app's private files directory, set in onCreate. The copied icon and the
     * rendered article HTML are both stored under it.
     */
    private String dirPath;
    private WebView webView;
    private JsBridgeHelper jsBridgeHelper;
    private TextView tvAllCommentTitle;
    private TextView tvReadNum;
    private TextView tvShareWechat;
    private TextView tvShareMoment;

    private RecyclerView recyclerViewBuilding;
    private ItemBuildingAdapter itemAdapter;
    private RecyclerView recyclerViewVideo;
    private RelativeVideoAdapter videoAdapter;
    private View viewLineAllComment;
    private View lineRecyclerViewBuilding;
    private View lineRecyclerViewVideo;
    private View footBottom;
    LinearLayout head_bar;
    private TextView tvRelativeVideoRecommend;

    /**
     * Copies the bundled icon into private storage, so the locally rendered HTML page can refer to
     * it by file path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dirPath = getFilesDir().getAbsolutePath();
        ArticleUtils.saveIcon(this, ARTICLE_ICON, dirPath + ARTICLE_ICON);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.article_details_head_title);
        headerBar.setMenuLayout(R.menu.menu_article_details);
        // Every menu click returns true, marking it handled, but only action_share does any work.
        // It calls collect(), which toggles the article's collected state on the server.
        headerBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_share) {
                    collect();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Nothing changes until the article details arrive. After that, a collected article shows
        // the collected icon. Otherwise the icon is white when the article has videos, because
        // playVideo then makes the header bar transparent over the player, and blue otherwise.
        // refreshUI and collect call supportInvalidateOptionsMenu so this runs again.
        if (articleItem != null) {
            if (articleItem.getIsCollected() == 1)
                menu.findItem(R.id.action_share).setIcon(getResources().getDrawable(R.drawable.ico_article_college));
            else if (articleItem.getArticleVideos() != null && articleItem.getArticleVideos().size() > 0)
                menu.findItem(R.id.action_share).setIcon(getResources().getDrawable(R.drawable.ico_article_detail_not_collect_white));
            else
                menu.findItem(R.id.action_share).setIcon(getResources().getDrawable(R.drawable.ico_article_detail_not_collect_blue));

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.article_activity_article_details);
    }

    @Override
    protected void initView() {
        // Views are looked up here, so setListener and every later method rely on initView having
        // run first.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mMKkPullLayout = (KkPullLayout) findViewById(R.id.mKkPullLayout);
        mRlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        mTvCommentHint = (TextView) findViewById(R.id.tv_comment_hint);
        mTvAllCommentNum = (TextView) findViewById(R.id.tv_all_comment_num);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The fragment is taken from the layout, not created here, and the listener is attached
        // before any comment can be tapped.
        replyCommentFragment = (ReplyCommentFragment) supportFragmentManager.findFragmentById(R.id.fragment_reply);
        replyCommentFragment.setReplyListener(replyListener);

        adapter = new CommentAdapter(this);
        // The 14 here is the same literal page size that getCommentList sends to
        // getArticleComment. Pull-to-refresh is switched off, so the first page is loaded only by
        // initData, onReceive or onRefresh.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mMKkPullLayout);
        mPullRefreshHelper.setRreshEnable(false);
        // The builder wraps the adapter with header and footer support. initHeader and the footer
        // methods add their views through this same instance, so it must exist before initHeader
        // is called below.
        recyclerBuild = new RecyclerBuild(mRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(adapter, true);

        adapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(@IdRes int viewId, ViewRecycleHolder viewRecycleHolder) {
                // Converts the holder's position in the wrapping adapter, which also holds the
                // header and footers, into an index in the comment data. The bounds check ignores
                // any tap that does not land on a real comment, so selectComment is never set from
                // a header or footer row.
                selectPosition = recyclerBuild.getRecyclerAdapterWithHF().getRealPosition(viewRecycleHolder.getAdapterPosition());
                if (selectPosition >= 0 && selectPosition < adapter.getItemCount()) {
                    selectComment = adapter.getItem(selectPosition);
                    // Each branch works on the selectComment just stored. Reply opens the input in
                    // reply mode, more shows the reply fragment, delete asks for confirmation
                    // first, and the count label toggles the like.
                    if (viewId == R.id.tv_reply) {
                        // 回复
                        showInputPop(true, false);
                    } else if (viewId == R.id.tv_more_reply) {
                        // 更多
                        replyCommentFragment.show(selectComment);
                    } else if (viewId == R.id.tv_delete_comment) {
                        // 删除评论
                        showDeleteCommentDialog();
                    } else if (viewId == R.id.tv_favour_num) {
                        // 赞
                        favourCommentRemote();
                    }
                }
            }
        });

        // initHeader must run after recyclerBuild exists because it adds the header view to it.
        // initFoot only inflates views and attaches nothing.
        initHeader();
        initFoot();

        head_bar = (LinearLayout) findViewById(R.id.head_bar);
        // setListener and playVideo both use this player field, so it must be assigned here before
        // either runs.
        commonVideoPlayer = (ArticleDetailVideoPlayer) findViewById(R.id.view_player);

    }

    private void initHeader() {
        // The header holds the article WebView, read count, share buttons and the related-building
        // and related-video lists. All its child views are looked up here, before the header is
        // added to the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.article_header_article_details, null);
        viewLineAllComment = headerView.findViewById(R.id.view_line_all_comment);
        tvAllCommentTitle = (TextView) headerView.findViewById(R.id.tv_all_comment_title);
        tvReadNum = (TextView) headerView.findViewById(R.id.tv_read_num);
        tvShareWechat = (TextView) headerView.findViewById(R.id.tv_share_wechat);
        tvShareMoment = (TextView) headerView.findViewById(R.id.tv_share_moment);
        lineRecyclerViewBuilding = headerView.findViewById(R.id.line_recycler_view_building);
        recyclerViewBuilding = (RecyclerView) headerView.findViewById(R.id.recycler_view_building);
        lineRecyclerViewVideo = headerView.findViewById(R.id.line_recycler_view_video);
        recyclerViewVideo = (RecyclerView) headerView.findViewById(R.id.recycler_view_video);
        tvRelativeVideoRecommend = (TextView) headerView.findViewById(R.id.tv_relative_video_recommend);
        webView = (WebView) headerView.findViewById(R.id.web_view);

        // ImageJavascriptInterface is exposed to the page's JavaScript under the name
        // "imageListener". addImageClickListener, called later in onPageFinished, wires the page
        // images to it.
        jsBridgeHelper = new JsBridgeHelper(this, webView, true);
        webView.addJavascriptInterface(new ImageJavascriptInterface(this), "imageListener");
        jsBridgeHelper.getBridge().setWebViewClientListener(new WebViewJavascriptBridge.CustomWebViewClientListener() {
            @Override
            public void onPageFinished() {
                // Measuring with UNSPECIFIED specs of size 0 lets the WebView work out its full
                // content height once the page has finished. The list header then takes the page's
                // real height.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                // 重新测量
                webView.measure(w, h);
                // The comment list is set visible only after the article page has finished, so the
                // header is not shown half-loaded.
                mRecyclerView.setVisibility(View.VISIBLE);

                // The image click hooks are added only after loading finishes, when the page's
                // images exist in the document.
                ImageJavascriptInterface.addImageClickListener(webView);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load clicked links itself inside the header,
                // instead of handing them elsewhere.
                return false;
            }

            @Override
            public void onReceivedError() {
                //加载错误
            }

            @Override
            public void onPageStarted() {
                //加载开始
            }
        });
        recyclerBuild.addHeadView(headerView);

        // 初始化相关视频
        videoAdapter = new RelativeVideoAdapter(this);
        // This is a horizontal related-video list. Tapping an item opens another
        // ArticleDetailActivity for that article on top of this one, and this one is not finished.
        new RecyclerBuild(recyclerViewVideo)
                .setHorizontalLinearLayoutNoScroll()
                .bindAdapter(videoAdapter, true)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        // The click position is used directly as an index into the video adapter's
                        // data.
                        ArticleItem articleItem = videoAdapter.getDatas().get(position);
                        ArticleDetailActivity.launch(ArticleDetailActivity.this, articleItem.getArticleId());
                    }
                });
    }

    private void initFoot() {
        // Both footers are inflated once and kept. setBottomView and setEmptyView attach and
        // detach these same instances as the comment list changes.
        footEmpty = LayoutInflater.from(this).inflate(R.layout.article_foot_comment_empty, null);
        footBottom = LayoutInflater.from(this).inflate(R.layout.foot_common_bottom, null);
        // The link in the empty footer goes through this activity's onClick, which opens the input
        // for a new top-level comment.
        footEmpty.findViewById(R.id.tv_comment_empty).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The id defaults to 0 when the intent carries no "articleId" extra.
        articleId = getIntent().getIntExtra("articleId", 0);

        // The details and the first comment page are requested independently, in no fixed order.
        // getCommentList does nothing at all when the user is not logged in.
        getDetails();
        getCommentList(mPullRefreshHelper.getInitPageNum());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The empty-footer link and the hint bar both open the input in top-level comment mode.
        // The comment count label scrolls to position 1, just past the article header view. The
        // two share buttons pass articleItem to ArticleUtils with different ShareName values.
        if (view.getId() == R.id.tv_comment_empty) {
            // 写评论
            showInputPop(true, true);
        } else if (view == mTvAllCommentNum) {
            // 跳转到评论
            mRecyclerView.scrollToPosition(1);
        } else if (view == mTvCommentHint) {
            // 写评论
            showInputPop(true, true);
        } else if (view == tvShareMoment) {
            // 分享朋友圈
            ArticleUtils.shareArticle(this, articleItem, ShareName.WEBCHAT.getValue());
        } else if (view == tvShareWechat) {
            // 分享微信
            ArticleUtils.shareArticle(this, articleItem, ShareName.WEBCHAT_FRIENDS.getValue());
        }
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // A response with command 2 reloads the first comment page, replacing the current list.
        if (response.getCmd() == 2) {
            // 刷新界面
            getCommentList(mPullRefreshHelper.getInitPageNum());
        }
    }

    /**
     * 弹出评论输入框
     *
     * @param isShow
     */
    private void showInputPop(boolean isShow, boolean isComment) {
        // The mode is stored even when hiding, so the next onSend routes to the right request.
        this.isComment = isComment;
        if (isShow) {
            // The popup is created lazily on first use and then reused, keeping the same click
            // listener.
            if (commentPopWindow == null) {
                commentPopWindow = new CommentPopWindow(this);
                commentPopWindow.setClickListener(commentClickListener);
            }
            // Comment mode always shows the generic hint. Reply mode fills the hint with the
            // selected comment's broker name, and shows nothing if no comment is selected.
            if (isComment) {
                commentPopWindow.showInput(this, getResources().getString(R.string.article_comment_input_hint_2));
            } else if (selectComment != null) {
                commentPopWindow.showInput(this, String.format(getResources().getString(R.string.article_comment_input_hint_1), selectComment.getBrokerName()));
            }
        } else {
            if (commentPopWindow != null)
                commentPopWindow.dismissInput();
        }
    }

    /**
     * onSend sends the text through one of two requests depending on isComment. Each request
     * closes the input only on a successful result, so the text stays in the popup after a
     * failure.
     */
    private CommentClickListener commentClickListener = new CommentClickListener() {
        @Override
        public boolean onSend(String msg) {
            if (isComment) {
                addComment(msg);
            } else {
                addArticleReplyRemote(msg);
            }
            return false;
        }

        @Override
        public boolean onEmoticonItemClick(Emoticon emoticon) {
            return false;
        }

        @Override
        public boolean onOtherBtn(View view) {
            return false;
        }
    };


    @Override
    protected void setListener() {
        // All these views were found in initView and initHeader, so the listeners can be attached
        // safely only after both have run.
        mTvCommentHint.setOnClickListener(this);
        tvShareMoment.setOnClickListener(this);
        tvShareWechat.setOnClickListener(this);
        mTvAllCommentNum.setOnClickListener(this);
        commonVideoPlayer.setOnPlayClickListener(this);
    }

    /**
     * 刷新UI
     */
    private void refreshUI() {
        // Nothing happens until getDetails has stored an article.
        if (articleItem != null) {
            // For LINK-mode articles the body is treated as a URL and opened in ActivityWebView
            // with the title. This screen then finishes, so going back skips it.
            if (articleItem.getArticleMode() == ArticleMode.LINK.getValue()) {
                // 跳转到链接
                ActivityWebView.start(ArticleDetailActivity.this, articleItem.getArticleBody(), articleItem.getArticleTitle());
                finish();
            } else {
                //加载现有的html
                boolean isSuccess = FreemarkerUtils.getHtml2(this, ArticleUtils.getHtmlMap(articleItem, dirPath + ARTICLE_ICON), ASSETS_ARTICLE_FILE, dirPath + HTML_FILE);
                if (isSuccess) {
                    webView.loadUrl("file://" + dirPath + HTML_FILE);
                    // 设置评论
                    setCommentView();
                    // Appending "" turns the int count into text for setText. The int overload
                    // would instead look up a string resource.
                    mTvAllCommentNum.setText(articleItem.getCommentAmount() + "");
                    if (tvReadNum != null) {
                        tvReadNum.setText(String.format(getResources().getString(R.string.article_read_num), articleItem.getViewAmount() + ""));
                    }
                    // 刷新在建项目
                    if (itemAdapter == null) {
                        // The adapter and its non-scrolling list are built only on the first
                        // successful refresh. Later refreshes only call replaceAll.
                        itemAdapter = new ItemBuildingAdapter(this);
                        new RecyclerBuild(recyclerViewBuilding)
                                .setLinerLayout(true)
                                .setLinearLayoutNoScroll()
                                .bindAdapter(itemAdapter, true);
                    }
                    itemAdapter.replaceAll(articleItem.getPromotions());
                    // The building section and its divider are shown only when the article has at
                    // least one promotion.
                    if (itemAdapter.getItemCount() > 0) {
                        lineRecyclerViewBuilding.setVisibility(View.VISIBLE);
                        recyclerViewBuilding.setVisibility(View.VISIBLE);
                    } else {
                        lineRecyclerViewBuilding.setVisibility(View.GONE);
                        recyclerViewBuilding.setVisibility(View.GONE);
                    }

                    /***关于视频***/
                    playVideo();

                    // Rebuilding the menu makes onPrepareOptionsMenu choose its icon from the
                    // loaded collected state and video list.
                    supportInvalidateOptionsMenu();
                }
            }
        }
    }

    private ArticleDetailVideoPlayer commonVideoPlayer;

    /**
     * 播放视频
     */
    private void playVideo() {
        // Without videos, the header keeps its divider, title and blue back button, the player is
        // hidden, and the header bar has no top margin.
        if (articleItem.getArticleVideos() == null || articleItem.getArticleVideos().size() == 0) {
            headerBar.setLineVisibility(View.VISIBLE);
            commonVideoPlayer.setVisibility(View.GONE);
            setMarginTop(0);
            headerBar.setNavigationAsBackButtonColor(R.drawable.common_back_btn_blue);
            return;
        }
        // Only the first video of the article is set up and played. Its duration, in seconds, is
        // converted to display text by secondToTime.
        commonVideoPlayer.setUpVideo(articleItem.getArticleVideos().get(0), this);
        setPlayerHeight(commonVideoPlayer);
        commonVideoPlayer.setTime(ArticleUtils.secondToTime(articleItem.getArticleVideos().get(0).getVideoDuration()));
        commonVideoPlayer.playVideo();
        headerBar.setLineVisibility(View.GONE);
        commonVideoPlayer.setVisibility(View.VISIBLE);
        // With a video, the title is cleared and the header bar background is made fully
        // transparent. The bar is moved down 20 pixels and given a white back button, matching the
        // white menu icon chosen in onPrepareOptionsMenu.
        headerBar.setTitle("");
        headerBar.setBackgroundAlphaOnly(0, "ffffff");
        headerBar.setTranslucentForImageView(0, false);
        setMarginTop(20);
        headerBar.setNavigationAsBackButtonColor(R.drawable.common_back_btn_white);
    }

    private void setPlayerHeight(ArticleDetailVideoPlayer videoPlayer) {
        RelativeLayout.LayoutParams videoPlayerLayoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        // The player height is set to a 16:9 frame of the screen width using integer division. For
        // example, a width of 1080 gives 1080 * 9 / 16 = 607.
        videoPlayerLayoutParams.height = AbScreenUtil.getScreenWidth() * 9 / 16;
        videoPlayer.setLayoutParams(videoPlayerLayoutParams);
    }

    /**
     * 设置头布局距离顶部距离
     *
     * @param marginTop
     */
    private void setMarginTop(int marginTop) {
        // This replaces the header bar's layout params with full width, wrap-content height and
        // the given top margin in pixels. The view's parent must therefore accept RelativeLayout
        // params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, marginTop, 0, 0);
        head_bar.setLayoutParams(layoutParams);
    }

    @Override
    public void onLoadMore() {
        // Appends the next page, whose number comes from the refresh helper. onRefresh reloads
        // from the first page.
        getCommentList(mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getCommentList(mPullRefreshHelper.getInitPageNum());
    }

    /**
     * 刷新文章详情
     */
    private void getDetails() {
        // The loading indicator is shown while the request runs, and the lifecycle binding drops
        // the result if the activity is destroyed first.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getArticleDetails(articleId)
                .compose(Transform.<ArticleItem>applyCommonTransform())
                .compose(this.<KKHttpResult<ArticleItem>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<ArticleItem>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<ArticleItem> stringKKHttpResult) {
                        // A null result or null data leaves the screen unchanged. Otherwise the UI
                        // is built from the article before related videos are requested for its
                        // topic.
                        if (stringKKHttpResult != null && stringKKHttpResult.getData() != null) {
                            articleItem = stringKKHttpResult.getData();
                            refreshUI();
                            getRelativeVideo(articleItem.getArticleTopicId(), articleItem.getArticleId());
                        }
                    }
                });
    }

    /**
     * 获取相关视频，此处需要文章的id
     *
     * @param topicId
     * @param articleId
     */
    private void getRelativeVideo(int topicId, final int articleId) {
        // A topic id of 0 means no related-video request is made, so that section keeps its layout
        // default.
        if (topicId == 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("pageSize", -1);
        map.put("pageIndex", 1);
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .searchArticle(map)
                .compose(Transform.<WrapList<ArticleItem>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<ArticleItem>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<ArticleItem>>() {
                    @Override
                    public void onNext(KKHttpResult<WrapList<ArticleItem>> wrapListKKHttpResult) {
                        if (wrapListKKHttpResult != null && wrapListKKHttpResult.getData() != null && wrapListKKHttpResult.getData().getItems() != null) {

                            List<ArticleItem> list = wrapListKKHttpResult.getData().getItems();
                            // An empty result returns early and leaves the video section as it
                            // was. The visibility checks below therefore only run for a non-empty
                            // list.
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            videoAdapter.replaceAll(list);
                            // The adapter is given the id of the article on screen along with the
                            // list.
                            videoAdapter.setCurrentArticleId(articleId);
                            if (videoAdapter.getItemCount() > 0) {
                                lineRecyclerViewVideo.setVisibility(View.VISIBLE);
                                tvRelativeVideoRecommend.setVisibility(View.VISIBLE);
                                recyclerViewVideo.setVisibility(View.VISIBLE);
                            } else {
                                lineRecyclerViewVideo.setVisibility(View.GONE);
                                tvRelativeVideoRecommend.setVisibility(View.GONE);
                                recyclerViewVideo.setVisibility(View.GONE);
                            }
                            // Finds where this article sits in the related list, scrolls there,
                            // and records the following article for playNextOne.
                            scrollToPosition(list, articleId);
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, and the player's start button
        // is hidden.
        JZVideoPlayer.releaseAllVideos();
        if (commonVideoPlayer != null)
            commonVideoPlayer.startButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When the player library handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The related article that follows the current one. It is set only when the current article is
     * found with a successor after it, and playNextOne opens it.
     */
    private ArticleItem nextArticleVideo = null;
    private int currentPosition = 0;

    private void scrollToPosition(List<ArticleItem> mList, int articleId) {
        // 定位当前位置
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getArticleId() == articleId) {
                currentPosition = i;
                if (currentPosition + 1 < mList.size()) {
                    // 存在下一条数据
                    nextArticleVideo = mList.get(currentPosition + 1);
                }
                break;
            }
        }

        // 滚动到当前界面
        RecyclerView.LayoutManager layoutManager = recyclerViewVideo.getLayoutManager();
        // If the article is not in the list, currentPosition keeps its previous value, which is 0
        // on the first load, so the list scrolls there instead.
        layoutManager.scrollToPosition(currentPosition);
    }

    /**
     * 获取文章评论
     */
    private void getCommentList(final int pageIndex) {
        // Comments need a logged-in user. Without one, no request is made and the comment title
        // stays as the layout defines it.
        if (!AbUserCenter.getLoginTag()) {
            return;
        }

        // The comment title and its divider are shown as soon as a request starts, before any
        // result arrives.
        tvAllCommentTitle.setVisibility(View.VISIBLE);
        viewLineAllComment.setVisibility(View.VISIBLE);

        // The page size sent here, 14, matches the literal given to PullRefreshHelper in initView.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getArticleComment(articleId, pageIndex, 14)
                .compose(Transform.<WrapList<ArticleComment>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<ArticleComment>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<ArticleComment>>() {
                    @Override
                    public void onNext(KKHttpResult<WrapList<ArticleComment>> result) {
                        List<ArticleComment> list = null;
                        if (result != null && result.getData() != null) {
                            list = result.getData().getItems();
                        }
                        // The first page replaces the list, and any other page is appended. The
                        // helper is told which case it was, along with the new items.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            adapter.replaceAll(list);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, mMKkPullLayout);
                        } else {
                            adapter.addAll(list);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, mMKkPullLayout);
                        }
                        // The bottom footer appears when a page returns fewer items than the page
                        // size. With a size of 14, a page of 9 items shows it, a full page of 14
                        // hides it, and a null list shows it.
                        setBottomView(!(null != list && list.size() >= mPullRefreshHelper.getPageSize()));
                        setCommentView();
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);

                        // Whatever the outcome, commonCall then checks the item count, showing the
                        // empty footer if no comments remain.
                        setEmptyView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // On error, the helper is still notified, with a null list, so the refresh
                        // or load-more state for this page index ends.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(), null, mMKkPullLayout);
                    }
                });
    }

    /**
     * 写评论
     *
     * @param content
     */
    private void addComment(final String content) {
        // The request carries only the article id and the text. The server returns the new comment
        // id.
        final PostComment postComment = new PostComment();
        postComment.setArticleId(articleId);
        postComment.setCommentContent(content);

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .addArticleComment(postComment)
                .compose(Transform.<Integer>applyCommonTransform())
                .compose(this.<KKHttpResult<Integer>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Integer>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Integer> result) {
                        if (result != null && result.getData() != null) {
                            showInputPop(false, true);
                            Integer commentId = result.getData();

                            // The new row is built locally from the logged-in user, with the
                            // client's current time as "yyyy-MM-dd HH:mm". If no user is stored,
                            // no row is added, but the count below still increases.
                            BrokerDetailBean loginBroker = AbUserCenter.getUser();
                            if (loginBroker != null) {
                                ArticleComment comment = new ArticleComment();
                                comment.setArticleId(articleId);
                                comment.setCommentId(commentId);
                                comment.setCommentContent(content);
                                comment.setCommentAddTime(AbDateUtil.getCurrentTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")));
                                comment.setBrokerName(loginBroker.getBrokerName());
                                comment.setBrokerAvatar(loginBroker.getPicUrl());
                                comment.setBrokerId(loginBroker.getBrokerId());
                                // Replies are marked disabled (0) when the article is not loaded
                                // or its type is 2, and enabled (1) otherwise.
                                comment.setReplyStatus(articleItem == null || articleItem.getArticleType() == 2 ? 0 : 1);
                                comment.setReplyAmount(0);
                                comment.setLikeAmount(0);
                                comment.setIsLiked(0);
                                // The new comment is inserted at index 0, the top of the list,
                                // with zero replies and likes, so no reload is needed.
                                // setEmptyView then removes the empty footer.
                                adapter.add(0, comment);
                                setEmptyView();
                            }

                            if (articleItem != null) {
                                // The cached count and the label are increased by one to match the
                                // added comment.
                                articleItem.setCommentAmount(articleItem.getCommentAmount() + 1);
                                mTvAllCommentNum.setText(articleItem.getCommentAmount() + "");
                            }
                        }
                    }
                });
    }

    /**
     * 删除评论
     */
    public void deleteCommentRemote() {
        // Works on selectComment, which may have been set from the list or reached through the
        // reply fragment's callback.
        if (selectComment == null) {
            return;
        }
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .deleteArticleComment(selectComment.getCommentId())
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // Only a true result counts as success. Null or false leaves the list and
                        // count unchanged.
                        if (result != null && result.getData() != null && result.getData()) {
                            if (selectComment != null)
                                adapter.remove(selectComment);

                            if (articleItem != null) {
                                // The count is lowered but never below zero: 5 becomes 4, and 0
                                // stays 0.
                                articleItem.setCommentAmount(articleItem.getCommentAmount() > 0 ? articleItem.getCommentAmount() - 1 : 0);
                                mTvAllCommentNum.setText(articleItem.getCommentAmount() + "");
                            }

                            // The fragment is closed because the deleted comment may be the one it
                            // was showing.
                            if (replyCommentFragment != null)
                                replyCommentFragment.close();
                        }
                    }
                });
    }

    /**
     * 赞评论
     */
    public void favourCommentRemote() {
        if (selectComment == null) {
            return;
        }
        // Sends the comment's current like state: 1 if it is liked, 0 otherwise. The local state
        // changes only after a true result.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .favourCommentRemote(selectComment.getCommentId(), selectComment.getIsLiked() != 1 ? 0 : 1)
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        if (result != null && result.getData() != null && result.getData()) {
                            // The state is flipped locally. For example, liked with 3 likes
                            // becomes not liked with 2, and not liked with 3 becomes liked with 4.
                            // Unliking never takes the count below zero.
                            if (selectComment.getIsLiked() == 1) {
                                selectComment.setIsLiked(0);
                                selectComment.setLikeAmount(selectComment.getLikeAmount() > 0 ? selectComment.getLikeAmount() - 1 : 0);
                            } else {
                                selectComment.setIsLiked(1);
                                selectComment.setLikeAmount(selectComment.getLikeAmount() + 1);
                            }
                            // Redraws only the selected comment in the list. The fragment is
                            // refreshed as well, since it shows the same object.
                            adapter.notifyItemChanged(selectPosition);
                            // 刷新二级评论
                            if (replyCommentFragment != null)
                                replyCommentFragment.refreshUI();
                        }
                    }
                });
    }

    /**
     * Every callback ignores its argument except addReply's text and deleteReply's reply. The
     * comment-level actions use selectComment, the comment the fragment was opened with.
     */
    private ReplyCommentFragment.ReplyListener replyListener = new ReplyCommentFragment.ReplyListener() {
        @Override
        public void deleteComment(ArticleComment comment) {
            // 删除评论
            showDeleteCommentDialog();
        }

        @Override
        public void addReply(String content) {
            // 写评论回复
            addArticleReplyRemote(content);
        }

        @Override
        public void deleteReply(ArticleCommentReply reply) {
            // 删除评论回复
            deleteArticleReplyRemote(reply);
        }

        @Override
        public void favourComment(ArticleComment comment) {
            // 赞评论
            favourCommentRemote();
        }
    };

    /**
     * 添加文章评论回复
     *
     * @param replyContent
     */
    private void addArticleReplyRemote(final String replyContent) {
        // A reply needs a selected comment. Its article and comment ids identify where the reply
        // goes.
        if (selectComment == null) {
            return;
        }
        final PostReply postReply = new PostReply();
        postReply.setArticleId(selectComment.getArticleId());
        postReply.setCommentId(selectComment.getCommentId());
        postReply.setReplyContent(replyContent);

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .addArticleReply(postReply)
                .compose(Transform.<Integer>applyCommonTransform())
                .compose(this.<KKHttpResult<Integer>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Integer>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Integer> result) {
                        if (result != null && result.getData() != null) {
                            // Closes the input only on success, before the local reply is built.
                            showInputPop(false, false);
                            Integer replyId = result.getData();

                            BrokerDetailBean loginBroker = AbUserCenter.getUser();
                            if (loginBroker != null) {
                                ArticleCommentReply reply = new ArticleCommentReply();
                                reply.setArticleId(postReply.getArticleId());
                                reply.setCommentId(postReply.getCommentId());
                                reply.setReplyId(replyId);
                                reply.setReplyContent(replyContent);
                                reply.setReplyTime(AbDateUtil.getCurrentTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")));
                                reply.setBrokerName(loginBroker.getBrokerName());
                                reply.setBrokerAvatar(loginBroker.getPicUrl());
                                reply.setBrokerId(loginBroker.getBrokerId());
                                if (selectComment != null) {
                                    // The reply list is created if it is missing. The new reply
                                    // goes at index 0, and the reply count rises by one, so the
                                    // list row and the fragment can redraw without a reload.
                                    List<ArticleCommentReply> list = selectComment.getReplies();
                                    if (list == null) {
                                        list = new ArrayList<>();
                                    }
                                    list.add(0, reply);
                                    selectComment.setReplies(list);
                                    selectComment.setReplyAmount(selectComment.getReplyAmount() + 1);
                                }
                                adapter.notifyItemChanged(selectPosition);

                                // 刷新二级评论
                                if (replyCommentFragment != null)
                                    replyCommentFragment.refreshUI();
                            }
                        }
                    }
                });
    }

    /**
     * 删除文章评论回复
     *
     * @param reply
     */
    private void deleteArticleReplyRemote(final ArticleCommentReply reply) {
        // Needs both a selected comment and the reply to delete.
        if (selectComment == null || reply == null) {
            return;
        }

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .deleteArticleReply(reply.getReplyId())
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        if (result != null && result.getData() != null && result.getData()) {
                            if (selectComment != null) {
                                List<ArticleCommentReply> list = selectComment.getReplies();
                                if (list != null) {
                                    // List.remove(Object) matches by equals, so the reply passed
                                    // in must match an entry of selectComment's reply list for it
                                    // to disappear.
                                    list.remove(reply);
                                }
                                // The reply count is lowered but never below zero.
                                selectComment.setReplyAmount(selectComment.getReplyAmount() > 0 ? selectComment.getReplyAmount() - 1 : 0);
                            }
                            adapter.notifyItemChanged(selectPosition);

                            // 刷新二级评论
                            if (replyCommentFragment != null)
                                replyCommentFragment.refreshUI();
                        }
                    }
                });
    }

    /**
     * 收藏文章
     */
    private void collect() {
        // Collecting is only possible once the details have loaded.
        if (articleItem == null) {
            return;
        }
        // Sends the current collected flag: 1 if collected, 0 otherwise. This call makes its own
        // loading dialog instead of using the shared netWorkLoading.
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .collectArticle(articleItem.getArticleId(), articleItem.getIsCollected() != 1 ? 0 : 1)
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>(new NetWorkLoading(this)) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        if (result != null && result.getData() != null && result.getData()) {
                            // After a true result the flag is flipped, the matching toast is
                            // shown, and the menu is rebuilt so its icon follows the new state.
                            articleItem.setIsCollected(articleItem.getIsCollected() == 1 ? 0 : 1);
                            AbToast.show(articleItem.getIsCollected() == 1 ? R.string.article_collect_success_tips : R.string.article_collect_cancel_tips);
                            supportInvalidateOptionsMenu();
                        }
                    }
                });
    }

    /**
     * 弹出删除文章评论的提示
     */
    private void showDeleteCommentDialog() {
        // Confirming deletes selectComment and closes the dialog. Cancelling only closes it.
        final MaterialDialog dialog = new MaterialDialog(ArticleDetailActivity.this);
        dialog.setTitle(R.string.sys_tips)
                .setMessage(R.string.article_delete_comment_tips)
                .setPositiveButton(R.string.sys_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCommentRemote();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Shows or removes the shared bottom footer. getCommentList passes true when the last page
     * came back short.
     */
    private void setBottomView(boolean isShow) {
        if (isShow) {
            recyclerBuild.addFootView(footBottom);
        } else {
            recyclerBuild.removeFooterView(footBottom);
        }
    }

    private void setEmptyView() {
        // When the list is empty, the empty footer replaces the bottom footer. Otherwise only the
        // empty footer is removed.
        if (adapter.getItemCount() == 0) {
            recyclerBuild.addFootView(footEmpty);
            recyclerBuild.removeFooterView(footBottom);
        } else {
            recyclerBuild.removeFooterView(footEmpty);
        }
    }

    private void setCommentView() {
        // The comment input bar is shown only when the article is loaded, its comment status is 1,
        // and the user is logged in.
        if (articleItem == null || articleItem.getArticleCommentStatus() != 1 || !AbUserCenter.getLoginTag()) {
            mRlComment.setVisibility(View.GONE);
        } else {
            mRlComment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player through the application context, so no reference to this destroyed
        // activity is passed on.
        ArticleDetailVideoPlayer.releaseAndClearPosition(getApplicationContext());
    }

    @Override
    public void playNextOne(boolean isAutoComplete) {
        // The end of automatic playback is ignored. A user-triggered next opens nextArticleVideo
        // in a new screen, or shows a toast when no next item was found.
        if (isAutoComplete) {
            return;
        }
        if (nextArticleVideo != null) {
            ArticleDetailActivity.launch(this, nextArticleVideo.getArticleId());
        } else {
            AbToast.show(R.string.toast_no_next_one);
        }
    }
}
