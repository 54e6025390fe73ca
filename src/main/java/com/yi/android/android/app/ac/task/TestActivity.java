/*
 * Shows heartbeat events from the EventManager bus as a list, one row per event with its index,
 * the gap since the previous event, its formatted time and its success flag. onCreate builds the
 * adapter before registering, so every delivered event has a list to append to, and onDestroy
 * unregisters. The Runnable side starts threads that log and increase a shared counter.
 */
package com.yi.android.android.app.ac.task;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.yi.com.imcore.event.TestHeartEvent;

import com.base.adapter.BasePlatAdapter;
import com.yi.android.R;
import com.yi.android.logic.EventManager;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.DateTools;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends Activity implements Runnable {
	ListView               listView;
	TestAdapter            adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		listView = (ListView) findViewById(R.id.lv);
		adapter = new TestAdapter(this);
		listView.setAdapter(adapter);

		// Checking first means repeated onCreate calls never register the same subscriber twice.
		if(EventManager.getInstance().isRegister(this)==false) {
			EventManager.getInstance().register(this);
		}
	}
	public class TestAdapter extends BasePlatAdapter<TestHeartEvent> {
		public TestAdapter(Context context) {
			super(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are plain TextViews, and a recycled row is cleared with setText("") so appends
			// from its previous position do not pile up.
			if(convertView==null)
			{
				TextView textView = new TextView(TestActivity.this);
				convertView = textView;
			}

			TextView tv = (TextView) convertView;
			tv.setText("");
			tv.append("       "+position);
			// Row 0 has no predecessor, so it skips the gap.
			if(position>0) {
				// seconds elapsed since the previous heartbeat
				tv.append("    --花费时间     ");
				// Event times are in milliseconds: 10000 then 13500 gives 3500 / 1000 = 3, because
				// long division truncates.
				tv.append("--" + (getItem(position).getTime() - getItem(position - 1).getTime()) / 1000L + "秒");
			}
			tv.append("         --当前时间");
			tv.append("--" + DateTools.dateFormatterOfDateTime("yyyy-MM-dd HH:mm:ss", getItem(position).getTime()));
			tv.append("         --访问结果");
			tv.append("--" + (getItem(position).isSuccess() ? "成功" : "失败"));
			return convertView;
		}
	}
	int count =0;
	@Override
	public void run() {
		while(true)
		{
			new Thread()
			{
				@Override
				public void run() {
					super.run();
					testFunation(count);
				}
			}.start();

		}
	}

	/**
	 * The argument is only logged; the shared count field is what gets incremented before the
	 * three-second sleep.
	 */
	private void testFunation(int coun) {
		Logger.e("威武 "+coun);
		count++;
		try{
			Thread.sleep(3000L);
		}
		catch(Exception ee)
		{
			// sleep interruption is ignored
		}
	}
	/**
	 * MAIN delivery keeps adapter.append on the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(TestHeartEvent event) {
		adapter.append(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Like the onCreate check, unregister runs only for a registered subscriber.
		if(EventManager.getInstance().isRegister(this)==true) {
			EventManager.getInstance().unregister(this);
		}
	}
}
