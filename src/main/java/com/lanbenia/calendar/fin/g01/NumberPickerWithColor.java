package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * NumberPicker whose wheel text takes the theme's month/year title text colour.
 */
public class NumberPickerWithColor extends NumberPicker {
    /** Set once NumberPicker's constructor is done: its wheel paint does not exist before. */
    private boolean built;

    public NumberPickerWithColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // NumberPicker's constructor adds its EditText through addView while this is still false,
        // so only that child is coloured then.
        this.built = true;
        applyColor(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyColor(child);
    }

    public void applyColor(View child) {
        int color = General.parseColorOrZero(General.themeMonthYearTextColor);
        // Zero stands for no usable theme colour and leaves the default colours.
        if (color == 0) {
            return;
        }
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(color);
        }
        // NumberPicker.setTextColor exists only from API 29.
        if (this.built && android.os.Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
        }
    }
}
