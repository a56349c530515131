package com.eldanix.base.receiver;

/**
 * Action names and the bundle keys that go with them. Some actions are built from COMMAND_HEAD and
 * others spell out "com.eldanix." directly; both forms give the same prefix. Matching is on the
 * exact, case-sensitive string, so every action value must stay unique. For example,
 * "com.eldanix.OnCreateGroupOK" and "com.eldanix.onCreateGroupOK" would be two different
 * actions.
 */
public class QDCommand {

    /**************************************************************************************
     *
     *                               登录相关命令(小写开头)
     *
     **************************************************************************************/

    private final static String COMMAND_HEAD = "com.eldanix.";

    // 是否为重新登录
    public static final String EXTRA_KEY_IS_RELOGIN = "isReLogin";

    // 消息体中的消息ID
    public static final String EXTRA_KEY_MSG_ID  = "msgID";
    // 消息体中的消息类型
    public static final String EXTRA_KEY_MSG_TYPE  = "msgType";
    // 消息体中的消息时间,13位数时间戳
    public static final String EXTRA_KEY_MSG_DATE = "msgDate";

    //获取所有群组完成,全局搜索可刷新赋值
    public static final String COMMAND_GET_ALL_GROUPS_DONE = COMMAND_HEAD + "getAllGroupsDone";
    //获取所有成员完成,全局搜索可刷新赋值
    public static final String COMMAND_GET_ALL_USERS_DONE = COMMAND_HEAD + "getAllUsersDone";

    // 更新用户信息，参数：userIDList，List<String>对象
    public static final String COMMAND_FETCH_USER_INFO = COMMAND_HEAD + "fetchUserInfos";
    // 参数：用户ID
    public static final String EXTRA_KEY_USER_ID = "childID";
    // 用户信息更新成功，参数：userIDList，List<String>对象，成功的userID列表
    public static final String COMMAND_ON_USER_INFOS_CHANGED = COMMAND_HEAD + "onUserInfosChanged";

    // 修改密码成功
    public static final String COMMAND_ON_PWD_CHANGE_SUCCESS = COMMAND_HEAD + "onPwdChangeSuccess";
    // 修改密码失败
    public static final String COMMAND_ON_PWD_CHANGE_FAILED = COMMAND_HEAD + "onPwdChangeFailed";

    // 修改备注返回成功
    public static final String EXTRA_KEY_NOTE_INFO = "noteInfo";
    /**
     * The note data travels under EXTRA_KEY_NOTE_INFO ("noteInfo"). The comment above that key
     * describes this action.
     */
    public static final String COMMAND_ON_NOTE_CHANGED = COMMAND_HEAD + "onNoteChanged";

    /**************************************************************************************
     *
     *                               群详情页面
     *
     **************************************************************************************/

    // 退出群
    public static final String COMMAND_ON_EXIT_GROUP = COMMAND_HEAD + "onExitGroup";
    /**
     * "com.eldanix.onDeleteGroup" differs from COMMAND_ON_EXIT_GROUP and from
     * COMMAND_ON_EXITED_GROUP ("com.eldanix.onExitedGroup"). "onExitGroup" and "onExitedGroup"
     * differ by only two letters, so keep both values as they are.
     */
    public static final String COMMAND_ON_DELETE_GROUP = COMMAND_HEAD + "onDeleteGroup";
    /**
     * "groupID" is the key the comments give for many group actions, such as send ok or failed,
     * read receipts, exit and member removal. Changing this value changes the key for all of them.
     */
    public static final String EXTRA_KEY_GROUP_ID  = "groupID";
    /**
     * "isSetMgr" is a different key from EXTRA_KEY_IS_MANAGER ("isManager"), so a value put under
     * one cannot be read under the other.
     */
    public static final String EXTRA_KEY_IS_SET_MGR  = "isSetMgr";


    /**************************************************************************************
     *
     *                               群设置页面
     *
     **************************************************************************************/

    // 群重命名成功
    public static final String COMMAND_ON_RENAME_GROUP = COMMAND_HEAD + "onRenameGroup";
    // 展示群成员结果
    public static final String COMMAND_ON_GET_GROUP_MEMBERS = COMMAND_HEAD + "onGetGroupMembers";
    // 群主变更成功
    public static final String COMMAND_ON_CHANGE_OWNER = COMMAND_HEAD + "onChangeOwner";

    // 添加群成员结果
    public static final String COMMAND_ON_ADD_MEMBERS = COMMAND_HEAD + "onAddMembers";
    // 删除群成员结果
    public static final String COMMAND_ON_DELETE_MEMBERS = COMMAND_HEAD + "onDeleteMembers";
    // 更新群信息表
    public static final String COMMAND_ON_UPDATE_GROUP_INFOS = COMMAND_HEAD + "onUpdateGroupInfos";


    /**************************************************************************************
     *
     *                               聊天界面
     *
     **************************************************************************************/

    // 服务器重连中
    public static final String COMMAND_ON_RECONNECTING_SERVER = COMMAND_HEAD + "onReconnectingServer";
    // 联系人状态变化,参数userID：为变化联系人的ID，参数userStatus：为0时在线状态，为2时离线状态，为1时断开连接
    public static final String COMMAND_ON_USER_STATUS_CHANGED = COMMAND_HEAD + "onUserStatusChanged";
    // 单聊消息发送成功，参数userID：目标联系人的ID，参数msgID：消息ID，参数msgDate：消息时间，13位数时间戳
    public static final String COMMAND_ON_MESSAGE_SEND_OK = COMMAND_HEAD + "onMessageSendOK";
    // 单聊消息发送失败，参数userID：目标联系人的ID，参数msgID：消息ID
    public static final String COMMAND_ON_MESSAGE_SEND_FAILED = COMMAND_HEAD + "onMessageSendFailed";

    // 群聊消息发送成功，参数groupID：目标群ID，参数msgID：消息ID，参数msgDate：消息时间，13位数时间戳
    public static final String COMMAND_ON_GMSG_SEND_OK = COMMAND_HEAD + "onGMsgSendOK";
    // 群聊消息发送失败，参数groupID：目标群ID，参数msgID：消息ID
    public static final String COMMAND_ON_GMSG_SEND_FAILED = COMMAND_HEAD + "onGMsgSendFailed";

    // 消息发送（后台)成功，参数msgID：消息ID
    public static final String COMMAND_ON_MESSAGE_SEND_ACKED = COMMAND_HEAD + "onMessageSendAcked";

    // 单聊消息已读，参数userID：目标联系人ID，参数msgID：消息ID
    public static final String COMMAND_ON_MESSAGE_READ = COMMAND_HEAD + "onMsgRead";

    // 群聊消息已读，参数groupID：目标群ID，参数msgID：消息ID，参数userID：群成员ID
    public static final String COMMAND_ON_GMSG_READ = COMMAND_HEAD + "onGMsgRead";

    /**************************************************************************************
     *
     *                               群聊会话管理
     *
     **************************************************************************************/

    // 参数：userIDList
    public static final String EXTRA_KEY_USER_ID_LIST = "userIDList";
    //参数：userNameList
    public static final String EXTRA_KEY_USER_NAME_LIST = "userNameList";
    // 群创建成功通知
    public static final String COMMAND_ON_CREATE_GROUP_OK = "com.eldanix.OnCreateGroupOK";
    // 群创建成功通知,用于更新最近聊天会话列表
    public static final String COMMAND_ON_CREATE_GROUP_OK_RECENT = "com.eldanix.OnCreateGroupOKRecent";
    // 群成员添加成功
    public static final String COMMAND_ON_GROUP_ADD_MEMBERS = "com.eldanix.onGroupAddMembers";
    //修改群管理
    public static final String COMMAND_ON_GROUP_CHANGE_MANAGERS = "com.eldanix.onGroupChangeManagers";
    //修改群主,参数：groupID
    public static final String COMMAND_ON_GROUP_CHANGE_OWNER = "com.eldanix.onGroupChangeOwner";
    // 收到入群邀请通知信息，参数：jsonObject
    public static final String COMMAND_ON_JOIN_GROUP = "com.eldanix.onJoinGroup";
    // 退出群,参数：groupID
    public static final String COMMAND_ON_EXITED_GROUP = "com.eldanix.onExitedGroup";
    // 收到群事件通知信息，参数：jsonObject
    public static final String COMMAND_ON_RECEIVE_GROUP_NOTICE = "com.eldanix.onReceiveGroupNotice";
    // 群成员删除成功,参数：userIDList,groupID
    public static final String COMMAND_ON_GROUP_REMOVE_MEMBERS = "com.eldanix.onGroupRemoveMembers";
    //修改群信息完成
    public static final String COMMAND_ON_GROUP_INFO_UPDATED = "com.eldanix.onGroupInfoUpdated";

    // 群聊附件id
    public static final String EXTRA_KEY_ATTACH_ID = "attachID";
    // 下载、上传进度
    public static final String EXTRA_KEY_PERCENT = "percent";
    // 下载成功
    public static final String COMMAND_ON_ATTACH_DOWNLOAD_SUCCESS = "com.eldanix.OnAttachDownloadSuccess";
    // 下载中
    public static final String COMMAND_ON_ATTACH_DOWNLOADING = "com.eldanix.OnAttachDownloading";
    // 下载失败
    public static final String COMMAND_ON_ATTACH_DOWNLOAD_FAILED = "com.eldanix.OnAttachDownloadFailed";
    // 上传成功
    public static final String COMMAND_ON_ATTACH_UPLOAD_SUCCESS = "com.eldanix.OnAttachUploadSuccess";
    // 上传中
    public static final String COMMAND_ON_ATTACH_UPLOADING = "com.eldanix.OnAttachUploading";
    // 上传失败
    public static final String COMMAND_ON_ATTACH_UPLOAD_FAILED = "com.eldanix.OnAttachUploadFailed";

    /**************************************************************************************
     *
     *                               好友列表
     *
     **************************************************************************************/

    // 参数：键值groupingID
    public static final String EXTRA_KEY_GROUPING_ID = "groupingID";

    // 删除好友分组后,参数groupingID为删除的分组id, array为删除后的好友列表
    public static final String COMMAND_ON_FETCH_GROUP_INFO = "com.eldanix.OnFetchGroupInfo";

    // 加好友到指定分组成功 只有参数：groupingID
    public static final String COMMAND_ON_ADD_FRIEND_TO_GROUPING_OK = "com.eldanix.OnAddFriendToGroupingOK";

    // 删除指定好友分组之间好友成功 只有参数：groupingID
    public static final String COMMAND_ON_DELETE_FRIEND_FROM_GROUPING_OK = "com.eldanix.OnDeleteFriendFromGroupingOK";

    // 新建分组成功  参数：groupingName groupingID array(destUserIDList)
    public static final String COMMAND_ON_FRIEND_GROUPING_CREATE_OK = "com.eldanix.OnFriendGroupingCreateOK";

    // 重命名好友分组成功，参数：groupingName groupingID array(destUserIDList)
    public static final String COMMAND_ON_RENAME_FRIEND_GROUPING_OK = "com.eldanix.OnRenameFriendGroupingOK";

    // 删除好友分组成功，参数：groupingName groupingID
    public static final String COMMAND_ON_DELETE_FRIEND_GROUPING_OK = "com.eldanix.OnDeleteFriendGroupingOK";

    // 修改好友所在分组成功，参数：type=2 groupingID userID
    public static final String COMMAND_ON_MOVE_FRIEND_TO_OTHER_GROUPING_OK = "com.eldanix.OnMoveFriendToOtherGroupingOK";


    /**************************************************************************************
     *
     *                                  通信功能
     *
     **************************************************************************************/

    // 参数：键值AVCallCmd
    public static final String EXTRA_KEY_AV_CALL_CMD = "AVCallCmd";

    // 通信通知，通信频道ID：channelID, 父节点名称parentName, 是否组会议isCluster
    // 0表示普通会议，1表示PMR，2表示读写PMR，3表示读权限PMR，4表示ISCS，5表示呼叫中心
    // 会议频道默认为0，
    public static final String COMMAND_ON_AV_CALL_RECEIVED = "com.eldanix.OnAVCallReceived";

    // 通信回复通知，通讯状态：AVCallCmd  其中errCode
    public static final String COMMAND_ON_AV_CALL_REPLIED = "com.eldanix.OnAVCallReplied";

    // 强拆会议通知，会议id：meetingID，会议密码：meetingPass，会议名称：meetingName，是否主持人NTF_DESTROY_PMR：isChairman
    // PMR会议通知，mpp地址：md5AppAddr，创建者：creatorUserId
    public static final String COMMAND_ON_AV_MEETING_RECEIVED = "com.eldanix.OnAVMeetingReceived";

    // 收到直播会议通知
    public static final String COMMAND_ON_LIVE_MEETING_RECEIVED = "com.eldanix.OnLiveMeetingReceived";


    /**************************************************************************************
     *
     *                               群设置
     *
     **************************************************************************************/

    public static final String COMMAND_ON_SETGROUPMANAGER_OK = "com.eldanix.OnSetGroupManagerOK";
    /**
     * This key is "isManager", not the "isSetMgr" of EXTRA_KEY_IS_SET_MGR.
     */
    public static final String EXTRA_KEY_IS_MANAGER = "isManager";
    /**
     * This key is "nickName", the same text that the COMMAND_ON_NF_ADD_FRIEND comment gives for
     * its nickName extra.
     */
    public static final String EXTRA_KEY_USER_NICKNAME = "nickName";
    /**
     * The value ends in "OnSetGroupNickName" with no "OK" suffix, unlike the constant name and
     * COMMAND_ON_SETGROUPMANAGER_OK. Matching is on the value.
     */
    public static final String COMMAND_ON_SETGROUPNICKNAME_OK = "com.eldanix.OnSetGroupNickName";

    /**************************************************************************************
     *
     *                               聊天存储
     *
     **************************************************************************************/

    public static final String COMMAND_ON_REVOKE_OK =  "com.eldanix.OnRevoke";
    /**
     * Unlike most extra keys, this key carries the full "com.eldanix." prefix.
     */
    public static final String EXTRA_KEY_REVOKE_STATUS = "com.eldanix.RevokeStatus";
    /**
     * Despite the COMMAND_ prefix in its name, the value is "RevokeErrCode" with no
     * "com.eldanix." head, like the extra keys here. Use the value, not the name, when reading
     * the bundle.
     */
    public static final String COMMAND_ON_REVOKE_ERRCODE = "RevokeErrCode";

    /**
     * The revoke notice is a separate action from COMMAND_ON_REVOKE_OK ("com.eldanix.OnRevoke").
     */
    public static final String COMMAND_ON_REVOKE_NOTICE = "com.eldanix.OnRevokeNotice";
    /**
     * The message id for a revoke notice uses "com.eldanix.RevokeMsgId", not the plain "msgID" of
     * EXTRA_KEY_MSG_ID. A reader that uses the wrong key finds nothing.
     */
    public static final String EXTRA_KEY_REVOKE_MSG_ID = "com.eldanix.RevokeMsgId";


    /**************************************************************************************
     *
     *                      出现的BroadCast
     *
     **************************************************************************************/


    //login:   或者验证码请求   /  登录界面
    // 参数：此情况下不用接收
    //若errCode=0
    public static final String COMMAND_GET_MESSAGE_CODE_OK = "com.eldanix.getMessageCodeOK";
    //else
    public static final String COMMAND_GET_MESSAGE_CODE_FAILED= "com.eldanix.getMessageCodeFailed";
    /**
     * "messageCode" is a plain key with no prefix. The comment above says the code-request results
     * need no extras.
     */
    public static final String EXTRA_KEY_GET_MESSAGE_CODE = "messageCode";

    //login:   接口回调   /  LoginActivity
    // 参数：无，此情况下不用接收
    public static final String COMMAND_GET_PHONE_AND_CODE = "com.eldanix.getPhoneAndCode";

    //发起加好友或者加好友
    public static final String COMMAND_INVITE_FRIEND = "com.eldanix.inviteFriend";

    //发起删好友
    public static final String COMMAND_DELETE_FRIEND = "com.eldanix.deleteFriend";

    // 收到的通知
    public static final String COMMAND_INVITE_FRIEND_NOTICE = "com.eldanix.inviteFriendNotice";

    // 参数：bundle里的userId,replyStatus
    public static final String COMMAND_ALLOW_OR_REFUSE_INVITE = "com.eldanix.allowOrRefuseInvite";
    //同意或者拒绝 时候的键值，方便给其它用户传参数的时候不那么乱
    public static final String EXTRA_KEY_FRIEND_ID = "userId";
    /**
     * For COMMAND_ALLOW_OR_REFUSE_INVITE, this key pairs with EXTRA_KEY_FRIEND_ID, whose value is
     * "userId" in that case. That is not "userID", and EXTRA_KEY_USER_ID is "childID", so the
     * three are not interchangeable.
     */
    public static final String EXTRA_KEY_REPLY_STATUS ="replyStatus" ;

    // 邀请方
    //若发起加好友 时候 对方在线  且接受邀请
    public static final String COMMAND_INVITE_FRIEND_MD = "com.eldanix.inviteFriendMD";

    //若发起加好友 时候 对方在线, 邀请请求一直发送中
    public static final String COMMAND_INVITE_FRIEND_PIVR = "com.eldanix.inviteFriendPIVR";

    //若发起加好友 时候  且拒绝邀请
    public static final String COMMAND_INVITE_FRIEND_NREM = "com.eldanix.inviteFriendNREM";

    //若发起加好友 时候  且对方已经存在
    public static final String COMMAND_INVITE_FRIEND_NIVR = "com.eldanix.inviteFriendNIVR";


    /**************************************************************************************
     *
     *                   获取第三方APP列表
     *
     **************************************************************************************/
    //参数：命令头 + bundle 内的键值 appList
    public static final String COMMAND_GET_APP_LIST = "com.eldanix.getAppList";
    /**
     * Per the comment above, the app list goes in the bundle under "appList" together with
     * COMMAND_GET_APP_LIST.
     */
    public static final String EXTRA_KEY_APP_LIST = "appList";

    // 快捷功能设置
    public static final String COMMAND_GET_SHIELD = "com.eldanix.getShield";
    /**
     * This is the key for the COMMAND_GET_SHIELD result, kept apart from "appList".
     */
    public static final String EXTRA_KEY_SHIELD_LIST = "shieldList";

    /**************************************************************************************
     *
     *                               自定义命令
     *
     **************************************************************************************/

    //参数 ： bundle 的键值，bundle里设置了customCMDBody，customCMDErrCode，customCMDParams
    public static final String COMMAND_CUSTOM_CMD_ERRCODE = "com.eldanix.customCMDErrCode";
    /**
     * These custom-command keys all carry the full "com.eldanix." prefix, even though the comment
     * above names them without it. The bundle uses these full values.
     */
    public static final String COMMAND_CUSTOM_CMD_PARAMS = "com.eldanix.customCMDParams";
    /**
     * The value is "customCMDprops" with a lower-case "p", while the neighbouring keys use
     * "Params" and "Body". Case matters when a key is matched.
     */
    public static final String COMMAND_CUSTOM_CMD_PROPS = "com.eldanix.customCMDprops";
    /**
     * This is the body key for a custom command, and its value differs from the errcode, params
     * and props keys.
     */
    public static final String COMMAND_CUSTOM_CMD_BODY = "com.eldanix.customCMDBody";
    /**
     * The value "com.eldanix.customCMD" is a prefix of the other custom keys, but it only matches
     * when equal in full.
     */
    public static final String COMMAND_KEY_CUSTOM_CMD = "com.eldanix.customCMD";
    /**
     * The value differs from COMMAND_CUSTOM_CMD_PROPS only by the "Bundle" suffix, so the two keys
     * can sit side by side in one bundle.
     */
    public static final String COMMAND_CUSTOM_CMD_PROPS_BUNDLE = "com.eldanix.customCMDpropsBundle";


    /**************************************************************************************
     *
     *                               LOADING_PAGE_OK
     *
     **************************************************************************************/

    // loading页面加载完成
    public static final String LOADING_PAGE_OK = "com.eldanix.loadingPageOK";
    // 新建好友分组通知
    public static final String COMMAND_NTF_CREATE_FRIEND_GROUPING = "com.eldanix.netCreateFriendGroping";
    // 重命名好友分组
    public static final String COMMAND_NTF_RENAME_FRIEND_GROUPING = "com.eldanix.netRenameFriendGroping";

    /**************************************************************************************
     *
     *                               登录登出模块
     *
     **************************************************************************************/

    // 自动登录   参数：暂无
    public static final String COMMAND_AUTO_LOGIN = COMMAND_HEAD + "autoLogin";
    // 登录成功   参数：暂无
    public static final String COMMAND_LOGIN_OK = COMMAND_HEAD + "loginOK";
    /**
     * This resolves to "com.eldanix.loginOKII", which is a separate action from COMMAND_LOGIN_OK
     * ("com.eldanix.loginOK"). A receiver listening for one never gets the other.
     */
    public static final String COMMAND_LOGIN_OK_II= "com.eldanix.loginOKII";
    // 登录失败   参数：暂无
    public static final String COMMAND_LOGIN_FAILED = COMMAND_HEAD + "loginFailed";
    // 主动注销    参数：暂无
    public static final String COMMAND_LOGOUT = COMMAND_HEAD + "logout";
    // 是否被踢下线
    public static final String EXTRA_KEY_LOGOUT_IS_FORCE_OUT = "isForceOut";
    /**
     * 被踢下线
     */
    public static final String COMMAND_FORCEOUT = COMMAND_HEAD + "forceout";
    /**
     * 主动下线
     */
    public static final String COMMAND_ACTIVE_LOGOUT = COMMAND_HEAD + "ActiveLogout";

    // 网络掉线    参数：暂无
    public static final String COMMAND_ON_LOST_CONNTECTION = COMMAND_HEAD + "onLostConnection";
    // 异地登录需要验证短信码    参数：errorCode、mobile
    public static final String EXTRA_KEY_ERROR_CODE = "errorCode";
    /**
     * "mobile" goes with EXTRA_KEY_ERROR_CODE ("errorCode"). That key differs from "RevokeErrCode"
     * and "collectErrCode" used elsewhere.
     */
    public static final String EXTRA_KEY_MOBILE = "mobile";


    /**************************************************************************************
     *
     *                               联系人模块(以大写开头)
     *
     **************************************************************************************/

    // 开始拉取组织记录表，参数：version，String对象
    public static final String COMMAND_ON_START_GET_ORG = "com.eldanix.onStartGetOrg";

    // 拉取组织记录表完成 包含了 版本号      参数：暂无
    public static final String COMMAND_GET_ENTIRE_ORG_DONE = "com.eldanix.getEntireOrgDone";

    // 通讯录通知完成
    public static final String COMMAND_GET_ALL_FRIENDS_DONE = "com.eldanix.getAllFriendDone";

    /**************************************************************************************
     *
     *                               service和activity之间消息通讯的Action(暂时大写开头)
     *
     **************************************************************************************/

    // 收到单聊消息后的通知
    // 参数：JSONObject  可序列化传递
    public static final String COMMAND_MSG_RECEIVED = "com.eldanix.msgReceived";

    // 收到群聊消息后的通知
    // 参数：JSONObject  可序列化传递
    public static final String COMMAND_GMSG_RECEIVED = "com.eldanix.GMsgReceived";

    // 消息收藏结果的通知
    public static final String COMMAND_ON_COLLECT_OK= "com.eldanix.onCollectOK";
    // 消息收藏失败
    public static final String COMMAND_ON_COLLECT_FAILED= "com.eldanix.onCollectFailed";

    // 收藏消息ID
    public static final String EXTRA_KEY_COLLECT_ID= "collectID";
    // 收藏消息时间
    public static final String EXTRA_KEY_COLLECT_CREATE_DATE= "collectCreatedate";

    // 获取收藏结果的通知
    public static final String COMMAND_ON_GET_COLLECT_OK= "com.eldanix.onGetCollectOK";
    /**
     * This is the failure counterpart of COMMAND_ON_GET_COLLECT_OK, and its action value is
     * distinct.
     */
    public static final String COMMAND_ON_GET_COLLECT_FAILED= "com.eldanix.onGetCollectFailed";

    // M_collect实体对象
    public static final String EXTRA_KEY_COLLECT_BUNDLE= "collectBundle";
    // collectList(List<M_collect>())
    public static final String EXTRA_KEY_COLLECT_LIST= "collectList";

    // 删除收藏消息的通知
    public static final String COMMAND_ON_DELETE_COLLECT_OK= "com.eldanix.deleteCollectOK";

    // 收藏消息错误码
    public static final String EXTRA_KEY_DELETE_COLLECT_ERRCODE = "collectErrCode";


    // 提供给APP获取华为push token的回调
    public static final String COMMAND_ON_GET_HUAWEI_TOKEN= "com.eldanix.onGetHuaweiToken";
    // token的key
    public static final String EXTRA_KEY_HUAWEI_TOKEN = "huaweiToken";

    // 收到好友添加NF信息, String对象userId，String对象nickName，String对象extAttr
    public static final String COMMAND_ON_NF_ADD_FRIEND = "com.eldanix.onNFAddFriend";

    // 提供给APP获取小米push token的回调
    public static final String COMMAND_ON_GET_XIAOMI_TOKEN= "com.eldanix.onGetXiaoMiToken";
    // token的key
    public static final String EXTRA_KEY_XIAOMI_TOKEN = "xia0miToken";

    // 提供给APP获取VIVO push token的回调
    public static final String COMMAND_ON_GET_VIVO_TOKEN= "com.eldanix.onGetVIVOMiToken";
    // token的key
    public static final String EXTRA_KEY_VIVO_TOKEN = "VIVOToken";
}
