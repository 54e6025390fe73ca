/*
 * Wraps the view and comment server calls as methods that each build a parameter map with
 * MapBuilder and pass it to ConnectTool.httpRequest, along with an HttpConfig endpoint, a callback
 * and the model class the reply is read as. Callers get the one shared object from getInstance and
 * receive results only through the ViewNetCallBack they pass in. No state is kept between calls
 * apart from that instance. Any exception thrown while the parameters are built or the request is
 * started is caught and dropped, and the callback then hears nothing. praise and unpraise send
 * their replies to the private CommonBack, which can show a toast.
 */
package com.yi.android.logic;

import android.widget.Toast;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.android.app.YiApplication;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.model.ViewsModel;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

import java.io.Serializable;
import java.util.Map;

public class ViewController {
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ViewController getInstance() {
		if (instance == null) {
			instance = new ViewController();
		}
		return instance;
	}

	static ViewController instance;

	/**
	 * Sends the caller's map unchanged as the request parameters; mainAdd2 does the same against a
	 * second endpoint.
	 */
	public void mainAdd(Map<String, Object> input, ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.viewMainAdd, input, callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void mainAdd2(Map<String, Object> input, ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.viewMainAdd2, input, callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void viewCommentUnRead(ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.viewCommentUnRead,
					new MapBuilder<>().getMap(), callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * Uses the same highlightState endpoint, empty map and BaseModel as readModel, so the two
	 * calls send identical requests.
	 */
	public void viewhighlightStateUnRead(ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.highlightState,
					new MapBuilder<>().getMap(), callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void viewUnreadMesgList(ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.disUnReadList,
					new MapBuilder<>().getMap(), callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void viewDetail(ViewNetCallBack callBack, String viewId) {
		try {
			ConnectTool.httpRequest(HttpConfig.disDetail,
					new MapBuilder<>().add("id", viewId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * Sends page, pageSize and userId and reads the reply as ViewsModel; the overload below adds
	 * preViewId to the same viewList endpoint.
	 */
	public void mainList(ViewNetCallBack callBack, int page, int pageSize,
			String userId) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.viewList,
					new MapBuilder<>().add("page", page)
							.add("pageSize", pageSize).add("userId", userId)
							.getMap(), callBack, ViewsModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * Same endpoint, keys and model as the shorter overload, plus the extra "preViewId" key.
	 */
	public void mainList(ViewNetCallBack callBack, int page, int pageSize,
			String userId, String preViewId) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.viewList,
					new MapBuilder<>().add("page", page)
							.add("pageSize", pageSize)
							.add("preViewId", preViewId).add("userId", userId)
							.getMap(), callBack, ViewsModel.class);
		} catch (Exception e) {

		}
	}

	public void commentAdd(ViewNetCallBack callBack, String viewId,
			String content) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.commentAdd,
					new MapBuilder<>().add("id", viewId)
							.add("content", content).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * The comment id goes under the same "id" key that commentAdd uses for the view id, so only
	 * the endpoint tells the server which kind of id it is.
	 */
	public void commentReply(ViewNetCallBack callBack, String commentId,
			String content) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.commentReply,
					new MapBuilder<>().add("id", commentId)
							.add("content", content).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void commentDel(ViewNetCallBack callBack, String commentId) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.commentDel,
					new MapBuilder<>().add("id", commentId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * Same request shape as commentDel, sent to the admin delete endpoint instead.
	 */
	public void adminCommentDel(ViewNetCallBack callBack, String commentId) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.commentAdminDel,
					new MapBuilder<>().add("id", commentId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void adminViewDel(ViewNetCallBack callBack, String viewId) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.viewAdminDel,
					new MapBuilder<>().add("id", viewId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void mainDel(ViewNetCallBack callBack, String id) {
		try {
			ConnectTool.httpRequest(HttpConfig.viewMainDel,
					new MapBuilder<>().add("id", id).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void unlike(ViewNetCallBack callBack, String id) {
		try {
			ConnectTool.httpRequest(HttpConfig.viewUnlike,
					new MapBuilder<>().add("id", id).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * Sends the view id as "id"; the reply goes to the caller's callback, not to CommonBack, as
	 * does vQF's.
	 */
	public void vF(String viewId, ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.viewFav,
					new MapBuilder<>().add("id", viewId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void vQF(String viewId, ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.viewFavquit,
					new MapBuilder<>().add("id", viewId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * The second argument goes to the server under the key "type". The result goes to
	 * CommonBack, which only reacts to the viewFav and viewFavquit types, so praise results give
	 * no feedback.
	 */
	public void praise(String id, String type) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.commentPraise,
					new MapBuilder<>().add("id", id).add("type", type)
							.getMap(), new CommonBack(), BaseModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * As in praise, type is sent as "type" and the result ends in CommonBack with no feedback.
	 */
	public void unpraise(String id, String type) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.commentPraiseQuit,
					new MapBuilder<>().add("id", id).add("type", type)
							.getMap(), new CommonBack(), ViewsModel.class);
		} catch (Exception e) {

		}
	}

	public void readModel(ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.highlightState,
					new MapBuilder<>().getMap(), callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * Callback for requests that have no caller-supplied callback; only onData does work, and the
	 * start, end and failure hooks are empty, so a failed request shows nothing.
	 */
	private class CommonBack implements ViewNetCallBack {

		@Override
		public void onConnectEnd() {

		}

		@Override
		public void onConnectStart(Object tag) {

		}

		@Override
		public void onData(Serializable data, int type, boolean isDB,
				Object tag) {
			// type is matched against getType() of HttpConfig entries to pick a branch, and data
			// is cast to BaseModel only inside a matching branch, so replies of any other type are
			// never cast.
			if (type == HttpConfig.viewFav.getType()) {
				BaseModel model = (BaseModel) data;
				// Code 0 counts as success and shows a fixed message; any other code shows the
				// server's own message text. The toast uses the application context, so it does
				// not depend on any activity still being on screen.
				if (model.getCode() == 0) {
					Toast.makeText(
							YiApplication.getInstance()
									.getApplicationContext(), "收藏成功",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							YiApplication.getInstance()
									.getApplicationContext(), model.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
			// Same pattern for leaving a favourite, with its own fixed success text.
			if (type == HttpConfig.viewFavquit.getType()) {
				BaseModel model = (BaseModel) data;
				if (model.getCode() == 0) {
					Toast.makeText(
							YiApplication.getInstance()
									.getApplicationContext(), "取消收藏成功",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							YiApplication.getInstance()
									.getApplicationContext(), model.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onFail(Exception e, Object tag, String msg) {

		}

	}
}
