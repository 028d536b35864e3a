package picker;

/**
 * The day-cell style of a DatePickerView, set with setOptions. MixedViewAdapter builds each day
 * cell for it (one TextView in the DatePickerCell.CalendarDate style) and rebuilds a recycled
 * month page only when the options' class differs from the one the page was built for.
 */
public final class CalendarOptions {
}
