/*
 * Sends a friend request with a verification message to the user whose id arrives in the "id"
 * extra. The message box is prefilled from the cached current user, with the hospital name
 * followed by the name. A tap on the add button checks the text and calls
 * FriendShipPresenter.applyFriend with this activity as the WebLisener. The data callback closes
 * the screen and the fail callback only shows a toast.
 */
package com.yi.android.android.app.ac.im;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.yi.com.imcore.lisener.WebLisener;
import android.yi.com.imcore.presenter.FriendShipPresenter;

import com.yi.android.R;
import com.yi.android.dao.CachUserModel;
import com.yi.android.dao.UserDao;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;

public class AddFriendVerficationActivity extends FragmentActivity implements View.OnClickListener, WebLisener {

    private EditText pushMessg;
    private TextView btnAdd;
    private String id;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_verfica);
        // getStringExtra returns null when the extra is absent, and that null is passed on to
        // applyFriend as is.
        id = getIntent().getStringExtra("id");
        btnAdd = (TextView) findViewById(R.id.btnAdd);
        pushMessg = (EditText) findViewById(R.id.pushMessg);
        CachUserModel currentUser = UserDao.getInstance().getCurrentUser();
        // Without a cached user the box stays empty, so the user must type a message before the
        // click check lets it through.
        if (currentUser != null) {
            pushMessg.setText("我是" + currentUser.getHospitalName() + currentUser.getName());
            // Puts the cursor after the prefilled text so typing appends to it.
            pushMessg.setSelection(pushMessg.getText().length());
        }
        btnAdd.setOnClickListener(this);
    }


    @Override
    public void onClick(final View v) {
        // An empty message stops with a toast and no request. Otherwise the current text is sent
        // as is.
        if (StringTools.isNullOrEmpty(pushMessg.getText().toString())) {
            Toast.makeText(this, "验证信息不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        //添加好友
        FriendShipPresenter.getInstance().applyFriend(pushMessg.getText()+"".toString(), id, this);
    }

    @Override
    public void data(final Serializable result, final String messg) {
        // Any data callback counts as success and closes the screen. fail only shows a message, so
        // the screen stays open for another try.
        Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void fail(final String messg, final Exception exception) {
        Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
    }

    /**
     * Request start is ignored; there is no progress indicator.
     */
    @Override
    public void start(final String messg) {

    }
}
