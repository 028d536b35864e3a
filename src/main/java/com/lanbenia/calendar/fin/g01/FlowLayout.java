/*
 * Arranges children left to right in rows, starting a new row when the next child would overflow
 * the width inside the horizontal padding. onMeasure measures each child from its layout params
 * and adds up the row heights to report its own size. onLayout repeats the same wrapping over the
 * measured sizes and stores each row's views, height and left edge in three parallel lists. It
 * then places children, shifting all rows by the container gravity and each child within its row
 * by its own LayoutParams gravity.
 */
package com.lanbenia.calendar.fin.g01;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import calendar.ui.AttrIds;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class FlowLayout extends ViewGroup {
    /**
     * Container gravity. onLayout uses its horizontal bits to shift each row and its vertical bits
     * to shift the whole block of rows.
     */
    public int gravity;
	/**
	 * Rebuilt on every onLayout as one list of views per row, in child order; rowHeights and
	 * rowOffsets hold that row's values at the same index.
	 */
	public final ArrayList rows;
	/**
	 * Integer height of each row: its tallest child plus that child's vertical margins.
	 */
	public final ArrayList rowHeights;
	/**
	 * Integer x of each row's left edge: the left padding plus the share of free space that
	 * horizontal gravity puts before the row.
	 */
	public final ArrayList rowOffsets;

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        gravity = Gravity.START | Gravity.TOP;

        rows = new ArrayList();
        rowHeights = new ArrayList();
        rowOffsets = new ArrayList();

        // Index 0 of AttrIds.FLOW_LAYOUT is the gravity value; getInt returns -1 when it is
        // absent, which keeps the START|TOP default.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.FLOW_LAYOUT, defStyle, 0);
        try {
    		final int newGravity = a.getInt(0, -1);
    		if (newGravity > 0 && gravity != newGravity) {
    			// This local shadows the field until the assignment below, so the bits can be
    			// completed before the field changes.
    			int gravity = newGravity;

                // A missing axis is filled in so both gravity switches in onLayout find a value;
                // for example CENTER_VERTICAL alone becomes CENTER_VERTICAL|START.
                if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                    gravity |= Gravity.START;
                }

                if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                    gravity |= Gravity.TOP;
                }

    			if (this.gravity != gravity) this.gravity = gravity;

    			this.requestLayout();
    		}
    	} finally {
    		// Recycling in finally returns the TypedArray even when reading it throws.
    		a.recycle();
    	}
	}
	
	@Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    	// Used on inflation; the LayoutParams constructor also reads the child's own gravity
    	// attribute.
    	return new LayoutParams(getContext(), attrs);
    }

	@Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        final LayoutParams generatedLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // -1 has no vertical bits for Gravity.isVertical, so such a child sits at the top of its
        // row.
        generatedLayoutParams.gravity = -1;
        return generatedLayoutParams;
    }

	@Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes the framework convert foreign params through
        // generateLayoutParams(p), so the LayoutParams casts in onMeasure and onLayout hold.
        return p instanceof LayoutParams;
    }

	@Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        final LayoutParams generatedLayoutParams = new LayoutParams(p);
        generatedLayoutParams.gravity = -1;
        return generatedLayoutParams;
    }

    /**
     * Works in two passes. The first groups visible children into rows using the same overflow
     * test as onMeasure and fills the three lists. The second walks each row from its offset,
     * placing children left to right while y advances by each row's height.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The lists are fields reused on every layout; without clearing, rows from earlier passes
        // would be placed again.
        rows.clear();
        rowHeights.clear();
        rowOffsets.clear();
        
        // Rows wrap and align inside the horizontal padding, as onMeasure measures them.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight();

        int rowOffset, y = getPaddingTop();
        List<View> row = new ArrayList<View>();
        int rowWidth = 0;
        int rowHeight = 0;
        
        // Share of a row's free space placed before it. For example, width 300 with a row of 200
        // gives offset 50 when centered and 100 at the right. The mask drops the
        // relative-direction bit, so START is handled as LEFT and END as RIGHT.
        float horizontalGravityFactor;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                horizontalGravityFactor = .5f;
                break;
            case Gravity.RIGHT:
                horizontalGravityFactor = 1.0f;
                break;
            case Gravity.LEFT:
            default:
                horizontalGravityFactor = 0;
                break;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // GONE children take no room in any row.
            if (child.getVisibility() == GONE) {
                continue;
            }

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Wrap test: with width 300, rowWidth 250 and a child of 80, the child starts a new
            // row. If the first child alone is wider than the row, an empty row of height 0 is
            // recorded before it.
            if (rowWidth + childWidth > width) {
            	rowHeights.add(rowHeight);
                rows.add(row);
                // The offset uses the width of the row that is being closed.
                rowOffset = (int) ((width - rowWidth) * horizontalGravityFactor);
                rowOffsets.add(getPaddingLeft() + rowOffset);
                y += rowHeight;
                row = new ArrayList<View>();
                rowWidth = 0;
                rowHeight = 0;
            }
 
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            row.add(child);
        }
        // The loop only closes a row when another child overflows it, so the last row is closed
        // here; with no children this records a single empty row.
        rowHeights.add(rowHeight);
        rows.add(row);
        rowOffset = (int) ((width - rowWidth) * horizontalGravityFactor);
        rowOffsets.add(getPaddingLeft() + rowOffset);
        y += rowHeight;
        
        int verticalGravityFactor;
        // This offset is added to every child's top. y holds the top padding plus all row heights,
        // and the bottom padding is kept free. Example: height 400, y 250 and no bottom padding
        // give 75 when centered and 150 at the bottom.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                verticalGravityFactor = (height - y - getPaddingBottom()) / 2;
                break;
            case Gravity.BOTTOM:
                verticalGravityFactor = height - y - getPaddingBottom();
                break;
            case Gravity.TOP:
            default:
            	verticalGravityFactor = 0;
                break;
        }
        
        final int rowCount = rows.size();
        // y goes back to the top padding because the second pass places rows from the top again.
        y = getPaddingTop();

        for (int k = 0; k < rowCount; ++k) {
        	rowHeight = ((Integer) rowHeights.get(k)).intValue();
            row = (List<View>) rows.get(k);
            rowOffset = ((Integer) rowOffsets.get(k)).intValue();
            final int rowSize = row.size();
            int rowX = rowOffset;

            for (int j = 0; j < rowSize; ++j) {
                View child = row.get(j);

                if (child.getVisibility() == GONE) {
                    continue;
                }

                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // A MATCH_PARENT-height child is measured again to fill its row exactly. For
                // example, row height 120 with 10 top and 10 bottom margin gives an exact height
                // of 100.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    // The width is taken from the space inside the padding, as in onMeasure.
                    int childMeasureWidth = width;
                    int childWidthMode = MeasureSpec.EXACTLY;

                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        childMeasureWidth = width - lp.leftMargin - lp.rightMargin;
                        childWidthMode = MeasureSpec.EXACTLY;
                    } else if (lp.width < 0) {
                        childMeasureWidth = width;
                        childWidthMode = MeasureSpec.AT_MOST;
                    } else {
                        childMeasureWidth = lp.width;
                        childWidthMode = MeasureSpec.EXACTLY;
                    }

                    int childMeasureHeight = rowHeight - lp.topMargin - lp.bottomMargin;

                    child.measure(MeasureSpec.makeMeasureSpec(childMeasureWidth, childWidthMode), MeasureSpec.makeMeasureSpec(childMeasureHeight, MeasureSpec.EXACTLY));
                }

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                
                int childTopOffset = 0;
                int childLeftOffset = 0;
                
                // Only an exact CENTER_VERTICAL, CENTER or BOTTOM value moves the child. Combined
                // values such as BOTTOM|RIGHT match no case and leave it at the row top. For a row
                // of 120 and a child of 60 with no margins, center gives 30 and bottom gives 60.
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                        	childTopOffset = (rowHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                        	childTopOffset = rowHeight - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                    }
                }

                childLeftOffset =  lp.leftMargin;

                final int childLeft = rowX + childLeftOffset;
                // Sums the row's y, the child's place within the row, its top margin and the
                // block's vertical gravity shift.
                final int childTop = y + childTopOffset + lp.topMargin + verticalGravityFactor;

                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

                // Advances by the child's width plus both margins, the same amount the first pass
                // added to rowWidth.
                rowX += childWidth + lp.leftMargin + lp.rightMargin;
            }

            y += rowHeight;
        }
    }
	
	/**
	 * super.onMeasure sets a provisional size first. Each visible child is measured with margins
	 * and then measured again from its own layout params, and that second size is what the rows
	 * use. Rows wrap with the same test as onLayout, and the widest row and the summed heights
	 * give the reported size.
	 */
	@Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        final int childParentWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - getPaddingRight();
        final int childParentHeight = MeasureSpec.getSize(heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        // Height starts with the vertical padding, and each finished row's height is added to it.
        int height = paddingTop + getPaddingBottom();

        // Width and height of the current row
        int rowWidth = 0;
        int rowHeight = 0;

        // Process children
        final int childCount = getChildCount();

        for (int j = 0; j < childCount; ++j) {
            View child = getChildAt(j);
            // Rows are closed inside the loop when the last child is reached, including when that
            // child is GONE, so the final row is counted.
            final boolean isLastChild = j == childCount - 1;

            if (child.getVisibility() == GONE) {
                if (isLastChild) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight;
                }
                continue;
            }

            measureChildWithMargins(child, widthMeasureSpec, rowWidth, heightMeasureSpec, height);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            final int childWidthMeasureSpec, childHeightMeasureSpec;
            if (lp.width == LayoutParams.MATCH_PARENT) {
                // MATCH_PARENT fills the row width minus the child's horizontal margins, for
                // example 300 - (8 + 8) = 284.
                final int childMeasureWidth = childParentWidth - (lp.leftMargin + lp.rightMargin);
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childMeasureWidth, MeasureSpec.EXACTLY);
            } else if (lp.width < 0) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childParentWidth, MeasureSpec.AT_MOST);
            } else {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            }

            if (lp.height >= 0) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childParentHeight, MeasureSpec.AT_MOST);
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            final int childWidth = (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);

            // An overflowing child closes the current row, and the new row starts at this child's
            // height. Example: with childParentWidth 300, rowWidth 250 and a child of 80, the old
            // row's height is added and rowWidth becomes 80.
            if (rowWidth + childWidth > childParentWidth) {
                width = Math.max(width, rowWidth);
                rowWidth = 0;
                height += rowHeight;
                rowHeight = (child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            } else {
                rowHeight = Math.max(
                        rowHeight,
                        (child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin));
            }
            rowWidth += childWidth;

            if (isLastChild) {
                width = Math.max(width, rowWidth);
                height += rowHeight;
            }
        }
        int paddedWidth = paddingLeft + getPaddingRight() + width;
        // An EXACTLY width reports the spec size. Otherwise the widest row plus padding is
        // reported.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : paddedWidth, heightMode == MeasureSpec.EXACTLY ? childParentHeight : height);
    }

    /**
     * Margin params plus a per-child gravity, read from index 0 of AttrIds.FLOW_LAYOUT_PARAMS and
     * -1 when absent. onLayout uses it to align the child vertically within its row.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            this.gravity = -1;

            TypedArray a = c.obtainStyledAttributes(attrs, AttrIds.FLOW_LAYOUT_PARAMS);

            try {
                this.gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        /**
         * gravity stays 0 here, which Gravity.isVertical rejects, so the child sits at the top of
         * its row.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
