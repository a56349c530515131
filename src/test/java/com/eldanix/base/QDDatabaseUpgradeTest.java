/*
 * Builds databases shaped like schema versions 1 and 2, opens them with QDOpenHelper so its
 * onUpgrade brings them to version 3, and checks the new columns and the old rows. oldDatabase
 * creates the tables through DaoMaster.createAllTables on a StandardDatabase wrapper that strips
 * later columns and the BadWord table from each CREATE statement. It then inserts one user, app
 * and message and stamps the version. The tests read back through a fresh DaoSession, and
 * comparing the two starting versions shows which upgrade steps run for each.
 */
package com.eldanix.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldanix.base.dao.QDApp;
import com.eldanix.base.dao.QDBadWord;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.databases.QDOpenHelper;
import com.eldanix.base.greendao.DaoMaster;
import com.eldanix.base.greendao.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A database left by an older schema opens through QDOpenHelper at version 3: the steps of its
 * onUpgrade run from the old version on, and the stored rows are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class QDDatabaseUpgradeTest {

    @Before
    public void startHost() {
        // Started before each test since both oldDatabase and QDOpenHelper take their context from
        // QDClient.
        QDTestHost.start();
    }

    @Test
    public void versionOneDatabaseTakesBothStepsAndKeepsItsRows() {
        File file = oldDatabase("v1.db", 1);

        // Opening for writing is what runs the upgrade, because the file's stored version is below
        // 3.
        Database db = new QDOpenHelper(QDClient.getInstance().getContext(), file.getName()).getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();

        assertEquals(3, ((SQLiteDatabase) db.getRawDatabase()).getVersion());
        // step 2: every user is set to level 99, apps get IS_HIDDEN, the BadWord table exists
        assertEquals(99, session.getQDUserDao().load("u1").getLevel());
        assertEquals("Bob", session.getQDUserDao().load("u1").getName());
        QDApp app = session.getQDAppDao().load("a1");
        assertEquals("Instructions", app.getName());
        assertEquals(0, app.getIsHidden());
        QDBadWord word = new QDBadWord();
        word.setType("1");
        word.setWord("badword");
        session.getQDBadWordDao().insert(word);
        // Inserting and reading back a BadWord row proves the upgrade created the table, which a
        // version 1 file never had.
        assertEquals("badword", session.getQDBadWordDao().loadAll().get(0).getWord());
        // step 3: messages get READ_TIME 0
        QDMessage message = session.getQDMessageDao().load("m1");
        assertEquals("hello", message.getSubject());
        assertEquals(0L, message.getReadTime());
    }

    @Test
    public void versionTwoDatabaseTakesOnlyTheThirdStep() {
        File file = oldDatabase("v2.db", 2);

        Database db = new QDOpenHelper(QDClient.getInstance().getContext(), file.getName()).getWritableDb();
        DaoSession session = new DaoMaster(db).newSession();

        // level 5 stays: the version-2 step does not run again (nor its ALTER of APP)
        assertEquals(5, session.getQDUserDao().load("u1").getLevel());
        assertNotNull(session.getQDAppDao().load("a1"));
        assertEquals(0L, session.getQDMessageDao().load("m1").getReadTime());
    }

    /**
     * The tables as they were at that version, built from the DAOs' own CREATE statements without
     * what QDOpenHelper adds later (version 2: BadWord, APP.IS_HIDDEN; version 3:
     * MESSAGE.READ_TIME), with one user, app and message stored.
     */
    private static File oldDatabase(String name, final int version) {
        File file = QDClient.getInstance().getContext().getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(file, null);
        Database old = new StandardDatabase(sqlite) {
            @Override
            public void execSQL(String sql) {
                // A version 1 file has no BadWord table, so its CREATE statement is skipped
                // entirely.
                if (version < 2 && sql.contains("\"BadWord\"")) {
                    return;
                }
                // Columns that exist only from a later version: IS_HIDDEN and READ_TIME for
                // version 1, only READ_TIME for version 2.
                String later = version < 2 ? "IS_HIDDEN|READ_TIME" : "READ_TIME";
                // The pattern removes a comma, the quoted column name and everything up to the
                // next comma or closing parenthesis, so a fragment like , "READ_TIME" INTEGER NOT
                // NULL disappears and the rest of the CREATE stays valid.
                super.execSQL(sql.replaceAll(",\\s*\"(" + later + ")\"[^,)]*", ""));
            }
        };
        // false means no IF NOT EXISTS; the file is new, so every table is created through the
        // override above.
        DaoMaster.createAllTables(old, false);
        sqlite.insertOrThrow("USER", null, values("ID", "u1", "NAME", "Bob", "SEX", 1, "STATUS", 0, "LEVEL", 5));
        ContentValues app = values("ID", "a1", "CODE", "addon_instr", "NAME", "Instructions",
                "SORT", 1, "STATUS", 1, "IS_INSTALL", 1, "GROUP_SORT", 1);
        // IS_HIDDEN is set only at version 2, where the column exists; insertOrThrow on a version
        // 1 APP table would fail on the unknown column.
        if (version >= 2) {
            app.put("IS_HIDDEN", 0);
        }
        sqlite.insertOrThrow("APP", null, app);
        sqlite.insertOrThrow("MESSAGE", null, values("MSG_ID", "m1", "CTYPE", 0, "MSG_NUMBER", 1,
                "SENDER_MSG_NUMBER", 1, "STATUS", 3, "DIRECTION", 1, "IS_READ", 1, "MSG_FLAG", 0,
                "CREATE_DATE", 1000L, "SUBJECT", "hello", "SENDER_ID", "u1", "RECEIVER_ID", "u2",
                "FILE_STATUS", 1, "COUNT", 0));
        Cursor cursor = sqlite.rawQuery("SELECT * FROM MESSAGE", null);
        // Confirms the stripping worked: READ_TIME must be absent at both old versions, or the
        // check of the step 3 column would prove nothing.
        assertEquals(-1, cursor.getColumnIndex("READ_TIME"));
        cursor.close();
        // The stored version is what QDOpenHelper compares with 3 to decide which onUpgrade steps
        // to run.
        sqlite.setVersion(version);
        sqlite.close();
        return file;
    }

    /**
     * Takes alternating names and values and needs an even count; Integer and Long keep their
     * types, anything else is cast to String, so any other type throws ClassCastException.
     */
    private static ContentValues values(Object... namesAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            if (value instanceof Integer) {
                values.put((String) namesAndValues[i], (Integer) value);
            } else if (value instanceof Long) {
                values.put((String) namesAndValues[i], (Long) value);
            } else {
                values.put((String) namesAndValues[i], (String) value);
            }
        }
        return values;
    }
}
