/*
 * Mirrors DataItem, with the same sixteen string fields and getter names, bound by Gson to the
 * same snake_case keys except one. Values stay strings, so the ids, status codes and tgl_
 * timestamps need parsing in calling code. Gson sets the private fields directly, and the setters
 * serve code that builds a record itself.
 */
package com.midanix.bandung.icm.model.dip;

import com.google.gson.annotations.SerializedName;

public class DataItemBarang {

	/**
	 * The status_id key and the status key below are separate. Each field is filled only from its
	 * own key, and either may be null when its key is absent.
	 */
	@SerializedName("status_id")
	private String statusId;

	@SerializedName("isi_request")
	private String isiRequest;

	@SerializedName("jenis_id")
	private String jenisId;

	/**
	 * The time fields keep the JSON string exactly as received, and nothing here checks their
	 * format.
	 */
	@SerializedName("tgl_read_selesai")
	private String tglReadSelesai;

	@SerializedName("jenis")
	private String jenis;

	@SerializedName("tgl_read_diperiksa")
	private String tglReadDiperiksa;

	@SerializedName("tgl_closing_tenant")
	private String tglClosingTenant;

	@SerializedName("tgl_read_diproses")
	private String tglReadDiproses;

	@SerializedName("judul_request")
	private String judulRequest;

	@SerializedName("nomor")
	private String nomor;

	/**
	 * The field keeps the name complainId, but Gson fills it from the tblbarang_id key, so
	 * getComplainId returns that value. A response carrying complain_id instead leaves the field
	 * null, because Gson ignores unknown keys.
	 */
	@SerializedName("tblbarang_id")
	private String complainId;

	@SerializedName("lot_no")
	private String lotNo;

	@SerializedName("idpoll")
	private String idpoll;

	@SerializedName("status")
	private String status;

	@SerializedName("tgl_read_diterima")
	private String tglReadDiterima;

	@SerializedName("created")
	private String created;

	public void setLotNo(String lotNo){
		this.lotNo = lotNo;
	}

	public String getLotNo(){
		return lotNo;
	}

	/**
	 * The setter and getter follow the field name, not the key, so callers use the complainId
	 * names for the tblbarang_id value.
	 */
	public void setComplainId(String complainId){
		this.complainId = complainId;
	}

	public String getComplainId(){
		return complainId;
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

	public void setJudulRequest(String judulRequest){
		this.judulRequest = judulRequest;
	}

	public String getJudulRequest(){
		return judulRequest;
	}

	public void setCreated(String created){
		this.created = created;
	}

	public String getCreated(){
		return created;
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

	public void setNomor(String nomor){
		this.nomor = nomor;
	}

	public String getNomor(){
		return nomor;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	public void setTglReadDiterima(String tglReadDiterima){
		this.tglReadDiterima = tglReadDiterima;
	}

	public String getTglReadDiterima(){
		return tglReadDiterima;
	}

	public void setTglReadDiperiksa(String tglReadDiperiksa){
		this.tglReadDiperiksa = tglReadDiperiksa;
	}

	public String getTglReadDiperiksa(){
		return tglReadDiperiksa;
	}

	public void setTglReadDiproses(String tglReadDiproses){
		this.tglReadDiproses = tglReadDiproses;
	}

	public String getTglReadDiproses(){
		return tglReadDiproses;
	}

	public void setTglReadSelesai(String tglReadSelesai){
		this.tglReadSelesai = tglReadSelesai;
	}

	public String getTglReadSelesai(){
		return tglReadSelesai;
	}

	public void setTglClosingTenant(String tglClosingTenant){
		this.tglClosingTenant = tglClosingTenant;
	}

	public String getTglClosingTenant(){
		return tglClosingTenant;
	}

	public void setIdpoll(String idpoll){
		this.idpoll = idpoll;
	}

	public String getIdpoll(){
		return idpoll;
	}
}
