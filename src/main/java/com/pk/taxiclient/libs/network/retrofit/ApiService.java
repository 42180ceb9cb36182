/*
 * Retrofit interface for every HTTP call the client makes. Each method returns an unexecuted Call
 * that the caller runs with execute or enqueue; Retrofit turns the @Body object into the request
 * body and the response into the declared type. A leading slash makes each path replace any path
 * in the base URL while keeping its host, so the server reached depends on the Retrofit instance
 * the service was created from. The many methods posting to "/" differ only by their request body
 * type and declared response type.
 */
package com.pk.taxiclient.libs.network.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import app.api.ActionRequest;
import app.api.AddCardRequest;
import app.api.AddPaymentCardRequest;
import app.api.AddressRequest;
import app.api.ApiResult;
import app.api.CityListResponse;
import app.api.CreateOrderRequest;
import app.api.DeleteCardRequest;
import app.api.GenericResponse;
import app.api.GeocodeResponse;
import app.api.PlacesResponse;
import app.api.GeoFeature;
import app.api.GetUserDataRequest;
import app.api.HouseResponse;
import app.api.ImeiPhoneRequest;
import app.api.ImeiRequest;
import app.api.ObjectResponse;
import app.api.OrderContact;
import app.api.UserDataResponse;
import app.api.OrderHistoryResponse;
import app.api.OrderOptionsRequest;
import app.api.OrderStatusResponse;
import app.api.PhoneRequest;
import app.api.RegionRequest;
import app.api.SendCodeRequest;
import app.api.SetPhoneRequest;
import app.api.StreetRequest;
import app.api.StreetResponse;
import app.api.TariffResponse;
import app.api.ValueResponse;
import app.api.VoteRequest;

public interface ApiService {

    /**
     * Takes an OrderContact and returns the raw ResponseBody, which the caller must read and close
     * itself.
     */
    @POST("/v1/addCard")
    Call<ResponseBody> addCard(@Body OrderContact orderContact);

    /**
     * Declared as Call<Object>, so the caller gets whatever untyped value the configured converter
     * produces.
     */
    @POST("/v1/chkVerifyStatus")
    Call<Object> checkCard(@Body OrderContact orderContact);

    @GET("/maps/api/place/textsearch/json")
    Call<PlacesResponse> getPlaces(@Query("query") String query, @Query("language") String language, @Query("key") String key);

    @GET("/maps/api/geocode/json")
    Call<Object> getWay(@Query("latlng") String latlon, @Query("language") String language, @Query("key") String key);

    @GET("/1.x/")
    Call<GeocodeResponse> getWayY(@Query("geocode") String latlon, @Query("format") String format);

    /**
     * Origin, destination and waypoints are sent as plain strings formatted by the caller; null
     * for waypoints or geometry omits that parameter.
     */
    @GET("/data-api/4.0/core/distance.json")
    Call<GeoFeature> getVisicomRoute(@Query("origin") String origin,
                                     @Query("destination") String dest,
                                     @Query("waypoints") String waypoints,
                                     @Query("geometry") String geometry,
                                     @Query("key") String key);

    @POST("/")
    Call<ValueResponse> sendPhoneNumber(@Body SetPhoneRequest request);

    @POST("/")
    Call<GenericResponse> sendCode(@Body SendCodeRequest request);

    @POST("/")
    Call<ObjectResponse> setCancelOrder(@Body ImeiRequest request);

    @POST("/")
    Call<GenericResponse> sendVote(@Body VoteRequest request);

    @POST("/")
    Call<CityListResponse> getAuth(@Body RegionRequest request);

    @POST("/")
    Call<OrderStatusResponse> getStatus(@Body ImeiPhoneRequest request);

    @POST("/")
    Call<UserDataResponse> getUserData(@Body GetUserDataRequest request);

    @POST("/")
    Call<OrderHistoryResponse> getHistory(@Body PhoneRequest request);

    @POST("/")
    Call<HouseResponse> getHouse(@Body AddressRequest streetQuery);

    @POST("/")
    Call<StreetResponse> getArea(@Body StreetRequest streetRequest);

    @POST("/")
    Call<ApiResult> createOrder(@Body CreateOrderRequest request);

    @POST("/")
    Call<TariffResponse> getCost(@Body OrderOptionsRequest request);


    @POST("/")
    Call<GenericResponse> addCardFondy(@Body AddCardRequest request);

    @POST("/")
    Call<GenericResponse> deleteCard(@Body DeleteCardRequest request);

    /**
     * Overloads addCard by parameter type: an AddPaymentCardRequest selects this POST to "/",
     * while an OrderContact selects /v1/addCard.
     */
    @POST("/")
    Call<GenericResponse> addCard(@Body AddPaymentCardRequest addPaymentCardRequest);

    @POST("/")
    Call<GenericResponse> sendFeedback(@Body ActionRequest request);

}
