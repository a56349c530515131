/*
 * Declares calls on the user's own data: updating the profile from a form map, looking up
 * resources, fetching and refreshing a token, reporting sensitive words, and querying the update
 * package.
 */
package com.eldanix.base.http;

import com.eldanix.base.http.model.QDBaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * updateUserInfo sends exactly the keys in its map as form fields; a null key or value makes
 * Retrofit throw while building the request.
 */
public interface QDSelfInfoService
{

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @PUT("/api/users/{user_id}.html")
    Observable<QDBaseEntity> updateUserInfo(@Path("user_id") String user_id, @FieldMap Map<String, String> params);

    /**
     * 获取用户资源
     */
    @GET("/api/users/{user_id}/resources/{resources}.html")
    Observable<QDBaseEntity> getUserResource(@Path("user_id") String user_id,@Path("resources") String resources);

    /**
     * 获取token
     *
     * @param userId   用户id
     * @param platform 平台
     * @return
     */
    @FormUrlEncoded
    @POST("/api/token.html")
    Observable<QDBaseEntity> fetchToken(@Field("user_id") String userId,
                                        @Field("platform") int platform);

    /**
     * The token is a path segment, so Retrofit URL-encodes it. This PUT has no fields, so an empty
     * body is sent.
     */
    @PUT("/api/token/{token}.html")
    Observable<QDBaseEntity> updateToken(@Path("token") String token);

    //敏感词上报
    @FormUrlEncoded
    @POST("/api/notice/sensitive_word")
    Observable<QDBaseEntity> sendBadWordAlarm(@Field("ext_data") String params);

    /**
     *  升级包的获取
     */
    @GET("/api/package.html")
    Observable<QDBaseEntity> getUpdatePac();


}
