/*
 * Declares the group calls: listing and reading groups, notices, membership, roles, owner change,
 * notification type, files and the group flag. Updates that change a single value use PATCH or
 * PUT, carry the value in a @Query and have no form, so Retrofit sends an empty body.
 * updateGroupInfo and one createGroup overload take a free-form @FieldMap instead. Every call
 * returns an Observable that does nothing until subscribed.
 */
package com.eldanix.base.http;

import com.eldanix.base.http.model.QDBaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface QDGroupService {

    /**
     * 请求群聊列表
     */
    @GET("api/users/{user_id}/groups.html")
    Observable<QDBaseEntity> getAllGroups(@Path("user_id") String user_id, @Query("all") int option);

    /**
     * 根据群id请求群聊信息
     */
    @GET("api/groups/{group_id}.html")
    Observable<QDBaseEntity> getGroupInfo(@Path("group_id") String group_id);

    /**
     * 获取群公告列表
     *
     * @param group_id
     * @return
     */
    @GET("/api/groups/{group_id}/notices.html")
    Observable<QDBaseEntity> getGroupNotices(@Path("group_id") String group_id, @Query("all") int all);

    /**
     * 删除群公告
     *
     * @param group_id
     * @param notice_id 公告id
     * @return
     */
    @DELETE("/api/groups/{group_id}/notices/{notice_id}.html")
    Observable<QDBaseEntity> deleteGroupNotice(@Path("group_id") String group_id, @Path("notice_id") String notice_id);

    /**
     * 发布群公告
     *
     * @param group_id 群组id
     * @param notice   公告内容
     * @return
     */
    @FormUrlEncoded
    @POST("/api/groups/{group_id}/notices.html")
    Observable<QDBaseEntity> issueNotice(@Path("group_id") String group_id, @Field("notice") String notice);

    /**
     * 根据群id删除群聊信息
     */
    @DELETE("/api/groups/{group_id}.html")
    Observable<QDBaseEntity> deleteGroup(@Path("group_id") String group_id);

    /**
     * 根据群id退出群聊
     */
    @DELETE("/api/users/{user_id}/groups/{group_id}.html")
    Observable<QDBaseEntity> exitGroup(@Path("user_id") String user_id, @Path("group_id") String group_id);

    /**
     * 修改群昵称
     */
    @PATCH("/api/groups/{group_id}/users/{user_id}/nickname.html")
    Observable<QDBaseEntity> updateNickName(@Path("group_id") String group_id, @Path("user_id") String user_id, @Query("nickname") String nickname);

    /**
     * 修改群信息
     */
    @FormUrlEncoded
    @PUT("/api/groups/{group_id}.html")
    Observable<QDBaseEntity> updateGroupInfo(@Path("group_id") String group_id, @FieldMap Map<String, String> params);


    /**
     * 设置、取消管理员
     */
    @PATCH("/api/groups/{group_id}/users/{user_id}/role.html")
    Observable<QDBaseEntity> setManager(@Path("group_id") String group_id, @Path("user_id") String user_id, @Query("role") int role);


    /**
     * 添加成员
     */
    @FormUrlEncoded
    @POST("/api/groups/{group_id}/users.html")
    Observable<QDBaseEntity> addMember(@Path("group_id") String group_id, @Field("users") String users);

    /**
     * 移除成员
     */
    @DELETE("/api/groups/{group_id}/users/{user_id}.html")
    Observable<QDBaseEntity> delMember(@Path("group_id") String group_id, @Path("user_id") String user_id);

    /**
     * 更换群主
     */
    @PATCH("/api/groups/{group_id}/owner.html")
    Observable<QDBaseEntity> changeOwner(@Path("group_id") String groupId, @Query("owner") String newOwner);

    //新建群组
    @FormUrlEncoded
    @POST("/api/groups.html")
    Observable<QDBaseEntity> createGroup(@FieldMap Map<String, Object> params);

    /**
     * Fixed-field form of createGroup. users is a single string, so several members must already
     * be joined into one value, and a null argument leaves its field out of the body. The map
     * overload sends each value's toString result under whatever keys the map holds.
     */
    @FormUrlEncoded
    @POST("/api/groups.html")
    Observable<QDBaseEntity> createGroup(@Field("name") String name, @Field("owner") String owner,
                                                    @Field("users") String users, @Field("avatar") String avatar);

    /**
     * 修改群通知类型
     */
    @PATCH("/api/users/{user_id}/groups/{group_id}/notify_type.html")
    Observable<QDBaseEntity> setNotifyType(@Path("user_id") String user_id, @Path("group_id") String group_id, @Query("notify_type") int notifyType);

    /**
     * 根据群id获取文件列表
     */
    @GET("/api/groups/{group_id}/file.html")
    Observable<QDBaseEntity> getGroupFiles(@Path("group_id") String group_id, @Query("key") String key, @Query("page") int page, @Query("page_size") int page_size, @Query("all") int option);

    /**
     * 根据群id删除文件
     */
    @DELETE("/api/groups/{group_id}/file/{file}.html")
    Observable<QDBaseEntity> deleteGroupFile(@Path("group_id") String group_id, @Path("file") String file);

    /**
     * 设置群聊封禁
     */
    @PATCH("/api/groups/{group_id}/flag.html")
    Observable<QDBaseEntity> setGroupBanned(@Path("group_id") String group_id, @Query("flag") int banned); //	int	是	用于群组标志，0：正常，1：封禁，2：解散，3：删除


}
