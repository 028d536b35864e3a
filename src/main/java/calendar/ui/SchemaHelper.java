/*
 * Serves two jobs, picked by constructor. With a Context and an XML resource id it wraps an
 * XmlResourceParser, and parseXmlAttributes fills a TitledText from the current element, resolving
 * resource references. With a Room configuration, a schema Delegate and two identity hashes it
 * runs Room's open-helper flow: validateCreatedDatabase on create, validateOnOpen on open and
 * migrate on a version change, writing the hash via createMasterTable. The mode methods cast the
 * shared fields, so calling one in the wrong mode throws ClassCastException. deleteDatabaseFile
 * needs no instance.
 */
package calendar.ui;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import kotlin.io.CloseableKt;

/**
 * Multi-purpose holder whose fields change meaning with the constructor: XML attribute reader or
 * Room open helper callback.
 */
public final class SchemaHelper {
    /**
     * Holds the Context in XML mode and the DatabaseConfiguration in Room mode. validateOnOpen
     * sets it to null, after which migrate sees no configuration and throws.
     */
    public Object owner;
    public final Object delegate;
    /**
     * Holds an empty ArrayList in XML mode and the expected identity hash String in Room mode.
     */
    public final Serializable identityHash;
    public int version;
    /**
     * Holds the TitledText filled by parseXmlAttributes in XML mode, or the legacy identity hash
     * in Room mode.
     */
    public Object extra;

    public SchemaHelper(Context context, int resId) {
        this.owner = context;
        this.delegate = context.getResources().getXml(resId);
        this.identityHash = new ArrayList();
    }

    public SchemaHelper(DatabaseConfiguration configuration, Delegate openHelper, String identityHash, String legacyHash) {
        int v = openHelper.version;
        this.version = v;
        this.owner = configuration;
        this.delegate = openHelper;
        this.identityHash = identityHash;
        this.extra = legacyHash;
    }

    /**
     * Skips the in-memory name, compared case-insensitively, and names that are blank. The loop
     * trims both ends, treating every char at or below a space as blank; for a name of two spaces,
     * start passes end and the trimmed length is 0. The untrimmed name is what gets deleted, and a
     * failed delete is only logged.
     */
    public static void deleteDatabaseFile(String name) {
        if (name.equalsIgnoreCase(":memory:")) {
            return;
        }
        int start = 0;
        int end = name.length() - 1;
        boolean fromEnd = false;
        while (start <= end) {
            char c = name.charAt(!fromEnd ? start : end);
            boolean isSpace = c < ' ' || c == ' ';
            if (!fromEnd) {
                if (!isSpace) {
                    fromEnd = true;
                } else {
                    start++;
                }
            } else if (!isSpace) {
                break;
            } else {
                end--;
            }
        }
        if (name.subSequence(start, end + 1).toString().length() == 0) {
            return;
        }
        Log.w("SupportSQLite", "deleting the database file: " + name);
        try {
            SQLiteDatabase.deleteDatabase(new File(name));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }

    /**
     * Resource id 0 means the attribute holds no resource reference, so the raw attribute text is
     * returned. Otherwise the referenced string is looked up through the Context.
     */
    public String getXmlAttributeValue(int index) {
        int resourceId = ((XmlResourceParser) this.delegate).getAttributeResourceValue(index, 0);
        if (resourceId != 0) {
            return ((Context) this.owner).getString(resourceId);
        }
        return ((XmlResourceParser) this.delegate).getAttributeValue(index);
    }

    public void onCreate(SupportSQLiteDatabase db) {
    }

    /**
     * Counts schema objects other than android_metadata, so a count of 0 marks a fresh file.
     * Tables are created first. If objects already existed, as in a pre-packaged file, the schema
     * must also validate or an IllegalStateException is thrown. The master table is then written
     * before the delegate's onCreate runs.
     */
    public void validateCreatedDatabase(SupportSQLiteDatabase db) {
        boolean isEmpty;
        Cursor cursor = db.query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'");
        try {
            // A query that returns no row leaves isEmpty false, so validation still runs.
            isEmpty = cursor.moveToFirst() && cursor.getInt(0) == 0;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, e);
            }
        }
        cursor.close();
        Delegate helperDelegate = (Delegate) this.delegate;
        helperDelegate.createAllTables(db);
        if (!isEmpty) {
            RoomOpenHelper.ValidationResult result = helperDelegate.onValidateSchema(db);
            if (!result.isValid) {
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.expectedFoundMsg);
            }
        }
        createMasterTable(db);
        helperDelegate.onCreate(db);
    }

    /**
     * With a master table present, the hash stored at id 42 must equal the expected hash or the
     * legacy hash. Without one, the schema is validated and the master table written. The
     * delegate's onOpen follows, and owner is then cleared.
     */
    public void validateOnOpen(SupportSQLiteDatabase db) {
        boolean hasMasterTable;
        Cursor cursor = db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'");
        try {
            hasMasterTable = cursor.moveToFirst() && cursor.getInt(0) != 0;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, e);
            }
        }
        cursor.close();
        Delegate helperDelegate = (Delegate) this.delegate;
        if (hasMasterTable) {
            Cursor hashCursor = db.query(new SimpleSQLiteQuery("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1"));
            String storedHash;
            try {
                // A missing row gives a null stored hash, which equals neither hash, so the check
                // below throws.
                storedHash = hashCursor.moveToFirst() ? hashCursor.getString(0) : null;
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(hashCursor, e);
                }
            }
            hashCursor.close();
            String expectedHash = (String) this.identityHash;
            if (!expectedHash.equals(storedHash) && !((String) this.extra).equals(storedHash)) {
                throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number. Expected identity hash: " + expectedHash + ", found: " + storedHash);
            }
        } else {
            RoomOpenHelper.ValidationResult result = helperDelegate.onValidateSchema(db);
            if (!result.isValid) {
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.expectedFoundMsg);
            }
            createMasterTable(db);
        }
        helperDelegate.onOpen(db);
        this.owner = null;
    }

    /**
     * A registered path runs the pre-migrate hook, each step in order, schema validation and the
     * master table. Without a path, all tables are dropped and recreated unless the configuration
     * requires a migration. With no configuration at all, it always throws.
     */
    public void migrate(SupportSQLiteDatabase db, int startVersion, int endVersion) {
        DatabaseConfiguration config = (DatabaseConfiguration) this.owner;
        Delegate helperDelegate = (Delegate) this.delegate;
        if (config != null) {
            RoomDatabase.MigrationContainer migrationSet = config.migrationContainer;
            Iterable path;
            // Walks the registered migrations from startVersion towards endVersion
            // Greedy walk: on upgrade the largest target not beyond endVersion is taken
            // first, so 1 to 4 uses a direct 1 to 4 step over 1 to 2; on downgrade the
            // smallest target not below endVersion comes first.
            // Any version with no usable step means no path, and destructive fallback
            // is considered.
            // Equal versions yield an empty path: only validation and the master table are
            // redone.
            path = migrationSet.findMigrationPath(startVersion, endVersion);
            if (path != null) {
                helperDelegate.onPreMigrate(db);
                for (Migration step : (Iterable<Migration>) path) {
                    step.migrate(db);
                }
                RoomOpenHelper.ValidationResult result = helperDelegate.onValidateSchema(db);
                if (!result.isValid) {
                    throw new IllegalStateException("Migration didn't properly handle: " + result.expectedFoundMsg);
                }
                createMasterTable(db);
                return;
            }
        }
        if (config != null) {
            boolean migrationRequired;
            // A downgrade with destructive downgrade allowed skips the check; otherwise the check
            // applies only when requireMigration is set. Example: start 3, end 2 with that flag
            // set makes migrationRequired false, so tables are recreated.
            if ((startVersion <= endVersion || !config.allowDestructiveMigrationOnDowngrade) && config.requireMigration) {
                // The noMigrationFrom set is private to the configuration; it answers for it.
                migrationRequired = config.isMigrationRequired(startVersion, endVersion);
            } else {
                migrationRequired = false;
            }
            if (!migrationRequired) {
                helperDelegate.dropAllTables(db);
                helperDelegate.createAllTables(db);
                return;
            }
        }
        throw new IllegalStateException("A migration from " + startVersion + " to " + endVersion + " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods.");
    }

    /**
     * Creates the TitledText on first use. Only title and description are stored on it, and any
     * other attribute name changes nothing.
     */
    public void parseXmlAttributes() {
        if (((TitledText) this.extra) == null) {
            this.extra = new TitledText();
        }
        for (int index = 0; index < ((XmlResourceParser) this.delegate).getAttributeCount(); index++) {
            String attributeName = ((XmlResourceParser) this.delegate).getAttributeName(index);
            attributeName.getClass();
            switch (attributeName) {
                case "value":
                    getXmlAttributeValue(index);
                    ((TitledText) this.extra).getClass();
                    break;
                case "title":
                    ((TitledText) this.extra).title = getXmlAttributeValue(index);
                    break;
                case "description":
                    ((TitledText) this.extra).description = getXmlAttributeValue(index);
                    break;
            }
        }
    }

    /**
     * Writes the identity hash at id 42, replacing any earlier row, which is where validateOnOpen
     * reads it back.
     */
    public void createMasterTable(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + ((String) this.identityHash) + "')");
    }

    /**
     * The database's own schema steps for Room mode. Room declares them protected; redeclaring them
     * here lets this class call them.
     */
    public abstract static class Delegate extends RoomOpenHelper.Delegate {
        public Delegate(int version) {
            super(version);
        }

        /**
         * Called by migrate when no path exists and no migration is required, followed at once by
         * createAllTables.
         */
        @Override
        protected abstract void dropAllTables(SupportSQLiteDatabase db);

        @Override
        protected abstract void createAllTables(SupportSQLiteDatabase db);

        @Override
        protected abstract void onOpen(SupportSQLiteDatabase db);

        @Override
        protected abstract void onCreate(SupportSQLiteDatabase db);

        @Override
        protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            return super.onValidateSchema(db);
        }

        @Override
        protected void onPreMigrate(SupportSQLiteDatabase db) {
            super.onPreMigrate(db);
        }
    }
}
