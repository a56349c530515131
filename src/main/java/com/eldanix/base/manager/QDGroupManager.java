/*
 * Wraps the group REST endpoints and keeps the local group and member tables and the group
 * listeners in step with the server. The public methods share one pattern: they build a request on
 * the shared service, run it on an RxJava IO thread and handle the result on the Android main
 * thread. A status of 1 counts as success. On success a method may first update the local tables,
 * then call the caller's callback and notify group listeners, in an order each method fixes. Any
 * other status, or a thrown error, reaches only the caller's onError, and the local tables are
 * left as they were.
 */
package com.eldanix.base.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDGroupMember;
import com.eldanix.base.databases.QDGroupHelper;
import com.eldanix.base.databases.QDGroupMemberHelper;
import com.eldanix.base.http.QDGroupService;
import com.eldanix.base.http.QDHttpUtil;
import com.eldanix.base.http.model.QDBaseEntity;
import com.eldanix.base.http.model.QDBaseObserver;
import com.eldanix.base.manager.listener.QDConversationCallBackManager;
import com.eldanix.base.manager.listener.QDGroupCallBackManager;
import com.eldanix.base.manager.listener.QDLoginCallBackManager;
import com.eldanix.base.model.gd.QDGroupFileModel;
import com.eldanix.base.model.gd.QDGroupInfoModel;
import com.eldanix.base.model.gd.QDGroupMemberModel;
import com.eldanix.base.model.gd.QDGroupModel;
import com.eldanix.base.model.gd.QDGroupNoticeModel;
import com.eldanix.base.util.QDGson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户群组
 */
public class QDGroupManager {

    /**
     * Retrofit proxy for the group endpoints, shared by every caller. getInstance builds it
     * lazily, and reset clears it.
     */
    private static QDGroupService service;
    /**
     * Lazily created singleton. reset nulls it, so the next getInstance call builds a fresh
     * instance.
     */
    private static QDGroupManager manager;

    /**
     * Each call checks the instance, the HTTP client and the service in that order. The Retrofit
     * instance must exist before create() can build the service proxy, so the HTTP util is
     * initialised first when needed. After reset() this rebuilds the service from whatever
     * Retrofit instance is current at that time.
     */
    public static QDGroupManager getInstance() {
        if (manager == null)
            manager = new QDGroupManager();
        if (QDHttpUtil.getInstance().getRetrofit() == null)
            QDHttpUtil.getInstance().init();
        if (service == null)
            service = QDHttpUtil.getInstance().getRetrofit().create(QDGroupService.class);
        return manager;
    }

    /**
     * Clears both statics, so the next getInstance() call re-creates the service and picks up the
     * HTTP client as it is then.
     */
    public void reset() {
        service = null;
        manager = null;
    }

    /**
     * 获取登录用户的群组
     */
    public void fetchGroups() {
        // Cached groups are replaced only from a successful response; a failed fetch keeps them.
        Observable<QDBaseEntity> observable = service.getAllGroups(QDIMClient.getInstance().getLoginInfo().getUserID(), 1);
        // The request runs on the IO scheduler and the observer's handlers run on the main thread.
        // The database writes and listener calls below therefore happen on the main thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    // The response data must be a JSON object carrying a list field. It is
                    // re-serialised to a string so that Gson can map it onto the model class.
                    JsonObject object = (JsonObject) qdResult.getData();
                    //解析数据
                    QDGroupInfoModel model = QDGson.getGson().fromJson(object.toString(), QDGroupInfoModel.class);
                    List<QDGroupInfoModel.ListBean> data = model.getList();
                    // Each list entry becomes one QDGroup through the static createGroup helper,
                    // so the cached rows keep the server's order and fields.
                    int size = data.size();
                    List<QDGroup> groups = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        QDGroup group = createGroup(data.get(i));
                        groups.add(group);
                    }
                    // The group table is emptied before the new list is inserted, so groups
                    // missing from the response also disappear locally. An empty list leaves the
                    // table empty but still reports success.
                    QDGroupHelper.deleteGroupTable();
                    QDGroupHelper.insertGroupList(groups);
                    QDLoginCallBackManager.getInstance().onFetchGroup(true, "");
                } else {
                    //获取群组失败
                    QDLoginCallBackManager.getInstance().onFetchGroup(false, qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                QDLoginCallBackManager.getInstance().onFetchGroup(false, throwable.toString());
            }
        });
    }

    /**
     * Maps one server list entry to a cached group. Server names differ from local ones: intro
     * becomes desc, userLimit becomes limit, userCount becomes count, avatar becomes icon, and
     * creater id and name become owner id and name. Unlike createGroupAndMember, this copies the
     * member count, notice, notify type and flag straight from the server.
     */
    private static QDGroup createGroup(QDGroupInfoModel.ListBean bean) {
        QDGroup group = new QDGroup();
        group.setId(bean.getId());
        group.setName(bean.getName());
        group.setDesc(bean.getIntro());
        group.setLimit(bean.getUserLimit());
        group.setCount(bean.getUserCount());
        group.setIcon(bean.getAvatar());
        group.setNameSP(bean.getNameSP());
        group.setNameAP(bean.getNameAP());
        group.setType(bean.getType());
        group.setOwnerId(bean.getCreaterId());
        group.setOwnerName(bean.getCreaterName());
        group.setCreateDate(bean.getCreateTime());
        group.setNotice(bean.getNotice());
        group.setNotifyType(bean.getNotifyType());
        group.setFlag(bean.getFlag());
        return group;
    }

    /**
     * @param name    群名字
     */
    public void createGroup(String name, String members, String icon, QDResultCallBack callBack) {
        // The logged-in user's id is sent as the creator, and the members string is forwarded to
        // the service without changes. On success the returned group is cached before the caller
        // gets its id.
        Observable<QDBaseEntity> observable = service.createGroup(name, QDIMClient.getInstance().getLoginInfo().getUserID(), members, icon);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    JsonObject object = (JsonObject) qdResult.getData();
                    QDGroupModel model = QDGson.getGson().fromJson(object.toString(), QDGroupModel.class);
                    // Caching runs before onSuccess, so a caller that reads the local tables
                    // inside its callback already finds the new group and its members.
                    createGroupAndMember(model);
                    callBack.onSuccess(model.getId());
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * Same flow as the other createGroup overload, except that the caller supplies every request
     * field in the map.
     */
    public void createGroup(Map<String, Object> map, QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.createGroup(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    JsonObject object = (JsonObject) qdResult.getData();
                    QDGroupModel model = QDGson.getGson().fromJson(object.toString(), QDGroupModel.class);
                    createGroupAndMember(model);
                    callBack.onSuccess(model.getId());
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * Builds the local group and member rows from a create response. The count is taken from the
     * size of the returned user list: three users give a count of 3. The owner id and name come
     * from the logged-in user, not from the response, and the notify type is set to 1.
     */
    private void createGroupAndMember(QDGroupModel model) {
        List<QDGroupModel.UsersBean> users = model.getUsers();
        QDGroup group = new QDGroup();
        group.setId(model.getId());
        group.setName(model.getName());
        group.setDesc(model.getIntro());
        group.setLimit(model.getUserLimit());
        group.setCount(users.size());
        group.setIcon(model.getAvatar());
        group.setNameSP(model.getNameSP());
        group.setNameAP(model.getNameAP());
        group.setType(model.getType());
        group.setOwnerId(QDIMClient.getInstance().getLoginInfo().getUserID());
        group.setOwnerName(QDIMClient.getInstance().getLoginInfo().getUserName());
        group.setCreateDate(model.getCreateTime());
        group.setNotifyType(1);
        QDGroupHelper.insertGroup(group);

        List<QDGroupMember> members = new ArrayList<>();
        // Each returned user becomes a member row tagged with the new group's id and name. An
        // empty nickname falls back to the user's name, so a user "Ann" with no nickname is stored
        // with nickname "Ann".
        for (QDGroupModel.UsersBean bean : users) {
            QDGroupMember member = new QDGroupMember();
            member.setUid(bean.getId());
            member.setName(bean.getName());
            member.setIcon(bean.getAvatar());
            member.setRole(bean.getRole());
            String nickName = bean.getNickname();
            if (TextUtils.isEmpty(nickName))
                member.setNickName(bean.getName());
            else
                member.setNickName(nickName);
            member.setGroupName(model.getName());
            member.setGroupId(model.getId());
            members.add(member);
        }
        QDGroupMemberHelper.insertGroupMembers(members);
        // Listeners are told only after both the group row and the member rows are written. The
        // last argument is false here, the same as in exitGroup, while deleteGroup passes true.
        QDGroupCallBackManager.getInstance().groupChange(group.getId(), group, false);
    }

    /**
     * Only the group id is sent. On success the local group row is dropped and the conversation is
     * removed for the same id.
     */
    public void deleteGroup(final String groupId, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.deleteGroup(groupId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    // The local row is removed first, then group listeners are told, then the
                    // conversation is removed, and then the caller is told.
                    QDGroupHelper.deleteGroupById(groupId);
                    QDGroupCallBackManager.getInstance().groupChange(groupId, null, true);
                    QDConversationCallBackManager.getInstance().removeConversation(groupId);
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * Follows the same steps as deleteGroup, but sends the logged-in user's id along with the
     * group id. It also passes false rather than true as the last groupChange argument.
     */
    public void exitGroup(final String groupId, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.exitGroup(QDIMClient.getInstance().getLoginInfo().getUserID(), groupId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    QDGroupHelper.deleteGroupById(groupId);
                    QDGroupCallBackManager.getInstance().groupChange(groupId, null, false);
                    QDConversationCallBackManager.getInstance().removeConversation(groupId);
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * Fetches the group's member list, caches it and returns it. The group row itself is not
     * updated here.
     */
    public void getGroupInfo(String groupId, QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.getGroupInfo(groupId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    List<QDGroupMember> members = new ArrayList<>();
                    JsonObject object = (JsonObject) qdResult.getData();
                    QDGroupMemberModel model = QDGson.getGson().fromJson(object.toString(), QDGroupMemberModel.class);
                    List<QDGroupMemberModel.UsersBean> users = model.getUsers();
                    for (QDGroupMemberModel.UsersBean bean : users) {
                        // Entries with a null or empty id are skipped, so they are neither cached
                        // nor returned. The caller's list can therefore be shorter than the
                        // server's user list.
                        if (TextUtils.isEmpty(bean.getId()))
                            continue;
                        QDGroupMember member = initGroupMember(bean);
                        member.setGroupId(model.getId());
                        member.setGroupName(model.getName());
                        members.add(member);
                    }
                    // The list that is cached is the same list handed to onSuccess, with each
                    // member carrying the group id and name from the response.
                    QDGroupMemberHelper.insertGroupMembers(members);
                    callBack.onSuccess(members);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * Shared mapping for one member entry. The nickname falls back to the name when empty. The
     * group id and name are left unset for the caller to fill in.
     */
    private static QDGroupMember initGroupMember(QDGroupMemberModel.UsersBean bean) {
        QDGroupMember member = new QDGroupMember();
        member.setUid(bean.getId());
        member.setName(bean.getName());
        member.setIcon(bean.getAvatar());
        member.setRole(bean.getRole());
        String nickName = bean.getNickname();
        if (TextUtils.isEmpty(nickName))
            member.setNickName(bean.getName());
        else
            member.setNickName(nickName);
        return member;
    }

    /**
     * The request body is a JSON array with one object per member holding only user_id and name.
     * For example, two members u1 "A" and u2 "B" give
     * [{"user_id":"u1","name":"A"},{"user_id":"u2","name":"B"}], and key order inside each object
     * may vary because the map is a HashMap.
     */
    public void addMember(final String groupId, final List<QDGroupMember> memberList, final QDResultCallBack callBack) {
        List<Map<String, String>> list = new ArrayList<>();
        for (QDGroupMember member : memberList) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", member.getUid());
            map.put("name", member.getName());
            list.add(map);
        }
        Gson gson = QDGson.getGson();
        String json = gson.toJson(list);
        Observable<QDBaseEntity> observable = service.addMember(groupId, json);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    // The caller's own member objects are stored as given, so every field they
                    // carry is written locally. The caller's callback runs before the listeners
                    // are told.
                    QDGroupMemberHelper.insertGroupMembers(memberList);
                    callBack.onSuccess(true);
                    QDGroupCallBackManager.getInstance().addMembers(groupId, memberList);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * The ids argument is a comma-separated list of user ids, sent to the server unchanged.
     */
    public void delMember(final String groupId, final String ids, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.delMember(groupId, ids);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    // For example, "u1,u2" is split into u1 and u2, and each id is deleted from
                    // the local member table for this group. Spaces are not trimmed, so "u1, u2"
                    // yields " u2". The same ids, as a fixed-size list backed by the array, go to
                    // the listeners after the caller's callback.
                    String[] userids = ids.split(",");
                    List<String> uids = Arrays.asList(userids);
                    for (String uid : userids) {
                        QDGroupMemberHelper.deleteMember(groupId, uid);
                    }
                    callBack.onSuccess(true);
                    QDGroupCallBackManager.getInstance().removeMembers(groupId, uids);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * 修改群名
     * 修改群简介
     */
    public void updateGroupInfo(final String groupId, final Map<String, String> map, final QDResultCallBack callBack) {
        // The map is sent as the update payload. On success the same map is applied to the cached
        // group.
        Observable<QDBaseEntity> observable = service.updateGroupInfo(groupId, map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    // The current cached group is loaded, changed in memory and written back, so
                    // fields not in the map keep their cached values.
                    QDGroup group = QDGroupHelper.getGroupById(groupId);
                    Set<Map.Entry<String, String>> entries = map.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        String key = entry.getKey();
                        // The "name" key, matched without regard to case, sets the name. Every
                        // other key sets the description. For example, {"Name":"X","intro":"Y"}
                        // yields name X and description Y. With two non-name keys, the one
                        // iterated last wins.
                        if (key.equalsIgnoreCase("name")) {
                            group.setName(map.get(key));
                        } else {
                            group.setDesc(map.get(key));
                        }
                    }
                    QDGroupHelper.updateGroup(group);
                    callBack.onSuccess(true);
                    QDGroupCallBackManager.getInstance().updateGroupInfo(groupId, group);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * 修改用户的昵称
     */
    public void updateNickName(final String groupId, final String nickName, final QDResultCallBack callBack) {
        // The request takes the user id from the login manager's login info. The local update
        // below reads it from QDIMClient's login info.
        Observable<QDBaseEntity> observable = service.updateNickName(groupId, QDIMClient.getInstance().getLoginManager().getLoginInfo().getUserID(), nickName);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    // An empty nickname is replaced by the logged-in user's name before it is
                    // stored and broadcast, so members always see some display name.
                    String name = nickName;
                    if (TextUtils.isEmpty(nickName))
                        name = QDIMClient.getInstance().getLoginInfo().getUserName();
                    QDGroupMemberHelper.updateNickName(groupId, QDIMClient.getInstance().getLoginInfo().getUserID(), name);
                    callBack.onSuccess(true);
                    QDGroupCallBackManager.getInstance().updateNickName(groupId, QDIMClient.getInstance().getLoginInfo().getUserID(), name);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * @param role      1是设置
     */
    public void setManager(final String groupId, final String userId, final int role, final QDResultCallBack callBack) {
        // The role is forwarded unchanged and written unchanged into the local member row.
        Observable<QDBaseEntity> observable = service.setManager(groupId, userId, role);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    QDGroupMemberHelper.updateMemberRole(groupId, userId, role);
                    // The success result is the user id and the role joined by a comma. For
                    // example, user u7 with role 1 gives "u7,1".
                    String result = userId + "," + role;
                    callBack.onSuccess(result);
                    // Listeners get true only for role 1. Every other role value is reported as
                    // false.
                    if (role == 1)
                        QDGroupCallBackManager.getInstance().setManager(groupId, userId, true);
                    else
                        QDGroupCallBackManager.getInstance().setManager(groupId, userId, false);
                } else {
                    // On failure this method passes the result's code to onError, not its message
                    // as the other methods do.
                    callBack.onError(qdResult.getCode());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * 移交群主
     */
    public void changeOwner(final String groupId, final String userId, final QDResultCallBack callBack) {
        // Only the group id and the new owner's id are sent. The server is assumed to act on
        // behalf of the logged-in user, whose local role is then lowered.
        Observable<QDBaseEntity> observable = service.changeOwner(groupId, userId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    //群主降为群员
                    QDGroupMemberHelper.updateMemberRole(groupId, QDIMClient.getInstance().getLoginInfo().getUserID(), 0);
                    //新群主权限提升
                    QDGroupMemberHelper.updateMemberRole(groupId, userId, 2);
                    //更新群主id
                    QDGroup group = QDGroupHelper.getGroupById(groupId);
                    // After both role updates, the owner id on the cached group is switched and
                    // saved. The caller receives the new owner's id before the listeners are told.
                    group.setOwnerId(userId);
                    QDGroupHelper.updateGroup(group);
                    callBack.onSuccess(userId);
                    QDGroupCallBackManager.getInstance().changeOwner(groupId, userId);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    public void setGroupNotifyType(final String groupId, final int notifyType, final QDResultCallBack callBack) {
        // The user id here comes from QDClient's login info, not QDIMClient's. Success touches
        // neither the local tables nor any listeners; only the caller is told.
        Observable<QDBaseEntity> observable = service.setNotifyType(QDClient.getInstance().getLoginInfo().getUserID(), groupId, notifyType);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * @param callBack 返回群公告的id
     */
    public void issueNotice(final String groupId, final String notice, final QDResultCallBack callBack) {
        // On success the response data is read as a JSON object, and its id field is returned as a
        // string.
        Observable<QDBaseEntity> observable = service.issueNotice(groupId, notice);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    JsonObject object = (JsonObject) qdResult.getData();
                    callBack.onSuccess(object.get("id").getAsString());
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * 获取群组文件列表
     */
    public void getGroupFiles(final String groupId, String searchText, int page, int pageSize, int isAll, final QDResultCallBack callBack) {
        // Search text and paging values are passed to the service unchanged. Only the file list
        // from the response is returned, not any other fields of the model.
        Observable<QDBaseEntity> observable = service.getGroupFiles(groupId, searchText, page, pageSize, isAll);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    JsonObject object = (JsonObject) qdResult.getData();
                    QDGroupFileModel model = QDGson.getGson().fromJson(object.toString(), QDGroupFileModel.class);
                    callBack.onSuccess(model.getList());
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * Removes the file on the server only. No local table or listener is involved.
     */
    public void deleteGroupFile(final String groupId, final String fileId, final QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.deleteGroupFile(groupId, fileId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) callBack.onSuccess(true);
                else
                    callBack.onError(qdResult.getMsg());
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * The flag is forwarded as given. Success only reports true to the caller.
     */
    public void setGroupBanned(String groupId, int flag, QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.setGroupBanned(groupId, flag);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    public void getGroupNotices(String groupId, QDResultCallBack callBack) {
        // The constant 1 is passed with the group id as the service defines. The response's list
        // field is read as a JSON array.
        Observable<QDBaseEntity> observable = service.getGroupNotices(groupId, 1);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    JsonObject jsonObject = (JsonObject) qdResult.getData();
                    JsonArray array = jsonObject.get("list").getAsJsonArray();
                    // The anonymous TypeToken subclass keeps the element type, so Gson builds
                    // QDGroupNoticeModel objects instead of generic maps.
                    List<QDGroupNoticeModel> list = QDGson.getGson().fromJson(array, new TypeToken<List<QDGroupNoticeModel>>() {
                    }.getType());
                    callBack.onSuccess(list);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }

    /**
     * Deletes the notice on the server only. The caller receives true on success.
     */
    public void deleteGroupNotice(String groupId, String noticeId, QDResultCallBack callBack) {
        Observable<QDBaseEntity> observable = service.deleteGroupNotice(groupId, noticeId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QDBaseObserver<QDBaseEntity>() {
            @Override
            protected void onHandleSuccess(QDBaseEntity qdResult) {
                int status = qdResult.getStatus();
                if (status == 1) {
                    callBack.onSuccess(true);
                } else {
                    callBack.onError(qdResult.getMsg());
                }
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                callBack.onError(throwable.toString());
            }
        });
    }
}
