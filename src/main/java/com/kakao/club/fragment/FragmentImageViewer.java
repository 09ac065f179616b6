/*
 * Shows one image full screen in a zoomable PhotoView, built through getInstance, which packs the
 * avatar flag, URL and page position into the arguments that initView reads back. initView picks a
 * GIF load or a bitmap load by whether the URL contains ".gif", and shows download progress
 * through MyProgressTarget. Only on the bitmap path is a finished load announced, by sending a
 * BaseResponse through TViewWatcher. A tap on the image finishes the host activity, and a long
 * press opens a PhotoSaveWindow whose button saves the displayed drawable to the gallery and
 * toasts the saved path or a failure.
 */
package com.kakao.club.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.BitmapUtil;
import com.kakao.club.util.StringUtil;
import com.kakao.club.view.PhotoSaveWindow;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.fragment.BaseFragment;
import com.telnono.main.baseplatform.picture.glide.MyProgressTarget;
import com.telnono.main.baseplatform.util.ToastUtils;

public class FragmentImageViewer extends BaseFragment {

    private String url;
    /**
     * Page index from the arguments, -1 when absent; sent as the "what" of the load notification
     * so receivers can tell which page finished.
     */
    private int position;
    private PhotoView photoView;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView hint;
    private PhotoSaveWindow menuWindow;
    /**
     * When true, a failed load or a missing URL shows the large default avatar instead of a
     * transparent image.
     */
    private boolean isAvatar;

    /**
     * Values go into the Bundle rather than fields because fragments are recreated from their
     * arguments.
     */
    public static FragmentImageViewer getInstance(boolean isAvatar, String url, int position) {
        FragmentImageViewer viewer = new FragmentImageViewer();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAvatar", isAvatar);
        bundle.putString("url", url);
        bundle.putInt("position", position);
        viewer.setArguments(bundle);
        return viewer;
    }

    @Override
    public int loadView() {
        return R.layout.item_index_body_big_pic;
    }

    @Override
    public void initView(View view) {
        // Requires arguments set through getInstance; bundle is dereferenced without a null check.
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        isAvatar = bundle.getBoolean("isAvatar", false);
        position = bundle.getInt("position", -1);

        photoView = (PhotoView) view.findViewById(R.id.louimg);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        hint = (TextView) view.findViewById(R.id.tv_progress_hint);

        photoView.setAdjustViewBounds(true);
        // The progress layout shows from the start and is hidden here only in the
        // avatar-without-URL case.
        progressLayout.setVisibility(View.VISIBLE);
        // Copies PhotoView's current supplementary (zoom and pan) matrix so it can be applied
        // again after the loads are started below.
        Matrix mMatrix = new Matrix();
        photoView.getSuppMatrix(mMatrix);

        if (!StringUtil.isNull(url)) {
            //如果是 gif 的 url
            if (url.contains(".gif")) {
                // Loaded as a Drawable so Glide can hand back an animating GifDrawable; fitCenter
                // keeps the whole frame visible.
                Glide.with(this).load(url).error(R.drawable.transparent_drawable)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide go on to apply the error drawable to
                                // the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (resource instanceof GifDrawable) {

                                }
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .fitCenter()
                        .into(new MyProgressTarget<Drawable>(new DrawableImageViewTarget(photoView), url, progressBar, photoView, hint));
            } else {
                // Non-GIF images are decoded as a Bitmap at original size rather than downsampled
                // to the view's size.
                Glide.with(this).asBitmap().load(url).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .error(isAvatar ? R.drawable.avatar_default_big : R.drawable.transparent_drawable)
                        .listener(new RequestListener<Bitmap>() {
                                      @Override
                                      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                          return false;
                                      }

                                      @Override
                                      public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                          // Once the bitmap arrives, sends a BaseResponse with cmd
                                          // 508 and this fragment's position to TViewWatcher
                                          // listeners; returning false still lets the target
                                          // display it.
                                          BaseResponse baseResponse = new BaseResponse();
                                          baseResponse.setCmd(508);
                                          baseResponse.setWhat(position);
                                          TViewWatcher.newInstance().notifyAll(baseResponse);
                                          return false;
                                      }
                                  }
                        )
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .into(new MyProgressTarget<Bitmap>(new BitmapImageViewTarget(photoView), url, progressBar, photoView, hint));
            }
        } else {
            // With an empty URL and no avatar flag, nothing is loaded and the progress layout
            // stays visible.
            if (isAvatar) {
                progressLayout.setVisibility(View.GONE);
                photoView.setImageResource(R.drawable.avatar_default_big);
            }
        }

        // Runs right after the loads are queued, before Glide delivers a result, restoring the
        // matrix captured above.
        photoView.setSuppMatrix(mMatrix);

        // The save popup is created once per view; its click handler reads url and the drawable at
        // the moment of the click.
        menuWindow = new PhotoSaveWindow(getActivity(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                menuWindow.dismiss();
                // There is nothing to save without a URL.
                if (StringUtil.isNullOrEmpty(url))
                    return;

                // Stays empty when the drawable is neither kind, which leads to the failure toast.
                String absPath = "";
                // A GIF is saved as an animation only when the URL contains ".gif" and the view
                // holds a GifDrawable; otherwise only a BitmapDrawable can be saved.
                if (url.contains(".gif") && photoView.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) photoView.getDrawable();
                    absPath = BitmapUtil.saveGifToGallery(context, gifDrawable);
                } else if (photoView.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                    absPath = BitmapUtil.saveImageToGallery(context, bitmap);
                }

                if (!StringUtil.isNullOrEmpty(absPath)) {
                    ToastUtils.showMessage(getActivity(), "图片已保存至" + absPath);
                } else {
                    ToastUtils.showMessage(getActivity(), "图片保存失败" + absPath);
                }
            }
        });

        photoView.setOnViewTapListener(new OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                // A single tap closes the whole viewer activity, not just this page.
                getActivity().finish();
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // The popup is anchored to the activity's R.id.main view, so the host layout must
                // contain that id.
                View anchor = getActivity().findViewById(R.id.main);
                menuWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Reports the shown popup to VdsAgent after displaying it.
                VdsAgent.showAtLocation((PopupWindow) menuWindow, anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onReceive(BaseResponse response) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
