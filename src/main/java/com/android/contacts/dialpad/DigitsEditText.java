/*
 * An EditText for dialed digits that fits its text size and left padding to the number, and can
 * freeze the shown number as a bitmap "mirage" that slides aside and can be dragged back.
 * cacheMirage snapshots the view's drawing cache, and startMirageHideAnimation scrolls that
 * snapshot toward its tail with a Scroller. While animState is not NORMAL, onDraw draws the
 * snapshot instead of the text, and touches decide whether it returns to the number or goes back
 * to the tail. The soft keyboard is kept hidden, and accessibility text events are reduced to
 * single-character changes.
 */
package com.android.contacts.dialpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Scroller;

import com.android.contacts.ContactUtils;
import com.android.contacts.ContactUtils2;
import com.draberen.contacts.R;

public class DigitsEditText extends EditText {
    /**
     * Duration in milliseconds of each Scroller animation of the mirage.
     */
    private final static int SCROLL_DURATION = 300;
    /**
     * Width in pixels of the faded leading strip; its first FADE_BEGIN_LENGTH columns are fully
     * transparent and the rest ramp up, so with 70 and 40 the ramp spans 30 pixels.
     */
    private final static int FADE_EDGE_LENGTH = 70;
    private final static int FADE_BEGIN_LENGTH = 40;
    private final static int HANDLE_MARGIN_DP = 8;
    private final static int MAX_ALPHA = 255;
    /**
     * The mirage's alpha at the tail end of a scroll; 102 of 255 is 40% opacity.
     */
    private final static int MIN_ALPHA = 102;
    private final static int MIN_GAP_DP = 0;

    /**
     * NORMAL draws the text, ANIM_1 scrolls the mirage toward its tail, ANIM_2 scrolls it back to
     * 0, MIRAGE holds it at the tail, and DRAG follows the finger.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_ANIM_1 = 2;
    private static final int STATE_ANIM_2 = 3;
    private static final int STATE_MIRAGE = 4;
    private static final int STATE_DRAG = 5;

    // we save a copy of edittext's drawing cache for later use
    private Bitmap mirageBitmap = null;

    // a handle drawn after the mirage
    private Bitmap handleBitmap = null;
    /**
     * Gap in pixels between the drawn number and the handle, set by cacheMirage.
     */
    private int handleMargin = 0;

    // the number shown by the mirage
    String lastNumber = "";

    // record the width of last number
    private int numberWidth = 0;

    /**
     * Right edge, in mirage-bitmap pixels, of the part drawn after the faded strip.
     */
    private int mirageRight = 0;

    // edittext's animation
    private int animState = STATE_NORMAL;
    /**
     * The Scroller end position stored while drawing MIRAGE; drag offsets are measured from it.
     */
    private int finalScrollX;
    /**
     * The border used by the last onDraw, so a new animation starts where the drawing left off.
     */
    private int currentX;

    private int minGap;
    /**
     * Pixels added or removed per step of the fitting loops in adjustTextSize.
     */
    private int textSizeStep = 1;
    private int maxTextSize;
    private int minTextSize;
    private int minPadding;
    private int maxPadding;

    // some stuff for drag
    private float touchDownX;
    /**
     * Border position while dragging, set by updateScrollOffset.
     */
    private int dragOffset;

    private Scroller scroller;
    private Handler uiHandler = new DigitsHandler(this, Looper.getMainLooper());

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // no suggestions
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Focus alone does not open the soft keyboard; onFocusChanged and onTouchEvent also hide
        // it whenever it is active.
        super.setShowSoftInputOnFocus(false);

        minGap = ContactUtils.dpToPx(getContext(), MIN_GAP_DP);

        DecelerateInterpolator interpolator = new DecelerateInterpolator(1.5f);
        scroller = new Scroller(context, interpolator);

        maxTextSize = context.getResources().getDimensionPixelSize(
                R.dimen.dialpad_edit_max_textsize);
        minTextSize = context.getResources().getDimensionPixelSize(
                R.dimen.dialpad_edit_min_textsize);

        // Left-padding bounds in pixels for adjustPadding.
        maxPadding = ContactUtils.dpToPx(context, 67.5);
        minPadding = ContactUtils.dpToPx(context, 17.5);
    }

    /**
     * Measures the text at the current size against the room left after both paddings and a margin
     * of 0.75 × text size. For example, width 1000, paddings 100 and 50 and size 80 give 1000 −
     * 150 − 60 = 790. If the text is wider, padding is adjusted first and size second; otherwise
     * size comes first. Each later step measures with the value the earlier one just set, so the
     * order changes the result.
     */
    public void updateLayout(String text) {
        // Empty text skips measuring; both helpers then go to their largest values.
        if (TextUtils.isEmpty(text)) {
            adjustPadding(text);
            adjustTextSize(text);
            return;
        }
        // Measures with a fresh Paint that carries only the current text size.
        Paint paint = new Paint();
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (int) (getTextSize() * 0.75); // for
                                                                                                         // margin
                                                                                                         // left
                                                                                                         // and
                                                                                                         // right
        paint.setTextSize(getTextSize());
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        if (maxWidth < rect.width()) {
            adjustPadding(text);
            adjustTextSize(text);
        } else {
            adjustTextSize(text);
            adjustPadding(text);
        }
    }

    /**
     * Changes only the left padding, and only when ContactUtils2.shouldAdjustPadding allows it.
     * The value is the room left of the text after its width, the right padding and the 0.75 ×
     * size margin, clamped to the range minPadding to maxPadding. For example, width 1000, text
     * 600, right padding 40 and size 80 give 300, which is clamped down to maxPadding.
     */
    private void adjustPadding(String text) {
        if (ContactUtils2.shouldAdjustPadding()) {
            int padding;
            if (TextUtils.isEmpty(text)) {
                padding = maxPadding;
            } else {
                Paint paint = new Paint();
                int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (int) (getTextSize() * 0.75); // for
                                                                                                                 // margin
                                                                                                                 // left
                                                                                                                 // and
                                                                                                                 // right
                paint.setTextSize(getTextSize());
                Rect rect = new Rect();
                paint.getTextBounds(text, 0, text.length(), rect);

                padding = getWidth() - rect.width() - getPaddingRight()
                        - (int) (getTextSize() * 0.75);
                if (padding > maxPadding) {
                    padding = maxPadding;
                } else if (padding < minPadding) {
                    padding = minPadding;
                }
            }
            setPadding(padding, getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        }
    }

    /**
     * Steps a scratch Paint by textSizeStep until the measured width crosses maxWidth or a size
     * limit is reached, then applies that size clamped to the range minTextSize to maxTextSize.
     * The enlarging loop stops at the first size whose width is at least maxWidth.
     */
    private void adjustTextSize(String text) {
        int targetSize;
        // Empty text measures 0 wide, so when maxWidth is positive the enlarging loop below also
        // ends at maxTextSize.
        if (TextUtils.isEmpty(text)){
            targetSize = maxTextSize;
        }

        Paint paint = new Paint();
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (int) (getTextSize() * 0.75); // for
                                                                                                         // margin
                                                                                                         // left
                                                                                                         // and
                                                                                                         // right
        paint.setTextSize(getTextSize());
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);

        // they exceed maxWidth, so shrink font
        if (rect.width() > maxWidth) {
            while (rect.width() > maxWidth && paint.getTextSize() > minTextSize) {
                paint.setTextSize(paint.getTextSize() - textSizeStep);
                paint.getTextBounds(text, 0, text.length(), rect);
            }
        } else { // they within maxWidth, so enlarge font
            while (rect.width() < maxWidth && paint.getTextSize() < maxTextSize) {
                paint.setTextSize(paint.getTextSize() + textSizeStep);
                paint.getTextBounds(text, 0, text.length(), rect);
            }
        }

        targetSize = (int) paint.getTextSize();
        if (targetSize > maxTextSize) {
            targetSize = maxTextSize;
        } else if (targetSize < minTextSize) {
            targetSize = minTextSize;
        }
        // Pixel units, because both limits come from getDimensionPixelSize.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
    }

    public boolean isNormalState() {
        return STATE_NORMAL == animState;
    }

    /**
     * updateLayout measures the string passed in rather than the current text, so it can fit the
     * layout before the text changes.
     */
    public void setNumberText(String number) {
        updateLayout(number); // must before setText
        setText(number);

    }

    /**
     * Works only in NORMAL state. It snapshots the current rendering, records the shown number and
     * its width, and sets the handle margin. startMirageHideAnimation does nothing until this has
     * produced a bitmap.
     */
    public void cacheMirage() {
        if (animState == STATE_NORMAL) {
            updateMirage();
            if (mirageBitmap == null) {
                log("cacheDigitsMirage cache Mirage failed");
            } else {
                log("cacheDigitsMiragecache Mirage success");
            }
            setLastNumber(getText().toString());
            handleMargin = ContactUtils.dpToPx(getContext(), HANDLE_MARGIN_DP);
        }
    }

    /**
     * The drawing cache is copied because destroyDrawingCache releases the original, and the
     * previous mirage is recycled first. If no cache bitmap is available, the old mirage and
     * handle are left as they are.
     */
    private void updateMirage() {
        log("updateMirage, willNotCacheDrawing " + willNotCacheDrawing());
        setDrawingCacheEnabled(true);
        Bitmap bitmap = getDrawingCache();
        if (null != bitmap) {
            if (null != mirageBitmap) {
                mirageBitmap.recycle();
            }
            mirageBitmap = bitmap.copy(bitmap.getConfig(), false);
            setDrawingCacheEnabled(false);
            destroyDrawingCache();
            // The handle is decoded once and then reused.
            if (null == handleBitmap) {
                handleBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.dial_number_handle);
            }
        }
    }

    /**
     * Measures with the current text size so numberWidth matches the snapshot just taken; it also
     * forces NORMAL state.
     */
    private void setLastNumber(String number) {
        animState = STATE_NORMAL;
        lastNumber = number;
        Rect rect = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(getTextSize());
        textPaint.getTextBounds(lastNumber, 0, lastNumber.length(), rect);
        numberWidth = rect.width();
    }

    /**
     * When a mirage exists it is recycled, the state goes back to NORMAL and the view redraws, so
     * the text shows again.
     */
    public void dropLastNumber() {
        log("dropLastNumber");
        lastNumber = "";
        if (null != mirageBitmap) {
            mirageBitmap.recycle();
            mirageBitmap = null;
            animState = STATE_NORMAL;
            invalidate();
        }
    }

    /**
     * Treats the number as centred in the snapshot. With a 1000-pixel bitmap and a 400-pixel
     * number, leftDelta is 300, dest is 1000 − 300 − minGap − 10, which is 690 when minGap is 0,
     * and mirageRight is 300 + 400 + 10 = 710.
     */
    public void startMirageHideAnimation() {
        log("startMirageHideAnimation");
        if (null != mirageBitmap && !mirageBitmap.isRecycled()) {
            // startAnimationToTial
            int widthTotal = mirageBitmap.getWidth();
            int leftDelta = (widthTotal - numberWidth) / 2;
            if (leftDelta < 0) {
                leftDelta = 0;
            }
            int dest = 0;
            if (numberWidth < minGap) {
                dest = leftDelta - FADE_BEGIN_LENGTH;
            } else {
                dest = widthTotal - leftDelta - minGap
                        - 10;
            }

            mirageRight = leftDelta
                    + (numberWidth <= widthTotal ? numberWidth : widthTotal)
                    + 10;
            // The scroll runs from 0 (the unscrolled snapshot) to dest; onDraw reads the Scroller
            // on each frame.
            scroller.startScroll(0, 0, dest - 0, 0, SCROLL_DURATION);
            animState = STATE_ANIM_1;
            invalidate();
        }
    }

    /**
     * In any state other than NORMAL the text is not drawn. The snapshot is drawn from column
     * border onward: first a strip of up to FADE_EDGE_LENGTH columns faded by fadeBitmap, then the
     * rest up to mirageRight, then the handle after it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (STATE_NORMAL == animState) {
            super.onDraw(canvas);
        } else {
            int height = mirageBitmap.getHeight();
            int width = mirageBitmap.getWidth();
            Paint paint = new Paint();
            int alpha = MIN_ALPHA;
            int border = 0;
            if (STATE_ANIM_1 == animState) {
                // When the ANIM_1 scroll ends, the typed text is cleared and the state becomes
                // MIRAGE; this frame still uses the final position.
                if (!scroller.computeScrollOffset()) {
                    getText().clear();
                    animState = STATE_MIRAGE;
                }
                border = scroller.getCurrX();
                // Asking for another frame keeps the Scroller advancing.
                invalidate();
                int length = scroller.getStartX() - scroller.getFinalX();
                if (length != 0) {
                    // Alpha falls from 255 at the start to 102 at the end. Halfway through 0 to
                    // 690, border 345 gives 102 + 153 × (−345) / (−690) = 102 + 76 = 178.
                    alpha = MIN_ALPHA
                            + (MAX_ALPHA - MIN_ALPHA)
                            * (border - scroller.getFinalX()) / length;
                }
            } else if (STATE_ANIM_2 == animState) {
                if (!scroller.computeScrollOffset()) {
                    animState = STATE_NORMAL;
                    uiHandler.sendEmptyMessage(10);
                }
                // Once the return scroll ends, the state becomes NORMAL, so the next frame draws
                // the text again.
                border = scroller.getCurrX();
                invalidate();
                int length = scroller.getFinalX() - scroller.getStartX();
                if (length != 0) {
                    alpha = MIN_ALPHA
                            + (MAX_ALPHA - MIN_ALPHA)
                            * (border - scroller.getStartX()) / length;
                }
            } else if (STATE_DRAG == animState) {
                // While dragging, alpha stays at MIN_ALPHA and no frame is requested here; each
                // touch move invalidates instead.
                border = dragOffset;
            } else {
                int leftDelta = (width - numberWidth) / 2;
                if (leftDelta < 0) {
                }
                // MIRAGE rests at the Scroller's end and stores it as the base for the next drag.
                border = finalScrollX = scroller.getFinalX();
                alpha = MAX_ALPHA;
            }
            paint.setAlpha(alpha);
            // Saved so that releasing a drag starts the next animation from the drawn position.
            currentX = border;

            // Offset by the view's own scroll so the snapshot lands at the visible left edge.
            int left = getScrollX();
            int top = 0;
            int right = FADE_EDGE_LENGTH;
            int bottom = height;
            // The strip narrows when fewer than FADE_EDGE_LENGTH columns remain right of border: a
            // 1000-wide bitmap at border 960 gets a 40-pixel strip, and from 1000 onward none.
            if (border + FADE_EDGE_LENGTH > mirageBitmap.getWidth()) {
                right = mirageBitmap.getWidth() - border;
            }
            
            // the leading part of the mirage is drawn with a fading edge
            if (right > 0) {
                Bitmap leftMirage = Bitmap.createBitmap(mirageBitmap, border, 0, right, bottom);
                fadeBitmap(leftMirage, right);
                Rect srcRect = new Rect(0, 0, right, height);
                Rect dstRect = new Rect(left, top, left + right, height);
                canvas.drawBitmap(leftMirage, srcRect, dstRect, paint);
            } else {
                right = 0;
            }

            Rect srcRect;
            Rect dstRect;
            // The rest runs from the strip's end to mirageRight and is placed directly after the
            // strip.
            srcRect = new Rect(border + right, 0, mirageRight, height);
            dstRect = new Rect(left + right, top, left + right
                    + srcRect.width(), height);
            canvas.drawBitmap(mirageBitmap, srcRect, dstRect, paint);

            paint.setAlpha(MAX_ALPHA);
            srcRect = new Rect(0, 0, handleBitmap.getWidth(),
                    handleBitmap.getHeight());
            // The handle sits handleMargin pixels past the drawn number, centred vertically in the
            // row and drawn at full alpha.
            dstRect.left = dstRect.right + handleMargin;
            dstRect.top += (dstRect.height() - handleBitmap.getHeight()) / 2;
            dstRect.right = dstRect.left + handleBitmap.getWidth();
            dstRect.bottom = dstRect.top + handleBitmap.getHeight();
            canvas.drawBitmap(handleBitmap, srcRect, dstRect, paint);
        }
    }

    /**
     * Rewrites the alpha of the first edge columns. Columns below FADE_BEGIN_LENGTH become
     * transparent, and later ones are scaled by (i − 40) / 30, so column 55 keeps half its alpha.
     * Pixels that are already fully transparent are skipped.
     */
    private void fadeBitmap(Bitmap bmp, int edge) {
        int height = bmp.getHeight();
        int[] pixels = new int[edge * height];
        bmp.getPixels(pixels, 0, edge, 0, 0, edge, height);
        for (int i = 0; i < edge; i++) {
            float alpha = 1f;
            if (i < FADE_BEGIN_LENGTH) {
                alpha = 0;
            } else {
                alpha = (float) (i - FADE_BEGIN_LENGTH)
                        / (float) (FADE_EDGE_LENGTH - FADE_BEGIN_LENGTH);
            }
            for (int j = 0; j < height; j++) {
                // pixels holds the strip row by row with edge ints per row, so column i of row j
                // is at j × edge + i.
                int curEdge = j * edge + i;
                int oldPixel = pixels[curEdge];
                if ((oldPixel & 0xFF000000) != 0) {
                    int newPixel = applyAlpha(oldPixel, alpha);
                    pixels[curEdge] = newPixel;
                }
            }
        }
        bmp.setPixels(pixels, 0, edge, 0, 0, edge, height);
    }

    /**
     * Scales only the top alpha byte and keeps the colour bytes; an alpha of 0xFF at 0.5 becomes
     * 0x7F.
     */
    private int applyAlpha(int pixel, float alpha) {
        int oldAlpha = (pixel >> 24) & 0xFF;
        int newAlpha = (int) ((oldAlpha) * alpha);
        int result = (pixel & 0x00FFFFFF);
        return (newAlpha << 24) | result;
    }

    /**
     * Neither clears mirageBitmap nor changes animState.
     */
    public void releaseMirage() {
        if (null != mirageBitmap && !mirageBitmap.isRecycled()) {
            mirageBitmap.recycle();
        }
    }

    /**
     * Hides the soft keyboard on every focus change while an input method is active for this view.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    /**
     * Hides the soft input and, while the mirage is shown, handles dragging
     * it; in the normal state touches go to the EditText.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }

        // A down in MIRAGE records where the drag began; every event outside NORMAL returns true,
        // so the EditText never sees it.
        if (STATE_MIRAGE == animState) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
                animState = STATE_DRAG;
                return true;
            }
        } else if (STATE_DRAG == animState) {
            int action = event.getAction();
            // On release, a move of more than 100 pixels from the down point scrolls the mirage
            // back to 0 and on to NORMAL; a shorter move scrolls it back to the tail and to
            // MIRAGE.
            if (MotionEvent.ACTION_UP == action
                    || MotionEvent.ACTION_CANCEL == action) {
                if (isSwipe(event.getX())) {
                    animState = STATE_ANIM_2;
                    animateToNumber();
                } else {
                    animState = STATE_ANIM_1;
                    animateToTail();
                }
                return true;
            } else if (MotionEvent.ACTION_MOVE == action) {
                updateScrollOffset(event.getX());
                invalidate();
                return true;
            }
        } else if (STATE_NORMAL == animState) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    private boolean isSwipe(float touchX) {
        // The threshold is in raw touch pixels with no density scaling.
        return Math.abs(touchX - touchDownX) > 100;
    }

    private void animateToNumber() {
        log("startAnimationToNumber, mLastNumberMirage = " + mirageBitmap);

        // Starting at currentX continues from the dragged position.
        int start = currentX;
        int dest = 0;
        scroller.startScroll(start, 0, dest - start, 0, SCROLL_DURATION);
        invalidate();
    }

    /**
     * Uses the same tail target as startMirageHideAnimation but starts from the current border,
     * and sets mirageRight without the extra 10 pixels.
     */
    private void animateToTail() {
        int start = currentX;
        int dest = 0;
        // startAnimationToTial
        int widthTotal = mirageBitmap.getWidth();
        int leftDelta = (widthTotal - numberWidth) / 2;
        if (leftDelta < 0) {
            leftDelta = 0;
        }
        if (numberWidth < minGap) {
            dest = leftDelta - FADE_BEGIN_LENGTH;
        } else {
            dest = widthTotal - leftDelta - minGap
                    - 10;
        }
        log("startAnimationToTial, from " + start + " to " + dest);

        mirageRight = leftDelta
                + (numberWidth <= widthTotal ? numberWidth : widthTotal);
        scroller.startScroll(start, 0, dest - start, 0, SCROLL_DURATION);
        invalidate();
    }

    /**
     * The mirage moves half as far as the finger and in the opposite direction. Dragging right by
     * 200 from a rest of 690 gives (int) −200 / 2 + 690 = 590, which shows more of the number's
     * left side.
     */
    private void updateScrollOffset(float touchX) {
        float delta = touchDownX - touchX;
        int base = finalScrollX;
        dragOffset = (int) delta / 2 + base;
    }

    /**
     * Text changes are reported as one character added at the end of the old text or one removed
     * from its last position, whatever the real counts were. With before text "123", an add gives
     * fromIndex 3 and a removal gives 2. Equal counts and all focus events are not sent.
     */
    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            // Report a single character added or removed.
            int added = event.getAddedCount();
            int removed = event.getRemovedCount();
            int fromIndex = event.getBeforeText().length();
            if (added > removed) {
                event.setRemovedCount(0);
                event.setAddedCount(1);
                event.setFromIndex(fromIndex);
            } else if (removed > added) {
                event.setRemovedCount(1);
                event.setAddedCount(0);
                event.setFromIndex(fromIndex - 1);
            } else {
                return;
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            return;
        }
        super.sendAccessibilityEventUnchecked(event);
    }

    /**
     * Discards every message, so the log calls have no effect.
     */
    private static void log(String msg) {
    }

}
