/*
 * Maps QuestionCheckTable to and from the QUESTION_CHECK_TABLE columns. The column order is fixed
 * as _id, ID_TRANSACTION, IS_ANSWERED, and the same order appears in Properties (0-based), in
 * bindValues (1-based statement slots) and in readEntity (cursor offsets), so changing one means
 * changing all of them.
 */
package com.beldevik.mitra.data.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "QUESTION_CHECK_TABLE", in the shape greenDAO generates.
 */
public class QuestionCheckTableDao extends AbstractDao<QuestionCheckTable, Long> {

    public static final String TABLENAME = "QUESTION_CHECK_TABLE";

    /**
     * Properties of entity QuestionCheckTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdTransaction = new Property(1, String.class, "idTransaction", false, "ID_TRANSACTION");
        public final static Property IsAnswered = new Property(2, boolean.class, "isAnswered", false, "IS_ANSWERED");
    }

    public QuestionCheckTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets the call run on a database that may already hold the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_ANSWERED is NOT NULL and holds the boolean as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_CHECK_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ID_TRANSACTION\" TEXT," + // 1: idTransaction
                "\"IS_ANSWERED\" INTEGER NOT NULL );"); // 2: isAnswered
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionCheckTable entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite fills _id with the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String idTransaction = entity.getIdTransaction();
        // After clearBindings a skipped slot is NULL, so a null order id is stored as NULL.
        if (idTransaction != null) {
            stmt.bindString(2, idTransaction);
        }
        stmt.bindLong(3, entity.getIsAnswered() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionCheckTable entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String idTransaction = entity.getIdTransaction();
        if (idTransaction != null) {
            stmt.bindString(2, idTransaction);
        }
        stmt.bindLong(3, entity.getIsAnswered() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key can be read after
        // other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QuestionCheckTable readEntity(Cursor cursor, int offset) {
        // Any non-zero IS_ANSWERED reads as true; for example 1 gives true and 0 gives false.
        QuestionCheckTable entity = new QuestionCheckTable( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // idTransaction
                cursor.getShort(offset + 2) != 0 // isAnswered
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QuestionCheckTable entity, int offset) {
        // Refills an existing entity in place, with the same column mapping as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdTransaction(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsAnswered(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(QuestionCheckTable entity, long rowId) {
        // After an insert the entity receives the row id SQLite assigned, so hasKey then returns
        // true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QuestionCheckTable entity) {
        // A null entity gives a null key; hasKey below has no such check and needs a non-null
        // entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuestionCheckTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be written back with update.
        return true;
    }
}
