/*
 * Keeps a table of words that is replaced in bulk and returns all of them as a set for lookup.
 * Reading clears the session cache before loading.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDBadWord;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QDBadWordHelper {

    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDBadWordDao().deleteAll();
    }

    public static void insertDataList(List<QDBadWord> dataList) {
        QDGreenDaoHelper.getInstance().getSession().getQDBadWordDao().insertOrReplaceInTx(dataList);
    }

    public static Set<String> getAllWords() {
        // The set drops duplicates, so two rows holding the same word yield one entry. An empty
        // table yields an empty set, never null.
        Set<String> set=new HashSet<>();
        QDGreenDaoHelper.getInstance().getSession().clear();
        List<QDBadWord> dataList = QDGreenDaoHelper.getInstance().getSession().getQDBadWordDao().loadAll();
        if (dataList == null || dataList.size() == 0) {
            return set;
        }
        for(QDBadWord data:dataList)
        {
            set.add(data.getWord());
        }
        return set;
    }
}
