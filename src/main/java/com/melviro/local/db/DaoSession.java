/*
 * Builds one database session holding the DAOs for the MSG and RECORD tables. Each DAO gets its
 * own copy of a table config with an identity scope of the requested type, and is registered under
 * its entity class so the base session can route generic calls to it; clear() empties both scopes.
 */
package com.melviro.local.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig msgDaoConfig;
    private final DaoConfig recordDaoConfig;

    private final MsgDao msgDao;
    private final RecordDao recordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the shared map entry; the map must
        // hold an entry for this class, or get returns null and clone throws.
        msgDaoConfig = daoConfigMap.get(MsgDao.class).clone();
        msgDaoConfig.initIdentityScope(type);

        recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
        recordDaoConfig.initIdentityScope(type);

        msgDao = new MsgDao(msgDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);

        registerDao(Msg.class, msgDao);
        registerDao(Record.class, recordDao);
    }
    
    public void clear() {
        msgDaoConfig.getIdentityScope().clear();
        recordDaoConfig.getIdentityScope().clear();
    }

    public MsgDao getMsgDao() {
        return msgDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

}
