/*
 * Shows a full-width bottom popup with a close button and a spinner of three fixed type choices,
 * inflated from the activity passed to setParentAc. One shared instance builds the popup once in
 * getWindow and reuses it; show and dissmis both go through getWindow, so either call creates the
 * popup on first use. Each dismissal is reported to whatever OnDismissListener is registered at
 * that moment.
 */
package com.yi.android.android.app.view.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.yi.android.R;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class QuestWindowManager {
	static QuestWindowManager instance;

	public static QuestWindowManager getInstance() {
		if (instance == null) {
			instance = new QuestWindowManager();
		}
		return instance;
	}

	OnDismissListener onDismissListener;

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}

	PopupWindow window;

	Activity parentAc;

	public void setParentAc(Activity parentAc) {
		this.parentAc = parentAc;
	}

	View containerView;

	public PopupWindow getWindow() {
		try {
			// Returns the cached popup; if building throws, window is reset to null and null is
			// returned, and show and dissmis then catch the resulting exception.
			if (window != null) {
				return window;
			}
			window = new PopupWindow();

			// The listener field is read when the dismissal happens, so a listener set later still
			// takes effect.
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

			// 设置可以获取集点

			window.setFocusable(true);
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			window.setBackgroundDrawable(cd);
			containerView = LayoutInflater.from(parentAc).inflate(R.layout.window_quest_bottom, null);
			typeSpinner = (NiceSpinner) containerView.findViewById(R.id.typeSpinner);
			containerView.findViewById(R.id.closeBt).setOnClickListener(new View.OnClickListener() {
				                                                            @Override
				                                                            public void onClick(View v) {
					                                                            dissmis();
				                                                            }
			                                                            }
			);

			//init
			window.setFocusable(false);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setContentView(containerView);
			window.setOutsideTouchable(true);

			// Runs after inflation, because it needs typeSpinner from the new layout.
			initType();
		} catch (Exception e) {
			window = null;
		}
		return window;

	}

	NiceSpinner typeSpinner;

	/**
	 * Fills the spinner with three fixed labels; the selection listener takes no action.
	 */
	void initType() {
		List<String> dataset = new ArrayList<>();
		dataset.add("图文");
		dataset.add("单选");
		dataset.add("多选");
		typeSpinner.attachDataSource(dataset);
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			                                      @Override
			                                      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			                                      }

			                                      @Override
			                                      public void onNothingSelected(AdapterView<?> parent) {

			                                      }
		                                      }
		);
	}

	/**
	 * Ignored while already showing; otherwise anchored at the bottom of parent's window with no
	 * offset.
	 */
	public void show(View parent) {
		try {
			if (getWindow().isShowing()) {
				return;
			}

			freshView();

			getWindow().showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Dismisses only a visible popup, which in turn triggers the registered dismiss listener; any
	 * exception is swallowed.
	 */
	public void dissmis() {
		try {
			if (!getWindow().isShowing()) {
				return;
			}
			window.dismiss();
		} catch (Exception e) {
		}
	}

	private void freshView() {
	}

	public interface OnDismissListener {
		void onDismiss();
	}

}
