package com.obdera.chinalawedu.pad.faq;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import com.obdera.chinalawedu.pad.app.ui.ModelApplication;

/**
 * The app on a tablet whose storage card is in: Robolectric starts with none mounted, so the app
 * would skip making its folders (image, download...) at start.
 */
public class MountedApplication extends ModelApplication {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
