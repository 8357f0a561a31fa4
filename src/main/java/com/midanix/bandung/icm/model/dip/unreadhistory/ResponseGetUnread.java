/*
 * Gson model of an answer whose "data" is one Data object rather than a list. getUnreadHistory
 * uses it only when status is true and data is not null.
 */
package com.midanix.bandung.icm.model.dip.unreadhistory;

import com.google.gson.annotations.SerializedName;

public class ResponseGetUnread{

	@SerializedName("data")
	private Data data;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;

	public Data getData(){
		return data;
	}

	public String getMsg(){
		return msg;
	}

	public boolean isStatus(){
		return status;
	}
}
