/*
 * Keeps a local SQLite list of transaction ids in one single-column table, opened for writing as
 * soon as the handler is built. Callers save, list, count and delete ids through the one writable
 * connection held in db, and deleteTableTransaction empties the whole table.
 */
package com.beldevik.mitra.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "yoofixmitra.db";
    private static final int DATABASE_VERSION = 1;

    private static final String NAMEOFTABLE = "incoming_order";

    private static final String ID_TRANSACTION = "ID_TRANSACTION";
    private static final String ID = "ID";
    private static DatabaseHandler instance = null;

    private SQLiteDatabase db;
    private Context context;

    /**
     * The first context's application context is kept for the life of the process; contexts
     * passed later are ignored.
     */
    public static DatabaseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHandler(context.getApplicationContext());
        }
        return instance;
    }

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Opening here makes SQLite call onCreate on first run, so the table exists before any
        // other method uses db.
        this.db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        createTableNotification(db);

    }

    private void createTableNotification(SQLiteDatabase db) {
        // The column has no primary key or unique constraint, so the same id may be stored more
        // than once.
        String sql = "CREATE TABLE " + NAMEOFTABLE + " (" +
                ID_TRANSACTION + " TEXT " +
                ")";
        db.execSQL(sql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs. Existing tables are kept as they are.
        Log.d("DB ", "onUpgrade " + oldVersion + " to " + newVersion);
    }


    public void truncateDB(SQLiteDatabase db) {
        // Drops and recreates the table through the given database, which empties it.
        db.execSQL("DROP TABLE IF EXISTS " + NAMEOFTABLE);
        onCreate(db);
    }

    public void saveTransactionId(String transactionId) {
        ContentValues cv = getNotificationValue(transactionId);
        // With no unique column there is no conflict to replace. Saving "T1" twice stores two
        // rows, and getTransactionSize then returns 2.
        db.insertWithOnConflict(NAMEOFTABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteTableTransaction() {
        String sql = "delete from " + NAMEOFTABLE;
        db.execSQL(sql);
    }

    private ContentValues getNotificationValue(String transactionId) {
        ContentValues cv = new ContentValues();
        cv.put(ID_TRANSACTION, transactionId);
        return cv;
    }

    private String getTransactionByCursor(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(ID_TRANSACTION));
    }

    public List<String> getListTransaction() {
        List<String> listNotif = new ArrayList<>();
        String sql = " SELECT * FROM " + NAMEOFTABLE + " ";
        Cursor cursor = db.rawQuery(sql, null);
        // Returns an empty list when the table has no rows. Order is whatever SQLite returns, as
        // the query has no ORDER BY.
        if (cursor.moveToFirst()) {
            listNotif = getListTransactionByCursor(cursor);
        }
        cursor.close();
        return listNotif;
    }

    private List<String> getListTransactionByCursor(Cursor cursor) {
        List<String> listNotif = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                listNotif.add(getTransactionByCursor(cursor));
            } while (cursor.moveToNext());
        }
        return listNotif;
    }

    public void deleteSingleTransaction(String idTransaction) {
        // Removes every row equal to the id, duplicates included. A null id throws
        // NullPointerException on toString before the delete.
        db.delete(NAMEOFTABLE, ID_TRANSACTION + " = ?", new String[]{idTransaction.toString()});
    }

    public int getTransactionSize() {
        // Counts rows with a COUNT query, narrowed from long to int.
        return (int) DatabaseUtils.queryNumEntries(db, NAMEOFTABLE);
    }

}
