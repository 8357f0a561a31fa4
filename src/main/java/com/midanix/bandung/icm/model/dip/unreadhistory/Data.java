/*
 * Gson-decoded holder for one integer from the JSON key jumlah, which stays 0 when absent.
 */
package com.midanix.bandung.icm.model.dip.unreadhistory;

import com.google.gson.annotations.SerializedName;

public class Data{

	@SerializedName("jumlah")
	private int jumlah;

	public void setJumlah(int jumlah){
		this.jumlah = jumlah;
	}

	public int getJumlah(){
		return jumlah;
	}
}
