/*
 * Public-field Serializable holder for a WeChat share: target link, title, description and image
 * URL.
 */
package com.yi.android.model.im;

import java.io.Serializable;

public class WeChatShareModel implements Serializable {
    public String targetUrl;
    public String title;
    public String desc;
    public String imgUrl;
}
