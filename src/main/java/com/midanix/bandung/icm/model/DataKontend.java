/*
 * Gson model wrapping one string taken from the JSON key isikonten, null if absent.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataKontend {

	@SerializedName("isikonten")
	private String isikonten;

	public void setIsikonten(String isikonten){
		this.isikonten = isikonten;
	}

	public String getIsikonten(){
		return isikonten;
	}
}
