package com.yi.android.utils.android.im;

import android.text.Editable;
import android.text.style.ImageSpan;

/**
 * @提醒 helpers for the chat input.
 */
public class AtHelper {

    /**
     * Whether the input holds an @ mention: a span put in by choosing a member, whose text
     * contains "@" (face spans hold only a number).
     */
    public static boolean isAtSpring(Editable text) {
        if (text == null) {
            return false;
        }
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (start >= 0 && end >= start && text.subSequence(start, end).toString().contains("@")) {
                return true;
            }
        }
        return false;
    }
}
