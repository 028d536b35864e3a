package app.alarm.data;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.r_2;
import androidx.emoji2.text.u_2;
import androidx.emoji2.text.x_2;
import androidx.media.g_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c0_2;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.n0_2;

import com.google.android.gms.internal.ads.bw;
import com.google.android.gms.internal.ads.ch0;
import com.google.android.gms.internal.ads.cw;
import com.google.android.gms.internal.ads.er;
import com.google.android.gms.internal.ads.ih0;
import com.google.android.gms.internal.ads.jh0;
import com.google.android.gms.internal.ads.kc0;
import com.google.android.gms.internal.ads.kq0;
import com.google.android.gms.internal.ads.la0;
import com.google.android.gms.internal.ads.pa0;
import com.google.android.gms.internal.ads.ph0;
import com.google.android.gms.internal.ads.pi0;
import com.google.android.gms.internal.ads.rg0;
import com.google.android.gms.internal.ads.tp0;
import com.google.android.gms.internal.ads.vj0;
import com.google.android.gms.internal.ads.vp0;
import com.google.android.gms.internal.ads.xu0;
import com.google.android.gms.internal.ads.ys0;
import com.google.android.gms.internal.ads.yu0;
import com.google.android.gms.internal.ads.zb0;

import calendar.ui.IndexedFilterCallback;
import collection.CapacityCollection;
import collection.DefaultCollection;
import metadata.MetadataItemTable;
import metadata.MetadataListTable;
import tasks.TaskRunner;
import util.DrawableUtils;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;

/**
 * The four untyped fields mean different things depending on which constructor built the instance.
 * Each method casts them to the types its own role expects, so calling a method meant for another
 * role throws ClassCastException.
 */
public class SnapHelper implements ys0, pi0, TaskRunner {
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
	 * Returns (e(target) + c(target) / 2) minus (k() + l() / 2). For example, e = 100 and c = 60
	 * give 130, k = 0 and l = 200 give 100, so the result is 30. Halves round toward zero, so c =
	 * 61 also gives 30.
	 */
	public static int distanceToCenter(
			@NonNull final View targetView,
			@NonNull final androidx.emoji2.text.h helper) {
		final int childStart = helper.e(targetView);
		final int childEnd = childStart + (helper.c(targetView) / 2);
		final int containerStart =
				helper.k();
		final int containerEnd =
				containerStart + (helper.l() / 2);

		return childEnd - containerEnd;
	}

	/**
	 * Uses the same midpoint arithmetic as distanceToCenter. Returns null when there are no
	 * children. Only a strictly smaller distance replaces the current pick, so ties keep the lower
	 * index.
	 */
	@Nullable
	public static View findCenterView(
			final n0_2 layoutManager, final androidx.emoji2.text.h helper) {
		final int childCount = layoutManager.w();
		if (childCount == 0) {
			return null;
		}

		View closestChild = null;
		final int containerStart =
				helper.k();
		final int containerEnd =
				containerStart + (helper.l() / 2);
		// Starting at Integer.MAX_VALUE lets the first child win its comparison.
		int absClosest = Integer.MAX_VALUE;

		for (int i = 0; i < childCount; i++) {
			final View child = layoutManager.v(i);
			final int childStart = helper.e(child);
			final int childEnd = childStart + (helper.c(child) / 2);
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
	 * must hold a c1_2, like the one the int constructor's default branch creates.
	 */
	public void attachToRecyclerView(@Nullable final RecyclerView recyclerView) {
		final RecyclerView oldRecyclerView = (RecyclerView) this.recyclerView;
		if (oldRecyclerView == recyclerView) {
			return; // nothing to do
		}
		final c1_2 listener = (c1_2) scrollListener;
		if (oldRecyclerView != null) {
			final ArrayList arrayList = oldRecyclerView.w0;
			if (arrayList != null) {
				arrayList.remove(listener);
			}
			((RecyclerView) this.recyclerView).m0 = null;
		}
		// Reassigned only after the old list is detached, because the detach step reads this
		// field.
		this.recyclerView = recyclerView;
		if (recyclerView != null) {
			// A list whose m0 is already set is rejected with IllegalStateException.
			if (recyclerView.m0 != null) {
				throw new IllegalStateException("An instance of OnFlingListener already set.");
			}
			recyclerView.h(listener);
			((RecyclerView) this.recyclerView).m0 = this;
			final Scroller overScroller = new Scroller(((RecyclerView) this.recyclerView).getContext(), new DecelerateInterpolator());

			// Aligns content that is already laid out without waiting for a scroll.
			snapToTargetExistingView();
		}
	}

	/**
	 * Returns {x, y}. x uses the horizontal helper when e() is true, and y uses the vertical
	 * helper when f() is true. An axis that fails its check stays 0.
	 */
	@NonNull
	public int[] calculateDistanceToFinalSnap(
			@NonNull final n0_2 layoutManager, @NonNull final View targetView) {
		final int[] out = new int[2];
		if (layoutManager.e()) {
			out[0] =
					distanceToCenter(targetView, getHorizontalHelper(layoutManager));
		} else {
			out[0] = 0;
		}

		if (layoutManager.f()) {
			out[1] =
					distanceToCenter(targetView, getVerticalHelper(layoutManager));
		} else {
			out[1] = 0;
		}
		return out;
	}

	/**
	 * Only valid when recyclerView holds an r_2.
	 */
	public void execute(final Runnable runnable) {
		((r_2) recyclerView).execute(runnable);
	}

	/**
	 * f() is checked before e(), so when both are true the vertical helper picks the view. Returns
	 * null when neither is true.
	 */
	@Nullable
	public View findSnapView(final n0_2 layoutManager) {
		if (layoutManager.f()) {
			return findCenterView(layoutManager, getVerticalHelper(layoutManager));
		}
		if (layoutManager.e()) {
			return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
		}
		return null;
	}

	/**
	 * Cached per layout manager. A new c0_2 with argument 0 replaces the cached one when none
	 * exists or its b is a different manager, so a stale helper is never reused after a manager
	 * swap.
	 */
	@NonNull
	public androidx.emoji2.text.h getHorizontalHelper(@NonNull n0_2 layoutManager) {
		final androidx.emoji2.text.h helper = (c0_2) horizontalHelper;
		if (helper == null || ((n0_2) helper.b) != layoutManager) {
			horizontalHelper = new c0_2(layoutManager, 0);
		}
		return (c0_2) horizontalHelper;
	}

	/**
	 * Same caching rule as getHorizontalHelper, built with argument 1.
	 */
	@NonNull
	public androidx.emoji2.text.h getVerticalHelper(@NonNull n0_2 layoutManager) {
		final androidx.emoji2.text.h helper = (c0_2) verticalHelper;
		if (helper == null || ((n0_2) helper.b) != layoutManager) {
			verticalHelper = new c0_2(layoutManager, 1);
		}
		return (c0_2) verticalHelper;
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
		final n0_2 layoutManager = view.C;
		if (layoutManager == null) {
			return;
		}
		final View snapView = findSnapView(layoutManager);
		if (snapView == null) {
			return;
		}
		final int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
		if (snapDistance[0] != 0 || snapDistance[1] != 0) {
			((RecyclerView) recyclerView).g0(snapDistance[0], snapDistance[1], false);
		}
	}

	/**
	 * Only 12 or 16 are accepted. Any other value throws and leaves scrollListener unchanged. The
	 * boxed Integer is what build() reads.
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
	 * The argument is ignored. recyclerView must hold a kc0 whose e is a pa0.
	 */
	@Override
	public Object k(final Object notUsed) throws ph0, zb0 {
		final pa0 primitive = (pa0) ((kc0) recyclerView).e;
		return primitive.a(
				(jh0) scrollListener,
				(ch0) verticalHelper, (la0) horizontalHelper);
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

	/**
	 * Requires key, IV and tag size to be set, otherwise it throws naming the first one missing.
	 * Use SnapHelper(10): after the default variant, scrollListener holds a c1_2 and the cast
	 * fails. The tag size is checked but not passed on.
	 */
	public yu0 build() throws GeneralSecurityException {
		final Integer keySize = (Integer) recyclerView;
		if (keySize == null) {
			throw new GeneralSecurityException("Key size is not set");
		}
		if ((Integer) scrollListener == null) {
			throw new GeneralSecurityException("IV size is not set");
		}
		if ((Integer) verticalHelper == null) {
			throw new GeneralSecurityException("Tag size is not set");
		}
		final int ivSize = (Integer) scrollListener;
		return new yu0(keySize, ivSize, (xu0) horizontalHelper);
	}

	/**
	 * Does not act in place. It posts a bw built from the stored vj0, the received String and the
	 * IndexedFilterCallback to the cw's e.
	 */
	@Override
	public void o(final Object value) {
		final String result = (String) value;
		final er eventStream =
				((cw) this.horizontalHelper).e;
		final IndexedFilterCallback request =
				(IndexedFilterCallback) this.verticalHelper;
		final vj0 adapter = (vj0) this.recyclerView;

		eventStream.a(new bw(adapter, result, request, 0));
	}

	/**
	 * Failure path for o. scrollListener must hold the resource name String that goes into the
	 * posted g_2.
	 */
	@Override
	public void x(final Throwable throwable) {
		final er eventStream =
				((cw) this.horizontalHelper).e;
		final IndexedFilterCallback request =
				(IndexedFilterCallback) this.verticalHelper;
		final vj0 adapter = (vj0) this.recyclerView;
		final String resourceName = (String) this.scrollListener;

		eventStream.a(new g_2(this, throwable, adapter, resourceName, request));
	}

	/**
	 * Only keysetHandle is transformed. The three nullable arguments are stored as given.
	 */
	public SnapHelper(final kq0 keysetHandle,
			@Nullable final rg0 rawPrefix,
			@Nullable final ih0 associatedData,
			@Nullable final ih0 expectedPlaintext) {
		vp0 primitiveSet;
		if (keysetHandle != null) {
			primitiveSet = vp0.o(keysetHandle);
		} else {
			// If call wasn't initialized with `keysetHandle`
			// Only reads the static field; the value is not used.
			tp0 ignored = vp0.r;
			primitiveSet = kq0.u;
		}
		this.recyclerView = primitiveSet;
		this.scrollListener = rawPrefix;
		this.verticalHelper = associatedData;
		this.horizontalHelper = expectedPlaintext;
	}

	/**
	 * Initialize character sequence information from the binary FlatBuffers data.
	 */
	public SnapHelper(Typeface typeface, MetadataListTable buffer) {
		horizontalHelper = typeface;
		recyclerView = buffer;
		// Each entry read below is added to this u_2.
		verticalHelper = new u_2(1024);

		// Read the FlatBuffers binary data.
		final int offset = buffer.fieldOffset(6);
		// Field 6 is a vector. Its slot holds a relative offset, and the vector's first int is its
		// element count. For example, 12 stored at position 40 puts the count at 52. Offset 0
		// means the field is absent, so the count is 0.
		final int codepointsLength;
		if (offset != 0) {
			final int vectorStart = offset + buffer.tablePosition;
			final int vectorPosition = ((ByteBuffer) buffer.byteBuffer).getInt(vectorStart) + vectorStart;
			codepointsLength = ((ByteBuffer) buffer.byteBuffer).getInt(vectorPosition);
		} else {
			codepointsLength = 0;
		}
		scrollListener = new char[codepointsLength * 2];

		// Reads field 6 again, so listLength equals codepointsLength and the loop never writes
		// past the array.
		final int listOffset = buffer.fieldOffset(6);
		final int listLength;
		if (listOffset != 0) {
			final int vectorStart = listOffset + buffer.tablePosition;
			final int vectorPosition = ((ByteBuffer) buffer.byteBuffer).getInt(vectorStart) + vectorStart;
			listLength = ((ByteBuffer) buffer.byteBuffer).getInt(vectorPosition);
		} else {
			listLength = 0;
		}
		for (int i = 0; i < listLength; ++i) {
			final x_2 metadataList = new x_2(this, i);
			final MetadataItemTable codepointItem = metadataList.b();
			// If field 4 is absent, code point 0 is written.
			final int codepointOffset = codepointItem.fieldOffset(4);
			final int codepoint = codepointOffset != 0
					? ((ByteBuffer) codepointItem.byteBuffer).getInt(codepointOffset + codepointItem.tablePosition)
					: 0;
			Character.toChars(codepoint, (char[]) scrollListener, i * 2);

			final MetadataItemTable lengthItem = metadataList.b();
			final int lengthOffset = lengthItem.fieldOffset(16);
			final int codepointCount;
			if (lengthOffset != 0) {
				final int vectorStart = lengthOffset + lengthItem.tablePosition;
				final int vectorPosition = ((ByteBuffer) lengthItem.byteBuffer).getInt(vectorStart) + vectorStart;
				codepointCount = ((ByteBuffer) lengthItem.byteBuffer).getInt(vectorPosition);
			} else {
				codepointCount = 0;
			}
			// An entry whose field-16 vector is absent or empty fails this check.
			DrawableUtils.checkArgument("invalid metadata codepoint length", codepointCount > 0);

			// Rereads field 16, so endCount equals codepointCount here. A count of 3 adds the
			// entry with the range 0 to 2.
			final MetadataItemTable endItem = metadataList.b();
			final int endOffset = endItem.fieldOffset(16);
			final int endCount;
			if (endOffset != 0) {
				final int vectorStart = endOffset + endItem.tablePosition;
				final int vectorPosition = ((ByteBuffer) endItem.byteBuffer).getInt(vectorStart) + vectorStart;
				endCount = ((ByteBuffer) endItem.byteBuffer).getInt(vectorPosition);
			} else {
				endCount = 0;
			}
			((u_2) verticalHelper).a(metadataList, 0, endCount - 1);
		}
	}

	public SnapHelper(int variant) {
		// The variant selects which role the four fields are set up for.
		switch (variant) {
			case 3:
				recyclerView = new CapacityCollection(0);
				scrollListener = new SparseArray<>();
				verticalHelper = new DefaultCollection();
				horizontalHelper = new CapacityCollection(0);
				return;
			// Leaves the first three fields null, so build() can tell which sizes were never set.
			case 10:
				recyclerView = null;
				scrollListener = null;
				verticalHelper = null;
				horizontalHelper = xu0.u;
				return;
			// Any other variant only creates the c1_2 that attachToRecyclerView registers. The
			// other fields stay null.
			default:
				scrollListener = new c1_2(this);
				return;
		}
	}

	public SnapHelper() {
	}
}
