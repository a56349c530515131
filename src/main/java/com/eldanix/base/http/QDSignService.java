package com.eldanix.base.http;

import com.eldanix.base.http.model.QDBaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 申请用印相关
 */
public interface QDSignService {

    /**
     * 增加申请用印
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/sign")
    Observable<QDBaseEntity> addSign(@FieldMap Map<String, String> params);


    /**
     * 获取用户申请用印记录
     *
     * @return
     */
    @GET("/api/sign/users/{user_id}")
    Observable<QDBaseEntity> getMineRecord(@Path("user_id") String userId);



    /**
     * 获取某人的收报记录
     *
     * @return
     */
    @GET("/api/sign/notifiers/{user_id}")
    Observable<QDBaseEntity> getReportRecord(@Path("user_id") String userId);

}
