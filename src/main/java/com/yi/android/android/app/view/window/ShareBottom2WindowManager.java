/*
 * Shows a bottom share sheet for a text link, with WeChat chat, WeChat Moments and an IM entry
 * that opens a friend picker. Unlike ShareBottom1WindowManager, each show builds a new popup from
 * the parent activity. It never reuses one, so setParentAc must be called before show. The link
 * data lives in public fields that the click handlers read when clicked.
 */
package com.yi.android.android.app.view.window;

import android.app.Activity;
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
import com.yi.android.logic.DotController;
import com.yi.android.logic.WeixinShareController;
import com.yi.android.utils.android.IntentTool;

public class ShareBottom2WindowManager {
	static ShareBottom2WindowManager instance;
	Activity parentAc;
	ViewGroup containerView;
	PopupWindow window;
	public String title = "";
	public String content = "";
	public String link = "";
	public String icon = "";
	LinearLayout emptyLayout;

	public static ShareBottom2WindowManager getInstance() {
		if (instance == null) {
			instance = new ShareBottom2WindowManager();
		}
		return instance;
	}

	OnDismissListener onDismissListener;

	public void setOnDismissListener(OnDismissListener d) {
		onDismissListener = d;
	}

	public void setParentAc(Activity ac) {
		parentAc = ac;
	}

	// builds a fresh popup on every call
	public PopupWindow getWindow() {
		window = new PopupWindow();
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (onDismissListener != null) {
					onDismissListener.onDismiss();
				}
			}
		});

		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(dw);

		containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(R.layout.window_share_bottom1, null);
		TextView shareWechat = (TextView) containerView.findViewById(R.id.shareWechat);
		TextView shareIM = (TextView) containerView.findViewById(R.id.IMtV);
		// The same layout as ShareBottom1WindowManager is used, and only this manager makes the IM
		// entry visible.
		shareIM.setVisibility(View.VISIBLE);
		shareIM.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				IntentTool.selectFriendForResult1WithFile(parentAc,false);
			}
		});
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
		shareWechat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DotController.getInstance().writeCach("微信", "分享");

				window.dismiss();

				// Scene 0 targets a chat. No shareType is recorded here, unlike the other manager.
				WeixinShareController.getInstance().wechatShare(0, link, title, content, null);
			}
		});
		shareWechatMoment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scene 1 targets Moments; no tracking record is written for this button.
				window.dismiss();
				WeixinShareController.getInstance().wechatShare(1, link, title, content, null);
			}
		});
		window.setFocusable(false);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setContentView(containerView);
		window.setOutsideTouchable(true);
		return window;

	}

	/**
	 * The fields are set before the popup is built, so the new handlers read this call's values.
	 * Any exception from building or showing is swallowed.
	 */
	public void show(View root, String title, String content, String link, String icon) {
		try {
			this.title = title;
			this.content = content;
			this.link = link;
			this.icon = icon;
			PopupWindow _w = getWindow();

			_w.showAtLocation(root, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Reaches only the most recently built popup, since each getWindow call replaces the field.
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
