/*
 * Names request methods with integer codes, and getMethodByType converts a code back to a
 * constant.
 */
package com.yi.android.configer.enums;

/*
* HTTP 请求方式
* */
public enum HttpMethod {
    GET(0),
    POST(1),
    POSTNEW(5)
    ;

    private int method;

    HttpMethod(int method) {
        this.method = method;
    }

    /**
     * Compares the argument with each constant's code in turn. Unmatched values, for example 2 or
     * 3, fall back to GET instead of null.
     */
    public static HttpMethod getMethodByType(int method) {
        if(method==GET.getMethod()) {
            return GET;
        }
        if(method==POST.getMethod()) {
            return POST;
        }
        if(method==POSTNEW.getMethod()) {
            return POSTNEW;
        }
        return GET;
    }

    public int getMethod() {
        return method;
    }
}
