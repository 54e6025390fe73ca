/*
 * Holds share text and a link. toString renders the object as JSON through GsonUtil and falls back
 * to Object.toString if that throws. The class also carries a static, recursive printer of yearly
 * rent growth, which main runs.
 */
package com.yi.android.model;

import android.yi.com.imcore.tool.GsonUtil;

import java.io.Serializable;

public class ShareModel implements Serializable {
    String title;
    String message;
    String url;
    String desc;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the url field, despite the getter's spelling.
     */
    public String getUlr() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public static void main(String[] args) {
        /**
         * 租期15年 第一年30000 年涨幅5%
         */
        printYearlyRent(30000, 1);
    }

    @Override
    public String toString() {
        // Any exception from the JSON conversion is swallowed, so toString itself never throws
        // from this step.
        try {
            return GsonUtil.entityToJson(this).toString();
        } catch (Exception e) {
            return super.toString();
        }

    }

    /**
     * 每年的租金
     *
     * @param originRent 初始租金
     * @param year       第几年
     */
    public static void printYearlyRent(int originRent, int year) {
        // Prints the current year first, then recurses while year is below 15. Starting at year 1,
        // it prints years 1 through 15.
        System.out.println("第" + year + "年" + "   租金 " + originRent);
        if (year < 15) {
            // The compound assignment casts back to int, so each year's fraction is dropped before
            // the next step: 30000 → 31500 → 33075 → 34728 (33075 × 0.05 = 1653.75, truncated).
            originRent += originRent * 0.05;
            printYearlyRent(originRent, ++year);
        }
    }
}
