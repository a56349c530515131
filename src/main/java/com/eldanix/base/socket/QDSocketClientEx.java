/*
 * Offers a blocking client on its own QDSocketWrapper that sends a request and reads the reply on
 * the caller's thread, with no queues or background threads. connect waits up to 3000 ms.
 * sendRequest writes immediately and returns the byte count, or 0 when not connected. The
 * getResponse methods read and parse commands straight from the socket. Each read method builds a
 * fresh QDDataBuffer, so no partial data carries over between calls.
 */
package com.eldanix.base.socket;

import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.manager.QDSocketExManager;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.util.QDLog;

/**
 * socket一些操作的封装
 */
public class QDSocketClientEx {
    public static final String TAG = "QDSocketClientEx";

    /** socket对象 */
    private QDSocketWrapper socket;

    public QDSocketClientEx() {
        socket = new QDSocketWrapper();

    }

    // ==============================================
    // 命令操作
    // ==============================================

    /** 是否连接 */
    public boolean isConnected() {
        return socket.isConnected();
    }

    public synchronized boolean connect(QDServerInfo info) {
        socket.connect(info.getIp(), info.getPort(), 3000);
        // Returns true only when the wrapper's status is 1; the status code itself is not passed
        // on.
        return socket.isConnected();
    }

    /**
     * 发送命令
     * 
     * @param request
     *            命令对象
     * @throws Exception
     */
    public int sendRequest(QDRequest request) throws Exception {
        if (!socket.isConnected()){
            return 0;
        }else{
            QDLog.e(TAG, ""+request.toString());
            // Stream exceptions from the write reach the caller.
            return socket.write(request.toBytes());
        }
    }

    public QDResponse getResponse() throws Exception{
        if(!socket.isConnected()){
            return null;
        }else{
            byte[] tmp = new byte[8192];
            int size;
            QDDataBuffer dataBuffer = new QDDataBuffer();
            // This reads until at least one complete command is buffered. Only the first is
            // returned, and any bytes after it are dropped with this local buffer. A closed
            // connection returns null.
            do{
                size = socket.read(tmp);
                if(size <= 0){
                    return null;
                }
                dataBuffer.writeByteArray(tmp, 0, size);
            }while(!dataBuffer.checkCommand());

            QDResponse response = new QDResponse(dataBuffer.readFirstCmd());
            QDLog.e(TAG, "" + response.toString());
            return response;
        }

    }

    public QDResponse getSingleResponse(QDRequest request) throws Exception{
        // Reads only when the write sent bytes. Otherwise, or if the connection closes first, the
        // result is null.
        int writen = sendRequest(request);
        QDResponse res = null;
        if(writen > 0){
            res = getResponse();
        }
        return res;
    }

    /**
     * This blocks the calling thread, reading until listener.onResponse returns true or the
     * connection closes. Responses are passed in arrival order.
     */
    public void getResponse(QDRequest request, QDSocketExManager.CmdResponseListener listener) throws Exception{
        if(!socket.isConnected()){
            return;
        }else{
            byte[] tmp = new byte[8192];
            int size;
            QDDataBuffer dataBuffer = new QDDataBuffer();
            // The written count is not checked; the read loop below runs either way.
            sendRequest(request);
            while(true){
                size = socket.read(tmp);
                if(size <= 0){
                    return;
                }
                dataBuffer.writeByteArray(tmp, 0, size);

                // Every complete command in the buffer is handed to the listener before the next
                // read.
                while(dataBuffer.checkCommand()) {
                    QDResponse response = new QDResponse(dataBuffer.readFirstCmd());
                    QDLog.e(TAG, "" + response.toString());

                    // A true return from the listener ends the call and leaves any remaining
                    // buffered bytes unread.
                    if(listener.onResponse(response)) return;
                }
            }
        }
    }

    /**
     * After close the wrapper reports not connected, so the send and read methods return 0, null
     * or nothing.
     */
    public void close(){
        socket.close();
    }

}
