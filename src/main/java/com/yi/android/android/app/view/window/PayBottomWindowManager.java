/*
 * Shows a bottom payment popup for a consultation request, with a QR image fetched from the server
 * for the given caseId and an entry that opens the patient page for that case. One shared instance
 * lazily builds the popup and its handler in getWindow. show clears the QR view, shows the popup
 * and starts getPayImage, which loads the image on a new thread with the user's token in the
 * request headers. The bitmap is posted back through PayHandler and shown only if caseId1 still
 * equals the request's id.
 */
package com.yi.android.android.app.view.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.Target;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.configer.xml.UrlRes;
import com.yi.android.logic.UserController;
import com.yi.android.utils.android.Common;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;

public class PayBottomWindowManager {
	static PayBottomWindowManager instance;

	public static PayBottomWindowManager getInstance() {
		if (instance == null) {
			instance = new PayBottomWindowManager();
		}
		return instance;
	}

	PopupWindow window;

	/**
	 * Must be set before the first getWindow call, because it inflates the layout and is passed to
	 * Glide and IntentTool.
	 */
	Context parentAc;

	public void setParentAc(Context parentAc) {
		this.parentAc = parentAc;
	}

	ViewGroup containerView;

	/**
	 * Builds the popup once and returns the cached one afterwards; if building throws, window is
	 * reset to null, the caller gets null and the next call tries again.
	 */
	public PopupWindow getWindow() {
		try {
			if (window != null) {
				return window;
			}
			// Created here, so the handler is tied to the looper of the thread that first calls
			// getWindow.
			handler = new PayHandler();
			window = new PopupWindow();
			window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			// 设置可以获取集点

			window.setFocusable(true);
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			window.setBackgroundDrawable(cd);
			containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(R.layout.window_pay_bottom, null);
			TextView cancelBtn = (TextView) containerView.findViewById(R.id.cancelBtn);

			emptyLayout = (LinearLayout) containerView.findViewById(R.id.emptyLayout);

			containerView.findViewById(R.id.IMtV).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Reads caseId1, the id from the latest show call, when the entry is
						// tapped.
						IntentTool.patientMyFromPay(parentAc, caseId1);
						getWindow().dismiss();
					} catch (Exception e) {
					}
				}
			});

			emptyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					window.dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
			// These calls override the focus and background set earlier: the popup ends up
			// non-focusable, with a BitmapDrawable background and outside touches enabled.
			window.setFocusable(false);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setContentView(containerView);
			window.setOutsideTouchable(true);

		} catch (Exception e) {
			window = null;
		}
		return window;

	}

	/**
	 * Id of the case most recently shown; each async QR result is compared with it before display.
	 */
	String caseId1;

	public void show(View parent, String caseId) {
		try {
			// A show while the popup is visible is ignored and keeps the current case id and
			// image.
			if (getWindow().isShowing()) {
				return;
			}
			caseId1 = caseId;
			ImageView wxIv = (ImageView) containerView.findViewById(R.id.ewmIv);
			// Clears the previous case's QR so it is not visible while the new one loads.
			wxIv.setImageBitmap(null);
			getWindow().showAtLocation(parent, Gravity.BOTTOM, 0, 0);

			getPayImage(caseId);
		} catch (Exception e) {
		}
	}

	/**
	 * Headers are built on the calling thread; the blocking Glide load runs on a new thread and
	 * its result goes back to the handler's thread.
	 */
	private void getPayImage(final String caseId) {
		LazyHeaders header = new LazyHeaders.Builder()
				.addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
				.addHeader("User-Agent", "YiyiAPP/" + Common.getManifestVisionCode(YiApplication.getInstance().getApplicationContext()) + "(Android;ANDROID " + android.os.Build.MODEL + ";" + android.os.Build.VERSION.RELEASE + ")")
				.addHeader("X-YY-TOKEN", UserController.getInstance().getToken())
				.build();
		try {
			String url = UrlRes.getInstance().getUrl() + "cons/pay/weixin/qr/init?_format_=json&consReqId=" + caseId;

			Logger.e("url = = " + url);
			final GlideUrl glideUrl = new GlideUrl(url, header);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// SIZE_ORIGINAL keeps the image at its own size, and get() blocks this
						// worker thread until the load finishes or throws.
						final Bitmap bitmap = Glide.with(parentAc).load(glideUrl).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
						Logger.e("bitmap = =" + bitmap);
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Runs on the handler's thread, so the comparison with caseId1
								// sees the latest show call; a bitmap for an earlier case is
								// dropped.
								if (TextUtils.equals(caseId, caseId1)) {
									handler.setBm(bitmap);
									handler.sendEmptyMessage(11);
								}
							}
						});
					} catch (Exception e) {
						// A failed load is only printed, and the QR view stays empty.
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
		}
	}

	LinearLayout emptyLayout;

	/**
	 * Goes through getWindow, so this also builds the popup on first use.
	 */
	public boolean isShown() {
		return getWindow().isShowing();
	}

	/**
	 * Any exception, including one raised while building the popup, is swallowed.
	 */
	public void onDismiss() {
		try {
			if (isShown()) {
				getWindow().dismiss();
			}
		} catch (Exception e) {
		}
	}

	PayHandler handler;

	/**
	 * Message 11 puts the bitmap last stored by setBm into the QR view.
	 */
	private class PayHandler extends Handler {
		Bitmap bm;

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Only message 11 changes the QR view; other codes are just dispatched normally.
			if (msg.what != 11) {
				return;
			}
			ImageView wxIv = (ImageView) containerView.findViewById(R.id.ewmIv);
			wxIv.setImageBitmap(bm);
		}

		public void setBm(Bitmap bm) {
			this.bm = bm;
		}
	}

}
