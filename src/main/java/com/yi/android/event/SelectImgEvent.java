/*
 * Pairs an image file path with a boolean add flag. It extends no event base class, and setMedia
 * is the setter that assigns path.
 */
package com.yi.android.event;

public class SelectImgEvent {
    boolean add;
    String path;

    public SelectImgEvent(boolean add, String path) {
        this.add = add;
        this.path = path;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public String getPath() {
        return path;
    }

    public void setMedia(String path) {
        this.path = path;
    }
}
