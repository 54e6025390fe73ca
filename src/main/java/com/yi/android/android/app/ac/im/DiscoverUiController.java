/*
 * Builds and shows popup menus anchored to a given view, each inflated from a layout and wrapped
 * in a focusable, outside-touchable CustomPopWindow. Every method wires click listeners on the
 * popup's child views by id. Each action either dismisses the popup and hands off to a
 * caller-supplied View.OnClickListener, or starts a publishing screen through IntentTool with a
 * type string. Camera and album actions first run PermissUtil checks and only continue from the
 * grant callback; a denial for which rationalePermiss returns false leads to
 * PermissUtil.appDetail. The full-screen menus treat their root container as a backdrop whose tap
 * dismisses the popup.
 */
package com.yi.android.android.app.ac.im;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.zhouwei.library.CustomPopWindow;
import com.yi.android.R;
import com.yi.android.android.app.permiss.PermissCallBack;
import com.yi.android.model.DisCommentModel;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.PermissUtil;

import me.weyye.hipermission.PermissionCallback;

public class DiscoverUiController {
    /**
     * Shows a copy/delete menu for one comment just below locationView. Copy puts the comment's
     * content on the clipboard; delete is left entirely to ruConclik, which runs after the popup
     * is closed.
     */
    public static void showMenu1(final Activity activity, View locationView, DisCommentModel disCommentModel, View.OnClickListener ruConclik) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.iv_dis_me_comment_replay, null);
        // The popup spans the full width and is as tall as its content.
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(popView)
                .setFocusable(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .create();
        // An offset of 10 on the y axis places the menu slightly below the anchor, with no
        // horizontal shift.
        popWindow.showAsDropDown(locationView, 0, 10);
        popView.findViewById(R.id.copyTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The text comes from the model captured when the menu was opened, not from any
                // view on screen.
                String content = disCommentModel.getContent();
                cm.setText(content);
                Toast.makeText(activity, "复制成功", Toast.LENGTH_LONG).show();

            }

        });

        popView.findViewById(R.id.deleteTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
                // The tapped delete view itself is passed on; all deletion logic lives in the
                // caller's listener.
                ruConclik.onClick(v);
            }
        });

    }


    /**
     * Shows the full-screen publish menu under locationView and returns its content view so
     * callers can reach its children. Each entry opens the publishing screen with a different type
     * string: camera, img, text or link.
     */
    public static View showMenu(final Activity activity, final View locationView) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.view_discover_menu, null);
        // showAsDropDown is chained onto create() and its result kept, so the window is already
        // visible before the listeners below are attached; they only matter once the user taps.
        final CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(popView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create().showAsDropDown(locationView, 0, 0);
        // The root container fills the popup, so a tap anywhere outside the menu items closes it.
        popView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
            }
        });
        popView.findViewById(R.id.cameraLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The camera entry needs two stages: the permissions covered by
                // finishAllCameraPermiss, then RECORD_AUDIO. The popup stays open until the second
                // is granted, because it is dismissed only in onGuarantee.
                PermissUtil.finishAllCameraPermiss(activity, new PermissCallBack() {
                    @Override
                    public void finishAllPermiss() {
                        PermissUtil.checkSinglePermiss(activity, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onDeny(String permission, int position) {
                                // A denial for which rationalePermiss returns false calls
                                // appDetail; otherwise nothing happens and the menu stays up for
                                // another try.
                                if (!PermissUtil.rationalePermiss(activity, permission)) {
                                    PermissUtil.appDetail(activity);
                                }

                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                mListPopWindow.dissmiss();

                                IntentTool.publicDisover(activity, "camera");
                            }
                        });


                    }
                });


            }
        });

        popView.findViewById(R.id.imgsLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Image publishing needs only the finishAllCameraPermiss stage with no audio
                // check, and the popup closes once that stage completes.
                PermissUtil.finishAllCameraPermiss(activity, new PermissCallBack() {
                    @Override
                    public void finishAllPermiss() {
                        mListPopWindow.dissmiss();

                        IntentTool.publicDisover(activity, "img");

                    }
                });

            }
        });
        // The text and link entries need no permission, so they close the menu and open the screen
        // straight away.
        popView.findViewById(R.id.textLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();

                IntentTool.publicDisover(activity, "text");

            }
        });

        popView.findViewById(R.id.forwordLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();

                IntentTool.publicDisover(activity, "link");

            }
        });
        return popView;
    }

    /**
     * Shows a full-screen chooser between camera and album and returns its content view. Unlike
     * showMenu, it starts no screen itself; it calls caramClick or xcClick once the needed
     * permissions are granted.
     */
    public static View showMenuSelect(final Activity activity, final View locationView, View.OnClickListener caramClick, View.OnClickListener xcClick) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.view_discover_select_menu, null);
        // Sized to the screen width and height reported by DisplayUtil rather than MATCH_PARENT.
        final CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(popView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(DisplayUtil.screenW(activity), DisplayUtil.screenH(activity))
                .create().showAsDropDown(locationView, 0, 0);
        popView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
            }
        });
        popView.findViewById(R.id.cameraLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The popup closes before the permission flow starts, so a denial leaves no menu
                // on screen; the dismiss in onGuarantee repeats it.
                mListPopWindow.dissmiss();
                PermissUtil.finishAllCameraPermiss(activity, new PermissCallBack() {
                    @Override
                    public void finishAllPermiss() {
                        PermissUtil.checkSinglePermiss(activity, Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onDeny(String permission, int position) {
                                if (!PermissUtil.rationalePermiss(activity, permission)) {
                                    PermissUtil.appDetail(activity);
                                }

                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                mListPopWindow.dissmiss();
                                // view is the tapped cameraLayout from the outer click, captured
                                // by the nested callbacks and passed on unchanged.
                                caramClick.onClick(view);
                            }
                        });


                    }
                });


            }
        });
        popView.findViewById(R.id.xcView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
                // Album access checks only READ_EXTERNAL_STORAGE, through checkSingleCamerPermniss
                // rather than checkSinglePermiss; on grant xcClick gets the tapped view.
                PermissUtil.checkSingleCamerPermniss(activity, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        if (!PermissUtil.rationalePermiss(activity, permission)) {
                            PermissUtil.appDetail(activity);
                        }

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        xcClick.onClick(view);
                    }
                });


            }
        });
        return popView;
    }

    /**
     * Shows a full-screen two-action menu for collected items and returns its content view. The
     * delete and cancel actions sit on the cameraLayout and xcView ids.
     */
    public static View showCollectMenuSelect(final Activity activity, final View locationView, View.OnClickListener deleteClick, View.OnClickListener cancleClick) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.view_collect_select_menu, null);
        final CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(popView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(DisplayUtil.screenW(activity), DisplayUtil.screenH(activity))
                .create().showAsDropDown(locationView, 0, 0);
        popView.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
            }
        });
        popView.findViewById(R.id.cameraLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Delete leaves the popup open after deleteClick runs, whereas cancel closes it
                // before calling cancleClick.
                deleteClick.onClick(view);



            }
        });
        popView.findViewById(R.id.xcView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
                cancleClick.onClick(view);
            }
        });
        return popView;
    }


}
