/*
 * Gson binding for a token response: the snake_case keys access_token and expire_time map onto
 * camelCase fields that are read through getters.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

/**
 * data of POST /api/token.html.
 */
public class QDSelfTokenModel {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expire_time")
    private long expiresTime;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
