/*
 * Wraps the work-order endpoints of a Retrofit service in RxJava calls that report to a
 * QDResultCallBack, with the same lazily built static singleton and service proxy as
 * QDMeetingManager, rebuilt after reset. Each request runs on the IO scheduler and reports on the
 * main thread; status 1 is the only success, other statuses send the server message to onError and
 * transport failures send the throwable's text. Success payloads reach the caller in different
 * shapes: an int, a JSON string, a raw JsonObject, a parsed model, or just true. getOrderList
 * alone writes its result into the local database through QDOrderHelper instead of returning it.
 */
package com.eldanix.base.manager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.databases.QDOrderHelper;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.http.QDOrderService;
import com.eldanix.base.http.model.QDBaseEntity;
import com.eldanix.base.http.model.QDBaseObserver;
import com.eldanix.base.model.QDOrder;
import com.eldanix.base.model.gd.QDOrderDetailModel;
import com.eldanix.base.model.gd.QDOrderFeedbackModel;
import com.eldanix.base.model.gd.QDOrderModel;
import com.eldanix.base.model.gd.QDOrderPreviewModel;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QDOrderManager {
    /**
     * Static and shared by every instance; each request method dereferences it directly, so
     * getInstance must have run since the last reset.
     */
    private static QDOrderService service;
    private static QDOrderManager manager;

    /**
     * Retrofit must exist before create is called, so init runs first whenever getRetrofit returns
     * null.
     */
    public static QDOrderManager getInstance() {
        if (manager == null)
            manager = new QDOrderManager();
        if (QDHttpUtil.getInstance().getRetrofit() == null)
            QDHttpUtil.getInstance().init();
        if (service == null)
            service = QDHttpUtil.getInstance().getRetrofit().create(QDOrderService.class);//创建访问API的请求
        return manager;
    }

    /**
     * Clears only the static references; an instance held from before still works as an object,
     * but its requests read a null service until getInstance runs again.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    public void isManager(final QDResultCallBack callBack) {
        // Sends the current user's ID from the login info, so getLoginInfo must return non-null at
        // call time.
        Observable<QDBaseEntity> observable = service.isManager(QDIMClient.getInstance().getLoginInfo().getUserID());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            JsonObject data = (JsonObject) qdBaseEntity.getData();
                            // The callback gets the hasPower value as a boxed int, not a boolean;
                            // if the member is missing, get returns null and getAsInt throws
                            // instead of reaching onSuccess.
                            int power = data.get("hasPower").getAsInt();
                            callBack.onSuccess(power);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    public void getOrderTypes(final QDResultCallBack callBack) {
        // Unlike isManager, no user ID is sent.
        Observable<QDBaseEntity> observable = service.getOrderTypes();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            // The order types are not parsed here; the array is serialised back to
                            // a JSON string, so the caller must parse it.
                            JsonArray data = (JsonArray) qdBaseEntity.getData();
                            callBack.onSuccess(data.toString());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    public void getOrderList(final QDResultCallBack callBack) {
        // No user ID is sent; the only argument is a fixed 1.
        Observable<QDBaseEntity> observable = service.getOrderList(1);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            // The local order table is emptied before the new rows are built, so
                            // the stored orders are replaced by this response rather than added
                            // to; an empty list therefore leaves the table empty.
                            QDOrderHelper.deleteTable();
                            JsonObject data = (JsonObject) qdBaseEntity.getData();
                            Type type = new TypeToken<List<QDOrderModel>>() {}.getType();
                            // The orders sit under the list member of the data object; that array
                            // is serialised and parsed with a TypeToken so each element becomes a
                            // QDOrderModel.
                            List<QDOrderModel> orderModelList = QDGson.getGson().fromJson(data.get("list").getAsJsonArray().toString(), type);
                            List<QDOrder> orderList = new ArrayList<>();
                            // Each server model is copied into a local QDOrder: title and subject
                            // pass through QDUtil.decodeString, subject becomes content, the
                            // updater's ID and name fill the user fields, and the update time is
                            // stored as the create time.
                            for (QDOrderModel orderModel : orderModelList) {
                                QDOrder order = new QDOrder();
                                order.setTitle(QDUtil.decodeString(orderModel.getTitle()));
                                order.setContent(QDUtil.decodeString(orderModel.getSubject()));
                                order.setType(orderModel.getType_id());
                                order.setLevel(orderModel.getLevel());
                                order.setIsRead(orderModel.getReadStatus());
                                // Every freshly fetched order is stored as not archived, with
                                // archive set to 0.
                                order.setArchive(0);
                                order.setUserId(orderModel.getUpdateUid());
                                order.setUserName(orderModel.getUpdateUname());
                                order.setFeedbackTime(orderModel.getFeedbackTime());
                                order.setOrderId(orderModel.getId());
                                order.setCreateTime(orderModel.getUpdateTime());
                                orderList.add(order);
                            }
                            // All rows are written in a single insertList call after the loop has
                            // built the whole list.
                            QDOrderHelper.insertList(orderList);
                            // The callback carries only true; the orders themselves reach the
                            // caller only through the local database.
                            callBack.onSuccess(true);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    public void getOrderCode(String orderTypeId, final QDResultCallBack callBack) {
        // The order type ID is passed through unchanged.
        Observable<QDBaseEntity> observable = service.getOrderCode(orderTypeId);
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
                            // Only the first array element is delivered, as a string; an empty
                            // array makes get(0) throw instead of reaching onSuccess.
                            callBack.onSuccess(data.get(0).getAsString());
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    public void createOrder(Map<String, String> fields, final QDResultCallBack callBack) {
        // The field map is sent to the service as given.
        Observable<QDBaseEntity> observable = service.createOrder(fields);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            JsonObject jsonObject = (JsonObject) qdBaseEntity.getData();
                            // The data object is passed on unparsed, so the caller receives a
                            // JsonObject and must read its members itself.
                            callBack.onSuccess(jsonObject);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    public void getOrderDetail(String orderId, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.getOrderDetail(orderId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            JsonObject jsonObject = (JsonObject) qdBaseEntity.getData();
                            // Detail, preview and feedback responses share this shape: the data
                            // object is serialised and parsed into its model class, and that
                            // single model is delivered.
                            QDOrderDetailModel orderDetailModel = QDGson.getGson().fromJson(jsonObject.toString(), QDOrderDetailModel.class);
                            callBack.onSuccess(orderDetailModel);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    public void getPreviewList(String orderId, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.getPreviewList(orderId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            JsonObject jsonObject = (JsonObject) qdBaseEntity.getData();
                            QDOrderPreviewModel previewModel = QDGson.getGson().fromJson(jsonObject.toString(), QDOrderPreviewModel.class);
                            callBack.onSuccess(previewModel);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    public void getFeedbackList(String orderId, final QDResultCallBack callBack) {
        // The order ID is sent together with a fixed 1.
        Observable<QDBaseEntity> observable = service.getFeedbackList(orderId, 1);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            JsonObject jsonObject = (JsonObject) qdBaseEntity.getData();
                            QDOrderFeedbackModel feedbackModel = QDGson.getGson().fromJson(jsonObject.toString(), QDOrderFeedbackModel.class);
                            callBack.onSuccess(feedbackModel);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }

    public void createFeedback(String orderId, Map<String, String> fields, final QDResultCallBack callBack) {
        // The order ID and form fields are sent together; on success the response data is ignored
        // and only true is delivered.
        Observable<QDBaseEntity> observable = service.createFeedback(orderId, fields);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//把回调方法放在UI线程
                .subscribe(new QDBaseObserver<QDBaseEntity>() {
                    @Override
                    protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                        int status = qdBaseEntity.getStatus();
                        if (status != 1) {
                            callBack.onError(qdBaseEntity.getMsg());
                        } else {
                            callBack.onSuccess(true);
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        callBack.onError(e.toString());
                    }
                });
    }
}
