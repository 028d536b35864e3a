package app.alarm.data;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.concurrent.Executor;

/**
 * The four untyped fields mean different things depending on which constructor built the instance.
 * Each method casts them to the types its own role expects, so calling a method meant for another
 * role throws ClassCastException.
 */
public class SnapHelper extends RecyclerView.OnFlingListener implements Executor {
	public Object scrollListener;

	public Object recyclerView;

	public Object verticalHelper;

	public Object horizontalHelper;

	public SnapHelper(final Object recyclerView, final Object scrollListener,
			final Object verticalHelper, final Object horizontalHelper) {
		this.recyclerView = recyclerView;
		this.scrollListener = scrollListener;
		this.verticalHelper = verticalHelper;
		this.horizontalHelper = horizontalHelper;
	}

	/**
	 * Returns the distance from the child's centre to the container's centre. For example, start
	 * 100 and size 60 give 130, container start 0 and space 200 give 100, so the result is 30.
	 * Halves round toward zero, so size 61 also gives 30.
	 */
	public static int distanceToCenter(
			@NonNull final View targetView,
			@NonNull final OrientationHelper helper) {
		final int childStart = helper.getDecoratedStart(targetView);
		final int childEnd = childStart + (helper.getDecoratedMeasurement(targetView) / 2);
		final int containerStart =
				helper.getStartAfterPadding();
		final int containerEnd =
				containerStart + (helper.getTotalSpace() / 2);

		return childEnd - containerEnd;
	}

	/**
	 * Uses the same midpoint arithmetic as distanceToCenter. Returns null when there are no
	 * children. Only a strictly smaller distance replaces the current pick, so ties keep the lower
	 * index.
	 */
	@Nullable
	public static View findCenterView(
			final RecyclerView.LayoutManager layoutManager, final OrientationHelper helper) {
		final int childCount = layoutManager.getChildCount();
		if (childCount == 0) {
			return null;
		}

		View closestChild = null;
		final int containerStart =
				helper.getStartAfterPadding();
		final int containerEnd =
				containerStart + (helper.getTotalSpace() / 2);
		// Starting at Integer.MAX_VALUE lets the first child win its comparison.
		int absClosest = Integer.MAX_VALUE;

		for (int i = 0; i < childCount; i++) {
			final View child = layoutManager.getChildAt(i);
			final int childStart = helper.getDecoratedStart(child);
			final int childEnd = childStart + (helper.getDecoratedMeasurement(child) / 2);
			final int absDistance = Math.abs(childEnd - containerEnd);

			if (absDistance < absClosest) {
				absClosest = absDistance;
				closestChild = child;
			}
		}

		return closestChild;
	}

	/**
	 * Passing the list already held returns at once. Passing null only detaches. scrollListener
	 * must hold the scroll listener the int constructor's default branch creates.
	 */
	public void attachToRecyclerView(@Nullable final RecyclerView recyclerView) {
		final RecyclerView oldRecyclerView = (RecyclerView) this.recyclerView;
		if (oldRecyclerView == recyclerView) {
			return; // nothing to do
		}
		final RecyclerView.OnScrollListener listener = (RecyclerView.OnScrollListener) scrollListener;
		if (oldRecyclerView != null) {
			oldRecyclerView.removeOnScrollListener(listener);
			((RecyclerView) this.recyclerView).setOnFlingListener(null);
		}
		// Reassigned only after the old list is detached, because the detach step reads this
		// field.
		this.recyclerView = recyclerView;
		if (recyclerView != null) {
			// A list that already has a fling listener is rejected with IllegalStateException.
			if (recyclerView.getOnFlingListener() != null) {
				throw new IllegalStateException("An instance of OnFlingListener already set.");
			}
			recyclerView.addOnScrollListener(listener);
			((RecyclerView) this.recyclerView).setOnFlingListener(this);

			// Aligns content that is already laid out without waiting for a scroll.
			snapToTargetExistingView();
		}
	}

	/**
	 * Returns {x, y}. x uses the horizontal helper when the manager scrolls horizontally, and y the
	 * vertical helper when it scrolls vertically. An axis that fails its check stays 0.
	 */
	@NonNull
	public int[] calculateDistanceToFinalSnap(
			@NonNull final RecyclerView.LayoutManager layoutManager, @NonNull final View targetView) {
		final int[] out = new int[2];
		if (layoutManager.canScrollHorizontally()) {
			out[0] =
					distanceToCenter(targetView, getHorizontalHelper(layoutManager));
		} else {
			out[0] = 0;
		}

		if (layoutManager.canScrollVertically()) {
			out[1] =
					distanceToCenter(targetView, getVerticalHelper(layoutManager));
		} else {
			out[1] = 0;
		}
		return out;
	}

	/**
	 * Only valid when recyclerView holds an Executor.
	 */
	@Override
	public void execute(final Runnable runnable) {
		((Executor) recyclerView).execute(runnable);
	}

	/**
	 * A fling is left to the list itself; the view is snapped once the scroll settles.
	 */
	@Override
	public boolean onFling(final int velocityX, final int velocityY) {
		return false;
	}

	/**
	 * Vertical scrolling is checked first, so when both are possible the vertical helper picks the
	 * view. Returns null when neither is.
	 */
	@Nullable
	public View findSnapView(final RecyclerView.LayoutManager layoutManager) {
		if (layoutManager.canScrollVertically()) {
			return findCenterView(layoutManager, getVerticalHelper(layoutManager));
		}
		if (layoutManager.canScrollHorizontally()) {
			return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
		}
		return null;
	}

	/**
	 * Cached per layout manager. A new horizontal helper replaces the cached one when none exists
	 * or it serves a different manager, so a stale helper is never reused after a manager swap.
	 */
	@NonNull
	public OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
		final OrientationHelper helper = (OrientationHelper) horizontalHelper;
		if (helper == null || helper.getLayoutManager() != layoutManager) {
			horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
		}
		return (OrientationHelper) horizontalHelper;
	}

	/**
	 * Same caching rule as getHorizontalHelper, for the vertical helper.
	 */
	@NonNull
	public OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
		final OrientationHelper helper = (OrientationHelper) verticalHelper;
		if (helper == null || helper.getLayoutManager() != layoutManager) {
			verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
		}
		return (OrientationHelper) verticalHelper;
	}

	/**
	 * Does nothing when detached, when the list has no layout manager, or when no snap view
	 * exists. Skips the scroll call when both distances are 0.
	 */
	public void snapToTargetExistingView() {
		final RecyclerView view = (RecyclerView) recyclerView;
		if (view == null) {
			return;
		}
		final RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
		if (layoutManager == null) {
			return;
		}
		final View snapView = findSnapView(layoutManager);
		if (snapView == null) {
			return;
		}
		final int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
		if (snapDistance[0] != 0 || snapDistance[1] != 0) {
			((RecyclerView) recyclerView).smoothScrollBy(snapDistance[0], snapDistance[1]);
		}
	}

	/**
	 * Only 12 or 16 are accepted. Any other value throws and leaves scrollListener unchanged.
	 */
	public void setIvSize(int ivSize) throws GeneralSecurityException {
		if (ivSize != 12 && ivSize != 16) {
			throw new GeneralSecurityException(
					String.format(
							"Invalid IV size in bytes %d;" + " acceptable values have 12 or 16 bytes",
							ivSize));
		}
		scrollListener = ivSize;
	}

	/**
	 * Only 16, 24 or 32 bytes are accepted. Any other value throws and leaves recyclerView
	 * unchanged.
	 */
	public void setKeySize(int keySize) throws InvalidAlgorithmParameterException {
		if (keySize != 16 && keySize != 24 && keySize != 32) {
			throw new InvalidAlgorithmParameterException(
					String.format(
							"Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
							keySize));
		}
		recyclerView = keySize;
	}

	public void setTagSize16() {
		verticalHelper = 16;
	}

	public SnapHelper(int variant) {
		// The variant selects which role the four fields are set up for.
		switch (variant) {
			case 3:
				recyclerView = new ArrayMap<>();
				scrollListener = new SparseArray<>();
				verticalHelper = new LongSparseArray<>();
				horizontalHelper = new ArrayMap<>();
				return;
			// Any other variant only creates the scroll listener that attachToRecyclerView
			// registers: once a scroll comes to rest, the nearest view is snapped into place. The
			// other fields stay null.
			default:
				scrollListener = new RecyclerView.OnScrollListener() {
					boolean scrolled;

					@Override
					public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
						if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
							scrolled = false;
							snapToTargetExistingView();
						}
					}

					@Override
					public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
						if (dx != 0 || dy != 0) {
							scrolled = true;
						}
					}
				};
				return;
		}
	}

	public SnapHelper() {
	}
}
