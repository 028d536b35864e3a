package labels;

import me.bendik.simplerangeview.SimpleRangeView;

/**
 * Labels each position of the search dialog's year range with its year: firstYear plus the
 * position. radix is the number base of the label (10 for plain years).
 */
public final class RangeLabelFormatter implements SimpleRangeView.OnRangeLabelsListener {
    public final int firstYear;
    public final int radix;

    public RangeLabelFormatter(int firstYear, int radix) {
        this.firstYear = firstYear;
        this.radix = radix;
    }

    @Override
    public String getLabelTextForPosition(SimpleRangeView rangeView, int pos, SimpleRangeView.State state) {
        // Position 0 is firstYear, so firstYear 1970 and pos 5 give "1975". A radix outside 2 to
        // 36 falls back to base 10.
        return Integer.toString(this.firstYear + pos, this.radix);
    }
}
