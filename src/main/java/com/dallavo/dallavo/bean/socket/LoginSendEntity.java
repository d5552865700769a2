/*
 * Builds the Type 7 login request in two forms, password or token, and renders it to JSON with
 * Gson. Each JsonString overload creates a fresh entity, fills only the fields that form needs and
 * serializes it. A default Gson drops null fields, so the unused fields never appear in the
 * output.
 */
package com.dallavo.dallavo.bean.socket;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 用于用账号密码登录发送的JSON
 */

public class LoginSendEntity {

    /**
     * Type : 7
     * Data : {"Login":"100001","Password":"PASSWORD_PLACEHOLDER"}
     */

    public int Type = 7;
    public DataBean Data = new DataBean();

    public static class DataBean {
        /**
         * Login : 100001
         * Password : PASSWORD_PLACEHOLDER
         */

        public String Login;
        public String Password;
        public String Token;
        public String Version;
        public String UID;
        public String Model;
        public String OS;
        public String Latitude;
        public String Longitude;

        @Override
        public String toString() {
            return "DataBean{" +
                    "Login='" + Login + '\'' +
                    ", Password='" + Password + '\'' +
                    ", Token='" + Token + '\'' +
                    ", Version='" + Version + '\'' +
                    ", UID='" + UID + '\'' +
                    ", Model='" + Model + '\'' +
                    ", OS='" + OS + '\'' +
                    ", Latitude='" + Latitude + '\'' +
                    ", Longitude='" + Longitude + '\'' +
                    '}';
        }
    }

    /**
     * Password form. Besides the credentials it adds a fixed client version and device details.
     * Example output:
     * {"Type":7,"Data":{"Login":"100001","Password":"…","Version":"2.3.0","UID":"…","Model":"…","OS":"Android
     * 9"}}.
     */
    public static String JsonString(String login, String passwd) {
        Gson gson = new GsonBuilder().create();
        LoginSendEntity loginSendEntity = new LoginSendEntity();
        loginSendEntity.Data.Login = login;
        loginSendEntity.Data.Password = passwd;
        loginSendEntity.Data.Version = "2.3.0";
        loginSendEntity.Data.UID = android.os.Build.SERIAL;
        loginSendEntity.Data.Model = android.os.Build.MODEL;
        loginSendEntity.Data.OS = "Android " + Build.VERSION.RELEASE;
        return gson.toJson(loginSendEntity);
    }

    /**
     * Token form. Only Token is set, so the output is {"Type":7,"Data":{"Token":"…"}}. Neither
     * overload sets Latitude or Longitude, so they are always omitted.
     */
    public static String JsonString(String token) {
        Gson gson = new Gson();
        LoginSendEntity entity = new LoginSendEntity();
        entity.Data.Token = token;
        return gson.toJson(entity);
    }

    @Override
    public String toString() {
        return "LoginSendEntity{" +
                "Type=" + Type +
                ", Data=" + Data +
                '}';
    }
}
