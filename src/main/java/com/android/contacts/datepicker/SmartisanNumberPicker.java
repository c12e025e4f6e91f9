/*
 * Draws its own vertical wheel of five number rows whose middle row is the current value. Touch
 * input becomes pixel offsets fed to scrollBy, which moves scrollOffset and shifts the
 * selectorIndices window, changing and reporting the value each time the offset passes an item
 * gap. Flings and one-item tap steps run on flingScroller and returns to rest on snapScroller,
 * both advanced frame by frame in computeScroll. Row strings come from a per-value cache filled
 * from displayedValues, a formatter or locale digits. Row geometry is derived on layout, and one
 * static SoundPool is shared by every instance.
 */
package com.android.contacts.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.draberen.contacts.R;

import java.util.Locale;

public class SmartisanNumberPicker extends LinearLayout {
    private static final TwoDigitFormatter sTwoDigitFormatter;
    /**
     * Shared by every instance: created on an attach while absent and released on any detach;
     * soundId is the clip loaded into it.
     */
    static SoundPool soundPool;
    static int soundId;
    private static final int defaultTextColor;
    /**
     * Posted from onDraw each time a new value reaches the centre row.
     */
    private Runnable settleRunnable;
    private int lastScrollY;
    private final Paint paint;
    private boolean centerPressed;
    /**
     * The five values on screen, top to bottom; slot 2 is the centre row holding the selected
     * value.
     */
    private final int[] selectorIndices;
    /**
     * itemHeight is one text line (minTextSize) plus itemGap; both come from computeLayout and
     * stay 0 until the first layout.
     */
    private int itemHeight;
    private int itemGap;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int minTextSize;
    private int maxTextSize;
    private int textColor;
    private int selectedTextColor;
    private final boolean widthWrapContent;
    private final int minHeight;
    private final int maxHeight;
    private final int minWidth;
    private int maxWidth;
    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel;
    private NumberFormatter formatter;
    private ValueChangedListener valueChangedListener;
    private ScrollListener scrollListener;
    private String[] displayedValues;
    /**
     * 0 when idle, 1 while a drag is under way, 2 during a fling, as set by the touch code;
     * changes are passed to scrollListener.
     */
    private int scrollState;
    private boolean dragStarted;
    /**
     * Baseline y of the top row when the wheel is at rest; Integer.MIN_VALUE until computeLayout
     * runs.
     */
    private int restOffset;
    /**
     * Current baseline y of the top row; scrollBy keeps it within itemGap of restOffset by
     * shifting the wheel one value at a time.
     */
    private int scrollOffset;
    /**
     * Baseline of the centre row at rest, two item heights below restOffset; text size and colour
     * peak here.
     */
    private int selectedY;
    private int centerTop;
    private int centerBottom;
    private float touchDownY;
    private long touchDownTime;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private final Scroller flingScroller;
    private final Scroller snapScroller;
    private final boolean useCustomLayout;
    /**
     * Display string per value, rebuilt from scratch by refreshWheel and extended as the shift
     * methods bring new values into view.
     */
    private final SparseArray sTextCache;
    /**
     * When true, values outside minValue..maxValue count as one extra empty position drawn as
     * "--"; see isOutOfRange and getItemCount.
     */
    private boolean allowEmptyValues;
    /**
     * Centre value seen by the previous onDraw, or -1 before the first; used to detect when a new
     * value reaches the centre.
     */
    private int lastCenterPosition;
    private Context mContext;

    static {
        defaultTextColor = Color.parseColor("#545454");
        sTwoDigitFormatter = new TwoDigitFormatter();
    }

    public SmartisanNumberPicker(final Context context) {
        this(context, null);
    }

    public SmartisanNumberPicker(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public SmartisanNumberPicker(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        this.sTextCache = new SparseArray();
        this.selectorIndices = new int[5];
        // Both sizes start at 45 px, so rows do not scale until setTextSizes gives different
        // values.
        this.minTextSize = 45;
        this.maxTextSize = 45;
        this.textColor = defaultTextColor;
        this.selectedTextColor = defaultTextColor;
        this.restOffset = Integer.MIN_VALUE;
        this.scrollState = 0;
        this.allowEmptyValues = false;
        this.lastCenterPosition = -1;
        this.settleRunnable = new SmartisanNumberPickerSettleRunable(this);
        this.mContext = context;
        this.useCustomLayout = true;
        this.minHeight = -1;
        this.maxHeight = -1;
        if (this.minHeight != -1 && this.maxHeight != -1 && this.minHeight > this.maxHeight) {
            throw new IllegalArgumentException("minHeight > maxHeight");
        }
        this.minWidth = -1;
        this.maxWidth = -1;
        if (this.minWidth != -1 && this.maxWidth != -1 && this.minWidth > this.maxWidth) {
            throw new IllegalArgumentException("minWidth > maxWidth");
        }
        this.widthWrapContent = (this.maxWidth == -1);
        // A ViewGroup skips onDraw unless willNotDraw is cleared; useCustomLayout is true, so the
        // wheel painting in onDraw runs.
        this.setWillNotDraw(!this.useCustomLayout);
        final ViewConfiguration configuration = ViewConfiguration.get(context.getApplicationContext());
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Flings are capped at an eighth of the system maximum velocity, which shortens how far a
        // fast swipe travels.
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 8;
        (this.paint = new Paint()).setAntiAlias(true);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize((float) this.minTextSize);
        this.paint.setColor(this.textColor);
        this.flingScroller = new Scroller(this.getContext(), null, true);
        // Snaps use a DecelerateInterpolator with factor 2.5, so returns to rest slow down sharply
        // at the end; flings use the default interpolator with flywheel on.
        this.snapScroller = new Scroller(this.getContext(), new DecelerateInterpolator(2.5f));
    }

    public static final NumberFormatter getTwoDigitFormatter() {
        return SmartisanNumberPicker.sTwoDigitFormatter;
    }

    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        if (!this.useCustomLayout) {
            super.onLayout(changed, left, top, right, bottom);
        } else if (changed) {
            // Geometry is recomputed only when the bounds change, from the current minTextSize;
            // later text size changes reach the spacing on the next bounds change.
            this.computeLayout();
            this.updateFadingEdge();
        }
    }

    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (!this.useCustomLayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The specs are first limited by maxWidth and maxHeight, then the result is raised to
            // minWidth and minHeight. All four are -1 from the constructor, which both helpers
            // treat as no limit.
            super.onMeasure(this.resolveMeasureSpec(widthMeasureSpec, this.maxWidth), this.resolveMeasureSpec(heightMeasureSpec, this.maxHeight));
            this.setMeasuredDimension(this.resolveDimension(this.minWidth, this.getMeasuredWidth(), widthMeasureSpec), this.resolveDimension(this.minHeight, this.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    // Stops the scroller and scrolls the remaining distance, snapped to a whole item and limited to five items.
    private boolean alignScroller(final Scroller scroller) {
        // forceFinished stops the animation where it is, while getFinalY still reports the
        // intended end, so the leftover distance can be applied at once through scrollBy.
        scroller.forceFinished(true);
        boolean scrolled = false;
        int distance = scroller.getFinalY() - scroller.getCurrY();
        // Example with itemHeight 80, scrollOffset at rest 62 and 70 px left to run: (62 + 70) %
        // 80 = 52, offset 62 - 52 = 10, so it jumps 80, one whole item.
        final int remainder = (this.scrollOffset + distance) % this.itemHeight;
        int offset = this.restOffset - remainder;
        if (offset != 0) {
            if (Math.abs(offset) > this.itemHeight / 2) {
                if (offset > 0) {
                    offset -= this.itemHeight;
                } else {
                    offset += this.itemHeight;
                }
            }
            distance += offset;
            // Capped at five items either way: 500 px with itemHeight 80 becomes 400.
            if (Math.abs(distance) > this.itemHeight * 5) {
                if (distance > 0) {
                    distance = 5 * this.itemHeight;
                } else {
                    distance = -5 * this.itemHeight;
                }
            }
            this.scrollBy(0, distance);
            scrolled = true;
        }
        return scrolled;
    }

    public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        boolean intercepted = false;
        if (this.useCustomLayout && this.isEnabled()) {
            switch (motionEvent.getActionMasked()) {
                // ACTION_DOWN: claiming it routes the rest of the gesture to this view's own
                // onTouchEvent.
                case 0: {
                    intercepted = true;
                    this.lastTouchY = (this.touchDownY = motionEvent.getY());
                    this.touchDownTime = motionEvent.getEventTime();
                    this.dragStarted = false;
                    this.centerPressed = false;
                    // Keeps scrolling parents from taking over the vertical drag.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    // A down during a fling only stops the wheel where it is and reports idle; it
                    // is not treated as a centre press.
                    if (!this.flingScroller.isFinished()) {
                        this.flingScroller.forceFinished(true);
                        this.snapScroller.forceFinished(true);
                        this.setScrollState(0);
                        break;
                    }
                    if (this.snapScroller.isFinished()) {
                        // With the wheel still, a down between centerTop and centerBottom marks a
                        // centre press, so the matching tap does not step the wheel.
                        if (this.touchDownY >= this.centerTop && this.touchDownY <= this.centerBottom) {
                            this.centerPressed = true;
                            break;
                        }
                        break;
                    }
                    // A down during a snap stops both animations without a state change.
                    this.flingScroller.forceFinished(true);
                    this.snapScroller.forceFinished(true);
                    break;
                }
                default:
                    break;
            }
        }
        return intercepted;
    }

    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (!this.isEnabled() || !this.useCustomLayout) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        switch (motionEvent.getActionMasked()) {
            // ACTION_UP: velocity is in px per second, clamped to maxFlingVelocity. A release
            // faster than the system minimum flings; anything slower is either a tap or the end of
            // a drag.
            case 1: {
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                final int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > this.minFlingVelocity) {
                    this.flingScroll(velocity);
                    this.setScrollState(2);
                } else {
                    final int touchY = (int) motionEvent.getY();
                    final int deltaY = (int) Math.abs(touchY - this.touchDownY);
                    final long duration = motionEvent.getEventTime() - this.touchDownTime;
                    // A tap is a release within touchSlop of the down point and inside the tap
                    // timeout.
                    if (deltaY <= this.touchSlop && duration < ViewConfiguration.getTapTimeout()) {
                        if (this.centerPressed) {
                            this.centerPressed = false;
                        } else {
                            // Tapping above or below the centre row moves one item in that direction.
                            int tappedRow = touchY / this.itemHeight - 2;
                            if (tappedRow > 0) {
                                this.animateScroll(true);
                            } else if (tappedRow < 0) {
                                this.animateScroll(false);
                            }
                        }
                    } else {
                        // A slow drag release snaps the nearest row to the centre.
                        this.startSnapToCenter();
                    }
                    this.setScrollState(0);
                }
                // The tracker is recycled after each gesture; the next event obtains a fresh one.
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                return true;
            }
            case 2: {
                if (!this.dragStarted) {
                    final float y = motionEvent.getY();
                    // ACTION_MOVE: state 1 starts once the finger is beyond touchSlop from the
                    // down point, and the crossing move only switches state. Later moves scroll by
                    // the distance since the previous move, because lastTouchY is updated on every
                    // move.
                    if (this.scrollState != 1) {
                        if ((int) Math.abs(y - this.touchDownY) > this.touchSlop) {
                            this.setScrollState(1);
                        }
                    } else {
                        this.scrollBy(0, (int) (y - this.lastTouchY));
                        this.invalidate();
                    }
                    this.lastTouchY = y;
                }
                return true;
            }
            default:
                return true;
        }
    }

    public void computeScroll() {
        // The fling scroller has priority; the snap scroller runs only once the fling is done.
        // Each frame passes the change in the scroller's Y since the last frame to scrollBy.
        Scroller scroller = this.flingScroller;
        if (scroller.isFinished()) {
            scroller = this.snapScroller;
            if (scroller.isFinished()) {
                return;
            }
        }
        scroller.computeScrollOffset();
        final int currY = scroller.getCurrY();
        // Every animation start resets lastScrollY to 0, so the first frame measures from the
        // scroller's start. This matters for an upward fling, which starts at Integer.MAX_VALUE
        // and would otherwise jump by that amount.
        if (this.lastScrollY == 0) {
            this.lastScrollY = scroller.getStartY();
        }
        this.scrollBy(0, currY - this.lastScrollY);
        this.lastScrollY = currY;
        // Redraw requests keep frames coming until the scroller finishes; then onScrollerFinished
        // decides whether a snap follows.
        if (scroller.isFinished()) {
            this.onScrollerFinished(scroller);
        } else {
            this.invalidate();
        }
    }

    public void scrollBy(final int x, final int y) {
        final int[] selectorIndices = this.selectorIndices;
        // Without wrapping, scrolling down (towards smaller values) stops once the centre is at
        // minValue, and scrolling up stops once it reaches getItemCount(); the offset is reset to
        // rest.
        if (!this.wrapSelectorWheel && y > 0 && selectorIndices[2] <= this.minValue) {
            this.scrollOffset = this.restOffset;
            return;
        }
        if (!this.wrapSelectorWheel && y < 0 && selectorIndices[2] >= this.getItemCount()) {
            this.scrollOffset = this.restOffset;
            return;
        }
        // Each time the offset passes itemGap beyond rest, it moves back by one item and the
        // window shifts one value, reporting the new centre. With itemHeight 80 and itemGap 35, an
        // offset 50 below rest becomes 30 above it and the centre moves to the previous value, so
        // dragging down lowers the value.
        this.scrollOffset += y;
        while (this.scrollOffset - this.restOffset > this.itemGap) {
            this.scrollOffset -= this.itemHeight;
            this.shiftWheelBackward(selectorIndices);
            this.changeValue(selectorIndices[2], true);
            // Reaching the limit mid-loop pins the offset to rest, which ends the loop.
            if (!this.wrapSelectorWheel && selectorIndices[2] <= this.minValue) {
                this.scrollOffset = this.restOffset;
            }
        }
        // Mirror case for scrolling up: the window shifts forward and the centre moves to the next
        // value.
        while (this.scrollOffset - this.restOffset < -this.itemGap) {
            this.scrollOffset += this.itemHeight;
            this.shiftWheelForward(selectorIndices);
            this.changeValue(selectorIndices[2], true);
            if (!this.wrapSelectorWheel && selectorIndices[2] >= this.getItemCount()) {
                this.scrollOffset = this.restOffset;
            }
        }
    }

    public void setOnValueChangedListener(final ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

    public void setOnScrollListener(final ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setFormatter(final NumberFormatter formatter) {
        // Compared by reference; the cache is rebuilt only for a different formatter object.
        if (formatter != this.formatter) {
            this.formatter = formatter;
            this.refreshWheel();
        }
    }

    public void setValue(final int value) {
        // Programmatic changes get the same wrapping or clamping but are not reported to
        // valueChangedListener.
        this.changeValue(value, false);
    }

    private void computeMaxTextWidth() {
        if (this.widthWrapContent) {
            if (this.displayedValues == null) {
                float maxDigitWidth = 0.0f;
                for (int i = 0; i <= 9; ++i) {
                    final float measureText = this.paint.measureText(formatNumber(i));
                    if (measureText > maxDigitWidth) {
                        maxDigitWidth = measureText;
                    }
                }
                int digitCount = 0;
                for (int maxValue = this.maxValue; maxValue > 0; maxValue /= 10) {
                    ++digitCount;
                }
                final int textWidth = (int) (digitCount * maxDigitWidth);
                return;
            }
            int widestText = 0;
            for (int length = this.displayedValues.length, j = 0; j < length; ++j) {
                final float measureText = this.paint.measureText(this.displayedValues[j]);
                if (measureText > widestText) {
                    widestText = (int) measureText;
                }
            }
        }
    }

    public boolean getWrapSelectorWheel() {
        return this.wrapSelectorWheel;
    }

    public void setWrapSelectorWheel(final boolean wrapSelectorWheel) {
        // Turning wrapping on needs at least five positions above minValue, the wheel's row count;
        // turning it off is always allowed. A range of 1..3 cannot wrap.
        final boolean wrappable = this.getItemCount() - this.minValue >= this.selectorIndices.length;
        if ((!wrapSelectorWheel || wrappable) && wrapSelectorWheel != this.wrapSelectorWheel) {
            this.wrapSelectorWheel = wrapSelectorWheel;
        }
    }

    public int getValue() {
        return this.value;
    }

    public int getMinValue() {
        return this.minValue;
    }

    public void setMinValue(final int minValue) {
        // An unchanged minimum returns early and a negative one throws. A current value below the
        // new minimum is raised to it without a report.
        if (this.minValue == minValue) {
            return;
        }
        if (minValue < 0) {
            throw new IllegalArgumentException("minValue must be >= 0");
        }
        this.minValue = minValue;
        if (this.minValue > this.value) {
            this.value = this.minValue;
        }
        // Wrapping is recomputed on every range change and is on only when more than five
        // positions lie above minValue, so an earlier setWrapSelectorWheel call is overridden;
        // days 1..31 give 30 and wrap.
        this.setWrapSelectorWheel(this.getItemCount() - this.minValue > this.selectorIndices.length);
        this.refreshWheel();
        this.computeMaxTextWidth();
        this.invalidate();
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    public void setMaxValueAllowEmpty(final int maxValue, final boolean allowEmptyValues) {
        // Returns early only if both the maximum and the empty flag are unchanged. A current value
        // above the new maximum is lowered to it without a report.
        if (this.maxValue == maxValue && this.allowEmptyValues == allowEmptyValues) {
            return;
        }
        if (maxValue < 0) {
            throw new IllegalArgumentException("maxValue must be >= 0");
        }
        this.maxValue = maxValue;
        if (this.maxValue < this.value) {
            this.value = this.maxValue;
        }
        this.allowEmptyValues = allowEmptyValues;
        this.setWrapSelectorWheel(this.getItemCount() - this.minValue > this.selectorIndices.length);
        this.refreshWheel();
        this.computeMaxTextWidth();
        this.invalidate();
    }

    public void setMaxValue(final int maxValue) {
        this.setMaxValueAllowEmpty(maxValue, false);
    }

    private boolean isEmptyAllowed() {
        return this.allowEmptyValues;
    }

    /**
     * Sizes are only stored. onDraw picks them up on the next redraw, while item spacing follows
     * minTextSize only when computeLayout next runs.
     */
    public void setTextSizes(final int minTextSize, final int maxTextSize) {
        if (minTextSize < 0 || maxTextSize < 0) {
            throw new IllegalArgumentException("the text size mus be >= 0 ");
        }
        this.minTextSize = minTextSize;
        this.maxTextSize = maxTextSize;
    }

    // Text size grows linearly from minTextSize to maxTextSize as the row nears the selected position.
    private float textSizeAt(final int y) {
        float textSize;
        // With minTextSize 40, maxTextSize 60 and itemHeight 80, a row 20 px above selectedY gets
        // 40 + 60 / 80 × 20 = 55. The centre row gets 60, and rows a whole item or more away get
        // 40.
        if (y <= this.selectedY - this.itemHeight || y >= this.selectedY + this.itemHeight) {
            textSize = (float) this.minTextSize;
        } else if (y < this.selectedY) {
            textSize = (float) (this.minTextSize + (y - (this.selectedY - this.itemHeight)) * 1.0 / this.itemHeight * (this.maxTextSize - this.minTextSize));
        } else if (y >= this.selectedY) {
            textSize = (float) (this.minTextSize + (this.selectedY + this.itemHeight - y) * 1.0 / this.itemHeight * (this.maxTextSize - this.minTextSize));
        } else {
            textSize = (float) this.minTextSize;
        }
        return textSize;
    }

    public void setTextColors(final int textColor, final int selectedTextColor) {
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
    }

    // Blends each ARGB channel from textColor towards selectedTextColor as the row nears the selected position.
    private int colorAt(final int y) {
        int color;
        // Outside one item of the centre the plain colour is used, and exactly at selectedY the
        // selected one. Between them, with itemHeight 80, a row 20 px above the centre has
        // progress 60 / 80 = 0.75, so a red channel going from 84 to 255 becomes 84 + 171 × 0.75 =
        // 212.
        if (y <= this.selectedY - this.itemHeight || y >= this.selectedY + this.itemHeight) {
            color = this.textColor;
        } else if (y == this.selectedY) {
            color = this.selectedTextColor;
        } else {
            float fraction;
            if (y < this.selectedY) {
                fraction = (y - (this.selectedY - this.itemHeight)) * 1.0f / this.itemHeight;
            } else {
                fraction = 1.0f;
            }
            float progress = fraction;
            if (y >= this.selectedY) {
                progress = (this.selectedY + this.itemHeight - y) * 1.0f / this.itemHeight;
            }
            final int fromRgb = this.textColor & 0xFFFFFF;
            final int toRgb = this.selectedTextColor & 0xFFFFFF;
            int blue = fromRgb & 0xFF;
            final int green = fromRgb >> 8 & 0xFF;
            final int red = fromRgb >> 16 & 0xFF;
            final int fromAlpha = this.textColor >> 24;
            int alpha = (int) (progress * ((this.selectedTextColor >> 24) - fromAlpha) + fromAlpha);
            final int redDelta = (toRgb >> 16 & 0xFF) - red;
            final int greenDelta = (toRgb >> 8 & 0xFF) - green;
            final int blueDelta = (toRgb & 0xFF) - blue;
            final int newRed = (int) (redDelta * progress + red);
            final int newGreen = (int) (greenDelta * progress + green);
            blue = (int) (blueDelta * progress + blue);
            alpha <<= 24;
            color = (newRed << 16 | blue | newGreen << 8 | alpha);
        }
        return color;
    }

    public String[] getDisplayedValues() {
        return this.displayedValues;
    }

    public void setDisplayedValues(final String[] displayedValues) {
        // Compared by reference, so changing the contents of the same array does not refresh the
        // cache. Entries are indexed by value - minValue, so the array needs maxValue - minValue +
        // 1 strings.
        if (this.displayedValues != displayedValues) {
            this.displayedValues = displayedValues;
            this.refreshWheel();
        }
    }

    protected float getTopFadingEdgeStrength() {
        return 0.0f;
    }

    protected float getBottomFadingEdgeStrength() {
        return 0.0f;
    }

    protected void onDraw(final Canvas canvas) {
        if (!this.useCustomLayout) {
            super.onDraw(canvas);
        } else {
            // Rows are drawn top to bottom with scrollOffset as the first baseline, one itemHeight
            // apart. At rest with restOffset 62 and itemHeight 80, the baselines are 62, 142, 222,
            // 302 and 382, the centre 222 being selectedY.
            int drawY = this.scrollOffset;
            final int centerX = (this.getRight() - this.getLeft()) / 2;
            final int[] selectorIndices = this.selectorIndices;
            for (int i = 0; i < selectorIndices.length; ++i) {
                String text;
                // Out-of-range values, possible only with empty values allowed, draw as "--";
                // other rows read the cache filled by refreshWheel and the shift methods.
                if (this.isOutOfRange(selectorIndices[i])) {
                    text = "--";
                } else {
                    text = (String) this.sTextCache.get(selectorIndices[i]);
                }
                final float textSizeAt = this.textSizeAt(drawY);
                this.paint.setTextSize(textSizeAt);
                final int colorAt = this.colorAt(drawY);
                this.paint.setColor(colorAt);
                canvas.drawText(text, (float) centerX, (float) drawY, this.paint);
                drawY += this.itemHeight;
            }
            // When a new value reaches the centre, settleRunnable is posted: after 10 ms while the
            // fling still has more than 50 px to run, after 30 ms once it is at or past its end.
            // The centre is then recorded so the same value does not post again.
            if (this.hasPositionChanged(selectorIndices[2]) && Math.abs(this.flingScroller.getFinalY() - this.flingScroller.getCurrY()) > 50) {
                this.lastCenterPosition = selectorIndices[2];
                this.postDelayed(this.settleRunnable, 10L);
            } else if (this.hasPositionChanged(selectorIndices[2]) && this.flingScroller.getFinalY() <= this.flingScroller.getCurrY()) {
                this.lastCenterPosition = selectorIndices[2];
                this.postDelayed(this.settleRunnable, 30L);
            }
        }
    }

    /**
     * The first call records the centre and reports no change; later calls compare against the
     * recorded value without updating it.
     */
    private boolean hasPositionChanged(final int lastCenterPosition) {
        if (this.lastCenterPosition == -1) {
            this.lastCenterPosition = lastCenterPosition;
        }
        return this.lastCenterPosition != lastCenterPosition;
    }

    public void onInitializeAccessibilityEvent(final AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        accessibilityEvent.setClassName((CharSequence) SmartisanNumberPicker.class.getName());
        accessibilityEvent.setScrollable(true);
        accessibilityEvent.setScrollY((this.minValue + this.value) * this.itemHeight);
    }

    /**
     * EXACTLY specs pass through. AT_MOST becomes EXACTLY at the smaller of the offered size and
     * maxSize: AT_MOST 500 with maxSize 300 gives EXACTLY 300. UNSPECIFIED becomes EXACTLY
     * maxSize.
     */
    private int resolveMeasureSpec(final int measureSpec, final int maxSize) {
        if (maxSize == -1) {
            return measureSpec;
        }
        final int size = View.MeasureSpec.getSize(measureSpec);
        switch (View.MeasureSpec.getMode(measureSpec)) {
            case 1073741824: {
                return measureSpec;
            }
            case Integer.MIN_VALUE: {
                return View.MeasureSpec.makeMeasureSpec(Math.min(size, maxSize), 1073741824);
            }
            case 0: {
                return View.MeasureSpec.makeMeasureSpec(maxSize, 1073741824);
            }
            default: {
                throw new IllegalArgumentException("Unknown measure mode: " + View.MeasureSpec.getMode(measureSpec));
            }
        }
    }

    /**
     * Raises the measured size to minSize and lets resolveSizeAndState fit it to the parent's
     * spec; -1 keeps the measured size.
     */
    private int resolveDimension(final int minSize, final int measuredSize, final int measureSpec) {
        if (minSize == -1) {
            return measuredSize;
        }
        return resolveSizeAndState(Math.max(minSize, measuredSize), measureSpec, 0);
    }

    private void refreshWheel() {
        // Rebuilds the five visible values around value and refills the text cache from scratch,
        // so formatter, displayed-value and range changes show up.
        this.sTextCache.clear();
        final int[] selectorIndices = this.selectorIndices;
        final int value = this.getValue();
        if (this.isOutOfRange(value)) {
            // The empty value sits between maxValue and minValue on the wheel.
            selectorIndices[0] = this.maxValue - 1;
            this.ensureTextCached(selectorIndices[0]);
            selectorIndices[1] = this.maxValue;
            this.ensureTextCached(selectorIndices[1]);
            selectorIndices[2] = 4;
            this.ensureTextCached(selectorIndices[2]);
            selectorIndices[3] = this.minValue;
            this.ensureTextCached(selectorIndices[3]);
            selectorIndices[4] = this.minValue + 1;
            this.ensureTextCached(selectorIndices[4]);
        } else {
            // Slot i holds value + i - 2, so value 10 gives 8..12. With wrapping over 1..31, value
            // 1 gives 30, 31, 1, 2, 3; without wrapping, the slots -1 and 0 get blank text.
            for (int i = 0; i < this.selectorIndices.length; ++i) {
                int index = i - 2 + value;
                if (this.wrapSelectorWheel) {
                    index = this.wrapValue(index);
                }
                selectorIndices[i] = index;
                this.ensureTextCached(selectorIndices[i]);
            }
        }
    }

    private void changeValue(final int value, final boolean notify) {
        // A request equal to the current value is ignored. An out-of-range request, which exists
        // only with empty values allowed, is stored as 4 and dropped when 4 is already current.
        if (this.value != value && (!this.isOutOfRange(value) || this.value != 4)) {
            int newValue;
            if (this.wrapSelectorWheel) {
                if (this.isOutOfRange(value)) {
                    newValue = 4;
                } else {
                    newValue = this.wrapValue(value);
                }
            } else if (this.isOutOfRange(value)) {
                newValue = 4;
            } else {
                // Without wrapping, values are clamped: 35 on a 1..31 wheel becomes 31.
                newValue = Math.min(Math.max(value, this.minValue), this.maxValue);
            }
            final int oldValue = this.value;
            this.value = newValue;
            // Only scrollBy passes notify as true, so only user scrolling reaches the listener.
            if (notify) {
                this.notifyValueChanged(oldValue, newValue);
            }
            this.refreshWheel();
            this.invalidate();
        }
    }

    private boolean isOutOfRange(final int value) {
        // Always false when empty values are disallowed, so then nothing is out of range and
        // clamping or wrapping applies instead.
        return (value > this.maxValue || value < this.minValue) && this.isEmptyAllowed();
    }

    private void animateScroll(final boolean increment) {
        if (this.useCustomLayout) {
            if (!this.alignScroller(this.flingScroller)) {
                this.alignScroller(this.snapScroller);
            }
            // Any running animation is first finished in place and aligned, trying the fling
            // scroller and then the snap scroller. A 300 ms one-item scroll then runs on
            // flingScroller, its negative distance for an increment making scrollBy shift forward;
            // as a fling, its end also triggers a snap to centre.
            this.lastScrollY = 0;
            if (increment) {
                this.flingScroller.startScroll(0, 0, 0, -this.itemHeight, 300);
            } else {
                this.flingScroller.startScroll(0, 0, 0, this.itemHeight, 300);
            }
            this.invalidate();
        } else if (increment) {
            this.changeValue(this.value + 1, true);
        } else {
            this.changeValue(this.value - 1, true);
        }
    }

    /**
     * With a height of 400 and minTextSize 45: itemGap = (400 - 225) / 5 + 0.5 truncated to 35,
     * itemHeight 80, restOffset (400 + 45) / 2 - 160 = 62 and selectedY 222. Five rows thus fill
     * the height, and the centre baseline sits half a text line below mid-height.
     */
    private void computeLayout() {
        this.refreshWheel();
        final int[] selectorIndices = this.selectorIndices;
        final int totalTextHeight = selectorIndices.length * this.minTextSize;
        this.itemGap = (int) ((this.getBottom() - this.getTop() - totalTextHeight) / (float) selectorIndices.length + 0.5f);
        this.itemHeight = this.minTextSize + this.itemGap;
        this.restOffset = (this.getHeight() + this.minTextSize) / 2 - this.itemHeight * 2;
        this.selectedY = this.restOffset + this.itemHeight * 2;
        this.scrollOffset = this.restOffset;
    }

    private void updateFadingEdge() {
        this.setVerticalFadingEdgeEnabled(true);
        this.setFadingEdgeLength((this.getBottom() - this.getTop() - this.minTextSize) / 2);
    }

    /**
     * Only the end of a fling, including the one-item tap steps, triggers a snap to the centre and
     * the idle state; a finished snap needs nothing more.
     */
    private void onScrollerFinished(final Scroller scroller) {
        if (scroller == this.flingScroller) {
            this.startSnapToCenter();
            this.setScrollState(0);
        }
    }

    private void setScrollState(final int scrollState) {
        // Only real changes reach scrollListener.
        if (this.scrollState == scrollState) {
            return;
        }
        this.scrollState = scrollState;
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChange(this, scrollState);
        }
    }

    private void flingScroll(final int y) {
        // A downward fling starts at 0 with room up to Integer.MAX_VALUE, and an upward one starts
        // at Integer.MAX_VALUE with room down to 0. computeScroll feeds only frame-to-frame
        // differences, so the absolute start does not matter.
        this.lastScrollY = 0;
        if (y > 0) {
            this.flingScroller.fling(0, 0, 0, y, 0, 0, 0, Integer.MAX_VALUE);
        } else {
            this.flingScroller.fling(0, Integer.MAX_VALUE, 0, y, 0, 0, 0, Integer.MAX_VALUE);
        }
        this.invalidate();
    }

    private int wrapValue(int value) {
        // Values past either end wrap around the range. For 1..31 with no empty value (item count
        // 31), 32 becomes 1 + 1 % 31 - 1 = 1, and 0 becomes 31 - 1 % 30 + 1 = 31.
        final int itemCount = this.getItemCount();
        if (value > itemCount) {
            value = this.minValue + (value - itemCount) % itemCount - 1;
        } else if (value < this.minValue) {
            value = this.getItemCount() - (this.minValue - value) % (this.getItemCount() - this.minValue) + 1;
        }
        return value;
    }

    private int getItemCount() {
        // maxValue plus one extra position when empty values are allowed; wrap arithmetic and the
        // scroll limits use this count.
        return this.maxValue + (this.isEmptyAllowed() ? 1 : 0);
    }

    private void shiftWheelForward(final int[] array) {
        // After shifting up, the new bottom entry is one past the entry above it, restarting at
        // minValue with wrapping: 27..31 on a 1..31 wheel becomes 28, 29, 30, 31, 1.
        for (int i = 0; i < array.length - 1; ++i) {
            array[i] = array[i + 1];
        }
        int next = array[array.length - 2] + 1;
        if (this.wrapSelectorWheel && next > this.getItemCount()) {
            next = this.minValue;
        }
        array[array.length - 1] = next;
        this.ensureTextCached(next);
    }

    private void shiftWheelBackward(final int[] array) {
        // Mirror of shiftWheelForward: the new top entry is one below the entry under it, and
        // below minValue it wraps to getItemCount() when wrapping is on.
        for (int i = array.length - 1; i > 0; --i) {
            array[i] = array[i - 1];
        }
        int previous = array[1] - 1;
        if (this.wrapSelectorWheel && previous < this.minValue) {
            previous = this.getItemCount();
        }
        array[0] = previous;
        this.ensureTextCached(previous);
    }

    private void ensureTextCached(final int value) {
        // Strings stay cached until refreshWheel clears them. Outside the range, nothing is cached
        // when empty values are allowed (onDraw shows "--"); otherwise the blank string is cached,
        // so rows beyond the ends of a non-wrapping wheel stay blank.
        final SparseArray sTextCache = this.sTextCache;
        if (sTextCache.get(value) != null) {
            return;
        }
        String text;
        if (value < this.minValue || value > this.maxValue) {
            if (this.isEmptyAllowed()) {
                return;
            }
            text = "";
        } else if (this.displayedValues != null) {
            text = this.displayedValues[value - this.minValue];
        } else {
            text = this.formatValue(value);
        }
        sTextCache.put(value, (Object) text);
    }

    private String formatValue(final int value) {
        String text;
        if (this.formatter != null) {
            text = this.formatter.format(value);
        } else {
            text = formatNumber(value);
        }
        return text;
    }

    private void notifyValueChanged(final int oldValue, final int newValue) {
        if (this.valueChangedListener != null) {
            this.valueChangedListener.onValueChanged(this, oldValue, this.value);
        }
    }

    private boolean startSnapToCenter() {
        // Animates the top row back to restOffset over 800 ms. An offset 30 below rest gives
        // distance -30, while a gap over half an item, such as -50 with itemHeight 80, becomes +30
        // and rolls on to the neighbouring item instead.
        final int restOffset = this.restOffset;
        final int scrollOffset = this.scrollOffset;
        boolean started = false;
        int distance = restOffset - scrollOffset;
        if (distance != 0) {
            started = true;
            this.lastScrollY = 0;
            if (Math.abs(distance) > this.itemHeight / 2) {
                if (distance > 0) {
                    distance -= this.itemHeight;
                } else {
                    distance += this.itemHeight;
                }
            }
            this.snapScroller.startScroll(0, 0, 0, distance, 800);
            this.invalidate();
        }
        return started;
    }

    private static String formatNumber(final int value) {
        // %d with the default locale may use that locale's digits rather than ASCII 0-9.
        return String.format(Locale.getDefault(), "%d", value);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (SmartisanNumberPicker.soundPool == null) {
            // Up to six sounds can play at once; the clip is loaded through the application
            // context.
            SmartisanNumberPicker.soundPool = new SoundPool(6, 1, 0);
            SmartisanNumberPicker.soundId = SmartisanNumberPicker.soundPool.load(this.getContext().getApplicationContext(), R.raw.time_picker, 1);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (SmartisanNumberPicker.soundPool != null) {
            // Releasing on any detach leaves soundPool null until the next attach recreates it.
            SmartisanNumberPicker.soundPool.release();
            SmartisanNumberPicker.soundPool = null;
        }
    }
}
