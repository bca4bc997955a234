/*
 * Response carrying a list of SearchResultItem results plus a query string.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.SearchResultItem;

import java.util.List;

public class SearchResponse extends CResponse {

    public List<SearchResultItem> data;
    public String query;

}
