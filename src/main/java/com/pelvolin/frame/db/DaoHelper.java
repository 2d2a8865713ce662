/*
 * Thin wrapper over a greenDAO session for building and running queries, inserting or replacing
 * one entity, and deleting a batch in a single transaction.
 */
package com.pelvolin.frame.db;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * greenDAO 的常用操作
 */
public class DaoHelper<S extends AbstractDaoSession> {
    private final S daoSession;

    public DaoHelper(S daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * 获取实体类的查询构造器
     */
    public <T> QueryBuilder<T> getQueryBuilder(Class<T> cls) {
        return daoSession.queryBuilder(cls);
    }

    /**
     * 执行查询
     */
    public <T> List<T> queryObjects(QueryBuilder<T> queryBuilder) {
        // list runs the query right away and loads every matching row into memory.
        return queryBuilder.list();
    }

    /**
     * 插入一条记录，主键已存在时替换
     *
     * @return 是否成功
     */
    public boolean insertOrReplaceObject(Object object) {
        try {
            // Any exception, such as an entity class the session does not know, is logged and
            // returned as false instead of thrown.
            daoSession.insertOrReplace(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在一个事务中删除多条记录
     */
    @SuppressWarnings("unchecked")
    public <T> void deleteMultObject(List<T> objects, Class<T> cls) {
        ((org.greenrobot.greendao.AbstractDao<T, ?>) daoSession.getDao(cls)).deleteInTx(objects);
    }
}
