/*
 * Drop-down panel: init inflates down_layout with a ListView inside innerLayout, and a click on
 * down_layout calls toggle. loadAttrs, run after init by the XML constructors, sizes innerLayout
 * and chooses arrow, divider and background styles. toggle hides or shows this whole view with a
 * slide layout animation and then tells the optional ToggleListener the new state.
 */
package com.telnono.main.baseplatform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telnono.main.baseplatform.R;

public class MySlideLayout extends RelativeLayout {

    public LayoutInflater layoutInflater;
    public ListView listView;
    public RelativeLayout innerLayout;
    public int default_width = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Width falls back to MATCH_PARENT and height to WRAP_CONTENT when the XML gives no listview
     * size.
     */
    public int listview_width = default_width;
    public int default_height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int listview_height = default_height;
    public RelativeLayout down_layout;
    public ImageView iv_arrow;
    /**
     * Starts false whatever the inflated visibility, so the first toggle shows the view.
     */
    public boolean open = false;
    private LayoutAnimationController slideDownAnimation;
    private LayoutAnimationController slideUpAnimation;
    private boolean showArrow = true, showBg = true, showDiver = true, showRound = false;

    public MySlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        // loadAttrs must follow init because it reads context and the views that init looks up.
        loadAttrs(attrs);
    }

    public MySlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        loadAttrs(attrs);
    }

    public MySlideLayout(Context context) {
        super(context);
        // Skips loadAttrs, so the sizes and styles stay as inflated from down_layout.
        init(context);
    }

    public Context context;

    public void setToggleLisenter(ToggleListener toggleLisenter) {
        this.toggleLisenter = toggleLisenter;
    }

    private ToggleListener toggleLisenter;

    public void init(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root makes the findViewById lookups below search this layout's
        // new children.
        layoutInflater.inflate(R.layout.down_layout, this);
        listView = (ListView) findViewById(R.id.listView);
        innerLayout = (RelativeLayout) findViewById(R.id.inner_layout);
        down_layout = (RelativeLayout) findViewById(R.id.down_layout);

        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);


        slideDownAnimation = AnimationUtils.loadLayoutAnimation(context,
                R.anim.layout_animation_slide_down);
        slideUpAnimation = AnimationUtils.loadLayoutAnimation(context,
                R.anim.layout_animation_slide_up);

        // A tap on down_layout that no child consumes toggles the panel; when the panel is open,
        // this hides the whole view.
        down_layout.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggle();
            }
        });
    }

    public void loadAttrs(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.MySlideLayout);
        // getLayoutDimension accepts either a dimension or match_parent/wrap_content.
        listview_width = array.getLayoutDimension(
                R.styleable.MySlideLayout_listviewWidth, default_width);
        listview_height = array.getLayoutDimension(
                R.styleable.MySlideLayout_listviewHeight, default_height);
        showArrow = array.getBoolean(R.styleable.MySlideLayout_myShowArrow, true);
        showBg = array.getBoolean(R.styleable.MySlideLayout_mySlideShowBg, true);
        showDiver = array.getBoolean(R.styleable.MySlideLayout_mySlideShowDiver, true);
        showRound = array.getBoolean(R.styleable.MySlideLayout_mySlideShowRound, false);

        array.recycle();

        // The cast to RelativeLayout.LayoutParams assumes innerLayout sits directly in a
        // RelativeLayout, and setLayoutParams is needed for the new size to take effect.
        LayoutParams layoutParams = (LayoutParams) innerLayout
                .getLayoutParams();
        layoutParams.width = listview_width;
        layoutParams.height = listview_height;
        innerLayout.setLayoutParams(layoutParams);

        if (showArrow) {
            iv_arrow.setVisibility(View.VISIBLE);
        } else {
            iv_arrow.setVisibility(View.GONE);
        }

        if (showDiver) {
            // Divider height is 1 pixel; with showDiver false, both the drawable and the height
            // are cleared.
            listView.setDivider(getResources().getDrawable(R.drawable.mainview_line_long));
            listView.setDividerHeight(1);
        } else {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }

        if (showBg) {
            down_layout.setBackgroundResource(R.color.alpha_white);
        } else {
            down_layout.setBackgroundResource(R.color.color_transparent);
        }
        // showRound only changes innerLayout's background, to rounded corners or plain white.
        if (showRound) {
            innerLayout.setBackgroundResource(R.drawable.background_corners_no_stroke);
        } else {
            innerLayout.setBackgroundResource(R.color.white);
        }
    }

    public ListView getListView() {
        if (listView == null) {
            return null;
        }
        return listView;
    }

    /**
     * Sets the matching animation before changing visibility, then startLayoutAnimation plays it
     * on the children.
     */
    public void toggle() {
        if (open) {
            setLayoutAnimation(slideUpAnimation);
            setVisibility(View.GONE);
            open = false;
        } else {
            setLayoutAnimation(slideDownAnimation);
            setVisibility(View.VISIBLE);
            open = true;
        }
        startLayoutAnimation();

        // The listener is optional and receives open after it has been flipped.
        if (toggleLisenter != null) {
            toggleLisenter.toggle(open);
        }
    }

    /**
     * Notified by toggle with true when the panel was just shown and false when it was hidden.
     */
    public interface ToggleListener {
        public void toggle(boolean isOpen);
    }

}
