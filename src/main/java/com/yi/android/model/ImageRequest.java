/*
 * Builds an upload payload of a file name plus the file's bytes as Base64 text. buildFile reads
 * the file and sets both fields, and buildFileName can then override the name, since each builder
 * returns this for chaining.
 */
package com.yi.android.model;

import com.yi.android.utils.android.binary.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class ImageRequest implements Serializable {
    String base64Data;
    String fileName;

    public ImageRequest buildFileName(String name) {
        fileName = name;
        return this;
    }

    public ImageRequest buildFile(File file){
        this.base64Data = ImageToBase64ByLocal(file.getPath());
        this.fileName = file.getName();
        return this;
    }

    public static String ImageToBase64ByLocal(String imgPath) {

        Base64 encoder = new Base64();
        InputStream in = null;
        byte[] data = null;
        // 读取图片字节数组
        try {
            in = new FileInputStream(imgPath);
            // Sizes the buffer from available() and fills it with one read call. On IOException
            // the stack trace is printed, and data may still be null when it is passed to
            // encodeAsString.
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encoder.encodeAsString(data);
    }
}
