/*
 * Moves VODMovieUrl objects between Java and the six-column SQLite table VODMOVIE_URL, keyed by
 * the Long id in _id. createTable and dropTable manage the schema. The bindValues pair fills
 * insert and update parameters from an entity, and readKey and the readEntity pair rebuild
 * entities from cursor rows. URL is the only nullable column besides the key. All members share
 * the column order id, mid, url, urlIndex, playProgress, playTotalProgress, so a change to it must
 * be made everywhere.
 */
package com.vellanex.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.models.vod.datas.VODMovieUrl;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VODMOVIE_URL".
*/
public class VODMovieUrlDao extends AbstractDao<VODMovieUrl, Long> {

    /**
     * Matches the literal table name in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "VODMOVIE_URL";

    /**
     * Properties of entity VODMovieUrl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only Property flagged as primary key. The ordinals here are the cursor offsets
         * that readEntity adds to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "MID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property UrlIndex = new Property(3, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property PlayProgress = new Property(4, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property PlayTotalProgress = new Property(5, int.class, "playTotalProgress", false, "PLAY_TOTAL_PROGRESS");
    }

    public VODMovieUrlDao(DaoConfig config) {
        super(config);
    }

    public VODMovieUrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating the table twice is an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the SQLite rowid, so an insert without an id gets a
        // new row number.
        db.execSQL("CREATE TABLE " + constraint + "\"VODMOVIE_URL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MID\" INTEGER NOT NULL ," + // 1: mid
                "\"URL\" TEXT," + // 2: url
                "\"URL_INDEX\" INTEGER NOT NULL ," + // 3: urlIndex
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 4: playProgress
                "\"PLAY_TOTAL_PROGRESS\" INTEGER NOT NULL );"); // 5: playTotalProgress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VODMOVIE_URL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VODMovieUrl entity) {
        // Clearing makes any parameter skipped below NULL. Without it, a reused statement would
        // keep the previous entity's url whenever this entity's url is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are ordinal plus one: mid (ordinal 1) is parameter 2, and playTotalProgress
        // (ordinal 5) is parameter 6.
        stmt.bindLong(2, entity.getMid());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getUrlIndex());
        stmt.bindLong(5, entity.getPlayProgress());
        stmt.bindLong(6, entity.getPlayTotalProgress());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VODMovieUrl entity) {
        // Same bindings for the Android SQLiteStatement; keep both overloads identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getUrlIndex());
        stmt.bindLong(5, entity.getPlayProgress());
        stmt.bindLong(6, entity.getPlayTotalProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset plus 0, returning null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VODMovieUrl readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Only id and url can be NULL, so only they are checked.
        VODMovieUrl entity = new VODMovieUrl( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.getInt(offset + 3), // urlIndex
            cursor.getInt(offset + 4), // playProgress
            cursor.getInt(offset + 5) // playTotalProgress
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VODMovieUrl entity, int offset) {
        // Refills an existing entity from the same columns, keeping its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrlIndex(cursor.getInt(offset + 3));
        entity.setPlayProgress(cursor.getInt(offset + 4));
        entity.setPlayTotalProgress(cursor.getInt(offset + 5));
     }

    @Override
    public final Long updateKeyAfterInsert(VODMovieUrl entity, long rowId) {
        // Stores the SQLite-assigned row id, after which hasKey reports true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VODMovieUrl entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VODMovieUrl entity) {
        // The entity must be non-null here, unlike in getKey. A null id means the entity has not
        // been stored yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
