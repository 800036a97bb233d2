/*
 * Maps MovieDetail objects to and from rows of the MOVIE_DETAIL SQLite table as a greenDAO
 * AbstractDao keyed by a Long. Properties describes the thirty columns by ordinal, createTable and
 * dropTable manage the schema, the two bindValues methods write an entity into a prepared
 * statement, and readKey and the two readEntity methods rebuild values from a cursor row that
 * starts at a given column offset. Five list-valued fields are stored as TEXT through converter
 * fields that both the write path and the read path use. The column order in the CREATE TABLE
 * text, the Properties ordinals, the 1-based bind indices and the cursor offsets must all agree,
 * because a change to one of them without the others shifts every later column.
 */
package com.vellanex.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.NewVod.datas.MovieDetail;
import com.vallarex.NewVod.datas.Play_url;
import com.vallarex.NewVod.datas.Subtitles;
import com.models.vod.datas.db.converters.List2StrConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MOVIE_DETAIL".
*/
public class MovieDetailDao extends AbstractDao<MovieDetail, Long> {

    /**
     * createTable and dropTable write the quoted name "MOVIE_DETAIL" directly instead of reading
     * this constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "MOVIE_DETAIL";

    /**
     * Properties of entity MovieDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, used both as its index in the table and as
         * its offset in cursor rows read by readEntity. The fourth argument, true, marks vod_id as
         * the primary key, and it maps to the column "_id" rather than VOD_ID.
         */
        public final static Property Vod_id = new Property(0, Long.class, "vod_id", true, "_id");
        /**
         * Properties declared with int.class back INTEGER NOT NULL columns, since an int field can
         * never hold null; the Long key and String properties map to columns that allow NULL.
         */
        public final static Property Type_id_1 = new Property(1, int.class, "type_id_1", false, "TYPE_ID_1");
        public final static Property Type_id = new Property(2, int.class, "type_id", false, "TYPE_ID");
        public final static Property Vod_appid = new Property(3, String.class, "vod_appid", false, "VOD_APPID");
        public final static Property Vod_sub = new Property(4, String.class, "vod_sub", false, "VOD_SUB");
        public final static Property Vod_status = new Property(5, int.class, "vod_status", false, "VOD_STATUS");
        public final static Property Vod_class = new Property(6, String.class, "vod_class", false, "VOD_CLASS");
        public final static Property Vod_pic = new Property(7, String.class, "vod_pic", false, "VOD_PIC");
        public final static Property Vod_pic_thumb = new Property(8, String.class, "vod_pic_thumb", false, "VOD_PIC_THUMB");
        public final static Property Vod_actor = new Property(9, String.class, "vod_actor", false, "VOD_ACTOR");
        public final static Property Vod_director = new Property(10, String.class, "vod_director", false, "VOD_DIRECTOR");
        public final static Property Vod_remarks = new Property(11, String.class, "vod_remarks", false, "VOD_REMARKS");
        public final static Property Vod_pubdate = new Property(12, String.class, "vod_pubdate", false, "VOD_PUBDATE");
        public final static Property Vod_total = new Property(13, int.class, "vod_total", false, "VOD_TOTAL");
        public final static Property Vod_serial = new Property(14, String.class, "vod_serial", false, "VOD_SERIAL");
        public final static Property Vod_area = new Property(15, String.class, "vod_area", false, "VOD_AREA");
        public final static Property Vod_lang = new Property(16, String.class, "vod_lang", false, "VOD_LANG");
        public final static Property Vod_year = new Property(17, String.class, "vod_year", false, "VOD_YEAR");
        public final static Property Vod_version = new Property(18, String.class, "vod_version", false, "VOD_VERSION");
        public final static Property Vod_state = new Property(19, String.class, "vod_state", false, "VOD_STATE");
        public final static Property Vod_duration = new Property(20, String.class, "vod_duration", false, "VOD_DURATION");
        public final static Property Vod_score = new Property(21, String.class, "vod_score", false, "VOD_SCORE");
        public final static Property Vod_time = new Property(22, int.class, "vod_time", false, "VOD_TIME");
        /**
         * Subtitles, Play_url and PageTitles are declared as String because the column holds the
         * converter's text form, not the list kept on the entity.
         */
        public final static Property Subtitles = new Property(23, String.class, "subtitles", false, "SUBTITLES");
        public final static Property Subtitles_en = new Property(24, String.class, "subtitles_en", false, "SUBTITLES_EN");
        public final static Property Subtitles_ms = new Property(25, String.class, "subtitles_ms", false, "SUBTITLES_MS");
        public final static Property Name = new Property(26, String.class, "name", false, "NAME");
        public final static Property Content = new Property(27, String.class, "content", false, "CONTENT");
        public final static Property Play_url = new Property(28, String.class, "play_url", false, "PLAY_URL");
        public final static Property PageTitles = new Property(29, String.class, "pageTitles", false, "PAGE_TITLES");
    }

    /**
     * Each list field has its own converter instance. The same instance encodes the list in
     * bindValues and decodes the text in readEntity, so a change to a converter's text format also
     * changes how rows already stored in the old format are decoded.
     */
    private final MovieDetail.SubtitlesConvert subtitlesConverter = new MovieDetail.SubtitlesConvert();
    private final MovieDetail.SubtitlesConvert subtitles_enConverter = new MovieDetail.SubtitlesConvert();
    private final MovieDetail.SubtitlesConvert subtitles_msConverter = new MovieDetail.SubtitlesConvert();
    private final MovieDetail.Play_urlConvert play_urlConverter = new MovieDetail.Play_urlConvert();
    /**
     * PageTitles uses List2StrConverter, a different converter type from the three subtitle fields
     * and from play_url.
     */
    private final List2StrConverter pageTitlesConverter = new List2StrConverter();

    /**
     * Builds a DAO from the configuration alone, with no DaoSession attached.
     */
    public MovieDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning DaoSession on to AbstractDao.
     */
    public MovieDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "MOVIE_DETAIL"
        // (...), so running it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite is an alias for the rowid. An
        // insert with no key bound therefore gets a key assigned by SQLite. Each column comment
        // gives the ordinal that the Properties, bind and cursor code must use.
        db.execSQL("CREATE TABLE " + constraint + "\"MOVIE_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: vod_id
                "\"TYPE_ID_1\" INTEGER NOT NULL ," + // 1: type_id_1
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 2: type_id
                "\"VOD_APPID\" TEXT," + // 3: vod_appid
                "\"VOD_SUB\" TEXT," + // 4: vod_sub
                "\"VOD_STATUS\" INTEGER NOT NULL ," + // 5: vod_status
                "\"VOD_CLASS\" TEXT," + // 6: vod_class
                "\"VOD_PIC\" TEXT," + // 7: vod_pic
                "\"VOD_PIC_THUMB\" TEXT," + // 8: vod_pic_thumb
                "\"VOD_ACTOR\" TEXT," + // 9: vod_actor
                "\"VOD_DIRECTOR\" TEXT," + // 10: vod_director
                "\"VOD_REMARKS\" TEXT," + // 11: vod_remarks
                "\"VOD_PUBDATE\" TEXT," + // 12: vod_pubdate
                "\"VOD_TOTAL\" INTEGER NOT NULL ," + // 13: vod_total
                "\"VOD_SERIAL\" TEXT," + // 14: vod_serial
                "\"VOD_AREA\" TEXT," + // 15: vod_area
                "\"VOD_LANG\" TEXT," + // 16: vod_lang
                "\"VOD_YEAR\" TEXT," + // 17: vod_year
                "\"VOD_VERSION\" TEXT," + // 18: vod_version
                "\"VOD_STATE\" TEXT," + // 19: vod_state
                "\"VOD_DURATION\" TEXT," + // 20: vod_duration
                "\"VOD_SCORE\" TEXT," + // 21: vod_score
                "\"VOD_TIME\" INTEGER NOT NULL ," + // 22: vod_time
                "\"SUBTITLES\" TEXT," + // 23: subtitles
                "\"SUBTITLES_EN\" TEXT," + // 24: subtitles_en
                "\"SUBTITLES_MS\" TEXT," + // 25: subtitles_ms
                "\"NAME\" TEXT," + // 26: name
                "\"CONTENT\" TEXT," + // 27: content
                "\"PLAY_URL\" TEXT," + // 28: play_url
                "\"PAGE_TITLES\" TEXT);"); // 29: pageTitles
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises a "no such table" error through execSQL if the table
        // is missing. With true, the drop quietly does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOVIE_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MovieDetail entity) {
        // Null fields below are skipped rather than bound, so they rely on this reset to be
        // written as NULL. If a reused statement were not cleared, a null field would silently
        // keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 unbound, so the column is NULL and SQLite assigns the next
        // rowid. updateKeyAfterInsert then copies that rowid back into the entity.
        Long vod_id = entity.getVod_id();
        if (vod_id != null) {
            stmt.bindLong(1, vod_id);
        }
        // Bind indices are the Property ordinal plus one, because SQLite parameters are 1-based.
        // For example, type_id_1 has ordinal 1 and binds to parameter 2. The int fields are bound
        // with no null check because they cannot be null.
        stmt.bindLong(2, entity.getType_id_1());
        stmt.bindLong(3, entity.getType_id());
 
        String vod_appid = entity.getVod_appid();
        if (vod_appid != null) {
            stmt.bindString(4, vod_appid);
        }
 
        String vod_sub = entity.getVod_sub();
        if (vod_sub != null) {
            stmt.bindString(5, vod_sub);
        }
        // vod_status has ordinal 5, so it is bound to parameter 6.
        stmt.bindLong(6, entity.getVod_status());
 
        String vod_class = entity.getVod_class();
        if (vod_class != null) {
            stmt.bindString(7, vod_class);
        }
 
        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(8, vod_pic);
        }
 
        String vod_pic_thumb = entity.getVod_pic_thumb();
        if (vod_pic_thumb != null) {
            stmt.bindString(9, vod_pic_thumb);
        }
 
        String vod_actor = entity.getVod_actor();
        if (vod_actor != null) {
            stmt.bindString(10, vod_actor);
        }
 
        String vod_director = entity.getVod_director();
        if (vod_director != null) {
            stmt.bindString(11, vod_director);
        }
 
        String vod_remarks = entity.getVod_remarks();
        if (vod_remarks != null) {
            stmt.bindString(12, vod_remarks);
        }
 
        String vod_pubdate = entity.getVod_pubdate();
        if (vod_pubdate != null) {
            stmt.bindString(13, vod_pubdate);
        }
        // vod_total has ordinal 13, so it binds to parameter 14.
        stmt.bindLong(14, entity.getVod_total());
 
        String vod_serial = entity.getVod_serial();
        if (vod_serial != null) {
            stmt.bindString(15, vod_serial);
        }
 
        String vod_area = entity.getVod_area();
        if (vod_area != null) {
            stmt.bindString(16, vod_area);
        }
 
        String vod_lang = entity.getVod_lang();
        if (vod_lang != null) {
            stmt.bindString(17, vod_lang);
        }
 
        String vod_year = entity.getVod_year();
        if (vod_year != null) {
            stmt.bindString(18, vod_year);
        }
 
        String vod_version = entity.getVod_version();
        if (vod_version != null) {
            stmt.bindString(19, vod_version);
        }
 
        String vod_state = entity.getVod_state();
        if (vod_state != null) {
            stmt.bindString(20, vod_state);
        }
 
        String vod_duration = entity.getVod_duration();
        if (vod_duration != null) {
            stmt.bindString(21, vod_duration);
        }
 
        String vod_score = entity.getVod_score();
        if (vod_score != null) {
            stmt.bindString(22, vod_score);
        }
        // vod_time is the last int column, with ordinal 22, so it uses parameter 23.
        stmt.bindLong(23, entity.getVod_time());
 
        // A null list leaves SUBTITLES as NULL, and readEntity turns that back into null. An empty
        // list instead goes through the converter and is stored as whatever text the converter
        // produces, so null and empty can come back differently.
        List<Subtitles> subtitles = entity.getSubtitles();
        if (subtitles != null) {
            stmt.bindString(24, subtitlesConverter.convertToDatabaseValue(subtitles));
        }
 
        // The English and Malay subtitle lists use separate converter instances of the same type,
        // so they are encoded the same way as subtitles.
        List<Subtitles> subtitles_en = entity.getSubtitles_en();
        if (subtitles_en != null) {
            stmt.bindString(25, subtitles_enConverter.convertToDatabaseValue(subtitles_en));
        }
 
        List<Subtitles> subtitles_ms = entity.getSubtitles_ms();
        if (subtitles_ms != null) {
            stmt.bindString(26, subtitles_msConverter.convertToDatabaseValue(subtitles_ms));
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(27, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(28, content);
        }
 
        // play_url is encoded by the Play_urlConvert instance into the PLAY_URL column (ordinal
        // 28, parameter 29).
        List<Play_url> play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(29, play_urlConverter.convertToDatabaseValue(play_url));
        }
 
        // The entity exposes pageTitles as an ArrayList, and it goes through List2StrConverter
        // into the last parameter, 30.
        ArrayList<String> pageTitles = entity.getPageTitles();
        if (pageTitles != null) {
            stmt.bindString(30, pageTitlesConverter.convertToDatabaseValue(pageTitles));
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MovieDetail entity) {
        // This overload receives an Android SQLiteStatement instead of greenDAO's
        // DatabaseStatement wrapper, but binds the same values to the same indices. Any change to
        // the columns has to be made in both overloads, or one statement type will write different
        // data.
        stmt.clearBindings();
 
        Long vod_id = entity.getVod_id();
        if (vod_id != null) {
            stmt.bindLong(1, vod_id);
        }
        stmt.bindLong(2, entity.getType_id_1());
        stmt.bindLong(3, entity.getType_id());
 
        String vod_appid = entity.getVod_appid();
        if (vod_appid != null) {
            stmt.bindString(4, vod_appid);
        }
 
        String vod_sub = entity.getVod_sub();
        if (vod_sub != null) {
            stmt.bindString(5, vod_sub);
        }
        stmt.bindLong(6, entity.getVod_status());
 
        String vod_class = entity.getVod_class();
        if (vod_class != null) {
            stmt.bindString(7, vod_class);
        }
 
        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(8, vod_pic);
        }
 
        String vod_pic_thumb = entity.getVod_pic_thumb();
        if (vod_pic_thumb != null) {
            stmt.bindString(9, vod_pic_thumb);
        }
 
        String vod_actor = entity.getVod_actor();
        if (vod_actor != null) {
            stmt.bindString(10, vod_actor);
        }
 
        String vod_director = entity.getVod_director();
        if (vod_director != null) {
            stmt.bindString(11, vod_director);
        }
 
        String vod_remarks = entity.getVod_remarks();
        if (vod_remarks != null) {
            stmt.bindString(12, vod_remarks);
        }
 
        String vod_pubdate = entity.getVod_pubdate();
        if (vod_pubdate != null) {
            stmt.bindString(13, vod_pubdate);
        }
        stmt.bindLong(14, entity.getVod_total());
 
        String vod_serial = entity.getVod_serial();
        if (vod_serial != null) {
            stmt.bindString(15, vod_serial);
        }
 
        String vod_area = entity.getVod_area();
        if (vod_area != null) {
            stmt.bindString(16, vod_area);
        }
 
        String vod_lang = entity.getVod_lang();
        if (vod_lang != null) {
            stmt.bindString(17, vod_lang);
        }
 
        String vod_year = entity.getVod_year();
        if (vod_year != null) {
            stmt.bindString(18, vod_year);
        }
 
        String vod_version = entity.getVod_version();
        if (vod_version != null) {
            stmt.bindString(19, vod_version);
        }
 
        String vod_state = entity.getVod_state();
        if (vod_state != null) {
            stmt.bindString(20, vod_state);
        }
 
        String vod_duration = entity.getVod_duration();
        if (vod_duration != null) {
            stmt.bindString(21, vod_duration);
        }
 
        String vod_score = entity.getVod_score();
        if (vod_score != null) {
            stmt.bindString(22, vod_score);
        }
        stmt.bindLong(23, entity.getVod_time());
 
        List<Subtitles> subtitles = entity.getSubtitles();
        if (subtitles != null) {
            stmt.bindString(24, subtitlesConverter.convertToDatabaseValue(subtitles));
        }
 
        List<Subtitles> subtitles_en = entity.getSubtitles_en();
        if (subtitles_en != null) {
            stmt.bindString(25, subtitles_enConverter.convertToDatabaseValue(subtitles_en));
        }
 
        List<Subtitles> subtitles_ms = entity.getSubtitles_ms();
        if (subtitles_ms != null) {
            stmt.bindString(26, subtitles_msConverter.convertToDatabaseValue(subtitles_ms));
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(27, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(28, content);
        }
 
        List<Play_url> play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(29, play_urlConverter.convertToDatabaseValue(play_url));
        }
 
        ArrayList<String> pageTitles = entity.getPageTitles();
        if (pageTitles != null) {
            stmt.bindString(30, pageTitlesConverter.convertToDatabaseValue(pageTitles));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's starting offset. A NULL "_id" gives null instead
        // of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MovieDetail readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row, so every column is
        // read at offset plus its ordinal. With offset 5, for example, the key comes from column 5
        // and PAGE_TITLES from column 34. The constructor arguments must stay in the same order as
        // the MovieDetail constructor's parameters.
        MovieDetail entity = new MovieDetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // vod_id
            cursor.getInt(offset + 1), // type_id_1
            cursor.getInt(offset + 2), // type_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vod_appid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vod_sub
            cursor.getInt(offset + 5), // vod_status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vod_class
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vod_pic
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vod_pic_thumb
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vod_actor
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // vod_director
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // vod_remarks
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // vod_pubdate
            cursor.getInt(offset + 13), // vod_total
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // vod_serial
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // vod_area
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // vod_lang
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // vod_year
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // vod_version
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // vod_state
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // vod_duration
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // vod_score
            cursor.getInt(offset + 22), // vod_time
            cursor.isNull(offset + 23) ? null : subtitlesConverter.convertToEntityProperty(cursor.getString(offset + 23)), // subtitles
            cursor.isNull(offset + 24) ? null : subtitles_enConverter.convertToEntityProperty(cursor.getString(offset + 24)), // subtitles_en
            cursor.isNull(offset + 25) ? null : subtitles_msConverter.convertToEntityProperty(cursor.getString(offset + 25)), // subtitles_ms
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // name
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // content
            cursor.isNull(offset + 28) ? null : play_urlConverter.convertToEntityProperty(cursor.getString(offset + 28)), // play_url
            cursor.isNull(offset + 29) ? null : pageTitlesConverter.convertToEntityProperty(cursor.getString(offset + 29)) // pageTitles
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MovieDetail entity, int offset) {
        // Refills an existing entity in place instead of creating a new one. Every field is
        // overwritten, including with null for NULL columns, so no value from the entity's earlier
        // state survives.
        entity.setVod_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The int columns are read with getInt and no isNull check. The NOT NULL constraints in
        // createTable guarantee these columns hold a value in any table created by that method.
        entity.setType_id_1(cursor.getInt(offset + 1));
        entity.setType_id(cursor.getInt(offset + 2));
        entity.setVod_appid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVod_sub(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVod_status(cursor.getInt(offset + 5));
        entity.setVod_class(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVod_pic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVod_pic_thumb(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVod_actor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVod_director(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVod_remarks(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVod_pubdate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVod_total(cursor.getInt(offset + 13));
        entity.setVod_serial(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVod_area(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVod_lang(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVod_year(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVod_version(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVod_state(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVod_duration(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVod_score(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVod_time(cursor.getInt(offset + 22));
        // A NULL column becomes a null list without calling the converter. Any non-null text is
        // decoded by the same instance that encoded it in bindValues.
        entity.setSubtitles(cursor.isNull(offset + 23) ? null : subtitlesConverter.convertToEntityProperty(cursor.getString(offset + 23)));
        entity.setSubtitles_en(cursor.isNull(offset + 24) ? null : subtitles_enConverter.convertToEntityProperty(cursor.getString(offset + 24)));
        entity.setSubtitles_ms(cursor.isNull(offset + 25) ? null : subtitles_msConverter.convertToEntityProperty(cursor.getString(offset + 25)));
        entity.setName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setContent(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        // play_url and pageTitles are decoded in the same way, each with its own converter, from
        // columns 28 and 29 past the offset.
        entity.setPlay_url(cursor.isNull(offset + 28) ? null : play_urlConverter.convertToEntityProperty(cursor.getString(offset + 28)));
        entity.setPageTitles(cursor.isNull(offset + 29) ? null : pageTitlesConverter.convertToEntityProperty(cursor.getString(offset + 29)));
     }
    
    @Override
    public final Long updateKeyAfterInsert(MovieDetail entity, long rowId) {
        // Because "_id" is INTEGER PRIMARY KEY, the rowId returned by the insert is the key value
        // itself. It is written into the entity so that later updates and deletes can find the
        // row.
        entity.setVod_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MovieDetail entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getVod_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MovieDetail entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity. It returns false for an entity whose vod_id has not been set or assigned by an
        // insert.
        return entity.getVod_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows entities of this type to be updated after they are loaded or
        // inserted.
        return true;
    }
    
}
