/*
 * Turns a status-info response into a map from each i element's s1 attribute to that element's
 * text, and keeps the user id from param 0. If isCorrect() fails, transResponse does nothing and
 * infosMap stays null. Otherwise it creates the map, runs parseXml over the content stream and
 * closes the stream in finally.
 */
package com.eldanix.base.command.response;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * get status info, it is like (SUI)
 */
public class QDResponseSUI extends ABSResponse {
    private String userID;
    private Map<String, String> infosMap;

    public QDResponseSUI(QDResponse res) {
        super(res);
    }

    @Override
    protected void transResponse(QDResponse res) {
        if (!isCorrect()) {
            return;
        }

        InputStream infos = res.getContentStream();
        userID = res.getParam(0);
        infosMap = new HashMap<>();
        try {
            parseXml(infos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                infos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Map<String, String> getInfosMap() {
        return infosMap;
    }

    public String getUserID() {
        return userID;
    }

    private void parseXml(InputStream xml) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(xml, "UTF8");
        int eventType = parser.getEventType();

        // value holds the text of the last TEXT event, so an i element with no text of its own
        // gets whatever text came before it, such as whitespace between tags.
        String key = "", value = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("i".equals(name)) {
                        key = parser.getAttributeValue("", "s1");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if ("i".equals(name)) {
                        // Entries are stored on the closing tag, so <i s1="a">x</i> maps "a" to
                        // "x", and a repeated s1 overwrites the earlier value.
                        infosMap.put(key, value);
                    }
                    break;
                case XmlPullParser.TEXT:
                    value = parser.getText();
                    break;
            }
            eventType = parser.next();
        }
    }
}
