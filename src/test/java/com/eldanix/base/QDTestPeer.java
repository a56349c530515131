/*
 * Speaks the IM protocol over a plain loopback socket, acting as another logged-in user beside the
 * SDK. The constructor connects and starts a daemon reader that splits the stream into
 * length-prefixed frames, parses each into a QDBaseCommand and queues it. Requests go out through
 * send, and await picks a queued reply by command code, so replies can be awaited in any order and
 * unmatched ones stay queued. login combines the connect, the LGN request and the status check.
 */
package com.eldanix.base;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.command.request.QDRequestLGN;
import com.eldanix.base.command.request.QDRequestOUT;
import com.eldanix.base.command.request.param.QDParamsLGN;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A second account in the test JVM (the SDK is a singleton): a raw protocol client that sends the
 * project's own request classes to the stand-in and collects every command it receives.
 */
public final class QDTestPeer {

    private final Socket socket;
    private final OutputStream out;
    /**
     * Filled only by the reader thread and drained only by await; commands that nobody asks for
     * stay here.
     */
    private final BlockingQueue<QDBaseCommand> received = new LinkedBlockingQueue<>();

    public QDTestPeer(int port) throws IOException {
        socket = new Socket(InetAddress.getByName("127.0.0.1"), port);
        out = socket.getOutputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "QDTestPeer-reader");
        // Daemon, so a peer left open does not keep the JVM from exiting.
        reader.setDaemon(true);
        reader.start();
    }

    /** Connects and logs the account in on the given platform (5 is the phone); returns the LGN reply. */
    public static QDTestPeer login(int port, String account, String password, int platform) throws Exception {
        QDTestPeer peer = new QDTestPeer(port);
        QDBaseCommand reply = peer.sendLogin(account, password, platform);
        // Status 0 is success; on any other status, or no reply within 5 s, the socket is closed
        // before throwing.
        if (reply == null || reply.getHead().getCmdStatus() != 0) {
            peer.close();
            throw new IllegalStateException("peer login failed: " + reply);
        }
        return peer;
    }

    public QDBaseCommand sendLogin(String account, String password, int platform) throws InterruptedException {
        // The port sent in the login parameters is the server port this socket is connected to.
        send(loginRequest(account, password, platform, socket.getPort()));
        // Code 7 is the LGN reply; null when none arrives within 5 s.
        return await((short) 7, 5000);
    }

    /** LGN 7 with a plain password, as the SDK builds it. */
    public static QDRequestLGN loginRequest(String account, String password, int platform, int port) {
        // Only the account, password, platform and port vary; every other field is a fixed value.
        QDParamsLGN params = new QDParamsLGN();
        params.setAccount(account);
        params.setSsid("Default");
        params.setPlatForm(String.valueOf(platform));
        params.setPassword(password);
        params.setPwdType("0");
        params.setLoginFlag("0");
        params.setClientVer("");
        params.setUpdatePlatform("11");
        params.setDeviceInfo("peer");
        params.setSMSCode("");
        params.setiPushID("");
        params.setDeviceIP("127.0.0.1");
        params.setSmsLoginCode("");
        params.setServerIp("127.0.0.1");
        params.setPort(port);
        return new QDRequestLGN(params);
    }

    /** Sends OUT 11 and waits for its reply. */
    public QDBaseCommand logout() throws InterruptedException {
        send(new QDRequestOUT());
        // Code 11 is the OUT reply; null when none arrives within 5 s.
        return await((short) 11, 5000);
    }

    /**
     * Synchronized so that frames from different threads are written whole and never interleaved.
     */
    public synchronized void send(QDBaseCommand cmd) {
        try {
            out.write(cmd.toBytes());
            out.flush();
        } catch (IOException e) {
            // Write failures, such as a closed socket, surface as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Removes and returns the first received command with that code, or null when none came in time. */
    public QDBaseCommand await(short cmdCode, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The do-while scans the queue at least once, so a zero timeout still returns a command
        // that has already arrived.
        do {
            for (QDBaseCommand cmd : received) {
                // The queue's iterator tolerates the reader adding at the same time; remove
                // returning false skips a command another awaiting thread has already taken.
                if (cmd.getCmdCode() == cmdCode && received.remove(cmd)) {
                    return cmd;
                }
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                // The 4-byte big-endian length counts itself, so a frame of length 20 has 16 bytes
                // after the header.
                int length = in.readInt();
                byte[] frame = new byte[length];
                // The header is written back into the frame, so the buffer handed to parseData
                // holds the whole frame, length included.
                frame[0] = (byte) (length >>> 24);
                frame[1] = (byte) (length >>> 16);
                frame[2] = (byte) (length >>> 8);
                frame[3] = (byte) length;
                in.readFully(frame, 4, length - 4);
                QDDataBuffer data = new QDDataBuffer();
                data.writeByteArray(frame);
                QDBaseCommand cmd = new QDBaseCommand();
                cmd.parseData(data);
                // Commands queued before the connection ends stay available to await.
                received.add(cmd);
            }
        } catch (IOException ignored) {
            // closed by either side
        }
    }
}
