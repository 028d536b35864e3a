package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import calendar.ui.AttrIds;

/**
 * Margin-aware child params with a per-child gravity read from XML, where -1 means unset. The two
 * code-built constructors leave gravity at 0, so FlowLayout assigns -1 after calling them.
 */
public class FlowLayout$LayoutParams extends ViewGroup.MarginLayoutParams {
	public int gravity;

    public FlowLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.gravity = -1;

        TypedArray a = c.obtainStyledAttributes(attrs, AttrIds.FLOW_LAYOUT_PARAMS);
        
        try {
        	this.gravity = a.getInt(0, -1);
        } finally {
        	a.recycle();
        }
    }

    public FlowLayout$LayoutParams(int width, int height) {
        super(width, height);
    }

    public FlowLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
