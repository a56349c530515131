/*
 * A plain holder for acknowledgement data: an ACK value, its parameter, a content string and a
 * command code, each with a getter and setter.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：ACK请求参数
 */
public class QDParamsACK {
    public final static String TAG = "BAParamsACK";

    private String ackParam;
    private String ack;
    private String content;
    /**
     * A short, the same width as the codes the request classes pass to setCmdCode, such as (short)
     * 259.
     */
    private short cmdCode;

    public String getAckParam() {
        return ackParam;
    }

    public void setAckParam(String ackParam) {
        this.ackParam = ackParam;
    }

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public short getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(short cmdCode) {
        this.cmdCode = cmdCode;
    }
}
