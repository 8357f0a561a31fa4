/*
 * Holds one entry of a Gson-parsed JSON response as three strings, with the keys nmfx, idfx and
 * gambar mapped onto fields of the same names.
 */
package com.midanix.bandung.icm.model.AllProject;

import com.google.gson.annotations.SerializedName;

public class DetailItem {

	@SerializedName("nmfx")
	private String nmfx;

	@SerializedName("idfx")
	private String idfx;

	@SerializedName("gambar")
	private String gambar;

	public void setNmfx(String nmfx){
		this.nmfx = nmfx;
	}

	public String getNmfx(){
		return nmfx;
	}

	public void setIdfx(String idfx){
		this.idfx = idfx;
	}

	public String getIdfx(){
		return idfx;
	}

	public void setGambar(String gambar){
		this.gambar = gambar;
	}

	public String getGambar(){
		return gambar;
	}
}
