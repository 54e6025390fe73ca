/*
 * Queries patient records: each method puts its arguments in a HashMap and passes it to
 * ConnectTool.httpRequest with an HttpConfig endpoint, the caller's callback and BaseModel as the
 * response type, logging any exception instead of throwing it. A single instance is created lazily
 * by getInstance.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.net.ConnectTool;

import java.util.HashMap;

public class PatientController {
	static PatientController instance;
	
	public static PatientController getInstance(){
		if(instance==null)
			instance=new PatientController();
		return instance;
	}
	
	/**
	 * An empty map asks for the list with no filter; the overload below adds q to the same
	 * endpoint.
	 */
	public void list(ViewNetCallBack back){
		try {
			HashMap<String, Object> map=  new HashMap<String, Object>();
			ConnectTool.httpRequest(HttpConfig.expertPatientList,
					map,
					back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(),e);
		}
	}
	
	public void list(ViewNetCallBack back,String query){
		try {
			HashMap<String, Object> map=  new HashMap<String, Object>();
			// A null query is still stored, since HashMap accepts null values.
			map.put("q", query);
			ConnectTool.httpRequest(HttpConfig.expertPatientList,
					map,
					back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(),e);
		}
	}
	
	public void detail(ViewNetCallBack back,String patientId){
		try {
			HashMap<String, Object> map=  new HashMap<String, Object>();
			map.put("patientId", patientId);
			ConnectTool.httpRequest(HttpConfig.patientDetail,
					map,
					back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(),e);
		}
	}
	
	/**
	 * Looks a patient up by wxUserId through the patientQuary endpoint.
	 */
	public void wxPationQuary(ViewNetCallBack back,String wxUserId){
		try {
			HashMap<String, Object> map=  new HashMap<String, Object>();
			map.put("wxUserId", wxUserId);
			ConnectTool.httpRequest(HttpConfig.patientQuary,
					map,
					back, BaseModel.class);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(),e);
		}
	}
}
