/*
 * Holds one audio/video signalling command (its command name, sender and receiver with their node
 * IDs, timestamp, body, reply code and read state) and carries it between Android components as a
 * Parcelable. An instance starts empty from the no-arg constructor and is filled through setters,
 * or is rebuilt from a Parcel by CREATOR, which calls the protected Parcel constructor. The
 * constants give the values meant for cmdName, nReturn and status, plus configuration key names.
 * Nothing in the class checks that a field holds one of those values.
 */
package com.eldanix.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @类说明：音视频数据
 */
public class QDAVCmd implements Parcelable {


    /***********************************************************/
    /**
     * 音视频配置项的键名
     */
    public static final String CONFIG_KEY_SERVER = "video_tq_server";
    /**
     * These key names are only constants; the class itself never reads or stores any
     * configuration.
     */
    public static final String CONFIG_KEY_KEY = "video_tq_key";
    public static final String CONFIG_KEY_PWD = "video_tq_pwd";
    // 与server和key搭配使用
    public static final String CONFIG_KEY_USE = "video_use";

    /***********************************************************/
    //音视频状态
    public static final int STATUS_UNREAD = 0;
    /**
     * STATUS_UNREAD and STATUS_READ are the values meant for the status field, and because an int
     * field starts at 0, a new object reads as STATUS_UNREAD.
     */
    public static final int STATUS_READ = 1;

    /***********************************************************/
    //音视频回应状态
    public static final int CMD_REPLY_REFUSE = 0;
    /**
     * Reply codes go in nReturn; since nReturn starts at 0, an object whose reply was never set
     * reads the same as CMD_REPLY_REFUSE.
     */
    public static final int CMD_REPLY_AGREE = 1;
    public static final int CMD_REPLY_BUSY = 2;
    /**
     * 语音请求的命令
     */
    public static final String CMD_NAME_AUDIO_REQ = "AudioReq";
    /**
     * 视频请求的命令
     */
    public static final String CMD_NAME_VIDEO_REQ = "VideoReq";
    /**
     * 直播会议请求的命令
     */
    public static final String CMD_NAME_LIVE_MEET_REQ = "LiveMeetReq";
    /**
     * 语音通信结束的命令
     */
    public static final String CMD_NAME_AUDIO_END = "AudioEnd";
    /**
     * 视频通信结束的命令
     */
    public static final String CMD_NAME_VIDEO_END = "VideoEnd";
    /**
     * 音频请求结果通知的命令
     */
    public static final String CMD_NAME_AUDIO_CMD = "AudioCmd";
    /**
     * 视频请求结果通知的命令
     */
    public static final String CMD_NAME_VIDEO_CMD = "VideoCmd";

    /**
     * 音视频呼叫会议命令
     */
    public static final String CMD_NAME_MEET_REQ = "MeetReq";
    /**
     * 命令
     */
    private String cmdName;
    /**
     * 唯一识别码
     */
    private String guid;
    /**
     * 发送人所属节点ID
     */
    private String sendSSID;
    /**
     * 发送人ID
     */
    private String sendID;
    /**
     * 发送人名称
     */
    private String sendName;
    /**
     * 发送时间戳
     */
    private long date;
    /**
     * 接收人所属节点ID
     */
    private String receiverSSID;
    /**
     * 接收人ID
     */
    private String receiverID;
    /**
     * 主题
     */
    private String subject;
    /**
     * 通道类型
     */
    private String contentType;
    /**
     * 内容
     */
    private String body;
    /**
     * 平台号
     */
    private String platForm;
    /**
     * 回复结果[1:同意;0:拒绝;2:忙]
     */
    private int nReturn;
    //0:未读  1:已读
    private int status;
    /**
     * 拒绝原因
     */
    private String reason;
    /**
     * 扩展字段
     */
    private String extData;
    //1:代表当前是请求 0:代表是回应
    private int isRequest;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendSSID() {
        return sendSSID;
    }

    public String getSendID() {
        return sendID;
    }

    public void setSendID(String sendID) {
        this.sendID = sendID;
    }

    public void setSendSSID(String sendSSID) {
        this.sendSSID = sendSSID;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Returns the reply code to compare against the CMD_REPLY_* constants; setnReturn stores any
     * int without checking it.
     */
    public int getnReturn() {
        return nReturn;
    }

    public void setnReturn(int nReturn) {
        this.nReturn = nReturn;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReceiverID() {
        return receiverID;
    }

    public void setReceiverID(String receiverID) {
        this.receiverID = receiverID;
    }

    public String getPlatForm() {
        return platForm;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public String getReceiverSSID() {
        return receiverSSID;
    }

    public void setReceiverSSID(String receiverSSID) {
        this.receiverSSID = receiverSSID;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public QDAVCmd() {
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seventeen values go out: thirteen strings, the long date and three ints. The Parcel
        // constructor must read the same types in the same order, or every later field is read
        // from the wrong slot.
        dest.writeString(this.cmdName);
        dest.writeString(this.guid);
        dest.writeString(this.sendSSID);
        dest.writeString(this.sendID);
        dest.writeString(this.sendName);
        dest.writeLong(this.date);
        dest.writeString(this.receiverSSID);
        dest.writeString(this.receiverID);
        dest.writeString(this.subject);
        dest.writeString(this.contentType);
        dest.writeString(this.body);
        dest.writeString(this.platForm);
        dest.writeInt(this.nReturn);
        dest.writeString(this.reason);
        dest.writeString(this.extData);
        // status is written after reason and extData, not next to nReturn where it is declared;
        // the Parcel constructor follows this order, and any new field must be added at the same
        // position in both methods.
        dest.writeInt(this.status);
        dest.writeInt(this.isRequest);

    }

    /**
     * CREATOR uses this to rebuild an object, reading each value with the matching readString,
     * readLong or readInt call in writeToParcel's order.
     */
    protected QDAVCmd(Parcel in) {
        this.cmdName = in.readString();
        this.guid = in.readString();
        this.sendSSID = in.readString();
        this.sendID = in.readString();
        this.sendName = in.readString();
        this.date = in.readLong();
        this.receiverSSID = in.readString();
        this.receiverID = in.readString();
        this.subject = in.readString();
        this.contentType = in.readString();
        this.body = in.readString();
        this.platForm = in.readString();
        this.nReturn = in.readInt();
        this.reason = in.readString();
        this.extData = in.readString();
        this.status = in.readInt();
        this.isRequest = in.readInt();

    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling; createFromParcel
     * hands the Parcel to the protected constructor, and newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Parcelable.Creator<QDAVCmd> CREATOR = new Parcelable.Creator<QDAVCmd>() {
        @Override
        public QDAVCmd createFromParcel(Parcel source) {
            return new QDAVCmd(source);
        }

        @Override
        public QDAVCmd[] newArray(int size) {
            return new QDAVCmd[size];
        }
    };

    /**
     * A new object returns 0 here, which marks a reply, until setIsRequest(1) is called.
     */
    public int getIsRequest() {
        return isRequest;
    }

    public void setIsRequest(int isRequest) {
        this.isRequest = isRequest;
    }
}
