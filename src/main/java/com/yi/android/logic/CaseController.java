/*
 * Builds one parameter map per case-related HttpConfig endpoint and hands it, with the caller's
 * ViewNetCallBack and a model class, to ConnectTool.httpRequest. Every method returns void, so
 * results reach the caller only through the callback. The class holds no state besides its shared
 * instance, so its methods can be called in any order. The four case-form methods copy fields out
 * of a CreateCaseModel. They leave out most optional text fields that StringTools.isNullOrEmpty
 * reports, and they join image addresses into one comma-separated string.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CaseCountModel;
import com.yi.android.model.CaseDetailModel;
import com.yi.android.model.CaseListModel;
import com.yi.android.model.CreateCaseModel;
import com.yi.android.model.ExpertListModel;
import com.yi.android.model.HomeModel;
import com.yi.android.model.HomeV4Model;
import com.yi.android.model.PcaseModel;
import com.yi.android.model.TraceRecordListModel;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.java.StringTools;
import com.yi.android.utils.net.ConnectTool;

import java.util.HashMap;
import java.util.Map;

public class CaseController {
	/**
	 * The one shared instance, created lazily by getInstance; it carries no other data, so each
	 * method works only from its own arguments.
	 */
	static CaseController instance;

	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	public static CaseController getInstance() {
		if (instance == null) {
			instance = new CaseController();
		}
		return instance;
	}

	/**
	 * Sends only caseId to HttpConfig.caseget with CaseDetailModel as the response type; casePost,
	 * favoriteAdd and favoriteDelete below repeat this exact request shape for their own
	 * endpoints.
	 */
	public void detail(ViewNetCallBack back, String caseId) {
		try {
			// Any exception thrown while building or sending the request is caught here and
			// neither logged nor rethrown, as in every method of this class.
			ConnectTool.httpRequest(HttpConfig.caseget,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.getMap(), back, CaseDetailModel.class);
		} catch (Exception e) {
		}
	}

	public void casePost(ViewNetCallBack back, String caseId) {
		try {
			ConnectTool.httpRequest(HttpConfig.casePost,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.getMap(), back, CaseDetailModel.class);
		} catch (Exception e) {
		}
	}

	public void favoriteAdd(ViewNetCallBack back, String caseId) {
		try {
			ConnectTool.httpRequest(HttpConfig.favoriteAdd,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.getMap(), back, CaseDetailModel.class);
		} catch (Exception e) {
		}
	}

	public void favoriteDelete(ViewNetCallBack back, String caseId) {
		try {
			ConnectTool.httpRequest(HttpConfig.favoriteDelete,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.getMap(), back, CaseDetailModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * Page and row count are fixed at 1 and 20, so this method can only ask for the first 20
	 * records of a case.
	 */
	public void logQuery(ViewNetCallBack back, String caseId) {
		try {
			ConnectTool.httpRequest(HttpConfig.logQuery,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.add("page", 1).add("rows", 20).getMap(), back,
					TraceRecordListModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * No argument is checked before it is added, unlike logAdd, so each of the four strings goes
	 * to MapBuilder as given.
	 */
	public void summaryAdd(ViewNetCallBack back, String caseId,
			String actualServeTime, String serviceSummary, String resultImages) {
		try {
			ConnectTool.httpRequest(HttpConfig.summaryAdd,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.add("actualServeTime", actualServeTime)
							.add("serviceSummary", serviceSummary)
							.add("resultImages", resultImages).getMap(), back,
					TraceRecordListModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * A state of 0 leaves the state key out entirely. For example, state=0, page=2, rows=10 sends
	 * {page=2, rows=10}, while state=3 also adds state=3.
	 */
	public void caseList(ViewNetCallBack back, int state, int page, int rows) {
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			if (state != 0) {
				map.put("state", state);
			}
			map.put("page", page);
			map.put("rows", rows);
			ConnectTool.httpRequest(HttpConfig.casequery, (map), back,
					CaseListModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * The same zero rule applies to caseFrom, so caseFrom=0 sends an empty map; no paging keys are
	 * sent here.
	 */
	public void favoriteQuery(ViewNetCallBack back, int caseFrom) {
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			if (caseFrom != 0) {
				map.put("caseFrom", caseFrom);
			}
			ConnectTool.httpRequest(HttpConfig.favoriteQuery, (map), back,
					CaseListModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * Only images is optional. The other four values are always put, and HashMap accepts them even
	 * when they are null.
	 */
	public void logAdd(ViewNetCallBack back, String caseId, String logTime,
			String description, String images, String type) {
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("caseId", caseId);
			map.put("logTime", logTime);
			if (StringTools.isNullOrEmpty(images) == false) {
				map.put("images", images);
			}
			map.put("description", description);
			map.put("type", type);
			ConnectTool.httpRequest(HttpConfig.logAdd, (map), back,
					CaseListModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * The request matches the overload above except for the extra logId key; both go to
	 * HttpConfig.logAdd.
	 */
	public void logAdd(ViewNetCallBack back, String caseId, String logTime,
			String description, String images, String type, String logId) {
		try {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("caseId", caseId);
			map.put("logTime", logTime);
			if (StringTools.isNullOrEmpty(images) == false) {
				map.put("images", images);
			}
			map.put("description", description);
			map.put("type", type);
			map.put("logId", logId);
			ConnectTool.httpRequest(HttpConfig.logAdd, (map), back,
					CaseListModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * This is a paged HttpConfig.queryAll request with caseFrom fixed at 1. queryReceived uses 2
	 * and queryAll uses 0, and each Q variant adds the search text q to the same map.
	 */
	public void queryPosted(ViewNetCallBack back, int page, int rows) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("caseFrom", 1);
			map.put("page", page);
			map.put("rows", rows);
			ConnectTool.httpRequest(HttpConfig.queryAll, map, back,
					CaseListModel.class);
		} catch (Exception e) {
		}
	}

	public void queryPostedQ(ViewNetCallBack back, int page, int rows, String q) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("caseFrom", 1);
			map.put("page", page);
			map.put("rows", rows);
			// q is put even when null or empty, unlike the optional fields in the form methods
			// below.
			map.put("q", q);
			ConnectTool.httpRequest(HttpConfig.queryAll, map, back,
					CaseListModel.class);
		} catch (Exception e) {
		}
	}

	public void queryReceived(ViewNetCallBack back, int page, int rows) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("caseFrom", 2);
			map.put("page", page);
			map.put("rows", rows);
			ConnectTool.httpRequest(HttpConfig.queryAll, map, back,
					CaseListModel.class);
		} catch (Exception e) {
		}
	}

	public void queryReceivedQ(ViewNetCallBack back, int page, int rows,
			String q) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("caseFrom", 2);
			map.put("page", page);
			map.put("rows", rows);
			map.put("q", q);
			ConnectTool.httpRequest(HttpConfig.queryAll, map, back,
					CaseListModel.class);
		} catch (Exception e) {
		}
	}

	public void queryAll(ViewNetCallBack back, int page, int rows) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("caseFrom", 0);
			map.put("page", page);
			map.put("rows", rows);
			ConnectTool.httpRequest(HttpConfig.queryAll, map, back,
					CaseListModel.class);
		} catch (Exception e) {
		}
	}

	public void queryAllQ(ViewNetCallBack back, int page, int rows, String q) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("caseFrom", 0);
			map.put("page", page);
			map.put("rows", rows);
			map.put("q", q);
			ConnectTool.httpRequest(HttpConfig.queryAll, map, back,
					CaseListModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * serve, caseDelete and shareCaseConfig send only caseId and name BaseModel as the response
	 * type.
	 */
	public void serve(ViewNetCallBack back, String caseId) {
		try {
			ConnectTool.httpRequest(HttpConfig.serve,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.getMap(), back, BaseModel.class);
		} catch (Exception e) {
		}
	}

	public void caseDelete(ViewNetCallBack back, String caseId) {
		try {
			ConnectTool.httpRequest(HttpConfig.caseDelete,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.getMap(), back, BaseModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * No parameters are sent, so the request is identified by the endpoint alone; home, homeV4 and
	 * expert work the same way.
	 */
	public void countAll(ViewNetCallBack back) {
		try {
			ConnectTool.httpRequest(HttpConfig.homeCount,
					new MapBuilder<String, Object>().getMap(), back,
					CaseCountModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * planServerTime comes before caseId here, the reverse of the other methods. Both are String,
	 * so the compiler will not catch swapped arguments at a call site.
	 */
	public void casetake(ViewNetCallBack back, String planServerTime,
			String caseId) {
		try {
			ConnectTool.httpRequest(HttpConfig.casetake,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.add("planServerTime", planServerTime).getMap(),
					back, BaseModel.class);
		} catch (Exception e) {
		}

	}

	public void returnCase(ViewNetCallBack back, String caseId,
			String rejectReason) {
		try {
			// returnCase posts to HttpConfig.casereject and adds rejectReason alongside caseId.
			ConnectTool.httpRequest(HttpConfig.casereject,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.add("rejectReason", rejectReason).getMap(), back,
					BaseModel.class);
		} catch (Exception e) {
		}

	}

	public void home(ViewNetCallBack back) {
		try {
			ConnectTool.httpRequest(HttpConfig.home,
					new MapBuilder<String, Object>().getMap(), back,
					HomeModel.class);
		} catch (Exception e) {
		}
	}

	public void homeV4(ViewNetCallBack back) {
		try {
			ConnectTool.httpRequest(HttpConfig.homeV4,
					new MapBuilder<String, Object>().getMap(), back,
					HomeV4Model.class);
		} catch (Exception e) {
		}
	}

	public void expert(ViewNetCallBack back) {
		try {
			ConnectTool.httpRequest(HttpConfig.expert,
					new MapBuilder<String, Object>().getMap(), back,
					ExpertListModel.class);
		} catch (Exception e) {
		}
	}

	/**
	 * Sends caseId and expertId together and names ExpertListModel as the response type, the same
	 * as expert.
	 */
	public void expertPost(ViewNetCallBack back, String caseId, String expertId) {
		try {
			ConnectTool.httpRequest(HttpConfig.expertPost,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.add("expertId", expertId).getMap(), back,
					ExpertListModel.class);
		} catch (Exception e) {
		}
	}

	public void savePostCase(ViewNetCallBack back, CreateCaseModel model) {
		try {
			// Sends a case without DICOM: hasDicom and needDicomDiagnosis are fixed at 0, whatever
			// the model holds.
			Map<String, Object> map = new HashMap<String, Object>();
			// expertId, patientName, patientGender and patientAge are put unconditionally, so null
			// values from the model go into the map as null.
			map.put("expertId", model.getExpertId());
			if (StringTools.isNullOrEmpty(model.getGroupId()) == false) {
				map.put("groupId", model.getGroupId());
			}
			if (StringTools.isNullOrEmpty(model.getCaseId()) == false) {
				map.put("caseId", model.getCaseId());
			}
			map.put("hasDicom", 0);
			map.put("needDicomDiagnosis", 0);
			map.put("patientName", model.getPatientName());
			map.put("patientGender", model.getPatientGender());
			if (StringTools.isNullOrEmpty(model.getPatientTel()) == false) {
				map.put("patientTel", model.getPatientTel());
			}
			if (StringTools.isNullOrEmpty(model.getSurgery()) == false) {
				// The model's getSurgery value is sent under the key surgeryName.
				map.put("surgeryName", model.getSurgery());
			}
			if (StringTools.isNullOrEmpty(model.getClinicalDiagnosis()) == false) {
				map.put("clinicalDiagnosis", model.getClinicalDiagnosis());
			}
			if (StringTools.isNullOrEmpty(model.getClinicalInfo()) == false) {
				map.put("clinicalInfo", model.getClinicalInfo());
			}
			// Only a non-empty list produces the caseImages key, so an empty or null list never
			// sends an empty image string.
			if (ListUtil.isNullOrEmpty(model.getCaseImages()) == false) {
				// 图片地址以逗号连接
				String images = "";
				// Adds a comma after every item except the last. For ["a.jpg","b.jpg","c.jpg"] the
				// string grows to "a.jpg," then "a.jpg,b.jpg,", then "a.jpg,b.jpg,c.jpg"; a
				// one-item list gives just that item.
				for (int i = 0; i < model.getCaseImages().size(); i++) {
					if (i != model.getCaseImages().size() - 1) {
						images = images + model.getCaseImages().get(i) + ",";
					} else {
						images = images + model.getCaseImages().get(i);
					}
				}
				map.put("caseImages", images);
			}
			map.put("patientAge", model.getPatientAge());

			ConnectTool.httpRequest(HttpConfig.savePostCase, map, back,
					ExpertListModel.class);
		} catch (Exception e) {
		}

	}

	public void saveCase(ViewNetCallBack back, CreateCaseModel model) {
		try {

			// Uses the same field set as savePostCase, but hasDicom is fixed at 1 and
			// needDicomDiagnosis comes from the model. mdtNeedsDesc is also added when present.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("expertId", model.getExpertId());
			if (StringTools.isNullOrEmpty(model.getGroupId()) == false) {
				map.put("groupId", model.getGroupId());
			}
			if (StringTools.isNullOrEmpty(model.getCaseId()) == false) {
				map.put("caseId", model.getCaseId());
			}
			map.put("hasDicom", 1);
			map.put("needDicomDiagnosis", model.getNeedDicomDiagnosis());
			map.put("patientName", model.getPatientName());
			map.put("patientGender", model.getPatientGender());
			if (StringTools.isNullOrEmpty(model.getPatientTel()) == false) {
				map.put("patientTel", model.getPatientTel());
			}
			if (StringTools.isNullOrEmpty(model.getSurgery()) == false) {
				map.put("surgeryName", model.getSurgery());
			}
			if (StringTools.isNullOrEmpty(model.getClinicalDiagnosis()) == false) {
				map.put("clinicalDiagnosis", model.getClinicalDiagnosis());
			}
			if (StringTools.isNullOrEmpty(model.getClinicalInfo()) == false) {
				map.put("clinicalInfo", model.getClinicalInfo());
			}
			if (StringTools.isNullOrEmpty(model.getMdtNeedsDesc()) == false) {
				map.put("mdtNeedsDesc", model.getMdtNeedsDesc());
			}
			if (ListUtil.isNullOrEmpty(model.getCaseImages()) == false) {
				String images = "";
				// Same comma join as in savePostCase, with no trailing comma.
				for (int i = 0; i < model.getCaseImages().size(); i++) {
					if (i != model.getCaseImages().size() - 1) {
						images = images + model.getCaseImages().get(i) + ",";
					} else {
						images = images + model.getCaseImages().get(i);
					}
				}
				map.put("caseImages", images);
			}
			map.put("patientAge", model.getPatientAge());
			ConnectTool.httpRequest(HttpConfig.saveCase, map, back,
					ExpertListModel.class);
		} catch (Exception e) {
		}

	}

	public void caseUpdate(ViewNetCallBack back, CreateCaseModel model) {
		try {

			// Unlike the two save methods, hasDicom comes from the model and expertId and groupId
			// are not sent, while patientId and wxUserId are added when present.
			Map<String, Object> map = new HashMap<String, Object>();
			if (StringTools.isNullOrEmpty(model.getCaseId()) == false) {
				map.put("caseId", model.getCaseId());
			}
			map.put("hasDicom", model.getHasDicom());
			if (StringTools.isNullOrEmpty(model.getPatientId()) == false) {
				map.put("patientId", model.getPatientId());
			}
			if (StringTools.isNullOrEmpty(model.getWxUserId()) == false) {
				map.put("wxUserId", model.getWxUserId());
			}
			map.put("needDicomDiagnosis", model.getNeedDicomDiagnosis());
			map.put("patientName", model.getPatientName());
			map.put("patientGender", model.getPatientGender());
			if (StringTools.isNullOrEmpty(model.getPatientTel()) == false) {
				map.put("patientTel", model.getPatientTel());
			}
			map.put("patientAge", model.getPatientAge());
			// surgeryName is put without the emptiness check the save methods use, so an empty or
			// null surgery is still sent.
			map.put("surgeryName", model.getSurgery());

			if (StringTools.isNullOrEmpty(model.getClinicalDiagnosis()) == false) {
				map.put("clinicalDiagnosis", model.getClinicalDiagnosis());
			}
			if (StringTools.isNullOrEmpty(model.getClinicalInfo()) == false) {
				map.put("clinicalInfo", model.getClinicalInfo());
			}
			if (StringTools.isNullOrEmpty(model.getMdtNeedsDesc()) == false) {
				map.put("mdtNeedsDesc", model.getMdtNeedsDesc());
			}
			if (ListUtil.isNullOrEmpty(model.getCaseImages()) == false) {
				String images = "";
				// Same comma join as in savePostCase.
				for (int i = 0; i < model.getCaseImages().size(); i++) {
					if (i != model.getCaseImages().size() - 1) {
						images = images + model.getCaseImages().get(i) + ",";
					} else {
						images = images + model.getCaseImages().get(i);
					}
				}
				map.put("caseImages", images);
			}
			ConnectTool.httpRequest(HttpConfig.caseUpdate, map, back,
					ExpertListModel.class);
		} catch (Exception e) {
		}

	}

	/**
	 * 病例创建
	 * 
	 * @param back
	 * @param model
	 */
	public void caseCreate(ViewNetCallBack back, CreateCaseModel model) {
		try {

			// Uses the same key set as caseUpdate but posts to HttpConfig.caseCreate; a caseId
			// already on the model is still sent.
			Map<String, Object> map = new HashMap<String, Object>();
			if (StringTools.isNullOrEmpty(model.getCaseId()) == false) {
				map.put("caseId", model.getCaseId());
			}
			map.put("hasDicom", model.getHasDicom());
			map.put("needDicomDiagnosis", model.getNeedDicomDiagnosis());
			map.put("patientName", model.getPatientName());
			map.put("patientGender", model.getPatientGender());
			if (StringTools.isNullOrEmpty(model.getPatientTel()) == false) {
				map.put("patientTel", model.getPatientTel());
			}
			if (StringTools.isNullOrEmpty(model.getWxUserId()) == false) {
				map.put("wxUserId", model.getWxUserId());
			}
			if (StringTools.isNullOrEmpty(model.getPatientId()) == false) {
				map.put("patientId", model.getPatientId());
			}
			map.put("patientAge", model.getPatientAge());
			// As in caseUpdate, surgeryName is put unconditionally.
			map.put("surgeryName", model.getSurgery());
			if (StringTools.isNullOrEmpty(model.getClinicalDiagnosis()) == false) {
				map.put("clinicalDiagnosis", model.getClinicalDiagnosis());
			}
			if (StringTools.isNullOrEmpty(model.getClinicalInfo()) == false) {
				map.put("clinicalInfo", model.getClinicalInfo());
			}
			if (StringTools.isNullOrEmpty(model.getMdtNeedsDesc()) == false) {
				map.put("mdtNeedsDesc", model.getMdtNeedsDesc());
			}
			if (ListUtil.isNullOrEmpty(model.getCaseImages()) == false) {
				String images = "";
				for (int i = 0; i < model.getCaseImages().size(); i++) {
					if (i != model.getCaseImages().size() - 1) {
						images = images + model.getCaseImages().get(i) + ",";
					} else {
						images = images + model.getCaseImages().get(i);
					}
				}
				map.put("caseImages", images);
			}
			ConnectTool.httpRequest(HttpConfig.caseCreate, map, back,
					ExpertListModel.class);
		} catch (Exception e) {
		}

	}

	/** 根据患者id获取病例列表 **/
	public void caseListFromPatient(ViewNetCallBack back, String patientId) {
		try {

			// patientId is put without a check. The page is fixed at 1 with 1000 rows, and no
			// later page is ever requested.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("patientId", patientId);
			map.put("page", 1);
			map.put("rows", 1000);
			ConnectTool.httpRequest(HttpConfig.caseList2, map, back,
					PcaseModel.class);
		} catch (Exception e) {
		}

	}

	public void shareCaseConfig(ViewNetCallBack back, String caseId) {
		try {
			ConnectTool.httpRequest(HttpConfig.shareCaseConfig,
					new MapBuilder<String, Object>().add("caseId", caseId)
							.getMap(), back, BaseModel.class);
		} catch (Exception e) {
		}
	}

}
