/*
 * Builds a filter bar with two menus: a tap on either half of the bar opens one shared drop-down
 * PopupWindow showing that side's tag list. Picking a tag writes it into that side's label and
 * closes the window. initView inflates the bar, binds its views and builds the popup with two
 * TagFlowLayouts. setRes must be called afterwards to attach the left and right lists, because the
 * menu taps do nothing until both adapters exist. The left list also carries a sentinel entry
 * drawn as an input row, so a free-text value can be typed instead of picked.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.yi.android.R;
import com.yi.android.utils.java.StringTools;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class ArticleTypeView extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.menuLeft)
    View menuLeft;
    @Bind(R.id.menuRight)
    View menuRight;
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
     * Both flow layouts live inside the popup's content view, not inside this bar; they are found
     * in initView and only one is visible at a time.
     */
    TagFlowLayout tagLayoutLeft;
    TagFlowLayout tagLayoutRight;
    /**
     * Created once in initView and reused by both menus; every selection path dismisses it.
     */
    PopupWindow window;

    Context context;

    public ArticleTypeView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * Focusability is switched on just before showing so the popup can take key input for the left
     * list's edit row; initView creates it unfocusable.
     */
    void showWindow(View contentView) {
        window.setFocusable(true);
        window.showAsDropDown(contentView, 0, 0);
    }

    public ArticleTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    void initView(Context context) {
        // Inflating with this as root attaches the layout to this LinearLayout and returns this,
        // so ButterKnife fills the @Bind fields on this view.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_article_type, this));
        menuLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Ignores the tap until setRes has attached both adapters, since the steps
                    // below call getAdapter() on each list.
                    if (tagLayoutLeft.getAdapter() == null || tagLayoutRight.getAdapter() == null) {
                        return;
                    }
                    // Highlights the left label and arrow and resets the right pair, so only the
                    // open menu looks active.
                    leftMenuTv.setTextColor(Color.parseColor("#687fed"));
                    arrowIvLeft.setImageResource(R.drawable.iv_artcle_menu_open);
                    RightMenuTv.setTextColor(Color.parseColor("#6d6d6d"));
                    arrowIvRight.setImageResource(R.drawable.iv_artcle_menu_close);
                    // Only the left list shows in the shared popup while it is opened from this
                    // side.
                    tagLayoutLeft.setVisibility(VISIBLE);
                    tagLayoutRight.setVisibility(GONE);
                    // Refreshing both adapters re-runs getView, so the entry equal to each label's
                    // current text is drawn with the selected layout.
                    tagLayoutRight.getAdapter().notifyDataChanged();
                    tagLayoutLeft.getAdapter().notifyDataChanged();
                    showWindow(v);
                } catch (Exception e) {
                }

            }
        });
        // Same steps as the left handler with the sides swapped.
        menuRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tagLayoutLeft.getAdapter() == null || tagLayoutRight.getAdapter() == null) {
                        return;
                    }
                    RightMenuTv.setTextColor(Color.parseColor("#687fed"));
                    arrowIvRight.setImageResource(R.drawable.iv_artcle_menu_open);
                    leftMenuTv.setTextColor(Color.parseColor("#6d6d6d"));
                    arrowIvLeft.setImageResource(R.drawable.iv_artcle_menu_close);
                    tagLayoutLeft.setVisibility(GONE);
                    tagLayoutRight.setVisibility(VISIBLE);
                    tagLayoutRight.getAdapter().notifyDataChanged();
                    tagLayoutLeft.getAdapter().notifyDataChanged();
                    showWindow(v);
                } catch (Exception e) {
                }

            }
        });
        // Inflated without a parent because the PopupWindow holds it as its content view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_article_menu, null);
        window = new PopupWindow();
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(contentView);
        window.setOutsideTouchable(false);
        // INPUT_METHOD_NEEDED lets the soft keyboard appear over the popup when the left list's
        // edit row takes focus.
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Looked up in the popup content, which exists once either constructor has run initView,
        // so setRes can attach adapters right away.
        tagLayoutLeft = (TagFlowLayout) contentView.findViewById(R.id.Leftflowlayout);
        tagLayoutRight = (TagFlowLayout) contentView.findViewById(R.id.Rightflowlayout);
    }

    /**
     * Attaches both lists and their tag clicks. The caller's diseases list is changed: editeStr is
     * appended when absent, so the edit row follows the real entries. Adapters and click listeners
     * share these same lists, so a clicked position maps straight back to its entry.
     */
    public void setRes(final List<String> diseases, final List<String> allDiseasePhases) {
        if (!diseases.contains(editeStr)) {
            diseases.add(editeStr);
        }
        tagLayoutLeft.setAdapter(new TagAdapter<String>(diseases) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView textView = null;
                // An entry equal to the left label gets the selected layout; the sentinel test
                // keeps the edit row from being drawn as a selected text item.
                if (leftMenuTv.getText().toString().equals(t) && !leftMenuTv.getText().toString().equals(editeStr)) {
                    textView = (TextView) LayoutInflater.from(context).inflate(R.layout.article_menu_item_selected, null, false);
                } else {
                    // The sentinel entry becomes an edit field with its own send button and a hint
                    // image in place of a text item.
                    if (t.equals(editeStr)) {
                        View inflate = LayoutInflater.from(context).inflate(R.layout.view_tag_menu_edite, null, false);
                        EditText ed = (EditText) inflate.findViewById(R.id.menuContentEt);
                        View sendBtn = inflate.findViewById(R.id.sendBtn);
                        ed.clearFocus();
                        sendBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Blank input is ignored; otherwise the typed text becomes the
                                // left label, the popup closes and both labels and arrows return
                                // to their neutral look, as after a tag pick.
                                if (StringTools.isNullOrEmpty(ed.getText().toString())) {
                                    return;
                                }
                                leftMenuTv.setText(ed.getText().toString());
                                window.dismiss();
                                leftMenuTv.setTextColor(Color.parseColor("#6d6d6d"));
                                arrowIvLeft.setImageResource(R.drawable.iv_artcle_menu_close);
                                RightMenuTv.setTextColor(Color.parseColor("#6d6d6d"));
                                arrowIvRight.setImageResource(R.drawable.iv_artcle_menu_close);

                            }
                        });

                        final ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
                        // The hint image shows only while the field lacks focus.
                        ed.setOnFocusChangeListener(new OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    iv.setVisibility(GONE);
                                } else {
                                    iv.setVisibility(VISIBLE);
                                }
                            }
                        });

                        // The keyboard's send action commits the typed text the same way as the
                        // send button; returning false leaves the event to default handling.
                        ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_SEND) {
                                    leftMenuTv.setText(v.getText().toString());
                                    window.dismiss();
                                    leftMenuTv.setTextColor(Color.parseColor("#6d6d6d"));
                                    arrowIvLeft.setImageResource(R.drawable.iv_artcle_menu_close);
                                    RightMenuTv.setTextColor(Color.parseColor("#6d6d6d"));
                                    arrowIvRight.setImageResource(R.drawable.iv_artcle_menu_close);
                                }
                                return false;
                            }
                        });
                        ed.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The send button is shown only while the field holds text.
                                if (StringTools.isNullOrEmpty(s.toString())) {
                                    sendBtn.setVisibility(GONE);
                                } else {
                                    sendBtn.setVisibility(VISIBLE);
                                }
                            }
                        });

                        // Returned directly because this row is not a TextView and must skip the
                        // setText below.
                        return inflate;


                    }

                    textView = (TextView) LayoutInflater.from(context).inflate(R.layout.article_menu_item, null, false);
                }
                textView.setText(t);
                return textView;
            }
        });
        // The right list has no sentinel; the entry equal to the right label gets the selected
        // layout.
        tagLayoutRight.setAdapter(new TagAdapter<String>(allDiseasePhases) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView textView = null;
                if (RightMenuTv.getText().toString().equals(t)) {
                    textView = (TextView) LayoutInflater.from(context).inflate(R.layout.article_menu_item_selected, null, false);
                } else {
                    textView = (TextView) LayoutInflater.from(context).inflate(R.layout.article_menu_item, null, false);
                }
                textView.setText(t);
                return textView;
            }
        });

        // A left pick sets the left label, closes the popup and resets both labels and arrows; the
        // sentinel position is skipped because its edit row commits its own input.
        tagLayoutLeft.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (diseases.get(position).equals(editeStr)) {
                    return false;
                }
                leftMenuTv.setText(diseases.get(position));
                window.dismiss();
                leftMenuTv.setTextColor(Color.parseColor("#6d6d6d"));
                arrowIvLeft.setImageResource(R.drawable.iv_artcle_menu_close);
                RightMenuTv.setTextColor(Color.parseColor("#6d6d6d"));
                arrowIvRight.setImageResource(R.drawable.iv_artcle_menu_close);
                return false;
            }
        });

        // Every right pick sets the right label, then closes the popup and resets both labels and
        // arrows.
        tagLayoutRight.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                RightMenuTv.setText(allDiseasePhases.get(position));
                window.dismiss();
                leftMenuTv.setTextColor(Color.parseColor("#6d6d6d"));
                arrowIvLeft.setImageResource(R.drawable.iv_artcle_menu_close);
                RightMenuTv.setTextColor(Color.parseColor("#6d6d6d"));
                arrowIvRight.setImageResource(R.drawable.iv_artcle_menu_close);
                return false;
            }
        });
    }

    /**
     * Does nothing; the menus are wired with their own listeners in initView.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Marks the edit row in the left list; matching uses equals, so any entry with this exact text
     * is treated as the edit row.
     */
    private String editeStr = "432@!!!!!**!!!!";

    /**
     * Returns the left label's text, or an empty string while it equals the placeholder text
     * checked below.
     */
    public String getLeftMenuText() {
        String string = leftMenuTv.getText().toString();
        if (string.equals("选择疾病")) {
            return "";
        }
        return string;
    }

    /**
     * Same rule for the right label with its own placeholder text.
     */
    public String getRightMenuText() {
        String string = RightMenuTv.getText().toString();
        if (string.equals("选择阶段")) {
            return "";
        }
        return string;
    }

    /**
     * A text equal to a list entry is drawn as selected the next time that list refreshes.
     */
    public void setLeftMenuText(String text) {
        leftMenuTv.setText(text);
    }

    public void setRgithMenuText(String text) {
        RightMenuTv.setText(text);
    }
}
