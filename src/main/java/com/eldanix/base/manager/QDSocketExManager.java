/*
 * Holds at most one QDSocketClientEx, created on the first connectServerEx and reused afterwards.
 * The remaining methods forward to that client. Before the first connect they do nothing, or
 * return null, 0 or false.
 */
package com.eldanix.base.manager;

import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.socket.QDSocketClientEx;

public class QDSocketExManager {
    public static final String TAG = "QDSocketExManager";
    private QDSocketClientEx socketClientEx;

    /**
     * Reports false until connectServerEx has created a client.
     */
    public boolean isConnected() {
        if (socketClientEx == null) {
            return false;
        }
        return socketClientEx.isConnected();
    }

    /**
     * Reuses an existing client rather than creating a new one, and returns that client's connect
     * result.
     */
    public boolean connectServerEx(QDServerInfo serverInfo) {
        if (socketClientEx == null) {
            socketClientEx = new QDSocketClientEx();
        }

        return socketClientEx.connect(serverInfo);

    }

    public QDResponse getSingleResponse(QDRequest request) throws Exception {
        if (socketClientEx != null) {
            return socketClientEx.getSingleResponse(request);
        }
        return null;
    }

    public void getResponse(QDRequest request, CmdResponseListener listener) throws Exception {
        if (socketClientEx != null) {
            socketClientEx.getResponse(request, listener);
        }
    }

    public int sendRequest(QDRequest request) throws Exception {
        if (socketClientEx != null) {
            return socketClientEx.sendRequest(request);
        }
        // Zero is returned when no client exists yet.
        return 0;
    }

    public QDResponse getResponse() throws Exception {
        if (socketClientEx != null) {
            return socketClientEx.getResponse();
        }
        return null;
    }

    /**
     * Closes the client but keeps the reference, so a later connectServerEx reconnects the same
     * client object.
     */
    public void closeSocketEx() {
        if (socketClientEx != null) {
            socketClientEx.close();
        }
    }

    public interface CmdResponseListener {
        public boolean onResponse(QDResponse response) throws Exception;
    }
}
