/*
 * Maps QDMessage objects to rows of the 32-column MESSAGE table through greenDAO's AbstractDao,
 * keyed by the string MSG_ID. Each column appears four times: as a Properties ordinal, in the
 * createTable column list, as a bindValues parameter at ordinal plus one, and as a readEntity
 * cursor read at offset plus ordinal. All four must stay aligned for rows to round-trip. String
 * and numeric columns are interleaved, so an index cannot be inferred from the column's position
 * among columns of the same type. Unlike the other DAOs here, this one keeps the DaoSession and
 * hands it to each entity it attaches.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanix.base.dao.QDMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
 */
public class QDMessageDao extends AbstractDao<QDMessage, String> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity QDMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property. It backs readKey, getKey, hasKey and
         * updateKeyAfterInsert.
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        /**
         * Ctype is the first primitive column. It sits between two string columns, so its bind
         * index is 3 while cdata's is 4.
         */
        public final static Property Ctype = new Property(2, int.class, "ctype", false, "CTYPE");
        public final static Property Cdata = new Property(3, String.class, "cdata", false, "CDATA");
        public final static Property MsgNumber = new Property(4, int.class, "msgNumber", false, "MSG_NUMBER");
        public final static Property SenderMsgNumber = new Property(5, int.class, "senderMsgNumber", false, "SENDER_MSG_NUMBER");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property Direction = new Property(7, int.class, "direction", false, "DIRECTION");
        public final static Property IsRead = new Property(8, int.class, "isRead", false, "IS_READ");
        public final static Property GroupId = new Property(9, String.class, "groupId", false, "GROUP_ID");
        public final static Property MsgType = new Property(10, String.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgFlag = new Property(11, int.class, "msgFlag", false, "MSG_FLAG");
        /**
         * CreateDate and ReadTime are long. They are stored as INTEGER and read with getLong,
         * while the other primitive columns use getInt.
         */
        public final static Property CreateDate = new Property(12, long.class, "createDate", false, "CREATE_DATE");
        public final static Property Subject = new Property(13, String.class, "subject", false, "SUBJECT");
        public final static Property Content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(15, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property SenderId = new Property(16, String.class, "senderId", false, "SENDER_ID");
        public final static Property SenderName = new Property(17, String.class, "senderName", false, "SENDER_NAME");
        public final static Property SenderSsid = new Property(18, String.class, "senderSsid", false, "SENDER_SSID");
        public final static Property ReceiverId = new Property(19, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property ReceiverName = new Property(20, String.class, "receiverName", false, "RECEIVER_NAME");
        public final static Property Attachment = new Property(21, String.class, "attachment", false, "ATTACHMENT");
        public final static Property ExtData = new Property(22, String.class, "extData", false, "EXT_DATA");
        public final static Property ExtType = new Property(23, String.class, "extType", false, "EXT_TYPE");
        public final static Property FilePath = new Property(24, String.class, "filePath", false, "FILE_PATH");
        public final static Property ExtData1 = new Property(25, String.class, "extData1", false, "EXT_DATA1");
        public final static Property FileStatus = new Property(26, int.class, "fileStatus", false, "FILE_STATUS");
        public final static Property ReceiverUsers = new Property(27, String.class, "receiverUsers", false, "RECEIVER_USERS");
        public final static Property Count = new Property(28, int.class, "count", false, "COUNT");
        public final static Property AtData = new Property(29, String.class, "atData", false, "AT_DATA");
        public final static Property Avatar = new Property(30, String.class, "avatar", false, "AVATAR");
        /**
         * ReadTime is the highest ordinal, 31, giving bind index 32 and cursor column offset + 31.
         */
        public final static Property ReadTime = new Property(31, long.class, "readTime", false, "READ_TIME");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it on to each entity.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so entities attached through a DAO built this way receive a null
     * session.
     */
    public QDMessageDao(DaoConfig config) {
        super(config);
    }

    public QDMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Twelve columns are NOT NULL: MSG_ID and the eleven primitive properties. The other
        // twenty TEXT columns accept NULL, which bindValues produces by skipping null strings.
        // With ifNotExists true, the statement does nothing when MESSAGE already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"CID\" TEXT ," + // 1: cid
                "\"CTYPE\" INTEGER NOT NULL ," + // 2: ctype
                "\"CDATA\" TEXT ," + // 3: cdata
                "\"MSG_NUMBER\" INTEGER NOT NULL ," + // 4: msgNumber
                "\"SENDER_MSG_NUMBER\" INTEGER NOT NULL ," + // 5: senderMsgNumber
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"DIRECTION\" INTEGER NOT NULL ," + // 7: direction
                "\"IS_READ\" INTEGER NOT NULL ," + // 8: isRead
                "\"GROUP_ID\" TEXT ," + // 9: groupId
                "\"MSG_TYPE\" TEXT ," + // 10: msgType
                "\"MSG_FLAG\" INTEGER NOT NULL ," + // 11: msgFlag
                "\"CREATE_DATE\" INTEGER NOT NULL ," + // 12: createDate
                "\"SUBJECT\" TEXT ," + // 13: subject
                "\"CONTENT\" TEXT ," + // 14: content
                "\"CONTENT_TYPE\" TEXT ," + // 15: contentType
                "\"SENDER_ID\" TEXT ," + // 16: senderId
                "\"SENDER_NAME\" TEXT ," + // 17: senderName
                "\"SENDER_SSID\" TEXT ," + // 18: senderSsid
                "\"RECEIVER_ID\" TEXT ," + // 19: receiverId
                "\"RECEIVER_NAME\" TEXT ," + // 20: receiverName
                "\"ATTACHMENT\" TEXT ," + // 21: attachment
                "\"EXT_DATA\" TEXT ," + // 22: extData
                "\"EXT_TYPE\" TEXT ," + // 23: extType
                "\"FILE_PATH\" TEXT ," + // 24: filePath
                "\"EXT_DATA1\" TEXT ," + // 25: extData1
                "\"FILE_STATUS\" INTEGER NOT NULL ," + // 26: fileStatus
                "\"RECEIVER_USERS\" TEXT ," + // 27: receiverUsers
                "\"COUNT\" INTEGER NOT NULL ," + // 28: count
                "\"AT_DATA\" TEXT ," + // 29: atData
                "\"AVATAR\" TEXT ," + // 30: avatar
                "\"READ_TIME\" INTEGER NOT NULL);"); // 31: readTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDMessage entity) {
        // Clearing is required because the null strings below are skipped, not bound. Without it,
        // a reused statement would carry the previous message's value into those slots instead of
        // NULL.
        stmt.clearBindings();

        String msgId = entity.getMsgId();
        if (msgId != null) {
            // A null msgId leaves parameter 1 NULL, which the NOT NULL primary key rejects when
            // the row is written.
            stmt.bindString(1, msgId);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        // Primitive fields are bound unconditionally and cannot be null; an unset int is written
        // as 0.
        stmt.bindLong(3, entity.getCtype());

        String cdata = entity.getCdata();
        if (cdata != null) {
            stmt.bindString(4, cdata);
        }

        // msgNumber, senderMsgNumber, status, direction and isRead occupy ordinals 4 to 8 and bind
        // at indexes 5 to 9 in the same order.
        stmt.bindLong(5, entity.getMsgNumber());

        stmt.bindLong(6, entity.getSenderMsgNumber());

        stmt.bindLong(7, entity.getStatus());

        stmt.bindLong(8, entity.getDirection());

        stmt.bindLong(9, entity.getIsRead());

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(10, groupId);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(11, msgType);
        }

        stmt.bindLong(12, entity.getMsgFlag());

        // createDate has ordinal 12, so it binds at 13 and is read back from offset + 12.
        stmt.bindLong(13, entity.getCreateDate());

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(14, subject);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(16, contentType);
        }

        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(17, senderId);
        }

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(18, senderName);
        }

        String senderSsid = entity.getSenderSsid();
        if (senderSsid != null) {
            stmt.bindString(19, senderSsid);
        }

        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(20, receiverId);
        }

        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(21, receiverName);
        }

        String attachment = entity.getAttachment();
        if (attachment != null) {
            stmt.bindString(22, attachment);
        }

        String extData = entity.getExtData();
        if (extData != null) {
            stmt.bindString(23, extData);
        }

        String extType = entity.getExtType();
        if (extType != null) {
            stmt.bindString(24, extType);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(25, filePath);
        }

        String extData1 = entity.getExtData1();
        if (extData1 != null) {
            stmt.bindString(26, extData1);
        }

        // fileStatus, ordinal 26, binds at 27 between the string columns extData1 (26) and
        // receiverUsers (28).
        stmt.bindLong(27, entity.getFileStatus());

        String receiverUsers = entity.getReceiverUsers();
        if (receiverUsers != null) {
            stmt.bindString(28, receiverUsers);
        }

        // count has ordinal 28 and binds at 29.
        stmt.bindLong(29, entity.getCount());

        String atData = entity.getAtData();
        if (atData != null) {
            stmt.bindString(30, atData);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(31, avatar);
        }

        // readTime closes the parameter list at 32. A new column needs index 33 here, in the other
        // overload, in createTable and in both readEntity methods.
        stmt.bindLong(32, entity.getReadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDMessage entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement. The two
        // must keep identical indexes and null handling.
        stmt.clearBindings();

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(1, msgId);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        stmt.bindLong(3, entity.getCtype());

        String cdata = entity.getCdata();
        if (cdata != null) {
            stmt.bindString(4, cdata);
        }

        stmt.bindLong(5, entity.getMsgNumber());

        stmt.bindLong(6, entity.getSenderMsgNumber());

        stmt.bindLong(7, entity.getStatus());

        stmt.bindLong(8, entity.getDirection());

        stmt.bindLong(9, entity.getIsRead());

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(10, groupId);
        }

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(11, msgType);
        }

        stmt.bindLong(12, entity.getMsgFlag());

        stmt.bindLong(13, entity.getCreateDate());

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(14, subject);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(16, contentType);
        }

        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(17, senderId);
        }

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(18, senderName);
        }

        String senderSsid = entity.getSenderSsid();
        if (senderSsid != null) {
            stmt.bindString(19, senderSsid);
        }

        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(20, receiverId);
        }

        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(21, receiverName);
        }

        String attachment = entity.getAttachment();
        if (attachment != null) {
            stmt.bindString(22, attachment);
        }

        String extData = entity.getExtData();
        if (extData != null) {
            stmt.bindString(23, extData);
        }

        String extType = entity.getExtType();
        if (extType != null) {
            stmt.bindString(24, extType);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(25, filePath);
        }

        String extData1 = entity.getExtData1();
        if (extData1 != null) {
            stmt.bindString(26, extData1);
        }

        stmt.bindLong(27, entity.getFileStatus());

        String receiverUsers = entity.getReceiverUsers();
        if (receiverUsers != null) {
            stmt.bindString(28, receiverUsers);
        }

        stmt.bindLong(29, entity.getCount());

        String atData = entity.getAtData();
        if (atData != null) {
            stmt.bindString(30, atData);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(31, avatar);
        }

        stmt.bindLong(32, entity.getReadTime());
    }

    @Override
    protected final void attachEntity(QDMessage entity) {
        // Runs the base attach step first and then gives the entity this DAO's session. The
        // session is null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0; a NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDMessage readEntity(Cursor cursor, int offset) {
        // Thirty-two values are passed positionally in column order, so the list must match
        // QDMessage's constructor parameter order exactly. Swapping two adjacent int or String
        // columns would still compile but store values in the wrong fields.
        QDMessage entity = new QDMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.getInt(offset + 2), // ctype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cdata
            cursor.getInt(offset + 4), // msgNumber
            cursor.getInt(offset + 5), // senderMsgNumber
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7), // direction
            cursor.getInt(offset + 8), // isRead
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // msgType
            cursor.getInt(offset + 11), // msgFlag
            cursor.getLong(offset + 12), // createDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // subject
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // content
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // contentType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // senderId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // senderName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // senderSsid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // receiverId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // receiverName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // attachment
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // extData
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // extType
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // filePath
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // extData1
            cursor.getInt(offset + 26), // fileStatus
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // receiverUsers
            cursor.getInt(offset + 28), // count
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // atData
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // avatar
            cursor.getLong(offset + 31) // readTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDMessage entity, int offset) {
        // setMsgId lowercases its argument and throws on null.
        if (!cursor.isNull(offset + 0)) {
            // When the MSG_ID column is NULL, the entity keeps whatever id it already had. Every
            // other string field here is set to null in that case.
            entity.setMsgId(cursor.getString(offset + 0));
        }
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Numeric columns are read without isNull because createTable declares them NOT NULL.
        entity.setCtype(cursor.getInt(offset + 2));
        entity.setCdata(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgNumber(cursor.getInt(offset + 4));
        entity.setSenderMsgNumber(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setDirection(cursor.getInt(offset + 7));
        entity.setIsRead(cursor.getInt(offset + 8));
        entity.setGroupId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsgType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMsgFlag(cursor.getInt(offset + 11));
        // getLong matches the long type of createDate; using getInt here would cut large values to
        // 32 bits.
        entity.setCreateDate(cursor.getLong(offset + 12));
        entity.setSubject(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContentType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSenderId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSenderName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSenderSsid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReceiverId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReceiverName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAttachment(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtData(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExtType(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFilePath(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtData1(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFileStatus(cursor.getInt(offset + 26));
        entity.setReceiverUsers(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCount(cursor.getInt(offset + 28));
        entity.setAtData(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAvatar(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // Last column, offset + 31, mirroring bind index 32.
        entity.setReadTime(cursor.getLong(offset + 31));
     }

    @Override
    protected final String updateKeyAfterInsert(QDMessage entity, long rowId) {
        // The key is the caller-supplied msgId, so rowId is ignored and the id set before insert
        // is returned unchanged.
        return entity.getMsgId();
    }

    @Override
    public String getKey(QDMessage entity) {
        // getKey tolerates a null entity and returns null for it, as it does for a null msgId.
        if(entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDMessage entity) {
        // There is no null check on entity, so a null argument throws a NullPointerException.
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true permits updates and in-place refreshes through the three-argument readEntity.
        return true;
    }

}
