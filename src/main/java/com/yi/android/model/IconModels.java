/*
 * Serializable holder of two nested icon lists, one for discover and one for me, each a list of
 * lists of IconModel.
 */
package com.yi.android.model;

import java.io.Serializable;
import java.util.List;

public class IconModels implements Serializable {
    // 发现
    List<List<IconModel>> discover;
    // 我的
    List<List<IconModel>> me;

    public List<List<IconModel>> getDiscover() {
        return discover;
    }

    public List<List<IconModel>> getMe() {
        return me;
    }
}
