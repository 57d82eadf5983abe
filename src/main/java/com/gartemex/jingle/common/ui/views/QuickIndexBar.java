/*
 * Draws the letter array top to bottom, each letter centred in an equal-height cell. On touch it
 * finds the cell under the finger and reports its letter once each time the finger enters a new
 * cell. Cell height comes from the view height divided by the letter count, and is recomputed on
 * resize and when the letters are replaced.
 */
package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 快速索引栏: draws the letters one under another and reports the letter under the finger while
 * it is touched or moved.
 */
public class QuickIndexBar extends View {

    private String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint paint;
    private float cellHeight;
    private int touchIndex = -1;
    private LetterChangeListener listener;

    public interface LetterChangeListener {
        void onLetterUpdate(String letter);
    }

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterUpdateListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    public void setLETTERS(String[] letters) {
        this.LETTERS = letters;
        touchIndex = -1;
        // onSizeChanged fires only when the size changes, so the cell height is worked out here
        // from the current measured height. An empty array gives 0, which turns touch off.
        cellHeight = LETTERS.length == 0 ? 0 : getMeasuredHeight() * 1.0f / LETTERS.length;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 540 px tall bar with 27 letters gives 20 px per cell.
        cellHeight = LETTERS.length == 0 ? 0 : h * 1.0f / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = new Rect();
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            paint.getTextBounds(letter, 0, letter.length(), bounds);
            // x centres the glyph's width across the view. y puts the baseline half the text
            // height below the cell middle, so the glyph sits centred in cell i.
            float x = getMeasuredWidth() / 2f - paint.measureText(letter) / 2f;
            float y = cellHeight / 2f + bounds.height() / 2f + i * cellHeight;
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (cellHeight <= 0) {
                    break;
                }
                // The finger's y divided by the cell height picks the cell. With 20 px cells, y =
                // 105 gives index 5, which is "F".
                int index = (int) (event.getY() / cellHeight);
                // Reporting only on a change of index keeps moves inside one cell from firing
                // again. The range check drops touches above or below the letters.
                if (index != touchIndex && index >= 0 && index < LETTERS.length) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onLetterUpdate(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the index on lift or cancel lets the next touch on the same letter be
                // reported again.
                touchIndex = -1;
                break;
        }
        // Returning true claims the gesture, so the move and up events after a down keep arriving.
        return true;
    }
}
