/*
 * Marker event that adds no state to BaseEvent.
 */
package com.yi.android.event;

public class ShareEvent extends BaseEvent
{
}
