package calendar.ui;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Multi-purpose holder whose fields change meaning with the constructor: XML attribute reader or
 * Room open helper callback.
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
     * Room mode: version is read from the open helper, and both hashes are accepted as matching
     * stored schemas. The create, open and migrate steps are Room's own RoomOpenHelper.
     */
    public SchemaHelper(DatabaseConfiguration configuration, RoomOpenHelper.Delegate openHelper, String identityHash, String legacyHash) {
        int v = openHelper.version;
        this.version = v;
        this.owner = configuration;
        this.delegate = new RoomOpenHelper(configuration, openHelper, identityHash, legacyHash);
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

    public void onCreate(SupportSQLiteDatabase db) {
    }

    public void validateCreatedDatabase(SupportSQLiteDatabase db) {
        // Creates the tables, checks a prepackaged database against the expected schema and
        // records the identity hash before the created callback.
        ((RoomOpenHelper) this.delegate).onCreate(db);
    }

    public void validateOnOpen(SupportSQLiteDatabase db) {
        // Either the current or the legacy hash is accepted.
        ((RoomOpenHelper) this.delegate).onOpen(db);
        // Releases the configuration after the first successful open.
        this.owner = null;
    }

    public void migrate(SupportSQLiteDatabase db, int startVersion, int endVersion) {
        // Runs the registered migration path, or drops and recreates the tables where destructive
        // migration is allowed.
        ((RoomOpenHelper) this.delegate).onUpgrade(db, startVersion, endVersion);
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
}
