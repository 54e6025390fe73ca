/*
 * Implements an on-screen numeric keypad that edits one of two amount fields and keeps a third
 * field showing their sum. Every key press lands in onClick. It ignores keys until a target field
 * is chosen, appends digits within length and two-decimal limits, and handles the point, delete,
 * back and confirm keys through their view tags. After each change calAllValue recomputes the
 * total. The confirm key runs completeAllValue, which also hands both amounts and the total to the
 * OnKeyFinish listener.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yi.android.R;
import com.yi.android.utils.java.StringTools;

import java.text.DecimalFormat;

public class KeyBroadView extends LinearLayout implements View.OnClickListener {
    /**
     * The field that digit, point and delete keys edit. It is null until a field or one of the two
     * cost layouts is tapped, or refresh is called.
     */
    TextView currentSelectTv;

    private final String Point = ".";
    /**
     * Escaped form of the point, needed because String.split takes a regular expression in which a
     * bare "." matches any character.
     */
    private final String rePoint = "\\.";
    TextView expertEt;
    TextView addEt;
    TextView allValueEt;

    /**
     * Listener for the back and confirm keys; the confirm key does nothing while it is null.
     */
    OnKeyFinish onKeyFinish;

    public KeyBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_key_broad, this);
        findViewById(R.id.tv0).setOnClickListener(this);
        findViewById(R.id.tv1).setOnClickListener(this);
        findViewById(R.id.tv2).setOnClickListener(this);
        findViewById(R.id.tv3).setOnClickListener(this);
        findViewById(R.id.tv4).setOnClickListener(this);
        findViewById(R.id.tv5).setOnClickListener(this);
        findViewById(R.id.tv6).setOnClickListener(this);
        findViewById(R.id.tv7).setOnClickListener(this);
        findViewById(R.id.tv8).setOnClickListener(this);
        findViewById(R.id.tv9).setOnClickListener(this);
        findViewById(R.id.tvp).setOnClickListener(this);
        findViewById(R.id.ivb).setOnClickListener(this);
        findViewById(R.id.ivd).setOnClickListener(this);
        findViewById(R.id.tvs).setOnClickListener(this);
        // These two layouts pick a target directly: lhCostLayout selects addEt and zjCostLayout
        // selects expertEt, the same fields that tapping tvRight and tvLeft selects in onClick.
        findViewById(R.id.lhCostLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectTv = addEt;
            }
        });
        findViewById(R.id.zjCostLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelectTv = expertEt;
            }
        });
        expertEt = (TextView) findViewById(R.id.tvLeft);
        addEt = (TextView) findViewById(R.id.tvRight);
        allValueEt = (TextView) findViewById(R.id.allValueEt);
        expertEt.setOnClickListener(this);
        addEt.setOnClickListener(this);
    }

    /**
     * Only the LinearLayout itself is set up here; the keypad layout, the field references and the
     * listeners are wired only by the attrs constructor.
     */
    public KeyBroadView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // With no target chosen yet, only taps on the two fields get through and every other key
        // is dropped.
        if (currentSelectTv == null) {
            if (v.getId() != R.id.tvLeft && v.getId() != R.id.tvRight) {
                return;
            }
        }
        if (v.getId() == R.id.tvLeft) {
            currentSelectTv = expertEt;
            return;
        }
        if (v.getId() == R.id.tvRight) {
            currentSelectTv = addEt;
            return;
        }
        // Each key identifies itself by its view tag: digit keys carry the digit, other keys a
        // word handled in the catch block below.
        String tag = v.getTag().toString();
        String content =  currentSelectTv.getText().toString();
        // A leading point gets a zero in front. For content "." and key 5 the text becomes "0."
        // and then "0.5"; the checks below still read the earlier content string.
        if(content.startsWith(".")){
            currentSelectTv.setText("0"+content);
        }
        try {
            // A non-numeric tag makes parseInt throw, which routes the press to the switch on the
            // tag.
            int temp = Integer.parseInt(tag);
            if (content.contains(Point)) {
                String[] temps = content.split(rePoint);
                // Caps the decimal part at two digits. For "12.3" the split gives ["12","3"], so
                // one more digit is allowed; for "12.34" the second part has length 2 and a toast
                // is shown instead. For "12." split drops the trailing empty part, so the digit is
                // appended.
                if(temps.length>1&&temps[1].length()>=2){
                    Toast.makeText(getContext(), "输入不合法", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    currentSelectTv.append(String.valueOf(temp));
                    calAllValue();
                }
            } else {
                // With no point yet, the whole text is the integer part. Once it reaches seven
                // characters, e.g. "1234567", further digits are refused with a toast.
                if (content.length() == 7) {
                    Toast.makeText(getContext(), "输入不能超过亿", Toast.LENGTH_LONG).show();
                } else {
                    currentSelectTv.append(String.valueOf(temp));
                    calAllValue();
                }
            }
        } catch (Exception e) {
            switch (tag) {
                case "p" :
                    // Only one point is allowed per field.
                    if (content.contains(Point)) {
                        Toast.makeText(getContext(), "输入不合法", Toast.LENGTH_LONG).show();
                        return ;
                    }
                    currentSelectTv.append(".");
                    break;
                case "bs" : if(onKeyFinish!=null){
                    onKeyFinish.onNoSureFinish();
                }
                    break;
                case "d" :
                    try {
                       // On empty content length()-1 is -1 and substring throws, so the catch
                       // leaves the field empty.
                       String s =  content.substring(0, content.length()-1);
                        currentSelectTv.setText(s);
                    }catch (Exception e1) {
                        currentSelectTv.setText("");
                    }
                    calAllValue();
                    break;
                case "sure" :
                    // completeAllValue calls the listener without its own null check, so this
                    // guard keeps it from running when no listener is set.
                    if(onKeyFinish!=null)
                        completeAllValue();
                    break;
            }
        }
    }

    public void setOnKeyFinish(OnKeyFinish onKeyFinish) {
        this.onKeyFinish = onKeyFinish;
    }

    public interface OnKeyFinish {
        public void onNoSureFinish();

        public void onSureFinish(String zjValue, String lhValue, String allValue);
    }


    /**
     * Recomputes the total shown in allValueEt. Empty fields count as 0 and a trailing point is
     * dropped, so "12." and "3.5" give 15.5, which "##0.00" formats as "15.50". If parsing fails,
     * e.g. a field holding just ".", the exception is swallowed and the total keeps its previous
     * text.
     */
    private void calAllValue() {
        String zj = expertEt.getText().toString();
        String lh = addEt.getText().toString();
        if (StringTools.isNullOrEmpty(zj))
            zj = "0";
        if (StringTools.isNullOrEmpty(lh))
            lh = "0";
        if (zj.endsWith("."))
            zj = zj.replace(".", "");
        if (lh.endsWith("."))
            lh = lh.replace(".", "");
        try {
            Double f = Double.parseDouble(zj) + Double.parseDouble(lh);
            DecimalFormat df = new DecimalFormat("##0.00");
            allValueEt.setText(df.format(f));
        }catch (Exception e){

        }

    }

    /**
     * Computes the same sum as calAllValue, but strips the trailing point before the empty check,
     * so a field holding just "." becomes "" and then "0". The listener receives the cleaned field
     * strings and the formatted total. The catch repeats the sum with the one-decimal pattern
     * "##0.0".
     */
    private void completeAllValue() {

        String zj = expertEt.getText().toString();
        String lh = addEt.getText().toString();
        if (zj.endsWith("."))
            zj = zj.replace(".", "");
        if (lh.endsWith("."))
            lh = lh.replace(".", "");
        if (StringTools.isNullOrEmpty(zj))
            zj = "0";
        if (StringTools.isNullOrEmpty(lh))
            lh = "0";
        try {
            Double f = Double.parseDouble(zj) + Double.parseDouble(lh);
            DecimalFormat df = new DecimalFormat("##0.00");
            allValueEt.setText(df.format(f));
            onKeyFinish.onSureFinish(zj, lh, df.format(f));
        } catch (Exception e) {
            Double f = Double.parseDouble(zj) + Double.parseDouble(lh);
            DecimalFormat df = new DecimalFormat("##0.0");
            allValueEt.setText(df.format(f));
            onKeyFinish.onSureFinish(zj, lh, df.format(f));
        }
    }

    /**
     * Makes expertEt the target again, so key presses edit it until another field is picked.
     */
    public void refresh(){
        currentSelectTv=expertEt;
    }
}
