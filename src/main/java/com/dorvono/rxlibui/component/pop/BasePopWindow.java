/*
 * Base for popups whose content a subclass builds in getConView. The constructor sizes the window,
 * sets the fade animation and installs the content. It makes the window focusable and dismissable
 * by outside touches, and gives full-height content a translucent dim layer. The class registers
 * itself as the PopupWindow dismiss listener and keeps any caller's listener separately. On
 * dismiss it first ends bound Rx subscriptions through a BehaviorSubject, then forwards the event.
 */
package com.dorvono.rxlibui.component.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telnono.main.baseplatform.R;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import rx.subjects.BehaviorSubject;

/**
 * 弹窗基类：子类在 getConView 里给出内容；默认铺满窗口、半透明底、淡入淡出，从底部弹出。
 * bindToLifecycleDestroy 让请求在弹窗关闭时取消。
 */
public abstract class BasePopWindow extends PopupWindow implements PopupWindow.OnDismissListener
{
    private static final int DIM_COLOR = 0x80000000;

    protected Context mContext;
    private final BehaviorSubject<Boolean> mDismissSubject = BehaviorSubject.create();
    private PopupWindow.OnDismissListener mOnDismissListener;

    public BasePopWindow(Context context)
    {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopWindow(Context context, int width, int height)
    {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(height);
        // 先设默认动画，getConView 里可以 setAnimationEable(false) 关掉
        setAnimationEable(true);
        // getConView runs inside this superclass constructor, before the subclass's own field
        // initialisers and constructor body, so it may only use the context and the state set up
        // above.
        setContentView(getConView(context));
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent window background; any visible dimming comes from setContentViewBackground
        // instead.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentViewBackground();
        // Goes to super because the overridden setOnDismissListener only stores the caller's
        // listener.
        super.setOnDismissListener(this);
    }

    protected abstract View getConView(Context context);

    /** 铺满窗口的弹窗给内容一层半透明底 */
    protected void setContentViewBackground()
    {
        // A content view that already has a background, or a window that is not MATCH_PARENT tall,
        // is left as it is.
        if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT && getContentView() != null && getContentView().getBackground() == null)
        {
            getContentView().setBackgroundColor(DIM_COLOR);
        }
    }

    public void setAnimationEable(boolean enable)
    {
        setAnimationStyle(enable ? R.style.FadeInPopWin : 0);
    }

    /** 在 Activity 窗口底部弹出（经 showPop(View)，子类在那里的准备同样会做） */
    public void showPop(Activity activity)
    {
        showPop(activity.getWindow().getDecorView());
    }

    /** 在 view 所在窗口底部弹出 */
    public void showPop(View view)
    {
        showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /** 外部的关闭监听与本类自己的（结束生命周期）都会收到 */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener)
    {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss()
    {
        // TRUE ends every subscription bound through bindToLifecycleDestroy. The FALSE that
        // follows becomes the subject's replayed value, so streams bound after the popup is shown
        // again are not ended at once.
        mDismissSubject.onNext(Boolean.TRUE);
        mDismissSubject.onNext(Boolean.FALSE);
        if (mOnDismissListener != null)
        {
            mOnDismissListener.onDismiss();
        }
    }

    /** 弹窗关闭时结束订阅 */
    public <T> LifecycleTransformer<T> bindToLifecycleDestroy()
    {
        return RxLifecycle.bindUntilEvent(mDismissSubject, Boolean.TRUE);
    }
}
