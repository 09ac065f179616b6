/*
 * Wraps an activity's header layout (toolbar, enclosing bar, title, left and right text areas and
 * a divider) in chainable setters that return this. The constructor looks the views up in the
 * activity, so it must run after the activity's content view contains them. It then installs the
 * toolbar as the support action bar, sets a back icon that finishes the activity and paints the
 * bar white. Two flags decide what a bar color change does to the system status bar:
 * isStatusBarFollow copies the color to it, and isStatusBarTrans makes it translucent and pads the
 * bar. Switching one flag on turns the other off.
 */
package com.dorvono.rxlibui.component.headerbar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.telnono.main.baseplatform.R;

public class HeaderBar {
    private Toolbar toolbar;
    private LinearLayout main_bar;
    private TextView title;
    private RelativeLayout rl_header_right;
    private RelativeLayout rl_header_left;
    private TextView tv_header_right;
    private TextView tv_header_left;
    private TextView tv_line_split;
    // 状态栏透明度
    private int statusBarAlpha = 200;

    public int getMenuLayout() {
        return menuResId;
    }

    // 菜单布局
    private int menuResId;
    private AppCompatActivity activity;
    private boolean hasMenu = false;
    /**
     * Defaults to true, so the initial white background from initBar also colors the status bar
     * unless the two-argument constructor passed false before initBar ran.
     */
    private boolean isStatusBarFollow = true;
    private boolean isStatusBarTrans = false;//状态栏半透明

    public HeaderBar(AppCompatActivity activity) {
        initBar(activity);
    }

    public HeaderBar(AppCompatActivity activity, boolean isStatusBarFollow) {
        this.isStatusBarFollow = isStatusBarFollow;
        initBar(activity);
    }

    private void initBar(AppCompatActivity activity) {
        this.activity = activity;
        main_bar = (LinearLayout) activity.findViewById(R.id.main_bar);
        rl_header_right = (RelativeLayout) activity.findViewById(R.id.rl_header_right);
        rl_header_left = (RelativeLayout) activity.findViewById(R.id.rl_header_left);
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        title = (TextView) activity.findViewById(R.id.tv_header_title);
        tv_header_right = (TextView) activity.findViewById(R.id.tv_header_right);
        tv_header_left = (TextView) activity.findViewById(R.id.tv_header_left);
        tv_line_split = (TextView) activity.findViewById(R.id.tv_line_split);
        // The toolbar is used without a null check, so the layout must contain R.id.toolbar. An
        // empty toolbar title leaves the custom title TextView as the only title text.
        toolbar.setTitle("");
        // Layouts without a main_bar id fall back to the toolbar's parent when that parent is a
        // LinearLayout; otherwise main_bar stays null, and the methods that touch it need a layout
        // where one of the two is found.
        if (main_bar == null) {
            if (toolbar.getParent() instanceof LinearLayout) {
                main_bar = (LinearLayout) toolbar.getParent();
            }
        }
        this.activity.setSupportActionBar(toolbar);
        setNavigationAsBackButton();
        // Goes through setBackgroundColor so the follow flag applies, which tints the status bar
        // white as well by default.
        setBackgroundColor(activity.getResources().getColor(R.color.sys_white));

    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getTitle() {
        return title;
    }

    public HeaderBar setTitle(@StringRes int title) {
        getTitle().setText(title);
        return this;
    }

    public HeaderBar setTitle(String title) {
        getTitle().setText(title);
        return this;
    }

    public TextView getRightText() {
        return tv_header_right;
    }

    public HeaderBar setRightText(@StringRes int rightText) {
        getRightText().setText(rightText);
        return this;
    }

    public HeaderBar setRightText(String rightText) {
        getRightText().setText(rightText);
        return this;
    }

    public HeaderBar setRightTextClickListener(View.OnClickListener clickListener) {
        AbViewUtil.setOnclickLis(rl_header_right,clickListener);
        return this;
    }

    /**
     * The int is shown as the left text. The navigation icon and its listener are removed, so the
     * left text area, now made visible, takes the place of the back button.
     */
    public HeaderBar setLeftTextClickListener(@StringRes int rightText,View.OnClickListener clickListener) {
        tv_header_left.setText(rightText);
        toolbar.setNavigationIcon(null);
        toolbar.setNavigationOnClickListener(null);
        rl_header_left.setVisibility(View.VISIBLE);
        AbViewUtil.setOnclickLis(rl_header_left,clickListener);
        return this;
    }


    public HeaderBar setMenuLayout(@MenuRes int resId) {
        this.hasMenu = true;
        this.menuResId = resId;
        return this;
    }

    public boolean isHasMenu() {
        return hasMenu;
    }

    public boolean isStatusBarFollow() {
        return isStatusBarFollow;
    }

    /**
     * Turning follow on clears translucent mode. Turning it off leaves isStatusBarTrans unchanged
     * and does not reset a status bar color already applied.
     */
    public HeaderBar setStatusBarFollow(boolean statusBarFollow) {
        isStatusBarFollow = statusBarFollow;
        if (isStatusBarFollow) {
            isStatusBarTrans = false;
        }
        return this;
    }

    public HeaderBar setStatusBarFollow(boolean statusBarFollow,int alpha) {
        setStatusBarFollow(statusBarFollow);
        // Stored after the flag change. Only setBackgroundResource reads it, so a later
        // setBackgroundColor ignores this alpha.
        statusBarAlpha = alpha;
        return this;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public HeaderBar setBackgroundResource(int resourceId) {
        main_bar.setBackgroundResource(resourceId);
        // resourceId is also read with getColor, so when follow is on it must name a color
        // resource rather than a drawable, or getColor throws Resources.NotFoundException.
        if (isStatusBarFollow)
            StatusBarCompat.setStatusBarColor(getActivity(), activity.getResources().getColor(resourceId),statusBarAlpha);
        return this;
    }

    public boolean isStatusBarTrans() {
        return isStatusBarTrans;
    }

    public HeaderBar setStatusBarTrans(boolean statusBarTrans) {
        // Uses the white color resource as the icon state argument.
        return setStatusBarTrans(statusBarTrans, activity.getResources().getColor(R.color.sys_white));
    }

    public HeaderBar setStatusBarTrans(boolean statusBarTrans, int iconState) {
        isStatusBarTrans = statusBarTrans;
        // Passing false only clears the flag; the translucency and top padding from an earlier
        // true call stay in place.
        if (isStatusBarTrans) {
            isStatusBarFollow = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上系统状态栏透明
                StatusBarCompat.translucentStatusBar(activity, true);
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);//get the height of status bar
                // Top padding equal to the status bar height keeps the bar's content below the
                // translucent status bar, which now overlaps the layout.
                main_bar.setPadding(0, statusBarHeight, 0, 0);
                StatusBarUtil.setStatusTextColor(activity,iconState);
            } else {
                StatusBarCompat.translucentStatusBar(activity, false);
                main_bar.setPadding(0, 0, 0, 0);
            }
        }
        return this;
    }

    public HeaderBar setBackgroundColor(int color) {
        main_bar.setBackgroundColor(color);
        // In translucent mode the bar color is passed as the status text color argument instead of
        // tinting the status bar. With neither flag set, only the bar changes.
        if (isStatusBarTrans) {
            StatusBarUtil.setStatusTextColor(activity,color);
        }else if (isStatusBarFollow) {
            StatusBarCompat.setStatusBarColor(getActivity(), color);
        }

        return this;
    }

    public HeaderBar setBackgroundAlphaOnly(int alpha, String rbg) {
        String alphaHex = null;
        // Alpha 0 to 255 becomes a two-digit hex prefix for an #AARRGGBB string: alpha 128 with
        // rbg "FFFFFF" gives "#80FFFFFF", a half-transparent white. Out of range, rbg is used
        // alone as #RRGGBB, so rbg must be six hex digits or Color.parseColor throws
        // IllegalArgumentException.
        if (alpha > -1 && alpha < 256) {
            alphaHex = "#";
            alphaHex = alphaHex + AbStringUtils.addZeroForNum(Integer.toHexString(alpha), 2, true) + rbg;
            int color = Color.parseColor(String.valueOf(alphaHex));
            setBackgroundColor(color);
        } else {
            String defaultAlphaHex = "#" + rbg;
            int defaultColor = Color.parseColor(defaultAlphaHex);
            setBackgroundColor(defaultColor);
        }
        return this;
    }

    public HeaderBar setTranslucentForImageView(int useLightStatusBar, boolean needOffsetView) {
        StatusBarUtil.setTranslucentForImageView(activity, useLightStatusBar, needOffsetView ? main_bar : null);
        return this;
    }
    public HeaderBar setBackgroundAlpha(float alpha) {
        // Sets the alpha, from 0 to 1, of the toolbar view and its children, not of main_bar's
        // background.
        toolbar.setAlpha(alpha);
        return this;
    }

    public HeaderBar setStatusBarColor(int rbgb) {
        // These status bar setters apply the color directly and ignore both flags.
        StatusBarCompat.setStatusBarColor(getActivity(), rbgb);
        return this;
    }

    public HeaderBar setStatusBarResource(int resourceId) {
        StatusBarCompat.setStatusBarColor(getActivity(), activity.getResources().getColor(resourceId));
        return this;
    }
    public HeaderBar setStatusBarResource(int resourceId, int statusBarAlpha) {
        StatusBarCompat.setStatusBarColor(getActivity(), activity.getResources().getColor(resourceId),statusBarAlpha);
        return this;
    }
    public HeaderBar setNavigationBackButton(Drawable icon, View.OnClickListener listener) {
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(listener);
        return this;
    }

    public HeaderBar setNavigationBackButton(@DrawableRes int icon) {
        toolbar.setNavigationIcon(icon);
        // Unlike setNavigationAsBackButton, this calls onBackPressed, which runs the activity's
        // back handling instead of finishing it outright.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().onBackPressed();
            }

        });
        return this;
    }

    public HeaderBar setNavigationBackButton(@DrawableRes int icon, View.OnClickListener listener) {
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(listener);
        return this;
    }

    public HeaderBar setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        toolbar.setOnMenuItemClickListener(listener);
        return this;
    }

    public HeaderBar setNavigationAsBackButton() {
        toolbar.setNavigationIcon(R.drawable.common_back_btn_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().finish();
            }

        });
        return this;
    }
    /**
     * Replaces only the icon and keeps the existing navigation listener. It returns void, so it
     * cannot be chained.
     */
    public void setNavigationAsBackButtonColor(@DrawableRes int icon)
    {
        toolbar.setNavigationIcon(icon);
    }
    public HeaderBar setLineVisibility(int visible){
        // Takes View.VISIBLE, INVISIBLE or GONE.
        tv_line_split.setVisibility(visible);
        return this;
    }

    public LinearLayout getMain_bar() {
        return main_bar;
    }
}
