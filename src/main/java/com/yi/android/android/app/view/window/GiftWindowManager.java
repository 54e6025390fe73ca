/*
 * Shows a full-screen popup for one received gift, filled from an ImGiftModel and placed over the
 * root view of the activity passed to setParentAc. One shared instance keeps the popup, its
 * inflated views and the parent activity. show builds the popup through initWindow when needed,
 * loads three images and two texts into the views, then shows the popup at the window origin. The
 * popup takes the display's full pixel size and closes from its two buttons, from any key event on
 * its content, or through dissMiss.
 */
package com.yi.android.android.app.view.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.yi.android.R;
import com.yi.android.model.ImGiftModel;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.Logger;

public class GiftWindowManager {
	/**
	 * Created lazily by getInstance without synchronization; every caller shares this one instance
	 * and all of its view state.
	 */
	static GiftWindowManager instance;
	ViewGroup containerView;

	public static GiftWindowManager getInstance() {
		if (instance == null) {
			instance = new GiftWindowManager();
		}
		return instance;
	}

	PopupWindow window;

	public boolean isShow() {
		if (window == null) {
			return false;
		}
		return window.isShowing();
	}

	/**
	 * Must be set before show, because it is used for inflation, image loading, the anchor root
	 * view and the screen size; a different activity makes the next show rebuild the popup.
	 */
	Activity parentAc;

	public void setParentAc(Activity parentAc) {
		this.parentAc = parentAc;
	}

	ImageView iv;
	/**
	 * 红包图标
	 */
	ImageView ivIcon;
	/**
	 * 头像
	 */
	ImageView iconIv;
	/**
	 * 名称
	 */
	TextView nameTv;
	/**
	 * 留言
	 */
	TextView repc;

	/**
	 * Builds a fresh popup and rebinds every view field to a new inflation from parentAc, so any
	 * reference to the previous views becomes stale.
	 */
	public PopupWindow initWindow() {
		window = new PopupWindow();
		containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(R.layout.window_gift, null);
		// An empty listener still makes the content clickable, so taps on its background are
		// consumed and do nothing.
		containerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		containerView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any key event on the content, down or up and for any key, dismisses the popup;
				// returning false lets the event continue.
				Logger.e("window 返回了");
				window.dismiss();
				return false;
			}
		});

		iv = (ImageView) containerView.findViewById(R.id.iv);
		ivIcon = (ImageView) containerView.findViewById(R.id.ivIcon);
		iconIv = (ImageView) containerView.findViewById(R.id.iconIv);
		nameTv = (TextView) containerView.findViewById(R.id.nameTv);
		repc = (TextView) containerView.findViewById(R.id.repc);

		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setContentView(containerView);
		// With clipping disabled the popup may extend past the screen bounds, so the full display
		// height set below can apply.
		window.setClippingEnabled(false);
		window.setOutsideTouchable(false);

		// Must follow the PopupWindow construction, because calWidthAndHeight writes the size into
		// window.
		calWidthAndHeight(parentAc);
		// 打开按钮
		containerView.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// 关闭按钮
		containerView.findViewById(R.id.iv_gift_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		return window;
	}
	/**
	 * 展示窗口
	 */
	public void show(ImGiftModel model) {
		if (model == null) {
			return;
		}
		try {
			if (!model.needShow()) {
				return;
			}
			// Without a live activity there is nothing to inflate from or anchor to, so the call
			// ends silently.
			if (parentAc == null || parentAc.isFinishing()) {
				return;
			}
			// Only BaseActivity provides the root view used as the anchor for showAtLocation.
			if (!(parentAc instanceof BaseActivity)) {
				return;
			}
			BaseActivity ac = (BaseActivity) parentAc;
			if (ac.getRootView() == null) {
				return;
			}

			// The views are inflated on the first show and again whenever the parent activity has
			// changed, so they always belong to the current parent activity.
			if (window == null || containerView == null || containerView.getContext() != parentAc) {
				initWindow();
			}
			//yanhua 全屏动画
			ImageLoader.getInstance(parentAc).displayImage("http://img.cdn-host.example/dft/rp/yanhua.gif", iv);
			//ivIcon 红包图标
			ImageLoader.getInstance(parentAc).displayImage(model.getRpImgUrl(), ivIcon);
			//iconIv 头像
			ImageLoader.getInstance(parentAc).displayImage(model.getWxUserAvatar(), iconIv);
			//nameTv 名称
			nameTv.setText(model.getWxUserName());
			//repc 评论
			repc.setText(model.getRpDesc());
			// NO_GRAVITY with offsets 0,0 puts the popup's top-left corner at the window origin,
			// so with display-sized dimensions it covers the screen.
			window.showAtLocation(ac.getRootView(), Gravity.NO_GRAVITY, 0, 0);
		} catch (Exception e) {
			// Any failure is only logged, so callers of show never receive an exception.
			Logger.e(e.getLocalizedMessage());
		}
	}

	private void lightoff() {
		WindowManager.LayoutParams wl = parentAc.getWindow().getAttributes();
		wl.alpha = 0.3f;
		parentAc.getWindow().setAttributes(wl);
	}

	private void lighton() {
		WindowManager.LayoutParams wl = parentAc.getWindow().getAttributes();
		wl.alpha = 1f;
		parentAc.getWindow().setAttributes(wl);
	}

	/**
	 * 关闭窗口
	 */
	public void dissMiss() {
		// Does nothing when no activity has been set, no popup exists yet, or the popup is already
		// hidden.
		try {
			if (parentAc == null) {
				return;
			}
			if (window == null) {
				return;
			}
			if (window.isShowing()) {
				window.dismiss();
			}
		} catch (Exception e) {
			Logger.e(e.getLocalizedMessage());
		}
	}

	/**
	 * Reads the default display's metrics through the context's window service; for example, a
	 * 1080 by 1920 display gives a popup 1080 px wide and 1920 px high.
	 */
	private void calWidthAndHeight(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		window.setWidth(outMetrics.widthPixels);
		Logger.e("width" + outMetrics.widthPixels);
		Logger.e("height" + outMetrics.heightPixels);
		window.setHeight(outMetrics.heightPixels);
	}

}
