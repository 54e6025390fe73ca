/*
 * Plays a thrown-object animation that carries a view from one screen point to another, drawn
 * above the whole Activity window. parabola wraps the given view in a full-screen transparent
 * LinearLayout and attaches that layer to the window's decor view. It places the view at the start
 * point through margins, then runs an X translation and a Y translation together for 500 ms. X
 * moves linearly while Y decelerates, so the combined path curves. When the set ends, both the
 * view and its layer are set to GONE.
 */
package com.yi.android.android.app.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 参数说明：
 * mAnimationView 执行动画的View
 * startLocation 开始位置的X，Y记录
 * endLocation 结束位置的X，Y记录
 * context
 */
public class PWXAnimation {
    /**
     * context must be an Activity, because it is cast to reach the window. mAnimationView must not
     * already have a parent, since addView throws IllegalStateException for a view that is already
     * attached elsewhere.
     */
    public static void parabola(final View mAnimationView, Context context, int[] startLocation, int[] endLocation) {
        //获取根目录
        final ViewGroup view = (ViewGroup) ((Activity) context).getWindow().getDecorView();

        final LinearLayout mAnimationLayout;
        mAnimationLayout = new LinearLayout(context);
        mAnimationLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAnimationLayout.setId(Integer.MAX_VALUE);
        mAnimationLayout.setBackgroundResource(android.R.color.transparent);
        view.addView(mAnimationLayout);//添加层

        mAnimationLayout.addView(mAnimationView);//放入view

        int x = startLocation[0];
        int y = startLocation[1];
        LinearLayout.LayoutParams mLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The start point becomes the view's margins inside the full-screen layer, so the start
        // and end pairs must be measured in the decor view's coordinate space.
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        mAnimationView.setLayoutParams(mLayoutParams);
        //计算位移
        int endX = 0 - startLocation[0] + endLocation[0];// 动画位移的X坐标
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        RotateAnimation rotateAnimation=new RotateAnimation(0,180,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        translateAnimationY.setInterpolator(new LinearOutSlowInInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);
        rotateAnimation.setFillAfter(true);

        // false lets each child keep its own interpolator instead of sharing one from the set.
        // setDuration on the set applies the 500 ms to both children, so they finish together.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(500);// 动画的执行时间
        mAnimationView.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                mAnimationView.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimationView.setVisibility(View.GONE);
                mAnimationLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
    }


}
