package com.eldanix.base.interfaces;

import com.eldanix.base.command.QDBaseCommand;

/**
 * 命令处理接口
 */
public interface QICmdProcess {
    /**
     * Returns true when the command was handled, which stops passing it on.
     */
    boolean process(QDBaseCommand cmd);
}
