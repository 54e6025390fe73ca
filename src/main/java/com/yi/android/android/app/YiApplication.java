/*
 * Runs one-time startup in onCreate: image library, font scaling, HTTP config, database factories,
 * IM core, analytics debug mode, push and a screen-state receiver. It also registers itself for
 * activity lifecycle callbacks and keeps three activity lists: every created activity, activities
 * added through addActivity, and activities added through addCreateCaseAc. Those lifecycle
 * callbacks also track whether the app is in the foreground, using the paused and foreground flags
 * and a delayed check posted on the handler. The static instance and context are set in onCreate,
 * so getInstance and getContext return null before then.
 */
package com.yi.android.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.yi.com.imcore.YiIm;
import android.yi.com.imcore.cach.db.ImDBFactory;

import com.base.cach.PreferceManager;
import com.base.cach.db.factory.DBFactory;
import com.umeng.analytics.MobclickAgent;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;
import com.yi.android.android.app.receiver.PhoneRecieve;
import com.yi.android.android.app.service.ShakeService;
import com.yi.android.configer.xml.HttpManager;
import com.yi.android.configer.xml.UrlRes;
import com.yi.android.logic.DotController;
import com.yi.android.logic.push.PushFactory;
import com.yi.android.utils.android.FileUtils;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;
import com.zxy.tiny.Tiny;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YiApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until onCreate reaches its assignment, and stays null if an earlier startup step
     * throws.
     */
    static YiApplication instance;
    private static Context context;
    /**
     * Filled only by addActivity and emptied entry by entry in onActivityDestroyed.
     */
    List<Activity> activitys;
    /**
     * Filled by addCreateCaseAc and emptied only by clearCaseAc, never on destroy.
     */
    List<Activity> caseCreateActivity;
    /**
     * Holds every activity from creation to destruction, through the lifecycle callbacks.
     */
    List<Activity> array;
    MediaPlayer mp;
    PhoneRecieve phoneRecieve;

    public static YiApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before the guarded block, so the shared sound player exists even when a later
        // startup step fails.
        mp = MediaPlayer.create(this, R.raw.imsound);
        // Steps run in order, and the first exception ends the block and is printed, so any step
        // after a failing one never runs.
        try {
            caseCreateActivity = new ArrayList<>();
            Tiny.getInstance().init(this);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Dropping the user's font scale makes sp units equal dp, so text size ignores the
            // system font-size setting.
            metrics.scaledDensity = metrics.density;
            instance = this;
            activitys = new ArrayList<>();
            context = getApplicationContext();
            HttpManager.getInstance().init();
            array = new ArrayList<>();
            DBFactory.getInstance().setContext(getApplicationContext());
            DBFactory.getInstance().setPath(FileUtils.getDataBasePath(this));
            ImDBFactory.getInstance().setContext(getApplicationContext());
            ImDBFactory.getInstance().setPath(FileUtils.getDataBasePath(this));
            // Must come after the activity lists are created, since onActivityCreated adds to one
            // of them.
            registerActivityLifecycleCallbacks(this);
            // A non-empty "eve" preference selects dev mode. It is read again on every activity
            // creation, so a change takes effect on the next new screen.
            boolean b = !StringTools.isNullOrEmpty(PreferceManager.getInsance().getValueBYkey("eve"));
            UrlRes.getInstance().setDev(b);
            // Depends on setDev above, because the URL it checks for "test" is chosen by that
            // mode.
            MobclickAgent.setDebugMode(UrlRes.getInstance().getUrl().contains("test") ? true : false);
            DotController.getInstance().init(this);
            initIm();
            // Push is set up in order: initialise, request the token, then start.
            PushFactory.getInstance().getPush().init();
            PushFactory.getInstance().getPush().getToken();
            PushFactory.getInstance().getPush().start();
            registRiever();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for screen on, screen off and user-present broadcasts.
     */
    void registRiever() {
        phoneRecieve = new PhoneRecieve();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(phoneRecieve, filter);
    }

    /**
     * Each call builds its own player and releases it on completion or on load failure, so
     * overlapping gift sounds play independently.
     */
    public void startPlayGift() {
        MediaPlayer player = new MediaPlayer();
        AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.gift);
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                m.release();
            }
        });
        player.start();
    }

    public void startPlaySound() {

        // Reuses the single player created in onCreate instead of building one per call.
        mp.start();

    }
    

    public void startV() {
        try {
            try {
                // Any exception here is swallowed, so vibrating never fails the caller.
                Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                vibrator.vibrate(400);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

    }

    void initIm() {
        YiIm.getIm().init(getApplicationContext());
    }

    public Context getContext() {
        return context;
    }

    public void addCreateCaseAc(Activity ac) {
        // Unlike addActivity, this does not check for duplicates.
        caseCreateActivity.add(ac);
    }

    public void clearCaseAc() {
        for (Activity ac : caseCreateActivity) {
            if (null != ac && !ac.isFinishing()) {
                ac.finish();
            }
        }
        // The list is emptied after finishing, so a later call does not touch these activities
        // again.
        caseCreateActivity.clear();

    }

    @Override
    protected void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        // Runs before onCreate, so classes in secondary dex files are loadable before any startup
        // step uses them.
        MultiDex.install(ctx);
    }

    /**
     * Adding the same activity twice has no effect. clearActivities finishes these activities, and
     * each leaves the list when it is destroyed.
     */
    public void addActivity(Activity ac) {
        if (!activitys.contains(ac)) {
            activitys.add(ac);
        }
    }

    public void clearActivities() {
        // Finishes the activities but leaves them in the list; onActivityDestroyed removes them.
        if (!ListUtil.isNullOrEmpty(activitys)) {
            for (Activity ac : activitys) {
                if (null != ac && !ac.isFinishing()) {
                    ac.finish();
                }
            }
        }
    }

    public void clearProActivities() {
        if (!ListUtil.isNullOrEmpty(array)) {
            for (Activity ac : array) {
                if (null != ac && !ac.isFinishing()) {
                    // Matches by substring of the class name, so any class whose name contains
                    // either text is finished too.
                    if (ac.getClass().getName().contains("ProAddSelectActivity") || ac.getClass().getName().contains("ProAddPlatformListActivity")) {
                        if (!ac.isFinishing()) {
                            ac.finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every created activity is appended here and is removed on destroy.
        array.add(activity);
        boolean b = !StringTools.isNullOrEmpty(PreferceManager.getInsance().getValueBYkey("eve"));
        UrlRes.getInstance().setDev(b);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * paused is true from a pause until the next resume. foreground is cleared only by the delayed
     * check, when no resume arrives within CHECK_DELAY.
     */
    public boolean foreground = false, paused = true;

    /**
     * The last resumed activity; it is not cleared on pause.
     */
    public Activity currentAc;

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentAc=activity;
        YiIm.getIm().startHeart(this);
        // isShake is false while a MainActivity is resumed and true otherwise; pausing
        // MainActivity also sets it true.
        if (activity.getClass().getName().contains("MainActivity")) {
            ShakeService.isShake = false;
        } else {
            ShakeService.isShake = true;
        }
        if (activity.getClass().getName().contains("ChatActivity")) {
            chatAc = (ChatActivity) activity;
        }


        paused = false;
        foreground = true;


        // Cancels the pending background check. If screen A pauses and screen B resumes 100 ms
        // later, the check never runs and foreground stays true.
        if (check != null)
            handler.removeCallbacks(check);

    }

    public ChatActivity chatAc;

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getClass().getName().contains("MainActivity")) {
            ShakeService.isShake = true;
        }
        // Cleared on every pause, not only a chat screen's.
        chatAc = null;


        paused = true;
        // Removing the earlier check keeps at most one pending at a time.
        if (check != null)
            handler.removeCallbacks(check);


        // if no activity resumes within the delay, the app counts as in the background
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                }
            }
        }, CHECK_DELAY);


    }

    public void clearAllAcCach() {
        if (ListUtil.isNullOrEmpty(array)) {
            return;
        }
        // Finish failures are ignored; entries leave the list later through onActivityDestroyed.
        for (Activity ac : array) {
            if (null != ac && !ac.isFinishing()) {
                try {
                    ac.finish();
                } catch (Exception e) {
                }

            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Entries in the addCreateCaseAc list are not removed here.
        array.remove(activity);
        activitys.remove(activity);
    }


    /**
     * Milliseconds between a pause and the background check.
     */
    private final int CHECK_DELAY = 500;


    /**
     * Created while the application object is constructed on the main thread, so the check runs on
     * the same thread as the lifecycle callbacks that read and write the flags.
     */
    private Handler handler = new Handler();
    private Runnable check;


}
