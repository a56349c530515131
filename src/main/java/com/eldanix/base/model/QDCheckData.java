/*
 * Subclasses supply the raw content bytes; this base adds a timestamp and a UTF-8 text view.
 */
package com.eldanix.base.model;

import java.nio.charset.Charset;

/**
 * 命令的校验数据：发送时间（用于超时判断）及内容
 */
public abstract class QDCheckData {
    /**
     * Send time in milliseconds, set when the request is queued.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public abstract byte[] getContentBytes();

    /**
     * 内容数据（UTF-8文本），没有内容时为空串
     */
    public String getContent() {
        // Decodes on every call; invalid UTF-8 bytes become replacement characters, not an
        // exception.
        return new String(getContentBytes(), Charset.forName("UTF-8"));
    }
}
