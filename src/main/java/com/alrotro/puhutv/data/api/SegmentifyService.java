/*
 * Declares a Retrofit call that POSTs a list of maps to Segmentify's event path as a JSON body and
 * returns the parsed response as an Observable.
 */
package com.alrotro.puhutv.data.api;

import com.alrotro.puhutv.data.response.SegmentifyAssetResponse;

import java.util.HashMap;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

public interface SegmentifyService {

    @POST("/add/events/v1.json")
    Observable<SegmentifyAssetResponse> addEvents(@Body List<HashMap<String, Object>> body);
}
