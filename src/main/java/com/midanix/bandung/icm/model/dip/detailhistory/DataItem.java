/*
 * Holds one record that Gson decodes from a JSON object. Each snake_case key named in an
 * @SerializedName annotation goes into a camelCase String field. Gson writes the fields directly
 * by reflection, so the getters and setters are for the app's own code. A key missing from the
 * JSON leaves its field null, and keys not listed here are ignored.
 */
package com.midanix.bandung.icm.model.dip.detailhistory;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String, ids included, so values such as status_id and jenis_id reach callers
 * unparsed and must be converted by them. Gson turns a JSON number in one of these keys into its
 * text form.
 */
public class DataItem{

	@SerializedName("complain_id")
	private String complainId;

	@SerializedName("created")
	private String created;

	@SerializedName("tgl_selesai")
	private String tglSelesai;

	@SerializedName("nomor")
	private String nomor;

	@SerializedName("lot_no")
	private String lotNo;

	@SerializedName("status_id")
	private String statusId;

	@SerializedName("isi_request")
	private String isiRequest;

	@SerializedName("tgl_diperiksa")
	private String tglDiperiksa;

	@SerializedName("judul_request")
	private String judulRequest;

	@SerializedName("jenis")
	private String jenis;

	@SerializedName("jenis_id")
	private String jenisId;

	@SerializedName("tgl_diterima")
	private String tglDiterima;

	@SerializedName("tgl_diproses")
	private String tglDiproses;

	@SerializedName("status")
	private String status;

	/**
	 * The setters let app code build or edit an item by hand. Deserialization does not call them.
	 */
	public void setComplainId(String complainId){
		this.complainId = complainId;
	}

	public String getComplainId(){
		return complainId;
	}

	public void setCreated(String created){
		this.created = created;
	}

	public String getCreated(){
		return created;
	}

	public void setTglSelesai(String tglSelesai){
		this.tglSelesai = tglSelesai;
	}

	public String getTglSelesai(){
		return tglSelesai;
	}

	public void setNomor(String nomor){
		this.nomor = nomor;
	}

	public String getNomor(){
		return nomor;
	}

	public void setLotNo(String lotNo){
		this.lotNo = lotNo;
	}

	public String getLotNo(){
		return lotNo;
	}

	public void setStatusId(String statusId){
		this.statusId = statusId;
	}

	public String getStatusId(){
		return statusId;
	}

	public void setIsiRequest(String isiRequest){
		this.isiRequest = isiRequest;
	}

	public String getIsiRequest(){
		return isiRequest;
	}

	public void setTglDiperiksa(String tglDiperiksa){
		this.tglDiperiksa = tglDiperiksa;
	}

	public String getTglDiperiksa(){
		return tglDiperiksa;
	}

	public void setJudulRequest(String judulRequest){
		this.judulRequest = judulRequest;
	}

	public String getJudulRequest(){
		return judulRequest;
	}

	public void setJenis(String jenis){
		this.jenis = jenis;
	}

	public String getJenis(){
		return jenis;
	}

	public void setJenisId(String jenisId){
		this.jenisId = jenisId;
	}

	public String getJenisId(){
		return jenisId;
	}

	public void setTglDiterima(String tglDiterima){
		this.tglDiterima = tglDiterima;
	}

	public String getTglDiterima(){
		return tglDiterima;
	}

	public void setTglDiproses(String tglDiproses){
		this.tglDiproses = tglDiproses;
	}

	public String getTglDiproses(){
		return tglDiproses;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}
}
