/*
 * Response envelope whose data payload is a list of Group entries.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.Group;

import java.util.List;

public class CategoriesResponse extends CResponse {

    public List<Group> data;

}
