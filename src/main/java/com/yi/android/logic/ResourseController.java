/*
 * Caches downloaded files under a folder on external storage, and looks each one up by the MD5 of
 * its URL. dowloadFile checks for that local file and, if it exists, signals the Handler with
 * empty message 0 at once; otherwise it starts HttpUtil.download and sends the same message on
 * success. getLHUri runs the same lookup and returns the File or null.
 */
package com.yi.android.logic;

import android.os.Environment;
import android.os.Handler;
import android.yi.com.imcore.tool.HttpUtil;
import android.yi.com.imcore.tool.MD5Util;

import java.io.File;
import java.io.IOException;

public class ResourseController {
	static ResourseController instace;
	String saveResDir = "yiyiRes";
	public static ResourseController getInstace(){
		if(instace == null){
			instace = new ResourseController();
		}
		return instace;
	}
	
	public void downLoadYH(String url,final Handler handler){
		dowloadFile(url,handler);
	}
	/**
	 * 获取本地已下载的文件，不存在时返回null
	 */
	public File getLHUri(String url){
		try {
			String dir = isExistDir(saveResDir);
			File webFile = new File(dir,  MD5Util.string2MD5(url));
			if (webFile.exists()) {
				return webFile;
			} 
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * Any exception during the lookup is ignored and the download starts anyway; failure sends no
	 * message, so the Handler only learns of success.
	 */
	private void dowloadFile(String url, final Handler handler){
		try {
			String dir = isExistDir(saveResDir);
			File webFile = new File(dir,  MD5Util.string2MD5(url));
			if (webFile.exists()) {
				handler.sendEmptyMessage(0);
				return;
			} 
		} catch (Exception e1) {
		}
		
		HttpUtil.download(url, saveResDir, new HttpUtil.OnDownloadListener() {
			
			@Override
			public void onDownloading(int progress) {
				
			}
			
			@Override
			public void onDownloadSuccess() {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onDownloadFailed() {
			}
		});
	}
	private static String isExistDir(String saveDir) throws IOException {
		File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
		// mkdirs returns false when the folder already exists, and the absolute path is returned
		// in either case.
		if (!downloadFile.mkdirs()) {
			downloadFile.createNewFile();
		}
		return downloadFile.getAbsolutePath();
	}
}
