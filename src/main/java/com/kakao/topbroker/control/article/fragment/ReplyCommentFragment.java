/*
 * Opens an overlay for a single article comment, with that comment as a header row above its list
 * of replies. The host calls setReplyListener and then show(comment); show stores the comment and
 * calls refreshUI. refreshUI fills the header and loads the replies already on the comment, then
 * fetches more when the reply count is higher than what is shown. Later pages come from
 * getReplyList, which pages by the id of the last reply it holds. Sending, deleting and liking are
 * not done here: each is passed to the ReplyListener. close() hides the overlay and clears the
 * state, and responses that arrive afterwards are ignored.
 */
package com.kakao.topbroker.control.article.fragment;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.emoticon.Emoticon;
import com.common.support.utils.emoticon.EmoticonUtil;
import com.common.support.view.inputview.CommentClickListener;
import com.common.support.view.inputview.CommentPopWindow;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleComment;
import com.kakao.topbroker.bean.article.ArticleCommentReply;
import com.kakao.topbroker.control.article.adapter.ReplyAdapter;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

/**
 * function:文章回复列表
 */
public class ReplyCommentFragment extends CBaseFragment implements IPullRefreshLister {
    private RelativeLayout mRlContainer;
    private TextView mTvClose;
    private RecyclerView mRecyclerView;
    private View mViewEmpty;
    private PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout mPullLayout;
    private RecyclerBuild recyclerBuild;
    /**
     * Comment header row, added once in initHeader and refilled by each refreshUI call; refreshUI
     * does nothing while this is null.
     */
    private View headerView;
    /**
     * 回复
     */
    private RelativeLayout mRlComment;
    private TextView mTvCommentHint;
    /**
     * Created on first use in showInputPop and reused after that.
     */
    private CommentPopWindow commentPopWindow;
    /**
     * 当前评论
     */
    private ArticleComment articleComment;
    private ReplyAdapter replyAdapter;
    private ReplyListener replyListener;
    /**
     * Both get their bounds in initData because setCompoundDrawables uses bounds already set on
     * the drawable.
     */
    private Drawable unFavourDrawable, favourDrawable;

    /**
     * Takes no arguments; the comment arrives later through show().
     */
    public ReplyCommentFragment() {
    }


    @Override
    protected int loadView() {
        return R.layout.article_fragment_reply_comment;
    }

    @Override
    protected void initView(View view) {
        mViewEmpty = view.findViewById(R.id.view_empty);
        mRlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
        mTvClose = (TextView) view.findViewById(R.id.tv_close);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        /*****回复**/
        mRlComment = (RelativeLayout) view.findViewById(R.id.rl_comment);
        mTvCommentHint = (TextView) view.findViewById(R.id.tv_comment_hint);
        mPullLayout = (KkPullLayout) view.findViewById(R.id.pullLayout);


        // This helper drives only load-more. Refresh is switched off below, and getReplyList pages
        // by reply id, so the page number only tells the first page apart from later ones.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mPullLayout);
        mPullRefreshHelper.setRreshEnable(false);
        replyAdapter = new ReplyAdapter(getActivity());
        recyclerBuild = new RecyclerBuild(mRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(replyAdapter, true);
        replyAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int viewId, ViewRecycleHolder holder) {
                // The holder position includes the header row, so getRealPosition converts it to
                // an index into replyAdapter before getItem.
                int position = recyclerBuild.getRecyclerAdapterWithHF().getRealPosition(holder.getAdapterPosition());
                // Guards against stale or header positions, such as -1 for a holder that is no
                // longer bound.
                if (position >= 0 && position < replyAdapter.getItemCount()) {
                    ArticleCommentReply articleCommentReply = replyAdapter.getItem(position);
                    switch (viewId) {
                        case R.id.tv_delete_comment://删除回复
                            showDeleteCommentDialog(articleCommentReply);
                            break;
                    }
                }

            }

        });
    }

    @Override
    protected void initData() {
        // Both like icons are loaded once here, and refreshUI switches between them on each call.
        favourDrawable = mContext.getResources().getDrawable(R.drawable.ico_favour);
        favourDrawable.setBounds(0, 0, favourDrawable.getIntrinsicWidth(), favourDrawable.getIntrinsicHeight());
        unFavourDrawable = mContext.getResources().getDrawable(R.drawable.ico_not_favour);
        unFavourDrawable.setBounds(0, 0, unFavourDrawable.getIntrinsicWidth(), unFavourDrawable.getIntrinsicHeight());
        initHeader();
    }

    private void initHeader() {
        // The comment item layout is reused as the header, with its bottom line, reply button and
        // child-reply area hidden and its own background color.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.article_item_comment, null);
        headerView.findViewById(R.id.line_bottom).setVisibility(View.GONE);
        headerView.findViewById(R.id.tv_reply).setVisibility(View.GONE);
        headerView.findViewById(R.id.ll_comment_child_content).setVisibility(View.GONE);
        headerView.findViewById(R.id.rl_comment_container).setBackgroundColor(getResources().getColor(R.color.color_fff8f3));
        recyclerBuild.addHeadView(headerView);
    }

    @Override
    protected void setListener() {
        mTvClose.setOnClickListener(this);
        mTvCommentHint.setOnClickListener(this);
        // Tapping the empty area outside the panel closes the overlay. The touch is consumed on
        // ACTION_DOWN, so later events in that gesture do not reach views underneath.
        mViewEmpty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    close();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 评论输入框监听器
     */
    private CommentClickListener commentClickListener = new CommentClickListener() {

        @Override
        public boolean onSend(String content) {
            // Sending a reply does nothing here except pass the text to the listener; adding the
            // reply to the list is up to the listener.
            if (replyListener != null) {
                replyListener.addReply(content);
            }
            return false;
        }

        @Override
        public boolean onEmoticonItemClick(Emoticon e) {
            return false;
        }

        @Override
        public boolean onOtherBtn(View view) {
            return false;
        }

    };

    /**
     * 显示评论窗口
     *
     * @param isShow
     */
    private void showInputPop(boolean isShow) {
        // The input opens only while a comment is being shown; any other call hides an existing
        // popup and leaves it in place for reuse.
        if (isShow && articleComment != null) {
            if (commentPopWindow == null) {
                commentPopWindow = new CommentPopWindow(getActivity());
                commentPopWindow.setClickListener(commentClickListener);
            }
            // The hint names the author of the comment being replied to, the same text refreshUI
            // puts on mTvCommentHint.
            commentPopWindow.showInput(getActivity(), String.format(getActivity().getResources().getString(R.string.article_comment_input_hint_1), articleComment.getBrokerName()));
        } else {
            if (commentPopWindow != null) {
                commentPopWindow.dismissInput();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Views are compared by identity because this fragment is the shared click listener set in
        // setListener.
        if (mTvClose == v) {
            close();
        } else if (mTvCommentHint == v) {
            showInputPop(true);
        }
    }

    public void show(ArticleComment articleComment) {
        // Calls before the fragment is attached or its views exist, or with a null comment, are
        // ignored, so refreshUI only runs against a created layout.
        if (isAdded() && mRlContainer != null && articleComment != null) {
            mRlContainer.setVisibility(View.VISIBLE);
            this.articleComment = articleComment;
            refreshUI();
        }
    }

    public void close() {
        // Step order: scroll back to the top, clear the comment so late reply responses are
        // ignored, empty the adapter, reset the pull helper, then hide the input.
        mRlContainer.setVisibility(View.GONE);
        mRecyclerView.scrollToPosition(0);
        articleComment = null;
        replyAdapter.clear();
        mPullRefreshHelper.notifyDataSetChanged(true, null, mPullLayout);
        showInputPop(false);
    }

    public void refreshUI() {
        if (articleComment != null && headerView != null && AbUserCenter.getUser() != null) {
            showInputPop(false);
            // The reply bar is shown only when the reply status is 1.
            if (articleComment.getReplyStatus() == 1) {
                mRlComment.setVisibility(View.VISIBLE);
            } else {
                mRlComment.setVisibility(View.GONE);
            }
            // Replies that came with the comment are shown first, before any network fetch.
            replyAdapter.replaceAll(articleComment.getReplies());

            // If the comment reports more replies than are listed, the rest are fetched. For
            // example, a reply amount of 20 with 3 embedded replies requests replies after the
            // third reply's id.
            if (articleComment.getReplyAmount() > replyAdapter.getItemCount()) {
                getReplyList(1);
            }
            mTvCommentHint.setText(String.format(getActivity().getResources().getString(R.string.article_comment_input_hint_1), articleComment.getBrokerName()));

            ImageView imgHead = (ImageView) headerView.findViewById(R.id.img_head);
            TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
            TextView tvFavourNum = (TextView) headerView.findViewById(R.id.tv_favour_num);
            TextView tvCommentContent = (TextView) headerView.findViewById(R.id.tv_comment_content);
            TextView tvTime = (TextView) headerView.findViewById(R.id.tv_time);
            TextView tvDeleteComment = (TextView) headerView.findViewById(R.id.tv_delete_comment);
            // Comment text goes through EmoticonUtil before it is set, and is then drawn at 16sp.
            tvCommentContent.setText(EmoticonUtil.getFaceOnlyText(mContext, articleComment.getCommentContent()));
            tvCommentContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            AbDateUtil.setCommonTimeFormat(tvTime, articleComment.getCommentAddTime());
            tvName.setText(articleComment.getBrokerName());
            tvFavourNum.setText(ArticleUtils.getFavourNum(articleComment.getLikeAmount()));

            // The filled icon is used only when isLiked equals 1; any other value shows the empty
            // one.
            if (articleComment.getIsLiked() == 1) {
                tvFavourNum.setCompoundDrawables(favourDrawable, null, null, null);
            } else {
                tvFavourNum.setCompoundDrawables(unFavourDrawable, null, null, null);
            }
            AbImageDisplay.displayImageWithDefault(imgHead, articleComment.getBrokerAvatar(), R.drawable.avatar_default_big);

            // The delete control is shown only when the comment's broker id equals the logged-in
            // user's.
            tvDeleteComment.setVisibility(articleComment.getBrokerId() == AbUserCenter.getUser().getBrokerId() ? View.VISIBLE : View.GONE);
            //删除评论监听
            tvDeleteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Reads the articleComment field when clicked, not when refreshUI ran, so a
                    // click after close() passes null.
                    if (replyListener != null) {
                        replyListener.deleteComment(articleComment);
                    }
                }
            });

            //点赞
            tvFavourNum.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Liking is passed to the listener; this fragment does not change the count or
                    // the icon itself.
                    VdsAgent.onClick(this, v);
                    if (replyListener != null) {
                        replyListener.favourComment(articleComment);
                    }
                }
            });

        }
    }


    /**
     * Pull-to-refresh is switched off in initView, so this callback has nothing to reload.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page number only reaches the callback's first-page check; the request itself pages
        // by the last reply id.
        getReplyList(mPullRefreshHelper.getLoadMorePageNum());
    }

    /**
     * 获取回复列表
     *
     * @param pageIndex
     */
    private void getReplyList(final int pageIndex) {
        // Without a current comment there is nothing to page, for example after close().
        if (articleComment == null) {
            return;
        }
        Integer commentId = articleComment.getCommentId();
        // Kept so the response can be checked against the comment that was current when the
        // request went out.
        final ArticleComment requestComment = articleComment;
        // Paging cursor: null while no replies are listed, otherwise the id of the last listed
        // reply. The server is asked for 14 replies after it.
        Integer replyId = null;
        if (replyAdapter.getItemCount() > 0) {
            replyId = replyAdapter.getItem(replyAdapter.getItemCount() - 1).getReplyId();
        }

        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getArticleReply(commentId,
                        replyId,
                        14)
                .compose(Transform.<WrapList<ArticleCommentReply>>applyCommonTransform())
                .compose(this.<KKHttpResult<WrapList<ArticleCommentReply>>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WrapList<ArticleCommentReply>>() {
                    @Override
                    public void onNext(KKHttpResult<WrapList<ArticleCommentReply>> arg0) {
                        // A null result or a null data wrapper leaves list null. The helper is
                        // still told, so its load indicator stops.
                        List<ArticleCommentReply> list = null;
                        if (arg0 != null && arg0.getData() != null) {
                            list = arg0.getData().getItems();
                        }
                        mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(), list, mPullLayout);
                        // The response is dropped if the overlay has been closed or switched to
                        // another comment since the request went out.
                        if (articleComment != null && articleComment == requestComment) {
                            replyAdapter.addAll(list);
                            if (list != null) {
                                // The replies are also stored on the comment, so a later refreshUI
                                // of the same comment starts with every reply loaded so far.
                                if (articleComment.getReplies() != null) {
                                    articleComment.getReplies().addAll(list);
                                } else {
                                    articleComment.setReplies(list);
                                }
                            }

                        }
                    }

                });

    }

    /**
     * 显示删除回复框
     *
     * @param articleCommentReply
     */
    private void showDeleteCommentDialog(final ArticleCommentReply articleCommentReply) {
        // Deletion only happens after the user confirms; both buttons dismiss the dialog.
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle(R.string.sys_tips)
                .setMessage(R.string.article_delete_reply_tips)
                .setPositiveButton(R.string.sys_confirm, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The listener carries out the deletion; this dialog does not remove the
                        // item from replyAdapter.
                        if (replyListener != null) {
                            replyListener.deleteReply(articleCommentReply);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }


    /**
     * Until this is set, sending, liking and deleting do nothing.
     */
    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Callbacks through which the host performs every action on a comment or reply; the fragment
     * itself only displays the data and loads more replies.
     */
    public interface ReplyListener {
        /**
         * 评论点赞
         *
         * @param articleComment
         */
        void favourComment(ArticleComment articleComment);

        /**
         * 添加回复
         *
         * @param content
         */
        void addReply(String content);

        /**
         * 删除回复
         *
         * @param articleCommentReply
         */
        void deleteReply(ArticleCommentReply articleCommentReply);

        /**
         * 删除评论
         *
         * @param articleComment
         */
        void deleteComment(ArticleComment articleComment);
    }
}
