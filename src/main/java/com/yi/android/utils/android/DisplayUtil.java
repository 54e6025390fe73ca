package com.yi.android.utils.android;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 屏幕尺寸与单位换算。
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int screenW(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int screenH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Width and height written in an image url as "<w>x<h>" (the last such pair, e.g.
     * ".../a_640x480.jpg" -> {640, 480}); null when the url carries no size.
     */
    public static int[] getWhFromUrl(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("(\\d+)[xX](\\d+)").matcher(url);
        int[] wh = null;
        while (matcher.find()) {
            int w = Integer.parseInt(matcher.group(1));
            int h = Integer.parseInt(matcher.group(2));
            if (w > 0 && h > 0) {
                wh = new int[]{w, h};
            }
        }
        return wh;
    }

    /**
     * Shows the small image at once and the big one when it has loaded.
     */
    public static void loadImage(Context context, ImageView imageView, String small, String big) {
        Glide.with(context).load(big).thumbnail(Glide.with(context).load(small)).dontAnimate().into(imageView);
    }

    /**
     * As loadImage; big may also be a local file path.
     */
    public static void loadImage1(Context context, ImageView imageView, String small, String big) {
        loadImage(context, imageView, small, big);
    }
}
