/*
 * Binds each video folder entry to a row by loading its cover image from the entry's image path
 * with Glide and showing the entry's name and size as text.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.support.utils.KKGlideImageLoader;
import com.kakao.club.vo.VideoInfoBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.io.File;

/**
 * Description:视频文件夹列表
 */
public class VideoTitleListAdapter extends CommonRecyclerviewAdapter<VideoInfoBean> {

    private Context context;
    private KKGlideImageLoader imageLoader;

    public VideoTitleListAdapter(Context context) {
        super(context, R.layout.adapter_select_photo_dialog_item);
        this.context = context;
        this.imageLoader = new KKGlideImageLoader(context);
    }


    @Override
    protected void convert(ViewRecycleHolder holder, VideoInfoBean t, int position) {
        ImageView imageView = holder.getView(R.id.img1);
        TextView text1 = holder.getView(R.id.text1);
        // This id is resolved from the androidx.media R class, not the app's R, so the row layout
        // has to declare its second text view under that id.
        TextView text2 = holder.getView(androidx.media.R.id.text2);
        Glide.with(context)
                .asBitmap()
                .load(AbFileUtils.getFileUri(context, new File(t.getImagePath())))
                .into(imageView);
        // Rows are recycled, so both texts are set on every bind to replace the previous entry's
        // values.
        text1.setText(t.getName());
        text2.setText(t.getSize());
    }
}
