package calendar.ui;

/** One month page of a DatePickerView: its month (0-11), its year and its name. */
public final class MonthDescriptor {
    /**
     * Zero-based: 0 is the first month and 11 the last.
     */
    public final int month;
    public final int year;
    public final String label;

    public MonthDescriptor(int month, int year, String label) {
        this.month = month;
        this.year = year;
        this.label = label;
    }
}
