/*
 * Named IM event with a public, mutable count that starts at 0; the constructor does not set it.
 */
package com.yi.android.event;

import android.yi.com.imcore.event.BaseImEvent;

public class FreshDotorApply extends BaseImEvent
{
public int count;
    public FreshDotorApply(String eventName)
    {
        super(eventName);

    }
}
