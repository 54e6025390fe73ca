/*
 * Shows the list of cases for one id, or an empty-state panel when there are none. The constructor
 * inflates view_p_sun_view into this layout and binds the four fields. setId stores the id and
 * makes both the create button and the empty panel open the first step screen for it. obantData
 * asks CaseController for the list and passes this view as the network callback; onData then
 * builds one row per CaseModel with getCaseView. setId has to run before obantData, or the request
 * goes out with the empty default id.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.base.net.lisener.ViewNetCallBack;
import com.yi.android.R;
import com.yi.android.android.app.adapter.CaseImageAdapter;
import com.yi.android.logic.CaseController;
import com.yi.android.model.CaseModel;
import com.yi.android.model.PcaseModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.ListUtil;
import com.yi.android.utils.java.StringTools;

import java.io.Serializable;
import java.util.List;

public class PcaseView extends LinearLayout implements ViewNetCallBack{
    Context context;
    @Bind(R.id.caseContainerView)
    LinearLayout caseContainerView;
    @Bind(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @Bind(R.id.inforP)
    TextView inforP;
    @Bind(R.id.createCaseLayout)
    TextView createCaseLayout;
    String id = "";
    /**
     * Set on the first onData. After that, obantData sends no further requests; onFail leaves it
     * false, so a later call tries again.
     */
    boolean isSuccess;

    public PcaseView(Context context) {
        super(context);
        this.context = context;
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_p_sun_view, this));
    }

    public PcaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_p_sun_view, this));
    }

    /**
     * Needs the fields bound by the constructor. Both listeners capture this id, and calling setId
     * again replaces them with listeners for the new id.
     */
    public void setId(final String id) {
        this.id = id;
        createCaseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.startStep1(context, id);
            }
        });
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.startStep1(context, id);
            }
        });
    }

    public void setTitle(String title) {
        inforP.setText(title);
    }

    @Override
    public void onData(Serializable data, int type, boolean isOffLine, Object response) {
        isSuccess = true;
        // data must be a PcaseModel; any other type makes the cast throw ClassCastException.
        PcaseModel model = (PcaseModel) data;
        List<CaseModel> list = model.getRows();
        if (!ListUtil.isNullOrEmpty(list)) {
            emptyLayout.setVisibility(GONE);
            caseContainerView.setVisibility(VISIBLE);
            // Rows are appended after any children caseContainerView already has; nothing is
            // removed first.
            for (CaseModel caseModel : list) {
                caseContainerView.addView(getCaseView(caseModel));
            }
        } else {
            emptyLayout.setVisibility(VISIBLE);
            caseContainerView.setVisibility(GONE);
        }
    }

    /**
     * Builds one case row: the creation time formatted as yyyy-MM-dd HH:mm:ss, the hospital name,
     * three optional text rows and an image grid. The "more" text opens the case detail screen
     * with the case id and its isMyPost flag.
     */
    public View getCaseView(final CaseModel model) {
        View view = LayoutInflater.from(context).inflate(R.layout.p_sun_case_item, null);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView hospitalTv = (TextView) view.findViewById(R.id.hospitalTv);
        TextView moreTv = (TextView) view.findViewById(R.id.moreTv);
        TextView diseaseName = (TextView) view.findViewById(R.id.diseaseName);
        TextView zhenduan = (TextView) view.findViewById(R.id.zhenduan);
        TextView infor = (TextView) view.findViewById(R.id.infor);
        GridView image_grid = (GridView) view.findViewById(R.id.image_grid);
        CaseImageAdapter adapter = new CaseImageAdapter(context);
        image_grid.setAdapter(adapter);
        time.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd HH:mm:ss", model.getCreateTime()));
        hospitalTv.setText(model.getHospitalName());

        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTool.startCaseDetail(context, model.getId(), model.isMyPost());
            }
        });
        // Each optional text controls the visibility of its enclosing parent container, not of the
        // TextView itself. An empty surgery name therefore hides that whole container.
        setVisiableByData(diseaseName.getParent(), model.getSurgeryName());
        diseaseName.setText(model.getSurgeryName());
        setVisiableByData(zhenduan.getParent(), model.getClinicalDiagnosis());
        zhenduan.setText(model.getClinicalDiagnosis());
        setVisiableByData(infor.getParent(), model.getClinicalInfo());
        infor.setText(model.getClinicalInfo());
        adapter.setRes(model.getExtCaseImages());
        image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same image list that was given to the adapter, so the
                // viewer opens on the tapped image.
                IntentTool.imageScan(context, model.getExtCaseImages(), position, true);
            }
        });
        return view;
    }

    /**
     * parent must be a View for the cast to work. A null or empty string gives GONE; anything else
     * gives VISIBLE.
     */
    private void setVisiableByData(ViewParent parent, String str) {
        ((View) parent).setVisibility(StringTools.isNullOrEmpty(str) ? GONE : VISIBLE);
    }

    @Override
    public void onConnectStart(Object response) {

    }

    @Override
    public void onFail(Exception e, Object response, String s) {

    }

    @Override
    public void onConnectEnd() {

    }

    /**
     * Sends a request only while no data has arrived yet.
     */
    public void obantData() {
        if (!isSuccess) {
            CaseController.getInstance().caseListFromPatient(this, id);
        }
    }
}
