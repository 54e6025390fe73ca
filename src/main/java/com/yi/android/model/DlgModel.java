/*
 * A Serializable holder for a dialog: a background image URL, an invite page URL, and the int dlg
 * state whose values are listed beside the field. Both URLs start as "", so their getters return
 * empty text until a setter stores another value.
 */
package com.yi.android.model;

import java.io.Serializable;

public class DlgModel implements Serializable{
	String dlgBgUrl = "";
	int dlg ; //	动态是否生效。0: 不生效不提示 1 提示切在后台未提示前 2 在后台未提示后
	String invitePageUrl = "";
	public void setDlgBgUrl(String dlgBgUrl) {
		this.dlgBgUrl = dlgBgUrl;
	}
	public void setDlg(int dlg) {
		this.dlg = dlg;
	}
	public void setInvitePageUrl(String invitePageUrl) {
		this.invitePageUrl = invitePageUrl;
	}
	public String getInvitePageUrl() {
		return invitePageUrl;
	}
	public String getDlgBgUrl() {
		return dlgBgUrl;
	}
	public int getDlg() {
		return dlg;
	}
}
