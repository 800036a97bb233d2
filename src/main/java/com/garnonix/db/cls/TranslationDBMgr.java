package com.garnonix.db.cls;

import com.garnonix.db.datas.TranslationEntry;
import com.utils.AppMain;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;

/**
 * The translation cache (greenDAO database translation.db): texts already translated, by target
 * language.
 */
public final class TranslationDBMgr {
    private static TranslationDBMgr ins;
    public final TranslationEntryDao dao;

    private TranslationDBMgr() {
        // The table is created once, when translation.db is first made.
        Database db = new DatabaseOpenHelper(AppMain.ctx(), "translation.db", 1) {
            @Override
            public void onCreate(Database database) {
                // false omits IF NOT EXISTS; onCreate runs only for a newly made file.
                TranslationEntryDao.createTable(database, false);
            }
        }.getWritableDb();
        dao = new TranslationEntryDao(new DaoConfig(db, TranslationEntryDao.class));
    }

    /**
     * One manager and one open database per process.
     */
    public static synchronized TranslationDBMgr Ins() {
        if (ins == null) {
            ins = new TranslationDBMgr();
        }
        return ins;
    }

    /**
     * The query of one text's translation into one language: parameter 0 is the source text,
     * 1 the language. It belongs to the calling thread.
     */
    public Query<TranslationEntry> getTranslationEntryQuery(String srcText, String dstLang) {
        // Built anew on every call, so each thread gets its own query.
        return dao.queryBuilder().where(TranslationEntryDao.Properties.SrcText.eq(srcText),
                TranslationEntryDao.Properties.DstLang.eq(dstLang)).build();
    }

    /** The row whose translation into dstLang is text (the way back to the source text), or null. */
    public TranslationEntry queryTranslationEntryTrans(String text, String dstLang) {
        // limit(1) takes the first match, since several source texts can share one translation.
        java.util.List<TranslationEntry> rows = dao.queryBuilder().where(TranslationEntryDao.Properties.TranslationText.eq(text),
                TranslationEntryDao.Properties.DstLang.eq(dstLang)).limit(1).list();
        // An empty result gives null rather than throwing.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
