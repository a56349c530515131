/*
 * Reads, writes and searches user rows through the shared greenDAO session. Single and list writes
 * use insert-or-replace or delete by key, with the list variants running in one transaction, and
 * getUserById clears the session cache before loading so it sees the stored row. Two queries go
 * further: one keeps users whose level is below the logged-in user's configured level, and one
 * runs a raw SQL keyword search joined with the relation table.
 */
package com.eldanix.base.databases;

import android.database.Cursor;

import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.greendao.QDRelationDao;
import com.eldanix.base.greendao.QDUserDao;
import com.eldanix.base.util.QDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class QDUserHelper {


    public static void insertUsers(List<QDUser> qdUsers) {
        QDGreenDaoHelper.getInstance().getSession().getQDUserDao().insertOrReplaceInTx(qdUsers);
    }

    public static void insertUsers(QDUser qdUser) {
        QDGreenDaoHelper.getInstance().getSession().getQDUserDao().insertOrReplace(qdUser);
    }

    public static void updateUser(QDUser qdUser) {
        QDGreenDaoHelper.getInstance().getSession().getQDUserDao().update(qdUser);
    }

    public static void deleteUserById(String id) {
        QDGreenDaoHelper.getInstance().getSession().getQDUserDao().deleteByKey(id);
    }

    public static void deleteUserByIdList(List<String> idList) {
        // The ids are passed as an array to a single transactional delete by primary key.
        QDGreenDaoHelper.getInstance().getSession().getQDUserDao().deleteByKeyInTx(idList.toArray(new String[0]));
    }

    public static List<QDUser> getAllUser() {
        return QDGreenDaoHelper.getInstance().getSession().getQDUserDao().loadAll();
    }

    public static QDUser getUserById(String id) {
        // Clearing empties the identity cache of every DAO in the session, not only the user DAO.
        QDGreenDaoHelper.getInstance().getSession().clear();
        return QDGreenDaoHelper.getInstance().getSession().getQDUserDao().load(id);
    }

    public static List<String> getUserIdsLtSelfLevel() {
        // The login config value "useclevel" is turned into a number by QDStringUtil.strToLevel;
        // the comparison is strict, so with a level of 3 only users at levels below 3 are
        // returned.
        int selflevel = QDStringUtil.strToLevel(QDIMClient.getInstance().getLoginInfo().getConfig("useclevel"));
        List<QDUser> qdUsers = QDGreenDaoHelper.getInstance().getSession().getQDUserDao().queryBuilder().where(QDUserDao.Properties.Level.lt(selflevel)).list();
        List<String> userIds = new ArrayList<>();
        for (QDUser qdUser : qdUsers) {
            userIds.add(qdUser.getId());
        }
        return userIds;
    }

    public static List<QDUser> searchUser(String lastSearchKey) {
        StringBuilder  stringBuilder = new StringBuilder();
        // 按关键字查询同事，最多 30 条
        stringBuilder.append("SELECT")
                .append(" DISTINCT").append(" u.").append("*")
                .append(" FROM ").append("USER").append(" u")
                .append(" INNER JOIN ").append("RELATION").append(" r")
                .append(" ON ").append("(").append("u").append(".").append(QDUserDao.Properties.Id.columnName).append("=").append("r").append(".")
                .append(QDRelationDao.Properties.ChildId.columnName).append(")")
                .append(" WHERE ").append("(")
                .append("u").append(".").append(QDUserDao.Properties.Name.columnName).append(" LIKE ?")
                .append(" OR ").append("u").append(".").append(QDUserDao.Properties.NameSP.columnName).append(" LIKE ?")
                .append(" OR ").append("u").append(".").append(QDUserDao.Properties.NameAP.columnName).append(" LIKE ?")
                .append(" OR ").append("u").append(".").append(QDUserDao.Properties.Mobile.columnName).append(" LIKE ?")
                .append(")")
                .append(" LIMIT 30");
        String sql = stringBuilder.toString();
        // The key is wrapped in % for a substring match, e.g. "li" becomes "%li%"; any % or _
        // typed by the user also acts as a wildcard, and a null key becomes "%null%".
        String likeKey = "%" + lastSearchKey + "%";
        String[] likeArgs = {likeKey, likeKey, likeKey, likeKey};
        // The same pattern is bound to Name, NameSP, NameAP and Mobile; the inner join keeps only
        // users that appear as ChildId in some relation, and DISTINCT drops the duplicates a user
        // with several relations would produce.
        Cursor cursor = QDGreenDaoHelper.getInstance().getSession().getDatabase().rawQuery(sql, likeArgs);
        List<QDUser> qdUserList = new ArrayList<>();
        for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
            // readEntity starts at column 0, which relies on u.* returning the USER columns in the
            // order the DAO reads them.
            qdUserList.add(QDGreenDaoHelper.getInstance().getSession().getQDUserDao().readEntity(cursor, 0));
        }
        cursor.close();
        return qdUserList;
    }
}
