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
        Database db = new DatabaseOpenHelper(AppMain.ctx(), "translation.db", 1) {
            @Override
            public void onCreate(Database database) {
                TranslationEntryDao.createTable(database, false);
            }
        }.getWritableDb();
        dao = new TranslationEntryDao(new DaoConfig(db, TranslationEntryDao.class));
    }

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
        return dao.queryBuilder().where(TranslationEntryDao.Properties.SrcText.eq(srcText),
                TranslationEntryDao.Properties.DstLang.eq(dstLang)).build();
    }
}
