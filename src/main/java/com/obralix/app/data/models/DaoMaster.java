/*
 * The greenDAO master for schema version 1, with FileInfo as its one entity. The constructor
 * registers FileInfoDao so that its config is in daoConfigMap, and each newSession passes that map
 * to a DaoSession. OpenHelper creates the table when the named database file is first made.
 */
package com.obralix.app.data.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of the app's database: creates its tables and opens sessions. */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * The master and OpenHelper both pass this version, so the two agree on the schema.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FileInfoDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        FileInfoDao.createTable(db, ifNotExists);
    }

    /**
     * This default session caches entities per session; DataManager uses the overload below with
     * None.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens the database and creates the tables on first use. */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // With false, the table is created without "if not exists", which fits because
            // onCreate runs only for a new database file.
            createAllTables(db, false);
        }
    }
}
