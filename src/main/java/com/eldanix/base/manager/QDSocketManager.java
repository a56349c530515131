/*
 * Owns one QDSocketClient and registers itself as that client's connect, event and command
 * listener. It forwards each callback to the outside listeners given through the setters, and
 * drops the callback when none is set. connectServer always builds a new client. Any previous
 * client is first detached from this manager and stopped, so its callbacks no longer arrive.
 * Responses are passed on through process, while requests and nulls are filtered out.
 */
package com.eldanix.base.manager;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.interfaces.QICmdProcess;
import com.eldanix.base.interfaces.QIConnectListener;
import com.eldanix.base.interfaces.QIEventListener;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.socket.QDSocketClient;

/**
 * socket连接的管理类
 */
public class QDSocketManager implements QIConnectListener, QIEventListener, QICmdProcess {
    public static final String TAG = "QDSocketManager";
    private QDSocketClient socketClient;

    private QIConnectListener connect; // socket连接状态的状态/断连回调
    private QIEventListener event; // cmd发送结果回调
    private QICmdProcess cmdProcess; // 完成一个命令的传递 通过这个接口将消息返回

    public void setConnectListener(QIConnectListener connect) {
        this.connect = connect;
    }

    public void setEventListener(QIEventListener event) {
        this.event = event;
    }

    public void setCmdResponse(QICmdProcess cmdProcess) {
        this.cmdProcess = cmdProcess;
    }

    /**
     * Only stops the client; the reference and its listeners are kept. reset() detaches, stops and
     * drops the client.
     */
    public void close() {
        if (socketClient != null) {
            socketClient.stop();
        }
    }

    public void reset() {
        if (socketClient == null) {
            return;
        }
        // Listeners are cleared before stop(), so callbacks the stop triggers do not reach this
        // manager.
        socketClient.setConnectListener(null);
        socketClient.setEventListener(null);
        socketClient.setCmdResponse(null);
        socketClient.stop();
        socketClient = null;
    }

    public void exit() {
        reset();
    }

    public boolean isConnected() {
        if (socketClient == null) {
            return false;
        }
        return socketClient.isConnected();

    }

    /**
     * Without a client, the request is reported as failed right away, on the calling thread.
     */
    public void sendRequest(QDRequest request) {
        if (socketClient != null) {
            socketClient.sendRequest(request);
        } else {
            onCmdSendFailed(request);
        }
    }

    /**
     * Synchronized so that concurrent connects cannot interleave while one client is being swapped
     * for another.
     */
    public synchronized void connectServer(QDServerInfo serverInfo) {

        if (socketClient != null) {
            socketClient.setConnectListener(null);
            socketClient.setEventListener(null);
            socketClient.setCmdResponse(null);
            socketClient.stop();
        }

        socketClient = new QDSocketClient();
        socketClient.setConnectListener(this);
        socketClient.setEventListener(this);
        socketClient.setCmdResponse(this);
        socketClient.connectServer(serverInfo);
    }

    @Override
    public void onLostConnection() {
        if (connect != null) {
            connect.onLostConnection();
        }
    }

    @Override
    public void onCmdSendFailed(QDRequest request) {
        if (event != null) {
            event.onCmdSendFailed(request);
        }
    }

    @Override
    public void onCmdSendOK(QDRequest request) {
        if (event != null) {
            event.onCmdSendOK(request);
        }
    }

    /**
     * Returns false for null and for requests. A response is cast and handed to cmdProcess, then
     * true is returned.
     */
    @Override
    public boolean process(QDBaseCommand cmd) {
        if (cmd == null || (cmd instanceof QDRequest)) {
            return false;
        }
        QDResponse response = (QDResponse) cmd;
        cmdProcess.process(response);

        return true;

    }

    @Override
    public void onConnect(boolean success) {
        if (connect != null) {
            connect.onConnect(success);
        }
    }
}
