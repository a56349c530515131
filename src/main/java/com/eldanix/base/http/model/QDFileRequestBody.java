/*
 * Forwards another RequestBody's type and length and counts the bytes it writes through a
 * ForwardingSink to derive percentages. writeTo runs on the thread OkHttp writes the request on;
 * onProgress either hands each new value to QDFileCallBackManager on that same thread or posts it
 * to the main looper for the given list.
 */
package com.eldanix.base.http.model;

import android.os.Handler;
import android.os.Looper;

import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.manager.listener.QDFileCallBackManager;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a file part and reports the upload progress while OkHttp writes it. The callbacks get
 * onUploading(filePath, percent) on the main thread, once per percent step. Without a callback
 * list the progress goes to the callbacks registered for filePath in QDFileCallBackManager.
 */
public class QDFileRequestBody extends RequestBody {

    /**
     * One main-thread handler shared by every instance, used only when a callback list was given.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final RequestBody requestBody;
    private final String filePath;
    private final List<QDFileCallBack> callBacks;

    public QDFileRequestBody(RequestBody requestBody, String filePath) {
        this(requestBody, filePath, null);
    }

    public QDFileRequestBody(RequestBody requestBody, String filePath, List<QDFileCallBack> callBacks) {
        this.requestBody = requestBody;
        this.filePath = filePath;
        this.callBacks = callBacks;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0;
            private int lastPercent = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Example: total 2000 bytes with 500 written gives 25; a length of 0 or -1,
                // meaning unknown, reports 0 throughout.
                int percent = total > 0 ? (int) (written * 100 / total) : 0;
                // lastPercent starts at -1, so the first write always reports, even at 0 percent.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    onProgress(percent);
                }
            }
        });
        requestBody.writeTo(countingSink);
        // Pushes the buffered tail to the real sink; without it the last bytes stay buffered and
        // the final percent may never be reported.
        countingSink.flush();
    }

    private void onProgress(final int percent) {
        if (callBacks == null) {
            // Passes filePath as both arguments and stays on the writing thread; returning here
            // skips the main-thread post.
            QDFileCallBackManager.getInstance().uploading(filePath, filePath, percent);
            return;
        }
        // The list may be the live per-message list of QDFileManager, so it is read on the main
        // thread, where callbacks are added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // percent is a final copy, so each posted run reports the value of its own write
                // even after later writes have moved on.
                for (QDFileCallBack callBack : callBacks) {
                    callBack.onUploading(filePath, percent);
                }
            }
        });
    }
}
