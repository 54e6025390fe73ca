/*
 * Drives a chained first-run tutorial by laying a highlight overlay over a given view and, once
 * the overlay is dismissed, moving on to the next screen or posting an event. The chain runs as
 * follows: padd opens the QR or own-code screen, qr finishes its activity and posts
 * ConverGuideEvent, converItem opens ChatSimulationActivity flagged as a guide run, simpleChat
 * sends and fetches the simulated messages, and chatItem lets the user go on to the wallet or back
 * home. person, wallent and auth continue into the wallet and authentication screens. All steps
 * share one pair of fade animations held by the instance, so the same objects are reused by every
 * overlay.
 */
package com.yi.android.logic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatSimulationActivity;
import com.yi.android.android.app.fragment.ConversationFragment;
import com.yi.android.android.app.fragment.ConversationNewFragment;
import com.yi.android.dao.PageDao;
import com.yi.android.event.ActiviteEvent;
import com.yi.android.event.ConverGuideEvent;
import com.yi.android.event.MainEvent;
import com.yi.android.event.PersonEvent;
import com.yi.android.utils.android.IntentTool;

/**
 * Holds no per-screen state, so one instance can serve every guide step; each call builds a fresh
 * NewbieGuide chain against the Activity passed in.
 */
public class UiGuideController {

    /**
     * Request code exported for callers that start a guide screen for a result; the methods here
     * never read it.
     */
    public static final int GUIDE_HELP_REQUEST = 1009;

    /**
     * Key 'fromGuide' that is used to call putExtra method
     */
    public static final String GUIDE_HELP_REQUEST_KEY = "fromGuide";

    /**
     * Labels name each guide for NewbieGuide, which counts showings per label; guides with
     * alwaysShow(true) ignore that count, while those with setShowCounts(1) appear only once per
     * label.
     */
    private static String PAGE_QR = "page_qr";
    private static String PAGE_CONVER_ITEM = "page_conver_item";
    private static String PAGE_PATION = "page_pation";
    private static String PAGE_SIMPLE_CHAT = "page_simple_chat";
    private static String PAGE_SIMPLE_CHAT_ITEM = "page_simple_chat_item";//chatActivity
    private static String PAGE_PERSON = "page_person";//person
    private static String PAGE_WALLENT = "page_walent";//walentAct
    private static String PAGE_AUTH = "page_auth";
    private static String PAGE_CONVER = "page_conver";

    /**
     * Created lazily by getInstance with no locking, so it is meant to be reached from the main
     * thread.
     */
    static UiGuideController instance;

    /**
     * Built once and configured in the constructor; each GuidePage gets these same objects rather
     * than copies, so any change here alters every step.
     */
    Animation enterAnimation = new AlphaAnimation(0f, 1f);
    Animation exitAnimation = new AlphaAnimation(1f, 0f);
    long animationDuring = 300;

    /**
     * Creates the instance on first call and returns that same object on every later call.
     */
    public static UiGuideController getInstance() {
        if (instance == null) {
            instance = new UiGuideController();
        }
        return instance;
    }

    /**
     * Sets a 300 ms duration and fill-after on both fades, so the overlay keeps its final alpha
     * instead of snapping back when an animation ends.
     */
    public UiGuideController() {
        enterAnimation.setDuration(animationDuring);
        enterAnimation.setFillAfter(true);
        exitAnimation.setDuration(animationDuring);
        exitAnimation.setFillAfter(true);
    }

    public void conversation(Fragment fragment, View view) {
    }

    /**
     * Marks the target screen as opened from the guide by putting the fromGuide extra as true, so
     * that screen can tell a guided launch apart from a normal one.
     */
    private Intent obtainGuideIntent(Activity activity, Class clas) {
        Intent intent = new Intent(activity, clas);
        intent.putExtra(GUIDE_HELP_REQUEST_KEY, true);
        return intent;
    }

    //新加患者引导
    public void padd(final Activity activity, View view, final ConversationFragment fragment) {
        // Logs the step through DotController under the shared guide category before the overlay
        // appears, so a step is recorded even if the user never dismisses it.
        DotController.getInstance().writeCach("新加患者", "新手引导");
        // alwaysShow(true) bypasses the per-label count, so this step reappears each time it is
        // called.
        NewbieGuide.with(activity)
                .setLabel(PAGE_PATION).alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                                .addHighLight(view, HighLight.Shape.RECTANGLE)

                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Reaches straight into the fragment's menuLayout; it must already be
                        // inflated by the time the overlay is dismissed, or this throws.
                        fragment . menuLayout.setVisibility(View.GONE);
                        // Routes by profile completeness: users whose profile check fails see the
                        // QR explanation screen, and the rest go straight to their own code page.
                        if (!IntentTool.checkUserPerfectWithOutPage()) {
                            IntentTool.QrCodeDescActivity(activity);
                        } else {
                            IntentTool.myEwm(activity);
                        }
                    }
                })
                .show();
    }

    /**
     * Same flow as the ConversationFragment overload, repeated for ConversationNewFragment because
     * the listener needs that type to reach its menuLayout field.
     */
    public void padd(final Activity activity, View view, final ConversationNewFragment fragment) {
        DotController.getInstance().writeCach("新加患者", "新手引导");
        NewbieGuide.with(activity)
                .setLabel(PAGE_PATION).alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                                .addHighLight(view, HighLight.Shape.RECTANGLE)

                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        fragment . menuLayout.setVisibility(View.GONE);
                        if (!IntentTool.checkUserPerfectWithOutPage()) {
                            IntentTool.QrCodeDescActivity(activity);
                        } else {
                            IntentTool.myEwm(activity);
                        }
                    }
                })
                .show();
    }

    //二维码引导
    public void qr(final Activity activity, View view) {
        // Second step: the overlay shows the view_simple_v2 layout around the highlighted view.
        DotController.getInstance().writeCach("二维码", "新手引导");
        // On dismissal the host activity finishes rather than opening a new screen, so the caller
        // decides what comes next.
        NewbieGuide.with(activity)
                .setLabel(PAGE_QR).alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                                .addHighLight(view, HighLight.Shape.RECTANGLE)
                                .setLayoutRes(R.layout.view_simple_v2)
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // RESULT_OK has to be set before finish() so the activity that launched
                        // this one for a result receives it.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();

                        // Posted after finishing so the conversation screen, which is still alive,
                        // can run the next step (converItem) from its event handler.
                        EventManager.getInstance().post(new ConverGuideEvent(null));
                    }
                })
                .show();
    }

    //模拟回话Item引导
    public void converItem(final Activity activity, View view) {
        DotController.getInstance().writeCach("模拟回话点击", "新手引导");
        NewbieGuide.with(activity)
                .setLabel(PAGE_CONVER_ITEM).alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                                .addHighLight(view, HighLight.Shape.RECTANGLE)
                                .setLayoutRes(R.layout.view_simple_v3)
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Opens the simulated chat with the fromGuide flag, and that activity is
                        // expected to call simpleChat in turn.
                        activity.startActivity(obtainGuideIntent(activity, ChatSimulationActivity.class));
                    }
                })
                .show();
    }

    //模拟聊天发送
    public void simpleChat(final Activity activity, View view) {
        DotController.getInstance().writeCach("模拟聊天发送", "新手引导");
        NewbieGuide.with(activity)
                .setLabel(PAGE_SIMPLE_CHAT).alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                                .addHighLight(view, HighLight.Shape.OVAL)
                                .setLayoutRes(R.layout.view_simple_v4)
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // The unchecked cast makes a precondition: simpleChat must only be given a
                        // ChatSimulationActivity, otherwise dismissal throws ClassCastException.
                        ChatSimulationActivity chatActivity = (ChatSimulationActivity) activity;
                        // Sending with null text and then fetching the simulated message produces
                        // the reply that chatItem later highlights.
                        chatActivity.sendText(null);
                        chatActivity.getSimpleMessage();
                    }
                })
                .show();
    }

    //回话回复后引导
    public void chatItem(final Activity activity, View view) {
        DotController.getInstance().writeCach("模拟聊天诊费", "新手引导");
        // Bumps the guideChat visit count in PageDao each time this step is entered, before the
        // overlay shows, so the count rises even if the user leaves early.
        PageDao.getInstance().addOneByPage("guideChat");
        NewbieGuide.with(activity)
                .setLabel(PAGE_SIMPLE_CHAT_ITEM).alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                                .addHighLight(view, HighLight.Shape.RECTANGLE)
                                .setLayoutRes(R.layout.view_simple_v5)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view) {
                                        // The buttons live inside the inflated guide layout, so
                                        // their listeners can only be attached here once it
                                        // exists.
                                        view.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DotController.getInstance().writeCach("模拟聊天提现", "新手引导");
                                                activity.finish();

                                                // Posted after finish() so a screen still alive can
                                                // carry on to the wallet step.
                                                EventManager.getInstance().post(new PersonEvent());
                                            }
                                        });
                                        view.findViewById(R.id.mainBtn).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DotController.getInstance().writeCach("模拟聊天回到首页", "新手引导");
                                                activity.finish();

                                                // Same pattern as okBtn, but ActiviteEvent hands
                                                // control back to the home flow instead of the
                                                // wallet step.
                                                EventManager.getInstance().post(new ActiviteEvent());
                                            }
                                        });
                                    }
                                })
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Dismissing by any other route also ends the simulated chat, so the user
                        // never stays on that screen once the guide is gone.
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Returns true only when exactly one of the login and regist pages has a nonzero visit count.
     * For example, lc=0 and rc=2 gives true, lc=0 and rc=0 gives false, and lc=3 and rc=1 gives
     * false.
     */
    boolean showGuideFromRegist()
    {
        long lc = PageDao.getInstance().getPageVisitCount("login");
        long rc = PageDao.getInstance().getPageVisitCount("regist");
        // Neither page visited means there is no sign-in history to tie the guide to, so it stays
        // off.
        if (lc == 0 && rc == 0)
        {//都没使用过
            return false;
        }
        //登录和注册都用过
        if (rc > 0 && lc > 0)
        {
            // Both pages visited also suppresses the guide.
            return false;
        }
        // Reached only when one count is zero and the other is not.
        return true;
    }

    //钱包引导
    public void person(final Activity activity, View view) {

        // The gate runs before logging, so a skipped call leaves no DotController record.
        if(!showGuideFromRegist())
        {
            return;
        }

        DotController.getInstance().writeCach("我的钱包", "新手引导");
        // With setShowCounts(1) and no alwaysShow, NewbieGuide shows this label at most once, so
        // later calls that pass the gate still show nothing.
        NewbieGuide.with(activity)
                .setLabel(PAGE_PERSON)
                .setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                                .addHighLight(view, HighLight.Shape.ROUND_RECTANGLE)
                                .setLayoutRes(R.layout.view_simple_v6)
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Opens the wallet main screen, whose activity is expected to call wallent
                        // for the next step.
                        IntentTool.walletMain(activity);
                    }
                })
                .show();
    }

    //我的钱包
    public void wallent(final Activity activity, View view) {
        DotController.getInstance().writeCach("我的钱包主页", "新手引导");
        // Shown once per label like person; if it was already shown, neither the buttons nor the
        // finish below take effect.
        NewbieGuide.with(activity)
                .setLabel(PAGE_WALLENT).setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                                .addHighLight(view, HighLight.Shape.RECTANGLE)
                                .setLayoutRes(R.layout.view_simple_v7)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view) {
                                        view.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Authentication is started before this activity
                                                // finishes, so it opens on top of the activity that
                                                // was beneath this one.
                                                IntentTool.authenticationActivityFromGuide(activity);
                                                DotController.getInstance().writeCach("我的钱包主页-认证", "新手引导");
                                                activity.finish();
                                            }
                                        });
                                        view.findViewById(R.id.mainBtn).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Declining only logs and closes the wallet screen;
                                                // the guide chain ends here.
                                                DotController.getInstance().writeCach("我的钱包主页-不认证", "新手引导");
                                                activity.finish();
                                            }
                                        });
                                    }
                                })
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Any dismissal other than the buttons also closes the wallet screen.
                        activity.finish();
                    }
                })
                .show();
    }

    //认证引导
    public void auth(final Activity activity) {
        DotController.getInstance().writeCach("认证", "新手引导");
        // No highlight is added, so the page is a full-screen view_simple_v8 overlay on the
        // authentication screen, shown at most once.
        NewbieGuide.with(activity)
                .setLabel(PAGE_AUTH).setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation)
                                .setLayoutRes(R.layout.view_simple_v8)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view) {
                                        view.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Finishing first and then posting MainEvent lets
                                                // the main screen react once this one is gone.
                                                activity.finish();

                                                EventManager.getInstance().post(new MainEvent());
                                            }
                                        });
                                    }
                                })
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                        // Dismissing without okBtn still closes the screen but posts no MainEvent.
                        activity.finish();
                    }
                })
                .show();
    }
}
