/*
 * Gson model with idUnit, ketUnit and thumbnail strings read from the JSON keys id_unit, ket_unit
 * and thumbnail.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataUnitItem {

    /**
     * idUnit stays a String even when the JSON sends a number, because Gson converts a JSON number
     * for a String field.
     */
    @SerializedName("id_unit")
    private String idUnit;

    @SerializedName("ket_unit")
    private String ketUnit;

    @SerializedName("thumbnail")
    private String thumbnail;

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setIdUnit(String idUnit) {
        this.idUnit = idUnit;
    }

    public String getIdUnit() {
        return idUnit;
    }

    public void setKetUnit(String ketUnit) {
        this.ketUnit = ketUnit;
    }

    public String getKetUnit() {
        return ketUnit;
    }
}
