/*
 * Looks up and stores sync-id records through the shared greenDAO session, keyed by the
 * combination of user id, ssid and type.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDSyncId;
import com.eldanix.base.greendao.QDSyncIdDao;

public class QDSyncIdHelper {
    public static String getSyncId(String userId, String ssid, int type) {
        QDSyncId qdSyncId = QDGreenDaoHelper.getInstance().getSession().getQDSyncIdDao().queryBuilder()
                .where(QDSyncIdDao.Properties.UserId.eq(userId),
                        QDSyncIdDao.Properties.Ssid.eq(ssid),
                        QDSyncIdDao.Properties.Type.eq(type))
                .unique();
        // unique() yields null when no row matches, and that becomes an empty string; more than
        // one matching row makes unique() throw instead.
        if (qdSyncId == null) {
            return "";
        }
        return qdSyncId.getSysncId();
    }


    public static void insert(QDSyncId qdSyncId) {
        QDGreenDaoHelper.getInstance().getSession().insertOrReplace(qdSyncId);
    }
}
