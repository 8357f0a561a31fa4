/*
 * Gson maps four string keys of one JSON object (imgs, isi, jenis and xname) onto this class. It
 * writes the private fields directly, so no constructor or setter call is needed after parsing.
 */
package com.midanix.bandung.icm.model.dip;

import com.google.gson.annotations.SerializedName;

public class DataChat {

	@SerializedName("imgs")
	private String imgs;

	@SerializedName("isi")
	private String isi;

	@SerializedName("jenis")
	private String jenis;

	@SerializedName("xname")
	private String xname;

	public void setIsi(String isi){
		this.isi = isi;
	}

	public String getIsi(){
		return isi;
	}

	public void setJenis(String jenis){
		this.jenis = jenis;
	}

	public String getJenis(){
		return jenis;
	}

	public void setXname(String xname){
		this.xname = xname;
	}

	public String getXname(){
		return xname;
	}

	public void setImgs(String imgs){
		this.imgs = imgs;
	}

	public String getImgs(){
		return imgs;
	}
}
