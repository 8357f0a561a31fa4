/*
 * Gson model of an answer with a "detail" object, a "jwt" text, a "msg" text and a "status" flag.
 */
package com.midanix.bandung.icm.model.forgot_pass;

import com.google.gson.annotations.SerializedName;

public class ResponseForgotPassword{

	@SerializedName("detail")
	private Detail detail;

	@SerializedName("jwt")
	private String jwt;

	@SerializedName("msg")
	private String msg;

	@SerializedName("status")
	private boolean status;
}
