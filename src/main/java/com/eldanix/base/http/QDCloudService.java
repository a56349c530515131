/*
 * Declares the Retrofit calls for the network drive: fetching a user's personal and shared roots,
 * then browsing, creating, renaming, deleting and searching folders and files under a root_id,
 * plus the md5 check and the chunk merge used when uploading. Each method only describes a
 * request, and nothing is sent until the returned Observable is subscribed. The response is parsed
 * into QDBaseEntity by the Gson converter set up in QDHttpUtil. Several parameters named pid go
 * out under the key folder_id: as a query in renameFile, and as a form field in
 * checkFileIsInRemote and mergeChunk. createFolder sends pid under its own name, and renameFolder
 * sends it as a pid query. The size fields are int, so sizes above 2147483647 bytes cannot be
 * expressed.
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
 * 网盘相关api
 */
public interface QDCloudService
{
    /**
     * 个人网盘
     *
     * @param user_id
     * @return
     */
    @GET("/api/pan/users/{user_id}/personal.html")
    Observable<QDBaseEntity> getPersonalCloud(@Path("user_id") String user_id);

    /**
     * 企业网盘
     */
    @GET("/api/pan/users/{user_id}/shared.html")
    Observable<QDBaseEntity> getCompanyCloud(@Path("user_id") String user_id);

    /**
     * 创建文件夹
     *
     * @param root_id
     * @param fname   文件夹名称
     * @param pid     父目录 id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/pan/roots/{root_id}/folders.html")
    Observable<QDBaseEntity> createFolder(@Path("root_id") String root_id, @Field("name") String fname, @Field("pid") String pid);

    /**
     * 获取文件夹目录
     *
     * @param root_id
     * @param folder_id 文件夹 id
     * @return
     */
    @GET("/api/pan/roots/{root_id}/folders/{folder_id}/detail.html")
    Observable<QDBaseEntity> previewFolderDetail(@Path("root_id") String root_id, @Path("folder_id") String folder_id);

    /**
     * 根据 folder_id 与 root_id 删除子文件夹
     *
     * @param root_id
     * @param folder_id
     * @return
     */
    @DELETE("/api/pan/roots/{root_id}/folders/{folder_id}.html")
    Observable<QDBaseEntity> deleteFolder(@Path("root_id") String root_id, @Path("folder_id") String folder_id);

    @DELETE("/api/pan/roots/{root_id}/files/{file_id}.html")
    Observable<QDBaseEntity> deleteFile(@Path("root_id") String root_id, @Path("file_id") String file_id);

    /**
     * 根据 folder_id 与 root_id 重命名文件夹
     *
     * @param name
     * @param root_id
     * @param folder_id
     * @param pid       父目录 id
     * @return
     */
    @FormUrlEncoded
    @PUT("/api/pan/roots/{root_id}/folders/{folder_id}.html")
    Observable<QDBaseEntity> renameFolder(@Field("name") String name, @Path("root_id") String root_id, @Path("folder_id") String folder_id, @Query("pid") String pid);

    /**
     * 根据 file_id 与 root_id 重命名文件
     *
     * @param name
     * @param root_id
     * @param file_id
     * @param pid     所在文件夹 id
     * @return
     */
    @FormUrlEncoded
    @PUT("/api/pan/roots/{root_id}/files/{file_id}.html")
    Observable<QDBaseEntity> renameFile(@Field("name") String name, @Path("root_id") String root_id, @Path("file_id") String file_id, @Query("folder_id") String pid);

    /**
     * 查看网盘详情，返回文件夹列表与文件列表
     *
     * @param rootId
     * @return
     */
    @GET("/api/pan/roots/{root_id}/detail.html")
    Observable<QDBaseEntity> previewCloudDetail(@Path("root_id") String rootId);

    /**
     * 根据文件名进行搜索
     *
     * @param root_id
     * @param name    文件名
     * @return
     */
    @GET("/api/pan/roots/{root_id}/files.html")
    Observable<QDBaseEntity> searchFileFromRemote(@Path("root_id") String root_id, @Query("key") String name);

    /**
     * 检查 md5 是否在服务器上
     *
     * @param root_id
     * @param name
     * @param size    文件大小
     * @param md5     MD5String
     * @param pid     父目录 id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/pan/roots/{root_id}/files/md5.html")
    Observable<QDBaseEntity> checkFileIsInRemote(@Path("root_id") String root_id, @Field("name") String name, @Field("size") int size, @Field("md5") String md5, @Field("folder_id") String pid);

    /**
     * 合并块
     *
     * @param root_id 根目录ID
     * @param name    文件名
     * @param size    文件总大小，当使用分块上传时需要传递此参数
     * @param md5     文件MD5，当使用分块上传时需要传递此参数
     * @param pid     父目录 id
     * @return
     */
    @FormUrlEncoded
    @POST("/api/pan/roots/{root_id}/files/chunk.html")
    Observable<QDBaseEntity> mergeChunk(@Path("root_id") String root_id, @Field("name") String name, @Field("size") int size, @Field("md5") String md5, @Field("folder_id") String pid);


}
