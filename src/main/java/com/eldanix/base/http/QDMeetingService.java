/*
 * Declares the meeting calls: listing a user's meetings filtered by the all and status queries,
 * creating a meeting from a form map, and reading one meeting by id.
 */
package com.eldanix.base.http;

import com.eldanix.base.http.model.QDBaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * createMeeting sends exactly the keys in its map as form fields; a null key or value makes
 * Retrofit throw before anything is sent.
 */
public interface QDMeetingService {
    /**
     * 获取会议列表
     *
     * @param user_id
     * @param option  query param  0表示所有的会议列表，1表示未开始的会议列表、2表示已过期的会议、-1表示已取消的会议列表
     * @param status
     * @return
     */
    @GET("/api/meeting/users/{user_id}")
    Observable<QDBaseEntity> getMeetingList(@Path("user_id") String user_id, @Query("all") int option, @Query("status") int status);


    /**
     * 创建会议
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/meeting")
    Observable<QDBaseEntity> createMeeting(@FieldMap Map<String, String> params);


    /**
     * 会议详情
     */
    @GET("/api/meeting/{meeting_id}")
    Observable<QDBaseEntity> getMeetingDetail(@Path("meeting_id") String meeting_id);

}
