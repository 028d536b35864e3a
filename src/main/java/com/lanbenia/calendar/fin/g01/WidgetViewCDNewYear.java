/*
 * Countdown widget to month 1, day 1, showing the new_year image when reached.
 */
package com.lanbenia.calendar.fin.g01;

public class WidgetViewCDNewYear extends WidgetViewCountDown {

    public WidgetViewCDNewYear() {
        super(R.layout.widget_view_new_year, R.drawable.new_year_countdown, R.drawable.new_year, 1, 1);
    }
}
