/*
 * Decodes the fixed Base64 string in code with the project's Base64 helper and prints the decoded
 * text to standard output.
 */
package com.yi.android.utils;

import com.yi.android.utils.android.binary.Base64;

public class Test {
    public static String code = "eyJkZXZpY2VJZCI6IkI3QTI5NTA5LUMyNkMtNDcyMC04MDNELUJBOTE0QkZGRTI4MyIsImRldmljZVNjcmVlbiI6Ijc1MHgxMzM0Iiwib3NOYW1lIjoiaU9TIiwiZGV2aWNlTmFtZSI6IuadqOS8n+WFieeahCBpUGhvbmUiLCJvc1ZlcnNpb24iOiIxMC4zLjMiLCJ5eXpzVmVyc2lvbiI6IjIuNy4zIiwiZGV2aWNlTmV0Ijoi5pyq55+lIiwiZGV2aWNlQnJhbmQiOiJpUGhvbmUgNiIsImRldmljZU1vZGVsIjoiaVBob25lNywyIn0=";
    public static void main(String[] args){
        Base64 base64 = new Base64();
        // Both getBytes and new String use the platform default charset, so any non-ASCII text in
        // the decoded bytes prints correctly only if that charset fits.
        String decoded = new String(base64.decode(code.getBytes()));
        System.out.print(decoded);
    }
}
