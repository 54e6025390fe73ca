package com.yi.android.android.app.fragment;

/**
 * The earlier conversation tab, kept under its old name: UiGuideController still has a guide
 * overload for it. It is the conversation list of ConversationNewFragment.
 */
public class ConversationFragment extends ConversationNewFragment {
}
