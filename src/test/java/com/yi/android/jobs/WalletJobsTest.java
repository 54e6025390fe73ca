package com.yi.android.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.ac.wallet.WalletMainActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class WalletJobsTest extends AppTest {

    @Test
    public void openingTheWalletShowsTheBalanceAndTheFlowRecords() {
        signIn();
        final Activity wallet = launch(WalletMainActivity.class);
        waitFor("the balance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(wallet, R.id.value1Tv).length() > 0;
            }
        });
        assertEquals("268.50", text(wallet, R.id.value1Tv));
        final ListView lv = (ListView) wallet.findViewById(R.id.caseItemLv);
        waitFor("the rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter().getCount() == 3;
            }
        });
        System.out.println(server.requests().size());
        for (stubserver.StubServer.Req r : server.requests()) System.out.println("REQ " + r.path + " " + r.params + " " + r.token);
    }
}
