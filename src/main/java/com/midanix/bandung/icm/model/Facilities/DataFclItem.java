/*
 * Gson maps the keys id_prefix, nm_prefix and gambar onto this item, and ResponseFacilities
 * carries a list of these items under dataFcl.
 */
package com.midanix.bandung.icm.model.Facilities;

import com.google.gson.annotations.SerializedName;

public class DataFclItem {

	/**
	 * Without this annotation Gson would look for a key named idPrefix and leave the field null.
	 */
	@SerializedName("id_prefix")
	private String idPrefix;

	@SerializedName("gambar")
	private String gambar;

	@SerializedName("nm_prefix")
	private String nmPrefix;

	public void setIdPrefix(String idPrefix){
		this.idPrefix = idPrefix;
	}

	public String getIdPrefix(){
		return idPrefix;
	}

	public void setGambar(String gambar){
		this.gambar = gambar;
	}

	public String getGambar(){
		return gambar;
	}

	public void setNmPrefix(String nmPrefix){
		this.nmPrefix = nmPrefix;
	}

	public String getNmPrefix(){
		return nmPrefix;
	}
}
