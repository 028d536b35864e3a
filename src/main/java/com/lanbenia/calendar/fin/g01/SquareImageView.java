/*
 * An ImageView that keeps its measured width and forces its measured height to match it.
 */
package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView
    extends ImageView {

    public SquareImageView(
        final Context context, final AttributeSet attributeSet, final int defStyleAttr) {

        super(context, attributeSet, defStyleAttr);
    }

    public SquareImageView(final Context context, final AttributeSet attributeSet) {

        super(context, attributeSet);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: measured 120 wide by 80 tall becomes 120 by 120, so the image's aspect no
        // longer sets the height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
