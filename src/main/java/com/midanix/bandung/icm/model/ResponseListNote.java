package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseListNote{

	@SerializedName("msg")
	private String msg;

	/**
	 * The work-order check notes as one text.
	 */
	@SerializedName("note")
	private String note;

	@SerializedName("status")
	private boolean status;

	public String getMsg(){
		return msg;
	}

	public String getNote(){
		return note;
	}

	public boolean isStatus(){
		return status;
	}
}
