/*
 * Marker event with nothing beyond the inherited data string.
 */
package com.yi.android.event;

public class LoginFinishEvent extends BaseEvent {
}
