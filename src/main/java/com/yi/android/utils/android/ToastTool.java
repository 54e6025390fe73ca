/*
 * Shows short toasts on the application context. The showDev overloads show only when the static
 * showDev flag is set, and the int overloads first resolve a string resource.
 */
package com.yi.android.utils.android;

import android.widget.Toast;

import com.yi.android.android.app.YiApplication;

/**
 *
 * Toast工具类
 */
public class ToastTool {

	/**debug log level**/
	public static boolean showDev;
	/**
	 *
	 * 是debug level
	 * @param content
     */
	public static void showDev(String content) {
		// Returns quietly when the application instance is not yet set; the int overload has no
		// such check.
		if(YiApplication.getInstance() == null){
		    return ;
        }else{
            if(!showDev){
                return ;
            }
            showSystem(content);
        }
	}

	private static Toast getToast(String content){
		return Toast.makeText(YiApplication.getInstance().getApplicationContext(), content, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示
	 * @param rid content resid
     */
	public static void showDev(int rid) {
		if(!showDev){
            return ;
        }
		showSystem(rid);
	}

	/**
	 * 流程控制信息
	 * @param content
     */
	public static void show(String content) {
		showSystem(content);
	}

	/**
	 *
	 * 流程控制信息
	 * @param rid content resid
     */

	public static void show(int rid) {
		showSystem(rid);
	}

	private static void showSystem(String content){
		getToast(content).show();
	}

	private static void showSystem(int rid){
		String content = YiApplication.getInstance().getApplicationContext().getResources().getString(rid);
		getToast(content).show();
	}

}
