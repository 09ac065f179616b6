/*
 * Draws a 3x3 dot pad and builds a pattern from touches. Each touch event hit-tests the nine
 * cells, addCell appends newly reached cells and fills in a skipped middle cell, and onDraw paints
 * the dots, the connecting lines and a trailing line to the finger. The pattern list and the
 * selected grid are kept in step, so a cell appears at most once. The listener hears when a
 * pattern starts, is cleared, gains a cell and is finished on lift, and each list it receives is a
 * copy. Display mode and stealth mode only change colors and whether the path is shown.
 */
package com.kakao.finance.view.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势密码盘：手指划过的点依次连成图案，抬起时回调整个图案
 */
public class PatternView extends View {
    private static final int SIZE = 3;

    public enum DisplayMode {
        /**
         * 正确/正在画
         */
        Correct,
        /**
         * 图案错误，显示为红色
         */
        Wrong
    }

    /**
     * 盘上的一个点
     */
    public static final class Cell {
        private final int row;
        private final int column;

        /**
         * The constructor is private, so the nine CELLS entries are the only instances and cells
         * can be compared by identity.
         */
        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * Called from onTouchEvent on the UI thread. Each list argument is a fresh copy that the view
     * does not change afterwards.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One shared instance per grid position, built once in the static block below.
     */
    private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

    static {
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                CELLS[r][c] = new Cell(r, c);
            }
        }
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Mirrors the pattern list for quick duplicate checks; the two must always change together.
     */
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inStealthMode;
    /**
     * True from the first cell hit in a gesture until lift or cancel. It gates the
     * finished-pattern callback and the trailing line.
     */
    private boolean inProgress;
    /**
     * -1 means no finger is down, which hides the trailing line.
     */
    private float touchX = -1;
    private float touchY = -1;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        // The line width is 4dp converted to pixels.
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * 隐身模式：画的时候不显示连线
     */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                selected[r][c] = false;
            }
        }
        // Clearing also turns a red pattern back to normal. The listener is not told about clears
        // made through this method.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * 显示一个已有的图案（设置手势时的小图预览）
     */
    public void setPattern(List<Cell> cells) {
        // The listener is not called here, and addCell's duplicate and middle-cell rules are
        // skipped, so a repeated cell in the list would be added twice.
        clearPattern();
        for (Cell cell : cells) {
            selected[cell.row][cell.column] = true;
            pattern.add(cell);
        }
        invalidate();
    }

    private float cellWidth() {
        // Width of one of three columns inside the padding, e.g. 100 for a 300px-wide view with no
        // padding.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        // With 100px columns and no padding, the centers fall at 50, 150 and 250.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    /**
     * 触点落在某个点的命中圆内时返回该点
     */
    private Cell hitCell(float x, float y) {
        // The hit radius is 35% of the smaller cell side, e.g. 35px for 100px cells, which leaves
        // gaps between cells where a move hits nothing.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                float dx = x - centerX(c);
                float dy = y - centerY(r);
                if (dx * dx + dy * dy <= radius * radius) {
                    return CELLS[r][c];
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A cell already in the pattern is ignored, so revisiting a dot never adds it twice.
        if (selected[cell.row][cell.column]) {
            return;
        }
        // 跨过中间点时把中间点也连上（如 1 到 3 经过 2）
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            // A jump of exactly two rows or columns (or both) passes over a middle cell. Going
            // from row 0, column 0 to row 2, column 2 adds the center first, while a step from row
            // 0, column 0 to row 1, column 2 fails the test. dr and dc are never both 0, because
            // the last cell is already selected.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                Cell middle = CELLS[last.row + dr / 2][last.column + dc / 2];
                if (!selected[middle.row][middle.column]) {
                    selected[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            // The listener gets a copy, so later touches do not change the list it holds.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pad, as during lockout, ignores touches and does not consume them.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch wipes the previous pattern and reports a clear, even when it
                // lands between dots.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                Cell cell = hitCell(event.getX(), event.getY());
                // A touch that starts between dots does not start a pattern; the first cell hit
                // while moving starts it instead.
                if (cell != null) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                    addCell(cell);
                }
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                // Returning true claims the gesture, so the later move and up events come to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                Cell hit = hitCell(event.getX(), event.getY());
                if (hit != null) {
                    if (!inProgress) {
                        inProgress = true;
                        if (listener != null) {
                            listener.onPatternStart();
                        }
                    }
                    addCell(hit);
                }
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = touchY = -1;
                // A lift with no cell ever hit reports nothing.
                if (inProgress && !pattern.isEmpty()) {
                    inProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel throws the pattern away without a finished callback.
                inProgress = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wrong mode draws red; otherwise a fixed blue is used.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.parseColor("#2B7CE9");
        // Stealth mode hides the selection and the lines while drawing, but a wrong pattern is
        // still shown.
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        // The dot radius is 12% of the smaller cell side, e.g. 12px for 100px cells.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.12f;
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                // Unselected dots, and all dots while the path is hidden, are drawn gray.
                dotPaint.setColor(selected[r][c] && showPath ? color : Color.parseColor("#BBBBBB"));
                canvas.drawCircle(centerX(c), centerY(r), radius, dotPaint);
            }
        }
        if (!showPath || pattern.isEmpty()) {
            return;
        }
        linePaint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        // While the finger is down, a line follows it from the last cell.
        if (inProgress && touchX >= 0) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
    }
}
