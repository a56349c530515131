/*
 * Saves and loads company rows, clearing the session cache before each read. A static in-memory
 * map of user counts per company id is filled by statUserCount and emptied by loginOut.
 */
package com.eldanix.base.databases;

import com.eldanix.base.dao.QDCompany;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QDCompanyHelper {

    //全部清空
    public static void deleteTable() {
        QDGreenDaoHelper.getInstance().getSession().getQDCompanyDao().deleteAll();
    }
    //保存
    public static void insertCompanyList(List<QDCompany> companyList) {
        QDGreenDaoHelper.getInstance().getSession().getQDCompanyDao().insertOrReplaceInTx(companyList);
    }


    //查询全部
    public static List<QDCompany> getAllCompanies() {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return  QDGreenDaoHelper.getInstance().getSession().getQDCompanyDao().loadAll();
    }

    //根据id查询
    public static QDCompany getCompanyById(String id) {
        QDGreenDaoHelper.getInstance().getSession().clear();
        return  QDGreenDaoHelper.getInstance().getSession().getQDCompanyDao().load(id);
    }

    /**
     * Static, so it is shared by all callers. It holds nothing until statUserCount runs, and
     * loginOut empties it again.
     */
    private static Map<String,Integer> countMap=new HashMap<>();

    public static void loginOut()
    {
        countMap.clear();
    }

    public static void statUserCount()
    {
        //公司员工数量
        List<QDCompany>  companyList = getAllCompanies();
        for(QDCompany company:companyList)
        {
            String cid = company.getId();
            // A company's total is its departments' user count plus its own userCount. For
            // example, 12 from departments and 3 on the company store 15.
            int count=QDDeptHelper.getUserCountByCid(cid);
            count+=company.getUserCount();
            countMap.put(cid,count);
        }
    }

    public static int getUserCountByCid(String cid)
    {
        // Call statUserCount first. A cid missing from the map gives null, which throws
        // NullPointerException when unboxed to int.
        return countMap.get(cid);
    }


}
