/*
 * Represents one chat message as a greenDAO entity: plain fields hold IDs, conversation, status,
 * direction, type, content, file state and extras, and the sender, receiver and group entities are
 * loaded on demand. A session is handed in through __setDaoSession, and the relation getters and
 * delete, refresh and update depend on it, throwing DaoException while it is null. Each relation
 * getter loads through the session's DAO only when its cached key is missing or differs from the
 * current foreign-key field, then caches the entity and the key together under the object's lock.
 * The relation setters keep the ID field and the cached key in step. Parcel support writes and
 * reads the scalar fields plus the two user objects in one fixed order.
 */
package com.eldanix.base.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldanix.base.greendao.DaoSession;
import com.eldanix.base.greendao.QDGroupDao;
import com.eldanix.base.greendao.QDMessageDao;
import com.eldanix.base.greendao.QDUserDao;

import org.greenrobot.greendao.DaoException;

public class QDMessage implements Parcelable {
	/**
	 * 消息状态 正在发送
	 */
	public static final int MSG_STATUS_SENDING = 0;
	/**
	 * 消息状态 发送成功
	 */
	public static final int MSG_STATUS_SEND_OK = 1;
	/**
	 * 消息状态 发送失败
	 */
	public static final int MSG_STATUS_SEND_FAILED = 2;
	/**
	 * 消息状态 阅读回执
	 */
	public static final int MSG_STATUS_READ_ACK = 3;
	/**
	 * 消息状态 接收成功
	 */
	public static final int MSG_STATUS_RECEIVE = 4;
	/**
	 * 消息方向 发送出去的消息
	 */
	public static final int DIRECTION_OUT = 0;
	/**
	 * 消息方向 接收到的消息
	 */
	public static final int DIRECTION_IN = 1;
	/**
	 * 消息类型 文本
	 */
	public static final String MSG_TYPE_TEXT = "text";
	/**
	 * 消息类型 富文本
	 */
	public static final String MSG_TYPE_RICH_TEXT = "richtext";
	/**
	 * 消息类型 图片
	 */
	public static final String MSG_TYPE_IMAGE = "image";
	/**
	 * 消息类型 文件
	 */
	public static final String MSG_TYPE_FILE = "file";
	/**
	 * 消息类型 音频
	 */
	public static final String MSG_TYPE_AUDIO = "audio";
	/**
	 * 消息类型 视频
	 */
	public static final String MSG_TYPE_VIDEO = "video";
	/**
	 * 消息类型 位置
	 */
	public static final String MSG_TYPE_LOCATION = "location";
	/**
	 * 消息类型 链接
	 */
	public static final String MSG_TYPE_LINK = "link";
	/**
	 * 消息类型 通知
	 */
	public static final String MSG_TYPE_NOTIFY = "notify";
	/**
	 * 消息类型 会话撤回
	 */
	public static final String MSG_TYPE_CANCEL = "cancel";

	/**
	 * 语音消息
	 */
	public static final String MSG_TYPE_VOICE = "voice";

	/**
	 * 闪拍消息
	 */
	public static final String MSG_TYPE_SHOOT = "shoot";

	/**
	 * 命令消息
	 */
	public static final String MSG_TYPE_CMD = "cmd";

	/**
	 * 确认消息
	 */
	public static final String MSG_TYPE_CONFIRM = "confirm";

	/**
	 * 已确认消息
	 */
	public static final String MSG_TYPE_CONFIRMED = "confirmed";

	/**
	 * 名片消息
	 */
	public static final String MSG_TYPE_CARD = "card";

	/**
	 * 会话类型 用户
	 */
	public static final int CTYPE_USER = 0;
	/**
	 * 会话类型 群组
	 */
	public static final int CTYPE_GROUP = 1;
	/**
	 * 会话类型 多人
	 */
	public static final int CTYPE_MUSER = 2;
	/**
	 * 会话类型 APP聊天
	 */
	public static final int CTYPE_APP = 3;
	/**
	 * 会话类型 系统通知
	 */
	public static final int CTYPE_NOTIFY = 4;
	/**
	 * 消息未读
	 */
	public static final int MSG_UNREAD = 0;
	/**
	 * 信息已读
	 */
	public static final int MSG_READED = 1;
	/**
	 * 应该忽略
	 */
	public static final int MSG_IGNORE = 2;

	/**
	 * 文件状态 上传中
	 */
	public static final int MSG_FILE_STATUS_UPLOADING = 0;
	/**
	 * 文件状态 已上传
	 */
	public static final int MSG_FILE_STATUS_UPLOADED = 1;
	/**
	 * 文件状态 上传失败
	 */
	public static final int MSG_FILE_STATUS_UPLOAD_FAILED = 2;
	/**
	 * 文件状态 没有下载
	 */
	public static final int MSG_FILE_STATUS_UNDOWNLOAD = 3;
	/**
	 * 文件状态 已下载
	 */
	public static final int MSG_FILE_STATUS_DOWNLOADED = 4;
	/**
	 * 文件状态 下载失败
	 */
	public static final int MSG_FILE_STATUS_DOWNLOAD_FAILED = 5;
	/**
	 * 消息标志 确认消息
	 */
	public static final int MSGFLAG_CONFIRM = 0x00020000;
	/**
	 * 消息标志 阅后即焚
	 */
	public static final int MSGFLAG_SECRET =0x00800000;

	/**
	 * 消息标识
	 */
	private String msgId;

	/**
	 * 会话Id
	 */
	private String cid;

	/**
	 * 会话类型<br>
	 * 0:聊天会话;1:群聊会话
	 */
	private int ctype;

	/**
	 * 会话元数据
	 */
	private String cdata;

	/**
	 * 消息序号
	 */
	private int msgNumber;

	/**
	 * 发送者的消息序号
	 */
	private int senderMsgNumber;

	/**
	 *  消息状态（0:消息正在处理;1:消息发送成功;2:消息发送失败;3:阅读回执;4:消息接收成功;）
	 */
	private int status;

	/**
	 * 消息方向（0:发送;1:接收）
	 */
	private int direction;

	/**
	 * 是否已读
	 */
	private int isRead;

	/**
	 * 群组Id
	 */
	private String groupId;

	/**
	 * 消息类型 cmd:命令;text:文本;richtext:富文本;image:图片;file:文件;audio:音频;video:视频;location:位置;link:链接;
	 * notify:通知;cancel:撤销;voice:语音;
	 */
	private String msgType;

	/**
	 * 消息标志
	 */
	private int msgFlag;

	/**
	 * 消息时间
	 */
	private long createDate;

	/**
	 * 消息主题
	 */
	private String subject;

	/**
	 * 消息内容
	 */
	private String content;

	/**
	 * 内容类型
	 */
	private String contentType;

	/**
	 * 发送者Id
	 */
	private String senderId;

	/**
	 * 发送者姓名
	 */
	private String senderName;

	/**
	 * 发送者SSID
	 */
	private String senderSsid;

	/**
	 * 接收者Id
	 */
	private String receiverId;

	/**
	 * 接收者姓名
	 */
	private String receiverName;

	/**
	 * 附件信息
	 */
	private String attachment;

	/**
	 * 扩展数据
	 */
	private String extData;

	/**
	 * 扩展类型
	 */
	private String extType;

	/**
	 * 文件路径
	 */
	private String filePath;

	/**
	 * 扩展数据1
	 */
	private String extData1;

	/**
	 * 文件状态 （0:上传中;1:已上传;2:上传失败;3:没有下载;4:已下载;5:下载失败）
	 */
	private int fileStatus;

	/**
	 * 消息已读的用户
	 */
	private String receiverUsers;

	/**
	 * 计数
	 */
	private int count;

	/**
	 * 消息AT信息
	 */
	private String atData;

	/**
	 * 头像
	 */
	private String avatar;

	/**
	 * Cache for the sender entity; it is current only while senderUser__resolvedKey holds the
	 * senderId it was loaded or set for.
	 */
	private QDUser senderUser;

	/**
	 * Cache for the receiver entity, paired with receiverUser__resolvedKey in the same way.
	 */
	private QDUser receiverUser;

	/**
	 * Cache for the group entity; it is not written to a Parcel, so a copy rebuilt from one starts
	 * with it null.
	 */
	private QDGroup group;

	/** Used to resolve relations. */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient QDMessageDao myDao;
	/**
	 * 已读时间
	 */
	private long readTime;

	/**
	 * Fills only the stored columns; the relation caches and the session stay null, so the
	 * relation getters throw until __setDaoSession runs. msgId is kept as passed, without the
	 * lowercasing that setMsgId applies.
	 */
	public QDMessage(String msgId, String cid, int ctype, String cdata, int msgNumber, int senderMsgNumber, int status,
					 int direction, int isRead, String groupId, String msgType, int msgFlag, long createDate,
					 String subject, String content, String contentType, String senderId, String senderName,
					 String senderSsid, String receiverId, String receiverName, String attachment, String extData,
					 String extType, String filePath, String extData1, int fileStatus, String receiverUsers,
					 int count, String atData, String avatar, long readTime) {
		this.msgId = msgId;
		this.cid = cid;
		this.ctype = ctype;
		this.cdata = cdata;
		this.msgNumber = msgNumber;
		this.senderMsgNumber = senderMsgNumber;
		this.status = status;
		this.direction = direction;
		this.isRead = isRead;
		this.groupId = groupId;
		this.msgType = msgType;
		this.msgFlag = msgFlag;
		this.createDate = createDate;
		this.subject = subject;
		this.content = content;
		this.contentType = contentType;
		this.senderId = senderId;
		this.senderName = senderName;
		this.senderSsid = senderSsid;
		this.receiverId = receiverId;
		this.receiverName = receiverName;
		this.attachment = attachment;
		this.extData = extData;
		this.extType = extType;
		this.filePath = filePath;
		this.extData1 = extData1;
		this.fileStatus = fileStatus;
		this.receiverUsers = receiverUsers;
		this.count = count;
		this.atData = atData;
		this.avatar = avatar;
		this.readTime = readTime;
	}

	/**
	 * Every int starts at 0, which here means MSG_STATUS_SENDING, DIRECTION_OUT, CTYPE_USER,
	 * MSG_UNREAD and MSG_FILE_STATUS_UPLOADING.
	 */
	public QDMessage() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; one mismatch shifts every later
	 * value. The session and resolved keys are not restored, so after unparceling the relation
	 * getters throw DaoException even though senderUser and receiverUser hold the parceled
	 * objects.
	 */
	protected QDMessage(Parcel in) {
		msgId = in.readString();
		cid = in.readString();
		ctype = in.readInt();
		cdata = in.readString();
		msgNumber = in.readInt();
		senderMsgNumber = in.readInt();
		status = in.readInt();
		direction = in.readInt();
		isRead = in.readInt();
		groupId = in.readString();
		msgType = in.readString();
		msgFlag = in.readInt();
		createDate = in.readLong();
		subject = in.readString();
		content = in.readString();
		contentType = in.readString();
		senderId = in.readString();
		senderName = in.readString();
		senderSsid = in.readString();
		receiverId = in.readString();
		receiverName = in.readString();
		attachment = in.readString();
		extData = in.readString();
		extType = in.readString();
		filePath = in.readString();
		extData1 = in.readString();
		fileStatus = in.readInt();
		receiverUsers = in.readString();
		count = in.readInt();
		atData = in.readString();
		avatar = in.readString();
		readTime = in.readLong();
		// The two users come last because writeToParcel writes them after readTime; either may be
		// null.
		senderUser = in.readParcelable(QDUser.class.getClassLoader());
		receiverUser = in.readParcelable(QDUser.class.getClassLoader());
	}

	/**
	 * Rebuilds messages from a Parcel through the protected constructor.
	 */
	public static final Creator<QDMessage> CREATOR = new Creator<QDMessage>() {
		@Override
		public QDMessage createFromParcel(Parcel in) {
			return new QDMessage(in);
		}

		@Override
		public QDMessage[] newArray(int size) {
			return new QDMessage[size];
		}
	};

	/** Keys of the currently loaded related entities. */
	private transient String senderUser__resolvedKey;
	/**
	 * Key that receiverUser was loaded or set for; null means nothing has been resolved yet.
	 */
	private transient String receiverUser__resolvedKey;
	/**
	 * Key that group was loaded or set for; null means nothing has been resolved yet.
	 */
	private transient String group__resolvedKey;

	public String getMsgId() {
		return this.msgId;
	}

	/**
	 * Lowercases the ID, so MSG-AB1 is stored as msg-ab1; a null argument throws
	 * NullPointerException.
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId.toLowerCase();
	}

	public String getCid() {
		return this.cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getCtype() {
		return this.ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public String getCdata() {
		return this.cdata;
	}

	public void setCdata(String cdata) {
		this.cdata = cdata;
	}

	public int getMsgNumber() {
		return this.msgNumber;
	}

	public void setMsgNumber(int msgNumber) {
		this.msgNumber = msgNumber;
	}

	public int getSenderMsgNumber() {
		return this.senderMsgNumber;
	}

	public void setSenderMsgNumber(int senderMsgNumber) {
		this.senderMsgNumber = senderMsgNumber;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * Expected to be one of the MSG_STATUS_ constants, 0 to 4; nothing here checks the range.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getDirection() {
		return this.direction;
	}

	/**
	 * DIRECTION_OUT (0) marks a sent message and DIRECTION_IN (1) a received one.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getIsRead() {
		return this.isRead;
	}

	/**
	 * Expected values are MSG_UNREAD (0), MSG_READED (1) or MSG_IGNORE (2).
	 */
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getMsgType() {
		return this.msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public int getMsgFlag() {
		return this.msgFlag;
	}

	/**
	 * MSGFLAG_CONFIRM and MSGFLAG_SECRET are each a single distinct bit, so they combine with OR
	 * (both set gives 0x00820000) and either can be checked with a bitwise AND against the stored
	 * value.
	 */
	public void setMsgFlag(int msgFlag) {
		this.msgFlag = msgFlag;
	}

	public long getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentType() {
		return this.contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getSenderId() {
		return this.senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return this.senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderSsid() {
		return this.senderSsid;
	}

	public void setSenderSsid(String senderSsid) {
		this.senderSsid = senderSsid;
	}

	public String getReceiverId() {
		return this.receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverName() {
		return this.receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getAttachment() {
		return this.attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getExtData() {
		return this.extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}

	public String getExtType() {
		return this.extType;
	}

	public void setExtType(String extType) {
		this.extType = extType;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getExtData1() {
		return this.extData1;
	}

	public void setExtData1(String extData1) {
		this.extData1 = extData1;
	}

	public int getFileStatus() {
		return this.fileStatus;
	}

	/**
	 * Expected to be one of the MSG_FILE_STATUS_ constants: 0 to 2 track an upload, 3 to 5 a
	 * download.
	 */
	public void setFileStatus(int fileStatus) {
		this.fileStatus = fileStatus;
	}

	public String getReceiverUsers() {
		return this.receiverUsers;
	}

	public void setReceiverUsers(String receiverUsers) {
		this.receiverUsers = receiverUsers;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getAtData() {
		return this.atData;
	}

	public void setAtData(String atData) {
		this.atData = atData;
	}

	/** To-one relationship, resolved on first access. */
	public QDUser getSenderUser() {
		// Keying on senderId means a changed ID triggers a fresh load on the next call.
		String __key = this.senderId;
		// Reloads when nothing has been resolved yet, or when the cached key is not the same
		// String reference as senderId, so an equal ID held in a different String object also
		// reloads.
		if (senderUser__resolvedKey == null || senderUser__resolvedKey != __key) {
			final DaoSession daoSession = this.daoSession;
			// A message never attached through __setDaoSession, including one built with new or
			// read from a Parcel, fails here.
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			QDUserDao targetDao = daoSession.getQDUserDao();
			// The load runs before the lock is taken; the lock then covers only the paired
			// assignment, so the entity and its key change together, as in the setter. A null
			// result is cached like any other.
			QDUser senderUserNew = targetDao.load(__key);
			synchronized (this) {
				senderUser = senderUserNew;
				senderUser__resolvedKey = __key;
			}
		}
		return this.senderUser;
	}

	/**
	 * Takes the ID from the given user and marks it resolved, so the next getSenderUser returns
	 * this object without a database load; null clears senderId and the key, so a later getter
	 * call tries a load.
	 */
	public void setSenderUser(QDUser senderUser) {
		synchronized (this) {
			this.senderUser = senderUser;
			senderId = senderUser == null ? null : senderUser.getId();
			senderUser__resolvedKey = senderId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public QDUser getReceiverUser() {
		// Same lazy load as getSenderUser, keyed on receiverId and going through the user DAO.
		String __key = this.receiverId;
		if (receiverUser__resolvedKey == null || receiverUser__resolvedKey != __key) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			QDUserDao targetDao = daoSession.getQDUserDao();
			QDUser receiverUserNew = targetDao.load(__key);
			synchronized (this) {
				receiverUser = receiverUserNew;
				receiverUser__resolvedKey = __key;
			}
		}
		return this.receiverUser;
	}

	/**
	 * Copies the user's ID into receiverId and marks it resolved; null clears both.
	 */
	public void setReceiverUser(QDUser receiverUser) {
		synchronized (this) {
			this.receiverUser = receiverUser;
			receiverId = receiverUser == null ? null : receiverUser.getId();
			receiverUser__resolvedKey = receiverId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public QDGroup getGroup() {
		// Same pattern keyed on groupId, loading through the group DAO.
		String __key = this.groupId;
		if (group__resolvedKey == null || group__resolvedKey != __key) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			QDGroupDao targetDao = daoSession.getQDGroupDao();
			QDGroup groupNew = targetDao.load(__key);
			synchronized (this) {
				group = groupNew;
				group__resolvedKey = __key;
			}
		}
		return this.group;
	}

	/**
	 * Copies the group's ID into groupId and marks it resolved; passing null clears groupId and
	 * the key.
	 */
	public void setGroup(QDGroup group) {
		synchronized (this) {
			this.group = group;
			groupId = group == null ? null : group.getId();
			group__resolvedKey = groupId;
		}
	}

	public long getReadTime() {
		return readTime;
	}

	/**
	 * Kept apart from isRead: setting one does not change the other.
	 */
	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	/**
	 * Convenient call for {@link QDMessageDao#delete(Object)}.
	 */
	public void delete() {
		// delete, refresh and update all need myDao, which is set only when __setDaoSession
		// receives a non-null session.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link QDMessageDao#refresh(Object)}.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Reloads this object's fields from the database, overwriting any unsaved changes made
		// through the setters.
		myDao.refresh(this);
	}

	/**
	 * Convenient call for {@link QDMessageDao#update(Object)}.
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
		// A null session detaches the message: myDao becomes null as well, so the DAO-backed
		// methods and the relation getters throw DaoException.
		myDao = daoSession != null ? daoSession.getQDMessageDao() : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This field order is the format the Parcel constructor reads back; group, the session and the
	 * resolved keys are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
		dest.writeString(cid);
		dest.writeInt(ctype);
		dest.writeString(cdata);
		dest.writeInt(msgNumber);
		dest.writeInt(senderMsgNumber);
		dest.writeInt(status);
		dest.writeInt(direction);
		dest.writeInt(isRead);
		dest.writeString(groupId);
		dest.writeString(msgType);
		dest.writeInt(msgFlag);
		dest.writeLong(createDate);
		dest.writeString(subject);
		dest.writeString(content);
		dest.writeString(contentType);
		dest.writeString(senderId);
		dest.writeString(senderName);
		dest.writeString(senderSsid);
		dest.writeString(receiverId);
		dest.writeString(receiverName);
		dest.writeString(attachment);
		dest.writeString(extData);
		dest.writeString(extType);
		dest.writeString(filePath);
		dest.writeString(extData1);
		dest.writeInt(fileStatus);
		dest.writeString(receiverUsers);
		dest.writeInt(count);
		dest.writeString(atData);
		dest.writeString(avatar);
		dest.writeLong(readTime);
		// Writes the cached user objects as they stand, which are null unless a getter loaded them
		// or a setter set them; senderId and receiverId above still carry the links.
		dest.writeParcelable(senderUser, flags);
		dest.writeParcelable(receiverUser, flags);
	}

	public String getAvatar() {
		return this.avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
