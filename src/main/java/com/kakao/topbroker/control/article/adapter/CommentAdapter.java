/*
 * Binds each top-level article comment: avatar, name, emoticon-rendered text, like count and icon,
 * time, and whether the reply, delete and more-replies controls show. Up to MAX_REPLY_NUM replies
 * appear in a nested RecyclerView. That view is driven by a ChildCommentAdapter which stays on a
 * recycled row and only gets its data swapped. Clicks on reply, delete, like and more-replies are
 * not handled here. Each one forwards the clicked view id and the holder to the adapter listener,
 * and the host then decides what to do with that comment.
 */
package com.kakao.topbroker.control.article.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.emoticon.EmoticonUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleComment;
import com.kakao.topbroker.bean.article.ArticleCommentReply;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

public class CommentAdapter extends CommonRecyclerviewAdapter<ArticleComment> {

    /**
     * Caps how many replies are shown inline. It also sets the reply amount above which the
     * more-replies link appears.
     */
    private static final int MAX_REPLY_NUM = 3;
    /**
     * The two like icons are loaded once here and swapped on every bind, so they are not fetched
     * for each row.
     */
    private Drawable favourDrawable;
    private Drawable unFavourDrawable;
    public CommentAdapter(Context context) {
        super(context, R.layout.article_item_comment);
        favourDrawable = context.getResources().getDrawable(R.drawable.ico_favour);
        // setCompoundDrawables draws with the bounds the drawable already has. Without these
        // intrinsic bounds the icon would have zero size and not appear.
        favourDrawable.setBounds(0,0,favourDrawable.getIntrinsicWidth(),favourDrawable.getIntrinsicHeight());
        unFavourDrawable = context.getResources().getDrawable(R.drawable.ico_not_favour);
        unFavourDrawable.setBounds(0,0,unFavourDrawable.getIntrinsicWidth(),unFavourDrawable.getIntrinsicHeight());
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, ArticleComment articleComment, int gpsition) {
        // The row index comes from indexOf on the data list, not from the position argument.
        // indexOf uses equals, so duplicate comments all resolve to the first match. With five
        // comments, only index 4 (itemCount 5 minus 1) hides the bottom divider.
        int index = getDatas().indexOf(articleComment);
        if(index == getItemCount()-1){
            holder.setVisible(R.id.line_bottom,false);
        }else{
            holder.setVisible(R.id.line_bottom,true);
        }
        RecyclerView mRecyclerView = holder.getView(R.id.recycler_view_child);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ChildCommentAdapter childCommentAdapter = null;
        // A recycled row keeps its nested adapter, so it is reused and only its data is replaced.
        if(mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter() instanceof ChildCommentAdapter){
            childCommentAdapter = (ChildCommentAdapter)mRecyclerView.getAdapter();
        }else{
            childCommentAdapter = new ChildCommentAdapter(mContext);
            mRecyclerView.setAdapter(childCommentAdapter);
        }
        // getReply passes at most three replies, or null when the comment has no reply list.
        childCommentAdapter.replaceAll(getReply(articleComment));

        // The check uses the server-reported reply amount, not the list size. A replyAmount of 5
        // shows the link with "5" filled in. A replyAmount of 3 hides it, because all three are
        // already shown.
        if(articleComment.getReplyAmount() > MAX_REPLY_NUM){
            holder.setVisible(R.id.tv_more_reply,true);
            holder.setText(R.id.tv_more_reply, String.format(mContext.getResources().getString(R.string.article_look_more_comment),articleComment.getReplyAmount()+""));
            // The listener is set again on every bind, so it always captures the holder now shown.
            holder.getView(R.id.tv_more_reply).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(getAdapterListener() != null)
                        getAdapterListener().onclick(R.id.tv_more_reply,holder);
                }
            });
        }else{
            holder.setVisible(R.id.tv_more_reply,false);
        }

        // The reply container shows only when the nested adapter reports at least one item.
        if(childCommentAdapter.getItemCount() > 0){
            holder.setVisible(R.id.ll_comment_child_content,true);
        }else{
            holder.setVisible(R.id.ll_comment_child_content,false);
        }

        AbImageDisplay.displayImageWithDefault((ImageView)holder.getView(R.id.img_head),articleComment.getBrokerAvatar(),R.drawable.avatar_default_big);
        holder.setText(R.id.tv_name,articleComment.getBrokerName());
        TextView txtContent = holder.getView(R.id.tv_comment_content);
        TextView txtFavour = holder.getView(R.id.tv_favour_num);

        txtContent.setText(EmoticonUtil.getFaceOnlyText(mContext,articleComment.getCommentContent()));
        txtFavour.setText(ArticleUtils.getFavourNum(articleComment.getLikeAmount()));
        // Only the value 1 counts as liked; every other value gets the not-liked icon.
        if(articleComment.getIsLiked() == 1){
            txtFavour.setCompoundDrawables(favourDrawable,null,null,null);
        }else{
            txtFavour.setCompoundDrawables(unFavourDrawable,null,null,null);
        }

        AbDateUtil.setCommonTimeFormat((TextView)holder.getView(R.id.tv_time),articleComment.getCommentAddTime());
        holder.setVisible(R.id.tv_reply, articleComment.getReplyStatus()==1?true:false);
        // Delete shows only when the signed-in broker id equals the comment's broker id as text.
        // For example, the number 42 is compared as "42".
        holder.setVisible(R.id.tv_delete_comment, AbUserCenter.getBrokerID().equals(articleComment.getBrokerId()+""));

        holder.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(getAdapterListener() != null)
                    getAdapterListener().onclick(R.id.tv_reply,holder);
            }
        });

        holder.getView(R.id.tv_delete_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(getAdapterListener() != null)
                    getAdapterListener().onclick(R.id.tv_delete_comment,holder);
            }
        });

        txtFavour.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(getAdapterListener() != null)
                    getAdapterListener().onclick(R.id.tv_favour_num,holder);
            }
        });
    }

    /**
     * Returns a subList view of the first min(size, 3) replies. Because it is a view, it stays
     * backed by the comment's own list. For example, 5 replies give subList(0,3), 2 replies give
     * subList(0,2) and an empty list gives an empty list. A null comment or a null reply list
     * returns null.
     */
    private List<ArticleCommentReply> getReply(ArticleComment articleComment) {
        if(articleComment != null && articleComment.getReplies() != null){
            List<ArticleCommentReply> datas = articleComment.getReplies();
            int num = articleComment.getReplies().size();
            int index = 0;
            if(num >= MAX_REPLY_NUM){
                index = MAX_REPLY_NUM;
            }else{
                index = num;
            }

            return datas.subList(0,index);
        }

        return null;
    }
}
