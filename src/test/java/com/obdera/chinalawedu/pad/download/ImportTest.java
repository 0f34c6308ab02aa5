package com.obdera.chinalawedu.pad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.app.ui.MainActivity;
import com.obdera.chinalawedu.pad.course.database.DownloadDao;
import com.obdera.chinalawedu.pad.download.activate.ui.ActivationActivity;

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
        LoginSteps.network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * J4: the download tab's "导入课程" opens the import screen on a package in the zip folder. The package's
     * config is DES-encrypted and the app's DES key is a placeholder (ZipPackageLoader), so reading it fails:
     * the import ends in the code's own error path, 配置错误, and leaves the package and the downloads alone.
     */
    @Test
    public void packageWithUnreadableConfigEndsAsConfigError() throws Exception {
        MainActivity main = LoginSteps.demoMain().get();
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
        MainActivity main = LoginSteps.demoMain().get();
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
            out.write(java.util.HexFormat.of().withUpperCase().formatHex(cipher.doFinal(padded)).getBytes());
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
}
