/*
 * Shuts the whole app down from any Activity. It broadcasts the "updatingPaper" action with cmd 0
 * and closes the shared cache database. It then finishes each non-null Activity in the
 * application's cachedMajors list, empties that list and kills its own process.
 */
package com.obdera.chinalawedu.pad.app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.obdera.cache.CacheDatabase;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;

import java.util.ArrayList;

public final class AppExit {

  /**
   * 退出应用程序
   */
  public static void exitApp(Activity activity) {
    Intent intent = new Intent();
    intent.putExtra("cmd", 0);
    intent.setAction("updatingPaper");
    activity.sendBroadcast(intent);
    CacheDatabase.close();
    ModelApplication app = (ModelApplication) activity.getApplication();
    ArrayList<Activity> activities = app.cachedMajors;
    if (activities != null) {
      for (Activity a : activities) {
        if (a != null) {
          a.finish();
        }
      }
    }
    app.cachedMajors.clear();
    int id = Process.myPid();
    Process.killProcess(id);
  }

}
