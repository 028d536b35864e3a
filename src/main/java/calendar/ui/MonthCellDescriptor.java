/*
 * Describes one day cell of a month grid: its date, its day value and flags for month membership,
 * selectability, selection, highlighting, today and range position. Only selection, highlighting
 * and range state can change after construction.
 */
package calendar.ui;

import java.util.Date;

/**
 * State for a cell in the month calendar.
 */
public final class MonthCellDescriptor {

    public final Date date;
    public final boolean isCurrentMonth;
    public final boolean isSelectable;
    public final int value;
    /**
     * Range position code: 1 none, 2 first, 3 middle, 4 last, as named by toString; other values
     * print as null.
     */
    public int rangeState;

    public boolean isSelected;
    public boolean isHighlighted;
    public final boolean isToday;

    public MonthCellDescriptor(Date date, boolean isCurrentMonth, boolean isSelectable, boolean isSelected,
                               boolean isToday, boolean isHighlighted, int value, int rangeState) {
        this.date = date;
        this.isCurrentMonth = isCurrentMonth;
        this.isSelectable = isSelectable;
        this.isHighlighted = isHighlighted;
        this.isSelected = isSelected;
        this.isToday = isToday;
        this.value = value;
        this.rangeState = rangeState;
    }

    /**
     * Writes every field for debugging, with rangeState shown by name; for example rangeState 3
     * prints "rangeState=MIDDLE".
     */
    @Override
    public final String toString() {
        final String rangeStateStr;
        switch (rangeState) {
            case 2:
                rangeStateStr = "FIRST";
                break;
            case 3:
                rangeStateStr = "MIDDLE";
                break;
            case 4:
                rangeStateStr = "LAST";
                break;
            case 1:
                rangeStateStr = "NONE";
                break;
            default:
                rangeStateStr = "null";
                break;
        }
        return "DatePickerMonthCellDescriptor{" +
                "date=" + date +
                ", value=" + value +
                ", isCurrentMonth=" + isCurrentMonth +
                ", isSelected=" + isSelected +
                ", isToday=" + isToday +
                ", isSelectable=" + isSelectable +
                ", isHighlighted=" + isHighlighted +
                ", rangeState=" + rangeStateStr +
                '}';
    }
}
