/*
 * Serves pages to a ViewPager in one of two modes fixed at construction. Kind 0 forwards each
 * paging call to a Mission object held in target, reducing every position modulo 4 so that the
 * huge page count maps onto four real pages. Kind 1 shows exactly two pages, home and calendar, by
 * returning views already present in the pager rather than creating them. Each override switches
 * on kind and casts target to match, so target's type must agree with kind.
 */
package calendar.ui;

import android.os.Parcelable;
import android.view.View;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

public final class CalendarPagerAdapter extends PagerAdapter {
    /**
     * 0 means target is a Mission; 1 means target is a MainCategory.
     */
    public final int kind;
    /**
     * Stays null after the no-argument constructor and must be assigned before the pager calls any
     * kind 0 method, since each one dereferences it.
     */
    public Object target;

    public CalendarPagerAdapter() {
        this.kind = 0;
    }

    public CalendarPagerAdapter(MainCategory category) {
        super();
        this.kind = 1;
        this.target = category;
    }

    @Override
    public void destroyItem(ViewGroup pager, int position, Object object) {
        switch (this.kind) {
            case 0:
                Mission mission = (Mission) this.target;
                // Mirrors the modulo used in instantiateItem, so the wrapped adapter sees the same
                // page index it created.
                mission.destroyItem((ViewPager) pager, position % 4, object);
                break;

            default:
                super.destroyItem(pager, position, object);
                break;
        }
    }

    @Override
    public void finishUpdate(ViewGroup viewPager) {
        switch (this.kind) {
            case 0:
                ((Mission) this.target).finishUpdate((ViewPager) viewPager);
                break;

            default:
                break;
        }
    }

    // Kind 0 pages endlessly over the wrapped four-page adapter.
    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                return Integer.MAX_VALUE;

            default:
                return 2;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (this.kind) {
            case 0:
                return super.getPageTitle(position);
            default:
                final MainCategory general = (MainCategory) this.target;
                switch (position) {
                    case 0: {
                        // Titles come from string resources resolved through the category.
                        return general.getString(R.string.home);
                    }
                    case 1: {
                        return general.getString(R.string.calendar);
                    }
                    default: {
                        return null;
                    }
                }
       }

    }

    @Override
    public final Object instantiateItem(ViewGroup pager, int position) {
        int visibilo = 0;
        switch (this.kind) {
            case 0:
                // For example, position 1000003 is handed on as wrapped page 3.
                return ((Mission) this.target).instantiateItem((ViewPager) pager, position % 4);

            default: {
                switch (position) {
                    case 0: {
                        visibilo= R.id.linearMainPage;
                        break;
                    }
                    case 1: {
                        visibilo = R.id.svCalendar;
                        break;
                    }
                }
                // Both pages already live inside the pager's layout, so the found view itself is
                // returned as the page object.
                final View visibilo_id = pager.findViewById(visibilo);
                return visibilo_id;
            }
        }

    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        switch (this.kind) {
            case 0:
                return ((Mission) this.target).isViewFromObject(view, object);

            default:
                // Kind 1 pages are their own page objects, so identity is the match.
                return view == (View) object;
        }
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                ((Mission) this.target).getClass();
                break;
            default:
                break;
        }
    }

    @Override
    public Parcelable saveState() {
        switch (this.kind) {
            case 0:
                ((Mission) this.target).getClass();
                // Kind 0 saves no adapter state.
                return null;

            default:
                return super.saveState();
        }
    }

    @Override
    public void startUpdate(ViewGroup viewPager) {
        switch (this.kind) {
            case 0:
                ((Mission) this.target).startUpdate(viewPager);
                break;

            default:
                break;
        }
    }
}
