/*
 * One user feedback entry with its reply: the feedback text and images, the creation and reply
 * times, and a hasRead flag in which 1 means read. It is Serializable and has getters only, so its
 * values come from outside the class. The times are raw longs with no formatting here.
 */
package com.yi.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedBackModel implements Serializable {

	String id;// id，该反馈的唯一id
	long createTime;// 该反馈的创建时间
	String content;// 该反馈的内容
	String res;// 反馈的回复
	long resTime;// 回复的时间
	int hasRead;// 是否已读该回复,1:已读，0:未读
	ArrayList<String> imgs;// 反馈附带的图片url集合

	public String getId() {
		return id;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getContent() {
		return content;
	}

	public String getRes() {
		return res;
	}

	public long getResTime() {
		return resTime;
	}

	public int getHasRead() {
		return hasRead;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

}
