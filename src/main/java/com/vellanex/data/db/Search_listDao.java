/*
 * Maps Search_list objects to rows of one SQLite table through greenDAO's AbstractDao, which calls
 * the methods below when it inserts, updates, loads and deletes. The Properties ordinals, the
 * column order in createTable, the bind indexes and the cursor offsets all describe the same 31
 * columns in the same order, so adding, removing or moving a column means changing all of them
 * together. Writes go from entity to statement through bindValues, and after an insert the new row
 * id returns through updateKeyAfterInsert. Reads go from cursor to entity through readKey and the
 * two readEntity overloads, and all three take the index of the entity's first column.
 */
package com.vellanex.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallarex.NewVod.datas.Search_list;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_LIST".
*/
public class Search_listDao extends AbstractDao<Search_list, Long> {

    /**
     * Must match the quoted table name written out separately in createTable and dropTable;
     * nothing ties the three literals together.
     */
    public static final String TABLENAME = "SEARCH_LIST";

    /**
     * Properties of entity Search_list.
    */
    public static class Properties {
        /**
         * Each Property holds the column ordinal, Java type, entity field name, primary-key flag
         * and column name. The ordinal equals the column's position in createTable and its cursor
         * offset in readEntity. Only Id is flagged as the primary key, and it maps to the column
         * _id rather than an upper-cased name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties typed int.class map to NOT NULL INTEGER columns and are bound without a null
         * check. Those typed String.class map to TEXT columns that accept NULL.
         */
        public final static Property Vod_id = new Property(1, int.class, "vod_id", false, "VOD_ID");
        public final static Property Type_id_1 = new Property(2, int.class, "type_id_1", false, "TYPE_ID_1");
        public final static Property Type_id = new Property(3, int.class, "type_id", false, "TYPE_ID");
        public final static Property Vod_appid = new Property(4, String.class, "vod_appid", false, "VOD_APPID");
        public final static Property Vod_sub = new Property(5, String.class, "vod_sub", false, "VOD_SUB");
        public final static Property Vod_status = new Property(6, int.class, "vod_status", false, "VOD_STATUS");
        public final static Property Vod_class = new Property(7, String.class, "vod_class", false, "VOD_CLASS");
        public final static Property Vod_pic = new Property(8, String.class, "vod_pic", false, "VOD_PIC");
        public final static Property Vod_pic_thumb = new Property(9, String.class, "vod_pic_thumb", false, "VOD_PIC_THUMB");
        public final static Property Vod_actor = new Property(10, String.class, "vod_actor", false, "VOD_ACTOR");
        public final static Property Vod_director = new Property(11, String.class, "vod_director", false, "VOD_DIRECTOR");
        public final static Property Vod_remarks = new Property(12, String.class, "vod_remarks", false, "VOD_REMARKS");
        public final static Property Vod_pubdate = new Property(13, String.class, "vod_pubdate", false, "VOD_PUBDATE");
        public final static Property Vod_total = new Property(14, int.class, "vod_total", false, "VOD_TOTAL");
        public final static Property Vod_serial = new Property(15, String.class, "vod_serial", false, "VOD_SERIAL");
        public final static Property Vod_area = new Property(16, String.class, "vod_area", false, "VOD_AREA");
        public final static Property Vod_lang = new Property(17, String.class, "vod_lang", false, "VOD_LANG");
        public final static Property Vod_year = new Property(18, String.class, "vod_year", false, "VOD_YEAR");
        public final static Property Vod_version = new Property(19, String.class, "vod_version", false, "VOD_VERSION");
        public final static Property Vod_state = new Property(20, String.class, "vod_state", false, "VOD_STATE");
        public final static Property Vod_duration = new Property(21, String.class, "vod_duration", false, "VOD_DURATION");
        public final static Property Vod_score = new Property(22, String.class, "vod_score", false, "VOD_SCORE");
        public final static Property Vod_time = new Property(23, int.class, "vod_time", false, "VOD_TIME");
        public final static Property Vod_rel_vod = new Property(24, String.class, "vod_rel_vod", false, "VOD_REL_VOD");
        public final static Property Vod_sub_letter = new Property(25, String.class, "vod_sub_letter", false, "VOD_SUB_LETTER");
        public final static Property Vod_en = new Property(26, String.class, "vod_en", false, "VOD_EN");
        public final static Property Name = new Property(27, String.class, "name", false, "NAME");
        public final static Property Content = new Property(28, String.class, "content", false, "CONTENT");
        public final static Property Name_length = new Property(29, int.class, "name_length", false, "NAME_LENGTH");
        /**
         * The last ordinal is 30, so a row spans 31 columns and the bind indexes run from 1 to 31.
         */
        public final static Property Name_letter = new Property(30, String.class, "name_letter", false, "NAME_LETTER");
    }


    /**
     * Builds the DAO from its config alone; the two-argument form below also hands the owning
     * DaoSession to AbstractDao.
     */
    public Search_listDao(DaoConfig config) {
        super(config);
    }
    
    public Search_listDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SEARCH_LIST"
        // (...), so running it against a database that already has the table does nothing instead
        // of failing. With false the prefix is empty.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with a NULL id gets a
        // fresh id from SQLite, and ids of deleted rows are not handed out again. The seven
        // int-backed columns are NOT NULL; the TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VOD_ID\" INTEGER NOT NULL ," + // 1: vod_id
                "\"TYPE_ID_1\" INTEGER NOT NULL ," + // 2: type_id_1
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 3: type_id
                "\"VOD_APPID\" TEXT," + // 4: vod_appid
                "\"VOD_SUB\" TEXT," + // 5: vod_sub
                "\"VOD_STATUS\" INTEGER NOT NULL ," + // 6: vod_status
                "\"VOD_CLASS\" TEXT," + // 7: vod_class
                "\"VOD_PIC\" TEXT," + // 8: vod_pic
                "\"VOD_PIC_THUMB\" TEXT," + // 9: vod_pic_thumb
                "\"VOD_ACTOR\" TEXT," + // 10: vod_actor
                "\"VOD_DIRECTOR\" TEXT," + // 11: vod_director
                "\"VOD_REMARKS\" TEXT," + // 12: vod_remarks
                "\"VOD_PUBDATE\" TEXT," + // 13: vod_pubdate
                "\"VOD_TOTAL\" INTEGER NOT NULL ," + // 14: vod_total
                "\"VOD_SERIAL\" TEXT," + // 15: vod_serial
                "\"VOD_AREA\" TEXT," + // 16: vod_area
                "\"VOD_LANG\" TEXT," + // 17: vod_lang
                "\"VOD_YEAR\" TEXT," + // 18: vod_year
                "\"VOD_VERSION\" TEXT," + // 19: vod_version
                "\"VOD_STATE\" TEXT," + // 20: vod_state
                "\"VOD_DURATION\" TEXT," + // 21: vod_duration
                "\"VOD_SCORE\" TEXT," + // 22: vod_score
                "\"VOD_TIME\" INTEGER NOT NULL ," + // 23: vod_time
                "\"VOD_REL_VOD\" TEXT," + // 24: vod_rel_vod
                "\"VOD_SUB_LETTER\" TEXT," + // 25: vod_sub_letter
                "\"VOD_EN\" TEXT," + // 26: vod_en
                "\"NAME\" TEXT," + // 27: name
                "\"CONTENT\" TEXT," + // 28: content
                "\"NAME_LENGTH\" INTEGER NOT NULL ," + // 29: name_length
                "\"NAME_LETTER\" TEXT);"); // 30: name_letter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error. Without
        // it, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_LIST\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a prepared insert or update statement. Each bind index is the
     * Property ordinal plus one, because SQLite parameters start at 1: vod_id has ordinal 1 and
     * binds at 2, and name_letter has ordinal 30 and binds at 31.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Search_list entity) {
        // The null checks below skip binding rather than bind NULL, so they depend on this reset.
        // Cleared parameters read as NULL; without the reset, a statement reused for another
        // entity would keep that entity's value in every skipped slot.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which makes SQLite choose the next _id on insert.
        // updateKeyAfterInsert then stores that id on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These fields are declared int in Properties, so they are bound unconditionally, which
        // keeps the NOT NULL constraints on their columns satisfied.
        stmt.bindLong(2, entity.getVod_id());
        stmt.bindLong(3, entity.getType_id_1());
        stmt.bindLong(4, entity.getType_id());
 
        // Each String field is bound only when non-null. A null field stays NULL from
        // clearBindings, and readEntity turns that NULL back into null.
        String vod_appid = entity.getVod_appid();
        if (vod_appid != null) {
            stmt.bindString(5, vod_appid);
        }
 
        String vod_sub = entity.getVod_sub();
        if (vod_sub != null) {
            stmt.bindString(6, vod_sub);
        }
        // int columns between the TEXT ones follow the same ordinal-plus-one rule: vod_status has
        // ordinal 6 and binds at index 7.
        stmt.bindLong(7, entity.getVod_status());
 
        String vod_class = entity.getVod_class();
        if (vod_class != null) {
            stmt.bindString(8, vod_class);
        }
 
        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(9, vod_pic);
        }
 
        String vod_pic_thumb = entity.getVod_pic_thumb();
        if (vod_pic_thumb != null) {
            stmt.bindString(10, vod_pic_thumb);
        }
 
        String vod_actor = entity.getVod_actor();
        if (vod_actor != null) {
            stmt.bindString(11, vod_actor);
        }
 
        String vod_director = entity.getVod_director();
        if (vod_director != null) {
            stmt.bindString(12, vod_director);
        }
 
        String vod_remarks = entity.getVod_remarks();
        if (vod_remarks != null) {
            stmt.bindString(13, vod_remarks);
        }
 
        String vod_pubdate = entity.getVod_pubdate();
        if (vod_pubdate != null) {
            stmt.bindString(14, vod_pubdate);
        }
        stmt.bindLong(15, entity.getVod_total());
 
        String vod_serial = entity.getVod_serial();
        if (vod_serial != null) {
            stmt.bindString(16, vod_serial);
        }
 
        String vod_area = entity.getVod_area();
        if (vod_area != null) {
            stmt.bindString(17, vod_area);
        }
 
        String vod_lang = entity.getVod_lang();
        if (vod_lang != null) {
            stmt.bindString(18, vod_lang);
        }
 
        String vod_year = entity.getVod_year();
        if (vod_year != null) {
            stmt.bindString(19, vod_year);
        }
 
        String vod_version = entity.getVod_version();
        if (vod_version != null) {
            stmt.bindString(20, vod_version);
        }
 
        String vod_state = entity.getVod_state();
        if (vod_state != null) {
            stmt.bindString(21, vod_state);
        }
 
        String vod_duration = entity.getVod_duration();
        if (vod_duration != null) {
            stmt.bindString(22, vod_duration);
        }
 
        String vod_score = entity.getVod_score();
        if (vod_score != null) {
            stmt.bindString(23, vod_score);
        }
        // vod_time has ordinal 23, so it binds at index 24, right after vod_score at 23.
        stmt.bindLong(24, entity.getVod_time());
 
        String vod_rel_vod = entity.getVod_rel_vod();
        if (vod_rel_vod != null) {
            stmt.bindString(25, vod_rel_vod);
        }
 
        String vod_sub_letter = entity.getVod_sub_letter();
        if (vod_sub_letter != null) {
            stmt.bindString(26, vod_sub_letter);
        }
 
        String vod_en = entity.getVod_en();
        if (vod_en != null) {
            stmt.bindString(27, vod_en);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(28, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(29, content);
        }
        // name_length has ordinal 29 and binds at 30, between content at 29 and name_letter at 31.
        stmt.bindLong(30, entity.getName_length());
 
        String name_letter = entity.getName_letter();
        if (name_letter != null) {
            stmt.bindString(31, name_letter);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement. The base class may use either one, so any change to one method must be
     * copied to the other, or the two write paths will store different rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Search_list entity) {
        // Reset for the same reason as in the other overload: skipped null fields must end up as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVod_id());
        stmt.bindLong(3, entity.getType_id_1());
        stmt.bindLong(4, entity.getType_id());
 
        String vod_appid = entity.getVod_appid();
        if (vod_appid != null) {
            stmt.bindString(5, vod_appid);
        }
 
        String vod_sub = entity.getVod_sub();
        if (vod_sub != null) {
            stmt.bindString(6, vod_sub);
        }
        stmt.bindLong(7, entity.getVod_status());
 
        String vod_class = entity.getVod_class();
        if (vod_class != null) {
            stmt.bindString(8, vod_class);
        }
 
        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(9, vod_pic);
        }
 
        String vod_pic_thumb = entity.getVod_pic_thumb();
        if (vod_pic_thumb != null) {
            stmt.bindString(10, vod_pic_thumb);
        }
 
        String vod_actor = entity.getVod_actor();
        if (vod_actor != null) {
            stmt.bindString(11, vod_actor);
        }
 
        String vod_director = entity.getVod_director();
        if (vod_director != null) {
            stmt.bindString(12, vod_director);
        }
 
        String vod_remarks = entity.getVod_remarks();
        if (vod_remarks != null) {
            stmt.bindString(13, vod_remarks);
        }
 
        String vod_pubdate = entity.getVod_pubdate();
        if (vod_pubdate != null) {
            stmt.bindString(14, vod_pubdate);
        }
        stmt.bindLong(15, entity.getVod_total());
 
        String vod_serial = entity.getVod_serial();
        if (vod_serial != null) {
            stmt.bindString(16, vod_serial);
        }
 
        String vod_area = entity.getVod_area();
        if (vod_area != null) {
            stmt.bindString(17, vod_area);
        }
 
        String vod_lang = entity.getVod_lang();
        if (vod_lang != null) {
            stmt.bindString(18, vod_lang);
        }
 
        String vod_year = entity.getVod_year();
        if (vod_year != null) {
            stmt.bindString(19, vod_year);
        }
 
        String vod_version = entity.getVod_version();
        if (vod_version != null) {
            stmt.bindString(20, vod_version);
        }
 
        String vod_state = entity.getVod_state();
        if (vod_state != null) {
            stmt.bindString(21, vod_state);
        }
 
        String vod_duration = entity.getVod_duration();
        if (vod_duration != null) {
            stmt.bindString(22, vod_duration);
        }
 
        String vod_score = entity.getVod_score();
        if (vod_score != null) {
            stmt.bindString(23, vod_score);
        }
        stmt.bindLong(24, entity.getVod_time());
 
        String vod_rel_vod = entity.getVod_rel_vod();
        if (vod_rel_vod != null) {
            stmt.bindString(25, vod_rel_vod);
        }
 
        String vod_sub_letter = entity.getVod_sub_letter();
        if (vod_sub_letter != null) {
            stmt.bindString(26, vod_sub_letter);
        }
 
        String vod_en = entity.getVod_en();
        if (vod_en != null) {
            stmt.bindString(27, vod_en);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(28, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(29, content);
        }
        stmt.bindLong(30, entity.getName_length());
 
        String name_letter = entity.getName_letter();
        if (name_letter != null) {
            stmt.bindString(31, name_letter);
        }
    }

    /**
     * Reads only the primary key. offset is the cursor index of this entity's first column, so it
     * is 0 for a plain query and larger when other columns come first; with offset 5, _id is read
     * from cursor column 5.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null instead of a number, so callers can tell a row without a key from
        // one whose key is 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Search_list from 31 consecutive cursor columns starting at offset, in ordinal
     * order. TEXT columns go through isNull so that NULL becomes null, while int columns are read
     * directly with getInt.
     */
    @Override
    public Search_list readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order, which mirrors the ordinals:
        // column offset + k feeds the field with ordinal k, so offset + 29 gives name_length.
        Search_list entity = new Search_list(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // vod_id
            cursor.getInt(offset + 2), // type_id_1
            cursor.getInt(offset + 3), // type_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vod_appid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vod_sub
            cursor.getInt(offset + 6), // vod_status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vod_class
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vod_pic
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vod_pic_thumb
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // vod_actor
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // vod_director
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // vod_remarks
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // vod_pubdate
            cursor.getInt(offset + 14), // vod_total
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // vod_serial
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // vod_area
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // vod_lang
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // vod_year
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // vod_version
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // vod_state
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // vod_duration
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // vod_score
            cursor.getInt(offset + 23), // vod_time
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // vod_rel_vod
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // vod_sub_letter
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // vod_en
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // name
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // content
            cursor.getInt(offset + 29), // name_length
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // name_letter
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place instead of allocating a new one. Every field is set,
     * so none of the instance's earlier values survive.
     */
    @Override
    public void readEntity(Cursor cursor, Search_list entity, int offset) {
        // The id is overwritten as well, so the instance takes on the key of the row being read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVod_id(cursor.getInt(offset + 1));
        entity.setType_id_1(cursor.getInt(offset + 2));
        entity.setType_id(cursor.getInt(offset + 3));
        entity.setVod_appid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVod_sub(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVod_status(cursor.getInt(offset + 6));
        entity.setVod_class(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVod_pic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVod_pic_thumb(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVod_actor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVod_director(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVod_remarks(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVod_pubdate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVod_total(cursor.getInt(offset + 14));
        entity.setVod_serial(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVod_area(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVod_lang(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVod_year(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVod_version(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVod_state(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVod_duration(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVod_score(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVod_time(cursor.getInt(offset + 23));
        entity.setVod_rel_vod(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVod_sub_letter(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVod_en(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setContent(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setName_length(cursor.getInt(offset + 29));
        entity.setName_letter(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    /**
     * Called after an insert with the row id SQLite returned. Storing it on the entity lets a
     * later update or delete of the same object find its row.
     */
    @Override
    public final Long updateKeyAfterInsert(Search_list entity, long rowId) {
        entity.setId(rowId);
        // The row id is returned boxed as Long, the key type declared in AbstractDao<Search_list,
        // Long>.
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been inserted yet, since
     * neither carries an id.
     */
    @Override
    public Long getKey(Search_list entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as having a key only when its id is set. Unlike getKey, this dereferences
     * entity directly, so the argument must be non-null.
     */
    @Override
    public boolean hasKey(Search_list entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that Search_list instances can be changed in place, which the setter-based
     * readEntity overload and updateKeyAfterInsert rely on.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
