/*
 * Holds one entry of the detailDataFcl list in ResponseDetailFacility. Gson maps the keys
 * nm_prefixd, id_prefixd and gambar onto its three string fields.
 */
package com.midanix.bandung.icm.model.Facilities;

import com.google.gson.annotations.SerializedName;

public class DetailDataFclItem {

	/**
	 * This key ends in d, unlike nm_prefix in DataFclItem, so the two item classes cannot share
	 * one mapping.
	 */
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
