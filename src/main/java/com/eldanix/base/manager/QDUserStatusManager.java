/*
 * Tracks the online status and the secret (burning-message) flag of other users in two in-memory
 * maps, and asks the server for them through requests sent with sendRequest. Each subscribe call
 * puts a 0 placeholder in its map before sending, so asking again for the same user sends nothing
 * until clearMap, reset or exit empties the maps. Server pushes arrive through process, which
 * updates the maps and then tells listeners through the QDUserStatusCallBackManager singleton. A
 * platform user-info push also rewrites the stored user and friend rows through QDUserHelper and
 * QDFriendHelper before it notifies listeners.
 */
package com.eldanix.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.request.QDRequestBAR;
import com.eldanix.base.command.request.QDRequestGBS;
import com.eldanix.base.command.request.QDRequestSSB;
import com.eldanix.base.command.request.param.QDParamsSSB;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.command.response.QDResponseNTE_NUSS;
import com.eldanix.base.command.response.QDResponseNTE_PLATFORM_USERINFO;
import com.eldanix.base.dao.QDFriend;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDFriendHelper;
import com.eldanix.base.databases.QDUserHelper;
import com.eldanix.base.interfaces.QIServiceListener;
import com.eldanix.base.manager.listener.QDUserStatusCallBackManager;
import com.eldanix.base.util.QDCmdCode;
import com.eldanix.base.util.QDGson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户（在线）状态的管理类
 */

public class QDUserStatusManager extends QDBaseManager {
    /**
     * Status per user id. A key means a subscription has been sent. Its value stays 0 until a
     * status push arrives for that user.
     */
    private Map<String,Integer> statusMap ;
    /**
     * Secret flag per user id, as given by "enableburningmsg". The value is 0 until the server
     * answers or the local user changes it.
     */
    private Map<String,Integer> burnMap;

    public QDUserStatusManager(QIServiceListener serviceListener, Context context) {
        super(serviceListener, context);
        statusMap = new HashMap<>();
        burnMap = new HashMap<>();
    }

    /**
     * 订阅用户的在线状态
     * @param userId
     */
    public void subscribeStatus(String userId){
        if(statusMap.containsKey(userId)){
            return;
        }
        statusMap.put(userId,0);
        QDParamsSSB qdParamsSSB = new QDParamsSSB();
        qdParamsSSB.setUserIDs(userId);
        sendRequest(new QDRequestSSB(qdParamsSSB));
    }

    /**
     * Sends one request for all new ids, joined with ";". For example, ["a","b","c"] with "b"
     * already known gives "a;c". A repeated id in the list is sent only once, because its first
     * copy is put in the map before the second copy is checked.
     */
    public void subscribeStatus(List<String> userids){
        StringBuilder sb = new StringBuilder();
        int size = userids.size();
        for(int i=0;i<size;i++){
            String id = userids.get(i);
            if(!statusMap.containsKey(id)){
                // The separator goes only between ids, so the string neither starts nor ends with
                // ";".
                if(sb.length()!=0)
                    sb.append(";");
                sb.append(id);
                statusMap.put(id,0);
            }
        }
        String param = sb.toString();
        // Nothing is sent when every id was already subscribed or the list is empty.
        if(TextUtils.isEmpty(param))
            return;
        QDParamsSSB qdParamsSSB = new QDParamsSSB();
        qdParamsSSB.setUserIDs(param);
        sendRequest(new QDRequestSSB(qdParamsSSB));
    }

    /**
     * 获取别人的保密设置
     * @param otherId
     */
    public void subscribeSecret(String otherId){
        if(burnMap.containsKey(otherId)){
            return;
        }
        // The placeholder marks the request as sent, so later calls return early while the answer
        // is still on its way.
        burnMap.put(otherId,0);
        sendRequest(new QDRequestGBS(otherId));
    }

    /**
     * Called when the server pushes a secret flag. It stores the flag, then posts a
     * userSecretChange to every registered listener.
     */
    public void putSecretMap(String userId,int flag){
        this.burnMap.put(userId, flag);
        QDUserStatusCallBackManager.getInstatnce().userSecretChange(userId, flag);
    }

    /**
     * 获取订阅者的状态
     * @param userId
     * @return
     */
    public int getUserStatus(String userId){
        // Gives 0 both for users never subscribed and for users still awaiting their first push.
        if(statusMap.containsKey(userId))
            return statusMap.get(userId);
        else
            return 0;
    }

    /**
     * Gives 0 for unknown users, the same value as an explicit 0 flag.
     */
    public int getUserSecret(String userId){
        if(burnMap.containsKey(userId))
            return burnMap.get(userId);
        return 0;
    }

    /**
     * 开启或者关闭指定联系人的保密状态
     * @param userId
     * @param flag
     */
    public void openOrCloseSecret(String userId,String name,int flag){
        // The local flag changes before the request goes out and no listener is told. Only a later
        // server push goes through putSecretMap.
        burnMap.put(userId, flag);
        JsonObject root = new JsonObject();
        root.addProperty("recvid", userId);
        root.addProperty("recvname", name);
        root.addProperty("enableburningmsg", flag);
        sendRequest(new QDRequestBAR(root.toString()));
    }

    /**
     * After clearing, subscribeStatus and subscribeSecret send their requests again, since the
     * containsKey guards no longer match.
     */
    public void clearMap(){
        statusMap.clear();
        burnMap.clear();
    }

    public void reset() {
        clearMap();
    }

    public void exit() {
        reset();
    }

    /**
     * Stores the pushed status, which replaces any 0 placeholder, and posts the change to
     * listeners.
     */
    public void onUserStatusChanged(String userId,int status){
        statusMap.put(userId,status);
        QDUserStatusCallBackManager.getInstatnce().userStatusChange(userId, status);
    }

    /**
     * Returns true when this manager handles the response code. It returns false for other codes
     * and for every outgoing request, since the request switch has no cases.
     */
    @Override
    public boolean process(QDBaseCommand msg) {
        if(msg instanceof QDResponse) {
            QDResponse response = (QDResponse) msg;
            short codeName = response.getCmdCode();
            switch (codeName) {
                case QDCmdCode.COMMAND_BAR:
                    return true;
                case QDCmdCode.COMMAND_GBS://保密设置改变的通知
                    // The content is parsed as JSON. "recvid" names the user whose flag changed
                    // and "enableburningmsg" holds the new flag.
                    JsonObject jsonObject = QDGson.getGson().fromJson(response.getContent(),JsonObject.class);
                    String me_usrid = jsonObject.get("recvid").getAsString();
                    putSecretMap(me_usrid,jsonObject.get("enableburningmsg").getAsInt());
                    return true;
                case QDCmdCode.COMMAND_SSB:
                    return true;
                case QDCmdCode.COMMAND_NTE_NUSS://用户状态改变
                    QDResponseNTE_NUSS responseNTE_nuss = new QDResponseNTE_NUSS(response);
                    // The notification is acknowledged before local state changes, so the ack goes
                    // out even if a listener is slow.
                    replyNTEAck(responseNTE_nuss.getAck());
                    onUserStatusChanged(responseNTE_nuss.getUserID(),responseNTE_nuss.getStatus());
                    return true;
                case QDCmdCode.COMMAND_NTE_USERINFO:
                    return true;
                case QDCmdCode.COMMAND_NTE_PLATFORM_USERINFO:/*用户信息被修改，需要更新*/
                    QDResponseNTE_PLATFORM_USERINFO userinfo = QDGson.getGson().fromJson(response.getContent(), QDResponseNTE_PLATFORM_USERINFO.class);
                    String icon = userinfo.getAvatar();
                    String note = userinfo.getIntro();
                    String userid = userinfo.getId();
                    String username = userinfo.getName();
                    int level = userinfo.getLevel();
                    QDUser user = QDUserHelper.getUserById(userid);
                    QDFriend friend = QDFriendHelper.getFriendById(userid);
                    // Without a stored user nothing is updated, not even the friend row, but the
                    // code still counts as handled.
                    if(user == null)
                        return true;
                    // Each field is applied only when the push carries it, so a null field keeps
                    // the stored value.
                    if(icon != null) {
                        user.setPic(icon);
                        if (friend != null)
                            friend.setIcon(icon);
                    }
                    if(note != null) {
                        user.setNote(note);
                        if(friend != null)
                            friend.setNote(note);
                    }
                    if(username != null) {
                        user.setName(username);
                        if(friend != null)
                            friend.setName(username);
                    }
                    // A level of 0 is treated as absent. The level is copied only to the user,
                    // never to the friend.
                    if (level != 0){
                        user.setLevel(level);
                    }
                    QDUserHelper.updateUser(user);
                    if(friend != null){
                        QDFriendHelper.updateFriend(friend);
                    }
                    // Listeners are told only after both rows have been written.
                    QDUserStatusCallBackManager.getInstatnce().userInfoChange(user);
                    return true;
            }
        } else if (msg instanceof QDRequest){
            QDRequest request = (QDRequest)msg;
            short codeName = request.getCmdCode();
            switch(codeName){

            }
        }
        return false;
    }
}
