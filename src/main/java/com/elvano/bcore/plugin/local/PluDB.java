/*
 * Keeps one row per plugin module in a local SQLite table keyed by module name, and maps FileInfo
 * fields to columns and back. init must run before update or any query, because both reach the
 * database through the helper it creates. Reads build new FileInfo objects, so changing a returned
 * record has no effect until it is passed to update.
 */
package com.elvano.bcore.plugin.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvano.bcore.plugin.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件记录数据库，每个模块一行
 */
public class PluDB {
    private static final PluDB mInstance = new PluDB();
    private SQLiteOpenHelper mHelper;

    public static PluDB getDefault() {
        return mInstance;
    }

    public void init(Context context) {
        mHelper = new SQLiteOpenHelper(context, "bcore_plu.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // name is the primary key, which is what lets replace in update overwrite an
                // existing module's row instead of adding a second one.
                db.execSQL("CREATE TABLE plu (name TEXT PRIMARY KEY, version TEXT, used TEXT, md5 TEXT, date INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 按模块名插入或替换
     */
    public boolean update(FileInfo info) {
        ContentValues values = new ContentValues();
        values.put("name", info.getName());
        values.put("version", info.getVersion());
        values.put("used", info.getUsed());
        values.put("md5", info.getMd5());
        values.put("date", info.getDate());
        // replace returns the new row id, or -1 on error, so true means the row was written.
        return mHelper.getWritableDatabase().replace("plu", null, values) != -1;
    }

    public List<FileInfo> queryAll() {
        return query(null, null);
    }

    public FileInfo queryFromName(String name) {
        List<FileInfo> list = query("name = ?", new String[]{name});
        // The primary key allows at most one match, so the first element is the only one; null
        // means the module was never recorded.
        return list.isEmpty() ? null : list.get(0);
    }

    private List<FileInfo> query(String selection, String[] args) {
        List<FileInfo> list = new ArrayList<>();
        // A null selection reads every row, and try-with-resources closes the cursor even when a
        // column lookup throws.
        try (Cursor c = mHelper.getReadableDatabase().query("plu", null, selection, args, null, null, null)) {
            while (c.moveToNext()) {
                FileInfo info = new FileInfo();
                info.setName(c.getString(c.getColumnIndexOrThrow("name")));
                info.setVersion(c.getString(c.getColumnIndexOrThrow("version")));
                info.setUsed(c.getString(c.getColumnIndexOrThrow("used")));
                info.setMd5(c.getString(c.getColumnIndexOrThrow("md5")));
                info.setDate(c.getLong(c.getColumnIndexOrThrow("date")));
                list.add(info);
            }
        }
        return list;
    }
}
