/*
 * Wraps a cloud-storage HTTP API (the Retrofit interface QDCloudService) in callback-style calls
 * for personal and company clouds, folders and files. Each request method gets an Observable from
 * the shared service, runs it on the IO scheduler and delivers the result on the Android main
 * thread. The QDBaseEntity envelope is then turned into either a model parsed with QDGson or an
 * error sent to the callback. A status of 1 means success. Any other status sends the entity's
 * message to onError, or its code in two methods, and a request failure sends the Throwable's
 * toString.
 */
package com.eldanix.base.manager;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.http.QDCloudService;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.http.model.QDBaseEntity;
import com.eldanix.base.http.model.QDBaseObserver;
import com.eldanix.base.model.gd.QDCloudBean;
import com.eldanix.base.model.gd.QDCloudFile;
import com.eldanix.base.model.gd.QDCloudFolder;
import com.eldanix.base.model.gd.QDPersonalCloudModel;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class QDCloudManager {
    /**
     * Built from the Retrofit instance only inside getInstance(). Every request method reads this
     * field directly, so getInstance() must run before any request, including again after reset().
     */
    private static QDCloudService service;
    /**
     * Single shared instance, created on the first getInstance() call and dropped by reset().
     */
    private static QDCloudManager manager;

    /**
     * All three null checks run on every call, not only the first. The order matters: QDHttpUtil
     * must have a Retrofit before create() is called on it. For example, after reset() the manager
     * and service are rebuilt here even though Retrofit already exists.
     */
    public static QDCloudManager getInstance() {
        if (manager == null) {
            manager = new QDCloudManager();
        }
        if (QDHttpUtil.getInstance().getRetrofit() == null) {
            QDHttpUtil.getInstance().init();
        }

        if (service == null) {
            service = QDHttpUtil.getInstance().getRetrofit().create(QDCloudService.class);
        }
        return manager;
    }

    /**
     * Clears both statics. A reference to the old manager still calls methods that read the static
     * service, so such calls need a fresh getInstance() first.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    /**
     * Reads the user id from the login info at call time, so a user must be logged in. The result
     * comes back as a QDPersonalCloudModel.
     */
    public void getPersonalCloud(QDResultCallBack<QDPersonalCloudModel> callBack) {
        String userId = QDIMClient.getInstance().getLoginInfo().getUserID();
        Observable<QDBaseEntity> observable = service.getPersonalCloud(userId);
        // The pattern repeated in every method below: the network call runs on Schedulers.io(),
        // and both handlers run on the main thread, so callbacks may update UI directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        // Status 1 is the server's success marker; every other value is treated as
                        // a failure carrying a message.
                        if (status == 1) {
                            // On success the data is cast to a JsonObject. It is then serialized
                            // back to a string so Gson can map it onto the model class.
                            JsonObject data = (JsonObject) qdBaseEntity.getData();
                            QDPersonalCloudModel model = QDGson.getGson().fromJson(data.toString(), QDPersonalCloudModel.class);
                            callBack.onSuccess(model);
                        } else {
                            callBack.onError(qdBaseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        // Covers failures of the request itself rather than server-side status.
                        // The caller gets the exception's toString, for example its class name
                        // followed by its message.
                        callBack.onError(e.toString());
                    }
                });
    }

    /**
     * Uses a raw callback because the success value is a List<QDCloudBean> for the current user's
     * company clouds.
     */
    public void getCompanyCloud(QDResultCallBack callBack) {
        String userId = QDIMClient.getInstance().getLoginInfo().getUserID();
        Observable<QDBaseEntity> observable = service.getCompanyCloud(userId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            // Here the data is expected to be a JSON array, not an object.
                            JsonArray data = (JsonArray) qdBaseEntity.getData();
                            // The anonymous TypeToken subclass keeps the full List<QDCloudBean>
                            // type, which a class literal cannot express because of erasure. Gson
                            // parses the JsonArray directly without converting it to a string.
                            List<QDCloudBean> list = QDGson.getGson().fromJson(data, new TypeToken<List<QDCloudBean>>() {
                            }.getType());
                            callBack.onSuccess(list);
                        } else {
                            callBack.onError(qdBaseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    /**
     * Creates a folder named name under rootId. On success it returns the new QDCloudFolder.
     */
    public void createFolder(String rootId, String name, String folderId, QDResultCallBack<QDCloudFolder> callBack) {
        // Null and empty folderId both become "", so the service always gets a non-null value. For
        // example, null becomes "".
        if (TextUtils.isEmpty(folderId)) {
            folderId = "";
        }
        Observable<QDBaseEntity> observable = service.createFolder(rootId, name, folderId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            JsonObject data = (JsonObject) qdBaseEntity.getData();
                            QDCloudFolder folder = QDGson.getGson().fromJson(data.toString(), QDCloudFolder.class);
                            callBack.onSuccess(folder);
                        } else {
                            callBack.onError(qdBaseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }


    /**
     * Fetches a folder's contents inside rootId and parses them into the same QDPersonalCloudModel
     * shape used for a whole cloud.
     */
    public void previewFolder(String rootId, String folderId, QDResultCallBack<QDPersonalCloudModel> callBack) {
        Observable<QDBaseEntity> observable = service.previewFolderDetail(rootId, folderId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            JsonObject data = (JsonObject) qdBaseEntity.getData();
                            QDPersonalCloudModel cloudModel = QDGson.getGson().fromJson(data.toString(), QDPersonalCloudModel.class);
                            callBack.onSuccess(cloudModel);
                        } else {
                            callBack.onError(qdBaseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    /**
     * Delete operations return no data. On status 1 the callback receives an empty string, which
     * the raw callback type allows.
     */
    public void deleteFolder(String rootId, String folderId, QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.deleteFolder(rootId, folderId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            callBack.onSuccess("");
                        } else {
                            callBack.onError(qdBaseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    /**
     * Same flow as deleteFolder, but for a single file identified by fileId within rootId.
     */
    public void deleteFile(String rootId, String fileId, QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.deleteFile(rootId, fileId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            callBack.onSuccess("");
                        } else {
                            callBack.onError(qdBaseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    /**
     * Arguments pass to the service in the order name, rootId, folderId, pid. Success carries an
     * empty string and no parsed data.
     */
    public void renameFolder(String name, String rootId, String folderId, String pid, QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.renameFolder(name, rootId, folderId, pid);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            callBack.onSuccess("");
                        } else {
                            callBack.onError(qdBaseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    /**
     * Same as renameFolder, except fileId names the file and folderId its containing folder.
     */
    public void renameFile(String name, String rootId, String fileId, String folderId, QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.renameFile(name, rootId, fileId, folderId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            callBack.onSuccess("");
                        } else {
                            callBack.onError(qdBaseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    /**
     * Fetches the top level of a cloud by rootId. The result is parsed the same way as
     * previewFolder.
     */
    public void previewCloudDetail(String rootId, QDResultCallBack<QDPersonalCloudModel> callBack) {
        Observable<QDBaseEntity> observable = service.previewCloudDetail(rootId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            JsonObject data = (JsonObject) qdBaseEntity.getData();
                            QDPersonalCloudModel cloudModel = QDGson.getGson().fromJson(data.toString(), QDPersonalCloudModel.class);
                            callBack.onSuccess(cloudModel);
                        } else {
                            callBack.onError(qdBaseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    /**
     * Asks whether a file with this name, size and md5 already exists in the given folder, and
     * returns the matching QDCloudFile on success.
     */
    public void checkFileIsInRemote(String rootId, String filename, double size, String md5, String folderId, QDResultCallBack<QDCloudFile> callback) {
        // Size is narrowed from double to int: the fraction is dropped, and Java clamps values
        // above Integer.MAX_VALUE. For example, 1048576.9 becomes 1048576, and 3.0E9 becomes
        // 2147483647.
        Observable<QDBaseEntity> observable = service.checkFileIsInRemote(rootId, filename, (int) size, md5, folderId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            JsonObject data = (JsonObject) qdBaseEntity.getData();
                            QDCloudFile model = QDGson.getGson().fromJson(data.toString(), QDCloudFile.class);
                            callback.onSuccess(model);
                        } else {
                            // Unlike most methods here, a non-1 status passes the entity's code,
                            // not its message, to onError.
                            callback.onError(qdBaseEntity.getCode());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callback.onError(e.toString());
                    }
                });
    }


    /**
     * Searches rootId for files matching searchTxt. The callback is raw because it receives a
     * List<QDCloudFile>.
     */
    public void searchFileFromRemote(String rootId, String searchTxt, final QDResultCallBack callback) {
        Observable<QDBaseEntity> observable = service.searchFileFromRemote(rootId, searchTxt);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            // getData() is not cast here. Its toString text is parsed as a list,
                            // so the data must serialize to a JSON array.
                            List<QDCloudFile> fileList = QDGson.getGson().fromJson(qdBaseEntity.getData().toString(),
                                    new TypeToken<List<QDCloudFile>>() {
                                    }.getType());
                            callback.onSuccess(fileList);
                        } else {
                            // As in checkFileIsInRemote, failures report the entity's code rather
                            // than its message.
                            callback.onError(qdBaseEntity.getCode());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callback.onError(e.toString());
                    }
                });
    }


    /**
     * Requests that the server merge uploaded chunks into one file, identified by name, size and
     * md5 in the target folder. Size goes through the same int narrowing as checkFileIsInRemote.
     */
    public void mergeChunk(String rootId, String filename, double size, String md5, String folderId, QDResultCallBack<QDCloudFile> callback) {
        // Logs the md5 and the original double size before the cast, through QDLog's error level.
        QDLog.e("111111", "merge chunk md5: "+md5+", "+size);
        Observable<QDBaseEntity> observable = service.mergeChunk(rootId, filename, (int) size, md5, folderId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status == 1) {
                            JsonObject data = (JsonObject) qdBaseEntity.getData();
                            QDCloudFile model = QDGson.getGson().fromJson(data.toString(), QDCloudFile.class);
                            callback.onSuccess(model);
                        } else {
                            // Unlike the two lookup methods above, a failed merge reports the
                            // message text.
                            callback.onError(qdBaseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callback.onError(e.toString());
                    }
                });
    }


}
