/*
 * Persists VODMovie objects in the SQLite table VODMOVIE, with eleven columns keyed by the Long id
 * in _id. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity into an insert or update statement, and readKey and the readEntity methods read it back
 * from a cursor row. The two boolean flags are stored as INTEGER 1 or 0 and decoded as
 * nonzero-means-true. Every method depends on one shared column order, from ordinal 0 for id to
 * ordinal 10 for lastVisitTimeStamp, so columns must be added or reordered in every method at
 * once.
 */
package com.vellanex.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.models.vod.datas.VODMovie;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VODMOVIE".
 * Only the VODMovie columns are stored; the fields inherited from Movie_list and noCache are not.
*/
public class VODMovieDao extends AbstractDao<VODMovie, Long> {

    /**
     * Has to equal the quoted table name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "VODMOVIE";

    /**
     * Properties of entity VODMovie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only Property flagged as primary key. The ordinal, the second-to-last argument
         * pair and the column name must agree with createTable and with the offsets used when
         * reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "MID");
        public final static Property Kid = new Property(2, int.class, "kid", false, "KID");
        public final static Property Pid = new Property(3, int.class, "pid", false, "PID");
        public final static Property PlayPos = new Property(4, int.class, "playPos", false, "PLAY_POS");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Img = new Property(6, String.class, "img", false, "IMG");
        public final static Property Subtitles = new Property(7, String.class, "subtitles", false, "SUBTITLES");
        /**
         * Declared as boolean here, but the column is INTEGER, so queries on IsFav or IsHistory
         * compare against stored 1 or 0.
         */
        public final static Property IsFav = new Property(8, boolean.class, "isFav", false, "IS_FAV");
        public final static Property IsHistory = new Property(9, boolean.class, "isHistory", false, "IS_HISTORY");
        public final static Property LastVisitTimeStamp = new Property(10, long.class, "lastVisitTimeStamp", false, "LAST_VISIT_TIME_STAMP");
    }

    public VODMovieDao(DaoConfig config) {
        super(config);
    }

    public VODMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating a table that
        // already exists is an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the SQLite rowid, so inserting with no id bound
        // assigns the next row number. TITLE, IMG and SUBTITLES accept NULL; every other column is
        // NOT NULL to match a primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"VODMOVIE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MID\" INTEGER NOT NULL ," + // 1: mid
                "\"KID\" INTEGER NOT NULL ," + // 2: kid
                "\"PID\" INTEGER NOT NULL ," + // 3: pid
                "\"PLAY_POS\" INTEGER NOT NULL ," + // 4: playPos
                "\"TITLE\" TEXT," + // 5: title
                "\"IMG\" TEXT," + // 6: img
                "\"SUBTITLES\" TEXT," + // 7: subtitles
                "\"IS_FAV\" INTEGER NOT NULL ," + // 8: isFav
                "\"IS_HISTORY\" INTEGER NOT NULL ," + // 9: isHistory
                "\"LAST_VISIT_TIME_STAMP\" INTEGER NOT NULL );"); // 10: lastVisitTimeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VODMOVIE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VODMovie entity) {
        // Later steps skip binding null strings, and those parameters end up NULL only because of
        // this reset. Otherwise a reused statement would keep the previous entity's title, img or
        // subtitles.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
        // Parameters are 1-based, one past the Property ordinal: mid (ordinal 1) is parameter 2,
        // and lastVisitTimeStamp (ordinal 10) is parameter 11.
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getKid());
        stmt.bindLong(4, entity.getPid());
        stmt.bindLong(5, entity.getPlayPos());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }

        String subtitles = entity.getSubtitles();
        if (subtitles != null) {
            stmt.bindString(8, subtitles);
        }
        // Booleans become 1L or 0L, since SQLite has no boolean type.
        stmt.bindLong(9, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsHistory() ? 1L: 0L);
        stmt.bindLong(11, entity.getLastVisitTimeStamp());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VODMovie entity) {
        // Same bindings as the DatabaseStatement version, for the Android SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getKid());
        stmt.bindLong(4, entity.getPid());
        stmt.bindLong(5, entity.getPlayPos());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }

        String subtitles = entity.getSubtitles();
        if (subtitles != null) {
            stmt.bindString(8, subtitles);
        }
        stmt.bindLong(9, entity.getIsFav() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsHistory() ? 1L: 0L);
        stmt.bindLong(11, entity.getLastVisitTimeStamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset plus 0, where offset is the first column of this table in the
        // cursor row. A NULL becomes a null Long rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VODMovie readEntity(Cursor cursor, int offset) {
        // Arguments are in column order. For isFav, a stored 1 gives true and 0 gives false; any
        // nonzero value counts as true. Only the id and the three string columns are checked for
        // NULL.
        VODMovie entity = new VODMovie( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.getInt(offset + 2), // kid
            cursor.getInt(offset + 3), // pid
            cursor.getInt(offset + 4), // playPos
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // img
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subtitles
            cursor.getShort(offset + 8) != 0, // isFav
            cursor.getShort(offset + 9) != 0, // isHistory
            cursor.getLong(offset + 10) // lastVisitTimeStamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VODMovie entity, int offset) {
        // Overwrites every field of the given entity from the row, so the caller keeps the same
        // object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setKid(cursor.getInt(offset + 2));
        entity.setPid(cursor.getInt(offset + 3));
        entity.setPlayPos(cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubtitles(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsFav(cursor.getShort(offset + 8) != 0);
        entity.setIsHistory(cursor.getShort(offset + 9) != 0);
        entity.setLastVisitTimeStamp(cursor.getLong(offset + 10));
     }

    @Override
    public final Long updateKeyAfterInsert(VODMovie entity, long rowId) {
        // Writes the SQLite-assigned row id back into the entity, after which hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VODMovie entity) {
        // Returns null for a null entity rather than failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VODMovie entity) {
        // The entity must be non-null here. A null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
