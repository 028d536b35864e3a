package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import calendar.ui.MonthCellDescriptor;

/**
 * One month page of a DatePickerView (layout datepicker_month): the title above a
 * DatePickerGridView. MixedViewAdapter fills and binds it.
 */
public class DatePickerMonthView extends LinearLayout {
    /** Languages written right to left; MixedViewAdapter's direction check falls back on it. */
    public static final List<String> rtlLanguages = new ArrayList<>();

    public TextView title;
    public DatePickerGridView grid;
    public Listener listener;
    public List decorators;
    public boolean isRtl;
    public Locale locale;

    public DatePickerMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold views with ids title and calendar_grid; both fields stay null until
        // inflation has finished.
        title = findViewById(R.id.title);
        grid = findViewById(R.id.calendar_grid);
    }

    /** Told of a tap on a day cell. */
    public interface Listener {
        /**
         * Gets the tapped cell's descriptor, selectable or not; DatePickerView ignores the
         * unselectable ones.
         */
        void handleClick(MonthCellDescriptor cell);
    }
}
