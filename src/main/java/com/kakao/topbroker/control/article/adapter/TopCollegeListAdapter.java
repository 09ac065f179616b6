/*
 * Binds a list of articles to a single row layout in a RecyclerView. Each row shows a picture or
 * inline video, a title, a view count, a share button and a collect toggle. The adapter registers
 * itself as every video row's play-click listener and relays playNextOne to a listener supplied by
 * the host. Completion events pass through a per-row wrapper to a second host listener. Collect
 * clicks go through collect, which calls the server and flips the item's flag and icon only after
 * a true response, and row 0 starts its video as soon as it is bound.
 */
package com.kakao.topbroker.control.article.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.control.article.utils.UploadViewsUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.OnPlayCompleteListener;
import com.kakao.topbroker.support.OnUploadPageView;
import com.kakao.topbroker.support.view.CommonVideoPlayer;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.http.NetSubscriber;

/**
 * <p>主题内容适配器
 */

public class TopCollegeListAdapter extends MultiItemTypeRecyclerAdapter<ArticleItem> implements CommonVideoPlayer.OnPlayClickListener{
    /**
     * Host listener that receives the playNextOne calls relayed from every row's player; while it
     * is null those calls are dropped.
     */
    private CommonVideoPlayer.OnPlayClickListener onPlayClickListener;
    /**
     * Read when a completion actually fires rather than at bind time, so a listener set after rows
     * are bound still receives events; while it is null, completions are ignored.
     */
    private OnPlayCompleteListener onPlayCompleteListener;

    public void setOnPlayClickListener(CommonVideoPlayer.OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener) {
        this.onPlayCompleteListener = onPlayCompleteListener;
    }

    /**
     * Registers one delegate whose isForViewType answers true for every item, so all rows share
     * one layout and one binding routine.
     */
    public TopCollegeListAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<ArticleItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.article_item_top_college_list;
            }

            @Override
            public boolean isForViewType(ArticleItem item, int position) {
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, final ArticleItem articleItem, final int position) {
                // Row 0 gets a plain white title background and every other row gets the shadow
                // drawable; both branches set it so a recycled row never keeps the other style.
                if (position == 0) {
                    holder.setBackgroundColor(R.id.tv_title, mContext.getResources().getColor(R.color.sys_white));
                } else {
                    holder.setBackgroundRes(R.id.tv_title, R.drawable.ico_college_shadow);
                }
                //设置图文
                ArticleUtils.setVideoImg((ImageView) holder.getView(R.id.img_pic),(CommonVideoPlayer) holder.getView(R.id.view_player),articleItem,TopCollegeListAdapter.this,position);
                // Player wiring happens only for articles with at least one video. The tag stores
                // the adapter position, and the displayed time is the first video's duration
                // passed through secondToTime.
                if (articleItem.getArticleVideos()!=null&&  articleItem.getArticleVideos().size() != 0) {
                    final CommonVideoPlayer commonVideoPlayer = (CommonVideoPlayer) holder.getView(R.id.view_player);
                    // Passing the adapter routes the player's playNextOne back into this class,
                    // which relays it to the host listener.
                    commonVideoPlayer.setOnPlayClickListener(TopCollegeListAdapter.this);
                    commonVideoPlayer.setTag(position);
                    commonVideoPlayer.setTime(ArticleUtils.secondToTime(articleItem.getArticleVideos().get(0).getVideoDuration()));
                    commonVideoPlayer.setOnPlayCompleteListener(new OnPlayCompleteListener() {
                        @Override
                        public void onComplete(boolean isSuccess, Object obj) {
                            // Only non-null Integer payloads are forwarded, and only while a host
                            // listener is set; after forwarding, the player's start button is
                            // hidden.
                            if (onPlayCompleteListener != null && obj != null && obj instanceof Integer) {
                                onPlayCompleteListener.onComplete(isSuccess, obj);
                                commonVideoPlayer.startButton.setVisibility(View.GONE);
                            }
                        }
                    });
                    commonVideoPlayer.setOnUploadPageView(new OnUploadPageView() {
                        @Override
                        public void uploadPageView() {
                            // Reports a page view for this row's article id whenever the player
                            // asks for one.
                            UploadViewsUtils.uploadView(articleItem.getArticleId());
                        }
                    });
                }
                holder.setText(R.id.tv_title, articleItem.getArticleTitle());
                // The view count is turned into a String by concatenating an empty string before
                // it fills the browse-count format resource.
                holder.setText(R.id.tv_read_num, String.format(mContext.getResources().getString(R.string.article_browse_num), articleItem.getViewAmount() + ""));
                // 分享
                holder.getView(R.id.img_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Sharing needs an Activity, so the click does nothing when the adapter
                        // was built with any other context.
                        if (mContext != null && mContext instanceof Activity) {
                            ArticleUtils.shareArticle((Activity) mContext, articleItem);
                        }
                    }
                });
                // 收藏状态
                final ImageView imgCollect = (ImageView) holder.getView(R.id.img_collect);
                // 0：未搜藏 1：已收藏
                if (articleItem.getIsCollected()==1) {
                    // A flag of 1 shows the collected icon and any other value shows the
                    // uncollected one; the icon is set on every bind because rows are recycled.
                    imgCollect.setImageResource(R.drawable.ico_article_college);
                } else {
                    imgCollect.setImageResource(R.drawable.ico_article_not_college);
                }
                // 收藏
                imgCollect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (mContext != null && mContext instanceof Activity) {
                            // Runs only from an Activity context; the captured imgCollect and
                            // articleItem are the ones the server response later updates.
                            collect(imgCollect,articleItem);
                        }
                    }
                });

                // Autoplay applies only to row 0 when it has a video, and it fires each time that
                // row is bound.
                if (position == 0&&articleItem.getArticleVideos()!=null && articleItem.getArticleVideos().size() != 0) {
                    CommonVideoPlayer videoPlayer = (CommonVideoPlayer) holder.getView(R.id.view_player);
                    videoPlayer.playVideo();
                }
            }
        });
    }

    /**
     * 文章收藏
     *
     * @param articleItem
     */
    private void collect(final ImageView imgCollect, final ArticleItem articleItem) {
        // A null item sends no request. The request carries the item's current flag, 1 when
        // collected and 0 otherwise. For example, an uncollected item sends 0; a response whose
        // data is true then sets the flag to 1, swaps in the collected icon and shows the
        // collect-success tip.
        if (articleItem != null) {
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).collectArticle(articleItem.getArticleId(), articleItem.getIsCollected() != 1 ? 0 : 1)
                    .compose(Transform.<Boolean>applyCommonTransform()).subscribe(new NetSubscriber<Boolean>() {
                @Override
                public void onNext(KKHttpResult<Boolean> booleanKKHttpResult) {
                    // A null result, null data or false data leaves the flag, icon and toast
                    // untouched.
                    if (booleanKKHttpResult != null && booleanKKHttpResult.getData() != null && booleanKKHttpResult.getData()) {
                        articleItem.setIsCollected(articleItem.getIsCollected() == 1 ? 0 : 1);
                        if (articleItem.getIsCollected()==1) {
                            imgCollect.setImageResource(R.drawable.ico_article_college);
                        } else {
                            imgCollect.setImageResource(R.drawable.ico_article_not_college);
                        }
                        AbToast.show(articleItem.getIsCollected() == 1 ? R.string.article_collect_success_tips : R.string.article_collect_cancel_tips);
                    }
                }
            });
        }
    }

    @Override
    public void playNextOne(boolean isSuccess, Object obj, CommonVideoPlayer commonVideoPlayer) {
        // Relays the player's event to the host only when a listener has been set.
        if (onPlayClickListener!=null){
            onPlayClickListener.playNextOne(isSuccess, obj, commonVideoPlayer);
        }
    }
}
