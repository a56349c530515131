/*
 * Round-trips QDBaseCommand into wire bytes and back through QDDataBuffer and QDResponse, under
 * each mix of session encryption (QDEncryptUtil) and client encrypt type (QDClient). Both are
 * process-wide state shared by every test, and the client's type is set by reflection. tearDown
 * resets both after each test, and the table test also resets them before each case. Further tests
 * split back-to-back commands from a stream, read bodies that cannot be decrypted, move the
 * buffer's read position and read a non-numeric param.
 */
package com.eldanix.base.command;

import com.eldanix.base.QDClient;
import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.util.encrypt.QDAES256;
import com.eldanix.base.util.encrypt.QDEncryptUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QDBaseCommandTest {

    /**
     * Mixes non-ASCII text with a line feed, so the round trip is checked byte for byte against
     * its UTF-8 form.
     */
    private static final String CONTENT = "hello 你好\nsecond line";

    /**
     * Without this reset, a session key or client type set by one test would still be in force in
     * the next, and that test's commands could come out encrypted when it expects plain text.
     */
    @After
    public void tearDown() throws Exception {
        QDEncryptUtil.getInstance().reset();
        setClientEncryptType(0);
    }

    @Test
    public void roundTripKeepsParamsPropsAndContentInEachEncryptType() throws Exception {
        // {cmd code, session mode (QDEncryptUtil), client encrypt type (QDClient), type expected in the head}
        int[][] cases = {
                {20, 0, 0, 0},   // plain
                {20, 1, 0, 1},   // session AES
                {20, 2, 0, 2},   // session SM4
                {7, 1, 0, 0},    // login with the manifest's type 0: plain, never the session key
                {7, 1, 3, 3},    // login AES with the built-in key
                {7, 2, 4, 4},    // login SM4 with the built-in key
                {624, 1, 0, 0},  // 624..630 are never encrypted
                {630, 2, 0, 0},
        };
        for (int[] c : cases) {
            String name = Arrays.toString(c);
            // Each case starts with no session key, and init runs only for a non-zero session
            // mode, so mode 0 exercises the path with no key at all.
            QDEncryptUtil.getInstance().reset();
            if (c[1] != 0) {
                QDEncryptUtil.getInstance().init(QDAES256.encryptPwd("session-secret-0123456789abcdefgh"), c[1]);
            }
            setClientEncryptType(c[2]);

            QDBaseCommand cmd = new QDBaseCommand();
            cmd.setCmdCode((short) c[0]);
            cmd.setCmdOrder(41);
            cmd.setParam("alice");
            cmd.setParam("two words");
            cmd.setProp("to", "u1002");
            cmd.setContent(CONTENT);
            byte[] wire = cmd.toBytes();

            // Skips the first 16 bytes, treated here as the head, and maps each remaining byte to
            // one char. The plain param "alice" can then be found in the body only when the
            // expected head type is 0, meaning unencrypted.
            String body = new String(wire, 16, wire.length - 16, StandardCharsets.ISO_8859_1);
            assertEquals(name, c[3] == 0, body.contains("alice"));

            QDResponse res = receive(wire);
            // For example, case {7, 1, 0, 0}: command 7 with the client's type 0 must go out as
            // type 0, plain, even though a session key exists.
            assertEquals(name, c[3], res.getHead().getEncryptType());
            assertEquals(name, c[0], res.getCmdCode());
            assertEquals(name, 41, res.getCmdOrder());
            assertEquals(name, "alice", res.getParam(0));
            assertEquals(name, "two words", res.getParam(1));
            assertEquals(name, "u1002", res.getProp("to"));
            assertArrayEquals(name, CONTENT.getBytes(StandardCharsets.UTF_8), res.getContentBytes());
        }
    }

    @Test
    public void commandsBackToBackAreTakenOneByOneAndAPartialOneWaits() {
        QDBaseCommand first = new QDBaseCommand();
        first.setCmdCode((short) 20);
        first.setParam("one");
        first.setContent("first body");
        QDBaseCommand second = new QDBaseCommand();
        second.setCmdCode((short) 21);
        second.setParam("two");
        second.setContent("second body");
        byte[] a = first.toBytes();
        byte[] b = second.toBytes();
        // Leaves the last 5 bytes of the second command unsent, so the buffer holds one whole
        // command followed by a partial one.
        int cut = b.length - 5;

        // As the socket reader does: append what arrived, take commands while one is complete.
        QDDataBuffer in = new QDDataBuffer();
        in.writeByteArray(a);
        in.writeByteArray(b, 0, cut);
        assertTrue(in.checkCommand());
        QDResponse r1 = new QDResponse(in.readFirstCmd());
        assertEquals("one", r1.getParam(0));
        assertEquals("first body", new String(r1.getContentBytes(), StandardCharsets.UTF_8));

        // Only the partial command remains, so checkCommand turns false and readFirstCmd gives
        // null instead of a truncated command.
        assertFalse(in.checkCommand());
        assertNull(in.readFirstCmd());

        in.writeByteArray(b, cut, b.length - cut);
        assertTrue(in.checkCommand());
        QDResponse r2 = new QDResponse(in.readFirstCmd());
        assertEquals(21, r2.getCmdCode());
        assertEquals("two", r2.getParam(0));
        assertEquals("second body", new String(r2.getContentBytes(), StandardCharsets.UTF_8));
        // After both commands are taken the buffer is empty, so no byte of the second command was
        // dropped or read twice.
        assertEquals(0, in.getLength());
    }

    @Test
    public void aBodyThatCannotBeDecryptedReadsAsFailed() {
        QDEncryptUtil.getInstance().init(QDAES256.encryptPwd("session-secret-0123456789abcdefgh"), 1);
        QDBaseCommand cmd = new QDBaseCommand();
        cmd.setCmdCode((short) 20);
        cmd.setParam("alice");
        byte[] wire = cmd.toBytes();

        // One byte short, the body is no longer whole AES blocks.
        byte[] cut = Arrays.copyOf(wire, wire.length - 1);
        // Rewrites the first four bytes, a big-endian int by ByteBuffer's default, with the new
        // total length. The buffer still sees one whole command, so the failure has to come from
        // decryption, not from framing.
        ByteBuffer.wrap(cut).putInt(0, cut.length);
        assertFalse(receive(cut).isCorrect());

        // A later login whose secret cannot be decrypted leaves no session key, not the old one.
        QDEncryptUtil.getInstance().init("AAAA", 1);
        assertNull(QDEncryptUtil.getInstance().getEncryptKey((byte) 1, (byte) 2));
        // The unchanged wire was encrypted with the old key, so with that key gone it must read as
        // failed rather than be decoded.
        assertFalse(receive(wire).isCorrect());
    }

    @Test
    public void bufferReadsWritesAndSkipsFromTheReadPosition() {
        QDDataBuffer src = new QDDataBuffer();
        src.writeUTF8("headbody");
        // Consumes "head" and moves the read position, so every later call sees only "body".
        src.read(4);
        assertEquals("body", src.getDataString());
        QDDataBuffer all = new QDDataBuffer();
        // Copies from src's read position, not from the start of its data.
        all.write(src);
        assertEquals("body", new String(all.getBytes(), StandardCharsets.UTF_8));
        QDDataBuffer tail = new QDDataBuffer();
        // The offset of 1 counts from the read position and a length of -1 takes the rest, giving
        // "ody".
        tail.write(src, 1, -1);
        assertEquals("ody", new String(tail.getBytes(), StandardCharsets.UTF_8));

        // Skipping 6 bytes when only 4 remain leaves a length of 0, not a negative length or an
        // exception.
        src.skip(6);
        assertEquals(0, src.getLength());
    }

    @Test
    public void aNonNumericParamReadsAsZeroLong() {
        QDBaseCommand cmd = new QDBaseCommand();
        cmd.setParam("abc");
        // A param that is not a number reads as 0 instead of throwing.
        assertEquals(0, cmd.getParamToLong(0));
    }

    /**
     * Parses one command from a fresh buffer. readFirstCmd gives null on incomplete input, so
     * callers pass bytes that hold a whole command.
     */
    private static QDResponse receive(byte[] wire) {
        QDDataBuffer in = new QDDataBuffer();
        in.writeByteArray(wire);
        return new QDResponse(in.readFirstCmd());
    }

    /** QDClient reads ENCRYPT_TYPE once, in init, from the manifest (0); no public setter exists. */
    private static void setClientEncryptType(int type) throws Exception {
        Field field = QDClient.class.getDeclaredField("encryptType");
        field.setAccessible(true);
        field.set(QDClient.getInstance(), type);
    }
}
