/*
 * Shows the service pop-up layout and closes itself when a tap reaches the root view. It extends
 * plain Activity, so obtainTitle is an ordinary method here and not an override.
 */
package com.yi.android.android.app.ac;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.yi.android.R;

public class ServicePopActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_pop);
        findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    public String obtainTitle() {
        return "活动";
    }
}
