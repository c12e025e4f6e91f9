/*
 * Abstract RelativeLayout base that implements IndexChangeListener, so subclasses must supply its
 * callbacks.
 */
package com.daltedex.touchlife;

import android.content.Context;
import android.widget.RelativeLayout;

import com.daltedex.touchlife.view.IndexChangeListener;

public abstract class AbsInteractiveView extends RelativeLayout implements IndexChangeListener {

    public AbsInteractiveView(Context context) {
        super(context);
    }

}
