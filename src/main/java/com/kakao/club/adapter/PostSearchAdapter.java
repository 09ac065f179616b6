/*
 * Renders each search-result post as a row with the poster's name, company, avatar and badge, the
 * title passed through FaceConversionUtil together with the search keyword, the post time, and up
 * to four thumbnails. Rows are recycled through a ViewHolder stored as the view's tag, so
 * getExView resets each view whose state a previous item could have left behind. keyWord is shared
 * state that is read at bind time, so a new keyword only shows in rows bound after setKeyWord is
 * called. Tapping a row opens the post detail screen, but only when the owner and its brokerId are
 * present.
 */
package com.kakao.club.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.activity.ActivityPostDetail;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.PublicUtils;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.BrokerPostVO;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;

/**
 * 新版搜索界面对用户和帖子进行搜索
 */
public class PostSearchAdapter extends AbstractAdapter<BrokerPostVO> {

    /**
     * Search term passed to FaceConversionUtil.getTextChange with each title; it stays null until
     * setKeyWord is called.
     */
    private String keyWord;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public PostSearchAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply layout params from the
            // item layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_body_search_broker_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BrokerPostVO data = getItem(position);

        // The item layout also holds a topic header and a common section; this adapter always
        // shows the round head and the post block and hides the others, here and in the two
        // rlCommon/llPost lines below.
        viewHolder.rlRoundHead.setVisibility(View.VISIBLE);
        viewHolder.ivTopicHead.setVisibility(View.GONE);

        if (data.ownerInfo != null) {
            viewHolder.tvPoster.setText(data.ownerInfo.getShowName());
            viewHolder.tvPosterCompany.setText(data.ownerInfo.companyName);

            ImageLoaderUtils.loadUserImage(data.ownerInfo.headImageUrl, viewHolder.ivHead);

            // The kber badge takes precedence: a user flagged both isKber and isStar shows only
            // ico_kber.
            if (data.ownerInfo.isKber) {
                viewHolder.ivStar.setVisibility(View.VISIBLE);
                viewHolder.ivStar.setImageResource(R.drawable.ico_kber);
            } else if (data.ownerInfo.isStar) {
                viewHolder.ivStar.setVisibility(View.VISIBLE);
                viewHolder.ivStar.setImageResource(R.drawable.ico_star);
            } else {
                viewHolder.ivStar.setVisibility(View.GONE);
            }
        } else {
            // With no owner, a recycled row would keep the previous poster's text, avatar and
            // badge, so each is cleared. Glide's clear cancels any pending load into ivHead, so a
            // late image from the old row cannot land here.
            viewHolder.tvPoster.setText("");
            viewHolder.tvPosterCompany.setText("");
            Glide.with(AppProfile.getContext()).clear(viewHolder.ivHead);
            viewHolder.ivHead.setImageDrawable(null);
            viewHolder.ivStar.setVisibility(View.GONE);
        }

        viewHolder.rlCommon.setVisibility(View.GONE);
        viewHolder.llPost.setVisibility(View.VISIBLE);

        viewHolder.tvPostContent.setText(FaceConversionUtil.getTextChange(context, data.title, keyWord));
        PublicUtils.setTimeFormat(viewHolder.tvPostTime, data.createTime);

        // When StringUtil.isListNoNull rejects the image list, the whole picture strip is hidden
        // and no slot is touched.
        if (!StringUtil.isListNoNull(data.imageList)) {
            viewHolder.llTopicPics.setVisibility(View.GONE);
        } else {
            viewHolder.llTopicPics.setVisibility(View.VISIBLE);

            // All four slots and the count label are hidden first, so a recycled row that showed
            // four images keeps none when this post has fewer; each image that is present is then
            // made visible again by showPostImage.
            hideAllPics(viewHolder);

            if (data.imageList.size() > 0) {
                showPostImage(data.imageList.get(0).thumbImageUrl, viewHolder.ivPic1);
            }

            if (data.imageList.size() > 1) {
                showPostImage(data.imageList.get(1).thumbImageUrl, viewHolder.ivPic2);
            }

            if (data.imageList.size() > 2) {
                showPostImage(data.imageList.get(2).thumbImageUrl, viewHolder.ivPic3);
            }

            if (data.imageList.size() > 3) {
                showPostImage(data.imageList.get(3).thumbImageUrl, viewHolder.ivPic4);
            }

            // Five or more images replace the fourth thumbnail with a count label. For example, 7
            // images show thumbnails 1–3, and the fourth slot becomes a total_pic_count label
            // formatted with 7.
            if (data.imageList.size() > 4) {
                viewHolder.ivPic4.setVisibility(View.GONE);
                viewHolder.tvPicCount.setVisibility(View.VISIBLE);
                viewHolder.tvPicCount.setText(context.getString(R.string.total_pic_count, data.imageList.size()));
            }

        }

        // Only the last row swaps the middle divider for the bottom one; with 10 items, position 9
        // shows bottomDivider and positions 0–8 show middleDivider.
        viewHolder.middleDivider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        viewHolder.bottomDivider.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

        // A fresh listener is built on each bind so it captures this position's data; a listener
        // kept from an earlier bind would open the previous item's post.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Rows whose owner or brokerId is null do nothing when tapped.
                if (data.ownerInfo != null && data.ownerInfo.brokerId != null) {
                    Intent intent = new Intent(context, ActivityPostDetail.class);
                    intent.putExtra("id", data.postGid);
                    intent.putExtra("targetBrokerId", data.ownerInfo.brokerId);
                    // context is cast to Activity, so the adapter must be built with an Activity
                    // context, otherwise a tap throws ClassCastException.
                    ActivityManagerUtils.getManager().goTo((Activity) context, intent);
                }
            }
        };
        viewHolder.llMain.setOnClickListener(listener);

        return convertView;
    }

    /**
     * Makes the slot visible, then loads the URL as a centre-cropped bitmap with de_pic shown
     * until it arrives. The request is bound to AppProfile.getContext() rather than the adapter's
     * context.
     */
    private void showPostImage(String imgUrl, ImageView iv) {

        iv.setVisibility(View.VISIBLE);

        Glide.with(AppProfile.getContext())
                .asBitmap()
                .load(imgUrl)
                .centerCrop()
                .placeholder(R.drawable.de_pic)
                .into(iv);
    }

    /**
     * Resets the strip to empty; getExView calls it before showing the thumbnails for the current
     * post.
     */
    private void hideAllPics(ViewHolder viewHolder) {

        viewHolder.ivPic1.setVisibility(View.GONE);
        viewHolder.ivPic2.setVisibility(View.GONE);
        viewHolder.ivPic3.setVisibility(View.GONE);
        viewHolder.ivPic4.setVisibility(View.GONE);

        viewHolder.tvPicCount.setVisibility(View.GONE);
    }


    /**
     * Holds the views of item_index_body_search_broker_new, looked up once per inflated row so
     * that rebinding skips findViewById.
     */
    private static class ViewHolder {
        RelativeLayout rlHead;//用户
        RelativeLayout rlRoundHead;//用户
        ImageView ivHead;
        ImageView ivStar;
        ImageView ivTopicHead;//帖子
        TextView tvName;
        TextView tvSub;
        TextView tvPoster;//帖主
        TextView tvPostTime;//发贴时间
        TextView tvPosterCompany;//职位和公司
        TextView tvPostContent;//贴子内容
        LinearLayout llTopicPics;//帖子图片
        ImageView ivPic1;
        ImageView ivPic2;
        ImageView ivPic3;
        ImageView ivPic4;
        TextView tvPicCount;

        LinearLayout llMain;
        RelativeLayout rlCommon;
        LinearLayout llPost;
        View middleDivider;
        View bottomDivider;

        public ViewHolder(View view) {
            this.rlHead = (RelativeLayout) view.findViewById(R.id.rvHead);
            this.rlRoundHead = (RelativeLayout) view.findViewById(R.id.rl_round_head);
            this.ivHead = (ImageView) view.findViewById(R.id.ivHead);
            this.ivStar = (ImageView) view.findViewById(R.id.ivStar);
            this.ivTopicHead = view.findViewById(R.id.iv_topic_head);
            this.tvName = (TextView) view.findViewById(R.id.tvName);
            this.tvSub = (TextView) view.findViewById(R.id.tvSub);
            this.tvPoster = (TextView) view.findViewById(R.id.tv_poster);
            this.tvPostTime = (TextView) view.findViewById(R.id.tv_poster_time);
            this.tvPosterCompany = (TextView) view.findViewById(R.id.tv_poster_company);
            this.tvPostContent = (TextView) view.findViewById(R.id.tv_post_content);
            this.llTopicPics = (LinearLayout) view.findViewById(R.id.ll_topic_pics);
            this.ivPic1 = view.findViewById(R.id.iv_pic_1);
            this.ivPic2 = view.findViewById(R.id.iv_pic_2);
            this.ivPic3 = view.findViewById(R.id.iv_pic_3);
            this.ivPic4 = view.findViewById(R.id.iv_pic_4);
            this.tvPicCount = (TextView) view.findViewById(R.id.tv_pics_count);

            // The field named llMain is bound to the id rvMain and serves as the click target for
            // the whole row.
            this.llMain = (LinearLayout) view.findViewById(R.id.rvMain);
            this.rlCommon = (RelativeLayout) view.findViewById(R.id.rl_common);
            this.llPost = (LinearLayout) view.findViewById(R.id.ll_post);
            this.middleDivider = view.findViewById(R.id.middle_divider);
            this.bottomDivider = view.findViewById(R.id.bottom_divider);
        }
    }
}
