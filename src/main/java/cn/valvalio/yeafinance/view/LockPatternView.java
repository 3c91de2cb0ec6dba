/*
 * Draws a 3x3 grid of rings and lets one finger trace a pattern across them. Touch events map
 * coordinates to a row and column through getIndexFor. detectAndAddHit then adds each newly hit
 * cell, plus any cell jumped over, through addCell, which marks it in patternDrawLookup and
 * reports progress to the PatternListener. onDraw rebuilds the connecting line from pattern each
 * frame, runs it on to the finger while a trace is in progress, and colours touched cells by
 * displayMode. clearPattern runs on every touch down; it resets the list and the lookup together
 * and returns the mode to Correct.
 */
package cn.valvalio.yeafinance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件
 */
public class LockPatternView extends View {

    private static final int COLOR_NORMAL = Color.WHITE;
    /**
     * Amber, used for touched rings, dots and the line while displayMode is Wrong.
     */
    private static final int COLOR_WRONG = 0xFFFFC107;

    /**
     * Touched cells in order. Listeners receive this same list, so later changes show up in it.
     */
    private final List<PatternCell> pattern = new ArrayList<PatternCell>(9);
    /**
     * True for each cell already in pattern, giving a constant-time check that stops a cell from
     * being added twice.
     */
    private final boolean[][] patternDrawLookup = new boolean[3][3];
    private PatternListener patternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled = true;
    /**
     * Set only by a down that lands on a cell. Moves add cells, and the line follows the finger,
     * only while this is true.
     */
    private boolean patternInProgress = false;
    private float inProgressX = -1;
    private float inProgressY = -1;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path currentPath = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are in dp scaled by density, so 2 dp becomes 6 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4 * density);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setAlpha(128);
    }

    public void setOnPatternListener(PatternListener patternListener) {
        this.patternListener = patternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                patternDrawLookup[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * The padded width is split into three equal columns: a width of 300 with no padding gives 100
     * each, so column 1 centres at 150.
     */
    private float getSquareWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float getSquareHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * getSquareWidth() + getSquareWidth() / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * getSquareHeight() + getSquareHeight() / 2f;
    }

    /**
     * Radius is 30% of the smaller square side, so a 100 by 120 square gives 30.
     */
    private float getCircleRadius() {
        return Math.min(getSquareWidth(), getSquareHeight()) * 0.3f;
    }

    /**
     * 手指所在的格子，不在任何格子的圆内时返回 -1
     */
    private int getIndexFor(float position, float start, float size) {
        // With start 0, size 100 and radius 30, positions 20 to 80 give 0, while 85 lies between
        // circles and gives -1.
        float radius = getCircleRadius();
        for (int i = 0; i < 3; i++) {
            float center = start + i * size + size / 2f;
            if (position >= center - radius && position <= center + radius) {
                return i;
            }
        }
        return -1;
    }

    private PatternCell detectAndAddHit(float x, float y) {
        // Row and column are tested separately, so a hit counts anywhere in the square around a
        // circle, not only inside the circle.
        int row = getIndexFor(y, getPaddingTop(), getSquareHeight());
        int column = getIndexFor(x, getPaddingLeft(), getSquareWidth());
        // Sliding back over a cell already used adds nothing.
        if (row < 0 || column < 0 || patternDrawLookup[row][column]) {
            return null;
        }
        if (!pattern.isEmpty()) {
            // 跳过的中间格子也算连上
            PatternCell last = pattern.get(pattern.size() - 1);
            int dRow = row - last.getRow();
            int dColumn = column - last.getColumn();
            // A step of two along a row, column or diagonal jumps a cell: going from (0,0) to
            // (2,2), the middle cell (1,1) is added first.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int middleRow = last.getRow() + dRow / 2;
                int middleColumn = last.getColumn() + dColumn / 2;
                if (!patternDrawLookup[middleRow][middleColumn]) {
                    addCell(PatternCell.of(middleRow, middleColumn));
                }
            }
        }
        PatternCell cell = PatternCell.of(row, column);
        addCell(cell);
        // These flags make the vibration ignore the view and system haptic settings, so only
        // tactileFeedbackEnabled turns it off.
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    /**
     * Every added cell passes through here, which keeps pattern and patternDrawLookup in step and
     * notifies the listener once per cell.
     */
    private void addCell(PatternCell cell) {
        patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (patternListener != null) {
            patternListener.onPatternProgress(pattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                // A down off the circles starts no trace, and the moves that follow are ignored.
                if (getIndexFor(y, getPaddingTop(), getSquareHeight()) >= 0
                        && getIndexFor(x, getPaddingLeft(), getSquareWidth()) >= 0) {
                    patternInProgress = true;
                    if (patternListener != null) {
                        patternListener.onPatternStart();
                    }
                    detectAndAddHit(x, y);
                } else if (patternInProgress) {
                    patternInProgress = false;
                    if (patternListener != null) {
                        patternListener.onPatternCleared();
                    }
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (patternInProgress) {
                    // Points batched into this event are checked too, so a fast swipe still hits
                    // the cells it crossed.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    detectAndAddHit(x, y);
                    inProgressX = x;
                    inProgressY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // An up with cells hands the list over but keeps it drawn, so the listener can
                // show it as Wrong or clear it.
                if (patternInProgress && !pattern.isEmpty()) {
                    patternInProgress = false;
                    if (patternListener != null) {
                        patternListener.onPatternComplete(pattern);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the unfinished trace entirely.
                if (patternInProgress) {
                    patternInProgress = false;
                    clearPattern();
                    if (patternListener != null) {
                        patternListener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Makes the view square at the smaller size. An unspecified side copies the other, so 400
        // wide with an unspecified height measures 400 by 400.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_NORMAL;
        float radius = getCircleRadius();

        // 连线
        if (!pattern.isEmpty()) {
            // The line is rebuilt from pattern on each draw, so it always matches the list.
            currentPath.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                float centerX = getCenterXForColumn(cell.getColumn());
                float centerY = getCenterYForRow(cell.getRow());
                if (i == 0) {
                    currentPath.moveTo(centerX, centerY);
                } else {
                    currentPath.lineTo(centerX, centerY);
                }
            }
            if (patternInProgress) {
                currentPath.lineTo(inProgressX, inProgressY);
            }
            pathPaint.setColor(color);
            // setColor also resets alpha, so half transparency is set again after it.
            pathPaint.setAlpha(128);
            canvas.drawPath(currentPath, pathPaint);
        }

        // 格子
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float centerX = getCenterXForColumn(j);
                float centerY = getCenterYForRow(i);
                // Touched cells get a dot and a ring in the mode colour; the others keep a white
                // ring.
                if (patternDrawLookup[i][j]) {
                    circlePaint.setColor(color);
                    dotPaint.setColor(color);
                    canvas.drawCircle(centerX, centerY, radius / 3f, dotPaint);
                } else {
                    circlePaint.setColor(COLOR_NORMAL);
                }
                canvas.drawCircle(centerX, centerY, radius, circlePaint);
            }
        }
    }
}
