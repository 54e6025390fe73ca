/*
 * Encrypts text with an RSA public key read from preferences and returns Base64 text. str
 * Base64-encodes the input and cuts the result into 116-character pieces. It encrypts each piece
 * with RSA/ECB/PKCS1Padding through encrypt, Base64-encodes each cipher block and joins them with
 * no separator. getPublicKey and getPrivateKey turn Base64 key text into key objects, and decrypt
 * reverses encrypt for one block.
 */
package com.yi.android.utils.android;

import com.base.cach.PreferceManager;
import com.yi.android.utils.android.binary.Base64;
import com.yi.android.utils.java.StringTools;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * rsa加密
 */

public class RsaUtils {

    /**
     * Overwritten with the stored key on every str call; it is shared static state and is not read
     * before that lookup.
     */
    static String publicKeyStr = "";
    static String publicKeyStr1 = "MIGfMA0GCSqGSIb3" +
            "DQEBAQUAA4GNADCBiQKBgQDkjT2U" +
            "7L14psDoEoOKiGMEozCFZIHq" +
            "M0VF8yEXJO9k8kjFpaEwiOWlB" +
            "qIXAi+I244QSmIk0Po/6pGO0+RqU" +
            "3UT9RI99fo381o2k5mDyfWuOqG+X" +
            "Hz/aIdTMqg8Y+CCoHqrsT4zSPsAH4" +
            "8eUxy8RIHMcWP6baYq44djHB/xu0YgqwIDAQAB";


    /**
     * 公钥加密
     *
     * @param data
     * @return
     */
    public static String str(String data) {
        try {
            publicKeyStr = PreferceManager.getInsance().getValueBYkey("mm");
            // With no stored key the result is an empty string rather than an exception, the same
            // value any later failure gives.
            if (StringTools.isNullOrEmpty(publicKeyStr)) {
                return "";
            }
            PublicKey key = getPublicKey(publicKeyStr);
            String baseBody = "";
            byte[] byteData = data.getBytes();
            String dataStr = new Base64().encodeToString(byteData);
            int datalength = dataStr.length();
            // 单次加密的长度
            int step = 116;
            // For 250 characters, count is 3 and the pieces are 0-116, 116-232 and 232-250. When
            // the length is an exact multiple, e.g. 232, the last pass encrypts an empty piece and
            // adds one more block.
            int count = datalength / step + 1;
            int begin = 0;
            int end = 0;
            for (int i = 0; i < count; i++) {
                end = begin + step;
                String drawText = "";
                if (end < datalength) {
                    drawText = dataStr.substring(begin, end);
                } else {
                    drawText = dataStr.substring(begin);
                }
                byte[] allUnicodeBytes = drawText.getBytes();
                byte[] originalArraySrc = encrypt(allUnicodeBytes, key);
                baseBody += new Base64().encodeToString(originalArraySrc);
                begin = begin + step;
            }

            return baseBody;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取公要
     */

    public static PublicKey getPublicKey(String key) throws Exception {
        // The key text must be Base64 of an X.509 SubjectPublicKeyInfo encoding.
        byte[] keyBytes = (new Base64()).decode(key.getBytes());
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = factory.generatePublic(x509EncodedKeySpec);

        return publicKey;
    }

    /**
     * 获取私要
     */

    public static PrivateKey getPrivateKey(String key) throws Exception {
        // Expects Base64 of a PKCS#8 encoded private key.
        byte[] keyBytes = (new Base64()).decode(key.getBytes());
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = factory.generatePrivate(pkcs8KeySpec);

        return privateKey;

    }

    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        // A new Cipher is made on each call; input longer than the key's block limit makes doFinal
        // throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);

    }

    public static byte[] decrypt(byte[] data, PrivateKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);

    }

    /**
     * 字符串切割
     *
     * @param body
     * @param part 切割后每组字符数量
     * @return
     */
    public static List<String> sliptString(String body, int part) {
        List<String> templist = new ArrayList<>();
        String temp = body;
        // Only whole pieces are kept: a 10-character body with part 3 gives three pieces and drops
        // the last character; part 0 throws ArithmeticException.
        for (int i = 0; i < body.length() / part; i++) {
            templist.add(temp.substring(0, part));
            temp = temp.substring(part);
        }
        return templist;
    }


}
