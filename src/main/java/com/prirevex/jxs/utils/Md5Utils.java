/*
 * Returns the MD5 digest of the string's bytes in the platform default charset as 32 lowercase hex
 * characters. It returns an empty string if MD5 is unavailable.
 */
package com.prirevex.jxs.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 对字符串进行MD5加密
     *
     */
    public  static String encode(String str) {
        try {
            byte[] secretBytes;
            secretBytes = MessageDigest.getInstance("MD5").digest(str.getBytes());
            StringBuilder md5code = new StringBuilder();
            for (byte secretByte : secretBytes) {
                // Masking with 0xff turns a signed byte into 0–255. For example, -1 becomes 255,
                // which is written as "ff".
                String temp = Integer.toHexString(0xff & secretByte);
                // Single-digit values are padded so that every byte yields two characters. For
                // example, 10 becomes "a", which is written as "0a".
                if (temp.length() == 1) {
                    md5code.append("0");
                }
                md5code.append(temp);
            }
            return md5code.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }


}
