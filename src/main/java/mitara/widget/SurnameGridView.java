/*
 * Reports the pressed cell of a GridView to an OnPressChangeListener while still passing every
 * touch to GridView. A cell counts as pressed from ACTION_DOWN until the finger leaves it or
 * lifts; otherwise the reported position is -1, and the listener hears only changes.
 */
package mitara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class SurnameGridView extends GridView {

    private int downPosition = -1;
    private int lastPosition = -1;
    private OnPressChangeListener pressChangeListener;

    /**
     * @see GridView#GridView(Context, AttributeSet)
     * @param context View context
     * @param attrs Attribute set
     */
    public SurnameGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = -1;
        int p = this.pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position = p;
                break;
            case MotionEvent.ACTION_MOVE:
                // Down on cell 3 then moving onto cell 4 reports -1; moving back onto 3 reports 3
                // again.
                if (downPosition == p) {
                    position = downPosition;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }


        // The listener is called without a null check, so setOnPressChangeListener must run before
        // the first touch.
        if (lastPosition != position) {
            pressChangeListener.onPressChanged(position);
            lastPosition = position;
        }
        return super.onTouchEvent(event);
    }

    public void setOnPressChangeListener(OnPressChangeListener onPressChangeListener) {
        this.pressChangeListener = onPressChangeListener;
    }
}
