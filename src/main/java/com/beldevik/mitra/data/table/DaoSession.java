/*
 * Gives out one DAO for the question-check table, built on this session's own copy of the config
 * that DaoMaster registered.
 */
package com.beldevik.mitra.data.table;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the app's greenDAO tables, in the shape greenDAO generates.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig questionCheckTableDaoConfig;

    private final QuestionCheckTableDao questionCheckTableDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope keeps its cached entities apart from other
        // sessions.
        questionCheckTableDaoConfig = daoConfigMap.get(QuestionCheckTableDao.class).clone();
        questionCheckTableDaoConfig.initIdentityScope(type);

        questionCheckTableDao = new QuestionCheckTableDao(questionCheckTableDaoConfig, this);

        // Registering the entity class lets the session's generic insert, load and delete methods
        // find this DAO.
        registerDao(QuestionCheckTable.class, questionCheckTableDao);
    }

    public QuestionCheckTableDao getQuestionCheckTableDao() {
        return questionCheckTableDao;
    }
}
