/*
 * Declares the raw transfer calls: multipart uploads to the general upload endpoint and to a drive
 * root, either whole or in chunks, plus downloads. Uploads return an Observable of QDBaseEntity
 * like the other services. Downloads return a Call, which the caller must execute or enqueue
 * itself and then read as a ResponseBody.
 */
package com.eldanix.base.http;

import com.eldanix.base.http.model.QDBaseEntity;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface QDFileService
{
    /**
     * 文件上传
     *
     * @param path
     * @param userId
     * @param file
     * @return
     */
    @Multipart
    @POST("/api/upload.html")
    Observable<QDBaseEntity> uploadFile(@Part MultipartBody.Part path,
                                        @Part MultipartBody.Part userId,
                                        @Part MultipartBody.Part file);

    /**
     * Posts to the same endpoint as the three-part upload, with an extra groupId part added last.
     */
    @Multipart
    @POST("/api/upload.html")
    Observable<QDBaseEntity> uploadFile(@Part MultipartBody.Part path,
                                        @Part MultipartBody.Part userId,
                                        @Part MultipartBody.Part file,
                                        @Part MultipartBody.Part groupId);

    /**
     * 同步 下载
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> download(@Header("Range") String range, @Url String url);

    /**
     * 上传文件到网盘
     *
     * @param root_id   根目录id
     * @param folder_id 文件夹id
     * @param size      文件大小
     * @param md5       文件md5
     * @param file      文件名称
     * @return
     */
    @Multipart
    @POST("/api/pan/roots/{root_id}/files.html")
    Observable<QDBaseEntity> uploadCloudFile(@Path("root_id") String root_id, @Part MultipartBody.Part size, @Part MultipartBody.Part md5, @Part MultipartBody.Part folder_id, @Part MultipartBody.Part file);

    /**
     * 网盘分片上传
     */
    @Multipart
    @POST("/api/pan/roots/{root_id}/chunk.html")
    Observable<QDBaseEntity> uploadChunkFile(@Path("root_id") String rootId,
                                             @Part MultipartBody.Part fileChunk,
                                             @Part MultipartBody.Part chunkIndex,
                                             @Part MultipartBody.Part chunkSum,
                                             @Part MultipartBody.Part md5,
                                             @Part MultipartBody.Part size);
}
