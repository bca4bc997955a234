package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.ConfigResponse;

import l.d_2;

import retrofit.http.GET;

public interface ConfigService {
    /**
     * Takes no parameters. The path names a fixed JSON file.
     */
    @GET("/dark_knight.json")
    d_2<ConfigResponse> getConfig();
}
