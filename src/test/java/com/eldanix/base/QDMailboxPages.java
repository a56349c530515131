/*
 * Builds mailbox reply pages as JSON and feeds them to the SDK's message manager. The entry
 * builders fill every field an entry carries, with names derived as id + "-name". receive and
 * receiveGroup wrap entries in one final page and convert it with QDGson into QDResponseRCM or
 * QDResponseGRM. They then call onReceived and wait for idle, so the results are stored before the
 * caller reads them. Personal entries are addressed to the logged-in user read from QDIMClient, so
 * a session must be logged in before any builder is used.
 */
package com.eldanix.base;

import com.eldanix.base.client.QDIMClient;
import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.response.QDResponseGRM;
import com.eldanix.base.command.response.QDResponseRCM;
import com.eldanix.base.util.QDGson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Mailbox pages shaped as the stand-in sends them, handed to the message manager the way the
 * socket side does for a 602 (personal) or 420 (group) reply: parsed by Gson, then onReceived.
 * The manager itself builds and stores the messages, conversations, groups, friends, orders, ...
 */
public final class QDMailboxPages {

    private QDMailboxPages() {
    }

    /** A one-to-one text entry (ctype 0); sendDate in milliseconds. */
    public static JsonObject text(String msgId, int msgNum, String senderId, String receiverId, long sendDate,
                                  String subject) {
        // The content is the subject again as a plain JSON string.
        return entry(msgId, msgNum, senderId, receiverId, 0, "text", sendDate, subject, new JsonPrimitive(subject));
    }

    /** A ctype 4 notice whose content carries "optype". */
    public static JsonObject notice(String msgId, int msgNum, String senderId, long sendDate, JsonObject content) {
        // Notices are always addressed to the logged-in user.
        return entry(msgId, msgNum, senderId, me(), 4, "notify", sendDate, "", content);
    }

    /** A ctype 3 app entry whose content carries "app_code". */
    public static JsonObject app(String msgId, int msgNum, String senderId, String cdata, long sendDate,
                                 JsonObject content) {
        JsonObject entry = entry(msgId, msgNum, senderId, me(), 3, "app", sendDate, "", content);
        // Replaces the empty cdata that entry sets; the tests pass the same value as the app_code
        // in content.
        entry.addProperty("cdata", cdata);
        return entry;
    }

    public static JsonObject entry(String msgId, int msgNum, String senderId, String receiverId, int ctype,
                                   String msgType, long sendDate, String subject, JsonElement content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("msgid", msgId);
        entry.addProperty("msgnum", msgNum);
        // cid and cdata start empty; callers that need them overwrite the property after building.
        entry.addProperty("cid", "");
        entry.addProperty("ctype", ctype);
        entry.addProperty("cdata", "");
        entry.addProperty("senderid", senderId);
        // Sender names, and the receiver name in receiveusers, follow the id + "-name" pattern
        // that tests compare against.
        entry.addProperty("sendername", senderId + "-name");
        // sendermsgnum always equals msgnum here.
        entry.addProperty("sendermsgnum", msgNum);
        entry.addProperty("senderplatform", 1);
        // receiveusers holds one receiver as "id;name".
        entry.addProperty("receiveusers", receiverId + ";" + receiverId + "-name");
        // A string of milliseconds in personal entries; groupEntry writes senddate as a number
        // instead.
        entry.addProperty("senddate", String.valueOf(sendDate));
        entry.addProperty("subject", subject);
        entry.addProperty("msgtype", msgType);
        entry.addProperty("msgexttype", "");
        entry.addProperty("msgflag", 0);
        entry.addProperty("extdata", "");
        entry.addProperty("contenttype", QDBaseCommand.CONTENT_TYPE_TEXT);
        entry.add("content", content);
        // Every built entry starts unread unless the caller overrides isread afterwards.
        entry.addProperty("isread", 0);
        entry.addProperty("avatar", "");
        return entry;
    }

    /** One personal page for the logged-in user, the last one (moredata 0). */
    public static void receive(JsonObject... entries) {
        JsonObject page = new JsonObject();
        page.addProperty("userid", me());
        page.addProperty("moredata", 0);
        page.add("list", array(entries));
        // Parsing the JSON text with the app's Gson goes through the same field mapping as a real
        // reply, instead of filling response objects by hand.
        QDIMClient.getInstance().getMsgManager()
                .onReceived(QDGson.getGson().fromJson(page.toString(), QDResponseRCM.class));
        // Waits for the work onReceived leaves queued, so database reads right after see the
        // stored rows.
        QDTestHost.idle();
    }

    /** A group text entry; sendDate in milliseconds. */
    public static JsonObject groupText(String msgId, int msgNum, String senderId, long sendDate, String subject) {
        return groupEntry(msgId, msgNum, senderId, "text", sendDate, subject, new JsonPrimitive(subject));
    }

    /** A group notice whose content carries "optype". */
    public static JsonObject groupNotice(String msgId, int msgNum, String senderId, long sendDate,
                                         JsonObject content) {
        return groupEntry(msgId, msgNum, senderId, "notify", sendDate, "", content);
    }

    /**
     * Group entries carry no receiver, cid, cdata or ctype; the group comes from the page's
     * groupid.
     */
    public static JsonObject groupEntry(String msgId, int msgNum, String senderId, String msgType, long sendDate,
                                        String subject, JsonElement content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("msgid", msgId);
        entry.addProperty("msgnum", msgNum);
        entry.addProperty("senderid", senderId);
        entry.addProperty("sendername", senderId + "-name");
        entry.addProperty("senddate", sendDate);
        entry.addProperty("subject", subject);
        entry.addProperty("msgtype", msgType);
        entry.addProperty("msgflag", 0);
        entry.addProperty("extdata", "");
        entry.addProperty("contenttype", QDBaseCommand.CONTENT_TYPE_TEXT);
        entry.add("content", content);
        entry.addProperty("isread", 0);
        // An empty atdata means no member is mentioned.
        entry.addProperty("atdata", "");
        return entry;
    }

    /** One group page (moredata 0). */
    public static void receiveGroup(String groupId, JsonObject... entries) {
        JsonObject page = new JsonObject();
        page.addProperty("groupid", groupId);
        page.addProperty("moredata", 0);
        page.add("list", array(entries));
        QDIMClient.getInstance().getMsgManager()
                .onReceived(QDGson.getGson().fromJson(page.toString(), QDResponseGRM.class));
        QDTestHost.idle();
    }

    /** A JSON object from alternating names and values (String, Number). */
    public static JsonObject json(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        // Reads pairs two at a time. An odd count throws on the last name, and a value that is not
        // a Number is cast to String, so any other type throws ClassCastException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String name = (String) namesAndValues[i];
            Object value = namesAndValues[i + 1];
            if (value instanceof Number) {
                object.addProperty(name, (Number) value);
            } else {
                object.addProperty(name, (String) value);
            }
        }
        return object;
    }

    private static String me() {
        // Reads the id at call time, so it follows whichever user is logged in.
        return QDIMClient.getInstance().getLoginInfo().getUserID();
    }

    private static JsonArray array(JsonObject... entries) {
        // Keeps the argument order; the manager sees entries in the order the test lists them.
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries) {
            list.add(entry);
        }
        return list;
    }
}
