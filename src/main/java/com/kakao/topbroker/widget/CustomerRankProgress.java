/*
 * Draws a horizontal slider that picks one of five customer levels, E through A from left to
 * right, over a grey track with an orange fill that follows the slider bitmap. The host must call
 * setMaxWidth first, because it sets the measured width and the spacing between level marks used
 * by onTouchEvent and setLevel. Dragging moves the slider by the finger's horizontal delta and
 * reports the level under it to the listener. Releasing or cancelling snaps it to that level's
 * fixed position, and setLevel uses the same positions.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.kakao.topbroker.R;
import com.telnono.main.baseplatform.util.StringUtil;

/**
 * 客户全等级进度按钮
 */

public class CustomerRankProgress extends View {

    private Context context;

    private Paint paint;
    private Bitmap slide;

    /**
     * Pixel unit read from a dimension resource; both track heights are multiples of it.
     */
    private int cell;

    private int maxWidth;//整个背景的长度

    /**
     * x of the slider bitmap's left edge, clamped while dragging between left and maxWidth minus
     * slideWidth.
     */
    private int progress;// 滑出的长度

    private int bgHeight;// 背景线的高度
    private int secondBgHeight;// 背景线的高度
    /**
     * The tops centre the bars vertically on the slider bitmap; for example, a 60px bitmap and a
     * 24px track give a top of 18.
     */
    private int top;
    private int secondTop;
    private int left;
    private int slideWidth;// 滑竿图片的宽高
    private int slideHeight;

    private int leftPadding = 50;// left 偏移值

    private int slideRectOffset = 4;// 滑动块伸进去背景矩形对边的偏移值
    /**
     * Set by setMaxWidth and zero until then, which puts every level position near the left edge.
     */
    private int averageWidth;// 刻度间距

    private String f_level;//等级显示

    /**
     * 监听滑动块的滑动达到某一个刻度
     */
    public interface OnLevelListener {
        void onLevelChange(String level);
    }

    /**
     * Called on every move event without a null check, so it must be set before the user can drag.
     */
    private OnLevelListener onLevelListener;

    public CustomerRankProgress(Context context) {
        this(context, null);
    }

    /**
     * This constructor and the three-argument one derive the bar heights, tops and slider size
     * from the bitmap and cell. The one-argument constructor delegates here.
     */
    public CustomerRankProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        cell = getResources().getDimensionPixelSize(R.dimen.rank_jin_cell);
        this.context = context;
        bgHeight = 8 * cell;
        secondBgHeight = 13 * cell;
        init();
        // init must already have decoded slide, because the tops and the slider size are read from
        // the bitmap.
        top = (slide.getHeight() - bgHeight) / 2;
        secondTop = (slide.getHeight() - secondBgHeight) / 2;
        left = 0;
        slideWidth = slide.getWidth();
        slideHeight = slide.getHeight();

    }

    public CustomerRankProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cell = getResources().getDimensionPixelSize(R.dimen.rank_jin_cell);
        this.context = context;
        bgHeight = 8 * cell;
        secondBgHeight = 13 * cell;
        init();
        top = (slide.getHeight() - bgHeight) / 2;
        secondTop = (slide.getHeight() - secondBgHeight) / 2;
        left = 0;
        slideWidth = slide.getWidth();
        slideHeight = slide.getHeight();
    }

    private void init() {
        paint = new Paint();
        slide = BitmapFactory.decodeResource(getResources(),

                R.drawable.ico_jindu);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // New paints for the two rectangles; the field paint is used only for the bitmap.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.gray_ddd));
        canvas.drawRect(3 * slideRectOffset,
                top,
                maxWidth - 2 * slideRectOffset,
                top + bgHeight, paint);
        Paint paint2 = new Paint();
        paint2.setColor(getResources().getColor(R.color.color_ffab19));
        // The orange fill's right edge moves with progress, so the fill grows as the slider moves
        // right.
        canvas.drawRect(3 * slideRectOffset,
                secondTop,
                progress + 45 - 2 * slideRectOffset, //进度偏移值
                secondTop + secondBgHeight, paint2);
        canvas.drawBitmap(slide, progress, 0, this.paint);

        Log.i("progresstest", "");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes only from setMaxWidth and ignores the parent's spec; without that call the
        // view measures zero wide.
        setMeasuredDimension(maxWidth,
                slideHeight + bgHeight);

    }

    int startX;
    int startY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                // Only the delta since the previous event is added, because startX is moved to
                // endX below; using the distance from ACTION_DOWN would count the same motion
                // twice.
                int diffX = endX - startX; // 横向移动长度
                // 累加位移值, 决定滑动块显示位置
                progress += diffX;

                if (progress <= left) {
                    progress = left;
                } else if (progress >= (maxWidth - slideWidth)) {
                    progress = (maxWidth - slideWidth);
                }

                // Boundaries sit halfway between marks, shifted left by half the slider. With
                // maxWidth 408 and a 40px slider, averageWidth is 100 and the cut-offs are 30,
                // 130, 230 and 330, so progress 150 reports C.
                if (progress >= 0 && progress < (averageWidth / 2 - slideWidth / 2)) {  // E
                    onLevelListener.onLevelChange("E");
                } else if (progress < (1.5 * averageWidth - slideWidth / 2)) {  // D
                    onLevelListener.onLevelChange("D");

                } else if (progress < (2.5 * averageWidth - slideWidth / 2)) {  // C
                    onLevelListener.onLevelChange("C");
                } else if (progress < (3.5 * averageWidth - slideWidth / 2)) { // B
                    onLevelListener.onLevelChange("B");
                } else {
                    // A
                    onLevelListener.onLevelChange("A");
                }
                startX = endX;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel snaps with the same thresholds as release, so an interrupted drag still
                // ends on a level.
                if (progress >= 0 && progress < (averageWidth / 2 - slideWidth / 2)) {  // E
                    progress = left;
                } else if (progress < (1.5 * averageWidth - slideWidth / 2)) {  // D
                    progress = averageWidth - slideWidth / 2 + 3 * slideRectOffset;

                } else if (progress < (2.5 * averageWidth - slideWidth / 2)) {  // C
                    progress = 2 * averageWidth - slideWidth / 2 + slideRectOffset / 3;
                } else if (progress < (3.5 * averageWidth - slideWidth / 2)) { // B
                    progress = 3 * averageWidth - slideWidth / 2 - slideRectOffset;
                } else {
                    // A
                    progress = 4 * averageWidth - slideWidth + 3 * slideRectOffset;
                }

                break;
            case MotionEvent.ACTION_UP:

                // Snaps to the level's anchor. With the numbers above, D goes to 100 - 20 + 12 =
                // 92 and C to 200 - 20 + 1 = 181, since slideRectOffset / 3 is integer division.
                if (progress >= 0 && progress < (averageWidth / 2 - slideWidth / 2)) {  // E
                    progress = left;
                } else if (progress < (1.5 * averageWidth - slideWidth / 2)) {  // D
                    progress = averageWidth - slideWidth / 2 + 3 * slideRectOffset;

                } else if (progress < (2.5 * averageWidth - slideWidth / 2)) {  // C
                    progress = 2 * averageWidth - slideWidth / 2 + slideRectOffset / 3;
                } else if (progress < (3.5 * averageWidth - slideWidth / 2)) { // B
                    progress = 3 * averageWidth - slideWidth / 2 - slideRectOffset;
                } else {
                    // A
                    progress = 4 * averageWidth - slideWidth + 3 * slideRectOffset;
                }

                break;
        }


        invalidate();
        // Returning true claims the gesture, so this view keeps receiving the following move and
        // up events.
        return true;
    }

    /**
     * 背景线宽
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        // For example, maxWidth 408 gives (408 - 8) / 4 = 100.
        this.averageWidth = (maxWidth - 2 * slideRectOffset) / 4;
    }

    /**
     * 设置滑块状态监听
     */
    public void setOnLevelListener(OnLevelListener listener) {
        this.onLevelListener = listener;
    }

    /**
     * 设置等级
     */
    public void setLevel(String f_level) {
        this.f_level = f_level;
        // Depends on averageWidth, so setMaxWidth must be called first. A missing level returns
        // before redrawing, while an unrecognised string leaves progress as is but still redraws.
        if (StringUtil.isNull(f_level)) return;
        if (this.f_level.equals("E")) {
            progress = left;
        } else if (this.f_level.equals("D")) {
            progress = averageWidth - slideWidth / 2 + 3 * slideRectOffset;

        } else if (this.f_level.equals("C")) {
            progress = 2 * averageWidth - slideWidth / 2 + slideRectOffset / 3;
        } else if (this.f_level.equals("B")) {
            progress = 3 * averageWidth - slideWidth / 2 - slideRectOffset;
        } else if (this.f_level.equals("A")) {
            progress = 4 * averageWidth - slideWidth + 3 * slideRectOffset;
        }
        invalidate();
    }
}
