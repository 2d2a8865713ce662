/*
 * Builds one unit of work over the shared database. For each of the six DAO classes it copies the
 * master's configuration, gives the copy an identity scope of the requested type, builds the DAO
 * on that copy and registers it under an entity class. The identity scope is set up on the cloned
 * configuration, so each session gets its own entity cache instead of writing into the master's
 * configuration objects.
 */
package com.pelvolin.lighthouse.dyjy.entity;

import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.master.entity.NewsHistoryDao;
import com.pelvolin.lighthouse.reader.entity.KeyTime;
import com.pelvolin.lighthouse.reader.entity.KeyValue;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogueDao;
import com.pelvolin.lighthouse.reader.entity.ReaderHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderPageDao;
import com.pelvolin.lighthouse.reader.entity.ReaderResource;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistoryDao;
import com.pelvolin.lighthouse.reader.entity.StringPair;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DyjySession extends AbstractDaoSession
{

    private final ExamHistoryDao examHistoryDao;
    private final NewsHistoryDao newsHistoryDao;
    private final ReaderCatalogueDao readerCatalogueDao;
    private final ReaderHistoryDao readerHistoryDao;
    private final ReaderPageDao readerPageDao;
    private final ReaderSearchHistoryDao readerSearchHistoryDao;

    private final DaoConfig examHistoryConfig;
    private final DaoConfig newsHistoryConfig;
    private final DaoConfig readerCatalogueConfig;
    private final DaoConfig readerHistoryConfig;
    private final DaoConfig readerPageConfig;
    private final DaoConfig readerSearchHistoryConfig;

    /**
     * daoConfigMap needs an entry for each of the six DAO classes, which DyjyDaoMaster's
     * constructor provides; a missing entry makes get return null and the clone call throw. type
     * controls caching: for example, IdentityScopeType.None sets up no cache, while Session keeps
     * one object per loaded key.
     */
    public DyjySession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
    {
        super(db);

        examHistoryConfig = daoConfigMap.get(ExamHistoryDao.class).clone();
        examHistoryConfig.initIdentityScope(type);

        newsHistoryConfig = daoConfigMap.get(NewsHistoryDao.class).clone();
        newsHistoryConfig.initIdentityScope(type);

        readerCatalogueConfig = daoConfigMap.get(ReaderCatalogueDao.class).clone();
        readerCatalogueConfig.initIdentityScope(type);

        readerHistoryConfig = daoConfigMap.get(ReaderHistoryDao.class).clone();
        readerHistoryConfig.initIdentityScope(type);

        readerPageConfig = daoConfigMap.get(ReaderPageDao.class).clone();
        readerPageConfig.initIdentityScope(type);

        readerSearchHistoryConfig = daoConfigMap.get(ReaderSearchHistoryDao.class).clone();
        readerSearchHistoryConfig.initIdentityScope(type);

        // The DAOs are created only after every configuration has its identity scope, because each
        // constructor takes its cloned config together with this session.
        examHistoryDao = new ExamHistoryDao(examHistoryConfig, this);
        newsHistoryDao = new NewsHistoryDao(newsHistoryConfig, this);
        readerCatalogueDao = new ReaderCatalogueDao(readerCatalogueConfig, this);
        readerHistoryDao = new ReaderHistoryDao(readerHistoryConfig, this);
        readerPageDao = new ReaderPageDao(readerPageConfig, this);
        readerSearchHistoryDao = new ReaderSearchHistoryDao(readerSearchHistoryConfig, this);

        // Registration decides how the session's generic entity calls are routed by class: for
        // example, a KeyValue passed to the session's insert or delete is handled by
        // readerCatalogueDao, and a StringPair by readerPageDao.
        registerDao(ExamHistory.class, examHistoryDao);
        registerDao(NewsHistory.class, newsHistoryDao);
        registerDao(KeyValue.class, readerCatalogueDao);
        registerDao(ReaderResource.class, readerHistoryDao);
        registerDao(StringPair.class, readerPageDao);
        registerDao(KeyTime.class, readerSearchHistoryDao);
    }

}
