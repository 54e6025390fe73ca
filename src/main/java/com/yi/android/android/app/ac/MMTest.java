/*
 * Test screen that loads a fixed web address into a ProgressWebView. Two buttons switch audio
 * output through MediaUtil, one to the speaker and one to the earpiece. The view fields are filled
 * by ButterKnife.bind before use. initData and initEvent do nothing, and obtainTitle returns null.
 */
package com.yi.android.android.app.ac;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.android.app.view.CommonTitleView;
import com.yi.android.android.app.view.ProgressWebView;
import com.yi.android.utils.android.MediaUtil;

public class MMTest extends BaseActivity {


    @Bind(R.id.webView)
    ProgressWebView webView;
    @Bind(R.id.title)
    CommonTitleView title;
    @Bind(R.id.openBt)
    View openBt;
    @Bind(R.id.closeBt)
    View closeBt;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // The page loads as soon as the views are bound, because webView is null until
        // ButterKnife.bind has run.
        webView.loadUrl("https://www.xiami.com");
        openBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaUtil.getInstance().changeToSpeaker();
            }
        });
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaUtil.getInstance().changeToReceiver();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information_test;
    }

    @Override
    protected void initData() {


    }



    @Override
    protected void initEvent() {


    }

    @Override
    public String obtainTitle() {
        return null;
    }
}
