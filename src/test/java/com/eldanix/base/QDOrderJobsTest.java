/*
 * Exercises QDOrderManager against a logged-in session: permission and type lookups, instruction
 * creation, listing, detail, reads and feedback, plus the app messages pushed over the socket that
 * keep the local QDOrderHelper table in step. A created instruction counts as delivered only once
 * the listener sees a refresh event, which issue() waits for after clearing earlier events.
 * Archive and delete pushes are triggered through the HTTP server and checked against the local
 * rows. A drop-and-reconnect case checks that offline messages still arrive when the page holds an
 * instruction that is already known locally.
 */
package com.eldanix.base;

import com.eldanix.base.databases.QDOrderHelper;
import com.eldanix.base.manager.QDOrderManager;
import com.eldanix.base.model.QDOrder;
import com.eldanix.base.model.gd.QDOrderDetailModel;
import com.eldanix.base.model.gd.QDOrderFeedbackModel;
import com.eldanix.base.model.gd.QDOrderPreviewModel;
import com.eldanix.stub.QDStubHttpCloud;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Instruction ("order") jobs through QDOrderManager, and addon_instr app messages through the socket. */
@RunWith(RobolectricTestRunner.class)
public class QDOrderJobsTest {

    private QDTestSession session;
    private QDMessageEvents events;
    private QDOrderManager orders;
    /**
     * Static counter shared by all tests in the class; each use yields codes such as X1 and X2, so
     * every instruction issued in one run gets a distinct code.
     */
    private static int codes;

    @Before
    public void setUp() throws Exception {
        session = QDTestSession.loggedIn();
        events = QDMessageEvents.register();
        orders = QDOrderManager.getInstance();
    }

    /**
     * Builds the create form sent as u1001; the content is derived from the name, so "Fire drill"
     * gives "Fire drill at 10:00, 100% attendance", which the tests compare against stored rows.
     * receivers is passed on unchanged, either as plain ids or as a JSON array of id_name pairs.
     */
    private static Map<String, String> order(String code, String name, String receivers) {
        Map<String, String> fields = new HashMap<>();
        fields.put("instr_code", code);
        fields.put("instr_name", name);
        fields.put("instr_content", name + " at 10:00, 100% attendance");
        fields.put("sender_id", "u1001");
        fields.put("sender_name", "Alice Wang");
        fields.put("type_id", "2");
        fields.put("type_name", "Task");
        fields.put("instr_level", "2");
        fields.put("receivers", receivers);
        return fields;
    }

    /** Issues an instruction from alice and waits until its "new" app message has reached her. */
    private String issue(String name, String receivers) throws Exception {
        // Clearing first stops a refresh left over from an earlier instruction from satisfying the
        // wait.
        events.clear();
        QDCallProbe<JsonObject> create = new QDCallProbe<>();
        orders.createOrder(order("X" + (++codes), name, receivers), create);
        String id = create.await().get("id").getAsString();
        // A refresh event means the new-instruction app message was handled, so the local row
        // exists when this returns.
        assertTrue(events.await("refresh", 10000));
        return id;
    }

    private List<String> localIds() {
        List<String> ids = new ArrayList<>();
        for (QDOrder order : QDOrderHelper.loadAll()) {
            ids.add(order.getOrderId());
        }
        return ids;
    }

    @Test
    public void anInstructionIsPreparedIssuedAndArrivesThroughTheSocket() throws Exception {
        QDCallProbe<Integer> power = new QDCallProbe<>();
        orders.isManager(power);
        // The session user is expected to get 1 from isManager.
        assertEquals(Integer.valueOf(1), power.await());
        QDCallProbe<String> types = new QDCallProbe<>();
        orders.getOrderTypes(types);
        // Types arrive as a JSON string; entry 1 is expected to be "Task", matching the type_name
        // the form sends with type_id 2.
        JsonArray typeList = JsonParser.parseString(types.await()).getAsJsonArray();
        assertEquals("Task", typeList.get(1).getAsJsonObject().get("name").getAsString());
        QDCallProbe<String> code = new QDCallProbe<>();
        orders.getOrderCode("2", code);
        String nextCode = code.await();
        // Codes for type 2 must be "T2" followed by three digits, for example T2001.
        assertTrue(nextCode, nextCode.matches("T2\\d{3}"));

        events.clear();
        // Receivers here use the JSON array form with id_name pairs.
        Map<String, String> fields = order(nextCode, "Fire drill", "[\"u1002_Bob Li\",\"u1003_Carol Zhao\"]");
        QDCallProbe<JsonObject> create = new QDCallProbe<>();
        orders.createOrder(fields, create);
        String id = create.await().get("id").getAsString();

        assertTrue(events.await("refresh", 10000));
        QDOrder local = QDOrderHelper.getOrderById(id);
        assertEquals("Fire drill", local.getTitle());
        assertEquals("Fire drill at 10:00, 100% attendance", local.getContent());
        assertEquals("2", local.getType());
        assertEquals(2, local.getLevel());
        // The issuer's own stored copy is already marked read.
        assertEquals(1, local.getIsRead());
        assertEquals("u1001", local.getUserId());
        QDCallProbe<String> after = new QDCallProbe<>();
        orders.getOrderCode("2", after);
        // Using a code must move the next code on, so a second lookup returns something else.
        assertFalse(nextCode.equals(after.await()));
    }

    @Test
    public void getOrderListReplacesTheLocalTableWithTheServersList() throws Exception {
        String id = issue("Budget review", "u1002");
        // A row that exists only locally and a server row removed locally set up the replace
        // check: after getOrderList the stale row must be gone and the removed row back.
        QDOrderHelper.insertOrder(new QDOrder("stale", "Old", "Old", "1", 1, 0, 0, "u1002", "Bob Li", 0, 1));
        QDOrderHelper.deleteOrderById(id);

        QDCallProbe<Boolean> list = new QDCallProbe<>();
        orders.getOrderList(list);
        assertTrue(list.await());

        List<String> ids = localIds();
        assertFalse(ids.contains("stale"));
        assertTrue(ids.contains(id));
        QDOrder synced = QDOrderHelper.getOrderById(id);
        assertEquals("Budget review", synced.getTitle());
        assertEquals("Budget review at 10:00, 100% attendance", synced.getContent());
        assertEquals("u1001", synced.getUserId());
        assertEquals(1, synced.getIsRead());
    }

    @Test
    public void detailReadsAndFeedbackOfAnInstruction() throws Exception {
        // Receivers given as a single id_name string; the detail still reports only the id u1002.
        String id = issue("Server upgrade", "u1002_Bob Li");

        QDCallProbe<QDOrderDetailModel> detail = new QDCallProbe<>();
        orders.getOrderDetail(id, detail);
        assertEquals("Server upgrade", detail.await().getName());
        assertEquals(Arrays.asList("u1002"), detail.data.getReceivers());
        QDCallProbe<QDOrderPreviewModel> reads = new QDCallProbe<>();
        orders.getPreviewList(id, reads);
        // The first reader listed is expected to be the issuer, u1001.
        assertEquals("u1001", reads.await().getList().get(0).getUserId());

        Map<String, String> feedback = new HashMap<>();
        feedback.put("title", "Status");
        feedback.put("feedback", "Done by noon");
        QDCallProbe<Boolean> post = new QDCallProbe<>();
        orders.createFeedback(id, feedback, post);
        assertTrue(post.await());
        QDCallProbe<QDOrderFeedbackModel> list = new QDCallProbe<>();
        orders.getFeedbackList(id, list);
        QDOrderFeedbackModel.ListBean item = list.await().getList().get(0);
        assertEquals("Done by noon", item.getFeedback());
        // The feedback comes back under the session user's name, which the form does not carry.
        assertEquals("Alice Wang", item.getUserName());
    }

    @Test
    public void archiveAndDeleteMessagesUpdateTheLocalRows() throws Exception {
        String archived = issue("Quarterly audit", "u1002");
        String deleted = issue("Fire alarm test", "u1003");
        QDStubHttpCloud server = QDStubHttpCloud.of(session.server.getHttp());

        events.clear();
        // Archiving for u1001 pushes an app message, and after its refresh the row is no longer
        // among the local rows.
        server.archiveOrder(archived, "u1001");
        assertTrue(events.await("refresh", 10000));
        assertFalse(localIds().contains(archived));

        events.clear();
        // A delete push removes the row entirely, so the lookup returns null.
        server.deleteOrder(deleted);
        assertTrue(events.await("refresh", 10000));
        assertNull(QDOrderHelper.getOrderById(deleted));
    }

    @Test
    public void aKnownInstructionOfMyOwnIsSkippedAndTheRestOfThePageStillArrives() throws Exception {
        // alice's phone is offline: she issues an instruction from another terminal, then bob writes
        QDConnectionJobsTest.drop(session);
        QDCallProbe<JsonObject> create = new QDCallProbe<>();
        orders.createOrder(order("X" + (++codes), "Fire drill", "u1002"), create);
        // The instruction is created over HTTP while the socket is down, so its app message and
        // the text below both wait for the offline fetch.
        String id = create.await().get("id").getAsString();
        QDChatPeer bob = QDChatPeer.login(session.port(), "bob", "bob123", 1);
        String text;
        try {
            text = bob.sendText("u1001", "Alice Wang", "after the drill");
        } finally {
            bob.close();
        }

        // awaitAdvancing waits for a new loginSuccess after the drop, that is, the automatic
        // reconnect.
        assertTrue(session.awaitAdvancing("loginSuccess", 10000));
        QDCallProbe<Boolean> list = new QDCallProbe<>();
        orders.getOrderList(list);
        assertTrue(list.await());
        // Listing first makes the instruction known locally before the offline page holding its
        // app message is fetched.
        assertTrue(localIds().contains(id));
        QDClient.getInstance().fetchOfflineMsg();
        // The text sent after the instruction must still arrive, so skipping the known instruction
        // does not stop the rest of the page.
        assertTrue(events.await("receive:" + text, 5000));
    }

    @Test
    public void refusalsAndTransportFailuresReachOnError() throws Exception {
        QDCallProbe<JsonObject> badCode = new QDCallProbe<>();
        // "T-1" contains a hyphen, so the server refuses the code and its reason reaches onError
        // unchanged.
        orders.createOrder(order("T-1", "Drill", "u1002"), badCode);
        assertEquals("instr_code must be letters and digits", badCode.awaitError());

        QDCallProbe<QDOrderDetailModel> missing = new QDCallProbe<>();
        orders.getOrderDetail("i-missing", missing);
        assertEquals("no such instruction i-missing", missing.awaitError());

        // Only the next request fails with 500.
        session.server.getHttp().failNext(500);
        QDCallProbe<String> types = new QDCallProbe<>();
        orders.getOrderTypes(types);
        assertTrue(types.awaitError().contains("HTTP 500"));
    }
}
