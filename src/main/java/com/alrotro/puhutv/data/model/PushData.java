/*
 * Push payload holding a navigation target and an optional link.
 */
package com.alrotro.puhutv.data.model;

import java.io.Serializable;

public class PushData implements Serializable {
    public MainContentLink object;
    public String link;
}
