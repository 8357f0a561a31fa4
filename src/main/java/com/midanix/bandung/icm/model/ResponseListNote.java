/*
 * Gson model of an answer whose "note" text is read through getNote, beside "msg" and "status".
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class ResponseListNote{

	@SerializedName("note")
	private String note;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public String getNote(){
		return note;
	}
}
