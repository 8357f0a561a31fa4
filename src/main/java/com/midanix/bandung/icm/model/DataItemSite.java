/*
 * Gson model with string fields nid, project, site and pt taken from matching JSON keys. Missing
 * keys leave null, so callers that display these values should expect it.
 */
package com.midanix.bandung.icm.model;

import com.google.gson.annotations.SerializedName;

public class DataItemSite {

	@SerializedName("nid")
	private String nid;

	@SerializedName("project")
	private String project;

	@SerializedName("site")
	private String site;

	@SerializedName("pt")
	private String pt;

	public void setNid(String nid){
		this.nid = nid;
	}

	public String getNid(){
		return nid;
	}

	public void setSite(String site){
		this.site = site;
	}

	public String getSite(){
		return site;
	}

	public void setPt(String pt){
		this.pt = pt;
	}

	public String getPt(){
		return pt;
	}

	public void setProject(String project){
		this.project = project;
	}

	public String getProject(){
		return project;
	}
}
