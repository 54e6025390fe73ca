/*
 * Callbacks that receive the Animator when a transition starts, is cancelled, or ends;
 * implementers must supply all three.
 */
package com.yi.android.android.app.view.animation.transitioncontroller.controller.listener;

import android.animation.Animator;

/**
 * 动画改变的侦听器
 */
public interface TransitionCustomListener {

	void onTransitionStart(Animator animation);

	void onTransitionCancel(Animator animation);

	void onTransitionEnd(Animator animation);
}
