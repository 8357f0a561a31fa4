/*
 * Gson model for a menu entry with item, img and jenis strings.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataListItemMenu {

    @SerializedName("item")
    private String item;

    @SerializedName("img")
    private String img;

    /**
     * The JSON key is jenis_id, but the field and its accessors are named jenis, so look for
     * jenis_id in the payload.
     */
    @SerializedName("jenis_id")
    private String jenis;

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public String getJenis() {
        return jenis;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItem() {
        return item;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
}
