/*
 * Declares the service-account calls. Their paths have no leading slash, so they resolve against
 * the whole base URL of whatever Retrofit instance creates this interface. The same ssid, uid,
 * uname, app_id and authen queries identify the caller both for the account list and for getToken,
 * which adds expire_time.
 */
package com.eldanix.base.http;

import com.eldanix.base.http.model.QDBaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface QDOfficialService {


    /**
     * 获取服务号列表
     */
    @GET("getServiceAccList?module=appliance")
    Observable<QDBaseEntity> getAllOfficial(@Query("ssid") String ssid,
                                        @Query("uid") String uid,
                                        @Query("uname")String uname,
                                        @Query("app_id")String app_id,
                                        @Query("authen")String authen);

    /**
     * 文件上传
     *
     * @param fileMap
     * @param body
     * @return
     */
    @Multipart
    @POST("api/common/upload.html")
    Observable<QDBaseEntity> uploadFile(@QueryMap Map<String, String> fileMap,
                                      @Part MultipartBody.Part body);

    /**
     * 文件下載
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 获取登陆口令 Token
     *
     * @param ssid
     * @param uid
     * @param uname
     * @param app_id
     * @param authen
     * @param expire_time   口令的失效时间
     * @return
     */
    @GET("api/oauth/create_token.html")
    Observable<QDBaseEntity> getToken(@Query("ssid") String ssid,
                                          @Query("uid") String uid,
                                          @Query("uname")String uname,
                                          @Query("app_id")String app_id,
                                          @Query("authen")String authen,
                                          @Query("expire_time")int expire_time);
}
