/*
 * Sets up a greenDAO schema at version 75 covering nine entity tables. The static helpers create
 * or drop each table through its DAO. The constructor registers every DAO class, which fills the
 * base class's config map, and newSession hands that map to a new DaoSession. OpenHelper builds
 * the tables when the database file is first created. DevOpenHelper handles any version change by
 * dropping every table and recreating it empty. newDevSession chains these steps: it opens a
 * writable database through DevOpenHelper, wraps it in a DaoMaster, and returns a session-scoped
 * session.
 */
package com.vellanex.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to every open helper, which compare it with the version
     * stored in the database file; a file at 74 opened with 75 triggers onUpgrade(db, 74, 75).
     */
    public static final int SCHEMA_VERSION = 75;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LocalMovieDao.createTable(db, ifNotExists);
        MovieDetailDao.createTable(db, ifNotExists);
        Movie_listDao.createTable(db, ifNotExists);
        Primary_labelDao.createTable(db, ifNotExists);
        Search_listDao.createTable(db, ifNotExists);
        VODKindDao.createTable(db, ifNotExists);
        VODMovieDao.createTable(db, ifNotExists);
        VODMovieDetailDao.createTable(db, ifNotExists);
        VODMovieUrlDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LocalMovieDao.dropTable(db, ifExists);
        MovieDetailDao.dropTable(db, ifExists);
        Movie_listDao.dropTable(db, ifExists);
        Primary_labelDao.dropTable(db, ifExists);
        Search_listDao.dropTable(db, ifExists);
        VODKindDao.dropTable(db, ifExists);
        VODMovieDao.dropTable(db, ifExists);
        VODMovieDetailDao.dropTable(db, ifExists);
        VODMovieUrlDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     * @return a newly created session
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, so onCreate or onUpgrade runs here, before any
        // DAO exists.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /** Wraps the given SQLiteDatabase for use by the DAOs. */
    public DaoMaster(SQLiteDatabase db) {
        // The raw SQLiteDatabase is wrapped in StandardDatabase so the greenDAO Database
        // constructor below can register the DAOs against it.
        this(new StandardDatabase(db));
    }
    
    /**
     * Each registerDaoClass adds a DaoConfig for that class to daoConfigMap; a DAO left out here
     * has no entry, so DaoSession would look up null for it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(LocalMovieDao.class);
        registerDaoClass(MovieDetailDao.class);
        registerDaoClass(Movie_listDao.class);
        registerDaoClass(Primary_labelDao.class);
        registerDaoClass(Search_listDao.class);
        registerDaoClass(VODKindDao.class);
        registerDaoClass(VODMovieDao.class);
        registerDaoClass(VODMovieDetailDao.class);
        registerDaoClass(VODMovieUrlDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With the Session scope, an entity loaded twice by key within one session comes back as
        // the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the cache behaviour, for example IdentityScopeType.None to get a
        // fresh object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in
     * {@link OpenHelper#onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Without a cursor factory the platform default is used; the version is what the
            // helper checks against the file.
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            // Uses false because a newly created file holds no tables yet; CREATE TABLE without IF
            // NOT EXISTS would fail on a table that already exists.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists true tolerates tables that the older schema never had; onCreate then
            // recreates all nine, so every stored row is lost on each version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
