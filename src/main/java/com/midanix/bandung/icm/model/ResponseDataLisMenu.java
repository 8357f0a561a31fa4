/*
 * Gson model of an answer with a DataListItemMenu list under "data", a "msg" text and a "status"
 * flag.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDataLisMenu{

	@SerializedName("data")
	private List<DataListItemMenu> data;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;
}
