/*
 * Gives one session its own FileInfoDao, built from the master's config with the identity scope
 * the caller chose. The DAO is registered for FileInfo so that the session's generic entity
 * methods can find it.
 */
package com.obralix.app.data.models;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Holds the DAO of each entity for one database session. */
public class DaoSession extends AbstractDaoSession {

    private final FileInfoDao fileInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned, so this session's identity scope leaves the master's map and other
        // sessions untouched.
        DaoConfig fileInfoDaoConfig = daoConfigMap.get(FileInfoDao.class).clone();
        fileInfoDaoConfig.initIdentityScope(type);
        fileInfoDao = new FileInfoDao(fileInfoDaoConfig, this);
        registerDao(FileInfo.class, fileInfoDao);
    }

    public FileInfoDao getFileInfoDao() {
        return fileInfoDao;
    }
}
