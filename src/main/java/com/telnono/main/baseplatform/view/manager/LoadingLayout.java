/*
 * Provides a RelativeLayout wrapper that starts hidden and switches between a loading part and a
 * default tip (icon plus text) for empty or failed loads. The attribute constructor inflates the
 * loading layout into itself and keeps references to its parts. The state methods then toggle
 * those parts, while setDefault, show and hide change the visibility of the whole wrapper.
 */
package com.telnono.main.baseplatform.view.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnono.main.baseplatform.R;

public class LoadingLayout extends RelativeLayout {

    private RelativeLayout loadingLayout;
    private LinearLayout defaultLayout;
    private TextView tv_default_tip;
    private ImageView iv_default;
    RelativeLayout   outRelative;
    private Context context;
    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public LoadingLayout(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor stores the context and looks up the child views; the other two
        // leave every child field null, so the state methods rely on the view being created with
        // attributes, as from XML.
        initViews();
        setVisibility(GONE);
    }
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //利用inflate将loading布局添加到RelativeLayout中
        outRelative =   (RelativeLayout)inflater.inflate(R.layout.loading, this);
        tv_default_tip = outRelative.findViewById(R.id.tv_default_tip);
        loadingLayout = outRelative.findViewById(R.id.loadingLayout);
        defaultLayout = outRelative.findViewById(R.id.loadLayoutDefault);
        iv_default = outRelative.findViewById(R.id.iv_default);
    }

    /**
     * 设置默认为无数据时的提示
     */
    public void setDefault(int icon, String str) {
        // Sets the icon as a background rather than an image source, then makes the whole wrapper
        // visible; the loading and default parts keep whatever visibility they had.
        iv_default.setBackgroundResource(icon);
        tv_default_tip.setText(str);
        setVisibility(VISIBLE);
    }

    public void setDefault(int icon, int str) {
        iv_default.setBackgroundResource(icon);
        tv_default_tip.setText(getResources().getString(str));
        setVisibility(VISIBLE);
    }

    /**
     * On failure shows the loading part and the default tip, replacing the tip only when text is
     * given; on success hides the loading part and reveals the caller's content view if one is
     * passed. The wrapper's own visibility is not changed here.
     */
    public void setLoadStop(boolean scusess, View view, String defaulttext) {
        if (!scusess) {
            loadingLayout.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.VISIBLE);
            if (defaulttext != null) {
                tv_default_tip.setText(defaulttext);
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadStop(boolean scusess, View view, int defaulttext) {
        if (!scusess) {
            loadingLayout.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.VISIBLE);
            // Zero means no resource, so the current tip text stays.
            if (defaulttext != 0) {
                tv_default_tip.setText(getResources().getString(defaulttext));
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call before a load: shows the loading part and hides any default tip left from an earlier
     * failure.
     */
    public void setLoadStrat() {
        loadingLayout.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
    }

    /**
     * 点击重试
     */
    public void setBtnRetry(OnClickListener onClickListener) {
        // The listener sits on the loading part, so retry clicks only arrive while that part is
        // visible.
        loadingLayout.setOnClickListener(onClickListener);
    }

    public void addNewView(View view) {
        if(outRelative!=null) {
            // Drops all inflated children of the wrapper, including the loading and default parts,
            // and shows the given view in their place.
            outRelative.removeAllViews();
            outRelative.addView(view);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }
    public void hide() {
        setVisibility(GONE);
    }

    public void setTextSize(float dimension) {
        // The value is in scaled pixels (sp), the unit TextView.setTextSize(float) uses.
        tv_default_tip.setTextSize(dimension);
    }
}
