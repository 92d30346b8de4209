/*
 * Defines the SQLite schema for the notes app: the table and column names, the CREATE statements
 * for the notes table and for an images table that references it, and a helper that reads a string
 * column from a cursor by its name.
 */
package com.cyrario.notebooktodolist.DB;

import android.database.Cursor;

public class ConstantsDB {
    static final String DB_NAME = "notes.db";
    static final int DB_VERSION = 1;
    public static final String DB_TABLE_NAME = "zametki";
    public static final String DB_TABLE_NAME_IMAGES = "images";

    public static final String KEY_ID = "_id";
    public static String KEY_NAME = "name";
    public static String KEY_ICON = "icon";
    public static String KEY_CREATE_DATE = "create_date";
    public static String KEY_REMIND_DATE = "remind_date";
    public static String KEY_BACKGROUND = "baground";
    /**
     * DBAdapter.add and UPDATE store their note_text argument in this column.
     */
    public static String KEY_NOTE_IMAGES_PATH = "path";

    static final String KEY_IMAGE_ID = "_id";
    static final String KEY_IMAGE_PATH = "path";
    static final String KEY_IMAGE_NOTE_ID = "note_id";


    /**
     * The column order here (_id, name, icon, baground, create_date, remind_date, path) is the
     * order a select * returns, and FragmentDayNote reads by that order. The LONG type gives the
     * date columns numeric affinity, so epoch milliseconds are stored as integers.
     */
    static final String CREATE_TABLE = "CREATE TABLE " + DB_TABLE_NAME + " ("
            + KEY_ID +" integer primary key autoincrement," +
            KEY_NAME + " TEXT, " +
            KEY_ICON + " TEXT, " +
            KEY_BACKGROUND + " TEXT, " +
            KEY_CREATE_DATE + " LONG, " +
            KEY_REMIND_DATE + " LONG, " +
            KEY_NOTE_IMAGES_PATH + " TEXT );"  ;

    public static final String CREATE_TABLE_IMAGES = "CREATE TABLE " + DB_TABLE_NAME_IMAGES
                    + " (" + KEY_IMAGE_ID + " INTEGER PRIMARY KEY, "
                    + KEY_IMAGE_PATH + " TEXT NOT NULL, "
                    + KEY_IMAGE_NOTE_ID + " INTEGER NOT NULL, "
                    + "FOREIGN KEY (" + KEY_IMAGE_NOTE_ID + ") REFERENCES " + DB_TABLE_NAME + " (" + KEY_ID + ") ON DELETE CASCADE);";

    /**
     * getColumnIndex gives -1 for a column that is not in the cursor, and getString then throws,
     * so columnName must be part of the query's projection.
     */
    public static String getColumnString(Cursor cursor, String columnName){
        return cursor.getString(cursor.getColumnIndex(columnName));
    }
}
