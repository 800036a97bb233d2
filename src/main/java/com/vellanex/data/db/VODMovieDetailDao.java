/*
 * Stores VODMovieDetail objects in the SQLite table VODMOVIE_DETAIL and reads them back, keyed by
 * the Long id in _id. Most fields are nullable TEXT columns. playUrlNum is the only NOT NULL
 * column, and the two list fields pass through a List2StrConverter each way. createTable and
 * dropTable manage the schema. The bindValues overloads turn an entity into statement parameters,
 * while readKey and the two readEntity methods rebuild it from a cursor. The Property ordinals,
 * the SQL column list, the 1-based bind indexes and the cursor offsets all follow one order, from
 * id at 0 to subtitles at 12, so every member must change together.
 */
package com.vellanex.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.models.vod.datas.VODMovieDetail;
import com.models.vod.datas.db.converters.List2StrConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VODMOVIE_DETAIL".
 * The two string lists are stored as JSON text through List2StrConverter.
*/
public class VODMovieDetailDao extends AbstractDao<VODMovieDetail, Long> {

    /**
     * Must equal the table name written out in the CREATE and DROP SQL below.
     */
    public static final String TABLENAME = "VODMOVIE_DETAIL";

    /**
     * Properties of entity VODMovieDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only Property marked as primary key. Its ordinal 0 is the offset readKey uses
         * for the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Area = new Property(2, String.class, "area", false, "AREA");
        public final static Property Language = new Property(3, String.class, "language", false, "LANGUAGE");
        public final static Property Year = new Property(4, String.class, "year", false, "YEAR");
        public final static Property Director = new Property(5, String.class, "director", false, "DIRECTOR");
        public final static Property Actor = new Property(6, String.class, "actor", false, "ACTOR");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property ImgUrl = new Property(8, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Duration = new Property(9, String.class, "duration", false, "DURATION");
        /**
         * The only numeric field besides the key, and the only column declared NOT NULL, because
         * it maps to a primitive int.
         */
        public final static Property PlayUrlNum = new Property(10, int.class, "playUrlNum", false, "PLAY_URL_NUM");
        /**
         * PageTitles and Subtitles are declared as String because the column holds the converted
         * text, not the list. A QueryBuilder condition on them compares against that text.
         */
        public final static Property PageTitles = new Property(11, String.class, "pageTitles", false, "PAGE_TITLES");
        public final static Property Subtitles = new Property(12, String.class, "subtitles", false, "SUBTITLES");
    }

    /**
     * There is one converter per list column. Reads and writes call them directly on the value: a
     * null list is never passed in, because a null list is stored as a NULL column instead.
     */
    private final List2StrConverter pageTitlesConverter = new List2StrConverter();
    private final List2StrConverter subtitlesConverter = new List2StrConverter();

    public VODMovieDetailDao(DaoConfig config) {
        super(config);
    }

    public VODMovieDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when ifNotExists is true. With false, a second create on the
        // same database fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, an alias of the SQLite rowid, so leaving it unbound on
        // insert yields a new row number. Every other column except PLAY_URL_NUM may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VODMOVIE_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"AREA\" TEXT," + // 2: area
                "\"LANGUAGE\" TEXT," + // 3: language
                "\"YEAR\" TEXT," + // 4: year
                "\"DIRECTOR\" TEXT," + // 5: director
                "\"ACTOR\" TEXT," + // 6: actor
                "\"CONTENT\" TEXT," + // 7: content
                "\"IMG_URL\" TEXT," + // 8: imgUrl
                "\"DURATION\" TEXT," + // 9: duration
                "\"PLAY_URL_NUM\" INTEGER NOT NULL ," + // 10: playUrlNum
                "\"PAGE_TITLES\" TEXT," + // 11: pageTitles
                "\"SUBTITLES\" TEXT);"); // 12: subtitles
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VODMOVIE_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, VODMovieDetail entity) {
        // Each nullable field below is bound only when non-null. Parameters it skips stay NULL
        // only because all bindings are cleared here, so a reused statement does not carry the
        // last entity's values into this row.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 NULL when the id is null lets SQLite choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Parameter numbers run one above the ordinals: title (ordinal 1) is parameter 2, and
        // duration (ordinal 9) is parameter 10.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(4, language);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(5, year);
        }

        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(6, director);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(7, actor);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(9, imgUrl);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(10, duration);
        }
        // Bound unconditionally because it is a primitive int and its column is NOT NULL.
        stmt.bindLong(11, entity.getPlayUrlNum());

        // The list is converted to a single string before binding. A null list stays a NULL
        // column, so it reads back as null, not as an empty list.
        ArrayList<String> pageTitles = entity.getPageTitles();
        if (pageTitles != null) {
            stmt.bindString(12, pageTitlesConverter.convertToDatabaseValue(pageTitles));
        }

        // subtitles is typed List while pageTitles is ArrayList, so the entity's setters and
        // constructor must accept those exact types when values are read back.
        List<String> subtitles = entity.getSubtitles();
        if (subtitles != null) {
            stmt.bindString(13, subtitlesConverter.convertToDatabaseValue(subtitles));
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, VODMovieDetail entity) {
        // Mirrors the DatabaseStatement overload parameter for parameter, for the Android
        // SQLiteStatement; both must be edited together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(4, language);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(5, year);
        }

        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(6, director);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(7, actor);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(9, imgUrl);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(10, duration);
        }
        stmt.bindLong(11, entity.getPlayUrlNum());

        ArrayList<String> pageTitles = entity.getPageTitles();
        if (pageTitles != null) {
            stmt.bindString(12, pageTitlesConverter.convertToDatabaseValue(pageTitles));
        }

        List<String> subtitles = entity.getSubtitles();
        if (subtitles != null) {
            stmt.bindString(13, subtitlesConverter.convertToDatabaseValue(subtitles));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row: offset 0 reads _id from
        // column 0, and offset 4 reads it from column 4. A NULL key returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VODMovieDetail readEntity(Cursor cursor, int offset) {
        // Arguments follow the thirteen-column order. Each nullable column is checked with isNull
        // before being read, and the two list columns are passed through their converters only
        // when non-NULL. For example, a NULL PAGE_TITLES gives a null pageTitles without calling
        // the converter.
        VODMovieDetail entity = new VODMovieDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // area
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // language
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // year
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // director
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // actor
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imgUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // duration
            cursor.getInt(offset + 10), // playUrlNum
            cursor.isNull(offset + 11) ? null : pageTitlesConverter.convertToEntityProperty(cursor.getString(offset + 11)), // pageTitles
            cursor.isNull(offset + 12) ? null : subtitlesConverter.convertToEntityProperty(cursor.getString(offset + 12)) // subtitles
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VODMovieDetail entity, int offset) {
        // Refills the caller's entity field by field with the same null handling as the
        // constructor path, so the object identity is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArea(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLanguage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYear(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDirector(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImgUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDuration(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPlayUrlNum(cursor.getInt(offset + 10));
        // The converter builds a new list from the stored text, so the entity gets a new list
        // instance rather than keeping its old one.
        entity.setPageTitles(cursor.isNull(offset + 11) ? null : pageTitlesConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setSubtitles(cursor.isNull(offset + 12) ? null : subtitlesConverter.convertToEntityProperty(cursor.getString(offset + 12)));
     }

    @Override
    public final Long updateKeyAfterInsert(VODMovieDetail entity, long rowId) {
        // rowId is the value SQLite assigned to _id. Storing it makes hasKey return true for this
        // entity afterward.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VODMovieDetail entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VODMovieDetail entity) {
        // Requires a non-null entity. An id of null marks an entity that has not been stored.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // true lets greenDAO update and refresh entities of this type in place.
        return true;
    }

}
