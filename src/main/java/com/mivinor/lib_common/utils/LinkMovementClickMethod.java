/*
 * Handles touches on a TextView's text. A down event on a span records the span and the time and
 * highlights it. The matching up event clears that state and fires the span only when the rules
 * hold.
 */
package com.mivinor.lib_common.utils;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that runs a ClickableSpan only for a tap: the finger must go down and up on
 * the same span within 500 ms, so a long press or a drag over the link does not open it. Touches
 * outside any span are handled as by LinkMovementMethod.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    private static final long CLICK_DELAY = 500L;
    /**
     * getInstance lazily creates this one instance and always returns it, so every TextView using
     * it shares downTime and downSpan.
     */
    private static LinkMovementClickMethod sInstance;

    private long downTime;
    private ClickableSpan downSpan;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Move and cancel events skip the span logic and go straight to LinkMovementMethod.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            ClickableSpan span = findSpan(widget, buffer, event);
            if (span != null) {
                if (action == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis();
                    downSpan = span;
                    Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
                } else {
                    // The span is compared by identity. A release on another span, or after 500
                    // ms, clears the press without firing.
                    if (span == downSpan && System.currentTimeMillis() - downTime < CLICK_DELAY) {
                        span.onClick(widget);
                    }
                    downSpan = null;
                    Selection.removeSelection(buffer);
                }
                return true;
            }
            // A down or up event off any span clears a leftover highlight before the default
            // handling.
            Selection.removeSelection(buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Shifts the touch point into layout coordinates by removing padding and adding scroll, so
        // scrolled text still maps to the right character.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        // Before the TextView is laid out there is no layout to hit-test, so no span is found.
        if (widget.getLayout() == null) {
            return null;
        }
        int line = widget.getLayout().getLineForVertical(y);
        int offset = widget.getLayout().getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // Where spans overlap at the offset, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
