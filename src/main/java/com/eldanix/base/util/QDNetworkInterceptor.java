/*
 * OkHttp interceptor that checks connectivity before each request is sent.
 */
package com.eldanix.base.util;

import android.content.Context;

import com.eldanix.base.QDClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * HTTP 网络检查
 * Fails a call at once with an IOException when the device has no network, so the caller's
 * error path runs instead of waiting for the connect timeout.
 */
public class QDNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = QDClient.getInstance().getContext();
        // When the client has no context yet, the check is skipped and the request goes out as
        // usual.
        if (context != null && !QDUtil.isNetworkAvailable(context)) {
            throw new IOException("network unavailable");
        }
        // Passing chain.request() unchanged means the interceptor never alters a request. It only
        // decides whether the request proceeds.
        return chain.proceed(chain.request());
    }
}
