/*
 * Draws a vertical index of A to Z and # in equal slots and reports which letter a finger is over.
 * Each touch maps its y position to a slot. Moving into a new slot updates choose, recolours that
 * letter, calls the listener once and shows the letter in the optional dialog text. Lifting or
 * cancelling the touch clears the highlight and hides that text.
 */
package com.android.tztguide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.tztguide.R;

/**
 * 右侧字母索引条 A-Z 和 #
 */
public class SideBar extends View {

    /**
     * 27 entries; drawing and touch handling both divide the height by this count, so they stay in
     * step if it changes.
     */
    private static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted letter, -1 when none.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12 sp to pixels so the letters follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float singleHeight = getHeight() / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            //选中的字母用主题绿色
            paint.setColor(i == choose ? ContextCompat.getColor(getContext(), R.color.main_toolbar_green) : Color.GRAY);
            float x = width / 2f - paint.measureText(letters[i]) / 2;
            // The baseline sits half a text height below the slot centre: with a 540 px view each
            // slot is 20 px, so 10 px text puts letter 0 at y 15 and letter 1 at y 35.
            float y = singleHeight * i + (singleHeight + paint.getTextSize()) / 2;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 and y 45 give 45/540*27 = 2.25, truncated to 2, which is C; a y just
        // above the top also truncates to 0, and a y at or past the bottom gives 27 or more and is
        // ignored below.
        int c = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Firing only when the slot changes means a move within one letter does not call
                // the listener again.
                if (choose != c && c >= 0 && c < letters.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the move and up events coming to this view.
        return true;
    }
}
