/*
 * Shows a swipeable row of title and description pages with a dot indicator and previous/next
 * arrows. The constructor reads styling from a PagerState, registers itself for page changes and
 * arrow clicks, and starts with the previous arrow hidden. instantiateItem builds each page from
 * the items list; a page change calls onPageSelected, which rebuilds the dots and shows or hides
 * the arrows through updateIndicators. Arrow clicks only move the pager, so indicator state
 * follows from the resulting page-change callback. The items list must be filled from outside.
 */
package calendar.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import java.util.ArrayList;

/**
 * Manages the page views for each item and ties them into the pager.
 */
public final class SwipeSelectorAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public final Context context;

    public final ViewPager pager;
    public final ViewGroup indicatorContainer;
    /**
     * Shared by every dot; the left margin spaces the dots apart.
     */
    public final LinearLayout.LayoutParams indicatorParams;
    public final ShapeDrawable normalIndicator;
    public final ShapeDrawable selectedIndicator;
    /**
     * Stays null when no font path is given, and the pages then keep their default typeface.
     */
    public Typeface typeface;
    public final int titleTextAppearance;
    public final int descriptionTextAppearance;
    /**
     * Either -1 or a Gravity constant mapped in the constructor.
     */
    public final int descriptionGravity;
    public final ImageView prevButton;
    public final ImageView nextButton;
    /**
     * Page padding in pixels, wide enough to keep the text clear of the arrow drawables.
     */
    public final int leftPadding;
    public final int rightPadding;
    public final int verticalPadding;

    /**
     * Raw list of TitledText entries; null or empty means no pages.
     */
    public ArrayList items;

    /**
     * Index of the dot drawn as selected; only updateIndicators changes it.
     */
    public int selectedIndex;

    public SwipeSelectorAdapter(PagerState pagerData) {
        this.context = pagerData.viewPager.getContext();

        this.pager = pagerData.viewPager;
        // Registers this adapter for page change callbacks: it receives onPageSelected when the
        // page changes. Building two adapters on one pager registers both.
        pager.addOnPageChangeListener(this);

        indicatorContainer = pagerData.indicatorContainer;
        indicatorParams = new LinearLayout.LayoutParams(pagerData.indicatorSize, pagerData.indicatorSize);
        indicatorParams.leftMargin = pagerData.indicatorMargin;

        normalIndicator = new ShapeDrawable(new OvalShape());
        normalIndicator.setIntrinsicWidth(pagerData.indicatorSize);
        normalIndicator.setIntrinsicHeight(pagerData.indicatorSize);
        normalIndicator.getPaint().setColor(pagerData.indicatorColor);

        selectedIndicator = new ShapeDrawable(new OvalShape());
        selectedIndicator.setIntrinsicWidth(pagerData.indicatorSize);
        selectedIndicator.setIntrinsicHeight(pagerData.indicatorSize);
        selectedIndicator.getPaint().setColor(pagerData.selectedIndicatorColor);

        String fontPath = pagerData.fontPath;
        if (fontPath != null && !fontPath.isEmpty()) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        }
        titleTextAppearance = pagerData.titleTextAppearance;
        descriptionTextAppearance = pagerData.descriptionTextAppearance;

        // -1 keeps the default gravity
        switch (pagerData.descriptionGravity) {
            // Maps 0, 1 and 2 to start, center and end; any value other than these and -1 throws.
            case -1:
                descriptionGravity = -1;
                break;
            case 0:
                descriptionGravity = Gravity.START;
                break;
            case 1:
                descriptionGravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                descriptionGravity = Gravity.END;
                break;
            default:
                throw new IllegalArgumentException("Invalid value specified for swipe_descriptionGravity. Use \"left\", \"center\", \"right\" or leave blank for default.");
        }

        prevButton = pagerData.prevButton;
        prevButton.setImageResource(pagerData.prevDrawable);
        nextButton = pagerData.nextButton;
        nextButton.setImageResource(pagerData.nextDrawable);

        float left_padding = 16f; // Padding in dp to be kept from the prev/next arrows
        // densityDpi/160 converts dp to pixels: at 480 dpi the scale is 3, so 16 dp becomes 48 px.
        float scale = this.context.getResources().getDisplayMetrics().densityDpi / 160f;

        this.verticalPadding = (int) (left_padding * scale); // Equal padding on top and bottom
        // Each side adds its arrow's intrinsic width, so a 72 px wide prev drawable gives a left
        // padding of 48 + 72 = 120 px.
        this.leftPadding = this.verticalPadding + this.context.getDrawable(pagerData.prevDrawable).getIntrinsicWidth();
        this.rightPadding = this.verticalPadding + this.context.getDrawable(pagerData.nextDrawable).getIntrinsicWidth();

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The first page has no predecessor; the hidden tag lets updateIndicators fade the arrow
        // back in once the index leaves 0.
        prevButton.setTag("TAG_HIDDEN");
        prevButton.setClickable(false);
        prevButton.setAlpha(0.0f);
    }

    /**
     * Fades the button to the given alpha over 120 ms; this only changes alpha, so the caller sets
     * clickability separately.
     */
    public static void animateAlpha(final float alpha, final ImageView button) {
        button.animate().alpha(alpha).setDuration(120).start();
    }

    /**
     * Rebuilds every indicator dot, marks the dot at index as selected and shows or hides the
     * arrows for the edges. Both selectedIndex and index must be below getCount(), or getChildAt returns
     * null.
     */
    public final void updateIndicators(final int index) {
        // Dots are rebuilt from scratch each time, so their count matches getCount after the items
        // change.
        indicatorContainer.removeAllViews();
        for (int i = 0; i < this.getCount(); i++) {
            ImageView iv = (ImageView) View.inflate(context, R.layout.swipeselector_circle_item, null);
            if (i == index) {
                iv.setImageDrawable(selectedIndicator);
            } else {
                iv.setImageDrawable(normalIndicator);
            }
            iv.setLayoutParams(indicatorParams);
            iv.setTag("TAG_CIRCLE");
            indicatorContainer.addView(iv);
        }
        // selectedIndex still holds the previous page here; it is updated only after the new dot
        // is marked.
        final ImageView prevView = (ImageView) indicatorContainer.getChildAt(selectedIndex);
        final ImageView newView = (ImageView) indicatorContainer.getChildAt(index);
        prevView.setImageDrawable(normalIndicator);
        newView.setImageDrawable(selectedIndicator);
        selectedIndex = index;

        final ImageView prevControl = prevButton;
        // Index 0 hides prev; on any other page, prev is revealed only if it was hidden, so
        // repeated selections do not restart its fade.
        if (index < 1) {
            prevControl.setTag("TAG_HIDDEN");
            prevControl.setClickable(false);
            animateAlpha(0.0f, prevControl);
        } else if ("TAG_HIDDEN".equals(prevControl.getTag())) {
            prevControl.setTag(null);
            prevControl.setClickable(true);
            animateAlpha(1.0f, prevControl);
        }

        // With a single page lastIndex is 0, so both arrows end up hidden.
        final int lastIndex = this.getCount() - 1;
        final ImageView nextControl = nextButton;
        if (index == lastIndex) {
            nextControl.setTag("TAG_HIDDEN");
            nextControl.setClickable(false);
            animateAlpha(0.0f, nextControl);
        } else if ("TAG_HIDDEN".equals(nextControl.getTag())) {
            nextControl.setTag(null);
            nextControl.setClickable(true);
            animateAlpha(1.0f, nextControl);
        }
    }

    // Number of pages
    @Override
    public final int getCount() {
        // A null list counts as zero pages.
        return items != null ? items.size() : 0;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // Pages are keyed by their own layout view, as returned from instantiateItem.
        return view.equals(object);
    }

    // Removes a page view from the pager
    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getItemPosition(final Object object) {
        // Every page is recreated whenever the adapter reports a data change.
        return POSITION_NONE;
    }

    // Creates the page view for the given position
    @Override
    public final Object instantiateItem(ViewGroup collection, int position) {
        LinearLayout layout;

        layout = (LinearLayout) View.inflate(context, R.layout.swipeselector_content_item, null);

        TextView title = layout.findViewById(R.id.swipeselector_content_title);
        TextView subtitle = layout.findViewById(R.id.swipeselector_content_description);

        // Colors are parsed from General's settings each time a page is built.
        title.setTextColor(General.parseColorOrZero(General.swipeHeaderTextColor));
        subtitle.setTextColor(General.parseColorOrZero(General.swipeContentTextColor));

        final TitledText item = (TitledText) items.get(position);

        title.setText(item.title);
        // A null description collapses the subtitle so the title stands alone.
        if (item.description == null) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(item.description);
        }
        if (typeface != null) {
            title.setTypeface(typeface);
            subtitle.setTypeface(typeface);
        }
        // -1 keeps the layout's appearance; API 23 and later use the single-argument
        // setTextAppearance, older versions the Context form.
        if (titleTextAppearance != -1) {
            if (Build.VERSION.SDK_INT >= 23) {
                title.setTextAppearance(titleTextAppearance);
            } else {
                title.setTextAppearance(title.getContext(), titleTextAppearance);
            }
        }
        if (descriptionTextAppearance != -1) {
            if (Build.VERSION.SDK_INT >= 23) {
                subtitle.setTextAppearance(descriptionTextAppearance);
            } else {
                subtitle.setTextAppearance(subtitle.getContext(), descriptionTextAppearance);
            }
        }
        if (descriptionGravity != -1) {
            subtitle.setGravity(descriptionGravity);
        }

        // Side padding uses the arrow-widened values computed in the constructor.
        layout.setPadding(leftPadding, verticalPadding, rightPadding, verticalPadding);

        // The page is added to the pager's container before being returned as its key.
        collection.addView(layout);

        return layout;
    }

    @Override
    public final void onClick(final View view) {
        // Prev acts only past the first page. The next check allows selectedIndex == getCount()-1, which
        // asks the pager for one page past the end.
        if (view.equals(prevButton) && !(selectedIndex < 1)) {
            // Both moves animate; the resulting onPageSelected updates the dots and arrows.
            pager.setCurrentItem(selectedIndex - 1, true);
        } else if (view.equals(nextButton) && !(selectedIndex > this.getCount() - 1)) {
            pager.setCurrentItem(selectedIndex + 1, true);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Not used
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Not used
    }

    // Called when a page becomes selected
    @Override
    public final void onPageSelected(int selectedPosition) {
        // Guards against getChildAt returning null when no items are loaded.
        if (this.getCount() == 0) {
            return;
        }
        updateIndicators(selectedPosition);
    }
}
