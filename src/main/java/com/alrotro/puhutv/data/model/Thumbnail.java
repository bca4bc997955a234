/*
 * Serializable holder for one thumbnail image URL.
 */
package com.alrotro.puhutv.data.model;

import java.io.Serializable;

public class Thumbnail implements Serializable {
    public String url;
}
