/*
 * Wraps the wallet server calls for account flows, balance, pay password, bank cards, withdrawals
 * and bill details. Each method builds a parameter map and passes it to ConnectTool.httpRequest,
 * along with an HttpConfig endpoint, a callback and the model class the reply is read as.
 * guildButie uses the inner GuildCallBack, whose methods are empty, so its reply goes nowhere;
 * every other method passes the reply to the callback its caller gave. Some calls add values read
 * from UserController's shared instance, the phone number or the name, so what is sent depends on
 * what that holds at call time. Any exception raised while the map is built or the request is
 * started is caught and dropped, and the callback is then not called.
 */
package com.yi.android.logic;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.model.BankModel;
import com.yi.android.model.BaseModel;
import com.yi.android.model.QxWithdrawModel;
import com.yi.android.utils.java.MapBuilder;
import com.yi.android.utils.net.ConnectTool;

import java.io.Serializable;
import java.util.HashMap;

public class WalletController {
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static WalletController getInstance() {
		if (instance == null) {
			instance = new WalletController();
		}
		return instance;
	}

	static WalletController instance;

	/**
	 * index is sent as "flowType" and size as "rows", so paging here uses "rows" where
	 * ViewController's lists use "pageSize".
	 */
	public void payList(ViewNetCallBack callBack, int index, int page, int size) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.accQuery,
					new MapBuilder<>().add("page", page).add("rows", size)
							.add("flowType", index).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	// 红包入账
	public void payRpList(ViewNetCallBack callBack, String patientId, int page,
			int size) {
		// Same paging keys as payList, with the patient id added and no flowType.
		try {
			ConnectTool.httpRequest(
					HttpConfig.patientFlow,
					new MapBuilder<>().add("page", page).add("rows", size).add("patientId",patientId)
							.getMap(), callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void readAll(ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.readWallent,
					new MapBuilder<>().getMap(), callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void balance(ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.accBalance,
					new MapBuilder<>()

							.getMap(), callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}
	
	
	

	public void rId2Order(ViewNetCallBack callBack, String rpId) {
		try {
			ConnectTool.httpRequest(HttpConfig.rId2Order,
					new MapBuilder<>()

							.add("rpId", rpId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void bankAbByCard(ViewNetCallBack callBack, String bankCard) {
		try {
			// Spaces are stripped before sending, so "1234 5678" goes as "12345678". A null card
			// throws NullPointerException inside the try, and no request is made.
			ConnectTool.httpRequest(
					HttpConfig.accBankAb,
					new MapBuilder<>().add("card", bankCard.replace(" ", ""))
							.getMap(), callBack, BankModel.class);
		} catch (Exception e) {

		}
	}

	public void existPass(ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.existPaysPas,
					new MapBuilder<>().getMap(), callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	/**
	 * setPass and setPassCode both post to setPayPass with the mobile number from UserController;
	 * this one sends "PIN_TOKEN", while setPassCode sends "pin" instead.
	 */
	public void setPass(ViewNetCallBack callBack, String pinToken,
			String passWorld) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.setPayPass,
					new MapBuilder<>().add(
							"mobile",
							UserController.getInstance().getUserTel())
							.add("PIN_TOKEN", pinToken).add("pw", passWorld)
							.getMap(), callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void setPassCode(ViewNetCallBack callBack, String pin,
			String passWorld) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.setPayPass,
					new MapBuilder<>().add(
							"mobile",
							UserController.getInstance().getUserTel())
							.add("pin", pin).add("pw", passWorld).getMap(),
					callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	// 增加银行卡
	public void addBankCard(ViewNetCallBack callBack, String bankCode,
			String cardNo, String cardName, String pwd) {
		// The pwd argument is sent under "PIN_TOKEN" and cardName under "userName".
		try {
			ConnectTool.httpRequest(
					HttpConfig.bankCardAdd,
					new MapBuilder<>().add("bankCode", bankCode)
							.add("cardNo", cardNo).add("userName", cardName)
							.add("PIN_TOKEN", pwd).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void cardList(ViewNetCallBack callBack) {
		try {
			ConnectTool.httpRequest(HttpConfig.bankCardList,
					new MapBuilder<>()

							.getMap(), callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	// 银行卡删除
	public void cardDele(ViewNetCallBack callBack, String bandCardId) {
		try {
			ConnectTool.httpRequest(HttpConfig.bankCardDele,
					new MapBuilder<>().add("bankCardId", bandCardId).getMap(),
					callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}
	
	public void flowGet(ViewNetCallBack callBack,String flowId)
	{
		try {
			ConnectTool.httpRequest(HttpConfig.accflowget,
					new MapBuilder<>().add("flowId", flowId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}
	
	public void refund(ViewNetCallBack callBack,String billId,int billType)
	{
		try {
			// billId is sent as given and billType as a number.
			ConnectTool.httpRequest(HttpConfig.billIdrefund,
					new MapBuilder<>().add("billId", billId).add("billType", billType).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}

	// 提现
	public void withdraw(ViewNetCallBack callBack, String bank_name,
			String bank_card, String money, String pw) {
		// The recipient name comes from UserController rather than from a parameter. money is sent
		// unconverted as the caller's string under "amount", and pw goes under "accPw".
		try {
			ConnectTool.httpRequest(
					HttpConfig.withdrawAdd,
					new MapBuilder<>().add("toUserName",
							UserController.getInstance().getName())
							.add("toBankName", bank_name)
							.add("toBankCardNo", bank_card)

							.add("amount", money).add("accPw", pw).getMap(),
					callBack, BaseModel.class);
		} catch (Exception e) {

		}
	}

	public void resetPas(ViewNetCallBack callBack, String oldPas, String NewPas) {
		try {
			ConnectTool.httpRequest(
					HttpConfig.walletPassUpdate,
					new MapBuilder<>().add("newPassword", NewPas)
							.add("oldPassword", oldPas).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {

		}
	}
	
	
	//消费记录详情
	
	public void consBillDetail(ViewNetCallBack callBack,String consReqBillId)
	{
		try {
			ConnectTool.httpRequest(HttpConfig.walletBillConsDetail, new MapBuilder<>()
					.add("consReqBillId", consReqBillId).getMap(), callBack, BaseModel.class);
		} catch (Exception e) {
				
		}
	}
	
	
	//提现详情
	public void withDrawBillDetail(ViewNetCallBack callBack,String withdrawBillId)
	{
		try {
			ConnectTool.httpRequest(HttpConfig.walletBillWithdrawDetail, new MapBuilder<>()
					.add("withdrawBillId", withdrawBillId).getMap(), callBack, BaseModel.class);
		} catch (Exception e) {
				
		}
	}
	
	
	//订单详情
	
	public void orderBillDetail(ViewNetCallBack callBack,String orderBillId)
	{
		try {
			ConnectTool.httpRequest(HttpConfig.billOrderDetail, new MapBuilder<>()
					.add("orderBillId", orderBillId).getMap(), callBack, BaseModel.class);
		} catch (Exception e) {
				
		}
	}
	
	//补贴详情
	
	public void orderButieBillDetail(ViewNetCallBack callBack,String butieBillId)
	{
		try {
			ConnectTool.httpRequest(HttpConfig.BillButieGet, new MapBuilder<>()
					.add("butieBillId", butieBillId).getMap(), callBack, BaseModel.class);
		} catch (Exception e) {
				
		}
	}
	
	public void withdrawWithNoPass(ViewNetCallBack callBack,HashMap<String, Object> map)
	{
		try {
			// The caller's map is sent as is, with no parseMap step and no keys added.
			ConnectTool.httpRequest(HttpConfig.TX2, map, callBack, BaseModel.class);
		} catch (Exception e) {
			
		}
	}

	public void qxGet(ViewNetCallBack callBack)
	{
		try {
			ConnectTool.httpRequest(HttpConfig.accQxGet, new MapBuilder<>().getMap(), callBack,QxWithdrawModel.class);
		} catch (Exception e) {
			
		}
	}
	
	
	public void idNumSet(String idNum,ViewNetCallBack callBack)
	{
		try {
			ConnectTool.httpRequest(HttpConfig.idNumSet, new MapBuilder<>().add("idNum", idNum).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {
			
		}
	}
	
	public void guildButie() {
		try {
			// The reply is read as QxWithdrawModel and handed to GuildCallBack, whose methods are
			// empty, so nothing reaches the rest of the app.
			ConnectTool.httpRequest(HttpConfig.guideButie, new MapBuilder<>().getMap(), new GuildCallBack(),
					QxWithdrawModel.class);
		} catch (Exception e) {
			
		}
	}
	public void accectTip(ViewNetCallBack callBack,String rpId)
	{
		try {
			// rpId is sent under "prerpId"; preget uses the same key for its lookup.
			ConnectTool.httpRequest(HttpConfig.prerpWithDraw, new MapBuilder<>().add("prerpId", rpId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {
			
		}
	}
	public void preget(ViewNetCallBack callBack,String rpId)
	{
		try {
			ConnectTool.httpRequest(HttpConfig.prerpGet, new MapBuilder<>().add("prerpId", rpId).getMap(), callBack,
					BaseModel.class);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Non-static inner class, so each instance holds a reference to the enclosing
	 * WalletController; all four hooks are empty.
	 */
	public class GuildCallBack implements ViewNetCallBack{

		@Override
		public void onData(Serializable data, int apiIndx, boolean isSuc, Object fromCash) {
			
		}

		@Override
		public void onFail(Exception e, Object fromCash, String url) {
			
		}

		@Override
		public void onConnectStart(Object fromCash) {
			
		}

		@Override
		public void onConnectEnd() {
		
		}
		
	}
}
