package com.eldanix.base.http;

import com.eldanix.base.http.model.QDBaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 公众号相关api
 */
public interface QDAccService
{
    /**
     * 所有的公众号
     *
     * @param option 查询可见公众号（0）， 查询不可见公众号(1)
     * @return
     */
    @GET("/api/acc")
    Observable<QDBaseEntity> getAccList(@Query("all") int option);

    /**
     * 根据公众号id获取公众号详情
     *
     * @param acc_id
     * @return
     */
    @GET("/api/acc/{acc_id}")
    Observable<QDBaseEntity> getAccDetail(@Path("acc_id") String acc_id);

    /**
     * 关注公众号
     *
     * @param accId
     * @return
     */
    @POST("/api/acc/{acc_id}/follow")
    Observable<QDBaseEntity> followAcc(@Path("acc_id") String accId);

    /**
     * 取消关注
     *
     * @param accId
     * @param userId
     * @return
     */
    @DELETE("/api/acc/{acc_id}/follow/users/{user_id}")
    Observable<QDBaseEntity> cancelFollowAcc(@Path("acc_id") String accId, @Path("user_id") String userId);

    /**
     * 公众号历史记录
     *
     * @param accId
     * @param page      :int, 当前页数
     * @param page_size :int, 每页消息数，用于分页
     * @return
     */
    @GET("/api/acc/{acc_id}/articles")
    Observable<QDBaseEntity> getAccHistory(@Path("acc_id") String accId, @Query("page") int page, @Query("page_size") int page_size);

    /**
     * 获取公众号菜单
     *
     * @param accId 公众号id
     * @return
     */
    @GET("/api/acc/{acc_id}/menus")
    Observable<QDBaseEntity> getAccMenus(@Path("acc_id") String accId);


    /**
     * 发送自定义消息
     */
    @FormUrlEncoded
    @POST("/api/im/custom.html")
    Observable<QDBaseEntity> sendCustomMsg(@FieldMap Map<String, String> params);


}
