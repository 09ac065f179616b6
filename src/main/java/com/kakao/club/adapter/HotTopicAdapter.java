/*
 * Shows hot topics through the shared CommonRecyclerviewAdapter, which inflates the layout id
 * given by the caller and calls convert for each item. convert loads the topic's full home image,
 * sets the formatted title, and shows the right divider only on the final item.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

/**
 * 热门话题列表adapter
 */
public class HotTopicAdapter extends CommonRecyclerviewAdapter<PostTopicRecordVO> {

    /**
     * The layout passed in must contain iv_topic, tv_topic and right_divider, because convert
     * looks up those ids.
     */
    public HotTopicAdapter(Context context, int layoutId, List<PostTopicRecordVO> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Sets the image, the title (formatted with topic_name_format), and the divider on every bind.
     * Each bind sets the divider's visibility explicitly, so recycled views stay right: with four
     * topics, only position 3 shows right_divider, and positions 0 to 2 hide it.
     */
    @Override
    protected void convert(ViewRecycleHolder holder, PostTopicRecordVO item, int position) {
        // The URL defaults to empty, so a topic without a home image still goes through Glide,
        // which shows xg_default as both placeholder and error image.
        String topicImgUrl = "";
        if (item.homeImage != null) {
            // Uses the full imageUrl rather than the thumbnail, passed through getNotNullString.
            topicImgUrl = StringUtil.getNotNullString(item.homeImage.imageUrl);
        }
        //load topic image
        Glide.with(AppProfile.getContext()).asBitmap().
                load(topicImgUrl).error(R.drawable.xg_default).
                placeholder(R.drawable.xg_default).
                fitCenter().
                into((ImageView) holder.getView(R.id.iv_topic));

        //set topic title
        ((TextView) holder.getView(R.id.tv_topic)).setText(mContext.getString(R.string.topic_name_format, item.title));
        //show divider only on the last item
        holder.getView(R.id.right_divider).setVisibility(position != getDatas().size() - 1 ? View.GONE : View.VISIBLE);
    }
}
