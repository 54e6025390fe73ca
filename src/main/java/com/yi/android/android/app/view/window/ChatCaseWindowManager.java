/*
 * Shows a case summary popup anchored below a view, filled from either a CaseModel or a
 * CaseMessageModel, and opens the case detail screen when the summary is tapped. Each instance is
 * bound to one activity, and getWindow builds the window and finds its views once per instance.
 * Both showCase overloads call getWindow first because the text views are null until then. Each
 * showCase writes the fields, stores the model as the inner layout's tag and shows the window, and
 * the inner layout's click handler reads that tag back to choose the case to open. Exceptions
 * while filling or showing are caught and printed.
 */
package com.yi.android.android.app.view.window;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yi.android.R;
import com.yi.android.model.CaseMessageModel;
import com.yi.android.model.CaseModel;
import com.yi.android.utils.android.IntentTool;
import com.yi.android.utils.android.Logger;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.StringTools;

public class ChatCaseWindowManager {

    static ChatCaseWindowManager instance;
    ViewGroup containerView;
    PopupWindow window;
    private RelativeLayout caseLayout;
    private ImageView avatar;
    private ImageView closeImage;
    private TextView serviceDoctor;
    private TextView hospital;
    private TextView city;
    private TextView serviceName;
    private TextView serviceSex;
    private TextView serviceAge;
    private TextView serviceTime;
    View innerLayout;
    private TextView serviceOperation;

    Activity parentAc;

    /**
     * A call with an activity other than the one the instance is bound to creates a new instance
     * bound to that activity.
     */
    public static ChatCaseWindowManager getInstance(Activity parentAc) {
        // Replacing the instance for a new activity means the popup is rebuilt with views inflated
        // from the current activity.
        if (instance == null || instance.parentAc != parentAc) {
            instance = new ChatCaseWindowManager(parentAc);
        }
        return instance;
    }

    
    public ChatCaseWindowManager(Activity parentAc) {
        this.parentAc = parentAc;
    }

    /**
     * Returns the cached window after the first call, so views and listeners are set up once per
     * instance.
     */
    public PopupWindow getWindow() {
        if (window != null) {
            return window;
        }
        window = new PopupWindow();
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        containerView = (ViewGroup) LayoutInflater.from(parentAc).inflate(R.layout.view_chat_case, null);

        caseLayout = (RelativeLayout) containerView.findViewById(R.id.caseLayout);

        avatar = (ImageView) containerView.findViewById(R.id.avatar);
        closeImage = (ImageView) containerView.findViewById(R.id.closeImage);
        serviceDoctor = (TextView) containerView.findViewById(R.id.serviceDoctor);
        hospital = (TextView) containerView.findViewById(R.id.hospital);
        city = (TextView) containerView.findViewById(R.id.city);
        serviceName = (TextView) containerView.findViewById(R.id.serviceName);
        serviceSex = (TextView) containerView.findViewById(R.id.serviceSex);
        serviceAge = (TextView) containerView.findViewById(R.id.serviceAge);
        serviceTime = (TextView) containerView.findViewById(R.id.serviceTime);
        innerLayout = containerView.findViewById(R.id.innerLayout);
        serviceOperation = (TextView) containerView.findViewById(R.id.serviceOperation);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // The tag is set by showCase. Either model type opens the detail, passing caseFrom == 1 as
        // the flag. Any other tag, or none, does nothing, and exceptions from navigation are
        // printed.
        innerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                if(v.getTag() instanceof CaseMessageModel){  
                	CaseMessageModel tag = (CaseMessageModel) v.getTag();
				    IntentTool.startCaseDetail(parentAc, tag.getId(), tag.getCaseFrom()==1);
					}else if(v.getTag() instanceof CaseModel){
						 CaseModel tag = (CaseModel) v.getTag();
						        IntentTool.startCaseDetail(parentAc, tag.getId(), tag.getCaseFrom()==1);
					}
                }catch(Exception e){e.printStackTrace();}

            }
        });

        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(containerView);
        window.setOutsideTouchable(true);
        return window;
    }

    /**
     * The patient name passes through StringTools.getHidenStr before display, and the creation
     * time is formatted as year-month-day. Gender 1 shows the first label and any other value
     * shows the second. The age is joined to an empty string to turn the number into text for
     * setText.
     */
    public void showCase(CaseModel caseModel, View view) {
    	try{
       Logger.e("showcase=");
         getWindow();
        serviceDoctor.setText(caseModel.getDoctorName());
        hospital.setText(caseModel.getHospitalName());
        city.setText(caseModel.getHospitalCity());

        serviceName.setText(StringTools.getHidenStr(caseModel.getPatientName()));
        serviceOperation.setText(caseModel.getSurgeryName());
        serviceTime.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", caseModel.getCreateTime()));
        serviceAge.setText("" + caseModel.getPatientAge());
        serviceSex.setText(caseModel.getPatientGender() == 1 ? "男" : "女");
        caseLayout.setVisibility(View.VISIBLE);
        // The click handler reads this tag; without it a tap on the inner layout does nothing.
        innerLayout.setTag(caseModel);

        show(view);}catch(Exception e){e.printStackTrace();}
    }
    /**
     * Same steps as the CaseModel overload, so the same field formatting applies.
     */
    public void showCase(CaseMessageModel caseModel, View view) {
    	try{
    	getWindow();
       Logger.e("showcase=");
        serviceDoctor.setText(caseModel.getDoctorName());
        hospital.setText(caseModel.getHospitalName());
        city.setText(caseModel.getHospitalCity());

        serviceName.setText(StringTools.getHidenStr(caseModel.getPatientName()));
        serviceOperation.setText(caseModel.getSurgeryName());
        serviceTime.setText(DateTools.dateFormatterOfDateTime("yyyy-MM-dd", caseModel.getCreateTime()));
        serviceAge.setText("" + caseModel.getPatientAge());
        serviceSex.setText(caseModel.getPatientGender() == 1 ? "男" : "女");
        caseLayout.setVisibility(View.VISIBLE);
        innerLayout.setTag(caseModel);

        show(view);}catch(Exception e){e.printStackTrace();}
    }
    /**
     * Anchored below the view with default offsets. If the window is already showing nothing
     * happens, so a new showCase while it is open only updates the text in place.
     */
    public void show(View view) {
        if (getWindow().isShowing()) {
            return;
        }
        getWindow().showAsDropDown(view);
    }
    
    /**
     * Builds the window if it does not exist yet, because it goes through getWindow.
     */
    public boolean isShown(){
    	 return getWindow().isShowing(); 
    }
}
