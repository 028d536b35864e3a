/*
 * Two-day event widget using the white layout; WidgetViewTwoDays does the rest.
 */
package com.lanbenia.calendar.fin.g01;

public class WidgetViewWhite extends WidgetViewTwoDays {

    public WidgetViewWhite() {
        super(R.layout.widget_view_white);
    }
}
