/*
 * Gson binds five string keys of one JSON object onto these fields, and ResponseDownload holds a
 * list of these items under its detail key. Gson fills the private fields directly, so the setters
 * are only needed by code that builds or edits an item itself.
 */
package com.midanix.bandung.icm.model.Download;

import com.google.gson.annotations.SerializedName;

public class DetailItem {

	@SerializedName("keterangan")
	private String keterangan;

	@SerializedName("cover")
	private String cover;

	@SerializedName("path")
	private String path;

	@SerializedName("jenis")
	private String jenis;

	@SerializedName("tipe")
	private String tipe;

	public void setCover(String cover){
		this.cover = cover;
	}

	public String getCover(){
		return cover;
	}

	public void setPath(String path){
		this.path = path;
	}

	public String getPath(){
		return path;
	}

	public void setJenis(String jenis){
		this.jenis = jenis;
	}

	public String getJenis(){
		return jenis;
	}

	public void setKeterangan(String keterangan){
		this.keterangan = keterangan;
	}

	public String getKeterangan(){
		return keterangan;
	}

	public void setTipe(String tipe){
		this.tipe = tipe;
	}

	public String getTipe(){
		return tipe;
	}
}
