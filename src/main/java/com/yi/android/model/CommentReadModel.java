/*
 * Carries unread-activity data for a user's original post: avatars for new viewers and new
 * commenters, the unread comment-and-like count, and a highlight flag. It is Serializable, and
 * toString renders the object through GsonTool.entityToJson. yiyouquanHighlight can be reached
 * through two getter/setter pairs, the second spelled "Hightlight". Both pairs read and write the
 * same field, so each sees the other's changes.
 */
package com.yi.android.model;

import com.yi.android.utils.android.GsonTool;

import java.io.Serializable;

public class CommentReadModel implements Serializable{
	String viewId = "";
	String viewUnreadUserAvatorForNewView; // 原文新浏览用户的头像 : 原文有浏览记录时#隐藏按钮
	String viewUnreadUserAvatorForNewCom; // 原文新回复/点赞的用户的头像			

	int viewUnreadCommentAndLikeNum; // 	用户的原文未读评论数量
	int yiyouquanHighlight; // 	判断问题贴是否需要加亮点		

	
	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getViewUnreadUserAvatorForNewView() {
		return viewUnreadUserAvatorForNewView;
	}

	public void setViewUnreadUserAvatorForNewView(
			String viewUnreadUserAvatorForNewView) {
		this.viewUnreadUserAvatorForNewView = viewUnreadUserAvatorForNewView;
	}

	public String getViewUnreadUserAvatorForNewCom() {
		return viewUnreadUserAvatorForNewCom;
	}

	public void setViewUnreadUserAvatorForNewCom(
			String viewUnreadUserAvatorForNewCom) {
		this.viewUnreadUserAvatorForNewCom = viewUnreadUserAvatorForNewCom;
	}

	public int getYiyouquanHighlight() {
		return yiyouquanHighlight;
	}

	public void setYiyouquanHighlight(int yiyouquanHighlight) {
		this.yiyouquanHighlight = yiyouquanHighlight;
	}

	public int getViewUnreadCommentAndLikeNum() {
		return viewUnreadCommentAndLikeNum;
	}

	public void setViewUnreadCommentAndLikeNum(int viewUnreadCommentAndLikeNum) {
		this.viewUnreadCommentAndLikeNum = viewUnreadCommentAndLikeNum;
	}

	public int getYiyouquanHightlight() {
		return yiyouquanHighlight;
	}

	public void setYiyouquanHightlight(int yiyouquanHightlight) {
		this.yiyouquanHighlight = yiyouquanHightlight;
	}

	/**
	 * Catching Exception means toString never throws from the JSON step. If entityToJson fails,
	 * the default Object text (class name plus hash) is returned, so logging this model cannot
	 * break on conversion.
	 */
	@Override
	public String toString() {
		try {
			return GsonTool.entityToJson(this);
		} catch (Exception e) {
			return super.toString();
		}
	}
}
