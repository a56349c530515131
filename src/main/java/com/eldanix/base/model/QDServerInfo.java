/*
 * Pairs a server's IP string with a port and passes it between Android components as a Parcelable;
 * the constants give a default port for each server role. writeToParcel sends ip and then port,
 * and CREATOR rebuilds the object through the protected Parcel constructor, which reads them back
 * in that order.
 */
package com.eldanix.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器类型类
 */
public class QDServerInfo implements Parcelable {
    /**
     * 负载均衡默认端口
     */
    public static final int DEFAULTPORT_BALANCE = 6660;
    /**
     * 登陆服务器默认端口
     */
    public static final int DEFAULTPORT_LOGIN = 6661;
    /**
     * 状态服务器默认端口
     */
    public static final int DEFAULTPORT_STATUS = 6662;
    /**
     * 通讯录服务器默认端口
     */
    public static final int DEFAULTPORT_ORG = 6663;
    /**
     * 消息服务器默认端口
     */
    public static final int DEFAULTPORT_MESSAGE = 6664;
    /**
     * 群服务器默认端口
     */
    public static final int DEFAULTPORT_GROUP = 6665;
    /**
     * 推送服务器默认端口
     */
    public static final int DEFAULTPORT_PUSH = 6666;
    /**
     * 文件服务器默认端口
     */
    public static final int DEFAULTPORT_FILE = 5557;
    /**
     * 看门狗服务器默认端口
     */
    public static final int DEFAULTPORT_WATCHDOG = 6668;
    /**
     * 接口服务器默认端口
     */
    public static final int DEFAULTPORT_API = 6669;
    /**
     * av音视频信令服务器默认端口
     * 默认和状态服务器共用
     */
    public static final int DEFAULTPORT_AV = DEFAULTPORT_STATUS;

    /**
     * The "" and 0 defaults hold only for the no-arg constructor; the two-argument constructor and
     * the Parcel constructor store whatever they receive, including a null ip.
     */
    private String ip = "";
    private int port = 0;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public QDServerInfo() {
    }

    public QDServerInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ip);
        dest.writeInt(this.port);
    }

    /**
     * The read order must stay ip then port, matching writeToParcel, or the string and int slots
     * are read out of step.
     */
    protected QDServerInfo(Parcel in) {
        this.ip = in.readString();
        this.port = in.readInt();
    }

    /**
     * Android looks up this field by the name CREATOR; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<QDServerInfo> CREATOR = new Parcelable.Creator<QDServerInfo>() {
        @Override
        public QDServerInfo createFromParcel(Parcel source) {
            return new QDServerInfo(source);
        }

        @Override
        public QDServerInfo[] newArray(int size) {
            return new QDServerInfo[size];
        }
    };
}
