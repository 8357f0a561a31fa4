/*
 * Gson model with the strings gambar, keterangan, ket_gambar, link and last_date read from JSON
 * and exposed through getters and setters.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataProjectProgItem {

	@SerializedName("gambar")
	private String gambar;

	@SerializedName("keterangan")
	private String keterangan;

	@SerializedName("ket_gambar")
	private String ketGambar;

	@SerializedName("link")
	private String link;

	/**
	 * last_date stays a raw string. Nothing here parses it as a date, so its format is whatever
	 * the JSON sends.
	 */
	@SerializedName("last_date")
	private String lastDate;

	public void setKeterangan(String keterangan){
		this.keterangan = keterangan;
	}

	public String getKeterangan(){
		return keterangan;
	}

	public void setKetGambar(String ketGambar){
		this.ketGambar = ketGambar;
	}

	public String getKetGambar(){
		return ketGambar;
	}

	public void setGambar(String gambar){
		this.gambar = gambar;
	}

	public String getGambar(){
		return gambar;
	}

	public void setLink(String link){
		this.link = link;
	}

	public String getLink(){
		return link;
	}

	public void setLastDate(String lastDate){
		this.lastDate = lastDate;
	}

	public String getLastDate(){
		return lastDate;
	}
}
