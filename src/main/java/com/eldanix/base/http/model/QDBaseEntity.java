/*
 * Plain holder for the decoded answer, read through getters only.
 */
package com.eldanix.base.http.model;

import com.google.gson.JsonElement;

/**
 * Envelope of every web API answer: {"status":1,"msg":"","code":"0","data":...}. Only status 1 is
 * success. data stays a JsonElement, so callers can cast it to the JsonObject or JsonArray the
 * endpoint sends.
 */
public class QDBaseEntity {

    /**
     * No setters exist, so values arrive only through reflection-based deserialization; a missing
     * status stays 0, which isn't success.
     */
    private int status;
    private String msg;
    private String code;
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public JsonElement getData() {
        return data;
    }
}
