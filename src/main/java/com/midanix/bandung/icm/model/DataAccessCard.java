/*
 * Gson model holding three string fields mapped from the JSON keys nm_prefixd, id_prefixd and
 * gambar. Each has a plain getter and setter, and a key missing from the JSON leaves its field
 * null.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataAccessCard {

	@SerializedName("nm_prefixd")
	private String nmPrefixd;

	@SerializedName("id_prefixd")
	private String idPrefixd;

	@SerializedName("gambar")
	private String gambar;

	public void setNmPrefixd(String nmPrefixd){
		this.nmPrefixd = nmPrefixd;
	}

	public String getNmPrefixd(){
		return nmPrefixd;
	}

	public void setIdPrefixd(String idPrefixd){
		this.idPrefixd = idPrefixd;
	}

	public String getIdPrefixd(){
		return idPrefixd;
	}

	public void setGambar(String gambar){
		this.gambar = gambar;
	}

	public String getGambar(){
		return gambar;
	}
}
