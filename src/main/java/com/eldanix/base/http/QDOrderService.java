/*
 * Declares the instruction calls under /api/instr: getting a code for a type, creating an
 * instruction from a form map, listing instructions and types, reading one instruction, and
 * reading its read list and feedback. It also covers posting feedback and checking a user id
 * through the managers endpoint. Each call returns an Observable of QDBaseEntity that sends
 * nothing until subscribed.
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
 * Every order_id parameter fills the instr_id path segment. createOrder and createFeedback take
 * Map<String, String>, so fields documented as arrays, such as receivers and dclients, must be
 * encoded into one string per key before the call. A null key or value in those maps makes
 * Retrofit throw. The all query means different things here: in getFeedbackList it limits results
 * to readers, while in getOrderList it switches to deleted instructions.
 */
public interface QDOrderService {


    /**
     * 创建指令反馈
     *
     * @param order_id 指令id
     * @param params feedback:String 反馈的描述
     *               title:String 指令的描述
     * @return
     */
    @FormUrlEncoded
    @POST("/api/instr/{instr_id}/feedbacks")
    Observable<QDBaseEntity> createFeedback(@Path("instr_id") String order_id, @FieldMap Map<String, String> params);

    /**
     * 获取指令预览列表
     *
     * @param order_id 指令id
     * @return
     */
    @GET("/api/instr/{instr_id}/reads")
    Observable<QDBaseEntity> getPreviewList(@Path("instr_id") String order_id);

    /**
     * 获取指令对应反馈列表
     *
     * @param order_id 指令id
     * @param all      0：不限制人  1：已阅人
     * @return
     */
    @GET("/api/instr/{instr_id}/feedbacks")
    Observable<QDBaseEntity> getFeedbackList(@Path("instr_id") String order_id, @Query("all") int all);


    /**
     * 根据type id来生成指令code
     *
     * @param type_id 指定的 instr_type id
     * @return
     */
    @GET("/api/instr/code/{type_id}")
    Observable<QDBaseEntity> getOrderCode(@Path("type_id") String type_id);

    /**
     * 根据指令id 找相关指令
     *
     * @param order_id 指定的指令id
     * @return
     */
    @GET("/api/instr/{instr_id}")
    Observable<QDBaseEntity> getOrderDetail(@Path("instr_id") String order_id);


    /**
     * 创建指令
     *
     * @param params 创建指令需要的参数
     *               instr_code：String  指令code  [a-z|A-Z|0-9]+
     *               instr_name : String  指令名称不能为空
     *               instr_content : String  指令内容不能为空
     *               sender_id:String  发送人的id
     *               sender_name:String  发送人的用户名
     *               type_id:String  所属指令类别
     *               type_name:String  所属指令类别名称不能为空
     *               instr_level:String  指令等级 order_repeat:小时/天/周/月  等级  'min_500ms'-'max_10sec'
     *               receivers:String[] 接收人数组 接收人 id_name拼接数组 避免重名
     *               dclients:String[] 需要推送到的think_client_id数组  client_id[id_agentName|device_name] 避免多台终端的重复角标
     *               till:String 至--时间
     *               sync_type:String  同步类型	至整点是"twhole"
     *               sync_time:String  当sync_type有值时不可为空	yyyy-MM-dd HH:mm:ss
     *               order_repeat:String  指令循环等级 0 只发送一次    86400 天    604800 周
     * @return
     */
    @FormUrlEncoded
    @POST("/api/instr")
    Observable<QDBaseEntity> createOrder(@FieldMap Map<String, String> params);

    /**
     * 获取指令列表
     *
     * @param option 0:查询可见 / 1:查询已删除
     * @return
     */
    @GET("/api/instr")
    Observable<QDBaseEntity> getOrderList(@Query("all") int option);

    /**
     * 获取指令类型
     *
     * @return
     */
    @GET("/api/instr/types")
    Observable<QDBaseEntity> getOrderTypes();


    /**
     * 根据用户id获取用户是否具有创建指令权限
     *
     * @param userId
     * @return
     */
    @GET("/api/instr/managers/{user_id}")
    Observable<QDBaseEntity> isManager(@Path("user_id") String userId);
}
