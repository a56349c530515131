/*
 * Applies an organization-change notification to the local company, department and relation
 * tables. transResponse reads the flag and sync id and stops unless the IsChange property is "1".
 * When flag is "1" it empties all three tables so the payload rebuilds them; any other flag is
 * handled as an incremental merge. The JSON content is parsed into a QDTeamModel. Its ao list
 * becomes company, department and relation rows, which are inserted first. The ro, delo and uo
 * lists then remove users, delete departments and rewrite existing departments, in that order, and
 * the create helpers map the bean's numbered fields onto entities.
 */
package com.eldanix.base.command.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.eldanix.base.QDClient;
import com.eldanix.base.dao.QDCompany;
import com.eldanix.base.dao.QDDept;
import com.eldanix.base.dao.QDRelation;
import com.eldanix.base.databases.QDCompanyHelper;
import com.eldanix.base.databases.QDDeptHelper;
import com.eldanix.base.databases.QDRelationHelper;
import com.eldanix.base.model.gd.QDTeamModel;
import com.eldanix.base.util.QDCmdUtil;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * org info change notification, it is like (GAO)
 */
public class QDResponseNTE_GAO extends QDResponseBaseNte {
    public static final String TAG = "QDResponseNTE_GAO";
    /**
     * Param 0 of the response; "1" selects a full reload, and any other value selects an
     * incremental merge into the existing rows.
     */
    private String flag;
    /**
     * Param 1, read before the change check, so it is set even when the notification reports no
     * change.
     */
    private String syncID;

    private static final String IsChange = "IsChange";

    public QDResponseNTE_GAO(QDResponse res) {
        super(res);
    }

    public String getSyncID() {
        return syncID;
    }

    @Override
    protected void transResponse(QDResponse res) {
        super.transResponse(res);
        QDLog.e(TAG, "start--------------------------------------- onGetEntireOrg ---");
        flag = res.getParam(0);
        syncID = res.getParam(1);
        // Only the exact string "1" counts as a change; otherwise no table is touched and only
        // flag and syncID are set.
        boolean isChange = res.getProp(IsChange).equals("1") ? true : false;
        if (!isChange) {
            return;
        }
        // Clearing happens before parsing, so on a full reload the inserts below become the whole
        // stored org tree.
        if (flag.equals("1")) {
            //delete data and then to insert new data
            QDCompanyHelper.deleteTable();
            QDRelationHelper.deleteTable();
            QDDeptHelper.deleteTable();
        }

        // Runs for both flags and before any insert, with type 3, the type createRelationList
        // gives to company-to-user links, so those links come only from this payload instead of
        // being merged.
        QDRelationHelper.deleteAllRelation(3);//delete all company relation befor insert new company relation.
        QDCmdUtil.parseCmdContent(res, new QDCmdUtil.JsonContent() {
            @Override
            public void parseJson(String jsonString) {
                Gson gson = QDGson.getGson();

                List<QDCompany> companyList = new ArrayList<>();
                List<QDDept> deptList = new ArrayList<>();
                List<QDRelation> relationList = new ArrayList<>();

                QDTeamModel model = gson.fromJson(jsonString, QDTeamModel.class);
                // A null model ends parsing with nothing inserted; on a full reload the tables
                // stay empty after the deletes above.
                if (model == null) {
                    return;
                }

                // these org tree are new org data
                List<QDTeamModel.AoBean> aoList = model.getAo();
                // A missing ao list is treated as empty, so only the ro, delo and uo steps can
                // change anything.
                int size = aoList == null ? 0 : aoList.size();
                for (int i = 0; i < size; i++) {
                    QDTeamModel.AoBean aoBean = aoList.get(i);

                    //NOTICE relationship is different because some json whithout user list ,some with
                    List<QDRelation> userRelationList = createRelationList(aoBean);
                    relationList.addAll(userRelationList);

                    String deptId = aoBean.getS3();
                    if (TextUtils.isEmpty(deptId)) {
                        //a company, because it does not have a dept id
                        QDCompany company = createCompany(aoBean);

                        // record the number of users directly in the company
                        company.setUserCount(userRelationList.size());

                        // A company's user count is set to this payload's user list size in both
                        // modes, while departments in incremental mode add to their stored count.
                        companyList.add(company);
                    } else {
                        // On a full reload the department table was just emptied, so the
                        // department is built fresh without a lookup.
                        if (flag.equals("1")) {
                            //a dept, because it has a dept id
                            QDDept dept = createDept(aoBean);

                            // record the number of users in the dept
                            dept.setUserCount(userRelationList.size());

                            deptList.add(dept);

                            // Also records the department's own link to its parent company or
                            // department, with the type chosen in createRelation.
                            QDRelation relation = createRelation(aoBean);
                            relationList.add(relation);
                        } else {
                            //incremental update: add the new users to the stored dept's user count
                            QDDept dept = QDDeptHelper.getDeptById(deptId);
                            // A department not yet stored starts from this payload's user count; a
                            // stored one keeps its other fields and adds the new users to its
                            // count, e.g. 5 stored plus 3 listed gives 8.
                            if (null == dept) {
                                dept = createDept(aoBean);
                                // record the number of users in the dept
                                dept.setUserCount(userRelationList.size());
                            } else {
                                int count = dept.getUserCount();
                                dept.setUserCount(count + userRelationList.size());
                            }

                            // Found and newly created departments both go through insertDeptList.
                            deptList.add(dept);
                            QDRelation relation = createRelation(aoBean);
                            relationList.add(relation);
                        }
                    }
                }
                // All ao rows are written before the ro, delo and uo steps, so removals and edits
                // in the same payload act on the rows and counts just inserted.
                QDCompanyHelper.insertCompanyList(companyList);
                QDDeptHelper.insertDeptList(deptList);
                QDRelationHelper.insertRelation(relationList);

                //some users are removed from depts
                List<QDTeamModel.AoBean> roList = model.getRo();
                if (null != roList) {
                    doRoOperation(model.getRo());
                }

                //some depts are deleted
                List<QDTeamModel.AoBean> deloList = model.getDelo();
                if (null != deloList) {
                    doDeloOperation(deloList);
                }

                //some org tree is change
                List<QDTeamModel.AoBean> uoList = model.getUo();
                if (null != uoList) {
                    doUoOperation(uoList);
                }
            }
        });
    }

    /**
     * For 'RO' formatted objects
     * To remove the listed users from their department
     */
    private void doRoOperation(List<QDTeamModel.AoBean> beanList) {
        int size = beanList.size();
        for (int i = 0; i < size; i++) {
            QDTeamModel.AoBean bean = beanList.get(i);
            // S3 is the department the listed users leave, and each U1 is a user id.
            String parentId = bean.getS3();
            List<String> userIdList = new ArrayList<>();
            List<QDTeamModel.AoBean.UBean> uBeanList = bean.getU();
            int uSize = uBeanList.size();
            for (int j = 0; j < uSize; j++) {
                QDTeamModel.AoBean.UBean uBean = uBeanList.get(j);
                String userId = uBean.getU1();
                userIdList.add(userId);
            }

            //query dept
            QDDept dept = QDDeptHelper.getDeptById(parentId);
            // The stored count drops by the number of listed users, e.g. 8 minus 2 gives 6; a
            // department missing from the table skips this, but its user relations are still
            // deleted below.
            if (dept != null) {
                //dept count deduction
                int userCount = dept.getUserCount();
                userCount = userCount - userIdList.size();
                dept.setUserCount(userCount);
                QDDeptHelper.updateDept(dept);
            }

            // Type 2 is the department-to-user relation built in createRelationList.
            QDRelationHelper.deleteRelationByIdAndType(parentId, userIdList, 2);
        }
    }

    /**
     * Deletes each listed department by removing its link to its parent inside the loop and then
     * removing all listed department rows in one batched call after it.
     */
    private void doDeloOperation(List<QDTeamModel.AoBean> beanList) {
        int size = beanList.size();
        List<String> deptIdList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            QDTeamModel.AoBean bean = beanList.get(i);
            String cid = bean.getS1();
            String parentId = bean.getS2();
            String deptId = bean.getS3();

            // An empty S2 means the department sits directly under company S1, so its type 0 link
            // is removed; otherwise its type 1 link under parent department S2 is removed,
            // matching createRelation.
            if (TextUtils.isEmpty(parentId)) {
                //a dept directly under a company is deleted
                QDRelationHelper.deleteRelationByIdAndType(cid, deptId, 0);
            } else {
                //a department tree is delete
                QDRelationHelper.deleteRelationByIdAndType(parentId, deptId, 1);
            }

            deptIdList.add(deptId);
        }
        QDDeptHelper.deleteDeptByIds(deptIdList);
    }

    /**
     * Rewrites each uo department from its bean. A stored department keeps its id and user count
     * and takes all other fields from the bean, while an unknown one is built by createDept with
     * no user count. All are written through insertDeptList, and relations are not changed here.
     */
    private void doUoOperation(List<QDTeamModel.AoBean> beanList) {
        int size = beanList.size();
        List<QDDept> deptList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            QDTeamModel.AoBean bean = beanList.get(i);
            QDDept dept = QDDeptHelper.getDeptById(bean.getS3());
            if (null != dept) {
                dept.setCid(bean.getS1());
                dept.setParentId(bean.getS2());
                dept.setName(bean.getS4());
                dept.setSort(QDStringUtil.strToInt(bean.getS5()));
                dept.setCode(bean.getS6());
                dept.setCreateDate(QDStringUtil.strToLong(bean.getS7()));
                dept.setPath(bean.getS8());
            } else {
                dept = createDept(bean);
            }

            deptList.add(dept);
        }
        QDDeptHelper.insertDeptList(deptList);
    }

    /**
     * Maps a company bean: S1 gives the id, S4 the name, S5 the sort and S7 the creation date
     * (parsed with QDStringUtil); the caller sets the user count.
     */
    private QDCompany createCompany(QDTeamModel.AoBean aoBean) {
        QDCompany company = new QDCompany();
        company.setId(aoBean.getS1());
        company.setName(aoBean.getS4());
        company.setSort(QDStringUtil.strToInt(aoBean.getS5()));
        company.setCreateDate(QDStringUtil.strToLong(aoBean.getS7()));
        return company;
    }

    /**
     * Maps a department bean with S1 as owning company, S2 as parent, S3 as id, S4 name, S5 sort,
     * S6 code, S7 creation date and S8 path; the caller sets the user count.
     */
    private QDDept createDept(QDTeamModel.AoBean aoBean) {
        QDDept dept = new QDDept();
        dept.setCid(aoBean.getS1());
        dept.setParentId(aoBean.getS2());
        dept.setId(aoBean.getS3());
        dept.setName(aoBean.getS4());
        dept.setSort(QDStringUtil.strToInt(aoBean.getS5()));
        dept.setCode(aoBean.getS6());
        dept.setCreateDate(QDStringUtil.strToLong(aoBean.getS7()));
        dept.setPath(aoBean.getS8());
        return dept;
    }

    /**
     * Makes one relation per U entry, with U1 as child id and U2 as index. The parent is company
     * S1 with type 3 when S3 is empty, otherwise department S3 with type 2. It returns an empty
     * list rather than null, so callers can use its size as the user count.
     */
    private List<QDRelation> createRelationList(QDTeamModel.AoBean aoBean) {
        List<QDRelation> relationList = new ArrayList<>();

        List<QDTeamModel.AoBean.UBean> beanList = aoBean.getU();
        if (null == beanList || beanList.size() == 0) {
            return relationList;
        }

        String deptId = aoBean.getS3(); //S3 dept id, empty for a company
        int size = beanList.size();
        for (int i = 0; i < size; i++) {
            QDRelation relation = new QDRelation();
            QDTeamModel.AoBean.UBean bean = beanList.get(i);
            if (TextUtils.isEmpty(deptId)) {
                //parentId: company id
                relation.setType(3);
                relation.setParentId(aoBean.getS1());
                relation.setParentName(aoBean.getS4());
                relation.setChildId(bean.getU1());
                relation.setIndex(bean.getU2());
                relation.setSsid(QDClient.getInstance().getLoginInfo().getSSID());
            } else {
                //parentId: dept id
                relation.setType(2);
                relation.setParentId(deptId);
                relation.setParentName(aoBean.getS4());
                relation.setChildId(bean.getU1());
                relation.setIndex(bean.getU2());
                relation.setSsid(QDClient.getInstance().getLoginInfo().getSSID());
            }
            relationList.add(relation);
        }
        return relationList;
    }

    /**
     * Links a department to its parent: type 0 under company S1 when S2 is empty, else type 1
     * under department S2. S3 is the child and S4 its name, and the index is the raw S5 string
     * that createDept parses as sort.
     */
    private QDRelation createRelation(QDTeamModel.AoBean aoBean) {
        QDRelation relation = new QDRelation();
        String deptParentId = aoBean.getS2();
        if (TextUtils.isEmpty(deptParentId)) {
            //parentId: company id
            relation.setType(0);
            relation.setParentId(aoBean.getS1());
            relation.setChildId(aoBean.getS3());
            relation.setChildName(aoBean.getS4());
            relation.setIndex(aoBean.getS5());
            relation.setSsid(QDClient.getInstance().getLoginInfo().getSSID());
        } else {
            //parentId: parent dept id
            relation.setType(1);
            relation.setParentId(deptParentId);
            relation.setChildId(aoBean.getS3());
            relation.setChildName(aoBean.getS4());
            relation.setIndex(aoBean.getS5());
            relation.setSsid(QDClient.getInstance().getLoginInfo().getSSID());
        }
        return relation;
    }

    public String getFlag() {
        return flag;
    }
}
