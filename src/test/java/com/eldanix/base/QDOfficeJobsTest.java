/*
 * Drives the meeting, sign-record and official-account managers against a logged-in session and
 * its HTTP test server, turning each asynchronous callback into a blocking result through
 * QDCallProbe. Helpers build the form maps the managers send and reduce listed meetings to ids, so
 * lists can be compared by membership. A raw HTTP post acts as a second user, so records written
 * by someone else can show up in the session user's report. Each test starts from the login in
 * setUp, and the failure cases check that server refusals, HTTP errors and empty-array replies all
 * reach the callback's error path.
 */
package com.eldanix.base;

import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.manager.QDAccManager;
import com.eldanix.base.manager.QDMeetingManager;
import com.eldanix.base.manager.QDSignManager;
import com.eldanix.base.model.gd.QDAccHistoryModel;
import com.eldanix.base.model.gd.QDAccMenuModel;
import com.eldanix.base.model.gd.QDAccModel;
import com.eldanix.base.model.gd.QDMeetingDetailModel;
import com.eldanix.base.model.gd.QDMeetingModel;
import com.eldanix.base.model.gd.QDSignModel;
import com.eldanix.stub.QDStubHttpCloud;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Meeting, sign-record and official-account jobs through their managers against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QDOfficeJobsTest {

    /**
     * Session from setUp; its server handle supplies the HTTP base URL and the hooks that fail or
     * reroute requests.
     */
    private QDTestSession session;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each case works on a logged-in client.
        session = QDTestSession.loggedIn();
    }

    /**
     * Builds the create-meeting form with fixed address, content and invitees; start and end are
     * written as decimal strings, so meeting("X", 1000, 2000) sends start_time "1000" and end_time
     * "2000".
     */
    private static Map<String, String> meeting(String title, long start, long end) {
        Map<String, String> fields = new HashMap<>();
        fields.put("title", title);
        fields.put("address", "Room A101");
        fields.put("content", "Demo of the release");
        fields.put("start_time", String.valueOf(start));
        fields.put("end_time", String.valueOf(end));
        fields.put("users", "u1002,u1003");
        return fields;
    }

    private static List<String> ids(List<QDMeetingModel> meetings) {
        List<String> ids = new ArrayList<>();
        for (QDMeetingModel meeting : meetings) {
            ids.add(meeting.getId());
        }
        return ids;
    }

    /**
     * Lists meetings for one status and blocks until the callback delivers; the assertions below
     * expect status 0 to return both meetings, 1 only the future one and 2 only the past one.
     */
    private List<String> meetingIds(int status) throws Exception {
        QDCallProbe<List<QDMeetingModel>> list = new QDCallProbe<>();
        QDMeetingManager.getInstance().getMeetingList(status, list);
        return ids(list.await());
    }

    /**
     * createMeeting answers with a list, and the new meeting's id is taken from its first element,
     * so an empty reply throws here.
     */
    private String createMeeting(String title, long start, long end) throws Exception {
        QDCallProbe<List<QDMeetingModel>> create = new QDCallProbe<>();
        QDMeetingManager.getInstance().createMeeting(meeting(title, start, end), create);
        return create.await().get(0).getId();
    }

    /** Another user's client posting a form to the stand-in. */
    private void postAs(String path, String... fields) throws Exception {
        // Fields come as name, value pairs: index i is a name and i+1 its value, so an odd count
        // throws. Values are URL-encoded as UTF-8, so ("title", "Leave form") becomes
        // title=Leave+form.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // Goes straight to the server's base URL, bypassing the client's managers; the acting user
        // comes only from the form's user_id.
        HttpURLConnection connection = (HttpURLConnection) new URL(session.server.getHttp().baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test at once, before the connection is closed.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void meetingsAreBookedListedByStatusAndShownInDetail() throws Exception {
        // Offsets are in milliseconds: one meeting runs one to two hours from now and the other
        // ended an hour ago, which puts them on opposite sides of the status filters.
        long now = System.currentTimeMillis();
        String coming = createMeeting("Sprint review", now + 3600000, now + 7200000);
        String past = createMeeting("Kick-off", now - 7200000, now - 3600000);

        assertTrue(meetingIds(0).containsAll(Arrays.asList(coming, past)));
        assertTrue(meetingIds(1).contains(coming));
        assertFalse(meetingIds(1).contains(past));
        // An exact list comparison, unlike the membership checks above.
        assertEquals(Arrays.asList(past), meetingIds(2));

        QDCallProbe<QDMeetingDetailModel> detail = new QDCallProbe<>();
        QDMeetingManager.getInstance().getMeetingDetail(coming, detail);
        QDMeetingDetailModel model = detail.await();
        assertEquals("Sprint review", model.getTitle());
        assertEquals("Demo of the release", model.getContent());
        // Three users come back for the two invitees in the form, and entry 1 is expected to be
        // u1002's.
        assertEquals(3, model.getUsers().size());
        assertEquals("Bob Li", model.getUsers().get(1).getName());
    }

    @Test
    public void signRecordsAreAddedAndListedForTheApplicantAndTheNotified() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("title", "Contract seal");
        fields.put("content", "Sales contract 12");
        fields.put("notifiers", "u1003");
        QDCallProbe<Boolean> add = new QDCallProbe<>();
        QDSignManager.getInstance().addSign(fields, add);
        assertTrue(add.await());
        // A second record, posted as u1002 and notifying u1001, is the one that must appear in the
        // session user's report.
        postAs("/api/sign", "user_id", "u1002", "title", "Leave form", "notifiers", "u1001");

        QDCallProbe<QDSignModel> mine = new QDCallProbe<>();
        QDSignManager.getInstance().getMineRecord(mine);
        // The first of the user's own records must be the one just added through the manager,
        // owned by u1001.
        QDSignModel.ListBean record = mine.await().getList().get(0);
        assertEquals("Contract seal", record.getTitle());
        assertEquals("u1001", record.getUserId());
        QDCallProbe<QDSignModel> report = new QDCallProbe<>();
        QDSignManager.getInstance().getRecordReport(report);
        List<QDSignModel.ListBean> reported = report.await().getList();
        // The report holds only the record in which u1001 is notified, not the one u1001 applied
        // for.
        assertEquals(1, reported.size());
        assertEquals("Leave form", reported.get(0).getTitle());
        assertEquals("Bob Li", reported.get(0).getUserName());
    }

    @Test
    public void officialAccountsAreListedFollowedAndTheirArticlesArriveAsMessages() throws Exception {
        // Registered before following, so pushed articles are captured from the start.
        QDMessageEvents events = QDMessageEvents.register();
        QDAccManager accs = QDAccManager.getInstance();
        // Wraps the session's HTTP server so the test can publish articles and read what an
        // account receives.
        QDStubHttpCloud server = QDStubHttpCloud.of(session.server.getHttp());
        QDCallProbe<List<QDAccModel>> list = new QDCallProbe<>();
        accs.getAccList(list);
        assertEquals(2, list.await().size());
        QDCallProbe<QDAccModel> detail = new QDCallProbe<>();
        accs.getAccDetail("acc2", detail);
        assertEquals("IT Help Desk", detail.await().getName());
        QDCallProbe<List<QDAccMenuModel>> menus = new QDCallProbe<>();
        accs.getAccMenus("acc1", menus);
        assertEquals("Latest", menus.await().get(0).getName());

        QDCallProbe<Boolean> follow = new QDCallProbe<>();
        accs.followAcc("acc1", follow);
        assertTrue(follow.await());
        // This article arrives as a message because of the follow above; after the unfollow, the
        // same kind of publish must bring nothing.
        server.publish("acc1", "Holiday notice", "Office closed on Friday");
        assertTrue(QDTestHost.await(() -> !events.received.isEmpty(), 10000));
        QDMessage message = events.received.get(0);
        // The account id travels in the message's cdata, and the conversation the message creates
        // has type 4.
        assertEquals("acc1", message.getCdata());
        assertTrue(message.getContent().contains("Holiday notice"));
        assertEquals(4, QDConversationHelper.getConversationById("acc1").getType());
        QDCallProbe<List<QDAccHistoryModel>> history = new QDCallProbe<>();
        // Page 1 of the account history must now start with the published article.
        accs.getAccHistory("acc1", 1, history);
        assertEquals("Holiday notice", history.await().get(0).getTitle());

        Map<String, String> custom = new HashMap<>();
        custom.put("acc_id", "acc1");
        custom.put("menu_id", "m11");
        QDCallProbe<Boolean> send = new QDCallProbe<>();
        accs.sendCustomMsg(custom, send);
        assertTrue(send.await());
        // The server keeps an inbox per account; the custom message must carry the menu id and the
        // session user as sender.
        JsonObject received = server.getInbox("acc1").get(0);
        assertEquals("m11", received.get("menu_id").getAsString());
        assertEquals("u1001", received.get("sender_id").getAsString());

        QDCallProbe<Boolean> unfollow = new QDCallProbe<>();
        accs.cancelFollowAcc("acc1", unfollow);
        assertTrue(unfollow.await());
        // Clearing before publishing makes the one-second wait look only at messages sent after
        // the unfollow.
        events.clear();
        server.publish("acc1", "Canteen menu", "Noodles");
        assertFalse(QDTestHost.await(() -> !events.received.isEmpty(), 1000));
        QDCallProbe<Boolean> again = new QDCallProbe<>();
        // A second unfollow is refused, and the server's reason reaches onError word for word.
        accs.cancelFollowAcc("acc1", again);
        assertEquals("u1001 does not follow acc1", again.awaitError());
    }

    @Test
    public void refusalsAndTransportFailuresReachOnError() throws Exception {
        QDCallProbe<QDMeetingDetailModel> meeting = new QDCallProbe<>();
        QDMeetingManager.getInstance().getMeetingDetail("mt-missing", meeting);
        assertEquals("no such meeting mt-missing", meeting.awaitError());

        long now = System.currentTimeMillis();
        QDCallProbe<List<QDMeetingModel>> backwards = new QDCallProbe<>();
        QDMeetingManager.getInstance().createMeeting(meeting("Retro", now, now - 1000), backwards);
        assertEquals("end_time must be after start_time", backwards.awaitError());

        QDCallProbe<Boolean> follow = new QDCallProbe<>();
        QDAccManager.getInstance().followAcc("acc-missing", follow);
        assertEquals("no such account acc-missing", follow.awaitError());

        // failNext(500) fails only the following request; the manager's error text then contains
        // the HTTP status.
        session.server.getHttp().failNext(500);
        QDCallProbe<QDSignModel> mine = new QDCallProbe<>();
        QDSignManager.getInstance().getMineRecord(mine);
        assertTrue(mine.awaitError().contains("HTTP 500"));
    }

    @Test
    public void detailsAnsweredWithAnEmptyArrayReachOnError() throws Exception {
        // Both detail routes are replaced to answer with an empty JSON array instead of an object,
        // and each manager must report an error rather than hand back a model.
        session.server.getHttp().route("GET", "/api/meeting/mt-removed", r -> new JsonArray());
        session.server.getHttp().route("GET", "/api/acc/acc-removed", r -> new JsonArray());

        QDCallProbe<QDMeetingDetailModel> meeting = new QDCallProbe<>();
        QDMeetingManager.getInstance().getMeetingDetail("mt-removed", meeting);
        // Only the arrival of the error is awaited; its text is not compared.
        meeting.awaitError();
        QDCallProbe<QDAccModel> acc = new QDCallProbe<>();
        QDAccManager.getInstance().getAccDetail("acc-removed", acc);
        acc.awaitError();
    }
}
