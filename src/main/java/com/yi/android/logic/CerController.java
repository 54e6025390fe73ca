/*
 * Wraps the certification endpoints in a lazily created singleton: quary reads with no parameters,
 * and four update methods all post to HttpConfig.CerUpdate. The updates differ only in which keys
 * they send, so callers choose a method by which fields they want to change. Exceptions from
 * sending are caught and logged through Logger.e instead of being dropped silently.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

import xiaofei.library.datastorage.IDataStorage;

public class CerController {
	static CerController instance;

	public static CerController getInstance() {
		if (instance == null) {
			instance = new CerController();
		}
		return instance;
	}

	IDataStorage dataStorage;

	/**
	 * Sends an empty parameter map to HttpConfig.cerGet, with BaseModel as the response type.
	 */
	public void quary(ViewNetCallBack back) {

		try {
			ConnectTool.httpRequest(HttpConfig.cerGet,
					new MapBuilder<String, Object>().getMap(), back,
					BaseModel.class);
		} catch (Exception e) {
			// getLocalizedMessage may return null, so the logged message can be empty even though
			// the exception itself is passed along.
			Logger.e(e.getLocalizedMessage(), e);
		}

	}

	/**
	 * 更新认证
	 * 
	 * @param back
	 * @param badgeUrl
	 */
	public void updateBadgeUrl(ViewNetCallBack back, String badgeUrl) {
		try {
			// Only badgeUrl is sent, so pplUrl and cerImgs are absent from this request.
			ConnectTool.httpRequest(HttpConfig.CerUpdate,
					new MapBuilder<String, Object>().add("badgeUrl", badgeUrl)
							.getMap(), back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 更新认证
	 * 
	 * @param back
	 * @param badgeUrl
	 * @param pplUrl
	 */
	public void updateUrls(ViewNetCallBack back, String badgeUrl, String pplUrl) {
		try {
			// Sends badgeUrl and pplUrl in one request to the same endpoint as the single-field
			// updates.
			ConnectTool.httpRequest(HttpConfig.CerUpdate,
					new MapBuilder<String, Object>().add("badgeUrl", badgeUrl)
							.add("pplUrl", pplUrl).getMap(), back,
					BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 更新认证
	 * 
	 * @param back
	 * @param pplUrl
	 */
	public void updatepplUrl(ViewNetCallBack back, String pplUrl) {
		try {
			ConnectTool.httpRequest(HttpConfig.CerUpdate,
					new MapBuilder<String, Object>().add("pplUrl", pplUrl)
							.getMap(), back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * 更新认证
	 * 
	 * @param back
	 * @param cerImgs
	 */
	public void updateUrls(ViewNetCallBack back, String cerImgs) {
		try {
			// This overload sends cerImgs, not badgeUrl, even though it shares its name with the
			// two-argument form. Java picks between them by argument count.
			ConnectTool.httpRequest(HttpConfig.CerUpdate,
					new MapBuilder<String, Object>().add("cerImgs", cerImgs)
							.getMap(), back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(), e);
		}
	}

}
