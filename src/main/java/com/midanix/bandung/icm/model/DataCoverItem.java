/*
 * Gson model with string fields cover, id_cover, isi and judul read from JSON and exposed through
 * plain getters and setters. A key absent from the payload leaves its field null.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataCoverItem {

	@SerializedName("cover")
	private String cover;

	@SerializedName("id_cover")
	private String idCover;

	@SerializedName("isi")
	private String isi;

	@SerializedName("judul")
	private String judul;

	public void setCover(String cover){
		this.cover = cover;
	}

	public String getCover(){
		return cover;
	}

	public void setIdCover(String idCover){
		this.idCover = idCover;
	}

	public String getIdCover(){
		return idCover;
	}

	public void setIsi(String isi){
		this.isi = isi;
	}

	public String getIsi(){
		return isi;
	}

	public void setJudul(String judul){
		this.judul = judul;
	}

	public String getJudul(){
		return judul;
	}
}
