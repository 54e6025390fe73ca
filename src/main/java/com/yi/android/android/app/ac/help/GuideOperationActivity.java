/*
 * Full-screen guide screen. onCreate sets the layout, binds preView through ButterKnife and
 * stretches it to the screen size, then runs the initView and initData hooks, which are empty
 * here. The back key is consumed, so back does not leave this screen. The binding is released in
 * onDestroy.
 */
package com.yi.android.android.app.ac.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.utils.android.DisplayUtil;
import com.yi.android.utils.android.Logger;

public class GuideOperationActivity extends Activity {


    public String obtainTitle() {
        return "引导界面";
    }
    @Bind(R.id.preView)
    public View preView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, or preView cannot be found and binding fails.
        ButterKnife.bind(this);
        // Width and height come from DisplayUtil, so preView fills the screen whatever its XML
        // size.
        ViewGroup.LayoutParams params= preView.getLayoutParams();
        params.width = DisplayUtil.screenW(this);
        params.height = DisplayUtil.screenH(this);
        preView.setLayoutParams(params);
        Logger.e(preView+"==============" + DisplayUtil.screenW(this));
        Logger.e(preView+"==============" + DisplayUtil.screenH(this));
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls preView through the generated binder after the activity is torn down.
        ButterKnife.unbind(this);
    }

    protected int getLayoutId(){
        return   R.layout.activity_help_preview;
    }


    protected void initView() {

    }


    protected void initData() {

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true and is swallowed; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
