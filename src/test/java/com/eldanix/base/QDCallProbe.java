/*
 * Collects one asynchronous SDK answer through whichever of the three callback interfaces the call
 * uses, and lets the test block until that answer arrives. Upload and download callbacks all
 * funnel into onSuccess, onError or the done flag, so one probe serves every kind of call. Each
 * path stores data or error before it sets the volatile done flag. As a result, await and
 * awaitError, which poll done through QDTestHost.await for up to 10 000 ms, always see the stored
 * value once done reads true.
 */
package com.eldanix.base;

import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDFileDownLoadCallBack;
import com.eldanix.base.callback.QDResultCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One call's answer as the app's callback receives it (result, file and download callbacks),
 * awaited while the main looper runs.
 */
public final class QDCallProbe<T> implements QDResultCallBack<T>, QDFileCallBack<T>, QDFileDownLoadCallBack {

    public volatile T data;
    public volatile String error;
    private volatile boolean done;
    /**
     * Percentages are appended from whichever thread reports progress and read by the test thread,
     * hence a copy-on-write list; entries keep arrival order.
     */
    public final List<Integer> progress = new CopyOnWriteArrayList<>();

    @Override
    public void onSuccess(T data) {
        this.data = data;
        done = true;
    }

    @Override
    public void onError(String msg) {
        error = msg;
        done = true;
    }

    @Override
    public void onUploadSuccess(T result) {
        onSuccess(result);
    }

    @Override
    public void onUploadFailed(String msg) {
        onError(msg);
    }

    @Override
    public void onUploading(String content, int per) {
        progress.add(per);
    }

    @Override
    public void onDownLoadSuccess() {
        // A finished download carries no value, so await then returns null.
        done = true;
    }

    @Override
    public void onDownLoadFailed(String msg) {
        onError(msg);
    }

    @Override
    public void onDownLoading(int percent) {
        progress.add(percent);
    }

    public boolean isDone() {
        return done;
    }

    /** The success value; fails the test on onError or when nothing came within 10 s. */
    public T await() throws Exception {
        if (!QDTestHost.await(() -> done, 10000)) {
            throw new AssertionError("no answer");
        }
        // Done alone does not say which way the call went; error is what tells success from
        // failure.
        if (error != null) {
            throw new AssertionError("onError: " + error);
        }
        return data;
    }

    /** The onError text; fails the test on success or when nothing came within 10 s. */
    public String awaitError() throws Exception {
        if (!QDTestHost.await(() -> done, 10000)) {
            throw new AssertionError("no answer");
        }
        if (error == null) {
            throw new AssertionError("succeeded with " + data);
        }
        return error;
    }
}
