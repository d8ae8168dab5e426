/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class GetNewBean {
    private boolean hasnew;
    private String downurl;
    private String log;
    private String vername;

    public boolean isHasnew() {
        return hasnew;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getLog() {
        return log;
    }

    public String getVername() {
        return vername;
    }
}
