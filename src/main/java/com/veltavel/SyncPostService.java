/*
 * Declares the Retrofit endpoints the app calls, each returning its JSON reply as a Gson
 * JsonObject through an asynchronous callback. sendPushyRegID posts the push id, version string,
 * ANDROID_ID and api_type as multipart parts; every shown caller passes 1 for api_type. The two
 * content endpoints take a page number and a source filter as query parameters.
 */
package com.veltavel;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

public interface SyncPostService {
	@GET("/pub_mobile_ad.php")
	@Headers({ "app_version: 1801", "3d6ee7d49d59a81b577bf295028da126: YOUR_API_SECRET_1", "40e83c45029aee88b8692b047cb741d8:YOUR_API_SECRET_2" })
	void getMobileAd(Callback<JsonObject> c);
	
	@Multipart
	@POST("/pusshy_id_add.php")
	void sendPushyRegID(@Part("ids") String ids, @Part("version") String version, @Part("android_id") String android_id, @Part("api_type") int api_type, Callback<JsonObject> c);
	
	@GET("/content_partner_property_knowledge.php")
	void getPropertyKnowledge(@Query("page") int page, @Query("source") String content_type, Callback<JsonObject> callback);
	
	@GET("/content_partner_property_news.php")
	void getPropertyNews(@Query("page") int page, @Query("source") String content_type, Callback<JsonObject> callback);
}
