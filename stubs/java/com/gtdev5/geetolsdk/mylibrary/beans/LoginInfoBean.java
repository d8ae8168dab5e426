/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.beans;

public class LoginInfoBean {
    private boolean issucc;
    private String msg;
    private Data data;

    public boolean isIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String user_id;
        private String ukey;
        private String nickname;
        private String headimg;
        private String tel;

        public String getUser_id() {
            return user_id;
        }

        public String getUkey() {
            return ukey;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getTel() {
            return tel;
        }
    }
}
