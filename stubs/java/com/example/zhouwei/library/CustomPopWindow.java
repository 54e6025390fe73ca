// Stand-in for the CustomPopWindow library (com.example.zhouwei.library.CustomPopWindow): builds and shows an
// android.widget.PopupWindow.
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public static class PopupWindowBuilder {
        private View view;
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        private int width;
        private int height;

        /**
         * The context is ignored here. The library's builder keeps it, for example to inflate a
         * layout passed to setView by resource id, which this stub does not offer.
         */
        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /** Pixels, or MATCH_PARENT (-1) / WRAP_CONTENT (-2); without a size the window wraps its view. */
        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * A touch outside closes the window when outsideTouchable is set (it needs a background,
         * so a transparent one is given).
         */
        public CustomPopWindow create() {
            PopupWindow window = new PopupWindow(view,
                    width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
            window.setFocusable(focusable);
            window.setOutsideTouchable(outsideTouchable);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return new CustomPopWindow(window);
        }
    }
}
