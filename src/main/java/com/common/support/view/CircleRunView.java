/*
 * Builds its paint and three circles once in the constructor, sized from the display width, and
 * keeps them in the circles list that run() advances and onDraw() renders. onAttachedToWindow and
 * onDetachedFromWindow restart and cancel the repost loop.
 */
package com.common.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.common.support.view.entity.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws three translucent filled circles. While attached to a window it reposts itself every
 * 150 ms to advance their angles and redraw.
 */
public class CircleRunView extends View implements Runnable {
    Paint mPaint;
    /**
     * Read from the default display at construction and not updated later; initPaint and onDraw
     * both take a quarter of it as the radius.
     */
    private int screenWidth;//屏幕宽度
    private int stroke = 1;//圆的宽度
    private Context mContext;
    List<Circle> circles = new ArrayList<Circle>();

    public CircleRunView(Context context) {
        super(context);
        mContext = context;
        initPaint();
    }

    public CircleRunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        // Example for a 1080-pixel display: radius 270, and the vertical shift is 270 - 450 - 100
        // = -280 whatever the view height; horizontally the origin moves to the view's centre.
        int radius = (screenWidth * 1) / 4;
        canvas.translate(x, (radius - radius * 5 / 3 - 100));
        for (int i = 0; i < circles.size(); i++) {
            Circle circle = circles.get(i);
            // Translations add up, so circle 1 is drawn 40,30 from circle 0's frame and circle 2
            // at -50,-20 from it.
            if (i == 1) {
                canvas.translate(40, 30);
            } else if (i == 2) {
                canvas.translate(-90, -50);
            }
            canvas.drawCircle(circle.getCentX(), circle.getCentY(), circle.getRadius(), mPaint);
        }

    }

    /**
     * 设置画笔属性
     */
    private void initPaint() {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        this.screenWidth = screenWidth;
        int radius = (screenWidth * 1) / 4;
        mPaint = new Paint();
        mPaint.setStrokeWidth(stroke);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);    //设置实心
        // ARGB colour with a low alpha byte, so the fills stay faint and overlapping circles show
        // through each other.
        mPaint.setColor(0x10027de8);
        // 顺时针
        Circle c = new Circle();
        c.setCurrentAngel(70);
        c.setStartAngel(130);
        c.setEndAngel(30);
        c.setClockWise(true);
        c.setRadius(radius);
        circles.add(c);
        // 逆
        c = new Circle();
        // This circle sets no start or end angle, so it keeps Circle's defaults for them.
        c.setCurrentAngel(60);
        c.setClockWise(false);
        c.setRadius(radius);
        circles.add(c);
        // 顺
        c = new Circle();
        c.setCurrentAngel(90);
        c.setStartAngel(150);
        c.setEndAngel(80);
        c.setClockWise(true);
        c.setRadius(radius);
        circles.add(c);
        // Queues the animation loop until the view is attached. run() keeps reposting itself.
        post(this);
    }


    @Override
    public void run() {
        for (Circle cicle : circles) {
            cicle.changeAngel();
        }
        postInvalidate();
        // Reposting after each step keeps the loop going until removeCallbacks cancels it.
        postDelayed(this, 150l);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One loop only: the run posted at construction is dropped before this one.
        removeCallbacks(this);
        post(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before super stops run() from reposting once the view leaves the window.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

}
