/*
 * Keeps a SparseArrayCompat store in a ViewModel, so it outlives configuration changes, and
 * empties it in onCleared when the owner is finished.
 */
package app.state;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.ViewModel;

import app.ads.AdsManager;

public class StoreViewModel extends ViewModel {

    public final SparseArrayCompat store = new SparseArrayCompat();
    /**
     * Static field, so one AdsManager is created when the class loads and every StoreViewModel
     * instance shares it.
     */
    public static final AdsManager helper = new AdsManager();

    /**
     * Empties the store.
     */
    @Override
    public final void onCleared() {
        store.clear();
    }
}
