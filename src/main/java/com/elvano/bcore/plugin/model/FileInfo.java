/*
 * Mutable record of one plugin module: its name, version, the path of the file in use, that file's
 * MD5 and a timestamp, copied field by field to and from PluDB columns.
 */
package com.elvano.bcore.plugin.model;

/**
 * 插件记录：模块名、版本、使用中的文件路径、MD5、文件时间
 */
public class FileInfo {
    private String name;
    private String version;
    private String used;
    private String md5;
    /**
     * Stored in the INTEGER date column; the launch test expects it to equal the zip's
     * lastModified value.
     */
    private long date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
