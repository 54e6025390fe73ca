package com.yi.android.utils.java;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; null is taken as "".
     */
    public static String string2MD5(String inStr) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest((inStr == null ? "" : inStr).getBytes(Charset.forName("UTF-8")));
            StringBuilder hexValue = new StringBuilder();
            for (byte b : bytes) {
                int val = b & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
