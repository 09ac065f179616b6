/*
 * Inflates one overlay layout holding a progress bar, an icon and a tip text, starts it hidden,
 * and shows one of three states through the shared show method: loading with no icon, empty with
 * the configured text and image, or error with a fixed image and message. The empty text and image
 * start from resource defaults until setEmptyData overrides them; hide only makes the root gone.
 */
package com.dorvono.rxlibui.component.overlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnono.main.baseplatform.R;

/**
 * 列表上的覆盖层：加载中 / 空数据 / 出错（可点击重试）三种状态
 */
class OverlayView
{
    /**
     * Package-visible so the helpers can attach it to a parent and change its layout params.
     */
    final View root;
    private final ProgressBar pbLoading;
    private final ImageView ivIcon;
    private final TextView tvTip;
    private final Context context;

    private CharSequence emptyText;
    private int emptyDrawable = R.drawable.common_overlay_empty;

    OverlayView(Context context)
    {
        this.context = context;
        // Inflated with no parent, so its layout params come from whoever adds it.
        root = LayoutInflater.from(context).inflate(R.layout.common_overlay_view, null);
        pbLoading = (ProgressBar) root.findViewById(R.id.pb_overlay_loading);
        ivIcon = (ImageView) root.findViewById(R.id.iv_overlay_icon);
        tvTip = (TextView) root.findViewById(R.id.tv_overlay_tip);
        emptyText = context.getString(R.string.overlay_empty);
        root.setVisibility(View.GONE);
    }

    void setEmptyData(CharSequence text, int drawable)
    {
        // Null text or drawable 0 keeps the current value, so a caller can change one without the
        // other.
        if (text != null)
        {
            emptyText = text;
        }
        if (drawable != 0)
        {
            emptyDrawable = drawable;
        }
    }

    void setBackgroundColor(int color)
    {
        root.setBackgroundColor(color);
    }

    void showLoading()
    {
        // Drawable 0 hides the icon, and the null listener means a tap on the loading view
        // triggers nothing.
        show(null, 0, context.getString(R.string.overlay_loading), true);
    }

    void showEmpty(View.OnClickListener listener)
    {
        show(listener, emptyDrawable, emptyText, false);
    }

    void showError(View.OnClickListener listener)
    {
        show(listener, R.drawable.common_overlay_error, context.getString(R.string.overlay_net_error), false);
    }

    private void show(View.OnClickListener listener, int drawable, CharSequence tip, boolean loading)
    {
        pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        ivIcon.setVisibility(drawable != 0 ? View.VISIBLE : View.GONE);
        if (drawable != 0)
        {
            ivIcon.setImageResource(drawable);
        }
        tvTip.setText(tip);
        // Clickable is set after the listener, so even with a null listener the visible overlay
        // stops touches instead of passing them to the view below.
        root.setOnClickListener(listener);
        root.setClickable(true);
        root.setVisibility(View.VISIBLE);
    }

    void hide()
    {
        root.setVisibility(View.GONE);
    }
}
