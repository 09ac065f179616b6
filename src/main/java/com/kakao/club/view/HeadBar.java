/*
 * Builds a reusable title bar that inflates the head_view_club layout into itself and exposes
 * setters that show, hide, retext or re-image its child views and attach click listeners to them.
 * Each constructor stores the context and then runs intiSelf, which binds every child view once,
 * paints the bar background and wires the back button through setBackBtnBg. All later setters and
 * getters work on those bound fields. The back and close buttons cast the stored context to
 * Activity and finish it, so the bar has to be created with an Activity context.
 */
package com.kakao.club.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.telnono.main.baseplatform.view.RoundStrokeImageView;

/**
 * Title bar for club screens. Every constructor inflates the layout and binds the views.
 */
public class HeadBar extends RelativeLayout {

    /**
     * Back button container. Setup shows it and binds it to finishing the Activity, cleanBtn hides
     * it, and setBtnBack can swap the field for another view.
     */
    private RelativeLayout rvBack;
    /**
     * Close button container. setCloseBtn sets its visibility and gives it the same
     * finish-Activity click as the back button.
     */
    private RelativeLayout rvClose;
    private ImageView ivRight;
    private Button tbRightBtnTwo;
    private TextView tvTitle;
    private ImageView img_search;
    /**
     * Kept so intiSelf can get the inflater and so the back and close listeners can cast it to
     * Activity.
     */
    private Context context;

    /**
     * Arrow image bound from arrow_club. setImgView toggles it and setArrowBg changes its
     * drawable.
     */
    private ImageView imageView;
    private ImageView ivRightRedpoint; //顶部导航条右边上红点
    private TextView tvLeft;
    /**
     * Container around ivRight. setRightBtn toggles it and setBtnAction listens on it, so a tap
     * anywhere in the container counts, not only a tap on the image.
     */
    private RelativeLayout rlRight;
    private RelativeLayout rlSearch;
    private RelativeLayout rlLeft;
    private RoundStrokeImageView ivLeftImage;
    private ImageView ivLeftSubImage;

    private ImageView ivTitle;

    /**
     * Inflates the layout and binds the views.
     */
    public HeadBar(Context context) {
        super(context);
        // The context is stored before intiSelf runs because intiSelf reads it to get the
        // inflater.
        this.context = context;
        intiSelf();
    }

    /**
     * The layout inflater calls this overload when the bar is declared in XML. It runs the same
     * setup as the other two constructors.
     */
    public HeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        intiSelf();
    }

    /**
     * Like the one-argument constructor, this inflates the layout and binds the views.
     */
    public HeadBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        intiSelf();
    }

    /**
     * 功能：初始化
     */
    private void intiSelf() {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children to the bar itself, and inflate
        // then returns the bar. So view and this are the same object, and the later findViewById
        // calls on this reach the same children.
        View view = mInflater.inflate(R.layout.head_view_club, this);

        rvBack = (RelativeLayout) view.findViewById(R.id.rvBack);
        rvClose = (RelativeLayout) view.findViewById(R.id.rvclose);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        tbRightBtnTwo = (Button) view.findViewById(R.id.tbRightBtnTwo);
        tvTitle = (TextView) view.findViewById(R.id.tbTitleTv);

        // 默认显示返回按钮背景设置,可通过以下set方法修改默认设置
        // bar-bg
        this.setBackgroundColor(0xffffffff);
        // 返回按钮
        rvBack.setVisibility(View.VISIBLE);
        // Resource id 0 clears whatever background the layout gave the second right button.
        tbRightBtnTwo.setBackgroundResource(0);

        //bar-back
        setBackBtnBg();
        imageView = (ImageView) findViewById(R.id.arrow_club);
        ivRightRedpoint = (ImageView)findViewById(R.id.ivRightRedpoint);
        tvLeft = (TextView)findViewById(R.id.tv_left_text);
        rlRight = (RelativeLayout)findViewById(R.id.rl_right);
        rlSearch = (RelativeLayout)findViewById(R.id.rl_search);
        rlLeft = (RelativeLayout)findViewById(R.id.rl_left);
        ivLeftImage = (RoundStrokeImageView)findViewById(R.id.iv_left_image);
        ivLeftSubImage = (ImageView)findViewById(R.id.iv_left_sub_image);
        ivTitle = (ImageView)findViewById(R.id.ivClubLogo);
    }

    /**
     * 功能：设置默认返回按钮背景
     */
    public void setBackBtnBg() {
        // Shows the back button and sets a listener that finishes the Activity held in context. A
        // non-Activity context throws ClassCastException on tap. Setup already calls this, so
        // calling it again only replaces the listener.
        rvBack.setVisibility(View.VISIBLE);
        rvBack.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Visibility follows the flag, but the finish-Activity listener is attached in both cases. A
     * close button later made visible by other code therefore still works.
     */
    public void setCloseBtn(boolean isVisibility)
    {
        if(isVisibility)
        {
            rvClose.setVisibility(View.VISIBLE);
        }else
        {
            rvClose.setVisibility(View.GONE);
        }

        rvClose.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 功能：设置imgView
     */
    public void setImgView(boolean visible) {

        // GONE removes the arrow from layout so its space collapses, unlike INVISIBLE.
        if (visible) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    public void setRightRedpoint(boolean visible)
    {
        if (visible) {
            ivRightRedpoint.setVisibility(View.VISIBLE);
        } else {
            ivRightRedpoint.setVisibility(View.GONE);
        }
    }

    /**
     * sourId is a drawable resource id for the arrow. This call leaves the arrow's visibility
     * unchanged.
     */
    public void setArrowBg(int sourId) {
        imageView.setImageResource(sourId);
    }

    /**
     * 功能：设置中间文字背景
     */
    public void setTitleTvBg(int fromid) {
        // fromid is a drawable resource id drawn behind the title text, not a text color.
        tvTitle.setBackgroundResource(fromid);
    }

    /**
     * 功能：设置中间文字内容
     */
    public void setTitleTvString(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置标题Logo是否显示
     */
    public void setTitleImage(boolean visible){
        ivTitle.setVisibility(visible ? VISIBLE : GONE);

    }

    /**
     * 功能：获取中间文字内容
     */
    public String getTitleTvString() {
        // The displayed title is converted to a plain String, which drops any styling spans.
        return tvTitle.getText().toString();
    }

    /**
     * 功能：设置中间文字内容
     */
    public void setTitleTvString(int titleId) {
        // Takes a string resource id; setText resolves the resource rather than showing the
        // number.
        tvTitle.setText(titleId);
    }

    /**
     * 功能：设置右按钮
     */
    public void setRightBtn(boolean visible) {
        // Toggles the whole rl_right container, so ivRight and anything else inside it appear or
        // disappear together.
        if (visible) {
            rlRight.setVisibility(View.VISIBLE);
        } else {
            rlRight.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：设置search
     */
    public void setSearchImg(boolean visible) {
        if (visible) {
            rlSearch.setVisibility(View.VISIBLE);
        } else {
            rlSearch.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：设置search src
     */
    public void setSearchImgBg(int sourId) {
        // Changes only the search icon's drawable. Its visibility is controlled through rlSearch
        // by setSearchImg.
        img_search.setImageResource(sourId);
    }

    /**
     * 功能：设置右按钮背景
     */
    public void setRightBtnBg(int fromid){
        // Sets the drawable ivRight displays through setImageResource, not its background.
        ivRight.setImageResource(fromid);
    }

    /**
     * 功能：设置右边第二个按钮
     */
    public void setRightBtnTwo(boolean visible) {
        if (visible) {
            tbRightBtnTwo.setVisibility(View.VISIBLE);
        } else {
            tbRightBtnTwo.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：设置第二个按钮内容
     */
    public void setRightBtnTwoString(String title) {
        tbRightBtnTwo.setText(title);
    }

    /**
     * 功能：通过字符串资源设置第二个按钮内容
     */
    public void setRightBtnTwoString(int imgId) {
        // imgId is passed to setText, so it is read as a string resource id.
        tbRightBtnTwo.setText(imgId);
    }

    /**
     * 功能：设置第二个按钮透明度，不完全不透明时不可点击
     */
    public void setRightBtnTwoAlpha(float alpha) {
        // The alpha is read back after being set, and any value other than exactly 1 disables
        // clicks. For example, 0.5 leaves the button dimmed and unclickable, while 1.0 restores
        // clicks.
        tbRightBtnTwo.setAlpha(alpha);
        if(tbRightBtnTwo.getAlpha() != 1){
            tbRightBtnTwo.setClickable(false);
        }else{
            tbRightBtnTwo.setClickable(true);
        }
    }

    /**
     * 功能：清空所有按钮
     */
    public void cleanBtn() {
        // Hides the back, right, second-right and search controls. The close button, left text and
        // title keep their current state.
        rvBack.setVisibility(View.GONE);
        rlRight.setVisibility(View.GONE);
        tbRightBtnTwo.setVisibility(View.GONE);
        rlSearch.setVisibility(View.GONE);
    }

    /**
     * 功能：btn点击事件，格式和普通Button监听一样，setBtnAction(new
     * HeadBar.OnClickListener())
     */
    public void setBtnAction(OnClickListener listener) {
        // The listener goes on the rl_right container, not on ivRight itself.
        rlRight.setOnClickListener(listener);
    }

    /**
     * 功能：btn 搜索点击事件
     */
    public void setSearchImgAction(OnClickListener listener) {
        rlSearch.setOnClickListener(listener);
    }

    /**
     * 功能：btnTwo点击事件，格式和普通Button监听一样，setBtnTwoAction(new
     * HeadBar.OnClickListener())
     */
    public void setBtnTwoAction(OnClickListener listener) {
        tbRightBtnTwo.setOnClickListener(listener);
    }

    public RelativeLayout getBtnBack()
    {
        return rvBack;
    }

    /**
     * Only the field is replaced. Later calls such as setBackBtnBg, cleanBtn and getBtnBack act on
     * the new view, while the old view keeps its listener and visibility.
     */
    public void setBtnBack(RelativeLayout btnBack)
    {
        this.rvBack=btnBack;
    }

    public void setLeftBtnString(String string)
    {
        tvLeft.setText(string);
    }

    public void setLeftBtnClickListener(OnClickListener listener)
    {
        tvLeft.setOnClickListener(listener);
    }

    public void setLeftBtnShow(boolean isShow){
        tvLeft.setVisibility(isShow?VISIBLE:GONE);
    }

    /**
     * 修改右按钮尺寸
     *
     * @param dpSize
     */
    public void adjustRightImgSize(int dpSize) {
        // dip2px converts the dp value to pixels, and the same value is written to both height and
        // width of ivRight's current layout params, giving a square image.
        ViewGroup.LayoutParams layoutParams = ivRight.getLayoutParams();
        layoutParams.height = AbScreenUtil.dip2px(dpSize);
        layoutParams.width = AbScreenUtil.dip2px(dpSize);
    }

    /**
     * Exposes the left container so callers can change it directly; the bar has no setter of its
     * own for it.
     */
    public RelativeLayout getLeftLayout()
    {
        return rlLeft;
    }

    public ImageView getLeftSubImageView()
    {
        return ivLeftSubImage;
    }

    public RoundStrokeImageView getLeftImageView()
    {
        return this.ivLeftImage;
    }
}
