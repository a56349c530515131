/*
 * Wraps the account HTTP service in callback-style calls. getInstance lazily builds the singleton,
 * initialises the shared HTTP helper when it has no Retrofit yet, and creates the service once;
 * reset clears both so the next getInstance rebuilds them. Each request runs on the io scheduler
 * and returns to the Android main thread. It then reaches QDBaseObserver, whose onComplete hands
 * the last entity to onHandleSuccess. Status 1 means success; anything else sends the server's
 * message to onError.
 */
package com.eldanix.base.manager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.http.QDAccService;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.http.model.QDBaseEntity;
import com.eldanix.base.http.model.QDBaseObserver;
import com.eldanix.base.model.gd.QDAccHistoryModel;
import com.eldanix.base.model.gd.QDAccMenuModel;
import com.eldanix.base.model.gd.QDAccModel;
import com.eldanix.base.util.QDGson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class QDAccManager {

    /**
     * Static and shared by every call. It is created from whatever Retrofit QDHttpUtil holds when
     * getInstance first finds this field null.
     */
    private static QDAccService service;
    private static QDAccManager manager;

    /**
     * Runs all three checks on every call, so after reset the next call rebuilds both the manager
     * and the service. Instance methods rely on service being set here, so reach them through
     * getInstance.
     */
    public static QDAccManager getInstance() {
        if (manager == null) {
            manager = new QDAccManager();
        }

        // The service below is created from this Retrofit, so it has to exist first.
        if (QDHttpUtil.getInstance().getRetrofit() == null) {
            QDHttpUtil.getInstance().init();
        }

        if (service == null) {
            service = QDHttpUtil.getInstance().getRetrofit().create(QDAccService.class);
        }

        return manager;
    }

    /**
     * Clears only the static fields. Requests already subscribed keep running and still reach
     * their callbacks.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    /**
     * On success, delivers a List<QDAccModel> parsed from data.list. Data must be a JSON object
     * with an array under "list", because it is cast and read without checks.
     */
    public void getAccList(final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.getAccList(1);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int status = qdBaseEntity.getStatus();
                if (status == 1) {
                    JsonObject jsonObject = (JsonObject) qdBaseEntity.getData();
                    String objJson = jsonObject.get("list").getAsJsonArray().toString();
                    List<QDAccModel> list = QDGson.getGson().fromJson(objJson, new TypeToken<List<QDAccModel>>() {
                    }.getType());
                    callBack.onSuccess(list);
                } else {
                    callBack.onError(qdBaseEntity.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                // Throwable.toString gives the class name followed by the message, for example
                // "java.net.SocketTimeoutException: timeout", not the bare message.
                callBack.onError(e.toString());
            }
        });
    }

    /**
     * Delivers a single QDAccModel rather than a list, unlike getAccList.
     */
    public void getAccDetail(String accId, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.getAccDetail(accId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int status = qdBaseEntity.getStatus();
                if (status == 1) {
                    // Here data must be a bare array. Only its first element is delivered, and an
                    // empty array goes to onError with the server's message.
                    JsonArray jsonArray = (JsonArray) qdBaseEntity.getData();
                    List<QDAccModel> list = QDGson.getGson().fromJson(jsonArray.toString(), new TypeToken<List<QDAccModel>>() {
                    }.getType());
                    if (list.isEmpty()) {
                        callBack.onError(qdBaseEntity.getMsg());
                    } else {
                        callBack.onSuccess(list.get(0));
                    }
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
     * Reports only Boolean true on success; nothing is read from data.
     */
    public void followAcc(String accId, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.followAcc(accId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int status = qdBaseEntity.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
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

    public void cancelFollowAcc(String accId, final QDResultCallBack callBack) {
        // Unlike followAcc, this also sends the logged-in user's ID, read from QDIMClient when the
        // call is made, so a current login is needed.
        Observable<QDBaseEntity> observable = service.cancelFollowAcc(accId, QDIMClient.getInstance().getLoginInfo().getUserID());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int status = qdBaseEntity.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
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
     * The page number is passed through unchanged, followed by a constant 20. As in getAccList,
     * data.list is parsed, but here into QDAccHistoryModel items.
     */
    public void getAccHistory(String accId, int page, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.getAccHistory(accId, page, 20);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int status = qdBaseEntity.getStatus();
                if (status == 1) {
                    JsonObject jsonObject = (JsonObject) qdBaseEntity.getData();
                    String objJson = jsonObject.get("list").getAsJsonArray().toString();
                    List<QDAccHistoryModel> list = QDGson.getGson().fromJson(objJson, new TypeToken<List<QDAccHistoryModel>>() {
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

    public void getAccMenus(String accId, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.getAccMenus(accId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int status = qdBaseEntity.getStatus();
                if (status == 1) {
                    // Unlike the list calls, data here is the array itself rather than an object
                    // with a "list" field.
                    JsonArray jsonArray = (JsonArray) qdBaseEntity.getData();
                    List<QDAccMenuModel> list = QDGson.getGson().fromJson(jsonArray.toString(), new TypeToken<List<QDAccMenuModel>>() {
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
     * The map goes to the service unchanged; success again yields only true.
     */
    public void sendCustomMsg(Map<String, String> map, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.sendCustomMsg(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int status = qdBaseEntity.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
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
}
