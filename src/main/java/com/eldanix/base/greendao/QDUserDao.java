/*
 * Maps QDUser entities to the USER table through greenDAO, keyed by the id string. The 25 columns
 * keep one order across Properties, createTable, both bindValues overloads and both readEntity
 * methods, so a field added or moved must be changed in all six places. Unlike a DAO that only
 * passes its session to AbstractDao, this one stores the DaoSession and hands it to every entity
 * it attaches, so a loaded QDUser can reach the session later. Only id, sex, status and level are
 * NOT NULL; every other column is nullable TEXT and maps to a String that may be null.
 */
package com.eldanix.base.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldanix.base.dao.QDUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class QDUserDao extends AbstractDao<QDUser, String> {

    /**
     * The bare name; createTable and dropTable write it quoted in their SQL.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity QDUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset + n and bound at index n + 1, so Sex at ordinal 12 is
         * read at offset + 12 and bound at index 13; ordinal 0 is the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        public final static Property Pic = new Property(3, String.class, "pic", false, "PIC");
        public final static Property Ophone = new Property(4, String.class, "ophone", false, "OPHONE");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property ShortNumber = new Property(6, String.class, "shortNumber", false, "SHORT_NUMBER");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Job = new Property(8, String.class, "job", false, "JOB");
        public final static Property RoomNumber = new Property(9, String.class, "roomNumber", false, "ROOM_NUMBER");
        public final static Property NameSP = new Property(10, String.class, "nameSP", false, "NAME_SP");
        public final static Property NameAP = new Property(11, String.class, "nameAP", false, "NAME_AP");
        /**
         * Sex, Status and Level are the only int properties; they map to NOT NULL INTEGER columns
         * and are read without a null check.
         */
        public final static Property Sex = new Property(12, int.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(13, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Status = new Property(14, int.class, "status", false, "STATUS");
        public final static Property Level = new Property(15, int.class, "level", false, "LEVEL");
        public final static Property Note = new Property(16, String.class, "note", false, "NOTE");
        public final static Property Ssid = new Property(17, String.class, "ssid", false, "SSID");
        /**
         * Stored as TEXT, so the string is kept exactly as the entity holds it and is compared as
         * text in queries, not as a date.
         */
        public final static Property LastOffDate = new Property(18, String.class, "lastOffDate", false, "LAST_OFF_DATE");
        public final static Property EmpNumber = new Property(19, String.class, "empNumber", false, "EMP_NUMBER");
        public final static Property DeptId = new Property(20, String.class, "deptId", false, "DEPT_ID");
        public final static Property DeptName = new Property(21, String.class, "deptName", false, "DEPT_NAME");
        public final static Property ExtData = new Property(22, String.class, "extData", false, "EXT_DATA");
        public final static Property ExtData1 = new Property(23, String.class, "extData1", false, "EXT_DATA1");
        /**
         * Ordinal 24 is the last, so one entity spans 25 cursor columns, offset through offset +
         * 24.
         */
        public final static Property ExtData2 = new Property(24, String.class, "extData2", false, "EXT_DATA2");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it to every entity, so with
     * the one-argument constructor entities receive null.
     */
    private DaoSession daoSession;

    public QDUserDao(DaoConfig config) {
        super(config);
    }

    public QDUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // attachEntity reads this field, and without the assignment every attached entity would
        // get a null session.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run on every startup without failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so each id can appear in only one row and a second row
        // with the same id violates the key.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"ACCOUNT\" TEXT ," + // 2: account
                "\"PIC\" TEXT ," + // 3: pic
                "\"OPHONE\" TEXT ," + // 4: ophone
                "\"MOBILE\" TEXT ," + // 5: mobile
                "\"SHORT_NUMBER\" TEXT ," + // 6: shortNumber
                "\"EMAIL\" TEXT ," + // 7: email
                "\"JOB\" TEXT ," + // 8: job
                "\"ROOM_NUMBER\" TEXT ," + // 9: roomNumber
                "\"NAME_SP\" TEXT ," + // 10: nameSP
                "\"NAME_AP\" TEXT ," + // 11: nameAP
                "\"SEX\" INTEGER NOT NULL ," + // 12: sex
                "\"BIRTHDAY\" TEXT ," + // 13: birthday
                "\"STATUS\" INTEGER NOT NULL ," + // 14: status
                "\"LEVEL\" INTEGER NOT NULL ," + // 15: level
                "\"NOTE\" TEXT ," + // 16: note
                "\"SSID\" TEXT ," + // 17: ssid
                "\"LAST_OFF_DATE\" TEXT ," + // 18: lastOffDate
                "\"EMP_NUMBER\" TEXT ," + // 19: empNumber
                "\"DEPT_ID\" TEXT ," + // 20: deptId
                "\"DEPT_NAME\" TEXT ," + // 21: deptName
                "\"EXT_DATA\" TEXT ," + // 22: extData
                "\"EXT_DATA1\" TEXT ," + // 23: extData1
                "\"EXT_DATA2\" TEXT);"); // 24: extData2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is missing makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QDUser entity) {
        // The statement is reused across entities, and clearing first makes every skipped null
        // string bind as NULL instead of keeping the last entity's value.
        stmt.clearBindings();

        // Each nullable string is fetched once into a local and bound only when non-null, leaving
        // its cleared slot NULL otherwise.
        String id = entity.getId();
        if (id != null) {
            // A null id leaves index 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }

        String ophone = entity.getOphone();
        if (ophone != null) {
            stmt.bindString(5, ophone);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }

        String shortNumber = entity.getShortNumber();
        if (shortNumber != null) {
            stmt.bindString(7, shortNumber);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }

        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(9, job);
        }

        String roomNumber = entity.getRoomNumber();
        if (roomNumber != null) {
            stmt.bindString(10, roomNumber);
        }

        String nameSP = entity.getNameSP();
        if (nameSP != null) {
            stmt.bindString(11, nameSP);
        }

        String nameAP = entity.getNameAP();
        if (nameAP != null) {
            stmt.bindString(12, nameAP);
        }

        // The int getters are always bound, so a default of 0 is stored as 0, never NULL.
        stmt.bindLong(13, entity.getSex());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(14, birthday);
        }

        // Status at index 15 and Level at 16 are bound unconditionally, like Sex at 13.
        stmt.bindLong(15, entity.getStatus());

        stmt.bindLong(16, entity.getLevel());

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(17, note);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(18, ssid);
        }

        String lastOffDate = entity.getLastOffDate();
        if (lastOffDate != null) {
            stmt.bindString(19, lastOffDate);
        }

        String empNumber = entity.getEmpNumber();
        if (empNumber != null) {
            stmt.bindString(20, empNumber);
        }

        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(21, deptId);
        }

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(22, deptName);
        }

        String extData = entity.getExtData();
        if (extData != null) {
            stmt.bindString(23, extData);
        }

        String extData1 = entity.getExtData1();
        if (extData1 != null) {
            stmt.bindString(24, extData1);
        }

        String extData2 = entity.getExtData2();
        if (extData2 != null) {
            // Index 25 is the last parameter and matches EXT_DATA2, the 25th column in
            // createTable.
            stmt.bindString(25, extData2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QDUser entity) {
        // Same bindings for the plain Android SQLiteStatement, with the same indexes; every change
        // to the overload above has to be repeated here.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }

        String ophone = entity.getOphone();
        if (ophone != null) {
            stmt.bindString(5, ophone);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }

        String shortNumber = entity.getShortNumber();
        if (shortNumber != null) {
            stmt.bindString(7, shortNumber);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }

        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(9, job);
        }

        String roomNumber = entity.getRoomNumber();
        if (roomNumber != null) {
            stmt.bindString(10, roomNumber);
        }

        String nameSP = entity.getNameSP();
        if (nameSP != null) {
            stmt.bindString(11, nameSP);
        }

        String nameAP = entity.getNameAP();
        if (nameAP != null) {
            stmt.bindString(12, nameAP);
        }

        stmt.bindLong(13, entity.getSex());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(14, birthday);
        }

        stmt.bindLong(15, entity.getStatus());

        stmt.bindLong(16, entity.getLevel());

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(17, note);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(18, ssid);
        }

        String lastOffDate = entity.getLastOffDate();
        if (lastOffDate != null) {
            stmt.bindString(19, lastOffDate);
        }

        String empNumber = entity.getEmpNumber();
        if (empNumber != null) {
            stmt.bindString(20, empNumber);
        }

        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(21, deptId);
        }

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(22, deptName);
        }

        String extData = entity.getExtData();
        if (extData != null) {
            stmt.bindString(23, extData);
        }

        String extData1 = entity.getExtData1();
        if (extData1 != null) {
            stmt.bindString(24, extData1);
        }

        String extData2 = entity.getExtData2();
        if (extData2 != null) {
            stmt.bindString(25, extData2);
        }
    }

    @Override
    protected final void attachEntity(QDUser entity) {
        // The base class runs first and the session is set after it, so every entity attached by
        // this DAO carries the session the DAO was built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset as the key; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QDUser readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from 25 columns starting at offset, in constructor parameter
        // order; TEXT columns become null when NULL, and the three int columns are read directly
        // since they are NOT NULL.
        QDUser entity = new QDUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ophone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shortNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // job
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // roomNumber
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // nameSP
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // nameAP
            cursor.getInt(offset + 12), // sex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // birthday
            cursor.getInt(offset + 14), // status
            cursor.getInt(offset + 15), // level
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // note
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // ssid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastOffDate
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // empNumber
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // deptId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // deptName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // extData
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // extData1
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // extData2
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QDUser entity, int offset) {
        // setId lowercases its argument and throws on null.
        if (!cursor.isNull(offset + 0)) {
            // When the id column is NULL the entity keeps its previous id, while every other
            // string field below is overwritten, with null if its column is NULL.
            entity.setId(cursor.getString(offset + 0));
        }
        // Setters run in column order, one cursor offset each, so an entity refilled from another
        // row loses all its old values except possibly the id.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOphone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShortNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJob(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRoomNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNameSP(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNameAP(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // getInt on the NOT NULL integer columns needs no null check.
        entity.setSex(cursor.getInt(offset + 12));
        entity.setBirthday(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.getInt(offset + 14));
        entity.setLevel(cursor.getInt(offset + 15));
        entity.setNote(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSsid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastOffDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEmpNumber(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDeptId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDeptName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtData(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExtData1(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExtData2(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }

    @Override
    protected final String updateKeyAfterInsert(QDUser entity, long rowId) {
        // The key is the id the caller supplied, so the SQLite rowId is ignored and the entity is
        // left unchanged after insert.
        return entity.getId();
    }

    @Override
    public String getKey(QDUser entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QDUser entity) {
        // Requires a non-null entity; an entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update rows of this table by key.
        return true;
    }

}
