package com.yi.android.jobs;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.MainActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import stubserver.StubServer;

public class ContactsJobsTest extends AppTest {

    @Test
    public void explore() {
        signIn();
        final MainActivity main = launch(MainActivity.class);
        click(main, R.id.tabContactTv);
        final RecyclerView rv = (RecyclerView) main.findViewById(R.id.fsListView);
        waitFor("patients", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() >= 2;
            }
        });
        ViewPager pager = (ViewPager) main.findViewById(R.id.contactPager);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        System.out.println("PATIENTS " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        click(main, R.id.doctorTabTv);
        final ListView lv = (ListView) main.findViewById(R.id.lv);
        waitFor("doctors", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() >= 2;
            }
        });
        System.out.println("DOCTORS " + lv.getAdapter().getCount());
        click(main, R.id.groupTabTv);
        final ListView gl = (ListView) main.findViewById(R.id.groupList);
        waitFor("groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gl.getAdapter().getCount() >= 2;
            }
        });
        System.out.println("GROUPS " + gl.getAdapter().getCount());
        for (StubServer.Req r : server.requests()) {
            System.out.println("REQ " + r.path + " " + r.params);
        }
    }
}
