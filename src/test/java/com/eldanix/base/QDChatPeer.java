/*
 * Drives one extra chat account over a raw QDTestPeer connection. login opens the connection,
 * checks the reply status and drains the personal mailbox at once, after which sends and receives
 * can follow. Every sending method builds MSG, GMSG or SMR parameters and goes through send, which
 * waits up to 5 s for the matching reply code. accepted then turns a missing or nonzero-status
 * reply into an exception. Receiving waits for NTE 800 or 804 pushes and pages through RCM or GRM
 * replies, keeping the last msgNum seen in personalNum or, per group, in groupNum as the cursor
 * for the next request.
 */
package com.eldanix.base;

import com.eldanix.base.btf.IMBTFItem;
import com.eldanix.base.btf.IMBTFManager;
import com.eldanix.base.btf.IMBTFText;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequestGMSG;
import com.eldanix.base.command.request.QDRequestGRM;
import com.eldanix.base.command.request.QDRequestMSG;
import com.eldanix.base.command.request.QDRequestRCM;
import com.eldanix.base.command.request.QDRequestSMR;
import com.eldanix.base.command.request.param.QDParamsGMSG;
import com.eldanix.base.command.request.param.QDParamsGRM;
import com.eldanix.base.command.request.param.QDParamsMSG;
import com.eldanix.base.command.request.param.QDParamsRCM;
import com.eldanix.base.command.request.param.QDParamsSMR;
import com.eldanix.base.command.response.QDResponseGRM;
import com.eldanix.base.command.response.QDResponseRCM;
import com.eldanix.base.dao.QDUser;
import com.eldanix.base.util.QDGson;
import com.eldanix.base.util.QDUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An account's side of a chat over QDTestPeer (the SDK is a singleton, so the other accounts and
 * the SDK account's other devices are raw peers): sends 1:1 and group messages and read receipts,
 * and on a NTE 800 / 804 push pulls its mailbox pages (RCM 602 / GRM 420) the way the SDK does.
 */
public final class QDChatPeer {

    public final QDTestPeer peer;
    public final String userId;
    public final String name;
    /**
     * msgNum of the last personal entry pulled so far, starting at 0; every RCM request carries it
     * as its cursor.
     */
    private int personalNum;
    /**
     * The same cursor kept per group id; a group not yet pulled is asked from 0.
     */
    private final Map<String, Integer> groupNum = new HashMap<>();

    private QDChatPeer(QDTestPeer peer, String userId, String name) {
        this.peer = peer;
        this.userId = userId;
        this.name = name;
    }

    public static QDChatPeer login(int port, String account, String password, int platform) throws Exception {
        QDTestPeer peer = new QDTestPeer(port);
        QDBaseCommand reply = peer.sendLogin(account, password, platform);
        // A null reply means nothing came within the peer's wait; the connection is closed before
        // throwing so a failed login does not leave it open.
        if (reply == null || reply.getHead().getCmdStatus() != 0) {
            peer.close();
            throw new IllegalStateException("peer login failed: " + account);
        }
        // Param 0 and param 3 of the login reply become this account's id and display name.
        QDChatPeer chat = new QDChatPeer(peer, reply.getParam(0), reply.getParam(3));
        // what the mailbox held before this connection is not news to it
        chat.pull();
        return chat;
    }

    /** This account as the SDK's app holds it: a QDUser with id, name and SSID. */
    public QDUser asUser() {
        return user(userId, name);
    }

    /**
     * Builds the QDUser the app would hold for an account, with the SSID always set to "Default".
     */
    public static QDUser user(String id, String name) {
        QDUser user = new QDUser();
        user.setId(id);
        user.setName(name);
        user.setSsid("Default");
        return user;
    }

    /**
     * Wraps plain text in a one-item BTF document and returns its XML; textOf reverses this by
     * joining the content of every item.
     */
    public static String btfText(String text) {
        IMBTFManager btf = new IMBTFManager();
        btf.addItem(new IMBTFText(text));
        return btf.toBTFXml();
    }

    /** The text of a BTF content, as the SDK wrote it. */
    public static String textOf(String btfXml) {
        StringBuilder text = new StringBuilder();
        // Items of any kind contribute their content in list order; an empty item list yields an
        // empty string.
        for (IMBTFItem item : new IMBTFManager(btfXml).getItemList()) {
            text.append(item.getContent());
        }
        return text.toString();
    }

    /** Sends a 1:1 BTF text; returns its msgid once the server took it. */
    public String sendText(String toId, String toName, String text) throws InterruptedException {
        return sendText(toId, toName, text, "text", "");
    }

    /** As sendText, with a message type and an attachment (an uploaded file's path for "image" and "file"). */
    public String sendText(String toId, String toName, String text, String msgType, String attachment)
            throws InterruptedException {
        QDParamsMSG params = new QDParamsMSG();
        params.setReceiverId(toId);
        params.setReceiverName(toName);
        // The GUID set here is also what accepted returns, so the caller can match it against the
        // msgIds of received entries.
        params.setMsgId(QDUtil.newGuid());
        // The subject carries the raw text, and the content carries its BTF form.
        params.setSubject(text);
        params.setMsgFlag("0");
        params.setMsgType(msgType);
        params.setExtData("");
        params.setContent(btfText(text));
        params.setAttachments(attachment);
        params.setContentType("Text/Btf");
        params.setAvatar("");
        // MSG is answered with code 601. A reply missing after 5 s or carrying a nonzero status
        // makes accepted throw instead of returning the msgId.
        return accepted(send(new QDRequestMSG(params), (short) 601), params.getMsgId());
    }

    /**
     * Sends a 1:1 message about an earlier one: msgType "cancel" (revoke) or "confirmed" (sign),
     * content {"msgid":target}; returns its own msgid.
     */
    public String sendAbout(String toId, String msgType, String targetMsgId) throws InterruptedException {
        QDParamsMSG params = new QDParamsMSG();
        params.setReceiverId(toId);
        params.setReceiverName("");
        params.setMsgId(QDUtil.newGuid());
        params.setSubject("");
        params.setMsgFlag("0");
        params.setMsgType(msgType);
        // The target is named in a JSON body of the form {"msgid": target}, which is why the
        // content type is Text/Json.
        params.setContent(about(targetMsgId));
        params.setContentType("Text/Json");
        return accepted(send(new QDRequestMSG(params), (short) 601), params.getMsgId());
    }

    /** As sendAbout, in a group (a group revoke). */
    public String sendGroupAbout(String groupId, String msgType, String targetMsgId) throws InterruptedException {
        QDParamsGMSG params = new QDParamsGMSG();
        params.setGroupID(groupId);
        params.setMsgID(QDUtil.newGuid());
        params.setSubject("");
        params.setMsgFlag("0");
        params.setMsgType(msgType);
        params.setContent(about(targetMsgId));
        params.setContentType("Text/Json");
        // Group sends use GMSG and its 419 reply; the group params spell the getter getMsgID
        // rather than getMsgId.
        return accepted(send(new QDRequestGMSG(params), (short) 419), params.getMsgID());
    }

    private static String about(String targetMsgId) {
        JsonObject content = new JsonObject();
        content.addProperty("msgid", targetMsgId);
        return content.toString();
    }

    /** Sends a group BTF text; returns its msgid once the server took it. */
    public String sendGroupText(String groupId, String text) throws InterruptedException {
        QDParamsGMSG params = new QDParamsGMSG();
        params.setGroupID(groupId);
        params.setMsgID(QDUtil.newGuid());
        params.setSubject(text);
        params.setMsgFlag("0");
        params.setMsgType("text");
        params.setExtData("");
        params.setContent(btfText(text));
        params.setAttachments("");
        params.setContentType("Text/Btf");
        params.setAtData("");
        params.setAvatar("");
        return accepted(send(new QDRequestGMSG(params), (short) 419), params.getMsgID());
    }

    /** Sends SMR 603 for a received entry: "read", which the server passes on to its sender. */
    public void read(QDResponseRCM.ListBean entry) throws InterruptedException {
        QDParamsSMR params = new QDParamsSMR();
        // Every identifying field is copied from the received entry so that the receipt names
        // exactly that entry and its sender.
        params.setCid(entry.getCid());
        params.setMsgId(entry.getMsgId());
        params.setMsgNum(entry.getMsgNum());
        params.setCtype(entry.getCtype());
        params.setCdata(entry.getCdata());
        params.setSender(entry.getSenderId());
        params.setSubject(entry.getSubject());
        params.setSenderMsgNum(entry.getSenderMsgNum());
        // accepted is called only so that a refused receipt throws; its returned msgId is dropped.
        accepted(send(new QDRequestSMR(params), (short) 603), entry.getMsgId());
    }

    /**
     * msgId serves only the error text and is returned unchanged on success.
     */
    private static String accepted(QDBaseCommand reply, String msgId) {
        if (reply == null || reply.getHead().getCmdStatus() != 0) {
            throw new IllegalStateException("the server refused " + msgId);
        }
        return msgId;
    }

    public QDBaseCommand send(QDBaseCommand request, short replyCode) throws InterruptedException {
        // The request goes out before the wait begins. peer.await(replyCode, 5000) gives back a
        // command with that code, or null after 5 s.
        peer.send(request);
        return peer.await(replyCode, 5000);
    }

    /**
     * Waits for NTE 800 pushes and pulls the personal mailbox (RCM 602, while moredata) until it
     * yields entries; null when none came in time.
     */
    public List<QDResponseRCM.ListBean> receive(long millis) throws InterruptedException {
        // The deadline is fixed once, and each loop waits only for the time left. For example,
        // with millis 3000, a push at 1000 ms whose pull finds nothing makes the loop wait again
        // with about 2000 ms. When time runs out the result is null, never an empty list.
        long end = System.currentTimeMillis() + millis;
        List<QDResponseRCM.ListBean> all = new ArrayList<>();
        while (all.isEmpty()) {
            long left = end - System.currentTimeMillis();
            // Checking left first keeps await from being called with a zero or negative timeout.
            if (left <= 0 || peer.await((short) 800, left) == null) {
                return null;
            }
            all.addAll(pull());
        }
        return all;
    }

    /** Receives until count entries came (fewer when the time is up). */
    public List<QDResponseRCM.ListBean> receive(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        List<QDResponseRCM.ListBean> all = new ArrayList<>();
        List<QDResponseRCM.ListBean> got;
        // Each inner receive gets the time still left, and the loop stops at the first null. For
        // example, with count 3 and 5000 ms, a first batch of 2 at 1 s leaves about 4000 ms for
        // the next; one more entry ends the loop. A batch can push the total past count.
        while (all.size() < count && (got = receive(end - System.currentTimeMillis())) != null) {
            all.addAll(got);
        }
        return all;
    }

    /**
     * The do-while sends at least one RCM even when nothing is new. It repeats while the page says
     * moreData is 1, and each request starts from the cursor the previous page moved.
     */
    private List<QDResponseRCM.ListBean> pull() throws InterruptedException {
        List<QDResponseRCM.ListBean> all = new ArrayList<>();
        QDResponseRCM page;
        do {
            QDParamsRCM params = new QDParamsRCM();
            params.setMsgNum(personalNum);
            QDBaseCommand reply = send(new QDRequestRCM(params), (short) 602);
            // The reply's content is JSON, parsed with the shared Gson into a page holding the
            // entries and the moreData flag.
            page = QDGson.getGson().fromJson(reply.getContent(), QDResponseRCM.class);
            for (QDResponseRCM.ListBean bean : page.getList()) {
                // The cursor is moved on every entry, so after a page it holds the msgNum of that
                // page's last entry.
                personalNum = bean.getMsgNum();
                all.add(bean);
            }
        } while (page.getMoreData() == 1);
        return all;
    }

    /** As receive, for the group mailbox: NTE 804 pushes and GRM 420 pulls. */
    public List<QDResponseGRM.ListBean> receiveGroup(String groupId, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        List<QDResponseGRM.ListBean> all = new ArrayList<>();
        while (all.isEmpty()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0 || peer.await((short) 804, left) == null) {
                return null;
            }
            QDResponseGRM page;
            do {
                QDParamsGRM params = new QDParamsGRM();
                params.setGroupID(groupId);
                // A group seen for the first time is asked from 0.
                params.setMsgNum(groupNum.containsKey(groupId) ? groupNum.get(groupId) : 0);
                QDBaseCommand reply = send(new QDRequestGRM(params), (short) 420);
                page = QDGson.getGson().fromJson(reply.getContent(), QDResponseGRM.class);
                for (QDResponseGRM.ListBean bean : page.getList()) {
                    // The group's cursor moves per entry, just as personalNum does in pull.
                    groupNum.put(groupId, bean.getMsgNum());
                    all.add(bean);
                }
            } while (page.getMoreData() == 1);
        }
        return all;
    }

    /** Receives group entries until count came (fewer when the time is up). */
    public List<QDResponseGRM.ListBean> receiveGroup(String groupId, int count, long millis)
            throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        List<QDResponseGRM.ListBean> all = new ArrayList<>();
        List<QDResponseGRM.ListBean> got;
        // The same count-and-deadline loop as the personal receive; only the inner call is the
        // group one.
        while (all.size() < count && (got = receiveGroup(groupId, end - System.currentTimeMillis())) != null) {
            all.addAll(got);
        }
        return all;
    }

    public void close() {
        peer.close();
    }
}
