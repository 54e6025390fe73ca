/*
 * One static pass-through; it returns exactly what the app utility returns for the same input.
 */
package android.yi.com.imcore.tool;

/**
 * 字符串的MD5摘要（32位小写十六进制），用作缓存文件名等；与应用的com.yi.android.utils.java.MD5Util相同。
 */
public class MD5Util {

    public static String string2MD5(String inStr) {
        return com.yi.android.utils.java.MD5Util.string2MD5(inStr);
    }
}
