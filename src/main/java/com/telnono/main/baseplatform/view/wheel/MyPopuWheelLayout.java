/*
 * Slide-up panel with three wheel pickers and Cancel and Confirm buttons, inflated from
 * popu_wheel_choose into this RelativeLayout. toggle() flips the open flag, sets visibility and
 * runs a slide-up or slide-down layout animation, then tells the ToggleListener. Cancel, Confirm
 * and a tap on the backdrop layer call the registered callbacks with CLICK_CANCEL or CLICK_CONFIRM
 * and the wheel views, then close the panel by toggling. toggle(Object) stores a value that is
 * passed to every ClickCallBack2 on the next button click.
 */
package com.telnono.main.baseplatform.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telnono.main.baseplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义view
 */
public class MyPopuWheelLayout extends RelativeLayout implements View.OnClickListener {


    private WheelView wheelView;
    private WheelView wheelViewOne;
    private WheelView wheelViewThree;
    private TextView tvConfirm;
    private TextView tvCancel;
    private RelativeLayout innerLayout;

    /**
     * -1 (FILL_PARENT), used when the listviewWidth attribute is absent.
     */
    public int default_width = LayoutParams.FILL_PARENT;
    public int listview_width = default_width;

    /**
     * Tracks the state toggle() last set, not the view's actual visibility, so the first toggle()
     * always opens the panel.
     */
    public boolean open = false;

    public Context context;
    public LayoutInflater layoutInflater;

    private LayoutAnimationController slideDownAnimation;
    private LayoutAnimationController slideUpAnimation;


    private ToggleListener toggleListner;
    private ClickCallBack clickCallBack;
    private ClickCallBack2 clickCallBack2;
    private ClickCallBack3 clickCallBack3;


    /**
     * Set by toggle(Object) and kept until the next such call; ClickCallBack2 receives it on every
     * later button click.
     */
    private Object object;
    /**
     * ClickCallBack2 listeners in registration order, all called on each button click; there is no
     * way to remove one.
     */
    private List<ClickCallBack2> callBack2List=new ArrayList<>();


    /**
     * Click type codes passed to every callback: 1 for cancel, including a backdrop tap, and 2 for
     * confirm.
     */
    public static int CLICK_CANCEL = 1;
    public static int CLICK_CONFIRM = 2;

    /**
     * Skips loadAttrs, so listview_width stays at default_width.
     */
    public MyPopuWheelLayout(Context context) {
        super(context);
        init(context);
    }

    public MyPopuWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        loadAttrs(attrs);
    }

    public MyPopuWheelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        loadAttrs(attrs);

    }

    public void setToggleListner(ToggleListener toggleListner) {
        this.toggleListner = toggleListner;
    }

    public void init(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below search them.
        this.layoutInflater.inflate(R.layout.popu_wheel_choose, this);


        this.wheelView = (WheelView) findViewById(R.id.wheel_view);
        this.wheelViewOne = (WheelView) findViewById(R.id.wheel_view_one);
        this.wheelViewThree = (WheelView) findViewById(R.id.wheel_view_three);
        this.tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        this.tvCancel = (TextView) findViewById(R.id.tv_cancel);
        this.tvConfirm.setOnClickListener(this);
        this.tvCancel.setOnClickListener(this);

        this.innerLayout = (RelativeLayout) findViewById(R.id.inner_layout);
        this.slideDownAnimation = AnimationUtils.loadLayoutAnimation(
                context, R.anim.layout_animation_bottom_down);
        this.slideUpAnimation = AnimationUtils.loadLayoutAnimation(context,
                R.anim.layout_animation_bottom_up);
        // A tap on the backdrop counts as cancel: the panel closes first, then clickCallBack and
        // clickCallBack3 are called; the ClickCallBack2 list is not notified here.
        findViewById(R.id.layer_layout).setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggle();
                if (clickCallBack != null) {
                    clickCallBack.onMyClick(CLICK_CANCEL,wheelView);
                }
                if (clickCallBack3 != null) {
                    clickCallBack3.onMyClick(CLICK_CANCEL, wheelViewOne, wheelView, wheelViewThree);
                }
            }
        });
    }

    public void loadAttrs(AttributeSet attrs) {
        // getLayoutDimension accepts either a size or match/wrap constants; recycle() returns the
        // TypedArray to the framework's pool.
        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.MySlideLayout);
        // 获取设置的宽度属性
        this.listview_width = array.getLayoutDimension(
                R.styleable.MySlideLayout_listviewWidth, default_width);
        array.recycle();
    }


    public WheelView getWheelView() {
        if (this.wheelView == null) {
            return null;
        }
        return this.wheelView;
    }

    public WheelView getWheelViewOne() {
        if (this.wheelViewOne == null) {
            return null;
        }
        return this.wheelViewOne;
    }
    public WheelView getWheelViewThree() {
        if (this.wheelViewThree == null) {
            return null;
        }
        return this.wheelViewThree;
    }

    public void toggle() {
        if (open) {
            // Hiding uses the slide-down animation and showing the slide-up one;
            // startLayoutAnimation then runs whichever was set.
            setLayoutAnimation(slideDownAnimation);
            setVisibility(View.GONE);
            open = false;
        } else {
            setLayoutAnimation(slideUpAnimation);
            setVisibility(View.VISIBLE);
            open = true;
        }
        startLayoutAnimation();
        if (toggleListner != null) {
            // The listener receives the new state, true after opening and false after closing.
            toggleListner.toggle(open);
        }
    }

    /**
     *  手动触发toggle
     * @param object
     */
    public void toggle(Object object) {
        // Stores the value before toggling, so the ClickCallBack2 calls on the next button click
        // receive it.
        this.object=object;
        toggle();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Callbacks run before toggle(), so inside them open is still true. A click on any other
        // view only toggles.
        if (v.getId() == R.id.tv_cancel) {
            if (clickCallBack != null) {
                clickCallBack.onMyClick(CLICK_CANCEL,wheelView);
            }
            if (clickCallBack3 != null) {
                clickCallBack3.onMyClick(CLICK_CANCEL,wheelViewOne, wheelView, wheelViewThree);
            }
            if(callBack2List.size()>0){
                for (ClickCallBack2 callBack2 : callBack2List) {
                    callBack2.onMyClick(CLICK_CANCEL,wheelView,object);
                }
            }

        } else if (v.getId() == R.id.tv_confirm) {
            if (clickCallBack != null) {
                clickCallBack.onMyClick(CLICK_CONFIRM,wheelView);
            }
            if (clickCallBack3 != null) {
                // ClickCallBack3 receives the wheels in the order wheelViewOne, wheelView,
                // wheelViewThree, which differs from the field order.
                clickCallBack3.onMyClick(CLICK_CONFIRM,wheelViewOne, wheelView, wheelViewThree);
            }
            if(callBack2List.size()>0){
                for (ClickCallBack2 callBack2 : callBack2List) {
                    callBack2.onMyClick(CLICK_CONFIRM,wheelView,object);
                }
            }
        }
        toggle();
    }
    public void setClickCallBack(ClickCallBack clickCallback) {
        this.clickCallBack = clickCallback;
    }
    public void setClickCallBack2(ClickCallBack2 clickCallback) {
        // A listener equal to one already registered is ignored, so each is called at most once
        // per click.
        if(!callBack2List.contains(clickCallback)) {
            this.callBack2List.add(clickCallback);
        }
    }
    public void setClickCallBack3(ClickCallBack3 clickCallback) {
        this.clickCallBack3 = clickCallback;
    }

    public static interface ToggleListener {
        void toggle(boolean open);
    }

    public interface ClickCallBack {
        void onMyClick(int OnClickType,WheelView wheelView);
    }
    public interface ClickCallBack2 {
        void onMyClick(int OnClickType,WheelView wheelView,Object object);
    }
    public interface ClickCallBack3 {
        void onMyClick(int OnClickType,WheelView wheelViewOne,WheelView wheelView,WheelView wheelViewThree);
    }
}
