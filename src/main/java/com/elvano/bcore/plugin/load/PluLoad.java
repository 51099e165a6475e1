/*
 * Loads plugins in a fixed order: after null checks on context and list, code goes in through
 * LoadApk.loadSrc and, only if that succeeds, resources through loadResource; the first failure
 * stops and returns false.
 */
package com.elvano.bcore.plugin.load;

import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.plugin.model.FileInfo;

import java.util.List;

public class PluLoad {
    /**
     * 核心启动执行方法
     *
     * @param context Context
     * @param list    List<FileInfo>
     * @return boolean
     */
    public static final boolean start(Context context, List<FileInfo> list) {
        if (context == null) {
            BCoreLog.d("PluLoad|start:context为空");
            return false;
        }
        if (list == null) {
            BCoreLog.d("PluLoad|start:list为空");
            return false;
        }
        boolean src = LoadApk.loadSrc(context, list);
        if (!src) {
            BCoreLog.d("PluLoad|start:加载代码失败");
            return false;
        }
        // Skipped when code loading failed, so resources are never added without their classes.
        boolean res = LoadApk.loadResource(context, list);
        if (!res) {
            BCoreLog.d("PluLoad|start:加载资源失败");
            return false;
        }
        BCoreLog.d("PluLoad|start:插件加载成功");
        return true;
    }
}
