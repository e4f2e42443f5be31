/*
 * Declares synchronous Retrofit endpoints that return the raw Response, so callers parse bodies
 * themselves. Both list calls send lastDate as the "date" query parameter, and register sends the
 * email as a form field.
 */
package com.zalnoza.cursodeingles.app.rest;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiService {


    @GET("/articles")
    public Response articlesList(
            @Query("date") int lastDate);

    @GET("/relatedApps")
    public Response relatedAppsList(
            @Query("date") int lastDate);

    @FormUrlEncoded
    @POST("/register")
    public Response register(@Field("email") String email);

}
