/*
 * Converts LocalMovie objects to rows of LOCAL_MOVIE and back for greenDAO. Column positions are
 * fixed by the Properties ordinals: binding uses ordinal plus one as the statement index, and
 * reading uses offset plus ordinal. vod_id is the nullable key on _id; when it is null it stays
 * unbound on insert, so SQLite assigns a rowid, which updateKeyAfterInsert copies back. Booleans
 * are stored as 0/1 integers, and absent strings stay NULL.
 */
package com.vellanex.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.NewVod.datas.LocalMovie;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_MOVIE".
*/
public class LocalMovieDao extends AbstractDao<LocalMovie, Long> {

    /**
     * Must match the table name written into the create and drop SQL below.
     */
    public static final String TABLENAME = "LOCAL_MOVIE";

    /**
     * Properties of entity LocalMovie, with their column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; each property with ordinal n is bound
         * at index n+1 and read at offset+n, so IsFav (3) is bound at 4 and read at offset+3.
         */
        public final static Property Vod_id = new Property(0, Long.class, "vod_id", true, "_id");
        public final static Property UrlIndex = new Property(1, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property PlayProgress = new Property(2, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property IsFav = new Property(3, boolean.class, "isFav", false, "IS_FAV");
        public final static Property IsHis = new Property(4, boolean.class, "isHis", false, "IS_HIS");
        public final static Property PlayUrl = new Property(5, String.class, "playUrl", false, "PLAY_URL");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Vod_pic = new Property(7, String.class, "vod_pic", false, "VOD_PIC");
    }

    public LocalMovieDao(DaoConfig config) {
        super(config);
    }
    
    public LocalMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True lets the statement run on a database where the table already exists, without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY acts as SQLite's rowid; the four NOT NULL integers hold the
        // primitive int and boolean fields, and the TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MOVIE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: vod_id
                "\"URL_INDEX\" INTEGER NOT NULL ," + // 1: urlIndex
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 2: playProgress
                "\"IS_FAV\" INTEGER NOT NULL ," + // 3: isFav
                "\"IS_HIS\" INTEGER NOT NULL ," + // 4: isHis
                "\"PLAY_URL\" TEXT," + // 5: playUrl
                "\"NAME\" TEXT," + // 6: name
                "\"VOD_PIC\" TEXT);"); // 7: vod_pic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MOVIE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LocalMovie entity) {
        // The statement is reused across entities, so without clearing, a null field would keep
        // the value bound for the previous entity.
        stmt.clearBindings();
 
        Long vod_id = entity.getVod_id();
        if (vod_id != null) {
            // Left unbound when null, so the insert writes NULL into _id and SQLite picks the next
            // rowid.
            stmt.bindLong(1, vod_id);
        }
        stmt.bindLong(2, entity.getUrlIndex());
        stmt.bindLong(3, entity.getPlayProgress());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(4, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsHis() ? 1L: 0L);
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(6, playUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(8, vod_pic);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LocalMovie entity) {
        // Same bindings for the platform SQLiteStatement; both overloads must keep identical
        // indexes and null handling.
        stmt.clearBindings();
 
        Long vod_id = entity.getVod_id();
        if (vod_id != null) {
            stmt.bindLong(1, vod_id);
        }
        stmt.bindLong(2, entity.getUrlIndex());
        stmt.bindLong(3, entity.getPlayProgress());
        stmt.bindLong(4, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsHis() ? 1L: 0L);
 
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(6, playUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(8, vod_pic);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, at offset+0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalMovie readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway through the cursor row; with offset 0,
        // column 3 is isFav.
        LocalMovie entity = new LocalMovie(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // vod_id
            cursor.getInt(offset + 1), // urlIndex
            cursor.getInt(offset + 2), // playProgress
            cursor.getShort(offset + 3) != 0, // isFav
            cursor.getShort(offset + 4) != 0, // isHis
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // vod_pic
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalMovie entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructor call
        // above.
        entity.setVod_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrlIndex(cursor.getInt(offset + 1));
        entity.setPlayProgress(cursor.getInt(offset + 2));
        entity.setIsFav(cursor.getShort(offset + 3) != 0);
        entity.setIsHis(cursor.getShort(offset + 4) != 0);
        entity.setPlayUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVod_pic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    public final Long updateKeyAfterInsert(LocalMovie entity, long rowId) {
        // rowId is the id SQLite assigned on insert; inserting with a null vod_id that gets rowId
        // 12 leaves vod_id set to 12.
        entity.setVod_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocalMovie entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getVod_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalMovie entity) {
        // Expects a non-null entity; an entity not yet inserted with a null vod_id gives false.
        return entity.getVod_id() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // True lets greenDAO update rows of this table by key.
        return true;
    }
    
}
