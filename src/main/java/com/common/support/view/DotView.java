/*
 * Draws a horizontal step-progress indicator: a grey track, a gradient segment from the first step
 * to the current one, a ring per step, and each step's label below its ring. Steps up to location
 * are drawn in blue and later ones in grey. Callers set the steps and the current index through
 * either setListStr overload, and setDotText or the three-argument setListStr can add a settlement
 * caption with an amount under the current step. onMeasure sizes the height from the ring
 * diameter, a gap and one text line, plus a second line while dotName is non-empty. onDraw first
 * refreshes widths in initLocalVar, then paints the lines, the text and finally the rings.
 */
package com.common.support.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DotView extends View {

    /**
     * Step labels from left to right, defaulting to the four audit step strings; both setListStr
     * overloads replace the reference rather than its contents.
     */
    List<String> strList = new ArrayList<>();

    int screenWidth;
    /**
     * Index into strList of the current step; every index at or below it is drawn as reached.
     */
    public int location = 0;
    /**
     * Ring radius in pixels; the track and the ring centres sit at y = radius, and the ring row
     * takes radius * 2 of the height.
     */
    public int radius = 12;
    public int lineHeight = 8;
    /**
     * Vertical gap in pixels between the ring row and the label row, and again between the label
     * row and the caption row.
     */
    public int linGap = 25;
    public int leftLetterWidth;  //左边字母的宽度
    public int rightLetterWidth; //右边字母的宽度
    private Paint mPaint;
    private Context mContext;
    public DotView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Start and end colours of the reached-part gradient, stretched from x 0 to the current step.
     */
    private int[] mColors = {Color.parseColor("#39d3ff"), Color.parseColor("#2191f0")};
    /**
     * Caption prefix under the current step; the caption and the extra measured height appear only
     * while it is non-empty.
     */
    private String dotName = "";
    private String dotNameNum = "";

    /**
     * Sets the default labels and the shared paint; each draw method that uses mPaint sets its
     * colour again before drawing.
     */
    private void init() {
        strList.add(BaseLibConfig.getString(R.string.audit_step_1));
        strList.add(BaseLibConfig.getString(R.string.audit_step_2));
        strList.add(BaseLibConfig.getString(R.string.audit_step_3));
        strList.add(BaseLibConfig.getString(R.string.audit_step_4));
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(lineHeight);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 只用来初始化step传过来的值
     *
     * @param list
     * @param location
     */
    public void setListStr(List list, int location) {
        // Only a redraw is posted, not a new layout, so the measured height is not recomputed
        // here.
        strList = list;
        this.location = location;
        postInvalidate();
    }

    /**
     * 主要定位用
     *
     * @param list
     * @param value
     * @param money
     */
    public void setListStr(List<String> list, String value, String money) {
        // An empty list or empty value returns early and leaves all state unchanged.
        if (!AbPreconditions.checkNotEmptyList(list)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }

        strList = list;
        // location becomes the first index whose label equals value; if none matches, the previous
        // location is kept.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(value)) {
                location = i;
                break;
            }
        }
        // A money of exactly "0.00" leaves the caption as it was; any other value, null included,
        // rewrites it. Example: value equal to the step 3 string with money "12.50" gives the
        // settlement label plus "12.50"; value equal to the step 2 string clears the prefix, which
        // hides the caption.
        if (!"0.00".equals(money)) {
            if (BaseLibConfig.getString(R.string.audit_step_3).equals(value)) {
                dotName = BaseLibConfig.getString(R.string.audit_settlement);
            } else {
                dotName = "";
            }
            if (!TextUtils.isEmpty(money)) {
                dotNameNum = money;
            } else {
                dotNameNum = "";
            }
        }
        // Relayout because the caption decides whether onMeasure adds a second text line.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;

        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        //wrap_content
        if (specModeWidth == MeasureSpec.AT_MOST) {
            // Under AT_MOST the width is the available size, and under UNSPECIFIED it stays 0. All x
            // positions below come from getWidth().
            width = specSizeWidth;
        }
        //fill_parent or match_parent
        else if (specModeWidth == MeasureSpec.EXACTLY) {
            width = specSizeWidth;
        }

        // Height is ring diameter + gap + label line height (font bottom minus top). With radius
        // 12, linGap 25 and a 40 px line: 24 + 25 + 40 = 89 px, or 89 + 25 + 40 = 154 px with the
        // caption line.
        Paint.FontMetrics fontMetrics = getLetterPaint().getFontMetrics();
        height = (int) (radius * 2 + linGap + fontMetrics.bottom - fontMetrics.top);
        String dotText = dotName + dotNameNum;
        //判断是否显示打款金额，若显示，增加控件高度
        if (!TextUtils.isEmpty(dotName)) {
            height = (int) (height + (linGap + fontMetrics.bottom - fontMetrics.top));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run first: the draw methods read leftLetterWidth, rightLetterWidth and screenWidth,
        // which it refreshes from the current labels and view width.
        initLocalVar();
        drawOneLine(canvas);
        drawTwoLine(canvas);
        drawText(canvas);
        // Rings are drawn last so they cover the ends of both track lines.
        drawCirle(canvas);
    }

    /**
     * Requiring at least two labels also keeps the divisions by strList.size() - 1 in the draw
     * methods from dividing by zero.
     */
    public void initLocalVar() {
        if (strList.size() <= 1) {
            throw new IllegalArgumentException("数组长度不能少于1");
        }
        //获取左边字母的宽度
        leftLetterWidth = getWidthString(getLetterPaint(), strList.get(0));
        //获取右边字母的宽度
        rightLetterWidth = getWidthString(getLetterPaint(), strList.get(strList.size() - 1));
        //获取屏幕宽度，随后以控件宽度为准
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenWidth = getWidth();
    }

    /**
     * 提供外部接口添加文本
     *
     * @param dotName
     * @param dotNameNum
     */
    public void setDotText(String dotName, String dotNameNum) {
        // Relayout as well as redraw, so a dotName set here gets the extra height from onMeasure.
        this.dotName = dotName;
        this.dotNameNum = dotNameNum;
        requestLayout();
        postInvalidate();
    }

    /**
     * 画一条灰色的线
     *
     * @param canvas
     */
    public void drawOneLine(Canvas canvas) {
        // The grey track runs from the centre of the first label to the centre of the last, at
        // ring-centre height. Example: width 1000, first label 40 px wide, last 60 px: from x 20
        // to x 970.
        int x0 = screenWidth - rightLetterWidth / 2;
        mPaint.setColor(Color.parseColor("#e4e4e4"));
        mPaint.setStrokeWidth(lineHeight);
        canvas.drawLine(leftLetterWidth / 2, radius, x0, radius, mPaint);
    }

    /**
     * 画一条有渐变颜色的线
     *
     * @param canvas
     */
    public void drawTwoLine(Canvas canvas) {
        mPaint.setColor(Color.GREEN);
        // Reached length is the track length scaled by location / (size - 1), multiplying first so
        // integer division truncates only once. Example: track 1000 - 20 - 30 = 950, location 2 of
        // 4 steps: 950 * 2 / 3 = 633, so x1 = 653.
        int line_width = (screenWidth - leftLetterWidth / 2 - rightLetterWidth / 2) * location / (strList.size() - 1);
        int x1 = leftLetterWidth / 2 + line_width;
        //渐变颜色的处理
        int[] colors = new int[mColors.length];
        System.arraycopy(mColors, 0, colors, 0, colors.length);
        // A separate paint carries the shader so mPaint gets no gradient; CLAMP holds the end
        // colour past x1, and the gradient starts at x 0, not at the first ring.
        Shader gradient = new LinearGradient(0, 0, x1, 0, colors, null, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(gradient);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineHeight);
        canvas.drawLine(leftLetterWidth / 2, radius, x1, radius, paint);
    }

    /**
     * 设置文字画笔
     *
     * @return
     */
    public Paint getLetterPaint() {
        // Returns a new paint on every call, so colour changes made while drawing one label do not
        // carry into later measurements; text size is 13 sp through AbScreenUtil.sp2px.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(20);
        paint.setTextSize(AbScreenUtil.sp2px(13f));
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * 路程标号描述
     *
     * @param canvas
     */
    public void drawText(Canvas canvas) {
        Paint formatDescPaint = getLetterPaint();
        //Y轴的基线
        int y2 = radius * 2 + linGap + getHeightString(formatDescPaint, "好");
        // Same spacing formula as drawCirle, so labels stay centred under rings. Example: (1000 -
        // 20 - 30 - 4) / 3 = 315, giving centres at 20, 335, 650 and 965.
        int flag_distance = (screenWidth - leftLetterWidth / 2 - rightLetterWidth / 2 - 4) / (strList.size() - 1);
        for (int i = 0; i < strList.size() ; i++) {
            String descItem = strList.get(i);
            int x2;
            if (i == 0) {
                // Starting the first label at x 0 centres it at leftLetterWidth / 2, the first
                // ring; the others are centred by subtracting half their own width.
                x2 = 0;
            } else {
                x2 = leftLetterWidth / 2 + flag_distance * i - getWidthString(formatDescPaint, descItem) / 2;
            }
            if (i > location) {
                formatDescPaint.setColor(Color.parseColor("#999999"));
            } else {
                formatDescPaint.setColor(Color.parseColor("#0091e8"));
            }
            canvas.drawText(descItem, x2, y2, formatDescPaint);

            //绘制打款金额，若未打款不显示
            String str = strList.get(i);
            // The caption is drawn only under the current step, only when that step's label equals
            // the step 3 string, and only with a non-empty dotName.
            if (i == location && str.equals(BaseLibConfig.getString(R.string.audit_step_3))) {
                String content = dotName + " " + dotNameNum;
                if (!TextUtils.isEmpty(dotName)) {
                    // x3 centres the whole caption (prefix, space, amount) under the ring; y3 puts
                    // it one gap plus one glyph height below the label baseline.
                    int x3 = leftLetterWidth / 2 + flag_distance * i - getWidthString(formatDescPaint, content) / 2;
                    int y3 = y2 + linGap + getHeightString(formatDescPaint, BaseLibConfig.getString(R.string.good));
                    //打款字样
                    if (!TextUtils.isEmpty(dotName)) {
                        formatDescPaint.setColor(Color.parseColor("#999999"));
                        canvas.drawText(dotName, x3, y3, formatDescPaint);
                    }
                    // The amount starts 10 px after the prefix's glyph width, in its own colour.
                    int precent = x3 + getWidthString(formatDescPaint, dotName) + 10;
                    formatDescPaint.setColor(Color.parseColor("#ff801a"));
                    canvas.drawText(dotNameNum, precent, y3, formatDescPaint);
                }
            }
        }
    }

    /**
     * 画基线
     *
     * @param canvas
     */
    public void drawBaseLine(Canvas canvas) {
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1);
        int lineY = linGap + 20;
        canvas.drawLine(0, lineY, screenWidth, lineY, mPaint);
    }

    /**
     * 画点
     *
     * @param canvas
     */
    public void drawCirle(Canvas canvas) {
        // Each ring is a filled disc in the reached or unreached colour covered by a white disc 2
        // px smaller, leaving a 2 px outline whose white centre also hides the track beneath it.
        int flag_x = leftLetterWidth / 2;
        int flag_y = radius;
        int flag_distance = (screenWidth - leftLetterWidth / 2 - rightLetterWidth / 2 - 4) / (strList.size() - 1);
        for (int i = 0; i < strList.size() ; i++) {
            if (i > location) {
                mPaint.setColor(Color.parseColor("#e4e4e4"));
            } else {
                mPaint.setColor(Color.parseColor("#0091e8"));
            }
            canvas.drawCircle(flag_x, flag_y, radius, mPaint);
            mPaint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(flag_x, flag_y, radius - 2, mPaint);
            // Advances by the same flag_distance as drawText, starting from the first label's
            // centre.
            flag_x += flag_distance;
        }
    }

    /**
     * 计算传入文本的宽度
     *
     * @param paint
     * @param str
     * @return
     */
    public int getWidthString(Paint paint, String str) {
        // Uses the tight glyph bounds from getTextBounds, not the advance width that drawText lays
        // text out with.
        Rect bound = new Rect();
        paint.getTextBounds(str, 0, str.length(), bound);
        return bound.width();
    }

    /**
     * 返回传入文本的高度
     *
     * @param paint
     * @param str
     * @return
     */
    public int getHeightString(Paint paint, String str) {
        Rect bound = new Rect();
        paint.getTextBounds(str, 0, str.length(), bound);
        return bound.height();
    }
}
