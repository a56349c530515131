/*
 * Calls the sign service to add a sign and to read the current user's own sign records and report.
 * It follows the same pattern as the other managers. A static manager and Retrofit service are
 * created by getInstance(), and each request runs on the io scheduler with its result delivered on
 * the main thread. A status of 1 goes to onSuccess; any other status, or a thrown error, goes to
 * onError with the message or the throwable text.
 */
package com.eldanix.base.manager;

import com.google.gson.JsonObject;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.http.QDSignService;
import com.eldanix.base.http.model.QDBaseEntity;
import com.eldanix.base.http.model.QDBaseObserver;
import com.eldanix.base.model.gd.QDSignModel;
import com.eldanix.base.util.QDGson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class QDSignManager {
    private static QDSignService service = null;
    private static QDSignManager manager = null;

    /**
     * Initialises QDHttpUtil's Retrofit if needed before creating the service, because the service
     * is built from it. Instance methods rely on this having run.
     */
    public static QDSignManager getInstance() {
        if (manager == null) {
            manager = new QDSignManager();
        }
        if (QDHttpUtil.getInstance().getRetrofit() == null) {
            QDHttpUtil.getInstance().init();
        }
        if (service == null) {
            service = QDHttpUtil.getInstance().getRetrofit().create(QDSignService.class);
        }
        return manager;
    }

    /**
     * Clears both statics, so the next getInstance() builds a fresh service from the Retrofit that
     * exists then.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    /**
     * The params map goes to the server unchanged. Success reads no response data and yields only
     * Boolean.TRUE.
     */
    public void addSign(Map<String, String> params, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.addSign(params);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int code = qdBaseEntity.getStatus();
                if (code != 1) {
                    callBack.onError(qdBaseEntity.getMsg());
                } else {
                    callBack.onSuccess(Boolean.TRUE);
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }

    /**
     * Records are requested for the current login's user ID. The data object is parsed with the
     * shared Gson into a QDSignModel.
     */
    public void getMineRecord(final QDResultCallBack<QDSignModel> callBack) {
        Observable<QDBaseEntity> observable = service.getMineRecord(QDIMClient.getInstance().getLoginInfo().getUserID());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int code = qdBaseEntity.getStatus();
                if (code != 1) {
                    callBack.onError(qdBaseEntity.getMsg());
                } else {
                    JsonObject data = (JsonObject) qdBaseEntity.getData();
                    QDSignModel signModel = QDGson.getGson().fromJson(data.toString(), QDSignModel.class);
                    callBack.onSuccess(signModel);
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }

    /**
     * Has the same shape as getMineRecord but calls the report endpoint; its data is also parsed
     * into QDSignModel.
     */
    public void getRecordReport(final QDResultCallBack<QDSignModel> callBack) {
        Observable<QDBaseEntity> observable = service.getReportRecord(QDIMClient.getInstance().getLoginInfo().getUserID());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int code = qdBaseEntity.getStatus();
                if (code != 1) {
                    callBack.onError(qdBaseEntity.getMsg());
                } else {
                    JsonObject data = (JsonObject) qdBaseEntity.getData();
                    QDSignModel signModel = QDGson.getGson().fromJson(data.toString(), QDSignModel.class);
                    callBack.onSuccess(signModel);
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }
}
