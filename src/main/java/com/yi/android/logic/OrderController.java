/*
 * Sends order requests for the mall: each method packs its arguments into a HashMap through
 * MapBuilder and hands it to ConnectTool.httpRequest with one HttpConfig endpoint, the caller's
 * ViewNetCallBack and BaseModel as the response class. The class keeps no request state, so the
 * methods can be called in any order on the one instance from getInstance.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

import java.util.HashMap;

public class OrderController {
	static OrderController instance;
	
	/**
	 * Builds the instance on the first call and hands back that same object on every later call.
	 */
	public static OrderController getInstance(){
		if(instance==null)
			instance=new OrderController();
		return instance;
	}
	
	/**
	 * Exceptions from building the map or starting the request are logged and swallowed, so the
	 * caller sees no exception here.
	 */
	public void list(ViewNetCallBack back, int page, int rows){
		try {
			HashMap<String, Object> map=  new MapBuilder<String, Object>()
					.add("page", page)
					.add("rows", rows)
					.getMap();
			ConnectTool.httpRequest(HttpConfig.mallOrderList,
					map,
					back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(),e);
		}
	}
	
	public void detail(ViewNetCallBack back, String orderId){
		try {
			HashMap<String, Object> map=  new MapBuilder<String, Object>()
					.add("orderId", orderId)
					.getMap();
			ConnectTool.httpRequest(HttpConfig.mallOrderDetail,
					map,
					back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(),e);
		}
	}
	
	/**
	 * Sends the consultation's disease, analysis and advice texts for orderId in one request to
	 * mallOrderCons.
	 */
	public void cons(ViewNetCallBack back, String orderId,String consDisease,String consAnalysis,String consAdvice){
		try {
			HashMap<String, Object> map=  new MapBuilder<String, Object>()
					.add("orderId", orderId)
					.add("consDisease", consDisease)
					.add("consAnalysis", consAnalysis)
					.add("consAdvice", consAdvice)
					.getMap();
			ConnectTool.httpRequest(HttpConfig.mallOrderCons,
					map,
					back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(),e);
		}
	}
}
