/*
 * A TextView that measures its height under the width constraint and tells its size handler the
 * height equals the width.
 */
package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView
    extends TextView {

    public SquareTextView(
        final Context context, final AttributeSet attributeSet, final int defStyleAttr) {

        super(context, attributeSet, defStyleAttr);
    }

    public SquareTextView(final Context context, final AttributeSet attributeSet) {

        super(context, attributeSet);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // The width spec also serves as the height spec: an EXACTLY 200 px width yields 200 by
        // 200, while AT_MOST lets the height follow the text up to that bound.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {

        // The superclass handler sees the new height as the new width; the view's real bounds come
        // from layout and are not changed here.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
