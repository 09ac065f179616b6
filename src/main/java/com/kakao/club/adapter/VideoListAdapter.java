/*
 * Binds each video entry to a grid cell. Binding formats the video's duration, sizes the thumbnail
 * as a square fitted to the screen width, shows a selected or unselected marker and loads a frame
 * from the file path with Glide. Taps on the select area or on the whole cell go to the one
 * listener set through setOnClickListener. That listener gets the tapped area's id, the position
 * and the adapter's data list. The adapter never flips the select flag itself, so the listener has
 * to change the data and refresh.
 */
package com.kakao.club.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.common.support.utils.KKGlideImageLoader;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.VideoProvider;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbFileUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频列表
 */
public class VideoListAdapter extends CommonRecyclerviewAdapter<VideoProvider.Video> {

    private Context context;
    private KKGlideImageLoader imageLoader;
    private OnClickListener onClickListener;
    /**
     * Column count used to size thumbnails. It is worked out again from screen density on every
     * bind, so the initial 3 matters only before the first bind.
     */
    private int column = 3;

    public VideoListAdapter(Context context) {
        super(context, R.layout.adapter_select_video_item);
        this.context = context;
        this.imageLoader = new KKGlideImageLoader(context);
    }


    @Override
    protected void convert(final ViewRecycleHolder holder, VideoProvider.Video t, final int position) {
        // Each field subtracts the whole larger units already shown. For example, 3,725,000 ms
        // gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as 01:02:05.
        holder.setText(R.id.text_duration, String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(t.getDuration()),
                TimeUnit.MILLISECONDS.toMinutes(t.getDuration()) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(t.getDuration())),
                TimeUnit.MILLISECONDS.toSeconds(t.getDuration()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(t.getDuration()))));

        ImageView imageView = holder.getView(R.id.img_pre_view);
        int density = AbScreenUtil.getScreenDensity();
        // A density of 320 or more uses four columns, otherwise three. The screen width divided by
        // the column count gives the square's side, e.g. 1080 / 4 = 270 px.
        if (density >= 320) {
            column = 4;
        } else {
            column = 3;
        }
        int w = AbScreenUtil.getScreenWidth() / column;
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(w, w));

        // Both branches set an image because holders are recycled, and a cell must not keep the
        // previous item's marker.
        if (t.isSelect()) {
            holder.setImageResource(R.id.img_select, R.drawable.select);
        } else {
            holder.setImageResource(R.id.img_select, R.drawable.unselect);
        }
        Glide.with(context)
                .asBitmap()
                .load(AbFileUtils.getFileUri(context, new File(t.getPath())))
                .into(imageView);
        // The click handlers capture the position passed to this bind, so a tap reports the
        // position the cell had when it was last bound.
        AbViewUtil.setOnclickLis(holder.getView(R.id.rl_select), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onClickListener != null) {
                    // The data list is passed along so the listener can update the same list this
                    // adapter displays.
                    onClickListener.onClick(R.id.rl_select, position, getDatas());
                }
            }
        });

        AbViewUtil.setOnclickLis(holder.getView(R.id.rl_main), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onClickListener != null) {
                    onClickListener.onClick(R.id.rl_main, position, getDatas());
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int id, int position, List<VideoProvider.Video> listDatas);
    }
}
