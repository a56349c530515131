/*
 * Represents one protocol command and converts it to and from bytes. The layout is a 16-byte
 * header, then one line of space-separated parameters, then "name:value" property lines ended by a
 * blank line, then optional raw content whose byte count is kept in the content-length property.
 * toBytes builds the text and content, encrypts it with a key derived from two random bytes
 * written into the header, and prefixes the header. parseData reverses this: it reads the header,
 * decrypts using the header's key bytes, then reads params, props and content, in that order, from
 * the same buffer. Commands whose code lies between COMMAND_FUPLOAD and COMMAND_FINFO skip
 * encryption in both directions.
 */
package com.eldanix.base.command;

import android.text.TextUtils;

import com.eldanix.base.QDClient;
import com.eldanix.base.command.cmdbase.QDCmdHead;
import com.eldanix.base.command.cmdbase.QDDataBuffer;
import com.eldanix.base.model.QDCheckData;
import com.eldanix.base.util.QDCmdCode;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.encrypt.QDAES256;
import com.eldanix.base.util.encrypt.QDEncryptUtil;
import com.eldanix.base.util.encrypt.QDSM4;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

public class QDBaseCommand extends QDCheckData {

    /**
     * 命令头部信息
     */
    private QDCmdHead cmdHead;
    /**
     * Values added by setParam are stored encoded, while values read by parseData are stored
     * exactly as split from the received line.
     */
    private List<String> cmdParams;
    /**
     * Keys are always lower-cased. setProp(String, String) stores encoded values, but the int
     * overload and parsed lines store values as given.
     */
    private Map<String, String> cmdProps;
    private QDDataBuffer contentData;
    public static final String CONTENT_TYPE_BTF = "Text/Btf";
    public static final String CONTENT_TYPE_TEXT = "Text/Text";
    @SuppressWarnings("unused")
    public static final String CONTENT_TYPE_URL = "Text/Url";
    @SuppressWarnings("unused")
    public static final String CONTENT_TYPE_HTML = "Text/Html";
    @SuppressWarnings("unused")
    public static final String CONTENT_TYPE_JSON = "Text/Json";


    public QDBaseCommand() {
        cmdHead = new QDCmdHead();
        cmdParams = new ArrayList<>();
        cmdProps = new HashMap<>();
        contentData = new QDDataBuffer();
    }


    /**
     * 设置命令ID
     */
    public void setCmdCode(short code) {
        cmdHead.setCmdCode(code);
    }

    /**
     * 获取命令ID
     */
    public short getCmdCode() {
        return cmdHead.getCmdCode();
    }

    /**
     * 设置命令序列号
     */
    public void setCmdOrder(int order) {
        cmdHead.setCmdOrder(order);
    }

    /**
     * 取命令序列号
     */
    public int getCmdOrder() {
        return cmdHead.getCmdOrder();
    }

    /**
     * 获取命令的头类
     */
    public QDCmdHead getHead() {
        return cmdHead;
    }

    /**
     * @see QDBaseCommand#setParam(String)
     * <p>
     * 获取指定位置的命令参数（解码后），越界时返回null<br>
     */
    public String getParam(int tag) {
        // An index at or past the end gives null, and an in-range value is decoded before it is
        // returned.
        if (tag >= cmdParams.size()) {
            return null;
        }
        String enCode = cmdParams.get(tag);
        return QDStringUtil.DeCodeString(enCode);
    }

    public int getParamToInt(int tag) {
        if (tag >= cmdParams.size()) {
            return 0;
        }
        String param = cmdParams.get(tag);
        // Reads the stored value without decoding it. Only plain digits count, so "-5" gives 0,
        // while "99999999999" passes the check and makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(param) && TextUtils.isDigitsOnly(param)) {
            return Integer.valueOf(param);
        }
        return 0;
    }

    @SuppressWarnings("unused")
    public long getParamToLong(int tag) {
        if (tag >= cmdParams.size()) {
            return 0;
        }
        String param = cmdParams.get(tag);
        if (!TextUtils.isEmpty(param) && TextUtils.isDigitsOnly(param)) {
            return Long.valueOf(param);
        }
        return 0;
    }

    /**
     * 添加命令参数，参数之间用空格分割开，在参数设定完毕后，再用回车符分割，可以在参数后面加上属性<br>
     */
    public void setParam(String param) {
        // Null or empty still adds an entry, so the parameters after it keep their positions.
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        String enCode = QDStringUtil.EnCodeString(param);
        cmdParams.add(enCode);
    }

    @SuppressWarnings("unused")
    public void setParam(int param) {
        setParam(String.valueOf(param));
    }

    @SuppressWarnings("unused")
    public String getProp(String propName) {
        propName = propName.toLowerCase(Locale.getDefault());
        String enCode = cmdProps.get(propName);
        return QDStringUtil.DeCodeString(enCode);
    }

    /**
     * @param propName 属性名
     * @return int型属性值
     */

    public int getPropToInt(String propName) {
        propName = propName.toLowerCase(Locale.getDefault());
        String value = cmdProps.get(propName);
        // A missing, empty or non-digit value gives 0, for example "12a" returns 0; digits beyond
        // int range make Integer.valueOf throw.
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return 0;
        }
        return Integer.valueOf(cmdProps.get(propName));
    }

    /**
     * @param propName 属性名
     * @return long属性值
     */
    @SuppressWarnings("unused")
    public long getPropToLong(String propName) {
        propName = propName.toLowerCase(Locale.getDefault());
        String value = cmdProps.get(propName);
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return 0;
        }
        return Long.valueOf(cmdProps.get(propName));
    }

    /**
     * Returns the live list, with entries in stored form rather than decoded.
     */
    public List<String> getCmdParams() {
        return cmdParams;
    }

    @SuppressWarnings("unused")
    public Map<String, String> getAllProps() {
        return cmdProps;
    }
    /**
     * 设置命令属性，属性值编码后存入属性表，键名和键值之间由冒号分隔，每个属性之间由回车符分隔<br>
     */
    public void setProp(String propName, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        // Lower-casing with the default locale makes property lookups ignore case, as long as the
        // getters use the same locale.
        propName = propName.toLowerCase(Locale.getDefault());
        String enCode = QDStringUtil.EnCodeString(value);
        cmdProps.put(propName, enCode);
    }

    /**
     * Unlike the String overload, the number is stored without encoding.
     */
    public void setProp(String propName, int value) {
        propName = propName.toLowerCase(Locale.getDefault());
        cmdProps.put(propName, String.valueOf(value));
    }

    /**
     * 设置内容数据流（String格式）<br>
     * 添加数据内容，作为命令的内容数据存储起来，并将内容的长度作为属性加入到属性表中
     */
    public void setContent(String content) {
        // Null or empty content leaves both the content buffer and content-length untouched.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        byte[] newContent = null;
        try {
            newContent = content.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            newContent = content.getBytes();
        }
        if (!TextUtils.isEmpty(content)) {
            // The length is counted in UTF-8 bytes, not characters; for example "中文" gives
            // content-length 6.
            setProp("content-length", newContent.length + "");
        }
        contentData.writeByteArray(newContent);
    }

    /**
     * For non-null content, content-length is the array length.
     */
    public void setContent(byte[] content) {
        if (content != null) {
            setProp("content-length", content.length + "");
        }
        contentData.writeByteArray(content);
    }

    /**
     * 得到内容数据流（InputStream格式）<br>
     */
    @SuppressWarnings("unused")
    public InputStream getContentStream() {
        return contentData.readBufferByStream();
    }

    public byte[] getContentBytes() {
        return contentData.readBufferToByteArray();
    }

    /**
     * 解析命令数据：头部、按加密类型解密、参数、属性及内容<br>
     * A body that fails to decrypt sets the status to -1, so the command reads as failed.
     */
    public void parseData(QDDataBuffer data) {
        // When the buffer does not pass checkCommand, nothing is parsed and the command keeps its
        // current fields.
        if (!data.checkCommand()) {
            return;
        }
        // The 16-byte header matches the 16 that toBytes adds to the command length.
        QDDataBuffer headBuffer = data.read(16);
        if (cmdHead == null) {
            cmdHead = new QDCmdHead();
        }
        cmdHead.parseHead(headBuffer);
        // Codes inside the COMMAND_FUPLOAD to COMMAND_FINFO range are read as plain data, matching
        // toBytes, which never encrypts them.
        if(cmdHead.getCmdCode()<QDCmdCode.COMMAND_FUPLOAD|| cmdHead.getCmdCode()>QDCmdCode.COMMAND_FINFO) {
            if (cmdHead.getEncryptType() == QDCmdHead.ENCRYPT_TYPE_AES256) {
                // 解密
                QDDataBuffer newData = new QDDataBuffer();
                // The key comes from the two key bytes that the sender placed in the header.
                byte[] keyBuffer = QDEncryptUtil.getInstance().getEncryptKey(cmdHead.getEncryptKey1(), cmdHead.getEncryptKey2());
                try {
                    newData.writeByteArray(QDAES256.encrypt(data.getBytes(), keyBuffer, Cipher.DECRYPT_MODE));
                } catch (Exception e) {
                    e.printStackTrace();
                    cmdHead.setCmdStatus((byte) -1);
                }
                // If decryption failed, newData is still empty, so the params, props and content
                // below are read from an empty buffer.
                data = newData;
            } else if (cmdHead.getEncryptType() == QDCmdHead.ENCRYPT_TYPE_SM4) {
                // 解密
                QDDataBuffer newData = new QDDataBuffer();
                byte[] keyBuffer = QDEncryptUtil.getInstance().getEncryptKey(cmdHead.getEncryptKey1(), cmdHead.getEncryptKey2());
                try {
                    // SM4 is called with mode flag 0 here, paired with flag 1 in toBytes for
                    // sending.
                    newData.writeByteArray(QDSM4.SM4(data.getBytes(), keyBuffer, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    cmdHead.setCmdStatus((byte) -1);
                }
                data = newData;
            } else if (cmdHead.getEncryptType() == QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN) {
                // 解密
                QDDataBuffer newData = new QDDataBuffer();
                // The extra true argument selects the login key set, the same one toBytes uses for
                // COMMAND_LGN.
                byte[] keyBuffer = QDEncryptUtil.getInstance().getEncryptKey(cmdHead.getEncryptKey1(), cmdHead.getEncryptKey2(), true);
                try {
                    newData.writeByteArray(QDAES256.encrypt(data.getBytes(), keyBuffer, Cipher.DECRYPT_MODE));
                } catch (Exception e) {
                    e.printStackTrace();
                    cmdHead.setCmdStatus((byte) -1);
                }
                data = newData;
            } else if (cmdHead.getEncryptType() == QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN_SM4) {
                // 解密
                QDDataBuffer newData = new QDDataBuffer();
                byte[] keyBuffer = QDEncryptUtil.getInstance().getEncryptKey(cmdHead.getEncryptKey1(), cmdHead.getEncryptKey2(), true);
                try {
                    newData.writeByteArray(QDSM4.SM4(data.getBytes(), keyBuffer, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    cmdHead.setCmdStatus((byte) -1);
                }
                data = newData;
            }
        }
        // Params must be read before props, because each reads lines from the current position of
        // the same buffer. The first line holds the params; the prop lines follow, up to a blank
        // line.
        try {
            parseParam(data);
            parsePropLine(data);
        } catch (Exception e) {
            QDLog.e(TAG, "error cmd !!!\n" + toString());
            e.printStackTrace();
        }
        // Runs even when param or prop parsing threw, and then uses whatever content-length was
        // recorded.
        contentData = readContent(data);
    }

    private QDDataBuffer readContent(QDDataBuffer data) {
        // Without a content-length property, or with a non-numeric one, the content is empty and
        // nothing more is read.
        int contentLength = getPropToInt("content-length");
        if (contentLength == 0) {
            return new QDDataBuffer();
        }
        return data.read(contentLength);
    }
    /**
     * 解析属性行，将信息填充到属性表中，遇到空行结束<br>
     */
    private void parsePropLine(QDDataBuffer buffer) throws UnsupportedEncodingException {
        // Stops at the first empty line, which packageParamAndPropToString always writes after the
        // last property.
        byte[] data = readLine(buffer).getBytes();
        while (data != null && data.length != 0) {
            String sParam = new String(data, "UTF8");
            String[] params = QDStringUtil.splitByFirstChar(sParam, ":");
            params[0] = params[0].toLowerCase(Locale.getDefault());
            // A later line with the same lower-cased key overwrites an earlier one.
            cmdProps.put(params[0], params[1]);
            data = readLine(buffer).getBytes();
        }
    }
    /**
     * 解析命令行中的信息，将信息填充到相应的列表中<br>
     */
    private void parseParam(QDDataBuffer buffer) throws UnsupportedEncodingException {
        byte[] bData = readLine(buffer).getBytes();
        String sParam = new String(bData, "UTF8");
        // An empty param line still yields one empty parameter, because "".split(" ") returns a
        // single empty string.
        String[] params = sParam.split(" ");
        for (String param : params) {
            cmdParams.add(param);
        }
    }

    private static QDDataBuffer readLine(QDDataBuffer buffer) {
        // Reads up to the next newline, then skips the newline itself so the next read starts on
        // the following line.
        int cutLocal = findNextCF(buffer);
        QDDataBuffer ret = buffer.read(cutLocal);
        buffer.skip(1);
        return ret;
    }

    private static int findNextCF(QDDataBuffer buffer) {
        return buffer.findNextChar('\n');
    }

    /**
     * 将命令参数和命令属性整合为字符串<br>
     */
    private String packageParamAndPropToString() {
        // For params A and B and the prop k=v, the result is "A B\nk:v\n\n". With no params, the
        // first line is just "\n". Props follow HashMap iteration order.
        StringBuilder ret = new StringBuilder();
        for (String param : cmdParams) {
            ret.append(param).append(" ");
        }
        if (cmdParams.size() != 0) {
            // Drops the trailing space left after the last param.
            ret.deleteCharAt(ret.length() - 1);
        }
        ret.append("\n");

        for (String propName : cmdProps.keySet()) {
            ret.append(propName).append(":").append(cmdProps.get(propName)).append("\n");
        }
        ret.append("\n");
        return ret.toString();
    }

    /**
     * 转换为Buffer
     * Throws IllegalStateException when encryption fails, so nothing goes out in plain text.
     */
    public byte[] toBytes() {
        byte[] dataBytes;
        try{
            String paramAndProp = packageParamAndPropToString();
             dataBytes = paramAndProp.getBytes("UTF8");
            // Content bytes are joined after the text part and are encrypted along with it.
            byte[] bContentData = getContentBytes();
            byte[] tmp = new byte[dataBytes.length+ bContentData.length];
            System.arraycopy(dataBytes, 0, tmp, 0, dataBytes.length);
            System.arraycopy(bContentData, 0, tmp, dataBytes.length, bContentData.length);
            dataBytes = tmp;
        } catch (UnsupportedEncodingException e) {
            dataBytes= packageParamAndPropToString().getBytes();
            e.printStackTrace();
        }
        // Commands outside the range, other than the login command, follow the global encrypt
        // mode. Any other mode sends the body unencrypted.
        if ((cmdHead.getCmdCode() < QDCmdCode.COMMAND_FUPLOAD || cmdHead.getCmdCode() > QDCmdCode.COMMAND_FINFO)&& cmdHead.getCmdCode() != QDCmdCode.COMMAND_LGN){
            if (QDEncryptUtil.getInstance().getEncryptMode() == QDCmdHead.ENCRYPT_TYPE_AES256) {
                // 加密
                byte key1 = (byte)KEY_RANDOM.nextInt(255);
                byte key2 = (byte)KEY_RANDOM.nextInt(255);
                byte[] keyBuffer = QDEncryptUtil.getInstance().getEncryptKey(key1, key2);
                try {
                    dataBytes = QDAES256.encrypt(dataBytes, keyBuffer, Cipher.ENCRYPT_MODE);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // The header is updated only after AES succeeds, and it records the key bytes so
                // the receiver's parseData can derive the same key.
                cmdHead.setEncryptKey1(key1);
                cmdHead.setEncryptKey2(key2);
                cmdHead.setEncryptType((byte) QDCmdHead.ENCRYPT_TYPE_AES256);
            }else if (QDEncryptUtil.getInstance().getEncryptMode() == QDCmdHead.ENCRYPT_TYPE_SM4) {
                // 加密
                byte key1 = (byte)KEY_RANDOM.nextInt(255);
                byte key2 = (byte)KEY_RANDOM.nextInt(255);
                byte[] keyBuffer = QDEncryptUtil.getInstance().getEncryptKey(key1, key2);
                dataBytes = QDSM4.SM4(dataBytes, keyBuffer, 1);
                cmdHead.setEncryptKey1(key1);
                cmdHead.setEncryptKey2(key2);
                cmdHead.setEncryptType((byte) QDCmdHead.ENCRYPT_TYPE_SM4);
            }
        }
        // 命令码为7的请求按客户端配置的加密类型使用另一组密钥加密
        if (cmdHead.getCmdCode() == QDCmdCode.COMMAND_LGN){
            // 加密
            int encryptType = QDClient.getInstance().getEncryptType();
            byte key1 = (byte)KEY_RANDOM.nextInt(255);
            byte key2 = (byte)KEY_RANDOM.nextInt(255);
            byte[] keyBuffer = QDEncryptUtil.getInstance().getEncryptKey(key1, key2, true);
            try {
                switch(encryptType) {
                    case QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN:
                        dataBytes = QDAES256.encrypt(dataBytes, keyBuffer, Cipher.ENCRYPT_MODE);
                        cmdHead.setEncryptType((byte) QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN);
                        break;
                    case QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN_SM4:
                        dataBytes = QDSM4.SM4(dataBytes, keyBuffer, 1);
                        cmdHead.setEncryptType((byte) QDCmdHead.ENCRYPT_TYPE_FOR_LOGIN_SM4);
                        break;
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            cmdHead.setEncryptKey1(key1);
            cmdHead.setEncryptKey2(key2);
        }

        // The length is set after encryption, because the encrypted body can differ in size from
        // the plain text.
        cmdHead.setCmdLength(16 + dataBytes.length);
        QDDataBuffer dataBuffer = new QDDataBuffer();
        dataBuffer.write(cmdHead.getCmdHead());
        dataBuffer.writeByteArray(dataBytes);
        return dataBuffer.getBytes();
    }

    /**
     * 打印整个命令<br>
     */
    @Override
    public String toString() {
        String data = packageParamAndPropToString();
        // Overwrites the header length as a side effect. It counts the text in characters and the
        // content in buffer length, so the result can differ from what toBytes set.
        cmdHead.setCmdLength(16 + data.length() + contentData.getLength());
        StringBuilder ret = new StringBuilder();
        ret.append(cmdHead.toString()).append("\n");
        ret.append(data);
        ret.append(contentData.getDataString());
        return ret.toString();
    }

    public static final String TAG = "QDBaseCommand";

    /**
     * One generator is shared by all commands for the per-message key bytes.
     */
    private static final SecureRandom KEY_RANDOM = new SecureRandom();

}
