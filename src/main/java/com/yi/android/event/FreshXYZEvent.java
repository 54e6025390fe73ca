/*
 * Marker event with no fields beyond the inherited data string.
 */
package com.yi.android.event;

public class FreshXYZEvent extends BaseEvent
{
}
