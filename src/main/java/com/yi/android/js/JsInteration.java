/*
 * Exposes methods that page script in a WebView can call, where most calls open a native screen
 * and a few start sharing. Most methods build an Intent, set FLAG_ACTIVITY_NEW_TASK because they
 * start from the application context rather than an Activity, and call startActivity. A few name
 * their target Activity class directly. The rest use an implicit action string under the
 * com.yuanying.yiyi prefix and let the system find a matching activity. The sharing methods first
 * call IntentTool.checkUserPerfectWithOutPage. Depending on the result, they either send the user
 * to a QR code description screen or pass a ShareModel from CommonController to
 * WeixinShareController. The class holds no fields; any shared state lives in the singletons it
 * calls.
 */
package com.yi.android.js;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.AuthenticationNewActivity;
import com.yi.android.android.app.ac.CreateCaseStep1ActivityNew;
import com.yi.android.android.app.ac.MyQrCodeActivity;
import com.yi.android.android.app.ac.QrCodeDescActivity;
import com.yi.android.android.app.ac.order.OrderListActivity;
import com.yi.android.event.ShareEvent;
import com.yi.android.logic.ActiveController;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.DlgController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.WeixinShareController;
import com.yi.android.model.ShareModel;
import com.yi.android.utils.android.IntentTool;

public class JsInteration{
	
	/** 创建病例  */
	@JavascriptInterface
	public void createCase() {
		// The application context from YiApplication lets the bridge work without a reference to
		// the hosting Activity. Starting an Activity from a non-Activity context requires the
		// NEW_TASK flag on the next line, or startActivity throws.
		Intent intent = new Intent(YiApplication.getInstance().getApplicationContext(), CreateCaseStep1ActivityNew.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	YiApplication.getInstance().getApplicationContext().startActivity(intent);
	}
	
	/** 我的订单  */
	@JavascriptInterface
	public void order() {
		// This is the same pattern as createCase and also has no try/catch. An exception from
		// startActivity therefore leaves the bridge call, whereas the action-string methods
		// further down discard it.
		Intent intent = new Intent(YiApplication.getInstance().getApplicationContext(), OrderListActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	YiApplication.getInstance().getApplicationContext().startActivity(intent);
	}
	
	/** 资质认证  */
	@JavascriptInterface
	public void auth() {
		// This opens AuthenticationNewActivity without looking at profile state, unlike the share
		// methods, which branch on IntentTool first.
		Intent intent = new Intent(YiApplication.getInstance().getApplicationContext(), AuthenticationNewActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	YiApplication.getInstance().getApplicationContext().startActivity(intent);
	}
	
	/** 我的二维码  */
	@JavascriptInterface
	public void qrCode() {
		Intent intent = new Intent(YiApplication.getInstance().getApplicationContext(), MyQrCodeActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	// The value 4 is stored on the ActiveController singleton before the screen starts. The
    	// same value is set in both branches of shareWechat and in the diverting branch of
    	// shareWeMoment, so whichever of these ran last decides what ActiveController holds.
    	ActiveController.getInstance().shareType(4);
    	YiApplication.getInstance().getApplicationContext().startActivity(intent);
	}
	
	/** 分享 微信  */
	@JavascriptInterface
	public void shareWechat() {
		// When the profile check returns false, the user goes to QrCodeDescActivity and nothing is
		// shared; only a true result reaches the WeChat share path.
		if (!IntentTool.checkUserPerfectWithOutPage()) {
			Intent intent = new Intent(YiApplication.getInstance().getApplicationContext(), QrCodeDescActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActiveController.getInstance().shareType(4);
			YiApplication.getInstance().getApplicationContext().startActivity(intent);
		} else {
			try {
				// The steps run in this order: fetch the ShareModel, start the share, show the
				// invite dialog, then record shareType(4). If any step throws, the steps after it
				// are skipped and the exception is only logged under the tag JsInteration. For
				// example, if getShareModel throws, there is no share, no dialog and no shareType
				// update.
				ShareModel ds = CommonController.getInstance().getShareModel();
				WeixinShareController.getInstance().shareInvent(ds);
				DlgController.getInstance().dlgInvite();
				ActiveController.getInstance().shareType(4);
			} catch(final Exception e) {
				Log.e("JsInteration", "shareWechat failed", e);
			}
		}
	}
	
	/** 分享 朋友圈  */
	@JavascriptInterface
	public void shareWeMoment() {
		// This is the same check as shareWechat. An incomplete profile leads to QrCodeDescActivity
		// with shareType(4) set before the screen starts.
		if (!IntentTool.checkUserPerfectWithOutPage()) {
			Intent intent = new Intent(YiApplication.getInstance().getApplicationContext(), QrCodeDescActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActiveController.getInstance().shareType(4);
			YiApplication.getInstance().getApplicationContext().startActivity(intent);
		} else {
		
			try {
				// Unlike shareWechat, this path calls shareInventPengyou and does not call
				// shareType after a successful share. ActiveController therefore keeps whatever
				// value an earlier call left there.
				ShareModel ds = CommonController.getInstance().getShareModel();
				WeixinShareController.getInstance().shareInventPengyou(ds);
				DlgController.getInstance().dlgInvite();
			} catch(final Exception e) {
				Log.e("JsInteration", "shareWeMoment failed", e);
			}
		}
	}
	
	/** 分享弹出框  */
	@JavascriptInterface
	public void sharePop() {
		// This opens nothing itself. It posts a new ShareEvent through EventManager and returns at
		// once, and any visible popup depends on what receives that event.
		EventManager.getInstance().post(new ShareEvent());
	}
	
	/** 病例详情 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void caseInfo(String caseId) {
		try{
			// The system resolves the action string against the intent filters that activities
			// declare. If no activity matches, startActivity throws ActivityNotFoundException, and
			// the empty catch below discards it, so the script call returns with no sign of
			// failure.
			Intent refreshItems = new Intent("com.yuanying.yiyi.caseInfo");
			// caseId is passed as given, null included, and the receiving screen has to read it
			// under the key caseId.
			refreshItems.putExtra("caseId", caseId);
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void createprefered() {
		try{
			// No extras are attached, so the target screen receives only the action.
			Intent refreshItems = new Intent("com.yuanying.yiyi.createprefered");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void prefered() {
		try{
			// prefered and createprefered differ only in their action strings. The target activity
			// is chosen by that string alone, so renaming either the string here or the action the
			// target activity declares breaks the link.
			Intent refreshItems = new Intent("com.yuanying.yiyi.prefered");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void prefereddetail(String id) {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.prefereddetail");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			// The argument goes under the generic key id, the same key used by orderdetail and
			// recorddetail. The receiving screen must read id rather than a name tied to the
			// parameter.
			refreshItems.putExtra("id", id);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface
	public void toastMessage(String message) {
	}
	
	@JavascriptInterface
	public void myPation() {
	}
	
	
	/** 发表文章  */
	@JavascriptInterface @SuppressLint("InlinedApi")
	public void article() {
		try{
			// The article methods here and below (article, platformarticle, pubarticle,
			// pubUrlarticle) differ only in their action strings, and none passes extras.
			Intent refreshItems = new Intent("com.yuanying.yiyi.article");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	/** 资讯  */
	@JavascriptInterface @SuppressLint("InlinedApi")
	public void platformarticle() {
		try{
			// The action ends in platformarticles, plural, while script calls platformarticle. The
			// two names are independent, so only the action string has to match the action the
			// target activity declares.
			Intent refreshItems = new Intent("com.yuanying.yiyi.platformarticles");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	/** 同人交流列表的发表  */
	@JavascriptInterface @SuppressLint("InlinedApi")
	public void pubarticle() {
		try{
			// This uses pubarticle, with no Url in the name. The next method uses pubUrlarticle,
			// and each action opens only the activity that declares it.
			Intent refreshItems = new Intent("com.yuanying.yiyi.pubarticle");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	/** 同人交流的发表  */
	@JavascriptInterface @SuppressLint("InlinedApi")
	public void pubUrlarticle() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.pubUrlarticle");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface @SuppressLint("InlinedApi")
	public void task() {
		try{
			// Like the other action-only methods, this returns normally whether or not a matching
			// activity exists.
			Intent refreshItems = new Intent("com.yuanying.yiyi.task");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	@JavascriptInterface @SuppressLint("InlinedApi")
	public void myorder() {
		try{
			// order() names OrderListActivity directly, but this routes through the myorder
			// action, so the two reach different screens if that action is declared by a different
			// activity.
			Intent refreshItems = new Intent("com.yuanying.yiyi.myorder");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
			
		}
	}
	
	

	@JavascriptInterface @SuppressLint("InlinedApi")
	public void orderdetail(String patientId) {
		try{
			Intent intent = new Intent("com.yuanying.yiyi.orderdetail");
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	// patientId is stored under the key id, not patientId. A null argument becomes a null
        	// extra rather than an exception.
        	intent.putExtra("id", patientId);
        	YiApplication.getInstance().getApplicationContext().startActivity(intent);
		}
		catch(Exception e){
			
		}
	}
	
	
	/** 我的钱包 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void wallet() {
		try{
			// The wallet methods from here through withdrawsubmit each open one screen by action.
			// Of these, only recorddetail passes a value.
			Intent refreshItems = new Intent("com.yuanying.yiyi.wallet");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
			
		}
		
	}
	/** 交易记录详情 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void recorddetail(String flowNo) {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.recorddetail");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			// The transaction number from script travels as the extra id, matching the key used by
			// prefereddetail and orderdetail.
			refreshItems.putExtra("id", flowNo);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 帮助详情 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void wallethelp() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.wallethelp");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void walletverify() {
		try{
			// walletverify, walletsetps, managersecpw, getbackpw and updatepw share this exact
			// shape and differ only in the action string.
			Intent refreshItems = new Intent("com.yuanying.yiyi.walletverify");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 设置支付密码 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void walletsetps() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.walletsetps");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	/** 钱包密码管理界面 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void managersecpw() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.managersecpw");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 忘记密码 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void getbackpw() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.getbackpw");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 修改密码 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void updatepw() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.updatepw");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 银行卡列表 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void cardlist() {
		try{
			// cardlist and addcard pass no card data, so the add screen cannot learn which list it
			// was opened from.
			Intent refreshItems = new Intent("com.yuanying.yiyi.cardlist");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 添加银行卡 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void addcard() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.addcard");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 提现 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void withdraw() {
		try{
			// withdraw and withdrawsubmit are separate actions. The submit screen opens without
			// any amount or card passed from this call.
			Intent refreshItems = new Intent("com.yuanying.yiyi.withdraw");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 提现提交 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void withdrawsubmit() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.withdrawsubmit");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	

	/** 我的病例 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void caselist() {
		try{
			// This lists cases through an implicit action, whereas createCase targets
			// CreateCaseStep1ActivityNew by class and has no catch around startActivity.
			Intent refreshItems = new Intent("com.yuanying.yiyi.caselist");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	/** 推荐服务 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void recommentservace() {
		try{
			// The action keeps the method's spelling, recommentservace. Both the action string and
			// the action the target activity declares must use that exact text.
			Intent refreshItems = new Intent("com.yuanying.yiyi.recommentservace");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 选择文章 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void selarticle() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.selarticle");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 聊天 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void chat() {
		try{
			// The chat and contact methods from here through strangerapply pass no identifiers.
			// Any friend, group or patient the target screen shows comes from somewhere other than
			// this Intent.
			Intent refreshItems = new Intent("com.yuanying.yiyi.chat");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 显示单个好友 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void friendprofile() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.friendprofile");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 设置好友备注 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void setremark() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.setremark");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 显示群组 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void chatgroup() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.chatgroup");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 添加好友的页面 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void addfriends() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.addfriends");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 通讯录界面 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void chatcontacts() {
		try{
			// chatcontacts, addfriends and chatgroup each map to an action named after the method.
			Intent refreshItems = new Intent("com.yuanying.yiyi.chatcontacts");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 患者管理界面 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void patientmanager() {
		try{
			// The patient methods from here through grouppatients open screens without a group or
			// patient id, unlike orderdetail, which forwards one.
			Intent refreshItems = new Intent("com.yuanying.yiyi.patientmanager");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 添加患者组页面 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void patientAddGroup() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.patientAddGroup");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 我的患者列表 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void mypatients() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.mypatients");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 组内患者列表 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void grouppatients() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.grouppatients");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 通讯录||非好友 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void unfriendprofile() {
		try{
			// unfriendprofile and addfriendprofile are separate actions. Which profile screen
			// appears depends on which method script calls, not on any flag set here.
			Intent refreshItems = new Intent("com.yuanying.yiyi.unfriendprofile");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 通讯录||好友资料 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void addfriendprofile() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.addfriendprofile");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 请求添加好友页面 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void strangerapply() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.strangerapply");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 发送病例页面  */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void sendcase() {
		try{
			// sendcase carries no case id; compare caseInfo, which passes caseId.
			Intent refreshItems = new Intent("com.yuanying.yiyi.sendcase");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 记录页面 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void record() {
		try{
			// record opens the record screen by action alone, and a missing handler is silently
			// ignored.
			Intent refreshItems = new Intent("com.yuanying.yiyi.record");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	//设置========
	/** 个人信息 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void uinfo() {
		try{
			// The settings methods uinfo through resethosp carry no extras and open their screens
			// by action alone.
			Intent refreshItems = new Intent("com.yuanying.yiyi.uinfo");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	/** 重置密码 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void resetpw() {
		try{
			// resetpw is a different action from updatepw and getbackpw in the wallet group, so
			// each reaches whatever activity declares that exact string.
			Intent refreshItems = new Intent("com.yuanying.yiyi.resetpw");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 重置昵称 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void resetname() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.resetname");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 重置手机 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void resetphone() {
		try{
			// resetphone and resethosp, like resetname, return immediately after startActivity and
			// do not wait for any result.
			Intent refreshItems = new Intent("com.yuanying.yiyi.resetphone");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 重置医院 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void resethosp() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.resethosp");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	////==========================================注册登录========================
	
	/** 我的二维码页面 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void myqr() {
		try{
			// Unlike qrCode(), this does not set shareType on ActiveController. It also goes
			// through the myqr action rather than naming MyQrCodeActivity.
			Intent refreshItems = new Intent("com.yuanying.yiyi.myqr");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 二维码介绍 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void qr() {
		try{
			// This reaches the QR introduction by action. The share methods instead open
			// QrCodeDescActivity by class when the profile check fails.
			Intent refreshItems = new Intent("com.yuanying.yiyi.qr");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 登录 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void login() {
		try{
			// login starts the login screen without checking whether a user is already signed in.
			Intent refreshItems = new Intent("com.yuanying.yiyi.login");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 完善个人信息，资料已完善时不跳转 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void uploaduinfo() {
		try{
			// This check works the opposite way from the share methods. A true result returns
			// early and opens nothing, and only an incomplete profile reaches the uploaduinfo
			// screen. The return sits inside the try, so an exception thrown by the check itself
			// is also discarded.
			if (IntentTool.checkUserPerfectWithOutPage()) {
				return;
			}
			Intent refreshItems = new Intent("com.yuanying.yiyi.uploaduinfo");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	/** 选择医院 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void selHosp() {
		try{
			// selHosp, selDept and selDeptment open picker screens. Because startActivity is used
			// instead of startActivityForResult, no choice comes back through this call.
			Intent refreshItems = new Intent("com.yuanying.yiyi.selHosp");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 选择科室 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void selDept() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.selDept");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 选择部门 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void selDeptment() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.selDeptment");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	/** 协议 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void agreement() {
		try{
			// agreement opens its screen by action and passes no document identifier.
			Intent refreshItems = new Intent("com.yuanying.yiyi.agreement");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void withdrawfir() {
		try{
			// withdrawfir is an action separate from withdraw and withdrawsubmit above.
			Intent refreshItems = new Intent("com.yuanying.yiyi.withdrawfir");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void infomation() {
		try{
			// The action keeps the spelling infomation. Both the action string and the action the
			// target activity declares must use that exact text.
			Intent refreshItems = new Intent("com.yuanying.yiyi.infomation");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void authenticate() {
		try{
			// auth() opens AuthenticationNewActivity by class with no catch, while this uses the
			// authenticate action and discards failures.
			Intent refreshItems = new Intent("com.yuanying.yiyi.authenticate");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void forward() {
		try{
			// forward, forwardPati and forwardConta each use their own action. None passes the
			// item being forwarded.
			Intent refreshItems = new Intent("com.yuanying.yiyi.forward");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void forwardPati() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.forwardPati");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void forwardConta() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.forwardConta");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void myfavorite() {
		try{
			// myfavorite, about and feedback open their screens by action with no extras.
			Intent refreshItems = new Intent("com.yuanying.yiyi.myfavorite");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void about() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.about");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void feedback() {
		try{
			Intent refreshItems = new Intent("com.yuanying.yiyi.feedback");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void setting() {
		try{
			// setting uses an action distinct from the individual settings actions such as uinfo
			// and resetpw.
			Intent refreshItems = new Intent("com.yuanying.yiyi.setting");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void comment() {
		try{
			// comment passes no target id, so the screen opened by the comment action gets nothing
			// about what is being commented on from this Intent.
			Intent refreshItems = new Intent("com.yuanying.yiyi.comment");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	/** 小组聊天 创建 */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void groupCreate() {
		try{
			// groupCreate opens group creation with an empty Intent apart from the action, so any
			// member selection happens on that screen.
			Intent refreshItems = new Intent("com.yuanying.yiyi.groupCreate");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	/** 添加患者  */
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void groupPatient() {
		try{
			// groupPatient is a different action from patientAddGroup above, and the two reach
			// different activities unless both actions are declared by the same activity.
			Intent refreshItems = new Intent("com.yuanying.yiyi.groupPatient");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
	
	@JavascriptInterface  @SuppressLint("InlinedApi")
	public void patientAccFlow() {
		try{
			// patientAccFlow follows the same pattern: it opens its screen by action, and any
			// failure to start it is discarded without logging.
			Intent refreshItems = new Intent("com.yuanying.yiyi.patientAccFlow");
			refreshItems.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
			YiApplication.getInstance().getApplicationContext().startActivity(refreshItems);
		}
		catch(Exception e){
		}
	}
	
}
