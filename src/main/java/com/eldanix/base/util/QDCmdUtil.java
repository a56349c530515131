/*
 * Static helpers that pass a response's content to a parser callback and write a packed member
 * list into a command.
 */
package com.eldanix.base.util;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.response.QDResponse;

/**
 * 命令内容工具类
 */
public class QDCmdUtil {

    /**
     * 接收命令内容（JSON文本）
     */
    public interface JsonContent {
        void parseJson(String jsonString);
    }

    /**
     * Hands the content text to the parser at once, on the calling thread, also when the
     * content is empty ("").
     */
    public static void parseCmdContent(QDResponse res, JsonContent jsonContent) {
        jsonContent.parseJson(res.getContent());
    }

    /**
     * 将成员列表（"id;name|id;name"）作为命令内容写入
     */
    public static void changeUsersToCmd(QDBaseCommand cmd, String users) {
        // The string is stored unchanged, with no splitting or checking, so it must already be in
        // the packed form.
        cmd.setContent(users);
    }
}
