/*
 * Holds one contact and can be passed between Android components as a Parcelable. writeToParcel
 * writes the nine fields in a fixed order, eight Strings and then the isTop int, and the Parcel
 * constructor reads them back in the same order. CREATOR is the hook Android uses to rebuild
 * instances and arrays. The two lists must stay in step, since a Parcel carries no field names.
 */
package com.eldanix.base.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact of the current user (table LINKMAN), keyed by id.
 */
public class QDLinkman implements Parcelable {

    /**
     * 联系人Id
     */
    private String id;

    /**
     * 名字
     */
    private String name;

    /**
     * 头像
     */
    private String icon;

    /**
     * 备注
     */
    private String note;

    /**
     * 姓名拼音简拼
     */
    private String nameSP;

    /**
     * 姓名拼音全拼
     */
    private String nameAP;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 手机
     */
    private String mobile;

    /**
     * 是否置顶
     */
    private int isTop;

    /**
     * Same fields and order as the friend entry, and the same order writeToParcel uses.
     */
    public QDLinkman(String id, String name, String icon, String note, String nameSP, String nameAP,
                     String nickName, String mobile, int isTop) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.note = note;
        this.nameSP = nameSP;
        this.nameAP = nameAP;
        this.nickName = nickName;
        this.mobile = mobile;
        this.isTop = isTop;
    }

    public QDLinkman() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding a field means adding it
     * at the same position in both places, or every later field is read from the wrong slot.
     */
    protected QDLinkman(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        note = in.readString();
        nameSP = in.readString();
        nameAP = in.readString();
        nickName = in.readString();
        mobile = in.readString();
        isTop = in.readInt();
    }

    /**
     * Android needs a public static field with this exact name to recreate the object from a
     * Parcel. Renaming or removing it breaks unparceling at run time.
     */
    public static final Creator<QDLinkman> CREATOR = new Creator<QDLinkman>() {
        @Override
        public QDLinkman createFromParcel(Parcel in) {
            return new QDLinkman(in);
        }

        @Override
        public QDLinkman[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new QDLinkman[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNameSP() {
        return nameSP;
    }

    public void setNameSP(String nameSP) {
        this.nameSP = nameSP;
    }

    public String getNameAP() {
        return nameAP;
    }

    public void setNameAP(String nameAP) {
        this.nameAP = nameAP;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. writeString accepts null, so unset String fields come
        // back as null after a round trip.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(note);
        dest.writeString(nameSP);
        dest.writeString(nameAP);
        dest.writeString(nickName);
        dest.writeString(mobile);
        dest.writeInt(isTop);
    }
}
