/*
 * Uploads files to a file server over Retrofit and RxJava and downloads them to local paths,
 * reporting results through QDFileCallBack and QDFileDownLoadCallBack. getInstance lazily builds
 * the shared Retrofit client and QDFileService from the login info, and every transfer method
 * calls through that static service, so getInstance must run before any transfer. Uploads run on a
 * three-thread pool, send multipart requests, and deliver results on the main thread. Downloads go
 * through the same service, write the body to disk on Retrofit's single callback thread, and post
 * progress and results to the main thread. Callbacks can be grouped per message id so that several
 * listeners follow one transfer.
 */
package com.eldanix.base.manager;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDFileDownLoadCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.http.QDFileService;
import com.eldanix.base.http.model.QDBaseEntity;
import com.eldanix.base.http.model.QDBaseObserver;
import com.eldanix.base.http.model.QDFileRequestBody;
import com.eldanix.base.model.gd.QDCloudFile;
import com.eldanix.base.model.gd.QDFileModel;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDNetworkInterceptor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>File transfer</p>
 */
public class QDFileManager {

    /**
     * Lazily created singleton; getInstance creates it and reads it only under the class lock.
     */
    private static QDFileManager instance;

    /**
     * Shared Retrofit client built by init; while it is null, the next getInstance call rebuilds
     * it from the current login info.
     */
    private static Retrofit retrofit;
    /**
     * Service proxy created from retrofit; every upload and download method calls through this
     * static field.
     */
    private static QDFileService service;
    /**
     * Single thread on which Retrofit delivers enqueue callbacks, so download responses are
     * handled one at a time and off the main thread.
     */
    private static final ExecutorService callbackExecutor = Executors.newFixedThreadPool(1);
    /**
     * Upload listeners keyed by message id; each value is a CopyOnWriteArrayList, so it can be
     * iterated while listeners are added.
     */
    private Map<String, List<QDFileCallBack>> callBackMap = new ConcurrentHashMap<String, List<QDFileCallBack>>();
    /**
     * Download listeners keyed by message id, built the same way as callBackMap.
     */
    private Map<String, List<QDFileDownLoadCallBack>> downLoadCallBackMap = new ConcurrentHashMap<String, List<QDFileDownLoadCallBack>>();

    /**
     * Runs download set-up tasks, at most three at a time.
     */
    private ExecutorService downloadPool = Executors.newFixedThreadPool(3);
    private ExecutorService uploadPool = Executors.newFixedThreadPool(3);

    /**
     * Takes the class lock so that creating the instance and building Retrofit both happen at most
     * once per reset, even when several threads call at the same time.
     */
    public static QDFileManager getInstance() {
        synchronized (QDFileManager.class) {
            if (instance == null) {
                instance = new QDFileManager();
            }
            // Rebuilds the client whenever reset has cleared retrofit, even though the instance
            // already exists.
            if (retrofit == null) {
                init();
            }
        }
        return instance;
    }

    /**
     * Clears only retrofit; the next getInstance call rebuilds both retrofit and service from the
     * current login info.
     */
    public void reset() {
        retrofit = null;
    }

    /**
     * Picks the base URL, builds an OkHttp client with a 30-second connect timeout and
     * QDNetworkInterceptor, then creates the Retrofit service.
     */
    private static void init() {
        String baseServer = "";
        if (TextUtils.isEmpty(QDClient.getInstance().getLoginInfo().getWebFileServer())) {
            baseServer = "http://" + QDClient.getInstance().getLoginInfo().getLoginServer() + ":9001";
        } else {
            baseServer = QDClient.getInstance().getLoginInfo().getWebFileServer();
        }
        // Only the connect timeout is set here; read and write timeouts keep OkHttp's defaults.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new QDNetworkInterceptor())
                .build();
        // A trailing slash is appended because Retrofit requires the base URL to end in one; the
        // gson converter uses the shared QDGson instance, and the Rx adapter lets service methods
        // return Observables.
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseServer + "/")
                .addConverterFactory(GsonConverterFactory.create(QDGson.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(callbackExecutor)
                .build();
        // Must run after retrofit is assigned; the transfer methods reach the server only through
        // this proxy.
        service = retrofit.create(QDFileService.class);
    }

    /**
     * Synchronized so that the get-or-create of the list is atomic; without the lock, two callers
     * could each put a new list and one listener would be lost.
     */
    public synchronized void addUploadCallBack(String msgId, QDFileCallBack callBack) {
        List<QDFileCallBack> cbList = callBackMap.get(msgId);
        if (cbList == null) {
            cbList = new CopyOnWriteArrayList<QDFileCallBack>();
            callBackMap.put(msgId, cbList);
        }
        // A listener already registered for this message id is not added again, so it is never
        // notified twice.
        if (!cbList.contains(callBack)) {
            cbList.add(callBack);
        }
    }

    /**
     * Drops every listener for the id at once; not synchronized, and a transfer that already
     * captured the list keeps notifying it.
     */
    public void removeUploadCallBack(String msgId) {
        callBackMap.remove(msgId);
    }

    /**
     * Same get-or-create and no-duplicate rules as addUploadCallBack, applied to download
     * listeners.
     */
    public synchronized void addDownloadCallBack(String msgId, QDFileDownLoadCallBack callBack) {
        List<QDFileDownLoadCallBack> cbList = downLoadCallBackMap.get(msgId);
        if (cbList == null) {
            cbList = new CopyOnWriteArrayList<QDFileDownLoadCallBack>();
            downLoadCallBackMap.put(msgId, cbList);
        }
        if (!cbList.contains(callBack)) {
            cbList.add(callBack);
        }
    }

    /**
     * Removes all download listeners for the id; downloadFile itself never calls this.
     */
    public void removeDownloadCallBack(String msgId) {
        downLoadCallBackMap.remove(msgId);
    }

    /**
     * Posts download progress and results from the Retrofit callback thread to the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 上传群文件
     *
     * @param file
     * @param groupId
     * @param callBack
     */
    public void uploadGroupFile(final File file, final String groupId, final QDFileCallBack callBack) {
        // The file body is built on the caller's thread; the file itself is read only when the
        // request body is written.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        QDFileRequestBody requestBody = new QDFileRequestBody(requestFile, file.getPath());
        // The form field name is file, and the server gets the file's own name as the part's file
        // name.
        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // add another part within the multipart request
        final MultipartBody.Part userId = MultipartBody.Part.createFormData("user_id", QDIMClient.getInstance().getLoginInfo().getUserID());
        // Group uploads always send path as the literal group together with the group_id part.
        final MultipartBody.Part path = MultipartBody.Part.createFormData("path", "group");
        final MultipartBody.Part gpId = MultipartBody.Part.createFormData("group_id", groupId);
        // The pool thread only subscribes; the request itself runs on Schedulers.io and the result
        // arrives on the main thread.
        uploadPool.execute(new Runnable() {

            @Override
            public void run() {
                // This uploadFile overload takes four parts, the group id being the extra one
                // compared with the plain upload.
                service.uploadFile(path, userId, body, gpId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                                // Status 1 is the only success value; any other status passes the
                                // server's msg to onUploadFailed.
                                int retCode = qdBaseEntity.getStatus();
                                if (retCode == 1) {
                                    // On success the data is expected to be a JSON object, which
                                    // is re-serialized and parsed into a QDFileModel.
                                    JsonObject jsonData = (JsonObject) qdBaseEntity.getData();
                                    QDFileModel model = QDGson.getGson().fromJson(jsonData.toString(), QDFileModel.class);
                                    callBack.onUploadSuccess(model);
                                } else {
                                    callBack.onUploadFailed(qdBaseEntity.getMsg());
                                }
                            }

                            @Override
                            protected void onHandleError(Throwable throwable) {
                                // Network and parse errors reach the caller as the throwable's
                                // toString text.
                                callBack.onUploadFailed(throwable.toString());
                            }
                        });
            }
        });
    }

    /**
     * 上传云文件
     *
     * @param file
     * @param rootId
     * @param md5
     * @param size
     * @param folderId
     * @param callBack
     */
    public void uploadCloudFile(final File file, final String rootId, final String md5, final double size, String folderId, final QDFileCallBack<QDCloudFile> callBack) {

        // Unlike uploadGroupFile, this request body gets a one-element callback list, so
        // QDFileRequestBody receives the caller's callback.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        List<QDFileCallBack> cbList = new ArrayList<>(1);
        cbList.add(callBack);
        QDFileRequestBody requestBody = new QDFileRequestBody(requestFile, file.getPath(), cbList);
        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // add another part within the multipart request
        final MultipartBody.Part md5Part = MultipartBody.Part.createFormData("md5", md5);
        // The size is truncated to a whole number before sending; for example, 1024.7 is sent as
        // 1024.
        final MultipartBody.Part sizePart = MultipartBody.Part.createFormData("size", String.valueOf((long) size));
        final MultipartBody.Part folderIdPart;
        // The folder_id part is always sent; a null or empty folderId becomes an empty string.
        if (!TextUtils.isEmpty(folderId)) {
            folderIdPart = MultipartBody.Part.createFormData("folder_id", folderId);
        } else {
            folderIdPart = MultipartBody.Part.createFormData("folder_id", "");
        }
        // rootId is passed to the service separately from the multipart parts.
        uploadPool.execute(new Runnable() {
            @Override
            public void run() {
                service.uploadCloudFile(rootId, sizePart, md5Part, folderIdPart, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                                int retCode = qdBaseEntity.getStatus();
                                // A success status is parsed into a QDCloudFile, matching the
                                // callback's type parameter.
                                if (retCode == 1) {
                                    JsonObject jsonData = (JsonObject) qdBaseEntity.getData();
                                    QDCloudFile model = QDGson.getGson().fromJson(jsonData.toString(), QDCloudFile.class);
                                    callBack.onUploadSuccess(model);
                                } else {
                                    callBack.onUploadFailed(qdBaseEntity.getMsg());
                                }
                            }

                            @Override
                            protected void onHandleError(Throwable throwable) {
                                callBack.onUploadFailed(throwable.toString());
                            }
                        });
            }
        });
    }

    /**
     * 上传云文件碎片
     *
     * @param fileList
     * @param rootId
     * @param chunk      上传的文件下标，从1开始
     * @param chunkSum   文件碎片总数
     * @param md5
     * @param size
     * @param callBack
     */
    public void uploadChunkFile(final List<File> fileList, final String rootId, final int chunk/*切片下标，从1开始*/, final int chunkSum/*切片总数*/, final String md5, final double size, final QDFileCallBack callBack) {
        QDLog.e("111111", "upload the " + chunk + ", and " + chunkSum + ", " + md5 + ", " + size);
        // chunk is 1-based, so chunk 1 uploads fileList index 0; chunk must be between 1 and
        // fileList.size().
        final File file = fileList.get(chunk - 1);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        List<QDFileCallBack> cbList = new ArrayList<>(1);
        cbList.add(callBack);
        // Each chunk request gets its own one-element callback list wrapping the same caller
        // callback.
        QDFileRequestBody requestBody = new QDFileRequestBody(requestFile, file.getPath(), cbList);
        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // add another part within the multipart request
        final MultipartBody.Part md5Part = MultipartBody.Part.createFormData("md5", md5);
        final MultipartBody.Part sizePart = MultipartBody.Part.createFormData("size", String.valueOf((long) size));
        // The chunk index and total are sent as decimal strings alongside md5 and the truncated
        // size.
        final MultipartBody.Part chunkPart = MultipartBody.Part.createFormData("chunk", String.valueOf(chunk));
        final MultipartBody.Part chunkSumPart = MultipartBody.Part.createFormData("chunk_sum", String.valueOf(chunkSum));
        uploadPool.execute(new Runnable() {
            @Override
            public void run() {
                Observable<QDBaseEntity> observable = service.uploadChunkFile(rootId, body, chunkPart, chunkSumPart, md5Part, sizePart);
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                                int retCode = qdBaseEntity.getStatus();
                                if (retCode == 1) {
                                    // A chunk file is deleted only after the server accepts it; on
                                    // failure it stays on disk.
                                    file.delete();
                                    // Chunks are sent one after another, each started by the
                                    // previous one's success. With chunkSum 3, chunks 1 and 2
                                    // report onUploadSuccess(false) and chunk 3 reports true.
                                    if (chunk == chunkSum) {
                                        callBack.onUploadSuccess(true);
                                    } else {
                                        // Starts the next chunk before telling the caller about
                                        // this one; the next request is queued on uploadPool, so
                                        // the callback below still runs first on the main thread.
                                        uploadChunkFile(fileList, rootId, chunk + 1, chunkSum, md5, size, callBack);
                                        callBack.onUploadSuccess(false);
                                    }
                                } else {
                                    callBack.onUploadFailed(qdBaseEntity.getMsg());
                                }
                            }

                            @Override
                            protected void onHandleError(Throwable throwable) {
                                callBack.onUploadFailed(throwable.toString());
                            }
                        });
            }
        });
    }

    /**
     * 上传文件
     *
     * @param file
     * @param path
     * @param callBack
     */
    public void uploadFile(final File file, final String path, final QDFileCallBack callBack) {
        // Same flow as uploadGroupFile but with a caller-chosen path and no group_id part.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        QDFileRequestBody requestBody = new QDFileRequestBody(requestFile, file.getPath());
        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // add another part within the multipart request
        final MultipartBody.Part userId = MultipartBody.Part.createFormData("user_id", QDIMClient.getInstance().getLoginInfo().getUserID());
        // The path value is passed through unchanged as the path form field.
        final MultipartBody.Part pt = MultipartBody.Part.createFormData("path", path);
        uploadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Calls the three-part uploadFile overload of the service.
                service.uploadFile(pt, userId, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                                int retCode = qdBaseEntity.getStatus();
                                if (retCode == 1) {
                                    JsonObject jsonData = (JsonObject) qdBaseEntity.getData();
                                    QDFileModel model = QDGson.getGson().fromJson(jsonData.toString(), QDFileModel.class);
                                    callBack.onUploadSuccess(model);
                                } else {
                                    callBack.onUploadFailed(qdBaseEntity.getMsg());
                                }
                            }

                            @Override
                            protected void onHandleError(Throwable throwable) {
                                callBack.onUploadFailed(throwable.toString());
                            }
                        });
            }
        });
    }

    /**
     * 上传文件
     *
     * @param msgId
     * @param file
     * @param path
     * @param callBack
     */
    public void uploadFile(final String msgId, final File file, final String path, final QDFileCallBack callBack) {
        // Registers the callback first so that the list fetched next contains it, together with
        // any listeners already waiting on this message id.
        addUploadCallBack(msgId, callBack);
        // The live list is captured, so listeners added later for the same id are also notified by
        // this transfer.
        final List<QDFileCallBack> callBacks = callBackMap.get(msgId);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part is used to send also the actual file name
        QDFileRequestBody requestBody = new QDFileRequestBody(requestFile, file.getPath(), callBacks);
        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // add another part within the multipart request
        final MultipartBody.Part userId = MultipartBody.Part.createFormData("user_id", QDIMClient.getInstance().getLoginInfo().getUserID());
        final MultipartBody.Part pt = MultipartBody.Part.createFormData("path", path);
        uploadPool.execute(new Runnable() {
            @Override
            public void run() {
                service.uploadFile(pt, userId, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new QDBaseObserver<QDBaseEntity>() {
                            @Override
                            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                                int retCode = qdBaseEntity.getStatus();
                                if (retCode == 1) {
                                    JsonObject jsonData = (JsonObject) qdBaseEntity.getData();
                                    QDFileModel model = QDGson.getGson().fromJson(jsonData.toString(), QDFileModel.class);
                                    // Every listener registered for the id gets the same parsed
                                    // model.
                                    for (QDFileCallBack cb : callBacks) {
                                        cb.onUploadSuccess(model);
                                    }
                                    // The id's listeners are removed only after success; on
                                    // failure they stay registered, so a retry with the same id
                                    // notifies them again.
                                    removeUploadCallBack(msgId);
                                } else {
                                    // A non-success status is reported to every listener with the
                                    // server's msg.
                                    for (QDFileCallBack cb : callBacks) {
                                        cb.onUploadFailed(qdBaseEntity.getMsg());
                                    }
                                }
                            }

                            @Override
                            protected void onHandleError(Throwable throwable) {
                                // Transport or parse errors are reported to every listener, and
                                // the listeners stay registered.
                                for (QDFileCallBack cb : callBacks) {
                                    cb.onUploadFailed(throwable.toString());
                                }
                            }
                        });
            }
        });
    }

    /**
     * 下载文件
     *
     * @param path
     * @param url
     * @param callBack
     */
    public void downloadFile(final String path, final String url, final QDFileDownLoadCallBack callBack) {
        // An empty or null url fails at once with an empty message, on the caller's thread, and no
        // task is scheduled.
        if (TextUtils.isEmpty(url)) {
            callBack.onDownLoadFailed("");
            return;
        }
        // The pool thread only starts an AsyncTask, whose doInBackground enqueues the call and
        // returns right away.
        downloadPool.execute(new Runnable() {

            @SuppressLint("StaticFieldLeak")
            @Override
            public void run() {
                // A private one-element list lets this path share its notification code with the
                // message-id variant.
                final List<QDFileDownLoadCallBack> callBacks = new ArrayList<>();
                callBacks.add(callBack);
                // The response is handled on Retrofit's callbackExecutor thread, not on the
                // AsyncTask thread, because enqueue returns before the download finishes.
                new AsyncTask<Void, Long, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // The full url is passed to the service rather than a path relative to the
                        // base URL.
                        Call<ResponseBody> call = service.downloadFile(url);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    Log.d("11111", "server contacted and has file");
                                    // Writes to disk on the single callback thread; progress
                                    // updates are posted to the main thread while the write is
                                    // running.
                                    boolean writtenToDisk = writeResponseBodyToDisk(path, response.body(), callBacks);
                                    if (writtenToDisk) {
                                        for (final QDFileDownLoadCallBack cb : callBacks) {
                                            // Each listener's result is posted separately to the
                                            // main thread, after any progress posts already
                                            // queued.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cb.onDownLoadSuccess();
                                                }
                                            });
                                        }
                                    } else {
                                        for (final QDFileDownLoadCallBack cb : callBacks) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cb.onDownLoadFailed("");
                                                }
                                            });
                                        }
                                    }
                                    Log.d("11111", "file download was a success? " + writtenToDisk);
                                } else {
                                    // On an HTTP error status, each listener gets the error body
                                    // text, read inside the posted runnable on the main thread.
                                    for (final QDFileDownLoadCallBack cb : callBacks) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // If reading the error body throws, that listener
                                                    // gets no failure callback and the exception is only
                                                    // printed.
                                                    cb.onDownLoadFailed(response.errorBody().string());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                    Log.d("111111", "server contact failed");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, final Throwable t) {
                                // On a transport failure, every listener gets the throwable's
                                // toString text on the main thread.
                                for (final QDFileDownLoadCallBack cb : callBacks) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            cb.onDownLoadFailed(t.toString());
                                        }
                                    });
                                }
                            }
                        });
                        return null;
                    }
                }.execute();
            }
        });

    }

    /**
     * 下载文件
     *
     * @param msgId
     * @param path
     * @param url
     * @param callBack
     */
    public void downloadFile(final String msgId, final String path, final String url, final QDFileDownLoadCallBack callBack) {
        // Unlike the plain overload, an empty url is not checked here; the callback is registered
        // under msgId before any work starts.
        addDownloadCallBack(msgId, callBack);
        downloadPool.execute(new Runnable() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void run() {
                // Fetches the listener list when the pool task runs, so it includes every callback
                // added under msgId up to that moment and, since the list is live, later ones too.
                final List<QDFileDownLoadCallBack> callBacks = downLoadCallBackMap.get(msgId);
                new AsyncTask<Void, Long, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {

                        // From here on the flow matches the plain overload, but every result goes
                        // to all of msgId's listeners.
                        Call<ResponseBody> call = service.downloadFile(url);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    Log.d("11111", "server contacted and has file");
                                    // Progress and results go to every listener registered for
                                    // msgId; this entry is never removed by this method.
                                    boolean writtenToDisk = writeResponseBodyToDisk(path, response.body(), callBacks);
                                    if (writtenToDisk) {
                                        for (final QDFileDownLoadCallBack cb : callBacks) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cb.onDownLoadSuccess();
                                                }
                                            });
                                        }
                                    } else {
                                        for (final QDFileDownLoadCallBack cb : callBacks) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cb.onDownLoadFailed("");
                                                }
                                            });
                                        }
                                    }
                                    Log.d("11111", "file download was a success? " + writtenToDisk);
                                } else {
                                    for (final QDFileDownLoadCallBack cb : callBacks) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    cb.onDownLoadFailed(response.errorBody().string());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                    Log.d("111111", "server contact failed");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, final Throwable t) {
                                // Every listener for msgId is told of the transport failure, and
                                // then the throwable's message is logged.
                                for (final QDFileDownLoadCallBack cb : callBacks) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            cb.onDownLoadFailed(t.toString());
                                        }
                                    });
                                }
                                Log.d("1111111", t.getMessage());
                            }
                        });
                        return null;
                    }
                }.execute();
            }
        });

    }

    /**
     * Copies the body to path in 4 KB reads, posting a percentage to every listener after each
     * read. Returns true when the copy completes and false on any IOException, including failures
     * while closing.
     */
    private boolean writeResponseBodyToDisk(String path, ResponseBody body, List<QDFileDownLoadCallBack> callBacks) {
        try {
            // The file is created or overwritten by FileOutputStream; its parent directory is not
            // created here.
            File file = new File(path);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // A 4096-byte buffer, so a 10000-byte body takes at least three reads and posts at
                // least three progress updates.
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the server sends no length, which the percent
                // calculation below maps to 0.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                // Opened after the input stream, so if this throws, the finally block still closes
                // the input stream.
                outputStream = new FileOutputStream(file);

                while (true) {
                    // read returns -1 only at the end of the stream, which ends the loop; a short
                    // read just writes fewer bytes.
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    // Writes only the bytes read this time, since the rest of the buffer may hold
                    // data from the previous read.
                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    // 没有内容长度（分块传输）时进度未知，报0
                    final int percent = fileSize > 0 ? (int) (fileSizeDownloaded * 100 / fileSize) : 0;
                    // The percent is computed in long arithmetic before the cast, so it cannot
                    // overflow for large files; for example, 4096 of 10000 bytes posts 40.
                    for (final QDFileDownLoadCallBack cb : callBacks) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onDownLoading(percent);
                            }
                        });
                    }
                    Log.d("1111", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                // Flushes before returning true so that buffered bytes reach the file before
                // success is reported.
                outputStream.flush();

                return true;
            } catch (IOException e) {
                // A read or write failure returns false, and the caller then reports
                // onDownLoadFailed with an empty message.
                return false;
            } finally {
                // Both streams are closed whether the copy succeeded or not; a failure while
                // closing is caught by the outer handler.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Reached when closing a stream throws; this also turns a finished copy into a
            // reported failure.
            return false;
        }
    }
}
