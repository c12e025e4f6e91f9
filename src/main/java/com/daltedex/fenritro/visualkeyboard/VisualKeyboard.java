package com.daltedex.fenritro.visualkeyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.fenritro_oem_module.sdk.IDialCallback;

import org.json.JSONObject;

/**
 * The menu of a service number as a keypad: each key shows what it does at the current menu level.
 * Pressing a key dials it (or its redirect number) through the callback and opens its submenu;
 * "*" and the back key go up one level.
 */
public class VisualKeyboard extends WindowManagerLayout {

    public static final String BACK_TO_PREVIOUS = "\u8fd4\u56de\u4e0a\u7ea7";
    public static final String BACK_TO_MAIN_MENU = "\u8fd4\u56de\u4e3b\u83dc\u5355";

    /**
     * Keypad order, three keys per row, with indices 9 to 11 being *, 0 and #. mKeyViews is
     * indexed the same way.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};

    private final VisualKeyboardUtil.VisualKeyboardConfigCursor mCursor;
    private final IDialCallback mCallback;
    private final Button[] mKeyViews = new Button[KEYS.length];

    public VisualKeyboard(Context context, String name, JSONObject layout, IDialCallback callback) {
        super(context);
        mCursor = new VisualKeyboardUtil.VisualKeyboardConfigCursor(layout);
        mCallback = callback;
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText(name);
        addView(title);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at every third key, so row is always set before the first
            // row.addView below.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String key = KEYS[i];
            Button button = new Button(context);
            button.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    pressKey(key);
                }
            });
            // Width 0 with weight 1 splits each row into three equal columns.
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mKeyViews[i] = button;
        }
        // Every key event is consumed. On release, the menu goes up one level and the labels are
        // redrawn.
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mCursor.backToPrevious();
                    refresh();
                }
                return true;
            }
        });
        refresh();
    }

    public void pressKey(String key) {
        // The back and main-menu checks run before the key's own action, so they win even on an
        // enabled key.
        if (mCursor.shouldBackToPrevious(key)) {
            mCursor.backToPrevious();
        } else if (mCursor.shouldBackToMainMenu(key)) {
            mCursor.backToMainMenu();
        } else if (mCursor.isKeyEnable(key)) {
            String redirect = mCursor.getKeyRedirectNumber(key);
            if (mCallback != null) {
                // An enabled key dials its redirect number, or the key itself when the redirect is
                // empty. It then descends only if it has a submenu.
                mCallback.onDial(redirect.isEmpty() ? key : redirect);
            }
            if (mCursor.hasSubMenu(key)) {
                mCursor.moveToSubMenu(key);
            }
        }
        refresh();
    }

    /**
     * Returns the button's label as last set by refresh. Returns null for any string that is not
     * one of KEYS.
     */
    public String getKeyText(String key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(key)) {
                return mKeyViews[i].getText().toString();
            }
        }
        return null;
    }

    private void refresh() {
        for (int i = 0; i < KEYS.length; i++) {
            String des = mCursor.getKeyDescription(KEYS[i]);
            // Example: key "5" with description "abc" shows "5 abc"; an empty description shows
            // just "5".
            mKeyViews[i].setText(des.isEmpty() ? KEYS[i] : KEYS[i] + " " + des);
            // A key that leads back stays clickable even when it is not enabled itself.
            mKeyViews[i].setEnabled(mCursor.isKeyEnable(KEYS[i]) || mCursor.shouldBackToPrevious(KEYS[i]));
        }
    }
}
