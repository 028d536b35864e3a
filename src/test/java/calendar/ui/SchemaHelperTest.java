package calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchemaHelperTest {
    private final List<String> steps = new ArrayList<>();

    private final class TestDelegate extends SchemaHelper.Delegate {
        TestDelegate() {
            super(3);
        }

        @Override
        protected void dropAllTables(SupportSQLiteDatabase db) {
            steps.add("drop");
            db.execSQL("DROP TABLE IF EXISTS entry");
        }

        @Override
        protected void createAllTables(SupportSQLiteDatabase db) {
            steps.add("create");
            db.execSQL("CREATE TABLE IF NOT EXISTS entry (id INTEGER PRIMARY KEY)");
        }

        @Override
        protected void onOpen(SupportSQLiteDatabase db) {
            steps.add("open");
        }

        @Override
        protected void onCreate(SupportSQLiteDatabase db) {
            steps.add("created");
        }

        @Override
        protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }

    private Migration step(int from, int to) {
        return new Migration(from, to) {
            @Override
            public void migrate(SupportSQLiteDatabase db) {
                steps.add(from + "->" + to);
            }
        };
    }

    private SchemaHelper helper(RoomDatabase.MigrationContainer migrations, boolean requireMigration) {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseConfiguration configuration = new DatabaseConfiguration(context, null,
                new FrameworkSQLiteOpenHelperFactory(), migrations, null, true,
                RoomDatabase.JournalMode.TRUNCATE, Runnable::run, requireMigration, null);
        return new SchemaHelper(configuration, new TestDelegate(), "hash-new", "hash-old");
    }

    private static SupportSQLiteDatabase memoryDatabase() {
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication())
                .name(null)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                })
                .build();
        return new FrameworkSQLiteOpenHelperFactory().create(configuration).getWritableDatabase();
    }

    private static String storedHash(SupportSQLiteDatabase db) {
        try (Cursor cursor = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void createWritesTheHashAndOpenAcceptsIt() {
        SupportSQLiteDatabase db = memoryDatabase();
        SchemaHelper helper = helper(new RoomDatabase.MigrationContainer(), true);

        helper.validateCreatedDatabase(db);
        helper.validateOnOpen(db);

        assertEquals("hash-new", storedHash(db));
        assertEquals(List.of("create", "created", "open"), steps);
    }

    @Test
    public void openRejectsAForeignHash() {
        SupportSQLiteDatabase db = memoryDatabase();
        db.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT INTO room_master_table VALUES(42, 'other')");
        try {
            helper(new RoomDatabase.MigrationContainer(), true).validateOnOpen(db);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("found: other"));
        }
    }

    @Test
    public void migrateTakesTheLongestStepAndFallsBackToRecreate() {
        SupportSQLiteDatabase db = memoryDatabase();
        RoomDatabase.MigrationContainer migrations = new RoomDatabase.MigrationContainer();
        migrations.addMigrations(step(1, 2), step(2, 3), step(1, 3));

        helper(migrations, true).migrate(db, 1, 3);
        assertEquals(List.of("1->3"), steps);
        assertEquals("hash-new", storedHash(db));

        steps.clear();
        helper(new RoomDatabase.MigrationContainer(), false).migrate(db, 1, 3);
        assertEquals(List.of("drop", "create"), steps);

        try {
            helper(new RoomDatabase.MigrationContainer(), true).migrate(db, 1, 3);
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().startsWith("A migration from 1 to 3 was required"));
        }
    }
}
