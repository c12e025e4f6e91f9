package mitara.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text view that centres short text and left-aligns text wider than the tips_max_width dimension.
 */
public class TipsView extends TextView {

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see TextView#TextView(Context)
     * @param context The Context the view is running in
     */
    public TipsView(Context context) {
        super(context);
    }

    /**
     * @see TextView#TextView(Context, AttributeSet, int)
     * @param context The Context the view is running in
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *        will be applied (beyond what is included in the theme).
     */
    public TipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor sets gravity at creation; the other two rely on a later setText or
        // size change.
        updateGravity();
    }

    /**
     * Measures with a fresh Paint carrying only the text size, so typeface and letter spacing are
     * ignored. An empty or null text measures 0 and stays centred.
     */
    private float measureText() {
        Paint paint = new Paint();
        paint.setTextSize(this.getTextSize());
        return getText() == null ? 0 : paint.measureText(getText().toString());
    }

    private void updateGravity() {
        Resources resources = getContext().getResources();
        int max_width = resources.getDimensionPixelSize(DimenRes.tips_max_width);
        // For example, with a 300 px max width, text measuring 320 px becomes left-aligned and
        // text measuring 280 px is centred.
        if (measureText() > max_width) {
            setGravity(Gravity.LEFT);
        } else {
            setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Gravity is recomputed after the super call because the width check reads the new text.
        super.setText(text, type);
        updateGravity();
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // A text appearance can change the text size, which changes the measured width.
        super.setTextAppearance(context, resid);
        updateGravity();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        updateGravity();
    }
}
