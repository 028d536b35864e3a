package app.state;

import androidx.lifecycle.q0_2;

import app.ads.AdsManager;

import t.MenuItemCallback;

public class StoreViewModel extends q0_2 {

    public final MenuItemCallback store = new MenuItemCallback();
    /**
     * Static, so every StoreViewModel shares this one instance.
     */
    public static final AdsManager helper = new AdsManager();

    /**
     * Empties the store. With a non-empty store this always throws ClassCastException before
     * anything is cleared.
     */
    @Override
    public final void b() {
        MenuItemCallback menuItemCallback = this.store;
        int count = menuItemCallback.size;
        if (count > 0) {
            menuItemCallback.values[0].getClass();
            throw new ClassCastException();
        }
        Object[] values = menuItemCallback.values;
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        menuItemCallback.size = 0;
    }
}
