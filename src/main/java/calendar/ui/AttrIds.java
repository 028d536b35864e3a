package calendar.ui;

import com.lanbenia.calendar.fin.g01.R;

public abstract class AttrIds {
    /**
     * Each array lists attribute ids in lookup order. A reader indexes the styled result by
     * position here, so reordering entries breaks every index that refers to them.
     */
    public static final int[] ATTR_IDS_A = {16842964, R.attr.roundAllCorner, R.attr.roundBottomLeftCorner, R.attr.roundBottomRightCorner, R.attr.roundRadius, R.attr.roundTopLeftCorner, R.attr.roundTopRightCorner};
    public static final int[] ATTR_IDS_B = {R.attr.shEnableAnimation, R.attr.shIsTouchedAnimationEnabled, R.attr.shPressedAffectFill, R.attr.shPressedAffectStroke, R.attr.shPressedColor, R.attr.shPressedDuration, R.attr.shPressedFillColor, R.attr.shPressedProgressInversion, R.attr.shPressedScale, R.attr.shPressedStrokeColor, R.attr.shTouchedCornerRadius, R.attr.shTouchedFillColor, R.attr.shTouchedHeight, R.attr.shTouchedStrokeColor, R.attr.shTouchedStrokeWidth, R.attr.shTouchedWidth, R.attr.shTouchedXScale, R.attr.shTouchedXTranslation, R.attr.shTouchedYScale, R.attr.shTouchedYTranslation, R.attr.shTouchedZScale};
    public static final int[] ATTR_IDS_C = {16842927, R.attr.stateIndicatorColor, R.attr.stateIndicatorSolid};
    /**
     * A single-entry array, so index 0 is its only value.
     */
    public static final int[] ATTR_IDS_D = {16842931};
    public static final int[] ATTR_IDS_E = {R.attr.vTouchForceFeedback, R.attr.vTouchForceFeedback_drawableNormal, R.attr.vTouchForceFeedback_drawableThemed, R.attr.vTouchForceFeedback_forceOuterShadowColor, R.attr.vTouchForceFeedback_forceOuterShadowRadius, R.attr.vTouchForceFeedback_forceOuterShadowSize, R.attr.vTouchForceFeedback_forceRingColor, R.attr.vTouchForceFeedback_forceRingThickness, R.attr.vTouchForceFeedback_startOuterShadowColor};
    public static final int[] ATTR_IDS_F = {16842948, R.attr.tile, R.attr.tileModeX, R.attr.tileModeY, R.attr.tint_color, R.attr.tint_mode, R.attr.use_mipmap};
    public static final int[] ATTR_IDS_G = {R.attr.zhMoreMenuBackground, R.attr.zhMoreMenuItemBackground, R.attr.zhMoreMenuMaxHeight, R.attr.zhMoreMenuMaxWidth, R.attr.zhMoreMenuMinPaddingBottom, R.attr.zhMoreMenuMinPaddingHorizontal, R.attr.zhMoreMenuTextPaddingLeft, R.attr.zhMoreMenuTextPaddingRight, R.attr.zhMoreMenuTextSize, R.attr.zhMoreMenuTextTypeface, R.attr.zhMoreMenuTintColor, R.attr.zhMoreMenuVerticalMargin, R.attr.zhmmBoxShadowColor};
}
