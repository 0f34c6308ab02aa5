package com.obdera.chinalawedu.pad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;
import com.obdera.chinalawedu.pad.app.ui.MySubjectActivity;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.chinalawedu.pad.download.activate.ui.ActivationActivity;
import com.obdera.crypto.HexCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** 导入课程：资料包页的“导入课程”读取 zip 目录里的离线课件包 */
@RunWith(PadTestRunner.class)
public class ImportTest {

    @Before
    public void tablet() {
        // the tablet starts with its card in (Robolectric starts without one, so onCreate runs again) and Wi-Fi on
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        app().onCreate();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // LocalActivityManager asks the SDK sandbox on SDK 35; the tablet has none
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    /**
     * J4: the download tab's "导入课程" opens the import screen on a package in the zip folder. The package's
     * config is DES-encrypted and the app's DES key is a placeholder (ZipPackageLoader), so reading it fails:
     * the import ends in the code's own error path, 配置错误, and leaves the package and the downloads alone.
     */
    @Test
    public void packageWithUnreadableConfigEndsAsConfigError() throws Exception {
        MainActivity main = loginDemo();
        File zip = writePackage("3001");

        ActivationActivity activation = openImport(main);
        assertEquals("导入完成，成功0个，失败1个", ((TextView) activation.findViewById(R.id.tvProcess)).getText().toString());
        assertEquals("配置错误", rowStatus(activation));
        assertFalse(new DownloadDao().isDownloaded("4001", "5001"));
        assertTrue(zip.exists());
    }

    /** with no package in the zip folder the button only says so */
    @Test
    public void noPackageNoImport() {
        MainActivity main = loginDemo();
        Activity detail = downloadTab(main);
        detail.findViewById(R.id.btn_activate).performClick();
        assertEquals("未检测到本地课程包", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** an offline package as the course maker ships it: its config, DES-encrypted as hex, in a folder named after the courseware */
    private static File writePackage(String cwareId) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "chinalawedu/zip");
        dir.mkdirs();
        File zip = new File(dir, cwareId + "_5001.zip");
        String config = "<config><CwareID>" + cwareId + "</CwareID><cwid>4001</cwid><CwareName>精讲班</CwareName>"
                + "<VideoID>5001</VideoID><VideoName>第一讲</VideoName><PlayType>0</PlayType></config>";
        byte[] plain = config.getBytes("UTF-8");
        byte[] padded = Arrays.copyOf(plain, (plain.length + 7) / 8 * 8);
        Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("K3001pad".getBytes(), "DES"),
                new IvParameterSpec(new byte[] {102, 89, 102, 104, 72, 101, 68, 109}));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(cwareId + "/config.xml"));
            out.write(HexCodec.encode(cipher.doFinal(padded)).getBytes());
            out.closeEntry();
        }
        return zip;
    }

    private static String rowStatus(ActivationActivity activation) {
        ListView rows = activation.findViewById(R.id.courses);
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_progress_msg)).getText().toString();
    }

    /** the download tab's "导入课程" opens the import screen */
    private static ActivationActivity openImport(MainActivity main) {
        Activity detail = downloadTab(main);
        detail.findViewById(R.id.btn_activate).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
    }

    private static Activity downloadTab(MainActivity main) {
        main.findViewById(R.id.download_tab).performClick();
        return main.getLocalActivityManager().getActivity("download");
    }

    private static ModelApplication app() {
        return (ModelApplication) RuntimeEnvironment.getApplication();
    }

    /** demo logs in and picks his course 2013年刑法 on the subject screen; the home screen opens */
    private static MainActivity loginDemo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_input)).setText("demo");
        ((EditText) login.findViewById(R.id.password_input)).setText("demo123");
        login.findViewById(R.id.login_button).performClick();
        MySubjectActivity subjects = Robolectric.buildActivity(MySubjectActivity.class, next(login)).setup().get();
        ListView list = subjects.findViewById(R.id.another_subject_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.listGameFirstButton).performClick();
        return Robolectric.buildActivity(MainActivity.class, next(subjects)).setup().get();
    }

    private static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        assertTrue(PadTestRunner.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }
}
