/*
 * Keeps a day cell's display flags as public fields and turns them into custom drawable states
 * each time Android rebuilds the view's state. The cell and text selectors pick their colours from
 * these states. Setting a field does not by itself change the look; the state is only rebuilt when
 * the view's drawable state is refreshed, for example by refreshDrawableState.
 */
package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One day cell of a month grid, holding the day number. Its flags become drawable states
 * (R.attr.datepicker_state_*), which the cell and text selectors colour.
 */
public class DatePickerCellView extends FrameLayout {
    private static final int[] STATE_SELECTABLE = {R.attr.datepicker_state_selectable};
    private static final int[] STATE_CURRENT_MONTH = {R.attr.datepicker_state_current_month};
    private static final int[] STATE_TODAY = {R.attr.datepicker_state_today};
    private static final int[] STATE_HIGHLIGHTED = {R.attr.datepicker_state_highlighted};
    private static final int[] STATE_RANGE_FIRST = {R.attr.datepicker_state_range_first};
    private static final int[] STATE_RANGE_MIDDLE = {R.attr.datepicker_state_range_middle};
    private static final int[] STATE_RANGE_LAST = {R.attr.datepicker_state_range_last};

    public boolean isSelectable;
    public boolean isCurrentMonth;
    public boolean isToday;
    public boolean isHighlighted;
    /** As MonthCellDescriptor.rangeState: 1 none, 2 first, 3 middle, 4 last day of a range. */
    public int rangeState;
    public TextView dayOfMonthTextView;

    public DatePickerCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Five spare slots are reserved: one for each of the four boolean flags and one for the
        // range state, because the range branches below exclude each other. mergeDrawableStates
        // writes into these free slots, so reserving fewer would leave too little room when every
        // flag is set.
        int[] state = super.onCreateDrawableState(extraSpace + 5);
        if (isSelectable) {
            mergeDrawableStates(state, STATE_SELECTABLE);
        }
        if (isCurrentMonth) {
            mergeDrawableStates(state, STATE_CURRENT_MONTH);
        }
        if (isToday) {
            mergeDrawableStates(state, STATE_TODAY);
        }
        if (isHighlighted) {
            mergeDrawableStates(state, STATE_HIGHLIGHTED);
        }
        // A rangeState of 1, or any value other than 2 to 4, adds no range state.
        if (rangeState == 2) {
            mergeDrawableStates(state, STATE_RANGE_FIRST);
        } else if (rangeState == 3) {
            mergeDrawableStates(state, STATE_RANGE_MIDDLE);
        } else if (rangeState == 4) {
            mergeDrawableStates(state, STATE_RANGE_LAST);
        }
        return state;
    }
}
