/*
 * Binds topic records to list rows and reuses them through a ViewHolder kept in the view tag. When
 * the first item has an empty postGid, it is drawn as a create-topic entry with a fixed icon and
 * label. Every other item gets a cover loaded with Glide, a formatted title, a content preview
 * ellipsized after layout, a participant count and an optional channel tag. Dividers depend on
 * position: a middle divider appears between rows, and a bottom divider appears after the last row
 * only when hasBottomDivider is set.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.topic.PostTopicRecordVO;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;

/**
 * 类名：话题列表Adapter
 */

public class TopicListAdapter extends AbstractAdapter<PostTopicRecordVO>{

    /**
     * Defaults to true; the two-argument constructor can turn the trailing divider off.
     */
    private boolean hasBottomDivider = true;

    public TopicListAdapter(Context context) {
        super(context);
    }

    public TopicListAdapter(Context context, boolean hasBottomDivider) {
        super(context);
        this.hasBottomDivider = hasBottomDivider;
    }

    @Override
    protected View getExView(final int position, View view, ViewGroup viewgroup) {
        // The item is read before the row is prepared, since both branches below need it.
        final PostTopicRecordVO  data = getItem(position);
        ViewHolder viewHolder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_topic_list,null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // A final copy of the holder lets the Runnable posted below capture it.
        final ViewHolder holder = viewHolder;
        // Only position 0 can become the create-topic entry; an item with an empty postGid further
        // down goes through the normal branch.
        if(position == 0 && StringUtil.isNullOrEmpty(data.postGid)){   //创建话题
            holder.tvTitle.setText(data.title);
            holder.tvParticiCount.setText(context.getString(R.string.new_topic));
            // Content and image are reset explicitly, because a recycled view may still show a
            // normal topic.
            holder.tvContent.setText("");
            holder.ivTopic.setImageResource(R.drawable.ico_newtopic);
            holder.tvChannelTag.setVisibility(View.INVISIBLE);
        }else{
            // Stays empty when there is no homeImage, and StringUtil.getNotNullString guards the
            // value passed to Glide; xg_default serves as both the placeholder and the error
            // image.
            String url = "";
            if (data.homeImage != null && data.homeImage != null){
                url = data.homeImage.imageUrl;

            }
            Glide.with(AppProfile.getContext()).asBitmap().load(StringUtil.getNotNullString(url)).placeholder(R.drawable.xg_default)
                    .error(R.drawable.xg_default).fitCenter().into(holder.ivTopic);
            holder.tvTitle.setText(context.getString(R.string.topic_name_format,data.title));
            //内容简介（设置省略号后）
            holder.tvContent.post(new Runnable() {
                @Override
                public void run() {

                    // With empty content the preview shows the title instead; otherwise the
                    // face-converted text is cut with an ellipsis at the end.
                    if(StringUtil.isNullOrEmpty(data.content)){
                        holder.tvContent.setText(data.title);
                    }else {
                        CharSequence ellipsize =
                                TextUtils.ellipsize(FaceConversionUtil.getFaceOnlyText(context,data.content), holder.tvContent.getPaint(),
                                        holder.tvContent.getWidth() - holder.tvContent.getPaddingRight() - holder.tvContent.getPaddingLeft(),
                                        TextUtils.TruncateAt.END);

                        holder.tvContent.setText(ellipsize);
                    }
                }
            });

            //参与人数
            holder.tvParticiCount.setText(context.getString(R.string.people_have_participated,data.postCount));
            //频道
            if(data.columnInfo == null || StringUtil.isNullOrEmpty(data.columnInfo.title)){
                // INVISIBLE keeps the tag's space when columnInfo is null or its title is empty,
                // so the layout does not shift.
                holder.tvChannelTag.setVisibility(View.INVISIBLE);
            }else{
                holder.tvChannelTag.setText(data.columnInfo.title);
                holder.tvChannelTag.setVisibility(View.VISIBLE);
            }
        }

        // With 10 items, position 9 shows the bottom divider (if hasBottomDivider is set) and
        // hides the middle one; positions 0 to 8 show only the middle divider.
        holder.bottomDivider.setVisibility( (position == getCount() - 1) && hasBottomDivider ? View.VISIBLE : View.GONE);
        holder.middleDivider.setVisibility( position == getCount() - 1 ? View.GONE : View.VISIBLE );

        return view;
    }

    private static class ViewHolder {
        private ImageView ivTopic;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvParticiCount;
        private TextView tvChannelTag;
        private View middleDivider;
        private View bottomDivider;

        public ViewHolder(View view) {
            ivTopic= (ImageView) view.findViewById(R.id.iv_topic_image);
            tvTitle = (TextView) view.findViewById(R.id.tv_topic_title);
            tvContent= (TextView) view.findViewById(R.id.tv_topic_shortcut);
            tvParticiCount= (TextView) view.findViewById(R.id.tv_attend_count);
            tvChannelTag= (TextView) view.findViewById(R.id.tv_channel_tag);
            middleDivider= view.findViewById(R.id.middle_divider);
            bottomDivider= view.findViewById(R.id.bottom_divider);
        }
    }

}
