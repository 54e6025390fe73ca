package com.yi.android.android.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.MyShakeQrCodeActivity;
import com.yi.android.android.app.ac.QrCodeDescActivity;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;

/**
 * 摇一摇: listens to the accelerometer and, on a shake, opens the shake QR screen. isShake true
 * means a shake is ignored; YiApplication clears it only while MainActivity is resumed, and the QR
 * screens set it while they are open.
 */
public class ShakeService extends Service implements SensorEventListener {

    public static boolean isShake = true;

    /**
     * Acceleration (m/s²) on any axis above which a movement counts as a shake.
     */
    private static final float SHAKE_THRESHOLD = 17f;

    /**
     * Shakes closer together than this (ms) count once.
     */
    private static final long SHAKE_INTERVAL = 2000;

    SensorManager sensorManager;
    long lastShakeTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = Math.abs(event.values[0]);
        float y = Math.abs(event.values[1]);
        float z = Math.abs(event.values[2]);
        if (x < SHAKE_THRESHOLD && y < SHAKE_THRESHOLD && z < SHAKE_THRESHOLD) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastShakeTime < SHAKE_INTERVAL) {
            return;
        }
        lastShakeTime = now;
        onShake();
    }

    void onShake() {
        if (isShake) {
            return;
        }
        // Set at once so a second shake before the QR screen resumes opens nothing more.
        isShake = true;
        try {
            YiApplication.getInstance().startV();
            // As for the "新加患者" guide: an incomplete profile gets the QR explanation page
            // instead of the code.
            Intent intent;
            if (!IntentTool.checkUserPerfectWithOutPage()) {
                intent = new Intent(this, QrCodeDescActivity.class);
            } else {
                intent = new Intent(this, MyShakeQrCodeActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
