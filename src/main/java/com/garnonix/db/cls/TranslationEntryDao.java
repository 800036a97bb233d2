/*
 * Maps TranslationEntry objects to rows of TRANSLATION_ENTRY for greenDAO: it creates the table,
 * binds an entity's fields to insert and update statements, and builds entities back from query
 * cursors. Columns keep one order everywhere: id, source text, target language, translated text.
 * That order matches the Properties ordinals, the statement indexes 1 to 4 and the cursor offsets
 * 0 to 3. The id is the SQLite row id, filled into the entity after an insert.
 */
package com.garnonix.db.cls;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garnonix.db.datas.TranslationEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRANSLATION_ENTRY"; a source text has one row per target language.
 */
public class TranslationEntryDao extends AbstractDao<TranslationEntry, Long> {

    public static final String TABLENAME = "TRANSLATION_ENTRY";

    /**
     * Properties of entity TranslationEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, the Java type, the property name, whether it is the primary
         * key, and the column name. The ordinals must match the column order used by the bind and
         * read methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SrcText = new Property(1, String.class, "srcText", false, "SRC_TEXT");
        public final static Property DstLang = new Property(2, String.class, "dstLang", false, "DST_LANG");
        public final static Property TranslationText = new Property(3, String.class, "translationText", false, "TRANSLATION_TEXT");
    }

    public TranslationEntryDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ON CONFLICT REPLACE on (SRC_TEXT, DST_LANG) means a second insert of the same text and
        // language deletes the old row and stores the new one, so the row id changes.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATION_ENTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SRC_TEXT\" TEXT," + // 1: srcText
                "\"DST_LANG\" TEXT," + // 2: dstLang
                "\"TRANSLATION_TEXT\" TEXT," + // 3: translationText
                "UNIQUE (\"SRC_TEXT\",\"DST_LANG\") ON CONFLICT REPLACE);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TranslationEntry entity) {
        // Statements are reused, so bindings are cleared first; a null field is then left unbound
        // and stored as NULL instead of keeping a value from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, the AUTOINCREMENT key gives the new row the next id.
            stmt.bindLong(1, id);
        }
        String srcText = entity.getSrcText();
        if (srcText != null) {
            stmt.bindString(2, srcText);
        }
        String dstLang = entity.getDstLang();
        if (dstLang != null) {
            stmt.bindString(3, dstLang);
        }
        String translationText = entity.getTranslationText();
        if (translationText != null) {
            stmt.bindString(4, translationText);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TranslationEntry entity) {
        // This binds the same way as the method above, but for a raw SQLiteStatement; any column
        // change must be made in both methods.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String srcText = entity.getSrcText();
        if (srcText != null) {
            stmt.bindString(2, srcText);
        }
        String dstLang = entity.getDstLang();
        if (dstLang != null) {
            stmt.bindString(3, dstLang);
        }
        String translationText = entity.getTranslationText();
        if (translationText != null) {
            stmt.bindString(4, translationText);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column comes first in the row, at offset itself.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TranslationEntry readEntity(Cursor cursor, int offset) {
        return new TranslationEntry(
                cursor.isNull(offset) ? null : cursor.getLong(offset), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // srcText
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dstLang
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // translationText
        );
    }

    @Override
    public void readEntity(Cursor cursor, TranslationEntry entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the method above.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setSrcText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDstLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTranslationText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(TranslationEntry entity, long rowId) {
        // Stores the new row id in the entity so later update or delete calls can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TranslationEntry entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TranslationEntry entity) {
        // Unlike getKey, this reads the entity without a null check, so it needs a non-null
        // entity; a null id means the entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update rows of this entity by id.
        return true;
    }
}
