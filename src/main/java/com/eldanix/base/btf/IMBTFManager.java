/*
 * Builds and reads BTF rich text, an XML string whose root holds one element per item. A manager
 * starts empty, or the parsing constructor fills it from a string; when the string is not BTF,
 * that constructor keeps the whole string as one text item. addItem then appends more items in
 * order. toBTFXml walks the list and writes each item's tag and escaped content, so its output
 * parses back into items of the same kinds and contents.
 */
package com.eldanix.base.btf;

import android.text.TextUtils;

import com.eldanix.base.util.QDLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * BTF 富文本的生成与解析
 * The markup is a root element holding one child per item, in order, e.g.
 * {@code <btf><text>hi </text><at>Bob</at><loc>...</loc></btf>}. The element text is the item's
 * content, escaped.
 */
public class IMBTFManager {

    private static final String TAG = "IMBTFManager";

    private static final String ROOT = "btf";

    /**
     * Handed out by getItemList and never replaced, so removals or insertions made on the returned
     * list change what toBTFXml writes.
     */
    private List<IMBTFItem> itemList = new ArrayList<>();

    public IMBTFManager() {
    }

    /**
     * Parses BTF markup and never throws. Null or empty input gives no item. Input that is not a
     * BTF document (plain text, JSON, other markup) gives one text item holding the whole string.
     * Unknown child elements are skipped.
     */
    public IMBTFManager(String btfXml) {
        // The field initializer has already run, so returning here leaves an empty, usable list;
        // e.g. new IMBTFManager("").toBTFXml() gives "<btf></btf>".
        if (TextUtils.isEmpty(btfXml)) {
            return;
        }

        // A valid but empty root such as "<btf/>" gives an empty list, not null, so it adds
        // nothing rather than a text item.
        List<IMBTFItem> items = parse(btfXml);
        if (items != null) {
            itemList.addAll(items);
        } else {
            // Fallback: e.g. "hello" becomes one IMBTFText("hello"), which toBTFXml then writes as
            // "<btf><text>hello</text></btf>".
            itemList.add(new IMBTFText(btfXml));
        }
    }

    public void addItem(IMBTFItem item) {
        itemList.add(item);
    }

    public List<IMBTFItem> getItemList() {
        return itemList;
    }

    /**
     * Written at call time from the items as they are now, so later changes to an added item are
     * included.
     */
    public String toBTFXml() {
        StringBuilder builder = new StringBuilder();
        builder.append('<').append(ROOT).append('>');
        for (IMBTFItem item : itemList) {
            // Tag names are fixed lowercase constants, so only the content goes through escape.
            builder.append('<').append(item.getTag()).append('>');
            escape(builder, item.getContent());
            builder.append("</").append(item.getTag()).append('>');
        }
        builder.append("</").append(ROOT).append('>');
        return builder.toString();
    }

    /**
     * Escapes &, <, > and ". Control characters other than tab and line feed, carriage return
     * included, are written as character references, since a parser would drop or normalise them
     * if left raw.
     */
    private static void escape(StringBuilder builder, String content) {
        // A null content writes an empty element such as "<at></at>", which parses back as an
        // empty string rather than null.
        if (content == null) {
            return;
        }

        int length = content.length();
        for (int i = 0; i < length; i++) {
            char c = content.charAt(i);
            switch (c) {
                case '&':
                    builder.append("&amp;");
                    break;
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                default:
                    // Example: "a", a carriage return, then "b" becomes "a&#13;b", and a char with
                    // code 1 becomes "&#1;". Tab and line feed stay raw, and chars from 0x20 up,
                    // non-ASCII included, are copied unchanged.
                    if (c < 0x20 && c != '\t' && c != '\n') {
                        builder.append("&#").append((int) c).append(';');
                    } else {
                        builder.append(c);
                    }
                    break;
            }
        }
    }

    /**
     * Returns null when the string is not a BTF document or cannot be parsed.
     */
    private static List<IMBTFItem> parse(String btfXml) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(btfXml));

            // nextTag skips the prolog, comments and whitespace, and throws if it meets text
            // first; that is how plain text and JSON reach the catch. A well-formed document with
            // another root element returns null here instead.
            parser.nextTag();
            if (!ROOT.equals(parser.getName())) {
                return null;
            }

            List<IMBTFItem> items = new ArrayList<>();
            int eventType;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                // The root's END_TAG is reported at depth 1, so the loop stops at "</btf>" and
                // ignores anything after it.
                if (eventType == XmlPullParser.END_TAG && parser.getDepth() == 1) {
                    break;
                }
                // Only direct children of the root (depth 2) start an item; text between children,
                // such as whitespace after "</at>", is skipped here.
                if (eventType != XmlPullParser.START_TAG || parser.getDepth() != 2) {
                    continue;
                }

                String name = parser.getName();
                if (IMBTFText.TAG.equals(name)) {
                    // nextText returns the element's text with references decoded and leaves the
                    // parser on the end tag. If a known element holds a nested element, nextText
                    // throws, and the whole string falls back to one text item.
                    items.add(new IMBTFText(parser.nextText()));
                } else if (IMBTFAT.TAG.equals(name)) {
                    items.add(new IMBTFAT(parser.nextText()));
                } else if (IMBTFSharp.TAG.equals(name)) {
                    items.add(new IMBTFSharp(parser.nextText()));
                } else if (IMBTFLoc.TAG.equals(name)) {
                    items.add(new IMBTFLoc(parser.nextText()));
                }
                // An unknown element is passed over; its children are deeper than 2 and skipped.
            }
            return items;
        } catch (Exception e) {
            // Plain text and JSON contents end up here; that is expected, not an error.
            QDLog.d(TAG, "not a btf document: " + e.getMessage());
            return null;
        }
    }
}
