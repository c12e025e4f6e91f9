/*
 * A text button that paints a nine-patch overlay over its normal drawing while a finger is down
 * and the view is enabled. onTouchEvent sets a pressed flag and invalidates, and onDraw reads that
 * flag. setPressedBackground must be called before the first press is drawn, because onDraw uses
 * the patch it builds.
 */
package com.android.contacts.dialpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class DialButtonView extends TextView {

    private boolean pressed = false;

    private Bitmap pressedBitmap;
    private NinePatch pressedPatch;

    public DialButtonView(Context context) {
        super(context);
    }

    public DialButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPressedBackground(int resId) {
        pressedBitmap = BitmapFactory.decodeResource(getResources(), resId);
        // The bitmap's nine-patch chunk lets the overlay stretch to any button size.
        pressedPatch = new NinePatch(pressedBitmap, pressedBitmap.getNinePatchChunk(), null);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                pressed = false;
                invalidate();
                break;
            }
            default:
                break;
        }
        // The pressed flag only affects drawing; TextView still gets every event, so clicks and
        // listeners work as usual.
        return super.onTouchEvent(event);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressed && isEnabled()) {
            // Drawn after super.onDraw, so the overlay covers the text across the full view
            // bounds.
            pressedPatch.draw(canvas, new Rect(0, 0, getWidth(), getHeight()));
        }
    }

}
