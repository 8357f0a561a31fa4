/*
 * Gson model whose bank, img and va strings are read from JSON keys of the same names and exposed
 * through getters and setters.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataItemBank {

    @SerializedName("bank")
    private String bank;

    @SerializedName("img")
    private String img;

    @SerializedName("va")
    private String va;

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank() {
        return bank;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public String getVa() {
        return va;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
}
