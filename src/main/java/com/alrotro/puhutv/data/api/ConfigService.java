/*
 * One GET that fetches a fixed JSON file and emits it decoded as ConfigResponse.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.ConfigResponse;

import rx.Observable;

import retrofit.http.GET;

public interface ConfigService {
    @GET("/dark_knight.json")
    Observable<ConfigResponse> getConfig();
}
