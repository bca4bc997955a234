/*
 * Response envelope whose data payload is a list of Containable entries.
 */
package com.alrotro.puhutv.data.response;

import com.alrotro.puhutv.data.model.containables.Containable;

import java.util.List;

public class UserContainerResponse extends CResponse {

    public List<Containable> data;

}
