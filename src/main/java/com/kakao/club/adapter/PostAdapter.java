/*
 * Renders a feed of PostRecordVO items as cards, all inflated from one layout, and turns taps on
 * those cards into screen changes or host callbacks. getExView reuses a ViewHolder, draws the
 * author header, hides every optional section, then picks a binder by postType (topic,
 * house/customer, system notice or common post) that shows only the sections that post needs. The
 * adapter-wide settings (hotTopics, firstSystemTopic, isTopicPosts, isDiscovery, brokerId and the
 * per-position collapse map) are read during binding, so changes to them show from the next bind.
 * Every clickable view gets a fresh LvButtonListener that captures the row and dispatches on view
 * id, either starting an activity with request code 1 or passing the event to onClickCallBackMore.
 */
package com.kakao.club.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActClubPlayer;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.club.activity.ActivityForwardCommonPost;
import com.kakao.club.activity.ActivityOfficialPost;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.club.activity.ActivityTopicList;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.common.SendingPostsCache;
import com.kakao.club.enums.PostType;
import com.kakao.club.service.PublishService;
import com.kakao.club.util.BaseNumberUtils;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.MultiListView;
import com.kakao.club.view.PraiseView;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.ForwardedPostInfoVO;
import com.kakao.club.vo.PostCustomerVO;
import com.kakao.club.vo.PostHouseVO;
import com.kakao.club.vo.SimpleBrokerInfoVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.kakao.second.enums.TradeType;
import com.kakao.topbroker.activity.ActivityWebView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.control.kkbase.activity.BaseKkActivity;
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
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PostAdapter extends AbstractAdapter<PostRecordVO> {
    /**
     * screenWidth is passed to each PostImageAdapter, and brokerId decides whether the delete
     * action shows and is passed to each SimpleCommentAdapter. The collapse map is created once
     * here, so expand state is not lost when rows are recycled.
     */
    public PostAdapter(Context context, int screenWidth,String brokerId) {
        super(context);
        this.screenWidth = screenWidth;
        this.brokerId = brokerId;
        collapsedStatus=new SparseBooleanArray();

    }
    /**
     * Width handed to every PostImageAdapter created in initCommonPost.
     */
    private int screenWidth;
    /**
     * Id of the current broker. initPostCommonView calls equals on it, so it must not be null when
     * a post has an owner.
     */
    private String brokerId;
    /**
     * Titles and ids for the hot-topic shortcuts on topic cards. When null, no shortcuts and no
     * topic-card listeners are set. goToHotTopic bounds-checks against it.
     */
    private List<PostTopicRecordVO> hotTopics;
    /**
     * postGid of the single topic card allowed to show the hot-topic strip. If it is null when a
     * topic row binds, that row takes it, so the first topic bound wins.
     */
    private String firstSystemTopic;
    /**
     * True when the feed already belongs to one topic: topic tags are hidden and forwarded text
     * gets no topic spans.
     */
    private boolean isTopicPosts;
    /**
     * Discovery mode hides the praise list, comment list, edit and delete actions, and shows the
     * plain comment and praise count texts instead.
     */
    private boolean isDiscovery;

    /**
     * Expand/collapse flags keyed by adapter position, passed with the position to every
     * tvRemark.setText call.
     */
    private SparseBooleanArray collapsedStatus;
    /**
     * Passing null lets the next topic row bound claim the hot-topic strip again.
     */
    public void setFirstSystemTopic(String firstSystemTopic) {
        this.firstSystemTopic = firstSystemTopic;
    }

    public void setHotTopics(List<PostTopicRecordVO> hotTopics) {
        this.hotTopics = hotTopics;
    }

    public void setIsTopicPosts(boolean isTopicPosts) {
        this.isTopicPosts = isTopicPosts;
    }

    public void setDiscovery(boolean discovery) {
        isDiscovery = discovery;
    }

    /**
     * Both view-type overrides only delegate. Every row uses the same card layout, so post kinds
     * are told apart by toggling sections, not by view type.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * i is the row position, goodPosition is the comment index inside the row (0 unless the event
     * came from a comment) and viewId is the id of the tapped view.
     */
    public interface OnClickCallBackMore {
        void onClickCallBackMore(int i, int goodPosition, int viewId);
    }



    @Override
    protected View getExView(final int position, View view, ViewGroup viewGroup) {
        // Rows carry a ViewHolder as the view tag, so findViewById runs only once per inflated
        // card.
        final PostRecordVO data=getItem(position);
        final ViewHolder viewHolder;
        if (view==null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_index_body_card, null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        // The header runs before the section reset because it manages rvPerson and the sending
        // overlay itself, and none of those are reset below.
        initHeadView(viewHolder,data,position);
        // A recycled card keeps the visibility left by its previous post, so every optional
        // section is hidden here first and each binder re-shows only what it needs.
        viewHolder.lvMainHouse.setVisibility(View.GONE);
        viewHolder.rvMainTopic.setVisibility(View.GONE);
        viewHolder.rvMainSystem.setVisibility(View.GONE);
        viewHolder.lvMain.setVisibility(View.GONE);
        viewHolder.llMainHotTopic.setVisibility(View.GONE);
        viewHolder.rvOrigPost.setVisibility(View.GONE);
        viewHolder.tvNoRetweeted.setVisibility(View.GONE);
        viewHolder.talk_content_gridView.setVisibility(View.GONE);
        viewHolder.tvTopicTag.setVisibility(View.GONE);
        viewHolder.tvChannelTag.setVisibility(View.GONE);
        viewHolder.includeVideoCard.setVisibility(View.GONE);
        // For example, SYSTEM_INFO and SYSTEM_HEADLINE_INFO both get the news icon and the system
        // layout, while any type not listed, such as an ordinary post, takes the default
        // common-post path.
        switch (data.postType) {
            case PostType.BROKER_TOPIC:        //主题
            case PostType.SYSTEM_TOPIC:
                initTopic(viewHolder, data, position);
                break;
            case PostType.HOUSE_SOURCE:
            case PostType.CUSTOMER_SOURCE:
                initHousePost(viewHolder, data, position);
                break;
            case PostType.SYSTEM_HEADLINE_BULLETIN:
            case PostType.SYSTEM_BULLETIN:
                viewHolder.img_type.setBackgroundResource(R.drawable.ico_notice);
                initSystemPost(viewHolder,data,position);
                break;
            case PostType.SYSTEM_HEADLINE_HOTBLOCK:
            case PostType.SYSTEM_HOTBLOCK:
                viewHolder.img_type.setBackgroundResource(R.drawable.ico_hotbuilding);
                initSystemPost(viewHolder,data,position);
                break;
            case PostType.SYSTEM_HEADLINE_INFO:
            case PostType.SYSTEM_INFO:
                viewHolder.img_type.setBackgroundResource(R.drawable.ico_news);
                initSystemPost(viewHolder,data,position);
                break;
            case PostType.SYSTEM_HEADLINE_ACTIVITY:
            case PostType.SYSTEM_ACTIVITY:
                viewHolder.img_type.setBackgroundResource(R.drawable.ico_huodong);
                initSystemPost(viewHolder,data,position);
                break;
            default:     //其余类型使用通用的View
                initCommonPost(viewHolder, data, position);
                break;
        }
        // The root is ll_topic_root, which LvButtonListener sends to the topic or post-detail
        // branch.
        viewHolder.llRoot.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
        return view;
    }


    /**
     * 首页数据处理分发 开始 *******************************************************************************************************************************
     *
     */

    private boolean containHouseInfo(PostRecordVO data) {
        boolean isContain = false;
        PostCustomerVO customerVO = null;
        PostHouseVO houseVO = null;
        if (data.postType== PostType.CUSTOMER_SOURCE) {
            customerVO = data.customer;
        } else {
            houseVO = data.house;
        }
        if (customerVO != null || houseVO != null) {
            isContain = true;
        }
        return isContain;
    }
    /**
     * Same rule as containHouseInfo, applied to the forwarded post so its house card shows only
     * when the matching block exists.
     */
    private boolean containForwardHouse(ForwardedPostInfoVO data) {
        boolean isContain = false;
        PostCustomerVO customerVO = null;
        PostHouseVO houseVO = null;
        if (data.postType== PostType.CUSTOMER_SOURCE) {
            customerVO = data.customer;
        } else {
            houseVO = data.house;
        }
        if (customerVO != null || houseVO != null) {
            isContain = true;
        }
        return isContain;
    }
    /**
     * 普通版块
     */
    private void initCommonPost(final ViewHolder viewHolder, final PostRecordVO data, final int position) {
        // The common body (text, time, praise, comments) is shared with house posts. This binder
        // adds the image grid, the forwarded block and the video card.
        viewHolder.lvMain.setVisibility(View.VISIBLE);
        initPostCommonView(viewHolder, data, position);
        //多图片（普通版块九宫格）
        int imagesSize = data.imageList==null?0: data.imageList.size();
        if (imagesSize > 0) {
            viewHolder.talk_content_gridView.setVisibility(View.VISIBLE);
            // One image spans the full width in a single column. Two or more use three 80dp
            // columns, so 5 images give two rows of 3 and 2.
            if (imagesSize == 1) {
                viewHolder.talk_content_gridView.setNumColumns(1); // 单张图片
                viewHolder.talk_content_gridView.setColumnWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                viewHolder.talk_content_gridView.setNumColumns(3);
                viewHolder.talk_content_gridView.setColumnWidth(ScreenUtil.dip2px(80));
            }
        }
        // A new adapter is built on every bind, so a recycled card never shows the previous post's
        // images. With no images the grid stays hidden but still gets an empty adapter.
        viewHolder.postImageAdapter = new PostImageAdapter(context, screenWidth,data.postGid);
        viewHolder.talk_content_gridView.setAdapter(viewHolder.postImageAdapter);
        // Tapping any cell opens the post detail, not a single-image viewer.
        viewHolder.talk_content_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int gallpsPosition, long id) {
                VdsAgent.onItemClick(this, parent, view, gallpsPosition, id);
                goToPostDetailActivity(data, position);
            }
        });
        viewHolder.postImageAdapter.clearTo(data.imageList);
        // Forward and video sections bind after the body because each can reveal its own section
        // below it.
        initForwardPost(viewHolder,data,position);
        initVideoItem(viewHolder,data,position);
    }
    /**
     * 转发部分
     */
    private void initForwardPost(final ViewHolder viewHolder, final PostRecordVO data, final int position) {
        final ForwardedPostInfoVO orign = data.forwardedPostInfo;
        if (orign!=null&&!orign.isDeleted) {
            viewHolder.tvNoRetweeted.setVisibility(View.GONE);
            viewHolder.rvOrigPost.setVisibility(View.VISIBLE);
            if (orign.ownerInfo!=null) {
                // The "//@name " prefix is passed as the tag so the formatter can treat it apart
                // from the forwarded title text.
                String originPostTag = "//@" + orign.ownerInfo.getShowName() + " ";
                String originText = originPostTag + StringUtil.getNotNullString(orign.title);
                // Topic-aware spans are used only when the forwarded post has a topic id and this
                // feed is not already a single topic's feed.
                if (orign.postTopicId != null && !isTopicPosts) {
                    SpannableString spannableString = FaceConversionUtil.getPostTopicText(context, originText, orign.postTopicId, originPostTag, orign.ownerInfo.brokerId, orign.atBrokerList);
                    viewHolder.tvRemarkOrigBroker.setText(spannableString);
                } else {
                    viewHolder.tvRemarkOrigBroker.setText(FaceConversionUtil.getForwardText(context, originText, originPostTag, orign.ownerInfo.brokerId, orign.atBrokerList));
                }
            }
            viewHolder.tvRemarkOrigBroker.setMovementMethod(LinkMovementMethod.getInstance());
            // A forwarded house or customer post is drawn as a house card in lvMainHouse, and the
            // plain forwarded block is hidden again.
            boolean isTypeHouseOrCustomer=orign.postType == PostType.HOUSE_SOURCE || orign.postType == PostType.CUSTOMER_SOURCE;
            if (isTypeHouseOrCustomer) {
                if (containForwardHouse(orign)) {
                    viewHolder.lvMainHouse.setVisibility(View.VISIBLE);
                    initHouseView(viewHolder, orign);
                }
                viewHolder.rvOrigPost.setVisibility(View.GONE);
            } else if (StringUtil.isListNoNull(orign.imageList)) {
                viewHolder.rlForwardPostImage.setVisibility(View.VISIBLE);
                int imageSize = orign.imageList.size();
                // Up to three thumbnails are shown, and the counter shows the rest. For example, 5
                // images show thumbnails 0 to 2 and "+2".
                if (imageSize > 3) {
                    viewHolder.ivPhotoOrigTopic2.setVisibility(View.VISIBLE);
                    viewHolder.ivPhotoOrigTopic3.setVisibility(View.VISIBLE);
                    Glide.with(AppProfile.getContext())
                            .asBitmap()
                            .load(orign.imageList.get(0).thumbImageUrl)
                            .fitCenter()
                            .error(R.drawable.xg_default)
                            .placeholder(R.drawable.xg_default)
                            .into(viewHolder.ivPhotoOrigTopic);
                    Glide.with(AppProfile.getContext())
                            .asBitmap()
                            .load(orign.imageList.get(1).thumbImageUrl)
                            .fitCenter()
                            .error(R.drawable.xg_default)
                            .placeholder(R.drawable.xg_default)
                            .into(viewHolder.ivPhotoOrigTopic2);
                    Glide.with(AppProfile.getContext())
                            .asBitmap()
                            .load(orign.imageList.get(2).thumbImageUrl)
                            .fitCenter()
                            .error(R.drawable.xg_default)
                            .placeholder(R.drawable.xg_default)
                            .into(viewHolder.ivPhotoOrigTopic3);
                    viewHolder.tvOrigImageCount.setVisibility(View.VISIBLE);
                    viewHolder.tvOrigImageCount.setText("+" + String.valueOf(imageSize - 3));
                } else if (imageSize > 2) {
                    viewHolder.ivPhotoOrigTopic2.setVisibility(View.VISIBLE);
                    viewHolder.ivPhotoOrigTopic3.setVisibility(View.VISIBLE);
                    Glide.with(AppProfile.getContext())
                            .asBitmap()
                            .load(orign.imageList.get(0).thumbImageUrl)
                            .fitCenter()
                            .error(R.drawable.xg_default)
                            .placeholder(R.drawable.xg_default)
                            .into(viewHolder.ivPhotoOrigTopic);
                    Glide.with(AppProfile.getContext())
                            .asBitmap()
                            .load(orign.imageList.get(1).thumbImageUrl)
                            .fitCenter()
                            .error(R.drawable.xg_default)
                            .placeholder(R.drawable.xg_default)
                            .into(viewHolder.ivPhotoOrigTopic2);
                    Glide.with(AppProfile.getContext())
                            .asBitmap()
                            .load(orign.imageList.get(2).thumbImageUrl)
                            .fitCenter()
                            .error(R.drawable.xg_default)
                            .placeholder(R.drawable.xg_default)
                            .into(viewHolder.ivPhotoOrigTopic3);
                    viewHolder.tvOrigImageCount.setVisibility(View.GONE);
                } else if (imageSize > 1) {
                    viewHolder.ivPhotoOrigTopic2.setVisibility(View.VISIBLE);
                    viewHolder.ivPhotoOrigTopic3.setVisibility(View.GONE);
                    Glide.with(AppProfile.getContext())
                            .asBitmap()
                            .load(orign.imageList.get(0).thumbImageUrl)
                            .fitCenter()
                            .error(R.drawable.xg_default)
                            .placeholder(R.drawable.xg_default)
                            .into(viewHolder.ivPhotoOrigTopic);
                    Glide.with(AppProfile.getContext())
                            .asBitmap()
                            .load(orign.imageList.get(1).thumbImageUrl)
                            .fitCenter()
                            .error(R.drawable.xg_default)
                            .placeholder(R.drawable.xg_default)
                            .into(viewHolder.ivPhotoOrigTopic2);
                    viewHolder.tvOrigImageCount.setVisibility(View.GONE);
                } else if (imageSize > 0) {
                    viewHolder.ivPhotoOrigTopic2.setVisibility(View.GONE);
                    viewHolder.ivPhotoOrigTopic3.setVisibility(View.GONE);
                    Glide.with(AppProfile.getContext())
                            .asBitmap()
                            .load(orign.imageList.get(0).thumbImageUrl)
                            .fitCenter()
                            .error(R.drawable.xg_default)
                            .placeholder(R.drawable.xg_default)
                            .into(viewHolder.ivPhotoOrigTopic);
                    viewHolder.tvOrigImageCount.setVisibility(View.GONE);
                }
                // The thumbnails and counter open ActivityBigPic, and the tapped view decides the
                // starting index.
                viewHolder.ivPhotoOrigTopic.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
                viewHolder.ivPhotoOrigTopic2.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
                viewHolder.ivPhotoOrigTopic3.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
                viewHolder.tvOrigImageCount.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
            }else {
                viewHolder.rlForwardPostImage.setVisibility(View.GONE);
            }
            // rvOrigPost is the view with id rvOrigTopic, which LvButtonListener opens as the
            // forwarded post's detail.
            viewHolder.rvOrigPost.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
            viewHolder.tvRemarkOrigBroker.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
        }else {
            // This branch runs when the forward is missing or deleted, and the notice shows only
            // in the deleted case.
            viewHolder.tvNoRetweeted.setVisibility(orign!=null?View.VISIBLE:View.GONE);
            viewHolder.tvNoRetweeted.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
        }
    }



    /**
     * 初始化视频item
     */
    private void initVideoItem(final ViewHolder viewHolder, final PostRecordVO data, final int position) {
        // The card shows only when videoVO is present. Otherwise its listener is cleared so a
        // recycled card cannot launch another post's video.
        if (AbPreconditions.checkNotNullRetureBoolean(data.videoVO)) {
            viewHolder.includeVideoCard.setVisibility(View.VISIBLE);
            viewHolder.includeVideoCard.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
            // The preview image goes under the video overlay, with xg_default as placeholder and
            // error image.
            Glide.with(BaseLibConfig.getContext())
                    .asBitmap()
                    .load(data.videoVO.getPreviewUrl())
                    .fitCenter()
                    .error(R.drawable.xg_default)
                    .placeholder(R.drawable.xg_default)
                    .into(viewHolder.ivClubCardVideoOver);
        } else {
            viewHolder.includeVideoCard.setVisibility(View.GONE);
            viewHolder.includeVideoCard.setOnClickListener(null);
        }
    }
    /**
     * 房源和客源
     */
    private void initHousePost(final ViewHolder viewHolder, final PostRecordVO data, final int position) {
        // House and customer posts share the common body, and the house card appears only when the
        // matching block exists.
        viewHolder.lvMain.setVisibility(View.VISIBLE);
        initPostCommonView(viewHolder, data, position);
        if (containHouseInfo(data)) {
            viewHolder.lvMainHouse.setVisibility(View.VISIBLE);
            initHouseView(viewHolder, data);
        }
    }

    /**
     * 系统消息
     */
    private void initSystemPost(final ViewHolder viewHolder, final PostRecordVO data, final int position) {
        // System posts show only a title and the first image, inside rvMainSystem.
        viewHolder.rvMainSystem.setVisibility(View.VISIBLE);
        viewHolder.tvTitleSystem.setText(data.title);
        // The first image loads only when the list is non-empty and its imageUrl is not null.
        if(StringUtil.isListNoNull(data.imageList)&&data.imageList.get(0).imageUrl!=null){
            Glide.with(AppProfile.getContext())
                    .asBitmap()
                    .load(data.imageList.get(0).imageUrl)
                    .fitCenter()
                    .placeholder(R.drawable.de_pic)
                    .error(R.drawable.de_pic)
                    .into(viewHolder.ivSystem);
        } else {
            // Clearing stops a recycled ImageView from keeping the previous notice's image.
            Glide.with(AppProfile.getContext()).clear(viewHolder.ivSystem);
        }
        viewHolder.txt_lookSystem.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
        viewHolder.rvMainSystem.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
    }
    private void initTopic(final ViewHolder viewHolder, final PostRecordVO data, final int position) {
        viewHolder.rvMainTopic.setVisibility(View.VISIBLE);
        // For example, with firstSystemTopic "A", only the topic row whose postGid is "A" shows
        // the hot-topic strip. The others keep it hidden from the reset in getExView.
        if (firstSystemTopic == null) {
            firstSystemTopic = data.postGid;
            viewHolder.llMainHotTopic.setVisibility(View.VISIBLE);
        } else if (firstSystemTopic.equals(data.postGid)) {
            viewHolder.llMainHotTopic.setVisibility(View.VISIBLE);
        }
        viewHolder.tvTitleTopic.setText(context.getString(R.string.topic_name_format, data.title));
        if (StringUtil.isListNoNull(data.imageList)&&data.imageList.get(0).imageUrl != null) {
            Context appContext = AppProfile.getContext();
            // Above API 17 the cover is blurred with radius 10. Older versions load it unblurred.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Glide.with(AppProfile.getContext())
                        .asBitmap()
                        .load(data.imageList.get(0).imageUrl)
                        .fitCenter()
                        .transform(new BlurTransformation(appContext, 10))
                        .placeholder(R.drawable.transparent_drawable)
                        .error(R.drawable.transparent_drawable)    //加载失败显示图片
                        .into(viewHolder.ivTopic);
            } else {
                Glide.with(AppProfile.getContext())
                        .asBitmap()
                        .load(data.imageList.get(0).imageUrl)
                        .fitCenter()
                        .placeholder(R.drawable.transparent_drawable)
                        .error(R.drawable.transparent_drawable)    //加载失败显示图片
                        .into(viewHolder.ivTopic);
            }
        } else {
            // With no usable image, the fixed topic background is shown.
            viewHolder.ivTopic.setImageResource(R.drawable.bg_topic);
        }
        if (hotTopics != null ){
            viewHolder.btnAddTopic.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
            viewHolder.rvMainTopic.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
            viewHolder.tvMoreTopic.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
            viewHolder.tvFirstTopic.setVisibility(View.GONE);
            viewHolder.tvSecondTopic.setVisibility(View.GONE);
            viewHolder.tvThirdTopic.setVisibility(View.GONE);
            viewHolder.tvForthTopic.setVisibility(View.GONE);
            // Shortcuts are revealed in pairs. With 2 or 3 topics only the first two show, and 4
            // or more show four.
            if (hotTopics.size() >= 2) {
                viewHolder.tvFirstTopic.setText(context.getString(R.string.topic_name_format, hotTopics.get(0).title));
                viewHolder.tvSecondTopic.setText(context.getString(R.string.topic_name_format, hotTopics.get(1).title));
                viewHolder.tvFirstTopic.setVisibility(View.VISIBLE);
                viewHolder.tvSecondTopic.setVisibility(View.VISIBLE);
                viewHolder.tvFirstTopic.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
                viewHolder.tvSecondTopic.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
            }
            if (hotTopics.size() >= 4) {
                viewHolder.tvThirdTopic.setText(context.getString(R.string.topic_name_format, hotTopics.get(2).title));
                viewHolder.tvForthTopic.setText(context.getString(R.string.topic_name_format, hotTopics.get(3).title));
                viewHolder.tvThirdTopic.setVisibility(View.VISIBLE);
                viewHolder.tvForthTopic.setVisibility(View.VISIBLE);
                viewHolder.tvThirdTopic.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
                viewHolder.tvForthTopic.setOnClickListener(new PostAdapter.LvButtonListener(viewHolder, position, data));
            }
        }
    }

    /**
     * 初始化 首页数据处理分发 结束 *******************************************************************************************************************************
     *
     */
    private void initHeadView(final ViewHolder viewHolder, final PostRecordVO data,final int position){
        // Topic cards have no author header. All other posts get the sending/failed overlay,
        // author info, badge and star-recommend line.
        if (data.postType== PostType.SYSTEM_TOPIC||data.postType== PostType.BROKER_TOPIC) {
            viewHolder.rvPerson.setVisibility(View.GONE);
        }else {
            if (data.sendingPostInfo != null && data.sendingPostInfo.sendState == ConstantPlat.STATE_SENDING) {//发送中状态
                viewHolder.tvResend.setVisibility(View.GONE);
                viewHolder.tvDeletePost.setVisibility(View.GONE);
                viewHolder.sendingShadow.setVisibility(View.VISIBLE);
                // Returning true takes every touch on the overlay, so the card under it cannot be
                // tapped while sending.
                viewHolder.sendingShadow.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });
                viewHolder.pbSending.setVisibility(View.VISIBLE);
                // Progress 10 is set at once. Any other value animates from the bar's current
                // value. For example, a bar at 10 receiving 60 animates 10 to 60 over 300 ms.
                if (data.sendingPostInfo.progress == 10) {
                    viewHolder.pbSending.setProgress(10);
                } else {
                    ProgressBarAnimation anim = new ProgressBarAnimation(viewHolder.pbSending, viewHolder.pbSending.getProgress(), data.sendingPostInfo.progress);
                    viewHolder.pbSending.startAnimation(anim);
                }

            } else if (data.sendingPostInfo != null && data.sendingPostInfo.sendState == ConstantPlat.STATE_FAILED) {//发送失败状态
                viewHolder.sendingShadow.setVisibility(View.VISIBLE);
                viewHolder.pbSending.setVisibility(View.GONE);
                viewHolder.sendingShadow.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });
                viewHolder.tvResend.setVisibility(View.VISIBLE);
                viewHolder.tvDeletePost.setVisibility(View.VISIBLE);
                viewHolder.tvResend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The row is read again at tap time and bounds-checked, since the list may
                        // have changed after binding.
                        if (position < getList().size() && getList().get(position) != null) {
                            // State goes to sending with progress 10 before the refresh, so the
                            // rebind takes the no-animation path at 10. Then the publish service
                            // is started with the same record.
                            getList().get(position).sendingPostInfo.sendState = ConstantPlat.STATE_SENDING;
                            getList().get(position).sendingPostInfo.progress = 10;
                            notifyDataSetChanged();
                            PublishService.startPublishService(context, getList().get(position));
                        }
                    }
                });
                viewHolder.tvDeletePost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // This view's id is btn_delete_post, which createDeleteDialog treats as
                        // removing a local unsent post.
                        createDeleteDialog(position, view.getId());
                    }
                });
            } else {
                viewHolder.sendingShadow.setVisibility(View.GONE);
                viewHolder.pbSending.setVisibility(View.GONE);
            }
            viewHolder.rvPerson.setVisibility(View.VISIBLE);
            viewHolder.ivHead.setOnClickListener(new LvButtonListener(viewHolder, position, data));
            // System-type authors get a red name and all others get blue.
            if (PublicUtils.isSystemType(data.postType)) {
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.red1));
            } else {
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.name_blue_color));
            }
            if (data.ownerInfo != null) {
                viewHolder.tvName.setText(StringUtil.getNotNullString(data.ownerInfo.getShowName()));
                viewHolder.tvCompany.setText(StringUtil.getNotNullString(data.ownerInfo.companyName));
                PublicUtils.getLevel(data.ownerInfo.levelShow, viewHolder.ivLevel);
                ImageLoaderUtils.loadUserImage(StringUtil.getNotNullString(data.ownerInfo.headImageUrl), viewHolder.ivHead);
                // The kber icon takes precedence over the star icon when both flags are set.
                if (data.ownerInfo.isKber) {
                    viewHolder.ivStar.setVisibility(View.VISIBLE);
                    viewHolder.ivStar.setImageResource(R.drawable.ico_kber);
                } else if (data.ownerInfo.isStar) {
                    viewHolder.ivStar.setVisibility(View.VISIBLE);
                    viewHolder.ivStar.setImageResource(R.drawable.ico_star);
                } else {
                    viewHolder.ivStar.setVisibility(View.GONE);
                }
            }
            // Only one badge shows, in the order top, recommend, essence, hot. A post that is both
            // top and hot shows the top label.
            if (data.isTop) {
                viewHolder.llHot.setVisibility(View.VISIBLE);
                viewHolder.tvHotFirst.setBackgroundColor(context.getResources().getColor(R.color.cl_0091e8));
                viewHolder.tvHotSecond.setTextColor(context.getResources().getColor(R.color.cl_0091e8));
                // The tag's background must be a GradientDrawable or the cast throws. Its 1px
                // stroke is recolored to match the badge.
                GradientDrawable shape = (GradientDrawable) viewHolder.tvHotSecond.getBackground();
                shape.setStroke(1, context.getResources().getColor(R.color.cl_0091e8));
                viewHolder.tvHotFirst.setText(context.getString(R.string.top));
            } else if (data.isRecommend) {
                viewHolder.llHot.setVisibility(View.VISIBLE);
                viewHolder.tvHotFirst.setBackgroundColor(context.getResources().getColor(R.color.cl_74c348));
                viewHolder.tvHotSecond.setTextColor(context.getResources().getColor(R.color.cl_74c348));
                GradientDrawable shape = (GradientDrawable) viewHolder.tvHotSecond.getBackground();
                shape.setStroke(1, context.getResources().getColor(R.color.cl_74c348));
                viewHolder.tvHotFirst.setText(context.getString(R.string.club_recommend_tag));
            } else if (data.isEssence) {
                viewHolder.llHot.setVisibility(View.VISIBLE);
                viewHolder.tvHotFirst.setBackgroundColor(context.getResources().getColor(R.color.cl_ff801a));
                viewHolder.tvHotSecond.setTextColor(context.getResources().getColor(R.color.cl_ff801a));
                GradientDrawable shape = (GradientDrawable) viewHolder.tvHotSecond.getBackground();
                shape.setStroke(1, context.getResources().getColor(R.color.cl_ff801a));
                viewHolder.tvHotFirst.setText(context.getString(R.string.essence));
            } else if (data.isHot) {
                viewHolder.llHot.setVisibility(View.VISIBLE);
                viewHolder.tvHotFirst.setBackgroundColor(context.getResources().getColor(R.color.cl_ff4343));
                viewHolder.tvHotSecond.setTextColor(context.getResources().getColor(R.color.cl_ff4343));
                GradientDrawable shape = (GradientDrawable) viewHolder.tvHotSecond.getBackground();
                shape.setStroke(1, context.getResources().getColor(R.color.cl_ff4343));
                viewHolder.tvHotFirst.setText(context.getString(R.string.hot));
            } else {
                viewHolder.llHot.setVisibility(View.GONE);
            }
            if (viewHolder.llHot.getVisibility() == View.VISIBLE) {
                viewHolder.tvHotSecond.setVisibility(View.GONE);
            }
            if (data.commentStarBroker != null && !StringUtil.isNullOrEmpty(data.commentStarBroker.brokerName)) {
                viewHolder.llStarRecommend.setVisibility(View.VISIBLE);
                String recommend = context.getString(R.string.star_broker_recommended, data.commentStarBroker.brokerName);
                SpannableString chainBroker = new SpannableString(recommend);
                // The clickable span starts at character 6 and covers the broker name's length, so
                // it matches the name only where the formatted string puts the name at index 6.
                chainBroker.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(R.color.blue1));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    @Instrumented
                    public void onClick(View widget) {
                        VdsAgent.onClick(this, widget);
                        // A name without an id stays styled but opens nothing.
                        if (!StringUtil.isNullOrEmpty(data.commentStarBroker.brokerId)) {
                            Intent intent = new Intent(context, BrokerDetailActivity.class);
                            intent.putExtra("brokerId", data.commentStarBroker.brokerId);
                            ActivityManagerUtils.getManager().goTo((Activity) context, intent);
                        }
                    }
                }, 6, 6 + data.commentStarBroker.brokerName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The spannable buffer and LinkMovementMethod are both needed for the span to
                // receive taps.
                viewHolder.tvStarRecommend.setText(chainBroker, TextView.BufferType.SPANNABLE);
                viewHolder.tvStarRecommend.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                viewHolder.llStarRecommend.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 点击事件
     */
    class LvButtonListener implements View.OnClickListener {
        private int position;
        private ViewHolder viewHolder;
        private PostRecordVO data;

        LvButtonListener(ViewHolder viewHolder, int position, PostRecordVO data) {
            this.position = position;
            this.viewHolder = viewHolder;
            this.data = data;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            int vId = view.getId();
            // The head opens the official account list for system authors. Otherwise it opens an
            // animated broker detail, which needs context to be a BaseKkActivity.
            if (vId == R.id.ivHead) {//头像点击
                if (data.ownerInfo == null) {
                    return;
                }
                if (PublicUtils.isSystemType(data.postType)) {
                    goToSystemPostList(data.ownerInfo);
                } else {
                    BrokerDetailActivity.animateIntoBrokerDetail((BaseKkActivity) context, data.ownerInfo.brokerId, data.ownerInfo.isStar,data.ownerInfo.isKber, data.ownerInfo.headImageUrl, data.ownerInfo.getShowName(), viewHolder.ivHead, viewHolder.tvName,viewHolder.ivStar);
                }
            }  else if (vId == R.id.tvRemarkOrigBroker) {
                if (data.forwardedPostInfo == null || data.forwardedPostInfo.ownerInfo == null) {
                    return;
                }
                if (PublicUtils.isSystemType(data.forwardedPostInfo.postType)) {
                    goToSystemPostList(data.forwardedPostInfo.ownerInfo);
                } else {
                    Intent intent = new Intent(context,BrokerDetailActivity.class);
                    intent.putExtra("brokerId", data.forwardedPostInfo.ownerInfo.brokerId);
                    context.startActivity(intent);
                }

                //帖子详情页面
            } else if ( vId == R.id.lvMain ||vId == R.id.expandable_text|| vId == R.id.tvTitleOrigTopic || vId == R.id.tvTitleSystem || vId == R.id.txt_lookSystem || vId == R.id.rvMainSystem || vId == R.id.ll_topic_root) {
                // SYSTEM_TOPIC opens the topic screen, noticePattern 3 opens contentUrl in a web
                // view after getSafeAkUrl, and everything else opens the post detail.
                if (data.postType == PostType.SYSTEM_TOPIC) {
                    goToMainTopicActivity(data);
                } else if (data.noticePattern == 3) {
                    String url = data.contentUrl;
                    ActivityWebView.start((Activity) context, UrlSecurityUtil.getSafeAkUrl(url), "");
                } else {
                    goToPostDetailActivity(data, position);
                }
                //被转发的帖子详情
            } else if (vId == R.id.rvOrigTopic || vId == R.id.tvRemarkOrigTopic) {
                // The forwarded post is not a row of this list, so position -1 is sent.
                // notNeedTopic is true when the host is already a topic detail screen.
                Intent intent = new Intent(context, ActivityPostDetail.class);
                intent.putExtra("id", data.forwardedPostInfo.postGid);
                intent.putExtra("position", -1);
                intent.putExtra("notNeedTopic", context instanceof ActivityTopicDetail);
                ((Activity) context).startActivityForResult(intent, 1);
            }else if (vId == R.id.tvNoRetweeted) {
                ToastUtils.showMessage(context,R.string.paste_has_been_deleted);
            } else if (vId == R.id.ivPhotoOrigTopic || vId == R.id.ivPhotoOrigTopic2 || vId == R.id.ivPhotoOrigTopic3 || vId == R.id.tv_more_orig_photo_count) {
                // Full-size image URLs are passed. The second thumbnail maps to index 1, the first
                // to 0, and the third or the counter to 2.
                Intent intent = new Intent(context, ActivityBigPic.class);
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < data.forwardedPostInfo.imageList.size(); i++) {
                    list.add(data.forwardedPostInfo.imageList.get(i).imageUrl);
                }
                intent.putStringArrayListExtra("imgsUrl", list);
                intent.putExtra("whichPhoto", vId == R.id.ivPhotoOrigTopic2 ? 1 : (vId == R.id.ivPhotoOrigTopic ? 0 : 2));
                intent.putExtra("postId", data.forwardedPostInfo.postGid);
                ActivityManagerUtils.getManager().goTo((Activity) context, intent);
            }else if (vId == R.id.tvCommentMore) {
                MobclickAgent.onEvent(context, "A_CLUB_GDPL");
                goToPostDetailActivity(data, position);
            } else if (vId == R.id.lvComment) {
                if (onClickCallBackMore != null) {
                    onClickCallBackMore.onClickCallBackMore( position, 0, vId);
                }
            } else if (vId == R.id.lv_copysend) {
                // A deleted forwarded post cannot be forwarded again.
                if (data.forwardedPostInfo!=null && data.forwardedPostInfo.isDeleted) {
                    ToastUtils.showMessage(context,R.string.paste_has_been_deleted);
                    return;
                }
                MobclickAgent.onEvent(context, "A_CLUB_ZF");
                Bundle bundle = new Bundle();
                Intent intent=null;
                // 房源、客源帖子没有转发页面
                if(data.forwardedPostInfo!=null) {
                    if (data.forwardedPostInfo.postType != PostType.HOUSE_SOURCE && data.forwardedPostInfo.postType != PostType.CUSTOMER_SOURCE) {
                        intent= new Intent(context, ActivityForwardCommonPost.class);
                    }
                }else if(data.postType!=PostType.HOUSE_SOURCE&&data.postType!=PostType.CUSTOMER_SOURCE) {
                    intent= new Intent(context, ActivityForwardCommonPost.class);
                }
                bundle.putParcelable("postRecord", data);
                if (intent != null) {
                    intent.putExtras(bundle);
                    ((Activity)context).startActivityForResult(intent, 1);
                }
            } else if (vId == R.id.lvPraise) {
                // Praise is disabled until the next bind re-enables it in initPostCommonView. The
                // animation toggles from the current state before the host handles the change.
                viewHolder.lvPraise.setEnabled(false);
                viewHolder.praiseView.toggle(data.isPraise);
                if (onClickCallBackMore != null) {
                    onClickCallBackMore.onClickCallBackMore( position, 0, vId);
                }
            } else if (vId == R.id.lvEdit) {
                // 不处理
            } else if (vId == R.id.tvDelete || vId == R.id.txt_delete) {
                // Both delete ids ask for confirmation, and the dialog then passes the event to
                // the host.
                createDeleteDialog(position, vId);
                //添加主题
            } else if (vId == R.id.btnAddTopic) {
                MobclickAgent.onEvent(context, "A_CLUB_SYHT");
                if (onClickCallBackMore != null) {
                    onClickCallBackMore.onClickCallBackMore( position, 0, vId);
                }
                //主题详情
            } else if (vId == R.id.rvMainTopic) {
                goToMainTopicActivity(data);
            } else if (vId == R.id.tv_topic_1) {
                goToHotTopic(0);
            } else if (vId == R.id.tv_topic_2) {
                goToHotTopic(1);
            } else if (vId == R.id.tv_topic_3) {
                goToHotTopic(2);
            } else if (vId == R.id.tv_topic_4) {
                goToHotTopic(3);
            } else if (vId == R.id.tv_more_topic) {
                goToTopicList();
            } else if (vId == R.id.ll_hot) {
                goToGroup(data.groupInfo.groupName,data.groupInfo.groupId);
            } else if (vId == R.id.include_video_card) {  //点击视频的事件
                // Playing a video also posts a heat notice for the post.
                ActClubPlayer.start((Activity) context, data.videoVO.getVideoUrl(),data.videoVO.getPreviewUrl());
                uploadHeat(data);
            }


        }

    }

    /**
     * On confirm, btn_delete_post removes an unsent local post from this list and from the sending
     * cache. Any other id is passed to the host callback, which does the real deletion.
     */
    private void createDeleteDialog(final int position,final int viewId){
        final CustomDialog.Builder builder;
        final CustomDialog dialog;
        builder = new CustomDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage(context.getResources().getString(R.string.want_to_delete_this_post));
        builder.setPositiveButton(context.getResources().getString(R.string.sys_affirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // Position is checked again because the list can change while the dialog
                        // is open.
                        if (viewId == R.id.btn_delete_post && position < getList().size() && getList().get(position) != null) {
                            // The id is read before removal, since after remove the position
                            // points at a different row.
                            String localId = getList().get(position).postGid;
                            getList().remove(position);
                            notifyDataSetChanged();
                            SendingPostsCache.getInstance().deleteSendingPostByLocalId(localId);
                        } else {
                            if (onClickCallBackMore != null) {
                                onClickCallBackMore.onClickCallBackMore(position, 0, viewId);
                            }
                        }
                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.sys_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });

        dialog = builder.createTransferDialog();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }
    /**
     * 初始化 普通帖子 房源 客源 所有类型的帖子，初始化公用部分 开始 *******************************************************************************************************************************
     *
     */
    private void initPostCommonView(final ViewHolder viewHolder, final PostRecordVO data, final int position) {

        // An empty title hides the text block, and its old listener and text are left in place.
        if (StringUtil.isNullOrEmpty(data.title)) { //没有内容让内容部分不显示
            viewHolder.tvRemark.setVisibility(View.GONE);
        } else {
            viewHolder.tvRemark.setVisibility(View.VISIBLE);
            viewHolder.tvRemark.setOnClickListener(new LvButtonListener(viewHolder,position,data));

            if (!StringUtil.isNullOrEmpty(data.postTopicId)) {//带有话题Id
                // The returned array holds the topic part at index 0 and the remaining body at
                // index 1.
                final String[] topicStrings = FaceConversionUtil.divideTopicPostText(context, data.title);
                SpannableString spannableString = FaceConversionUtil.getPostText(context, topicStrings[1], data.atBrokerList);
                // Each setText call passes collapsedStatus and the position, so the row keeps its
                // own expand state across rebinds.
                viewHolder.tvRemark.setText(spannableString,collapsedStatus,position);
                // A topic tag appears only when a topic string was found and the feed is not a
                // topic feed. Tapping it opens that topic.
                if (!StringUtil.isNullOrEmpty(topicStrings[0]) && !isTopicPosts) {
                    viewHolder.tvTopicTag.setVisibility(View.VISIBLE);
                    viewHolder.tvTopicTag.setText(StringUtil.getTopicTagString(topicStrings[0]));
                    viewHolder.tvTopicTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            goToTopic(topicStrings[0], data.postTopicId);
                        }
                    });
                } else if (isTopicPosts) {
                    viewHolder.tvTopicTag.setVisibility(View.GONE);
                    viewHolder.tvRemark.setText(FaceConversionUtil.getPostText(context, topicStrings[1], data.atBrokerList),collapsedStatus,position);
                } else {
                    viewHolder.tvTopicTag.setVisibility(View.GONE);
                    viewHolder.tvRemark.setText(FaceConversionUtil.getPostText(context, data.title, data.atBrokerList),collapsedStatus,position);
                }
            } else {
                viewHolder.tvRemark.setText(FaceConversionUtil.getPostText(context, data.title, data.atBrokerList),collapsedStatus,position);
            }
            viewHolder.tvRemark.setMovementMethod(LinkMovementMethod.getInstance());
        }
        PublicUtils.setTimeFormat(viewHolder.tvTime, data.createTime);
        // The location row shows only when position text exists.
        if (StringUtil.isNullOrEmpty(data.position)) {
            viewHolder.locationLayout.setVisibility(View.GONE);
        } else {
            viewHolder.locationLayout.setVisibility(View.VISIBLE);
            viewHolder.tvAddress.setText(data.position);
        }
        //回复 点赞 赋值
        viewHolder.tvDiscoveryCommentCount.setText(context.getString(R.string.discovery_comment, data.commentCount));
        viewHolder.tvDiscoveryPraiseCount.setText(context.getString(R.string.discovery_praise, data.praiseCount));
        // This re-enables praise after the LvButtonListener disable, once fresh data binds.
        viewHolder.lvPraise.setEnabled(true);
        viewHolder.praiseView.setPraise(data.isPraise);
        if (data.canComment&&!isDiscovery) {
            viewHolder.lvEdit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lvEdit.setVisibility(View.GONE);
        }
        boolean praisesExist = StringUtil.isListNoNull(data.praiseBrokerList);
        boolean commentsExist = StringUtil.isListNoNull(data.commentInfoList);
        // The shared container is hidden first, and the praise and comment branches below each
        // turn it back on.
        viewHolder.lvPraiseComment.setVisibility(View.GONE);
        if (praisesExist&&!isDiscovery) {
            viewHolder.lvPraiseComment.setVisibility(View.VISIBLE);
            viewHolder.rvLayoutPraise.setVisibility(View.VISIBLE);
            // Names are joined with a full-width comma, and each VO records its own span range.
            // For example, "Li" and "Wang" give Li 0 to 2 and Wang 3 to 7. With praiseCount 12 the
            // count phrase is added after the last name.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.praiseBrokerList.size(); i++) {
                SimpleBrokerInfoVO simpleBrokerInfo = data.praiseBrokerList.get(i);
                if (simpleBrokerInfo != null) {
                    simpleBrokerInfo.startIndex = sb.length();
                    sb.append(simpleBrokerInfo.getShowName());
                    simpleBrokerInfo.endIndex = sb.length();

                    // The total is appended only after the last entry and only when praiseCount is
                    // above 10. A null last entry skips it.
                    if (i != data.praiseBrokerList.size() - 1) {
                        sb.append("，");
                    } else {
                        //点赞数超过10时在末尾追加总人数
                        if (data.praiseCount > 10){
                            sb.append(" " + context.getResources().getString(R.string.club_some_people_1));
                            sb.append(data.praiseCount);
                            sb.append(context.getResources().getString(R.string.club_some_people_2));
                        }
                    }

                }
            }
            viewHolder.tvPraisePeople.setText(FaceConversionUtil.getPraisePeopleText(context, sb.toString(), data.praiseBrokerList));
            viewHolder.tvPraisePeople.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            viewHolder.rvLayoutPraise.setVisibility(View.GONE);
        }

        if (commentsExist&&!isDiscovery) {
            viewHolder.lvPraiseComment.setVisibility(View.VISIBLE);
            viewHolder.rvCommentList.setVisibility(View.VISIBLE);
            // A fresh comment adapter per bind. Its callback adds the row position in front of the
            // comment index and view id.
            viewHolder.mainCommentAdapter = new SimpleCommentAdapter(context, brokerId);
            viewHolder.lVi_comment.setAdapter(viewHolder.mainCommentAdapter);
            viewHolder.mainCommentAdapter.clearTo(data.commentInfoList);
            viewHolder.mainCommentAdapter.setOnClickCallBack(new OnClickCallBack() {
                @Override
                public void onClickCallBack(int i, int viewId) {
                    if (onClickCallBackMore != null) {
                        onClickCallBackMore.onClickCallBackMore(position, i, viewId);
                    }
                }
            });
            // A "view all" link shows only for more than 3 comments, for example "view all 7".
            if (data.commentCount>3) {
                viewHolder.tvCommentMore.setText(context.getString(R.string.view_all_comment, data.commentCount));
                viewHolder.tvCommentMore.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tvCommentMore.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvCommentMore.setVisibility(View.GONE);
            viewHolder.rvCommentList.setVisibility(View.GONE);
        }
        // The divider shows whenever praises or comments exist, including in discovery mode.
        if (!commentsExist&&!praisesExist) {
            viewHolder.ivTempLine.setVisibility(View.GONE);
        }else {
            viewHolder.ivTempLine.setVisibility(View.VISIBLE);
        }
        // Delete shows only on the viewer's own posts and never in discovery mode.
        if (data.ownerInfo != null && brokerId.equals(data.ownerInfo.brokerId)&&!isDiscovery) {
            viewHolder.txt_delete.setVisibility(View.VISIBLE);
            viewHolder.txt_delete.setOnClickListener(new LvButtonListener(viewHolder, position, data));
        } else {
            viewHolder.txt_delete.setVisibility(View.GONE);
        }
        viewHolder.tvDiscoveryCommentCount.setVisibility(isDiscovery?View.VISIBLE:View.GONE);
        viewHolder.tvDiscoveryPraiseCount.setVisibility(isDiscovery?View.VISIBLE:View.GONE);
        // Listeners are set again on every bind so they carry this row's position and data.
        viewHolder.lvPraise.setOnClickListener(new LvButtonListener(viewHolder, position, data));
        viewHolder.lvEdit.setOnClickListener(new LvButtonListener(viewHolder, position, data));
        viewHolder.lvComment.setOnClickListener(new LvButtonListener(viewHolder, position, data));
        viewHolder.tvCommentMore.setOnClickListener(new LvButtonListener(viewHolder, position, data));
        viewHolder.lv_copysend.setOnClickListener(new LvButtonListener(viewHolder, position, data));
        viewHolder.lvMain.setOnClickListener(new LvButtonListener(viewHolder, position, data));


    }

    /**
     *  初始化 普通帖子 房源 客源 所有类型的帖子，初始化公用部分 结束 *******************************************************************************************************************************
     *
     */


    /**
     *  初始化 房源 客源  开始*******************************************************************************************************************************
     *
     *
     */
    private void initHouseView(final ViewHolder viewHolder, final PostRecordVO data) {
        if (data.postType== PostType.CUSTOMER_SOURCE) {
            initCustomerType(viewHolder, data.customer);
        } else {
            initHouseType(viewHolder, data.house);
        }
        viewHolder.rlHouseCard.setPadding(0, 0, 0, 0);
        viewHolder.tvOrigContent.setVisibility(View.GONE);
        viewHolder.ll_house_right.setBackgroundColor(context.getResources().getColor(R.color.transparent));

    }
    private void initHouseView(final ViewHolder viewHolder, final ForwardedPostInfoVO orignPost) {
        if (orignPost.postType== PostType.CUSTOMER_SOURCE) {
            initCustomerType(viewHolder, orignPost.customer);
        } else {
            initHouseType(viewHolder, orignPost.house);
        }
        int padding = ScreenUtil.dip2px(5);
        viewHolder.rlHouseCard.setPadding(padding,padding,padding,padding);
        String title = orignPost.title;
        if (!StringUtil.isNullOrEmpty(title) && orignPost.ownerInfo != null) {
            String originPostTag ="@"+ orignPost.ownerInfo.getShowName() + ":";
            String originText = originPostTag + title;
            List<BrokerIdAndNameVO> atList = new ArrayList<BrokerIdAndNameVO>();
            BrokerIdAndNameVO atBroker = new BrokerIdAndNameVO();
            atBroker.brokerId = orignPost.ownerInfo.brokerId;
            atBroker.brokerName = orignPost.ownerInfo.getShowName();
            atList.add(atBroker);
            viewHolder.tvOrigContent.setVisibility(View.VISIBLE);
            viewHolder.tvOrigContent.setText(FaceConversionUtil.getPostText(context, originText, atList));
            viewHolder.tvOrigContent.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.ll_house_right.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
        } else {
            viewHolder.tvOrigContent.setVisibility(View.GONE);
            viewHolder.ll_house_right.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Type 0 is shown as a sale and any other value as a rent. Amount and area go through
     * bigDecimalZero with 0 before formatting. A null house leaves the fields unchanged.
     */
    private void initHouseType(final ViewHolder viewHolder, final PostHouseVO housePost) {
        if (housePost == null) {
            return;
        }
        if (housePost.type == 0) {
            viewHolder.tv_type.setText(context.getString(R.string.club_home_sale));
            viewHolder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_salehouse_cl));
            viewHolder.tv_rentAmount.setText(context.getString(R.string.sale_house_price, BaseNumberUtils.bigDecimalZero(housePost.amount, 0).toString()));
        } else {
            viewHolder.tv_type.setText(context.getString(R.string.club_home_lend));
            viewHolder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_renthouse_cl));
            viewHolder.tv_rentAmount.setText(context.getString(R.string.rent_house_price, BaseNumberUtils.bigDecimalZero(housePost.amount, 0).toString()));
        }
        viewHolder.tv_villageName.setText(StringUtil.getNotNullString(housePost.villageName));
        viewHolder.tv_rentArea.setText(context.getString(R.string.house_area, BaseNumberUtils.bigDecimalZero(housePost.area, 0).toString()));
        viewHolder.tv_STCWY.setText(StringUtil.getNotNullString(housePost.stcwy));
        int type = housePost.type;
        String id = housePost.id;
    }

    /**
     * Type 0 is shown as a buy request and any other value as a rent request. Price and area
     * ranges are built by endRangeViewAction with their unit strings.
     */
    private void initCustomerType(final ViewHolder viewHolder, final PostCustomerVO customerPost) {
        if (customerPost == null) {
            return;
        }
        if (customerPost.type == 0) {
            viewHolder.tv_type.setText(context.getString(R.string.club_home_buy));
            viewHolder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_buy_cl));
            viewHolder.tv_rentAmount.setText(context.getString(R.string.price, BaseNumberUtils.endRangeViewAction(context, customerPost.startQuote, customerPost.endQuote, context.getString(R.string.sys_price_unit_w))));
            viewHolder.tv_villageName.setText(context.getString(R.string.buy_demand, customerPost.villageName));
        } else {
            viewHolder.tv_type.setText(context.getString(R.string.club_home_apply));
            viewHolder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_rent_cl));
            viewHolder.tv_rentAmount.setText(context.getString(R.string.rent, BaseNumberUtils.endRangeViewAction(context, customerPost.startQuote, customerPost.endQuote, context.getString(R.string.sys_price_rental))));
            viewHolder.tv_villageName.setText(context.getString(R.string.rent_demand, customerPost.villageName));
        }
        viewHolder.tv_rentArea.setText(context.getString(R.string.area, BaseNumberUtils.endRangeViewAction(context, customerPost.startArea, customerPost.endArea, context.getString(R.string.sys_area_unit))));
        viewHolder.tv_STCWY.setText(StringUtil.getNotNullString(customerPost.stcwy));
        int type = customerPost.type;
        String id = customerPost.id;
    }
    /**
     *  初始化 房源 客源 结束 *******************************************************************************************************************************
     *
     */
    /**
     * 上传视频热度
     */
    private void uploadHeat(PostRecordVO data) {
        //发出点击通知
        BaseResponse<String> baseResponse = new BaseResponse<>();
        // A notice with command 506, what 1, code 1 and the post id as message is sent to
        // TViewWatcher listeners.
        baseResponse.setCmd(506);
        baseResponse.setMessage(data.postGid);
        baseResponse.setWhat(1);
        baseResponse.setCode(1);
        TViewWatcher.newInstance().notifyAll(baseResponse);
    }
    /**
     * 文章主题
     *
     */
    private void goToMainTopicActivity(final PostRecordVO item) {
        // Opens the topic screen for this post, using postGid as talkType and request code 1.
        Intent it = new Intent(context, ActivityTopicDetail.class);
        it.putExtra("isTopic", true);
        it.putExtra("title", item.title);
        it.putExtra("talkType", item.postGid);
        ActivityManagerUtils.getManager().goFoResult((Activity) context, it, 1);
    }

    /**
     * 帖子详情
     */
    private void goToPostDetailActivity(PostRecordVO data, int position) {
        // The row position goes with the post id so the detail screen can report back. context
        // must be an Activity for the cast.
        Intent intent = new Intent(context, ActivityPostDetail.class);
        intent.putExtra("id", data.postGid);
        intent.putExtra("position", position);
        intent.putExtra("notNeedTopic", context instanceof ActivityTopicDetail);
        ((Activity) context).startActivityForResult(intent, 1);
    }
    /**
     * 去话题列表页
     */
    private void goToTopicList() {
        Intent intent = new Intent(context, ActivityTopicList.class);
        ActivityManagerUtils.getManager().goTo((Activity) context, intent);
    }

    /**
     * 去主题页
     */
    private void goToTopic(String title, String postTopicId) {
        // Opens a topic by title and id, as taken from a post's topic tag.
        Intent it = new Intent(context, ActivityTopicDetail.class);
        it.putExtra("isTopic", true);
        it.putExtra("title", title);
        it.putExtra("talkType", postTopicId);
        ActivityManagerUtils.getManager().goFoResult((Activity) context, it, 1);
    }

    private void goToGroup(String name,String groupId) {
    }

    /**
     * 热门主题
     */
    private void goToHotTopic(int position) {
        // An out-of-range index or a null list makes this a silent no-op.
        if (hotTopics != null && position < hotTopics.size()) {
            Intent it = new Intent(context, ActivityTopicDetail.class);
            it.putExtra("isTopic", true);
            it.putExtra("title", hotTopics.get(position).title);
            it.putExtra("talkType", hotTopics.get(position).postGid);
            ActivityManagerUtils.getManager().goFoResult((Activity) context, it, 1);
        }
    }
    /**
     * 官方账号
     */
    private void goToSystemPostList(final SimpleBrokerInfoVO  owner) {
        // A null owner opens nothing.
        if (owner != null) {
            Intent intent = new Intent(context, ActivityOfficialPost.class);
            intent.putExtra("ownerInfo", owner);
            ActivityManagerUtils.getManager().goTo((Activity) context, intent);
        }
    }


    private int getTradeType(ForwardedPostInfoVO forwardedPostInfo) {
        int type = TradeType.SALE_HOUSE;
        if (forwardedPostInfo.postType== PostType.CUSTOMER_SOURCE && forwardedPostInfo.customer != null) {
            type = forwardedPostInfo.customer.type == 0 ? TradeType.BUY : TradeType.RENT;
        } else if (forwardedPostInfo.postType == PostType.HOUSE_SOURCE && forwardedPostInfo.house!= null) {
            type = forwardedPostInfo.house.type == 0 ? TradeType.SALE_HOUSE : TradeType.RENT_HOUSE;
        }
        return type;
    }
    private int getTradeType(PostRecordVO postInfo) {
        int type = TradeType.SALE_HOUSE;
        if (postInfo.postType== PostType.CUSTOMER_SOURCE && postInfo.customer != null) {
            type = postInfo.customer.type == 0 ? TradeType.BUY : TradeType.RENT;
        } else if (postInfo.postType== PostType.HOUSE_SOURCE && postInfo.house != null) {
            type = postInfo.house.type == 0 ? TradeType.SALE_HOUSE : TradeType.RENT_HOUSE;
        }
        return type;
    }
    /**
     * Holds view references found once per inflated card. The two adapter fields are replaced on
     * each bind.
     */
    private class ViewHolder  {
        MultiGridView  talk_content_gridView; //内容下面的图片
        //--user--
        RoundStrokeImageView ivHead;  //个人头像
        TextView  tvName;  //抬头名
        ImageView   ivStar;
        TextView   tvCompany;  //公司
        ImageView  ivLevel;  //等级标签
        LinearLayout llHot;
        LinearLayout llStarRecommend;

        TextView tvHotFirst;
        TextView tvHotSecond;
        TextView tvStarRecommend;
        TextView txt_delete;

        TextView tvTitle;

        /**
         * 发现
         */
        TextView tvDiscoveryCommentCount;
        TextView tvDiscoveryPraiseCount;

        RelativeLayout rlCopySendCommentFunc;
        RelativeLayout rvMainTopic;
        LinearLayout llMainHotTopic;
        RelativeLayout rvMainSystem;
        RelativeLayout rvOrigPost;


        SimpleCommentAdapter mainCommentAdapter;


        ImageView img_type; //图标
        ImageView ivSystem;

        RelativeLayout rvLayoutPraise;
        RelativeLayout rvPerson;
        RelativeLayout rvCommentList;
        LinearLayout lvComment;
        LinearLayout lvPraise;
        PraiseView praiseView;
        LinearLayout lvEdit;

        LinearLayout lvPraiseComment;
        LinearLayout lvMain;
        LinearLayout llRoot;
        MultiListView lVi_comment;

        ExpandableTextView tvRemark;
        TextView tvOrigContent;
        TextView tvTime;
        TextView tvAddress;
        TextView tvRemarkOrigPost;
        TextView tvRemarkOrigBroker;
        TextView tvNoRetweeted;
        TextView tvCommentMore;
        TextView tvPraisePeople;
        TextView tvTopicTag;
        TextView tvChannelTag;
        TextView tvTitleTopic;
        TextView tvTitleSystem;
        TextView txt_lookSystem;
        Button btnAddTopic;
        View ivTempLine;



        LinearLayout lv_copysend;



        //house
        LinearLayout lvMainHouse;
        RelativeLayout rlHouseCard;
        LinearLayout ll_house_right;
        TextView tv_rentArea;
        TextView tv_STCWY;
        TextView tv_rentAmount;
        TextView tv_villageName;
        TextView tv_type;
        PostImageAdapter postImageAdapter;

        TextView tvFirstTopic;
        TextView tvSecondTopic;
        TextView tvThirdTopic;
        TextView tvForthTopic;
        TextView tvMoreTopic;
        ProgressBar pbSending;

        LinearLayout sendingShadow;
        TextView tvResend;
        TextView tvDeletePost;
        ImageView ivClubCardVideoOver;
        View includeVideoCard;



        /**
         * 帖子转发相关
         */
        RelativeLayout rlForwardPostImage;
        ImageView ivPhotoOrigPost;
        ImageView ivTopic;
        ImageView ivPhotoOrigTopic;
        ImageView ivPhotoOrigTopic2;
        ImageView ivPhotoOrigTopic3;
        TextView tvOrigImageCount;

        /**
         * 引入的控件
         */
        public ViewHolder(View view) {
            //---------------------------------视频相关-------------------------------------------------------------------
            includeVideoCard = view.findViewById(R.id.include_video_card);
            // The lookup ids do not always match the field names. tvCompany reads tvCommpany,
            // rvOrigPost reads rvOrigTopic, llRoot reads ll_topic_root, and tvDeletePost reads
            // btn_delete_post, and click dispatch uses these ids.
            ivClubCardVideoOver = (ImageView) view.findViewById(R.id.iv_club_card_video_over);
            ivHead = (RoundStrokeImageView) view.findViewById(R.id.ivHead);
            tvName = (TextView) view.findViewById(R.id.tvName);
            ivStar = (ImageView) view.findViewById(R.id.ivStar);
            tvCompany = (TextView) view.findViewById(R.id.tvCommpany);
            ivLevel = (ImageView) view.findViewById(R.id.ivLevel);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            lvEdit = (LinearLayout) view.findViewById(R.id.lvEdit);
            lvPraise = (LinearLayout) view.findViewById(R.id.lvPraise);
            praiseView = (PraiseView) view.findViewById(R.id.praise_view);
            lvComment = (LinearLayout) view.findViewById(R.id.lvComment);
            llHot = (LinearLayout) view.findViewById(R.id.ll_hot);
            tvHotFirst = (TextView) view.findViewById(R.id.tv_hot_tag_first);
            tvHotSecond = (TextView) view.findViewById(R.id.tv_hot_tag_second);
            txt_delete = (TextView) view.findViewById(R.id.txt_delete);

            rlCopySendCommentFunc = (RelativeLayout) view.findViewById(R.id.rl_copysend_comment_func);
            tvDiscoveryCommentCount = (TextView) view.findViewById(R.id.tv_discovery_comment_count);
            tvDiscoveryPraiseCount = (TextView) view.findViewById(R.id.tv_discovery_praise_count);
            talk_content_gridView = (MultiGridView) view.findViewById(R.id.talk_content_gridView);
            rvMainTopic = (RelativeLayout) view.findViewById(R.id.rvMainTopic);
            tvTitleTopic = (TextView) view.findViewById(R.id.tvTitleTopic);
            ivTopic = (ImageView) view.findViewById(R.id.ivTopic);
            btnAddTopic = (Button) view.findViewById(R.id.btnAddTopic);
            tvTopicTag = (TextView) view.findViewById(R.id.tv_post_tag_topic);
            tvChannelTag = (TextView) view.findViewById(R.id.tv_post_tag_channel);
            lv_copysend = (LinearLayout) view.findViewById(R.id.lv_copysend);
            tvForthTopic = (TextView) view.findViewById(R.id.tv_topic_4);
            lvPraiseComment = (LinearLayout) view.findViewById(R.id.lvPraiseComment);
            rvLayoutPraise = (RelativeLayout) view.findViewById(R.id.rvLayoutPraise);
            tvPraisePeople = (TextView) view.findViewById(R.id.tv_praise_people);

            ivTempLine =  view.findViewById(R.id.ivTempLine);
            rvCommentList = (RelativeLayout) view.findViewById(R.id.rvCommentList);
            lVi_comment = (MultiListView) view.findViewById(R.id.lVi_comment);
            tvCommentMore = (TextView) view.findViewById(R.id.tvCommentMore);

            // Because this is the rvOrigTopic view, its clicks take the forwarded-post-detail
            // branch.
            rvOrigPost = (RelativeLayout) view.findViewById(R.id.rvOrigTopic);
            tvRemarkOrigPost = (TextView) view.findViewById(R.id.tvRemarkOrigTopic);
            tvRemarkOrigBroker = (TextView) view.findViewById(R.id.tvRemarkOrigBroker);
            tvNoRetweeted = (TextView) view.findViewById(R.id.tvNoRetweeted);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            locationLayout = (RelativeLayout) view.findViewById(R.id.rl_publish_location);
            tvRemark = (ExpandableTextView) view.findViewById(R.id.tvRemark);
            lvMain = (LinearLayout) view.findViewById(R.id.lvMain);
            rvPerson = (RelativeLayout) view.findViewById(R.id.rvPerson);
            llStarRecommend = (LinearLayout) view.findViewById(R.id.star_recommend_title);
            tvStarRecommend = (TextView) view.findViewById(R.id.tv_star_recommend);
            llRoot = (LinearLayout) view.findViewById(R.id.ll_topic_root);

            lvMainHouse = (LinearLayout) view.findViewById(R.id.lvMainHouse);
            rlHouseCard = (RelativeLayout) view.findViewById(R.id.rl_house);
            ll_house_right = (LinearLayout) view.findViewById(R.id.ll_house_right);
            tvOrigContent = (TextView) view.findViewById(R.id.tvOrigContent);

            tv_rentArea = (TextView) view.findViewById(R.id.tv_rentArea);
            tv_STCWY = (TextView) view.findViewById(R.id.tv_STCWY);
            tv_rentAmount = (TextView) view.findViewById(R.id.tv_rentAmount);
            tv_villageName = (TextView) view.findViewById(R.id.tv_villageName);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tvFirstTopic = (TextView) view.findViewById(R.id.tv_topic_1);
            tvSecondTopic = (TextView) view.findViewById(R.id.tv_topic_2);
            tvThirdTopic = (TextView) view.findViewById(R.id.tv_topic_3);
            tvMoreTopic = (TextView) view.findViewById(R.id.tv_more_topic);
            rvMainSystem = (RelativeLayout) view.findViewById(R.id.rvMainSystem);
            img_type = (ImageView) view.findViewById(R.id.img_type);
            tvTitleSystem = (TextView) view.findViewById(R.id.tvTitleSystem);
            ivSystem = (ImageView) view.findViewById(R.id.ivSystem);
            txt_lookSystem = (TextView) view.findViewById(R.id.txt_lookSystem);
            llMainHotTopic = (LinearLayout) view.findViewById(R.id.ll_main_hot_topics);
            pbSending = (ProgressBar) view.findViewById(R.id.pb_sending);
            sendingShadow = (LinearLayout) view.findViewById(R.id.sending_shadow);
            tvResend = (TextView) view.findViewById(R.id.btn_resend);
            // Its btn_delete_post id is what makes createDeleteDialog remove the row locally.
            tvDeletePost = (TextView) view.findViewById(R.id.btn_delete_post);
            rlForwardPostImage = (RelativeLayout) view.findViewById(R.id.rl_forward_post_image);
            ivPhotoOrigTopic = (ImageView) view.findViewById(R.id.ivPhotoOrigTopic);
            ivPhotoOrigTopic2 = (ImageView) view.findViewById(R.id.ivPhotoOrigTopic2);
            ivPhotoOrigTopic3 = (ImageView) view.findViewById(R.id.ivPhotoOrigTopic3);
            tvOrigImageCount = (TextView) view.findViewById(R.id.tv_more_orig_photo_count);
        }
        RelativeLayout locationLayout;

    }

    /**
     * Animates a ProgressBar from one value to another over 300 ms by setting the progress on each
     * animation frame.
     */
    public static class ProgressBarAnimation extends Animation {
        private int from;
        private int to;
        private ProgressBar progressBar;


        public ProgressBarAnimation(ProgressBar progressBar, int from, int to) {
            super();

            this.setDuration(300);
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }


        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear blend of the two ends. For example, from 10 to 60 at interpolatedTime 0.5
            // gives 35, truncated to int.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }

    }


    /**
     * Receives the row events the adapter does not handle itself. When it is null, those taps do
     * nothing beyond local effects.
     */
    public OnClickCallBackMore onClickCallBackMore;

    public void setOnClickCallBackMore(OnClickCallBackMore mOnClickCallBackMore) {
        this.onClickCallBackMore = mOnClickCallBackMore;
    }
}
