package calendar.ui;

import com.lanbenia.calendar.fin.g01.R;

public abstract class AttrIds {
    /**
     * Each array lists attribute ids in lookup order. A reader indexes the styled result by
     * position here, so reordering entries breaks every index that refers to them.
     */
    /**
     * A single-entry array, so index 0 is its only value.
     */
    public static final int[] FLOW_LAYOUT = {android.R.attr.gravity};
    public static final int[] FLOW_LAYOUT_PARAMS = {android.R.attr.layout_gravity};
    /** lb_btnColor, lb_btnDisabledColor, lb_btnRippleAlpha, lb_btnRippleColor, lb_btnText, lb_disabledTextColor, lb_resetAfterFailed, lb_rippleEnable, lb_textColor. */
    public static final int[] LOADING_BUTTON = R.styleable.LoadingButton;
    /** android:orientation, sd_allowSingleTap, sd_animateOnClick, sd_bottomOffset, sd_content, sd_handle, sd_topOffset. */
    public static final int[] SLIDING_DRAWER = R.styleable.SlidingDrawer;
}
