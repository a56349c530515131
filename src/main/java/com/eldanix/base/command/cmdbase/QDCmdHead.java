/*
 * Models the fixed command header exchanged with the server and converts it to and from
 * QDDataBuffer bytes. getCmdHead writes the nine fields in a set order, and parseHead reads them
 * back in that same order. Together with the field types, the two methods define a 16-byte
 * big-endian layout: 4+4+1+1+2+1+1+1+1. toString puts the same values on one line for logging,
 * after the name that QDCmdCode gives for the code.
 */
package com.eldanix.base.command.cmdbase;

import com.eldanix.base.util.QDCmdCode;

public class QDCmdHead {
    private int cmdLength = 0;
    private int cmdOrder = 0;
    private byte encryptKey1 = 0;
    private byte encryptKey2 = 0;
    private short cmdCode = 0;
    private byte cmdStatus = 0;
    private byte encryptType = 0;
    private byte reserve1 = 0;
    private byte reserve2 = 0;

    public static final String TAG = "QDCmdHead";

    /**
     * Values for encryptType. They are ints while the field is a byte, so a setter call needs a
     * cast such as (byte) ENCRYPT_TYPE_SM4.
     */
    public static final int ENCRYPT_TYPE_AES256 = 1;
    public static final int ENCRYPT_TYPE_SM4 = 2;
    public static final int ENCRYPT_TYPE_FOR_LOGIN = 3; // 客户端登录使用SM4加密，返回仍然使用AES256加密
    public static final int ENCRYPT_TYPE_FOR_LOGIN_SM4 = 4;

    /**
     * Returns a new buffer on each call. The write overload is chosen by each field's declared
     * type, so changing a field from byte to short or int changes the header size and shifts every
     * later field that parseHead reads.
     */
    public QDDataBuffer getCmdHead() {
        QDDataBuffer ret = new QDDataBuffer();

        ret.write(cmdLength);
        ret.write(cmdOrder);
        ret.write(encryptKey1);
        ret.write(encryptKey2);
        ret.write(cmdCode);
        ret.write(cmdStatus);
        ret.write(encryptType);
        ret.write(reserve1);
        ret.write(reserve2);

        return ret;
    }


    /**
     * 协议从服务器返回。反解析头部
     * @param buffer
     */
    public void parseHead(QDDataBuffer buffer) {
        // Consumes exactly 16 bytes from the buffer's read position, in getCmdHead's order. A read
        // that finds too few unread bytes yields 0 for that field, because the QDDataBuffer
        // readers return zero when they cannot copy.
        cmdLength = buffer.readInt();
        cmdOrder = buffer.readInt();

        encryptKey1 = buffer.readByte();
        encryptKey2 = buffer.readByte();
        cmdCode = buffer.readShort();
        cmdStatus = buffer.readByte();
        encryptType = buffer.readByte();
        reserve1 = buffer.readByte();
        reserve2 = buffer.readByte();
    }

    public int getCmdLength() {
        return cmdLength;
    }

    public void setCmdLength(int cmdLength) {
        this.cmdLength = cmdLength;
    }

    public int getCmdOrder() {
        return cmdOrder;
    }

    public void setCmdOrder(int cmdOrder) {
        this.cmdOrder = cmdOrder;
    }

    public byte getEncryptKey1() {
        return encryptKey1;
    }

    public void setEncryptKey1(byte encryptKey1) {
        this.encryptKey1 = encryptKey1;
    }

    public byte getEncryptKey2() {
        return encryptKey2;
    }

    public void setEncryptKey2(byte encryptKey2) {
        this.encryptKey2 = encryptKey2;
    }

    public short getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(short cmdCode) {
        this.cmdCode = cmdCode;
    }

    public byte getCmdStatus() {
        return cmdStatus;
    }

    public void setCmdStatus(byte cmdStatus) {
        this.cmdStatus = cmdStatus;
    }

    public byte getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(byte encryptType) {
        this.encryptType = encryptType;
    }

    public byte getReserve1() {
        return reserve1;
    }

    public void setReserve1(byte reserve1) {
        this.reserve1 = reserve1;
    }

    public byte getReserve2() {
        return reserve2;
    }

    public void setReserve2(byte reserve2) {
        this.reserve2 = reserve2;
    }


    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append(QDCmdCode.getCmdName(cmdCode));
        ret.append("\n");
        ret.append(cmdLength);
        ret.append(" ");
        ret.append(cmdOrder);
        ret.append(" ");
        ret.append(encryptKey1);
        ret.append(" ");
        ret.append(encryptKey2);
        ret.append(" ");
        // cmdCode is sign-extended when widened to long, so a code of (short) 0x8001 prints as
        // 0xffffffffffff8001, while 0x0102 prints as 0x102.
        ret.append("0x" + Long.toHexString(cmdCode));
        ret.append(" ");
        ret.append(cmdStatus);
        ret.append(" ");
        ret.append(encryptType);
        ret.append(" ");
        ret.append(reserve1);
        ret.append(" ");
        ret.append(reserve2);

        return ret.toString();
    }
}
