/*
 * Declares a public class with no fields, methods or explicit superclass.
 */
package com.yi.android.android.app.optimize.activity;

public class BaseListActivity {
}
