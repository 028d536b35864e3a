package calendar.ui;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.internal.ads.pe0;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import ads.AdsInitializer;
import collections.EmptyItems;
import dbconfig.DatabaseConfig;
import migration.MigrationStep;
import migrations.MigrationSet;
import query.SqlQuery;
import ranges.RangeTable;
import sqlite.SqlDatabase;
import validation.SchemaValidation;

/**
 * Multi-purpose holder whose fields change meaning with the constructor: XML attribute reader,
 * pair of numeric series, or Room open helper callback.
 */
public final class SchemaHelper {
    public Object owner;
    public final Object delegate;
    public final Serializable identityHash;
    public int version;
    public Object extra;

    /**
     * XML mode: owner is the Context used to resolve string resources and delegate the parser.
     */
    public SchemaHelper(Context context, int resId) {
        this.owner = context;
        this.delegate = context.getResources().getXml(resId);
        this.identityHash = new ArrayList();
    }

    /**
     * Series mode: labels and both value lists are copied into arrays; the lists must hold Double
     * values, and extra gets one int per label.
     */
    public SchemaHelper(RangeTable data) {
        ArrayList firstValues = (ArrayList) data.firstValues;
        int size = firstValues.size();
        this.owner = (String[]) ((ArrayList) data.labels).toArray(new String[size]);
        double[] firstArray = new double[size];
        for (int index = 0; index < size; index++) {
            firstArray[index] = ((Double) firstValues.get(index)).doubleValue();
        }
        this.delegate = firstArray;
        ArrayList secondValues = (ArrayList) data.secondValues;
        int secondSize = secondValues.size();
        double[] secondArray = new double[secondSize];
        for (int index = 0; index < secondSize; index++) {
            secondArray[index] = ((Double) secondValues.get(index)).doubleValue();
        }
        this.identityHash = secondArray;
        this.extra = new int[size];
        this.version = 0;
    }

    /**
     * Room mode: version is read from the open helper, and both hashes are accepted as matching
     * stored schemas.
     */
    public SchemaHelper(DatabaseConfig configuration, pe0 openHelper, String identityHash, String legacyHash) {
        int v = openHelper.b;
        this.version = v;
        this.owner = configuration;
        this.delegate = openHelper;
        this.identityHash = identityHash;
        this.extra = legacyHash;
    }

    public static void deleteDatabaseFile(String str) {
        // An in-memory database has no file to delete.
        if (str.equalsIgnoreCase(":memory:")) {
            return;
        }
        // Trims characters at or below space from both ends by hand; an all-blank name leaves
        // start past end and the method returns without deleting.
        int start = 0;
        int end = str.length() - 1;
        boolean fromEnd = false;
        while (start <= end) {
            char charAt = str.charAt(!fromEnd ? start : end);
            boolean isSpace = charAt < ' ' || charAt == ' ';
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
        if (str.subSequence(start, end + 1).toString().length() == 0) {
            return;
        }
        Log.w("SupportSQLite", "deleting the database file: " + str);
        try {
            // A failed delete is only logged so database opening can carry on.
            SQLiteDatabase.deleteDatabase(new File(str));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }

    public String getXmlAttributeValue(int index) {
        // A resource reference wins over the literal text, so "@string/x" yields the localised
        // string.
        int resourceId = ((XmlResourceParser) this.delegate).getAttributeResourceValue(index, 0);
        if (resourceId != 0) {
            return ((Context) this.owner).getString(resourceId);
        }
        return ((XmlResourceParser) this.delegate).getAttributeValue(index);
    }

    public void onCreate(SqlDatabase db) {
    }

    public void validateCreatedDatabase(SqlDatabase db) throws IOException {
        boolean isEmpty;
        // Counts every table except android_metadata; a zero count means the database file was
        // created blank.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'");
        try {
            isEmpty = cursor.moveToFirst() && cursor.getInt(0) == 0;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // Closes the cursor while keeping the first exception as the one thrown.
                AdsInitializer.closeFinally(cursor, e);
            }
        }
        cursor.close();
        pe0 helperDelegate = (pe0) this.delegate;
        helperDelegate.b(db);
        // Only a prepackaged, non-empty database is checked against the expected schema.
        if (!isEmpty) {
            SchemaValidation result = helperDelegate.r(db);
            if (!result.valid) {
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.message);
            }
        }
        // The identity hash is recorded before the created callback, so the next open finds the
        // master table.
        createMasterTable(db);
        helperDelegate.o(db);
    }

    public void validateOnOpen(SqlDatabase db) throws IOException {
        boolean hasMasterTable;
        Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'");
        try {
            hasMasterTable = cursor.moveToFirst() && cursor.getInt(0) != 0;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                AdsInitializer.closeFinally(cursor, e);
            }
        }
        cursor.close();
        pe0 helperDelegate = (pe0) this.delegate;
        if (hasMasterTable) {
            // The hash row is always id 42, as written by createMasterTable.
            Cursor hashCursor = db.query(new SqlQuery("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1", 3));
            String storedHash;
            try {
                storedHash = hashCursor.moveToFirst() ? hashCursor.getString(0) : null;
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    AdsInitializer.closeFinally(hashCursor, e);
                }
            }
            hashCursor.close();
            String expectedHash = (String) this.identityHash;
            // Either the current or the legacy hash is accepted; a missing row gives null and
            // always fails.
            if (!expectedHash.equals(storedHash) && !((String) this.extra).equals(storedHash)) {
                throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number. You can simply fix this by increasing the version number. Expected identity hash: " + expectedHash + ", found: " + storedHash);
            }
        } else {
            SchemaValidation result = helperDelegate.r(db);
            if (!result.valid) {
                throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.message);
            }
            createMasterTable(db);
        }
        helperDelegate.p(db);
        // Releases the configuration after the first successful open.
        this.owner = null;
    }

    public void migrate(SqlDatabase db, int startVersion, int endVersion) throws IOException {
        DatabaseConfig config = (DatabaseConfig) this.owner;
        pe0 helperDelegate = (pe0) this.delegate;
        if (config != null) {
            MigrationSet migrationSet = config.migrationSet;
            Iterable path;
            // Walks the registered migrations from startVersion towards endVersion
            findPath: {
                if (startVersion != endVersion) {
                    boolean upgrade = endVersion > startVersion;
                    ArrayList steps = new ArrayList<>();
                    int current = startVersion;
                    // Greedy walk: on upgrade the largest target not beyond endVersion is taken
                    // first, so 1 to 4 uses a direct 1 to 4 step over 1 to 2; on downgrade the
                    // smallest target not below endVersion comes first.
                    while (upgrade ? current < endVersion : current > endVersion) {
                        TreeMap targets = (TreeMap) migrationSet.byStartVersion.get(current);
                        if (targets != null) {
                            Iterator iterator = (upgrade ? targets.descendingKeySet() : targets.keySet()).iterator();
                            boolean found;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    found = false;
                                    break;
                                }
                                Integer targetVersion = (Integer) iterator.next();
                                if (upgrade) {
                                    if (current + 1 > targetVersion || targetVersion > endVersion) {
                                        continue;
                                    }
                                } else {
                                    if (endVersion > targetVersion || targetVersion >= current) {
                                        continue;
                                    }
                                }
                                steps.add(targets.get(targetVersion));
                                current = targetVersion;
                                found = true;
                                break;
                            }
                            if (found) {
                                continue;
                            }
                        }
                        // Any version with no usable step means no path, and destructive fallback
                        // is considered.
                        path = null;
                        break findPath;
                    }
                    path = steps;
                } else {
                    // Equal versions yield an empty path: only validation and the master table are
                    // redone.
                    path = EmptyItems.INSTANCE;
                }
            }
            if (path != null) {
                helperDelegate.q(db);
                // Steps run in path order, each starting where the previous one ended.
                for (MigrationStep step : (Iterable<MigrationStep>) path) {
                    step.migrate(db);
                }
                SchemaValidation result = helperDelegate.r(db);
                if (!result.valid) {
                    throw new IllegalStateException("Migration didn't properly handle: " + result.message);
                }
                createMasterTable(db);
                return;
            }
        }
        DatabaseConfig config2 = (DatabaseConfig) this.owner;
        if (config2 != null) {
            boolean migrationRequired;
            // A downgrade with reset enabled, or a config not requiring migration, drops and
            // recreates the tables; versions in noMigrationFrom do too.
            if ((startVersion <= endVersion || !config2.resetOnDowngrade) && config2.requireMigration) {
                Set noMigrationFrom = config2.noMigrationFrom;
                if (noMigrationFrom != null && noMigrationFrom.contains(Integer.valueOf(startVersion))) {
                    migrationRequired = false;
                } else {
                    migrationRequired = true;
                }
            } else {
                migrationRequired = false;
            }
            if (!migrationRequired) {
                // Drops all tables, then recreates them.
                helperDelegate.c(db);
                helperDelegate.b(db);
                return;
            }
        }
        throw new IllegalStateException("A migration from " + startVersion + " to " + endVersion + " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods.");
    }

    public void parseXmlAttributes() {
        // Attributes are gathered into one TitledText that is created on first use and reused
        // afterwards.
        if (((TitledText) this.extra) == null) {
            this.extra = new TitledText();
        }
        for (int index = 0; index < ((XmlResourceParser) this.delegate).getAttributeCount(); index++) {
            String attributeName = ((XmlResourceParser) this.delegate).getAttributeName(index);
            attributeName.getClass();
            switch (attributeName) {
                case "value":
                    // The value attribute is resolved but not stored.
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

    public void createMasterTable(SqlDatabase db) {
        db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash is inserted directly into the SQL text, so it must hold no quote character.
        db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + ((String) this.identityHash) + "')");
    }
}
