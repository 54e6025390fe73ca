/*
 * Issues two server requests through ConnectTool, each parsed into ActiveModel. One hands the
 * result to the caller's callback; the other reports a share type and drops the outcome through a
 * private callback whose methods do nothing. getInstance creates one instance on first use and
 * reuses it. Exceptions thrown while sending are logged, not rethrown.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.ActiveModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.net.ConnectTool;

import java.io.Serializable;
import java.util.HashMap;

public class ActiveController {
	static ActiveController instance;
	public static ActiveController getInstance(){
		if(instance==null)
			instance=new ActiveController();
		return instance;
	}
	/**
	 * Sends an empty parameter map to HttpConfig.proDlg; the result reaches the caller only
	 * through back.
	 */
	public void active(ViewNetCallBack back){
		try {
			HashMap<String, Object> param=new HashMap<String, Object>();
			ConnectTool.httpRequest(HttpConfig.proDlg, param, back, ActiveModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(),e);
		}
	}
	/**
	 * Sends type under the key modelType; the caller gets no result, because the response goes to
	 * a CommonCallback.
	 */
	public void shareType(int type){
		try {
			HashMap<String, Object> param=new HashMap<String, Object>();
		    param.put("modelType", type);
			ConnectTool.httpRequest(HttpConfig.actShareAction, param, new CommonCallback(), ActiveModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * All four methods have empty bodies, so start, end, failure and data events from shareType
	 * are discarded.
	 */
	private class CommonCallback implements ViewNetCallBack{

		@Override
		public void onConnectStart(Object tag) {
		}

		@Override
		public void onConnectEnd() {
		}

		@Override
		public void onFail(Exception e, Object tag, String msg) {
			
		}

		@Override
		public void onData(Serializable model, int nowItem, boolean isNextAll, Object tag) {
			
		}

	}
}
