/*
 * Declares the actions a chat view must offer, such as sending text, a voice clip with its
 * duration and URL, images, video, or a face from an emoji group.
 */
package com.yi.android.android.app.ac.im;

import android.text.Editable;
import android.yi.com.imcore.respone.ImFaceGroup;

public interface ChatView {
    void showFile();
    void showArticle();
    void sendVoice(long time, String url);
    void sendPhoto();
    void srowTop();
    void sendText(Editable editable);
    void sendImage();
    void collect();
    void sendCase();
    void sendVideo(String url);
    void showDiag();
    void sendDiyEmoji(ImFaceGroup.ImFace face);

    void showService();
}
