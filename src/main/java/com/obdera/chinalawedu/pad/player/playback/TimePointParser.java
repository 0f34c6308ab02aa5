/*
 * Loads timepoint.xml from a folder into a list of TimePoint entries and answers two lookups: the
 * start second of a node id, and the node id playing at a given second. Each timeNode element's
 * id, timestart and timeEnd children are read, surrounding quotes are stripped and times are
 * converted with TimeFormatter.toSeconds. Lookups give 0 or "" unless loaded is true; loadFromDir
 * and setLoaded set it, and clear, clearLoaded and a failed load reset it. The list object is
 * never replaced, so holders of getTimePoints see each reload.
 */
package com.obdera.chinalawedu.pad.player.playback;

import com.obdera.lib.util.StringUtil;
import com.obdera.lib.util.TimeFormatter;
import com.obdera.lib.util.StreamUtil;

import com.obdera.chinalawedu.pad.player.model.TimePoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class TimePointParser {
    private boolean loaded;
    private List timePoints;

    public TimePointParser() {
        if (timePoints == null) {
            timePoints = new ArrayList();
        }
    }

    private void parseTimePoints(Document document) {
        if (document == null) {
            loaded = false;
            return;
        }
        // Emptied first so that a reload replaces the points instead of adding to them.
        timePoints.clear();
        NodeList nodeList = document.getDocumentElement().getElementsByTagName("timeNode");
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Element timepoint = (Element) nodeList.item(i);
            TimePoint timePoint = new TimePoint();
            Node nodeItem = timepoint.getElementsByTagName("id").item(0);
            if (!(nodeItem == null || nodeItem.getFirstChild() == null)) {
                String nodeValue = nodeItem.getFirstChild().getNodeValue();
                // Whenever a quote appears anywhere, the first and last characters are dropped,
                // which turns a value written as "5" into 5.
                if (StringUtil.isNotEmpty(nodeValue) && nodeValue.contains("\"")) {
                    nodeValue = nodeValue.substring(1, nodeValue.length() - 1);
                }
                timePoint.setNodeId(nodeValue);
            }
            // Stays "" when timestart is missing, so the comparison below can still run.
            String str = "";
            Node nodeItem2 = timepoint.getElementsByTagName("timestart").item(0);
            if (!(nodeItem2 == null || nodeItem2.getFirstChild() == null)) {
                str = nodeItem2.getFirstChild().getNodeValue();
                if (StringUtil.isNotEmpty(str) && str.contains("\"")) {
                    str = str.substring(1, str.length() - 1);
                }
                timePoint.setStartTime(TimeFormatter.toSeconds(str));
            }
            Node nodeItem3 = timepoint.getElementsByTagName("timeEnd").item(0);
            String nodeValue2;
            if (nodeItem3 == null || nodeItem3.getFirstChild() == null) {
                nodeValue2 = "";
            } else {
                nodeValue2 = nodeItem3.getFirstChild().getNodeValue();
                if (StringUtil.isNotEmpty(nodeValue2) && nodeValue2.contains("\"")) {
                    nodeValue2 = nodeValue2.substring(1, nodeValue2.length() - 1);
                }
                timePoint.setEndTime(TimeFormatter.toSeconds(nodeValue2));
            }
            // Entries whose end text equals their start text are dropped, including those with
            // both times missing ("" equals ""). An entry with a missing start and a present end
            // is kept with start 0.
            if (!nodeValue2.equals(str)) {
                timePoints.add(timePoint);
            }
        }
    }

    public final int getStartTimeOfNode(String nodeId) {
        // Stored ids may be zero-padded ("node0..."), so pad the requested id to match
        if (timePoints.size() > 0 && ((TimePoint) timePoints.get(0)).getNodeId().length() - nodeId.length() > 0) {
            nodeId = nodeId.replace("node", "node0");
        }
        if (loaded && timePoints != null) {
            Iterator it = timePoints.iterator();
            while (it.hasNext()) {
                TimePoint timePoint = (TimePoint) it.next();
                if (timePoint.getNodeId().equals(nodeId)) {
                    return timePoint.getStartTime();
                }
            }
        }
        // 0 also stands for not found or not loaded, which is the same value as a node starting at
        // second 0.
        return 0;
    }

    public final String getNodeIdAt(int time) {
        if (loaded && timePoints != null) {
            Iterator it = timePoints.iterator();
            while (it.hasNext()) {
                TimePoint timePoint = (TimePoint) it.next();
                int startTime = timePoint.getStartTime();
                int endTime = timePoint.getEndTime();
                // An end time of 0 matches any time
                if ((time >= startTime && time < endTime) || endTime == 0) {
                    return timePoint.getNodeId();
                }
            }
        }
        return "";
    }

    public final List getTimePoints() {
        return timePoints;
    }

    public final void loadFromDir(String folderPath) {
        // A null or empty folder path does nothing and leaves loaded as it was.
        if (StringUtil.isNotEmpty(folderPath)) {
            String uri = new StringBuilder(String.valueOf(folderPath)).append(File.separator).toString();
            File file = new File(uri, "timepoint.xml");
            try {
                InputStream is = new FileInputStream(file);
                try {
                    parseTimePoints(StreamUtil.parseXml(is));
                } finally {
                    // The stream is closed before loaded is set. Any exception from opening,
                    // parsing or closing lands in the catch and marks the points not loaded.
                    is.close();
                }
                loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
                loaded = false;
            }
        }
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /**
     * Enables lookups on whatever the list currently holds, without parsing.
     */
    public final void setLoaded() {
        loaded = true;
    }

    public final void clearLoaded() {
        loaded = false;
    }

    /**
     * Empties the time points in place (tasks and listeners hold this same list) and marks them
     * not loaded.
     */
    public final void clear() {
        timePoints.clear();
        loaded = false;
    }
}
