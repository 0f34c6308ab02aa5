// Stand-in for com.umeng.a.m, the message cache of the old analytics SDK build that com/umeng/a/e.java
// and h.java call (no served jar holds it): one JSON file per session id in the app's files folder.
package com.umeng.a;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

final class m {
    private static final String PREFIX = "mobclick_agent_cached_";

    static JSONObject a(Context context, String sessionId) {
        File file = new File(context.getFilesDir(), PREFIX + sessionId);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
        } catch (IOException | JSONException ex) {
            com.umeng.common.a_2.b("MobclickAgent", "cannot read cached messages", ex);
            return null;
        }
    }

    static void a(Context context, com.umeng.a.a.i messages, String sessionId) {
        File file = new File(context.getFilesDir(), PREFIX + sessionId);
        try (FileOutputStream out = new FileOutputStream(file)) {
            JSONObject json = new JSONObject();
            messages.a(json);
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException ex) {
            com.umeng.common.a_2.b("MobclickAgent", "cannot cache messages", ex);
        }
    }

    static void d(Context context) {
        File[] files = context.getFilesDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(PREFIX)) {
                file.delete();
            }
        }
    }
}
