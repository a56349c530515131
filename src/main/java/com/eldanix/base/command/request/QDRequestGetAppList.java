/*
 * Builds the app-list request, which carries only the command code 259; createCmd ignores its
 * argument.
 */
package com.eldanix.base.command.request;

/** 包名：com.eldanix.base.command.request
 * 描述：获取应用列表请求
 */
public class QDRequestGetAppList extends QDRequest {

    public QDRequestGetAppList(Object param) {
        super(param);
    }

    @Override
    public void createCmd(Object obj) {
        setCmdCode((short) 259);
    }
}
