/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class UpdateBean {
    private boolean issucc;
    private String msg;
    private Vip vip;
    private List<Gds> gds;
    private List<Ads> ads;
    private List<Swt> swt;
    private Config config;
    private Contract contract;
    private String share_url;

    public boolean getIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    public Vip getVip() {
        return vip;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public List<Ads> getAds() {
        return ads;
    }

    public List<Swt> getSwt() {
        return swt;
    }

    public Config getConfig() {
        return config;
    }

    public Contract getContract() {
        return contract;
    }

    public String getShare_url() {
        return share_url;
    }
}
