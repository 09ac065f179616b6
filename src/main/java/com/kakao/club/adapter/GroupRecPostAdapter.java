/*
 * Shows recommended posts from a list supplied by the caller, with one reused row per post. Each
 * row shows the author's name, company and avatar when ownerInfo is present, the post text built
 * by FaceConversionUtil from the title and the at-mentioned brokers, and the first image's
 * thumbnail when the post has images. Every optional part is either filled or explicitly cleared
 * or hidden, so a recycled row never keeps another post's content.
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
import com.kakao.club.util.FaceConversionUtil;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.collection.MyCollectionPostRecordVO;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.util.ImageLoaderUtils;
import com.telnono.main.baseplatform.view.RoundImageView;

import java.util.List;

/**
 * 圈子推荐帖子adapter
 */
public class GroupRecPostAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getItem read it directly, so its current size
     * sets the row count.
     */
    private List<MyCollectionPostRecordVO> postList;
    private Context context;

    public GroupRecPostAdapter(Context context, List<MyCollectionPostRecordVO> postList) {
        this.context = context;
        this.postList = postList;
    }

    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and tags a new holder only when there is no view to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_post_recommend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCollectionPostRecordVO postVO = (MyCollectionPostRecordVO) getItem(position);
        //have owner info
        if (postVO.ownerInfo != null) {
            // The company name is wrapped in parentheses; a null companyName is concatenated as
            // the text "null".
            holder.tvName.setText(postVO.ownerInfo.getShowName());
            holder.tvCompany.setText("(" + postVO.ownerInfo.companyName + ")");
            //load avatar
            ImageLoaderUtils.loadUserImage(postVO.ownerInfo.headImageUrl, holder.ivAvatar);
        } else {
            // Without ownerInfo every author field is reset: clearing the Glide request stops a
            // pending load for the previous post from filling this row later, and the drawable is
            // then set to null.
            holder.tvName.setText("");
            holder.tvCompany.setText("");
            Glide.with(AppProfile.getContext()).clear(holder.ivAvatar);
            holder.ivAvatar.setImageDrawable(null);
        }
        //load post content
        holder.tvPostContent.setText(FaceConversionUtil.getPostText(context, postVO.title, postVO.atBrokerList));
        //current post has images
        if (StringUtil.isListNoNull(postVO.imageList)) {
            //load the first image
            holder.ivPostImage.setVisibility(View.VISIBLE);
            // Only the thumbnail of the first image is shown, whatever the number of images.
            Glide.with(AppProfile.getContext()).asBitmap().load(postVO.imageList.get(0).thumbImageUrl)
                    .placeholder(R.drawable.de_pic).error(R.drawable.de_pic).fitCenter().into(holder.ivPostImage);
        } else {
            // GONE rather than INVISIBLE, so a post without images takes no image space.
            holder.ivPostImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        //帖子图片
        public ImageView ivPostImage;

        //帖子内容
        public TextView tvPostContent;

        //用户头像
        public RoundImageView ivAvatar;

        //用户名
        public TextView tvName;

        //公司名
        public TextView tvCompany;

        public ViewHolder(View view) {
            ivPostImage = (ImageView) view.findViewById(R.id.iv_post_image);
            tvPostContent = (TextView) view.findViewById(R.id.tv_post_content);
            ivAvatar = (RoundImageView) view.findViewById(R.id.iv_avatar);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCompany = (TextView) view.findViewById(R.id.tv_company);
        }
    }
}
