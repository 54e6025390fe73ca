/*
 * Wraps the follow-up visit server calls for templates, their question items, question-and-answer
 * entries and the copies attached to a case. Each method builds a parameter map and passes it to
 * ConnectTool.httpRequest, along with an HttpConfig endpoint, the caller's callback and the model
 * class the reply is read as. Several methods take an isTemplate flag, or derive one, that picks
 * between a template endpoint and its follow-up counterpart using the same parameters. Methods
 * that take a caller's HashMap run it through JsonParse.parseMap first and then send that same map
 * object. Exceptions raised while building or starting a request are caught and dropped, leaving
 * the callback uncalled.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.model.VisitItemModel;
import com.yi.android.model.VisitModel;
import com.yi.android.model.VisitQaModel;
import com.yi.android.model.VisitTempModel;
import com.yi.android.utils.android.JsonParse;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

import java.util.HashMap;
import java.util.List;

public class VisitController {
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static VisitController getInstance() {
		if (instance == null) {
			instance = new VisitController();
		}
		return instance;
	}

	static VisitController instance;

	public void modelList(ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.sfModelList,
					new MapBuilder<>().getMap(), callBack, VisitTempModel.class);
		} catch (Exception e) {

		}
	}

	// 自定义问题模板
	public void addModelItem(ViewNetCallBack callBack,
			HashMap<String, Object> hashMap) {
		// parseMap runs before the isTpl check, so the check sees the map as parseMap leaves it.
		try {
			JsonParse.parseMap(hashMap);
			// When the caller gives no isTpl, it is derived from "et": absent or null gives 1, any
			// other value gives 0. The key is written into the caller's own map, so it is sent to
			// the server and stays visible to the caller afterwards.
			if (!hashMap.containsKey("isTpl")) {
				if (!hashMap.containsKey("et") || hashMap.get("et") == null) {
					hashMap.put("isTpl", 1);
				} else {
					hashMap.put("isTpl", 0);
				}
			}
			// isTpl is read through toString and parseInt, so Integer 1 and the string "1" both
			// select sfModeIdItem, and any other number selects sfFollowAddItem. Example: {et:
			// null} becomes isTpl 1 and goes to the template endpoint, while {et: "x"} becomes 0
			// and goes to the follow-up one. A non-numeric isTpl such as "true", or a null one,
			// throws inside the try, and no request is sent.
			ConnectTool.httpRequest(
					Integer.parseInt(hashMap.get("isTpl").toString()) == 1 ? HttpConfig.sfModeIdItem
							: HttpConfig.sfFollowAddItem, hashMap, callBack,
					VisitItemModel.class);
		} catch (Exception e) {

		}
	}

	public void updateModelItem(ViewNetCallBack callBack,
			HashMap<String, Object> hashMap) {
		try {
			JsonParse.parseMap(hashMap);
			// Same derivation as addModelItem, choosing between the update endpoints instead of
			// the add ones.
			if (!hashMap.containsKey("isTpl")) {
				if (!hashMap.containsKey("et") || hashMap.get("et") == null) {
					hashMap.put("isTpl", 1);
				} else {
					hashMap.put("isTpl", 0);
				}
			}
			ConnectTool.httpRequest(
					Integer.parseInt(hashMap.get("isTpl").toString()) == 1 ? HttpConfig.sfModeItemUpdate
							: HttpConfig.sfFollowUpdateItem, hashMap,
					callBack, VisitItemModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * Here the caller states the choice directly with isTemplate instead of having it derived from
	 * a map.
	 */
	public void updateModelItemGet(ViewNetCallBack callBack, String itemId,
			boolean isTemplate) {
		try {
			ConnectTool.httpRequest(
					isTemplate ? HttpConfig.sfModegetItem
							: HttpConfig.sfFollowgetItem,
					new MapBuilder<>().add("itemId", itemId).getMap(), callBack,
					VisitItemModel.class);
		} catch (Exception e) {

		}
	}

	// 删除case list

	public void delCaseVisit(ViewNetCallBack callBack, String id) {
		try {
			ConnectTool.httpRequest(HttpConfig.sfModeDelCase,
					new MapBuilder<>().add("caseId", id).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	// 添加
	public void qaAdd(ViewNetCallBack callBack, HashMap<String, Object> map,
			boolean isTemplate) {
		try {
			// Unlike addModelItem, no isTpl is derived here: isTemplate alone picks the endpoint,
			// and the map is sent after parseMap with no keys added.
			JsonParse.parseMap(map);
			ConnectTool.httpRequest(isTemplate ? HttpConfig.sfQaAdd : HttpConfig.sfFollowQaAdd,
					map, callBack, VisitQaModel.class);
		} catch (Exception e) {

		}
	}

	// 更新
	public void qaUpdate(ViewNetCallBack callBack, HashMap<String, Object> map,
			boolean isTemplate) {
		try {
			JsonParse.parseMap(map);
			ConnectTool.httpRequest(isTemplate ? HttpConfig.sfQaUpdate : HttpConfig.sfFollowQaUpdate,
					map, callBack, VisitQaModel.class);
		} catch (Exception e) {

		}
	}

	// 保存
	public void modelSave(ViewNetCallBack callBack, String templateId,
			String title) {
		// Both modelSave overloads post to sfModeSave: this one names an existing template by
		// templateId, while the other sends a title with item ids and no templateId.
		try {
			ConnectTool.httpRequest(
					HttpConfig.sfModeSave,
					new MapBuilder<>().add("templateId", templateId)
							.add("title", title).getMap(), callBack,
					VisitModel.class);
		} catch (Exception e) {

		}
	}

	// 个人新建
	public void modelSave(ViewNetCallBack callBack, String title,
			List<String> tplItemIds) {
		// The item id list is turned into a single string by JsonParse.array2String and sent under
		// "tplItemIds".
		try {
			ConnectTool.httpRequest(
					HttpConfig.sfModeSave,
					new MapBuilder<>().add("title", title)
							.add("tplItemIds", JsonParse.array2String(tplItemIds))
							.getMap(), callBack, VisitModel.class);
		} catch (Exception e) {

		}
	}
	
	//回答别人问题
	public void qAawer(ViewNetCallBack callBack,HashMap<String, Object> map)
	{
		try {
			JsonParse.parseMap(map);
			ConnectTool.httpRequest(HttpConfig.sfFollowQaAwer, map, callBack, VisitModel.class);
		} catch (Exception e) {
			
		}
	}

	// 更新
	public void modelUpdate(ViewNetCallBack callBack, String templateId,
			String title, List<String> itemIds) {
		// Sends templateId and title, with the item ids under the same "tplItemIds" key that the
		// second modelSave uses.
		try {
			ConnectTool.httpRequest(
					HttpConfig.sfModeUpdate,
					new MapBuilder<>()
							.add("templateId", templateId)
							.add("title", title)
							.add("tplItemIds",
									JsonParse.array2String(itemIds)).getMap(),
					callBack, VisitModel.class);
		} catch (Exception e) {

		}
	}

	// 保存
	public void casemodelSave(ViewNetCallBack callBack, String id,
			String title, String st, String caseId, List<String> itemIds) {
		// The item ids go under "itemIds" here, not "tplItemIds" as in the template calls.
		try {
			ConnectTool.httpRequest(
					HttpConfig.sfModeCaseFollowSave,
					new MapBuilder<>()
							.add("id", id)
							.add("title", title)
							.add("st", st)
							.add("caseId", caseId)
							.add("itemIds", JsonParse.array2String(itemIds))
							.getMap(), callBack, VisitModel.class);
		} catch (Exception e) {

		}
	}

	// 更新
	public void casemodelUpdate(ViewNetCallBack callBack, String id,
			String title, String st) {
		// The id parameter is sent under the key "followId".
		try {
			ConnectTool.httpRequest(
					HttpConfig.sfFollowUpdate,
					new MapBuilder<>().add("followId", id).add("title", title)
							.add("st", st).getMap(), callBack, VisitModel.class);
		} catch (Exception e) {

		}
	}

	// 删除模板
	public void sfModeDelete(ViewNetCallBack callBack, String id) {
		try {
			ConnectTool.httpRequest(HttpConfig.sfModeDelete,
					new MapBuilder<>().add("templateId", id).getMap(),
					callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	// 删除问题模板
	public void sfQaDelete(ViewNetCallBack callBack, String id,
			boolean isTemplate) {
		try {
			ConnectTool.httpRequest(isTemplate ? HttpConfig.sfQadel
							: HttpConfig.sfFollowQadel,
					new MapBuilder<>().add("qaId", id).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void sfQaQuery(ViewNetCallBack callBack, String itemId,
			boolean isTemplate) {
		try {
			ConnectTool.httpRequest(
					isTemplate ? HttpConfig.sfQaQuery: HttpConfig.sfFollowQaQuery,
					new MapBuilder<>().add("itemId", itemId).getMap(), callBack,
					VisitQaModel.class);
		} catch (Exception e) {

		}
	}

	// 为VISIT模板添加案例
	public void sfModeCaseCreate(ViewNetCallBack callBack, String id,
			String caseId) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.sfModeCaseCreate,
					new MapBuilder<>().add("templateId", id)
							.add("caseId", caseId).getMap(), callBack,
					VisitModel.class);
		} catch (Exception e) {

		}
	}

	// 获取VisitGet
	public void modelGet(ViewNetCallBack callBack, String id) {
		try {
			ConnectTool.httpRequest(HttpConfig.sfModeGet,
					new MapBuilder<>().add("templateId", id).getMap(),
					callBack, VisitModel.class);
		} catch (Exception e) {

		}
	}

	// 获取 随访单子get
	public void modelCaseGet(ViewNetCallBack callBack, String id) {
		try {
			// The id is sent as "templateId" to the case follow-up endpoint, the same key that
			// modelGet uses.
			ConnectTool.httpRequest(HttpConfig.sfModeCaseFollowGet,
					new MapBuilder<>().add("templateId", id).getMap(),
					callBack, VisitModel.class);
		} catch (Exception e) {

		}
	}

	// 删除随访问题
	public void modelItemDelete(ViewNetCallBack callBack, String itemId,
			boolean isTemplate) {
		try {
			ConnectTool.httpRequest(
					isTemplate ? HttpConfig.sfModeItemDelet
							: HttpConfig.sfFollowItemDelet,
					new MapBuilder<>().add("itemId", itemId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}
}
