/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class Vip {
    private int viplevel;
    private String time;
    private int count;
    private boolean isout;
    private String viptag;

    public int getViplevel() {
        return viplevel;
    }

    //到期时间 yyyy-MM-dd HH:mm:ss
    public String getTime() {
        return time;
    }

    //剩余字数
    public int getCount() {
        return count;
    }

    public boolean isIsout() {
        return isout;
    }

    public String getViptag() {
        return viptag;
    }
}
