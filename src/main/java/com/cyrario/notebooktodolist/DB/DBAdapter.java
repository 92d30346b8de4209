/*
 * Wraps the notes table for the screens. The constructor builds a DBHelper, openDB fetches a
 * writable database, and every query and write goes through that field until close. Callers open,
 * run one query and read the cursor, then close. The write methods catch SecurityException, print
 * it and return 0, so a result of 0 can mean either a failure or that no row matched.
 */
package com.cyrario.notebooktodolist.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

public class DBAdapter {
    /**
     * Projection for getAllNotes and the sort queries. Its order fixes the cursor indices that
     * callers read: 0 id, 1 name, 2 create date, 3 remind date, 4 background, 5 icon, 6 path.
     */
    String[] columns = {ConstantsDB.KEY_ID, ConstantsDB.KEY_NAME, ConstantsDB.KEY_CREATE_DATE,
            ConstantsDB.KEY_REMIND_DATE,
            ConstantsDB.KEY_BACKGROUND, ConstantsDB.KEY_ICON,ConstantsDB.KEY_NOTE_IMAGES_PATH};
    SQLiteDatabase database;
    final String LOG_TAG = "myLog";
    DBHelper dbHelper;
    Context context;

    public DBAdapter(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
    }

    public DBAdapter openDB() {
        // If getWritableDatabase throws SQLException, the trace is printed and database keeps its
        // prior value, which is null on a new adapter. This is returned either way so calls can
        // chain.
        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void close() {
        try {
            database.close();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * create_date is stamped with the current time here, not passed in. insert returns the new
     * _id, or -1 if SQLite rejects the row; 0 comes back only when a SecurityException was caught.
     */
    public long add(String note_title, long note_remind_date, String note_icon, String note_background, String note_text){

        long rowID = 0;
        try {
            ContentValues contentValues = new ContentValues();
            long note_createDate = Calendar.getInstance().getTimeInMillis();

            contentValues.put(ConstantsDB.KEY_NAME, note_title);
            contentValues.put(ConstantsDB.KEY_CREATE_DATE, note_createDate);
            contentValues.put(ConstantsDB.KEY_REMIND_DATE, note_remind_date);
            contentValues.put(ConstantsDB.KEY_ICON, note_icon);
            contentValues.put(ConstantsDB.KEY_BACKGROUND, note_background);
            contentValues.put(ConstantsDB.KEY_NOTE_IMAGES_PATH, note_text);

            // Passing KEY_ID as the null-column hack lets an empty ContentValues still produce a
            // valid INSERT.
            rowID = database.insert(ConstantsDB.DB_TABLE_NAME, ConstantsDB.KEY_ID, contentValues);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return rowID;
    }

    public Cursor getAllNotes() {
        // Notes created most recently come first.
        return database.query(ConstantsDB.DB_TABLE_NAME , columns, null, null, null, null, ConstantsDB.KEY_CREATE_DATE + " DESC");
    }


    /**
     * The argument order differs from add, because background comes before icon here. Returns the
     * number of rows changed, which is 0 or 1 since _id is the primary key.
     */
    public long UPDATE(int key_id, String note_title, long note_remindDate, String note_background, String note_icon, String note_text) {
        long count = 0;
        try {
            long createDate = Calendar.getInstance().getTimeInMillis();
            ContentValues contentValues = new ContentValues();

            contentValues.put(ConstantsDB.KEY_NAME, note_title);
            // Overwriting create_date with the current time moves an edited note to the top of the
            // getAllNotes order.
            contentValues.put(ConstantsDB.KEY_CREATE_DATE, createDate);
            contentValues.put(ConstantsDB.KEY_REMIND_DATE, note_remindDate);
            contentValues.put(ConstantsDB.KEY_ICON, note_icon);
            contentValues.put(ConstantsDB.KEY_BACKGROUND, note_background);
            contentValues.put(ConstantsDB.KEY_NOTE_IMAGES_PATH, note_text);

            String where = ConstantsDB.KEY_ID + " =?";
            String[] whereArgs = new String[]{String.valueOf(key_id)};
            count = database.update(ConstantsDB.DB_TABLE_NAME, contentValues, where, whereArgs);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return count;
    }

    public long Delete(int key_id){
        long count = 0;
        try {
            String where = ConstantsDB.KEY_ID + " =?";
            String[] whereArgs = new String[]{String.valueOf(key_id)};
            // Returns 0 when no row has this id.
            count = database.delete(ConstantsDB.DB_TABLE_NAME, where, whereArgs);

        }catch (SecurityException e){
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Groups notes by background in ascending order. Within one background the newer note comes
     * first: create dates 1000 and 2000 list 2000, then 1000. The other sort methods follow the
     * same pattern with their own first key.
     */
    public Cursor sortByColor(){
        return database.query(ConstantsDB.DB_TABLE_NAME, columns, null, null, null, null, ConstantsDB.KEY_BACKGROUND + ", " + ConstantsDB.KEY_CREATE_DATE + " DESC");
    }

    public Cursor sortByRemindDate(){
        return database.query(ConstantsDB.DB_TABLE_NAME, columns, null, null, null, null, ConstantsDB.KEY_REMIND_DATE + ", " + ConstantsDB.KEY_CREATE_DATE + " DESC");
    }

    public Cursor sortByImage(){
        return database.query(ConstantsDB.DB_TABLE_NAME, columns, null, null, null, null, ConstantsDB.KEY_ICON + ", " + ConstantsDB.KEY_CREATE_DATE + " DESC");
    }
    public Cursor sortByName(){
        return database.query(ConstantsDB.DB_TABLE_NAME, columns, null, null, null, null, ConstantsDB.KEY_NAME + ", " + ConstantsDB.KEY_CREATE_DATE + " DESC");
    }

    public Cursor getDayNotes(long dateBegin, long dateEnd) {
        // The bounds are concatenated as numbers, BETWEEN includes both ends, and the latest
        // reminder comes first. Because this selects *, columns come in table order as in
        // ConstantsDB.CREATE_TABLE, not in the order of the columns array.
        String sqlQuery = "select * from " + ConstantsDB.DB_TABLE_NAME + " WHERE " +
                ConstantsDB.KEY_REMIND_DATE + " BETWEEN " + dateBegin + " AND " + dateEnd + " ORDER BY " +
                ConstantsDB.KEY_REMIND_DATE + " DESC;";

        return database.rawQuery(sqlQuery, null, null);
    }

    /**
     * Replaces only the path column of the note with this _id, leaving create_date and the other
     * fields unchanged; returns the number of rows changed.
     */
    public int deletePathImageFromDB (int key_id , String pathImage) {
        int count = 0;
        try {
            ContentValues contentValues = new ContentValues();

            contentValues.put(ConstantsDB.KEY_NOTE_IMAGES_PATH, pathImage);
            String where = ConstantsDB.KEY_ID + " =?";
            String[] whereArgs = new String[]{String.valueOf(key_id)};
            count = database.update(ConstantsDB.DB_TABLE_NAME, contentValues, where, whereArgs);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return count;
    }
}
