/*
 * Serializable media entry with a type, cover, path, original cover and time, where the strings
 * default to empty and time to 0. compareTo orders by time with the newest first, so sorting a
 * list puts larger times at the front.
 */
package com.yi.android.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class MediaModel implements Serializable, Comparable<MediaModel> {

    String type = "";
    String cover = "";
    String path = "";
    String originCover = "";

    public MediaModel(String type, String cover, String path, String originCover) {
        this.type = type;
        this.cover = cover;
        this.path = path;
        this.originCover = originCover;
    }

    /**
     * Same as the four-argument constructor plus the time used for ordering; the other constructor
     * leaves time at 0.
     */
    public MediaModel(String type, String cover, String path, String originCover,long time) {
        this.type = type;
        this.cover = cover;
        this.path = path;
        this.originCover = originCover;
        this.time = time;
    }

    public String getOriginCover() {
        return originCover;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long time;

    @Override
    public int compareTo(@NonNull MediaModel o) {
        // Returns the sign of the long difference instead of casting it to int. Example: times
        // 2000 and 1000 give m = 1000 > 0, which returns -1, so 2000 sorts first.
        long m = time - o.time;
        if (m == 0)
            return 0;
        if (m > 0)
            return -1;
        return 1;
    }
}
