/*
 * Opens the app's SQLite database under the name and version in ConstantsDB and runs CREATE_TABLE
 * on first creation; onUpgrade does nothing, so raising DB_VERSION leaves existing tables as they
 * are.
 */
package com.cyrario.notebooktodolist.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, ConstantsDB.DB_NAME, null, ConstantsDB.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ConstantsDB.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
