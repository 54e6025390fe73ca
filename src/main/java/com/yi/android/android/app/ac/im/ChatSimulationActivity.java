/*
 * Shows a scripted, local-only demo chat. On start it displays one canned incoming text from a
 * made-up sender, fills the input with a canned reply, and starts a UI guide on the send button.
 * sendText appends the input's text as the current user's message to the adapter, and
 * getSimpleMessage appends a canned summary message, then guides to its row 500 ms later. Stopping
 * and going back post refresh events.
 */
package com.yi.android.android.app.ac.im;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.event.MsgEvent;
import android.yi.com.imcore.presenter.ConverFreshEvent;
import android.yi.com.imcore.respone.ImFaceGroup;
import android.yi.com.imcore.respone.ImProfile;
import android.yi.com.imcore.respone.ImTextMessage;
import android.yi.com.imcore.respone.ImUserModel;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.event.ActiviteEvent;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.UiGuideController;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WalletController;
import com.yi.android.model.im.ImSimpleMessage;

import java.util.Timer;
import java.util.TimerTask;

public class ChatSimulationActivity extends BaseActivity implements ChatView{

	/**
	 * Static so other classes can reach the list; onDestroy clears it only while it still belongs
	 * to this activity, so a newer instance's list is kept.
	 */
	public static ListView listView;
	private ChatInput input;
	private ChatAdapter adapter;
	

	CommonTitleView chat_title;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat;
	}

	@Override
	public String obtainTitle() {
		return "聊天界面";
	}

	@Override
	protected void initView() {
		chat_title = (CommonTitleView)findViewById(R.id.chat_title);

		input = (ChatInput)findViewById(R.id.input_panel);
		chat_title.setTitleText("模拟用户");
		input.setChatView(this);
		adapter = new ChatAdapter(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		
		// The keyboard starts hidden, and TimerShowKeyboard then toggles it open 10 ms later.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// In NORMAL mode the list scrolls to new items only when the last item is already visible.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		input.getEditText().requestFocus();
		input.getEditText().setFocusable(true);
		TimerShowKeyboard(chat_title);

		// Built and appended locally only; the conversation id "testconverId" is the one the other
		// demo messages here use.
		ImTextMessage message = new ImTextMessage();
		message.summary = "医生您好，今天上午孩子从您那回来后退烧了，晚上又开始发烧了，38.4°C。";
		message.setText("医生您好，今天上午孩子从您那回来后退烧了，晚上又开始发烧了，38.4°C。");
		message.init("testconverId");
		message.setFromUserId("模拟用户textid");
		ImUserModel sender = new ImUserModel();
		sender.setUserId("模拟用户textid");
		ImProfile profile = new ImProfile();
		profile.setNick("模拟用户");
		profile.setTel("10000000000001");
		sender.setProfiles(profile);
		message.setSender(sender);
		adapter.append(message);
	}

	/**
	 * ToggleSoftInput()开启隐藏输入法
	 */
	public static  void TimerShowKeyboard(final View v) {
		// The Timer runs its task on a background thread, and cancelling it inside the task ends
		// that thread after the single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			public void run() {
				InputMethodManager inputManager = (InputMethodManager) v
						.getContext().getSystemService(
								v.getContext().INPUT_METHOD_SERVICE);
				// toggleSoftInput shows the keyboard when it is hidden; it is called only when the
				// view is not already the active input target.
				if (!inputManager.isActive(v)) {
					inputManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				timer.cancel();

			}

		}, 10);
	}


	public void getSimpleMessage(){
		WalletController.getInstance().guildButie();
		ImSimpleMessage message = new ImSimpleMessage("非常感谢您本次诊疗的耐心解答~","诊疗费：5元");
		message.init("testconverId");
		message.setFromUserId("模拟用户textid");
		ImUserModel sender = new ImUserModel();
		sender.setUserId("模拟用户textid");
		ImProfile profile = new ImProfile();
		profile.setNick("模拟用户");
		profile.setTel("10000000000001");

		sender.setProfiles(profile);
		message.setSender(sender);
		adapter.append(message);
		// The Handler binds to the calling thread's looper, and the guide runs 500 ms after the
		// append, reading adapter.simpleView at that later time.
		new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				UiGuideController.getInstance().chatItem(ChatSimulationActivity.this,adapter.simpleView);
			}
		}.sendEmptyMessageDelayed(1,500);
	}

	@Override
	protected void initEvent() {
		input.getEditText().setText("你家孩子是病毒性感冒，反复发烧会持续2-3天，不用太担心。现在体温不到38.5°C，如果孩子精神状态比较好，物理降温即可。如果精神状态不好，体温持续升高，随时来我科里就诊");

	}

	@Override
	protected void initData() {
		// Points the guide at the send button, whose click leads to sendText with the pre-filled
		// reply.
		UiGuideController.getInstance().simpleChat(this, input.getSendTv());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (listView != null && listView.getContext() == this) {
			listView = null;
		}



	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
	}

	@Override
	public void srowTop() {
		
		
	}

	@Override
	public void sendPhoto() {
		
		
	}

	@Override
	public void sendVideo(String path) {

		
	}

	@Override
	public void sendCase() {
		
		
	}

	@Override
	public void sendImage() {
		
		
	}

	@Override
	public void showService() {
		
		
	}

	@Override
	public void showArticle() {

		
	}

	@Override
	public void showFile() {
		
		
	}

	@Override
	public void sendVoice(final long duration, String voicePath) {

		
	}

	@Override
	public void showDiag() {

		
	}

	@Override
	public void collect() {

		
	}
	@Override
	public void sendText(Editable text) {
		// Reads the text from the input panel instead of the Editable argument. Any exception, for
		// example from the user lookup, skips both the append and the clearing, so the text stays
		// in the field.
		try{

			ImTextMessage message = new ImTextMessage();
			message.init("testconverId");
			message.setFromUserId(UserController.getInstance().getUid());
			message.setSender(DbUserDao.getInstance().getUser(UserController.getInstance().getUid()));
			message.setText(input.getText().toString());
			adapter.append(message);

			input.getEditText().setText("");
		}catch (Exception e){
			
		}
	}

	@Override
	public void sendDiyEmoji(ImFaceGroup.ImFace face) {

		
	} 
	/**
	 * Visible rows are taken from the attached children; others are built fresh by the adapter and
	 * are not attached. For example, with the first visible row at 10 and 5 children, pos 12
	 * returns child 2, while pos 20 returns a new view.
	 */
	public View getViewByPosition(int pos) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;
		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// On leaving, it posts a message event and a conversation refresh event with type 3.
		EventManager.getInstance().post(new MsgEvent(null));
		EventManager.getInstance().post(new ConverFreshEvent("",3));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Posted after the default back handling has finished the activity.
		EventManager.getInstance().post(new ActiviteEvent());
	}
}
