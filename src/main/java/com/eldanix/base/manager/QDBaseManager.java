/*
 * Base for managers that process incoming commands and send requests through a QISendCmd set after
 * construction. Subclasses implement process and report through the shared service listener. The
 * helpers build ACK requests and skip empty or null data, and any request sent before
 * setProcessCmd is dropped.
 */
package com.eldanix.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestACK;
import com.eldanix.base.command.request.param.QDParamsACK;
import com.eldanix.base.interfaces.QICmdProcess;
import com.eldanix.base.interfaces.QISendCmd;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.util.QDCmdCode;

/**
 * 基类管理类
 */

public abstract class QDBaseManager implements QICmdProcess {

    public static final String TAG = "QDBaseManager";

    private QISendCmd processCmd;

    protected QIServiceListener serviceListener;

    protected Context context;

    public QDBaseManager(QIServiceListener serviceListener, Context context) {
        this.serviceListener = serviceListener;
        this.context = context;
    }

    /**
     * No error is raised for a dropped request, so callers cannot tell it was never sent.
     */
    protected void sendRequest(QDRequest cmd) {
        if (this.processCmd == null) {
            return;
        }
        this.processCmd.sendRequest(cmd);
    }

    /**
     * Puts data in the ack field with COMMAND_ACK, whereas replyMsgAck puts it in content and lets
     * the caller choose the code.
     */
    protected void replyNTEAck(String data) {
        if (TextUtils.isEmpty(data)) return;
        QDParamsACK params = new QDParamsACK();
        params.setCmdCode(QDCmdCode.COMMAND_ACK);
        params.setAck(data);
        QDRequestACK cmd = new QDRequestACK(params);
        this.sendRequest(cmd);
    }

    /**
     * Shorthand for replying with the default COMMAND_ACK code.
     */
    protected void replyMsgAck(String data) {
        replyMsgAck(data, QDCmdCode.COMMAND_ACK);
    }

    protected void replyMsgAck(String data, short cmdCode) {
        if (TextUtils.isEmpty(data)) return;
        QDParamsACK params = new QDParamsACK();
        params.setContent(data);
        params.setCmdCode(cmdCode);
        QDRequestACK cmd = new QDRequestACK(params);
        this.sendRequest(cmd);
    }

    public void setProcessCmd(QISendCmd processCmd) {
        this.processCmd = processCmd;
    }

    @Override
    public abstract boolean process(QDBaseCommand cmd);
}
