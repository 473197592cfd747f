/*
 * Declares the vendor client's HTTP API as a Retrofit interface: Retrofit builds the
 * implementation at runtime, turning each annotated method into a request whose relative path is
 * resolved against the Retrofit instance's base URL. The calls cover vendor login, registration
 * and profile edits, device metadata, paged transaction and payment history lists, and
 * per-transaction work such as order logs, extra price items, price inquiries and rescheduling.
 * Account and list calls return RxJava 1 Observables of Response; the rest return Call objects
 * that the caller must execute or enqueue. The interface holds no state, and several paths take
 * their first segment from the caller.
 */
package com.beldevik.mitra.network;

import com.beldevik.mitra.network.responses.AdditionalPriceRefResponse;
import com.beldevik.mitra.network.responses.AdditionalRefResponse;
import com.beldevik.mitra.network.responses.BaseResponse;
import com.beldevik.mitra.network.responses.HistoryTopupResponse;
import com.beldevik.mitra.network.responses.HistoryTransactionResponse;
import com.beldevik.mitra.network.responses.LoginResponse;
import com.beldevik.mitra.network.responses.MetaDataResponse;
import com.beldevik.mitra.network.responses.PriceInquiryResponse;
import com.beldevik.mitra.network.responses.ProfileResponse;
import com.beldevik.mitra.network.responses.QuestionReferenceResponse;
import com.beldevik.mitra.network.responses.SendAnswerResponse;
import com.beldevik.mitra.network.responses.TransaksiIdResponse;
import com.beldevik.mitra.network.responses.TransaksiResponse;
import com.beldevik.mitra.network.responses.UpdateMetaDataResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface NetworkStores {

    /**
     * Sends the three values as a form-encoded body, with the password under the key password_hash
     * exactly as passed in. A null fcmToken is left out of the body, because Retrofit skips null
     * form fields.
     */
    @FormUrlEncoded @POST("auth/vendors/login")
    Observable<Response<LoginResponse>> login(@Field("email") String email,
                                              @Field("password_hash") String password,
                                              @Field("fcm_reg_id") String fcmToken);

    /**
     * Multipart POST in which every text value must already be wrapped in a RequestBody. Null
     * parts are skipped rather than sent empty. The photo part has no name here because Retrofit
     * requires a MultipartBody.Part to carry its own form name and filename.
     */
    @Multipart @POST("vendors")
    Observable<Response<BaseResponse>> register(
            @Part("full_name") RequestBody fullName,
            @Part("phone_number") RequestBody phoneNumber,
            @Part("email") RequestBody email,
            @Part("password_hash") RequestBody password,
            @Part("gender") RequestBody gender,
            @Part("birthday") RequestBody birthday,
            @Part("address") RequestBody address,
            @Part("coordinates") RequestBody coordinates,
            @Part("skill") RequestBody skill,
            @Part("fcm_reg_id") RequestBody fcmToken,
            @Part("uuid") RequestBody uuid,
            @Part MultipartBody.Part photo);

    @GET("{path_skill_transaction}/")
    Observable<Response<TransaksiResponse>> getAllTransactionNonFinish(
            @Path("path_skill_transaction") String path,
            @Query("page") int page,
            @Query("range") int range,
            @Query("vendor") String id,
            @Query("status") String status_accepted,
            @Query("status") String status_on_the_way);

    /**
     * Hits the same endpoint as getAllTransactionNonFinish; only the four repeated status values
     * differ. Which orders come back therefore depends wholly on the strings passed, and any null
     * status is dropped from the query.
     */
    @GET("{path_skill_transaction}/")
    Observable<Response<TransaksiResponse>> getAllTransactionFinish(
            @Path("path_skill_transaction") String path,
            @Query("page") int page,
            @Query("range") int range,
            @Query("vendor") String id,
            @Query("status") String status_being_worked,
            @Query("status") String status_done,
            @Query("status") String status_canceled,
            @Query("status") String status_rated);

    /**
     * Returns a plain Call, so the caller runs it with execute() or enqueue(). A Call runs only
     * once, so a retry needs clone(). For example, skill "x" and id "42" give GET x/42.
     */
    @GET("{skill}/{id}")
    Call<TransaksiIdResponse> getDetailTransaction(
            @Path("skill") String path,
            @Path("id") String id);

    /**
     * The trailing slash is part of the relative URL, so the request goes to payment/<path>/ with
     * page, range and vendor as query parameters.
     */
    @GET("payment/{path_skill_history}/")
    Observable<Response<HistoryTransactionResponse>>getHistoryTransaction(
            @Path("path_skill_history") String path,
            @Query("page") int page,
            @Query("range") int range,
            @Query("vendor") String id);

    /**
     * Unlike getHistoryTransaction, the path is fixed. A null vendor id is omitted from the query
     * rather than sent empty, which drops the vendor filter from the request.
     */
    @GET("payment/vendor_balance_topup_logs")
    Observable<Response<HistoryTopupResponse>> getHistoryTopup(
            @Query("page") int page,
            @Query("range") int range,
            @Query("vendor") String id);

    /**
     * Because the result is wrapped in Response, a non-2xx status is emitted as a Response whose
     * body() is null and whose errorBody() holds the content. Only network or parse failures reach
     * onError.
     */
    @GET("vendors/{id}")
    Observable<Response<ProfileResponse>> getProfile(@Path("id") String id);

    /**
     * Looks up stored device metadata by the same uuid key that sendMeta posts.
     */
    @GET("metas")
    Observable<Response<MetaDataResponse>> checkMeta(@Query("uuid") String androidId);

    /**
     * osVersion is an int, so it goes into the form as its decimal string, e.g. 28 is sent as
     * "28". Null string fields are omitted.
     */
    @FormUrlEncoded @POST("metas")
    Observable<Response<UpdateMetaDataResponse>> sendMeta(
            @Field("app_type") String type,
            @Field("uuid") String androidId,
            @Field("manufacturer") String manufacturer,
            @Field("model") String model,
            @Field("platform") String platform,
            @Field("os_version") int osVersion,
            @Field("app_version") String appVersion,
            @Field("fcm_reg_id") String firebaseToken);

    /**
     * Multipart PUT to the vendors/{id} resource that updatePhoto, updateFcmToken and changePass
     * also use. Passing null for a RequestBody omits that part, so only the non-null parts are
     * sent.
     */
    @Multipart @PUT("vendors/{id}")
    Observable<Response<BaseResponse>> updateProfile(
            @Path("id") String id,
            @Part("phone_number") RequestBody phone,
            @Part("email") RequestBody email,
            @Part("gender") RequestBody gender,
            @Part("birthday") RequestBody birthday,
            @Part("address") RequestBody address,
            @Part("coordinates") RequestBody coordinates,
            @Part("fcm_reg_id") RequestBody fcm_reg_id);

    /**
     * Sends the photo as the only part; its form name and filename come from how the caller builds
     * the MultipartBody.Part.
     */
    @Multipart @PUT("vendors/{id}")
    Observable<Response<BaseResponse>> updatePhoto(
            @Path("id") String id,
            @Part MultipartBody.Part photo);

    @Multipart @PUT("vendors/{id}")
    Observable<Response<BaseResponse>> updateFcmToken(
            @Path("id") String id,
            @Part("fcm_reg_id") RequestBody fcm);

    /**
     * Sends the FCM token along with the new password in the same multipart PUT.
     */
    @Multipart @PUT("vendors/{id}")
    Observable<Response<BaseResponse>> changePass(
            @Path("id") String id,
            @Part("password_hash") RequestBody password,
            @Part("fcm_reg_id") RequestBody fcmToken);

    /**
     * A null type drops the filter from the query string.
     */
    @GET("question_references")
    Call<QuestionReferenceResponse> getQReferences(@Query("type") String type);

    /**
     * The regex value is only URL-encoded, so its metacharacters are sent as written. A null
     * status or regex removes that filter.
     */
    @GET("additional_price_references")
    Call<AdditionalRefResponse> getAddReferences(
            @Query("service") String service,
            @Query("status") String status,
            @Query("name__regex") String regex);

    /**
     * Each map entry becomes one form field, so the map's keys decide the shape of the body.
     * Retrofit throws IllegalArgumentException if the map, any key or any value is null.
     */
    @FormUrlEncoded @POST("vendor_question_answers/")
    Call<SendAnswerResponse> sendAnswer(@FieldMap Map<String, String> stringMap);

    /**
     * The actionOrder methods differ only in the log endpoint and in the field that names the
     * transaction, here ac_transaction. The caller must pick the method that matches the order's
     * service, since nothing here checks that pairing.
     */
    @FormUrlEncoded @POST("ac_vendor_logs/")
    Call<BaseResponse> actionOrder(@Field("vendor") String vendor,
                                                    @Field("ac_transaction") String transactionId,
                                                    @Field("notes") String notes,
                                                    @Field("action") String action);

    @FormUrlEncoded @POST("cleaning_vendor_logs/")
    Call<BaseResponse> actionOrderCleaning(@Field("vendor") String vendor,
                                                    @Field("cleaning_transaction") String transactionId,
                                                    @Field("notes") String notes,
                                                    @Field("action") String action);

    @FormUrlEncoded @POST("electrical_vendor_logs/")
    Call<BaseResponse> actionOrderElectric(@Field("vendor") String vendor,
                                                    @Field("electrical_transaction") String transactionId,
                                                    @Field("notes") String notes,
                                                    @Field("action") String action);

    @FormUrlEncoded @POST("painting_vendor_logs/")
    Call<BaseResponse> actionOrderPaint(@Field("vendor") String vendor,
                                                    @Field("painting_transaction") String transactionId,
                                                    @Field("notes") String notes,
                                                    @Field("action") String action);

    @FormUrlEncoded @POST("pest_vendor_logs/")
    Call<BaseResponse> actionOrderPest(@Field("vendor") String vendor,
                                                    @Field("pest_transaction") String transactionId,
                                                    @Field("notes") String notes,
                                                    @Field("action") String action);

    @FormUrlEncoded @POST("plumbing_vendor_logs/")
    Call<BaseResponse> actionOrderPlumbing(@Field("vendor") String vendor,
                                                    @Field("plumbing_transaction") String transactionId,
                                                    @Field("notes") String notes,
                                                    @Field("action") String action);

    /**
     * The whole endpoint path comes from the caller. Price and quantity travel as strings, e.g.
     * "1500" and "2" are sent verbatim, so any number formatting must happen before the call.
     */
    @FormUrlEncoded @POST("{path}")
    Call<AdditionalPriceRefResponse> postAdditionalPrice(@Path("path") String path,
                                                                         @Field("transaction") String transactionId,
                                                                         @Field("name") String name,
                                                                         @Field("price") String price,
                                                                         @Field("quantity") String quantity,
                                                                         @Field("denomination") String denomination,
                                                                         @Field("status") String status);

    /**
     * Issues a PUT that sets the hidden form field rather than an HTTP DELETE. The boolean is sent
     * as "true" or "false", and the reply is parsed as AdditionalPriceRefResponse, as with
     * postAdditionalPrice.
     */
    @FormUrlEncoded @PUT("{path}/{id}")
    Call<AdditionalPriceRefResponse> deleteAdditionalPrice(@Path("path") String path,
                                                                         @Path("id") String id,
                                                                         @Field("hidden") boolean value);

    /**
     * Null arguments, such as an absent voucher code, are left out of the form body rather than
     * sent as empty strings.
     */
    @FormUrlEncoded @POST("price_inquiry")
    Call<PriceInquiryResponse> sendPriceInquiry(@Field("transaction_id") String id,
                                                                @Field("service") String skill,
                                                                @Field("category") String category,
                                                                @Field("sub_category") String subCategory,
                                                                @Field("coordinates") String coordinates,
                                                                @Field("uuid") String androidId,
                                                                @Field("customer") String customer,
                                                                @Field("voucher_code") String voucher);

    /**
     * Uses the same path pattern as the transaction list calls, plus the transaction id. Date and
     * time go as separate strings in whatever format the caller gives them.
     */
    @FormUrlEncoded @PUT("{path_skill_transaction}/{transaction_id}")
    Call<BaseResponse> updateSchedule(@Path("path_skill_transaction") String path,
                                                              @Path("transaction_id") String transaction_id,
                                                              @Field("date") String date,
                                                              @Field("time") String time);
}
