/*
 * Lists recommended topics from a caller-supplied list in reused rows. Each row shows the title
 * through topic_name_format, the post count through people_discussing, and the thumbnail of the
 * topic's home image. Glide uses xg_default as both the placeholder and the error image.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.telsarel.broker.R;

import java.util.List;

/**
 * 圈子信息－推荐话题adapter
 */
public class GroupRecTopicAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount and getView index it directly, so every position must exist in
     * it.
     */
    private List<PostTopicRecordVO> topicList;
    private Context context;

    public GroupRecTopicAdapter(Context context, List<PostTopicRecordVO> list) {
        this.context = context;
        this.topicList = list;
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and tagged with a holder; recycled rows reuse theirs.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_topic_recommend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTopicTitle.setText(context.getString(R.string.topic_name_format, topicList.get(position).title));
        holder.tvTopicPostCount.setText(context.getString(R.string.people_discussing, topicList.get(position).postCount));
        //header image url
        String headImageUrl = "";
        // Without a home image the URL stays empty, yet the load still runs, so the Glide call
        // still replaces a recycled row's previous image.
        if (topicList.get(position).homeImage != null) {
            headImageUrl = topicList.get(position).homeImage.thumbImageUrl;
        }
        // Loads through the application context, with xg_default shown while loading and on
        // failure.
        Glide.with(AppProfile.getContext()).asBitmap().load(headImageUrl).placeholder(R.drawable.xg_default).
                error(R.drawable.xg_default).
                fitCenter().
                into(holder.ivTopicImage);

        return convertView;
    }

    private static class ViewHolder {
        //话题图片
        public ImageView ivTopicImage;

        //话题标题
        public TextView tvTopicTitle;

        //参与人数
        public TextView tvTopicPostCount;

        public ViewHolder(View view) {
            ivTopicImage = (ImageView) view.findViewById(R.id.iv_topic);
            tvTopicTitle = (TextView) view.findViewById(R.id.tv_topic_title);
            tvTopicPostCount = (TextView) view.findViewById(R.id.tv_topic_members);
        }
    }
}
