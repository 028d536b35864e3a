/*
 * Countdown widget to month 12, day 25 in the scroll layout, switching to the merry_christmas
 * image on the day.
 */
package com.lanbenia.calendar.fin.g01;

public class WidgetViewCDChristmasScroll extends WidgetViewCountDown {

    public WidgetViewCDChristmasScroll() {
        super(R.layout.widget_view_christmas_scroll, R.drawable.christmas_scroll, R.drawable.merry_christmas, 12, 25);
    }
}
