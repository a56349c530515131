/*
 * Payload holding the single id of a collected message to remove.
 */
package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：删除收藏参数
 */
public class QDParamsCDC {
    /**
     * Id of the collected item to delete. QDRequestCDC serializes this object, so the key is "id".
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
