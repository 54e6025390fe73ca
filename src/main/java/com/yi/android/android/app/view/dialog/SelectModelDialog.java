/*
 * Offers template choices grouped under headings, loaded from MallController.skuTpl for the given
 * type, and reports the tapped template to a listener. The constructor wires the close, skip and
 * confirm buttons and starts the request. The content view is set only once onData has built one
 * heading row and one tag row per group, so until then this class has set no layout. An empty
 * result sets canShow to false and dismisses, which makes later show calls do nothing. The context
 * must be a BaseActivity, since each button handler casts it.
 */
package com.yi.android.android.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.ac.pro.MallAddActivity;
import com.yi.android.logic.MallController;
import com.yi.android.model.ProBaseModel;
import com.yi.android.utils.android.GsonTool;
import com.yi.android.utils.android.ImageLoader;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.JsonTool;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectModelDialog extends Dialog {
	View viewDialog;
	boolean canShow = true;

	public SelectModelDialog(final Context context, int type) {
		super(context, R.style.ToastDialog);
		viewDialog = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_model_select, null);
		// Closing dismisses first, then records the mall_add_diag_close string through the
		// activity's writeCach.
		viewDialog.findViewById(R.id.closeIv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						((BaseActivity) context)
								.writeCach(R.string.mall_add_diag_close);
					}
				});
		// Skipping opens the platform list, closes the dialog and finishes the hosting activity,
		// then records the text of the tapped view.
		viewDialog.findViewById(R.id.passTv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						IntentTool.proAddPlatformList(getContext());
						dismiss();
						((Activity) context).finish();
						((BaseActivity) context).writeChildTextViewCach(view);

					}
				});
		// sureBt is the same okTv view whose listener is set below, so onSureClick replaces that
		// default handler.
		sureBt = (TextView) viewDialog.findViewById(R.id.okTv);
		messageTv = (TextView) viewDialog.findViewById(R.id.messageTv);
		// Confirm calls setAutio(true) only when the host is a MallAddActivity, then dismisses and
		// records the tapped text.
		viewDialog.findViewById(R.id.okTv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (context instanceof MallAddActivity) {
							((MallAddActivity) context).setAutio(true);
						}
						dismiss();
						((BaseActivity) context).writeChildTextViewCach(view);
					}
				});
		MallController.getInstance().skuTpl(new ViewNetCallBack() {
			@Override
			public void onFail(Exception e, Object method, String tipInfo) {

			}

			@Override
			public void onConnectStart(Object method) {

			}

			@Override
			public void onConnectEnd() {

			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onData(Serializable res, int method, boolean IfSucceed,
					Object listData) {
				// Groups come from the rows field of the response; IfSucceed is not consulted.
				List<SelectModel> resultList = GsonTool.jsonToArrayEntity(
						JsonTool.getString(listData.toString(), "rows"),
						SelectModel.class);
				// No groups means nothing to offer: canShow is never set back to true, so show
				// will not display this dialog again.
				if (ListUtil.isNullOrEmpty(resultList)) {
					canShow = false;
					dismiss();
					return;
				}
				LinearLayout containerLayout = (LinearLayout) viewDialog
						.findViewById(R.id.containerLayout);
				viewList = new ArrayList<>();
				for (final SelectModel selectModel : resultList) {
					View groupView = getLayoutInflater().inflate(
							R.layout.select_model_view, null, false);
					TextView titleTv = (TextView) groupView
							.findViewById(R.id.titleTv);
					ImageView iconIv = (ImageView) groupView
							.findViewById(R.id.imag);
					ImageLoader.getInstance(getContext()).displayImage11(
							selectModel.getIcoUrl(), iconIv);
					titleTv.setTextColor(Color.parseColor("#919191"));
					titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					titleTv.setText(selectModel.getGroupName());
					// A group without a name hides both the title and its parent, so the heading
					// takes no space while its tag row still appears.
					if (StringTools.isNullOrEmpty(selectModel.getGroupName())) {
						titleTv.setVisibility(View.GONE);
						((View) titleTv.getParent())
								.setVisibility(View.GONE);
					}
					titleTv.setGravity(Gravity.CENTER_VERTICAL);
					containerLayout.addView(groupView,
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					groupView = getLayoutInflater().inflate(
							R.layout.select_model_view_value, null, false);
					TagFlowLayout tagLayout = (TagFlowLayout) groupView
							.findViewById(R.id.tagLayout);
					// Each tag shows one template name, so a group with three templates gives
					// three tags in its flow row.
					tagLayout
							.setAdapter(new TagAdapter<ProBaseModel>(
									selectModel.getTpls()) {
								@Override
								public View getView(FlowLayout parent,
										int position, ProBaseModel model) {
									View view = LayoutInflater.from(context)
											.inflate(R.layout.tag_menu_item,
													null, false);
									TextView tv = (TextView) view
											.findViewById(R.id.tv);
									tv.setText(model.getName());
									return view;
								}
							});
					// The position indexes the same tpls list given to the adapter, so the
					// listener receives the template that was tapped; the dialog is dismissed
					// before the listener runs.
					tagLayout
							.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
								@Override
								public boolean onTagClick(View view,
										int position, FlowLayout parent) {
									dismiss();
									if (onItemClickLisener != null) {
										onItemClickLisener
												.onItemClick(selectModel
														.getTpls().get(position));
									}
									return false;
								}
							});
					containerLayout.addView(groupView,
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				// Setting the content only now means the layout appears after all groups have been
				// added.
				setContentView(viewDialog);
			}
		}, type);
	}

	/**
	 * One group of templates with an icon URL and a heading, parsed from each element of the rows
	 * array.
	 */
	public class SelectModel implements Serializable {

		String icoUrl;
		public String getIcoUrl() {
			return icoUrl;
		}

		String groupName;
		List<ProBaseModel> tpls;

		public String getGroupName() {
			return groupName;
		}

		public List<ProBaseModel> getTpls() {
			return tpls;
		}
	}

	List<View> viewList;


	/**
	 * Opens only when not already showing, and only while no empty response has set canShow to
	 * false.
	 */
	@Override
	public void show() {
		if (!isShowing()) {
			if (canShow) {
				super.show();
			}
		}
	}

	public void setMessage(String message) {
		messageTv.setText(message);
	}

	TextView messageTv;
	TextView cancleBt;
	TextView sureBt;
	ProBaseModel currentPmodel;

	public void onSureClick(View.OnClickListener listener) {
		sureBt.setOnClickListener(listener);
	}

	public void setOnItemClickLisener(OnItemClickLisener onItemClickLisener) {
		this.onItemClickLisener = onItemClickLisener;
	}

	public interface OnItemClickLisener {
		public void onItemClick(ProBaseModel childPlatformModel);
	}

	OnItemClickLisener onItemClickLisener;

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
