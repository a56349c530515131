/*
 * Tests the local workbench data kept in SQLite through the greenDAO helpers: apps and plug-ins
 * loaded with the user resources, instructions that arrive as app messages, upload and download
 * records, and the sensitive words that come with the org load. Each test logs in a fresh
 * QDTestSession first; several clear a table so only the rows they insert count. Instructions are
 * fed in with QDMailboxPages.receive, and the id helpers at the end turn result lists into id
 * lists so whole orders can be compared with one assertEquals.
 */
package com.eldanix.base;

import com.eldanix.base.dao.QDApp;
import com.eldanix.base.dao.QDDownloadInfo;
import com.eldanix.base.dao.QDUploadInfo;
import com.eldanix.base.databases.QDAppHelper;
import com.eldanix.base.databases.QDBadWordHelper;
import com.eldanix.base.databases.QDDownloadInfoHelper;
import com.eldanix.base.databases.QDGreenDaoHelper;
import com.eldanix.base.databases.QDOrderHelper;
import com.eldanix.base.databases.QDPlugHelper;
import com.eldanix.base.databases.QDUploadInfoHelper;
import com.eldanix.base.greendao.QDDownloadInfoDao;
import com.eldanix.base.manager.QDCloudFileManager;
import com.eldanix.base.model.QDOrder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.eldanix.base.QDMailboxPages.app;
import static com.eldanix.base.QDMailboxPages.json;
import static com.eldanix.base.QDMailboxPages.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Local workbench data (jobs 123 to 126): apps and plug-ins from the user resources, instructions
 * from app messages, transfer records, and the sensitive words that come with the org load.
 */
@RunWith(RobolectricTestRunner.class)
public class QDAppDataTest {

    private static final String ME = "u1001";
    private static final String BOB = "u1002";
    /**
     * A fixed message time keeps the instruction messages the same on every run.
     */
    private static final long T = 1700000000000L;

    // ------------------------------------------------------------------ job 123

    @Test
    public void appsAndPlugInsFromTheUserResourcesAreReadBack() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();
        // getUserResource works in the background; the test waits up to 10 s for the
        // "fetchUserInfo:true" event and prints the events it got if it fails.
        QDClient.getInstance().getUserResource();
        assertTrue(session.events.toString(), session.await("fetchUserInfo:true", 10000));

        // Only the apps a1 and a2 come back, "Cloud disk" is the only plug-in of type 1, and there
        // is none of type 2.
        assertEquals(Arrays.asList("a1", "a2"), appIds(QDAppHelper.loadAll()));
        assertEquals("Check-in", QDAppHelper.getAppByCode("addon_sign").getName());
        assertEquals("Cloud disk", QDPlugHelper.getPlugByType(1).get(0).getName());
        assertEquals(0, QDPlugHelper.getPlugByType(2).size());
    }

    @Test
    public void appListLeavesHiddenAppsOutAndSortsByGroupThenApp() throws Exception {
        QDTestSession.loggedIn();
        // Clearing the table leaves only the four apps below.
        QDAppHelper.deleteTable();
        QDAppHelper.insertApp(newApp("x1", "x-first", 2, 1, 0));
        QDAppHelper.insertApp(newApp("x2", "x-hidden", 1, 1, 1));
        QDAppHelper.insertApp(newApp("x3", "x-second", 2, 2, 0));
        QDAppHelper.insertApp(newApp("x4", "x-group1", 1, 9, 0));

        // Hidden x2 is left out; then groupSort ascending, then sort: x4 (1, 9), x1 (2, 1), x3 (2,
        // 2).
        assertEquals(Arrays.asList("x4", "x1", "x3"), appIds(QDAppHelper.loadAll()));
        // Lookup by code still finds a hidden app.
        assertEquals("x2", QDAppHelper.getAppByCode("x-hidden").getId());
    }

    private static QDApp newApp(String id, String code, int groupSort, int sort, int isHidden) {
        QDApp app = new QDApp();
        app.setId(id);
        app.setCode(code);
        app.setName(code);
        // The group name comes from groupSort and the name copies the code, so only ids, sorts and
        // the hidden flag differ.
        app.setGroup("g" + groupSort);
        app.setGroupSort(groupSort);
        app.setSort(sort);
        app.setIsHidden(isHidden);
        return app;
    }

    // ------------------------------------------------------------------ job 124

    @Test
    public void instructionsFromAppMessagesAreFilteredMarkedAndArchived() throws Exception {
        QDTestSession.loggedIn();
        QDOrderHelper.deleteTable();
        // o1 and o2 come from bob, o3 from alice herself; they differ in type, level and create
        // time (100, 200, 300).
        receive(order("o1", BOB, "new", "t1", 1, 100, "Fix the gate"),
                order("o2", BOB, "new", "t2", 2, 200, "Order supplies"),
                order("o3", ME, "new", "t1", 2, 300, "Fix the roof"));

        // Newest create time first: 300, 200, 100.
        assertEquals(Arrays.asList("o3", "o2", "o1"), orderIds(QDOrderHelper.loadAll()));
        assertEquals(Arrays.asList("o3", "o1"), orderIds(QDOrderHelper.getOrdersByType("t1")));
        assertEquals(Arrays.asList("o3", "o2"), orderIds(QDOrderHelper.getOrdersByLevel(2)));
        // alice's own instruction is stored as read
        assertEquals(Arrays.asList("o2", "o1"), orderIds(QDOrderHelper.getOrdersByStatus(0)));
        assertEquals("Fix the gate", QDOrderHelper.getOrderById("o1").getTitle());
        // Marks o1 read, so it moves from status 0 to status 1.
        QDOrderHelper.setOrderRead("o1");
        assertEquals(Arrays.asList("o3", "o1"), orderIds(QDOrderHelper.getOrdersByStatus(1)));
        // Title search matches "Fix" in o3 and o1 and keeps the same order.
        assertEquals(Arrays.asList("o3", "o1"), orderIds(QDOrderHelper.searchOrderByTitle("Fix")));

        // Archiving o2 and deleting o1 both take them out of loadAll, and a deleted order cannot
        // be found by id any more.
        receive(order("o2", BOB, "archive", "t2", 2, 200, "Order supplies"),
                order("o1", BOB, "del", "t1", 1, 100, "Fix the gate"));
        assertEquals(Arrays.asList("o3"), orderIds(QDOrderHelper.loadAll()));
        assertNull(QDOrderHelper.getOrderById("o1"));
        // Unarchiving brings o2 back in its place by create time.
        receive(order("o2", BOB, "unarchive", "t2", 2, 200, "Order supplies"));
        assertEquals(Arrays.asList("o3", "o2"), orderIds(QDOrderHelper.loadAll()));
    }

    private static JsonObject order(String id, String senderId, String opType, String type, int level,
                                    long createTime, String title) {
        // The message id joins instruction id and optype, e.g. "msg-o2-archive", so each operation
        // on o2 is a message with its own id.
        return app("msg-" + id + "-" + opType, 1, senderId, "addon_instr", T,
                json("app_code", "addon_instr", "optype", opType, "instr_id", id, "level", level,
                        "create_time", createTime, "instr_title", title, "instr_subject", "details", "type_id", type));
    }

    // ------------------------------------------------------------------ job 125

    @Test
    public void transferRecordsKeepTheirStateBetweenSessions() throws Exception {
        QDTestSession.loggedIn();
        QDUploadInfoHelper.deleteTable();
        // md5-b is inserted second but must come first in loadAll.
        QDUploadInfoHelper.insert(new QDUploadInfo("md5-a", "a.zip", "", 4096, 1, 4, 1, 100));
        QDUploadInfoHelper.insert(new QDUploadInfo("md5-b", "b.zip", "", 1024, 1, 1, 1, 200));

        assertEquals(Arrays.asList("md5-b", "md5-a"), md5s(QDUploadInfoHelper.loadAll()));
        // Pausing sets the state to 0.
        QDCloudFileManager.setUploadStatusPause("md5-a");
        assertEquals(0, QDUploadInfoHelper.getInfoByMd5("md5-a").getState());
        QDUploadInfo info = QDUploadInfoHelper.getInfoByMd5("md5-b");
        // updateInfo writes the whole record, updateState only the state of the given md5.
        info.setState(2);
        QDUploadInfoHelper.updateInfo(info);
        QDUploadInfoHelper.updateState("md5-a", 1);
        assertEquals(2, QDUploadInfoHelper.getInfoByMd5("md5-b").getState());
        assertEquals(1, QDUploadInfoHelper.getInfoByMd5("md5-a").getState());

        // downloads: the app keeps the records; at login the unfinished ones are set to paused
        QDDownloadInfoDao downloads = QDGreenDaoHelper.getInstance().getSession().getQDDownloadInfoDao();
        downloads.deleteAll();
        downloads.insert(new QDDownloadInfo("d-1", "http://127.0.0.1/f1", "/f1", 300, 1000, 1));
        downloads.insert(new QDDownloadInfo("d-2", "http://127.0.0.1/f2", "/f2", 1000, 1000, 2));
        // Only the unfinished d-1 (state 1) is set to paused (0); the finished d-2 keeps state 2.
        QDDownloadInfoHelper.setPauseState();
        // A null read length leaves the stored 1000 in place.
        QDDownloadInfoHelper.updateStateAndReadLength("d-2", 2, null);
        // Clearing the greenDAO session drops its cached entities, so load reads the database and
        // not objects already in memory.
        QDGreenDaoHelper.getInstance().getSession().clear();
        assertEquals(0, downloads.load("d-1").getState());
        assertEquals(300, downloads.load("d-1").getReadLength());
        assertEquals(2, downloads.load("d-2").getState());
        assertEquals(1000, downloads.load("d-2").getReadLength());
        // A given length is written: d-1 now reads 1000.
        QDDownloadInfoHelper.updateStateAndReadLength("d-1", 2, 1000L);
        QDGreenDaoHelper.getInstance().getSession().clear();
        assertEquals(1000, downloads.load("d-1").getReadLength());
    }

    // ------------------------------------------------------------------ job 126

    @Test
    public void sensitiveWordsArriveWithTheOrgLoad() throws Exception {
        QDTestSession session = QDTestSession.loggedIn();
        // fetchDept loads the org and the sensitive words with it; the test waits up to 10 s for
        // the "complete" event.
        QDClient.getInstance().fetchDept();
        assertTrue(session.events.toString(), session.await("complete", 10000));

        // Compared as sets, so the order of the stored words does not matter.
        assertEquals(new HashSet<>(Arrays.asList("badword", "forbidden", "secretplan")),
                QDBadWordHelper.getAllWords());
    }

    /**
     * Turns apps into their ids so a whole order is compared in one assertion; orderIds and md5s
     * do the same for orders and uploads.
     */
    private static List<String> appIds(List<QDApp> apps) {
        List<String> ids = new ArrayList<>();
        for (QDApp app : apps) {
            ids.add(app.getId());
        }
        return ids;
    }

    private static List<String> orderIds(List<QDOrder> orders) {
        List<String> ids = new ArrayList<>();
        for (QDOrder order : orders) {
            ids.add(order.getOrderId());
        }
        return ids;
    }

    private static List<String> md5s(List<QDUploadInfo> infos) {
        List<String> ids = new ArrayList<>();
        for (QDUploadInfo info : infos) {
            ids.add(info.getMd5());
        }
        return ids;
    }
}
