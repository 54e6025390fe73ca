/*
 * A RecyclerView subclass that adds no behaviour of its own. Each of its three constructors passes
 * its arguments straight to the matching RecyclerView constructor.
 */
package com.yi.android.android.app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LongRecyleView extends RecyclerView
{
    public LongRecyleView(Context context)
    {
        super(context);
    }

    public LongRecyleView(Context context,@Nullable AttributeSet attrs)
    {
        super(context,attrs);
    }

    public LongRecyleView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

}
