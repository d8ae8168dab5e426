/*
 * Persists user state in two private SharedPreferences stores. The "user" store holds
 * registration, the free-use count, the translation flag, the language and the privacy text. The
 * "phone" store holds the phone number, nickname, avatar and login marker. Both stores and their
 * editors open once, when the class loads, through the application instance, so that instance must
 * exist before first use. Writes to "user" commit synchronously, while writes to "phone" use
 * apply.
 */
package com.jt.wenzisaomiao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jt.wenzisaomiao.entrance.ApplicationEntrance;
import com.jt.wenzisaomiao.http.UserHttpUtils;

public class SPUtils {
    public static SharedPreferences sp = ApplicationEntrance.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    public static SharedPreferences.Editor editor = sp.edit();

    public static SharedPreferences phone = ApplicationEntrance.getInstance().getSharedPreferences("phone", Context.MODE_PRIVATE);
    public static SharedPreferences.Editor phoneEditor = phone.edit();

    /**
     * Marks the user as registered, then seeds the usage counters; setRegCount does that seeding
     * only on its first effective call.
     */
    public static void saveRegYes() {
        editor.putBoolean("register", true);
        editor.commit();
        setRegCount();
    }

    public static void saveRegNo() {
        editor.putBoolean("register", false);
        editor.commit();
    }

    /**
     * The isCount flag makes this a one-time seed. The first call stores three free uses, clears
     * the translation flag and zeroes wordCount. Later calls change nothing, so registering again
     * does not refill the count.
     */
    public static void setRegCount() {
        boolean isSet = sp.getBoolean("isCount", false);
        if (!isSet) {
            editor.putBoolean("isCount", true);
            editor.putInt("count", 3);
            editor.putBoolean("fanYi", false);

            editor.putInt("wordCount", 0);
            editor.commit();
        }
    }

    public static void setPrivacy(String s) {
        editor.putString("privacy", s);
        editor.commit();
    }

    public static String getPrivacy() {
        String sr = "";
        try {
            sr = sp.getString("privacy", "");


        } catch (Exception e) {

        }
        return sr;
    }

    public static boolean getReg() {

        return sp.getBoolean("register", false);
    }

    /**
     * Reports -2 when no count was ever stored, whereas setCount reads a missing count as 0.
     */
    public static int getCount() {
        return sp.getInt("count", -2);
    }

    /**
     * Consumes one use and returns the count as it was before the decrement. Above zero it stores
     * count-1 and, for non-VIP users, toasts the remainder: 3 stores 2, shows 2 and returns 3. At
     * zero or below it keeps decrementing but stops at -5: 0 stores -1 and returns 0, while -5
     * stays unchanged.
     */
    public static int setCount() {

        final int count = sp.getInt("count", 0);
        if (count <= 0) {
            if (count > -5) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("count", count - 1);
                editor.commit();
            }
            return count;
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("count", count - 1);
            editor.commit();
            if (count - 1 >= 0) {
                if (!UserHttpUtils.isVip()) {
                    Toaster.toast("剩余免费次数:" + (count - 1));
                }
            }
            return count;
        }

    }

    public static void setLanguage(String name) {
        editor.putString("language", name);
        editor.commit();
    }

    public static String getLanguage() {
        return sp.getString("language", "en");
    }

    public static void setFanYi() {
        editor.putBoolean("fanYi", true);
        editor.commit();
    }

    public static boolean getFanYi() {
        return sp.getBoolean("fanYi", false);
    }

    /**
     * These setters use apply, so reads see the new value at once while the disk write finishes
     * asynchronously.
     */
    public static void setPhone(String phoneNo) {
        phoneEditor.putString("phone", phoneNo).apply();

    }

    public static String getPhone() {
        return phone.getString("phone", "-1");
    }

    public static String getNick() {
        return phone.getString("nick", "");
    }

    public static void setNick(String nick) {
        phoneEditor.putString("nick", nick).apply();
    }

    public static String getHeadimg() {
        return phone.getString("headimg", "");
    }

    public static void setHeadimg(String headimg) {
        phoneEditor.putString("headimg", headimg).apply();
    }
    public static void setLogin(){
        phoneEditor.putString("login","login").apply();
    }
    /**
     * Returns -1 until setLogin has stored its marker.
     */
    public static String getLogin(){
        return phone.getString("login","-1");
    }
}
