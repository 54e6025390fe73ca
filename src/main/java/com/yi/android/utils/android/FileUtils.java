package com.yi.android.utils.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.yi.android.android.app.YiApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件工具: the app keeps its databases under files/database and its cache files under the
 * app's cache dir.
 */
public class FileUtils {
    /**
     * The city database (table city(code, name, pCode)) that CityDao opens.
     */
    public static final String CITY_DB = "city1.db";

    /**
     * files/database of the app, created when missing; no trailing separator.
     */
    public static String getDataBasePath(Context context) {
        File dir = new File(context.getFilesDir(), "database");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The app's cache dir; no trailing separator.
     */
    public static String getCacheDirectory(Context context) {
        File dir = context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Puts the city database in place: joins the assets of the folder page ("" for the assets
     * root) whose names start with "city1.db" — the whole file "city1.db", or its pieces
     * "city1.db.1", "city1.db.2", … in order — into getDataBasePath()/city1.db. Throws when no such
     * asset exists or copying fails; the caller then deletes the partial file.
     */
    public static void mergeFileWithPage(Context context, String page) throws IOException {
        AssetManager assets = context.getAssets();
        String dir = page == null ? "" : page;
        String[] names = assets.list(dir);
        List<String> parts = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(CITY_DB)) {
                    parts.add(name);
                }
            }
        }
        if (parts.isEmpty()) {
            throw new FileNotFoundException(CITY_DB);
        }
        Collections.sort(parts, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (a.length() != b.length()) {
                    return a.length() - b.length();
                }
                return a.compareTo(b);
            }
        });
        File target = new File(getDataBasePath(context), CITY_DB);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            for (String part : parts) {
                InputStream in = assets.open(dir.length() == 0 ? part : dir + "/" + part);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
    }

    /**
     * Writes bitmap to path as a JPEG, creating the folder; failures are logged.
     */
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The folder dirName in the app's cache dir, created when missing.
     */
    public static File createSDDir(String dirName) {
        File dir = new File(getCacheDirectory(YiApplication.getInstance().getApplicationContext()), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
