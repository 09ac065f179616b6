/*
 * Binds a feed of club posts to RecyclerView cards that all share one layout,
 * item_index_body_card. convert first hides every optional section, then picks an init method by
 * postType, and that method shows only the views its variant needs. replaceAll and
 * notifyRecommendFriendsChanged add synthetic records to mDatas: a friend-recommendation card at
 * index 2 or at the end, or a single NO_DATA card when nothing else is left. Most taps go through
 * LvButtonListener, which turns the adapter position into a data index using the header count from
 * RecyclerHeaderDelegate. It then opens a screen, shows the delete dialog or reports to
 * OnClickCallBackMore. Video rows pass play events to outside listeners, and the collect and share
 * buttons call network APIs and update the icon when the answer succeeds.
 */
package com.kakao.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.UserCache;
import com.kakao.club.activity.ActClubPlayer;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.club.activity.ActivityForwardCommonPost;
import com.kakao.club.activity.ActivityOfficialPost;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.ActivityPublish;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.club.activity.ActivityTopicList;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.common.SendingPostsCache;
import com.kakao.club.dao.CollectionManager;
import com.kakao.club.enums.PostType;
import com.kakao.club.service.PublishService;
import com.kakao.club.util.BaseNumberUtils;
import com.kakao.club.util.ClubApi;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.PostShareUtils;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.util.UrlPath;
import com.kakao.club.view.MultiListView;
import com.kakao.club.view.PraiseView;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.Collection;
import com.kakao.club.vo.ForwardedPostInfoVO;
import com.kakao.club.vo.PostCustomerVO;
import com.kakao.club.vo.PostHouseVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.broker.RecommendBrokerVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.kakao.second.enums.TradeType;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.article.ArticleItem;
import com.kakao.topbroker.bean.article.ArticleVideo;
import com.kakao.topbroker.control.article.utils.ArticleUtils;
import com.kakao.topbroker.control.article.utils.UploadViewsUtils;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.share.bean.ShareEntity;
import com.kakao.topbroker.support.OnPlayCompleteListener;
import com.kakao.topbroker.support.OnUploadPageView;
import com.kakao.topbroker.support.view.CommonVideoPlayer;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.base.rxjavabaselib.RxAppCompatActivity;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.util.UrlSecurityUtil;
import com.telnono.main.baseplatform.view.CustomDialog;
import com.telnono.main.baseplatform.view.ExpandableTextView;
import com.telnono.main.baseplatform.view.MultiGridView;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 首页帖子列表适配器
 */

public class PostRecyclerAdapter extends CommonRecyclerviewAdapter<PostRecordVO> implements CommonVideoPlayer.OnPlayClickListener {

    /**
     * Screen width in pixels from the constructor; the image grids use 27% of it as a column
     * width, and each PostImageAdapter receives it too.
     */
    private int screenWidth;
    /**
     * Club broker id of the logged-in user, read once in the constructor. It is compared with each
     * post owner's id to decide whether the delete link shows, and it is passed to every
     * SimpleCommentAdapter.
     */
    private String brokerId;
    /**
     * When true, initCommonPost never shows the channel tag under a post, even if the post has a
     * titled column.
     */
    private boolean isColumnList = false;
    /**
     * Receives praise, comment, delete, add-topic and comment-row actions. Every call site checks
     * it for null, so these actions are silently dropped while it is unset.
     */
    public OnClickCallBackMore onClickCallBackMore;

    /**
     * Column id of this list. initNoData calls equals on it, so it must be non-null for the
     * empty-state card; "friend" hides the publish button, and any other value is passed as
     * "columnId" to the publish screen.
     */
    private String channelId;

    /**
     * One map shared by all rows, handed along with the row position to every
     * ExpandableTextView.setText call in initPostCommonView.
     */
    private SparseBooleanArray collapsedStatus;

    /**
     * Topics shown in the hot-topic card. While it is null or empty, HOT_TOPIC records and their
     * neighbours keep their divider, and goToHotTopic checks each tapped index against its size.
     */
    private List<PostTopicRecordVO> hotTopics;

    /**
     * When true, post text is shown without splitting off a topic tag, and forwarded text goes
     * through getForwardText without a topic id.
     */
    private boolean isTopicPosts;

    /**
     * Supplies the header count; while it is null, adapter positions are used directly as data
     * indexes and isNextSpecial reports false.
     */
    private RecyclerHeaderDelegate delegate;

    /**
     * Brokers for the recommendation card. A non-empty list makes replaceAll and
     * notifyRecommendFriendsChanged insert a FRIEND_RECOMMEND record into mDatas.
     */
    private List<RecommendBrokerVO> recommendFriends;

    /**
     * Discovery mode hides the praise names, comment list, comment button and delete link, and
     * shows the plain comment and praise count texts instead.
     */
    private boolean isDiscovery;

    /**
     * Index in mDatas of the inserted recommendation record, or -1 when there is none; replaceAll
     * and notifyRecommendFriendsChanged both recompute it.
     */
    private int friendRecommendPosition = 2;

    /**
     * Only stores the list. Cards already on screen pick it up on their next bind, and replaceAll
     * does not read it.
     */
    public void setHotTopics(List<PostTopicRecordVO> hotTopics) {
        this.hotTopics = hotTopics;
    }

    /**
     * Call this before replaceAll, because that call reads the list to decide whether to insert
     * the recommendation card. To apply a change to a list that is already filled, call
     * notifyRecommendFriendsChanged afterwards.
     */
    public void setRecommendFriends(List<RecommendBrokerVO> recommendFriends) {
        this.recommendFriends = recommendFriends;
    }

    public void setIsTopicPosts(boolean isTopicPosts) {
        this.isTopicPosts = isTopicPosts;
    }

    public void setDiscovery(boolean discovery) {
        isDiscovery = discovery;
    }

    /**
     * Every row inflates the same card layout. The user's club id is read from UserCache only
     * here, so a later change of user is not seen by this adapter instance.
     */
    public PostRecyclerAdapter(Context context, int screenWidth, boolean isColumnList, String channelId) {
        super(context, R.layout.item_index_body_card);
        this.screenWidth = screenWidth;
        brokerId = UserCache.getInstance().getUser().getBrokerClubId();
        this.isColumnList=isColumnList;
        this.channelId = channelId;
        collapsedStatus = new SparseBooleanArray();
    }

    /**
     * Read only in initHeadView: together with the owner not being an admin, it shows the crown
     * icon beside the author name.
     */
    private boolean is518 = false;

    /**
     * Holders are recycled and every type shares one layout, so sections that a previous bind left
     * visible are hidden first. The init method chosen by postType then turns on only its own
     * parts.
     */
    @Override
    protected void convert(ViewRecycleHolder holder, final PostRecordVO data, int position) {
        // Runs before the reset lines, and none of them touch the author row, so what it sets up
        // stays. rvPerson and pb_sending are handled inside it for every type.
        initHeadView(holder, data, position);
        holder.getView(R.id.rl_nodata).setVisibility(View.GONE);
        holder.getView(R.id.ll_topic_root).setVisibility(View.GONE);
        holder.getView(R.id.lvMainHouse).setVisibility(View.GONE);
        holder.getView(R.id.rvMainTopic).setVisibility(View.GONE);
        holder.getView(R.id.rvRecommend).setVisibility(View.GONE);
        holder.getView(R.id.rvMainSystem).setVisibility(View.GONE);
        holder.getView(R.id.lvMain).setVisibility(View.GONE);
        holder.getView(R.id.ll_main_hot_topics).setVisibility(View.GONE);
        holder.getView(R.id.rvOrigTopic).setVisibility(View.GONE);
        holder.getView(R.id.tvNoRetweeted).setVisibility(View.GONE);
        holder.getView(R.id.talk_content_gridView).setVisibility(View.GONE);
        holder.getView(R.id.tv_post_tag_topic).setVisibility(View.GONE);
        holder.getView(R.id.tv_post_tag_channel).setVisibility(View.GONE);
        holder.getView(R.id.include_video_card).setVisibility(View.GONE);
        holder.getView(R.id.ll_club_video_list).setVisibility(View.GONE);

        // The divider is dropped on a hot-topic or recommendation card and on the card just before
        // one, but only when the list that fills that card has items. Example: with a
        // recommendation card at data index 2, the card at index 1 sees a special record next and
        // loses its divider.
        if (StringUtil.isListNoNull(hotTopics) && (data.postType == PostType.HOT_TOPIC || isNextSpecial(position, PostType.HOT_TOPIC))) {
            holder.getView(R.id.card_divider).setVisibility(View.GONE);
        } else if (StringUtil.isListNoNull(recommendFriends) && (data.postType == PostType.FRIEND_RECOMMEND || isNextSpecial(position, PostType.FRIEND_RECOMMEND))) {
            holder.getView(R.id.card_divider).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.card_divider).setVisibility(View.VISIBLE);
        }

        // Types not listed, plain posts included, fall through to initCommonPost. The four pairs
        // of system types differ only in the icon set on img_type before initSystemPost runs.
        switch (data.postType) {
            case PostType.HOT_TOPIC:
                initHotTopic(holder, data);
                break;
            case PostType.FRIEND_RECOMMEND:
                initFriendRecommend(holder);
                break;
            case PostType.NO_DATA:
                initNoData(holder);
                break;
            case PostType.HOUSE_SOURCE:
            case PostType.CUSTOMER_SOURCE:
                initHousePost(holder, data, position);
                break;
            case PostType.BROKER_TOPIC:
            case PostType.SYSTEM_TOPIC:
                initTopic(holder, data, position);
                break;
            case PostType.SMALL_VIDEO:
                initVideoList(holder, data, position);
                break;
            case PostType.SYSTEM_HEADLINE_BULLETIN:
            case PostType.SYSTEM_BULLETIN:
                holder.getView(R.id.img_type).setBackgroundResource(R.drawable.ico_notice);
                initSystemPost(holder, data, position);
                break;
            case PostType.SYSTEM_HEADLINE_HOTBLOCK:
            case PostType.SYSTEM_HOTBLOCK:
                holder.getView(R.id.img_type).setBackgroundResource(R.drawable.ico_hotbuilding);
                initSystemPost(holder, data, position);
                break;
            case PostType.SYSTEM_HEADLINE_INFO:
            case PostType.SYSTEM_INFO:
                holder.getView(R.id.img_type).setBackgroundResource(R.drawable.ico_news);
                initSystemPost(holder, data, position);
                break;
            case PostType.SYSTEM_HEADLINE_ACTIVITY:
            case PostType.SYSTEM_ACTIVITY:
                holder.getView(R.id.img_type).setBackgroundResource(R.drawable.ico_huodong);
                initSystemPost(holder, data, position);
                break;
            default:
                initCommonPost(holder, data, position);
                break;
        }

        // Attached after the init methods so a tap on the card root opens the post or topic.
        // initVideoList disables this view, so video rows do not react to it.
        holder.getView(R.id.ll_topic_root).setOnClickListener(new LvButtonListener(holder, position, data));
    }

    /**
     * Builds an ArticleItem holding one ArticleVideo from data.itemsBean, so the ArticleUtils
     * player helpers can draw it. The share and collect listeners capture this same object, and
     * its collected flag is what they check.
     */
    private void initVideoList(final ViewRecycleHolder holder, final PostRecordVO data, final int position) {
        holder.getView(R.id.ll_topic_root).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_club_video_list).setVisibility(View.VISIBLE);
        // Video rows hide the normal author row; the name, avatar and view count come from
        // itemsBean instead.
        holder.getView(R.id.rvPerson).setVisibility(View.GONE);
        holder.getView(R.id.ll_topic_root).setEnabled(false);
        holder.getView(R.id.tv_user_name).setOnClickListener(new LvButtonListener(holder, position, data));
        holder.getView(R.id.img_user_head).setOnClickListener(new LvButtonListener(holder, position, data));
        ((TextView)holder.getView(R.id.tv_read_num)).setText("浏览 " + data.itemsBean.getViewAmount());
        ((TextView)holder.getView(R.id.tv_user_name)).setText(StringUtil.getNotNullString(data.itemsBean.getArticleUserName()));
        ((TextView)holder.getView(R.id.tv_video_title)).setText(data.itemsBean.getTitle());
        ((TextView)holder.getView(R.id.tv_user_name)).setTextColor(mContext.getResources().getColor(R.color.name_blue_color));
        ImageLoaderUtils.loadUserImage(StringUtil.getNotNullString(data.itemsBean.getHeadImageUrl()),
                (ImageView) holder.getView(R.id.img_user_head));
        final ArticleItem articleItem = new ArticleItem();
        final List<ArticleVideo> videos = new ArrayList<>();
        ArticleVideo video = new ArticleVideo();
        articleItem.setArticleId(data.itemsBean.getPostGid());
        // The boolean collected state becomes 1 or 0, because every check below compares
        // getIsCollected with 1.
        articleItem.setIsCollected(data.itemsBean.isCollect()?1:0);
        articleItem.setArticleSummary(data.itemsBean.getArticleSummary());
        articleItem.setForwardShareUrl(data.itemsBean.getForwardShareUrl());
        articleItem.setArticleTitle(data.itemsBean.getTitle());
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(data.itemsBean.getVideoVO().getPreviewThumbUrl());
        articleItem.setArticleImageUrls(imageUrls);
        video.setVideoUrl(data.itemsBean.getVideoVO().getVideoUrl());
        video.setCoverImageUrl(data.itemsBean.getVideoVO().getPreviewUrl());
        video.setVideoSize(1.20);
        int videoTime = (int) data.itemsBean.getVideoVO().getVideoTime();

        video.setVideoDuration(videoTime);
        videos.add(video);
        articleItem.setArticleVideos(videos);

        ArticleUtils.setVideoImg((ImageView) holder.getView(R.id.img_pic), (CommonVideoPlayer) holder.getView(R.id.view_player), articleItem, this, position);
        // The list holds the one video added above, so this player setup runs for every video row.
        if (articleItem.getArticleVideos() != null && articleItem.getArticleVideos().size() != 0) {
            final CommonVideoPlayer commonVideoPlayer = (CommonVideoPlayer) holder.getView(R.id.view_player);
            commonVideoPlayer.setOnPlayClickListener(this);
            // The row position is stored as the tag, and the completion callback below only reacts
            // when the object it gets is an Integer.
            commonVideoPlayer.setTag(position);
            commonVideoPlayer.setTime(ArticleUtils.secondToTime(articleItem.getArticleVideos().get(0).getVideoDuration()));
            commonVideoPlayer.setOnPlayCompleteListener(new OnPlayCompleteListener() {
                @Override
                public void onComplete(boolean isOnComplete, Object obj) {
                    // Forwards to the listener set through setOnPlayCompleteListener only when
                    // that listener exists and the object is an Integer, then hides this player's
                    // start button.
                    if (onPlayCompleteListener != null && obj != null && obj instanceof Integer) {
                        if(onPlayCompleteListener != null){
                            onPlayCompleteListener.onComplete(isOnComplete, obj);
                        }

                        commonVideoPlayer.startButton.setVisibility(View.GONE);
                    }
                }
            });

            // A one-element array lets the anonymous callbacks change the flag. An accepted call
            // sets it to false and posts a reset one second later, so calls before that reset send
            // nothing. Example: calls at 0 ms and 400 ms upload once; a call at 1100 ms uploads
            // again.
            final boolean[] isRepeat = {true};

            commonVideoPlayer.setOnUploadPageView(new OnUploadPageView() {
                @Override
                public void uploadPageView() {
                    if(isRepeat[0]){
                        // videoType 1 is reported as an article view by id; any other type reports
                        // post heat with the id turned into a string.
                        if(data.itemsBean.getVideoType() == 1){
                            UploadViewsUtils.uploadView(articleItem.getArticleId());
                        }else{
                            UploadViewsUtils.uploadPostHeat(articleItem.getArticleId()+"");
                        }
                    }
                    isRepeat[0] = false;
                    commonVideoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRepeat[0] = true;
                        }
                    },1000);
                }
            });
        }
        //分享
        holder.getView(R.id.img_share).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Sharing needs an Activity context; with any other context the click does
                // nothing.
                if(mContext == null || !(mContext instanceof Activity)){
                    return;
                }

                // videoType 1 goes through the article share path, and every other type shares the
                // club post page.
                if(data.itemsBean.getVideoType() == 1){
                    shareArticle(mContext, articleItem);
                } else {
                    shareClubPost(mContext, data);
                }
            }
        });
        // The icon starts from the captured item's flag and is changed later only by the network
        // callbacks.
        final ImageView imgCollect = (ImageView) holder.getView(R.id.img_collect);
        if(articleItem.getIsCollected() == 1){
            imgCollect.setImageResource(R.drawable.ico_article_college);
        }else{
            imgCollect.setImageResource(R.drawable.ico_article_not_college);
        }
        //收藏
        imgCollect.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(mContext == null || !(mContext instanceof Activity)){
                    return;
                }

                // For article videos the server answer alone decides the new state. For other
                // types the local CollectionManager record changes at once, while the icon and the
                // flag change only after the server answers with code 0.
                if(data.itemsBean.getVideoType() == 1){
                    collect(imgCollect, articleItem);
                } else {
                    Collection collection = new Collection();
                    collection.setAvatarUrl(data.itemsBean.getHeadImageUrl());
                    collection.setName(data.itemsBean.getArticleUserName());
                    collection.setSubTitle(data.itemsBean.getTitle());
                    collection.setTopicId(data.itemsBean.getPostGid() + "");
                    if(articleItem.getIsCollected() == 1){
                        CollectionManager.cancelCollect(collection);
                        uploadCancelCollection(imgCollect, articleItem);

                    } else{
                        uploadCollection(imgCollect, articleItem);
                        CollectionManager.collect(collection);
                    }
                }
            }
        });
        // The first adapter position starts playback as soon as it is bound; that position counts
        // headers, so with a header no video row sits there.
        if(position == 0 && (articleItem.getArticleVideos() != null && articleItem.getArticleVideos().size() != 0)){
            ((CommonVideoPlayer)holder.getView(R.id.view_player)).playVideo();
        }
    }

    /**
     * Fills in gaps before sharing: an empty share url becomes an empty string, an empty summary
     * becomes the default summary text, and a missing image list uses the default share image.
     */
    private void shareArticle(Context context, ArticleItem articleItem){
        ShareEntity entity=new ShareEntity();
        entity.setmUrl(TextUtils.isEmpty(articleItem.getForwardShareUrl())?"":articleItem.getForwardShareUrl());
        entity.setmContent(TextUtils.isEmpty(articleItem.getArticleSummary())? context.getResources().getString(R.string.article_default_summary):articleItem.getArticleSummary());
        entity.setmImageUrl(articleItem.getArticleImageUrls()!=null && articleItem.getArticleImageUrls().size()>0? articleItem.getArticleImageUrls().get(0): AbImageDisplay.getShareDefaultUrl());
        entity.setmTitle(articleItem.getArticleTitle());
        PostShareUtils.sharePost(context, entity, articleItem.getArticleId() + "");
    }

    /**
     * The link is the share page with the post id appended, followed by the author id as brokerId.
     * An empty title is replaced by the club name, and the title is passed twice to ShareEntity.
     */
    private void shareClubPost(Context context, PostRecordVO data){
        String imgUrl = data.itemsBean.getVideoVO().getPreviewThumbUrl();
        String contentUrl = UrlPath.getInstance().HTTP_SHARE_PAGE + data.itemsBean.getPostGid() + "&brokerId=" + data.itemsBean.getArticleUserId();
        String title = "";
        if(StringUtil.isNullOrEmpty(data.itemsBean.getTitle()))
            title = context.getString(R.string.club_name);
        else
            title = data.itemsBean.getTitle();
        PostShareUtils.sharePost(context, new ShareEntity(contentUrl, imgUrl, title, title), data.itemsBean.getPostGid() + "");
    }

    /**
     * Shown only for the synthetic NO_DATA record. The "friend" channel gets the no-posts hint and
     * no publish button; other channels get a button that opens the publish screen for this
     * column.
     */
    private void initNoData(ViewRecycleHolder holder) {
        holder.getView(R.id.rl_nodata).setVisibility(View.VISIBLE);
        if (channelId.equals("friend")) {
            ((TextView) holder.getView(R.id.tv_hint_1)).setText(R.string.No_posts);
            holder.getView(R.id.tv_publish).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityPublish.class);
                    intent.putExtra("columnId", channelId);
                    mContext.startActivity(intent);
                }
            });
            holder.getView(R.id.tv_publish).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the record after the current one: with header count H and adapter position p, the next
     * data index is p - H + 1. Example: H = 1, p = 2 checks data index 2. Indexes outside the data
     * list, or a missing delegate, give false.
     */
    private boolean isNextSpecial(int position, int postType) {
        if (delegate == null) {
            return false;
        }
        int nextPosition = position - delegate.getHeaderCount() + 1;
        if (nextPosition < 0 || nextPosition >= getDatas().size()) {
            return false;
        }
        return getDatas().get(nextPosition).postType == postType;
    }

    /**
     * 获取子项类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Every row returns the parent's view type; the variants share one layout and differ only
        // in which sections convert shows.
        return super.getItemViewType(position);
    }

    /**
     * A null list empties the adapter through clear(). Otherwise the new records replace the old
     * ones, and at most one synthetic record is added before a single full refresh.
     */
    @Override
    public void replaceAll(final List<PostRecordVO> datas) {
        if (datas == null) {
            clear();
        } else {
            // The records are copied into mDatas, so the synthetic records added below never
            // appear in the caller's list.
            mDatas.clear();
            mDatas.addAll(datas);

            if (StringUtil.isListNoNull(recommendFriends)) {
                PostRecordVO friendRecommendRecord = new PostRecordVO();
                friendRecommendRecord.postType = PostType.FRIEND_RECOMMEND;
                // Insert position example: 5 posts → the card goes in at index 2 and the list has
                // 6 items; 2 posts → the card is appended at index 2; 1 post → appended at index
                // 1.
                if (mDatas.size() > 2) {
                    mDatas.add(2, friendRecommendRecord);
                    friendRecommendPosition = 2;
                } else {
                    mDatas.add(friendRecommendRecord);
                    friendRecommendPosition = mDatas.size() - 1;
                }
            } else if (mDatas.size() == 0) {
                friendRecommendPosition = -1;
                PostRecordVO noDataRecord = new PostRecordVO();
                noDataRecord.postType = PostType.NO_DATA;
                mDatas.add(noDataRecord);
            } else {
                friendRecommendPosition = -1;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Brings an existing list in line with recommendFriends: it removes the first recommendation
     * record found, keeps a NO_DATA placeholder only when nothing else is left, then re-adds the
     * card with the same index rule as replaceAll if the list has items.
     */
    public void notifyRecommendFriendsChanged() {
        friendRecommendPosition = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i) != null && mDatas.get(i).postType == PostType.FRIEND_RECOMMEND) {
                friendRecommendPosition = i;
                break;
            }
        }
        if (friendRecommendPosition >= 0 && mDatas.size() > friendRecommendPosition) {
            mDatas.remove(friendRecommendPosition);
            // Removing the only record empties the list, so the empty-state placeholder is put
            // back.
            if (mDatas.size() == 0) {
                PostRecordVO noDataRecord = new PostRecordVO();
                noDataRecord.postType = PostType.NO_DATA;
                mDatas.add(noDataRecord);
            }
        }

        if (StringUtil.isListNoNull(recommendFriends)) {
            // A list holding only the placeholder is cleared, so the recommendation card does not
            // appear beside an empty-state card.
            if (mDatas.size() == 1 && mDatas.get(0).postType == PostType.NO_DATA) {
                mDatas.clear();
            }
            PostRecordVO friendRecommendRecord = new PostRecordVO();
            friendRecommendRecord.postType = PostType.FRIEND_RECOMMEND;
            if (mDatas.size() > 2) {
                mDatas.add(2, friendRecommendRecord);
                friendRecommendPosition = 2;
            } else {
                mDatas.add(friendRecommendRecord);
                friendRecommendPosition = mDatas.size() - 1;
            }
        }

        notifyDataSetChanged();
    }

    public void setOnClickCallBackMore(OnClickCallBackMore onClickCallBackMore) {
        this.onClickCallBackMore = onClickCallBackMore;
    }

    /**
     * Arguments are the data position without headers, an inner index (the comment row index from
     * SimpleCommentAdapter, otherwise 0), and an action: either the clicked view id or the action
     * passed on by the comment adapter.
     */
    public interface OnClickCallBackMore {
        void onClickCallBackMore(int position, int viewPosition, int action);
    }

    /**
     * Customer posts check only the customer object and every other type checks only the house
     * object, so a house attached to a customer post does not count.
     */
    private boolean containHouseInfo(final PostRecordVO data) {
        PostHouseVO house = null;
        PostCustomerVO customer = null;
        if (data.postType == PostType.CUSTOMER_SOURCE)
            customer = data.customer;
        else
            house = data.house;
        return customer != null || house != null;
    }

    /**
     * Same rule as containHouseInfo, applied to the original post inside a forward.
     */
    private boolean containForwardHouse(final ForwardedPostInfoVO data) {
        PostHouseVO house = null;
        PostCustomerVO customer = null;
        if (data.postType == PostType.CUSTOMER_SOURCE)
            customer = data.customer;
        else
            house = data.house;
        return customer != null || house != null;
    }

    //普通帖子
    private void initCommonPost(final ViewRecycleHolder holder, final PostRecordVO data, final int position) {
        // Plain posts: initHeadView has already filled the author row, and this method adds the
        // text, images, channel tag, forwarded original and video card.
        holder.getView(R.id.ll_topic_root).setVisibility(View.VISIBLE);
        holder.getView(R.id.lvMain).setVisibility(View.VISIBLE);
        initPostCommonView(holder, data, position);
        //多图片处理
        int postImgCount = data.imageList == null ? 0 : data.imageList.size();
        // Columns by image count: 1 → one full-width column; 2 or 4 → two columns; 3, 5 or more →
        // three. Two- and three-column grids use 27% of screenWidth for each column, e.g. 1080 px
        // → 291 px.
        if (postImgCount > 0) {
            holder.getView(R.id.talk_content_gridView).setVisibility(View.VISIBLE);
            if (postImgCount == 1) {
                ((MultiGridView) holder.getView(R.id.talk_content_gridView)).setNumColumns(1);
                ((MultiGridView) holder.getView(R.id.talk_content_gridView)).setColumnWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (postImgCount == 2 || postImgCount == 4) {
                ((MultiGridView) holder.getView(R.id.talk_content_gridView)).setNumColumns(2);
                ((MultiGridView) holder.getView(R.id.talk_content_gridView)).setColumnWidth((int) (screenWidth * 0.27f));
            } else {
                ((MultiGridView) holder.getView(R.id.talk_content_gridView)).setNumColumns(3);
                ((MultiGridView) holder.getView(R.id.talk_content_gridView)).setColumnWidth((int) (screenWidth * 0.27f));
            }
        }
        // The existing grid adapter is reused when it was built for the same postGid and only gets
        // the new image list. Otherwise a new adapter with its own click listener replaces it.
        PostImageAdapter postImageAdapter = ((PostImageAdapter) ((MultiGridView) holder.getView(R.id.talk_content_gridView)).getAdapter());
        if (postImageAdapter != null && postImageAdapter.getPostGid() != null && postImageAdapter.getPostGid().equals(data.postGid)) {
            postImageAdapter.clearTo(data.imageList);
        } else {
            PostImageAdapter gridviewImgAdapter = new PostImageAdapter(mContext, screenWidth, data.postGid);
            ((MultiGridView) holder.getView(R.id.talk_content_gridView)).setAdapter(gridviewImgAdapter);
            ((MultiGridView) holder.getView(R.id.talk_content_gridView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                    // Any image tap opens the post detail, not the large-image viewer, and passes
                    // the adapter position as given to convert.
                    goToPostDetailActivity(data, position);
                }
            });
            gridviewImgAdapter.clearTo(data.imageList);
        }
        // The channel tag shows only outside column lists and only when the post's column has a
        // non-empty title; the else branch hides it again for recycled holders.
        if (!isColumnList && data.columnVO != null && !StringUtil.isNullOrEmpty(data.columnVO.title)) {
            holder.getView(R.id.tv_post_tag_channel).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_post_tag_channel)).setText(data.columnVO.title);
            holder.getView(R.id.tv_post_tag_channel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap sends command 518, carrying the column id, to all TViewWatcher
                    // observers instead of opening a screen here; the code listening for that
                    // command handles it.
                    BaseResponse baseResponse = new BaseResponse<>();
                    baseResponse.setCmd(518);
                    baseResponse.setData(data.columnVO.columnId);
                    TViewWatcher.newInstance().notifyAll(baseResponse);
                }
            });
        } else {
            holder.getView(R.id.tv_post_tag_channel).setVisibility(View.GONE);
        }
        //初始原文布局
        initForwardPost(holder, data, position);
        // Runs after the forwarded-post section, and each only turns on its own views.
        initVideoItem(holder, data, position);
    }

    private void initVideoItem(final ViewRecycleHolder holder, final PostRecordVO data, final int position) {
        // The video card shows only when videoVO is set. The other branch clears the click
        // listener, so a recycled holder cannot open the previous row's video.
        if (AbPreconditions.checkNotNullRetureBoolean(data.videoVO)){
            holder.getView(R.id.include_video_card).setVisibility(View.VISIBLE);
            holder.getView(R.id.include_video_card).setOnClickListener(new LvButtonListener(holder, position, data));
            // Glide gets the context from BaseLibConfig here instead of the row's Activity, so the
            // request is not tied to that Activity's lifecycle.
            Glide.with(BaseLibConfig.getContext())
                    .asBitmap()
                    .load(data.videoVO.getPreviewUrl())
                    .fitCenter()
                    .error(R.drawable.xg_default)
                    .placeholder(R.drawable.xg_default)
                    .into((ImageView) holder.getView(R.id.iv_club_card_video_over));
        }else {
            holder.getView(R.id.include_video_card).setVisibility(View.GONE);
            holder.getView(R.id.include_video_card).setOnClickListener(null);
        }
    }

    /**
     * 初始化原文布局
     *
     * @param holder
     * @param data
     */
    private void initForwardPost(final ViewRecycleHolder holder, final PostRecordVO data, final int position) {
        // Fills the box for a forwarded original: an '//@name ' prefix plus the original text,
        // then either a house card or up to three thumbnails. Taps on the box, text and images go
        // to LvButtonListener.
        final ForwardedPostInfoVO forwardedPostInfo = data.forwardedPostInfo;
        // A forward whose original was deleted shows the tvNoRetweeted notice instead; a post that
        // is not a forward shows neither section.
        if (forwardedPostInfo != null && !forwardedPostInfo.isDeleted) {
            holder.getView(R.id.tvNoRetweeted).setVisibility(View.GONE);
            holder.getView(R.id.rvOrigTopic).setVisibility(View.VISIBLE);
            if (forwardedPostInfo.ownerInfo != null) {
                String topic = "";
                // The '//@name ' prefix is passed again as its own argument, together with the
                // owner's broker id and the mention list, when the styled text is built.
                String topicName = "//@" + forwardedPostInfo.ownerInfo.getShowName() + " ";
                topic = topicName + StringUtil.getNotNullString(forwardedPostInfo.title);
                // With a topic id and outside a topic list, the text goes through
                // getPostTopicText. Otherwise getForwardText is used, and it gets no topic id.
                if (forwardedPostInfo.postTopicId != null && !isTopicPosts) {

                    SpannableString sp = FaceConversionUtil.getPostTopicText(mContext, topic,
                            forwardedPostInfo.postTopicId, topicName, forwardedPostInfo.ownerInfo.brokerId,
                            forwardedPostInfo.atBrokerList);
                    ((TextView) holder.getView(R.id.tvRemarkOrigBroker)).setText(sp);
                } else {
                    SpannableString sp = FaceConversionUtil.getForwardText(mContext, topic,
                            topicName, forwardedPostInfo.ownerInfo.brokerId, forwardedPostInfo.atBrokerList);
                    ((TextView) holder.getView(R.id.tvRemarkOrigBroker)).setText(sp);
                }
            }
            ((TextView) holder.getView(R.id.tvRemarkOrigBroker)).setMovementMethod(LinkMovementMethod
                    .getInstance());
            // A forwarded listing shows the house card in place of the original-post box. The box
            // is hidden even when the listing has no house or customer data, and then neither
            // shows.
            if (forwardedPostInfo.postType == PostType.HOUSE_SOURCE || forwardedPostInfo.postType == PostType.CUSTOMER_SOURCE) {
                if (containForwardHouse(forwardedPostInfo)) {
                    holder.getView(R.id.lvMainHouse).setVisibility(View.VISIBLE);
                    initHouseView(holder, forwardedPostInfo);
                }
                holder.getView(R.id.rvOrigTopic).setVisibility(View.GONE);
            } else {
                // Up to three thumbnails are shown. More than three adds a '+n' badge for the
                // rest, e.g. 5 images → thumbnails 1 to 3 and '+2'.
                if (StringUtil.isListNoNull(forwardedPostInfo.imageList)) {
                    holder.getView(R.id.rl_forward_post_image).setVisibility(View.VISIBLE);
                    int imgCount = forwardedPostInfo.imageList.size();
                    if (imgCount > 3) {
                        holder.getView(R.id.ivPhotoOrigTopic2).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ivPhotoOrigTopic3).setVisibility(View.VISIBLE);
                        Glide.with(AppProfile.getContext())
                                .asBitmap()
                                .load(forwardedPostInfo.imageList.get(0).thumbImageUrl)
                                .fitCenter()
                                .error(R.drawable.xg_default)
                                .placeholder(R.drawable.xg_default)
                                .into((ImageView) holder.getView(R.id.ivPhotoOrigTopic));
                        Glide.with(AppProfile.getContext())
                                .asBitmap()
                                .load(forwardedPostInfo.imageList.get(1).thumbImageUrl)
                                .fitCenter()
                                .error(R.drawable.xg_default)
                                .placeholder(R.drawable.xg_default)
                                .into((ImageView) holder.getView(R.id.ivPhotoOrigTopic2));
                        Glide.with(AppProfile.getContext())
                                .asBitmap()
                                .load(forwardedPostInfo.imageList.get(2).thumbImageUrl)
                                .fitCenter()
                                .error(R.drawable.xg_default)
                                .placeholder(R.drawable.xg_default)
                                .into((ImageView) holder.getView(R.id.ivPhotoOrigTopic3));
                        holder.getView(R.id.tv_more_orig_photo_count).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_more_orig_photo_count)).setText("+" + String.valueOf(imgCount - 3));
                    } else if (imgCount > 2) {
                        holder.getView(R.id.ivPhotoOrigTopic2).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ivPhotoOrigTopic3).setVisibility(View.VISIBLE);
                        Glide.with(AppProfile.getContext())
                                .asBitmap()
                                .load(forwardedPostInfo.imageList.get(0).thumbImageUrl)
                                .fitCenter()
                                .error(R.drawable.xg_default)
                                .placeholder(R.drawable.xg_default)
                                .into((ImageView) holder.getView(R.id.ivPhotoOrigTopic));
                        Glide.with(AppProfile.getContext())
                                .asBitmap()
                                .load(forwardedPostInfo.imageList.get(1).thumbImageUrl)
                                .fitCenter()
                                .error(R.drawable.xg_default)
                                .placeholder(R.drawable.xg_default)
                                .into((ImageView) holder.getView(R.id.ivPhotoOrigTopic2));
                        Glide.with(AppProfile.getContext())
                                .asBitmap()
                                .load(forwardedPostInfo.imageList.get(2).thumbImageUrl)
                                .fitCenter()
                                .error(R.drawable.xg_default)
                                .placeholder(R.drawable.xg_default)
                                .into((ImageView) holder.getView(R.id.ivPhotoOrigTopic3));
                        holder.getView(R.id.tv_more_orig_photo_count).setVisibility(View.GONE);
                    } else if (imgCount > 1) {
                        holder.getView(R.id.ivPhotoOrigTopic2).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ivPhotoOrigTopic3).setVisibility(View.GONE);
                        Glide.with(AppProfile.getContext())
                                .asBitmap()
                                .load(forwardedPostInfo.imageList.get(0).thumbImageUrl)
                                .fitCenter()
                                .error(R.drawable.xg_default)
                                .placeholder(R.drawable.xg_default)
                                .into((ImageView) holder.getView(R.id.ivPhotoOrigTopic));
                        Glide.with(AppProfile.getContext())
                                .asBitmap()
                                .load(forwardedPostInfo.imageList.get(1).thumbImageUrl)
                                .fitCenter()
                                .error(R.drawable.xg_default)
                                .placeholder(R.drawable.xg_default)
                                .into((ImageView) holder.getView(R.id.ivPhotoOrigTopic2));
                        holder.getView(R.id.tv_more_orig_photo_count).setVisibility(View.GONE);
                    } else if (imgCount > 0) {
                        holder.getView(R.id.ivPhotoOrigTopic2).setVisibility(View.GONE);
                        holder.getView(R.id.ivPhotoOrigTopic3).setVisibility(View.GONE);
                        Glide.with(AppProfile.getContext())
                                .asBitmap()
                                .load(forwardedPostInfo.imageList.get(0).thumbImageUrl)
                                .fitCenter()
                                .error(R.drawable.xg_default)
                                .placeholder(R.drawable.xg_default)
                                .into((ImageView) holder.getView(R.id.ivPhotoOrigTopic));
                        holder.getView(R.id.tv_more_orig_photo_count).setVisibility(View.GONE);
                    }
                    // Every thumbnail and the badge open the image viewer through
                    // LvButtonListener, which picks the first image to show from the clicked
                    // view's id.
                    holder.getView(R.id.ivPhotoOrigTopic).setOnClickListener(new LvButtonListener(holder,
                            position, data));
                    holder.getView(R.id.ivPhotoOrigTopic2).setOnClickListener(new LvButtonListener(holder,
                            position, data));
                    holder.getView(R.id.ivPhotoOrigTopic3).setOnClickListener(new LvButtonListener(holder,
                            position, data));
                    holder.getView(R.id.tv_more_orig_photo_count).setOnClickListener(new LvButtonListener(holder,
                            position, data));
                } else {
                    holder.getView(R.id.rl_forward_post_image).setVisibility(View.GONE);
                }
            }
            holder.getView(R.id.rvOrigTopic).setOnClickListener(new LvButtonListener(holder, position,
                    data));
            holder.getView(R.id.tvRemarkOrigBroker).setOnClickListener(new LvButtonListener(holder, position,
                    data));

        } else {
            // In this branch the forward is either absent or deleted, so the notice shows exactly
            // when a deleted original exists.
            holder.getView(R.id.tvNoRetweeted).setVisibility(forwardedPostInfo == null ? View.GONE : View.VISIBLE);
            holder.getView(R.id.tvNoRetweeted).setOnClickListener(new LvButtonListener(holder, position,
                    data));
        }
    }

    //房客源信息
    private void initHousePost(final ViewRecycleHolder holder, final PostRecordVO data, final int position) {
        // Listing posts get the common text and footer, plus a house card only when the matching
        // house or customer object is present.
        holder.getView(R.id.ll_topic_root).setVisibility(View.VISIBLE);
        holder.getView(R.id.lvMain).setVisibility(View.VISIBLE);
        initPostCommonView(holder, data, position);
        if (containHouseInfo(data)) {
            holder.getView(R.id.lvMainHouse).setVisibility(View.VISIBLE);
            initHouseView(holder, data);
        }
    }

    /**
     * System posts show a title and a cover image in the rvMainSystem box, with no author text or
     * footer.
     */
    private void initSystemPost(final ViewRecycleHolder holder, final PostRecordVO data, final int position) {
        holder.getView(R.id.ll_topic_root).setVisibility(View.VISIBLE);
        holder.getView(R.id.rvMainSystem).setVisibility(View.VISIBLE);
        ((TextView) holder.getView(R.id.tvTitleSystem)).setText(data.title);
        // Only the first image is loaded, and only when the list has items and that image's url is
        // non-null.
        if (StringUtil.isListNoNull(data.imageList)
                && data.imageList.get(0).imageUrl != null) {
            Glide.with(AppProfile.getContext())
                    .asBitmap()
                    .load(data.imageList.get(0).imageUrl)
                    .fitCenter()
                    .placeholder(R.drawable.de_pic)
                    .error(R.drawable.de_pic)
                    .into((ImageView) holder.getView(R.id.ivSystem));
        }
        // The look link and the whole box are both handled by the same branch in LvButtonListener.
        holder.getView(R.id.txt_lookSystem).setOnClickListener(new LvButtonListener(holder, position,
                data));
        holder.getView(R.id.rvMainSystem).setOnClickListener(new LvButtonListener(holder, position,
                data));
    }

    //话题帖
    private void initTopic(final ViewRecycleHolder holder, final PostRecordVO data, final int position) {
        // Topic cards show the title through the topic_name_format string, plus the more and add
        // buttons whose clicks LvButtonListener handles.
        holder.getView(R.id.ll_topic_root).setVisibility(View.VISIBLE);
        holder.getView(R.id.rvMainTopic).setVisibility(View.VISIBLE);
        //#话题#
        ((TextView) holder.getView(R.id.tvTitleTopic)).setText(mContext.getString(R.string.topic_name_format, data.title));
        holder.getView(R.id.tv_more_topic).setOnClickListener(new LvButtonListener(holder, position,
                data));
        holder.getView(R.id.btnAddTopic).setOnClickListener(new LvButtonListener(holder, position,
                data));
        if (StringUtil.isListNoNull(data.imageList)
                && data.imageList.get(0).imageUrl != null) {
            // Above API 17 the cover is blurred with BlurTransformation at radius 10; older
            // systems show it without blur. Posts with no usable image fall back to the bg_topic
            // drawable.
            if (Build.VERSION.SDK_INT > 17) {
                Glide.with(AppProfile.getContext())
                        .asBitmap()
                        .load(data.imageList.get(0).imageUrl)
                        .fitCenter()
                        .transform(new BlurTransformation(AppProfile.getContext(), 10))
                        .placeholder(R.drawable.transparent_drawable)
                        .error(R.drawable.transparent_drawable)
                        .into((ImageView) holder.getView(R.id.ivTopic));
            } else {
                Glide.with(AppProfile.getContext())
                        .asBitmap()
                        .load(data.imageList.get(0).imageUrl)
                        .fitCenter()
                        .placeholder(R.drawable.transparent_drawable)
                        .error(R.drawable.transparent_drawable)
                        .into((ImageView) holder.getView(R.id.ivTopic));
            }
        } else {
            ((ImageView) holder.getView(R.id.ivTopic)).setImageResource(R.drawable.bg_topic);
        }
    }

    /**
     * Builds a new horizontal layout manager and a new HotTopicAdapter on every bind. The adapter
     * reads the shared hotTopics list, and item taps go to goToHotTopic by index.
     */
    private void initHotTopic(final ViewRecycleHolder holder, final PostRecordVO data) {
        holder.getView(R.id.ll_topic_root).setVisibility(View.VISIBLE);
        holder.getView(R.id.card_divider).setVisibility(View.GONE);
        holder.getView(R.id.rvRecommend).setVisibility(View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_recommend_title)).setText(R.string.topic_today);
        ((TextView) holder.getView(R.id.tv_recommend_sub)).setText(R.string.sys_all);
        ((ImageView) holder.getView(R.id.ico_recommend)).setImageResource(R.drawable.ico_all_topic);

        holder.getView(R.id.rl_recommend_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post with no column passes an empty column id to the topic list.
                goToTopicList(data.columnVO != null ? data.columnVO.columnId : "");

            }
        });

        RecyclerView recommendRecycler = (RecyclerView) holder.getView(R.id.recommend_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(linearLayoutManager);

        HotTopicAdapter adapter = new HotTopicAdapter(mContext, R.layout.item_hot_topics, hotTopics);
        adapter.setOnItemClickListener(new MultiItemTypeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                goToHotTopic(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recommendRecycler.setAdapter(adapter);
    }

    /**
     * Same container as the hot-topic card, but its subtitle and icon are hidden and the
     * horizontal list is filled from recommendFriends.
     */
    private void initFriendRecommend(final ViewRecycleHolder holder) {
        holder.getView(R.id.ll_topic_root).setVisibility(View.VISIBLE);
        holder.getView(R.id.card_divider).setVisibility(View.GONE);
        holder.getView(R.id.rvRecommend).setVisibility(View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_recommend_title)).setText(R.string.recommend);
        ((TextView) holder.getView(R.id.tv_recommend_sub)).setVisibility(View.GONE);
        ((ImageView) holder.getView(R.id.ico_recommend)).setVisibility(View.GONE);

        RecyclerView recommendRecycler = (RecyclerView) holder.getView(R.id.recommend_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(linearLayoutManager);

        FriendRecommendAdapter adapter = new FriendRecommendAdapter(mContext, R.layout.club_item_recommend_broker, recommendFriends);
        adapter.setOnItemClickListener(new MultiItemTypeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The item position indexes recommendFriends directly, and mContext must be a
                // BaseKkActivity for this cast.
                BrokerDetailActivity.viewBrokerDetail((BaseKkActivity) mContext, recommendFriends.get(position).recommendBrokerId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recommendRecycler.setAdapter(adapter);
    }

    /**
     * Topic and recommendation cards hide the author row and progress bar. Every other type gets
     * the send state, author details, label tag and star recommendation line.
     */
    private void initHeadView(final ViewRecycleHolder holder, final PostRecordVO data, final int position) {
        if (data.postType == PostType.SYSTEM_TOPIC || data.postType == PostType.BROKER_TOPIC
                || data.postType == PostType.HOT_TOPIC || data.postType == PostType.FRIEND_RECOMMEND) {
            holder.getView(R.id.rvPerson).setVisibility(View.GONE);
            holder.getView(R.id.pb_sending).setVisibility(View.GONE);
        } else {
            // A post still being sent gets a shadow over the card and a progress bar, while resend
            // and delete stay hidden.
            if (data.sendingPostInfo != null && data.sendingPostInfo.sendState == ConstantPlat.STATE_SENDING) {
                holder.getView(R.id.btn_resend).setVisibility(View.GONE);
                holder.getView(R.id.btn_delete_post).setVisibility(View.GONE);
                holder.getView(R.id.sending_shadow).setVisibility(View.VISIBLE);
                // Returning true consumes every touch, so the card under the shadow cannot be
                // clicked while the post is sending.
                holder.getView(R.id.sending_shadow).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                holder.getView(R.id.pb_sending).setVisibility(View.VISIBLE);
                // 10 is the value that resend sets below, so a freshly resent post jumps straight
                // to it. Other values animate from the bar's current progress, e.g. from 10 up to
                // 60.
                if (data.sendingPostInfo.progress == 10) {
                    ((ProgressBar) holder.getView(R.id.pb_sending)).setProgress(10);
                } else {
                    ProgressBarAnimation anim = new ProgressBarAnimation(((ProgressBar) holder.getView(R.id.pb_sending)),
                            ((ProgressBar) holder.getView(R.id.pb_sending)).getProgress(), data.sendingPostInfo.progress);
                    holder.getView(R.id.pb_sending).startAnimation(anim);
                }
            } else if (data.sendingPostInfo != null && data.sendingPostInfo.sendState == ConstantPlat.STATE_FAILED) {
                holder.getView(R.id.sending_shadow).setVisibility(View.VISIBLE);
                holder.getView(R.id.pb_sending).setVisibility(View.GONE);
                holder.getView(R.id.sending_shadow).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                holder.getView(R.id.btn_resend).setVisibility(View.VISIBLE);
                holder.getView(R.id.btn_delete_post).setVisibility(View.VISIBLE);
                holder.getView(R.id.btn_resend).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captured the adapter position, so the headers are removed
                        // before indexing getDatas. The bounds and null checks cover a list that
                        // changed after this bind.
                        int dataPosition = getPositionWithoutHeader(position);
                        if (dataPosition < getDatas().size() && getDatas().get(dataPosition) != null
                                && getDatas().get(dataPosition).sendingPostInfo != null) {
                            // State and progress are set before the service starts, so the refresh
                            // right away shows the sending shadow with the bar at 10.
                            getDatas().get(dataPosition).sendingPostInfo.sendState = ConstantPlat.STATE_SENDING;
                            getDatas().get(dataPosition).sendingPostInfo.progress = 10;
                            notifyDataSetChanged();
                            PublishService.startPublishService(mContext, getDatas().get(dataPosition));
                        }
                    }
                });
                holder.getView(R.id.btn_delete_post).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes btn_delete_post as the view id, which tells createDeleteDialog to
                        // drop the local record instead of calling back.
                        createDeleteDialog(getPositionWithoutHeader(position), v.getId());
                    }
                });
            } else {
                // Posts with no send info, or one in another state, show neither the shadow nor
                // the bar.
                holder.getView(R.id.sending_shadow).setVisibility(View.GONE);
                holder.getView(R.id.pb_sending).setVisibility(View.GONE);
            }
            holder.getView(R.id.rvPerson).setVisibility(View.VISIBLE);
            holder.getView(R.id.ivHead).setOnClickListener(new LvButtonListener(holder, position,
                    data));
            // System post types show the author name in red; everyone else gets the normal blue
            // name colour.
            if (PublicUtils.isSystemType(data.postType)) {
                ((TextView) holder.getView(R.id.tvName)).setTextColor(mContext.getResources().getColor(R.color.red1));
            } else {
                ((TextView) holder.getView(R.id.tvName)).setTextColor(mContext.getResources().getColor(R.color.name_blue_color));
            }
            if (data.ownerInfo != null) {
                SimpleBrokerInfoVO ownerInfo = data.ownerInfo;
                // The crown shows only while is518 is on and the owner is not an admin.
                holder.setVisible(R.id.iv518Crown, is518 && !ownerInfo.isAdmin);
                ((TextView) holder.getView(R.id.tvName)).setText(StringUtil.getNotNullString(data.ownerInfo
                        .getShowName()));
                ((TextView) holder.getView(R.id.tvCommpany)).setText(StringUtil.getNotNullString(data.ownerInfo
                        .companyName));
                PublicUtils.getLevel(data.ownerInfo.levelShow, ((ImageView) holder.getView(R.id
                        .ivLevel)));
                ImageLoaderUtils.loadUserImage(
                        StringUtil.getNotNullString(data.ownerInfo.headImageUrl),
                        (ImageView) holder.getView(R.id.ivHead));

                // The kber badge takes priority over the star badge when both flags are set; with
                // neither, the badge view is hidden.
                if (data.ownerInfo.isKber) {
                    holder.getView(R.id.ivStar).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.ivStar)).setImageResource(R.drawable.ico_kber);
                } else if (data.ownerInfo.isStar) {
                    holder.getView(R.id.ivStar).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.ivStar)).setImageResource(R.drawable.ico_star);
                } else {
                    holder.getView(R.id.ivStar).setVisibility(View.GONE);
                }
            }
            // Label priority is top, then recommend, then essence, then hot. Only the first true
            // flag styles the tag row, in its own colour.
            if (data.isTop) {
                holder.getView(R.id.ll_hot).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_hot_tag_first).setBackgroundColor(mContext.getResources().getColor(R.color.cl_0091e8));
                ((TextView) holder.getView(R.id.tv_hot_tag_second)).setTextColor(mContext.getResources().getColor(R.color.cl_0091e8));
                ((GradientDrawable) holder.getView(R.id.tv_hot_tag_second).getBackground()).setStroke(1, mContext.getResources().getColor(R.color.cl_0091e8));
                ((TextView) holder.getView(R.id.tv_hot_tag_first)).setText(mContext.getString(R.string.top));
            } else if (data.isRecommend) {
                holder.getView(R.id.ll_hot).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_hot_tag_first).setBackgroundColor(mContext.getResources().getColor(R.color.cl_74c348));
                ((TextView) holder.getView(R.id.tv_hot_tag_second)).setTextColor(mContext.getResources().getColor(R.color.cl_74c348));
                ((GradientDrawable) holder.getView(R.id.tv_hot_tag_second).getBackground()).setStroke(1, mContext.getResources().getColor(R.color.cl_74c348));
                ((TextView) holder.getView(R.id.tv_hot_tag_first)).setText(mContext.getString(R.string.club_recommend_tag));
            } else if (data.isEssence) {
                holder.getView(R.id.ll_hot).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_hot_tag_first).setBackgroundColor(mContext.getResources().getColor(R.color.cl_ff801a));
                ((TextView) holder.getView(R.id.tv_hot_tag_second)).setTextColor(mContext.getResources().getColor(R.color.cl_ff801a));
                ((GradientDrawable) holder.getView(R.id.tv_hot_tag_second).getBackground()).setStroke(1, mContext.getResources().getColor(R.color.cl_ff801a));
                ((TextView) holder.getView(R.id.tv_hot_tag_first)).setText(mContext.getString(R.string.essence));
            } else if (data.isHot) {
                holder.getView(R.id.ll_hot).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_hot_tag_first).setBackgroundColor(mContext.getResources().getColor(R.color.cl_ff4343));
                ((TextView) holder.getView(R.id.tv_hot_tag_second)).setTextColor(mContext.getResources().getColor(R.color.cl_ff4343));
                ((GradientDrawable) holder.getView(R.id.tv_hot_tag_second).getBackground()).setStroke(1, mContext.getResources().getColor(R.color.cl_ff4343));
                ((TextView) holder.getView(R.id.tv_hot_tag_first)).setText(mContext.getString(R.string.hot));
            } else {
                holder.getView(R.id.ll_hot).setVisibility(View.GONE);
            }
            // Whenever the tag row shows, its second label is hidden, so only the first label is
            // seen.
            if (holder.getView(R.id.ll_hot).getVisibility() == View.VISIBLE) {
                holder.getView(R.id.tv_hot_tag_second).setVisibility(View.GONE);
            }

            // The star-broker line shows only when that broker has a non-empty name; the name part
            // becomes a blue, non-underlined link to the broker's detail page.
            if (data.commentStarBroker != null && !StringUtil.isNullOrEmpty(data.commentStarBroker.brokerName)) {
                holder.getView(R.id.star_recommend_title).setVisibility(View.VISIBLE);
                String starRecommendText = mContext.getString(R.string.star_broker_recommended, data.commentStarBroker.brokerName);
                SpannableString ss = new SpannableString(starRecommendText);
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A tap on the name does nothing while the star broker's id is empty.
                        if (!StringUtil.isNullOrEmpty(data.commentStarBroker.brokerId)) {
                            Intent intent = new Intent(mContext, BrokerDetailActivity.class);
                            intent.putExtra("brokerId", data.commentStarBroker.brokerId);
                            ActivityManagerUtils.getManager().goTo((Activity) mContext, intent);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(mContext.getResources().getColor(R.color.blue1));
                        ds.setUnderlineText(false);
                    }
                };

                // The link range starts at offset 6 and runs for the name's length, so it covers
                // the name only while the formatted string puts the name at offset 6.
                ss.setSpan(span, 6, 6 + data.commentStarBroker.brokerName.length(), 33);
                ((TextView) holder.getView(R.id.tv_star_recommend)).setText(ss, TextView.BufferType.SPANNABLE);
                ((TextView) holder.getView(R.id.tv_star_recommend)).setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.getView(R.id.star_recommend_title).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the text, time, address, praise names, comment preview and action buttons shared by
     * plain posts and listing posts. Discovery mode and ownership decide which of them show.
     */
    private void initPostCommonView(final ViewRecycleHolder holder, final PostRecordVO data, final int position) {
        if (StringUtil.isNullOrEmpty(data.title)) {
            holder.getView(R.id.tvRemark).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tvRemark).setVisibility(View.VISIBLE);
            holder.getView(R.id.tvRemark).setOnClickListener(new LvButtonListener(holder, position, data));
            // A postTopicId that is missing, not numeric or not positive parses to at most 0 and
            // leaves the text plain. Inside a topic list the tag is skipped as well.
            if (AbStringUtils.toInt(data.postTopicId, -1) <= 0 || isTopicPosts) {
                holder.getView(R.id.tv_post_tag_topic).setVisibility(View.GONE);
                ((ExpandableTextView) holder.getView(R.id.tvRemark)).setText(
                        FaceConversionUtil.getPostText(mContext, data.title, data.atBrokerList), collapsedStatus, position);
            } else {
                // Element 0 is used as the topic title for the tag and its click, and element 1 as
                // the text shown in the post body.
                final String[] topicStrings = FaceConversionUtil.divideTopicPostText(mContext, data.title);
                SpannableString sp = FaceConversionUtil.getPostText(mContext, topicStrings[1], data.atBrokerList);
                ((ExpandableTextView) holder.getView(R.id.tvRemark)).setText(sp, collapsedStatus, position);
                if (!StringUtil.isNullOrEmpty(topicStrings[0])) {
                    holder.getView(R.id.tv_post_tag_topic).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_post_tag_topic)).setText(StringUtil.getTopicTagString(topicStrings[0]));
                    holder.getView(R.id.tv_post_tag_topic).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToTopic(topicStrings[0], data.postTopicId);
                        }
                    });
                } else if (isTopicPosts) {
                    holder.getView(R.id.tv_post_tag_topic).setVisibility(View.GONE);
                    ((ExpandableTextView) holder.getView(R.id.tvRemark)).setText(FaceConversionUtil.getPostText(mContext, topicStrings[1], data.atBrokerList), collapsedStatus, position);
                } else {
                    holder.getView(R.id.tv_post_tag_topic).setVisibility(View.GONE);
                    ((ExpandableTextView) holder.getView(R.id.tvRemark)).setText(FaceConversionUtil.getPostText(mContext, data.title, data.atBrokerList), collapsedStatus, position);
                }
            }
            ((ExpandableTextView) holder.getView(R.id.tvRemark)).setMovementMethod(LinkMovementMethod
                    .getInstance());
        }

        PublicUtils.setTimeFormat((TextView) holder.getView(R.id.tvTime), data.createTime);

        //地址
        if (StringUtil.isNullOrEmpty(data.position)) {
            holder.getView(R.id.rl_publish_location).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.rl_publish_location).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tvAddress)).setText(data.position);
        }

        ((TextView) holder.getView(R.id.tv_discovery_comment_count)).setText(mContext.getString(R.string.discovery_comment, data.commentCount));
        ((TextView) holder.getView(R.id.tv_discovery_praise_count)).setText(mContext.getString(R.string.discovery_praise, data.praiseCount));
        //赞和评论
        holder.getView(R.id.lvPraise).setEnabled(true);
        ((PraiseView) holder.getView(R.id.praise_view)).setPraise(data.isPraise);
        // The comment entry shows only when the post allows comments and the list is not in
        // discovery mode.
        if (data.canComment && !isDiscovery) {
            holder.getView(R.id.lvEdit).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.lvEdit).setVisibility(View.GONE);
        }

        boolean isListNoNullOfPraise = StringUtil.isListNoNull(data.praiseBrokerList);
        boolean isListNoNullOfComment = StringUtil.isListNoNull(data.commentInfoList);
        // Hidden first; the praise block or the comment block below can turn it back on.
        holder.getView(R.id.lvPraiseComment).setVisibility(View.GONE);
        if (isListNoNullOfPraise && !isDiscovery) {
            holder.getView(R.id.lvPraiseComment).setVisibility(View.VISIBLE);
            holder.getView(R.id.rvLayoutPraise).setVisibility(View.VISIBLE);
            StringBuilder brokerBuild = new StringBuilder();
            // Joins the praising brokers' names with '，'. After the last name, if praiseCount is
            // over 10, the total-count phrase is appended.
            for (int i = 0; i < data.praiseBrokerList.size(); i++) {
                SimpleBrokerInfoVO simpleBrokerInfoVO = data.praiseBrokerList.get(i);
                if (simpleBrokerInfoVO != null) {
                    // Each broker records where its name starts and ends in the built text, and
                    // getPraisePeopleText gets these along with the list. Example: 'Ann', 'Bo' →
                    // Ann 0–3, '，' at 3, Bo 4–6.
                    simpleBrokerInfoVO.startIndex = brokerBuild.length();
                    brokerBuild.append(simpleBrokerInfoVO.getShowName());
                    simpleBrokerInfoVO.endIndex = brokerBuild.length();
                    //最后一人时 如果赞超过10个直接显示共x人赞
                    if (i != data.praiseBrokerList.size() - 1) {
                        brokerBuild.append("，");
                    } else if (data.praiseCount > 10) {
                        brokerBuild.append(" " + mContext.getResources().getString(R.string.club_some_people_1) + data.praiseCount + mContext.getResources().getString(R.string.club_some_people_2));
                    }

                }
            }
            SpannableString sp = FaceConversionUtil.getPraisePeopleText(mContext, brokerBuild.toString(), data.praiseBrokerList);
            ((TextView) holder.getView(R.id.tv_praise_people)).setText(sp);
            ((TextView) holder.getView(R.id.tv_praise_people)).setMovementMethod(LinkMovementMethod
                    .getInstance());
        } else {
            holder.getView(R.id.rvLayoutPraise).setVisibility(View.GONE);
        }

        if (isListNoNullOfComment && !isDiscovery) {
            holder.getView(R.id.lvPraiseComment).setVisibility(View.VISIBLE);
            holder.getView(R.id.rvCommentList).setVisibility(View.VISIBLE);
            // A new comment adapter is made on every bind. Its callbacks go out through
            // onClickCallBackMore with this row's data position and the comment row index.
            final SimpleCommentAdapter commentAdapter = new SimpleCommentAdapter(mContext, brokerId);
            (((MultiListView) holder.getView(R.id.lVi_comment))).setAdapter(commentAdapter);
            commentAdapter.clearTo(data.commentInfoList);
            commentAdapter.setOnClickCallBack(new AbstractAdapter.OnClickCallBack() {
                @Override
                public void onClickCallBack(int newPosition, int action) {
                    if (onClickCallBackMore != null) {
                        onClickCallBackMore.onClickCallBackMore(getPositionWithoutHeader(position), newPosition, action);
                    }
                }
            });
            // More than 3 comments adds a 'view all' link showing the total count.
            if (data.commentCount > 3) {
                ((TextView) holder.getView(R.id.tvCommentMore)).setText(mContext.getString(R.string
                        .view_all_comment, data.commentCount));
                holder.getView(R.id.tvCommentMore).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tvCommentMore).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.tvCommentMore).setVisibility(View.GONE);
            holder.getView(R.id.rvCommentList).setVisibility(View.GONE);
        }
        // The separator follows only whether the praise or comment lists have items; isDiscovery
        // does not change it.
        holder.getView(R.id.ivTempLine).setVisibility(isListNoNullOfComment || isListNoNullOfPraise ? View.VISIBLE : View.GONE);

        // The delete link appears only on the user's own posts and never in discovery mode.
        if (data.ownerInfo != null && brokerId.equals(data.ownerInfo.brokerId) && !isDiscovery) {
            holder.getView(R.id.txt_delete).setVisibility(View.VISIBLE);
            holder.getView(R.id.txt_delete).setOnClickListener(new LvButtonListener(holder, position,
                    data));
        } else {
            holder.getView(R.id.txt_delete).setVisibility(View.GONE);
        }

        holder.getView(R.id.tv_discovery_comment_count).setVisibility(isDiscovery ? View.VISIBLE : View.GONE);
        holder.getView(R.id.tv_discovery_praise_count).setVisibility(isDiscovery ? View.VISIBLE : View.GONE);

        // These listeners are set on every bind. The views are shared by all rows, so each one has
        // to point at this row's data.
        holder.getView(R.id.lvPraise).setOnClickListener(new LvButtonListener(holder, position, data));
        holder.getView(R.id.lvEdit).setOnClickListener(new LvButtonListener(holder, position, data));
        holder.getView(R.id.lvComment).setOnClickListener(new LvButtonListener(holder, position,
                data));
        holder.getView(R.id.tvCommentMore).setOnClickListener(new LvButtonListener(holder, position,
                data));
        holder.getView(R.id.lv_copysend).setOnClickListener(new LvButtonListener(holder, position,
                data));
        holder.getView(R.id.lvMain).setOnClickListener(new LvButtonListener(holder, position,
                data));
    }

    /**
     * A listing in the post itself: no padding, no quoted text line and a transparent right panel.
     */
    private void initHouseView(ViewRecycleHolder holder, final PostRecordVO data) {
        if (data.postType == PostType.CUSTOMER_SOURCE)
            initCustomerType(holder, data.customer);
        else
            initHouseType(holder, data.house);
        holder.getView(R.id.rl_house).setPadding(0, 0, 0, 0);
        holder.getView(R.id.tvOrigContent).setVisibility(View.GONE);
        holder.getView(R.id.ll_house_right).setBackgroundColor(mContext.getResources().getColor(R
                .color.transparent));
    }

    private void initHouseView(ViewRecycleHolder holder, final ForwardedPostInfoVO data) {
        if (data.postType == PostType.CUSTOMER_SOURCE)
            initCustomerType(holder, data.customer);
        else
            initHouseType(holder, data.house);
        int padding = ScreenUtil.dip2px(5);
        holder.getView(R.id.rl_house).setPadding(padding, padding, padding, padding);
        String content = data.title;
        if (!StringUtil.isNullOrEmpty(content) && data.ownerInfo != null) {
            content = "@" + data.ownerInfo.getShowName() + ":" + content;
            List<BrokerIdAndNameVO> list = new ArrayList<>();
            BrokerIdAndNameVO vo = new BrokerIdAndNameVO();
            vo.brokerId = data.ownerInfo.brokerId;
            vo.brokerName = data.ownerInfo.getShowName();
            list.add(vo);
            holder.getView(R.id.tvOrigContent).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tvOrigContent)).setText(FaceConversionUtil.getPostText
                    (mContext, content, list));
            ((TextView) holder.getView(R.id.tvOrigContent)).setMovementMethod(LinkMovementMethod
                    .getInstance());
            holder.getView(R.id.ll_house_right).setBackgroundColor(mContext.getResources().getColor(R
                    .color.bg_white));
        } else {
            holder.getView(R.id.tvOrigContent).setVisibility(View.GONE);
            holder.getView(R.id.ll_house_right).setBackgroundColor(mContext.getResources().getColor(R
                    .color.transparent));
        }
    }

    /**
     * Nothing is filled for a null house. Type 0 is labelled as sale with the sale price format,
     * and any other type as rent; amount and area go through bigDecimalZero.
     */
    private void initHouseType(ViewRecycleHolder holder, final PostHouseVO data) {
        if (data == null)
            return;
        if (data.type == 0) {
            ((TextView) holder.getView(R.id.tv_type)).setText(mContext.getString(R.string
                    .club_home_sale));
            holder.getView(R.id.tv_type).setBackgroundColor(mContext.getResources().getColor(R
                    .color.bg_salehouse_cl));
            ((TextView) holder.getView(R.id.tv_rentAmount)).setText(mContext.getString(R.string.sale_house_price, BaseNumberUtils
                    .bigDecimalZero(data.amount, 0).toString()));
        } else {
            ((TextView) holder.getView(R.id.tv_type)).setText(mContext.getString(R.string
                    .club_home_lend));
            holder.getView(R.id.tv_type).setBackgroundColor(mContext.getResources().getColor(R
                    .color.bg_renthouse_cl));
            ((TextView) holder.getView(R.id.tv_rentAmount)).setText(mContext.getString(R.string.rent_house_price,
                    BaseNumberUtils.bigDecimalZero(data.amount, 0).toString()));
        }
        ((TextView) holder.getView(R.id.tv_villageName)).setText(StringUtil.getNotNullString(data.villageName));
        ((TextView) holder.getView(R.id.tv_rentArea)).setText(mContext.getString(R.string.house_area, BaseNumberUtils
                .bigDecimalZero(data.area, 0).toString()));
        ((TextView) holder.getView(R.id.tv_STCWY)).setText(StringUtil.getNotNullString(data.stcwy));
        final int housePR = data.type; //0:销售 1:出租
        final String houseId = data.id;
    }

    /**
     * Nothing is filled for a null customer. Type 0 is a buy demand and any other type a rent
     * demand; price and area ranges are formatted by endRangeViewAction with their unit strings.
     */
    private void initCustomerType(ViewRecycleHolder holder, final PostCustomerVO data) {
        if (data == null)
            return;
        if (data.type == 0) {
            ((TextView) holder.getView(R.id.tv_type)).setText(mContext.getString(R.string
                    .club_home_buy));
            holder.getView(R.id.tv_type).setBackgroundColor(mContext.getResources().getColor(R
                    .color.bg_buy_cl));
            ((TextView) holder.getView(R.id.tv_rentAmount)).setText(mContext.getString(R.string
                    .price, BaseNumberUtils.endRangeViewAction(mContext,data.startQuote,
                    data.endQuote,mContext.getString(R.string.sys_price_unit_w))));
            ((TextView) holder.getView(R.id.tv_villageName)).setText(mContext.getString(R.string.buy_demand,
                    data.villageName));
        } else {
            ((TextView) holder.getView(R.id.tv_type)).setText(mContext.getString(R.string
                    .club_home_apply));
            holder.getView(R.id.tv_type).setBackgroundColor(mContext.getResources().getColor(R
                    .color.bg_rent_cl));
            ((TextView) holder.getView(R.id.tv_rentAmount)).setText(mContext.getString(R.string
                    .rent, BaseNumberUtils.endRangeViewAction(mContext,data.startQuote,
                    data.endQuote,mContext.getString(R.string.sys_price_rental))));
            ((TextView) holder.getView(R.id.tv_villageName)).setText(mContext.getString(R.string.rent_demand,
                    data.villageName));
        }
        ((TextView) holder.getView(R.id.tv_rentArea)).setText(mContext.getString(R.string
                .area, BaseNumberUtils.endRangeViewAction(mContext,data.startArea,data.endArea,mContext.getString(R.string.sys_area_unit))));
        ((TextView) holder.getView(R.id.tv_STCWY)).setText(StringUtil.getNotNullString(data.stcwy));
        final int housePR = data.type;
        final String houseId = data.id;
    }

    /**
     * Opens topic detail with the post's id under "talkType" and request code 1; mContext must be
     * an Activity.
     */
    private void goToMainTopicActivity(PostRecordVO data) {
        Intent intent = new Intent(mContext, ActivityTopicDetail.class);
        intent.putExtra("isTopic", true);
        intent.putExtra("title", data.title);
        intent.putExtra("talkType", data.postGid);
        ActivityManagerUtils.getManager().goFoResult((Activity) mContext, intent, 1);
    }

    /**
     * Opens the post detail for a result with request code 1, passing the post id and the given
     * position.
     */
    private void goToPostDetailActivity(PostRecordVO data, int position) {
        Intent intent = new Intent(mContext, ActivityPostDetail.class);
        intent.putExtra("id", data.postGid);
        intent.putExtra("position", position);
        // True when this list sits inside ActivityTopicDetail.
        intent.putExtra("notNeedTopic",mContext instanceof ActivityTopicDetail);
        ((Activity) mContext).startActivityForResult(intent, 1);
    }

    private void goToTopicList(String columnId) {
        Intent intent = new Intent(mContext, ActivityTopicList.class);
        intent.putExtra("columnId", columnId);
        ActivityManagerUtils.getManager().goTo((Activity) mContext, intent);
    }

    /**
     * Indexes that fall outside hotTopics, or a null list, do nothing.
     */
    private void goToHotTopic(int position) {
        if (hotTopics != null && position < hotTopics.size()) {
            Intent intent = new Intent(mContext, ActivityTopicDetail.class);
            intent.putExtra("isTopic", true);
            intent.putExtra("title", hotTopics.get(position).title);
            intent.putExtra("talkType", hotTopics.get(position).postGid);
            ActivityManagerUtils.getManager().goFoResult((Activity) mContext, intent, 1);
        }
    }

    private void goToTopic(String topicTitle, String topicId) {
        Intent intent = new Intent(mContext, ActivityTopicDetail.class);
        intent.putExtra("isTopic", true);
        intent.putExtra("title", topicTitle);
        intent.putExtra("talkType", topicId);
        ActivityManagerUtils.getManager().goFoResult((Activity) mContext, intent, 1);
    }

    /**
     * Opens the official-post list for the given owner; a null owner does nothing.
     */
    private void goToSystemPostList(SimpleBrokerInfoVO simpleBrokerInfoVO) {
        if (simpleBrokerInfoVO != null) {
            Intent intent = new Intent(mContext, ActivityOfficialPost.class);
            intent.putExtra("ownerInfo", simpleBrokerInfoVO);
            ActivityManagerUtils.getManager().goTo((Activity) mContext, intent);
        }
    }

    /**
     * Defaults to SALE_HOUSE. A customer post maps type 0 to BUY and any other type to RENT; a
     * house post with a non-zero type maps to RENT_HOUSE, and a missing object keeps the default.
     */
    private int getTradeType(ForwardedPostInfoVO data) {
        int tradeType = TradeType.SALE_HOUSE;
        if (data.postType == PostType.CUSTOMER_SOURCE && data.customer != null)
            tradeType = data.customer.type == 0 ? TradeType.BUY : TradeType.RENT;
        else if (data.postType == PostType.HOUSE_SOURCE && data.house != null && data.house.type != 0)
            tradeType = TradeType.RENT_HOUSE;
        return tradeType;
    }

    /**
     * Same mapping as the overload above, applied to a post record.
     */
    private int getTradeType(PostRecordVO data) {
        int tradeType = TradeType.SALE_HOUSE;
        if (data.postType == PostType.CUSTOMER_SOURCE && data.customer != null)
            tradeType = data.customer.type == 0 ? TradeType.BUY : TradeType.RENT;
        else if (data.postType == PostType.HOUSE_SOURCE && data.house != null && data.house.type != 0)
            tradeType = TradeType.RENT_HOUSE;
        return tradeType;
    }

    /**
     * One listener class serves most card views and branches on the clicked view's id. The
     * position is turned into a data index when the listener is built, so callbacks and detail
     * screens get indexes into getDatas.
     */
    class LvButtonListener implements View.OnClickListener {

        private int position;
        private PostRecordVO data;
        private ViewRecycleHolder holder;

        LvButtonListener(ViewRecycleHolder holder, int position, PostRecordVO data) {
            this.holder = holder;
            this.position = getPositionWithoutHeader(position);
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A tap on the avatar with no owner info does nothing. System accounts open their
            // official-post list; brokers open the detail page with a shared-element animation
            // built from the row's avatar, name and badge views.
            if (id == R.id.ivHead) {
                if (data.ownerInfo == null)
                    return;
                if (PublicUtils.isSystemType(data.postType)) {
                    goToSystemPostList(data.ownerInfo);
                } else {
                    BrokerDetailActivity.animateIntoBrokerDetail(
                            (BaseKkActivity) mContext,
                            data.ownerInfo.brokerId,
                            data.ownerInfo.isStar,
                            data.ownerInfo.isKber,
                            data.ownerInfo.headImageUrl,
                            data.ownerInfo.getShowName(),
                            (RoundStrokeImageView) (holder.getView(R.id.ivHead)),
                            (TextView) (holder.getView(R.id.tvName)),
                            (ImageView) (holder.getView(R.id.ivStar))
                    );
                }
            } else if (id == R.id.lvMain || id == R.id.expandable_text
                    || id == R.id.tvTitleOrigTopic
                    || id == R.id.tvTitleSystem
                    || id == R.id.txt_lookSystem
                    || id == R.id.rvMainSystem) {
                // System topics open topic detail. A noticePattern of 3 opens contentUrl in the
                // web view after getSafeAkUrl. Other posts open the detail page only when postGid
                // is non-empty.
                if (data.postType == PostType.SYSTEM_TOPIC) {
                    goToMainTopicActivity(data);
                } else if (data.noticePattern == 3) {
                    String contentUrl = data.contentUrl;
                    ActivityWebView.start((Activity) mContext, UrlSecurityUtil.getSafeAkUrl(contentUrl), "");
                } else if (!StringUtil.isNullOrEmpty(data.postGid)) {
                    goToPostDetailActivity(data, position);
                }
            } else if (id == R.id.ll_topic_root) {
                // The card root follows the same three-way choice as the main body above.
                if (data.postType == PostType.SYSTEM_TOPIC) {
                    goToMainTopicActivity(data);
                } else if (data.noticePattern == 3) {
                    String contentUrl = data.contentUrl;
                    ActivityWebView.start((Activity) mContext, UrlSecurityUtil.getSafeAkUrl(contentUrl), "");
                } else if (!StringUtil.isNullOrEmpty(data.postGid)) {
                    goToPostDetailActivity(data, position);
                }
            } else if (id == R.id.rvOrigTopic || id == R.id.tvRemarkOrigBroker) { //原始帖
                Intent intent = new Intent(mContext, ActivityPostDetail.class);
                intent.putExtra("id", data.forwardedPostInfo.postGid);
                intent.putExtra("position", -1);
                intent.putExtra("notNeedTopic",mContext instanceof ActivityTopicDetail);
                ((Activity) mContext).startActivityForResult(intent, 1);
            } else if (id == R.id.tvNoRetweeted) {
                ToastUtils.showMessage(mContext, R.string.paste_has_been_deleted);
            } else if (id == R.id.ivPhotoOrigTopic || id == R.id.ivPhotoOrigTopic2 || id == R.id
                    .ivPhotoOrigTopic3 || id == R.id.tv_more_orig_photo_count) {
                Intent intent = new Intent(mContext, ActivityBigPic.class);
                ArrayList<String> imgsUrl = new ArrayList<>();
                for (int i = 0; i < data.forwardedPostInfo.imageList.size(); i++) {
                    imgsUrl.add(data.forwardedPostInfo.imageList.get(i).imageUrl);
                }
                // Picks the first image from the tapped view. Example: 5 images and a tap on the
                // third thumbnail or on the badge → 2. If the list is too short for that index, it
                // falls back to 0.
                int whichPhoto = 0;
                if (id == R.id.ivPhotoOrigTopic2 && imgsUrl.size() >= 2)
                    whichPhoto = 1;
                else if ((id == R.id.ivPhotoOrigTopic3 || id == R.id.tv_more_orig_photo_count) && imgsUrl.size() >= 3)
                    whichPhoto = 2;
                intent.putStringArrayListExtra("imgsUrl", imgsUrl);
                intent.putExtra("whichPhoto", whichPhoto);
                intent.putExtra("postId", data.forwardedPostInfo.postGid);
                ActivityManagerUtils.getManager().goTo((Activity) mContext, intent);
            } else if (id == R.id.tvCommentMore) {
                // Logs an analytics event before opening the full comment list in the post detail.
                MobclickAgent.onEvent(mContext, "A_CLUB_GDPL");
                goToPostDetailActivity(data, position);
            } else if (id == R.id.lvPraise) {
                // Disabled at once so repeated taps send no more callbacks; initPostCommonView
                // enables it again on the next bind. PraiseView toggles from the current isPraise
                // value before the callback runs.
                holder.getView(R.id.lvPraise).setEnabled(false);
                ((PraiseView) holder.getView(R.id.praise_view)).toggle(data.isPraise);
                if (onClickCallBackMore != null) {
                    onClickCallBackMore.onClickCallBackMore(position, 0, id);
                }
            } else if (id == R.id.lvComment) {//评论
                if (onClickCallBackMore != null) {
                    onClickCallBackMore.onClickCallBackMore(position, 0, id);
                }
            } else if (id == R.id.lv_copysend) {
                // Forwarding is refused with a toast when the original post has been deleted.
                if (data.forwardedPostInfo != null && data.forwardedPostInfo.isDeleted) {
                    ToastUtils.showMessage(mContext, R.string
                            .paste_has_been_deleted);
                    return;
                }
                MobclickAgent.onEvent(mContext, "A_CLUB_ZF");
                Intent intent = null;
                Bundle bundle = new Bundle();
                // 房客源帖子不走普通转发页
                if (data.forwardedPostInfo != null) {
                    // For a forward, the original's type decides, and listing originals get no
                    // intent, so the click ends there.
                    if (data.forwardedPostInfo.postType != PostType.HOUSE_SOURCE && data.forwardedPostInfo.postType != PostType.CUSTOMER_SOURCE) {
                        intent = new Intent(mContext, ActivityForwardCommonPost.class);
                    }
                } else if (data.postType != PostType.HOUSE_SOURCE && data.postType != PostType.CUSTOMER_SOURCE) {
                    intent = new Intent(mContext, ActivityForwardCommonPost.class);
                }
                if (intent == null) {
                    return;
                }
                // The whole record is passed as a Parcelable under "postRecord", and the result
                // comes back with request code 1.
                bundle.putParcelable("postRecord", data);
                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, 1);
            } else if (id == R.id.tvDelete || id == R.id.txt_delete) {
                // Both delete views go through the confirmation dialog; neither matches
                // btn_delete_post, so the delete itself goes to onClickCallBackMore.
                createDeleteDialog(position, id);
            } else if (id == R.id.btnAddTopic) {
                // Logs an analytics event and leaves adding the topic to the callback.
                MobclickAgent.onEvent(mContext, "A_CLUB_SYHT");
                if (onClickCallBackMore != null) {
                    onClickCallBackMore.onClickCallBackMore(position, 0, id);
                }
            } else if (id == R.id.rvRecommend) {
                goToMainTopicActivity(data);
            } else if(id == R.id.ll_hot) {
                goToGroup(data.groupInfo.groupName, data.groupInfo.groupId);
            } else if (id == R.id.tv_more_topic) {
                goToTopicList(data.columnVO != null ? data.columnVO.columnId : "");
            } else if (id == R.id.include_video_card) {
                ActClubPlayer.start((Activity) mContext, data.videoVO.getVideoUrl(), data.videoVO.getPreviewUrl());
                UploadViewsUtils.uploadPostHeat(data.postGid);
            } else if (id == R.id.img_user_head || id == R.id.tv_user_name) {
                // videoType 1 opens the article screen, and any other type opens the post detail.
                if(data.itemsBean.getVideoType() == 1){
                    ArticleUtils.launchArticle(mContext, data.itemsBean.getPostGid(), "");
                }else{
                    ActivityPostDetail.inter(mContext, data.itemsBean.getPostGid()+"");
                }
            }
        }
    }

    private void goToGroup(String groupName, String groupId) {

    }

    /**
     * Moves a ProgressBar from one value to another over 300 ms instead of jumping to the new
     * value.
     */
    private static class ProgressBarAnimation extends Animation {
        private ProgressBar progressBar;
        private int from;
        private int to;


        ProgressBarAnimation(ProgressBar progressBar, int from, int to) {
            super();
            setDuration(300);
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear step: from 10 to 60 at interpolatedTime 0.5 gives 10 + 50 × 0.5 = 35.
            int value = (int) (from + (to - from) * interpolatedTime);
            progressBar.setProgress(value);
        }
    }

    /**
     * Asks for confirmation before a delete. The position must already be a data index, and viewId
     * decides whether the delete is local or sent to the callback.
     */
    private void createDeleteDialog(final int position, final int viewId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("");
        builder.setMessage(mContext.getResources().getString(R.string.want_to_delete_this_post));
        builder.setPositiveButton(mContext.getResources().getString(R.string.sys_affirm), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // For a failed local post, the record is removed from the list and from
                        // SendingPostsCache by its postGid. Every other view, or a stale position,
                        // hands the delete to onClickCallBackMore.
                        if (viewId == R.id.btn_delete_post && position < getDatas().size() && getDatas().get(position) != null) {
                            String deleteGid = getDatas().get(position).postGid;
                            getDatas().remove(position);
                            notifyDataSetChanged();
                            SendingPostsCache.getInstance().deleteSendingPostByLocalId(deleteGid);
                        } else if (onClickCallBackMore != null) {
                            onClickCallBackMore.onClickCallBackMore(position, 0, viewId);
                        }
                    }
                });
        builder.setNegativeButton(mContext.getResources().getString(R.string.sys_cancel), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialog my = builder.createTransferDialog();
        my.show();
    }

    /**
     * Lets the host report how many header rows come before the data, so positions can be turned
     * into data indexes.
     */
    public interface RecyclerHeaderDelegate {

        int getHeaderCount();
    }

    /**
     * Subtracts the header count only when the result stays non-negative. Example: 1 header,
     * position 3 → 2; position 0 stays 0.
     */
    private int getPositionWithoutHeader(int position) {
        if (delegate != null && position - delegate.getHeaderCount() >= 0) {
            return position - delegate.getHeaderCount();
        } else {
            return position;
        }
    }

    public void setDelegate(RecyclerHeaderDelegate delegate) {
        this.delegate = delegate;
    }

    public void setIs518(boolean is518) {
        this.is518 = is518;
    }

    /**
     * Sends the current state (1 or 0) to the article collect API. Only a true answer flips the
     * flag and the icon; a null or false answer leaves both as they were.
     */
    private void collect(final ImageView imgCollect, final ArticleItem articleItem) {
        if (articleItem != null) {
            BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                    .collectArticle(articleItem.getArticleId(), articleItem.getIsCollected()==1 ? 1 : 0)
                    .compose(Transform.applyCommonTransform()).subscribe(new NetSubscriber<Boolean>() {
                @Override
                public void onNext(KKHttpResult<Boolean> result) {
                    if (result != null && result.getData() != null && result.getData()) {
                    } else {
                        return;
                    }

                    articleItem.setIsCollected(articleItem.getIsCollected() == 1 ? 0 : 1);
                    if(articleItem.getIsCollected() == 1){
                        imgCollect.setImageResource(R.drawable.ico_article_college);
                    }else{
                        imgCollect.setImageResource(R.drawable.ico_article_not_college);
                    }
                }

            });
        }
    }

    /**
     * mContext must be an RxAppCompatActivity, and the request is bound to its destroy event. Code
     * 0 marks the item collected, updates the icon and records the server-side collection.
     */
    private void uploadCollection(final ImageView imgCollect, final ArticleItem articleItem){
        if (articleItem == null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("postGid", articleItem.getArticleId()+"");
        params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCollect(AbJsonParseUtils.getJsonString(params)), ((RxAppCompatActivity) mContext).bindToLifecycleDestroy(), new NetSubscriber<Integer>() {
            @Override
            public void onNext(KKHttpResult<Integer> response) {

                if (response.getCode() == 0) {
                    imgCollect.setImageResource(R.drawable.ico_article_college);
                    articleItem.setIsCollected(1);
                    CollectionManager.serverCollect(articleItem.getArticleId()+"");
                }
            }
        });
    }

    /**
     * Mirror of uploadCollection: code 0 clears the flag, swaps the icon and deletes the local
     * record.
     */
    private void uploadCancelCollection(final ImageView imgCollect, final ArticleItem articleItem){
        final Map<String, Object> params = new HashMap<>();
        params.put("postGid", articleItem.getArticleId()+"");
        params.put("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
        AbRxJavaUtils.toSubscribe(ClubApi.getInstance().postCancelCollect(AbJsonParseUtils.getJsonString(params)), ((RxAppCompatActivity) mContext).bindToLifecycleDestroy(), new NetSubscriber<Integer>() {
            @Override
            public void onNext(KKHttpResult<Integer> response) {
                if (response.getCode() == 0) {
                    imgCollect.setImageResource(R.drawable.ico_article_not_college);
                    articleItem.setIsCollected(0);
                    CollectionManager.delete(articleItem.getArticleId()+"");
                }
            }
        });
    }

    /**
     * Outside receiver of play events; the adapter registers itself on each player and passes
     * playNextOne on to this.
     */
    private CommonVideoPlayer.OnPlayClickListener onPlayClickListener;

    /**
     * Outside receiver for finished playback, called from each video row's completion callback.
     */
    private OnPlayCompleteListener onPlayCompleteListener;

    /**
     * 最外层的播放监听方法
     *
     * @param onPlayClickListener
     */
    public void setOnPlayClickListener(CommonVideoPlayer.OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener onPlayCompleteListener) {
        this.onPlayCompleteListener = onPlayCompleteListener;
    }

    /**
     * Each video player has this adapter as its listener; the call goes on to the outside listener
     * when one is set, and otherwise it is dropped.
     */
    @Override
    public void playNextOne(boolean isFullScreen, Object obj, CommonVideoPlayer videoPlayer) {
        if(onPlayClickListener != null){
            onPlayClickListener.playNextOne(isFullScreen, obj, videoPlayer);
        }
    }
}
