/*
 * Runs the chat screen's helper logic as one shared, lazily created controller. It holds the
 * current activity and conversation, and opens pickers for services, articles, diagnosis and
 * collected cases, with their results coming back under its request codes. It turns raw ImMessage
 * objects into typed subclasses chosen by the type of each message's first body element: one at a
 * time in initMesage, or a whole list in paseData. It also listens to the proximity sensor to
 * switch audio between speaker and earpiece and to hold a screen-off wake lock. Call init and
 * refreshConver before the launch methods, and registSensor before unRegistSenser or any sensor
 * callback.
 */
package com.yi.android.android.app.ac.im;

import android.yi.com.imcore.configer.ImCustemType;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.text.Editable;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.model.ImSystemReq;
import android.yi.com.imcore.respone.ImConvr;
import android.yi.com.imcore.respone.ImCustMessage;
import android.yi.com.imcore.respone.ImDiyEmojiMessage;
import android.yi.com.imcore.respone.ImFaceGroup;
import android.yi.com.imcore.respone.ImFileMessage;
import android.yi.com.imcore.respone.ImImageMessage;
import android.yi.com.imcore.respone.ImLinkMessage;
import android.yi.com.imcore.respone.ImMessage;
import android.yi.com.imcore.respone.ImNewsMessage;
import android.yi.com.imcore.respone.ImSoundMessage;
import android.yi.com.imcore.respone.ImSystemMessage;
import android.yi.com.imcore.respone.ImTextMessage;
import android.yi.com.imcore.respone.ImUnkonwMessage;
import android.yi.com.imcore.respone.ImVideoMessage;
import android.yi.com.imcore.tool.MediaManager;

import com.yi.android.android.app.ac.CollectCaseActivity;
import com.yi.android.model.Article;
import com.yi.android.model.CaseMessageModel;
import com.yi.android.model.ExpertMessageModel;
import com.yi.android.model.MessageRpModel;
import com.yi.android.model.ProBaseModel;
import com.yi.android.model.im.ImArticle;
import com.yi.android.model.im.ImEnvelopes;
import com.yi.android.model.im.ImEnvelopesUse;
import com.yi.android.model.im.ImSystemModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatNewController implements ChatView,SensorEventListener {

	/**
	 * First-body types that paseData converts; it only tests membership, so order has no effect,
	 * and any other type becomes an ImUnkonwMessage.
	 */
	List<String> reslutFlag=new ArrayList<>();
	
	/**
	 * Request codes for startActivityForResult; of these, the launch methods here pass
	 * SENDSERVICE, SENDARTICLE and SEND_COLLECT, and the activity's onActivityResult must match on
	 * the same values.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	/**
	 * Created on the first getInstance call and reset to null by clear, so the next getInstance
	 * builds a fresh controller with no activity or conversation set.
	 */
	static ChatNewController instance;
	private static final int IMAGE_PREVIEW = 400;
	public static final int SEND_CASE = 500;
	public static final int GROUP_DETAIL = 605;
	public static final int FORWARD = 601;
	private static final int AT_REQUEST = 800;
	public static final int SENDARTICLE = 700;
	public static final int SENDSERVICE = 701;
	public static final int FILE_SELECT = 900;
	public static final int SEND_COLLECT = 901;
	/**
	 * Set by init and used as the context and launcher for every start call, so it is null until
	 * init runs.
	 */
	Activity currentAc;
	/**
	 * Set by refreshConver; showDiag reads the target user id from it.
	 */
	ImConvr convr;

	private SensorManager sensorManager;
	private Sensor sensor;
	/**
	 * Created on demand by setScreenOff and released and nulled by setScreenOn, so null means the
	 * screen is not being held off.
	 */
	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;

	public ChatNewController() {
		reslutFlag.clear();
		reslutFlag.add("text");
    	reslutFlag.add("face");
    	reslutFlag.add("image");
    	reslutFlag.add("file");
    	reslutFlag.add("bigface");
    	reslutFlag.add("sound");
    	reslutFlag.add("news");
    	reslutFlag.add("video");
    	reslutFlag.add("tip");
		reslutFlag.add("revoke");
    	reslutFlag.add("unfs");
    	reslutFlag.add("custom");
		reslutFlag.add("custom");
    	reslutFlag.add("link");
	}
	public static  ChatNewController getInstance(){
		if(instance==null){
			instance=new ChatNewController();
		}
		return instance;
	}

	/**
	 * Only the static reference is dropped; this object keeps its sensor registration and any wake
	 * lock, so unRegistSenser is a separate step.
	 */
	public void clear(){
		instance = null;
	}


	public void refreshConver(ImConvr convr) {
		this.convr = convr;
		
	}

	public void init(Activity activity) {
		currentAc = activity;
		
	}

	@Override
	public void srowTop() {
		
		
	}

	@Override
	public void sendPhoto() {
		
		
	}

	@Override
	public void sendCase() {


		
	}

	@Override
	public void showService() {
		// The picked service returns to currentAc's onActivityResult under SENDSERVICE.
		IntentTool.startRecommendProList(currentAc,SENDSERVICE);
		
	}

	@Override
	public void showArticle() {
		IntentTool.startArticleList1(currentAc, SENDARTICLE);
		
	}

	@Override
	public void showFile() {
		
		
	}

	@Override
	public void sendVoice(final long duration, String voicePath) {
	
		
	}

	@Override
	public void showDiag() {
		// Needs refreshConver to have run first, since convr is read directly.
		IntentTool.createDiag(currentAc,convr.getToUserId());
		
	}

	@Override
	public void collect() {
		Intent i=new Intent(currentAc,CollectCaseActivity.class);
		// The result of the collect screen returns under SEND_COLLECT.
		i.putExtra("fromIm", true);
		currentAc.startActivityForResult(i, SEND_COLLECT);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * When the media manager reports MODE_HEADSET, proximity readings are ignored. A reading equal to
	 * the sensor's maximum range counts as nothing near, so the speaker and screen are switched
	 * on. A lower reading switches to the earpiece and screen-off only while audio is playing.
	 * When idle, a near reading changes nothing.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (MediaManager.getInstance().getCurrentMode() == MediaManager.MODE_HEADSET) {
			return;
		}
		// For a proximity sensor, values[0] is a distance in centimetres. Many sensors report only
		// near or far, with far equal to the maximum range, which is why an exact match works:
		// with a range of 5.0, a reading of 5.0 selects the speaker, and 0.0 during playback
		// selects the earpiece.
		float range = event.values[0];
		if (MediaManager.getInstance().isPlaying()) {
			if (range == sensor.getMaximumRange()) {
				MediaManager.getInstance().changeToSpeakerMode();
				setScreenOn();
			} else {
				MediaManager.getInstance().changeToEarpieceMode();
				setScreenOff();
			}
		} else {
			if (range == sensor.getMaximumRange()) {
				MediaManager.getInstance().changeToSpeakerMode();
				setScreenOn();
			}
		}
	}
	/**
	 * powerManager is stored before the listener is registered, so setScreenOff can build its wake
	 * lock on the first event.
	 */
	public void registSensor(Activity activity) {
		this.powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	/**
	 * Needs a prior registSensor, because sensorManager is set there; releasing through
	 * setScreenOn keeps the screen from staying off after listening stops.
	 */
	public void unRegistSenser(){
		sensorManager.unregisterListener(this);
		setScreenOn();
	}
	/**
	 * An existing lock is reused, so repeated near readings during playback call acquire on the
	 * same lock several times.
	 */
	private void setScreenOff() {
		if (this.wakeLock == null) {
			this.wakeLock = this.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "");
		}
		this.wakeLock.acquire();
	}

	private void setScreenOn() {
		if (this.wakeLock != null) {
			// Turning off reference counting first makes this single release drop the lock however
			// many acquire calls setScreenOff made.
			this.wakeLock.setReferenceCounted(false);
			this.wakeLock.release();
			this.wakeLock = null;
		}
	}

	/**
	 * Chooses the subclass from the type of msgBody element 0, so the body list must not be empty.
	 * text and face map to text messages, tip and revoke to system messages, and sound and video
	 * pass null as the second initializer argument. Any type not listed falls through to the
	 * unknown message at the end.
	 */
	public static ImMessage initMesage(ImMessage m){
		List<ImMsgBodayReq> list = m.getMsgBody();
		if(list.get(0).getType().equals("text")
				||list.get(0).getType().equals("face")){
			ImTextMessage textmessage = new ImTextMessage();
			textmessage.initFromOtherMessage(m);
			return textmessage;
		}
		if(list.get(0).getType().equals("link")){
			ImLinkMessage linkmessage = new ImLinkMessage();
			linkmessage.initFromOtherMessage(m);
			return linkmessage;
		}
		if(list.get(0).getType().equals("revoke")){
			ImSystemMessage textmessage = new ImSystemMessage();
			textmessage.initFromOtherMessage(m);
			return textmessage;
		}
		if(list.get(0).getType().equals("news")){
			ImNewsMessage message = new ImNewsMessage();
			message.initFromOtherMessage(m);
			return message;
		}

		if(list.get(0).getType().equals("image")) {
			ImImageMessage imagemessage = new ImImageMessage();
			imagemessage.initFromOtherMessage(m);
			return imagemessage;
		}
		if(list.get(0).getType().equals("file")) {
			ImFileMessage filemessage = new ImFileMessage();
			filemessage.initFromOtherMessage(m);
			return filemessage;
		}
		if(list.get(0).getType().equals("tip")){
			ImSystemMessage textmessage = new ImSystemMessage();
			textmessage.initFromOtherMessage(m );
			return textmessage;
		}
		if(list.get(0).getType().equals("bigface")){
			ImDiyEmojiMessage textmessage = new ImDiyEmojiMessage();
			textmessage.initFromOtherMessage(m );

			return textmessage;

		}
		if(list.get(0).getType().equals("sound")){
			ImSoundMessage textmessage = new ImSoundMessage();
			textmessage.initFromOtherMessage(m, null);
			return textmessage;
		}
		if(list.get(0).getType().equals("video")){
			ImVideoMessage videmessage = new ImVideoMessage();
			videmessage.initFromOtherMessage(m,null);
			return videmessage;
		}

		// Builds a system message and puts in front of its body a fixed-text entry of type unfs,
		// whose param is the "id" read from the original first body's JSON content. If reading the
		// id fails, the entry keeps no param; any other failure makes the method return null.
		if(list.get(0).getType().equals("unfs")){
			try {
				ImSystemMessage message = new ImSystemMessage();
				message.initFromOtherMessage1(m);

				ImSystemReq req = new ImSystemReq();
				req.setText("您还不是他（她）的好友，请先发送好友验证，对方验证通过后再聊天；");
				ImMsgBodayReq body=new ImMsgBodayReq(req, "unfs");
				message.msgBody.add(0,body);

				try{
					String id = JsonTool.getString(m.msgBody.get(0).getContent().toString(), "id");
					req.setParam(id);
				}catch (Exception e){

				}
				return message;
			}catch (Exception e){
				return null;
			}
		}
		if(list.get(0).getType().equals("custom")){
			ImCustMessage custommessage = new ImCustMessage();
			// The content is treated as a Map; if it has no userAction key, action is null and
			// toString throws. The value goes through Float because it may arrive as text such as
			// "7.0", which becomes 7.
			Object action = ((Map)list.get(0).getContent()).get("userAction");
			int userAction = (int)Float.parseFloat(action.toString());


			switch (userAction){

				case ImCustemType.TYPE_EXPERT_APPLY:{
					custommessage.initFromOtherMessage(m, ExpertMessageModel.class);
					break;
				}
				case ImCustemType.TYPE_CASE:
					custommessage.initFromOtherMessage(m, CaseMessageModel.class);
					break;
				case ImCustemType.TYPE_PRO:
					custommessage.initFromOtherMessage(m, ProBaseModel.class);
					break;
				case ImCustemType.TYPE_TIP:
					custommessage.initFromOtherMessage(m, MessageRpModel.class);
					break;
				case ImCustemType.TYPE_SYSTEM_TOAST:
					custommessage.initFromOtherMessage(m, ImSystemModel.class);
					break;
				case ImCustemType.TYPE_ARTCLE:
					custommessage.initFromOtherMessage(m, Article.class);
					break;
				case ImCustemType.TYPE_envelopes:
					custommessage.initFromOtherMessage(m, ImEnvelopes.class);
					break;
				case ImCustemType.TYPE_envelopes_update:
					custommessage.initFromOtherMessage(m, ImEnvelopesUse.class);
					break;
				default:
					// An unrecognised userAction returns an unknown message directly instead of
					// the custom message.
					ImUnkonwMessage messageUn = new ImUnkonwMessage();
					messageUn.initFromOtherMessage(m);
					return messageUn;
			}
			return custommessage;

		}
		{
			ImUnkonwMessage message = new ImUnkonwMessage();
			message.initFromOtherMessage(m );
			return message;
		}

	}

	/**
	 * Converts each message in order into its typed subclass. The result can be shorter than the
	 * input: failed unfs messages and TYPE_HONGBOA actions are left out. Each if tests the same
	 * first-body type, so at most one branch adds a message per input.
	 */
	public List<ImMessage> paseData(List<ImMessage> list, boolean isLoadHis) {
		List<ImMessage> pa = new ArrayList<ImMessage>();
        for (ImMessage m : list) {
            List<ImMsgBodayReq> mBodayReq = m.getMsgBody();
            // Types outside reslutFlag are kept as unknown messages and skip every branch below.
            if(!reslutFlag.contains((mBodayReq.get(0).getType()))){
                ImUnkonwMessage unIm = new ImUnkonwMessage();
                unIm.initFromOtherMessage(m);
                pa.add(unIm);
                continue;
            }
            if(mBodayReq.get(0).getType().equals("text")
                    ||mBodayReq.get(0).getType().equals("face")){
                ImTextMessage textmessage = new ImTextMessage();
                textmessage.initFromOtherMessage(m);
                pa.add(textmessage );
            }
            if(mBodayReq.get(0).getType().equals("image")) {
                ImImageMessage imagemessage = new ImImageMessage();
                imagemessage.initFromOtherMessage(m);
                pa.add(imagemessage);
            }
			if(mBodayReq.get(0).getType().equals("link")) {
				ImLinkMessage imagemessage = new ImLinkMessage();
				imagemessage.initFromOtherMessage(m);
				pa.add(imagemessage);
			}
            if(mBodayReq.get(0).getType().equals("file")) {
                ImFileMessage filemessage = new ImFileMessage();
                filemessage.initFromOtherMessage(m);
                pa.add(filemessage);
            }
            if(mBodayReq.get(0).getType().equals("bigface")){
                ImDiyEmojiMessage textmessage = new ImDiyEmojiMessage();
                textmessage.initFromOtherMessage(m );
                pa.add(textmessage);
            }
            if(mBodayReq.get(0).getType().equals("sound")){
                ImSoundMessage textmessage = new ImSoundMessage();
                textmessage.initFromOtherMessage(m, null);
                pa.add(textmessage );
            }
            if(mBodayReq.get(0).getType().equals("news")){
					ImNewsMessage message = new ImNewsMessage();
					message.initFromOtherMessage(m);
					pa.add(message);
		}
            if(mBodayReq.get(0).getType().equals("video")){
                ImVideoMessage videmessage = new ImVideoMessage();
                videmessage.initFromOtherMessage(m,null);
                pa.add(videmessage);
            }
            if(mBodayReq.get(0).getType().equals("tip")
				||mBodayReq.get(0).getType().equals("revoke")){
                ImSystemMessage textmessage = new ImSystemMessage();
                textmessage.initFromOtherMessage(m );
                pa.add(textmessage );
            }

            // Unlike initMesage, this reads the id before prepending the notice body, and a
            // failure drops the message instead of adding null.
            if(mBodayReq.get(0).getType().equals("unfs")){
                try {
									ImSystemMessage message = new ImSystemMessage();
									message.initFromOtherMessage1(m);
									

									ImSystemReq req = new ImSystemReq();
									req.setText("您还不是他（她）的好友，请先发送好友验证，对方验证通过后再聊天；");
									ImMsgBodayReq body = new ImMsgBodayReq(req, "unfs");

									try{
										String id = JsonTool.getString(m.msgBody.get(0).getContent().toString(), "id");
										req.setParam(id);
									}catch (Exception e){

									}

									message.msgBody.add(0,body);
					pa.add(message);
                }catch (Exception e){
                }
            }
            if(mBodayReq.get(0).getType().equals("custom")){
                ImCustMessage custommessage = new ImCustMessage();
                Object action = ((Map)mBodayReq.get(0).getContent()).get("userAction");
                // Same parsing as in initMesage: "7.0" becomes 7, and a missing key throws.
                int userAction = (int)Float.parseFloat(action.toString());

                switch (userAction){

                    case ImCustemType.TYPE_EXPERT_APPLY:{
                        custommessage.initFromOtherMessage(m, ExpertMessageModel.class);
                        pa.add(custommessage);
                        break;
                    }
                    case ImCustemType.TYPE_CASE: {
                        custommessage.initFromOtherMessage(m, CaseMessageModel.class);
                        CaseMessageModel param = (CaseMessageModel)custommessage.param;

                        pa.add(custommessage);
                        break;
                    }
                    case ImCustemType.TYPE_PRO:
                        custommessage.initFromOtherMessage(m, ProBaseModel.class);
                        pa.add(custommessage);
                        break;
                    case ImCustemType.TYPE_TIP:
                        custommessage.initFromOtherMessage(m, MessageRpModel.class);
                        pa.add(custommessage);
                        break;
                    case ImCustemType.TYPE_SYSTEM_TOAST:
                        custommessage.initFromOtherMessage(m, ImSystemModel.class);
                        pa.add(custommessage);
                        break;
                    case ImCustemType.TYPE_ARTCLE:
                        // This path parses articles into ImArticle, while initMesage uses Article,
                        // so the param type depends on which method converted the message.
                        custommessage.initFromOtherMessage(m, ImArticle.class);
                        pa.add(custommessage);
                        break;
					case ImCustemType.TYPE_HONGBOA:
						// continue skips the add, so these messages do not appear in the result at
						// all.
						continue;
					case ImCustemType.TYPE_envelopes:{
						custommessage.initFromOtherMessage(m, ImEnvelopes.class);
						pa.add(custommessage);
						break;
					}
					case ImCustemType.TYPE_envelopes_update: {
						custommessage.initFromOtherMessage(m, ImEnvelopesUse.class);
						// mark the matching envelope message with the state of its use
						for(ImMessage imMessage:pa){
							if(imMessage instanceof ImCustMessage){
								ImCustMessage temp = (ImCustMessage)imMessage;
								if(temp.getType()==ImCustemType.TYPE_envelopes){
									Object param = temp.param;
									if(param!=null&&param instanceof ImEnvelopes
											&&((ImEnvelopes)param).getPrerpId().equals(((ImEnvelopesUse)custommessage.param).getPreRpId())) {
										imMessage.msgState = ((ImEnvelopesUse)custommessage.param).getMsgState();
									}
								}

							}
						}
						pa.add(custommessage);
						break;
					}
                    // Unknown actions are kept as unknown messages, so the row stays in the list.
                    default:
                        ImUnkonwMessage messageUn = new ImUnkonwMessage();
                        messageUn.initFromOtherMessage(m);
                        pa.add(messageUn);

                }
            }

        }
		return pa;
	}

	@Override
	public void sendVideo(String path) {

		
	}

	@Override
	public void sendDiyEmoji(ImFaceGroup.ImFace face) {
		
		
	}

	@Override
	public void sendText(Editable text) {

		
	}

	@Override
	public void sendImage() {

		
	}
}
