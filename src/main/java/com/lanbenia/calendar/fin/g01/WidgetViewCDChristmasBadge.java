/*
 * Countdown widget to month 12, day 25 in the badge layout, switching to the merry_christmas image
 * on the day.
 */
package com.lanbenia.calendar.fin.g01;

public class WidgetViewCDChristmasBadge extends WidgetViewCountDown {

    public WidgetViewCDChristmasBadge() {
        super(R.layout.widget_view_christmas_badge, R.drawable.christmas_badge, R.drawable.merry_christmas, 12, 25);
    }
}
