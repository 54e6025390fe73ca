/*
 * Shows a full-screen share popup at the bottom of the current activity and sends either a case
 * link or an app link through WeixinShareController, depending on which activity hosts it. One
 * shared instance holds the host activity, caseId, name and ewmImagePath. Callers set these values
 * and then call show, which builds the popup lazily through getWindow and refreshes the views that
 * depend on the activity in freshView. setCaseId starts an asynchronous request whose result fills
 * caseShareModel; the share handlers prefer that model over the user's ShareConfigModel and fixed
 * fallback texts. Events are collected as text lines and sent to DotController on dismiss when any
 * were logged.
 */
package com.yi.android.android.app.view.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.base.net.lisener.ViewNetCallBack;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.DotController;
import com.yi.android.logic.UserController;
import com.yi.android.logic.WeixinShareController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.ShareConfigModel;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

/**
 * Process-wide single instance: the popup is built once per activity and then reused, while
 * setters replace the activity, case and image path before each show.
 */
public class ShareBottomWindowManager {
    /**
     * Reset by freshView before each show and sent on dismiss, so it holds the events of one
     * showing.
     */
    StringBuilder log = new StringBuilder();
    PopupWindow window;
    ViewGroup containerView;
    LinearLayout emptyLayout;
    Activity parentAc;
    /**
     * Starts empty rather than null because the long-click handler calls replace on it.
     */
    String ewmImagePath = "";
    OnDismissListener onDismissListener;
    String data;
    String caseId;
    /**
     * Null until the request started by setCaseId returns code 0; while it is null the share
     * handlers take the ShareConfigModel or fixed-text branches.
     */
    CaseShareModel caseShareModel;
    String name;
    static ShareBottomWindowManager instance;

    /**
     * Created on the first call; the context argument is not read.
     */
    public static ShareBottomWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareBottomWindowManager();
        }

        return instance;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCaseId(String caseId) {
        // A null or empty id returns early and leaves the previous caseId and caseShareModel in
        // place.
        if (StringTools.isNullOrEmpty(caseId)) {
            return;
        }
        this.caseId = caseId;
        // Cleared before the request, so a click while the request is pending uses the fallback
        // texts rather than the previous case's model.
        caseShareModel = null;
        ViewNetCallBack callBack = new ViewNetCallBack() {
            @Override
            public void onConnectStart(Object tag) {

            }

            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onData(Serializable entity, int requestCode, boolean fromCache, Object json) {
                try {
                    // Replies for an id other than the current caseId are dropped. For example, if
                    // setCaseId("1") and then setCaseId("2") are called and the reply for "1"
                    // arrives last, it is ignored.
                    if (!caseId.equals(ShareBottomWindowManager.this.caseId)) {
                        return;
                    }
                    BaseModel baseModel = (BaseModel) entity;
                    if (baseModel.getCode() == 0) {
                        // The raw json, not the already parsed entity, is mapped to
                        // CaseShareModel; any cast or parse failure is swallowed and leaves the
                        // model null.
                        caseShareModel = GsonTool.jsonToEntity(json.toString(), CaseShareModel.class);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(final Exception e, Object tag, String errmsg) {
            }
        };
        CaseController.getInstance().shareCaseConfig(callBack, caseId);
    }


    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setEwmImagePath(String ewmImagePath) {
        this.ewmImagePath = ewmImagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentAc(Activity parentAc) {
        if (this.parentAc != parentAc) {
            // Views inflated from a previous activity are dropped so that getWindow rebuilds them.
            window = null;
        }
        this.parentAc = parentAc;
    }

    /**
     * The view is built on the first call after each change of parentAc, and the layout is
     * inflated from the parentAc set at that time. The click handlers read parentAc, caseId and
     * name only when clicked, so they follow later setter calls. Any exception while building sets
     * window to null and returns null.
     */
    public PopupWindow getWindow() {
        try {
            if (window != null) {
                return window;
            } else {
                window = new PopupWindow();
            }
            //设置弹窗焦点消失监听
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The caller's listener runs on every dismiss, before the log check, whether
                    // or not anything was logged.
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                    // Nothing is sent when no event was logged since the last freshView.
                    if (StringTools.isNullOrEmpty(log.toString())) {
                        return;
                    }

                    // The device id is appended as the last line before the log is sent.
                    appendLog(Common.getAndroidId());
                    DotController.getInstance().log(log.toString());
                }
            });

            // Full-screen size makes the inflated layout, including emptyLayout, fill the screen,
            // so a tap outside the buttons lands on emptyLayout and dismisses the popup.
            window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            window.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(dw);

            // Inflated from the parentAc set at build time; setParentAc clears window, so a
            // different activity gets a fresh inflation.
            containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(com.yi.android.R.layout.window_share_bottom, null);
            TextView shareWechatView = (TextView) containerView.findViewById(com.yi.android.R.id.shareWechat);
            TextView shareWechatMonentView = (TextView) containerView.findViewById(com.yi.android.R.id.shareWechatMemont);

            TextView cancelView = (TextView) containerView.findViewById(com.yi.android.R.id.cancelBtn);
            emptyLayout = (LinearLayout) containerView.findViewById(com.yi.android.R.id.emptyLayout);

            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });

            containerView.findViewById(com.yi.android.R.id.shareewmMemont).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Does nothing, and leaves the popup open, until the case model has loaded.
                    if (caseShareModel == null) {
                        return;
                    }
                    window.dismiss();

                    IntentTool.shareLinkDisover(parentAc, caseShareModel.desc, caseShareModel.getCaseUrl(), "");
                    return;


                }
            });

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appendLog("cancle window");
                    window.dismiss();
                }
            });

            // The IMtV visibility set here applies only until show runs; freshView sets it again
            // before every show.
            String className = parentAc.getClass().getName();

            if (className.contains("CaseDetail")) {
                containerView.findViewById(com.yi.android.R.id.IMtV).setVisibility(View.VISIBLE);
            } else {
                containerView.findViewById(com.yi.android.R.id.IMtV).setVisibility(View.GONE);
            }

            containerView.findViewById(com.yi.android.R.id.IMtV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through getWindow, which returns the cached window as long as parentAc
                    // has not changed since it was built.
                    getWindow().dismiss();
                    IntentTool.selectFriendFromMenuForReslut(parentAc);

                }
            });

            containerView.findViewById(com.yi.android.R.id.ewmIv).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Loads a variant of ewmImagePath with -d inserted before each .jpg, so
                    // a/b.jpg becomes a/b-d.jpg; a path without .jpg is passed unchanged.
                    ImageLoader.getInstance(parentAc).loadimageTophoneOUt(ewmImagePath.replace(".jpg", "-d.jpg"));
                    Toast.makeText(parentAc, "分享二维码已经保存到手机", Toast.LENGTH_LONG).show();

                    return true;
                }
            });

            shareWechatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing first means the dismiss listener and the log flush run before
                    // wechatShare is called.
                    window.dismiss();
                    // Content is chosen in priority order: the loaded caseShareModel, then the
                    // ShareConfigModel templates, then fixed texts. A case link is used only when
                    // the host class name contains CaseDetail or CreateCaseStep1Activity; any
                    // other host gets the app link.
                    if (caseShareModel != null) {
                        String className = parentAc.getClass().getName();

                        if (className.contains("CaseDetail") || className.contains("CreateCaseStep1Activity")) {

                            // The first argument is 0 in this handler, where the other share
                            // handler passes 1.
                            WeixinShareController.getInstance().wechatShare(0, caseShareModel.getCaseUrl(), caseShareModel.getTitle(), caseShareModel.getDesc(), "");
                        } else {

                            //分享app首页
                            ShareConfigModel shareConfigModel = UserController.getInstance().getShareConfigModel();
                            // Even when a case model is loaded, a host that is not a case screen
                            // gets the app link, taken from ShareConfigModel when present, with
                            // fixed title and text.
                            WeixinShareController.getInstance().wechatShare(0, shareConfigModel == null ? "https://www.pgyer.com/QHR6" : shareConfigModel.getWeixinShareAppUrlAndroid(), "我在使用“医依”", "我发现了一个查看病历的好工具，邀请你一起来使用\n", null);
                        }
                    } else {
                        ShareConfigModel shareConfigModel = UserController.getInstance().getShareConfigModel();
                        if (shareConfigModel == null) {
                            String className = parentAc.getClass().getName();

                            if (className.contains("CaseDetail") || className.contains("CreateCaseStep1Activity")) {

                                // With no config at all, the link is a fixed base plus caseId, and
                                // the text is the shareCaseContent string formatted with the
                                // masked name, for example "abc" becomes "a**".
                                WeixinShareController.getInstance().wechatShare(0, "http://h5.app.example/case/" + caseId, "我用“医依”给你分享了一个病历", String.format(parentAc.getResources().getString(com.yi.android.R.string.shareCaseContent), getHidenStr(name)), "");
                            } else {

                                //分享app首页
                                WeixinShareController.getInstance().wechatShare(0, "https://www.pgyer.com/QHR6", "我在使用“医依”", "我发现了一个查看病历的好工具，邀请你一起来使用\n", null);
                            }
                        } else {
                            String className = parentAc.getClass().getName();

                            if (className.contains("CaseDetail") || className.contains("CreateCaseStep1Activity")) {

                                // Exceptions from the templates, such as a null URL or
                                // description, are swallowed, so the click then shares nothing.
                                try {
                                    // The {caseId} and {patientName} placeholders in the config
                                    // strings are replaced with caseId and the masked name.
                                    WeixinShareController.getInstance().wechatShare(0, shareConfigModel.getWeixinShareCaseUrl().replace("{caseId}", caseId), shareConfigModel.getWeixinShareCaseTitle(), shareConfigModel.getWeixinShareCaseDesc().replace("{patientName}", getHidenStr(name)), "");
                                } catch (Exception e) {
                                }

                            } else {


                                try {
                                    //分享app首页
                                    WeixinShareController.getInstance().wechatShare(0, shareConfigModel.getWeixinShareAppUrlAndroid(), shareConfigModel.getWeixinShareAppTitle(), shareConfigModel.getWeixinShareAppDesc(), null);
                                } catch (Exception e) {

                                }
                            }

                        }

                    }
                }
            });

            shareWechatMonentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logged before and after dismiss. The dismiss listener sends the log between
                    // these two lines, so the second line is not part of that sent log.
                    appendLog("memont click  ");
                    window.dismiss();
                    appendLog("memont click  window dissmiss");

                    // Read once up front and used by every branch below.
                    ShareConfigModel shareConfigModel = UserController.getInstance().getShareConfigModel();


                    if (caseShareModel != null) {
                        String className = parentAc.getClass().getName();

                        if (className.contains("CaseDetail") || className.contains("CreateCaseStep1Activity")) {

                            WeixinShareController.getInstance().wechatShare(1, caseShareModel.getCaseUrl(), caseShareModel.getTitle(), caseShareModel.getDesc(), "");
                        } else {

                            //分享app首页
                            WeixinShareController.getInstance().wechatShare(1, shareConfigModel == null ? "https://www.pgyer.com/QHR6" : shareConfigModel.getWeixinShareAppUrlAndroid(), "我在使用“医依”", "我发现了一个查看病历的好工具，邀请你一起来使用\n", null);
                        }
                    } else {
                        if (shareConfigModel == null) {
                            String className = parentAc.getClass().getName();

                            if (className.contains("CaseDetail") || className.contains("CreateCaseStep1Activity")) {

                                WeixinShareController.getInstance().wechatShare(1, "http://h5.app.example/case/" + caseId, "我用“医依”给你分享了一个病历", String.format(parentAc.getResources().getString(com.yi.android.R.string.shareCaseContent), getHidenStr(name)), "");
                            } else {

                                //分享app首页
                                WeixinShareController.getInstance().wechatShare(1, "https://www.pgyer.com/QHR6", "我在使用“医依”", "我发现了一个查看病历的好工具，邀请你一起来使用\n", null);
                            }
                        } else {
                            String className = parentAc.getClass().getName();

                            if (className.contains("CaseDetail") || className.contains("CreateCaseStep1Activity")) {

                                // Same placeholder filling as in the other share handler, with 1
                                // as the first argument.
                                WeixinShareController.getInstance().wechatShare(1, shareConfigModel.getWeixinShareCaseUrl().replace("{caseId}", caseId), shareConfigModel.getWeixinShareCaseTitle(), shareConfigModel.getWeixinShareCaseDesc().replace("{patientName}", getHidenStr(name)), "");

                            } else {

                                //分享app首页
                                WeixinShareController.getInstance().wechatShare(1, shareConfigModel.getWeixinShareAppUrlAndroid(), shareConfigModel.getWeixinShareAppTitle(), shareConfigModel.getWeixinShareAppDesc(), null);
                            }
                        }
                    }
                }
            });

            // These calls come after the earlier setFocusable and setBackgroundDrawable and
            // replace their values, so the popup shows as non-focusable with an empty
            // BitmapDrawable background and accepts outside touches.
            window.setFocusable(false);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setContentView(containerView);
            window.setOutsideTouchable(true);
        } catch (Exception e) {
            // A failed build leaves window null; show then fails on isShowing and ends in its own
            // catch.
            window = null;
        }
        return window;
    }

    public void show(View v) {
        try {
            // A second show while the popup is visible is ignored, so freshView and its logging do
            // not run twice.
            if (getWindow().isShowing()) {
                return;
            }
            // freshView runs before every show because the window is cached and the QR image path
            // may have changed since it was built.
            freshView();
            appendLog("show window");
            appendLog("refresh window data");
            getWindow().showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Each entry becomes one line; the buffer is replaced only by freshView.
     */
    public void appendLog(String log2) {
        log.append(log2);
        log.append("\n");
    }

    public interface OnDismissListener {
        public void onDismiss();
    }

    /**
     * Filled by Gson from the response json in setCaseId; the share handlers read only title,
     * caseUrl and desc from it.
     */
    private class CaseShareModel implements Serializable {
        int code;
        String title = "";
        String message = "";
        String caseUrl = "";
        String desc;

        public int getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getCaseUrl() {
            return caseUrl;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Glide target for the ewmIv image. It applies the given scale type once a bitmap arrives and
     * switches to CENTER while a placeholder or error drawable is shown, logging each stage into
     * the share log.
     */
    public class MyBitmapImageViewTarget extends BitmapImageViewTarget {


        private ScaleType type;

        public MyBitmapImageViewTarget(ImageView view, ScaleType type) {
            super(view);
            this.type = type;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
            if (resource != null) {
                // The scale type is set only when it differs from the current one.
                if (view.getScaleType() != type) {
                    view.setScaleType(type);
                }
            }
            super.onResourceReady(resource, animation);
        }

        @Override
        protected void setResource(Bitmap resource) {
            super.setResource(resource);

            appendLog("downloaded showing er wei ma image  set resource");

        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {

            appendLog("start down showing er wei ma image, failed  =" + (e == null ? null : e.getLocalizedMessage()));

            if (errorDrawable != null) {
                // Error drawables are shown centered rather than with the requested scale type.
                if (view != null && view.getScaleType() != ScaleType.CENTER) {
                    view.setScaleType(ScaleType.CENTER);
                }
            }

            super.onLoadFailed(e, errorDrawable);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {

            appendLog("start downing showing er wei ma image,   ");

            if (placeholder != null) {
                if (placeholder != null) {
                    if (view != null && view.getScaleType() != ScaleType.CENTER) {

                        view.setScaleType(ScaleType.CENTER);
                    }
                }
            }
            super.onLoadStarted(placeholder);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {

            if (placeholder != null) {
                if (placeholder != null) {
                    if (view != null && view.getScaleType() != ScaleType.CENTER) {
                        view.setScaleType(ScaleType.CENTER);
                    }
                }
            }
            super.onLoadCleared(placeholder);
        }
    }

    /**
     * 刷新内容
     */
    private void freshView() {

        // A new buffer per show, so the log sent on dismiss covers only this showing.
        log = new StringBuilder();

        // Both ewm views are shown only for case hosts, matched by class-name substring.
        containerView.findViewById(com.yi.android.R.id.shareewmMemont).setVisibility(parentAc.getClass().getName().contains("CaseDetail") || parentAc.getClass().getName().contains("CreateCaseStep1Activity") ? View.VISIBLE : View.GONE);

        containerView.findViewById(com.yi.android.R.id.ewmIv).setVisibility(parentAc.getClass().getName().contains("CaseDetail") || parentAc.getClass().getName().contains("CreateCaseStep1Activity") ? View.VISIBLE : View.GONE);

        if (parentAc.getClass().getName().contains("CaseDetail") || parentAc.getClass().getName().contains("CreateCaseStep1Activity")) {

            appendLog("start down showing er wei ma image, path =" + ewmImagePath);


            // The image is loaded again on every show, so a changed ewmImagePath takes effect; the
            // target crops the final bitmap.
            ImageLoader.getInstance(parentAc).displayImage1(ewmImagePath, new MyBitmapImageViewTarget((ImageView) containerView.findViewById(com.yi.android.R.id.ewmIv), ScaleType.CENTER_CROP));

        }

        if (parentAc.getClass().getName().contains("CaseDetail")) {
            containerView.findViewById(com.yi.android.R.id.IMtV).setVisibility(View.VISIBLE);
        } else {
            containerView.findViewById(com.yi.android.R.id.IMtV).setVisibility(View.GONE);

        }

    }

    // keeps the first character and masks the rest with '*'
    private static String getHidenStr(String str) {
        // sHead is the only index kept visible. For example, "abc" gives "a**" and "" gives "". A
        // null input throws inside the try and is returned as null.
        int sHead = 0;
        try {
            StringBuilder valueBuilder = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                if (i == sHead) {
                    valueBuilder.append(str.charAt(i));
                } else {
                    valueBuilder.append("*");
                }
            }
            return valueBuilder.toString();
        } catch (Exception e) {
        }
        return str;
    }

    public static void main(String[] args) {
    }


}
