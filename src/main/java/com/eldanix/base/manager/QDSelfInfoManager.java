/*
 * Handles the logged-in user's own data over HTTP. It fetches the user's resources and rebuilds
 * the local group, friend, linkman, app and plug tables from them, updates the profile, gets the
 * upgrade package URL, obtains and renews the access token, and posts bad-word alarms. Each call
 * runs its Retrofit observable on the io scheduler and delivers the result on the Android main
 * thread through a QDBaseObserver. A status of 1 is success, and any other status sends the server
 * message down the error path. Results go to the caller's QDResultCallBack, or to
 * QDLoginCallBackManager for the resource and token calls.
 */
package com.eldanix.base.manager;

import com.google.gson.JsonObject;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.dao.QDApp;
import com.eldanix.base.dao.QDFriend;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDLinkman;
import com.eldanix.base.dao.QDPlug;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDAppHelper;
import com.eldanix.base.databases.QDFriendHelper;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.base.databases.QDLinkmanHelper;
import com.eldanix.base.databases.QDPlugHelper;
import com.eldanix.base.databases.QDUserHelper;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.http.QDSelfInfoService;
import com.eldanix.base.http.model.QDBaseEntity;
import com.eldanix.base.http.model.QDBaseObserver;
import com.eldanix.base.manager.listener.QDLoginCallBackManager;
import com.eldanix.base.model.gd.QDSelfInfoModel;
import com.eldanix.base.model.gd.QDSelfTokenModel;
import com.eldanix.base.model.gd.QDUserInfoModel;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QDSelfInfoManager {
    /**
     * Shared by every instance and static method. It stays null until getInstance() runs, so
     * instance methods expect getInstance() to have been called first.
     */
    private static QDSelfInfoService service = null;
    /**
     * Lazily created singleton; reset() clears it together with the service.
     */
    private static QDSelfInfoManager manager = null;

    /**
     * Steps run in a fixed order. The manager is created first, then QDHttpUtil is initialised
     * when it has no Retrofit yet, and only then is the service created from that Retrofit. The
     * service is built from whatever Retrofit exists when it is first null, so after reset() the
     * next call binds to the current one.
     */
    public static QDSelfInfoManager getInstance() {
        if (manager == null) {
            manager = new QDSelfInfoManager();
        }
        if (QDHttpUtil.getInstance().getRetrofit() == null) {
            QDHttpUtil.getInstance().init();
        }
        if (service == null) {
            service = QDHttpUtil.getInstance().getRetrofit().create(QDSelfInfoService.class);
        }
        return manager;
    }

    /**
     * Clears both statics, so the next getInstance() builds a new service from whatever Retrofit
     * QDHttpUtil holds then.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    /**
     * 获取资源信息
     */
    public void getUserResource() {
        // Resources are requested for the user ID of the current login.
        String curId = QDIMClient.getInstance().getLoginInfo().getUserID();
        // A comma-separated list of resource kinds for the server to include. Each kind matches
        // one list parsed below: groups, linkmans, addons, app and friends.
        String resources = "groups,linkmans,addons,app,friends";
        Observable<QDBaseEntity> fetchObservable = service.getUserResource(curId, resources);
        fetchObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity userInfo) {
                int code = userInfo.getStatus();
                // On a non-1 status the failure is reported with the server message, and the local
                // tables are left as they were.
                if (code != 1) {
                    QDLoginCallBackManager.getInstance().onFetchUserInfo(false, userInfo.getMsg());
                } else {
                    // 全数清空本地表
                    QDGroupHelper.deleteGroupTable();
                    // All five tables are cleared before anything is parsed. After this branch
                    // they hold only what this response supplies.
                    QDFriendHelper.deleteTable();
                    QDAppHelper.deleteTable();
                    QDPlugHelper.deleteTable();
                    QDLinkmanHelper.deleteTable();


                    //解析基础数据
                    JsonObject data = (JsonObject) userInfo.getData();
                    // The data element is turned back into a JSON string and parsed with the
                    // shared Gson into the typed model that holds all five lists.
                    QDUserInfoModel userInfoModel = QDGson.getGson().fromJson(data.toString(), QDUserInfoModel.class);
                    //解析群信息
                    List<QDUserInfoModel.GroupsBean> mGroups = userInfoModel.getGroups();
                    List<QDGroup> groups = new ArrayList<>();
                    QDGroup mGroup;
                    // Groups are only collected here. They are written in the batch insert further
                    // down, after every list has been parsed.
                    for (QDUserInfoModel.GroupsBean model : mGroups) {
                        mGroup = createGroup(model);
                        groups.add(mGroup);
                    }
                    List<QDUserInfoModel.LinkmansBean> mLinks = userInfoModel.getLinkmans();
                    // When the linkman list is absent, nothing is inserted and the linkman table
                    // stays empty after the clear above. When it is present, it is written at
                    // once, before the other four lists.
                    if (mLinks != null) {
                        List<QDLinkman> linkmans = new ArrayList<>();
                        QDLinkman mLinkman;
                        for (QDUserInfoModel.LinkmansBean model : mLinks) {
                            mLinkman = createLinkman(model);
                            linkmans.add(mLinkman);
                        }
                        QDLinkmanHelper.insertLinkmanList(linkmans);
                    }

                    //解析好友信息
                    List<QDUserInfoModel.FriendsBean> mFriends = userInfoModel.getFriends();
                    List<QDFriend> friends = new ArrayList<>();
                    QDFriend mFriend;
                    for (QDUserInfoModel.FriendsBean model : mFriends) {
                        mFriend = createFriend(model);
                        friends.add(mFriend);
                    }
                    // 解析应用信息
                    List<QDUserInfoModel.AppBean> mApps = userInfoModel.getApp();
                    List<QDApp> appList = new ArrayList<>();
                    for (QDUserInfoModel.AppBean appBeanModel : mApps) {
                        appList.add(createApp(appBeanModel));
                    }
                    // 解析插件信息
                    List<QDUserInfoModel.AddonsBean> mAddons = userInfoModel.getAddons();
                    List<QDPlug> plugs = new ArrayList<>();
                    for (QDUserInfoModel.AddonsBean plugBeanModel : mAddons) {
                        plugs.add(createPlug(plugBeanModel));
                    }
                    // 统一添加内容
                    QDGroupHelper.insertGroupList(groups);
                    QDFriendHelper.insertFriendList(friends);
                    QDAppHelper.insertAppList(appList);
                    QDPlugHelper.insertPlugList(plugs);

                    // Success is reported only after every insert, so a listener reacting to it
                    // can read the rebuilt tables.
                    QDLoginCallBackManager.getInstance().onFetchUserInfo(true, "");
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                // Transport or observer errors are reported as a failed fetch, using the
                // throwable's text as the message.
                QDLoginCallBackManager.getInstance().onFetchUserInfo(false, e.toString());

            }
        });
    }

    /**
     * 更新个人信息
     */
    public void updateSelfInfo(Map<String, String> params, final QDResultCallBack callBack) {
        // The params map is sent as-is, together with the current login's user ID. On success the
        // server returns the stored profile.
        Observable<QDBaseEntity> observable = service.updateUserInfo(QDIMClient.getInstance().getLoginInfo().getUserID(), params);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int code = qdBaseEntity.getStatus();
                if (code != 1) {
                    callBack.onError(qdBaseEntity.getMsg());
                } else {
                    JsonObject data = (JsonObject) qdBaseEntity.getData();
                    QDSelfInfoModel selfInfo = QDGson.getGson().fromJson(data.toString(), QDSelfInfoModel.class);
                    // The local row is looked up by the ID in the response, and its fields are
                    // overwritten from the server copy. Some fields change names on the way:
                    // avatar becomes pic, intro becomes note, title becomes job and oPhone becomes
                    // ophone.
                    QDUser user = QDUserHelper.getUserById(selfInfo.getId());
                    user.setName(selfInfo.getName());
                    user.setNameSP(selfInfo.getNameSP());
                    user.setNameAP(selfInfo.getNameAP());
                    user.setAccount(selfInfo.getAccount());
                    user.setMobile(selfInfo.getMobile());
                    user.setEmail(selfInfo.getEmail());
                    user.setPic(selfInfo.getAvatar());
                    user.setNote(selfInfo.getIntro());
                    user.setBirthday(selfInfo.getBirthday());
                    user.setOphone(selfInfo.getOPhone());
                    user.setJob(selfInfo.getTitle());
                    user.setSex(selfInfo.getSex());
                    // The row is saved before the callback runs, so onSuccess means the local user
                    // record already matches the server.
                    QDUserHelper.updateUser(user);
                    // The callback receives only Boolean.TRUE, not the updated profile; callers
                    // that need the profile read it back locally.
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
     * 获取升级包地址
     */
    public void getUpdateVer(final QDResultCallBack callBack) {
        // No user ID is sent; the request carries no parameters.
        Observable<QDBaseEntity> observable = service.getUpdatePac();
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int code = qdBaseEntity.getStatus();
                if (code != 1) {
                    callBack.onError(qdBaseEntity.getMsg());
                } else {
                    JsonObject data = (JsonObject) qdBaseEntity.getData();
                    // The success value is the file_path string taken directly from data.
                    String url = data.get("file_path").getAsString();
                    callBack.onSuccess(url);
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                callBack.onError(e.toString());
            }
        });
    }

    /**
     * 获取token
     */
    public static void fetchToken() {
        // Static: getInstance() builds the shared service when no instance call has yet.
        Observable<QDBaseEntity> observable = getInstance().service.fetchToken(QDIMClient.getInstance().getLoginInfo().getUserID(), 2);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int code = qdBaseEntity.getStatus();
                if (code != 1) {
                    // Failures always pass an empty token and a zero expiry, with the message as
                    // the only detail.
                    QDLoginCallBackManager.getInstance().onGetToken(false, "", 0, qdBaseEntity.getMsg());
                } else {
                    JsonObject data = (JsonObject) qdBaseEntity.getData();
                    QDSelfTokenModel tokenModel = QDGson.getGson().fromJson(data.toString(), QDSelfTokenModel.class);
                    // Both the token and its expiry come from the parsed QDSelfTokenModel.
                    QDLoginCallBackManager.getInstance().onGetToken(true, tokenModel.getAccessToken(), tokenModel.getExpiresTime(), "");
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                QDLoginCallBackManager.getInstance().onGetToken(false, "", 0, e.toString());
            }
        });
    }

    /**
     * 续传Token
     */
    public static void updateToken(final String token) {
        // Renewal sends the current token. The response is read only for expire_time, so success
        // reports the same token that was passed in, paired with the new expiry.
        Observable<QDBaseEntity> observable = getInstance().service.updateToken(token);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                int code = qdBaseEntity.getStatus();
                if (code != 1) {
                    // Failures go to the same onGetToken callback as fetchToken, so listeners
                    // handle fetch and renewal the same way.
                    QDLoginCallBackManager.getInstance().onGetToken(false, "", 0, qdBaseEntity.getMsg());
                } else {
                    JsonObject data = (JsonObject) qdBaseEntity.getData();
                    long expiresTime = data.get("expire_time").getAsLong();
                    QDLoginCallBackManager.getInstance().onGetToken(true, token, expiresTime, "");
                }
            }

            @Override
            protected void onHandleError(Throwable e) {
                QDLoginCallBackManager.getInstance().onGetToken(false, "", 0, e.toString());
            }
        });
    }

    /**
     * 发送敏感词警报
     */
    public void sendBadWordAlarm(String content) {
        // Fire-and-forget: no callback is passed back to the caller, and the outcome is only
        // logged.
        Observable<QDBaseEntity> observable = service.sendBadWordAlarm(content);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdBaseEntity) {
                // Any response that reaches here is logged as sent, without checking its status.
                QDLog.d("QDSelfInfoManager", "发送警报成功");
            }

            @Override
            protected void onHandleError(Throwable e) {
                QDLog.d("QDSelfInfoManager", "发送警报失败");
            }
        });
    }

    /**
     * Copies a group bean into a QDGroup for the database. Several fields are renamed: intro
     * becomes desc, userLimit becomes limit, userCount becomes count, avatar becomes icon, creater
     * becomes owner and createTime becomes createDate.
     */
    private static QDGroup createGroup(QDUserInfoModel.GroupsBean groupModel) {
        QDGroup mGroup = new QDGroup();
        mGroup.setId(groupModel.getId());
        mGroup.setName(groupModel.getName());
        mGroup.setDesc(groupModel.getIntro());
        mGroup.setLimit(groupModel.getUserLimit());
        mGroup.setCount(groupModel.getUserCount());
        mGroup.setIcon(groupModel.getAvatar());
        mGroup.setNameSP(groupModel.getNameSP());
        mGroup.setNameAP(groupModel.getNameAP());
        mGroup.setType(groupModel.getType());
        mGroup.setOwnerId(groupModel.getCreaterId());
        mGroup.setOwnerName(groupModel.getCreaterName());
        mGroup.setCreateDate(groupModel.getCreateTime());
        mGroup.setNotifyType(groupModel.getNotifyType());
        mGroup.setNotice(groupModel.getNotice());
        mGroup.setFlag(groupModel.getFlag());
        return mGroup;
    }

    /**
     * Builds a QDFriend from a friend bean, mapping avatar to icon and intro to note.
     */
    private static QDFriend createFriend(QDUserInfoModel.FriendsBean model) {
        QDFriend mFriend = new QDFriend();
        mFriend.setId(model.getId());
        mFriend.setName(model.getName());
        mFriend.setIcon(model.getAvatar());
        mFriend.setNote(model.getIntro());
        mFriend.setNameSP(model.getNameSP());
        mFriend.setNameAP(model.getNameAP());
        mFriend.setIsTop(model.getIsTop());
        mFriend.setNickName(model.getNickName());
        mFriend.setMobile(model.getMobile());
        return mFriend;
    }

    /**
     * Same mapping as createFriend, applied to a linkman bean. Here the bean's nickname getter is
     * spelled getNickname.
     */
    private static QDLinkman createLinkman(QDUserInfoModel.LinkmansBean model) {
        QDLinkman mLinkman = new QDLinkman();
        mLinkman.setId(model.getId());
        mLinkman.setName(model.getName());
        mLinkman.setIcon(model.getAvatar());
        mLinkman.setNote(model.getIntro());
        mLinkman.setNameSP(model.getNameSP());
        mLinkman.setNameAP(model.getNameAP());
        mLinkman.setNickName(model.getNickname());
        mLinkman.setMobile(model.getMobile());
        mLinkman.setIsTop(model.getIsTop());
        return mLinkman;
    }

    /**
     * Builds a QDApp from an app bean, mapping intro to desc and createTime to createDate; the
     * other fields keep their names.
     */
    private static QDApp createApp(QDUserInfoModel.AppBean model) {
        QDApp mApp = new QDApp();
        mApp.setId(model.getId());
        mApp.setCode(model.getCode());
        mApp.setName(model.getName());
        mApp.setIcon(model.getIcon());
        mApp.setDesc(model.getIntro());
        mApp.setVersion(model.getVersion());
        mApp.setGroup(model.getGroup());
        mApp.setMobileIcon(model.getMobileIcon());
        mApp.setManageUrl(model.getManageUrl());
        mApp.setMobileTargetType(model.getMobileTargetType());
        mApp.setMobileTargetUrl(model.getMobileTargetUrl());
        mApp.setManageUrl(model.getManageUrl());
        mApp.setSort(model.getSort());
        mApp.setStatus(model.getStatus());
        mApp.setIsInstall(model.getIsInstall());
        mApp.setCreateDate(model.getCreateTime());
        mApp.setGroupName(model.getGroupName());
        mApp.setGroupSort(model.getGroupSort());
        mApp.setIsHidden(model.getIsHidden());
        return mApp;
    }

    /**
     * Builds a QDPlug from an addon bean. The bean's place becomes the plug's type, and intro
     * becomes desc.
     */
    private static QDPlug createPlug(QDUserInfoModel.AddonsBean model) {
        QDPlug mPlug = new QDPlug();
        mPlug.setId(model.getId());
        mPlug.setName(model.getName());
        mPlug.setCreateDate(model.getCreateTime());
        mPlug.setDesc(model.getIntro());
        mPlug.setType(model.getPlace());
        mPlug.setTargetType(model.getTargetType());
        mPlug.setTargetUrl(model.getTargetUrl());
        mPlug.setIcon(model.getIcon());
        return mPlug;
    }


}
