/*
 * Opens the greenDAO database and migrates older schemas in onUpgrade. Each block runs when the
 * stored version is below its target, so the steps chain in order.
 */
package com.eldanix.base.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eldanix.base.greendao.DaoMaster;
import com.eldanix.base.util.QDLog;

import org.greenrobot.greendao.database.Database;

public class QDOpenHelper extends DaoMaster.OpenHelper {
    public QDOpenHelper(Context context, String name) {
        super(context, name);
    }

    public QDOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        QDLog.e("QDOpenHelper", "the old version is:" + oldVersion + ", the new version is:" + newVersion);
        // Upgrading from 1 to 3 runs both blocks in order, while upgrading from 2 runs only the
        // second.
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS \"BadWord\" (\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"TYPE\" TEXT," +
                    "\"WORD\" TEXT" +
                    ");");
            db.execSQL("UPDATE \"USER\" SET \"LEVEL\" = 99");
            db.execSQL("ALTER TABLE \"APP\" ADD \"IS_HIDDEN\" INTEGER");
        }
        if (oldVersion<3) {
            db.execSQL("ALTER TABLE \"MESSAGE\" ADD \"READ_TIME\" INTEGER");
            // Gives rows that existed before the column was added a read time of 0 instead of
            // NULL.
            db.execSQL("UPDATE \"MESSAGE\" SET \"READ_TIME\" = 0");
        }
    }
}
