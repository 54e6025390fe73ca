/*
 * Builds three popup menus with CustomPopWindow: a copy menu for a text view, an actions menu for
 * one ViewModel item, and a menu for choosing a publish mode. Each method inflates its layout,
 * shows the popup as a dropdown under the given anchor, and wires the clicks, then returns the
 * inflated view. Every action listener first dismisses the popup and then acts. Network results
 * come back through ViewNetCallBack. Outcomes reach the user as toasts, or reach other screens
 * through EventManager; the item's favourite state lives in the ViewModel's isFav field.
 */
package com.yi.android.android.app.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.cach.UserLoalManager;

import com.base.cach.PreferceManager;
import com.base.net.lisener.ViewNetCallBack;
import com.example.zhouwei.library.CustomPopWindow;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.permiss.PermissCallBack;
import com.yi.android.android.app.view.window.ShareBottom2WindowManager;
import com.yi.android.configer.enums.HttpConfig;
import com.yi.android.event.DfEvent;
import com.yi.android.logic.CommonController;
import com.yi.android.logic.EventManager;
import com.yi.android.logic.ViewController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.ShareConModel;
import com.yi.android.model.ViewModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.PermissUtil;
import com.yi.android.utils.java.MapBuilder;

import java.io.Serializable;

public class DisCoverMenuUtil {


    /**
     * The text is read when copy is tapped, not when the menu opens.
     */
    public static View showCopyMenu(final Activity activity, final TextView textView){
        View view = LayoutInflater.from(activity).inflate(R.layout.view_menu_copy, null);
        View collectTv = view.findViewById(R.id.collectTv);
        // The -10 y offset lifts the popup 10 px above the text view's bottom edge.
        final CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(view)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(textView, 0,  -10);

        collectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = textView.getText().toString();
                // The clipboard comes from the application instance and takes a plain-text clip
                // labelled "yiCopy".
                ClipboardManager cmb = (ClipboardManager)YiApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("yiCopy", info));

                mListPopWindow.dissmiss();
                Toast.makeText(YiApplication.getInstance().getApplicationContext(),"复制成功",Toast.LENGTH_LONG ).show();
            }
        });
        // Dismissing the popup by any route, whether copy or a touch outside, resets the text
        // view's background to white.
        mListPopWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setBackgroundColor(Color.WHITE);

            }
        });

        return view;
    }


    /**
     * The label reads 收藏 when isFav is 0 and 取消收藏 otherwise. It is set only once, when the popup
     * opens, so a toggle shows up in the next menu.
     */
    public static View showMenu(final Activity activity, final View par, final ViewModel viewModel, final View.OnClickListener listener){
        View view = LayoutInflater.from(activity).inflate(R.layout.view_menu_dis, null);
        TextView collectTv = (TextView) view.findViewById(R.id.collectTv);

        collectTv.setText(viewModel.getIsFav()==0?"收藏":"取消收藏");
        final CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(view)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(par, 0, 0);

        // The review entry shows only when the stored long "isAdmin" equals 1. Its tap dismisses
        // the popup and passes the click on to the caller's listener.
        boolean isAdmin = PreferceManager.getInsance().getLongValue("isAdmin")==1?true:false;

        view.findViewById(R.id.shenheV).setVisibility(isAdmin?View.VISIBLE:View.GONE);
        view.findViewById(R.id.shenheV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
                listener.onClick(v);
            }
        });
        // A tap anywhere on the menu background closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();

            }
        });

        view.findViewById(R.id.shareV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();

                CommonController.getInstance().share(new ViewNetCallBack(){

                    @Override
                    public void onData(Serializable data, int tag, boolean isCach, Object connettag) {

                        ShareConModel model = (ShareConModel) data;
                        // The sheet anchors on the host's window, and the host takes the friend
                        // picker's result (601).
                        ShareBottom2WindowManager.getInstance().setParentAc(activity);
                        ShareBottom2WindowManager.getInstance().show(activity.getWindow().getDecorView(), model.getTitle(), model.getDesc(), model.getValue(),model.getIcon());

                    }

                    @Override
                    public void onConnectEnd() {
                    }

                    @Override
                    public void onConnectStart(Object connettag) {
                    }

                    @Override
                    public void onFail(Exception error, Object connettag, String message) {
                    }

                }, "viewShare://id=" + viewModel.getId());


            }
        });
        view.findViewById(R.id.collectV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
                // An isFav of 0 sends the favourite request (vF); any other value sends the remove
                // request (vQF). Each callback acts only when tag matches its own HttpConfig type,
                // and only then casts data to BaseModel.
                if(viewModel.getIsFav()==0){
                    ViewController.getInstance().vF(viewModel.getId(), new ViewNetCallBack() {
                        @Override
                        public void onData(Serializable data, int tag, boolean isCach, Object connettag) {
                            if(tag==HttpConfig.viewFav.getType()){
                                BaseModel baseModel = (BaseModel) data;
                                if(baseModel.getCode()==0){
                                    // Code 0 flips isFav locally. For example, 0 becomes 1 here,
                                    // so the next showMenu labels the entry 取消收藏 and sends vQF. A
                                    // non-zero code shows the server's message instead.
                                    viewModel.setIsFav(1);

                                    Toast.makeText(YiApplication.getInstance().getApplicationContext(),"收藏成功",Toast.LENGTH_LONG ).show();

                                }else{
                                    Toast.makeText(YiApplication.getInstance().getApplicationContext(),baseModel.getMessage(),Toast.LENGTH_LONG ).show();
                                }
                            }

                        }

                        @Override
                        public void onConnectEnd() {
                        }

                        @Override
                        public void onConnectStart(Object connettag) {
                        }

                        @Override
                        public void onFail(Exception error, Object connettag, String message) {
                        }
                    });
                }else{
                    ViewController.getInstance().vQF(viewModel.getId(), new ViewNetCallBack() {
                        @Override
                        public void onData(Serializable data, int tag, boolean isCach, Object connettag) {
                            if(tag==HttpConfig.viewFavquit.getType()){
                                BaseModel baseModel = (BaseModel) data;

                                if(baseModel.getCode()==0){
                                    // The mirror case: 1 becomes 0, so the next menu offers 收藏
                                    // again.
                                    viewModel.setIsFav(0);
                                    Toast.makeText(YiApplication.getInstance().getApplicationContext(), "取消收藏成功", Toast.LENGTH_LONG ).show();
                                }else{
                                    Toast.makeText(YiApplication.getInstance().getApplicationContext(),baseModel.getMessage(),Toast.LENGTH_LONG ).show();
                                }
                            }
                        }

                        @Override
                        public void onConnectEnd() {
                        }

                        @Override
                        public void onConnectStart(Object connettag) {
                        }

                        @Override
                        public void onFail(Exception error, Object connettag, String message) {
                        }
                    });
                }

            }
        });


        view.findViewById(R.id.unlikeV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mListPopWindow.dissmiss();
                // On code 0 an "unlike" DfEvent goes out with a map holding the item id. Listeners
                // of that event decide what to remove. A non-zero code toasts the message using
                // the tapped view's context.
                ViewController.getInstance().unlike(new ViewNetCallBack() {
                    @Override
                    public void onData(Serializable data, int tag, boolean isCach, Object connettag) {
                        BaseModel model = (BaseModel) data;
                        if(model.getCode()==0){

                            EventManager.getInstance().post(new DfEvent("unlike",new MapBuilder<String, Object>().add("id",viewModel.getId()).getMap()));

                        }else{
                            Toast.makeText(v.getContext(), model.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onConnectEnd() {
                    }

                    @Override
                    public void onConnectStart(Object connettag) {
                    }

                    @Override
                    public void onFail(Exception error, Object connettag, String message) {
                    }
                }, viewModel.getId());

            }
        });
        // The unlike entry is hidden on the current user's own items, that is, when docId equals
        // the logged-in user id. getDocId() must be non-null here.
        view.findViewById(R.id.unlikeV).setVisibility(viewModel.getDocId().equals(UserLoalManager.getInstance().getUserID())?View.GONE:View.VISIBLE);


        return view;
    }

    /**
     * This menu spans the full width under the anchor. A tap on its background closes it.
     */
    public static View showMenuList(final Activity activity, View par){
        View view = LayoutInflater.from(activity).inflate(R.layout.view_menu_list, null);
        final CustomPopWindow mListPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(view)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(par,0,0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();
            }
        });
        view.findViewById(R.id.caramV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();

                // The camera entry checks permissions through finishAllCameraPermiss1 and the
                // photo entry through finishAllCameraPermiss. In both cases the publish screen
                // opens only inside finishAllPermiss, once PermissUtil calls back.
                PermissUtil.finishAllCameraPermiss1(activity, new PermissCallBack() {
                    @Override
                    public void finishAllPermiss() {
                        IntentTool.publicDisover(activity, "camera");
                    }
                });


            }
        });
        view.findViewById(R.id.photoV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();

                PermissUtil.finishAllCameraPermiss(activity, new PermissCallBack() {
                    @Override
                    public void finishAllPermiss() {
                        IntentTool.publicDisover(activity, "img");

                    }
                });

            }
        });
        // The text and link modes open the publish screen directly, with no permission check. The
        // mode string, "text" or "link" here, picks what that screen publishes.
        view.findViewById(R.id.textV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();

                IntentTool.publicDisover(activity,"text");
            }
        });
        view.findViewById(R.id.linkV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListPopWindow.dissmiss();

                IntentTool.publicDisover(activity, "link");
            }
        });
        return view;
    }



}
