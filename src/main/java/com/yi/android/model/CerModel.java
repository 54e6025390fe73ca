/*
 * Holds authorization-certificate data: certificate images, the badge and card URLs, their states,
 * and the top cashback amounts, kept as strings. The String fields start as "", so their getters
 * return empty text until a setter stores something else. isBadgePass and isPplPass report true
 * only when the matching state is exactly 1. cerImgs has a getter but no setter in this class.
 */
package com.yi.android.model;

import java.util.List;

public class CerModel extends BaicModel{
	List<String> cerImgs;	// 推广授权书
	String badgeUrl = ""; // 电子授权徽章url
	String pplUrl = ""; // PPL电子授权卡url
	String badgeMaxMoney = ""; // 2级医院最高返现
	String pplMaxMoney = ""; // 1级医院最高返现

	int badgeState; // 徽章状态
	int pplState; // 卡片状态
	
	public List<String> getCerImgs(){
		return cerImgs;
	}

	public void setBadgeUrl(String badgeUrl) {
		this.badgeUrl = badgeUrl;
	}

	public void setPplUrl(String pplUrl) {
		this.pplUrl = pplUrl;
	}

	public void setBadgeState(int badgeState) {
		this.badgeState = badgeState;
	}

	public void setPplState(int pplState) {
		this.pplState = pplState;
	}

	public void setBadgeMaxMoney(String badgeMaxMoney) {
		this.badgeMaxMoney = badgeMaxMoney;
	}

	public void setPplMaxMoney(String pplMaxMoney) {
		this.pplMaxMoney = pplMaxMoney;
	}

	public String getBadgeMaxMoney() {
		return badgeMaxMoney;
	}

	public String getPplMaxMoney() {
		return pplMaxMoney;
	}

	public String getBadgeUrl() {
		return badgeUrl;
	}

	public int getBadgeState() {
		return badgeState;
	}

	public int getPplState() {
		return pplState;
	}

	public String getPplUrl() {
		return pplUrl;
	}

	/**
	 * Any badgeState other than 1, including the default 0, gives false.
	 */
	public boolean isBadgePass(){
		return badgeState == 1;
	}
	
	public boolean isPplPass(){
		return pplState == 1;
	}
}
