/*
 * Gson model with four string fields, pathFL, pathBR, coverFL and coverBR, each read from the JSON
 * key of the same name and exposed through plain getters and setters.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataBrosFly {

	/**
	 * The field name matches the JSON key, so the annotation keeps the mapping intact if the field
	 * is renamed.
	 */
	@SerializedName("pathFL")
	private String pathFL;

	@SerializedName("coverBR")
	private String coverBR;

	@SerializedName("coverFL")
	private String coverFL;

	@SerializedName("pathBR")
	private String pathBR;

	public void setPathFL(String pathFL){
		this.pathFL = pathFL;
	}

	public String getPathFL(){
		return pathFL;
	}

	public void setCoverBR(String coverBR){
		this.coverBR = coverBR;
	}

	public String getCoverBR(){
		return coverBR;
	}

	public void setCoverFL(String coverFL){
		this.coverFL = coverFL;
	}

	public String getCoverFL(){
		return coverFL;
	}

	public void setPathBR(String pathBR){
		this.pathBR = pathBR;
	}

	public String getPathBR(){
		return pathBR;
	}
}
