/*
 * Holds one entry parsed from a server reply: four string fields, each filled by Gson from a JSON
 * key of the same spelling and read through its getter.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class UnitItem {
    /**
     * Each of the four fields is a String left null when its key is missing from the reply, so
     * callers that show these values should expect null.
     */
    @SerializedName("chkodeunit")
    private String chkodeunit;

    @SerializedName("vcnamaloka")
    private String vcnamaloka;

    @SerializedName("vcnamamena")
    private String vcnamamena;

    @SerializedName("vcnamatipe")
    private String vcnamatipe;

    public void setVcnamatipe(String vcnamatipe) {
        this.vcnamatipe = vcnamatipe;
    }

    public String getVcnamatipe() {
        return vcnamatipe;
    }

    public void setVcnamaloka(String vcnamaloka) {
        this.vcnamaloka = vcnamaloka;
    }

    public String getVcnamaloka() {
        return vcnamaloka;
    }

    public void setVcnamamena(String vcnamamena) {
        this.vcnamamena = vcnamamena;
    }

    public String getVcnamamena() {
        return vcnamamena;
    }

    public void setChkodeunit(String chkodeunit) {
        this.chkodeunit = chkodeunit;
    }

    public String getChkodeunit() {
        return chkodeunit;
    }
}
