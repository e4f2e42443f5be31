/*
 * Builds a Retrofit REST adapter for a given base URL and exposes the generated ApiService proxy.
 * Every request it sends carries the stored token in an X-Authorization header. JSON is converted
 * by Gson.
 */
package com.zalnoza.cursodeingles.app.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class ApiClient {
    private String authToken;
    private String endpoint;
    private ApiService service;

    public ApiClient(String endpoint, String authToken) {
        this.authToken = authToken;
        this.endpoint = endpoint;
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Reads the outer instance's field when each request is built, rather than a value
                // captured at construction.
                request.addHeader("X-Authorization", ApiClient.this.authToken);
            }
        };

        // Gson serializes and deserializes only fields marked @Expose, so unannotated model fields
        // are ignored.
        Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();
        // BASIC keeps the X-Authorization header out of the request log
        RestAdapter restAdapter = new RestAdapter.Builder()
            .setLogLevel(RestAdapter.LogLevel.BASIC)
            .setEndpoint(this.endpoint)
            .setRequestInterceptor(requestInterceptor)
            .setConverter(new GsonConverter(gson))
            .build();
        // The proxy is created once here, and getService returns this same instance.
        service = restAdapter.create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }


}
