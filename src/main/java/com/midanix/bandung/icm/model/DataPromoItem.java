/*
 * Gson model with id_prefixd and gambar strings. Unlike most models here, the field keeps the
 * snake-case JSON name, so its accessors are getId_prefixd and setId_prefixd.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataPromoItem {

    @SerializedName("id_prefixd")
    private String id_prefixd;

    @SerializedName("gambar")
    private String gambar;

    public void setGambar(String gambar) {
        this.gambar = gambar;
    }

    public String getGambar() {
        return gambar;
    }

    public void setId_prefixd(String id_prefixd) {
        this.id_prefixd = id_prefixd;
    }

    public String getId_prefixd() {
        return id_prefixd;
    }
}
