/*
 * Server reply envelope: code is compared with the Code constants, and data stays a raw string
 * that the caller parses further.
 */
package com.prirevex.jxs.bean;

public class BaseResponseBean {

    public static class Code {
        public final static String SUCCESS = "SUCCESS";

        public final static String USER_UN_LOGIN = "USER_UN_LOGIN";
        public final static String USER_INVALID = "USER_INVALID";

    }
    public String message;
    public String code;
    public String data;
    public String url;
}
