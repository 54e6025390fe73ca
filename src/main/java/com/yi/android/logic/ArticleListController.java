/*
 * Builds parameter maps for article list, detail, add, update, pin, delete and parameter-lookup
 * requests. Each map goes to ConnectTool.httpRequest with BaseModel as the parsed type, so results
 * arrive only through the supplied ViewNetCallBack. list1 also reads the skillId preference into
 * hospDept2, and add and update first normalize the url inside the map's data JSONObject. Send
 * failures are logged and not rethrown, and getInstance creates one instance on first call and
 * reuses it.
 */
package com.yi.android.logic;

import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.java.StringTools;
import com.yi.android.utils.net.ConnectTool;

import java.util.HashMap;

import org.json.JSONObject;

public class ArticleListController {
	static ArticleListController instance;
	public static ArticleListController getInstance(){
		if(instance==null)
			instance=new ArticleListController();
		return instance;
	}
	
	/**
	 * Paged list filtered by disease, phase and department; for example, page 2 with rows 10 sends
	 * page=2 and rows=10 alongside the three strings as given.
	 */
	public void list(ViewNetCallBack back,int page,int rows,String disease,String diseasePhase,String hospDept2){
		try {
			HashMap<String, Object> param=new MapBuilder<String, Object>().add("page", page).add("rows", rows).add("disease", disease).add("diseasePhase", diseasePhase).add("hospDept2", hospDept2).getMap();
			ConnectTool.httpRequest(HttpConfig.articleList, param, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	
	public void listParam(ViewNetCallBack back,String hospDept2){
		try {
			HashMap<String, Object> param=new MapBuilder<String, Object>().add("hospDept2", hospDept2).getMap();
			ConnectTool.httpRequest(HttpConfig.articleParam1, param, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	public void addSystem(ViewNetCallBack back,String sysIds){
		try {
			HashMap<String, Object> param=new MapBuilder<String, Object>().add("sysIds", sysIds).getMap();
			ConnectTool.httpRequest(HttpConfig.articleSysAdd2, param, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	
	/**
	 * Same paging as list, but hospDept2 comes from the stored skillId preference rather than from
	 * a parameter.
	 */
	public void list1(ViewNetCallBack back,int page,int rows,String disease,String docType){
		try {
			HashMap<String, Object> param=new MapBuilder<String, Object>().add("page", page).add("rows", rows).add("disease", disease).add("docType", docType).add("hospDept2", PreferceManager.getInsance().getValueBYkey("skillId")).getMap();
			ConnectTool.httpRequest(HttpConfig.articleMyParam, param, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	
	public void add(ViewNetCallBack back,HashMap<String, Object> map){
		try {
			JSONObject obj=(JSONObject) map.get("data");
			Object obj1=obj.get("url");
			if(obj1!=null){
				String value=obj1.toString();
				if(!StringTools.isNullOrEmpty(value)){
					if(value.startsWith("http")){
						map.put("url", value);
					}
					else{
						obj.put("url", "http://"+value);
						map.put("data", obj);
					}
				}
			}
			
		} catch (Exception e) {
		}
		// Runs even when the normalization above failed, so the map is sent as it stands.
		try {
			ConnectTool.httpRequest(HttpConfig.articleAdd, map, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	
	/**
	 * Same url normalization as add, and the request goes to the same HttpConfig.articleAdd
	 * endpoint.
	 */
	public void update(ViewNetCallBack back,HashMap<String, Object> map){
		try {
			JSONObject obj=(JSONObject) map.get("data");
			Object obj1=obj.get("url");
			if(obj1!=null){
				String value=obj1.toString();
				if(!StringTools.isNullOrEmpty(value)){
					if(value.startsWith("http")){
						map.put("url", value);
					}
					else{
						obj.put("url", "http://"+value);
						map.put("data", obj);
					}
				}
			}
			
		} catch (Exception e) {
		}
		try {
			ConnectTool.httpRequest(HttpConfig.articleAdd, map, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	
	public void setTop(ViewNetCallBack back,String id){
		try {
			HashMap<String, Object> param=new MapBuilder<String, Object>().add("id", id).getMap();
			ConnectTool.httpRequest(HttpConfig.articleSetTop, param, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	public void dele(ViewNetCallBack back,String id){
		try {
			HashMap<String, Object> param=new MapBuilder<String, Object>().add("id", id).getMap();
			ConnectTool.httpRequest(HttpConfig.articleDetel, param, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	
	/**
	 * MapBuilder with no add calls yields the empty map sent here.
	 */
	public void paramList(ViewNetCallBack back){
		try {
			HashMap<String, Object> param=new MapBuilder<String, Object>().getMap();
			ConnectTool.httpRequest(HttpConfig.articleParam, param, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	
	/**
	 * Searches by doctorId and q on the articleMyParam endpoint also used by list1, without paging
	 * keys.
	 */
	public void list(ViewNetCallBack back,String doctorId,String q){
		try {
			HashMap<String, Object> param=new MapBuilder<String, Object>().add("doctorId", doctorId).add("q", q).getMap();
			ConnectTool.httpRequest(HttpConfig.articleMyParam, param, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	
	public void detail(ViewNetCallBack back,String id){
		try {
			HashMap<String, Object> param=new MapBuilder<String, Object>().add("id", id).getMap();
		    ConnectTool.httpRequest(HttpConfig.articleDetail, param, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
	
	/**
	 * Requests the full department list with no parameters.
	 */
	public void depAll(ViewNetCallBack back){
		try {
			HashMap<String, Object> param=new MapBuilder<String, Object>().getMap();
		    ConnectTool.httpRequest(HttpConfig.departAll, param, back, BaseModel.class);
		} catch (Exception e) {
		    Logger.e(e.getLocalizedMessage(),e);	
		}
	}
}
