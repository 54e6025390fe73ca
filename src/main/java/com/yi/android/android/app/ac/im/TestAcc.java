/*
 * Shows the chat layout and wires only its ChatInput panel, registering itself as the panel's
 * ChatView. Every ChatView callback is empty, so text, voice, emoji, media and other panel actions
 * reach this activity and are dropped. No list, conversation or intent extras are read.
 */
package com.yi.android.android.app.ac.im;

import android.text.Editable;
import android.yi.com.imcore.respone.ImFaceGroup;

import com.base.activity.BaseActivity;
import com.yi.android.R;

public class TestAcc extends BaseActivity implements ChatView {
    ChatInput input_panel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_lv;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Only the input panel of the chat layout is looked up; other views in activity_chat_lv
        // are left unbound.
        input_panel = (ChatInput) findViewById(R.id.input_panel);
        // The panel reports its actions to this activity through the ChatView callbacks below.
        input_panel.setChatView(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String obtainTitle() {
        // Returns null rather than a title string.
        return null;
    }

    /**
     * Each ChatView callback from here down has an empty body, so the panel's events cause no
     * action.
     */
    @Override
    public void srowTop() {

    }

    @Override
    public void collect() {

    }

    @Override
    public void sendCase() {

    }

    @Override
    public void sendVideo(String r) {

    }

    @Override
    public void sendPhoto() {

    }

    @Override
    public void sendImage() {

    }

    @Override
    public void showArticle() {

    }

    @Override
    public void showDiag() {

    }

    @Override
    public void showService() {

    }

    @Override
    public void sendDiyEmoji(ImFaceGroup.ImFace imFace) {

    }

    @Override
    public void sendVoice(long second, String localPath) {

    }

    @Override
    public void sendText(Editable e) {

    }

    @Override
    public void showFile() {

    }
}
