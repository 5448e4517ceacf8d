/*
 * Wraps one private SharedPreferences file named "baoyue". init must run before any Impl method,
 * or sp is null. Impl getters return "" or false for a missing key. Setters use apply, which
 * writes to disk later but updates the in-memory values at once, so a get right after a set sees
 * the new value.
 */
package com.quaveno.baoyue.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;

/**
 * The app's stored settings: the session cookie, the account used to log in again, the first-run
 * flag and the last user info.
 */
public class SPUtils {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("baoyue", Context.MODE_PRIVATE);
    }

    public static class Impl {

        /**
         * Key names in the preferences file; changing one loses the value stored under the old
         * key.
         */
        private static final String LOGIN_COOKIE = "login_cookie";
        private static final String LOGIN_PWD = "login_pwd";
        private static final String PHONE = "phone";
        private static final String FIRST_INTO = "first_into";
        private static final String USER_BASIC_INFO = "user_basic_info";

        public static String getLoginCookie() {
            return sp.getString(LOGIN_COOKIE, "");
        }

        public static void setLoginCookie(String cookie) {
            sp.edit().putString(LOGIN_COOKIE, cookie).apply();
        }

        /**
         * The key is removed rather than set to "", and getLoginCookie then returns its ""
         * default.
         */
        public static void clearLoginCookie() {
            sp.edit().remove(LOGIN_COOKIE).apply();
        }

        public static String getLoginPwd() {
            return sp.getString(LOGIN_PWD, "");
        }

        public static void setLoginPwd(String pwd) {
            sp.edit().putString(LOGIN_PWD, pwd).apply();
        }

        public static void clearLoginPwd() {
            sp.edit().remove(LOGIN_PWD).apply();
        }

        /**
         * The account's phone, which is also its user name.
         */
        public static String getPhone() {
            return sp.getString(PHONE, "");
        }

        public static void setPhone(String phone) {
            sp.edit().putString(PHONE, phone).apply();
        }

        /**
         * The user name is stored under the PHONE key, so this and setPhone overwrite each other.
         */
        public static void setUserName(String userName) {
            setPhone(userName);
        }

        public static boolean getFirstInto() {
            // false when the flag was never stored.
            return sp.getBoolean(FIRST_INTO, false);
        }

        public static void setFirstInto(boolean firstInto) {
            sp.edit().putBoolean(FIRST_INTO, firstInto).apply();
        }

        public static void setUserBasicInfo(UserBasicInfo info) {
            // Gson turns null into the text "null", so passing null stores that string instead of
            // removing the key.
            sp.edit().putString(USER_BASIC_INFO, new Gson().toJson(info)).apply();
        }
    }
}
