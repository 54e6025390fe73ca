/*
 * An AppCompatEditText that stays editable by default while also having text selection enabled in
 * every constructor, so its contents can be selected and copied.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CanCopyEditView extends AppCompatEditText {
    public CanCopyEditView(Context context) {
        super(context);
        setTextIsSelectable(true);
    }

    public CanCopyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(true);
    }

    public CanCopyEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextIsSelectable(true);
    }

    @Override
    protected boolean getDefaultEditable() {
        return true;
    }

}
