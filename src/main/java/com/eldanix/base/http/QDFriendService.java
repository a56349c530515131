/*
 * Declares the friend and contact-group calls: listing friends, sending a request with
 * inviteFriend, answering one with replyFriendInvite, and removing a friend. It also covers
 * listing, adding and deleting linkmans, plus a user search by keyword. Retrofit leaves a form
 * field out of the body when its @Field value is null. A null @Path value, by contrast, throws
 * when the request is built.
 */
package com.eldanix.base.http;

import com.eldanix.base.http.model.QDBaseEntity;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * addLinkMan and addLinkmen post to the same linkmans URL and differ only in the form body. The
 * first sends one linkman_id and linkman_name pair; the second sends a single linkmans string that
 * carries several groups. replyFriendInvite is a PUT with no fields, so Retrofit sends an empty
 * body and the decision travels only in the deal_status query. getLinkmans passes its option as
 * the all query.
 */
public interface QDFriendService
{
    /**
     * 获取所有好友
     *
     * @param user_id 请求参数 用户id
     * @return
     */
    @GET("/api/users/{user_id}/friends.html")
    Observable<QDBaseEntity> getAllFriends(@Path("user_id") String user_id);

    /**
     * 加好友申请
     *
     * @param user_id 请求参数 用户id
     * @param field_uname 用户名
     * @param field_uid 好友id
     * @param field_fname 好友用户名
     * @param field_reason 申请内容
     * @return
     */
    @FormUrlEncoded
    @POST("/api/request/users/{user_id}/friends.html")
    Observable<QDBaseEntity> inviteFriend(@Path("user_id") String user_id, @Field("user_name") String field_uname, @Field("friend_id") String field_uid, @Field("friend_name") String field_fname, @Field("reason") String  field_reason);

    /**
     * 好友请求处理
     *
     * @param user_id   请求参数 用户id
     * @param friend_id   请求参数 好友id
     * @param dealStatus 请求参数 0： 通过   1： 拒绝
     * @return
     */
    @PUT("/api/request/users/{user_id}/friends/{friend_id}.html")
    Observable<QDBaseEntity> replyFriendInvite(@Path("user_id") String user_id, @Path("friend_id") String friend_id,@Query("deal_status") int dealStatus);

    /**
     * 删除好友
     *
     * @param field_uid 用户id
     * @param field_fid 好友id
     * @return
     */
    @DELETE("/api/users/{user_id}/friends/{friend_id}.html")
    Observable<QDBaseEntity> deleteFriend(@Path("user_id") String field_uid, @Path("friend_id") String field_fid);

    /**
     * 获取分组
     *
     * @param field_uid 请求参数 用户id(user_id)
     * @param option    请求参数 查询标识(all)
     * @return
     */
    @GET("/api/users/{user_id}/linkmans.html")
    Observable<QDBaseEntity> getLinkmans(@Path("user_id") String field_uid, @Query("all") int option);



    /**
     * 添加分组
     *
     * @param field_uid
     * @param field_uname
     * @param linkmanId
     * @param linkmanName
     * @return
     */
    @FormUrlEncoded
    @POST("/api/users/{user_id}/linkmans.html")
    Observable<QDBaseEntity> addLinkMan(@Path("user_id") String field_uid,
                                        @Field("user_name") String field_uname,
                                        @Field("linkman_id") String linkmanId,
                                        @Field("linkman_name") String linkmanName);

    /**
     * 添加分组 批量添加
     *
     * @param field_uid   请求参数 用户id
     * @param field_uname 请求参数 用户名
     * @param linkmans    请求参数 组名
     * @return
     */
    @FormUrlEncoded
    @POST("/api/users/{user_id}/linkmans.html")
    Observable<QDBaseEntity> addLinkmen(@Path("user_id") String field_uid, @Field("user_name") String field_uname, @Field("linkmans") String linkmans);

    /**
     * 删除分组
     *
     * @param field_uid
     * @param linkmanId
     * @return
     */
    @DELETE("/api/users/{user_id}/linkmans/{linkman_id}.html")
    Observable<QDBaseEntity> deleteLinkMan(@Path("user_id") String field_uid,
                                           @Path("linkman_id") String linkmanId);

    /**
     * 搜素用户
     * @param key  搜索的关键字段
     * @return
     */
    @GET("/api/users/search.html")
    Observable<QDBaseEntity> searchFriend(@Query("key") String key);
}
