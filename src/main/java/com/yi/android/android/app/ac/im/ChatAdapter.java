/*
 * Renders a chat conversation as list rows, one message per row. getView reuses a ViewHolder per
 * row, hides the shared views, then picks the right panel for the user's own messages or the left
 * panel for others. It hands the message to one builder per message subclass, and each builder
 * clears its container and inflates a new child view. Voice rows put their icon animation into
 * hashMap, and MediaManager calls soundStart and soundStop back on this adapter once the
 * constructor has registered it. The group flag controls sender labels and avatar clicks, and
 * onAtCallback receives long presses on the left avatar.
 */
package com.yi.android.android.app.ac.im;

import android.yi.com.imcore.configer.ImCustemType;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;
import android.yi.com.imcore.cach.db.dao.DbUserDao;
import android.yi.com.imcore.configer.MsgStatus;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.ConversationPresenter;
import android.yi.com.imcore.presenter.FriendPresenter;
import android.yi.com.imcore.request.model.ImFileMsgTypeReq;
import android.yi.com.imcore.request.model.ImImageMsgTypeReq;
import android.yi.com.imcore.request.model.ImMsgBodayReq;
import android.yi.com.imcore.request.model.ImNewsTypeReq;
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
import android.yi.com.imcore.respone.ImUserFriendModel;
import android.yi.com.imcore.respone.ImUserModel;
import android.yi.com.imcore.respone.ImVideoMessage;
import android.yi.com.imcore.tool.MediaManager;

import com.base.adapter.BasePlatAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.service.DownLoadService;
import com.yi.android.android.app.view.ArticleMessageView;
import com.yi.android.android.app.view.CaseMessageView;
import com.yi.android.android.app.view.EvelopsMessageView;
import com.yi.android.android.app.view.ExpertMessageView;
import com.yi.android.android.app.view.LinkMessageView;
import com.yi.android.android.app.view.NewsMessage;
import com.yi.android.android.app.view.ProMessageView;
import com.yi.android.android.app.view.RPMessageView;
import com.yi.android.android.app.view.SimpleMessageView;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.dao.VersionDao;
import com.yi.android.logic.DotController;
import com.yi.android.logic.UserController;
import com.yi.android.model.CaseMessageModel;
import com.yi.android.model.ExpertMessageModel;
import com.yi.android.model.MessageRpModel;
import com.yi.android.model.ProBaseModel;
import com.yi.android.model.VersionModel;
import com.yi.android.model.im.ImArticle;
import com.yi.android.model.im.ImEnvelopesUse;
import com.yi.android.model.im.ImSimpleMessage;
import com.yi.android.model.im.ImSystemModel;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.android.im.FileUtil;
import com.yi.android.utils.android.im.TimeUtil;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends BasePlatAdapter<ImMessage> implements MediaManager.OnSoundMessagePlay {

    /**
     * Links each voice message to the AnimationDrawable of the voice icon last built for it.
     * soundContent fills it and the MediaManager callbacks read it, so playback animates whichever
     * row currently shows that message.
     */
    HashMap<ImSoundMessage, AnimationDrawable> hashMap = new HashMap();

    /**
     * Caches the child views of one inflated im_item_message row. It is stored as the row view's
     * tag, so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView leftAvatar;
        public LinearLayout leftMessage;
        public LinearLayout rightMessage;
        public ImageView rightAvatar;
        public Context context;
        public View leftPannel;
        public View rightPannel;
        public View leftUnreadView;
        public TextView lenghLeft;
        public TextView lenghRight;
        public View upload;
        public ImageView fallSendIv;
        public TextView sender;
        public TextView systemMessage;
        public LinearLayout newsLayout;
        public ImageView error;

        public ViewHolder(Context context) {
            this.context = context;
        }
    }

    /**
     * Registering as MediaManager's play listener is what makes soundStart and soundStop reach
     * this adapter. One resend dialog is built here and shared by every row.
     */
    public ChatAdapter(Context context) {
        super(context);
        MediaManager.getInstance().setPlayLener(this);
        sendAgainDialog = new SelectDialog(context);
        sendAgainDialog.setMessage("重发该消息？", "取消", "重发");
    }

    SelectDialog sendAgainDialog;

    /**
     * When true, getView shows sender labels and left-avatar clicks fetch the profile before
     * deciding where to navigate.
     */
    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    boolean isGroup;

    public boolean isFromCach() {
        return isFromCach;
    }

    public void setFromCach(boolean fromCach) {
        isFromCach = fromCach;
    }

    boolean isFromCach;

    /**
     * Binds one row. It resets the recycled views, sets the sender label, the avatars and the
     * send-status icons, and adds a time header when there is a long gap. It then runs the content
     * builder that matches the message's class and returns the row view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A non-null convertView was built here earlier, so its tag is already a ViewHolder. New
        // rows are inflated without a parent, and each child is looked up once.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_item_message, null);
            viewHolder = new ViewHolder(context);
            viewHolder.leftAvatar = (ImageView) convertView.findViewById(R.id.leftAvatar);
            viewHolder.sender = (TextView) convertView.findViewById(R.id.sender);
            viewHolder.systemMessage = (TextView) convertView.findViewById(R.id.systemMessage);
            viewHolder.leftMessage = (LinearLayout) convertView.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = (LinearLayout) convertView.findViewById(R.id.rightMessage);
            viewHolder.leftPannel = convertView.findViewById(R.id.leftPannel);
            viewHolder.newsLayout = (LinearLayout) convertView.findViewById(R.id.newsLayout);
            viewHolder.rightPannel = convertView.findViewById(R.id.rightPannel);
            viewHolder.rightAvatar = (ImageView) convertView.findViewById(R.id.rightAvatar);
            viewHolder.fallSendIv = (ImageView) convertView.findViewById(R.id.fallSendIv);
            viewHolder.leftUnreadView = convertView.findViewById(R.id.leftUnreadView);
            viewHolder.lenghLeft = (TextView) convertView.findViewById(R.id.lenghLeft);
            viewHolder.upload = convertView.findViewById(R.id.upload);
            viewHolder.lenghRight = (TextView) convertView.findViewById(R.id.lenghRight);
            convertView.setTag(viewHolder);
        }
        viewHolder.sender.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        if (isGroup) {
            try {
                // The label is the friend remark when it is non-empty, otherwise the profile nick,
                // followed by a space and the department name when one is present. Example: an
                // empty remark, nick "Li" and department "Cardiology" give "Li Cardiology". Any
                // exception thrown during the lookup is swallowed.
                ImUserFriendModel userFromChatIm = DbUserDao.getInstance().getUser(getItem(position).fromUserId);
                String senderselect = "";
                // A sender who is not in the local user table leaves the label empty.
                if (userFromChatIm != null) {
                    if (StringTools.isNullOrEmpty(userFromChatIm.getFsRemark()))
                        senderselect = userFromChatIm.getProfiles().getNick();
                    else
                        senderselect = userFromChatIm.getFsRemark();
                    if (!StringTools.isNullOrEmpty(userFromChatIm.getProfiles().getExt_hospDeptName()))
                        senderselect += " " + userFromChatIm.getProfiles().getExt_hospDeptName();
                }

                viewHolder.sender.setText(senderselect);
            } catch (Exception e) {
            }
        } else {
            // One-to-one rows clear the text; the label is already hidden there.
            viewHolder.sender.setText("");
        }

        // Long-pressing another person's avatar passes the sender id and nick to onAtCallback,
        // which must already be set because it is called without a null check. Returning true
        // consumes the event, so the click listener does not also fire. Like every listener here,
        // it reads getItem(position) when it is touched, not when the row is bound.
        viewHolder.leftAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ImMessage im = getItem(position);
                onAtCallback.selectPerson(im.fromUserId, im.getSender().getProfiles().getNick());
                return true;
            }
        });
        ImMessage message = getItem(position);

        // Holders are recycled, so every shared piece is hidden and the old click listener is
        // dropped first. Each builder then shows only what its message type needs.
        viewHolder.leftPannel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.GONE);
        viewHolder.systemMessage.setOnClickListener(null);
        viewHolder.newsLayout.setVisibility(View.GONE);

        viewHolder.fallSendIv.setVisibility(View.GONE);
        // The dialog is shared, so each tap installs new listeners bound to this row's position
        // before the user answers. The left button only dismisses; the confirm button dismisses
        // and resends.
        viewHolder.fallSendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAgainDialog.show();

                sendAgainDialog.setLeftClickLisener(new SelectDialog.OnLeftClickLisener() {
                    @Override
                    public void leftClick() {
                        sendAgainDialog.dismiss();

                    }

                });
                sendAgainDialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendAgainDialog.dismiss();

                        // Image, voice and video messages have their own resend calls and return
                        // early; the image one is given this adapter. Any other type falls back to
                        // the generic send().
                        if (getItem(position) instanceof ImImageMessage) {
                            ((ImImageMessage) getItem(position)).reSendImage(ChatAdapter.this);
                            return;
                        }
                        if (getItem(position) instanceof ImSoundMessage) {
                            ((ImSoundMessage) getItem(position)).reSendSound();
                            return;
                        }
                        if (getItem(position) instanceof ImVideoMessage) {
                            ((ImVideoMessage) getItem(position)).reSendVideo();
                            return;
                        }


                        getItem(position).send();
                    }
                });
            }
        });

        viewHolder.rightPannel.setVisibility(View.GONE);
        // In groups the click fetches only the "nick" profile field, asynchronously. A doctor's
        // profile is then opened by the returned user id; anyone else's profile opens only when
        // isMyFriend is 1. In one-to-one chats the sender's profile opens directly unless
        // getSender1() is null. Exceptions thrown before the async call are swallowed.
        viewHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isGroup) {
                        final List<String> fields = new ArrayList<>();
                        fields.add("nick");
                        FriendPresenter.getInstance().userProfileGet(fields, getItem(position).fromUserId, new WebLisener() {
                            @Override
                            public void start(String msg) {


                            }

                            @Override
                            public void data(Serializable data, String tag) {
                                ImUserModel user = (ImUserModel) data;
                                if (user.getProfiles().getExt_role().equals("doctor")) {
                                    ProfileActivity.navToProfile(context, user.getUserId());
                                } else {
                                    if (user.isMyFriend == 1) {
                                        ProfileActivity.navToProfile(context, getItem(position).getSender().getUserId());
                                    }
                                }
                            }

                            @Override
                            public void fail(String msg, Exception e) {

                            }

                        });
                    } else {
                        if (getItem(position).getSender1() == null)
                            return;
                        ProfileActivity.navToProfile(context, getItem(position).getSender().getUserId());
                    }
                } catch (Exception e) {
                }
            }
        });
        // Tapping your own avatar opens DiscoverListActivity for the logged-in user, passing the
        // id under the extra "uId".
        viewHolder.rightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DiscoverListActivity.class);
                intent.putExtra("uId", UserLoalManager.getInstance().getUserID());
                context.startActivity(intent);
            }
        });

        // The unread dot and the duration labels belong only to voice rows; soundContent shows
        // them again.
        viewHolder.leftUnreadView.setVisibility(View.GONE);
        viewHolder.lenghLeft.setVisibility(View.GONE);
        viewHolder.lenghRight.setVisibility(View.GONE);


        // Your own messages use the right panel and others' messages use the left one. The system,
        // news and unknown builders later hide both panels and use the centered views.
        viewHolder.leftPannel.setVisibility(message.isSelf() ? View.GONE : View.VISIBLE);
        viewHolder.rightPannel.setVisibility(message.isSelf() ? View.VISIBLE : View.GONE);

        // Backgrounds go back to transparent because some builders set a bubble on the container
        // itself, and a recycled row would otherwise keep it.
        viewHolder.rightMessage.setBackgroundResource(R.drawable.transparence);
        viewHolder.leftMessage.setBackgroundResource(R.drawable.transparence);

        // The sender's face URL loads into the avatar on the same side as the message.
        ImageLoader.getInstance(context).displayImage(message.getSender().getProfiles().getFaceUrl(), message.isSelf() ? viewHolder.rightAvatar : viewHolder.leftAvatar);
        // The failed icon and the upload indicator apply only to your own messages; received
        // messages never show either.
        if (message.isSelf() && message.mesgStatus == MsgStatus.fail) {
            viewHolder.fallSendIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fallSendIv.setVisibility(View.GONE);
        }
        if (message.isSelf() && message.mesgStatus == MsgStatus.sending) {
            viewHolder.upload.setVisibility(View.VISIBLE);
        } else {
            viewHolder.upload.setVisibility(View.GONE);
        }
        // These are independent if statements, not else-if. A message class that passes more than
        // one instanceof test runs each matching builder, and a later builder that clears the same
        // container replaces the earlier output.
        if (message instanceof ImTextMessage) {
            if (message.isSelf()) {
                textContent(viewHolder.rightMessage, (ImTextMessage) message);
            } else {
                textContent(viewHolder.leftMessage, (ImTextMessage) message);
            }
        }
        if (message instanceof ImLinkMessage) {
            if (message.isSelf()) {
                linkContent(viewHolder.rightMessage, (ImLinkMessage) message);
            } else {
                linkContent(viewHolder.leftMessage, (ImLinkMessage) message);
            }
        }
        // The time header is set before the type builders run. newsContent hides it again and
        // systemContent replaces its text, so those rows never keep a time header.
        viewHolder.systemMessage.setBackgroundResource(R.drawable.im_chat_time_bg);
        // A time header appears when this message is more than 5 * 60 = 300 getMsgTime units after
        // the previous one. The first row has no previous one and gets none.
        if (position > 0 && getItem(position).getMsgTime() - getItem(position - 1).getMsgTime() > 5 * 60) {
            viewHolder.systemMessage.setVisibility(View.VISIBLE);
            viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(message.getMsgTime()));
        }
        // Both branches make the same call; newsContent uses the shared newsLayout whichever side
        // the message is on.
        if (message instanceof ImNewsMessage) {
            if (message.isSelf()) {
                newsContent(viewHolder, (ImNewsMessage) message);
            } else {
                newsContent(viewHolder, (ImNewsMessage) message);
            }
        }
        if (message instanceof ImDiyEmojiMessage) {   //自定义表情
            if (message.isSelf()) {
                diyEmoji(viewHolder.rightMessage, (ImDiyEmojiMessage) message);
            } else {
                diyEmoji(viewHolder.leftMessage, (ImDiyEmojiMessage) message);
            }
        }
        if (message instanceof ImImageMessage) {
            if (message.isSelf()) {
                imageContent(viewHolder.rightMessage, (ImImageMessage) message);
            } else {
                imageContent(viewHolder.leftMessage, (ImImageMessage) message);
            }
        }
        if (message instanceof ImFileMessage) {
            if (message.isSelf()) {
                fileMessage(viewHolder, viewHolder.rightMessage, (ImFileMessage) message);
            } else {
                fileMessage(viewHolder, viewHolder.leftMessage, (ImFileMessage) message);
            }
        }
        // soundContent chooses its own side from isSelf, so both branches pass the whole holder.
        if (message instanceof ImSoundMessage) {
            if (message.isSelf()) {

                soundContent(viewHolder, (ImSoundMessage) message);
            } else {

                soundContent(viewHolder, (ImSoundMessage) message);
            }
        }
        if (message instanceof ImVideoMessage) {
            if (message.isSelf()) {
                videoContent(viewHolder.rightMessage, (ImVideoMessage) message);
            } else {
                videoContent(viewHolder.leftMessage, (ImVideoMessage) message);
            }
        }
        // Custom messages also get the holder, because some custom types render as centered system
        // text instead of a bubble.
        if (message instanceof ImCustMessage) {
            if (message.isSelf()) {
                custContent(viewHolder.rightMessage, viewHolder, (ImCustMessage) message);
            } else {
                custContent(viewHolder.leftMessage, viewHolder, (ImCustMessage) message);
            }
        }
        if (message instanceof ImSystemMessage) {
            if (message.isSelf()) {
                systemContent(viewHolder, (ImSystemMessage) message);
            } else {
                systemContent(viewHolder, (ImSystemMessage) message);
            }
        }
        if (message instanceof ImSimpleMessage) {
            if (message.isSelf()) {
                simpleContent(viewHolder.rightMessage, (ImSimpleMessage) message);
            } else {
                simpleContent(viewHolder.leftMessage, (ImSimpleMessage) message);
            }
        }
        if (message instanceof ImUnkonwMessage) {
            if (message.isSelf()) {
                unkownContent(viewHolder, (ImUnkonwMessage) message);
            } else {
                unkownContent(viewHolder, (ImUnkonwMessage) message);
            }
        }
        return convertView;
    }

    /**
     * Shows a custom emoji. Without a local face, it reads the first body entry's content as an
     * ImFace and loads its URL centered inside. With a local face, it loads that face's URL fit to
     * center. The message body must have at least one entry holding an ImFace; nothing here
     * catches a failed cast.
     */
    private void diyEmoji(ViewGroup viewGroop, ImDiyEmojiMessage message) {
        viewGroop.removeAllViews();
        View v = LayoutInflater.from(context).inflate(R.layout.item_img_diy_emoji, null, false);
        ImageView iv = (ImageView) v.findViewById(R.id.iv);
        if (message.getLocalFace() == null) {
            ImMsgBodayReq messageBodayReq = message.getMsgBody().get(0);
            ImFaceGroup.ImFace face = (ImFaceGroup.ImFace) messageBodayReq.getContent();
            ImageLoader.getInstance(context).displayImageCenterInside1(face.getUrl(), iv);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.screenW(context) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewGroop.addView(v);
        } else {
            ImageLoader.getInstance(context).displayLocalImageFitCenter(message.getLocalFace().getUrl(), iv);
            viewGroop.addView(v);
        }
    }

    /**
     * Builds a file card half the screen wide, showing a type icon, the file name and the
     * formatted size. The bubble is chosen by side, and the send-status icons are set the same way
     * getView sets them.
     */
    private void fileMessage(ViewHolder viewHolder, ViewGroup viewGroup, ImFileMessage message) {
        viewGroup.removeAllViews();
        View v = LayoutInflater.from(context).inflate(R.layout.item_file_message, null, false);
        ImageView iv = (ImageView) v.findViewById(R.id.icon);
        TextView tv = (TextView) v.findViewById(R.id.fileName);
        TextView tv_lenghRight = (TextView) v.findViewById(R.id.lengh);
        ImFileMsgTypeReq fileReq = message.req;
        String fileName = fileReq.getName();
        tv_lenghRight.setText(FileUtil.GetFileSize(fileReq.getSize()));
        // later matches take precedence: xls > pdf > doc > txt
        int iconId = R.drawable.file_file;
        // The matching is case-sensitive and looks anywhere in the name. "notes.docx" gets
        // file_docx, "REPORT.PDF" keeps the generic icon, and "data.xls.pdf" ends on file_xlsx
        // because the xls test runs last.
        if (fileName.contains("txt")) {
            iconId = R.drawable.file_txt;
        }
        if (fileName.contains("doc")) {
            iconId = R.drawable.file_docx;
        }
        if (fileName.contains("pdf")) {
            iconId = R.drawable.file_pdf;
        }
        if (fileName.contains("xls")) {
            iconId = R.drawable.file_xlsx;
        }
        iv.setImageResource(iconId);
        tv.setText(fileName);
        viewGroup.addView(v, new ViewGroup.LayoutParams(DisplayUtil.screenW(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewGroup.setBackgroundResource(message.isSelf() ? R.drawable.case_message_bg_right : R.drawable.bubble_left);

        if (message.isSelf() && message.mesgStatus == MsgStatus.fail) {
            viewHolder.fallSendIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fallSendIv.setVisibility(View.GONE);
        }
        if (message.isSelf() && message.mesgStatus == MsgStatus.sending) {
            viewHolder.upload.setVisibility(View.VISIBLE);
        } else {
            viewHolder.upload.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes an image bubble to one third of the screen width, scaled to the image's aspect ratio
     * and capped at one third of the screen height. Without a local path it sizes from the
     * thumbnail metadata and loads the thumbnail URL. With a local path it reads the file's
     * bounds, or falls back to Glide when the bounds are zero.
     */
    private void imageContent(final ViewGroup viewGroop, final ImImageMessage message) {
        viewGroop.removeAllViews();
        final View v = LayoutInflater.from(context).inflate(R.layout.item_img_iv, null, false);
        final ImageView iv = (ImageView) v.findViewById(R.id.iv);
        final ProgressBar tv = (ProgressBar) v.findViewById(R.id.tv);
        if (StringTools.isNullOrEmpty(message.localPath)) { //没有本地图片
            ImMsgBodayReq messageBodayReq = message.getMsgBody().get(0);
            ImImageMsgTypeReq imageMsgTypeReq = (ImImageMsgTypeReq) messageBodayReq.getContent();

            // Integer math multiplies before dividing. For example, a 1080x1920 screen with a
            // 200x400 thumbnail gives width 360 and height 400*360/200 = 720. That is above the
            // 640 cap, so the view is 360x640. The thumbnail width must be non-zero.
            int imageW = DisplayUtil.screenW(context) / 3;
            int imageH = imageMsgTypeReq.getSmall().getHeight() * imageW / imageMsgTypeReq.getSmall().getWidth();
            int maxImgH = DisplayUtil.screenH(context) / 3;

            if (imageH > maxImgH) { //最大高度是屏幕1/3
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageW, maxImgH);
                viewGroop.addView(v, layoutParams);
                ImageLoader.getInstance(context).displayImage(imageMsgTypeReq.getSmall().getUrl(), iv);
            } else {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageW, imageH);
                viewGroop.addView(v, layoutParams);
                ImageLoader.getInstance(context).displayImage(imageMsgTypeReq.getSmall().getUrl(), iv);
            }

        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds fills only outWidth and outHeight without allocating the
                // bitmap, so measuring a large local photo stays cheap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(message.localPath, options);
                int imageAw = options.outWidth;
                int imageAh = options.outHeight;

                if (!(imageAh == 0 || imageAw == 0)) {  //如果下面图片大小为0，图片可能有问题，进入另一种流程

                    int imageW = DisplayUtil.screenW(context) / 3;
                    int maxImgH = DisplayUtil.screenH(context) / 3;
                    // The float ratio keeps fractions: a 3000x4000 file on a 1080-wide screen
                    // gives (4000/3000)*360 = 480, truncated to an int.
                    int imgH = (int) ((float) imageAh / imageAw * imageW);

                    if (imgH > maxImgH) { //最大高度是屏幕1/3
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageW, maxImgH);
                        viewGroop.addView(v, layoutParams);
                        ImageLoader.getInstance(context).displayLocalImage3(message.localPath, iv);
                        tv.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageW, imgH);
                        viewGroop.addView(v, layoutParams);
                        ImageLoader.getInstance(context).displayLocalImage1(message.localPath, iv);
                        tv.setVisibility(View.GONE);
                    }
                } else {
                    // The view is added at default size first, so the row has content while Glide
                    // decodes; the real size is applied once the bitmap arrives.
                    viewGroop.addView(v);
                    Glide.with(YiApplication.getInstance().getApplicationContext())
                            .load(message.localPath)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    try {
                                        // The progress bar stays visible while the message is
                                        // sending or has failed, and is hidden only for a
                                        // successful send.
                                        tv.setVisibility(View.VISIBLE);
                                        switch (message.mesgStatus) {
                                            case success:
                                                tv.setVisibility(View.GONE);
                                                break;
                                            case sending:
                                                break;
                                            case fail:
                                                break;

                                        }

                                        int imageWTemp = DisplayUtil.screenW(context) / 3;

                                        int imageAhtemp = resource.getHeight();
                                        int imageAWtemp = resource.getWidth();

                                        int imageHTemp = (int) ((float) imageAhtemp / imageAWtemp * imageWTemp);

                                        int maxImgHTemp = DisplayUtil.screenH(context) / 3;
                                        if (imageHTemp > maxImgHTemp) { //最大高度是屏幕1/3
                                            imageHTemp = maxImgHTemp;
                                        }
                                        iv.setImageBitmap(resource);
                                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageWTemp, imageHTemp);
                                        // The row may have been rebound while the load was
                                        // pending; then the view is no longer in the container.
                                        if (v.getParent() != viewGroop)
                                            return;
                                        // Removing the view and adding it back is how the new
                                        // layout params take effect.
                                        viewGroop.removeAllViews();
                                        viewGroop.addView(v, layoutParams);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a plain text bubble from message.getString(context), at 15sp, vertically centered,
     * with 5dp of left padding. The second setTextColor replaces the first: white on your own
     * right bubble, black on others' left bubble.
     */
    private void textContent(ViewGroup viewGroop, ImTextMessage message) {
        viewGroop.removeAllViews();
        final TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.message_tv, null);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(YiApplication.getInstance().getContext().getResources().getColor(R.color.color_333333));
        tv.setText(message.getString(context));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(DisplayUtil.dip2px(context, 5.0F), 0, 0, 0);
        tv.setBackgroundResource((message.isSelf() ? R.drawable.bubble_right : R.drawable.bubble_left));
        tv.setTextColor(Color.parseColor(message.isSelf() ? "#ffffff" : "#000000"));
        viewGroop.addView(tv);
    }

    /**
     * Wraps the link message in a LinkMessageView with a bubble for its side. If building it
     * throws, the exception is swallowed and the container stays empty.
     */
    private void linkContent(ViewGroup viewGroop, ImLinkMessage message) {
        viewGroop.removeAllViews();
        try {
            LinkMessageView linkMessageView = new LinkMessageView(context);
            linkMessageView.setCaseModel(message);
            if (!message.isSelf()) {
                linkMessageView.setBackgroundResource(R.drawable.bubble_left);
            } else {
                linkMessageView.setBackgroundResource(R.drawable.case_message_bg_right);
            }
            viewGroop.addView(linkMessageView);
        } catch (Exception e) {

        }
    }


    /**
     * Inflates the voice layout for the message's side and takes its icon drawable as an
     * AnimationDrawable; the layout must set one, or the cast fails. The drawable is registered in
     * hashMap for the playback callbacks. The duration label shows localLenth seconds, with 0
     * shown as 1, so 0 gives 1". The doubled padding from getPaddingByDuration sits on the side
     * away from the avatar, so longer clips make wider bubbles. Others' clips show the unread dot
     * until they have been played.
     */
    private void soundContent(final ViewHolder viewHolder, final ImSoundMessage message) {
        LinearLayout contentLayout;
        if (message.isSelf())
            contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.im_voice_right, null, false);
        else
            contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.im_voice_left, null, false);
        final ImageView imageView = (ImageView) contentLayout.findViewById(R.id.iv);
        AnimationDrawable pro = (AnimationDrawable) imageView.getDrawable();
        hashMap.put(message, pro);

        ViewGroup rl_listen;
        if (message.isSelf()) {
            rl_listen = viewHolder.rightMessage;
            viewHolder.lenghRight.setVisibility(View.VISIBLE);
            contentLayout.setBackgroundResource(R.drawable.bubble_right);
            contentLayout.setPadding(getPaddingByDuration(message.localLenth, context) * 2, 0, 0, 0);
            viewHolder.lenghRight.setText(String.valueOf((message.localLenth == 0 ? 1 : message.localLenth)) + "\"");
        } else {
            viewHolder.lenghLeft.setText(String.valueOf((message.localLenth == 0 ? 1 : message.localLenth)) + "\"");
            viewHolder.leftUnreadView.setVisibility(message.isHasPlay() ? View.GONE : View.VISIBLE);
            rl_listen = viewHolder.leftMessage;
            viewHolder.lenghLeft.setVisibility(View.VISIBLE);
            contentLayout.setBackgroundResource(R.drawable.bubble_left);
            contentLayout.setPadding(0, 0, getPaddingByDuration(message.localLenth, context) * 2, 0);
        }
        // The target container is cleared only after the layout is chosen, and the new content is
        // added once its click listener is attached.
        rl_listen.removeAllViews();


        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // An unplayed clip from someone else starts sequential playback. Every
                    // unplayed incoming clip in list order goes to playGroupSounds, together with
                    // the tapped one. Played clips and your own clips play alone. Exceptions
                    // during playback setup are swallowed.
                    if (!message.isHasPlay() && !message.isSelf()) {  //如果已经播放过  以及是自己的语音  还是单独播放此条语音  否则全体播放     必须是没有播放过  并且是对方的语音  才能按顺序播放
                        List<ImSoundMessage> messages = new ArrayList<>();

                        for (ImMessage imMessage : getItems()) {
                            if (imMessage instanceof ImSoundMessage) {
                                ImSoundMessage imSoundMessage = (ImSoundMessage) imMessage;
                                if (!imSoundMessage.isHasPlay() && !imSoundMessage.isSelf()) {
                                    messages.add(imSoundMessage);
                                }
                            }
                        }
                        MediaManager.getInstance().playGroupSounds(messages, message);
                    } else {
                        MediaManager.getInstance().playSingleSoundMessage(message);
                    }
                } catch (Exception e) {
                }
            }
        });
        rl_listen.addView(contentLayout);
    }

    /**
     * Shows a fixed 90x140dp video tile. With a local path it uses a thumbnail made from the file
     * by getVideoThumb; otherwise it loads the remote small-image URL.
     */
    private void videoContent(ViewGroup viewGroop, ImVideoMessage message) {
        viewGroop.removeAllViews();
        View v = LayoutInflater.from(context).inflate(R.layout.item_vidoe_iv, null, false);
        ImageView iv = (ImageView) v.findViewById(R.id.iv);
        ImageView recordIv = (ImageView) v.findViewById(R.id.recordIv);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.dip2px(context, 90.0F), DisplayUtil.dip2px(context, 140.0F));
        v.setLayoutParams(layoutParams);
        if (message.mesgStatus == MsgStatus.success) {
            recordIv.setVisibility(View.VISIBLE);
        } else {
            recordIv.setVisibility(View.VISIBLE);
        }

        if (!StringTools.isNullOrEmpty(message.localPath)) {
            iv.setImageBitmap(ImVideoMessage.getVideoThumb(message.localPath));
        } else {
            ImageLoader.getInstance(context).displayImage(message.req.getSmall().getUrl(), iv);
        }
        viewGroop.addView(v);
    }

    /**
     * Shows a system message as centered text: the first body entry's ImSystemReq text parsed as
     * HTML. LinkMovementMethod makes links inside it tappable. Both bubble panels are hidden.
     */
    private void systemContent(ViewHolder viewHolder, final ImSystemMessage message) {
        viewHolder.leftPannel.setVisibility(View.GONE);
        viewHolder.rightPannel.setVisibility(View.GONE);
        viewHolder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
        ImSystemReq imSystemReq = (ImSystemReq) message.msgBody.get(0).getContent();
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(Html.fromHtml(imSystemReq.getText()));
        viewHolder.systemMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A tap matters only when the first body entry's type is "unfs". Its content
                    // string is read as JSON for "param", and that profile opens. Without a param,
                    // the conversation's toUserId is used, looked up through ChatActivity's
                    // identify. The context must therefore be a ChatActivity; a failed cast is
                    // swallowed and nothing opens.
                    if (!ListUtil.isNullOrEmpty(message.msgBody)) {
                        ImMsgBodayReq messageBodayReq = message.msgBody.get(0);
                        if (messageBodayReq.getType().equals("unfs")) {
                            String params = JsonTool.getString(messageBodayReq.getContent().toString(), "param");
                            ImConvr convr = ConversationPresenter.getInstance().getConverDetailById(((ChatActivity) context).identify);
                            ProfileActivity.navToProfile(context, StringTools.isNullOrEmpty(params) ? convr.getToUserId() : params);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows a raw HTML string as centered system text. No click listener is set, and because
     * getView already cleared the old one, the row is not clickable.
     */
    private void systemContent(ViewHolder viewHolder, String message) {
        viewHolder.leftPannel.setVisibility(View.GONE);
        viewHolder.rightPannel.setVisibility(View.GONE);
        viewHolder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(Html.fromHtml(message));

    }

    /**
     * Shows a placeholder for message types this build cannot render. When the stored VersionModel
     * says an update is needed, the text invites an upgrade, and tapping starts DownLoadService
     * with the download URL under the extra "url". Otherwise it only states that the format is
     * unsupported. A null VersionModel takes the plain branch.
     */
    private void unkownContent(ViewHolder viewHolder, ImUnkonwMessage message) {
        viewHolder.leftPannel.setVisibility(View.GONE);
        viewHolder.rightPannel.setVisibility(View.GONE);
        viewHolder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.systemMessage.setVisibility(View.VISIBLE);

        final VersionModel model = VersionDao.getInstance().get();
        if (model != null && model.getNeedUpdate()) {
            viewHolder.systemMessage.setText("不支持的消息格式，您需要点击升级程序");
            viewHolder.systemMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "准备下载新版本", Toast.LENGTH_LONG).show();
                    try {
                        Intent intent = new Intent(context, DownLoadService.class);
                        intent.putExtra("url", model.getDlUrl());
                        context.startService(intent);
                    } catch (Exception e) {

                    }
                }

            });

        } else {
            viewHolder.systemMessage.setText("不支持的消息格式");
        }
    }

    /**
     * Holds the SimpleMessageView built last. Every simple row that is bound overwrites it, so it
     * points to the most recently bound row, not to a fixed one.
     */
    public View simpleView;

    /**
     * Both sides pass the same top and bottom values; only the bubble background differs.
     * Exceptions are swallowed, which leaves the container empty.
     */
    private void simpleContent(ViewGroup viewGroop, ImSimpleMessage message) {
        try {
            viewGroop.removeAllViews();
            final SimpleMessageView linkMessageView = new SimpleMessageView(context);
            simpleView = linkMessageView;
            if (message.isSelf()) {
                linkMessageView.setRes(message.getTop(), message.getBottom());
            } else {
                linkMessageView.setRes(message.getTop(), message.getBottom());
            }
            if (!message.isSelf()) {
                linkMessageView.setBackgroundResource(R.drawable.bubble_left);
            } else {
                linkMessageView.setBackgroundResource(R.drawable.case_message_bg_right);
            }

            viewGroop.addView(linkMessageView);

        } catch (Exception e) {

        }
    }

    /**
     * Hides both panels and the time header, then shows the shared newsLayout holding a
     * NewsMessage built from the first body entry's ImNewsTypeReq. The layout is cleared first so
     * a recycled row does not stack old news cards.
     */
    private void newsContent(ViewHolder viewHolder, ImNewsMessage message) {
        viewHolder.newsLayout.removeAllViews();
        viewHolder.leftPannel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.GONE);
        viewHolder.newsLayout.setVisibility(View.GONE);
        viewHolder.rightPannel.setVisibility(View.GONE);
        viewHolder.newsLayout.setVisibility(View.VISIBLE);
        ImNewsTypeReq typeReq = (ImNewsTypeReq) message.msgBody.get(0).getContent();
        NewsMessage newsMessage = new NewsMessage(context);
        newsMessage.setRes(typeReq);
        viewHolder.newsLayout.addView(newsMessage);
    }


    /**
     * Clears the container, then draws one view per custom type, each casting param to that type's
     * model. A type with no case leaves the container empty. The envelope-claimed and system-toast
     * types render as centered system text instead of a bubble. The toast puts getHtml() into the
     * text directly, without Html.fromHtml.
     */
    void custContent(ViewGroup viewGroop, ViewHolder viewHolder, ImCustMessage imCustMessage) {
        viewGroop.removeAllViews();
        switch (imCustMessage.getType()) {
            case ImCustemType.TYPE_CASE: //分享病例
                caseContent(viewGroop, imCustMessage);
                break;
            case ImCustemType.TYPE_PRO:   //分享项目
                proContent(viewGroop, imCustMessage);
                break;
            case ImCustemType.TYPE_TIP:  //小费
                tipContent(viewGroop, imCustMessage);
                break;
            case ImCustemType.TYPE_ARTCLE:   //分享文章
                articleContent(viewGroop, imCustMessage);

                break;
            case ImCustemType.TYPE_EXPERT_APPLY:   //1*1咨询专家
                expertApply(viewGroop, imCustMessage);

                break;
            case ImCustemType.TYPE_envelopes:   //红包消息
                envelopesContent(viewGroop, imCustMessage);

                break;
            case ImCustemType.TYPE_envelopes_update:   //领取红包消息
                systemContent(viewHolder, ((ImEnvelopesUse) imCustMessage.param).getDesc());


                break;
            case ImCustemType.TYPE_SYSTEM_TOAST:  //系统消息
                viewHolder.leftPannel.setVisibility(View.GONE);
                viewHolder.rightPannel.setVisibility(View.GONE);
                viewHolder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
                ImSystemModel imSystemModel = (ImSystemModel) imCustMessage.param;
                viewHolder.systemMessage.setVisibility(View.VISIBLE);
                viewHolder.systemMessage.setText(imSystemModel.getHtml());
                break;


        }
    }

    /**
     * Shows a shared medical record card with a title that names the sharer: "I" for your own
     * messages, or the sender's nick. Unlike its siblings it has no try, so a failed param cast
     * propagates out of getView.
     */
    void caseContent(ViewGroup viewGroop, ImCustMessage imCustMessage) {
        CaseMessageView linkMessageView = new CaseMessageView(context);
        final CaseMessageModel caseModel = (CaseMessageModel) imCustMessage.param;
        if (imCustMessage.isSelf()) {
            linkMessageView.setCaseModel("我分享了一个病历", (CaseMessageModel) imCustMessage.param);
        } else {
            linkMessageView.setCaseModel(imCustMessage.sender.getProfiles().getNick() + "分享了一个病历", (CaseMessageModel) imCustMessage.param);
        }
        if (!imCustMessage.isSelf()) {
            linkMessageView.setBackgroundResource(R.drawable.bubble_left);
        } else {
            linkMessageView.setBackgroundResource(R.drawable.case_message_bg_right);
        }
        viewGroop.addView(linkMessageView);
    }

    /**
     * Shows a shared service card. Your own message is titled as your share, and an incoming one
     * is prefixed with the sender's nick. Exceptions are swallowed.
     */
    void proContent(ViewGroup viewGroop, ImCustMessage imCustMessage) {
        try {
            ProMessageView linkMessageView = new ProMessageView(context);
            if (imCustMessage.isSelf()) {
                linkMessageView.setCaseModel("我给您分享了一个服务", (ProBaseModel) imCustMessage.param);
            } else {
                linkMessageView.setCaseModel(imCustMessage.sender.getProfiles().getNick() + "给您分享了一个", (ProBaseModel) imCustMessage.param);
            }
            if (!imCustMessage.isSelf()) {
                linkMessageView.setBackgroundResource(R.drawable.bubble_left);
            } else {
                linkMessageView.setBackgroundResource(R.drawable.case_message_bg_right);
            }

            viewGroop.addView(linkMessageView);
        } catch (Exception e) {
        }

    }

    /**
     * EvelopsMessageView reads everything it needs from the whole message through init; this
     * method adds only the side bubble.
     */
    void envelopesContent(ViewGroup viewGroop, ImCustMessage imCustMessage) {
        try {
            EvelopsMessageView linkMessageView = new EvelopsMessageView(context);
            linkMessageView.init(imCustMessage);
            if (!imCustMessage.isSelf()) {
                linkMessageView.setBackgroundResource(R.drawable.bubble_left);
            } else {
                linkMessageView.setBackgroundResource(R.drawable.case_message_bg_right);
            }
            viewGroop.addView(linkMessageView);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a shared article card, titled with "I" or the sender's nick, inside a side bubble.
     * Failures are swallowed.
     */
    void articleContent(ViewGroup viewGroop, ImCustMessage imCustMessage) {
        try {
            ArticleMessageView linkMessageView = new ArticleMessageView(context);
            if (imCustMessage.isSelf()) {
                linkMessageView.setCaseModel("我分享了一篇文章", (ImArticle) imCustMessage.param);
            } else {
                linkMessageView.setCaseModel(imCustMessage.sender.getProfiles().getNick() + "分享了一篇文档", (ImArticle) imCustMessage.param);
            }
            if (!imCustMessage.isSelf()) {
                linkMessageView.setBackgroundResource(R.drawable.bubble_left);
            } else {
                linkMessageView.setBackgroundResource(R.drawable.case_message_bg_right);
            }
            viewGroop.addView(linkMessageView);
        } catch (Exception e) {
        }
    }

    /**
     * The tip view gets the current user's uid for your own messages and an empty string for
     * incoming ones, which tells it who sent the tip.
     */
    void tipContent(ViewGroup viewGroop, ImCustMessage imCustMessage) {
        try {
            RPMessageView linkMessageView = new RPMessageView(context);

            MessageRpModel messageRpModel = (MessageRpModel) imCustMessage.param;
            if (imCustMessage.isSelf()) {
                linkMessageView.setRes(UserController.getInstance().getUid(), messageRpModel);
            } else {
                linkMessageView.setRes("", messageRpModel);
            }
            if (!imCustMessage.isSelf()) {
                linkMessageView.setBackgroundResource(R.drawable.bubble_left);
            } else {
                linkMessageView.setBackgroundResource(R.drawable.case_message_bg_right);
            }
            viewGroop.addView(linkMessageView);
        } catch (Exception e) {
        }
    }

    /**
     * Shows an expert consultation card. Tapping it records a "view expert" event from the
     * conversation, then opens the expert detail page for the model's id. A null model ignores the
     * tap.
     */
    void expertApply(ViewGroup viewGroop, ImCustMessage imCustMessage) {
        try {
            ExpertMessageView linkMessageView = new ExpertMessageView(context);

            final ExpertMessageModel caseModel = (ExpertMessageModel) imCustMessage.param;
            if (imCustMessage.isSelf()) {
                linkMessageView.setCaseModel("我", (ExpertMessageModel) imCustMessage.param);
            } else {
                linkMessageView.setCaseModel(imCustMessage.sender.getProfiles().getNick(), (ExpertMessageModel) imCustMessage.param);
            }
            if (!imCustMessage.isSelf()) {
                linkMessageView.setBackgroundResource(R.drawable.bubble_left);
            } else {
                linkMessageView.setBackgroundResource(R.drawable.case_message_bg_right);
            }

            linkMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (caseModel == null)
                        return;
                    DotController.getInstance().writeCach("查看专家", "会话");
                    IntentTool.startExpertDetail(context, caseModel.getId());
                }
            });
            viewGroop.addView(linkMessageView);
        } catch (Exception e) {
        }
    }

    //len 应该 0-60
    private int getPaddingByDuration(long len, Context context) {
        // Clamps to 60 seconds, then grows the bubble padding in steps. Up to 2s it is 10dp; up to
        // 10s it adds 3dp per second; beyond that it adds 30dp plus 1.8dp per second past ten,
        // truncated. Examples: 5s gives 10+15 = 25dp, 30s gives 10+30+36 = 76dp, and 60s or more
        // gives 130dp. Negative lengths get 10dp. Each term is converted to pixels separately.
        if (len > 60) len = 60;
        int padding = DisplayUtil.dip2px(context, 10);
        int k = 3;
        if (len <= 2) { //2秒以内  给10dp
            return padding;
        } else if (len <= 10) {  //2-10秒  每秒增加3个dp
            return padding + DisplayUtil.dip2px(context, (int) (len * k));
        } else if (len <= 60) {  //10-60
            return padding + DisplayUtil.dip2px(context, 10 * k) + DisplayUtil.dip2px(context, (int) ((len - 10) * 0.6 * k));
        } else { //大于60 按最大60来计算
            return padding + DisplayUtil.dip2px(context, 10 * k) + DisplayUtil.dip2px(context, (int) ((len - 10) * 0.6 * k));
        }

    }

    /**
     * Starts the animation registered for this message; a message with no registered drawable is
     * ignored.
     */
    @Override
    public void soundStart(ImSoundMessage soundId) {
        AnimationDrawable pro = hashMap.get(soundId);
        if (pro != null)
            pro.start();
    }

    /**
     * Resets the stopped message's icon to frame 0. It then resets and stops every registered
     * animation, so no voice icon is left animating after playback stops.
     */
    @Override
    public void soundStop(ImSoundMessage soundId) {
        AnimationDrawable pro = hashMap.get(soundId);
        if (pro != null) {
            pro.selectDrawable(0);
            pro.stop();
        }
        for (Map.Entry<ImSoundMessage, AnimationDrawable> s : hashMap.entrySet()) {

            AnimationDrawable pro2 = s.getValue();
            pro2.selectDrawable(0);
            pro2.stop();
        }
    }

    /**
     * Must be called before any left avatar is long-pressed, because the long-press listener calls
     * the callback directly.
     */
    public void setOnAtCallback(OnAtCallback onAtCallback) {
        this.onAtCallback = onAtCallback;
    }

    OnAtCallback onAtCallback;

    /**
     * Receives the user id and nick of a long-pressed sender.
     */
    public interface OnAtCallback {
        void selectPerson(String id, String naem);
    }

}
