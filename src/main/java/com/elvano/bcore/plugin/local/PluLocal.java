/*
 * Keeps bundled plugin zips and their database records in step. init sets and creates the root,
 * opens PluDB, then for each file in the bcore_plu asset folder copies it to
 * <root>/<name>/default/<name>.zip when missing or when the asset's version differs, and returns
 * the database records. Asset names split on underscore into module and version, e.g.
 * xsdk_2.0.1.zip gives xsdk and 2.0.1. getDownPath picks the slot a download should go to, and
 * update saves a record. The getDefault instance keeps mRootDir across calls.
 */
package com.elvano.bcore.plugin.local;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.plugin.model.FileInfo;
import com.elvano.bcore.plugin.model.PluUtil;
import com.elvano.bcore.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * plugin local category.
 * 1.copy assets plu
 * 2.assets version
 * 3.is later
 * 4.plu no data
 */
public class PluLocal {
    /**
     * Root directory for plugin modules. When unset, init fills in
     * <filesDir>/.mellerel/plugin/module.
     */
    private String mRootDir;


    /**
     * The holder class creates the instance on the first getDefault call, and class initialization
     * runs only once.
     */
    private static class InstanceImpl {
        private static final PluLocal mInstance = new PluLocal();
    }

    public static PluLocal getDefault() {
        return InstanceImpl.mInstance;
    }

    private PluLocal() {

    }

    /**
     * An instance built this way uses its own root but still shares PluDB.getDefault() with the
     * singleton.
     */
    public PluLocal(String root) {
        this.mRootDir = root;
    }

    public List<FileInfo> init(Context context) {
        BCoreLog.d("init");
        // The application context is used from here on for files, assets and the database.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        //1.plu root directory
        if (TextUtils.isEmpty(mRootDir)) {
            mRootDir = context.getFilesDir() + "/.mellerel/plugin/module";
        }
        //2.create plu root
        PluUtil.createFile(mRootDir);
        BCoreLog.v("root=" + mRootDir);
        //3.create db
        PluDB.getDefault().init(context);

        String[] infos = null;
        try {
            // An IOException is swallowed, leaving infos null, so init returns null.
            infos = context.getAssets().list("bcore_plu");
        } catch (IOException e) {
        }

        //handle each asset
        List<FileInfo> list;
        if (infos != null && infos.length > 0) {
            for (String asset : infos) {
                handleAsset(context, asset);
            }
            // Read after every asset is handled, so it includes the records written above.
            list = PluDB.getDefault().queryAll();
        } else {
            BCoreLog.w("assets plu is empty");
            // Null rather than an empty list; PluginApi handles both the same way.
            list = null;
        }
        return list;
    }

    /**
     * get download file path.
     *
     * @param name module name
     * @return path
     */
    public String getDownPath(String name) {
        BCoreLog.d("getDownPath");
        String path = null;
        // An empty name returns a null path.
        if (TextUtils.isEmpty(name)) {
            BCoreLog.w("down path is empty");
        } else {
            FileInfo fileInfo = PluDB.getDefault().queryFromName(name);
            // With no record yet, the three slot folders are created and the download targets
            // default.
            if (fileInfo == null) {
                //创建default first second
                PluUtil.createFile(StringUtil.assem(mRootDir, "/", name, "/", "/default"));
                PluUtil.createFile(StringUtil.assem(mRootDir, "/", name, "/", "/first"));
                PluUtil.createFile(StringUtil.assem(mRootDir, "/", name, "/", "/second"));
                path = StringUtil.assem(mRootDir, "/", name, "/", "/default", "/", name, ".zip");
            } else {
                File file;
                // The slot in use is avoided, e.g. used .../xsdk/second/xsdk.zip gives
                // .../xsdk/first/xsdk.zip; used default or first gives second.
                if (fileInfo.getUsed().contains("/second")) {
                    file = new File(StringUtil.assem(mRootDir, "/", name, "/first", "/", name, ".zip"));
                } else {
                    file = new File(StringUtil.assem(mRootDir, "/", name, "/second", "/", name, ".zip"));
                }
                // An old file in the target slot is removed so the download starts from nothing.
                if (file.exists()) {
                    file.delete();
                }
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * update plugin db file info.
     *
     * @param info FileInfo
     * @return Boolean
     */
    public boolean update(FileInfo info) {
        // A null info is rejected without touching the database.
        if (info == null) {
            return false;
        }
        return PluDB.getDefault().update(info);
    }

    private void handleAsset(Context context, String asset) {
        BCoreLog.v(StringUtil.assem("handleAsset ", asset));
        // Names without an underscore are skipped, since name and version come from splitting on
        // it.
        if (!asset.contains("_")) {
            BCoreLog.w("assets plu name is error");
            return;
        }
        // Only parts 0 and 1 are used, e.g. xsdk_2.0.1.zip gives xsdk and 2.0.1.
        String[] assetsArr = asset.replace(".zip", "").split("_");
        String from = StringUtil.assem("bcore_plu", "/", asset);
        String to = StringUtil.assem(mRootDir, "/", assetsArr[0], "/default", "/", assetsArr[0], ".zip");
        File fileTo = new File(to);
        // First install: no copy exists yet in the default slot.
        if (!fileTo.exists()) {
            BCoreLog.d("no data");
            //创建default first second
            PluUtil.createFile(StringUtil.assem(mRootDir, "/", assetsArr[0], "/", "/default"));
            PluUtil.createFile(StringUtil.assem(mRootDir, "/", assetsArr[0], "/", "/first"));
            PluUtil.createFile(StringUtil.assem(mRootDir, "/", assetsArr[0], "/", "/second"));
            //创建拷贝数据
            PluUtil.copyFromAssets(context, from, to);
            //创建
            FileInfo info = new FileInfo();
            info.setName(assetsArr[0]);
            info.setVersion(assetsArr[1]);
            info.setUsed(to);
            // The signature and date are taken from the copied file, so they are read after the
            // copy.
            info.setMd5(PluUtil.getUninstallSign(to));
            info.setDate(new File(to).lastModified());
            PluDB.getDefault().update(info);
            return;
        }
        //判断是否升级
        String local = PluUtil.nameFromFile(to);//xsdk_2.0.1
        if (!TextUtils.isEmpty(local) && local.contains("_")) {
            String[] locals = local.split("_");
            // A module name mismatch only logs; nothing is copied.
            if (!assetsArr[0].equals(locals[0])) {
                //不支持模块不同更新
                BCoreLog.w(StringUtil.assem(assetsArr[0], "-", locals[0], " module is different"));
            } else if (assetsArr[1].equals(locals[1])) {
                //更新过了
                BCoreLog.d("updated");
            } else if (fileTo.exists()) {
                //更新
                BCoreLog.d("updating");
                // Any version that differs, higher or lower, since the check is string inequality,
                // overwrites the default copy and its record.
                PluUtil.copyFromAssets(context, from, to);
                //创建
                FileInfo info = new FileInfo();
                info.setName(assetsArr[0]);
                info.setVersion(assetsArr[1]);
                info.setUsed(to);
                info.setMd5(PluUtil.getUninstallSign(to));
                info.setDate(new File(to).lastModified());
                PluDB.getDefault().update(info);
            }
        } else {
            //local plu不确定
            BCoreLog.w(StringUtil.assem("local def plu flag is error-", local));
        }
    }
}
