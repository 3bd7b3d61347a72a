package com.mivinor.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView with extra space between its characters (password digits, tips).
 */
public class ShangshabanChangeTextSpaceView extends AppCompatTextView {

    private float spacing = 0f;

    public ShangshabanChangeTextSpaceView(Context context) {
        super(context);
    }

    public ShangshabanChangeTextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShangshabanChangeTextSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getSpacing() {
        return spacing;
    }

    /**
     * Sets the space between characters in dp. Letter spacing is measured in ems, so the value is
     * converted with the current text size; set the text size first.
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, getResources().getDisplayMetrics());
        setLetterSpacing(px / getTextSize());
    }
}
