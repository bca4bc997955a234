/*
 * Response envelope whose data object carries a list of tag strings.
 */
package com.alrotro.puhutv.data.response;

import java.util.List;

public class PushTagsResponse extends CResponse {

    public class Data {
        public List<String> tags;
    }

    public Data data;

}
