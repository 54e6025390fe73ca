package com.yi.android.jobs;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.MainActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class ConversationJobsTest extends AppTest {

    @Test
    public void explore() {
        signIn();
        final MainActivity main = launch(MainActivity.class);
        final ListView list = (ListView) main.findViewById(R.id.conversationList);
        waitFor("rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() >= 3;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("ROW " + ((TextView) row.findViewById(R.id.conversationTitleTv)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.conversationSummaryTv)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.conversationUnreadTv)).getText() + " vis " + row.findViewById(R.id.conversationUnreadTv).getVisibility());
        }
        for (stubserver.StubServer.Req r : server.requests()) {
            System.out.println("REQ " + r.path + " " + r.params + " " + r.token);
        }
    }
}
