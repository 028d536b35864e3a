/*
 * A ViewPager whose paging can be turned off through setEnabled and whose height is derived from a
 * cached row height. onMeasure divides the first page's height by the number of seven-item rows in
 * items, then measures again with an exact height of six rows when compact is set or all rows
 * otherwise, plus 3 px. items must be assigned before the first measure.
 */
package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class InfiniteViewPager extends ViewPager {
	public int rowHeight = 0;
	public ArrayList items;
	public boolean enabled = true;
	public boolean compact = false;
	
	public InfiniteViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	/**
	 * Only stores the flag, which the two touch handlers check; super.setEnabled is never called.
	 */
	@Override
	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}
	
	@Override
	public final boolean isEnabled() {
		return this.enabled;
	}
	
	@Override
	public final boolean onInterceptTouchEvent(final MotionEvent event) {
		if (this.enabled) return super.onInterceptTouchEvent(event);
	    return false;
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		if (this.enabled) return super.onTouchEvent(event);
	    return false;
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    final int count = this.items.size();

	    // Whole rows of seven, for example 42 items give 6.
	    final int weeks = count / 7;

	    final boolean heightDefined = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
	    final int superHeight = super.getMeasuredHeight();
	    int widthSpec = widthMeasureSpec;

	    // rowHeight is computed once, only under an AT_MOST height with a page present; while it
	    // stays 0 the pager is 3 px tall.
	    if (heightDefined && this.rowHeight == 0) {
	        final int viewWidth = super.getMeasuredWidth();
	        widthSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);

	        if (this.getChildCount() > 0) {
	            final View firstChild = this.getChildAt(0);
	            firstChild.measure(widthSpec, MeasureSpec.makeMeasureSpec(superHeight, MeasureSpec.AT_MOST));
	            this.rowHeight = firstChild.getMeasuredHeight() / weeks;
	        }
	    }

	    final int computedHeight;
	    if (this.compact) {
	        computedHeight = (this.rowHeight * 6);
	    } else {
	        computedHeight = (this.rowHeight * weeks);
	    }

	    super.onMeasure(
	            widthSpec, 
	            MeasureSpec.makeMeasureSpec(computedHeight + 3, MeasureSpec.EXACTLY)); 
	}
	
	@Override
	public final void setAdapter(final PagerAdapter adapter) {
		super.setAdapter(adapter);

		// The current item is set after super.setAdapter has installed the adapter.
		setCurrentItem(1000);
	}
}
