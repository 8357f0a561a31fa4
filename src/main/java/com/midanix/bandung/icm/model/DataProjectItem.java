/*
 * Gson model holding one string read from the JSON key gambar, null when the key is absent.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataProjectItem {

	@SerializedName("gambar")
	private String gambar;

	public void setGambar(String gambar){
		this.gambar = gambar;
	}

	public String getGambar(){
		return gambar;
	}
}
