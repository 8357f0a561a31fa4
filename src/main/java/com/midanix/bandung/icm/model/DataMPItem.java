/*
 * Gson model with nmPrefixd and gambar strings read from the JSON keys nm_prefixd and gambar. It
 * is the same pair DataAccessCard holds, without that class's id_prefixd.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataMPItem {

	@SerializedName("nm_prefixd")
	private String nmPrefixd;

	@SerializedName("gambar")
	private String gambar;

	public void setNmPrefixd(String nmPrefixd){
		this.nmPrefixd = nmPrefixd;
	}

	public String getNmPrefixd(){
		return nmPrefixd;
	}

	public void setGambar(String gambar){
		this.gambar = gambar;
	}

	public String getGambar(){
		return gambar;
	}
}
