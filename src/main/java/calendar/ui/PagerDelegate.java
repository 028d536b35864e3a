/*
 * Fragment pager adapter for a fixed set of four CalendarGridFragment pages. Each fragment is
 * tagged "android:switcher:<pagerId>:<position>". When a page comes back, instantiateItem finds
 * its fragment by tag and reattaches it instead of adding a new one; destroyItem only detaches.
 * The pager is expected to call startUpdate, then instantiateItem or destroyItem, then
 * finishUpdate. The middle calls add to the shared transaction and finishUpdate commits it.
 * setPrimaryItem moves menu visibility and the user-visible hint to the current page.
 */
package calendar.ui;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import viewpager.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages four fragments. Detach and attach operations are batched into one lazily created
 * transaction that finishUpdate() commits when the pager finishes an update.
 */
final class Mission extends PagerAdapter {
    /**
     * Null between updates. Created by the first instantiateItem or destroyItem call and cleared
     * by finishUpdate.
     */
    public androidx.fragment.app.FragmentTransaction currentTransaction = null;
    /**
     * The fragment that last received menu visibility and the user-visible hint, or null when none
     * has or it was destroyed.
     */
    public androidx.fragment.app.Fragment currentPrimary = null;
    /**
     * Created lazily by getFragmentList and reused afterwards. Its entries are used only for
     * positions that have no tagged fragment yet.
     */
    public ArrayList fragments = null;
    public final androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * True only while finishUpdate is committing, so a nested finishUpdate call does not commit
     * the same transaction again.
     */
    public boolean finishing;

    public Mission(androidx.fragment.app.FragmentManager manager) {
        this.fragmentManager = manager;
    }

    @Override // viewpager.PagerAdapter
    public final void destroyItem(ViewPager viewPager, int position, Object obj) {
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) obj;
        // Detaches from several pages in one pass are batched into a single transaction.
        if (this.currentTransaction == null) {
            androidx.fragment.app.FragmentManager manager = this.fragmentManager;
            // getClass() is called only to fail fast with a NullPointerException if the manager is
            // null.
            manager.getClass();
            this.currentTransaction = manager.beginTransaction();
        }
        androidx.fragment.app.FragmentTransaction transaction = this.currentTransaction;
        transaction.getClass();
        // A fragment that is not yet added has no parent manager, so the check passes. Only a
        // fragment that is added to some other manager is rejected.
        androidx.fragment.app.FragmentManager attachedManager = fragment.isAdded() ? fragment.getParentFragmentManager() : null;
        if (attachedManager != null && attachedManager != this.fragmentManager) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }
        // Detach destroys the fragment's view but keeps the fragment in the manager under its tag,
        // so instantiateItem can reattach it later.
        transaction.detach(fragment);
        // A destroyed page can no longer be primary. Clearing the field lets the next
        // setPrimaryItem switch even to a fragment with the same identity.
        if (fragment.equals(this.currentPrimary)) {
            this.currentPrimary = null;
        }
    }

    @Override // viewpager.PagerAdapter
    public final void finishUpdate(ViewPager viewPager) {
        androidx.fragment.app.FragmentTransaction transaction = this.currentTransaction;
        if (transaction != null) {
            // In a nested call the commit is skipped, but the field is still cleared below.
            if (!this.finishing) {
                try {
                    this.finishing = true;
                    // Throws "This transaction is already being added to the back stack" for a
                    // transaction marked for the back stack.
                    transaction.commitNowAllowingStateLoss();
                    this.finishing = false;
                } catch (Throwable th) {
                    // Resets the flag before rethrowing, so one failed commit does not block every
                    // later commit.
                    this.finishing = false;
                    throw th;
                }
            }
            // The next update begins a new transaction.
            this.currentTransaction = null;
        }
    }

    @Override // viewpager.PagerAdapter
    public final int getCount() {
        // Must match the four fragments in getFragmentList; a position of 4 or more would make
        // get(position) throw IndexOutOfBoundsException.
        return 4;
    }

    @Override // viewpager.PagerAdapter
    public final Object instantiateItem(ViewPager viewPager, int position) {
        if (this.currentTransaction == null) {
            androidx.fragment.app.FragmentManager manager = this.fragmentManager;
            manager.getClass();
            this.currentTransaction = manager.beginTransaction();
        }
        long itemId = position;
        androidx.fragment.app.FragmentManager manager = this.fragmentManager;
        // For a pager with id 7 at position 2 the tag is "android:switcher:7:2". The pager id is
        // part of the tag, so a pager with a different id will not find these fragments.
        String tag = "android:switcher:" + viewPager.getId() + ":" + itemId;
        androidx.fragment.app.Fragment fragment = manager.findFragmentByTag(tag);
        // A fragment found by tag was detached before, so it is attached again rather than added a
        // second time.
        if (fragment != null) {
            androidx.fragment.app.FragmentTransaction transaction = this.currentTransaction;
            transaction.getClass();
            transaction.attach(fragment);
        } else {
            // The fragment at the same list position is added into the pager's container under the
            // same tag, so a later pass finds it.
            fragment = (CalendarGridFragment) getFragmentList().get(position);
            this.currentTransaction.add(viewPager.getId(), fragment, "android:switcher:" + viewPager.getId() + ":" + itemId);
        }
        // A page that is not primary starts with its menu hidden and the user-visible hint off;
        // only setPrimaryItem turns them on.
        if (fragment != this.currentPrimary) {
            if (fragment.isMenuVisible()) {
                fragment.setMenuVisibility(false);
            }
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override // viewpager.PagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        // The page object is the fragment, so a view belongs to it only if it is the fragment's
        // root view. It is false until the committed transaction has created that view.
        return ((androidx.fragment.app.Fragment) obj).getView() == view;
    }

    @Override // viewpager.PagerAdapter
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    /**
     * No adapter state is saved or restored. Pages come back through their fragment tags in the
     * manager.
     */
    @Override // viewpager.PagerAdapter
    public final Parcelable saveState() {
        return null;
    }

    /**
     * Does nothing if the same fragment is already primary. Otherwise the old primary loses menu
     * visibility and the user-visible hint before the new one gains them.
     */
    public final void setPrimaryItem(Object obj) {
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) obj;
        androidx.fragment.app.Fragment primary = this.currentPrimary;
        if (fragment != primary) {
            if (primary != null) {
                if (primary.isMenuVisible()) {
                    primary.setMenuVisibility(false);
                }
                primary.setUserVisibleHint(false);
            }
            if (!fragment.isMenuVisible()) {
                fragment.setMenuVisibility(true);
            }
            fragment.setUserVisibleHint(true);
            this.currentPrimary = fragment;
        }
    }

    @Override // viewpager.PagerAdapter
    public final void startUpdate(Object object) {
        ViewPager viewPager = (ViewPager) object;
        // -1 is View.NO_ID. The pager id is the container for add() and part of every tag, so a
        // pager without an id cannot host these pages.
        if (viewPager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    public final ArrayList getFragmentList() {
        // The four fragments are built once on first use; the same instances are returned on each
        // later call.
        if (this.fragments == null) {
            ArrayList arrayList = new ArrayList();
            this.fragments = arrayList;
            arrayList.add(new CalendarGridFragment());
            this.fragments.add(new CalendarGridFragment());
            this.fragments.add(new CalendarGridFragment());
            this.fragments.add(new CalendarGridFragment());
        }
        return this.fragments;
    }
}
