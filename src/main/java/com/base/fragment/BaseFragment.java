/*
 * A base for fragments that mirrors BaseActivity: onCreateView inflates getLayoutId, passes the
 * view to initView, then runs initEvent and initData. It then copies the page title from the host
 * if the host is a BaseActivity. The writeCach helpers log text to DotController under that copied
 * title, and onResume and onPause report one fixed page name to MobclickAgent.
 */
package com.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.yi.android.logic.DotController;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.StringTools;

public abstract  class BaseFragment extends Fragment{
	/**
	 * Stays empty when the host is not a BaseActivity or an init step throws before the copy.
	 */
	String pageTitle="";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			// Inflated with attachToRoot false. An exception from an init step is logged, and
			// the view is returned half built, as BaseActivity does.
			View view = inflater.inflate(getLayoutId(), container, false);
			try {
				initView(view);
				initEvent();
				initData();
				if (getActivity() instanceof BaseActivity){
					// Copied once when the view is created; later changes to the host's title are
					// not seen.
					pageTitle=((BaseActivity)getActivity()).getPageTitle();
					Logger.e(getClass().getName()+"fragPageTitle "+pageTitle);
				}
			} catch (Exception e) {
				Logger.e(e.getLocalizedMessage(), e);
			}
			return view;
	}

	/***********************
	 *
	 * 界面初始化
	 *****************************/
	protected abstract int getLayoutId();

	protected abstract void initView(View v);

	protected abstract void initEvent();

	protected abstract void initData();

	@Override
	public void onResume() {
		super.onResume();
		// Every subclass reports this same page name.
		MobclickAgent.onPageStart("MainScreen");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * Unlike BaseActivity's version, null or empty text is skipped rather than logged.
	 */
	public void writeCach(String string) {
		if (StringTools.isNullOrEmpty(string))
			return;
		DotController.getInstance().writeCach(string,pageTitle);
	}

	public void writeCach(int id) {
		try {
			DotController.getInstance().writeCach(this.getString(id),pageTitle);
		} catch (Exception e) {

		}

	}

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
	 * Looks the id up inside the given view; a missing or non-TextView result is swallowed.
	 */
	public void writeChildTextCach(View view,int id) {
		try {
			writeCach(((TextView)view.findViewById(id)).getText().toString());
		} catch (Exception e) {

		}
	}


}
