/*
 * Injects plugin zips into the running app. loadSrc reflects into the context class loader's
 * pathList, builds one dex element per FileInfo and writes back a dexElements array with the
 * plugin elements appended after the host's, so host classes are found first. loadResource adds
 * each plugin path to the context's AssetManager through the hidden addAssetPath. Both catch every
 * exception and return false instead of throwing; PluLoad calls loadSrc first.
 */
package com.elvano.bcore.plugin.load;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.plugin.model.FileInfo;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 加载外包中apk包
 */
public class LoadApk {


    /**
     * 主要功能:加载外包中dex文件(jar)
     * 原理:解析DexClassLoader的BaseDexClassLoader类中PathList类中的DexElements数组,这个才是存储dex文件关键
     * 内容原理:原获取一遍,然后获取另外解析的插件dex文件,然后对数据进行合并,然后再通过反射赋值覆盖原版
     *
     * @param context Context
     * @param list    List<FileInfo>
     * @return boolean
     */
    public static boolean loadSrc(Context context, List<FileInfo> list) {

        try {
            //获取PathList属性
            ClassLoader sysLoader = context.getClassLoader();
            // pathList is declared on DexClassLoader's superclass; reading it from the context
            // loader works only when that loader shares the superclass, otherwise get throws and
            // the method returns false.
            Class<?> baseLoaderClass = DexClassLoader.class.getSuperclass();
            Field pathListField = baseLoaderClass.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object hostPathListObj = pathListField.get(sysLoader);

            //获取dexElements属性
            Field dexElementsField = hostPathListObj.getClass().getDeclaredField("dexElements");
            dexElementsField.setAccessible(true);
            Object hostDexElementsObj = dexElementsField.get(hostPathListObj);

            //准备好生产plugDexElements数组的元素
            Class<?> elementClass = hostDexElementsObj.getClass().getComponentType();
            // When the element class has no constructor with this exact parameter list,
            // getConstructor throws and loadSrc returns false before anything is changed.
            Constructor<?> constructor = elementClass.getConstructor(File.class, boolean.class, File.class, DexFile.class);

            //为了获得插件生成的DexElements元素，先new个数组
            int length = list.size();
            Object[] pluginDexElementsArray = new Object[length];
            for (int i = 0; i < length; i++) {
                FileInfo info = list.get(i);
                // One bad entry aborts the whole load before the host array is replaced, so a
                // partial plugin set is never injected.
                if (info == null) {
                    BCoreLog.d("LoadApk|for循环：info为空");
                    return false;
                }
                if (TextUtils.isEmpty(info.getUsed())) {
                    BCoreLog.d("LoadApk|for循环：info.getUsed为空");
                    return false;
                }
                if (TextUtils.isEmpty(info.getName())) {
                    BCoreLog.d("LoadApk|for循环：info.getName()为空");
                    return false;
                }
                // Only paths ending in .zip are accepted; anything else ends the load.
                if (!info.getUsed().endsWith(".zip")) {
                    BCoreLog.d("LoadApk|for循环：info.getUsed()后缀不是zip，认为是bug，直接return");
                    return false;
                }
                File file = new File(info.getUsed());
                if (!file.exists() || !file.isFile()) {
                    BCoreLog.d("LoadApk|for循环：info.getUsed转化为file后，不存在或者不是文件");
                    return false;
                }
                // The optimized dex is written beside the zip, e.g. used /r/xsdk/default/xsdk.zip
                // with name xsdk gives /r/xsdk/default/xsdk.dex.
                String dexPath = file.getParent() + "/" + info.getName() + ".dex";
                DexFile dex = DexFile.loadDex(file.getCanonicalPath(), dexPath, 0);
                constructor.setAccessible(true);
                // The zip file is passed as both the path and the zip argument, with false for the
                // directory flag.
                Object pluginDexElementObj = constructor.newInstance(file, false, file, dex);
                pluginDexElementsArray[i] = pluginDexElementObj;
                BCoreLog.d("LoadApk|for循环:" + info.getName() + "模块生产dex成功");
            }
            //准备老版本的dexElements数组
            int hostLength = Array.getLength(hostDexElementsObj);
            //合并新版本数组
            Object newDexElementObj = Array.newInstance(elementClass, hostLength + length);
            // 往新数组里弄
            for (int i = 0; i < hostLength + length; i++) {
                // Host elements keep their indices and plugins follow, e.g. 3 host and 2 plugin
                // elements give 5 slots, where indices 3 and 4 take plugins 0 and 1.
                if (i < hostLength) {// 本地的
                    Array.set(newDexElementObj, i, Array.get(hostDexElementsObj, i));
                } else {//插件的
                    Array.set(newDexElementObj, i, Array.get(pluginDexElementsArray, i - hostLength));
                }
            }
            // 把生成好的 数组 放入我们的 dexElements数组
            dexElementsField.set(hostPathListObj, newDexElementObj);
            // true is returned only after the merged array has been written back to the live
            // pathList.
            return true;
        } catch (Exception e) {
            BCoreLog.d("LoadApk|loadSrc" + e.getMessage());
        }
        return false;
    }

    /**
     * 主要功能:加载外包中resource资源文件
     * 原理:通过反射调用Context中AssetManager的addAssetPath方法，把插件路径添加进去
     *
     * @param context Context
     * @param list    List<FileInfo>
     * @return boolean
     */
    public static boolean loadResource(Context context, List<FileInfo> list) {
        try {
            // 资源管理器
            AssetManager assetManager = context.getAssets();
            //拿出方法
            Method add = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            //设置权限
            add.setAccessible(true);
            // Entries are not rechecked here; they rely on loadSrc having validated them first.
            // Paths added before an exception stay added, even though the method then returns
            // false.
            int i = 0;
            while (i < list.size()) {
                String asset = list.get(i).getUsed();
                // The return value of addAssetPath is ignored, so only an exception counts as
                // failure.
                add.invoke(assetManager, asset);
                i++;
            }
            return true;
        } catch (Exception e) {
            BCoreLog.d("LoadApk|loadResource" + e.getMessage());
        }
        return false;
    }


}
