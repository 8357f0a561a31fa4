/*
 * Gson model for one invoice record with thirteen string fields read from JSON, including amounts
 * such as denda, tunggakan, paid, unpaid, amount and total. Every value, numeric-looking ones too,
 * is kept as a String, so callers must parse before doing arithmetic and must handle null where a
 * key was absent.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataInv {

    @SerializedName("lot_no")
    private String lot_no;

    @SerializedName("va")
    private String va;

    @SerializedName("noinv")
    private String noinv;

    @SerializedName("denda")
    private String denda;

    @SerializedName("nopesan")
    private String nopesan;

    @SerializedName("tunggakan")
    private String tunggakan;

    @SerializedName("unpaid")
    private String unpaid;

    @SerializedName("paid")
    private String paid;

    @SerializedName("amount")
    private String amount;

    /**
     * The JSON key status lands in stsbill, so code reading it must use getStsbill; this class has
     * no getStatus method.
     */
    @SerializedName("status")
    private String stsbill;

    @SerializedName("periode")
    private String periode;

    /**
     * total is its own JSON value; nothing here derives it from amount, denda or tunggakan.
     */
    @SerializedName("total")
    private String total;

    @SerializedName("url")
    private String url;

    public void setLot_no(String lot_no) {
        this.lot_no = lot_no;
    }

    public String getLot_no() {
        return lot_no;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public String getPeriode() {
        return periode;
    }

    public void setStsbill(String stsbill) {
        this.stsbill = stsbill;
    }

    public String getStsbill() {
        return stsbill;
    }

    public void setNopesan(String nopesan) {
        this.nopesan = nopesan;
    }

    public String getNopesan() {
        return nopesan;
    }

    public void setTunggakan(String tunggakan) {
        this.tunggakan = tunggakan;
    }

    public String getTunggakan() {
        return tunggakan;
    }

    public void setDenda(String denda) {
        this.denda = denda;
    }

    public String getDenda() {
        return denda;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getPaid() {
        return paid;
    }

    public void setUnpaid(String unpaid) {
        this.unpaid = unpaid;
    }

    public String getUnpaid() {
        return unpaid;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public String getVa() {
        return va;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The accessors for noinv are named setInv and getInv, not after the field. Gson ignores them
     * and writes the field directly.
     */
    public void setInv(String noinv) {
        this.noinv = noinv;
    }

    public String getInv() {
        return noinv;
    }
}
