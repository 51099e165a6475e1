/*
 * Public entry point for the plugin system: launch asks PluLocal to sync bundled plugin zips and
 * return their records, then passes a non-empty list to PluLoad to inject code and resources.
 */
package com.elvano.bcore.plugin;

import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.plugin.load.PluLoad;
import com.elvano.bcore.plugin.local.PluLocal;
import com.elvano.bcore.plugin.model.FileInfo;

import java.util.List;

/**
 * @Description:Plu对外开出的接口
 */
public class PluginApi {
    /**
     * 插件启动入口：准备本地插件列表，然后加载插件
     */
    public static void launch(Context context) {
        BCoreLog.i("launch");
        if (context == null) {
            BCoreLog.w("plugin exception! context is null");
            return;
        }
        // Null here means the bcore_plu asset folder listed nothing or could not be read.
        List<FileInfo> list = PluLocal.getDefault().init(context);
        if (list == null || list.isEmpty()) {
            BCoreLog.w("plugin list is empty, plugin is failed");
        } else {
            // The boolean from start is not checked here; failures surface only through PluLoad's
            // log lines.
            PluLoad.start(context, list);
        }
    }
}
