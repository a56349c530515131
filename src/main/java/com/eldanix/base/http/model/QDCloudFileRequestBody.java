/*
 * Counts bytes as OkHttp writes the wrapped body and turns them into a whole-file percentage
 * pushed to QDFileCallBackManager under the md5. The wrapped body supplies type, length and bytes;
 * this class only sits between it and the network sink.
 */
package com.eldanix.base.http.model;

import com.eldanix.base.dao.QDUploadInfo;
import com.eldanix.base.databases.QDUploadInfoHelper;
import com.eldanix.base.manager.listener.QDFileCallBackManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a cloud upload body (the whole file, or one chunk) and reports the progress of the whole
 * file to the callbacks registered for its md5 in QDFileCallBackManager, as onUploading(md5,
 * percent). offset is the number of chunks already sent (0 for a single upload); the chunk count
 * comes from the file's QDUploadInfo row, and one chunk counts as 1/total of the file.
 */
public class QDCloudFileRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final int offset;
    private final String md5;

    public QDCloudFileRequestBody(RequestBody requestBody, int offset, String md5) {
        this.requestBody = requestBody;
        this.offset = offset;
        this.md5 = md5;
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
        // Length of this body only, so a chunk's own progress runs 0 to 100 before being scaled.
        final long length = contentLength();
        QDUploadInfo info = QDUploadInfoHelper.getInfoByMd5(md5);
        // The stored total is used only when it exceeds offset; otherwise this body counts as the
        // last chunk. Example: no row and offset 2 gives total 3.
        final int total = (info != null && info.getTotal() > offset) ? info.getTotal() : offset + 1;
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0;
            private int lastPercent = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                long part = length > 0 ? written * 100 / length : 0;
                // Example: offset 2, total 4, half of this chunk written gives part 50 and percent
                // (200 + 50) / 4 = 62.
                int percent = (int) ((offset * 100 + part) / total);
                // Reports only when the integer percent changes, so many small writes don't flood
                // the callbacks.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    QDFileCallBackManager.getInstance().uploading(md5, md5, percent);
                }
            }
        });
        requestBody.writeTo(countingSink);
        // Okio.buffer holds the last bytes until flushed, and without this the tail never reaches
        // the sink or the progress count.
        countingSink.flush();
    }
}
