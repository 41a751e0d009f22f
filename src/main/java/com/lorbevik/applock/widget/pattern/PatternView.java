package com.lorbevik.applock.widget.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern input. A finger drag adds each cell it passes over (once); lifting the finger reports
 * the cells to the listener.
 */
public class PatternView extends View {

    /**
     * Grid side; cell ids run from 0 to 8.
     */
    public static final int SIZE = 3;

    /**
     * One dot of the grid; id = row * 3 + column.
     */
    public static class Cell {
        public final int row;
        public final int column;

        /**
         * Cells are created only in CELLS, so each position has exactly one instance and ==
         * comparison works.
         */
        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // A row or column outside 0..2 throws ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getId() {
            // For example, row 2, column 1 has id 2 * 3 + 1 = 7.
            return row * SIZE + column;
        }

        @Override
        public String toString() {
            return String.valueOf(getId());
        }

        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

        static {
            for (int r = 0; r < SIZE; r++) {
                for (int c = 0; c < SIZE; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<Cell>();
    /**
     * Mirrors the pattern so that each cell is added at most once per drag.
     */
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private OnPatternListener listener;
    private boolean interactEnable = true;
    private boolean pathEnable = true;
    private boolean feedBackEnable;
    private boolean wrongFlag;
    private int lineColor = Color.WHITE;
    private int lineErrorColor = Color.RED;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cellDefaultRes, cellCorrectRes, cellErrorRes;

    public PatternView(Context context) {
        super(context);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setInteractEnable(boolean enable) {
        interactEnable = enable;
    }

    public void setPathEnable(boolean enable) {
        pathEnable = enable;
        invalidate();
    }

    public void setFeedBackEnable(boolean enable) {
        feedBackEnable = enable;
        setHapticFeedbackEnabled(enable);
    }

    public void setWrongFlag(boolean wrong) {
        wrongFlag = wrong;
        invalidate();
    }

    /**
     * Drawables (resource ids) of a cell: untouched, in the pattern, in a wrong pattern.
     */
    public void setWrongCell(int defaultRes, int correctRes, int errorRes) {
        cellDefaultRes = defaultRes;
        cellCorrectRes = correctRes;
        cellErrorRes = errorRes;
        invalidate();
    }

    /**
     * Line colors (right and wrong pattern) and line width in pixels.
     */
    public void setRightCell(int color, int errorColor, int width) {
        lineColor = color;
        lineErrorColor = errorColor;
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                selected[r][c] = false;
            }
        }
        invalidate();
        // On ACTION_DOWN this runs before onPatternStart, so the listener sees cleared and then
        // start.
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    private Cell hitCell(float x, float y) {
        float w = getWidth() / (float) SIZE;
        float h = getHeight() / (float) SIZE;
        // Before layout the size is 0, so touches are ignored. Touches left of or above the view
        // are ignored too.
        if (w <= 0 || h <= 0 || x < 0 || y < 0) {
            return null;
        }
        int column = (int) (x / w);
        int row = (int) (y / h);
        // Touches right of or below the grid hit no cell.
        if (row >= SIZE || column >= SIZE) {
            return null;
        }
        // only the inner part of a cell counts, so a diagonal drag does not catch neighbours
        float dx = Math.abs(x - (column + 0.5f) * w);
        float dy = Math.abs(y - (row + 0.5f) * h);
        // A point counts only within 35% of a cell's size from its centre. For a 100 px cell, that
        // is within 35 px.
        if (dx > w * 0.35f || dy > h * 0.35f) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void addCell(Cell cell) {
        if (cell != null && !selected[cell.row][cell.column]) {
            selected[cell.row][cell.column] = true;
            pattern.add(cell);
            if (feedBackEnable) {
                performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
            }
            if (listener != null) {
                // The listener gets a copy, so it cannot change the pattern held here.
                listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach other views while input is off.
        if (!interactEnable || !isEnabled()) {
            // A new drag clears any wrong state left from the previous attempt.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                wrongFlag = false;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(hitCell(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                // Historical points are checked too, so a fast drag does not skip cells that lie
                // between two events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCell(hitCell(event.getHistoricalX(i), event.getHistoricalY(i)));
                }
                addCell(hitCell(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
                addCell(hitCell(event.getX(), event.getY()));
                // An empty drag reports nothing. The drawn pattern stays until the next touch or
                // clearPattern().
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() / (float) SIZE;
        float h = getHeight() / (float) SIZE;
        // With the path hidden, lines are still drawn for a wrong pattern.
        if (pathEnable || wrongFlag) {
            linePaint.setColor(wrongFlag ? lineErrorColor : lineColor);
            for (int i = 1; i < pattern.size(); i++) {
                Cell a = pattern.get(i - 1);
                Cell b = pattern.get(i);
                canvas.drawLine((a.column + 0.5f) * w, (a.row + 0.5f) * h,
                        (b.column + 0.5f) * w, (b.row + 0.5f) * h, linePaint);
            }
        }
        // Half the size of a drawn dot. In a 300 x 300 view each cell is 100 px, so every drawable
        // is 60 px square.
        int dot = (int) (Math.min(w, h) * 0.3f);
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                // With the path hidden and no wrong flag, selected cells look the same as
                // untouched ones.
                int res = !selected[r][c] || !(pathEnable || wrongFlag) ? cellDefaultRes
                        : (wrongFlag ? cellErrorRes : cellCorrectRes);
                if (res == 0) {
                    continue;
                }
                Drawable d = getResources().getDrawable(res);
                int cx = (int) ((c + 0.5f) * w);
                int cy = (int) ((r + 0.5f) * h);
                d.setBounds(cx - dot, cy - dot, cx + dot, cy + dot);
                d.draw(canvas);
            }
        }
    }
}
