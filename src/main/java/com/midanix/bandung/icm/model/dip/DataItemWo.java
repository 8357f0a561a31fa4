/*
 * Gson model of one "data" entry, with six JSON keys mapped to string fields and read through
 * plain getters.
 */
package com.midanix.bandung.icm.model.dip;

import com.google.gson.annotations.SerializedName;

public class DataItemWo{

	@SerializedName("wo_id")
	private String woId;

	@SerializedName("isi_request")
	private String isiRequest;

	@SerializedName("id")
	private String id;

	@SerializedName("jenis")
	private String jenis;

	/**
	 * "price" and "qty" are kept as text, so a caller doing arithmetic must parse them and handle
	 * null or non-numeric values.
	 */
	@SerializedName("price")
	private String price;

	@SerializedName("qty")
	private String qty;

	public String getWoId(){
		return woId;
	}

	public String getIsiRequest(){
		return isiRequest;
	}

	public String getId(){
		return id;
	}

	public String getJenis(){
		return jenis;
	}

	public String getPrice(){
		return price;
	}

	public String getQty(){
		return qty;
	}
}
