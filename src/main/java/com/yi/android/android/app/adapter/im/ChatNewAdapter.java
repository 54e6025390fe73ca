/*
 * Shows a chat conversation in a RecyclerView, turning each ImMessage in array into one
 * im_item_message row. Incoming messages go in the left panel and the user's own messages in the
 * right. onBindViewHolder hands each message to bindView, which first resets the row's shared
 * views. It then sets the sender name, failure and sending indicators, avatar clicks and a time
 * stamp, and finally dispatches on the message's runtime type to a content method that builds a
 * fresh view for that side. Voice rows register their frame animation in hashMap so the soundStart
 * and soundStop callbacks from MediaManager can animate the right bubble. One resend dialog is
 * shared by all rows and rewired on each tap.
 */
package com.yi.android.android.app.adapter.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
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
import android.yi.com.imcore.configer.ImCustemType;
import android.yi.com.imcore.configer.MsgStatus;
import android.yi.com.imcore.presenter.ConversationPresenter;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.ac.im.DiscoverListActivity;
import com.yi.android.android.app.ac.im.ProfileActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnSoundMessagePlay so that playback start and stop reach the adapter; the constructor
 * registers this adapter with MediaManager as that listener.
 */
public class ChatNewAdapter extends RecyclerView.Adapter<ChatNewAdapter.MegHolder> implements MediaManager.OnSoundMessagePlay {
    /**
     * Context from the constructor, used to inflate content views and to start services and
     * activities; the click handler in systemContent casts it to ChatActivity.
     */
    Context context;


    /**
     * Voice messages mapped to the AnimationDrawable of their bubble icon. An entry is put on
     * every bind of a voice row. soundStart and soundStop look drawables up by message, and
     * soundStop also resets every stored entry.
     */
    HashMap<ImSoundMessage, AnimationDrawable> hashMap = new HashMap<>();


    /**
     * Holds the view built by the most recent simpleContent call; each call replaces it.
     */
    public View simpleView;

    /**
     * One dialog for the whole adapter. bindFailView sets its button listeners again on each tap
     * of a failure icon, so the buttons act on the message of the row that was tapped.
     */
    SelectDialog sendAgainDialog;

    /**
     * Within this class it is only stored and returned by its accessors.
     */
    boolean isFromCach;

    public List<ImMessage> getArray() {
        return array;
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row. Later changes made
     * to that list show only after another notify call.
     */
    public void setArray(List<ImMessage> array) {
        this.array = array;
        notifyDataSetChanged();
    }

    /**
     * Messages in display order. bindTimeView compares neighbours by index, and voice clicks scan
     * this list for unplayed messages.
     */
    public List<ImMessage> array = new ArrayList<>();

    /**
     * Builds the resend dialog with its prompt and two button labels before any row can show it.
     */
    public ChatNewAdapter(Context context) {
        sendAgainDialog = new SelectDialog(context);
        sendAgainDialog.setMessage("重发该消息？", "取消", "重发");
        this.context = context;
        MediaManager.getInstance().setPlayLener(this);
    }

    public boolean isFromCach() {
        return isFromCach;
    }

    public void setFromCach(boolean fromCach) {
        isFromCach = fromCach;
    }

    /**
     * True for group chats. It shows the sender name above each message and changes how a tap on a
     * left avatar picks the profile to open.
     */
    boolean isGroup;

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }


    class MegHolder extends RecyclerView.ViewHolder {
        public ImageView error;
        public Context context;

        @Bind(R.id.leftMessage)
        public LinearLayout leftMessage;
        @Bind(R.id.rightMessage)
        public LinearLayout rightMessage;
        @Bind(R.id.leftPannel)
        public View leftPannel;
        @Bind(R.id.rightPannel)
        public View rightPannel;
        @Bind(R.id.sender)
        public TextView sender;
        @Bind(R.id.systemMessage)
        public TextView systemMessage;
        @Bind(R.id.lenghLeft)
        public TextView lenghLeft;
        @Bind(R.id.lenghRight)
        public TextView lenghRight;
        @Bind(R.id.upload)
        public View upload;

        @Bind(R.id.leftUnreadView)
        public View leftUnreadView;

        @Bind(R.id.newsLayout)
        public LinearLayout newsLayout;

        @Bind(R.id.leftAvatar)
        public ImageView leftAvatar;
        @Bind(R.id.rightAvatar)
        public ImageView rightAvatar;
        @Bind(R.id.fallSendIv)
        public ImageView fallSendIv;

        public View view;

        public MegHolder(View view) {
            super(view);
            this.view = view;
            // Fills every @Bind field from the inflated row; a missing id stops holder creation.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public MegHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the message kind. Differences between kinds come
        // only from what bindView adds and hides at bind time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_message, parent, false);
        return new MegHolder(view);
    }

    @Override
    public void onBindViewHolder(MegHolder holder, int position) {
        // Any exception from binding is caught and dropped, leaving the row with whatever the
        // steps before the failure had set.
        try {
            bindView(array.get(position), holder, position);
        } catch (Exception ex) {

        }
    }

    /**
     * Binds one row from scratch, because a recycled holder still carries the previous message's
     * visibilities, listeners, background and content.
     */
    private void bindView(ImMessage msg, MegHolder viewHolder, int position) {
        // The sender label is visible only in groups; bindGroupView then fills or clears its text.
        viewHolder.sender.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        bindGroupView(viewHolder, msg.fromUserId);
        // Hides views a recycled row may still show. The content methods called later may hide
        // both panels again, or show systemMessage or newsLayout.
        viewHolder.leftPannel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.GONE);
        viewHolder.systemMessage.setOnClickListener(null);
        viewHolder.newsLayout.setVisibility(View.GONE);
        viewHolder.rightPannel.setVisibility(View.GONE);
        bindFailView(msg, viewHolder);
        bindAvatarClick(msg, viewHolder);
        viewHolder.leftUnreadView.setVisibility(View.GONE);
        viewHolder.lenghLeft.setVisibility(View.GONE);
        viewHolder.lenghRight.setVisibility(View.GONE);
        // Own messages use the right panel and others the left; system, unknown, news and some
        // custom kinds later hide both.
        viewHolder.leftPannel.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
        viewHolder.rightPannel.setVisibility(msg.isSelf() ? View.VISIBLE : View.GONE);

        viewHolder.rightMessage.setBackgroundResource(R.drawable.transparence);
        viewHolder.leftMessage.setBackgroundResource(R.drawable.transparence);
        // The message is stored as the tag on both containers. This lets the asynchronous Glide
        // callback in imageContent tell whether the row still shows the same message.
        viewHolder.rightMessage.setTag(msg);
        viewHolder.leftMessage.setTag(msg);

        viewHolder.systemMessage.setBackgroundResource(R.drawable.im_chat_time_bg);
        // The avatar image goes to the side that matches the sender; the other side's panel is
        // hidden, so its stale image is not seen.
        ImageLoader.getInstance(viewHolder.view.getContext()).displayImage(msg.getSender().getProfiles().getFaceUrl(), msg.isSelf() ? viewHolder.rightAvatar : viewHolder.leftAvatar);
        // bindMessageView runs last so its content can override the visibilities and the
        // systemMessage text that bindTimeView set.
        bindStateView(msg, viewHolder);
        bindTimeView(msg, viewHolder, position);
        bindMessageView(msg, viewHolder);
    }

    /**
     * Shows a time stamp in systemMessage only when this message's msgTime is more than 300 after
     * the previous row's. With times 1000 and 1400 the gap is 400, so a stamp shows; with 1000 and
     * 1250 the gap is 250, so none shows. Position 0 never gets a stamp. Both messages are read
     * from array by position, so array must match the positions the adapter was notified of.
     */
    void bindTimeView(ImMessage msg, MegHolder viewHolder, int position) {
        // the first message has no previous one to compare with
        if (position == 0) {
            return;
        }
        ImMessage currentMessage = array.get(position);
        ImMessage previousMessage = array.get(position - 1);
        long l = currentMessage.getMsgTime() - previousMessage.getMsgTime();
        if (l <= 300) return;

        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(msg.getMsgTime()));
    }

    /**
     * Tests the message against each kind with separate instanceof checks in turn. It calls the
     * matching content method with the side container that isSelf selects.
     */
    void bindMessageView(ImMessage msg, MegHolder viewHolder) {
        if (msg instanceof ImTextMessage) {
            if (msg.isSelf()) {
                textContent(viewHolder.rightMessage, (ImTextMessage) msg);
            } else {
                textContent(viewHolder.leftMessage, (ImTextMessage) msg);
            }
        }
        if (msg instanceof ImLinkMessage) {
            if (msg.isSelf()) {
                linkContent(viewHolder.rightMessage, (ImLinkMessage) msg);
            } else {
                linkContent(viewHolder.leftMessage, (ImLinkMessage) msg);
            }
        }

        // News, voice, system and unknown kinds receive the holder rather than a container,
        // because they choose their own area of the row.
        if (msg instanceof ImNewsMessage) {
            if (msg.isSelf()) {
                newsContent(viewHolder, (ImNewsMessage) msg);
            } else {
                newsContent(viewHolder, (ImNewsMessage) msg);
            }
        }

        if (msg instanceof ImCustMessage) {
            if (msg.isSelf()) {
                custContent(viewHolder.rightMessage, viewHolder, (ImCustMessage) msg);
            } else {
                custContent(viewHolder.leftMessage, viewHolder, (ImCustMessage) msg);
            }
        }

        if (msg instanceof ImDiyEmojiMessage) {
            if (msg.isSelf()) {
                diyEmoji(viewHolder.rightMessage, (ImDiyEmojiMessage) msg);
            } else {
                diyEmoji(viewHolder.leftMessage, (ImDiyEmojiMessage) msg);
            }
        }

        if (msg instanceof ImImageMessage) {
            if (msg.isSelf()) {
                imageContent(viewHolder.rightMessage, (ImImageMessage) msg);
            } else {
                imageContent(viewHolder.leftMessage, (ImImageMessage) msg);
            }
        }

        if (msg instanceof ImFileMessage) {
            if (msg.isSelf()) {
                fileMessage(viewHolder, viewHolder.rightMessage, (ImFileMessage) msg);
            } else {
                fileMessage(viewHolder, viewHolder.leftMessage, (ImFileMessage) msg);

            }
        }

        if (msg instanceof ImSoundMessage) {
            if (msg.isSelf()) {
                soundContent(viewHolder, (ImSoundMessage) msg);
            } else {
                soundContent(viewHolder, (ImSoundMessage) msg);
            }
        }

        if (msg instanceof ImVideoMessage) {
            if (msg.isSelf()) {
                videoContent(viewHolder.rightMessage, (ImVideoMessage) msg);
            } else {
                videoContent(viewHolder.leftMessage, (ImVideoMessage) msg);
            }
        }

        if (msg instanceof ImSystemMessage) {
            if (msg.isSelf()) {
                systemContent(viewHolder, (ImSystemMessage) msg);
            } else {
                systemContent(viewHolder, (ImSystemMessage) msg);
            }
        }

        if (msg instanceof ImSimpleMessage) {
            ImSimpleMessage msg1 = (ImSimpleMessage) msg;
            if (msg.isSelf()) {
                simpleContent(viewHolder.rightMessage, msg1);
            } else {
                simpleContent(viewHolder.leftMessage, msg1);
            }
        }

        if (msg instanceof ImUnkonwMessage) {
            ImUnkonwMessage msg1 = (ImUnkonwMessage) msg;
            if (msg.isSelf()) {
                unkownContent(viewHolder, msg1);
            } else {
                unkownContent(viewHolder, msg1);
            }
        }

    }

    /**
     * 简单消息
     *
     * @param layout
     * @param msg
     */
    private void simpleContent(ViewGroup layout, ImSimpleMessage msg) {
        // Any exception while building the view is dropped; if removeAllViews already ran, the
        // container stays empty.
        try {
            layout.removeAllViews();
            simpleView = new SimpleMessageView(context);
            if (msg.isSelf()) {
                ((SimpleMessageView) simpleView).setRes(msg.getTop(), msg.getBottom());
            } else {
                ((SimpleMessageView) simpleView).setRes(msg.getTop(), msg.getBottom());
            }
            // Incoming cards use bubble_left and own cards use case_message_bg_right; the
            // custom-card methods below use the same pair.
            if (!msg.isSelf()) {
                simpleView.setBackgroundResource(R.drawable.bubble_left);
            } else {
                simpleView.setBackgroundResource(R.drawable.case_message_bg_right);
            }
            layout.addView(simpleView);
        } catch (Exception ex) {
        }
    }

    /**
     * Shows a notice in systemMessage instead of a bubble. When the stored VersionModel says an
     * update is needed, tapping the notice starts DownLoadService with the model's download URL
     * under the extra key url. Otherwise the notice has no click action, because bindView cleared
     * the listener.
     */
    private void unkownContent(ChatNewAdapter.MegHolder viewHolder, ImUnkonwMessage msg) {
        viewHolder.leftPannel.setVisibility(View.GONE);
        viewHolder.rightPannel.setVisibility(View.GONE);
        viewHolder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.systemMessage.setVisibility(View.VISIBLE);

        VersionModel model = VersionDao.getInstance().get();
        if (model != null && model.getNeedUpdate()) {
            viewHolder.systemMessage.setText("不支持的消息格式，您需要点击升级程序");
            viewHolder.systemMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "准备下载新版本", Toast.LENGTH_LONG).show();
                    try {
                        // A failure to start the service is dropped after the toast has already
                        // shown.
                        Intent intentService = new Intent(context, DownLoadService.class);
                        intentService.putExtra("url", model.getDlUrl());
                        context.startService(intentService);
                    } catch (Exception ex) {
                    }
                }
            });
        } else {


            viewHolder.systemMessage.setText("不支持的消息格式");
        }


    }

    /**
     * Adds a fixed 90 by 140 dp thumbnail with the record icon shown. A local video path gives a
     * thumbnail taken from the file; otherwise the small image URL in req is loaded.
     */
    private void videoContent(ViewGroup layout, ImVideoMessage model) {
        layout.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.item_vidoe_iv, null, false);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        ImageView recordIv = (ImageView) view.findViewById(R.id.recordIv);

        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(context, 90.0F), DisplayUtil.dip2px(context, 140.0F)));


        recordIv.setVisibility(View.VISIBLE);

        if (!StringTools.isNullOrEmpty(model.localPath)) {
            Bitmap bitmap = ImVideoMessage.getVideoThumb(model.localPath);
            iv.setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance(context).displayImage(model.req.getSmall().getUrl(), iv);
        }


        layout.addView(view);
    }

    // 声音content
    private void soundContent(ChatNewAdapter.MegHolder viewHolder, ImSoundMessage msg) {

        // Own and incoming voice bubbles come from different layouts. Both need an ImageView iv
        // whose drawable is an AnimationDrawable for the cast below.
        LinearLayout v;

        if (msg.isSelf()) {
            v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.im_voice_right, null, false);
        } else {
            v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.im_voice_left, null, false);
        }

        ImageView imageView = (ImageView) v.findViewById(R.id.iv);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();

        // Registers this bubble's drawable under its message so MediaManager's start and stop
        // callbacks can animate it.
        hashMap.put(msg, animationDrawable);
        ViewGroup messageLayout;
        //根据时间计算出相应的长度
        if (msg.isSelf()) {
            messageLayout = viewHolder.rightMessage;
            viewHolder.lenghRight.setVisibility(View.VISIBLE);
            v.setBackgroundResource(R.drawable.bubble_right);
            // Own bubbles get the duration-based padding on the left and incoming ones on the
            // right, so longer recordings give wider bubbles; the value from getPaddingByDuration
            // is doubled.
            v.setPadding(getPaddingByDuration(msg.localLenth, context) * 2, 0, 0, 0);
            // A recorded length of 0 is shown as 1.
            viewHolder.lenghRight.setText(String.valueOf(msg.localLenth == 0 ? 1 : msg.localLenth) + "\"");
        } else {
            viewHolder.lenghLeft.setText(String.valueOf((msg.localLenth == 0) ? 1 : msg.localLenth) + "\"");
            // The unread dot shows only on incoming voice messages that have not been played.
            viewHolder.leftUnreadView.setVisibility(msg.isHasPlay() ? View.GONE : View.VISIBLE);
            messageLayout = viewHolder.leftMessage;
            viewHolder.lenghLeft.setVisibility(View.VISIBLE);
            v.setBackgroundResource(R.drawable.bubble_left);
            v.setPadding(0, 0, getPaddingByDuration(msg.localLenth, context) * 2, 0);
        }

        messageLayout.removeAllViews();
        //语音消息的播放
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Played or own messages play alone. A tap on an unplayed incoming message
                    // gathers every unplayed incoming voice message in array, in list order. That
                    // list goes to playGroupSounds together with the tapped message.
                    if (msg.isHasPlay() || msg.isSelf()) {
                        MediaManager.getInstance().playSingleSoundMessage(msg);
                    } else {
                        List<ImSoundMessage> playArray = new ArrayList<>();
                        for (ImMessage imMessage : array) {
                            if (imMessage instanceof ImSoundMessage) {
                                ImSoundMessage soundMessage = (ImSoundMessage) imMessage;
                                if (!soundMessage.isHasPlay() && !soundMessage.isSelf()) {
                                    playArray.add(soundMessage);
                                }
                            }
                        }
                        MediaManager.getInstance().playGroupSounds(playArray, msg);
                    }
                } catch (Exception ex) {

                }
            }
        });

        messageLayout.addView(v);
    }

    /**
     * 最大60秒，少于2秒的都为固定值
     */
    private int getPaddingByDuration(long time, Context context) {
        // Durations are capped at 60 and start from a 10 dp base. Up to 2 gives just the base. Up
        // to 10 adds 3 dp per unit, so 5 adds 15 dp. Above 10 it adds 30 dp plus 1.8 dp per unit
        // past 10, truncated: 30 adds 30 + 36 dp, and 60 or more adds 30 + 90 dp.
        if (time > 60) time = 60;

        int resu = DisplayUtil.dip2px(context, 10);


        int maxItem = 3;


        if (time <= 2) return resu;

        if (time <= 10)
            return resu + DisplayUtil.dip2px(context, (int) (time * maxItem));

        if (time <= 60) {
            return resu + DisplayUtil.dip2px(context, 10 * maxItem) + DisplayUtil.dip2px(context, (int) (((double) (time - 10)) * 0.6 * (double) maxItem));
        }


        return resu + DisplayUtil.dip2px(context, 10 * maxItem) + DisplayUtil.dip2px(context, (int) (((double) (time - 10)) * 0.6 * (double) maxItem));
    }


    /**
     * 文件消息的类型
     *
     * @param viewHolder v
     * @param viewGroup  组
     * @param msg        消息
     */
    private void fileMessage(ChatNewAdapter.MegHolder viewHolder, ViewGroup viewGroup, ImFileMessage msg) {
        // Builds a file card half the screen wide, showing the name, the size formatted by
        // FileUtil and an icon chosen from the name.
        viewGroup.removeAllViews();


        View view = LayoutInflater.from(context).inflate(R.layout.item_file_message, null, false);
        ImageView iconIv = (ImageView) view.findViewById(R.id.icon);
        TextView fileName = (TextView) view.findViewById(R.id.fileName);
        TextView sizeTv = (TextView) view.findViewById(R.id.lengh);


        ImFileMsgTypeReq req = msg.req;

        String format = req.getName();

        sizeTv.setText(FileUtil.GetFileSize(req.getSize()));

        // The icon checks run in order and the last match wins. A name containing txt, doc, pdf or
        // xls gets that icon, so a.doc.pdf shows the pdf icon and b.docx the doc one; no match
        // keeps file_file.
        int res = R.drawable.file_file;
        if (format.contains("txt")) {
            res = R.drawable.file_txt;
        }
        if (format.contains("doc")) {
            res = R.drawable.file_docx;
        }
        if (format.contains("pdf")) {
            res = R.drawable.file_pdf;
        }
        if (format.contains("xls")) {
            res = R.drawable.file_xlsx;
        }

        iconIv.setImageResource(res);

        fileName.setText(format);
        viewGroup.addView(view, new ViewGroup.LayoutParams(DisplayUtil.screenW(context) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Unlike the other kinds, the bubble background is set on the side container itself;
        // bindView resets it to transparent on each bind.
        viewGroup.setBackgroundResource(msg.isSelf() ? R.drawable.case_message_bg_right : R.drawable.bubble_left);


        // Applies the same failure and sending indicator rules as bindStateView to file messages.
        if (msg.isSelf() && msg.mesgStatus == MsgStatus.fail) {
            viewHolder.fallSendIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fallSendIv.setVisibility(View.GONE);
        }

        if (msg.isSelf() && msg.mesgStatus == MsgStatus.sending) {
            viewHolder.upload.setVisibility(View.VISIBLE);
        } else {
            viewHolder.upload.setVisibility(View.GONE);
        }

    }

    /**
     * 图片的content
     *
     * @param viewGroup yg
     * @param msg       m
     */
    void imageContent(final ViewGroup viewGroup, final ImImageMessage msg) {
        // Sizes image rows to a third of the screen width, with the height kept at the image's
        // aspect ratio. Without a local path, the size and URL come from the small image in the
        // first message body. On a 1080 px wide screen the width is 360, and a 200 by 400 small
        // image gives a height of 400*360/200 = 720.
        viewGroup.removeAllViews();
        final View v = LayoutInflater.from(context).inflate(R.layout.item_img_iv, null, false);
        final ImageView iv = (ImageView) v.findViewById(R.id.iv);
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.tv);

        if (StringTools.isNullOrEmpty(msg.localPath)) {
            ImMsgBodayReq imMsgBodayReq = msg.getMsgBody().get(0);
            ImImageMsgTypeReq req = (ImImageMsgTypeReq) imMsgBodayReq.getContent();
            viewGroup.addView(v, new ViewGroup.LayoutParams(DisplayUtil.screenW(context) / 3, req.getSmall().getHeight() * (DisplayUtil.screenW(context) / 3) / req.getSmall().getWidth()));


            ImageLoader.getInstance(context).displayImage(req.getSmall().getUrl(), iv);
        } else {
            try {
                //如果本地缓存图片都找不到了，下载glid
                BitmapFactory.Options options = new BitmapFactory.Options();
                /**
                 * 最关键在此，把options.inJustDecodeBounds = true;
                 * 这里再decodeFile()，返回的bitmap为空，但此时调用options.outHeight时，已经包含了图片的高了
                 */
                options.inJustDecodeBounds = true;
                Bitmap bitmap1 = BitmapFactory.decodeFile(msg.localPath, options); // 此时返回的bitmap为null
                /**
                 *options.outHeight为原始图片的高
                 */
                int h = options.outHeight;
                int w = options.outWidth;
                // A zero size means no bounds could be read from the file. The bitmap is then
                // loaded asynchronously with Glide, and the row is sized only once it arrives.
                if (h == 0 || w == 0) {
                    Glide.with(YiApplication.getInstance().getApplicationContext())
                            .load(msg.localPath)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation1) {
                                    // The callback can arrive after the holder has been recycled
                                    // for another message. The tag check against this message, set
                                    // in bindView, drops the result in that case.
                                    if (viewGroup.getTag() != msg) return;
                                    try {
                                        iv.setImageBitmap(resource);

                                        // The progress bar stays visible for every status other
                                        // than success.
                                        progressBar.setVisibility(View.VISIBLE);
                                        switch (msg.mesgStatus) {
                                            case success:
                                                progressBar.setVisibility(View.GONE);
                                                break;
                                        }

                                        int w1 = DisplayUtil.screenW(context) / 3;
                                        // The height follows the loaded bitmap's ratio; for
                                        // example, width 360 with a 400 wide, 300 high bitmap
                                        // gives 270.
                                        int h1 = (int) (resource.getHeight() / (float) resource.getWidth() * w1);
                                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w1, h1);
                                        viewGroup.removeAllViews();
                                        viewGroup.addView(v, lp);


                                    } catch (Exception ex) {

                                    }
                                }
                            });
                } else {
                    ViewGroup.LayoutParams lp;
                    // Uses the same ratio from the decoded bounds: h 300 and w 400 in a 360 px
                    // column give 270. The progress bar is hidden because the local file is shown
                    // directly.
                    lp = new ViewGroup.LayoutParams(DisplayUtil.screenW(context) / 3, (int) ((float) h / w * (DisplayUtil.screenW(context) / 3)));
                    viewGroup.addView(v, lp);
                    ImageLoader.getInstance(context).displayLocalImage1(msg.localPath, iv);
                    progressBar.setVisibility(View.GONE);
                }


            } catch (Exception ex) {

            }
        }


    }

    /**
     * 自定义表情
     *
     * @param viewGroup yg
     * @param msg       msg
     */
    void diyEmoji(ViewGroup viewGroup, ImDiyEmojiMessage msg) {
        // Uses the face stored on the message when present and loads its path as a local image.
        // Otherwise it loads the face in the first message body by URL.
        viewGroup.removeAllViews();
        View v = LayoutInflater.from(context).inflate(R.layout.item_img_diy_emoji, null, false);
        ImageView iv = (ImageView) v.findViewById(R.id.iv);
        if (msg.getLocalFace() == null) {
            ImMsgBodayReq imMsgBodayReq = msg.getMsgBody().get(0);
            ImFaceGroup.ImFace req = (ImFaceGroup.ImFace) imMsgBodayReq.getContent();

            ImageLoader.getInstance(context).displayImageCenterInside1(req.getUrl(), iv);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DisplayUtil.screenW(context) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);

            viewGroup.addView(v);

        } else {
            ImFaceGroup.ImFace req = msg.getLocalFace();
            ImageLoader.getInstance(context).displayLocalImageFitCenter(req.getUrl(), iv);
            viewGroup.addView(v);
        }
    }

    /**
     * 会诊,专家会诊， 专家加入 转诊
     *
     * @param viewGroup yg
     * @param msg       msg
     */
    void custContent(ViewGroup viewGroup, final MegHolder holder, ImCustMessage msg) {
        // Chooses the card by the custom type code, and each card method adds to the cleared
        // container. The system toast and envelope-update types instead write into systemMessage
        // and hide both panels. Any other code leaves the container empty.
        viewGroup.removeAllViews();

        switch (msg.getType()) {
            case ImCustemType.TYPE_EXPERT_APPLY:
                expertApply(viewGroup, msg);
                break;
            case ImCustemType.TYPE_CASE:
                caseContent(viewGroup, msg);
                break;
            case ImCustemType.TYPE_PRO:
                proContent(viewGroup, msg);
                break;
            case ImCustemType.TYPE_TIP:
                tipContent(viewGroup, msg);
                break;
            case ImCustemType.TYPE_SYSTEM_TOAST:
                holder.leftPannel.setVisibility(View.GONE);
                holder.rightPannel.setVisibility(View.GONE);
                holder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
                // For this type param must be an ImSystemModel; its HTML text is shown with link
                // movement so its links respond to taps.
                ImSystemModel model = (ImSystemModel) msg.param;
                holder.systemMessage.setVisibility(View.VISIBLE);
                holder.systemMessage.setText(model.getHtml());
                break;
            case ImCustemType.TYPE_ARTCLE:
                articleContent(viewGroup, msg);
                break;
            case ImCustemType.TYPE_envelopes:
                envelopesContent(viewGroup, msg);
                break;
            case ImCustemType.TYPE_envelopes_update:
                // For this type param is an ImEnvelopesUse, whose description is shown through the
                // HTML overload of systemContent.
                final ImEnvelopesUse o = (ImEnvelopesUse) msg.param;
                systemContent(holder, o.getDesc());
                break;
            default:
                break;
        }
    }


    /**
     * Shows the first body's text as HTML in systemMessage, with links that respond to taps,
     * replacing any time stamp text. A tap on a body of type unfs opens a profile, using the user
     * id read from the content's JSON under param. When that id is empty, it falls back to the
     * conversation partner found through ChatActivity's identify, which requires context to be a
     * ChatActivity.
     */
    private void systemContent(ChatNewAdapter.MegHolder viewHolder, final ImSystemMessage msg) {
        viewHolder.leftPannel.setVisibility(View.GONE);
        viewHolder.rightPannel.setVisibility(View.GONE);
        viewHolder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
        ImSystemReq req = (ImSystemReq) msg.msgBody.get(0).getContent();
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(Html.fromHtml(req.getText()));
        viewHolder.systemMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (!ListUtil.isNullOrEmpty(msg.msgBody)) {
                        ImMsgBodayReq imMsgBodayReq = msg.msgBody.get(0);
                        if (imMsgBodayReq.getType().equals("unfs")) {
                            String uid = JsonTool.getString(imMsgBodayReq.getContent().toString(), "param");
                            ImConvr convr = ConversationPresenter.getInstance().getConverDetailById(((ChatActivity) context).identify);
                            uid = StringTools.isNullOrEmpty(uid) ? convr.getToUserId() : uid;
                            ProfileActivity.navToProfile(context, uid);
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
    }


    /**
     * Gives the same display as the message overload, but for ready HTML text and with no tap
     * action.
     */
    void systemContent(ChatNewAdapter.MegHolder viewHolder, String html) {
        viewHolder.leftPannel.setVisibility(View.GONE);
        viewHolder.rightPannel.setVisibility(View.GONE);
        viewHolder.systemMessage.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(Html.fromHtml(html));
    }


    /**
     * 病历分享消息
     *
     * @param viewGroup yg
     * @param msg       msg
     */
    void caseContent(ViewGroup viewGroup, ImCustMessage msg) {
        // Builds the case card with a fixed heading for own messages, and for others the sender's
        // nick followed by fixed text. param must be a CaseMessageModel.
        CaseMessageView v = new CaseMessageView(context);

        CaseMessageModel model = (CaseMessageModel) msg.param;
        if (msg.isSelf()) {
            v.setCaseModel("我分享了一个病历", (CaseMessageModel) msg.param);
        } else {
            v.setCaseModel(msg.sender.getProfiles().getNick() + "分享了一个病历", (CaseMessageModel) msg.param);
        }
        if (!msg.isSelf()) {
            v.setBackgroundResource(R.drawable.bubble_left);
        } else {
            v.setBackgroundResource(R.drawable.case_message_bg_right);
        }
        viewGroup.addView(v);

    }


    /**
     * 服务分享消息
     *
     * @param viewGroup yg
     * @param msg       msg
     */
    void proContent(ViewGroup viewGroup, ImCustMessage msg) {
        // Follows the same pattern for a ProBaseModel card; any exception, such as a wrong param
        // type, leaves the container empty.
        try {
            ProMessageView v = new ProMessageView(context);

            if (msg.isSelf()) {
                v.setCaseModel("我给您分享了一个服务", (ProBaseModel) msg.param);
            } else {
                v.setCaseModel(msg.sender.getProfiles().getNick() + "给您分享了一个", (ProBaseModel) msg.param);
            }
            if (!msg.isSelf()) {
                v.setBackgroundResource(R.drawable.bubble_left);
            } else {
                v.setBackgroundResource(R.drawable.case_message_bg_right);
            }

            viewGroup.addView(v);
        } catch (Exception ex) {

        }

    }


    /**
     * 红包消息
     */
    void envelopesContent(ViewGroup viewGroup, ImCustMessage msg) {
        // The card reads what it needs from the message through init; errors leave the container
        // empty.
        try {
            EvelopsMessageView v = new EvelopsMessageView(context);
            v.init(msg);
            if (!msg.isSelf()) {
                v.setBackgroundResource(R.drawable.bubble_left);
            } else {
                v.setBackgroundResource(R.drawable.case_message_bg_right);
            }
            viewGroup.addView(v);
        } catch (Exception ex) {

        }
    }


    /**
     * 文章消息
     */
    void articleContent(ViewGroup viewGroup, ImCustMessage msg) {
        // Builds the article card; param must be an ImArticle, titled with a fixed own heading or
        // the sender's nick.
        try {
            ArticleMessageView v = new ArticleMessageView(context);

            if (msg.isSelf()) {
                v.setCaseModel("我分享了一篇文章", (ImArticle) msg.param);
            } else {
                v.setCaseModel(msg.sender.getProfiles().getNick() + "分享了一篇文档", (ImArticle) msg.param);
            }
            if (!msg.isSelf()) {
                v.setBackgroundResource(R.drawable.bubble_left);
            } else {
                v.setBackgroundResource(R.drawable.case_message_bg_right);
            }

            viewGroup.addView(v);
        } catch (Exception ex) {

        }
    }


    /**
     * 提示消息
     *
     * @param viewGroup yg
     * @param msg       msg
     */
    void tipContent(ViewGroup viewGroup, ImCustMessage msg) {

        try {
            // Own tips pass the current user's uid to the card and others pass no user id; param
            // must be a MessageRpModel.
            RPMessageView v = new RPMessageView(context);

            MessageRpModel model = (MessageRpModel) msg.param;
            if (msg.isSelf()) {
                v.setRes(UserController.getInstance().getUid(), model);

            } else {
                v.setRes("", (MessageRpModel) msg.param);
            }
            if (!msg.isSelf()) {
                v.setBackgroundResource(R.drawable.bubble_left);
            } else {
                v.setBackgroundResource(R.drawable.case_message_bg_right);
            }

            viewGroup.addView(v);
        } catch (Exception ex) {

        }

    }


    /**
     * 专家消息，点击查看专家详情
     */
    void expertApply(final ViewGroup viewGroup, final ImCustMessage msg) {
        // Builds the expert card, titled with a first-person label or the sender's nick. A tap
        // records a tracking entry through DotController and opens the expert detail for the model
        // id; when param was null the tap does nothing.
        try {
            ExpertMessageView v = new ExpertMessageView(context);


            final ExpertMessageModel model = (ExpertMessageModel) msg.param;
            if (msg.isSelf()) {
                v.setCaseModel("我", model);

            } else {
                v.setCaseModel(msg.sender.getProfiles().getNick(), (ExpertMessageModel) msg.param);
            }

            if (!msg.isSelf()) {
                v.setBackgroundResource(R.drawable.bubble_left);
            } else {
                v.setBackgroundResource(R.drawable.case_message_bg_right);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model == null) return;


                    DotController.getInstance().writeCach("查看专家", "会话");
                    IntentTool.startExpertDetail(context, model.getId());
                }
            });
            viewGroup.addView(v);
        } catch (Exception ex) {

        }

    }


    /**
     * Hides both panels and the time stamp, so a news row shows only the news card, built from the
     * first body's ImNewsTypeReq, in newsLayout.
     */
    private void newsContent(ChatNewAdapter.MegHolder viewHolder, ImNewsMessage msg) {
        viewHolder.newsLayout.removeAllViews();
        viewHolder.leftPannel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.GONE);
        viewHolder.newsLayout.setVisibility(View.GONE);
        viewHolder.rightPannel.setVisibility(View.GONE);
        viewHolder.newsLayout.setVisibility(View.VISIBLE);
        ImMsgBodayReq imNews = msg.msgBody.get(0);
        ImNewsTypeReq req = (ImNewsTypeReq) imNews.getContent();
        NewsMessage n = new NewsMessage(context);
        n.setRes(req);
        viewHolder.newsLayout.addView(n);
    }

    /**
     * Builds the link card from the whole link message; errors leave the container empty.
     */
    private void linkContent(ViewGroup viewGroup, ImLinkMessage model1) {
        viewGroup.removeAllViews();
        try {
            LinkMessageView v = new LinkMessageView(context);
            v.setCaseModel(model1);
            if (!model1.isSelf()) {
                v.setBackgroundResource(R.drawable.bubble_left);
            } else {
                v.setBackgroundResource(R.drawable.case_message_bg_right);
            }

            viewGroup.addView(v);
        } catch (Exception ex) {

        }


    }

    /**
     * 文字content
     *
     * @param viewGroup yg
     * @param msg       msg
     */
    private void textContent(ViewGroup viewGroup, ImTextMessage msg) {
        // Text bubbles use 15 sp text with a 5 dp left padding. The final colour is white on own
        // messages and black on incoming ones, because it is set after the resource colour.
        viewGroup.removeAllViews();
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.message_tv, null);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(YiApplication.getInstance().getContext().getResources().getColor(R.color.color_333333));

        textView.setText(msg.getString(context));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(DisplayUtil.dip2px(context, 5.0F), 0, 0, 0);
        textView.setBackgroundResource(msg.isSelf() ? R.drawable.bubble_right : R.drawable.bubble_left);
        textView.setTextColor(Color.parseColor(msg.isSelf() ? "#ffffff" : "#000000"));
        viewGroup.addView(textView);
    }


    /**
     * 判定消息是否在发送状态，如果失败显示提示按钮
     * 发送成功隐藏发送状态
     *
     * @param msg        m
     * @param viewHolder v
     */
    void bindStateView(final ImMessage msg, final ChatNewAdapter.MegHolder viewHolder) {


        // Only own messages show a state: the failure icon when the status is fail, and the upload
        // indicator while sending. Any other status, and any incoming message, hides both.
        if (msg.isSelf() && msg.mesgStatus == MsgStatus.fail) {
            viewHolder.fallSendIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fallSendIv.setVisibility(View.GONE);
        }

        if (msg.isSelf() && msg.mesgStatus == MsgStatus.sending) {
            viewHolder.upload.setVisibility(View.VISIBLE);
        } else {
            viewHolder.upload.setVisibility(View.GONE);
        }

    }

    /**
     * 头像跳转个人资料页
     *
     * @param msg        m
     * @param viewHolder vh
     */
    void bindAvatarClick(final ImMessage msg, final MegHolder viewHolder) {


        // In groups the sender is looked up in DbUserDao. Doctors always open their profile, other
        // users open only when isMyFriend is 1, and an unknown sender does nothing. In one-to-one
        // chats the profile opens unless getSender1 is null.
        viewHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isGroup) {
                        ImUserModel model = DbUserDao.getInstance().getUser(msg.fromUserId);
                        if (model == null) return;
                        if (model.getProfiles().getExt_role().equals("doctor")) {
                            ProfileActivity.navToProfile(viewHolder.view.getContext(), model.getUserId());
                        } else {
                            if (model.isMyFriend == 1) {
                                ProfileActivity.navToProfile(viewHolder.view.getContext(), msg.getSender().getUserId());
                            }
                        }
                    } else {
                        if (msg.getSender1() == null) {
                            return;
                        }
                        ProfileActivity.navToProfile(viewHolder.view.getContext(), msg.getSender().getUserId());
                    }
                } catch (Exception ex) {

                }
            }
        });

        // Tapping one's own avatar opens DiscoverListActivity for the current user id, passed
        // under uId.
        viewHolder.rightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(viewHolder.view.getContext(), DiscoverListActivity.class);
                intent.putExtra("uId", UserLoalManager.getInstance().getUserID());
                viewHolder.view.getContext().startActivity(intent);
            }
        });
    }


    /**
     * 绑定失败重发点击事件以及消息发送失败后的显示隐藏
     * @param msg v
     * @param viewHolder vh
     */
    void bindFailView(final ImMessage msg, final ChatNewAdapter.MegHolder viewHolder) {
        // Hides the failure icon; bindStateView later shows it again for own failed messages. Each
        // tap shows the shared dialog and sets both buttons again, so confirming resends this
        // row's message.
        viewHolder.fallSendIv.setVisibility(View.GONE);
        viewHolder.fallSendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                        // Image, voice and video messages have their own resend calls; every other
                        // kind resends through send.
                        if (msg instanceof ImImageMessage) {
                            ((ImImageMessage) msg).reSendImage();
                        } else if (msg instanceof ImSoundMessage) {
                            ((ImSoundMessage) msg).reSendSound();
                        } else if (msg instanceof ImVideoMessage) {
                            ((ImVideoMessage) msg).reSendVideo();
                        } else {
                            msg.send();
                        }
                    }
                });

            }
        });


    }


    /**
     * 群聊的时候需要绑定的数据
     * 首选群聊昵称  FsReamrk
     * 其次再用系统昵称
     *
     * @param holder holder
     * @param uid    String
     */
    void bindGroupView(MegHolder holder, String uid) {
        // The text is cleared first so a recycled row never shows the previous sender. In groups a
        // non-empty fsRemark is preferred over the profile nick, and a user who is not found
        // leaves the label empty.
        holder.sender.setText("");
        if (isGroup) {
            try {
                ImUserModel model = DbUserDao.getInstance().getUser(uid);
                ImUserFriendModel model1 = DbUserDao.getInstance().getUser(uid);
                if (model != null) {
                    if (model1 != null) {
                        holder.sender.setText(StringTools.isNullOrEmpty(model1.getFsRemark()) ? model.getProfiles().getNick() : model1.getFsRemark());
                    } else {
                        holder.sender.setText(model.getProfiles().getNick());
                    }
                }

            } catch (Exception ex) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public void soundStart(ImSoundMessage msg) {
        // Starts the animation registered for this message; a message without an entry is ignored.
        try {
            AnimationDrawable animationDrawable = hashMap.get(msg);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } catch (Exception ex) {

        }

    }

    @Override
    public void soundStop(ImSoundMessage msg) {
        try {
            // Resets the stopped message's animation to its first frame. It then does the same for
            // every stored drawable, so a group playback leaves no bubble animating.
            AnimationDrawable animationDrawable = hashMap.get(msg);
            if (animationDrawable != null) {
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
            //stop group
            for (Map.Entry<ImSoundMessage, AnimationDrawable> entry : hashMap.entrySet()) {
                ImSoundMessage msg2 = entry.getKey();
                AnimationDrawable ad = entry.getValue();
                ad.selectDrawable(0);
                ad.stop();
            }
        } catch (Exception ex) {

        }
    }
}
