/*
 * Holds the single Retrofit instance that the service interfaces are created from. init reads the
 * server addresses from QDClient's login info, so it must run after login. It builds an OkHttp
 * client with logging and QDNetworkInterceptor, then a Retrofit with Gson conversion and the
 * RxJava2 adapter, which is what lets the services return Observable<QDBaseEntity>.
 */
package com.eldanix.base.http;

import android.text.TextUtils;
import android.util.Log;

import com.eldanix.base.QDClient;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDNetworkInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class QDHttpUtil {

    private Retrofit retrofit;

    public Retrofit getRetrofit() {
        return retrofit;
    }


    private static QDHttpUtil instance;

    /**
     * Created lazily on the first call and reused afterward; getRetrofit returns null until init
     * has run.
     */
    public static QDHttpUtil getInstance() {
        if (instance == null) {
            instance = new QDHttpUtil();
        }
        return instance;
    }

    /**
     * 业务网络接口
     * ！！！需要在登录成功后 再使用该类，不然取不到地址
     */
    public void init() {
        String wbserver;
        if (TextUtils.isEmpty(QDClient.getInstance().getLoginInfo().getWebApiServer())) {
            wbserver = "http://" + QDClient.getInstance().getLoginInfo().getLoginServer() + ":9001";
        } else wbserver = QDClient.getInstance().getLoginInfo().getWebApiServer();


        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("QDHttpUtil", "OkHttp====" + "Message:" + message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Interceptors run in the order they are added, so the BASIC log (request and response
        // lines only) sees each request before QDNetworkInterceptor does. Only the connect timeout
        // is set here; reads and writes keep OkHttp's 10-second default.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new QDNetworkInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)//连接超时时间
                .build();


        // The trailing slash is required because Retrofit rejects a base URL that does not end in
        // /.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                /* 设置服务器路径 */
                .baseUrl(wbserver + "/")
                /* 添加转换库，采用Gson */
                .addConverterFactory(GsonConverterFactory.create(QDGson.getGson()))
                /*添加回调库，采用RxJava*/
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public void reset() {
        // After reset, getRetrofit returns null until init is called again.
        retrofit = null;
    }
}
