/*
 * Lists favorites page by page and removes one favorite by its id, through a lazily created
 * singleton that passes each call to ConnectTool with the caller's callback.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.model.ShareConModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

public class CollectController {
	static CollectController instance;

	public static CollectController getInstance() {
		if (instance == null) {
			instance = new CollectController();
		}
		return instance;
	}

	/**
	 * 收藏列表
	 * 
	 * @param back
	 * @param page
	 * @param rows
	 */
	public void list(ViewNetCallBack back, int page, int rows) {
		try {
			// Forwards page and rows unchanged and names ShareConModel as the response type.
			ConnectTool.httpRequest(HttpConfig.favlist,
					new MapBuilder<String, Object>().add("page", page)
							.add("rows", rows).getMap(), back,
					ShareConModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(), e);
		}
	}

	/** 取消收藏id：收藏ID **/
	public void quit(ViewNetCallBack back, String id) {
		try {
			// The value is sent under the key id with BaseModel as the response type.
			ConnectTool.httpRequest(HttpConfig.favQuit,
					new MapBuilder<String, Object>().add("id", id).getMap(),
					back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(), e);
		}
	}

}
