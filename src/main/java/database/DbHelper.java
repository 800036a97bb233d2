package database;

import com.utils.AppMain;
import com.vellanex.data.db.DaoMaster;
import com.vellanex.data.db.DaoSession;

/**
 * One greenDAO database file of the VOD module and its session.
 */
public final class DbHelper {
    public final DaoSession daoSession;

    public DbHelper(String dbName) {
        // greenDAO's dev session drops and recreates all tables when the schema version changes.
        daoSession = DaoMaster.newDevSession(AppMain.ctx(), dbName);
    }
}
