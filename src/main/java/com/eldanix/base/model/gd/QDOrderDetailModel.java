/*
 * Gson reads the order detail, taking the instr_, sender_ and type_ keys through SerializedName
 * onto shorter field names.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of GET /api/instr/{instr_id}: the order with the fields it was created with.
 */
public class QDOrderDetailModel {

    private String id;
    @SerializedName("instr_code")
    private String code;
    @SerializedName("instr_name")
    private String name;
    @SerializedName("instr_content")
    private String content;
    @SerializedName("sender_id")
    private String senderId;
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("type_name")
    private String typeName;
    /**
     * instr_level is held as a String here, while QDOrderModel and QDOrder keep level as an int.
     */
    @SerializedName("instr_level")
    private String level;
    /**
     * Receivers are plain Strings; the list is null when the reply has no receivers key.
     */
    private List<String> receivers;
    @SerializedName("create_time")
    private long createTime;

    public String getName() {
        return name;
    }

    public List<String> getReceivers() {
        return receivers;
    }
}
