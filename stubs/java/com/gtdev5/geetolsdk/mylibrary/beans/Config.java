/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Config {
    private String wxid;

    public String getWxid() {
        return wxid;
    }
}
