/*
 * A navigation target that points at an asset, a title, or an outside link. The type constant
 * tells which: the asset and title constructors copy the id, and the string constructor stores a
 * URL with no id. No constructor sets refData, so it is filled in afterwards.
 */
package com.alrotro.puhutv.data.model;

import java.io.Serializable;

public class MainContentLink implements Serializable {
    public final static String CONTENT = "Asset";
    public final static String TITLE = "Title";
    public final static String LINK = "Link";
    public Integer id;
    public String type;
    public String url;
    public RefData refData;

    public MainContentLink(Asset asset) {
        this.id = asset.id;
        this.type = CONTENT;

    }

    public MainContentLink(Title title) {
        this.id = title.id;
        this.type = TITLE;

    }

    /**
     * Takes any type string as given, without checking it against the three constants.
     */
    public MainContentLink(Integer id, String type) {
        super();
        this.id = id;
        this.type = type;

    }


    public MainContentLink(String to) {
        super();
        this.type = LINK;
        this.url = to;
    }

    /**
     * Where a link was tapped: the source, the container name, and the horizontal and vertical
     * positions.
     */
    public static class RefData {
        public String from;
        public String containerName;
        public int position;
        public int verticalPosition;

        public RefData(String from, String containerName, int position, int verticalPosition) {
            super();
            this.from = from;
            this.containerName = containerName;
            this.position = position;
            this.verticalPosition = verticalPosition;
        }


    }
}
