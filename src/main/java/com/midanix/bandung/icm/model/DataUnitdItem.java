/*
 * Gson model with gambar and ketUnitd strings, the latter read from the JSON key ket_unitd. Absent
 * keys leave null.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataUnitdItem {

	@SerializedName("gambar")
	private String gambar;

	@SerializedName("ket_unitd")
	private String ketUnitd;

	public void setGambar(String gambar){
		this.gambar = gambar;
	}

	public String getGambar(){
		return gambar;
	}

	public void setKetUnitd(String ketUnitd){
		this.ketUnitd = ketUnitd;
	}

	public String getKetUnitd(){
		return ketUnitd;
	}
}
