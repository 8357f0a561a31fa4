/*
 * Gson model with isi2 and gambar strings read from JSON keys of the same names, each null when
 * its key is absent.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DetailDataPromo {

	@SerializedName("isi2")
	private String isi2;

	@SerializedName("gambar")
	private String gambar;

	public void setIsi2(String isi2){
		this.isi2 = isi2;
	}

	public String getIsi2(){
		return isi2;
	}

	public void setGambar(String gambar){
		this.gambar = gambar;
	}

	public String getGambar(){
		return gambar;
	}
}
