/*
 * A category that also has its own slug and a link to its parent group.
 */
package com.alrotro.puhutv.data.model;

public class Genre extends BaseCategory {

    public String slug;
    public Group parent;
}
