/*
 * A folder of media items with a name, path, cover and image list, where two folders are equal
 * when their paths match ignoring case.
 */
package com.yi.android.model;

import java.util.List;

public class Folder extends BaicModel {
    public String name;
    public String path;
    public Media cover;
    public List<Media> images;

    /**
     * Two null paths count as equal. A non-Folder argument makes the cast throw, which is caught,
     * and then the superclass equality decides.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            if (other == null) {
                return false;
            }
            return this.path == null ? other.path == null : this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
