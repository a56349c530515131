/*
 * Declares callbacks for organization queries. They cover the whole organization, an
 * organization's children, one organization by ID, all organization users, fetched user infos and
 * the app list, each carrying its typed response.
 */
package com.eldanix.base.interfaces;

import com.eldanix.base.command.response.QDResponseGOI;
import com.eldanix.base.command.response.QDResponseGOM;
import com.eldanix.base.command.response.QDResponseGUI;
import com.eldanix.base.command.response.QDResponseGetApp;
import com.eldanix.base.command.response.QDResponseNTE_GAO;
import com.eldanix.base.command.response.QDResponseNTE_GOUI;

public interface QIOrganization {
    void onGetEntireOrg(QDResponseNTE_GAO nte_gao);

    void onGetChildren(QDResponseGOM responseGOM);

    void onGetOrgByID(QDResponseGOI responseGOI);

    void onGetAllOrgUsers(QDResponseNTE_GOUI responseGOUI);

    void onFetchUserInfos(QDResponseGUI qdResponseGUI);

    void onGetAppList(QDResponseGetApp responseGetApp);
}
