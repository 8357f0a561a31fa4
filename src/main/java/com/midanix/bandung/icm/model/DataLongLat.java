/*
 * Gson model carrying two coordinate pairs, latMkt/longMkt and latPry/longPry, with the matching
 * location strings lokMkt and lokPry, plus the noWa and authDip strings. The coordinates are
 * primitive doubles, so a key missing from the JSON leaves 0.0 rather than null. Because 0.0 is a
 * valid coordinate, callers cannot tell an absent value from a real zero.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataLongLat {

    /**
     * Each JSON key is snake case, such as lat_mkt, while the field is camel case; the annotation
     * bridges the two.
     */
    @SerializedName("lat_mkt")
    private double latMkt;

    @SerializedName("lat_pry")
    private double latPry;

    @SerializedName("long_mkt")
    private double longMkt;

    @SerializedName("long_pry")
    private double longPry;

    @SerializedName("lok_mkt")
    private String lokMkt;

    @SerializedName("lok_pry")
    private String lokPry;

    @SerializedName("no_wa")
    private String noWa;

    @SerializedName("auth_dip")
    private String authDip;

    public void setLatMkt(double latMkt) {
        this.latMkt = latMkt;
    }

    public double getLatMkt() {
        return latMkt;
    }

    public void setLatPry(double latPry) {
        this.latPry = latPry;
    }

    public double getLatPry() {
        return latPry;
    }

    public void setLongPry(double longPry) {
        this.longPry = longPry;
    }

    public double getLongPry() {
        return longPry;
    }

    public void setLongMkt(double longMkt) {
        this.longMkt = longMkt;
    }

    public double getLongMkt() {
        return longMkt;
    }

    public void setLokPry(String lokPry) {
        this.lokPry = lokPry;
    }

    public String getLokPry() {
        return lokPry;
    }

    public void setLokMkt(String lokMkt) {
        this.lokMkt = lokMkt;
    }

    public String getLokMkt() {
        return lokMkt;
    }

    public void setNoWa(String noWa) {
        this.noWa = noWa;
    }

    public String getNoWa() {
        return noWa;
    }

    public void setAuthDip(String authDip) {
        this.authDip = authDip;
    }

    public String getAuthDip() {
        return authDip;
    }
}
