// Stand-in for com.umeng.a.a.i, the message batch of the old analytics SDK build that
// com/umeng/a/e.java fills, merges and caches (no served jar holds it): events, online records and
// errors, written to and read from JSON ("event", "online", "error").
package com.umeng.a.a;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class i {
    private final ArrayList<d> events = new ArrayList<d>();
    private final ArrayList<h> online = new ArrayList<h>();
    private final ArrayList<m> errors = new ArrayList<m>();

    public final boolean a() {
        return b() == 0;
    }

    public final int b() {
        return events.size() + online.size() + errors.size();
    }

    public final void c() {
        events.clear();
        online.clear();
        errors.clear();
    }

    public final void a(d event) {
        events.add(event);
    }

    public final void a(h record) {
        online.add(record);
    }

    public final void a(m error) {
        errors.add(error);
    }

    public final void a(i other) {
        events.addAll(other.events);
        online.addAll(other.online);
        errors.addAll(other.errors);
    }

    public final void a(JSONObject out) throws JSONException {
        JSONArray eventArray = new JSONArray();
        for (d event : events) {
            eventArray.put(event.a);
        }
        JSONArray onlineArray = new JSONArray();
        for (h record : online) {
            onlineArray.put(record.a);
        }
        JSONArray errorArray = new JSONArray();
        for (m error : errors) {
            errorArray.put(error.a);
        }
        out.put("event", eventArray);
        out.put("online", onlineArray);
        out.put("error", errorArray);
    }

    public final void b(JSONObject in) {
        JSONArray eventArray = in.optJSONArray("event");
        for (int n = 0; eventArray != null && n < eventArray.length(); n++) {
            events.add(new d(eventArray.optJSONObject(n)));
        }
        JSONArray onlineArray = in.optJSONArray("online");
        for (int n = 0; onlineArray != null && n < onlineArray.length(); n++) {
            online.add(new h(onlineArray.optJSONObject(n)));
        }
        JSONArray errorArray = in.optJSONArray("error");
        for (int n = 0; errorArray != null && n < errorArray.length(); n++) {
            errors.add(new m(errorArray.optJSONObject(n)));
        }
    }
}
