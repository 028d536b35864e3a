/*
 * Base class that supplies pager pages. Subclasses give the page count, create page objects by
 * position and say whether a view belongs to a page object. The other hooks do nothing or return
 * null by default. It keeps a single registered DataSetObserver, set under the adapter's own lock.
 */
package viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class PagerAdapter {

    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver observer;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Subclasses whose pages can be removed must override this, because the default throws
     * UnsupportedOperationException.
     */
    public void destroyItem(ViewPager container, int position, Object object){
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract Object instantiateItem(ViewPager container, int pos);

    public void startUpdate(Object object) {
    }

    public void finishUpdate(ViewPager container) {

    }

    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Returning null means the adapter has no state to save.
     */
    public Parcelable saveState() {
        return null;
    }

    /**
     * Returns -1 for every item unless overridden.
     */
    public int getItemPosition(){
         return -1;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Each registration replaces the previous observer, and passing null clears it.
     */
    public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
        synchronized(this) {
            this.observer = dataSetObserver;
        }
    }

    public void notifyDataSetChanged(ViewPager container) {
    }
}
