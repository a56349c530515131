/*
 * Base class for outgoing requests. Each constructor stamps a command order from a counter that
 * all requests share. The one-argument constructor then calls the subclass's createCmd, which
 * fills in the code, parameters and content. A send status is kept alongside.
 */
package com.eldanix.base.command.request;

import com.google.gson.Gson;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.util.QDGson;

/**
 * QD 命令请求
 */
public abstract class QDRequest extends QDBaseCommand {
    public static final String TAG = "BACommandRequest";
    protected Gson gson;
    private static int cmdOrder = 0;

    /**
     * Issues 0, 1, 2 and so on. Once the counter reaches Integer.MAX_VALUE it restarts at 0, so
     * that value itself is never issued.
     */
    private static int createCmdOrder() {
        if (cmdOrder >= Integer.MAX_VALUE)
            cmdOrder = 0;
        return cmdOrder++;
    }

    /**
     * 创建命令
     *
     * @param params
     */
    public abstract void createCmd(Object params);

    public QDRequest(Object params) {
        // gson has to be set before createCmd runs, because subclasses use it to serialize
        // content. createCmd runs before any subclass field initializers. The no-argument
        // constructor neither sets gson nor calls createCmd.
        this.gson = QDGson.getGson();

        setCmdOrder(createCmdOrder());
        createCmd(params);
    }

    public QDRequest() {
        setCmdOrder(createCmdOrder());

    }

    @Override
    public byte[] toBytes() {
        return super.toBytes();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * 发送状态
     */
    public static final int CMD_DEFAULT = 0;
    public static final int CMD_SENDING = 1;
    public static final int CMD_SENDOK = 2;
    public static final int CMD_SENDFAILED = 3;
    public static final int CMD_RESPOSED = 4;
    private int status = CMD_DEFAULT;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
