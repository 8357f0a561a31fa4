/*
 * Gson model with six string fields, tgljam, nopesan, isinotif, isipesan, subject and jenis, read
 * from the same JSON keys that DataPesanItem uses for them. It lacks that class's status, amounts,
 * flagbaca and tgljamok, so a payload parsed into it simply drops those keys.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataPesand {

    /**
     * Absent keys stay null, because the class applies no defaults.
     */
    @SerializedName("tgljam")
    private String tgljam;

    @SerializedName("nopesan")
    private String nopesan;

    @SerializedName("isinotif")
    private String isinotif;

    @SerializedName("isipesan")
    private String isipesan;

    @SerializedName("subject")
    private String subject;

    @SerializedName("jenis")
    private String jenis;

    public void setIsipesan(String isipesan) {
        this.isipesan = isipesan;
    }

    public String getIsipesan() {
        return isipesan;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setIsinotif(String isinotif) {
        this.isinotif = isinotif;
    }

    public String getIsinotif() {
        return isinotif;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public String getJenis() {
        return jenis;
    }

    public void setNopesan(String nopesan) {
        this.nopesan = nopesan;
    }

    public String getNopesan() {
        return nopesan;
    }

    public void setTgljam(String tgljam) {
        this.tgljam = tgljam;
    }

    public String getTgljam() {
        return tgljam;
    }
}
