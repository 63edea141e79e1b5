/*
 * Update record parsed by UpdateImpl with Gson. Gson matches fields to JSON keys by field name, so
 * renaming a field breaks parsing.
 */
package com.pridelio.avatas.db.json;

/**
 * 服务器返回的升级信息
 */
public class Update {
    private String version_code;
    private String version_name;
    //"1"为强制更新
    private String must_up;
    private String up_des_cn;
    private String up_des_en;
    private long up_size;
    //apk下载地址
    private String up_url;

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getMust_up() {
        return must_up;
    }

    public String getUp_des_cn() {
        return up_des_cn;
    }

    public String getUp_des_en() {
        return up_des_en;
    }

    public long getUp_size() {
        return up_size;
    }

    /**
     * performUpdate downloads from this URL into update.apk in the cache directory.
     */
    public String getUp_url() {
        return up_url;
    }
}
