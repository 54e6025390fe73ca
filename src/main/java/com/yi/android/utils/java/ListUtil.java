package com.yi.android.utils.java;

import java.util.Collection;

public class ListUtil {

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
