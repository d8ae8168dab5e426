/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Ads {
    private String img;
    private String name;
    private String link;
    private int pos;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public int getPos() {
        return pos;
    }
}
