/*
 * Wraps the meeting endpoints of a Retrofit service in RxJava calls whose outcome reaches a
 * QDResultCallBack. getInstance lazily builds the singleton, initialises QDHttpUtil's Retrofit if
 * it has none yet, and creates the QDMeetingService proxy, all held in static fields that reset
 * clears so the next getInstance rebuilds them. Each request runs on the IO scheduler and reports
 * on the main thread. Status 1 is the only success; any other status sends the server message to
 * onError, and a transport failure sends the throwable's text.
 */
package com.eldanix.base.manager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.http.QDMeetingService;
import com.eldanix.base.http.model.QDBaseEntity;
import com.eldanix.base.http.model.QDBaseObserver;
import com.eldanix.base.model.gd.QDMeetingDetailModel;
import com.eldanix.base.model.gd.QDMeetingListModel;
import com.eldanix.base.model.gd.QDMeetingModel;
import com.eldanix.base.util.QDGson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class QDMeetingManager {
    /**
     * Static, so every instance shares one proxy; the request methods dereference it directly, so
     * getInstance must have run since the last reset or they hit a null service.
     */
    private static QDMeetingService service;
    private static QDMeetingManager manager;

    /**
     * Order matters here: Retrofit must exist before create is called, so init runs first whenever
     * getRetrofit returns null.
     */
    public static QDMeetingManager getInstance() {
        if (manager == null)
            manager = new QDMeetingManager();
        if (QDHttpUtil.getInstance().getRetrofit() == null)
            QDHttpUtil.getInstance().init();
        if (service == null)
            service = QDHttpUtil.getInstance().getRetrofit().create(QDMeetingService.class);//创建访问API的请求
        return manager;
    }

    /**
     * Only the static references are cleared; an instance obtained earlier can still be called,
     * but its requests read the now-null service until getInstance runs again.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    public void getMeetingList(int type, final QDResultCallBack callBack) {
        // The current user's ID from the login info is sent along with a fixed 1 and the caller's
        // type, so getLoginInfo must return non-null at call time.
        Observable<QDBaseEntity> observable = service.getMeetingList(QDIMClient.getInstance().getLoginInfo().getUserID(), 1, type);
        // subscribeOn moves the network call off the calling thread onto the IO scheduler.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            // Success data is an object; it is reparsed as QDMeetingListModel and
                            // only its list is handed on, so the callback receives whatever
                            // getList returns rather than the whole model.
                            JsonObject data = (JsonObject) qdBaseEntity.getData();
                            QDMeetingListModel model = QDGson.getGson().fromJson(data.toString(), QDMeetingListModel.class);
                            callBack.onSuccess(model.getList());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    public void createMeeting(Map<String, String> fields, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.createMeeting(fields);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            JsonArray data = (JsonArray) qdBaseEntity.getData();
                            // The TypeToken keeps the generic element type that erasure would
                            // drop, so Gson builds QDMeetingModel instances instead of generic
                            // maps.
                            Type listType = new TypeToken<List<QDMeetingModel>>() {}.getType();
                            List<QDMeetingModel> list = QDGson.getGson().fromJson(data, listType);
                            // The whole parsed list is delivered, including when the array is
                            // empty.
                            callBack.onSuccess(list);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    public void getMeetingDetail(String id, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.getMeetingDetail(id);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            // The detail comes back as an array. Only the first element is
                            // delivered, and an empty array goes to onError with the server's
                            // message.
                            JsonArray data = (JsonArray) qdBaseEntity.getData();
                            Type listType = new TypeToken<List<QDMeetingDetailModel>>() {}.getType();
                            List<QDMeetingDetailModel> list = QDGson.getGson().fromJson(data, listType);
                            if (list.isEmpty()) {
                                callBack.onError(qdBaseEntity.getMsg());
                            } else {
                                callBack.onSuccess(list.get(0));
                            }
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }
}
