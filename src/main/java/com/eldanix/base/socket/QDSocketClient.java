/*
 * Runs an asynchronous client over one QDSocketWrapper connection using three single-thread
 * executors: a reader that splits incoming bytes into QDResponse commands, a writer that drains
 * sendQueue, and a dispatcher that delivers queued BAEvent items to the listeners and the command
 * processor. connectServer connects on an AsyncTask and starts the reader only when the result is
 * 1. sendRequest starts the writer on first use, and every post method starts the dispatcher on
 * first use. All three loops share the volatile isStop flag and poll every 50 ms while their queue
 * or buffer is empty. isStop is never cleared, so once stop() or a lost connection sets it, the
 * loops on this instance end for good.
 */
package com.eldanix.base.socket;

import android.os.AsyncTask;

import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.interfaces.QICmdProcess;
import com.eldanix.base.interfaces.QIConnectListener;
import com.eldanix.base.interfaces.QIEventListener;
import com.eldanix.base.interfaces.QISendCmd;
import com.eldanix.base.model.QDServerInfo;
import com.eldanix.base.util.QDCmdCode;
import com.eldanix.base.util.QDLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * socket一些操作的封装
 */
public class QDSocketClient implements QISendCmd {
    public static final String TAG = "QDSocketClient";
    // 发送队列
    private LinkedBlockingQueue<QDRequest> sendQueue;
    // 事件队列
    private LinkedBlockingQueue<BAEvent> eventQueue;

    /** socket对象 */
    private QDSocketWrapper socket;
    /** handle命令线程 */
    private ExecutorService threadDispatch;
    /** 写数据线程 */
    private ExecutorService threadWrite;
    /** 读取数据线程 */
    private ExecutorService threadRead;

    /** 锁 */
    private final Object sendLock = new Object();
    /**
     * Guards creating and adding an event in the post methods and the dispatcher's poll, so each
     * BAEvent is queued whole before it can be taken.
     */
    private final Object eventLock = new Object();
    /**
     * Held by the dispatcher while it runs the callbacks for one event, so callbacks never
     * overlap.
     */
    private final Object dispatchLock = new Object();

    /**
     * Read by all three loops. It is set by stop() and by the dispatcher when it handles
     * EVENT_LOST_CONN.
     */
    private volatile boolean isStop = false;
    /**
     * Holds raw bytes between reads, so a command split across several socket reads is completed
     * by later reads; only ReadRunnable touches it.
     */
    private QDDataBuffer dataBuffer;
    private QIConnectListener connectListener;
    private QIEventListener eventListener;
    /**
     * When null, the dispatcher takes EVENT_CMD_RESPONSE events off the queue and drops them.
     */
    private QICmdProcess cmdProcess;

    /**
     * No thread starts here; the reader starts after a successful connect, the writer on the first
     * send and the dispatcher on the first posted event.
     */
    public QDSocketClient() {
        socket = new QDSocketWrapper();
        dataBuffer = new QDDataBuffer();
        sendQueue = new LinkedBlockingQueue<QDRequest>();
        eventQueue = new LinkedBlockingQueue<BAEvent>();
    }

    /**
     * 设置连接事件侦听器
     * 
     * @param listener
     *            侦听器
     */
    public void setConnectListener(QIConnectListener listener) {
        connectListener = listener;
    }

    /**
     * 事件侦听器
     * 
     * @param listener
     */
    public void setEventListener(QIEventListener listener) {
        eventListener = listener;
    }

    /**
     * 设置命令处理器
     * 
     * @param processor
     */
    public void setCmdResponse(QICmdProcess processor) {
        cmdProcess = processor;
    }

    // ==============================================
    // 命令操作
    // ==============================================

    /** 是否连接 */
    public boolean isConnected() {
        // socket is null after stop(), which is why it is checked before the call.
        return socket != null && socket.isConnected();
    }

    /**
     * 连接服务器
     * 
     * @param server
     *            服务器信息
     */
    @Override
    public void connectServer(QDServerInfo server) {
        // doInBackground runs off the main thread, and onPostExecute runs on the main thread, so
        // onConnect reaches the listener on the main thread.
        AsyncTask<QDServerInfo, Void, Integer> connectTask = new AsyncTask<QDServerInfo, Void, Integer>() {

            @Override
            protected Integer doInBackground(QDServerInfo... params) {
                if (socket == null) {
                    // A stopped client reports a failed connect instead of throwing.
                    return 0;
                } else {
                    // The wrapper waits up to 15000 ms and returns 1 on success or 0 on failure.
                    // It returns 2 if its status was already 2 on entry.
                    return socket.connect(params[0].getIp(), params[0].getPort(), 15000);
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Without a connectListener the reader is not started even when the connect
                // succeeded.
                if (connectListener == null) {
                    return;
                }
                // Result 2 matches neither branch, so the listener gets no callback for it.
                if (result == 1) {
                    // startReadThread does nothing if a reader executor already exists, so a
                    // second successful connect reuses the first reader.
                    startReadThread();
                    connectListener.onConnect(true);
                } else if (result == 0) {
                    connectListener.onConnect(false);
                }
                super.onPostExecute(result);
            }

        };
        // The server object becomes params[0] in doInBackground.
        connectTask.execute(server);
    }

    /**
     * 发送命令
     * 
     * @param request
     *            命令对象
     */
    @Override
    public void sendRequest(QDRequest request) {
        // Adds under the same lock the writer holds when it polls.
        synchronized (sendLock) {
            sendQueue.add(request);
        }
        // Only the first call creates the writer. Later calls find threadWrite set and just leave
        // the request in the queue.
        startWriteThread();
    }

    /**
     * 发送数据线程
     * 
     * @ClassName: WriteRunnable
     */
    private class WriteRunnable implements Runnable {
        @Override
        public void run() {
            QDLog.e(TAG, "WriteRunnable!!!!!");
            // Ends when isStop is set, when the socket is not connected, or when a write fails.
            while (!isStop) {
                // This check also runs when sendRequest is called before connecting. The writer
                // then reports a lost connection and exits, and because threadWrite stays set,
                // later sends do not restart it.
                if (!socket.isConnected()) {
                    postLostConnectionEvent(null);
                    break;
                } else {
                    if (sendQueue.size() == 0) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            // Clears the interrupt flag and goes back to the isStop check.
                            Thread.interrupted();
                            continue;
                        }
                    } else {
                        QDRequest request = null;
                        synchronized (sendLock) {
                            request = sendQueue.poll();
                        }
                        if (request != null) {
                            // Logging sits in its own try so a failure in toString or getCmdName
                            // cannot stop the send. The second line logs milliseconds since
                            // request.getTime().
                            try {
                                QDLog.e(TAG, "test---------------------request--------------------------\n" + request.toString());
                                QDLog.e(TAG, QDCmdCode.getCmdName(request.getCmdCode())+"  end----------------------" + (System.currentTimeMillis() - request.getTime()) + "-------------------------------");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int count = 0;
                            try {
                                // The wrapper writes and flushes the whole array and returns its
                                // length, or returns 0 when its status is not 1.
                                count = socket.write(request.toBytes());
                            } catch (Exception e) {
                                QDLog.i(TAG, "", e);
                                QDLog.e(TAG, "write exception lost connection");
                                // The request being written is passed in, so it is reported failed
                                // ahead of the requests still queued.
                                postLostConnectionEvent(request);
                                break;
                            }
                            // A 0 means the wrapper was not in status 1 or had no output stream,
                            // for example after close().
                            if (count <= 0) {
                                QDLog.e(TAG, "write wrote <= 0 lost connection");
                                postLostConnectionEvent(request);
                                break;
                            } else {
                                // Success here means only that the bytes were flushed to the
                                // stream.
                                postCmdSendOKEvent(request);
                            }
                            try {
                                // Pauses 1 ms between requests; an interrupt, such as from
                                // shutdownNow in stop(), ends the writer.
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                QDLog.e(TAG, "", e);
                                Thread.interrupted();
                                return;
                            }
                        } else {
                            // Same 50 ms wait as for an empty queue.
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }
            }
            QDLog.e(TAG, "---------------------------WriteRunnable!!!!!");
        }
    }

    /**
     * 分发事件线程
     * 
     * @ClassName: DispatchRunnable
     */
    private class DispatchRunnable implements Runnable {
        @Override
        public void run() {
            QDLog.e(TAG, "startDispatch!!!!!");
            while (!isStop) {
                // Without an eventListener the dispatcher exits at once, and because
                // threadDispatch stays set, no later events on this instance are delivered.
                if (eventListener == null) {
                    break;
                }
                if (eventQueue.size() == 0) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Thread.interrupted();
                        continue;
                    }
                } else {
                    BAEvent event = null;
                    synchronized (eventLock) {
                        event = eventQueue.poll();
                    }
                    if (event != null) {
                        synchronized (dispatchLock) {
                            switch (event.event) {
                                case BAEvent.EVENT_LOST_CONN:
                                    if (connectListener != null) {
                                        // Setting isStop here also ends the reader and writer
                                        // loops, which check the same flag.
                                        isStop = true;
                                        QDLog.e(TAG, "dispatch lost connection");
                                        connectListener.onLostConnection();
                                    }
                                    break;
                                case BAEvent.EVENT_CMD_SEND_OK:
                                    if (connectListener != null) {
                                        // The non-null eventListener that these two cases use is
                                        // guaranteed by the check at the top of the loop.
                                        eventListener.onCmdSendOK((QDRequest) event.param);
                                    }
                                    break;
                                case BAEvent.EVENT_CMD_SEND_FAILED:
                                    if (connectListener != null) {
                                        eventListener.onCmdSendFailed((QDRequest) event.param);
                                    }
                                    break;
                                case BAEvent.EVENT_CMD_RESPONSE:
                                    if (cmdProcess != null) {
                                        QDResponse response = (QDResponse) event.param;
                                        // process runs on the dispatcher thread, not the main
                                        // thread, and the lock below is taken only after it
                                        // returns.
                                        cmdProcess.process(response);
                                        synchronized (readLock) {
                                            // 唤醒等待该响应处理完毕的读线程
                                            if (response.getCmdCode() == QDCmdCode.COMMAND_LGN) {
                                                readLock.notifyAll();
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                        try {
                            // Pauses 1 ms between events; an interrupt ends the dispatcher.
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            QDLog.e(TAG, "", e);
                            Thread.interrupted();
                            return;
                        }
                    } else {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }

                }
            }
            QDLog.e(TAG, "---------------------------DispatchRunnable!!!!!");
        }
    }

    /**
     * Shared by the read and dispatch threads. The reader posts a code-7 response and waits on it
     * under this lock, and the dispatcher calls notifyAll once cmdProcess has handled that
     * response, so the notify cannot come before the wait. The reader has no timeout and resumes
     * only on notifyAll or an interrupt.
     */
    private final Object readLock = new Object();

    /**
     * 读取数据并把收到的命令放到事件队列中
     * 
     * @ClassName: ReadRunnable
     */
    private class ReadRunnable implements Runnable {

        @Override
        public void run() {
            QDLog.e(TAG, "ReadRunnable!!!!!");
            // One 8192-byte chunk is reused for every read, and only the first count bytes are
            // copied into dataBuffer.
            byte[] tmp = new byte[8192];
            while (!isStop) {
                if (!socket.isConnected()) {
                    postLostConnectionEvent(null);
                    break;
                } else {
                    // Commands already in the buffer are handled before the next blocking read,
                    // one per loop pass, so several commands from one chunk are not left waiting
                    // for more data.
                    if (dataBuffer.checkCommand()) {

                        QDDataBuffer cmdData = dataBuffer.readFirstCmd();
                        // A null result falls through to reading more bytes.
                        if(cmdData!=null){
                            QDResponse res = new QDResponse(cmdData);
                            QDLog.i(TAG, "+++++++++++++++++++ response +++++++++++++++++++++++++\n" + res.toString());
                            QDLog.i(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++++");

                            // 命令码7的响应需等分发线程处理完后再继续读取
                            synchronized (readLock) {
                                // The event is posted while readLock is held, so the dispatcher
                                // cannot reach its notifyAll until wait below has released the
                                // lock.
                                postCmdResponseEvent(res);
                                if (res.getCmdCode() == QDCmdCode.COMMAND_LGN) {
                                    try {
                                        readLock.wait();
                                    } catch (InterruptedException e) {
                                        // An interrupt ends the wait and the loop carries on,
                                        // rechecking isStop.
                                        e.printStackTrace();
                                    }
                                }
                            }

                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                QDLog.e(TAG, "", e);
                                break;
                            }
                            // Goes back to the buffer check for the next complete command before
                            // reading again.
                            continue;
                        }
                    }
                    int count = 0;

                    try {
                        // Blocks until data arrives. The wrapper returns -1 on end of stream or
                        // IOException, and 0 when it is not connected.
                        count = socket.read(tmp);
                        if(count == -1){
                            dataBuffer.clear();
                            QDLog.e(TAG, "read exception lost connection");
                            postLostConnectionEvent(null);
                        }
                    } catch (Exception e) {

                        QDLog.e(TAG, "", e);

                        dataBuffer.clear();
                        QDLog.e(TAG, "read exception lost connection");
                        postLostConnectionEvent(null);
                        break;
                    }
                    // This branch also catches the -1 case, so the reader exits after a read of -1
                    // or 0.
                    if (count <= 0) {
                        dataBuffer.clear();
                        QDLog.e(TAG, "read read <= 0 lost connection");
                        postLostConnectionEvent(null);
                        break;
                    } else {
                        // Appends the new bytes; the next loop pass checks whether they complete a
                        // command.
                        dataBuffer.writeByteArray(tmp, 0, count);
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            QDLog.e(TAG, "", e);
                            break;
                        }
                    }
                }
            }
            QDLog.e(TAG, "---------------------------ReadRunnable!!!!!");
        }
    }

    // ==============================================
    // 触发线程
    // ==============================================
    private void startReadThread() {
        // The null check keeps one reader per instance; stop() resets the field to null.
        if (threadRead == null) {
            threadRead = Executors.newSingleThreadExecutor();
            threadRead.execute(new ReadRunnable());
        }
    }

    /**
     * One writer per instance, by the same null check.
     */
    private void startWriteThread() {
        if (threadWrite == null) {
            threadWrite = Executors.newSingleThreadExecutor();
            threadWrite.execute(new WriteRunnable());
        }
    }

    /**
     * Called from every post method, so the first event of any kind starts the dispatcher.
     */
    private void startDispatchThread() {
        if (threadDispatch == null) {
            threadDispatch = Executors.newSingleThreadExecutor();
            threadDispatch.execute(new DispatchRunnable());
        }
    }

    /** 停止所有线程 */
    public void stop() {
        // isStop is set first so every loop exits at its next check. shutdownNow interrupts
        // sleeping or waiting threads, and closing the socket makes a blocked read fail.
        isStop = true;
        if (threadRead != null) {
            threadRead.shutdownNow();
        }
        if (threadWrite != null) {
            threadWrite.shutdownNow();
        }
        if (threadDispatch != null) {
            threadDispatch.shutdownNow();
        }
        socket.close();
        // After this, isConnected returns false and connectServer reports failure through
        // onConnect(false).
        socket = null;
        threadRead = null;
        threadWrite = null;
        threadDispatch = null;
    }

    // ==============================================
    // 事件触发
    // ==============================================
    private class BAEvent {

        /**
         * Event codes the dispatcher switches on.
         */
        static final int EVENT_CMD_SEND_OK = 1;
        static final int EVENT_CMD_SEND_FAILED = 3;
        static final int EVENT_CMD_RESPONSE = 4;
        static final int EVENT_LOST_CONN = 0;

        /**
         * Holds one of the codes above. param is the QDRequest for send events, the QDResponse for
         * EVENT_CMD_RESPONSE and null for EVENT_LOST_CONN.
         */
        int event;
        Object param;
    }

    /**
     * Called only from postLostConnectionEvent, once per failed or still-queued request.
     */
    private void postCmdSendFailedEvent(QDRequest request) {
        synchronized (eventLock) {
            BAEvent event = new BAEvent();
            event.event = BAEvent.EVENT_CMD_SEND_FAILED;
            event.param = request;
            eventQueue.add(event);
        }
        // Starts the dispatcher if it is not already running; the event waits in the queue until
        // then.
        startDispatchThread();
    }

    /**
     * The failed request, if any, is queued first, then every request still in sendQueue, and
     * LOST_CONN last, since the dispatcher stops after it. Those requests stay in sendQueue.
     */
    private void postLostConnectionEvent(QDRequest request) {
        if (request != null) {
            postCmdSendFailedEvent(request);
        }
        // Iteration over a LinkedBlockingQueue is weakly consistent, so a request added by
        // sendRequest during this loop may or may not be reported.
        for (QDRequest req : sendQueue) {
            postCmdSendFailedEvent(req);
        }
        // The lost-connection event is added after all the failure events, so the dispatcher
        // delivers every failure first.
        synchronized (eventLock) {
            BAEvent event = new BAEvent();
            event.event = BAEvent.EVENT_LOST_CONN;
            eventQueue.add(event);
        }
        startDispatchThread();
    }

    /**
     * Called by the writer after each write that returned a positive count.
     */
    private void postCmdSendOKEvent(QDRequest request) {
        synchronized (eventLock) {
            BAEvent event = new BAEvent();
            event.event = BAEvent.EVENT_CMD_SEND_OK;
            event.param = request;
            eventQueue.add(event);
        }
        startDispatchThread();
    }

    /**
     * Called by the reader while it holds readLock.
     */
    private void postCmdResponseEvent(QDResponse response) {
        synchronized (eventLock) {
            BAEvent event = new BAEvent();
            event.event = BAEvent.EVENT_CMD_RESPONSE;
            event.param = response;
            eventQueue.add(event);
        }
        startDispatchThread();
    }

}
