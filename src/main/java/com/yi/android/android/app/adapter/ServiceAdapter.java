/*
 * Shows medical case records in a swipeable list. Each row slides open to reveal a favorite toggle
 * and a delete action. generateView inflates or recycles a row, paints it from the CaseModel at
 * that position, and wires click handlers. Those handlers send requests through CaseController;
 * the list or the model's favorite flag changes only once a response arrives, and then the list is
 * refreshed. The activity behind the context must be a BaseActivity, because every action is also
 * recorded through writeCach. setRes and addRes are the only ways the shown code fills models.
 */
package com.yi.android.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.activity.BaseActivity;
import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.view.SwipeLayout;
import com.yi.android.android.app.view.dialog.SelectDialog;
import com.yi.android.android.app.view.swipeLayout.BaseSwipeAdapter;
import com.yi.android.logic.CaseController;
import com.yi.android.logic.UMController;
import com.yi.android.model.BaseModel;
import com.yi.android.model.CaseModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.ToastTool;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All row building happens in generateView; fillValues is left empty.
 */
public class ServiceAdapter extends BaseSwipeAdapter {

    /**
     * Used for inflation, resources and dialogs, and cast to BaseActivity in click handlers, so it
     * must be a BaseActivity.
     */
    Context context;

    /**
     * The backing data, where the list index equals the adapter position, getItemId and getItem.
     */
    List<CaseModel> models = new ArrayList<>();
    /**
     * Each SwipeLayout is added once, when a new row is inflated; recycled rows are not added
     * again.
     */
    List<SwipeLayout> views = new ArrayList<>();

    private int type;
    /**
     * When true, rows hide the delete action, so only the favorite toggle shows. Set it through
     * setCollect before the rows are drawn.
     */
    public boolean isCollect = false;

    public ServiceAdapter(Context context, int type) {
        this.type = type;
        this.context = context;
    }


    /**
     * Takes effect on the next generateView call, so call notifyDataSetChanged afterwards if rows
     * are already on screen.
     */
    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * The model is captured as final at bind time. Every listener below therefore acts on this
     * row's CaseModel even if the row is later recycled for another position.
     */
    @Override
    public View generateView(final int position, View v, ViewGroup parent) {
        final CaseModel model = models.get(position);
        ViewHolder viewHolder;
        // A new row gets its holder stored as the tag, and recycled rows read it back. This
        // assumes every convertView came from view_service_item.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.view_service_item, null);
            viewHolder = new ViewHolder(v);
            ButterKnife.bind(v);
            views.add(viewHolder.swipeLayout);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // The favorite badge, icon and label all follow model.isMyFavorite(). Both branches run on
        // every bind, so a recycled row never keeps the previous case's state.
        if (model.isMyFavorite()) {
            viewHolder.favoriteImage.setVisibility(View.VISIBLE);
            viewHolder.collectImage.setImageResource(R.drawable.iv_cancle_collect);
            viewHolder.collectTv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.collectTv.setText("取消收藏");
            viewHolder.collectTv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.favoriteImage.setVisibility(View.GONE);
            viewHolder.collectImage.setImageResource(R.drawable.iv_collect_none_list);
            viewHolder.collectTv.setTextColor(context.getResources().getColor(R.color.color_66666));
            viewHolder.collectTv.setText("收藏");
            viewHolder.collectTv.setTextColor(Color.parseColor("#ffffff"));
        }


        // Deletion takes two steps: a confirmation dialog, then caseDelete. The row disappears
        // only when the server replies with code 0; any other code shows the server's message as a
        // toast.
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SelectDialog dialog = new SelectDialog(context);
                dialog.setMessage("确认删除？");
                dialog.onSureClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ViewNetCallBack netCallBack = new ViewNetCallBack() {
                            @Override
                            public void onConnectStart(Object item) {
                            }

                            @Override
                            public void onData(Serializable result, int recode, boolean errType, Object item) {
                                // If the result is not a BaseModel, or the cast or any later step
                                // throws, the exception is dropped and the list stays unchanged.
                                try {
                                    BaseModel baseModel = (BaseModel) result;
                                    if (baseModel.getCode() == 0) {
                                        // Removes the model bound to this row, so it does not
                                        // matter if its index has shifted by the time the
                                        // response arrives.
                                        models.remove(model);
                                        notifyDataSetChanged();
                                        ((BaseActivity) context).writeCach(R.string.case_list_item_dele, model.getId());
                                    } else {
                                        ToastTool.show(baseModel.getMessage());
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFail(Exception e, Object item, String message) {
                            }

                            @Override
                            public void onConnectEnd() {
                            }
                        };
                        CaseController.getInstance().caseDelete(netCallBack, model.getId());
                    }
                });
                dialog.show();
            }
        });
        // Sends favoriteDelete or favoriteAdd based on the current flag. Any call to onData then
        // flips the flag to 0 or 1 and redraws, without checking a result code. A failure reaches
        // onFail, which changes nothing.
        viewHolder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.isMyFavorite()) {
                    ViewNetCallBack netCallBack = new ViewNetCallBack() {
                        @Override
                        public void onConnectStart(Object item) {
                        }

                        @Override
                        public void onData(Serializable result, int recode, boolean errType, Object item) {
                            model.setIsMyFavorite(0);
                            notifyDataSetChanged();
                            ((BaseActivity) context).writeCach(R.string.case_list_item_collect_cancle, model.getId());
                        }

                        @Override
                        public void onFail(Exception e, Object item, String message) {

                        }

                        @Override
                        public void onConnectEnd() {

                        }
                    };
                    CaseController.getInstance().favoriteDelete(netCallBack, model.getId());
                } else {
                    ViewNetCallBack netCallBack = new ViewNetCallBack() {
                        @Override
                        public void onConnectStart(Object item) {
                        }

                        @Override
                        public void onData(Serializable result, int recode, boolean errType, Object item) {
                            model.setIsMyFavorite(1);
                            notifyDataSetChanged();
                            ((BaseActivity) context).writeCach(R.string.case_list_item_collect, model.getId());
                        }

                        @Override
                        public void onFail(Exception e, Object item, String message) {

                        }

                        @Override
                        public void onConnectEnd() {

                        }
                    };
                    CaseController.getInstance().favoriteAdd(netCallBack, model.getId());
                }
            }
        });

        // A recycled row may still be swiped open from its last case, so it is closed before it is
        // reused.
        viewHolder.swipeLayout.close();
        viewHolder.swipeLayout.setClickToClose(true);
        if (isCollect) {
            viewHolder.deleteLayout.setVisibility(View.GONE);
        } else {
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
        }
        // Opens the case detail for the item at the bound position, then logs the click both to
        // the UM counter and to writeCach.
        viewHolder.item_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.startCaseDetail(context, getItem(position).getId(), getItem(position).isMyPost());
                UMController.getInstance().count(UMController.home_case_item_click);
                ((BaseActivity)context).writeCach(R.string.case_list_item, getItem(position).getId());
            }
        });


        viewHolder.serviceDoctor.setText(model.getDoctorName());
        viewHolder.serviceHospital.setText(model.getHospitalName());
        viewHolder.serviceName.setText(model.getPatientName());
        viewHolder.serviceOperation.setText(model.getSurgeryName());
        // The operation line is hidden when the surgery name is null or empty, so the row does not
        // show a blank field.
        viewHolder.serviceOperation.setVisibility(!StringTools.isNullOrEmpty(model.getSurgeryName()) ? View.VISIBLE : View.GONE);
        // The create time is shown as a date only, for example 2020-01-05, using the yyyy-MM-dd
        // pattern.
        viewHolder.serviceTime.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", model.getCreateTime()));
        viewHolder.serviceAge.setText(model.getPatientAge() + "");
        // A gender of 1 shows 男. Any other value, 0 or unknown alike, shows 女.
        viewHolder.serviceSex.setText(model.getPatientGender() == 1 ? "男" : "女");

        return v;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * Uses direct list access, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    @Override
    public CaseModel getItem(int position) {
        return models.get(position);
    }

    /**
     * Clears the list before copying res, so an empty res empties the list. A null res throws on
     * addAll after the clear has already happened.
     */
    public void setRes(List<CaseModel> res) {
        models.clear();
        models.addAll(res);
        notifyDataSetChanged();
    }

    /**
     * Appends for paging without checking for duplicates, so the same case added twice shows
     * twice.
     */
    public void addRes(List<CaseModel> res) {
        models.addAll(res);
        notifyDataSetChanged();
    }


    /**
     * The id is just the position, so ids change when rows are removed or inserted above.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void fillValues(int position, View convertView) {

    }

    /**
     * Tells the swipe base adapter which child of the row acts as the SwipeLayout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipeLayout;
    }

    /**
     * Fields are filled by ServiceAdapter$ViewHolder$$ViewBinder when the constructor runs.
     */
    class ViewHolder {
        @Bind(R.id.serviceHospital)
        TextView serviceHospital;
        @Bind(R.id.serviceOperation)
        TextView serviceOperation;
        @Bind(R.id.serviceTime)
        TextView serviceTime;
        @Bind(R.id.serviceName)
        TextView serviceName;
        @Bind(R.id.serviceSex)
        TextView serviceSex;
        @Bind(R.id.serviceAge)
        TextView serviceAge;
        @Bind(R.id.serviceDoctor)
        TextView serviceDoctor;

        @Bind(R.id.collectLayout)
        RelativeLayout collectLayout;
        @Bind(R.id.deleteLayout)
        RelativeLayout deleteLayout;
        @Bind(R.id.collectImage)
        ImageView collectImage;
        @Bind(R.id.favoriteImage)
        ImageView favoriteImage;
        @Bind(R.id.collectTv)
        TextView collectTv;
        @Bind(R.id.item_left)
        LinearLayout item_left;

        @Bind(R.id.swipeLayout)
        SwipeLayout swipeLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
