/*
 * Checks whether text is a mobile number: eleven digits, starting with 1, with a second digit of
 * 3, 4, 5, 7 or 8; empty input fails.
 */
package com.yi.android.utils.android;

import android.text.TextUtils;

/**
 * 识别一些文字信息是否是手机号，邮箱、昵称
 */
public class PhoneTextIdentify {

    private static String REXPHONE = "[1][34578]\\d{9}";


    /**
     * 检验手机号
     *
     * @param phone
     * @return
     */
    public static boolean isMobileNO(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return phone.matches(REXPHONE);
    }
}
