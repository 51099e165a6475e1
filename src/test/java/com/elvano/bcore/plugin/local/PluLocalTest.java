/*
 * Robolectric tests of plugin startup: launch copies the bundled xsdk zip into its default slot,
 * records it in PluDB, copies it again when the local zip names another version, and skips a bad
 * name. They also check how getDownPath picks a slot, and that PluLoad.start rejects a null list.
 */
package com.elvano.bcore.plugin.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvano.bcore.plugin.PluginApi;
import com.elvano.bcore.plugin.load.PluLoad;
import com.elvano.bcore.plugin.model.FileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluLocalTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String root = context.getFilesDir() + "/.mellerel/plugin/module";

    /**
     * Robolectric keeps the PluLocal singleton across tests while each test has its own files
     * folder: let this test's launch fill in its root again.
     */
    @Before
    public void launchInThisTestsFolder() throws Exception {
        Field rootDir = PluLocal.class.getDeclaredField("mRootDir");
        // mRootDir is private, so reflection is needed to reset it on the shared singleton.
        rootDir.setAccessible(true);
        rootDir.set(PluLocal.getDefault(), null);
        PluginApi.launch(context);
    }

    /**
     * Same whole-file MD5 in 32 lowercase hex digits as PluUtil.getUninstallSign, so it compares
     * exactly with the stored md5.
     */
    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void launchInstallsBundledPluginAndSkipsBadNames() throws Exception {
        // This only passes if BCoreLog.open is true, since BCoreLog writes nothing otherwise.
        assertEquals("launch", ShadowLog.getLogsForTag("BCore").get(0).msg);
        List<FileInfo> all = PluDB.getDefault().queryAll();
        assertEquals(1, all.size());
        FileInfo info = all.get(0);
        File zip = new File(root + "/xsdk/default/xsdk.zip");
        assertEquals("xsdk", info.getName());
        assertEquals("1.0", info.getVersion());
        assertEquals(zip.getPath(), info.getUsed());
        assertEquals(md5(zip), info.getMd5());
        assertEquals(zip.lastModified(), info.getDate());
        assertFalse(new File(root + "/broken").exists());
    }

    @Test
    public void launchRecopiesWhenLocalZipNamesAnotherVersion() throws Exception {
        File zip = new File(root + "/xsdk/default/xsdk.zip");
        // An empty zip whose comment names version 0.9 replaces the installed file, so its MD5 no
        // longer matches the bundled one.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.setComment("xsdk_0.9");
        }
        String old = md5(zip);
        // The second launch must notice the mismatch with the recorded version 1.0 and copy the
        // bundled zip again, restoring both version and MD5.
        PluginApi.launch(context);
        assertEquals("1.0", PluDB.getDefault().queryFromName("xsdk").getVersion());
        assertEquals(md5(zip), PluDB.getDefault().queryFromName("xsdk").getMd5());
        assertFalse(old.equals(md5(zip)));
    }

    @Test
    public void downPathAlternatesSlots() throws Exception {
        PluLocal local = PluLocal.getDefault();
        assertNull(PluDB.getDefault().queryFromName("pay"));
        // A module absent from PluDB gets a path in its default slot, and the call must also
        // create its second folder.
        assertEquals(root + "/pay//default/pay.zip", local.getDownPath("pay"));
        assertTrue(new File(root + "/pay/second").isDirectory());
        // While xsdk's used path is the default slot, the next download goes to second.
        assertEquals(root + "/xsdk/second/xsdk.zip", local.getDownPath("xsdk"));

        FileInfo info = PluDB.getDefault().queryFromName("xsdk");
        info.setUsed(root + "/xsdk/second/xsdk.zip");
        // Once second is recorded as in use, the next path switches to first, and a leftover file
        // there must be deleted.
        assertTrue(local.update(info));
        assertEquals(root + "/xsdk/second/xsdk.zip", PluDB.getDefault().queryFromName("xsdk").getUsed());
        File stale = new File(root + "/xsdk/first/xsdk.zip");
        assertTrue(stale.createNewFile());
        assertEquals(stale.getPath(), local.getDownPath("xsdk"));
        assertFalse(stale.exists());
    }

    @Test
    public void loadRejectsMissingList() {
        // A null module list makes start return false instead of throwing.
        assertFalse(PluLoad.start(context, null));
    }
}
