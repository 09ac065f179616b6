/*
 * Shows a placeholder page, an icon with one line of text inflated from base_default_page, which
 * setRes fills and makes visible.
 */
package com.kakao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarel.broker.R;

public class DefaultPageView extends RelativeLayout {
    private RelativeLayout outRelative; // 最外部的layout
    private RelativeLayout loadingLayout; // 默认页面的布局
    private ImageView baseImgDefault; // 默认页面图标
    private TextView baseTvDefault; // 默认页面的文字

    public DefaultPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DefaultPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public DefaultPageView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 初始页面
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout to it and returns this view, so
        // outRelative refers to the DefaultPageView itself.
        outRelative = (RelativeLayout) inflater.inflate(R.layout.base_default_page, this);
        loadingLayout = (RelativeLayout) findViewById(R.id.base_default_layout);
        baseImgDefault = (ImageView) findViewById(R.id.base_img_default);
        baseTvDefault = (TextView) findViewById(R.id.base_tv_default);
    }

    /**
     * Both arguments are resource ids. The icon is set as the image view's background, not its
     * image source, and the whole view becomes visible.
     */
    public void setRes(int drawable, int text) {
        baseImgDefault.setBackgroundResource(drawable);
        baseTvDefault.setText(text);
        setVisibility(VISIBLE);
    }
}
