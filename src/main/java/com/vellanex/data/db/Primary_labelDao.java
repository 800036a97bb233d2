/*
 * Maps Primary_label objects to rows of the PRIMARY_LABEL table through the same greenDAO
 * overrides, with type_id as the row key. Its one non-plain field, a Type_extend object, is turned
 * into TEXT by a converter on write and back into an object on read, and is skipped entirely when
 * null. The column order set by the Property ordinals, the CREATE TABLE text, the bind indexes and
 * the cursor offsets must stay in step.
 */
package com.vellanex.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.NewVod.datas.Primary_label;
import com.vallarex.NewVod.datas.Type_extend;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRIMARY_LABEL".
 */
public class Primary_labelDao extends AbstractDao<Primary_label, Long> {

    public static final String TABLENAME = "PRIMARY_LABEL";
    /**
     * One converter per DAO instance, used for the type_extend column in both directions; the text
     * it produces is decided by Primary_label.Type_extendConvert.
     */
    private final Primary_label.Type_extendConvert type_extendConverter = new Primary_label.Type_extendConvert();

    /**
     * Properties of entity Primary_label.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is type_id, stored in SQLite's _id column; type_sort and type_status are
         * primitive longs and so map to NOT NULL columns.
         */
        public final static Property Type_id = new Property(0, Long.class, "type_id", true, "_id");
        public final static Property Type_sort = new Property(1, long.class, "type_sort", false, "TYPE_SORT");
        public final static Property Type_status = new Property(2, long.class, "type_status", false, "TYPE_STATUS");
        /**
         * Typed String because it describes the stored column; the entity field itself holds a
         * Type_extend object.
         */
        public final static Property Type_extend = new Property(3, String.class, "type_extend", false, "TYPE_EXTEND");
        public final static Property TypeName = new Property(4, String.class, "typeName", false, "TYPE_NAME");
    }


    public Primary_labelDao(DaoConfig config) {
        super(config);
    }
    
    public Primary_labelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike MOVIE_LIST, _id has no AUTOINCREMENT. SQLite still assigns an id when none is
        // given, but it may reuse the id of a deleted row that held the highest id.
        db.execSQL("CREATE TABLE " + constraint + "\"PRIMARY_LABEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: type_id
                "\"TYPE_SORT\" INTEGER NOT NULL ," + // 1: type_sort
                "\"TYPE_STATUS\" INTEGER NOT NULL ," + // 2: type_status
                "\"TYPE_EXTEND\" TEXT," + // 3: type_extend
                "\"TYPE_NAME\" TEXT);"); // 4: typeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRIMARY_LABEL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Primary_label entity) {
        // Clearing first keeps a null type_extend or typeName from inheriting the previous
        // entity's value when the statement is reused.
        stmt.clearBindings();
 
        Long type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(1, type_id);
        }
        stmt.bindLong(2, entity.getType_sort());
        stmt.bindLong(3, entity.getType_status());
 
        Type_extend type_extend = entity.getType_extend();
        if (type_extend != null) {
            // The converter is called only for a non-null object, so it never receives null; a
            // null object leaves the column NULL.
            stmt.bindString(4, type_extendConverter.convertToDatabaseValue(type_extend));
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(5, typeName);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Primary_label entity) {
        stmt.clearBindings();
 
        Long type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(1, type_id);
        }
        stmt.bindLong(2, entity.getType_sort());
        stmt.bindLong(3, entity.getType_status());
 
        Type_extend type_extend = entity.getType_extend();
        if (type_extend != null) {
            stmt.bindString(4, type_extendConverter.convertToDatabaseValue(type_extend));
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(5, typeName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Primary_label readEntity(Cursor cursor, int offset) {
        // A NULL TYPE_EXTEND column yields a null field without calling the converter; otherwise
        // the stored text is passed to convertToEntityProperty.
        Primary_label entity = new Primary_label(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // type_id
                cursor.getLong(offset + 1), // type_sort
                cursor.getLong(offset + 2), // type_status
                cursor.isNull(offset + 3) ? null : type_extendConverter.convertToEntityProperty(cursor.getString(offset + 3)), // type_extend
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // typeName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Primary_label entity, int offset) {
        entity.setType_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType_sort(cursor.getLong(offset + 1));
        entity.setType_status(cursor.getLong(offset + 2));
        entity.setType_extend(cursor.isNull(offset + 3) ? null : type_extendConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setTypeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Primary_label entity, long rowId) {
        // Stores the row id SQLite assigned, so an entity inserted with a null type_id gets its
        // key.
        entity.setType_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Primary_label entity) {
        if(entity != null) {
            return entity.getType_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Primary_label entity) {
        // False until type_id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getType_id() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
