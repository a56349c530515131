/*
 * Checks local message storage end to end. Before each test alice is logged in and the message and
 * conversation tables are emptied. Pages are then fed through QDMailboxPages so the message
 * manager stores them, and the results are read back through QDMessageHelper and
 * QDConversationHelper. Send times are T plus offsets in milliseconds, so each expected order
 * follows from the offsets. ids, msgIds and cdatas turn results into lists, so each assertion
 * checks order as well as content.
 */
package com.eldanix.base;

import android.os.Parcel;

import com.eldanix.base.dao.QDConversation;
import com.eldanix.base.dao.QDMessage;
import com.eldanix.base.databases.QDConversationHelper;
import com.eldanix.base.databases.QDGroupNoticeHelper;
import com.eldanix.base.databases.QDMessageHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.eldanix.base.QDMailboxPages.entry;
import static com.eldanix.base.QDMailboxPages.groupEntry;
import static com.eldanix.base.QDMailboxPages.groupText;
import static com.eldanix.base.QDMailboxPages.json;
import static com.eldanix.base.QDMailboxPages.notice;
import static com.eldanix.base.QDMailboxPages.receive;
import static com.eldanix.base.QDMailboxPages.receiveGroup;
import static com.eldanix.base.QDMailboxPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Local message data (jobs 112 to 118): alice is logged in at the stand-in, the message manager
 * stores the mailbox pages it receives, and the helpers of databases/ read them back.
 */
@RunWith(RobolectricTestRunner.class)
public class QDMessageDataTest {

    private static final String ME = "u1001";
    private static final String BOB = "u1002";
    private static final String CAROL = "u1003";
    private static final String DAVE = "u1004";
    private static final String GROUP = "g-team";
    /**
     * Fixed base time in milliseconds; every message adds a small offset to it, so no two times
     * are ambiguous.
     */
    private static final long T = 1700000000000L;

    @Before
    public void loggedInWithEmptyHistory() throws Exception {
        QDTestSession.loggedIn();
        // Emptying the tables after login keeps earlier tests' rows out of the counts and orders
        // checked here.
        QDMessageHelper.deleteTable();
        QDConversationHelper.deleteTable();
    }

    /** Bob creates a group with alice in it: the group_create notice stores the group. */
    private static void bobCreatesTheGroup() {
        // The notice is a personal entry for alice, so it counts as one unread message of the
        // group in the unread test.
        receive(notice("n-" + GROUP, 100, BOB, T, json("optype", "group_create", "id", GROUP, "name", "Team",
                "intro", "", "usercount", 200, "membercount", 2, "avatar", "", "type", 1, "ownerid", BOB,
                "ownername", "Bob", "createdate", T, "flag", 0)));
    }

    // ------------------------------------------------------------------ job 112

    @Test
    public void conversationListPinsAndDeletesLocally() {
        receive(text("m1", 1, BOB, ME, T + 1000, "hi"), text("m2", 2, CAROL, ME, T + 2000, "hey"),
                text("m3", 3, DAVE, ME, T + 3000, "yo"));

        // Newest first: Dave (T+3000), Carol (T+2000), Bob (T+1000).
        assertEquals(Arrays.asList(DAVE, CAROL, BOB), ids(QDConversationHelper.loadConversations()));
        // A value of 1 pins Bob, and pinned conversations sort ahead of newer ones.
        QDConversationHelper.updateConversationTop(1, BOB);
        assertEquals(Arrays.asList(BOB, DAVE, CAROL), ids(QDConversationHelper.getConversationList()));
        assertEquals(Collections.singletonList(BOB), QDConversationHelper.getTopConversationList());
        QDConversationHelper.deleteConversationById(CAROL);
        assertNull(QDConversationHelper.getConversationById(CAROL));
        QDConversation dave = QDConversationHelper.getConversationById(DAVE);
        // The subname is the last message's subject, "yo".
        assertEquals("yo", dave.getSubname());
        dave.setName("Dave C");
        QDConversationHelper.updateConversation(dave);
        assertEquals("Dave C", QDConversationHelper.getConversationById(DAVE).getName());
    }

    @Test
    public void pinnedConversationStaysFirstThroughNewMessagesAndOnlyChatsAreListed() {
        receive(text("m1", 1, BOB, ME, T + 1000, "hi"), text("m2", 2, DAVE, ME, T + 2000, "yo"));
        QDConversationHelper.updateConversationTop(1, BOB);
        // a newer message rebuilds Dave's conversation; Bob's is rebuilt pinned, from the pinned ids
        receive(text("m3", 3, DAVE, ME, T + 5000, "again"), text("m4", 4, BOB, ME, T + 3000, "there?"));
        // ctype 2 is filed under the fixed "massMessage" conversation, not under Carol. Its time,
        // T+9000, places it after pinned Bob and ahead of Dave.
        receive(entry("m5", 5, CAROL, ME, 2, "text", T + 9000, "to all", new JsonPrimitive("to all")));

        assertEquals(Arrays.asList(BOB, "massMessage", DAVE), ids(QDConversationHelper.loadConversations()));
        assertEquals(1, QDConversationHelper.getConversationById(BOB).getIsTop());
        // the mass-message conversation (type 3) is not a chat
        assertEquals(Arrays.asList(BOB, DAVE), ids(QDConversationHelper.getConversationList()));
        QDConversationHelper.updateConversationTop(0, BOB);
        // updateConversationTime takes seconds, hence the division by 1000. Unpinned Bob at T+8000
        // is still newer than Dave at T+5000, so the order stays the same by time alone.
        QDConversationHelper.updateConversationTime(BOB, (T + 8000) / 1000);
        assertEquals(Arrays.asList(BOB, DAVE), ids(QDConversationHelper.getConversationList()));
        assertEquals(Collections.<String>emptyList(), QDConversationHelper.getTopConversationList());
    }

    // ------------------------------------------------------------------ job 113

    @Test
    public void historyLoadsTheNewestPageThenPagesBackwards() {
        List<JsonObject> page = new ArrayList<>();
        // i % 5 == 0 picks m5, m10, ..., m35 as alice's own messages. They still belong to Bob's
        // chat, so it holds all 35.
        for (int i = 1; i <= 35; i++) {
            // every fifth message is one alice sent to Bob from another device
            page.add(i % 5 == 0 ? text("m" + i, i, ME, BOB, T + i * 1000, "text " + i)
                    : text("m" + i, i, BOB, ME, T + i * 1000, "text " + i));
        }
        // Carol's chat and alice's note to herself must stay out of Bob's lists.
        page.add(text("c1", 36, CAROL, ME, T + 99000, "other chat"));
        page.add(text("s1", 37, ME, ME, T + 99500, "note to self"));
        receive(page.toArray(new JsonObject[0]));

        List<QDMessage> newest = QDMessageHelper.getMessageLimitWithUserId(BOB);
        // The first page holds the newest 30 in ascending order. 35 − 30 leaves 5 older, so it
        // runs from m6 to m35.
        assertEquals(30, newest.size());
        assertEquals("m6", newest.get(0).getMsgId());
        assertEquals("m35", newest.get(29).getMsgId());
        // Paging back from m6's time returns the 5 left, m1 to m5, still ascending.
        List<QDMessage> older = QDMessageHelper.getMessageLimitWithUserIdBeforeTime(BOB, newest.get(0).getCreateDate());
        assertEquals(Arrays.asList("m1", "m2", "m3", "m4", "m5"), msgIds(older));
        assertEquals(35, QDMessageHelper.getMessageWithUserId(BOB).size());
        assertEquals("m35", QDMessageHelper.getLastMessageWithUserId(BOB).getMsgId());
        assertEquals("text 7", QDMessageHelper.getMessageById("m7").getSubject());
        // the chat with oneself holds only messages both sent and received by alice
        assertEquals(Collections.singletonList("s1"), msgIds(QDMessageHelper.getMessageLimitWithSelfId(ME)));
        assertEquals("s1", QDMessageHelper.getLastMessageWithSelfId(ME).getMsgId());
    }

    @Test
    public void pagesSplitAtTheOpenTimeAndTheLimitKeepsTheMessagesNearestToIt() {
        bobCreatesTheGroup();
        receive(text("m1", 1, BOB, ME, T + 1000, "1"), text("m2", 2, BOB, ME, T + 2000, "2"),
                text("m3", 3, BOB, ME, T + 3000, "3"), text("m4", 4, BOB, ME, T + 4000, "4"),
                text("m5", 5, BOB, ME, T + 5000, "5"));
        receiveGroup(GROUP, groupText("g1", 1, BOB, T + 1000, "1"), groupText("g2", 2, BOB, T + 2000, "2"),
                groupText("g3", 3, BOB, T + 3000, "3"));
        // open equals the send time of m3 and g3, which puts both exactly on the boundary.
        long open = T + 3000;

        // before is exclusive, after is inclusive: the message at the open time is on the after side
        assertEquals(Arrays.asList("m1", "m2"), msgIds(QDMessageHelper.getMessageLimitWithUserIdBeforeTime(BOB, open, 10)));
        assertEquals(Arrays.asList("m3", "m4", "m5"), msgIds(QDMessageHelper.getMessageLimitWithUserIdAfterTime(BOB, open, 10)));
        // With limit 1, the before page keeps m2, nearest to open, rather than m1. With limit 2,
        // the after page keeps m3 and m4.
        assertEquals(Collections.singletonList("m2"), msgIds(QDMessageHelper.getMessageLimitWithUserIdBeforeTime(BOB, open, 1)));
        assertEquals(Arrays.asList("m3", "m4"), msgIds(QDMessageHelper.getMessageLimitWithUserIdAfterTime(BOB, open, 2)));
        assertEquals(Arrays.asList("m1", "m2"), msgIds(QDMessageHelper.getMessageWithUserIdBeforeTime(BOB, open)));
        // Group pages split the same way: g2 before, g3 at open on the after side.
        assertEquals(Collections.singletonList("g2"), msgIds(QDMessageHelper.getMessageLimitWithGroupIdBeforeTime(GROUP, open, 1)));
        assertEquals(Collections.singletonList("g3"), msgIds(QDMessageHelper.getMessageLimitWithGroupIdAfterTime(GROUP, open, 1)));
        assertEquals("g3", QDMessageHelper.getLastMessageWithGroupId(GROUP).getMsgId());
    }

    // ------------------------------------------------------------------ job 114

    @Test
    public void unreadCountsFallWithTheReadMarks() {
        bobCreatesTheGroup();
        receive(text("m1", 1, BOB, ME, T + 1000, "a"), text("m2", 2, BOB, ME, T + 2000, "b"),
                text("m3", 3, CAROL, ME, T + 3000, "c"),
                QDMailboxPages.app("a1", 4, "sys", "addon_sign", T + 4000, json("app_code", "addon_sign")));
        receiveGroup(GROUP, groupText("g1", 1, BOB, T + 1000, "x"), groupText("g2", 2, CAROL, T + 2000, "y"));

        assertEquals(2, QDMessageHelper.getUnreadMessageCountWithUserId(BOB));
        // Bob's 2 plus Carol's 1; the app entry is not included.
        assertEquals(3, QDMessageHelper.getPersonUnreadMessageCount());
        // the two group messages and the "Bob invited you" notice
        assertEquals(3, QDMessageHelper.getUnreadMessageCountWithGroupId(GROUP));
        assertEquals(1, QDMessageHelper.getUnreadMessageCountWithAppId("addon_sign"));
        // 7 = 3 person + 3 group + 1 app.
        assertEquals(7, QDMessageHelper.getUnreadMessageCount());

        QDMessageHelper.setMessageReadWithUserId(BOB);
        QDMessageHelper.setMessageReadWithGroupId(GROUP);
        QDMessageHelper.setMessageReadWithAppId("addon_sign");

        assertEquals(0, QDMessageHelper.getUnreadMessageCountWithUserId(BOB));
        assertEquals(0, QDMessageHelper.getGroupUnreadMessageCount());
        assertEquals(0, QDMessageHelper.getUnreadMessageCountWithAppId("addon_sign"));
        // The one left is Carol's m3, whose chat was never marked read.
        assertEquals(1, QDMessageHelper.getUnreadMessageCount());
    }

    @Test
    public void unreadCountingFollowsDirectionReadMarksAndTheCap() {
        JsonObject readElsewhere = text("m3", 3, BOB, ME, T + 3000, "read on the PC");
        // isread 1 on the incoming entry stores m3 as already read.
        readElsewhere.addProperty("isread", 1);
        List<JsonObject> page = new ArrayList<>(Arrays.asList(text("m1", 1, BOB, ME, T + 1000, "a"),
                text("m2", 2, ME, BOB, T + 2000, "sent from the PC"), readElsewhere,
                text("m4", 4, BOB, ME, T + 4000, "b"), text("m5", 5, BOB, ME, T + 5000, "c"),
                text("m6", 6, CAROL, ME, T + 6000, "d"), text("p1", 7, ME, ME, T + 7000, "from my PC")));
        // 101 unread from Dave, one more than the cap.
        for (int i = 0; i < 101; i++) {
            page.add(text("d" + i, 10 + i, DAVE, ME, T + 10000 + i, "e"));
        }
        receive(page.toArray(new JsonObject[0]));

        // alice's own message and the one read on another device are not unread
        assertEquals(3, QDMessageHelper.getUnreadMessageCountWithUserId(BOB));
        // the overall and per-chat counts stop at 100, the person count does not
        assertEquals(100, QDMessageHelper.getUnreadMessageCount());
        assertEquals(100, QDMessageHelper.getUnreadMessageCountWithUserId(DAVE));
        // 106 = Bob's 3 (m1, m4, m5) + Carol's 1 + Dave's 101 + p1 sent from alice's PC.
        assertEquals(106, QDMessageHelper.getPersonUnreadMessageCount());
        // a message from alice's PC to herself is unread in the "my PC" chat
        assertEquals(1, QDMessageHelper.getUnreadMessageCountWithMyPc(ME));
        QDMessageHelper.setMessageReadWithSelfId(ME);
        assertEquals(0, QDMessageHelper.getUnreadMessageCountWithMyPc(ME));
        // read up to message number 4 inclusive: m5 stays unread
        QDMessageHelper.setMessageReadWithUserIdAndMsgNum(BOB, 4);
        // msgnum 4 inclusive marks m1 and m4 read (m3 already was), which leaves m5.
        assertEquals(1, QDMessageHelper.getUnreadMessageCountWithUserId(BOB));
        assertEquals(0, QDMessageHelper.getMessageById("m5").getIsRead());
        // an ignored chat leaves the counts, and a later read mark does not turn it into read
        QDMessageHelper.setMessageIgnoreWithUserId(CAROL);
        QDMessageHelper.setMessageReadWithUserId(CAROL);
        assertEquals(0, QDMessageHelper.getUnreadMessageCountWithUserId(CAROL));
        // An ignored message is stored with isread 2, and the later read mark leaves that value.
        assertEquals(2, QDMessageHelper.getMessageById("m6").getIsRead());
    }

    // ------------------------------------------------------------------ job 115

    @Test
    public void searchFindsMatchesPerChatAndLeavesRevokedMessagesOut() {
        bobCreatesTheGroup();
        receive(text("m1", 1, BOB, ME, T + 1000, "lunch at noon"), text("m2", 2, ME, BOB, T + 2000, "LUNCH ok"),
                text("m3", 3, CAROL, ME, T + 3000, "lunch?"), text("m4", 4, DAVE, ME, T + 4000, "lunch plans"),
                text("m5", 5, DAVE, ME, T + 5000, "nothing"));
        // Dave revokes m4
        receive(entry("m6", 6, DAVE, ME, 0, "cancel", T + 6000, "", json("msgid", "m4")));
        receiveGroup(GROUP, groupText("g1", 1, BOB, T + 1000, "team lunch"), groupText("g2", 2, CAROL, T + 2000, "ok"));

        Map<String, Integer> perChat = new HashMap<>();
        for (QDMessage row : QDMessageHelper.searchPersonalMessage(ME, "lunch")) {
            // One row per chat with its match count; the partner is the receiver when alice sent
            // the message.
            perChat.put(ME.equals(row.getSenderId()) ? row.getReceiverId() : row.getSenderId(), row.getCount());
        }
        Map<String, Integer> expected = new HashMap<>();
        expected.put(BOB, 2);
        expected.put(CAROL, 1);
        // Bob has 2 because "LUNCH ok" matches, so the search ignores case. Dave has none: his
        // only match, m4, was revoked, and m5 does not match.
        assertEquals(expected, perChat);
        // Newest first: m2 (T+2000) before m1 (T+1000).
        assertEquals(Arrays.asList("m2", "m1"), msgIds(QDMessageHelper.searchMessageWithChatId(BOB, "lunch")));
        List<QDMessage> groups = QDMessageHelper.searchGroupMessage("lunch");
        assertEquals(1, groups.size());
        assertEquals(GROUP, groups.get(0).getGroupId());
        // g2 "ok" does not match, so the group reports one hit.
        assertEquals(1, groups.get(0).getCount());
        assertEquals(Collections.singletonList("g1"), msgIds(QDMessageHelper.searchMessageWithGroupId(GROUP, "team")));
    }

    // ------------------------------------------------------------------ job 116

    @Test
    public void imageAndFileMessagesMakeTheGallery() {
        bobCreatesTheGroup();
        receive(media("m1", 1, BOB, T + 1000, "image"), media("m2", 2, BOB, T + 2000, "file"),
                text("m3", 3, BOB, ME, T + 3000, "text"), media("m4", 4, CAROL, T + 4000, "image"),
                media("m5", 5, BOB, T + 5000, "shoot"));
        receiveGroup(GROUP, groupEntry("g1", 1, BOB, "image", T + 6000, "[image]",
                new JsonPrimitive("img")));

        // m4 is Carol's and m5 has type shoot, so only m1 is Bob's image; text m3 never appears in
        // a media list.
        assertEquals(Collections.singletonList("m1"), msgIds(QDMessageHelper.getImageListWithUserId(BOB)));
        assertEquals(Collections.singletonList("g1"), msgIds(QDMessageHelper.getImageListWithGroupId(GROUP)));
        // Spans personal and group messages of type image, file or shoot, newest first: g1
        // (T+6000), m5, m4, m2, m1.
        assertEquals(Arrays.asList("g1", "m5", "m4", "m2", "m1"), msgIds(QDMessageHelper.getFileMessage()));
        // once the app has saved the file, the message carries its path
        QDMessage file = QDMessageHelper.getMessageById("m2");
        file.setFilePath("/files/report.pdf");
        QDMessageHelper.updateMessage(file);
        // Only messages with a stored file path are returned.
        assertEquals(Collections.singletonList("m2"), msgIds(QDMessageHelper.getExistFileMessage()));
    }

    private static JsonObject media(String msgId, int msgNum, String senderId, long sendDate, String msgType) {
        // Subject is the type in brackets; content is an object carrying a name and a size.
        return entry(msgId, msgNum, senderId, ME, 0, msgType, sendDate, "[" + msgType + "]",
                json("name", msgId + "." + msgType, "size", 100));
    }

    // ------------------------------------------------------------------ job 117

    @Test
    public void massMessagesAreListedOncePerSendingWithAllReceivers() {
        receive(mass("m1", 1, "mass-1", BOB, T + 1000, "text"), mass("m2", 2, "mass-1", CAROL, T + 1000, "text"),
                mass("m3", 3, "mass-2", DAVE, T + 2000, "image"));

        List<QDMessage> mass = QDMessageHelper.getMassMessages();
        // The two copies sharing mass-1 make one row; rows are ordered mass-1, then mass-2.
        assertEquals(Arrays.asList("mass-1", "mass-2"), Arrays.asList(mass.get(0).getCdata(), mass.get(1).getCdata()));
        // extData1 joins receiver names with commas; they are sorted before comparing, so the test
        // does not rely on their order.
        List<String> receivers = Arrays.asList(mass.get(0).getExtData1().split(","));
        Collections.sort(receivers);
        assertEquals(Arrays.asList(BOB + "-name", CAROL + "-name"), receivers);
        assertEquals("all hands", mass.get(0).getSubject());
        assertEquals(Collections.singletonList("mass-2"), cdatas(QDMessageHelper.getMassImageMessage()));
        // None of the copies from the "mass" sender count as unread.
        assertEquals(0, QDMessageHelper.getUnreadMassMessageCount());
        // Type 3 marks the mass conversation, which getConversationList leaves out (see the
        // pinned-conversation test).
        assertEquals(3, QDConversationHelper.getConversationById("massMessage").getType());

        // Deleting by cdata removes every receiver's copy of that sending.
        QDMessageHelper.deleteMessageByCdata("mass-1");
        assertEquals(Collections.singletonList("mass-2"), cdatas(QDMessageHelper.getMassMessages()));
        QDMessageHelper.deleteMessageByCdatas(Collections.singletonList("mass-2"));
        assertEquals(0, QDMessageHelper.getMassMessages().size());
    }

    /** One receiver's copy of a mass message from alice's mass-message account. */
    private static JsonObject mass(String msgId, int msgNum, String cdata, String receiverId, long sendDate,
                                   String msgType) {
        // Sender "mass", ctype 2 and a shared cdata tie each receiver's copy to one sending.
        JsonObject entry = entry(msgId, msgNum, "mass", receiverId, 2, msgType, sendDate, "all hands",
                new JsonPrimitive("all hands"));
        entry.addProperty("cdata", cdata);
        return entry;
    }

    // ------------------------------------------------------------------ job 118

    @Test
    public void aMessageKeepsItsAvatarAndReadTimeThroughAParcel() {
        QDMessage msg = new QDMessage();
        msg.setMsgId("m-1");
        msg.setAvatar("avatar/u1002.png");
        msg.setReadTime(T);
        Parcel parcel = Parcel.obtain();
        msg.writeToParcel(parcel, 0);
        // Rewinds before reading; without it createFromParcel would start at the end of the
        // written data.
        parcel.setDataPosition(0);
        QDMessage copy = QDMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("m-1", copy.getMsgId());
        assertEquals("avatar/u1002.png", copy.getAvatar());
        assertEquals(T, copy.getReadTime());
    }

    @Test
    public void clearingHistoryRemovesOnlyWhatIsNamed() {
        bobCreatesTheGroup();
        receive(text("m1", 1, BOB, ME, T + 1000, "a"), text("m2", 2, ME, BOB, T + 2000, "b"),
                text("m3", 3, CAROL, ME, T + 3000, "c"), text("m4", 4, CAROL, ME, T + 4000, "d"),
                text("m5", 5, DAVE, ME, T + 5000, "e"),
                QDMailboxPages.app("a1", 6, "sys", "addon_sign", T + 6000, json("app_code", "addon_sign")));
        receiveGroup(GROUP, groupText("g1", 1, BOB, T + 1000, "x"));

        // Removes both directions of Bob's chat: his m1 and alice's m2.
        QDMessageHelper.deleteMessageWithUserId(BOB);
        assertEquals(0, QDMessageHelper.getMessageWithUserId(BOB).size());
        assertEquals(2, QDMessageHelper.getMessageWithUserId(CAROL).size());
        QDMessageHelper.deleteMessageById("m3");
        assertEquals(Collections.singletonList("m4"), msgIds(QDMessageHelper.getMessageWithUserId(CAROL)));
        QDMessageHelper.deleteMessageByIdList(Collections.singletonList("m4"));
        assertEquals(0, QDMessageHelper.getMessageWithUserId(CAROL).size());
        QDMessageHelper.deleteMessageWithGroupId(GROUP);
        assertEquals(0, QDMessageHelper.getMessageWithGroupId(GROUP).size());
        QDMessageHelper.deleteMessageWithAppId("addon_sign");
        assertEquals(0, QDMessageHelper.getMessageWithAppId("addon_sign").size());
        // Dave's m5 is left untouched by every delete above, which shows each delete removed only
        // what it named.
        assertEquals(1, QDMessageHelper.getMessageWithUserId(DAVE).size());

        // the server's "clear local messages" notice empties the message, conversation and notice tables
        receive(notice("n1", 7, "sys", T + 7000, json("optype", "clearlocalmsg")));
        assertEquals(0, QDMessageHelper.getMessageWithUserId(DAVE).size());
        assertEquals(0, QDConversationHelper.loadConversations().size());
        // The group notice table is emptied as well.
        assertEquals(0, QDGroupNoticeHelper.loadAll().size());
    }

    // ------------------------------------------------------------------

    private static List<String> ids(List<QDConversation> conversations) {
        List<String> ids = new ArrayList<>();
        for (QDConversation conversation : conversations) {
            ids.add(conversation.getId());
        }
        return ids;
    }

    /**
     * Keeps the result order, so equality against a list checks ordering too.
     */
    private static List<String> msgIds(List<QDMessage> messages) {
        List<String> ids = new ArrayList<>();
        for (QDMessage message : messages) {
            ids.add(message.getMsgId());
        }
        return ids;
    }

    private static List<String> cdatas(List<QDMessage> messages) {
        List<String> cdatas = new ArrayList<>();
        for (QDMessage message : messages) {
            cdatas.add(message.getCdata());
        }
        return cdatas;
    }
}
