/*
 * Response envelope whose data object carries a single integer count.
 */
package com.alrotro.puhutv.data.response;

public class NotificationCountResponse extends CResponse {

    public class Data{
        public int count;
    }

    public Data data;
}
