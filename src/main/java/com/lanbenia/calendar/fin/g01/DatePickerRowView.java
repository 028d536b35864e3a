/*
 * Lays out its children in seven columns and hands each tapped cell's descriptor to listener.
 * Every child becomes clickable as it is added.
 */
package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import calendar.ui.MonthCellDescriptor;

/**
 * One row of a month grid: seven equal cells side by side. A tap on a cell hands the cell's
 * MonthCellDescriptor (its tag) to listener; the header row has none.
 */
public class DatePickerRowView extends ViewGroup implements View.OnClickListener {
    public DatePickerMonthView.Listener listener;

    public DatePickerRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView forms, including those used during inflation, end in this overload, so
        // every cell gets this click handler.
        child.setOnClickListener(this);
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int c = 0; c < getChildCount(); c++) {
            View cell = getChildAt(c);
            // Column edges are c * width / 7, so the integer remainders are spread out and the
            // widths add up to the full width. For width 100 the edges are 0, 14, 28, 42, 57, 71,
            // 85 and 100, giving widths 14, 14, 14, 15, 14, 14 and 15.
            cell.measure(MeasureSpec.makeMeasureSpec((c + 1) * width / 7 - c * width / 7, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
            height = Math.max(height, cell.getMeasuredHeight());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int c = 0; c < getChildCount(); c++) {
            // Uses the same edges as onMeasure, so each cell fills exactly the width it was
            // measured for.
            getChildAt(c).layout(c * width / 7, 0, (c + 1) * width / 7, bottom - top);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cell's tag is cast to MonthCellDescriptor.
            listener.handleClick((MonthCellDescriptor) v.getTag());
        }
    }
}
