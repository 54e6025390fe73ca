/*
 * A template base for activities: onCreate sets the layout from getLayoutId and runs initView,
 * initEvent and initData in that order. It then stores the subclass's obtainTitle result in
 * pageTitle and logs a creation entry through DotController. Every writeCach helper forwards text
 * to DotController tagged with pageTitle, so calls made before onCreate finishes carry the empty
 * title. onResume registers the activity with the application and makes it the parent of the three
 * gift window managers; the back key closes those windows, or a share window, before the activity.
 */
package com.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.view.window.GiftWindow1Manager;
import com.yi.android.android.app.view.window.GiftWindow2Manager;
import com.yi.android.android.app.view.window.GiftWindowManager;
import com.yi.android.android.app.view.window.ShareBottomWindowManager;
import com.yi.android.logic.DotController;
import com.yi.android.utils.android.Logger;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Empty until onCreate assigns it from obtainTitle; BaseFragment copies it through
	 * getPageTitle.
	 */
	protected String pageTitle="";

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	/***********************
	 * 
	 * 界面初始化
	 *****************************/
	protected abstract void initData();

	protected abstract void initEvent();

	protected abstract void initView();

	protected abstract int getLayoutId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One try covers every step, so an exception in, say, initView skips initEvent, initData
		// and the title, leaving pageTitle empty with no creation entry; it is only logged and the
		// activity stays open.
		try {
			setContentView(getLayoutId());
			initView();
			initEvent();
			initData();
			// Called only after the three init steps, so obtainTitle can read views and data they
			// set up.
			pageTitle=obtainTitle();
			DotController.getInstance().writeCach("页面生成",pageTitle);
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage(), e);
		}
	}

	public View getRootView() {
		// The ids are tried in this order and the first view found wins; null when the layout has
		// none of them.
		int[] roodViews={R.id.rootView,R.id.root,R.id.rootLayout};
		View rootView;
		for (int i:roodViews){
			rootView=findViewById(i);
			if (rootView!=null){
				return rootView;
			}
		}
		return  null;
	}

	/**
	 * Resource lookup failures, such as an unknown id, are swallowed, so logging never throws to
	 * the caller.
	 */
	public void writeCach(int id) {
		try {
			DotController.getInstance().writeCach(this.getString(id),pageTitle);
		} catch (Exception e) {

		}

	}

	/**
	 * A missing view or one that is not a TextView throws inside the try, and nothing is logged.
	 */
	public void writeCachByTextViewId(int id){
		try {
			TextView tv=(TextView) findViewById(id);
			DotController.getInstance().writeCach(tv.getText().toString(),pageTitle);
		} catch (Exception e) {
		}

	}
	
	/**
	 * Both ids are resolved to strings and logged as text plus extra.
	 */
	public void writeCach(int id, int string) {
		try {
			DotController.getInstance().writeCach(this.getString(id), this.getString(string),pageTitle);
		} catch (Exception e) {

		}
	}

	/**
	 * Not wrapped in a try like the int-only overloads, so a bad resource id throws to the caller.
	 */
	public void writeCach(int id, String string) {
		DotController.getInstance().writeCach(this.getString(id), string,pageTitle);
	}
	
	public void writeCach(String string) {
		DotController.getInstance().writeCach(string,pageTitle);
	}
	public void writeCach(String string,String extra) {
		DotController.getInstance().writeCach(string,extra,pageTitle);
	}
	
	/**
	 * Uses the given title in place of pageTitle.
	 */
	public void writeCachWithTitle(String title,String string) {
		DotController.getInstance().writeCach(title, string);
	}
	
	/**
	 * Logs only the first direct TextView child; for children ImageView, TextView "A", TextView
	 * "B" it logs "A", and nested descendants are not searched.
	 */
	public void writeChildTextCach(ViewGroup viewGroup) {
		try {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				if (viewGroup.getChildAt(i) instanceof TextView) {
					writeCach(((TextView) viewGroup.getChildAt(i)).getText().toString());
					break;
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * A view that is not a TextView throws a ClassCastException, which is swallowed.
	 */
	public void writeChildTextViewCach(View view) {
		try {
			writeCach(((TextView) view).getText().toString());
		} catch (Exception e) {
			
		}
	}

	public abstract String obtainTitle();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logged with the same pageTitle as the creation entry.
		DotController.getInstance().writeCach("页面销毁", pageTitle);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so the gift window managers always point at whichever activity
		// resumed last.
		YiApplication.getInstance().addActivity(this);
		GiftWindowManager.getInstance().setParentAc(this);
		GiftWindow1Manager.getInstance().setParentAc(this);
		GiftWindow2Manager.getInstance().setParentAc(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// On the back key an open share window is closed first and the key is consumed, so
			// the activity does not close.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (ShareBottomWindowManager.getInstance(this).getWindow().isShowing()) {
					ShareBottomWindowManager.getInstance(this).getWindow().dismiss();
					return true;
				}
			}
		} catch (Exception e) {

		}

		try {
			// Reached only when no share window was showing or its check threw; GiftWindowManager
			// alone decides, and all three gift windows are dismissed together.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (GiftWindowManager.getInstance().isShow()) {
					GiftWindowManager.getInstance().dissMiss();
					GiftWindow1Manager.getInstance().dissMiss();
					GiftWindow2Manager.getInstance().dissMiss();
					return true;
				}
			}
		} catch (Exception e) {

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	/**
	 * The dialog's negative button only closes it; the positive one opens the system details page
	 * for this app's package, where permissions can be granted.
	 */
	protected void askForPermission(String message) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("开启权限");
			builder.setMessage( message);
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + getPackageName()));
					startActivity(intent);
				}
			});
			builder.create().show();
	}


	protected void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
