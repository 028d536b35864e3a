/*
 * Stand-in for com.roughike:swipe-selector's SwipeSelector (the library is not served). A plain
 * FrameLayout holding a ViewPager of cards with prev/next arrows and indicator dots; the pager
 * adapter is the app's calendar.ui.SwipeSelectorAdapter. Only the members the app uses.
 */
package com.roughike.swipeselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import calendar.ui.PagerState;
import calendar.ui.SwipeSelectorAdapter;

import com.lanbenia.calendar.fin.g01.R;

import java.util.ArrayList;

public class SwipeSelector extends FrameLayout {
    public SwipeSelectorAdapter adapter;

    public SwipeSelector(Context context) {
        this(context, null);
    }

    public SwipeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.swipeselector_layout, this, true);
        float density = context.getResources().getDisplayMetrics().density;
        PagerState state = new PagerState();
        state.viewPager = (ViewPager) findViewById(R.id.swipeselector_layout_swipePager);
        state.indicatorContainer = (ViewGroup) findViewById(R.id.swipeselector_layout_circleContainer);
        state.prevButton = (ImageView) findViewById(R.id.swipeselector_layout_leftButton);
        state.nextButton = (ImageView) findViewById(R.id.swipeselector_layout_rightButton);
        state.prevDrawable = R.drawable.swipe_left;
        state.nextDrawable = R.drawable.swipe_right;
        // Fixed values here; the library reads these from the view's XML attributes, which this
        // stub ignores.
        state.indicatorSize = (int) (6 * density);
        state.indicatorMargin = (int) (8 * density);
        state.indicatorColor = 0xFFC0C0C0;
        state.selectedIndicatorColor = 0xFF707070;
        state.titleTextAppearance = -1;
        state.descriptionTextAppearance = -1;
        state.descriptionGravity = -1;
        this.adapter = new SwipeSelectorAdapter(state);
        state.viewPager.setAdapter(this.adapter);
    }

    /** Shows the given cards (TitledText items) from the first one. */
    public void setItems(ArrayList items) {
        this.adapter.items = items;
        this.adapter.selectedIndex = 0;
        this.adapter.updateIndicators(0);
        this.adapter.notifyDataSetChanged();
    }
}
