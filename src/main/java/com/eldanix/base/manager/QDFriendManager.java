/*
 * Wraps the friend and contact HTTP calls behind a lazily created singleton that shares one static
 * Retrofit service. Each method sends its request on an I/O thread and handles the reply on the
 * Android main thread, treating only status 1 as success. Results go to the caller's
 * QDResultCallBack, or to QDLoginCallBackManager for the full friend fetch. Successful fetches,
 * deletions and accepted invites are also written to the local friend tables through
 * QDFriendHelper and QDFriendInviteHelper. Call getInstance before any instance method, because
 * that is where the service is created.
 */
package com.eldanix.base.manager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.dao.QDFriend;
import com.eldanix.base.dao.QDFriendInvite;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDFriendHelper;
import com.eldanix.base.databases.QDFriendInviteHelper;
import com.eldanix.base.http.QDFriendService;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.http.model.QDBaseEntity;
import com.eldanix.base.http.model.QDBaseObserver;
import com.eldanix.base.manager.listener.QDFriendCallBackManager;
import com.eldanix.base.manager.listener.QDLoginCallBackManager;
import com.eldanix.base.model.gd.QDFriendModel;
import com.eldanix.base.model.gd.QDSearchModel;
import com.eldanix.base.util.QDGson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QDFriendManager {

    /**
     * Singleton instance, created on the first getInstance call and set back to null by reset.
     */
    private static QDFriendManager manager;
    /**
     * Retrofit proxy used by every request method. It is null until getInstance runs, so after
     * reset the caller must call getInstance again before issuing requests.
     */
    private static QDFriendService service;

    /**
     * The HTTP client is initialised before the service is created because create() is called on
     * whatever getRetrofit returns. There is no locking, so concurrent first calls could each
     * build an instance.
     */
    public static QDFriendManager getInstance() {
        if (manager == null) {
            manager = new QDFriendManager();
        }
        if (QDHttpUtil.getInstance().getRetrofit() == null) {
            QDHttpUtil.getInstance().init();
        }
        if (service == null) {
            service = QDHttpUtil.getInstance().getRetrofit().create(QDFriendService.class);
        }
        return manager;
    }

    /**
     * Clearing both statics makes the next getInstance rebuild the service from the Retrofit
     * object QDHttpUtil holds at that moment.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    public void fetchFriends() {
        // The local friend table is replaced only by a successful fetch. If the request fails or
        // returns a non-1 status, the stored friends stay as they are.
        Observable<QDBaseEntity> observable = service.getAllFriends(QDIMClient.getInstance().getLoginInfo().getUserID());
        // Same pattern in every method here: the network call runs on Schedulers.io and the
        // callbacks run on the main thread, so callers may update UI directly inside them.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity data) {
                int status = data.getStatus();
                if (status == 1) {
                    // The payload is expected to be a JSON object. It is turned back into a string
                    // so Gson can bind it to QDFriendModel.
                    JsonObject jsonObject = (JsonObject) data.getData();
                    QDFriendModel model = QDGson.getGson().fromJson(jsonObject.toString(), QDFriendModel.class);
                    List<QDFriendModel.ListBean> beanList = model.getList();
                    List<QDFriend> friendList = new ArrayList<>();
                    // Server fields map to local ones by renaming: avatar becomes icon, intro
                    // becomes note, nickname becomes nickName.
                    for (QDFriendModel.ListBean bean : beanList) {
                        QDFriend friend = new QDFriend();
                        friend.setId(bean.getId());
                        friend.setName(bean.getName());
                        friend.setIcon(bean.getAvatar());
                        friend.setNote(bean.getIntro());
                        friend.setNameSP(bean.getNameSP());
                        friend.setNameAP(bean.getNameAP());
                        friend.setIsTop(bean.getIsTop());
                        friend.setNickName(bean.getNickname());
                        friend.setMobile(bean.getMobile());
                        friendList.add(friend);
                    }
                    // The table is cleared before the insert, so the local table ends up holding
                    // exactly the fetched list. Friends removed on the server disappear locally,
                    // and an empty list leaves the table empty.
                    QDFriendHelper.deleteTable();
                    QDFriendHelper.insertFriendList(friendList);
                    QDLoginCallBackManager.getInstance().onFetchFriend(true, "");
                } else {
                    QDLoginCallBackManager.getInstance().onFetchFriend(false, data.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                QDLoginCallBackManager.getInstance().onFetchFriend(false, e.toString());
            }
        });
    }

    /**
     * Sends the current user's ID and user name along with the target and invite text. Success
     * only reports true; nothing is stored locally.
     */
    public void inviteFriend(String friendId, String inviteName, String inviteReason, QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.inviteFriend(QDIMClient.getInstance().getLoginInfo().getUserID(), QDIMClient.getInstance().getLoginManager().getLoginInfo().getUserName(), friendId, inviteName, inviteReason);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity data) {
                int status = data.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(data.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }

    public void deleteFriend(final String friendId, final QDResultCallBack callBack) {
        // The local row is deleted only after the server confirms the deletion.
        Observable<QDBaseEntity> observable = service.deleteFriend(QDIMClient.getInstance().getLoginInfo().getUserID(), friendId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity data) {
                int status = data.getStatus();
                if (status == 1) {
                    QDFriendHelper.deleteFriend(friendId);
                    callBack.onSuccess(true);
                    // Relation listeners are told of the change with a null friend and false,
                    // after the caller's callback has already run.
                    QDFriendCallBackManager.getInstance().friendRelationChange(null, false);
                } else {
                    callBack.onError(data.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }

    /**
     * The caller's callback fires before the local invite status is written and broadcast. Any
     * code reading the invite table inside onSuccess still sees the old reply.
     */
    public void replyFriendInvite(final QDUser user, final int replyStatus, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.replyFriendInvite(user.getId(), QDIMClient.getInstance().getLoginInfo().getUserID(), replyStatus);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity data) {
                int status = data.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
                    QDFriendInviteHelper.setInviteReply(user.getId(), replyStatus);
                    QDFriendCallBackManager.getInstance().inviteStatusChange(user.getId(), replyStatus);
                    // Only an agreed reply carries a new friend. The data is then read as a JSON
                    // array and only its first element is used.
                    if (replyStatus == QDFriendInvite.REPLY_AGREE) {
                        JsonArray array = (JsonArray) data.getData();
                        List<JsonObject> objectList = QDGson.getGson().fromJson(array.toString(), new TypeToken<List<JsonObject>>() {
                        }.getType());
                        JsonObject jsonObject = objectList.get(0);
                        QDFriend friend = new QDFriend();
                        friend.setId(jsonObject.get("id").getAsString());
                        friend.setName(jsonObject.get("name").getAsString());
                        friend.setIcon(jsonObject.get("avatar").getAsString());
                        friend.setNote(jsonObject.get("intro").getAsString());
                        friend.setNameSP(jsonObject.get("py_first").getAsString());
                        friend.setNameAP(jsonObject.get("py_full").getAsString());
                        // When nickname is absent the name is used instead. For example,
                        // {"name":"Ann"} with no nickname gives nickName "Ann". Every other key
                        // read here must be present.
                        if (jsonObject.has("nickname")) {
                            friend.setNickName(jsonObject.get("nickname").getAsString());
                        } else {
                            friend.setNickName(jsonObject.get("name").getAsString());
                        }
                        friend.setMobile(jsonObject.get("mobile").getAsString());
                        // Inserts a single friend rather than refetching, so the rest of the local
                        // friend table is left as it was.
                        QDFriendHelper.insertFriend(friend);
                    }
                } else {
                    callBack.onError(data.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }

    /**
     * Sends the linkman's name along with the link ID. addLinkmen sends only the link ID.
     */
    public void addLinkman(String linkId, String linkmanName, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.addLinkMan(QDIMClient.getInstance().getLoginInfo().getUserID(), QDIMClient.getInstance().getLoginInfo().getUserName(), linkId, linkmanName);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity data) {
                int status = data.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(data.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }

    /**
     * Sends the current user's ID and user name with the link ID; there is no linkman name
     * argument. The reply is handled exactly as in addLinkman.
     */
    public void addLinkmen(String linkId, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.addLinkmen(QDIMClient.getInstance().getLoginInfo().getUserID(), QDIMClient.getInstance().getLoginInfo().getUserName(), linkId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity data) {
                int status = data.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(data.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }

    public void deleteLinkman(String linkId, final QDResultCallBack callBack) {
        // Only the current user's ID and the link ID are sent. No local table is changed on
        // success.
        Observable<QDBaseEntity> observable = service.deleteLinkMan(QDIMClient.getInstance().getLoginInfo().getUserID(), linkId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity data) {
                int status = data.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(data.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }

    public void searchFriend(String searchText, final QDResultCallBack callBack) {
        // Unlike the other calls, the search sends no user ID.
        Observable<QDBaseEntity> observable = service.searchFriend(searchText);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity data) {
                int status = data.getStatus();
                if (status == 1) {
                    JsonObject jsonObject = (JsonObject) data.getData();
                    QDSearchModel searchModel = QDGson.getGson().fromJson(jsonObject.toString(), QDSearchModel.class);
                    // On success the callback receives the parsed QDSearchModel instead of true,
                    // so callers must cast the result.
                    callBack.onSuccess(searchModel);
                } else {
                    callBack.onError(data.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }

}
