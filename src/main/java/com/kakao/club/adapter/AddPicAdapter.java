/*
 * Fills a grid of square image slots for composing a post, with one slot per string item. An item
 * that is not null is treated as a local file path and loaded as a cropped thumbnail with a delete
 * badge shown; a null item shows the add button instead. The slot size is fixed once at
 * construction and applied to every slot on each bind. Taps on the image or on the delete badge go
 * to the onClickCallBack inherited from AbstractAdapter, carrying the item position and the id of
 * the tapped view. The isVideo flag shows or hides a video icon on all slots alike.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.StringUtil;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.adapter.AbstractAdapter;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.io.File;

public class AddPicAdapter extends AbstractAdapter<String> {
    /**
     * Side length in pixels of each square slot. The same value sets the view's layout size and
     * the Glide decode size, so the two always match.
     */
    private int screenWidth;
    /**
     * Read on every getExView call, so a change takes effect on slots bound after it is made.
     */
    private boolean isVideo = false;

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public AddPicAdapter(Context context, Handler handler, int screenWidth) {
        super(context, handler);
        // The side length is the passed width less 11.25 dp, converted to pixels by
        // ScreenUtil.dip2px.
        this.screenWidth = screenWidth - ScreenUtil.dip2px(11.25f);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.publish_talk_addpic_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String data = getItem(position);

        // 设置宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.add_pic_iv.getLayoutParams();
        // These are set on every bind because recycled rows keep their old params. The cast only
        // works while add_pic_iv sits inside a RelativeLayout in the item layout.
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        viewHolder.add_pic_iv.setLayoutParams(layoutParams);

        // An item that StringUtil.isNull rejects is drawn as the empty add slot rather than as a
        // picture.
        if (!StringUtil.isNull(data)) {
            // 已有图片
            viewHolder.delete_pic_iv.setVisibility(View.VISIBLE);
            // The override size decodes the file straight to the slot size, and centerCrop fills
            // the square without distortion.
            Glide.with(BaseLibConfig.getContext())
                    .asBitmap()
                    .load(new File(data))
                    .override(screenWidth, screenWidth)
                    .centerCrop()
                    .placeholder(R.drawable.de_pic)
                    .into(viewHolder.add_pic_iv);
        } else {
            viewHolder.delete_pic_iv.setVisibility(View.GONE);
            // Clearing cancels any load still pending from this view's earlier use, so that a late
            // result cannot cover the add-button drawable set next.
            Glide.with(BaseLibConfig.getContext()).clear(viewHolder.add_pic_iv);
            viewHolder.add_pic_iv.setImageResource(R.drawable.btn_addpic_post);
        }
        // 显示视频icon
        if(isVideo){
            viewHolder.iv_club_card_video_icon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_club_card_video_icon.setVisibility(View.GONE);
        }
        // A new listener is made on each bind so the position it captures belongs to the item now
        // shown in this recycled view.
        viewHolder.add_pic_iv.setOnClickListener(new LvButtonListener(viewHolder, position, data));
        viewHolder.delete_pic_iv.setOnClickListener(new LvButtonListener(viewHolder, position, data));
        return convertView;
    }

    class LvButtonListener implements View.OnClickListener {
        private int position;
        private ViewHolder viewHolder;
        private String data;

        LvButtonListener(ViewHolder viewHolder, int position, String data) {
            this.viewHolder = viewHolder;
            this.position = position;
            this.data = data;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // The analytics hook runs first, before any dispatch.
            VdsAgent.onClick(this, v);
            int vId = v.getId();
            // One listener class serves both views, and the view id tells them apart. When no
            // callback is set, nothing happens.
            if (vId == R.id.delete_pic_iv) {
                if (onClickCallBack != null) {
                    onClickCallBack.onClickCallBack(position, R.id.delete_pic_iv);
                }
            } else if (vId == R.id.add_pic_iv) {
                if (onClickCallBack != null) {
                    onClickCallBack.onClickCallBack(position, R.id.add_pic_iv);
                }
            }
        }
    }

    private static class ViewHolder {
        ImageView add_pic_iv, delete_pic_iv,iv_club_card_video_icon;

        public ViewHolder(View view) {
            add_pic_iv = (ImageView)view.findViewById(R.id.add_pic_iv);
            delete_pic_iv = (ImageView) view.findViewById(R.id.delete_pic_iv);
            iv_club_card_video_icon = (ImageView) view.findViewById(R.id.iv_club_card_video_icon);
        }
    }
}
