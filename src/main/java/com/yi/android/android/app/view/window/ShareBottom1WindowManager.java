/*
 * Shows a bottom share sheet that sends either a text link or a bitmap to WeChat chat or Moments,
 * or a link to an in-app target. One lazily built PopupWindow and its inflated views are kept and
 * reused, and they are rebuilt only after setParentAc switches activity. Callers first call
 * setParentAc, then show (text) or shareImage (image). Those calls store the share data in fields.
 * The click handlers read the fields later, and every handler dismisses the popup before acting.
 */
package com.yi.android.android.app.view.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.logic.ActiveController;
import com.yi.android.logic.DotController;
import com.yi.android.logic.WeixinShareController;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;

/**
 * Single shared instance whose popup is inflated once per parent activity and reused. The share
 * fields keep the values from the last show or shareImage call until the next call overwrites
 * them.
 */
public class ShareBottom1WindowManager {
	static ShareBottom1WindowManager instance;
	Activity parentAc;
	ViewGroup containerView;
	PopupWindow window;
	boolean isImage = false;
	String title = "";
	String content = "";
	String link = "";
	String icon = "";
	Bitmap bitmap;
	LinearLayout emptyLayout;
	boolean fromArt = false;

	/**
	 * The ctx argument is not used; the first call creates the single instance and later calls
	 * return it.
	 */
	public static ShareBottom1WindowManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new ShareBottom1WindowManager();
		}
		return instance;
	}

	/**
	 * The popup's own dismiss listener reads this field when the popup closes, so a listener set
	 * after the window was built still takes effect.
	 */
	OnDismissListener onDismissListener;

	public void setOnDismissListener(OnDismissListener d) {
		onDismissListener = d;
	}

	public void setParentAc(Activity ac) {
		if (parentAc != ac) {
			// Views inflated from a previous activity are dropped so that getWindow rebuilds them.
			window = null;
		}
		parentAc = ac;
	}

	/**
	 * Switches the shared state to image mode but leaves title, link and icon as they were. Any
	 * exception, for example views missing after a failed build, is swallowed, so the sheet just
	 * does not appear.
	 */
	public void shareImage(View root, Bitmap bitmap) {
		getWindow();
		try {
			isImage = true;
			this.bitmap = bitmap;
			View ivToQuan = containerView.findViewById(R.id.yiyouquanIv);
			// image shares never offer the in-app circle target
			ivToQuan.setVisibility(View.GONE);
			getWindow().showAtLocation(root, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the cached popup when one exists. Otherwise it builds the popup and wires its views.
	 * If building fails, it logs, clears the field and returns null.
	 */
	public PopupWindow getWindow() {
		try {
			if (window != null) {
				return window;
			}
			window = new PopupWindow();
			window.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (onDismissListener != null) {
						onDismissListener.onDismiss();
					}
				}
			});

			// Full-screen size lets emptyLayout fill the area above the sheet, so a tap there
			// dismisses it.
			window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			window.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			window.setBackgroundDrawable(dw);

			// Inflated from the activity set at that moment. setParentAc with another activity
			// drops the window, so the next call inflates it again.
			containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(R.layout.window_share_bottom1, null);
			TextView shareWechat = (TextView) containerView.findViewById(R.id.shareWechat);
			TextView shareWechatMoment = (TextView) containerView.findViewById(R.id.shareWechatMemont);
			TextView cancelBtn = (TextView) containerView.findViewById(R.id.cancelBtn);
			emptyLayout = (LinearLayout) containerView.findViewById(R.id.emptyLayout);
			emptyLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});

			cancelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
			// The handlers read isImage, bitmap, link, title and content at click time, so they
			// share whatever the latest call stored.
			shareWechat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DotController.getInstance().writeCach("微信", "分享");

					window.dismiss();
					// The first argument picks the target: 0 here for a chat and 1 in the Moments
					// handler. Both branches record shareType(4) before sharing.
					if (isImage) {

						ActiveController.getInstance().shareType(4);
						WeixinShareController.getInstance().shareImage(bitmap, 0);
					} else {

						ActiveController.getInstance().shareType(4);
						WeixinShareController.getInstance().wechatShare(0, link, title, content, null);
					}
				}
			});
			shareWechatMoment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
					// Unlike the chat handler, this one writes the tracking record after
					// dismissing.
					DotController.getInstance().writeCach("朋友圈", "分享");

					if (isImage) {
						ActiveController.getInstance().shareType(4);
						WeixinShareController.getInstance().shareImage(bitmap, 1);
					} else {
						ActiveController.getInstance().shareType(4);
						WeixinShareController.getInstance().wechatShare(1, link, title, content, null);
					}
				}
			});
			// Uses icon, which only the six-argument show sets; the other show calls reuse
			// whatever icon was stored last.
			containerView.findViewById(R.id.yiyouquanIv).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
					IntentTool.shareLinkDisover(parentAc, title, link, icon);
				}
			});
			// These later calls override the earlier setFocusable(true) and ColorDrawable. The
			// popup ends up not focusable, with an empty BitmapDrawable background, and outside
			// touchable.
			window.setFocusable(false);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setContentView(containerView);
			window.setOutsideTouchable(true);
		} catch (Exception e) {
			window = null;
			Logger.e("实例化窗口--" + e.getLocalizedMessage());
		}
		return window;

	}

	/**
	 * Resets fromArt to false and shows the in-app target. It does not change icon.
	 */
	public void show(View root, String title, String content, String link) {
		getWindow();
		isImage = false;
		fromArt = false;
		try {
			this.title = title;
			this.content = content;
			this.link = link;
			PopupWindow _w = getWindow();
			View ivToQuan = containerView.findViewById(R.id.yiyouquanIv);
			ivToQuan.setVisibility(View.VISIBLE);
			_w.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
		}
	}
	/**
	 * Same as the four-argument show, but stores the given fromArt.
	 */
	public void show(View root, String title, String content, String link,boolean fromArt) {
		getWindow();
		isImage = false;
		this.fromArt = fromArt;
		try {
			this.title = title;
			this.content = content;
			this.link = link;
			PopupWindow _w = getWindow();
			View ivToQuan = containerView.findViewById(R.id.yiyouquanIv);
			ivToQuan.setVisibility(View.VISIBLE);
			_w.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
		}
	}

	public void show(View root, String title, String content, String link, String icon,boolean fromArt) {
		getWindow();
		isImage = false;
		this.fromArt = fromArt;
		try {
			this.title = title;
			this.content = content;
			this.link = link;
			this.icon = icon;
			PopupWindow _w = getWindow();
			View ivToQuan = containerView.findViewById(R.id.yiyouquanIv);
			ivToQuan.setVisibility(View.VISIBLE);
			_w.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing when no popup has been built or when it is not showing.
	 */
	public void dismiss() {
		if (window == null) {
			return;
		}
		if (!window.isShowing()) {
			return;
		}
		window.dismiss();
	}

	public interface OnDismissListener {
		public void onDismiss();
	}
}
