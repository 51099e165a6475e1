/*
 * File helpers for plugin packages: create folders, copy a bundled asset to disk, hash a file and
 * read a zip's comment. Failures are logged through BCoreLog or returned as null rather than
 * thrown, so callers must check results.
 */
package com.elvano.bcore.plugin.model;

import android.content.Context;

import com.elvano.bcore.base.BCoreLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipFile;

public class PluUtil {

    public static void createFile(String dir) {
        // mkdirs returns false both on failure and when the folder already exists, and the result
        // is ignored here.
        new File(dir).mkdirs();
    }

    public static void copyFromAssets(Context context, String from, String to) {
        try (InputStream in = context.getAssets().open(from); OutputStream out = new FileOutputStream(to)) {
            in.transferTo(out);
        } catch (IOException e) {
            BCoreLog.w("copyFromAssets " + from + " failed: " + e.getMessage());
        }
    }

    /**
     * 文件的MD5
     */
    public static String getUninstallSign(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // Reads in 8 KB chunks so a large file is hashed without loading it whole; read
            // returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            BCoreLog.w("getUninstallSign " + path + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 插件zip的注释记录 "<module>_<version>"，读不到返回null
     */
    public static String nameFromFile(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            // getComment returns null when the zip has no comment, so null covers both an
            // unreadable and an uncommented file.
            return zip.getComment();
        } catch (IOException e) {
            return null;
        }
    }
}
