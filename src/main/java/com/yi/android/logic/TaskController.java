/*
 * Fetches the task list one page at a time: list puts page and rows into a map and sends it to the
 * taskList endpoint through ConnectTool.httpRequest, handing responses to the caller's callback;
 * getInstance supplies one shared instance.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

import java.util.HashMap;

public class TaskController {
	static TaskController instance;
	
	public static TaskController getInstance(){
		if(instance==null)
			instance=new TaskController();
		return instance;
	}
	
	public void list(ViewNetCallBack back,int page, int rows){
		try {
			HashMap<String, Object> map=  new MapBuilder<String, Object>()
					.add("page", page)
					.add("rows", rows)
					.getMap();
			ConnectTool.httpRequest(HttpConfig.taskList,
					map,
					back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(),e);
		}
	}
}
