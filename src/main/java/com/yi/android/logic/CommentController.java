/*
 * Sends comment requests through a lazily created singleton: a paged list, and per-comment actions
 * (delete, hide, stick, unstick, reply) that each send one comment id to their own HttpConfig
 * endpoint. Exceptions from sending are caught and not logged, so results reach callers only
 * through the ViewNetCallBack passed in.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BaseModel;
import com.yi.android.model.UserCommentPageListModel;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

public class CommentController {
	static CommentController instance;

	public static CommentController getInstance() {
		if (instance == null) {
			instance = new CommentController();
		}
		return instance;
	}

	/** 我收到的评论们 **/
	public void list(ViewNetCallBack back, int page, int rows) {
		try {
			// Forwards page and rows unchanged and names UserCommentPageListModel as the response
			// type.
			ConnectTool.httpRequest(HttpConfig.commentList,
					new MapBuilder<String, Object>().add("page", page)
							.add("rows", rows).getMap(), back,
					UserCommentPageListModel.class);
		} catch (Exception e) {
		}
	}

	/** 删 除了一条评论 */
	public void del(ViewNetCallBack back, String id) {
		try {
			// del, hiden, stick and unStick build the identical map with a single id key and
			// differ only in the endpoint they target.
			ConnectTool.httpRequest(HttpConfig.commentUDel,
					new MapBuilder<String, Object>().add("id", id).getMap(), back,
					BaseModel.class);
		} catch (Exception e) {
		}

	}

	/**  隐藏 */
	public void hiden(ViewNetCallBack back, String id) {
		try {
			ConnectTool.httpRequest(HttpConfig.commentHiden,
					new MapBuilder<String, Object>().add("id", id).getMap(), back,
					BaseModel.class);
		} catch (Exception e) {
		}

	}

	/** 置顶 */
	public void stick(ViewNetCallBack back, String id) {
		try {
			ConnectTool.httpRequest(HttpConfig.commentStick,
					new MapBuilder<String, Object>().add("id", id).getMap(), back,
					BaseModel.class);
		} catch (Exception e) {
		}

	}

	/** 取消 置顶 */
	public void unStick(ViewNetCallBack back, String id) {
		try {
			ConnectTool.httpRequest(HttpConfig.commentUnStick,
					new MapBuilder<String, Object>().add("id", id).getMap(), back,
					BaseModel.class);
		} catch (Exception e) {
		}

	}

	/** 　回 复 了一条评论 */
	public void replay(ViewNetCallBack back, String id,String content) {
		try {
			// Adds content next to id; content is passed to MapBuilder without any check.
			ConnectTool.httpRequest(HttpConfig.commentReplay,
					new MapBuilder<String, Object>().add("id", id)
							.add("content", content).getMap(), back,
					BaseModel.class);
		} catch (Exception e) {
		}

	}

	/**
	 * Sends an empty map to HttpConfig.test with BaseModel as the response type.
	 */
	public void test(ViewNetCallBack back){
		try {
			ConnectTool.httpRequest(HttpConfig.test,
					new MapBuilder<String, Object>().getMap(), back,
					BaseModel.class);
		} catch (Exception e) {
		}
	}

}
