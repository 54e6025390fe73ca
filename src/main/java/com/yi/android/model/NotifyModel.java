/*
 * List of notification rows, each with content, title, link, icon link and button text, all
 * defaulting to empty strings.
 */
package com.yi.android.model;

import java.io.Serializable;
import java.util.List;

public class NotifyModel extends BaicModel {

    List<NotifyItem> rows;

    public List<NotifyItem> getRows() {
        return rows;
    }

    /**
     * Non-static inner class, so each item refers to its enclosing NotifyModel. The empty defaults
     * mean getters return null only if a field is explicitly set to null.
     */
    public class NotifyItem implements Serializable {
        String content = "";
        String title = "";
        String url = "";
        String icoUrl = "";
        String btnText = "";

        public String getBtnText() {
            return btnText;
        }

        public String getIcoUrl() {
            return icoUrl;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
