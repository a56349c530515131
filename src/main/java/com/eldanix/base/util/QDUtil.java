/*
 * Client helpers: a new random message id, network state and the local IPv4 address, the device's
 * push vendor code, MD5 hex digests, decoding of server text, duplicate removal in message lists,
 * and creating or refreshing the stored conversation row for a single or group chat. The two
 * conversation methods read the stored row through QDConversationHelper, overwrite it from the
 * user or group and the latest message, write it back, and only then tell
 * QDConversationCallBackManager so that listeners reload the already written row.
 */
package com.eldanix.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.eldanix.base.dao.QDConversation;
import com.eldanix.base.dao.QDGroup;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.manager.listener.QDConversationCallBackManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * 通用工具类
 */
public class QDUtil {

    /**
     * Push vendor codes sent as the login prop jpush_type. 0 is the default push service.
     */
    public static final int PUSH_TYPE_DEFAULT = 0;
    public static final int PUSH_TYPE_HUAWEI = 1;
    public static final int PUSH_TYPE_XIAOMI = 2;
    public static final int PUSH_TYPE_VIVO = 3;

    /**
     * Lower-case UUID with dashes. Message ids are looked up lower-cased, so they are made
     * lower-case here.
     */
    public static String newGuid() {
        // UUID.toString already gives lower-case hex in the 8-4-4-4-12 form, 36 chars in all.
        return UUID.randomUUID().toString();
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, or "" when there is
     * none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces are taken in the order the platform lists them, so with Wi-Fi and mobile
            // data both up the result depends on that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface with only IPv6 yields nothing.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing, such as a SocketException, is logged and ends in "".
            QDLog.e("QDUtil", "getIPAddress", e);
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the network counts as unavailable.
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo gives null when there is no default network, e.g. in airplane mode.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Push vendor of this device, from Build.MANUFACTURER: Huawei (and Honor) 1, Xiaomi 2, VIVO 3,
     * any other 0.
     */
    public static int getManufacturer() {
        // Lower-casing with Locale.ENGLISH keeps the match independent of the device locale;
        // "HUAWEI" becomes "huawei" and returns 1, and a null MANUFACTURER falls to the default 0.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        switch (manufacturer) {
            case "huawei":
            // Honor devices share the Huawei code.
            case "honor":
                return PUSH_TYPE_HUAWEI;
            case "xiaomi":
                return PUSH_TYPE_XIAOMI;
            case "vivo":
                return PUSH_TYPE_VIVO;
            default:
                return PUSH_TYPE_DEFAULT;
        }
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String getMd5(String content) {
        try {
            // MD5 is a required algorithm on every Java platform, so the catch below is not
            // expected to run; it only turns the checked exception into an unchecked one.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255, so -1 prints "ff" and not a
                // sign-extended value; %02x pads to two digits, giving 16 bytes times 2 = 32
                // chars.
                builder.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Undoes the escaping the server applies to text (the same scheme as command values,
     * QDStringUtil.DeCodeString). A string that does not decode is returned unchanged.
     */
    public static String decodeString(String content) {
        // null and "" are returned as they are.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            return QDStringUtil.DeCodeString(content);
        } catch (Exception e) {
            // Whatever DeCodeString throws, the caller gets the original text back.
            return content;
        }
    }

    /**
     * Keeps the first message of each msgId, in order. Messages without an id are all kept.
     */
    public static List<QDMessage> removeDuplicate(List<QDMessage> list) {
        List<QDMessage> result = new ArrayList<>();
        // ids holds the lower-cased msgIds seen so far; add returns false for a repeat, so "ABC"
        // and "abc" count as one id and the later message is dropped.
        Set<String> ids = new HashSet<>();
        for (QDMessage message : list) {
            String msgId = message.getMsgId();
            // The null check comes first, so a message without an id never reaches the set.
            if (msgId == null || ids.add(msgId.toLowerCase(Locale.ENGLISH))) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * Stores the single-chat conversation for user with message as its last message, then tells
     * the conversation listener. An existing row is reused so isTop is kept. type 2 is the chat
     * with oneself, shown as "我的电脑"; 0 is an ordinary chat.
     */
    public static void createPersonConversation(QDUser user, QDMessage message, int type) {
        // The conversation id is the peer's user id, so an earlier row for the same user is found
        // and reused.
        QDConversation conversation = QDConversationHelper.getConversationById(user.getId());
        if (conversation == null) {
            conversation = new QDConversation();
            // Only a new row gets isTop 0; a reused row keeps the value it had.
            conversation.setIsTop(0);
        }
        conversation.setId(user.getId());
        if (type == 2) {
            conversation.setName("我的电脑");
        } else if (!TextUtils.isEmpty(user.getName())) {
            conversation.setName(user.getName());
        }
        if (!TextUtils.isEmpty(user.getPic())) {
            conversation.setIcon(user.getPic());
        }
        // The subject of the latest message becomes the conversation's subname.
        conversation.setSubname(message.getSubject());
        // createDate is in microseconds; conversation times are createDate / 1000 as elsewhere.
        conversation.setTime(message.getCreateDate() / 1000);
        conversation.setType(type);
        // insertConversation is called for new and reused rows alike.
        QDConversationHelper.insertConversation(conversation);
        // Listeners are told only after the row is written, so they read the new values.
        QDConversationCallBackManager.getInstance().updateConversation();
    }

    /**
     * Same as createPersonConversation for a group, with type 1.
     */
    public static void createGroupConversation(QDGroup group, QDMessage message) {
        // Looked up by group id, the same way single chats use the user id.
        QDConversation conversation = QDConversationHelper.getConversationById(group.getId());
        if (conversation == null) {
            conversation = new QDConversation();
            conversation.setIsTop(0);
        }
        conversation.setId(group.getId());
        if (!TextUtils.isEmpty(group.getName())) {
            conversation.setName(group.getName());
        }
        if (!TextUtils.isEmpty(group.getIcon())) {
            conversation.setIcon(group.getIcon());
        }
        conversation.setSubname(message.getSubject());
        conversation.setTime(message.getCreateDate() / 1000);
        // The group type is always 1, whatever the stored row held before.
        conversation.setType(1);
        QDConversationHelper.insertConversation(conversation);
        QDConversationCallBackManager.getInstance().updateConversation();
    }
}
