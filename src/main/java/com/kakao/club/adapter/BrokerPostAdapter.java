/*
 * Fills a list widget with a broker's post records, using one of two card layouts per row: a house
 * or customer listing card, or a general card for plain posts, forwards, topics and videos.
 * getItemViewType classifies each record, using the forwarded post's type when there is one, and
 * getExView sends the row to the matching binder. Each binder reuses or inflates a view, keeps a
 * holder in the view's tag, then fills it, hiding the date header when the previous row was
 * created on the same day. Taps go to LvButtonListener, which opens detail, picture or player
 * screens, or passes photo and delete taps back through onClickCallBack. The isMine flag, set at
 * construction, decides whether the delete button shows and how a broker topic is drawn.
 */
package com.kakao.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActClubPlayer;
import com.kakao.club.activity.ActivityBigPic;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.activity.ActivityTopicDetail;
import com.kakao.club.activity.BrokerDetailActivity;
import com.kakao.club.enums.PostType;
import com.kakao.club.util.BaseNumberUtils;
import com.kakao.club.util.ConstantPlat;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.util.TimeUtils;
import com.kakao.club.vo.BrokerIdAndNameVO;
import com.kakao.club.vo.ForwardedPostInfoVO;
import com.kakao.club.vo.PostCustomerVO;
import com.kakao.club.vo.PostHouseVO;
import com.kakao.club.vo.post.PostRecordVO;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.util.ScreenUtil;
import com.telnono.main.baseplatform.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from the superclass's item list through getItem, and clicks that need the host go back
 * through the inherited onClickCallBack.
 */
public class BrokerPostAdapter extends AbstractAdapter<PostRecordVO> {

    /**
     * Kept here as well as being handed to the superclass constructor.
     */
    Handler handler;

    /**
     * When true, rows show the delete, resend or sending button, and the user's own broker topics
     * switch to the compact topic block in bindCommonCardView.
     */
    boolean isMine;

    public BrokerPostAdapter(Context context, Handler handler, boolean isMine) {
        super(context, handler);
        this.handler = handler;
        this.isMine = isMine;
    }

    /**
     * Returns 1 for house-source or customer-source posts and 0 for everything else. A forward is
     * classified by the original's type, not its own, so a forwarded house listing gets 1 and is
     * drawn on the house card.
     */
    @Override
    public int getItemViewType(int position) {
        PostRecordVO data = getItem(position);
        int type;
        if (data.forwardedPostInfo != null) {
            if (data.forwardedPostInfo.postType == PostType.HOUSE_SOURCE || data.forwardedPostInfo.postType == PostType.CUSTOMER_SOURCE) {
                type = 1;
            } else {
                type = 0;
            }
        } else {
            if (data.postType == PostType.HOUSE_SOURCE || data.postType == PostType.CUSTOMER_SOURCE) {
                type = 1;
            } else {
                type = 0;
            }
        }
        return type;
    }

    /**
     * Must count the distinct values getItemViewType can return (0 and 1), so the list only
     * recycles a view into a row of the same layout and the holder casts in the binders hold.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The binder gets the recycled convertView as is; because recycling is per view type, a type 0
     * row only ever gets an item_index_body_card_mine view back.
     */
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        View v;
        int type = getItemViewType(position);
        if (type == 0) {
            v = bindCommonCardView(position, convertView, parent);
        } else if (type == 1) {
            v = bindHouseCardView(position, convertView, parent);
        } else {
            // getItemViewType returns only 0 or 1, so this branch is not reached.
            v = null;
        }
        return v;
    }

    /**
     * Binds a house or customer listing card, for the user's own listing posts and for forwards of
     * such posts.
     */
    private View bindHouseCardView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView != null) {
            v = convertView;
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_index_body_card_mine_house, parent, false);
        }
        // The holder lives in the view's tag, so findViewById runs only the first time a freshly
        // inflated view is bound.
        ViewHolderHouse holder = (ViewHolderHouse) v.getTag();
        if (holder == null) {
            holder = new ViewHolderHouse(v);
            v.setTag(holder);
        }
        PostRecordVO data = getItem(position);
        // Groups rows by day, which assumes the list is ordered by creation time. For example, if
        // rows 2 and 3 were created on the same day, row 3 hides its date header; row 0 always
        // shows it.
        if (position > 0) {
            PostRecordVO lastData = getItem(position - 1);
            boolean same = TimeUtils.sameDay(lastData.createTime, data.createTime);
            if (same) {
                holder.tvDate.setVisibility(View.GONE);
            } else {
                holder.tvDate.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvDate.setVisibility(View.VISIBLE);
        }
        if (isMine) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            // The listener takes this row's position, and the callback later reports it with the
            // tvDelete id.
            holder.tvDelete.setOnClickListener(new LvButtonListener(position, data));
        } else {
            holder.tvDelete.setVisibility(View.GONE);
        }
        // A row with no creation time leaves the time and date text views as the previous bind
        // left them.
        if (!StringUtil.isNull(data.createTime)) {
            PublicUtils.setTimeTopicMyDate(holder.tvTime, holder.tvDate, data.createTime);
        }
        String remark;
        remark = data.title;
        // The post's own title becomes the comment line, run through getPostTopicText with the
        // topic id, empty prefix and owner id, and an empty mention list; an empty title hides the
        // line.
        if (!StringUtil.isNullOrEmpty(remark)) {
            ArrayList<BrokerIdAndNameVO> atBrokerList = new ArrayList<>();
            BrokerIdAndNameVO b = new BrokerIdAndNameVO();
            b.brokerId = UserCache.getInstance().getUser().getBrokerClubId();
            b.brokerName = "";
            holder.tvCommentMine.setVisibility(View.VISIBLE);
            holder.tvCommentMine.setText(FaceConversionUtil.getPostTopicText(context, remark, data.postTopicId, "", "", atBrokerList));
        } else {
            holder.tvCommentMine.setVisibility(View.GONE);
        }
        // Needed so the clickable spans produced by FaceConversionUtil respond to taps.
        holder.tvCommentMine.setMovementMethod(LinkMovementMethod.getInstance());
        // A forward draws the original's listing with padding and a quote line; a plain post draws
        // its own listing with neither.
        if (data.forwardedPostInfo != null) {
            initHouseView(holder, data.forwardedPostInfo);
        } else {
            initHouseView(holder, data);
        }
        // sendState: 0 sent, 1 sending, 2 failed
        if (getItem(position).sendingPostInfo != null && getItem(position).sendingPostInfo.sendState != ConstantPlat.STATE_SENT) {
            // A failed send relabels the button as resend, and any other unsent state labels it as
            // sending. A sent post, or one with no send info, shows delete.
            if (getItem(position).sendingPostInfo.sendState == ConstantPlat.STATE_FAILED) {
                holder.tvDelete.setText(context.getString(R.string.resend_post));
            } else {
                holder.tvDelete.setText(context.getString(R.string.post_sending));
            }
        } else {
            holder.tvDelete.setText(context.getString(R.string.sys_delete));
        }
        // A tap on the card body reaches LvButtonListener with the lvMain id, which opens topic or
        // post detail.
        holder.lvMain.setOnClickListener(new LvButtonListener(position, data));
        return v;
    }

    /**
     * Own-listing variant: removes the padding, hides the quoted original and makes the right
     * panel transparent, undoing what the forwarded variant may have set on a recycled view.
     */
    private void initHouseView(ViewHolderHouse holder, PostRecordVO data) {
        if (data.postType == PostType.CUSTOMER_SOURCE) {
            initCustomerType(holder, data.customer);
        } else {
            initHouseType(holder, data.house);
        }
        holder.rlHouseCard.setPadding(0, 0, 0, 0);
        holder.tvOrigContent.setVisibility(View.GONE);
        holder.ll_house_right.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * Forwarded variant: fills the listing from the original, adds 5dp padding, and may show a
     * quote line of the original's title prefixed with an @-mention of its owner.
     */
    private void initHouseView(ViewHolderHouse holder, ForwardedPostInfoVO data) {
        if (data.postType == PostType.CUSTOMER_SOURCE) {
            initCustomerType(holder, data.customer);
        } else {
            initHouseType(holder, data.house);
        }
        int pad = ScreenUtil.dip2px(5.0F);
        holder.rlHouseCard.setPadding(pad, pad, pad, pad);
        String remark = data.title;
        // The quote shows only when the original has both a title and owner info. Owner display
        // name N and title T give "@N:T", with N as the single mention so it becomes a link to
        // that broker.
        if (!StringUtil.isNullOrEmpty(remark) && data.ownerInfo != null) {
            remark = "@" + data.ownerInfo.getShowName() + ":" + remark;
            List<BrokerIdAndNameVO> atBroker = new ArrayList<>();
            BrokerIdAndNameVO b = new BrokerIdAndNameVO();
            b.brokerId = data.ownerInfo.brokerId;
            b.brokerName = data.ownerInfo.getShowName();
            atBroker.add(b);
            holder.tvOrigContent.setVisibility(View.VISIBLE);
            holder.tvOrigContent.setTextSize(14);
            holder.tvOrigContent.setText(FaceConversionUtil.getPostText(context, remark, atBroker));
            holder.tvOrigContent.setMovementMethod(LinkMovementMethod.getInstance());
            // White behind the quote when shown, transparent otherwise, so recycled rows don't
            // keep the wrong background.
            holder.ll_house_right.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
        } else {
            holder.tvOrigContent.setVisibility(View.GONE);
            holder.ll_house_right.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * A null house returns at once, leaving the card's text as it was. Type 0 is drawn as a sale
     * with the sale colour and sale price format; any other type is drawn as a rental.
     */
    private void initHouseType(ViewHolderHouse holder, PostHouseVO houseVO) {
        if (houseVO == null) {
            return;
        }
        if (houseVO.type == 0) {
            holder.tv_type.setText(context.getString(R.string.club_home_sale));
            holder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_salehouse_cl));
            // The amount goes through BaseNumberUtils.bigDecimalZero with 0 before filling the
            // sale price format string.
            String priceStr = BaseNumberUtils.bigDecimalZero(houseVO.amount, 0).toString();
            holder.tv_rentAmount.setText(context.getString(R.string.sale_house_price, priceStr));
        } else {
            holder.tv_type.setText(context.getString(R.string.club_home_lend));
            holder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_renthouse_cl));
            String priceStr = BaseNumberUtils.bigDecimalZero(houseVO.amount, 0).toString();
            holder.tv_rentAmount.setText(context.getString(R.string.rent_house_price, priceStr));
        }
        holder.tv_villageName.setText(houseVO.villageName);
        // Area is formatted the same way as the price and shown for both sale and rental.
        String areatStr = BaseNumberUtils.bigDecimalZero(houseVO.area, 0).toString();
        holder.tv_rentArea.setText(context.getString(R.string.house_area, areatStr));
        holder.tv_STCWY.setText(houseVO.stcwy);
        int type = houseVO.type;
        String id = houseVO.id;
    }

    /**
     * A null customer returns at once. Type 0 is a buy demand with a price range in the
     * sys_price_unit_w unit; any other type is a rent demand using the rental unit.
     */
    private void initCustomerType(ViewHolderHouse holder, PostCustomerVO customerVO) {
        if (customerVO == null) {
            return;
        }
        if (customerVO.type == 0) {
            holder.tv_type.setText(context.getString(R.string.club_home_buy));
            holder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_buy_cl));
            // endRangeViewAction builds the range text from startQuote and endQuote plus the unit
            // string, and the result fills the price format.
            holder.tv_rentAmount.setText(context.getString(R.string.price, BaseNumberUtils
                    .endRangeViewAction(context, customerVO.startQuote, customerVO.endQuote, context.getString(R.string.sys_price_unit_w))));
            holder.tv_villageName.setText(context.getString(R.string.buy_demand, customerVO.villageName));
        } else {
            holder.tv_type.setText(context.getString(R.string.club_home_apply));
            holder.tv_type.setBackgroundColor(context.getResources().getColor(R.color.bg_rent_cl));
            holder.tv_rentAmount.setText(context.getString(R.string.rent, BaseNumberUtils
                    .endRangeViewAction(context, customerVO.startQuote, customerVO.endQuote, context.getString(R.string.sys_price_rental))));
            holder.tv_villageName.setText(context.getString(R.string.rent_demand, customerVO.villageName));
        }
        // The area range is built the same way from startArea and endArea for both demand types.
        holder.tv_rentArea.setText(context.getString(R.string.area, BaseNumberUtils
                .endRangeViewAction(context, customerVO.startArea, customerVO.endArea, context.getString(R.string.sys_area_unit))));
        holder.tv_STCWY.setText(customerVO.stcwy);
        int type = customerVO.type;
        String id = customerVO.id;
    }

    /**
     * Binds the general card, which holds several alternative sections: own post (rvMine), live
     * forward (rvOrigTopic), deleted forward (lvTopicNo), own broker topic (rlMyTopic) and a video
     * block.
     */
    private View bindCommonCardView(int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView != null) {
            v = convertView;
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_index_body_card_mine, parent, false);
        }
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) {
            holder = new ViewHolder(v);
            v.setTag(holder);
        }
        PostRecordVO data = getItem(position);
        // A null image list counts as zero photos.
        int photosNumber = data.imageList == null ? 0 : data.imageList.size();

        // Unlike the house card, time and date are formatted even when createTime is missing.
        PublicUtils.setTimeTopicMyDate(holder.tvTime, holder.tvDate, data.createTime);
        // With no photos the remark becomes a tinted block with 5dp padding; with photos the tint
        // and padding are cleared and the first image is loaded as the thumbnail.
        if (photosNumber == 0) {
            holder.rvPhoto.setVisibility(View.GONE);
            holder.tvPhotoNum.setVisibility(View.GONE);
            holder.tvRemark.setBackgroundColor(context.getResources().getColor(R.color.bg_white3));
            int padding = ScreenUtil.dip2px(5.0F);
            holder.tvRemark.setPadding(padding, padding, padding, padding);
        } else {
            holder.tvRemark.setBackgroundResource(0);
            holder.tvRemark.setPadding(0, 0, 0, 0);
            holder.rvPhoto.setVisibility(View.VISIBLE);
            holder.tvPhotoNum.setVisibility(View.VISIBLE);
            // Three images give "3" followed by the picture_unit_1 string.
            String numberStr = photosNumber + context.getResources().getString(R.string.picture_unit_1);
            holder.tvPhotoNum.setText(numberStr);
            ImageLoaderUtils.loadImageDefault(data.imageList.get(0).imageUrl, holder.ivPhotoFirst, R.drawable.de_pic);
        }
        // Runs after the visible set above, so a single photo shows no count label.
        if (photosNumber == 1) {
            holder.tvPhotoNum.setVisibility(View.GONE);
        }
        if (position > 0) {
            PostRecordVO lastData = getItem(position - 1);
            boolean same = TimeUtils.sameDay(lastData.createTime, data.createTime);
            if (same) {
                holder.tvDate.setVisibility(View.GONE);
            } else {
                holder.tvDate.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvDate.setVisibility(View.VISIBLE);
        }
        if (isMine) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvDelete.setOnClickListener(new LvButtonListener(position, data));
        } else {
            holder.tvDelete.setVisibility(View.GONE);
        }
        // Taps on the first photo are handed to onClickCallBack with the ivPhotoFirst id.
        holder.ivPhotoFirst.setOnClickListener(new LvButtonListener(position, data));
        // These three are reset on every bind because a recycled view may still carry a topic or
        // video row's layout; later branches switch them again where needed.
        holder.rlMyTopic.setVisibility(View.GONE);
        holder.llCommonBottom.setVisibility(View.VISIBLE);
        holder.include_video_card.setVisibility(View.GONE);
        ForwardedPostInfoVO sharePostInfo = data.forwardedPostInfo;
        // Three cases: a forward whose original still exists shows the original block, a forward
        // of a deleted post shows the deleted placeholder, and an ordinary post shows rvMine.
        if (sharePostInfo != null && !sharePostInfo.isDeleted) {
            // The forwarder's own title is set, read back as a string and converted into mention
            // spans from the record's atBrokerList.
            holder.tvTitleOrigTopic.setText(data.title);
            holder.tvTitleOrigTopic.setText(FaceConversionUtil.getPostText(context, holder.tvTitleOrigTopic.getText().toString(), data.atBrokerList));
            holder.tvTitleOrigTopic.setMovementMethod(LinkMovementMethod.getInstance());
            holder.lvTopicNo.setVisibility(View.GONE);
            holder.rvOrigTopic.setVisibility(View.VISIBLE);
            holder.rvMine.setVisibility(View.GONE);
            holder.tvTitleOrigTopic.setOnClickListener(new LvButtonListener(position, data));
            holder.rvOrigTopic.setVisibility(View.VISIBLE);
            // The original's text is prefixed with its owner's display name and two spaces; that
            // same prefix and the owner id are passed to the converters below with the original's
            // mention list.
            holder.tvRemarkOrigTopic.setText(sharePostInfo.ownerInfo.getShowName() + "  " + sharePostInfo.title);
            holder.tvRemarkOrigTopic.setMovementMethod(LinkMovementMethod.getInstance());
            // An original broker topic is converted with its topic id by getPostTopicText; any
            // other original type goes through getForwardText.
            if (sharePostInfo.postType == PostType.BROKER_TOPIC) {
                SpannableString topic = FaceConversionUtil.getPostTopicText(context, holder.tvRemarkOrigTopic.getText().toString(), sharePostInfo.postTopicId,
                        sharePostInfo.ownerInfo.getShowName() + "  ", sharePostInfo.ownerInfo.brokerId, sharePostInfo.atBrokerList);
                holder.tvRemarkOrigTopic.setText(topic);
            } else {
                holder.tvRemarkOrigTopic.setText(FaceConversionUtil.getForwardText(context, holder.tvRemarkOrigTopic.getText().toString(),
                        sharePostInfo.ownerInfo.getShowName() + "  ", sharePostInfo.ownerInfo.brokerId, sharePostInfo.atBrokerList));
            }
            // Thumbnail choice: the original's first image, else the owner's avatar URL, else the
            // default avatar drawable.
            if (StringUtil.isListNoNull(sharePostInfo.imageList)) {
                Glide.with(AppProfile.getContext())
                        .asBitmap()
                        .load(sharePostInfo.imageList.get(0).imageUrl)
                        .fitCenter()
                        .error(R.drawable.de_pic)
                        .placeholder(R.drawable.de_pic)
                        .into(holder.ivPhotoOrigTopic);
            } else if (sharePostInfo.ownerInfo != null && sharePostInfo.ownerInfo.headImageUrl != null) {
                Glide.with(AppProfile.getContext())
                        .asBitmap()
                        .load(sharePostInfo.ownerInfo.headImageUrl)
                        .fitCenter()
                        .error(R.drawable.avatar_default_big)
                        .placeholder(R.drawable.avatar_default_big)
                        .into(holder.ivPhotoOrigTopic);
            } else {
                holder.ivPhotoOrigTopic.setImageResource(R.drawable.avatar_default_big);
            }
            // Taps on the original block or its text open the original post, not this one.
            holder.rvOrigTopic.setOnClickListener(new LvButtonListener(position, data));
            holder.tvRemarkOrigTopic.setOnClickListener(new LvButtonListener(position, data));
        } else {
            holder.rvOrigTopic.setVisibility(View.GONE);
            // The forwarder's title is still shown, and tapping the placeholder shows a toast that
            // the post was deleted.
            if (sharePostInfo != null && sharePostInfo.isDeleted) {
                holder.lvTopicNo.setVisibility(View.VISIBLE);
                holder.rvMine.setVisibility(View.GONE);
                holder.tvTitleOrigTopicNo.setText(data.title);
                holder.tvTitleOrigTopicNo.setText(FaceConversionUtil.getPostText(context, holder.tvTitleOrigTopicNo.getText().toString(), data.atBrokerList));
                holder.tvTitleOrigTopicNo.setMovementMethod(LinkMovementMethod.getInstance());
                holder.lvTopicNo.setOnClickListener(new LvButtonListener(position, data));
                holder.tvTitleOrigTopicNo.setOnClickListener(new LvButtonListener(position, data));
            } else {
                holder.rvMine.setVisibility(View.VISIBLE);
                holder.lvTopicNo.setVisibility(View.GONE);
            }
        }
        // The remark is hidden when StringUtil.isNull reports a null title, and shown otherwise.
        if (StringUtil.isNull(data.title)) {
            holder.tvRemark.setVisibility(View.GONE);
        } else {
            holder.tvRemark.setVisibility(View.VISIBLE);
        }
        // When the record has a video, the preview loads into the video card; otherwise the card's
        // click listener is cleared so a recycled view can't start a previous row's video.
        if (AbPreconditions.checkNotNullRetureBoolean(data.videoVO)) {
            holder.include_video_card.setVisibility(View.VISIBLE);
            holder.include_video_card.setOnClickListener(new LvButtonListener(position, data));
            Glide.with(BaseLibConfig.getContext())
                    .asBitmap()
                    .load(data.videoVO.getPreviewUrl())
                    .fitCenter()
                    .error(R.drawable.xg_default)
                    .placeholder(R.drawable.xg_default)
                    .into(holder.iv_club_card_video_over);
        } else {
            holder.include_video_card.setVisibility(View.GONE);
            holder.include_video_card.setOnClickListener(null);
        }
        // The title is set first because each branch below reads it back from the view before
        // converting it.
        holder.tvRemark.setText(data.title);
        // System topics, and broker topics viewed by someone else, get topic spans tied to
        // postTopicId.
        if (data.postType == PostType.SYSTEM_TOPIC || (data.postType == PostType.BROKER_TOPIC && !isMine)) {//备注话题的内容
            SpannableString topic = FaceConversionUtil.getPostTopicText(context, holder.tvRemark.getText().toString(), data.postTopicId, "", "", data.atBrokerList);
            holder.tvRemark.setText(topic);
        } else if (data.postType == PostType.BROKER_TOPIC && isMine) {
            holder.rvMine.setVisibility(View.GONE);
            holder.llCommonBottom.setVisibility(View.GONE);
            holder.rlMyTopic.setVisibility(View.VISIBLE);
            // Stays empty when there are no images, otherwise holds the first image's URL.
            String url = "";
            if (StringUtil.isListNoNull(data.imageList)) {
                url = StringUtil.getNotNullString(data.imageList.get(0).imageUrl);
            }
            Glide.with(AppProfile.getContext())
                    .load(url)
                    .placeholder(R.drawable.xg_default)
                    .error(R.drawable.xg_default)
                    .fitCenter().into(holder.ivTopicImage);
            // Shows the title through the topic_name_format string and the body from content, a
            // field the other branches don't use.
            holder.tvTopicTitle.setText(context.getString(R.string.topic_name_format, data.title));
            holder.tvTopicContent.setText(data.content);
            // The time goes into the topic block's own time view, while the shared date header is
            // still updated.
            PublicUtils.setTimeTopicMyDate(holder.tvTopicTime, holder.tvDate, data.createTime);
            // Overrides the visible delete button set earlier for isMine, so this order must be
            // kept.
            holder.tvDelete.setVisibility(View.GONE);
        } else {
            // Every other post type gets only mention spans from atBrokerList.
            holder.tvRemark.setText(FaceConversionUtil.getPostText(context, holder.tvRemark.getText().toString(), data.atBrokerList));
        }
        holder.tvRemark.setMovementMethod(LinkMovementMethod.getInstance());
        holder.lvMain.setOnClickListener(new LvButtonListener(position, data));
        holder.tvRemark.setOnClickListener(new LvButtonListener(position, data));
        // Same send-state labelling as the house card. A hidden delete button, as for an own
        // topic, still gets its text set.
        if (getItem(position).sendingPostInfo != null && getItem(position).sendingPostInfo.sendState != ConstantPlat.STATE_SENT) {
            if (getItem(position).sendingPostInfo.sendState == ConstantPlat.STATE_FAILED) {
                holder.tvDelete.setText(context.getString(R.string.resend_post));
            } else {
                holder.tvDelete.setText(context.getString(R.string.post_sending));
            }
        } else {
            holder.tvDelete.setText(context.getString(R.string.sys_delete));
        }
        return v;
    }

    /**
     * Created fresh on each bind with the row's position and record, so a recycled view's
     * listeners always point at the row it currently shows. It branches on the tapped view's id.
     */
    class LvButtonListener implements View.OnClickListener {

        private PostRecordVO data;
        private int position;

        LvButtonListener(int position, PostRecordVO data) {
            this.position = position;
            this.data = data;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the tap to the GrowingIO agent before any handling.
            VdsAgent.onClick(this, v);
            int viewId = v.getId();
            // ignore clicks while the post is still being sent
            if (data.sendingPostInfo != null && data.sendingPostInfo.sendState == ConstantPlat.STATE_SENDING) {
                // Every tap is ignored while the post is still sending, including delete and photo
                // taps.
                return;
            }

            // Opens broker detail for the logged-in user's club id, not for the post's owner.
            if (viewId == R.id.ivHead) {

                Intent intent = new Intent(context, BrokerDetailActivity.class);
                intent.putExtra("brokerId", UserCache.getInstance().getUser().getBrokerClubId());
                context.startActivity(intent);
            } else if (viewId == R.id.lvMain || viewId == R.id.tvRemark
                    || viewId == R.id.tvTitleOrigTopic || viewId == R.id.tvTitleOrigTopicNo) {
                // Broker topics open topic detail, passing postGid as talkType; other posts open
                // post detail with this row's position. Both use request code 1 and need the
                // context to be an Activity.
                if (data.postType == PostType.BROKER_TOPIC) {
                    Intent intent = new Intent(context, ActivityTopicDetail.class);
                    intent.putExtra("isTopic", true);
                    intent.putExtra("title", data.title);
                    intent.putExtra("talkType", data.postGid);
                    ActivityManagerUtils.getManager().goFoResult((Activity) context, intent, 1);
                } else {
                    Intent intent = new Intent(context, ActivityPostDetail.class);
                    intent.putExtra("id", data.postGid);
                    intent.putExtra("position", position);
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            } else if (viewId == R.id.rvOrigTopic || viewId == R.id.tvRemarkOrigTopic) {
                // Opens the forwarded original, passing -1 as the position instead of this row's
                // index.
                Intent intent = new Intent(context, ActivityPostDetail.class);
                intent.putExtra("id", data.forwardedPostInfo.postGid);
                intent.putExtra("position", -1);
                ((Activity) context).startActivityForResult(intent, 1);
            } else if (viewId == R.id.ivPhotoOrigTopic) {
                // Passes every image URL of the original and starts the viewer at the first one.
                Intent intent = new Intent(context, ActivityBigPic.class);
                ArrayList<String> imgs = new ArrayList<>();
                for (int i = 0; i < data.forwardedPostInfo.imageList.size(); i++) {
                    imgs.add(data.forwardedPostInfo.imageList.get(i).imageUrl);
                }
                intent.putStringArrayListExtra("imgsUrl", imgs);
                intent.putExtra("whichPhoto", 0);
                intent.putExtra("postId", data.forwardedPostInfo.postGid);
                ActivityManagerUtils.getManager().goTo((Activity) context, intent);
            } else if (viewId == R.id.lvTopicNo) {
                // Covers taps on the deleted-forward placeholder.
                ToastUtils.showMessage(context, R.string.paste_has_been_deleted);
            } else if (viewId == R.id.ivPhotoFirst || viewId == R.id.tvDelete) {
                // Photo and delete taps go to the host with the row position and view id; with no
                // callback set they do nothing.
                if (null != onClickCallBack) {
                    onClickCallBack.onClickCallBack(position, viewId);
                }
            } else if (viewId == R.id.include_video_card) {
                // Starts the player with the video and preview URLs, then sends the heat event.
                ActClubPlayer.start((Activity) context, data.videoVO.getVideoUrl(), data.videoVO.getPreviewUrl());
                uploadHeat();
            }
        }

        /**
         * Builds a BaseResponse with command 506, the post's postGid as the message, and what and
         * code set to 1, then passes it to TViewWatcher's notifyAll for its observers.
         */
        private void uploadHeat() {
            final BaseResponse baseResponse = new BaseResponse<>();
            baseResponse.setCmd(506);
            baseResponse.setMessage(data.postGid);
            baseResponse.setWhat(1);
            baseResponse.setCode(1);
            TViewWatcher.newInstance().notifyAll(baseResponse);
        }
    }

    /**
     * Holds the item_index_body_card_mine views, looked up once per inflated view and reused for
     * every later bind.
     */
    private static class ViewHolder {

        TextView tvDate;
        TextView tvTime;
        TextView tvPhotoNum;
        TextView tvDelete;
        RelativeLayout rvPhoto;
        ImageView ivPhotoFirst;
        TextView tvRemark;
        LinearLayout lvMain;
        RelativeLayout rvMine;
        TextView tvTitleOrigTopic;
        RelativeLayout rvOrigTopic;
        ImageView ivPhotoOrigTopic;
        TextView tvRemarkOrigTopic;

        LinearLayout lvTopicNo;

        TextView tvTitleOrigTopicNo;

        LinearLayout llCommonBottom;
        RelativeLayout rlMyTopic;
        ImageView ivTopicImage;
        TextView tvTopicTitle;
        TextView tvTopicContent;
        TextView tvTopicTime;
        View include_video_card;
        ImageView iv_club_card_video_over;

        public ViewHolder(View view) {
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvPhotoNum = (TextView) view.findViewById(R.id.tvPhotoNum);
            tvDelete = (TextView) view.findViewById(R.id.tvDelete);
            rvPhoto = (RelativeLayout) view.findViewById(R.id.rvPhoto);
            ivPhotoFirst = (ImageView) view.findViewById(R.id.ivPhotoFirst);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvRemark = (TextView) view.findViewById(R.id.tvRemark);
            lvMain = (LinearLayout) view.findViewById(R.id.lvMain);
            rvMine = (RelativeLayout) view.findViewById(R.id.rvMine);
            tvTitleOrigTopic = (TextView) view.findViewById(R.id.tvTitleOrigTopic);
            rvOrigTopic = (RelativeLayout) view.findViewById(R.id.rvOrigTopic);
            ivPhotoOrigTopic = (ImageView) view.findViewById(R.id.ivPhotoOrigTopic);
            tvRemarkOrigTopic = (TextView) view.findViewById(R.id.tvRemarkOrigTopic);
            lvTopicNo = (LinearLayout) view.findViewById(R.id.lvTopicNo);
            tvTitleOrigTopicNo = (TextView) view.findViewById(R.id.tvTitleOrigTopicNo);
            llCommonBottom = (LinearLayout) view.findViewById(R.id.ll_common_bottom);
            rlMyTopic = (RelativeLayout) view.findViewById(R.id.rl_my_topic);
            ivTopicImage = (ImageView) view.findViewById(R.id.iv_topic_image);
            tvTopicTitle = (TextView) view.findViewById(R.id.tv_topic_title);
            tvTopicContent = (TextView) view.findViewById(R.id.tv_topic_content);
            tvTopicTime = (TextView) view.findViewById(R.id.tv_topic_time);
            include_video_card = view.findViewById(R.id.include_video_card);
            iv_club_card_video_over = (ImageView) view.findViewById(R.id.iv_club_card_video_over);
        }
    }

    /**
     * Holds the item_index_body_card_mine_house views; rlHouseCard is looked up under the rl_house
     * id, and the padding set in initHouseView is applied to it.
     */
    private static class ViewHolderHouse {

        LinearLayout lvMain;

        TextView tvDate;
        TextView tvDelete;

        TextView tvTime;
        TextView tvCommentMine;
        TextView tvRelayComment;

        TextView tvOrigContent;

        TextView tv_type;
        TextView tv_villageName;
        TextView tv_rentAmount;
        TextView tv_rentArea;
        TextView tv_STCWY;
        LinearLayout lvMainHouse;
        LinearLayout ll_house_right;

        RelativeLayout rlHouseCard;

        public ViewHolderHouse(View view) {
            lvMain = (LinearLayout) view.findViewById(R.id.lvMain);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvDelete = (TextView) view.findViewById(R.id.tvDelete);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvCommentMine = (TextView) view.findViewById(R.id.tvCommentMine);

            tvRelayComment = (TextView) view.findViewById(R.id.tvRelayComment);
            tvOrigContent = (TextView) view.findViewById(R.id.tvOrigContent);

            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_villageName = (TextView) view.findViewById(R.id.tv_villageName);
            tv_rentAmount = (TextView) view.findViewById(R.id.tv_rentAmount);
            tv_rentArea = (TextView) view.findViewById(R.id.tv_rentArea);
            tv_STCWY = (TextView) view.findViewById(R.id.tv_STCWY);
            lvMainHouse = (LinearLayout) view.findViewById(R.id.lvMainHouse);
            ll_house_right = (LinearLayout) view.findViewById(R.id.ll_house_right);

            rlHouseCard = (RelativeLayout) view.findViewById(R.id.rl_house);
        }
    }
}
