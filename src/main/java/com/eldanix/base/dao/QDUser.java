package com.eldanix.base.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldanix.base.greendao.DaoSession;
import com.eldanix.base.greendao.QDRelationDao;
import com.eldanix.base.greendao.QDUserDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * QDData User
 *
 */
public class QDUser implements Parcelable {
    /**
     * Keys naming single profile fields. The two lists below join them with commas and no spaces.
     */
    public static final String TAG_LOGIN = "LOGIN";
    public static final String TAG_NAME = "NAME";
    public static final String TAG_SEX = "SEX";
    public static final String TAG_BIRTHDAY = "BIRTHDAY";
    public static final String TAG_INTRO = "INTRO";
    public static final String TAG_MOBILE = "MOBILE";
    public static final String TAG_EMAIL = "EMAIL";
    public static final String TAG_EMPCODE = "EMPCODE";
    public static final String TAG_PHONE = "PHONE";
    public static final String TAG_TITLE = "TITLE";
    public static final String TAG_AVATAR = "AVATAR";
    public static final String TAG_PY_FIRST = "PY_FIRST";
    public static final String TAG_PY_FULL = "PY_FULL";
    public static final String TAG_STATUS = "STATUS";
    public static final String TAG_SECLEVEL = "SECLEVEL";
    public static final String TAG_SHORTNUM = "SHORTNUM";
    public static final String TAG_DEPTID = "DEPT_ID";
    public static final String TAG_DEPTNAME = "DEPT_NAME";
    public static final String TAG_LASTOFFTIME = "LASTOFFTIME";

    /**
     * Subset of the keys in its own order: 12 keys and 11 commas, starting
     * "AVATAR,NAME,SEX,TITLE,...". It leaves out LOGIN, INTRO, EMPCODE, SHORTNUM, DEPT_ID,
     * DEPT_NAME and LASTOFFTIME.
     */
    public static final String TAG_MAIN_INFOS = TAG_AVATAR + "," + TAG_NAME + "," +
            TAG_SEX + "," + TAG_TITLE + "," + TAG_BIRTHDAY + "," + TAG_MOBILE + "," +
            TAG_PHONE + "," + TAG_EMAIL + "," + TAG_PY_FULL + "," + TAG_PY_FIRST + "," +
            TAG_SECLEVEL + "," + TAG_STATUS;
    /**
     * Every key above in declaration order: 19 keys joined by 18 commas.
     */
    public static final String TAG_ALL_INFOS = TAG_LOGIN + "," +
            TAG_NAME + "," + TAG_SEX + "," + TAG_BIRTHDAY + "," + TAG_INTRO + "," + TAG_MOBILE + "," +
            TAG_EMAIL + "," + TAG_EMPCODE + "," + TAG_PHONE + "," + TAG_TITLE + "," + TAG_AVATAR + "," +
            TAG_PY_FIRST + "," + TAG_PY_FULL + "," + TAG_STATUS + "," + TAG_SECLEVEL + "," + TAG_SHORTNUM + "," +
            TAG_DEPTID + "," + TAG_DEPTNAME + "," + TAG_LASTOFFTIME;

    /**
     * 主键 登录ssid
     */
    private String id;

    /**
     * 用户名
     */
    private String name;

    /**
     * 账户
     */
    private String account;

    /**
     * 头像
     */
    private String pic;

    /**
     * 办公电话
     */
    private String ophone;

    /**
     * 手机
     */
    private String mobile;

    /**
     * 通讯录短号
     */
    private String shortNumber;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 职务
     */
    private String job;

    /**
     * 房间号码
     */
    private String roomNumber;

    /**
     * 姓氏拼音全拼
     */
    private String nameSP;

    /**
     * 姓氏拼音简拼
     */
    private String nameAP;

    /**
     * 性别
     */
    private int sex;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 状况
     */
    private int status;

    /**
     * 等级
     */
    private int level;

    /**
     * 备注
     */
    private String note;

    /**
     * ssid
     */
    private String ssid;

    /**
     * 上一次离开时间
     */
    private String lastOffDate;

    /**
     * 备用字段
     */
    private String extData;

    private String extData1;

    /**
     * 备用字段
     */
    private String extData2;

    /**
     * 员工编号
     */
    private String empNumber;

    /**
     * 所在部门
     */
    private String deptId;

    /**
     * 部门名字
     */
    private String deptName;

    /**
     * 一个非db字段  标记排序
     */
    private int index;

    /**
     * 一个非db字段  标记在线状态
     */
    private String onlineState;

    /**
     * 一个非db字段  标记角色
     */
    private int role;

    /**
     * 一个非db字段  标记昵称
     */
    private String nickName;

    /**
     * 关联关系列表
     */
    List<QDRelation> relationList;

    /**
     * 构造函数
     *
     * @param id         主键 登录ssid
     * @param name       用户名
     * @param account    账户
     * @param pic        头像
     * @param ophone     办公电话
     * @param mobile     手机
     * @param shortNumber 通讯录短号
     * @param email      邮箱
     * @param job        职务
     * @param roomNumber 房间号码
     * @param nameSP     姓氏拼音全拼
     * @param nameAP     姓氏拼音简拼
     * @param sex        性别
     * @param birthday   生日
     * @param status     状况
     * @param level      等级
     * @param note       备注
     * @param ssid       ssid
     * @param lastOffDate     上一次离开时间
     * @param empNumber  员工编号
     * @param deptId  部门ID
     * @param deptName 部门名称
     * @param extData    备用字段
     * @param extData1   备用字段
     * @param extData2   备用字段
     */
    public QDUser(String id, String name, String account, String pic,
                  String ophone, String mobile, String shortNumber, String email, String job,
                  String roomNumber, String nameSP, String nameAP, int sex, String birthday,
                  int status, int level, String note, String ssid, String lastOffDate,
                  String empNumber, String deptId, String deptName, String extData,
                  String extData1, String extData2) {
        // Values are stored as given. Unlike setId, the id is not lowercased here.
        this.id = id;
        this.name = name;
        this.account = account;
        this.pic = pic;
        this.ophone = ophone;
        this.mobile = mobile;
        this.shortNumber = shortNumber;
        this.email = email;
        this.job = job;
        this.roomNumber = roomNumber;
        this.nameSP = nameSP;
        this.nameAP = nameAP;
        this.sex = sex;
        this.birthday = birthday;
        this.status = status;
        this.level = level;
        this.note = note;
        this.ssid = ssid;
        this.lastOffDate = lastOffDate;
        this.empNumber = empNumber;
        this.deptId = deptId;
        this.deptName = deptName;
        this.extData = extData;
        this.extData1 = extData1;
        this.extData2 = extData2;
    }

    /**
     * 构造函数
     */
    public QDUser() {
    }


    /**
     * @return 主键 登录ssid
     */
    public String getId() {
        return id;
    }

    /**
     * @param id 主键 登录ssid
     */
    public void setId(String id) {
        // Only this setter lowercases the id, so "AbC" is stored as "abc". A null id throws
        // NullPointerException.
        this.id = id.toLowerCase();
    }

    /**
     * @return 用户名
     */
    public String getName() {
        return name;
    }

    /**
     * @param name 用户名
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return 账户
     */
    public String getAccount() {
        return account;
    }

    /**
     * @param account 账户
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * @return 头像
     */
    public String getPic() {
        return pic;
    }

    /**
     * @param pic 头像
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * @return 办公电话
     */
    public String getOphone() {
        return ophone;
    }

    /**
     * @param ophone 办公电话
     */
    public void setOphone(String ophone) {
        this.ophone = ophone;
    }

    /**
     * @return 手机
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile 手机
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @return 通讯录短号
     */
    public String getShortNumber() {
        return shortNumber;
    }

    /**
     * @param shortNumber 通讯录短号
     */
    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    /**
     * @return 邮箱
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email 邮箱
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return 职务
     */
    public String getJob() {
        return job;
    }

    /**
     * @param job 职务
     */
    public void setJob(String job) {
        this.job = job;
    }

    /**
     * @return 房间号码
     */
    public String getRoomNumber() {
        return roomNumber;
    }

    /**
     * @param roomNumber 房间号码
     */
    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    /**
     * @return 姓氏拼音全拼
     */
    public String getNameSP() {
        return nameSP;
    }

    /**
     * @param nameSP 姓氏拼音全拼
     */
    public void setNameSP(String nameSP) {
        this.nameSP = nameSP;
    }

    /**
     * @return 姓氏拼音简拼
     */
    public String getNameAP() {
        return nameAP;
    }

    /**
     * @param nameAP 姓氏拼音简拼
     */
    public void setNameAP(String nameAP) {
        this.nameAP = nameAP;
    }

    /**
     * @return 性别
     */
    public int getSex() {
        return sex;
    }

    /**
     * @param sex 性别
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * @return 生日
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * @param birthday 生日
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * @return 状况
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status 状况
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return 等级
     */
    public int getLevel() {
        return level;
    }

    /**
     * @param level 等级
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return 备注
     */
    public String getNote() {
        return note;
    }

    /**
     * @param note 备注
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @return ssid
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * @param ssid ssid
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * @return 上一次离开时间
     */
    public String getLastOffDate() {
        return lastOffDate;
    }

    /**
     * @param lastOffDate 上一次离开时间
     */
    public void setLastOffDate(String lastOffDate) {
        this.lastOffDate = lastOffDate;
    }

    /**
     * @return 备用字段
     */
    public String getExtData() {
        return extData;
    }

    /**
     * @param extData 备用字段
     */
    public void setExtData(String extData) {
        this.extData = extData;
    }

    /**
     * @return 备用字段
     */
    public String getExtData1() {
        return extData1;
    }

    /**
     * @param extData1 备用字段
     */
    public void setExtData1(String extData1) {
        this.extData1 = extData1;
    }

    /**
     * @return 备用字段
     */
    public String getExtData2() {
        return extData2;
    }

    /**
     * @param extData2 备用字段
     */
    public void setExtData2(String extData2) {
        this.extData2 = extData2;
    }

    public String getEmpNumber() {
        return empNumber;
    }

    public void setEmpNumber(String empNumber) {
        this.empNumber = empNumber;
    }


    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including the non-db fields
     * onlineState, index, role and nickName. Any field added, removed or reordered must change
     * both methods the same way, or every later value shifts. relationList and the DAO references
     * are not carried, so a copy rebuilt here is detached until __setDaoSession is called.
     */
    protected QDUser(Parcel in) {
        id = in.readString();
        name = in.readString();
        account = in.readString();
        pic = in.readString();
        ophone = in.readString();
        mobile = in.readString();
        shortNumber = in.readString();
        email = in.readString();
        job = in.readString();
        roomNumber = in.readString();
        nameSP = in.readString();
        nameAP = in.readString();
        sex = in.readInt();
        birthday = in.readString();
        status = in.readInt();
        level = in.readInt();
        note = in.readString();
        ssid = in.readString();
        lastOffDate = in.readString();
        empNumber = in.readString();
        deptId = in.readString();
        deptName = in.readString();
        extData = in.readString();
        extData1 = in.readString();
        extData2 = in.readString();
        onlineState = in.readString();
        index = in.readInt();
        role = in.readInt();
        nickName = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Creator<QDUser> CREATOR = new Creator<QDUser>() {
        @Override
        public QDUser createFromParcel(Parcel in) {
            return new QDUser(in);
        }

        @Override
        public QDUser[] newArray(int size) {
            return new QDUser[size];
        }
    };

    /**
     * Transient, so they are never serialized or parceled. They are set only through
     * __setDaoSession.
     */
    private transient DaoSession daoSession;
    private transient QDUserDao myDao;

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field by field. The ints sex, status, level,
        // index and role sit between the strings at fixed positions.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(account);
        dest.writeString(pic);
        dest.writeString(ophone);
        dest.writeString(mobile);
        dest.writeString(shortNumber);
        dest.writeString(email);
        dest.writeString(job);
        dest.writeString(roomNumber);
        dest.writeString(nameSP);
        dest.writeString(nameAP);
        dest.writeInt(sex);
        dest.writeString(birthday);
        dest.writeInt(status);
        dest.writeInt(level);
        dest.writeString(note);
        dest.writeString(ssid);
        dest.writeString(lastOffDate);
        dest.writeString(empNumber);
        dest.writeString(deptId);
        dest.writeString(deptName);
        dest.writeString(extData);
        dest.writeString(extData1);
        dest.writeString(extData2);
        dest.writeString(onlineState);
        dest.writeInt(index);
        dest.writeInt(role);
        dest.writeString(nickName);
    }


    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<QDRelation> getRelationList() {
        // Loaded lazily. The query runs outside the lock, so concurrent first callers may each
        // query, but only the first result is kept. An empty result is still non-null and stays
        // cached until resetRelationList.
        if (relationList == null) {
            final DaoSession daoSession = this.daoSession;
            // Objects made with a constructor or from a Parcel have no session, so the first
            // access throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QDRelationDao targetDao = daoSession.getQDRelationDao();
            // Relations are looked up by this user's id as it is currently stored.
            List<QDRelation> relationListNew = targetDao._queryQDUser_RelationList(id);
            synchronized (this) {
                if (relationList == null) {
                    relationList = relationListNew;
                }
            }
        }
        return relationList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetRelationList() {
        // Synchronized on the same monitor as the assignment in getRelationList.
        relationList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws unless the entity was loaded through or attached to a DaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getQDUserDao() : null;
    }
}
