package com.yi.android.utils.java;

public class StringTools {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 首字母 (大写): a Latin letter gives itself, a Chinese character the first letter of its
     * pinyin, anything else (digits, symbols, empty) '#'.
     */
    public static char getHeadChar(String str) {
        if (isNullOrEmpty(str)) {
            return '#';
        }
        String trimmed = str.trim();
        if (trimmed.length() == 0) {
            return '#';
        }
        String pinyin = CharacterParser.getInstance().convert(trimmed.charAt(0));
        if (pinyin.length() == 0) {
            return '#';
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return c;
        }
        return '#';
    }

    /**
     * 隐藏姓名: keeps the first character and masks the rest, e.g. "张三丰" -> "张**".
     */
    public static String getHidenStr(String str) {
        if (isNullOrEmpty(str)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(str.charAt(0));
        for (int i = 1; i < str.length(); i++) {
            builder.append('*');
        }
        return builder.toString();
    }

    /**
     * Removes every blank, e.g. "6222 0000 1111" -> "622200001111"; null gives "".
     */
    public static String toTrim(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("\\s", "");
    }
}
