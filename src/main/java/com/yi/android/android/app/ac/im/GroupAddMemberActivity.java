/*
 * Declares an empty class with no fields, methods or explicit superclass.
 */
package com.yi.android.android.app.ac.im;

public class GroupAddMemberActivity {}
