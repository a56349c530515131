/*
 * Wraps one java.net.Socket and tracks its state in connectStatus: 0 means not connected, 1
 * connected, and 2 while a connect is under way. connect and isConnected are synchronized on the
 * wrapper, but write, read and close are not. write and read act only when the status is 1 and
 * return 0 otherwise. read also drops the status to 0 at end of stream or on an IOException, and
 * close releases output, input and socket in that order before setting status 0.
 */
package com.eldanix.base.socket;

import com.eldanix.base.util.QDLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class QDSocketWrapper {
    public static final String TAG = "QDSocketWrapper";
    private Socket socket = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    private int connectStatus = 0;

    /** 连接命令 */
    public synchronized int connect(String ip, int port, int timeout) {
        if (connectStatus == 2)
            return connectStatus;

        try {
            // A live connection is closed before a new one is opened, and the streams are replaced
            // below.
            if (socket != null && socket.isConnected()) {
                socket.close();
                socket = null;
            }
            // 避免多次连接
            if (connectStatus == 1 && socket != null) {
                socket.close();
                socket = null;
            }

            // While connect blocks, status 2 makes write and read return 0 and isConnected false.
            connectStatus = 2;
            socket = new Socket();
            QDLog.e(TAG, "address : " + ip + ":" + port);
            // Throws on timeout or refusal, and the catch then sets status 0.
            socket.connect(new InetSocketAddress(ip, port), timeout);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            connectStatus = socket.isConnected() ? 1 : 0;
        } catch (Exception e) {
            QDLog.e(TAG, "", e);
            connectStatus = 0;
        }
        return connectStatus;
    }

    /**
     * 发送命令
     * 
     * @param bytes
     *            二进制数据
     * @throws Exception
     */
    public int write(byte[] bytes) throws Exception {
        int writen = 0;
        OutputStream out = outputStream;
        if (connectStatus == 1 && out != null) {
            out.write(bytes);
            out.flush();
            // OutputStream.write either writes the whole array or throws, so the full length is
            // reported.
            writen = bytes.length;
        }
        return writen;
    }

    /**
     * 收到读取的命令数据
     * 
     * @param bytes
     *            二进制数据
     * @throws Exception
     */
    public int read(byte[] bytes) throws Exception {
        int read = 0;
        // close() may clear the fields from another thread, so they are read once.
        Socket s = socket;
        InputStream in = inputStream;
        // The isClosed check keeps a read from starting on a socket that close() has already shut.
        if (connectStatus == 1 && in != null && s != null && !s.isClosed()) {
            try {
                read = in.read(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                QDLog.e(TAG, e.toString() + " " + e.getMessage());
                read = -1;
            }
            // The connection has ended, so isConnected no longer reports it.
            if (read == -1) {
                connectStatus = 0;
            }
        }
        return read;
    }

    /** 是否已连接 */
    public synchronized boolean isConnected() {
        return connectStatus == 1;
    }

    /** 关闭连接处理 */
    public void close() {
        // Each resource is closed in its own try, so a failure closing one still lets the others
        // close and their fields be cleared.
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            QDLog.e(TAG, "", e);
        } finally {
            outputStream = null;
        }

        try {
            if (inputStream != null)
                inputStream.close();
        } catch (Exception e) {
            QDLog.e(TAG, "", e);
        } finally {
            inputStream = null;
        }

        try {
            if (socket != null) {
                socket.close();
            }

        } catch (Exception e) {
            QDLog.e(TAG, "", e);
        } finally {
            socket = null;
        }

        // Status is reset last, after every field has been cleared.
        connectStatus = 0;
    }

}
