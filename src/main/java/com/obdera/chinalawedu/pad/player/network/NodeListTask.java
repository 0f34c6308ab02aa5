/*
 * Downloads the user's notes for one courseware and posts them to the handler as a list of Note
 * objects. fetchNodeList records the request's CwareID in a field, then parseNodeList builds the
 * notes, copying that id and the response's UserID into each one. onPostExecute sends message 12
 * with the list, including an empty list, or message 17 with null when the request failed, parsing
 * failed or the response had no vl element.
 */
package com.obdera.chinalawedu.pad.player.network;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.chinalawedu.pad.player.model.Note;
import com.obdera.net.HttpClientUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取笔记异步任务类
 */
public final class NodeListTask extends AsyncTask {


    /**
     * Written in fetchNodeList before parsing starts and read in parseNodeList, so each note gets
     * the id that was requested rather than any CwareID text in the response.
     */
    private String cwareId;
    private Handler handler;

    public NodeListTask(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The whole argument array is cast, so the caller's varargs array must itself be a Map
        // array.
        return fetchNodeList((Map[]) params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        ArrayList<Note> noteList = (ArrayList) obj;
        if (noteList != null) {
            Message msg = new Message();
            msg.what = 12;
            msg.obj = noteList;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 17;
            msg.obj = noteList;
            handler.sendMessage(msg);
        }
    }

    private ArrayList fetchNodeList(Map<String, String>... params) {
        InputStream inputStream = null;
        try {
            inputStream = HttpClientUtil.getStream("http://mportal.netclass.example/Course/getViewNodeContent", params[0]);
            // Read after the request returns, but before parsing needs it.
            cwareId = params[0].get("CwareID");
            if (inputStream != null) {
                return parseNodeList(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (isCancelled()) return null;
        return null;
    }

    /**
     * Top-level code and CwareID texts are read and discarded, and UserID is kept. A vl start tag
     * begins a new list and an inner loop that collects each v element until the first start or
     * end tag named ret. UserID must come before vl, or the notes get a null user id. Example:
     * <ret><UserID>u</UserID><vl><v><videoid>3</videoid><nodeid>7</nodeid></v></vl></ret> yields
     * one note with user u, video 3 and node 7.
     */
    private ArrayList parseNodeList(InputStream is) {
        ArrayList noteList = null;
        String userId = null;
        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();
            Note n = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("code")) {
                            parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("UserID")) {
                            userId = parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("CwareID")) {
                            parser.nextText();
                        } else if (parser.getName().equalsIgnoreCase("vl")) {
                            // A second vl element would start a new list and drop the notes
                            // already collected.
                            noteList = new ArrayList();
                            // Text events are tested first, because getName gives null for them
                            // and the ret comparison must be skipped.
                            while (event == XmlPullParser.TEXT || !parser.getName().equalsIgnoreCase("ret")) {
                                switch (event) {
                                    case XmlPullParser.START_TAG:
                                        if (parser.getName().equalsIgnoreCase("v")) {
                                            // Each v gets a fresh Note; child fields are filled in
                                            // as their tags are met.
                                            n = new Note();
                                            n.setCwareId(cwareId);
                                            n.setUserId(userId);
                                        } else if (parser.getName().equalsIgnoreCase("videoid")) {
                                            String videoId = parser.nextText();
                                            n.setVideoId(videoId);
                                        } else if (parser.getName().equalsIgnoreCase("nodeid")) {
                                            String id = parser.nextText();
                                            n.setNodeId(id);
                                        } else if (parser.getName().equalsIgnoreCase("nodetitle")) {
                                            String title = parser.nextText();
                                            n.setTitle(title);
                                        } else if (parser.getName().equalsIgnoreCase("nodecontent")) {
                                            String content = parser.nextText();
                                            n.setContent(content);
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        if (parser.getName().equalsIgnoreCase("v")) {
                                            // A note joins the list only at its closing v tag,
                                            // after all its child fields have been set.
                                            noteList.add(n);
                                        }
                                        break;
                                }

                                event = parser.next();
                            }
                        }
                        break;
                }

                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error discards any partial list, so the caller sends message 17 instead of
            // incomplete notes.
            return null;
        }
        return noteList;
    }
}
