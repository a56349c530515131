/*
 * Runs cloud-disk jobs end to end against the HTTP server of a logged-in QDTestSession. setUp
 * resolves the personal cloud's id into root, which every later call passes as its cloud id.
 * Helpers write seeded random bytes to files, compute their MD5 as lowercase hex, and wrap each
 * asynchronous manager call in a QDCallProbe. QDCloudFileManager jobs report instead to a
 * CloudEvents registered per md5 with QDFileCallBackManager. Some tests slow chunk replies or the
 * download rate so a pause, cancel or partial read lands midway, and they reset that speed in
 * finally so later tests run at full speed.
 */
package com.eldanix.base;

import android.os.Environment;

import com.eldanix.base.callback.QDCloudFileCallBack;
import com.eldanix.base.dao.QDDownloadInfo;
import com.eldanix.base.dao.QDUploadInfo;
import com.eldanix.base.databases.QDGreenDaoHelper;
import com.eldanix.base.databases.QDUploadInfoHelper;
import com.eldanix.base.greendao.QDDownloadInfoDao;
import com.eldanix.base.manager.QDCloudFileManager;
import com.eldanix.base.manager.QDCloudManager;
import com.eldanix.base.manager.QDFileManager;
import com.eldanix.base.manager.listener.QDFileCallBackManager;
import com.eldanix.base.model.gd.QDCloudBean;
import com.eldanix.base.model.gd.QDCloudFile;
import com.eldanix.base.model.gd.QDCloudFolder;
import com.eldanix.base.model.gd.QDPersonalCloudModel;
import com.eldanix.base.util.QDFileAccess;
import com.eldanix.stub.QDStubHttpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Cloud-disk jobs through QDCloudManager, QDFileManager and QDCloudFileManager against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QDCloudJobsTest {

    private QDTestSession session;
    private QDCloudManager cloud;
    /**
     * Id of the personal cloud, fetched fresh in setUp for every test.
     */
    private String root;

    /** What the app's QDCloudFileCallBack hears for one md5. */
    private static class CloudEvents implements QDCloudFileCallBack<Object> {
        /**
         * Every onUploadSuccess value in arrival order. In the chunked tests that is false for
         * each accepted chunk and true once the whole upload is done, as the assertions below rely
         * on.
         */
        final List<Object> results = new CopyOnWriteArrayList<>();
        final List<String> failures = new CopyOnWriteArrayList<>();
        /**
         * Set on the callback's thread and polled from the test thread, hence volatile.
         */
        volatile boolean paused;

        @Override
        public void onPause() {
            paused = true;
        }

        @Override
        public void onUploadSuccess(Object result) {
            results.add(result);
        }

        @Override
        public void onUploadFailed(String msg) {
            failures.add(msg);
        }

        /**
         * Progress is not asserted through this class, so it is dropped.
         */
        @Override
        public void onUploading(String content, int per) {
        }
    }

    @Before
    public void setUp() throws Exception {
        session = QDTestSession.loggedIn();
        cloud = QDCloudManager.getInstance();
        QDCallProbe<QDPersonalCloudModel> personal = new QDCallProbe<>();
        cloud.getPersonalCloud(personal);
        // Every later call needs the personal cloud's id, so setUp fails the test if that lookup
        // fails.
        root = personal.await().getId();
    }

    /**
     * A fixed seed yields the same bytes on every run, so a failing size or MD5 reproduces.
     */
    private static byte[] randomBytes(int size, long seed) {
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        return bytes;
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            // Masking with 0xff treats the byte as unsigned, so every byte prints as two hex
            // digits; for example, -1 becomes "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static File write(File dir, String name, byte[] bytes) throws Exception {
        // The result of mkdirs is ignored; a directory that already exists is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static File cacheDir() {
        return RuntimeEnvironment.getApplication().getCacheDir();
    }

    /** Splits the bytes where the app puts chunks for QDCloudFileManager: Temp/<name without extension>_<index>.chunk. */
    private static void writeChunks(String name, byte[] bytes, int total) throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory(), "Temp");
        // Ceiling division, with the last chunk clipped by Math.min. For example, 40000 bytes in 4
        // parts gives 10000 each; 30000 in 4 gives 7500 each; 1000 in 2 gives 500 each.
        int size = (bytes.length + total - 1) / total;
        for (int i = 0; i < total; i++) {
            // The chunk index in the file name starts at 0, for example Temp/broken_0.chunk for
            // "broken.bin".
            write(temp, QDFileAccess.suffixName(name) + "_" + i + ".chunk",
                    Arrays.copyOfRange(bytes, i * size, Math.min(bytes.length, (i + 1) * size)));
        }
    }

    private QDCloudFile uploadInOneRequest(String name, byte[] bytes, String folderId) throws Exception {
        QDCallProbe<QDCloudFile> upload = new QDCallProbe<>();
        File file = write(cacheDir(), name, bytes);
        // The file is read from disk, while its MD5 and size come from the bytes written to it;
        // the failure test relies on the two disagreeing.
        QDFileManager.getInstance().uploadCloudFile(file, root, md5(bytes), bytes.length, folderId, upload);
        return upload.await();
    }

    private QDCloudFolder createFolder(String name, String pid) throws Exception {
        QDCallProbe<QDCloudFolder> probe = new QDCallProbe<>();
        cloud.createFolder(root, name, pid, probe);
        return probe.await();
    }

    private QDPersonalCloudModel browse(String folderId) throws Exception {
        QDCallProbe<QDPersonalCloudModel> probe = new QDCallProbe<>();
        // A null folderId browses the cloud's top level through previewCloudDetail instead of a
        // folder.
        if (folderId == null) {
            cloud.previewCloudDetail(root, probe);
        } else {
            cloud.previewFolder(root, folderId, probe);
        }
        return probe.await();
    }

    private List<QDCloudFile> search(String key) throws Exception {
        QDCallProbe<List<QDCloudFile>> probe = new QDCallProbe<>();
        cloud.searchFileFromRemote(root, key, probe);
        return probe.await();
    }

    private QDCloudFile merge(String name, byte[] bytes) throws Exception {
        QDCallProbe<QDCloudFile> probe = new QDCallProbe<>();
        // Merging is named and sized only now, from the whole content's MD5 and length; chunks
        // uploaded earlier need not carry the final name.
        cloud.mergeChunk(root, name, bytes.length, md5(bytes), "", probe);
        return probe.await();
    }

    private static List<String> folderNames(QDPersonalCloudModel model) {
        List<String> names = new ArrayList<>();
        for (QDCloudFolder folder : model.getFolders()) {
            names.add(folder.getName());
        }
        return names;
    }

    @Test
    public void personalAndSharedCloudsAreListedAndFoldersCreatedBrowsedRenamedAndDeleted() throws Exception {
        QDCallProbe<List<QDCloudBean>> shared = new QDCallProbe<>();
        cloud.getCompanyCloud(shared);
        // The first shared cloud is the one the session's server provides.
        assertEquals("Eldanix Demo Co", shared.await().get(0).getName());

        QDCloudFolder docs = createFolder("Docs", null);
        QDCloudFolder drafts = createFolder("Drafts", docs.getId());
        assertEquals(docs.getId(), drafts.getPid());
        QDCallProbe<Object> rename = new QDCallProbe<>();
        // The new name comes first; a successful rename answers with an empty string.
        cloud.renameFolder("Papers", root, docs.getId(), "", rename);
        assertEquals("", rename.await());

        assertTrue(folderNames(browse(null)).contains("Papers"));
        // The folder is still found by its id after the rename, and it lists only its child.
        assertEquals(Arrays.asList("Drafts"), folderNames(browse(docs.getId())));

        QDCallProbe<Object> delete = new QDCallProbe<>();
        // Deleting the parent also removes its child, so previewing Drafts afterwards gets an
        // error.
        cloud.deleteFolder(root, docs.getId(), delete);
        assertEquals("", delete.await());
        assertFalse(folderNames(browse(null)).contains("Papers"));
        QDCallProbe<QDPersonalCloudModel> gone = new QDCallProbe<>();
        cloud.previewFolder(root, drafts.getId(), gone);
        assertTrue(gone.awaitError().contains("no such folder"));
    }

    @Test
    public void aFileUploadedInOneRequestIsSearchedRenamedAndDeleted() throws Exception {
        QDCloudFolder folder = createFolder("Reports", null);
        byte[] bytes = randomBytes(20000, 1);
        QDCloudFile file = uploadInOneRequest("report-q1.txt", bytes, folder.getId());
        assertEquals(md5(bytes), file.getMd5());
        assertEquals(folder.getId(), file.getFolderId());

        // Search matches part of the name regardless of case: "REPORT-Q" finds "report-q1.txt".
        assertEquals(file.getId(), search("REPORT-Q").get(0).getId());
        QDCallProbe<Object> rename = new QDCallProbe<>();
        cloud.renameFile("summary.txt", root, file.getId(), folder.getId(), rename);
        rename.await();
        // After the rename the old name no longer matches at all.
        assertTrue(search("report-q").isEmpty());
        assertEquals("summary.txt", browse(folder.getId()).getFiles().get(0).getName());

        QDCallProbe<Object> delete = new QDCallProbe<>();
        cloud.deleteFile(root, file.getId(), delete);
        delete.await();
        assertTrue(browse(folder.getId()).getFiles().isEmpty());
    }

    @Test
    public void theRawOneRequestUploadEndsInStateTwoAndItsMd5ThenUploadsInstantly() throws Exception {
        byte[] bytes = randomBytes(30000, 2);
        String md5 = md5(bytes);
        File file = write(cacheDir(), "photo.jpg", bytes);
        QDUploadInfo info = new QDUploadInfo(md5, "photo.jpg", "", bytes.length, 1, 1, 1, System.currentTimeMillis());
        // The record is stored before the upload so the state the upload writes can be read back
        // by md5.
        QDUploadInfoHelper.insert(info);
        CloudEvents events = new CloudEvents();
        QDFileCallBackManager.getInstance().addCallBack(md5, events);

        // This one-request path reports through the callbacks registered for info's md5, not
        // through a probe.
        QDCloudFileManager.uploadFile(root, file.getPath(), info);

        assertTrue(QDTestHost.await(() -> !events.results.isEmpty(), 10000));
        QDCloudFile uploaded = (QDCloudFile) events.results.get(0);
        assertEquals(md5, uploaded.getMd5());
        assertEquals(2, QDUploadInfoHelper.getInfoByMd5(md5).getState());

        QDCallProbe<QDCloudFile> instant = new QDCallProbe<>();
        // A known MD5 creates a new file entry under another name that shares the stored URL, with
        // no bytes sent; an unknown MD5 fails with "404".
        cloud.checkFileIsInRemote(root, "photo-copy.jpg", bytes.length, md5, "", instant);
        QDCloudFile copy = instant.await();
        assertNotEquals(uploaded.getId(), copy.getId());
        assertEquals("photo-copy.jpg", copy.getName());
        assertEquals(uploaded.getUrl(), copy.getUrl());

        QDCallProbe<QDCloudFile> unknown = new QDCallProbe<>();
        cloud.checkFileIsInRemote(root, "new.jpg", 10, md5(new byte[10]), "", unknown);
        assertEquals("404", unknown.awaitError());
    }

    @Test
    public void aChunkedUploadPausesResumesFromTheNextChunkAndMerges() throws Exception {
        byte[] bytes = randomBytes(40000, 3);
        String md5 = md5(bytes);
        writeChunks("video.mp4", bytes, 4);
        QDUploadInfoHelper.insert(new QDUploadInfo(md5, "video.mp4", "", bytes.length, 1, 4, 1, System.currentTimeMillis()));
        CloudEvents events = new CloudEvents();
        QDFileCallBackManager.getInstance().addCallBack(md5, events);
        // A 300 ms delay per chunk reply gives the pause time to land before all 4 chunks are
        // done.
        QDStubHttpCloud.of(session.server.getHttp()).setChunkDelay(300);
        try {
            QDCloudFileManager.uploadChunkFile(root, QDUploadInfoHelper.getInfoByMd5(md5));
            // The first false means at least one chunk was accepted before the pause.
            assertTrue(QDTestHost.await(() -> events.results.contains(false), 10000));
            QDCloudFileManager.setUploadStatusPause(md5);
            assertTrue(QDTestHost.await(() -> events.paused, 1000));
            // the chunk on the way is answered, then no further one is sent
            assertTrue(QDTestHost.await(() -> !QDCloudFileManager.isDownload(md5), 5000));
            // The predicate is always false, so this just lets the looper run 200 ms longer so
            // that any late chunk would show in the record.
            QDTestHost.await(() -> false, 200);
        } finally {
            QDStubHttpCloud.of(session.server.getHttp()).setChunkDelay(0);
        }
        // The record names the chunk to send next. At least one chunk went before the pause, so
        // next is at least 2, and the upload did not complete, so it is at most 4.
        int next = QDUploadInfoHelper.getInfoByMd5(md5).getChunk();
        assertTrue("next chunk " + next, next >= 2 && next <= 4);
        QDCallProbe<QDCloudFile> early = new QDCallProbe<>();
        cloud.mergeChunk(root, "video.mp4", bytes.length, md5, "", early);
        // A merge before all chunks are in fails and names the first missing one; for example,
        // with chunks 1 and 2 sent, it fails with "chunk 3 of 4 is missing".
        assertEquals("chunk " + next + " of 4 is missing", early.awaitError());

        CloudEvents resumed = new CloudEvents();
        QDFileCallBackManager.getInstance().addCallBack(md5, resumed);
        // The record is read again so the upload resumes from the stored chunk, not from the
        // first.
        QDCloudFileManager.uploadChunkFile(root, QDUploadInfoHelper.getInfoByMd5(md5));
        assertTrue(QDTestHost.await(() -> resumed.results.contains(true), 10000));
        // The resumed run sends chunks next to 4. For example, with next 3 it sends chunks 3 and
        // 4, giving results [false, true]; its size less one is 1, which equals 4 - 3.
        assertEquals(4 - next, resumed.results.size() - 1);
        assertEquals(2, QDUploadInfoHelper.getInfoByMd5(md5).getState());

        QDCloudFile merged = merge("video.mp4", bytes);
        assertEquals(md5, merged.getMd5());
        assertEquals(bytes.length, merged.getSize());
    }

    @Test
    public void cancelUploadStopsAChunkedUploadMidway() throws Exception {
        byte[] bytes = randomBytes(30000, 4);
        String md5 = md5(bytes);
        writeChunks("slides.ppt", bytes, 4);
        QDUploadInfoHelper.insert(new QDUploadInfo(md5, "slides.ppt", "", bytes.length, 1, 4, 1, System.currentTimeMillis()));
        CloudEvents events = new CloudEvents();
        QDFileCallBackManager.getInstance().addCallBack(md5, events);
        // The slower 500 ms replies leave a chunk still in flight when cancel is called.
        QDStubHttpCloud.of(session.server.getHttp()).setChunkDelay(500);
        try {
            QDCloudFileManager.uploadChunkFile(root, QDUploadInfoHelper.getInfoByMd5(md5));
            assertTrue(QDTestHost.await(() -> events.results.contains(false), 10000));
            // the next chunk is on the way
            assertTrue(QDTestHost.await(() -> QDCloudFileManager.isDownload(md5), 2000));
            // Cancelling mid-chunk must end in a failure callback rather than in silence.
            QDCloudFileManager.cancelUpload(md5);
            assertTrue(QDTestHost.await(() -> !events.failures.isEmpty(), 2000));
        } finally {
            QDStubHttpCloud.of(session.server.getHttp()).setChunkDelay(0);
        }
        // No completion was reported, and the merge shows the chunks never all arrived.
        assertFalse(events.results.contains(true));
        QDCallProbe<QDCloudFile> merge = new QDCallProbe<>();
        cloud.mergeChunk(root, "slides.ppt", bytes.length, md5, "", merge);
        assertTrue(merge.awaitError().endsWith("of 4 is missing"));
    }

    @Test
    public void chunksSentByQDFileManagerAreNumberedFromOneAndMergeIntoTheFile() throws Exception {
        byte[] bytes = randomBytes(25000, 5);
        List<File> parts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            parts.add(write(new File(cacheDir(), "parts"), "part" + i,
                    Arrays.copyOfRange(bytes, i * 10000, Math.min(bytes.length, (i + 1) * 10000))));
        }
        CloudEvents events = new CloudEvents();

        // These parts come from the cache directory rather than from Temp; 1 and 3 are passed as
        // the start and the total.
        QDFileManager.getInstance().uploadChunkFile(parts, root, 1, 3, md5(bytes), bytes.length, events);

        assertTrue(QDTestHost.await(() -> events.results.contains(true), 10000));
        // One result per chunk, exactly, with only the last one true.
        assertEquals(Arrays.<Object>asList(false, false, true), events.results);
        for (File part : parts) {
            // Each part file is deleted once it has been sent.
            assertFalse(part.exists());
        }
        QDCloudFile merged = merge("archive.zip", bytes);
        assertEquals(md5(bytes), merged.getMd5());
        assertEquals("archive.zip", search("archive").get(0).getName());
    }

    @Test
    public void aCancelledDownloadResumesFromTheBytesAlreadyWrittenAndAFinishedOneRunsWholeAgain() throws Exception {
        // The download rate is throttled so that the cancel lands before all 200 000 bytes arrive.
        byte[] bytes = randomBytes(200000, 6);
        QDCloudFile file = uploadInOneRequest("manual.pdf", bytes, "");
        File target = new File(cacheDir(), "downloads/manual.pdf");
        target.getParentFile().mkdirs();
        QDDownloadInfoDao dao = QDGreenDaoHelper.getInstance().getSession().getQDDownloadInfoDao();
        // Stored first, because the cancel below records the bytes read into this row, and the row
        // is read back by md5.
        dao.insertOrReplace(new QDDownloadInfo(file.getMd5(), file.getUrl(), target.getPath(), 0, bytes.length, 1));
        QDCallProbe<Object> first = new QDCallProbe<>();
        session.server.getHttp().setDownloadRate(50000);
        long read;
        try {
            QDCloudFileManager.downloadFile(dao.load(file.getMd5()), first);
            assertTrue(QDTestHost.await(() -> !first.progress.isEmpty(), 10000));
            // cancel returns the number of bytes written so far; the checks below need this to be
            // more than 0 and less than the whole file.
            read = QDCloudFileManager.cancel(file.getMd5());
        } finally {
            session.server.getHttp().setDownloadRate(0);
        }
        assertTrue("read " + read, read > 0 && read < bytes.length);
        // Clearing greenDAO's identity scope makes load read the row from the database instead of
        // returning the object cached earlier.
        QDGreenDaoHelper.getInstance().getSession().clear();
        QDDownloadInfo stored = dao.load(file.getMd5());
        assertEquals(read, stored.getReadLength());
        // A cancelled download keeps its byte count and is stored with state 0.
        assertEquals(0, stored.getState());

        QDCallProbe<Object> second = new QDCallProbe<>();
        QDCloudFileManager.downloadFile(stored, second);
        second.await();

        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
        // The resumed download starts from the bytes already read. For example, 80 000 of 200 000
        // read gives 40, so its first progress report is at least 40.
        assertTrue(second.progress.get(0) >= (int) (read * 100 / bytes.length));
        QDGreenDaoHelper.getInstance().getSession().clear();
        // A finished download is stored with state 2.
        assertEquals(2, dao.load(file.getMd5()).getState());

        // the download has ended, so the same file downloads whole again to another path
        assertFalse(QDCloudFileManager.isDownload(file.getMd5()));
        File again = new File(cacheDir(), "downloads/manual-2.pdf");
        QDCallProbe<Object> third = new QDCallProbe<>();
        // A fresh record with nothing read, pointing at a new path.
        QDCloudFileManager.downloadFile(new QDDownloadInfo(file.getMd5(), file.getUrl(), again.getPath(), 0,
                bytes.length, 1), third);
        third.await();
        assertArrayEquals(bytes, Files.readAllBytes(again.toPath()));
    }

    @Test
    public void failuresReachTheCallbacks() throws Exception {
        // Only the next HTTP request fails with 500; later calls succeed again.
        session.server.getHttp().failNext(500);
        QDCallProbe<QDPersonalCloudModel> transport = new QDCallProbe<>();
        cloud.getPersonalCloud(transport);
        assertTrue(transport.awaitError().contains("HTTP 500"));

        QDCallProbe<List<QDCloudFile>> noRoot = new QDCallProbe<>();
        // An unknown cloud id is answered with "404".
        cloud.searchFileFromRemote("r-missing", "x", noRoot);
        assertEquals("404", noRoot.awaitError());

        byte[] bytes = randomBytes(1000, 7);
        File file = write(cacheDir(), "bad.bin", bytes);
        // The MD5 of a single zero byte does not match the content, and the callback is registered
        // under that wrong MD5 because it is the key the upload reports on.
        String wrongMd5 = md5(new byte[1]);
        CloudEvents events = new CloudEvents();
        QDFileCallBackManager.getInstance().addCallBack(wrongMd5, events);
        QDCloudFileManager.uploadFile(root, file.getPath(),
                new QDUploadInfo(wrongMd5, "bad.bin", "", bytes.length, 1, 1, 1, System.currentTimeMillis()));
        assertTrue(QDTestHost.await(() -> !events.failures.isEmpty(), 10000));
        assertEquals("md5 does not match the content", events.failures.get(0));

        QDCallProbe<Object> download = new QDCallProbe<>();
        QDCloudFileManager.downloadFile(new QDDownloadInfo("m-missing", session.server.getHttp().baseUrl()
                + "/files/missing", new File(cacheDir(), "missing").getPath(), 0, 10, 1), download);
        assertTrue(download.awaitError().contains("404"));
        // A download that failed is no longer counted as running.
        assertFalse(QDCloudFileManager.isDownload("m-missing"));

        // a chunk answered with an HTTP error fails the upload and stays for a retry
        writeChunks("broken.bin", bytes, 2);
        CloudEvents chunkEvents = new CloudEvents();
        QDFileCallBackManager.getInstance().addCallBack(md5(bytes), chunkEvents);
        session.server.getHttp().failNext(500);
        QDCloudFileManager.uploadChunkFile(root,
                new QDUploadInfo(md5(bytes), "broken.bin", "", bytes.length, 1, 2, 1, System.currentTimeMillis()));
        assertTrue(QDTestHost.await(() -> !chunkEvents.failures.isEmpty(), 10000));
        // The first chunk file is kept after the failure, so the upload can be retried from it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Temp/broken_0.chunk").exists());

        // no server on the port, then a target the file can't be written to: failed, no longer downloading
        int closed;
        // The port is bound only to learn a free number and released right away, so nothing
        // listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        QDCallProbe<Object> refused = new QDCallProbe<>();
        QDCloudFileManager.downloadFile(new QDDownloadInfo("m-refused", "http://127.0.0.1:" + closed + "/files/f1",
                new File(cacheDir(), "refused").getPath(), 0, 10, 1), refused);
        refused.awaitError();
        assertFalse(QDCloudFileManager.isDownload("m-refused"));
        // Cancelling a download that is not running returns 0 bytes.
        assertEquals(0, QDCloudFileManager.cancel("m-refused"));
        QDCloudFile served = uploadInOneRequest("served.bin", bytes, "");
        QDCallProbe<Object> unwritable = new QDCallProbe<>();
        QDCloudFileManager.downloadFile(new QDDownloadInfo(served.getMd5(), served.getUrl(),
                new File(cacheDir(), "no-such-dir/served.bin").getPath(), 0, bytes.length, 1), unwritable);
        unwritable.awaitError();
        assertFalse(QDCloudFileManager.isDownload(served.getMd5()));
    }
}
