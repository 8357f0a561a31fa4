/*
 * Gson model of an answer holding a "detail" list, a "msg" text and a "status" flag.
 */
package com.midanix.bandung.icm.model.AllProject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAllProject{

	@SerializedName("detail")
	private List<DetailItem> detail;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public List<DetailItem> getDetail(){
		return detail;
	}
}
