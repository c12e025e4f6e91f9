/*
 * Draws an index strip at the right edge of the screen that can be dragged left to slide open a
 * 3-column, 9-row letter table, and lets the user pick an entry by tapping or dragging. The view's
 * x position tracks its state: hiddenX shows only the strip and openX shows the whole panel.
 * dispatchTouchEvent moves between them through dragTo, animateOpen, animateHidden and reset,
 * recording the result in the state field (3, 1 or 4). On the strip, y maps proportionally into
 * the letters list and goes to QuickBarListener.onItemSelected; in the open table, a tap maps to a
 * cell through indexAt and handleRelease. showSurnamePopup uses the event stored by
 * scheduleLongPress to show a grid of names from SurnameRepository.lookup, and updateSurnameHover
 * with showSecondPopup tracks the finger over that grid.
 */
package mitara.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuickBar extends View {
    /**
     * MODE_NONE is passed to onItemSelected for selections made on the strip, and MODE_CLICK for
     * taps on a table cell in handleRelease.
     */
    public static int MODE_NONE = 0;
    public static int MODE_CLICK = 1;
    // "#" is inserted right after the symbols, before the letters
    public static int POUND_AT_START = 1;
    /**
     * This is the default value of poundPosition. Any value other than POUND_AT_START makes
     * updateLetters append "#" after Z.
     */
    public static int POUND_AT_END = 2;
    /**
     * Width of the full panel, strip plus table. openX is derived from it, so the whole width is
     * on screen when the panel is open.
     */
    private int tableWidth;
    /**
     * Width of the index strip. Touches with x below it are on the strip, and hiddenX leaves
     * exactly this much of the view on screen.
     */
    private int barWidth;
    /**
     * Latest touch position in view coordinates. drawHighlightPanel reads it to pick the table
     * cell to highlight.
     */
    private float touchX;
    private float touchY;
    /**
     * Size of one cell in the 3-column, 9-row table. cellHeight is recomputed by updateCellHeight
     * and is separate from the per-entry height of the strip computed in onDraw.
     */
    private float cellWidth;
    private float cellHeight;
    private int screenWidth;
    private int fontSize;
    private int fontX;
    private int highlightX;
    private int highlightY;
    private int iconX;
    private int iconY;
    private int fontY;
    private int offsetX;
    private int minCellHeight;
    private int dotOffsetY;
    /**
     * Holds state as it was at ACTION_DOWN. handleRelease compares it with the state at release,
     * so only a tap that both starts and ends with the table open selects a cell.
     */
    private int touchStartState;
    private QuickBarListener listener;
    private QuickBarStateListener touchListener;
    private int normalColor;
    private int highlightColor;
    /**
     * Down event stored by scheduleLongPress and read by showSurnamePopup to find the pressed
     * cell. cancelLongPressTask sets it back to null.
     */
    private MotionEvent pendingEvent;
    /**
     * Set by showSurnamePopup and cleared on each ACTION_DOWN. While it is true, moves drive grid
     * hover and a release clicks the hovered name instead of the normal handling.
     */
    private boolean longPressed;
    private PopupWindow surnamePopup;
    /**
     * Size of one surname grid cell, set in showSurnamePopup. showSecondPopup also reads it to
     * center the bubble over a cell.
     */
    int surnameCellWidth;
    int surnameCellHeight;
    private int arrowMargin;
    private int maxGridHeight;
    private int gridPaddingY;
    private int gridPaddingX;
    SurnameGridView surnameGrid;
    private PopupWindow secondPopup;
    private TextView secondPopupText;
    SurnameRepository surnameListener;
    private Context context;
    private NinePatch highlightPatch;
    private Bitmap highlightBitmap;
    private int[] symbols;
    private Bitmap[][] icons;
    private Bitmap dotBitmap;
    /**
     * Example: screen 1080, strip 60 and panel 480 give hiddenX 1020 and openX 600.
     */
    private int hiddenX;
    private int openX;
    private boolean poundVisible = true;
    private int poundPosition = POUND_AT_END;
    /**
     * Window y minus screen y of this view. It is added to screen-based y values before
     * showAtLocation so they land in window coordinates.
     */
    private int scrollOffset = 0;
    /**
     * Entries shown in the strip, rebuilt by updateLetters. Symbol codes come first as strings,
     * followed by the letters and "#".
     */
    private ArrayList letters = new ArrayList();
    /**
     * Fixed A–Z plus "#": 27 items, one for each of the 27 table cells. Table taps and long
     * presses index into this array, not into letters.
     */
    private String[] letterArray = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Position in letters of the current selection, or -1 for none. onDraw uses it to pick text
     * colors and icons.
     */
    private int selectedIndex = -1;
    private Paint textPaint = new Paint();
    /**
     * Set on touch and on open. It makes onDraw paint the background and, together with active,
     * the cell highlight.
     */
    boolean panelVisible = false;
    private NinePatchDrawable background = null;
    // 3: hidden, 1: being dragged, 4: fully open
    private int state = 3;
    /**
     * Distance between the finger and the view's left edge at ACTION_DOWN on an open panel. dragTo
     * subtracts it so the panel does not jump to the finger. It is 0 when the drag starts from
     * hidden.
     */
    private float dragOffset = 0.0f;
    /**
     * prevX and lastRawX hold the two latest raw x values. Their difference gives the drag
     * direction at release and the rightward step checked when leaving the open state.
     */
    private float prevX = 0.0f;
    private float lastRawX = 0.0f;
    private int height = 0;
    private long animDuration = 200;
    boolean interactionLocked = false;
    boolean transitioning = false;
    private int dotGap = 10;
    /**
     * The -1 sentinel makes the first updateLetters call build the list even when there are no
     * symbols.
     */
    private int symbolCount = -1;
    /**
     * False from ACTION_DOWN until the finger leaves its starting cell. Once it is true, a release
     * selects no cell and the long press is cancelled.
     */
    private boolean pressed = true;
    /**
     * Whether the highlight on the touched cell is drawn. It is cleared when the finger moves off
     * its cell, on release and on hide.
     */
    private boolean active = false;
    /**
     * startIndex and currentIndex are 1-based table cells from indexAt, taken at touch down and at
     * the latest move.
     */
    private int startIndex = -1;
    private int currentIndex = -1;
    private boolean enabled = true;
    /**
     * Set when the hide animation starts. While it is set, moves are ignored, and the next
     * accepted event clears it.
     */
    private boolean animating = false;
    private boolean heightFixed = false;
    /**
     * Set when a touch down closed the surname popup, so the matching release only clears the
     * highlight and does not select a cell.
     */
    private boolean popupDismissPending = false;
    private boolean longPressEnabled = false;
    /**
     * Grid position under the finger during hover, or -1 for none. Its child is clicked on
     * release.
     */
    private int highlightedGridItem = -1;
    private Runnable longPressTask = new QuickBarLocaleTask(this);

    public QuickBar(Context context) {
        super(context);
        initView(context);
    }

    public QuickBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuickBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Reads the display size and dimension resources, places the view at hiddenX and builds the
     * letters list. Height is still 0 at this point, so the background bounds set in
     * initBackground are corrected later in onDraw.
     */
    private void initView(Context context) {
        this.context = context;
        Point point = new Point();
        ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        Resources res = getResources();
        tableWidth = res.getDimensionPixelSize(DimenRes.quickbartable_width);
        barWidth = res.getDimensionPixelSize(DimenRes.quickbar_width);
        minCellHeight = dpToPx(12.0d);
        hiddenX = screenWidth - barWidth;
        openX = screenWidth - tableWidth;
        fontSize = res.getDimensionPixelSize(DimenRes.quickbar_font_size);
        fontX = res.getDimensionPixelSize(DimenRes.quickbar_font_x);
        // The division is done on ints before the cast. Example: panel 480 and strip 60 give
        // (480-60)/3 = 140 per column.
        cellWidth = (float) ((tableWidth - barWidth) / 3);
        fontY = res.getDimensionPixelSize(DimenRes.quickbar_font_y);
        offsetX = res.getDimensionPixelSize(DimenRes.quickbar_x);
        highlightBitmap = BitmapFactory.decodeResource(res, DrawableRes.quickbar_highlight);
        highlightX = res.getDimensionPixelSize(DimenRes.quickbar_highlight_x);
        highlightY = res.getDimensionPixelSize(DimenRes.quickbar_highlight_y);
        iconX = res.getDimensionPixelSize(DimenRes.quickbar_iconme_x);
        iconY = res.getDimensionPixelSize(DimenRes.quickbar_iconme_y);
        dotBitmap = BitmapFactory.decodeResource(res, DrawableRes.quickbar_dot);
        // dpToPx rounds to the nearest pixel, so at density 3 this 0.67 dp shift becomes
        // (int)(2.01+0.5) = 2 px.
        dotOffsetY = dpToPx(0.67d);
        normalColor = Color.parseColor("#828591");
        highlightColor = Color.parseColor("#4c040d1e");
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setTextSize((float) fontSize);
        this.textPaint.setAntiAlias(true);
        // The view starts at the hidden position, matching the initial state of 3.
        setX((float) hiddenX);
        updateLetters();
        initBackground();
    }

    /**
     * Null or empty arguments are ignored and leave the current symbols in place. Only the first
     * inner array is checked for three bitmaps. drawIcon uses them for no selection, another entry
     * selected, and this entry selected.
     */
    public void setSymbolsAndIcons(int[] symbolsArray, Bitmap[][] iconsBitmap) {
        if (symbolsArray != null && iconsBitmap != null && symbolsArray.length != 0 && iconsBitmap.length != 0) {
            if (symbolsArray.length != iconsBitmap.length) {
                throw new IllegalArgumentException("The symbols.length must equals iconsBitmap.length !");
            } else if (iconsBitmap[0].length != 3) {
                throw new IllegalArgumentException("Paramer iconsBitmaps[x][y], y must is 3 !!!");
            } else {
                this.symbols = symbolsArray;
                this.icons = iconsBitmap;
                // New symbols rebuild the list even when their count is the same.
                this.symbolCount = -1;
                updateLetters();
            }
        }
    }

    /**
     * updateLetters compares counts, so the list is rebuilt only if the previous symbol count was
     * not zero.
     */
    public void clearSymbols() {
        this.symbols = null;
        this.icons = null;
        updateLetters();
    }

    /**
     * Rebuilds the list when the symbol count changes or new symbols are set. Order is: symbols,
     * then A–Z, with "#" either right after the symbols or at the very end. Example: with 2
     * symbols and "#" at the start, the list is [s0, s1, "#", "A"…"Z"], which is 29 entries.
     */
    public void updateLetters() {
        int len = this.symbols == null ? 0 : this.symbols.length;
        if (len >= 0 && this.symbolCount != len) {
            this.symbolCount = len;
            this.letters.clear();
            // Copies A–Z and leaves out the trailing "#" of letterArray, which is added separately
            // below.
            for (int i = 0; i < this.letterArray.length - 1; i++) {
                this.letters.add(this.letterArray[i]);
            }
            // Inserting each symbol at index j keeps the symbols in their given order, ahead of
            // "A".
            for (int j = 0; j < len; j++) {
                this.letters.add(j, String.valueOf(this.symbols[j]));
            }
            if (this.poundVisible) {
                if (this.poundPosition == POUND_AT_START) {
                    this.letters.add(len, "#");
                } else {
                    this.letters.add("#");
                }
            }
            log("mLetters: " + this.letters.toString());
            invalidate();
        }
    }

    /**
     * Takes effect only on the next rebuild of the list, which happens when symbols are set or
     * their count changes.
     */
    public void setPoundVisibility(boolean visible) {
        this.poundVisible = visible;
    }

    /**
     * As with visibility, the new position is applied only when updateLetters next rebuilds the
     * list.
     */
    public void setPoundPosition(int position) {
        this.poundPosition = position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.height = measureSize(heightMeasureSpec);
        updateCellHeight();
    }

    /**
     * Integer.MIN_VALUE is MeasureSpec.AT_MOST and 1073741824 is MeasureSpec.EXACTLY. Both return
     * the given size, while UNSPECIFIED yields 0.
     */
    private int measureSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == Integer.MIN_VALUE || specMode == 1073741824) {
            return specSize;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int h = getHeight();
        // The background is painted while the view is touched, and whenever it is not parked at
        // hiddenX, for example during an animation.
        if ((this.panelVisible || getX() != ((float) this.hiddenX)) && this.background != null) {
            // The bounds follow the measured height, because initBackground set them before
            // measuring, when height was still 0.
            if (this.height != this.background.copyBounds().height()) {
                this.background.setBounds(new Rect(0, 0, this.tableWidth, this.height));
            }
            this.background.draw(canvas);
        }
        // Per-entry height of the strip. It is kept at least minCellHeight unless heightFixed is
        // set.
        int cellHeight = computeCellHeight(h);
        ArrayList visibleIndices = computeVisibleIndices();
        int gapHeight = computeGapHeight(visibleIndices);
        int row = 0;
        // Dots mark skipped entries. They are drawn only when some entries are hidden and there is
        // spare height between rows.
        boolean showDots = gapHeight > 0 && visibleIndices.size() < this.letters.size();
        Iterator it = visibleIndices.iterator();
        while (it.hasNext()) {
            int i = ((Integer) it.next()).intValue();
            float xPos = ((float) this.fontX) - (this.textPaint.measureText((String) this.letters.get(i)) / 2.0f);
            // row counts letters and dots alike, and each row takes cellHeight plus the gap. yPos
            // is the vertical middle of the row.
            float yPos = (float) ((row * (cellHeight + gapHeight)) + (cellHeight / 2));
            // The selected entry gets white fake-bold text and the highlight bitmap, but only
            // while hidden. Otherwise entries use highlightColor when nothing is selected and
            // normalColor once something is.
            if (i != this.selectedIndex || this.state != 3) {
                this.textPaint.setColor(this.selectedIndex == -1 ? this.highlightColor : this.normalColor);
                this.textPaint.setFakeBoldText(false);
            } else {
                this.textPaint.setColor(-1);
                this.textPaint.setFakeBoldText(true);
                canvas.drawBitmap(this.highlightBitmap, (float) this.highlightX, yPos - ((float) this.highlightY), null);
            }
            // The first symbolCount rows are drawn as bitmaps from icons instead of text.
            if (row < this.symbolCount) {
                drawIcon(row, canvas, xPos, yPos);
            } else {
                canvas.drawText((String) this.letters.get(i), xPos, ((float) this.fontY) + yPos, this.textPaint);
            }
            row++;
            // No dot follows the entry at size-2, which matches the row that computeGapHeight
            // subtracts.
            if (showDots && i != this.letters.size() - 2) {
                canvas.drawBitmap(this.dotBitmap, (float) ((this.barWidth + this.dotGap - this.dotBitmap.getWidth()) / 2), (float) ((row * (cellHeight + gapHeight)) + (cellHeight / 2)) - ((float) this.dotOffsetY), null);
                row++;
            }
        }
        // The cell highlight is painted last, on top of the text, and only while the panel is
        // shown and the touch is still active.
        if (this.panelVisible) {
            if (this.active) {
                drawHighlightPanel(canvas);
            }
        }
        // restore() matches the save() at the start of this method.
        canvas.restore();
    }

    /**
     * Example: a height of 540 with 27 entries gives 20 per entry. A height of 240 gives 8, which
     * is raised to minCellHeight unless heightFixed is set.
     */
    private int computeCellHeight(int totalHeight) {
        int h = totalHeight / this.letters.size();
        return !this.heightFixed ? Math.max(h, this.minCellHeight) : h;
    }

    /**
     * Returns the list positions the strip shows. Example: 27 entries, height 240 and
     * minCellHeight 12 give 240/27 = 8, below 12. So step = max(2, ceil(27/(20-1))*2) = 4, which
     * yields [0,4,8,12,16,20,24,26].
     */
    private ArrayList computeVisibleIndices() {
        ArrayList indices = new ArrayList();
        int step = 1;
        if (!this.heightFixed && this.height / this.letters.size() < this.minCellHeight) {
            step = Math.max(2, ((int) Math.ceil(((float) this.letters.size()) / ((float) ((this.height / this.minCellHeight) - 1)))) * 2);
        }
        indices.add(Integer.valueOf(0));
        // Middle entries are added only when step is under half the list; otherwise only the first
        // entry remains, plus the last when step is below the size.
        if (step < this.letters.size() / 2) {
            for (int i = step; i < this.letters.size() - 1; i += step) {
                indices.add(Integer.valueOf(i));
            }
        }
        if (step < this.letters.size()) {
            indices.add(Integer.valueOf(this.letters.size() - 1));
        }
        return indices;
    }

    /**
     * Spreads the leftover height over the rows of a thinned strip, counting letters and dots as
     * rows. n visible entries give 2n-1 rows, or one fewer when the second-to-last visible entry
     * is size-2, since no dot follows it. Continuing the example: 8 entries give 15 rows, and
     * (240-12*15)/15 = 4 px of gap.
     */
    private int computeGapHeight(ArrayList visibleIndices) {
        if (this.heightFixed || visibleIndices == null || visibleIndices.size() == 0 || visibleIndices.size() == this.letters.size()) {
            return 0;
        }
        int rowCount = (visibleIndices.size() * 2) - 1;
        if (visibleIndices.size() >= 2 && ((Integer) visibleIndices.get(visibleIndices.size() - 2)).intValue() == this.letters.size() - 2) {
            rowCount--;
        }
        int gap = (this.height - (this.minCellHeight * rowCount)) / rowCount;
        if (gap <= 0) {
            return 0;
        }
        return gap;
    }

    /**
     * row indexes both symbols and icons. The third bitmap is used when this row is the selection
     * while hidden, the second when another entry is selected, and the first when nothing is.
     */
    private void drawIcon(int row, Canvas canvas, float x, float y) {
        if (this.symbols != null && row < this.symbols.length && this.icons != null) {
            float startX = x - ((float) this.iconX);
            float startY = y - ((float) this.iconY);
            if (this.selectedIndex == row && this.state == 3) {
                canvas.drawBitmap(this.icons[row][2], startX, startY, null);
            } else if (this.selectedIndex != -1) {
                canvas.drawBitmap(this.icons[row][1], startX, startY, null);
            } else {
                canvas.drawBitmap(this.icons[row][0], startX, startY, null);
            }
        }
    }

    /**
     * Maps the latest touch to a table column and row and draws highlightPatch over that cell.
     * Touches on the strip draw nothing.
     */
    private void drawHighlightPanel(Canvas canvas) {
        if (this.touchX > ((float) this.barWidth)) {
            RectF rect;
            int x = (int) ((this.touchX - ((float) this.barWidth)) / this.cellWidth);
            int y = (int) (this.touchY / this.cellHeight);
            // A touch exactly at the right edge computes column 3, which is clamped back to the
            // last column, 2.
            if (x == 3) {
                x--;
            }
            // Row 9, a touch at the bottom edge, is clamped to 8, and the rectangle for the last
            // row extends down to the full height.
            if (y >= 8) {
                float bottom;
                if (y == 9) {
                    y--;
                }
                bottom = (float) this.height;
                rect = new RectF(((float) this.barWidth) + (((float) x) * this.cellWidth), this.cellHeight * ((float) y), ((float) this.barWidth) + (((float) (x + 1)) * this.cellWidth), bottom);
            } else {
                rect = new RectF(((float) this.barWidth) + (((float) x) * this.cellWidth), this.cellHeight * ((float) y), ((float) this.barWidth) + (((float) (x + 1)) * this.cellWidth), this.cellHeight * ((float) (y + 1)));
            }
            this.highlightPatch.draw(canvas, rect);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        int action = event.getAction();
        if (this.enabled && (!this.animating || action != 2)) {
            if (this.interactionLocked) {
                return true;
            }
            float rawX;
            int oldSelectedIndex;
            int currentSelectedIndex;
            this.animating = false;
            float y = event.getY();
            rawX = event.getRawX();
            this.touchX = event.getX();
            this.touchY = y;
            oldSelectedIndex = this.selectedIndex;
            // Strip selection is proportional over the whole list, not just the visible subset.
            // Example: with height 540 and 27 entries, y = 100 gives (100/540)*27 = 5.
            currentSelectedIndex = (int) ((y / ((float) getHeight())) * ((float) this.letters.size()));
            switch (action) {
                case 0:
                    if (this.touchListener != null) {
                        this.touchListener.onStart();
                    }
                    this.longPressed = false;
                    this.prevX = rawX;
                    this.lastRawX = rawX;
                    this.startIndex = indexAt(this.touchX, this.touchY);
                    this.pressed = false;
                    this.active = true;
                    this.touchStartState = this.state;
                    this.panelVisible = true;
                    // Keeps the finger's offset from openX, so dragging from the open panel moves
                    // it without a jump.
                    if (this.state == 4) {
                        this.dragOffset = rawX - ((float) this.openX);
                    }
                    // From hidden, the touched entry is marked selected at once, but
                    // onItemSelected is only called later, on move or release.
                    if (this.state == 3) {
                        this.dragOffset = 0.0f;
                        if (oldSelectedIndex != currentSelectedIndex && this.listener != null && currentSelectedIndex >= 0 && currentSelectedIndex < this.letters.size()) {
                            this.selectedIndex = currentSelectedIndex;
                        }
                    }
                    invalidate();
                    // Touching the open table closes any surname popup and arms the long press for
                    // the touched cell.
                    if (this.state == 4) {
                        if (this.surnamePopup != null && this.surnamePopup.isShowing()) {
                            this.surnamePopup.dismiss();
                            this.popupDismissPending = true;
                        }
                        scheduleLongPress(event);
                        break;
                    }
                    break;
                case 1:
                case 3:
                    if (this.touchListener != null) {
                        this.touchListener.onRefresh();
                    }
                    cancelLongPressTask();
                    // After a long press, release clicks the grid item under the finger instead of
                    // selecting from the strip or the table.
                    if (this.longPressed) {
                        if (!(this.highlightedGridItem < 0 || this.surnameGrid == null)) {
                            View nitem = this.surnameGrid.getChildAt(this.highlightedGridItem);
                            if (nitem != null) {
                                nitem.setPressed(false);
                                this.surnameGrid.performItemClick(nitem, this.highlightedGridItem, -1);
                            }
                        }
                        this.highlightedGridItem = -1;
                        this.active = false;
                        invalidate();
                    } else {
                        // A release that follows a popup-closing touch on the open table ends
                        // here, so that tap does not also select a cell.
                        if (this.popupDismissPending) {
                            this.popupDismissPending = false;
                            if (this.state == 4) {
                                this.active = false;
                                invalidate();
                                break;
                            }
                        }
                        // While hidden, the entry under the finger is offered to the listener and
                        // kept only if the listener returns true.
                        if (!(this.state != 3 || this.listener == null || currentSelectedIndex < 0 || currentSelectedIndex >= this.letters.size() || !this.listener.onItemSelected((String) this.letters.get(currentSelectedIndex), MODE_NONE))) {
                            this.selectedIndex = currentSelectedIndex;
                        }
                        handleRelease(this.touchStartState, this.state, event.getX(), this.startIndex, this.pressed);
                        this.dragOffset = 0.0f;
                        // Released at the hidden position, so the selection and panel are cleared.
                        if (getX() == ((float) this.hiddenX)) {
                            reset();
                            break;
                        }
                        // Released mid-drag: the panel opens if the last move went left or held
                        // still and the view is left of screenWidth - offsetX. Otherwise it slides
                        // back to hidden.
                        if (this.state == 1) {
                            this.active = false;
                            invalidate();
                            if ((this.lastRawX - this.prevX) <= 0.0f && getX() < ((float) (this.screenWidth - this.offsetX))) {
                                animateOpen();
                                break;
                            }
                            animateHidden(0);
                            break;
                        }
                    }
                    break;
                case 2:
                    if (this.touchListener != null) {
                        this.touchListener.onStop();
                    }
                    if (this.longPressed) {
                        updateSurnameHover(event);
                    } else {
                        // The long press stays armed only while the panel sits exactly at openX.
                        if (getX() != ((float) this.openX)) {
                            cancelLongPressTask();
                        }
                        this.panelVisible = true;
                        this.prevX = this.lastRawX;
                        this.lastRawX = rawX;
                        this.currentIndex = indexAt(this.touchX, this.touchY);
                        // Leaving the starting cell turns the touch into a drag, with no cell
                        // highlight, no long press and no cell click at release.
                        if (!this.pressed && this.currentIndex != this.startIndex) {
                            this.pressed = true;
                            this.active = false;
                            cancelLongPressTask();
                        }
                        if (this.state == 3) {
                            // From hidden, dragging starts once the finger crosses left of the
                            // strip's left edge, and the listener's onClear is called at that
                            // moment.
                            if (rawX < ((float) this.hiddenX)) {
                                this.state = 1;
                                dragTo(rawX, this.dragOffset);
                                if (this.listener != null) {
                                    this.listener.onClear();
                                }
                            }
                        } else if (this.state == 4) {
                            // From open, dragging starts only on a rightward step of more than 5
                            // px that began right of openX, so small jitter keeps the panel open.
                            if (this.lastRawX - this.prevX > 5.0f && this.prevX > ((float) this.openX)) {
                                this.state = 1;
                                dragTo(rawX, this.dragOffset);
                            }
                        } else if (this.state == 1) {
                            dragTo(rawX, this.dragOffset);
                        }
                        // During moves, strip selection applies while hidden, or while open or
                        // dragging once x is past screenWidth - 100. It needs a change of entry
                        // that the listener accepts.
                        if ((this.state != 4 && this.state != 1 || getX() > ((float) (this.screenWidth - 100))) && oldSelectedIndex != currentSelectedIndex && this.listener != null && currentSelectedIndex >= 0 && currentSelectedIndex < this.letters.size() && this.listener.onItemSelected((String) this.letters.get(currentSelectedIndex), MODE_NONE)) {
                            this.selectedIndex = currentSelectedIndex;
                        }
                        invalidate();
                    }
                    break;
            }
            return true;
        }
        return true;
    }

    // 1-based cell index in the letter table, -1 when the point is on the bar itself
    private int indexAt(float x, float y) {
        // Example: strip 60 and cells 140×60. A touch at (210, 130) gives column int(150/140 + 1)
        // = 2 and row 2, so the cell is 2 + 2*3 = 8, which is "H" in letterArray.
        if (x < ((float) this.barWidth)) {
            return -1;
        }
        return ((int) (((x - ((float) this.barWidth)) / this.cellWidth) + 1.0f)) + (((int) (y / this.cellHeight)) * 3);
    }

    /**
     * Runs only once. The pressed-cell highlight is a NinePatch built from the chunk of a second
     * bitmap and used by drawHighlightPanel.
     */
    private void initBackground() {
        if (this.background == null) {
            this.background = (NinePatchDrawable) getResources().getDrawable(DrawableRes.quickbar_bg);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.quickbar_bg_down);
            this.highlightPatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
            this.background.setBounds(new Rect(0, 0, this.tableWidth, this.height));
        }
    }

    public void setQBListener(QuickBarListener l) {
        this.listener = l;
    }

    public void setQBTouchListener(QuickBarStateListener l) {
        this.touchListener = l;
    }

    public boolean isOpen() {
        return this.state == 4;
    }

    public boolean isCollapsed() {
        // A locked bar counts as collapsed, so collapse() does nothing while interactionLocked is
        // set.
        return this.interactionLocked || this.state == 3;
    }

    public boolean isHidden() {
        return this.state == 3;
    }

    public boolean isBusy() {
        return this.transitioning || this.interactionLocked;
    }

    public void collapseAnimated() {
        collapse(true);
    }

    public void setHeightFixed(boolean fixed) {
        this.heightFixed = fixed;
    }

    /**
     * Does nothing when the bar is disabled, hidden or locked. hideImmediately(0) leaves the
     * view's visibility unchanged.
     */
    public void collapse(boolean animated) {
        if (this.enabled && !isCollapsed()) {
            if (animated) {
                animateHidden(0);
            } else {
                hideImmediately(0);
            }
        }
    }

    /**
     * Snaps to hidden and clears the selection, leaving popups, the long press and active as they
     * are.
     */
    public void reset() {
        setX((float) this.hiddenX);
        this.panelVisible = false;
        this.selectedIndex = -1;
        this.state = 3;
        invalidate();
    }

    /**
     * Slides x from its current value to openX over animDuration, with QuickBarAnimationListener
     * attached to the animation.
     */
    private void animateOpen() {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("x", getX(), (float) this.openX)}));
        set.setDuration(this.animDuration);
        set.addListener(new QuickBarAnimationListener(this));
        set.start();
    }

    /**
     * Sets the final open state: x at openX, state 4 and panel shown.
     */
    final void open() {
        setX((float) this.openX);
        this.panelVisible = true;
        this.state = 4;
        invalidate();
    }

    /**
     * Drops popups and any pending long press before sliding back. It sets animating so moves
     * during the slide are ignored, and passes visibility to QuickBarFadeListener.
     */
    private void animateHidden(int visibility) {
        dismissPopups();
        cancelLongPressTask();
        this.animating = true;
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("x", getX(), (float) this.hiddenX)}));
        set.setDuration(this.animDuration);
        set.addListener(new QuickBarFadeListener(this, visibility));
        set.start();
    }

    /**
     * visibility 1 makes the view VISIBLE and 2 makes it GONE through super.setVisibility; any
     * other value leaves it as is. All touch and selection state is reset to hidden.
     */
    final void hideImmediately(int visibility) {
        this.pressed = false;
        this.active = false;
        this.panelVisible = false;
        this.selectedIndex = -1;
        this.state = 3;
        setX((float) this.hiddenX);
        switch (visibility) {
            case 1:
                super.setVisibility(0);
                break;
            case 2:
                super.setVisibility(8);
                break;
        }
        invalidate();
    }

    /**
     * Example with hiddenX 1020 and openX 600: raw x 900 with offset 100 gives 800, so the view
     * moves there in state 1. A raw x of 1050 with offset 0 snaps to hidden, and 550 snaps open.
     */
    private void dragTo(float x, float xOff) {
        x -= xOff;
        if (x >= ((float) this.hiddenX)) {
            setX((float) this.hiddenX);
            this.state = 3;
        } else if (x <= ((float) this.openX)) {
            setX((float) this.openX);
            this.state = 4;
        } else if (x > ((float) this.openX)) {
            setX(x);
            this.state = 1;
        }
    }

    /**
     * Selects only when the touch stayed in its cell, landed right of the strip, and the panel was
     * open at both down and release. Cell 27, the "#" cell, just hides. Other in-range cells send
     * letterArray[index-1] with MODE_CLICK, and the panel hides whether or not the listener
     * accepts.
     */
    private void handleRelease(int startingState, int currentState, float touchX, int index, boolean pressed) {
        if (pressed) {
            this.active = false;
            invalidate();
            return;
        }
        if (touchX >= ((float) this.barWidth)) {
            if (startingState == 4 && currentState == 4) {
                if (index == 27) {
                    animateHidden(0);
                } else if (this.listener != null && index >= 0 && index < this.letterArray.length) {
                    if (this.listener.onItemSelected(this.letterArray[index - 1], MODE_CLICK)) {
                        this.selectedIndex = index - this.symbolCount;
                        invalidate();
                    }
                    animateHidden(0);
                }
            } else {
                invalidate();
            }
        }
    }

    /**
     * Rounds to the nearest pixel. Example: density 2.625 and 12 dp give (int)(31.5+0.5) = 32.
     */
    private int dpToPx(double dp) {
        return (int) ((this.context.getResources().getDisplayMetrics().density * dp) + 0.5d);
    }

    public void setSurnameListener(SurnameRepository listener) {
        this.surnameListener = listener;
    }

    public void setLongPressEnabled(boolean enabled) {
        this.longPressEnabled = enabled;
    }

    /**
     * Stores the down event and posts longPressTask after the system long-press timeout. Nothing
     * is posted unless setLongPressEnabled(true) was called.
     */
    private void scheduleLongPress(MotionEvent event) {
        if (this.longPressEnabled) {
            this.pendingEvent = event;
            postDelayed(this.longPressTask, (long) ViewConfiguration.getLongPressTimeout());
        }
    }

    /**
     * Removes the posted task and drops the stored event. It is called on release, on moves that
     * leave the cell or the open position, and on hide.
     */
    private void cancelLongPressTask() {
        removeCallbacks(this.longPressTask);
        this.pendingEvent = null;
    }

    /**
     * Needs pendingEvent to be set. The long-pressed cell, made 0-based, must be one of the 26
     * letter cells, so the "#" cell and the strip are ignored. longPressed is set before the
     * lookup, so even an empty result switches later moves to grid hover. A missing
     * SurnameRepository throws IllegalArgumentException.
     */
    final void showSurnamePopup() {
        int startingIndex = indexAt(this.pendingEvent.getX(), this.pendingEvent.getY()) - 1;
        if (startingIndex >= 0 && startingIndex < this.letterArray.length - 1) {
            this.longPressed = true;
            this.surnameCellWidth = dpToPx(40.0d);
            this.surnameCellHeight = dpToPx(33.0d);
            this.arrowMargin = dpToPx(7.0d);
            this.maxGridHeight = dpToPx(283.0d);
            this.gridPaddingY = dpToPx(16.0d);
            this.gridPaddingX = dpToPx(6.0d);
            if (this.surnameListener == null) {
                throw new IllegalArgumentException("You must implements SurnameListener");
            }
            List data = this.surnameListener.lookup(this.letterArray[startingIndex]);
            if (data != null) {
                if (data.size() != 0) {
                    SurnamePopupAdapter surnamePopupAdapter = new SurnamePopupAdapter(this, this.context, data);
                    View contentView = LayoutInflater.from(this.context).inflate(LayoutRes.surname_popup, null);
                    this.surnameGrid = (SurnameGridView) contentView.findViewById(IdRes.surname_content);
                    // Uses up to 8 columns, with rows rounded up. Example: 20 names give 8 columns
                    // and ceil(20/8) = 3 rows.
                    int numColumns = data.size() >= 8 ? 8 : data.size();
                    int numRows = (int) Math.ceil(((double) (data.size() * 1)) / ((double) numColumns));
                    this.surnameGrid.setNumColumns(numColumns);
                    int gridWidth = (this.surnameCellWidth * numColumns) + (this.gridPaddingX * 2);
                    // More than 8 rows caps the grid height at maxGridHeight. Padding is then
                    // added at the top and bottom.
                    int gridHeight = numRows > 8 ? this.maxGridHeight : this.surnameCellHeight * numRows;
                    int gridSpecHeight = gridHeight + (this.gridPaddingY * 2);
                    log("surname GridView, width = " + gridWidth + ", height = " + gridHeight);
                    this.surnameGrid.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, gridSpecHeight));
                    this.surnameGrid.setGravity(17);
                    this.surnameGrid.setAdapter(surnamePopupAdapter);
                    this.surnameGrid.setOnPressChangeListener(new QuickBarPressListener(this));
                    this.surnameGrid.setOnItemClickListener(new QuickBarItemClickListener(this));
                    // The popup window is created once and reused until dismissPopups drops it;
                    // only its content is replaced.
                    if (this.surnamePopup == null) {
                        this.surnamePopup = new PopupWindow();
                        this.surnamePopup.setWindowLayoutMode(-2, -2);
                        this.surnamePopup.setBackgroundDrawable(getResources().getDrawable(17170445));
                        this.surnamePopup.setClippingEnabled(true);
                    }
                    this.surnamePopup.setContentView(contentView);
                    int[] quickBarOnScreenXY = new int[2];
                    int[] quickBarInWindowXY = new int[2];
                    getLocationOnScreen(quickBarOnScreenXY);
                    getLocationInWindow(quickBarInWindowXY);
                    this.scrollOffset = quickBarInWindowXY[1] - quickBarOnScreenXY[1];
                    float quickBarX = (float) quickBarOnScreenXY[0];
                    float quickBarY = (float) quickBarOnScreenXY[1];
                    log("index = " + startingIndex + ", quickBarX = " + quickBarX + ", quickBarY = " + quickBarY);
                    // The anchor is the on-screen center of the pressed cell. Example: index 7 is
                    // column 1, row 2, so x is barX + strip + 1.5 cellWidth and y is barY + 2.5
                    // cellHeight.
                    int anchorX = (int) (quickBarX + this.barWidth + ((startingIndex % 3) + 0.5d) * this.cellWidth);
                    int anchorY = (int) (quickBarY + ((startingIndex / 3) + 0.5d) * this.cellHeight);
                    log("anchorX = " + anchorX + ", anchorY = " + anchorY);
                    // measure(0, 0) passes UNSPECIFIED specs, which gives the popup's natural size
                    // before it is shown.
                    contentView.measure(0, 0);
                    int popMeasureWidth = contentView.getMeasuredWidth();
                    int popMeasureHeight = contentView.getMeasuredHeight();
                    log("popMeasureWidth = " + popMeasureWidth + ", popMeasureHeight = " + popMeasureHeight);
                    // The popup is centered on the anchor. The arrow sits at the popup width minus
                    // the space kept to the right, less half of a 17.33 dp arrow, so near the
                    // screen edge it shifts right of center.
                    int rightSpaceForEachRow = Math.min(this.screenWidth - anchorX, popMeasureWidth / 2);
                    int popupX = anchorX - (popMeasureWidth / 2);
                    int arrow_x = (popMeasureWidth - rightSpaceForEachRow) - (dpToPx(17.33f) / 2);
                    ImageView top_mask = (ImageView) contentView.findViewById(IdRes.surname_top_mask);
                    FrameLayout.LayoutParams top_lp = (FrameLayout.LayoutParams) top_mask.getLayoutParams();
                    top_lp.width = this.surnameCellWidth * numColumns;
                    ImageView bottom_mask = (ImageView) contentView.findViewById(IdRes.surname_bottom_mask);
                    FrameLayout.LayoutParams bottom_lp = (FrameLayout.LayoutParams) bottom_mask.getLayoutParams();
                    bottom_lp.width = this.surnameCellWidth * numColumns;
                    LinearLayout surnameContainer = (LinearLayout) contentView.findViewById(IdRes.surname_container);
                    // A full 8-column grid gets extra container padding and moves the arrow and
                    // masks right. Narrower grids move the popup 1 px left.
                    if (numColumns == 8) {
                        surnameContainer.setPadding(dpToPx(14.0d), dpToPx(1.5d), dpToPx(17.0d), dpToPx(4.0d));
                        arrow_x += dpToPx(2.0d);
                        top_lp.leftMargin = dpToPx(20.0d);
                        bottom_lp.leftMargin = dpToPx(20.0d);
                    } else {
                        popupX--;
                    }
                    top_mask.setLayoutParams(top_lp);
                    bottom_mask.setLayoutParams(bottom_lp);
                    // show the popup below the bar when there are too many rows to fit above the touched cell
                    int isTop;
                    // Cells 0–2 are row 0, 3–5 row 1, 6–8 row 2 and 9–11 row 3. For example, a
                    // row-1 cell with 4 grid rows opens below. Cells from row 4 on always open
                    // above.
                    if ((startingIndex < 3 && numRows > 1) || ((startingIndex >= 3 && startingIndex < 6 && numRows > 3) || ((startingIndex >= 6 && startingIndex < 9 && numRows > 5) || (startingIndex >= 9 && startingIndex < 12 && numRows > 7)))) {
                        isTop = 1;
                    } else {
                        isTop = 0;
                    }
                    if (isTop != 0) {
                        ImageView popup_top_arrow = (ImageView) contentView.findViewById(IdRes.surname_popup_top_arrow);
                        popup_top_arrow.setTranslationX((float) arrow_x);
                        popup_top_arrow.setVisibility(View.VISIBLE);
                        // Below: the top arrow is shown and the popup starts arrowMargin under the
                        // cell center. Above: the bottom arrow is shown and the popup ends
                        // arrowMargin over the cell center.
                        anchorY += this.arrowMargin;
                    } else {
                        ImageView popup_bottom_arrow = (ImageView) contentView.findViewById(IdRes.surname_popup_bottom_arrow);
                        popup_bottom_arrow.setTranslationX((float) arrow_x);
                        popup_bottom_arrow.setVisibility(View.VISIBLE);
                        anchorY -= popMeasureHeight + this.arrowMargin;
                    }
                    this.surnamePopup.showAtLocation(this, 0, popupX, anchorY + this.scrollOffset);
                }
            }
        }
    }

    /**
     * Sets both popups to null so the next show builds fresh ones, and clears surnameGrid along
     * with its popup.
     */
    private void dismissPopups() {
        if (this.surnamePopup != null) {
            this.surnamePopup.dismiss();
            this.surnamePopup = null;
            this.surnameGrid = null;
        }
        if (this.secondPopup != null) {
            this.secondPopup.dismiss();
            this.secondPopup = null;
            this.secondPopupText = null;
        }
    }

    /**
     * Converts the raw finger position into grid coordinates. When the grid position changes, the
     * pressed state and name bubble move with it; off the grid, the old item is released and the
     * bubble hidden. ViewGroup.getChildAt returns null for -1, so the first hover has nothing to
     * release. Each hovered item's adapter value is stored as its tag for showSecondPopup.
     */
    private void updateSurnameHover(MotionEvent event) {
        if (this.surnamePopup != null && this.surnamePopup.isShowing()) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            if (this.surnameGrid != null) {
                int[] masterCoords = new int[2];
                this.surnameGrid.getLocationOnScreen(masterCoords);
                int x = rawX - masterCoords[0];
                int position = this.surnameGrid.pointToPosition(x, rawY - masterCoords[1]);
                View view;
                if (position >= 0) {
                    if (this.highlightedGridItem != position) {
                        view = this.surnameGrid.getChildAt(this.highlightedGridItem);
                        if (view != null) {
                            view.setPressed(false);
                            showSecondPopup(null);
                        }
                        view = this.surnameGrid.getChildAt(position);
                        if (view != null) {
                            view.setPressed(true);
                            view.setTag((String) this.surnameGrid.getAdapter().getItem(position));
                            showSecondPopup(view);
                        }
                    }
                } else if (position < 0) {
                    view = this.surnameGrid.getChildAt(this.highlightedGridItem);
                    if (view != null) {
                        view.setPressed(false);
                        showSecondPopup(null);
                    }
                }
                this.highlightedGridItem = position;
            }
        }
    }

    /**
     * A null view only dismisses the bubble, keeping the window and its TextView for reuse.
     * Otherwise the tag text is shown centered over the cell. Example: a cell at x 300 with
     * cellWidth 120 and text width 200 puts the bubble at 300 - (200-120)/2 = 260. Its bottom sits
     * 6.78 dp above the cell's vertical middle.
     */
    void showSecondPopup(View view) {
        if (view == null) {
            if (this.secondPopup != null) {
                this.secondPopup.dismiss();
            }
            return;
        }
        if (this.secondPopup == null) {
            this.secondPopup = new PopupWindow();
            this.secondPopup.setWindowLayoutMode(-2, -2);
            this.secondPopup.setBackgroundDrawable(getResources().getDrawable(17170445));
            this.secondPopup.setClippingEnabled(true);
            this.secondPopupText = (TextView) LayoutInflater.from(getContext()).inflate(LayoutRes.surname_second_popup, null);
        }
        this.secondPopup.setContentView(this.secondPopupText);
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        String text = String.valueOf(view.getTag());
        this.secondPopupText.setText(text);
        this.secondPopupText.measure(0, 0);
        int measuredWidth = this.secondPopupText.getMeasuredWidth();
        int measuredHeight = this.secondPopupText.getMeasuredHeight();
        position[0] = position[0] - ((measuredWidth - this.surnameCellWidth) / 2);
        position[1] = (position[1] - measuredHeight) + (this.surnameCellHeight / 2);
        position[1] = position[1] - dpToPx(6.78f);
        this.secondPopup.showAtLocation(this, 0, position[0], position[1] + this.scrollOffset);
    }

    /**
     * The open table has 9 rows, so each row is a ninth of the measured height: 540 gives 60.
     */
    private void updateCellHeight() {
        this.cellHeight = this.height / 9.0f;
    }

    private void log(String msg) {
    }
}
