/*
 * Round-layout countdown to month 1, day 1, showing the new_year image when reached.
 */
package com.lanbenia.calendar.fin.g01;

public class WidgetViewCDNewYearRound extends WidgetViewCountDown {

    public WidgetViewCDNewYearRound() {
        super(R.layout.widget_view_new_year_round, R.drawable.new_year_countdown_round, R.drawable.new_year, 1, 1);
    }
}
