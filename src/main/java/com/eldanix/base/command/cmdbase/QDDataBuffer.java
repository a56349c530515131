/*
 * Holds bytes in a growable array with separate read and write positions. Writes append big-endian
 * ints, shorts, bytes, arrays or other buffers at writePos, reads consume from readPos, and the
 * unread span is writePos minus readPos. checkCommand and readFirstCmd frame incoming data by
 * treating the first four unread bytes as a command's total length and splitting that many bytes
 * off into a new buffer. Once reads reach writePos, both positions return to zero, and
 * allocateBuffer compacts unread bytes to the front when an append does not fit after writePos.
 * peek, getBytes and findNextChar look at data without moving readPos.
 */
package com.eldanix.base.command.cmdbase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class QDDataBuffer {
    /**
     * Only the span from readPos up to writePos is unread data. Bytes before readPos are already
     * consumed, and bytes after writePos are spare capacity.
     */
    private byte[] buffer;
    private int readPos;
    private int writePos;
    public static final String TAG = "QDDataBuffer";


    /**
     * Starts with an empty array, so the first write always allocates exactly the size it needs.
     */
    public QDDataBuffer() {
        buffer = new byte[0];
        readPos = 0;
        writePos = 0;
    }

    public void clear() {
        buffer = new byte[512];
        readPos = 0;
        writePos = 0;
    }

    public int getLength() {
        if (readPos >= writePos) {
            return 0;
        }

        return writePos - readPos;
    }

    public boolean checkCommand() {
        // The 16-byte minimum equals the header size QDCmdHead writes. The leading int counts the
        // whole command, its own four bytes included: with 30 bytes unread, a leading 20 means a
        // command is ready, and a leading 40 means it is not.
        if (buffer.length == 0 || getLength() < 16) {
            return false;
        }
        int length = peekInt();
        if (length > 0 && length <= getLength()) {
            return true;
        }
        else {
            return false;
        }
    }

    private int peekInt() {
        // This checks the array's length, not the unread count. With fewer than four bytes unread,
        // peek copies nothing and the zero-filled array decodes to 0.
        if (buffer.length < 4) {
            return -1;
        }

        byte[] tmp = new byte[4];
        peek(tmp, 4);

        return byteArrayToInt(tmp);
    }

    /**
     * 读取首个有效命令 Return null if no valid command
     *
     * @return
     */
    public QDDataBuffer readFirstCmd() {
        if (!checkCommand()) {
            return null;
        }

        // checkCommand has already ensured 0 < size <= getLength(), so read(size) splits off one
        // whole command and leaves any following bytes for the next call.
        int size = peekInt();
        if (size <= 0) {
            return null;
        }

        return read(size);
    }

    /**
     * Peek data from data buffer
     *
     * @param buffer
     * @param size   If <= 0, 读取所有数据
     */
    private int peek(byte[] buffer, int size) {
        // The destination must hold at least size bytes or System.arraycopy throws. Returning 0
        // tells read not to move the position.
        if (size <= 0) {
            size = getLength();
        }
        if (buffer == null || getLength() < size) {
            return 0;
        }

        System.arraycopy(this.buffer, readPos, buffer, 0, size);

        return size;
    }

    /**
     * 读取数据，然后移动读取位置
     *
     * @param buffer
     * @param size   If <= 0, 读取所有数据
     */
    public void read(byte[] buffer, int size) {
        int newSize = peek(buffer, size);
        offsetBuffer(newSize);

    }


    /**
     * 移动指针位置
     *
     * @param size
     */
    private void offsetBuffer(int size) {
        int newPos = readPos + size;
        // Once everything has been consumed, both positions reset to zero so later writes reuse
        // the array from its start instead of growing it.
        if (newPos >= writePos) {
            readPos = 0;
            writePos = 0;
        } else {
            readPos = newPos;
        }
    }

    /**
     * 读出数据
     *
     * @param size
     * @return
     */
    public QDDataBuffer read(int size) {
        if (size < 0) {
            size = getLength();
        }

        // A negative size means everything unread. If fewer than size bytes are unread, read
        // copies nothing and consumes nothing, so the result holds size zero bytes.
        if (size <= 0) {
            return new QDDataBuffer();
        }

        byte[] tempData = new byte[size];
        read(tempData, size);

        QDDataBuffer buffer = new QDDataBuffer();
        buffer.writeByteArray(tempData);


        return buffer;
    }

    /**
     * 读取int数据
     *
     * @return
     */
    public int readInt() {
        byte[] tmp = new byte[4];
        // Decodes big-endian, matching write(int). With fewer than four unread bytes, tmp stays
        // zeroed, 0 is returned and nothing is consumed; readShort and readByte behave the same
        // way.
        read(tmp, 4);

        return byteArrayToInt(tmp);
    }

    /**
     * 读取short
     *
     * @return
     */
    public short readShort() {
        byte[] tmp = new byte[2];
        read(tmp, 2);

        return byteArrayToShort(tmp);
    }

    /**
     * 读出一个字节
     *
     * @return
     */
    public byte readByte() {
        byte[] tmp = new byte[1];
        read(tmp, 1);

        return byteArrayToByte(tmp);
    }


    /**
     * 获取当前可读数据
     *
     * @return
     */
    public String getDataString() {
        // Decodes only the unread bytes, from readPos to writePos.
        String strData = "";

        if (buffer != null) {
            strData = new String(getBytes(), Charset.forName("UTF8"));
        }

        return strData;
    }

    /**
     * 获取当前可读数据
     *
     * @return
     */
    public byte[] getBytes() {
        // Returns a copy of the unread bytes. readPos is not moved, so two calls in a row return
        // the same data.
        int length = getLength();
        if (getLength() > 0) {
            byte[] ret = new byte[length];
            System.arraycopy(buffer, readPos, ret, 0, length);
            return ret;
        }
        else {
            return new byte[0];
        }
    }

    /**
     * 获取该类型的数据对象
     *
     * @return
     */
    public QDDataBuffer getData() {
        byte[] data = getBytes();
        QDDataBuffer ret = new QDDataBuffer();
        // The new buffer owns a fresh copy, so reading or writing either buffer leaves the other
        // unchanged.
        ret.buffer = data;
        ret.readPos = 0;
        ret.writePos = data.length;

        return ret;
    }


    /**
     * 读取数据，并用于输入流
     *
     * @return
     */
    public InputStream readBufferByStream() {
        return new ByteArrayInputStream(getBytes());
    }

    /**
     * 程序中不要使用此函数
     * @return
     */
    public byte[] readBufferToByteArray() {
        return getBytes();
    }

    /**
     * 分配内存空间
     *
     * @param newSize
     */
    private void allocateBuffer(int newSize) {
        // newSize is the unread count plus the bytes to append, so this test passes when writePos
        // plus the new bytes fits in the array. Otherwise the array is replaced by one of exactly
        // newSize bytes, with unread data moved to index 0. For example, with length 8, readPos 6
        // and writePos 8, appending an int gives newSize 6, a 6-byte array, readPos 0 and writePos
        // 2.
        if (buffer.length != 0 && newSize <= buffer.length - readPos) {
            // 内部可容纳，不需要申请内存
            return;
        }

        byte[] tempData = new byte[newSize];

        int oldLength = getLength();
        if (getLength() > 0) {
            System.arraycopy(buffer, readPos, tempData, 0, oldLength);
        }

        buffer = tempData;
        readPos = 0;
        writePos = oldLength;
    }

    /**
     * 合并
     *
     * @param buf
     * @param size If -1，写入所有数据
     */
    public void write(QDDataBuffer buf, int off, int size) {
        // off counts from buf's read position. A size of -1 means buf.getLength() - off bytes.
        if (size == -1) {
            size = buf.getLength() - off;
        }

        if (size > 0) {
            // Copies straight from the source's array, and the source's positions stay unchanged.
            // A size of 0 or less writes nothing.
            writeByteArray(buf.buffer, buf.readPos + off, size);
        }
    }

    /**
     * 合并数据到后面
     *
     * @param buffer
     * @param size
     */
    public void write(QDDataBuffer buffer, int size) {
        write(buffer, 0, size);
    }

    /**
     * 合并byte数据
     *
     * @param buf 要写的数据
     */
    public void writeByteArray(byte[] buf) {
        int size = getLength();
        allocateBuffer(size + buf.length);
        System.arraycopy(buf, 0, buffer, writePos, buf.length);
        writePos += buf.length;
    }

    /**
     * 合并byte数据
     *
     * @param buf 要写的数据
     * @param off 要写数据开始位置
     * @param len 要写数据的长度
     */
    public void writeByteArray(byte[] buf, int off, int len) {
        if (len == 0) {
            return;
        }

        int size = getLength();
        allocateBuffer(len + size);
        System.arraycopy(buf, off, buffer, writePos, len);
        writePos += len;
    }

    /**
     * 写字符串，到UTF-8编码数据
     *
     * @param strData
     */
    public void writeUTF8(String strData) {
        byte[] utf8 = null;
        try {
            // Only the encoded bytes are written, with no length prefix or terminator. If the UTF8
            // charset name is rejected, the platform default charset is used instead.
            utf8 = strData.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            utf8 = strData.getBytes();
            e.printStackTrace();
        }

        writeByteArray(utf8);
    }

    /**
     * 写数据缓冲区
     *
     * @param dataBuffer 数据存储
     */
    public void write(QDDataBuffer dataBuffer) {
        // Copies dataBuffer's unread bytes; dataBuffer itself is left as it was.
        writeByteArray(dataBuffer.buffer, dataBuffer.readPos, dataBuffer.getLength());
    }


    /**
     * 写入整形数据
     *
     * @param value 值
     */
    public void write(int value) {
        allocateBuffer(4 + getLength());

        // High byte first: 0x01020304 is written as 01 02 03 04.
        buffer[writePos++] = (byte) (value >> 24);
        buffer[writePos++] = (byte) (value >> 16);
        buffer[writePos++] = (byte) (value >> 8);
        buffer[writePos++] = (byte) (value >> 0);
    }


    /**
     * 写入short数据
     *
     * @param value 值
     */
    public void write(short value) {
        allocateBuffer(2 + getLength());

        buffer[writePos++] = (byte) (value >> 8);
        buffer[writePos++] = (byte) (value >> 0);
    }

    /**
     * 写入
     *
     * @param value
     */
    public void write(byte value) {
        allocateBuffer(1 + getLength());

        buffer[writePos++] = value;
    }

    /**
     * byte[]转int
     *
     * @param data
     * @return
     */
    private static int byteArrayToInt(byte[] data) {
        if (data != null && data.length == 4) {
            // Masking with 0xFF stops sign extension, so bytes 00 00 01 FF give 256 + 255 = 511
            // rather than a negative value. An array that is not exactly four bytes long gives 0.
            return (data[3] & 0xFF) | (data[2] & 0xFF) << 8 | (data[1] & 0xFF) << 16 | (data[0] & 0xFF) << 24;
        }
        else {
            return 0;
        }
    }

    /**
     * byte[] 转short
     *
     * @param data
     * @return
     */
    private static short byteArrayToShort(byte[] data) {
        if (data != null && data.length == 2) {
            // Bytes FF FE give 0xFFFE, which the cast turns into -2.
            return (short) ((data[1] & 0xFF) | (data[0] & 0xFF) << 8);
        }
        else {
            return 0;
        }
    }

    /**
     * byte[]转byte
     *
     * @param data
     * @return
     */
    private static byte byteArrayToByte(byte[] data) {
        if (data != null && data.length == 1) {
            return (byte) (data[0] & 0xFF);
        }
        else {
            return 0;
        }
    }


    /**
     * 查找下一个特定字符的索引值。如果没有找到，就返回-1。
     * 指针并不移动
     *
     * @param c 字符
     * @return return -1 if not found
     */
    public int findNextChar(char c) {
        // Returns an offset from readPos, not an array index: with unread bytes a, b, '\n', the
        // result for '\n' is 2. Bytes are signed, so a byte of 0x80 or above never equals a char,
        // and only characters below 0x80 can be found.
        for (int i = 0; i < getLength(); ++i) {
            if (buffer[readPos + i] == c) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 跳过size字节的数据。
     *
     * @param size
     */
    public void skip(int size) {
        // 动态申请内存。性能可能稍微下降
        if (size > getLength())
            size = getLength();

        // Size is capped by the unread count, so asking for more than is unread skips it all.
        byte[] tmp = new byte[size];
        read(tmp, size);
    }

    @Override
    public String toString() {
        // Decodes the entire backing array, including consumed bytes and spare capacity, whereas
        // getDataString covers only unread data.
        return new String(buffer, Charset.forName("UTF-8"));
    }
}
