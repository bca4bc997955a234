/*
 * Response for one listing page: data pairs a title group and a genre with a page of
 * SearchResultItem titles, a has_more paging flag, a slug path and meta title and description
 * strings. Each field with a snake_case JSON key is mapped through @SerializedName, so renaming a
 * Java field is safe, but changing the annotation string breaks parsing.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Genre;
import com.alrotro.puhutv.data.model.Group;
import com.alrotro.puhutv.data.model.SearchResultItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse extends CResponse {

    public class Data {
        @SerializedName("title_group")
        public Group group;
        public Genre genre;
        public List<SearchResultItem> titles;
        @SerializedName("has_more")
        public boolean hasMore;
        @SerializedName("slug_path")
        public String slugPath;
        @SerializedName("meta_title")
        public String metaTitle;
        @SerializedName("meta_description")
        public String metaDescription;
    }

    public Data data;

}
