// Stand-in for the NewbieGuide library (com.app.hubert.guide.core.Controller): lays a guide's pages, one after the
// other, over the activity: a dimmed layer with holes at the highlighted views and the page's own layout on top.
// A tap on the layer (outside the layout's own clickable views) removes the page; after the last one,
// onRemoved is called.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.List;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;

    Controller(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unless alwaysShow, a label already shown showCounts times is not shown again; each showing
     * is counted in the app's preferences.
     */
    void show() {
        if (builder.pages.isEmpty()) {
            return;
        }
        if (!builder.alwaysShow) {
            SharedPreferences sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            int shown = sp.getInt(builder.label, 0);
            if (shown >= builder.showCounts) {
                return;
            }
            sp.edit().putInt(builder.label, shown + 1).apply();
        }
        showPage(0);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    private void showPage(final int index) {
        final GuidePage page = builder.pages.get(index);
        final ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        final GuideLayout layout = new GuideLayout(builder.activity, page.getHighLights());
        if (page.getLayoutResId() != 0) {
            View content = LayoutInflater.from(builder.activity).inflate(page.getLayoutResId(), layout, false);
            layout.addView(content);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(content);
            }
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.getExitAnimation() != null) {
                    // A view removed while animating is still drawn until its animation ends.
                    layout.startAnimation(page.getExitAnimation());
                }
                decor.removeView(layout);
                if (index + 1 < builder.pages.size()) {
                    showPage(index + 1);
                } else if (builder.onGuideChangedListener != null) {
                    builder.onGuideChangedListener.onRemoved(Controller.this);
                }
            }
        });
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getEnterAnimation() != null) {
            layout.startAnimation(page.getEnterAnimation());
        }
    }

    /** The dimmed layer with its holes. */
    private static class GuideLayout extends FrameLayout {
        private final List<HighLight> highLights;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int[] own = new int[2];
        private final int[] target = new int[2];

        GuideLayout(Activity activity, List<HighLight> highLights) {
            super(activity);
            this.highLights = highLights;
            setWillNotDraw(false);
            setClickable(true);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            getLocationInWindow(own);
            for (HighLight h : highLights) {
                View v = h.getView();
                v.getLocationInWindow(target);
                float left = target[0] - own[0];
                float top = target[1] - own[1];
                rect.set(left, top, left + v.getWidth(), top + v.getHeight());
                if (h.getShape() == HighLight.Shape.OVAL) {
                    canvas.drawOval(rect, clear);
                } else if (h.getShape() == HighLight.Shape.ROUND_RECTANGLE) {
                    float r = Math.min(rect.width(), rect.height()) / 4;
                    canvas.drawRoundRect(rect, r, r, clear);
                } else {
                    canvas.drawRect(rect, clear);
                }
            }
        }
    }
}
