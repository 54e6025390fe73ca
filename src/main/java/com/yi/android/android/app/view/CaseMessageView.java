/*
 * Shows one case record inside a conversation. The layout is inflated into this LinearLayout and
 * bound in the constructor. setCaseModel then fills sender, hospital, patient name, age, gender
 * and surgery name from a CaseMessageModel.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.model.CaseMessageModel;

/**
 * 会话中的病例
 */
public class CaseMessageView extends LinearLayout {
    @Bind(R.id.caseHospital)
    TextView caseHospital;
    @Bind(R.id.casenameImage)
    ImageView casenameImage;
    @Bind(R.id.serviceName)
    TextView serviceName;
    @Bind(R.id.serviceSex)
    TextView serviceSex;
    @Bind(R.id.serviceAge)
    TextView serviceAge;
    @Bind(R.id.surmynameImage)
    ImageView surmynameImage;
    @Bind(R.id.caseDiseaseName)
    TextView caseDiseaseName;
    @Bind(R.id.content)
    LinearLayout content;
    Context context;
    @Bind(R.id.image)
    ImageView image;
    CaseMessageModel caseModel;

    /**
     * Both shorter constructors chain to the three-argument one, so context is stored and the
     * layout bound in one place.
     */
    public CaseMessageView(Context context) {
        this(context, null);
    }

    public CaseMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaseMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    @Bind(R.id.sender)
    TextView senderTv;

    @Bind(R.id.rootLayout)
    LinearLayout rootLayout;

    public void setCaseModel(String sender, CaseMessageModel caseModel) {
        // A null model leaves the current texts and the stored model unchanged.
        if (caseModel == null) return;
        this.caseModel = caseModel;
        senderTv.setText(sender);
        caseHospital.setText(caseModel.getHospitalName());
        serviceName.setText(caseModel.getPatientName());
        // Appending "" turns the number into a string; setText with an int would be read as a
        // string resource id.
        serviceAge.setText(caseModel.getPatientAge() + "");
        caseDiseaseName.setText(caseModel.getSurgeryName());
        // Gender code 1 shows the first label; any other value, including 0, shows the second.
        serviceSex.setText(caseModel.getPatientGender() == 1 ? "男" : "女");
    }

    private void initView(AttributeSet attrs) {
        // Inflating with this as root attaches the layout and returns this, so the @Bind fields
        // are filled on this view.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_case_message, this));
    }
}
