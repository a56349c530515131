/*
 * Runs file transfers through the logged-in client against the stub server: plain and
 * message-bound uploads, downloads to a path, and group file upload, listing and deletion. It also
 * sends image and file messages whose attachment is an uploaded URL. Each call reports to a
 * QDCallProbe, whose await and awaitError block for the success value or the error text, and whose
 * progress list collects the reported percentages. Results are checked on the server side too: the
 * bytes the stub HTTP server holds for a returned URL, and the mailbox entries the stub state
 * keeps for a user or group.
 */
package com.eldanix.base;

import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.base.databases.QDMessageHelper;
import com.eldanix.base.manager.QDFileManager;
import com.eldanix.base.model.gd.QDFileModel;
import com.eldanix.base.model.gd.QDGroupFileModel;
import com.eldanix.stub.QDStubState;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Uploads, downloads, group files and file messages (jobs 18, 25, 65-67, 81, 82) as alice. */
@RunWith(RobolectricTestRunner.class)
public class QDFileJobsTest {

    /**
     * Created fresh in setUp; state is the stub server's data, used to create groups and read
     * mailboxes directly.
     */
    private QDTestSession session;
    private QDStubState state;

    @Before
    public void setUp() throws Exception {
        session = QDTestSession.loggedIn();
        state = session.server.getState();
    }

    /**
     * Writes the text as UTF-8 into the app cache dir, overwriting any earlier file of that name,
     * and returns it for upload.
     */
    private static File file(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private byte[] served(String url) {
        // The stub keeps files by the id after the last slash of the URL, so a URL ending in
        // /files/f3 is looked up as f3.
        return session.server.getHttp().getFile(url.substring(url.lastIndexOf('/') + 1)).bytes;
    }

    private String aliceGroup() {
        // Group created by u1001 with u1002 as a plain member, set up directly in stub state so no
        // client call is involved.
        String id = state.createGroup("u1001", "Files", "", 0).id;
        state.addMember(id, "u1002", QDStubState.ROLE_MEMBER);
        return id;
    }

    @Test
    public void uploadFileStoresTheBytesAndAnswersTheModel() throws Exception {
        File file = file("note.txt", "plain upload");

        QDCallProbe<QDFileModel> cb = new QDCallProbe<>();
        QDClient.getInstance().uploadFile(file, "chat", cb);

        QDFileModel model = cb.await();
        assertEquals("note.txt", model.getName());
        assertEquals(file.length(), model.getSize());
        assertArrayEquals(Files.readAllBytes(file.toPath()), served(model.getUrl()));
    }

    @Test
    public void uploadFileForAMessageReportsProgressToEveryCallback() throws Exception {
        // A 200000-byte body, built by turning the NUL characters of a new char array into x.
        File file = file("big.bin", new String(new char[200000]).replace('\0', 'x'));
        QDCallProbe<QDFileModel> first = new QDCallProbe<>();
        QDCallProbe<QDFileModel> second = new QDCallProbe<>();
        // The second probe is registered under the message id before the upload starts; both it
        // and the direct callback must receive the finished model.
        QDFileManager.getInstance().addUploadCallBack("m-upload", second);

        QDClient.getInstance().uploadFile("m-upload", file, "chat", first);

        assertEquals("big.bin", first.await().getName());
        assertEquals("big.bin", second.await().getName());
        assertTrue(QDTestHost.await(() -> first.progress.contains(100), 5000));
    }

    @Test
    public void uploadFileFailingOverHttpReachesOnUploadFailed() throws Exception {
        // The stub's next HTTP reply is a 500, and the upload error text must contain that code.
        session.server.getHttp().failNext(500);

        QDCallProbe<QDFileModel> cb = new QDCallProbe<>();
        QDClient.getInstance().uploadFile(file("x.txt", "x"), "chat", cb);

        assertTrue(cb.awaitError().contains("500"));
    }

    @Test
    public void downloadFileWritesTheServedBytes() throws Exception {
        QDCallProbe<QDFileModel> up = new QDCallProbe<>();
        QDClient.getInstance().uploadFile(file("src.txt", "round trip"), "chat", up);
        String url = up.await().getUrl();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy.txt");

        QDCallProbe<Void> down = new QDCallProbe<>();
        // This overload takes no message id; the next test uses the one that does.
        QDFileManager.getInstance().downloadFile(target.getPath(), url, down);

        down.await();
        assertEquals("round trip", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadFileOfAMissingFileReachesOnDownLoadFailed() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.txt");

        QDCallProbe<Void> down = new QDCallProbe<>();
        // f0 is an id the stub never issued, and the download passes the server's no such file
        // text on as the error.
        QDFileManager.getInstance().downloadFile("m-missing", target.getPath(),
                "http://127.0.0.1:" + session.server.getHttpPort() + "/files/f0", down);

        assertEquals("no such file", down.awaitError());
    }

    @Test
    public void downloadFileWithoutALengthAndFromAStoppedServerReachTheCallbacks() throws Exception {
        // A bare JDK HttpServer on a free port; sendResponseHeaders with length 0 selects chunked
        // encoding, so the reply has no Content-Length.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(new byte[20000]);
            }
        });
        chunked.start();
        String url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/files/f1";
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chunked.bin");
        try {
            QDCallProbe<Void> down = new QDCallProbe<>();
            QDFileManager.getInstance().downloadFile(target.getPath(), url, down);
            down.await();
            assertEquals(20000, target.length());
            // Without a length no total is known, so the test only requires that no reported
            // percentage is negative.
            for (int percent : down.progress) {
                assertTrue("percent " + percent, percent >= 0);
            }
        } finally {
            // Stopping the server here makes the same URL refuse connections, so both download
            // overloads below must end in an error instead of hanging.
            chunked.stop(0);
        }

        QDCallProbe<Void> refused = new QDCallProbe<>();
        QDFileManager.getInstance().downloadFile(target.getPath(), url, refused);
        refused.awaitError();
        QDCallProbe<Void> refusedForMessage = new QDCallProbe<>();
        QDFileManager.getInstance().downloadFile("m-refused", target.getPath(), url, refusedForMessage);
        refusedForMessage.awaitError();
    }

    @Test
    public void groupFilesAreUploadedListedAndDeleted() throws Exception {
        String id = aliceGroup();

        QDCallProbe<QDFileModel> up = new QDCallProbe<>();
        // The upload targets the group by id; the stub checks membership, as the next test shows.
        QDClient.getInstance().uploadGroupFile(file("plan.doc", "the plan"), id, up);
        assertEquals("plan.doc", up.await().getName());

        QDCallProbe<List<QDGroupFileModel.ListBean>> listed = new QDCallProbe<>();
        QDClient.getInstance().getGroupFiles(id, listed);
        List<QDGroupFileModel.ListBean> files = listed.await();
        assertEquals(1, files.size());
        assertEquals("plan.doc", files.get(0).getName());

        QDCallProbe<Boolean> deleted = new QDCallProbe<>();
        // Deletion uses the file id from the listing and is confirmed on the stub side by the
        // group's empty file list.
        QDClient.getInstance().deleteGroupFile(id, files.get(0).getId(), deleted);
        assertEquals(Boolean.TRUE, deleted.await());
        assertTrue(state.getGroup(id).files.isEmpty());
    }

    @Test
    public void uploadGroupFileToAGroupIAmNotInReachesOnUploadFailed() throws Exception {
        String id = state.createGroup("u1002", "Not mine", "", 0).id;

        QDCallProbe<QDFileModel> up = new QDCallProbe<>();
        QDClient.getInstance().uploadGroupFile(file("x.doc", "x"), id, up);

        assertEquals("not a member of the group", up.awaitError());
    }

    @Test
    public void imageMessageFromAPeerArrivesWithItsAttachment() throws Exception {
        QDChatPeer bob = QDChatPeer.login(session.port(), "bob", "bob123", 5);
        try {
            final String msgId = bob.sendText("u1001", "Alice Wang", "[image]", "image", "/files/f9");

            // The incoming message is saved after it arrives, so the test polls the local database
            // by message id before reading its attachment.
            assertTrue(QDTestHost.await(() -> QDMessageHelper.getMessageById(msgId) != null, 5000));
            assertEquals("/files/f9", QDMessageHelper.getMessageById(msgId).getAttachment());
        } finally {
            bob.close();
        }
    }

    @Test
    public void imageMessageToAPersonCarriesTheUploadedAttachment() throws Exception {
        QDTestPeer bob = QDTestPeer.login(session.port(), "bob", "bob123", 5);
        try {
            QDUser user = new QDUser();
            user.setId("u1002");
            user.setName("Bob Li");
            File image = file("photo.jpg", "jpeg bytes");
            // The message is created before the upload; its attachment is set only once the URL is
            // known, and updateMessage stores it before sending.
            QDMessage msg = QDClient.getInstance().createFileMessage(image, user, "[image]", "image");

            QDCallProbe<QDFileModel> up = new QDCallProbe<>();
            // Passing the message id ties this upload to the message, as in the callback test
            // above.
            QDClient.getInstance().uploadFile(msg.getMsgId(), image, "chat", up);
            msg.setAttachment(up.await().getUrl());
            QDMessageHelper.updateMessage(msg);
            QDCallProbe<String> sent = new QDCallProbe<>();
            QDClient.getInstance().sendMessage(user, msg, sent);

            assertEquals(msg.getMsgId(), sent.await());
            // Bob's connection must receive a 800 packet within 5 seconds; the last entry in
            // u1002's stub mailbox then shows the msgtype and attachments that were sent.
            assertNotNull(bob.await((short) 800, 5000));
            List<JsonObject> box = state.getMailbox("u1002");
            JsonObject entry = box.get(box.size() - 1);
            assertEquals("image", entry.get("msgtype").getAsString());
            assertEquals(msg.getAttachment(), entry.get("attachments").getAsString());
            assertArrayEquals("jpeg bytes".getBytes(StandardCharsets.UTF_8), served(msg.getAttachment()));
        } finally {
            bob.close();
        }
    }

    @Test
    public void fileMessageToAGroupCarriesTheUploadedAttachment() throws Exception {
        String id = aliceGroup();
        // Pulls the group just made in stub state into the local table, since sendGroupMessage
        // needs the stored QDGroup.
        QDClient.getInstance().fetchAllGroup();
        assertTrue(QDTestHost.await(() -> QDGroupHelper.getGroupById(id) != null, 10000));
        QDGroup group = QDGroupHelper.getGroupById(id);
        File doc = file("minutes.txt", "minutes");
        // The group counterpart of createFileMessage, keyed by group id; its upload below uses the
        // group category instead of chat.
        QDMessage msg = QDClient.getInstance().createGFileMessage(doc, id, "[file]", "file");

        QDCallProbe<QDFileModel> up = new QDCallProbe<>();
        QDClient.getInstance().uploadFile(msg.getMsgId(), doc, "group", up);
        msg.setAttachment(up.await().getUrl());
        QDMessageHelper.updateMessage(msg);
        QDCallProbe<String> sent = new QDCallProbe<>();
        QDClient.getInstance().sendGroupMessage(group, msg, sent);

        assertEquals(msg.getMsgId(), sent.await());
        // The entry lands in the group's stub mailbox rather than a user's, and its attachments
        // field must equal the uploaded URL.
        List<JsonObject> box = state.getGroupMailbox(id);
        JsonObject entry = box.get(box.size() - 1);
        assertEquals("file", entry.get("msgtype").getAsString());
        assertEquals(msg.getAttachment(), entry.get("attachments").getAsString());
    }
}
