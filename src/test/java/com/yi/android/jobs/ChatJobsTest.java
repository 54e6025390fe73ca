package com.yi.android.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.im.ChatActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class ChatJobsTest extends AppTest {

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        signIn();
        com.yi.android.logic.UserController.getInstance().obainInfor();
        com.yi.android.logic.CommonController.getInstance().config();
        waitFor("me", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return android.yi.com.imcore.cach.db.dao.DbUserDao.getInstance().getUser("10001") != null
                        && com.base.cach.PreferceManager.getInsance().getValueBYkey("im2CsIds").length() > 0;
            }
        });
        Intent intent = new Intent();
        intent.putExtra("identify", "c2c-10002");
        final ChatActivity chat = launch(ChatActivity.class, intent);
        waitFor("rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.adapter.getCount() >= 3;
            }
        });
        System.out.println("TITLE " + text(chat, R.id.titleText));
        for (int i = 0; i < chat.adapter.getCount(); i++) {
            System.out.println("ROW " + chat.adapter.getItem(i).getClass().getSimpleName() + " " + chat.adapter.getItem(i).getSummary());
        }
        EditText input = (EditText) chat.findViewById(R.id.input);
        input.setText("明天上午可以");
        click(chat, R.id.btn_send);
        waitForRequestCmd("CmdMsgSend");
        idle();
        for (int i = 0; i < chat.adapter.getCount(); i++) {
            System.out.println("ROW " + chat.adapter.getItem(i).getClass().getSimpleName() + " " + chat.adapter.getItem(i).getSummary()+ " " + chat.adapter.getItem(i).getMesgStatus());
        }
        for (stubserver.StubServer.Req r : server.requests()) {
            System.out.println("REQ " + r.path + " " + r.params + " " + r.body);
        }
    }

    static void waitForRequestCmd(final String cmd) {
        waitFor(cmd, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (stubserver.StubServer.Req r : server.requests()) {
                    if (cmd.equals(r.params.get("cmd"))) return true;
                }
                return false;
            }
        });
    }
}
