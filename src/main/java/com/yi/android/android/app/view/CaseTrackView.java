/*
 * A LinearLayout with two menu labels: the left one opens a popup of tags taken from the trackTag
 * string array, and the right one opens a date picker. Each constructor inflates the layout, binds
 * the views, builds the date dialog and the popup, then calls initDate with empty strings. That
 * call defaults the left label to the first tag and the right label to today's date. The left
 * label's text is shared state: the tag adapter draws the entry equal to it as selected, and a tag
 * click overwrites it. Date picks later than the day the dialog was built are refused; other picks
 * are written to the right label.
 */
package com.yi.android.android.app.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.utils.java.DateTools;
import com.yi.android.utils.java.StringTools;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Calendar;

public class CaseTrackView extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.menuLeft)
    View menuLeft;
    @Bind(R.id.menuRight)
    View menuRight;
    /**
     * This is kept for reading resources and inflating tag views in initDate, so it must be set
     * before initDate runs.
     */
    Context context;
    @Bind(R.id.driverLeftView)
    View driverLeftView;
    @Bind(R.id.driverRightView)
    View driverRightView;
    @Bind(R.id.topMenuLayout)
    View topMenuLayout;
    @Bind(R.id.RightMenuTv)
    TextView RightMenuTv;
    @Bind(R.id.leftMenuTv)
    TextView leftMenuTv;
    @Bind(R.id.arrowIvLeft)
    ImageView arrowIvLeft;
    @Bind(R.id.arrowIvRight)
    ImageView arrowIvRight;

    /**
     * The popup is built non-focusable in initView and switched to focusable only when shown.
     */
    PopupWindow window;
    TagFlowLayout tagLayoutRight;
    TagFlowLayout tagLayoutLeft;
    /**
     * The dialog is built once, seeded with the construction day, which also stays its upper
     * limit.
     */
    DatePickerDialog dialog;

    /**
     * The order matters: context must be set before initView and initDate, and initView must
     * create tagLayoutLeft and window before initDate gives them an adapter and a listener.
     */
    public CaseTrackView(Context context) {
        super(context);
        this.context = context;
        initView(context);
        initDate("", "");
    }


    /**
     * This follows the same order as the one-argument constructor and is used when the view comes
     * from XML.
     */
    public CaseTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        initDate("", "");
    }

    /**
     * The popup sits directly below the anchor with no offset. Focus is turned on here because the
     * window was created with it off.
     */
    void showWindow(View anchor) {
        window.setFocusable(true);
        window.showAsDropDown(anchor, 0, 0);
    }

    void initView(Context context) {
        // With this as the root, the layout is attached to this view and inflate returns this, so
        // bind fills this instance's fields.
        View view = LayoutInflater.from(context).inflate(R.layout.view_track_type, this);
        ButterKnife.bind(view);
        // One Calendar serves twice: it seeds the dialog's starting date and is handed to
        // PlanDateCallBack as the latest allowed date.
        Calendar calendar = Calendar.getInstance();
        dialog = new DatePickerDialog(context,
                R.style.appMao,
                new PlanDateCallBack(calendar),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        menuLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagLayoutLeft.setVisibility(View.VISIBLE);
                // Rebuilding the tag views re-runs getView, so the tag matching the current left
                // label is drawn with the selected layout.
                tagLayoutLeft.getAdapter().notifyDataChanged();
                showWindow(v);
            }
        });
        menuRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        // The popup content is inflated without a parent, so the two flow layouts below live in
        // the popup, not in this view's layout.
        View windowView = LayoutInflater.from(context).inflate(R.layout.dialog_article_menu, null);
        window = new PopupWindow();
        window.setWidth(LayoutParams.MATCH_PARENT);
        window.setHeight(LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(windowView);
        window.setOutsideTouchable(false);
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        tagLayoutLeft = (TagFlowLayout) windowView.findViewById(R.id.Leftflowlayout);
        tagLayoutRight = (TagFlowLayout) windowView.findViewById(R.id.Rightflowlayout);
    }

    /**
     * A non-empty leftText replaces the left label. An empty one keeps the current label and falls
     * back to array[0] only if the label is empty, so trackTag needs at least one entry. An empty
     * rightText becomes today's date. For example, a fresh view given ("", "") shows the first tag
     * and today's date; a later call with ("", "") keeps the chosen tag but resets the date to
     * today.
     */
    public void initDate(String leftText, String rightText) {
        String[] array = context.getResources().getStringArray(R.array.trackTag);
        if (!StringTools.isNullOrEmpty(leftText)) {
            leftMenuTv.setText(leftText);
        }
        if (StringTools.isNullOrEmpty(leftMenuTv.getText().toString())) {
            leftMenuTv.setText(array[0]);
        }
        if (StringTools.isNullOrEmpty(rightText)) {
            rightText = DateTools.dateFormatterOfDateTimeForNow("yyyy-MM-dd");
        }

        RightMenuTv.setText(rightText);
        // A new adapter is installed on every call. Each tag view is compared with the left
        // label's text at the moment it is built.
        tagLayoutLeft.setAdapter(new TagAdapter<String>(array) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv;
                if (leftMenuTv.getText().toString().equals(t)) {
                    tv = (TextView) LayoutInflater.from(context).inflate(
                            R.layout.article_menu_item_selected, null, false);
                } else {
                    tv = (TextView) LayoutInflater.from(context).inflate(
                            R.layout.article_menu_item, null, false);
                }
                tv.setText(t);
                return tv;
            }
        });
        // The position indexes the same trackTag array the adapter was given, so the label becomes
        // the tapped tag before the popup closes.
        tagLayoutLeft.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String[] array = context.getResources().getStringArray(R.array.trackTag);
                leftMenuTv.setText(array[position]);
                window.dismiss();
                return false;
            }
        });

    }

    public String getLeftMenuText() {
        return leftMenuTv.getText().toString();
    }

    /**
     * This returns the label as shown, in yyyy-MM-dd form whether it came from initDate or from
     * the date picker.
     */
    public String getRightMenuText() {
        return RightMenuTv.getText().toString();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * This holds the Calendar captured in initView and uses it as the inclusive upper limit for
     * picks.
     */
    private class PlanDateCallBack implements DatePickerDialog.OnDateSetListener {
        Calendar showDate;

        public PlanDateCallBack(Calendar showDate) {
            this.showDate = showDate;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            boolean canGo;
            // Months are 0-based here as in Calendar. A later year fails, and a later month fails
            // only within the same year. With a limit in month 2 of some year, month 3 of that
            // year fails, while month 3 of the year before passes this check.
            canGo = !(year > showDate.get(Calendar.YEAR)) && !(monthOfYear > showDate.get(Calendar.MONTH) && year == showDate.get(Calendar.YEAR));
            // The day is compared only when year and month both match the limit. With a limit on
            // day 15, day 16 of the same month is refused, but day 16 of an earlier month is
            // accepted.
            canGo = (canGo && !(dayOfMonth > showDate.get(Calendar.DAY_OF_MONTH) && year == showDate.get(Calendar.YEAR) && monthOfYear == showDate.get(Calendar.MONTH)));
            if (!canGo) {
                // A refused pick only shows a long toast and leaves the right label unchanged.
                Toast.makeText(context.getApplicationContext(), "计划时间不能在当天之后!", Toast.LENGTH_LONG).show();
            } else {
                // An accepted pick is shown from its own calendar, so showDate stays the limit
                // for later picks.
                Calendar picked = Calendar.getInstance();
                picked.set(year, monthOfYear, dayOfMonth);
                // This is the same yyyy-MM-dd pattern initDate uses for today, so the label keeps
                // one format.
                RightMenuTv.setText(DateFormat.format("yyyy-MM-dd", picked));
            }
        }
    }
}
