package storage;

import android.content.SharedPreferences;

/** Stores one theme value and hands a fresh StringBuilder to the next key. */
public final class EditorWriter {
    private EditorWriter() {
    }

    public static StringBuilder put(SharedPreferences.Editor editor, String key, String value) {
        // Only queues the value; it is stored once the caller commits or applies the editor.
        editor.putString(key, value);
        // A fresh builder, so the next key built with IteratorUtils.join starts empty.
        return new StringBuilder();
    }
}
