/*
 * Declares the app's HTTP endpoints as a Retrofit service, whose implementation Retrofit builds at
 * runtime. Each relative @POST path, under clogin/, complain/ or wo/, is joined to the base URL of
 * the Retrofit instance that creates the service. Calling a method only prepares a Call: nothing
 * goes over the network until the caller runs execute() or enqueue(), and the reply is converted
 * into the named Response type. Most methods take a caller-built String body plus the
 * Authorizationx and Device-Token header values, but several omit one header or the body.
 */
package com.midanix.bandung.icm.network;

import com.midanix.bandung.icm.model.AllProject.ResponseAllProject;
import com.midanix.bandung.icm.model.Download.ResponseDownload;
import com.midanix.bandung.icm.model.Facilities.ResponseDetailFacility;
import com.midanix.bandung.icm.model.Facilities.ResponseFacilities;
import com.midanix.bandung.icm.model.ResponseBank;
import com.midanix.bandung.icm.model.ResponseChangePin;
import com.midanix.bandung.icm.model.ResponseCheckNewPhnum;
import com.midanix.bandung.icm.model.ResponseCover;
import com.midanix.bandung.icm.model.ResponseDataAccessCard;
import com.midanix.bandung.icm.model.ResponseDataInv;
import com.midanix.bandung.icm.model.ResponseDataLisMenu;
import com.midanix.bandung.icm.model.ResponseDataUnitCust;
import com.midanix.bandung.icm.model.ResponseDetailAccessCardP;
import com.midanix.bandung.icm.model.ResponseDetailPromo;
import com.midanix.bandung.icm.model.ResponseLatLong;
import com.midanix.bandung.icm.model.ResponseListNote;
import com.midanix.bandung.icm.model.ResponseMPlan;
import com.midanix.bandung.icm.model.ResponsePesan;
import com.midanix.bandung.icm.model.ResponsePesanDetail;
import com.midanix.bandung.icm.model.ResponseProfile;
import com.midanix.bandung.icm.model.ResponseProgressProject;
import com.midanix.bandung.icm.model.ResponseProject;
import com.midanix.bandung.icm.model.ResponseRegister;
import com.midanix.bandung.icm.model.ResponseSite;
import com.midanix.bandung.icm.model.ResponseSlide;
import com.midanix.bandung.icm.model.ResponseStatusProses2;
import com.midanix.bandung.icm.model.ResponseStatusStr;
import com.midanix.bandung.icm.model.ResponseTermC;
import com.midanix.bandung.icm.model.ResponseUnitTipe;
import com.midanix.bandung.icm.model.ResponseUnitTipeD;
import com.midanix.bandung.icm.model.ResponseUpdatePesan;
import com.midanix.bandung.icm.model.dip.ResponseBarangReq;
import com.midanix.bandung.icm.model.dip.ResponseDataChat;
import com.midanix.bandung.icm.model.dip.ResponseDataItem;
import com.midanix.bandung.icm.model.dip.ResponseHistoryReq;
import com.midanix.bandung.icm.model.dip.ResponseUpdateStatusRead;
import com.midanix.bandung.icm.model.dip.ResponseUpdateStatusSelesai;
import com.midanix.bandung.icm.model.dip.detailhistory.ResponseDetailBarang;
import com.midanix.bandung.icm.model.dip.detailhistory.ResponseDetailHistory;
import com.midanix.bandung.icm.model.dip.feedback.ResponseListFeedback;
import com.midanix.bandung.icm.model.dip.feedback.ResponseSendFeedback;
import com.midanix.bandung.icm.model.dip.unreadhistory.ResponseGetUnread;
import com.midanix.bandung.icm.model.forgot_pass.ResponseForgotPassword;
import com.midanix.bandung.icm.model.forgot_pass.ResponseUpdatePassword;
import com.midanix.bandung.icm.model.konfirmasi.ResponseKonfirmasi;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface RestApi {
    @Headers("Content-Type: application/json")
    @POST("clogin/ceknewsev")
    Call<ResponseSlide> getSlide(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_masterplan")
    Call<ResponseMPlan> getMPlan(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_project")
    Call<ResponseProject> getProject(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * get_project and get_allproject take the same two headers and no data. They differ only in
     * path and in the Response type their reply is decoded into.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/get_allproject")
    Call<ResponseAllProject> getAllProject(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_longlat")
    Call<ResponseLatLong> getLatLong(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_kontend")
    Call<ResponseTermC> getResponTermC(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_project_progress")
    Call<ResponseProgressProject> getProgressProject(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * From here most methods take the request JSON as a ready-made String, so building and
     * escaping its content is the caller's job. The argument order is body, Authorizationx, then
     * Device-Token.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/bank")
    Call<ResponseBank> getBank(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/getDetailGbrPromo")
    Call<ResponseDetailPromo> getDetailGbrPromo(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * get_unit and get_detail_unit decode into ResponseUnitTipe and ResponseUnitTipeD. What the
     * body must contain for either is set by the server, not by this interface.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/get_unit")
    Call<ResponseUnitTipe> getUnitTipe(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_detail_unit")
    Call<ResponseUnitTipeD> getUnitTipeD(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_list_pesan")
    Call<ResponsePesan> getPesan(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * get_detail_pesan and update_pesan use the same three-argument shape as get_list_pesan,
     * changing only the path and the reply type.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/get_detail_pesan")
    Call<ResponsePesanDetail> getPesanDetail(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/update_pesan")
    Call<ResponseUpdatePesan> setUpdatePesan(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * Sends Device-Token but no Authorizationx header, so no auth value is needed to build this
     * call. dologin, sign_up and send_otp below share this body-plus-one-header shape.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/checkdataforgot_pass")
    Call<ResponseForgotPassword> getForgotPass(
            @Body String body,
            @Header("Device-Token") String app_token);

    /**
     * dologin, sign_up, send_otp and gantisite all decode into ResponseRegister, so any change to
     * that type affects the parsing of all four replies.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/dologin")
    Call<ResponseRegister> getLogin(
            @Body String body,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/sign_up")
    Call<ResponseRegister> getRegister(
            @Body String body,
            @Header("Device-Token") String app_token);

    /**
     * sending_otp is a separate endpoint from send_otp below. It takes both headers and decodes
     * into ResponseCheckNewPhnum instead of ResponseRegister.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/sending_otp")
    Call<ResponseCheckNewPhnum> sendingotp(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/send_otp")
    Call<ResponseRegister> getReqOTP(
            @Body String body,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/gantisite")
    Call<ResponseRegister> getGantisite(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * The method name change_pin keeps the endpoint's snake_case, unlike most methods here. The
     * caller passes body, Authorizationx, then Device-Token as usual.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/change_pin")
    Call<ResponseChangePin> change_pin(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * allsite sends a body with Authorizationx only, while srcsite below sends both headers and no
     * body. Both replies decode into ResponseSite.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/allsite")
    Call<ResponseSite> getAllSite(
            @Body String body,
            @Header("Authorizationx") String app_auth);

    @Headers("Content-Type: application/json")
    @POST("clogin/srcsite")
    Call<ResponseSite> getSrcSite(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * Unlike its neighbours, this method takes Device-Token before Authorizationx. Both are
     * Strings, so swapped arguments still compile but send each value under the other header name.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/update_password")
    Call<ResponseUpdatePassword> getResponseChangePass(
            @Body String body,
            @Header("Device-Token") String app_token,
            @Header("Authorizationx") String app_auth);

    /**
     * update_otp_status and setprofileimage both decode into ResponseStatusProses2.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/update_otp_status")
    Call<ResponseStatusProses2> getResponseOtp(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Multipart
    @POST("clogin/setprofileimage")
    retrofit2.Call<ResponseStatusProses2> getResponseUpload(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token,
            @Part MultipartBody.Part file,
            @PartMap Map<String, RequestBody> map

    );

    @Headers("Content-Type: application/json")
    @POST("clogin/get_profile_user")
    Call<ResponseProfile> getProfile(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/getCover")
    Call<ResponseCover> getCoverMenu(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);


    /**
     * get_list_bill decodes into ResponsePesan, the same type as get_list_pesan above, so both
     * endpoints must reply in that JSON shape.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/get_list_bill")
    Call<ResponsePesan> getBilling(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * getCover and getDownloadCover take only headers and decode into different types,
     * ResponseCover and ResponseDownload.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/getDownloadCover")
    Call<ResponseDownload> getDownload(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);


    /**
     * addComplain and addBarang below both decode into ResponseKonfirmasi, while their history and
     * detail calls each use a separate Response type.
     */
    @Headers("Content-Type: application/json")
    @POST("complain/addComplain")
    Call<ResponseKonfirmasi> saveRequest(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);


    @Headers("Content-Type: application/json")
    @POST("complain/addBarang")
    Call<ResponseKonfirmasi> saveRequestBarang(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * historyComplain and historyBarang decode into ResponseHistoryReq and ResponseBarangReq, and
     * both send the body with the two headers.
     */
    @Headers("Content-Type: application/json")
    @POST("complain/historyComplain")
    Call<ResponseHistoryReq> getHistory(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * update_status sends only Authorizationx, with no Device-Token, unlike update_status_read
     * below, which sends both.
     */
    @Headers("Content-Type: application/json")
    @POST("complain/update_status")
    Call<ResponseUpdateStatusSelesai> update_status_selesai(
            @Body String body,
            @Header("Authorizationx") String app_auth);

    @Headers("Content-Type: application/json")
    @POST("complain/update_status_read")
    Call<ResponseUpdateStatusRead> update_status_read(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("complain/historyBarang")
    Call<ResponseBarangReq> getBarang(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * ComplainDetail and BarangDetail take the same argument shape but decode into
     * ResponseDetailHistory and ResponseDetailBarang respectively.
     */
    @Headers("Content-Type: application/json")
    @POST("complain/ComplainDetail")
    Call<ResponseDetailHistory> getHistoryDetail(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("complain/BarangDetail")
    Call<ResponseDetailBarang> getBarangDetail(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * listItem follows the usual body-plus-two-headers shape and decodes into ResponseDataItem.
     */
    @Headers("Content-Type: application/json")
    @POST("complain/listItem")
    Call<ResponseDataItem> getItem(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * getPolling, getUnread and addPolling all send a body with Authorizationx only. None of them
     * takes a Device-Token argument.
     */
    @Headers("Content-Type: application/json")
    @POST("complain/getPolling")
    Call<ResponseListFeedback> listFeedback(
            @Body String body,
            @Header("Authorizationx") String app_auth);

    @Headers("Content-Type: application/json")
    @POST("complain/getUnread")
    Call<ResponseGetUnread> getUnreadHisDIP(
            @Body String body,
            @Header("Authorizationx") String app_auth);

    @Headers("Content-Type: application/json")
    @POST("complain/addPolling")
    Call<ResponseSendFeedback> sendFeedback(
            @Body String body,
            @Header("Authorizationx") String app_auth);

    @POST("clogin/getChat")
    Call<ResponseDataChat> getChat(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);


    /**
     * get_facilities takes only headers, whereas get_facility_d below adds a body.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/get_facilities")
    Call<ResponseFacilities> get_facilities(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_facility_d")
    Call<ResponseDetailFacility> get_facility_d(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_accesscard_d")
    Call<ResponseDetailAccessCardP> get_access_cardp(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * get_dataunit_cust takes only headers, while invOss, list_select_menu, get_dataaccess_card
     * and get_dataunit_status below all add a body.
     */
    @Headers("Content-Type: application/json")
    @POST("clogin/get_dataunit_cust")
    Call<ResponseDataUnitCust> getdataunitcust(
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/invOss")
    Call<ResponseDataInv> getinvoss(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/list_select_menu")
    Call<ResponseDataLisMenu> getdatalistmenu(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_dataaccess_card")
    Call<ResponseDataAccessCard> getaccesscard(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    @Headers("Content-Type: application/json")
    @POST("clogin/get_dataunit_status")
    Call<ResponseStatusStr> getstatusstr(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

    /**
     * This is the only path under wo/. It is still relative, so it resolves against the same base
     * URL as the clogin/ and complain/ paths.
     */
    @Headers("Content-Type: application/json")
    @POST("wo/listNoteCheckT")
    Call<ResponseListNote> getNote(
            @Body String body,
            @Header("Authorizationx") String app_auth,
            @Header("Device-Token") String app_token);

}
