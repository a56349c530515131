/*
 * Holds one greenDAO session over a database: for each of twenty entity types it keeps a private
 * copy of the DAO configuration, the DAO built on it, and a registration mapping the entity class
 * to that DAO. The constructor works in three passes: configs first because each DAO takes its
 * config, then DAO construction, then registration so generic session calls such as
 * insertOrReplace(entity) can find the DAO from the entity's class. clear() empties the identity
 * cache held in every config, and the getters hand out the single DAO instance made at
 * construction.
 */
package com.eldanix.base.greendao;

import com.eldanix.base.dao.QDApp;
import com.eldanix.base.dao.QDBadWord;
import com.eldanix.base.dao.QDCompany;
import com.eldanix.base.dao.QDConversation;
import com.eldanix.base.dao.QDDept;
import com.eldanix.base.dao.QDDownloadInfo;
import com.eldanix.base.dao.QDFriend;
import com.eldanix.base.dao.QDFriendInvite;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDGroupMember;
import com.eldanix.base.dao.QDGroupNotice;
import com.eldanix.base.dao.QDLinkman;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.dao.QDNumber;
import com.eldanix.base.dao.QDPlug;
import com.eldanix.base.dao.QDRelation;
import com.eldanix.base.dao.QDSyncId;
import com.eldanix.base.dao.QDUploadInfo;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.model.QDOrder;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One config per entity, each a clone owned by this session; its identity scope is the cache
     * that loaded entities are served from.
     */
    private final DaoConfig qDAppDaoConfig;
    private final DaoConfig qDBadWordDaoConfig;
    private final DaoConfig qDCompanyDaoConfig;
    private final DaoConfig qDConversationDaoConfig;
    private final DaoConfig qDDeptDaoConfig;
    private final DaoConfig qDDownloadInfoDaoConfig;
    private final DaoConfig qDFriendDaoConfig;
    private final DaoConfig qDFriendInviteDaoConfig;
    private final DaoConfig qDGroupDaoConfig;
    private final DaoConfig qDGroupMemberDaoConfig;
    private final DaoConfig qDGroupNoticeDaoConfig;
    private final DaoConfig qDLinkmanDaoConfig;
    private final DaoConfig qDMessageDaoConfig;
    private final DaoConfig qDNumberDaoConfig;
    private final DaoConfig qDPlugDaoConfig;
    private final DaoConfig qDRelationDaoConfig;
    private final DaoConfig qDSyncIdDaoConfig;
    private final DaoConfig qDUploadInfoDaoConfig;
    private final DaoConfig qDUserDaoConfig;
    private final DaoConfig qDOrderDaoConfig;

    /**
     * Each DAO is created once in the constructor and shared by every caller of its getter.
     */
    private final QDAppDao qDAppDao;
    private final QDBadWordDao qDBadWordDao;
    private final QDCompanyDao qDCompanyDao;
    private final QDConversationDao qDConversationDao;
    private final QDDeptDao qDDeptDao;
    private final QDDownloadInfoDao qDDownloadInfoDao;
    private final QDFriendDao qDFriendDao;
    private final QDFriendInviteDao qDFriendInviteDao;
    private final QDGroupDao qDGroupDao;
    private final QDGroupMemberDao qDGroupMemberDao;
    private final QDGroupNoticeDao qDGroupNoticeDao;
    private final QDLinkmanDao qDLinkmanDao;
    private final QDMessageDao qDMessageDao;
    private final QDNumberDao qDNumberDao;
    private final QDPlugDao qDPlugDao;
    private final QDRelationDao qDRelationDao;
    private final QDSyncIdDao qDSyncIdDao;
    private final QDUploadInfoDao qDUploadInfoDao;
    private final QDUserDao qDUserDao;
    private final QDOrderDao qDOrderDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The database passed here is what getDatabase() returns, which the helpers use for raw
        // SQL such as the upload-state update and the user search.
        super(db);

        // Every DAO class must be a key in daoConfigMap, or get returns null and the clone call
        // throws; cloning gives this session its own config, so the identity scope set up next is
        // not stored in the shared map entry.
        qDAppDaoConfig = daoConfigMap.get(QDAppDao.class).clone();
        // The scope type decides whether loaded entities are cached per key in this session;
        // greenDAO's NONE type sets up no cache.
        qDAppDaoConfig.initIdentityScope(type);

        qDBadWordDaoConfig = daoConfigMap.get(QDBadWordDao.class).clone();
        qDBadWordDaoConfig.initIdentityScope(type);

        qDCompanyDaoConfig = daoConfigMap.get(QDCompanyDao.class).clone();
        qDCompanyDaoConfig.initIdentityScope(type);

        qDConversationDaoConfig = daoConfigMap.get(QDConversationDao.class).clone();
        qDConversationDaoConfig.initIdentityScope(type);

        qDDeptDaoConfig = daoConfigMap.get(QDDeptDao.class).clone();
        qDDeptDaoConfig.initIdentityScope(type);

        qDDownloadInfoDaoConfig = daoConfigMap.get(QDDownloadInfoDao.class).clone();
        qDDownloadInfoDaoConfig.initIdentityScope(type);

        qDFriendDaoConfig = daoConfigMap.get(QDFriendDao.class).clone();
        qDFriendDaoConfig.initIdentityScope(type);

        qDFriendInviteDaoConfig = daoConfigMap.get(QDFriendInviteDao.class).clone();
        qDFriendInviteDaoConfig.initIdentityScope(type);

        qDGroupDaoConfig = daoConfigMap.get(QDGroupDao.class).clone();
        qDGroupDaoConfig.initIdentityScope(type);

        qDGroupMemberDaoConfig = daoConfigMap.get(QDGroupMemberDao.class).clone();
        qDGroupMemberDaoConfig.initIdentityScope(type);

        qDGroupNoticeDaoConfig = daoConfigMap.get(QDGroupNoticeDao.class).clone();
        qDGroupNoticeDaoConfig.initIdentityScope(type);

        qDLinkmanDaoConfig = daoConfigMap.get(QDLinkmanDao.class).clone();
        qDLinkmanDaoConfig.initIdentityScope(type);

        qDMessageDaoConfig = daoConfigMap.get(QDMessageDao.class).clone();
        qDMessageDaoConfig.initIdentityScope(type);

        qDNumberDaoConfig = daoConfigMap.get(QDNumberDao.class).clone();
        qDNumberDaoConfig.initIdentityScope(type);

        qDPlugDaoConfig = daoConfigMap.get(QDPlugDao.class).clone();
        qDPlugDaoConfig.initIdentityScope(type);

        qDRelationDaoConfig = daoConfigMap.get(QDRelationDao.class).clone();
        qDRelationDaoConfig.initIdentityScope(type);

        qDSyncIdDaoConfig = daoConfigMap.get(QDSyncIdDao.class).clone();
        qDSyncIdDaoConfig.initIdentityScope(type);

        qDUploadInfoDaoConfig = daoConfigMap.get(QDUploadInfoDao.class).clone();
        qDUploadInfoDaoConfig.initIdentityScope(type);

        qDUserDaoConfig = daoConfigMap.get(QDUserDao.class).clone();
        qDUserDaoConfig.initIdentityScope(type);
        // QDOrder comes from the model package rather than dao, but its DAO is configured, built
        // and registered in the same way.
        qDOrderDaoConfig = daoConfigMap.get(QDOrderDao.class).clone();
        qDOrderDaoConfig.initIdentityScope(type);
        // DAOs are built only after every config is ready, each receiving its config and this
        // session.
        qDAppDao = new QDAppDao(qDAppDaoConfig, this);
        qDBadWordDao = new QDBadWordDao(qDBadWordDaoConfig, this);
        qDCompanyDao = new QDCompanyDao(qDCompanyDaoConfig, this);
        qDConversationDao = new QDConversationDao(qDConversationDaoConfig, this);
        qDDeptDao = new QDDeptDao(qDDeptDaoConfig, this);
        qDDownloadInfoDao = new QDDownloadInfoDao(qDDownloadInfoDaoConfig, this);
        qDFriendDao = new QDFriendDao(qDFriendDaoConfig, this);
        qDFriendInviteDao = new QDFriendInviteDao(qDFriendInviteDaoConfig, this);
        qDGroupDao = new QDGroupDao(qDGroupDaoConfig, this);
        qDGroupMemberDao = new QDGroupMemberDao(qDGroupMemberDaoConfig, this);
        qDGroupNoticeDao = new QDGroupNoticeDao(qDGroupNoticeDaoConfig, this);
        qDLinkmanDao = new QDLinkmanDao(qDLinkmanDaoConfig, this);
        qDMessageDao = new QDMessageDao(qDMessageDaoConfig, this);
        qDNumberDao = new QDNumberDao(qDNumberDaoConfig, this);
        qDPlugDao = new QDPlugDao(qDPlugDaoConfig, this);
        qDRelationDao = new QDRelationDao(qDRelationDaoConfig, this);
        qDSyncIdDao = new QDSyncIdDao(qDSyncIdDaoConfig, this);
        qDUploadInfoDao = new QDUploadInfoDao(qDUploadInfoDaoConfig, this);
        qDUserDao = new QDUserDao(qDUserDaoConfig, this);
        qDOrderDao = new QDOrderDao(qDOrderDaoConfig, this);
        // Registration maps each entity class to its DAO; a class left out here would make the
        // session's generic entity methods fail for that type.
        registerDao(QDApp.class, qDAppDao);
        registerDao(QDBadWord.class, qDBadWordDao);
        registerDao(QDCompany.class, qDCompanyDao);
        registerDao(QDConversation.class, qDConversationDao);
        registerDao(QDDept.class, qDDeptDao);
        registerDao(QDDownloadInfo.class, qDDownloadInfoDao);
        registerDao(QDFriend.class, qDFriendDao);
        registerDao(QDFriendInvite.class, qDFriendInviteDao);
        registerDao(QDGroup.class, qDGroupDao);
        registerDao(QDGroupMember.class, qDGroupMemberDao);
        registerDao(QDGroupNotice.class, qDGroupNoticeDao);
        registerDao(QDLinkman.class, qDLinkmanDao);
        registerDao(QDMessage.class, qDMessageDao);
        registerDao(QDNumber.class, qDNumberDao);
        registerDao(QDPlug.class, qDPlugDao);
        registerDao(QDRelation.class, qDRelationDao);
        registerDao(QDSyncId.class, qDSyncIdDao);
        registerDao(QDUploadInfo.class, qDUploadInfoDao);
        registerDao(QDUser.class, qDUserDao);
        // Registering QDOrder last is only statement order; lookups go by class and do not depend
        // on it.
        registerDao(QDOrder.class,qDOrderDao);
    }
    
    /**
     * Drops every cached entity so the next load reads rows from the database, which is how the
     * helpers see changes made by raw SQL; entity objects already handed out keep their values.
     */
    public void clear() {
        qDAppDaoConfig.clearIdentityScope();
        qDBadWordDaoConfig.clearIdentityScope();
        qDCompanyDaoConfig.clearIdentityScope();
        qDConversationDaoConfig.clearIdentityScope();
        qDDeptDaoConfig.clearIdentityScope();
        qDDownloadInfoDaoConfig.clearIdentityScope();
        qDFriendDaoConfig.clearIdentityScope();
        qDFriendInviteDaoConfig.clearIdentityScope();
        qDGroupDaoConfig.clearIdentityScope();
        qDGroupMemberDaoConfig.clearIdentityScope();
        qDGroupNoticeDaoConfig.clearIdentityScope();
        qDLinkmanDaoConfig.clearIdentityScope();
        qDMessageDaoConfig.clearIdentityScope();
        qDNumberDaoConfig.clearIdentityScope();
        qDPlugDaoConfig.clearIdentityScope();
        qDRelationDaoConfig.clearIdentityScope();
        qDSyncIdDaoConfig.clearIdentityScope();
        qDUploadInfoDaoConfig.clearIdentityScope();
        qDUserDaoConfig.clearIdentityScope();
        // A new entity type needs an entry here as well as its config, DAO field, construction,
        // registration and getter, or its cache survives clear().
        qDOrderDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, never a new DAO.
     */
    public QDAppDao getQDAppDao() {
        return qDAppDao;
    }

    public QDBadWordDao getQDBadWordDao() {
        return qDBadWordDao;
    }

    public QDCompanyDao getQDCompanyDao() {
        return qDCompanyDao;
    }

    public QDConversationDao getQDConversationDao() {
        return qDConversationDao;
    }

    public QDDeptDao getQDDeptDao() {
        return qDDeptDao;
    }

    public QDDownloadInfoDao getQDDownloadInfoDao() {
        return qDDownloadInfoDao;
    }

    public QDFriendDao getQDFriendDao() {
        return qDFriendDao;
    }

    public QDFriendInviteDao getQDFriendInviteDao() {
        return qDFriendInviteDao;
    }

    public QDGroupDao getQDGroupDao() {
        return qDGroupDao;
    }

    public QDGroupMemberDao getQDGroupMemberDao() {
        return qDGroupMemberDao;
    }

    public QDGroupNoticeDao getQDGroupNoticeDao() {
        return qDGroupNoticeDao;
    }

    public QDLinkmanDao getQDLinkmanDao() {
        return qDLinkmanDao;
    }

    public QDMessageDao getQDMessageDao() {
        return qDMessageDao;
    }

    public QDNumberDao getQDNumberDao() {
        return qDNumberDao;
    }

    public QDPlugDao getQDPlugDao() {
        return qDPlugDao;
    }

    public QDRelationDao getQDRelationDao() {
        return qDRelationDao;
    }

    /**
     * Used by QDSyncIdHelper for the three-column lookup by user id, ssid and type.
     */
    public QDSyncIdDao getQDSyncIdDao() {
        return qDSyncIdDao;
    }

    /**
     * QDUploadInfoHelper uses this DAO for keyed loads and updates, and names the table directly
     * for its raw state update.
     */
    public QDUploadInfoDao getQDUploadInfoDao() {
        return qDUploadInfoDao;
    }

    /**
     * QDUserHelper reads and writes users through this DAO, including readEntity on its raw search
     * cursor.
     */
    public QDUserDao getQDUserDao() {
        return qDUserDao;
    }

    /**
     * Returns the DAO for the model-package QDOrder entity, the last one built and registered in
     * the constructor.
     */
    public QDOrderDao getQDOrderDao() {
        return qDOrderDao;
    }

}
