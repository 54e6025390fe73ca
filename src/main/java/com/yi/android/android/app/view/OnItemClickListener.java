/*
 * Callback for taps and long presses on an item, given its view and position.
 */
package com.yi.android.android.app.view;

import android.view.View;

public interface OnItemClickListener{
	void onItemClick(View view , int position);
	void onItemLongClick(View view , int position);
}
