/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Swt {
    private String code;
    private int val1;

    public String getCode() {
        return code;
    }

    public int getVal1() {
        return val1;
    }
}
