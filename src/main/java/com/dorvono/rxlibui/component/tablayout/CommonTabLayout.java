package com.dorvono.rxlibui.component.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.tablayout.listener.CustomTabEntity;
import com.dorvono.rxlibui.component.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 底部导航：每个标签一个图标加标题，右上角可显示未读数或红点
 */
public class CommonTabLayout extends LinearLayout
{
    private static final int COLOR_SELECTED = 0xFFFF6A00;
    private static final int COLOR_UNSELECTED = 0xFF666666;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final ArrayList<View> mTabs = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context)
    {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities)
    {
        mTabEntities = tabEntities == null ? new ArrayList<CustomTabEntity>() : tabEntities;
        removeAllViews();
        mTabs.clear();
        for (int i = 0; i < mTabEntities.size(); i++)
        {
            View tab = createTab(mTabEntities.get(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mCurrentTab == position)
                    {
                        if (mListener != null)
                        {
                            mListener.onTabReselect(position);
                        }
                    }
                    else
                    {
                        setCurrentTab(position);
                        if (mListener != null)
                        {
                            mListener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
        }
        mCurrentTab = Math.min(mCurrentTab, Math.max(0, mTabs.size() - 1));
        updateTabs();
    }

    private View createTab(CustomTabEntity entity)
    {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        content.addView(icon, new LayoutParams(AbScreenUtil.dip2px(24), AbScreenUtil.dip2px(24)));
        TextView title = new TextView(context);
        title.setText(entity.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        content.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView msg = new TextView(context);
        msg.setTextColor(0xFFFFFFFF);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        msg.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFF3B30);
        bg.setCornerRadius(AbScreenUtil.dip2px(8));
        msg.setBackground(bg);
        msg.setVisibility(GONE);
        FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AbScreenUtil.dip2px(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        msgParams.leftMargin = AbScreenUtil.dip2px(18);
        msgParams.topMargin = AbScreenUtil.dip2px(2);
        tab.addView(msg, msgParams);
        tab.setTag(new View[]{icon, title, msg});
        return tab;
    }

    private View[] parts(int index)
    {
        return (View[]) mTabs.get(index).getTag();
    }

    private void updateTabs()
    {
        for (int i = 0; i < mTabs.size(); i++)
        {
            boolean selected = i == mCurrentTab;
            View[] parts = parts(i);
            CustomTabEntity entity = mTabEntities.get(i);
            ((ImageView) parts[0]).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) parts[1]).setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }

    public void setCurrentTab(int currentTab)
    {
        mCurrentTab = currentTab;
        if (currentTab >= 0 && currentTab < mTabs.size())
        {
            updateTabs();
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener)
    {
        mListener = listener;
    }

    /** 未读数：大于 99 显示 99+ */
    public void showMsg(int position, int num)
    {
        if (position < 0 || position >= mTabs.size())
        {
            return;
        }
        TextView msg = (TextView) parts(position)[2];
        msg.setText(num > 99 ? "99+" : String.valueOf(num));
        msg.setMinWidth(AbScreenUtil.dip2px(16));
        msg.setPadding(AbScreenUtil.dip2px(4), 0, AbScreenUtil.dip2px(4), 0);
        msg.setVisibility(num > 0 ? VISIBLE : GONE);
    }

    /** 只显示红点 */
    public void showDot(int position)
    {
        if (position < 0 || position >= mTabs.size())
        {
            return;
        }
        TextView msg = (TextView) parts(position)[2];
        msg.setText("");
        msg.setPadding(0, 0, 0, 0);
        msg.setMinWidth(AbScreenUtil.dip2px(8));
        msg.getLayoutParams().height = AbScreenUtil.dip2px(8);
        msg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position)
    {
        if (position >= 0 && position < mTabs.size())
        {
            parts(position)[2].setVisibility(GONE);
        }
    }
}
