/*
 * Gson model with fourteen fields read from JSON: the timestamps tgljam and tgljamok, the
 * identifiers nopesan and noacak, the text fields isinotif, isipesan, subject and jenis, the
 * money-like strings total, denda, amountx and pay, a status string and the int flagbaca. Every
 * field except flagbaca is a String, so callers must parse amounts and dates themselves.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataPesanItem {

    @SerializedName("tgljam")
    private String tgljam;

    /**
     * status is kept as the raw JSON string, and this class enforces no set of allowed values.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("total")
    private String total;

    @SerializedName("nopesan")
    private String nopesan;

    @SerializedName("noacak")
    private String noacak;

    @SerializedName("isinotif")
    private String isinotif;

    @SerializedName("isipesan")
    private String isipesan;

    @SerializedName("subject")
    private String subject;

    @SerializedName("jenis")
    private String jenis;

    /**
     * flagbaca is a primitive int, so when the JSON has no flagbaca key it stays 0 instead of
     * null. A JSON string value that is not a number makes Gson fail the whole parse.
     */
    @SerializedName("flagbaca")
    private int flagbaca;

    @SerializedName("denda")
    private String denda;

    /**
     * The JSON key is amountx, separate from the total key; no value here is computed from the
     * others.
     */
    @SerializedName("amountx")
    private String amountx;

    @SerializedName("pay")
    private String pay;

    /**
     * tgljamok is a timestamp separate from tgljam, and both are kept as raw strings.
     */
    @SerializedName("tgljamok")
    private String tgljamok;

    public void setTgljamok(String tgljamok) {
        this.tgljamok = tgljamok;
    }

    public String getTgljamok() {
        return tgljamok;
    }

    public void setFlagbaca(int flagbaca) {
        this.flagbaca = flagbaca;
    }

    public int getFlagbaca() {
        return flagbaca;
    }

    public void setIsipesan(String isipesan) {
        this.isipesan = isipesan;
    }

    public String getIsipesan() {
        return isipesan;
    }

    public void setIsinotif(String isinotif) {
        this.isinotif = isinotif;
    }

    public String getIsinotif() {
        return isinotif;
    }

    public void setNoacak(String noacak) {
        this.noacak = noacak;
    }

    public String getNoacak() {
        return noacak;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }

    public void setAmountx(String amountx) {
        this.amountx = amountx;
    }

    public String getAmountx() {
        return amountx;
    }

    public void setDenda(String denda) {
        this.denda = denda;
    }

    public String getDenda() {
        return denda;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getPay() {
        return pay;
    }
}
