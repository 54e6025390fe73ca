package com.yi.android.android.app.ac.active;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yi.android.R;
import com.yi.android.logic.DotController;
import com.yi.android.model.ActiveModel;
import com.yi.android.model.PromotionBtn;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.util.Map;
import java.util.Set;

public class ActiveActivity extends Activity {

	ImageView qrImage;

	Bitmap myBitmap;

	RelativeLayout frameLayout;

	boolean fromClick = false;

	/**
	 * Sizes the image to the bitmap's aspect ratio at the view's current width, so a 600x400
	 * bitmap in a 300-wide view gets height 400*300/600 = 200. It does nothing until myBitmap is
	 * set.
	 */
	Handler handler = new Handler() {
		// 响应消息
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (null == myBitmap)
				return;
			int width = myBitmap.getWidth();
			int height = myBitmap.getHeight();
			ViewGroup.LayoutParams layoutParams = qrImage.getLayoutParams();
			layoutParams.height = height * layoutParams.width / width;
			qrImage.setLayoutParams(layoutParams);
			qrImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			qrImage.setImageBitmap(myBitmap);
		}
	};

	/**
	 * Every event goes to DotController under the fixed title from obtainTitle.
	 */
	public void writeCach(final String keyClick) {
		DotController.getInstance().writeCach(keyClick, obtainTitle());
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_active);
		frameLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		initView();
		View rootView = findViewById(R.id.rootView);
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拦截点击，不关闭
			}
		});
		qrImage = (ImageView) findViewById(R.id.qrImage);
		// The same extra is read again in onDestroy, so both places depend on the launching intent
		// carrying it.
		final ActiveModel model = (ActiveModel) getIntent().getSerializableExtra("m");
		if (model.getModeType() == 2) {
			ImageLoader.getInstance(this).displayImage112(model.getDlgBgUrl(), qrImage);
		} else if (model.getModeType() == 1) {
			findViewById(R.id.colse1Iv).setVisibility(View.VISIBLE);
			findViewById(R.id.colseIv).setVisibility(View.GONE);
			ImageLoader.getInstance(this).displayImage112(model.getDlgBgUrl(), qrImage);
		} else if (model.getModeType() == 3) {
			findViewById(R.id.colse1Iv).setVisibility(View.GONE);
			findViewById(R.id.colseIv).setVisibility(View.GONE);
			ImageLoader.getInstance(this).displayImageXY(model.getDlgBgUrl(), qrImage);
		} else if (model.getModeType() == 4) {
			// 直接打开目标链接
			ImageLoader.getInstance(this).displayImage112(model.getDlgBgUrl(), qrImage);
			try {
				writeCach("首页弹框点击");
				String url = model.getUrl();
				if (url.startsWith("http")) {
					IntentTool.information(this, url);
					finish();
					return;
				} else if (url.startsWith("yyzs")) {
					Intent intent = new Intent();
					url = url.replace("yyzs://", "");
					intent.setAction(url);
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {
			}
		} else {
			ImageLoader.getInstance(this).displayImage112(model.getDlgBgUrl(), qrImage);
		}
		setButton(model);
		
		qrImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before navigating so that onDestroy does not repeat the navigation in mode
				// 3.
				fromClick = true;
				try {
					writeCach("首页弹框点击");
					String url = model.getUrl();
					if (url.startsWith("http")) {
						IntentTool.information(ActiveActivity.this, url);
						finish();
					} else if (url.startsWith("yyzs")) {
						Intent intent = new Intent();
						url = url.replace("yyzs://", "");
						intent.setAction(url);
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private void setButton(final ActiveModel model){
		try {
			//	设置按钮
			if (!ListUtil.isNullOrEmpty(model.getButtons())) {
				ViewGroup.LayoutParams layoutParams = qrImage.getLayoutParams();
				for (PromotionBtn btn : model.getButtons()) {
					Button button = new Button(this);
					button.setBackgroundColor(Color.TRANSPARENT);
					// Size and margins are fractions of the image width, height included. With a
					// width of 1000 and a button fraction of 0.25, the button is 250 px wide.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(layoutParams.width * btn.getWidth()), (int)(layoutParams.width * btn.getHeight()));
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.setMargins((int)(layoutParams.width * btn.getLeft()), (int)(layoutParams.width * btn.getTop()), 0, 0);
					button.setLayoutParams(params);
					frameLayout.addView(button);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								String url = btn.getUrl();
								// A button with no URL just closes the popup, while an "http"
								// button leaves it open.
								if (StringTools.isNullOrEmpty(url)) {
									finish();
									return;
								}
								if (url.startsWith("http")) {
									IntentTool.information(ActiveActivity.this, url);
								} else if (url.startsWith("yyzs")) {
									String action = url;
									Intent intent = new Intent();
									action = action.replace("yyzs://", "");
									intent.setAction(action);
									// The loop keeps the last key it visits, so only one parameter
									// is sent. With several keys, the choice follows the map's
									// iteration order.
									String key = "";
									Map<String, String> p = btn.getParam();
									if(p != null) {
										Set<String> kSet = p.keySet();
										for (String k : kSet) {
											key = k;
										}
									}
									if (!StringTools.isNullOrEmpty(key)) {
										// A value starting with "http" goes out as the "url"
										// extra, and anything else goes out as "id".
										if (p.get(key).startsWith("http")) {
											intent.putExtra("url", p.get(key));
										}else{
											intent.putExtra("id", p.get(key));
										}
									}
									startActivity(intent);
								}
							} catch (Exception e) {
							}
						}
					});
				}
			}
		}catch(Exception e){}
	}
	
	/**
	 * Both close icons log the same cancel key and finish, whichever one the mode left visible.
	 */
	protected void initView() {
		View colseIv = findViewById(R.id.colseIv);
		colseIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				writeCach("首页弹框点击取消");
				finish();
			}
		});

		View colse1Iv = findViewById(R.id.colse1Iv);
		colse1Iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				writeCach("首页弹框点击取消");
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			ActiveModel model = (ActiveModel) getIntent().getSerializableExtra("m");
			// Only mode 3, which has no close icon, turns leaving the popup into a click on its
			// target.
			if (model.getModeType() != 3) {
				return;
			}
			if (fromClick) {
				return;
			}
			writeCach("首页弹框点击");
			String url = model.getUrl();
			if (url.startsWith("http")) {
				IntentTool.information(this, url);
				finish();
			} else if (url.startsWith("yyzs")) {
				Intent intent = new Intent();
				url = url.replace("yyzs://", "");
				intent.setAction(url);
				startActivity(intent);
				finish();
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Constant title attached to every logged event from this screen.
	 */
	public String obtainTitle() {
		return "广告弹窗";
	}
}
