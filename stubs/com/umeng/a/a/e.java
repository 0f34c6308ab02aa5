// Stand-in for com.umeng.a.a.e, the event record that com/umeng/a/e.java makes from an event id and
// label (old analytics SDK build; no served jar holds it): a custom event with its time.
package com.umeng.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class e extends d {
    public e(String eventId, String label) {
        super(record(eventId, label));
    }

    private static JSONObject record(String eventId, String label) {
        JSONObject record = new JSONObject();
        try {
            record.put("id", eventId);
            record.put("label", label);
            record.put("ts", System.currentTimeMillis());
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
        return record;
    }
}
