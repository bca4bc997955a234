/*
 * A simple holder for an image URL and an optional name.
 */
package com.alrotro.puhutv.data.model;

public class Image {
    public String url;
    public String name;

    public Image(String url) {
        this.url = url;
    }
}
