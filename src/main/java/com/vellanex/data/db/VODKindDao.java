/*
 * Maps VODKind objects to and from rows of the SQLite table VODKIND, keyed by the Long id held in
 * the _id column. createTable and dropTable manage the schema. The two bindValues overloads copy
 * an entity's twelve fields into statement parameters, and readKey and the two readEntity methods
 * rebuild keys and entities from a cursor row. The Property ordinals, the CREATE TABLE column
 * list, the bind indexes (ordinal plus one) and the cursor offsets all share one column order, so
 * any new column must go into the same slot in each of them.
 */
package com.vellanex.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.models.vod.datas.VODKind;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VODKIND".
*/
public class VODKindDao extends AbstractDao<VODKind, Long> {

    /**
     * Must match the table name that createTable and dropTable spell out literally in their SQL.
     */
    public static final String TABLENAME = "VODKIND";

    /**
     * Properties of entity VODKind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only one flagged as key, and its ordinal 0 is why readKey and readEntity
         * read the key at offset plus 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Kid = new Property(1, int.class, "kid", false, "KID");
        public final static Property Pid = new Property(2, int.class, "pid", false, "PID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property HotNum = new Property(4, int.class, "hotNum", false, "HOT_NUM");
        public final static Property TotalMovieNum = new Property(5, int.class, "totalMovieNum", false, "TOTAL_MOVIE_NUM");
        public final static Property UiPageIndex = new Property(6, int.class, "uiPageIndex", false, "UI_PAGE_INDEX");
        public final static Property UiPageTotalNum = new Property(7, int.class, "uiPageTotalNum", false, "UI_PAGE_TOTAL_NUM");
        public final static Property CachePageIndex = new Property(8, int.class, "cachePageIndex", false, "CACHE_PAGE_INDEX");
        public final static Property CachePageTotalNum = new Property(9, int.class, "cachePageTotalNum", false, "CACHE_PAGE_TOTAL_NUM");
        public final static Property CachePageMod = new Property(10, int.class, "cachePageMod", false, "CACHE_PAGE_MOD");
        public final static Property Sort = new Property(11, int.class, "sort", false, "SORT");
    }

    public VODKindDao(DaoConfig config) {
        super(config);
    }

    public VODKindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing; with false, a second call fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias for the SQLite rowid, so an
        // insert with no id bound gets a fresh row number. NAME is the only column allowed to be
        // NULL, since every other field except the id is a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"VODKIND\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KID\" INTEGER NOT NULL ," + // 1: kid
                "\"PID\" INTEGER NOT NULL ," + // 2: pid
                "\"NAME\" TEXT," + // 3: name
                "\"HOT_NUM\" INTEGER NOT NULL ," + // 4: hotNum
                "\"TOTAL_MOVIE_NUM\" INTEGER NOT NULL ," + // 5: totalMovieNum
                "\"UI_PAGE_INDEX\" INTEGER NOT NULL ," + // 6: uiPageIndex
                "\"UI_PAGE_TOTAL_NUM\" INTEGER NOT NULL ," + // 7: uiPageTotalNum
                "\"CACHE_PAGE_INDEX\" INTEGER NOT NULL ," + // 8: cachePageIndex
                "\"CACHE_PAGE_TOTAL_NUM\" INTEGER NOT NULL ," + // 9: cachePageTotalNum
                "\"CACHE_PAGE_MOD\" INTEGER NOT NULL ," + // 10: cachePageMod
                "\"SORT\" INTEGER NOT NULL );"); // 11: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VODKIND\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VODKind entity) {
        // Clearing first is what makes skipped parameters NULL. A statement can be reused for
        // several entities, so without it an entity with a null name would be stored with the
        // previous entity's name.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite picks the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based and one above the Property ordinal: kid (ordinal 1) goes to
        // parameter 2, and sort (ordinal 11) goes to parameter 12.
        stmt.bindLong(2, entity.getKid());
        stmt.bindLong(3, entity.getPid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getHotNum());
        stmt.bindLong(6, entity.getTotalMovieNum());
        stmt.bindLong(7, entity.getUiPageIndex());
        stmt.bindLong(8, entity.getUiPageTotalNum());
        stmt.bindLong(9, entity.getCachePageIndex());
        stmt.bindLong(10, entity.getCachePageTotalNum());
        stmt.bindLong(11, entity.getCachePageMod());
        stmt.bindLong(12, entity.getSort());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VODKind entity) {
        // Binds exactly as the DatabaseStatement overload does, but for an Android
        // SQLiteStatement; a change to one must be copied to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKid());
        stmt.bindLong(3, entity.getPid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getHotNum());
        stmt.bindLong(6, entity.getTotalMovieNum());
        stmt.bindLong(7, entity.getUiPageIndex());
        stmt.bindLong(8, entity.getUiPageTotalNum());
        stmt.bindLong(9, entity.getCachePageIndex());
        stmt.bindLong(10, entity.getCachePageTotalNum());
        stmt.bindLong(11, entity.getCachePageMod());
        stmt.bindLong(12, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin. At offset 0 the key is
        // column 0; if three columns of another table come first, it is column 3. isNull is
        // checked first so a NULL key gives null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VODKind readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which has to match the column order.
        // Only id and name are null-checked, because every other column is NOT NULL.
        VODKind entity = new VODKind( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // kid
            cursor.getInt(offset + 2), // pid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // hotNum
            cursor.getInt(offset + 5), // totalMovieNum
            cursor.getInt(offset + 6), // uiPageIndex
            cursor.getInt(offset + 7), // uiPageTotalNum
            cursor.getInt(offset + 8), // cachePageIndex
            cursor.getInt(offset + 9), // cachePageTotalNum
            cursor.getInt(offset + 10), // cachePageMod
            cursor.getInt(offset + 11) // sort
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VODKind entity, int offset) {
        // Fills an entity the caller already holds from the same columns, so its identity is kept
        // rather than a new object being built.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKid(cursor.getInt(offset + 1));
        entity.setPid(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHotNum(cursor.getInt(offset + 4));
        entity.setTotalMovieNum(cursor.getInt(offset + 5));
        entity.setUiPageIndex(cursor.getInt(offset + 6));
        entity.setUiPageTotalNum(cursor.getInt(offset + 7));
        entity.setCachePageIndex(cursor.getInt(offset + 8));
        entity.setCachePageTotalNum(cursor.getInt(offset + 9));
        entity.setCachePageMod(cursor.getInt(offset + 10));
        entity.setSort(cursor.getInt(offset + 11));
     }

    @Override
    public final Long updateKeyAfterInsert(VODKind entity, long rowId) {
        // rowId is the number SQLite gave the row's _id. Storing it on the entity makes hasKey
        // true from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VODKind entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VODKind entity) {
        // Unlike getKey, this needs a non-null entity. An entity whose id is still null counts as
        // not yet stored.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be updated and refreshed in
        // place.
        return true;
    }

}
