/*
 * A network client contract: POST and GET, each with and without headers, taking a URL, a
 * parameter map, expCode, an isShowCount flag and a NetCallback that receives the outcome. Each
 * request method may throw BaseException, and cancle stops work.
 */
package com.base.net.lisener;

import com.yi.android.exc.BaseException;

import java.util.Map;

public interface HttpNetCallBack {
   /**
    * 无请求头网络链接的POST
    *
    */
   public abstract void post(String url, Map<String, Object> params, long expCode, boolean isShowCount, NetCallback netCallback) throws BaseException;
   /**
    * 无请求头网络链接的GET
    *
    */
   public abstract void get(String url, Map<String, Object> params, long expCode, boolean isShowCount, NetCallback netCallback) throws BaseException;
   /**
    * 有请求头网络链接的POST
    *
    */
   public abstract void postWithHeader(String url, Map<String, Object> params, Map<String, String> headers, long expCode, boolean isShowCount, NetCallback netCallback) throws BaseException;
   /**
    * 有请求头网络链接的GET
    *
    */
   public abstract void getWithHeader(String url, Map<String, Object> params, Map<String, String> headers, long expCode, boolean isShowCount, NetCallback netCallback) throws BaseException;
   public abstract void getWithHeader1(String url, Map<String, Object> params, Map<String, String> headers, long expCode, boolean isShowCount, NetCallback netCallback) throws BaseException;

   public abstract void cancle();
}
